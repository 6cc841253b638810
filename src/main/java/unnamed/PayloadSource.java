package unnamed;

/** Where an encoded payload came from. */
public final class PayloadSource {
}
