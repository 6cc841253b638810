package unnamed;

/** Options of a ComponentHost. */
public class HostOptions {
}
