package unnamed;

/** The shared state of a GIF drawable: its frame loader. */
public final class GifState {
    public FrameLoader frameLoader;
}
