package unnamed;

import java.util.List;

/** The state a holder keeps: a value, its progress, a list of items, an active flag and a delegate. */
public class StateHolderBase {
    public Object value;
    public float progress;
    public List items;
    public boolean active;
    public Object delegate;
}
