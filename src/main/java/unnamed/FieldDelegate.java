package unnamed;

/** A delegate that handles events of an input field. */
public interface FieldDelegate {
}
