package unnamed;

/** Updates a dropdown menu's icon focus mode when touch exploration changes. */
public final class DropdownTouchExplorationListener implements TouchExplorationListener {
    public final ExposedDropdownMenuProvider owner;

    public DropdownTouchExplorationListener(ExposedDropdownMenuProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        ExposedDropdownMenuProvider.onFocusChangedWithTouch(owner, enabled);
    }
}
