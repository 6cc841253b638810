package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/** A list of weak references whose iterator can remove entries while walking. */
public final class WeakDelegateList extends ArrayList {
    @Override
    public Iterator iterator() {
        return new WeakRefIterator(this);
    }
}
