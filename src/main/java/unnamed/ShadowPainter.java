package unnamed;

/** Paints a shadow into a canvas. */
public interface ShadowPainter {
}
