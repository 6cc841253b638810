package unnamed;

/** Clears the load behind a frame target. */
public interface FrameRequests {
    void clear(FrameTarget target);
}
