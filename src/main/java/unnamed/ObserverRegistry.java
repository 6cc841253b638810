/*
 * Groups observer methods by the event type they handle, and calls them on a target through
 * reflection. The constructor inverts a method-to-event map into event-to-list-of-methods. The
 * static dispatch then takes one of those lists and invokes each method with as many of source and
 * event as its call type asks for.
 */
package unnamed;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObserverRegistry {
    public final HashMap methodsByEvent;
    public final HashMap eventsByMethod;

    /**
     * eventsByMethod is stored as given, and the grouping is built once here. Later changes to the
     * map are not reflected in methodsByEvent.
     */
    public ObserverRegistry(HashMap eventsByMethod) {
        this.eventsByMethod = eventsByMethod;
        this.methodsByEvent = new HashMap();
        // Group the observer methods by the event they handle
        for (Map.Entry entry : (Set<Map.Entry>) eventsByMethod.entrySet()) {
            ObserverMethod method = (ObserverMethod) entry.getKey();
            EventType etype = (EventType) entry.getValue();

            List<ObserverMethod> list = (List<ObserverMethod>) this.methodsByEvent.get(etype);
            if (list == null) {
                list = new ArrayList<>();
                this.methodsByEvent.put(etype, list);
            }
            list.add(method);
        }
    }

    /**
     * A null list means no methods handle the event, and nothing is called. Reflection errors
     * other than the two caught types, such as an argument mismatch, propagate unwrapped.
     */
    public static void dispatchEvent(List<ObserverMethod> list, LifecycleOwner source, EventType event, LifecycleObserver target) {
        if (list != null) {
            // Methods run from the end of the list back to the start, the reverse of the order
            // they were added.
            for (int i = list.size() - 1; i >= 0; i--) {
                ObserverMethod method = list.get(i);
                Method realMethod = method.method;
                try {
                    // The call type selects how many arguments the method takes
                    int callType = method.callType;
                    if (callType != 0) {
                        if (callType != 1) {
                            // Call types other than 0, 1 and 2 invoke nothing.
                            if (callType == 2) {
                                realMethod.invoke(target, source, event);
                            }
                        } else {
                            realMethod.invoke(target, source);
                        }
                    } else {
                        // A null argument array is accepted by reflection only for a method with
                        // no parameters.
                        realMethod.invoke(target, null);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    // The wrapped cause is the exception the observer itself threw, not the
                    // reflection wrapper.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                }
            }
        }
    }

}
