// Stand-in for the Xposed framework's bridge (host framework, not served by any registry). It cannot patch
// methods in this JVM: it keeps every hook it is given, and callHooked runs a hooked method the way the
// framework does when the hooked app calls it.
package de.robv.android.xposed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XposedBridge {
    /** Every hooked method or constructor with its callbacks, in the order they were installed. */
    public static final Map<Member, List<XC_MethodHook>> hooks = new LinkedHashMap<>();

    private XposedBridge() {
    }

    public static XC_MethodHook.Unhook hookMethod(Member hookMethod, XC_MethodHook callback) {
        if (!(hookMethod instanceof Method) && !(hookMethod instanceof Constructor)) {
            throw new IllegalArgumentException("Only methods and constructors can be hooked: " + hookMethod);
        }
        if (hookMethod.getDeclaringClass().isInterface() || Modifier.isAbstract(hookMethod.getModifiers())) {
            throw new IllegalArgumentException("Cannot hook abstract methods: " + hookMethod);
        }
        synchronized (hooks) {
            hooks.computeIfAbsent(hookMethod, m -> new ArrayList<>()).add(callback);
        }
        return callback.new Unhook(hookMethod);
    }

    public static Set<XC_MethodHook.Unhook> hookAllMethods(Class<?> hookClass, String methodName, XC_MethodHook callback) {
        Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
        for (Method method : hookClass.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                unhooks.add(hookMethod(method, callback));
            }
        }
        return unhooks;
    }

    /** The callbacks kept for a member, a copy, so hooks added while it runs apply to later calls only. */
    public static List<XC_MethodHook> hooksOf(Member member) {
        synchronized (hooks) {
            List<XC_MethodHook> list = hooks.get(member);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /**
     * Calls a hooked method as the hooked app would: the before-hooks, the original unless a hook set a
     * result, then the after-hooks in reverse order. A callback's exception is printed and the call goes on.
     */
    public static Object callHooked(Member member, Object thisObject, Object... args) throws Throwable {
        List<XC_MethodHook> callbacks = hooksOf(member);
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = member;
        param.thisObject = thisObject;
        param.args = args;
        int ran = 0;
        for (; ran < callbacks.size(); ran++) {
            try {
                callbacks.get(ran).beforeHookedMethod(param);
            } catch (Throwable t) {
                t.printStackTrace();
                param.returnEarly = false;
                continue;
            }
            if (param.returnEarly) {
                ran++;
                break;
            }
        }
        if (!param.returnEarly) {
            try {
                param.setResult(invokeOriginal(member, thisObject, param.args));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            param.returnEarly = false;
        }
        for (int i = ran - 1; i >= 0; i--) {
            try {
                callbacks.get(i).afterHookedMethod(param);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return param.getResult();
    }

    private static Object invokeOriginal(Member member, Object thisObject, Object[] args) throws Exception {
        if (member instanceof Method) {
            Method method = (Method) member;
            method.setAccessible(true);
            return method.invoke(thisObject, args);
        }
        Constructor<?> constructor = (Constructor<?>) member;
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }
}
