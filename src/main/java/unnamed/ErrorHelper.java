package unnamed;

import java.util.Iterator;

/** Errors for elements a list should not have. */
public final class ErrorHelper {
    public static IllegalStateException unexpectedElement(Iterator it) {
        return new IllegalStateException("Unexpected element: " + it.next());
    }
}
