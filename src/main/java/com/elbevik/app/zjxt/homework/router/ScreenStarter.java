package com.elbevik.app.zjxt.homework.router;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a screen's own static start method, found by the screen's class name. The homework
 * entry points and lists use it for the read-aloud, spoken-English, reading-practice and web
 * screens while those are not yet built; once a screen is in the build the same call opens it.
 * A screen that is missing is only logged, and the call returns false.
 */
public final class ScreenStarter {

    private static final String TAG = "ScreenStarter";
    private static final String PACKAGE = "com.elbevik.app.zjxt.homework.view.activity.";

    private ScreenStarter() {
    }

    /**
     * @param screen simple name of the Activity in homework/view/activity, e.g. "ReadingPreviewAct"
     * @param method its public static start method, e.g. "start"
     * @param args   the arguments as the direct call would pass them
     */
    public static boolean start(String screen, String method, Object... args) {
        try {
            Class<?> type = Class.forName(PACKAGE + screen);
            for (Method candidate : type.getMethods()) {
                if (candidate.getName().equals(method) && Modifier.isStatic(candidate.getModifiers())
                        && fits(candidate.getParameterTypes(), args)) {
                    candidate.invoke(null, args);
                    return true;
                }
            }
            Log.e(TAG, screen + "." + method + " takes other arguments");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, screen + " is not part of this build");
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot open " + screen, e);
        }
        return false;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == boolean.class) {
            return Boolean.class;
        } else if (primitive == int.class) {
            return Integer.class;
        } else if (primitive == long.class) {
            return Long.class;
        }
        return primitive;
    }
}
