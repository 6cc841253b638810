package unnamed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * Null checks and helpers the runtime library's callers use. On the hook side, hook() makes the status
 * bar's network traffic view show the saved traffic colors; it is skipped where SystemUI has no such view.
 */
public final class Assertions {
    private Assertions() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkParameterNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Index of key in the first count sorted keys, or the bitwise complement of its insertion point. */
    public static int binarySearch(long[] keys, int count, long key) {
        int low = 0;
        int high = count - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (keys[mid] < key) {
                low = mid + 1;
            } else if (keys[mid] > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    public static void hook(XC_LoadPackage.LoadPackageParam lpparam) {
        SystemUiHooks.hookAll(lpparam, "com.android.systemui.statusbar.policy.NetworkTraffic", "updateTrafficDrawable", 2);
    }
}
