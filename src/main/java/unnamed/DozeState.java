package unnamed;

/** The AOD clock controller's states. */
public enum DozeState {
    ACTIVE,
    AOD_ELIGIBLE,
    AOD_VISIBLE,
    BLOCKED
}
