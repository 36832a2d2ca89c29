// Stand-in for the B4A runtime's BA (written from this app's callers): one per module; finds the module's
// `_name` subs and raises events on them, on Android's main thread.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

import anywheresoftware.b4a.keywords.Common;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    public final Context context;
    public final Activity activity;
    public Service service;
    public final BA processBA;
    public final BA sharedProcessBA;
    public WeakReference<BA> activityBA;
    public HashMap<String, Method> htSubs;
    public final String className;
    public final android.view.ViewGroup vg;
    private final Object eventsTarget;
    private boolean activityPaused;
    private Exception lastException;
    private IOnActivityResult pendingResult;
    private static final java.util.ArrayList<Service> services = new java.util.ArrayList<Service>();

    public static java.util.List<Service> runningServices() {
        return new java.util.ArrayList<Service>(services);
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String method, Object sender, Object[] args) throws Exception;
    }

    public interface IOnActivityResult {
        void ResultArrived(int resultCode, Intent intent);
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    /** An activity's or service's BA (processBA == null), or an activity's BA bound to its layout. */
    public BA(Context context, android.view.ViewGroup vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.service = context instanceof Service ? (Service) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? this : processBA;
        this.className = className;
        this.eventsTarget = null;
        if (processBA == null) {
            applicationContext = context.getApplicationContext();
            packageName = applicationContext.getPackageName();
            handler = new Handler(Looper.getMainLooper());
            Common.Density = context.getResources().getDisplayMetrics().density;
        }
    }

    /** A class instance's BA: its subs are instance methods of the target. */
    public BA(BA ba, Object target, HashMap<String, Method> htSubs, String className) {
        this.context = ba.context;
        this.activity = ba.activity;
        this.vg = ba.vg;
        this.processBA = ba.sharedProcessBA;
        this.sharedProcessBA = ba.sharedProcessBA;
        this.htSubs = htSubs;
        this.className = className;
        this.eventsTarget = target;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    private BA subsOwner() {
        return htSubs != null ? this : sharedProcessBA;
    }

    public boolean subExists(String sub) {
        BA owner = subsOwner();
        return owner.htSubs != null && owner.htSubs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean value) {
        activityPaused = value;
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.activityPaused;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissedEvent,
            Object... params) {
        BA owner = subsOwner();
        Method m = owner.htSubs == null ? null : owner.htSubs.get(event.toLowerCase(cul));
        if (m == null)
            return null;
        if (!allowDuringPause && isActivityPaused()) {
            LogInfo("ignoring event (paused): " + event);
            return null;
        }
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            Object target = Modifier.isStatic(m.getModifiers()) ? null : owner.eventsTarget;
            return m.invoke(target, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            showError(m.getName(), e.getCause());
        } catch (Exception e) {
            showError(m.getName(), e);
        } finally {
            senderHolder.set(previous);
        }
        return null;
    }

    public Object raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
        return null;
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissedEvent, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissedEvent, params);
            }
        });
    }

    /** Shows a program error as a device does: logged, and told in a message; the app goes on. */
    public static void showError(String sub, Throwable e) {
        Log.e("B4A", "Error in sub " + sub, e);
        System.err.println("B4A error in sub " + sub + ": " + e);
        Activity a = Common.currentActivity();
        // This stub gives only an OK button and the app always goes on; the B4A runtime's error
        // dialog asks whether to continue.
        if (a != null && !a.isFinishing()) {
            new AlertDialog.Builder(a).setTitle("Error").setMessage("Error in sub " + sub + ": " + e)
                    .setPositiveButton("OK", null).show();
        }
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    /** No hooks run here; the activities' lifecycle calls tell the runtime what is on screen. */
    public boolean runHook(String name, Object target, Object[] args) {
        if (target instanceof Activity)
            Common.activityEvent(name, (Activity) target);
        else if (target instanceof Service && "oncreate".equals(name))
            services.add((Service) target);
        else if (target instanceof Service && "ondestroy".equals(name))
            services.remove(target);
        return false;
    }

    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        BA aba = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        sharedProcessBA.pendingResult = callback;
        aba.activity.startActivityForResult(intent, 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IOnActivityResult callback = sharedProcessBA.pendingResult;
        sharedProcessBA.pendingResult = null;
        if (callback != null)
            callback.ResultArrived(resultCode, data);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false here; the B4A runtime answers true when the app runs in its debugger's
        // shell mode.
        return false;
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static String NumberToString(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o));
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        return String.valueOf(o).charAt(0);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o));
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test instanceof Number && values[i] instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) values[i]).doubleValue())
                    return i;
            } else if (test != null && test.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }

    /** A type's fields as text, for the types' toString. */
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                if (sb.length() > 1)
                    sb.append(", ");
                sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }
}
