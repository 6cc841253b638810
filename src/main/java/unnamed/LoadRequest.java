package unnamed;

/** A load of an image into a target. */
public interface LoadRequest {
}
