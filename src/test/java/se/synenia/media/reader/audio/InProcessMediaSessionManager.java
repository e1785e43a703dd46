// Stand-in for the device's media session service (not part of the app): under Robolectric a
// framework MediaSession's controller reaches nothing, so here a controller's commands go straight
// to the session's callback, in process (`pause(pkg)` -> `onPause(pkg, pid, uid)`). Applies to all
// tests: named by `shadows=` in src/test/resources/robolectric.properties.
package se.synenia.media.reader.audio;

import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

/**
 * Replaces createSession of the framework session manager; other manager behaviour comes from
 * ShadowMediaSessionManager.
 */
@Implements(MediaSessionManager.class)
public class InProcessMediaSessionManager extends ShadowMediaSessionManager {

    @Implementation
    protected ISession createSession(
            @ClassName("android.media.session.MediaSession$CallbackStub") Object callback,
            String tag, Bundle sessionInfo) {
        // One binder answers asBinder for both the session and its controller.
        Binder binder = new Binder();
        Object controller = proxy(ISessionController.class, binder, (p, method, args) -> {
            // Maps a controller method to its callback name: sendCustomAction becomes
            // onCustomAction, and pause becomes onPause.
            String command = method.getName().replaceFirst("^send", "");
            String name = "on" + Character.toUpperCase(command.charAt(0)) + command.substring(1);
            for (Method target : ISessionCallback.class.getMethods()) {
                // A callback matches by name and by taking two more parameters, the pid and uid; a
                // call with no arguments never matches.
                if (target.getName().equals(name) && args != null && target.getParameterCount() == args.length + 2) {
                    // The caller's first argument stays first, pid and uid follow, and the rest
                    // shift by two: pause(pkg) gives (pkg, pid, uid), copying nothing further.
                    Object[] targetArgs = new Object[args.length + 2];
                    targetArgs[0] = args[0];
                    targetArgs[1] = Process.myPid();
                    targetArgs[2] = Process.myUid();
                    System.arraycopy(args, 1, targetArgs, 3, args.length - 1);
                    return target.invoke(callback, targetArgs);
                }
            }
            return defaultValue(method);
        });
        // Only getController is answered; every other session call returns its type's default.
        return proxy(ISession.class, binder, (p, method, args) ->
                method.getName().equals("getController") ? controller : defaultValue(method));
    }

    private static <T> T proxy(Class<T> type, Binder binder, InvocationHandler handler) {
        // asBinder is answered before the handler for every method.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, method, args) -> method.getName().equals("asBinder") ? binder : handler.invoke(p, method, args)));
    }

    private static Object defaultValue(Method method) {
        Class<?> type = method.getReturnType();
        // New arrays are zero-filled, so element 0 gives 0, false or the null char for a
        // primitive; void and reference types get null.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
