/*
 * Forwards an exception to the handler returned by Thread's hidden static
 * getUncaughtExceptionPreHandler method, but only on Android releases below API 28; on newer
 * releases r does nothing. The first call looks the method up by reflection. The result is kept in
 * one field and reused by all later calls, whether the lookup found the method or not.
 */
package app.compat;

import Q5.u_2;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import x5.a_2;
import x5.g_2;
import x5.i;

public final class LegacyUncaughtExceptionHandler extends a_2 implements g_2 {
    /**
     * Holds this object until the lookup has run, then either the found Method or null. Null means
     * the lookup failed, and it is not retried.
     */
    private volatile Object _preHandler = this;

    public LegacyUncaughtExceptionHandler() {
        super(u_2.r);
    }

    // Below API 28 the exception is passed to the platform pre-handler, looked up reflectively once and cached.
    public void r(i context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Method method;
        Object handlerObject;
        if (Build.VERSION.SDK_INT < 28) {
            Object cachedHandler = this._preHandler;
            Method publicStaticMethod = null;
            if (cachedHandler != this) {
                method = (Method) cachedHandler;
            } else {
                try {
                    Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // Only a public static method is kept, because it is invoked below with a null
                    // receiver.
                    if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                        publicStaticMethod = declaredMethod;
                    }
                    method = publicStaticMethod;
                } catch (Throwable ignored) {
                    method = null;
                }
                this._preHandler = method;
            }
            if (method != null) {
                // Exceptions raised by the invoked method propagate out of r as
                // IllegalAccessException or InvocationTargetException.
                handlerObject = method.invoke((Object) null, new Object[0]);
            } else {
                handlerObject = null;
            }
            // If the result is null or not an UncaughtExceptionHandler, the exception is simply
            // not forwarded.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = handlerObject instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) handlerObject : null;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
