package unnamed;

/** The pools a GIF decoder takes its bitmaps and arrays from. */
public final class FrameBitmapProvider {
    public Object bitmapPool;
    public Object arrayPool;
}
