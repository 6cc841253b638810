/*
 * Reflection helpers: find climbs from the object's runtime class through its superclasses to the
 * first class declaring the named field and opens it for access, and get and set use that field on
 * the same object. Every reflective failure in get, set or call is rethrown unchecked as
 * IllegalStateException wrapping the cause.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads, writes and calls a library class's non-public members by name. */
public final class Fields {
    private static Field find(Object obj, String name) throws NoSuchFieldException {
        // The nearest declaration wins, so a subclass field hides a superclass field of the same
        // name.
        for (Class cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object get(Object obj, String name) {
        try {
            return find(obj, name).get(obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object obj, String name, Object value) {
        try {
            find(obj, name).set(obj, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike the field helpers, call looks only in the given class and only for a method with no
     * parameters; inherited methods are not searched.
     */
    public static Object call(Object obj, Class declaring, String name) {
        try {
            Method method = declaring.getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
