// Stand-in for the B4A runtime's keywords (written from this app's callers), doing the work on Android's classes.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.Toast;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    /**
     * Density starts at 1 here and changes only when something sets it, so DipToCurrent returns
     * the dip value unchanged by default, unlike B4A, where Density is the device's display scale
     * (for example 2 on a 320 dpi screen).
     */
    public static float Density = 1;
    public static final Colors Colors = new Colors();
    public static final Gravity Gravity = new Gravity();
    public static final KeyCodes KeyCodes = new KeyCodes();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final DateTime DateTime = new DateTime();
    public static final Regex Regex = new Regex();
    public static final File File = new File();
    public static final Bit Bit = new Bit();

    private static final ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    private static WeakReference<Activity> current = new WeakReference<Activity>(null);

    /** The activity on screen (the last one resumed that is not finishing), or null. */
    public static Activity currentActivity() {
        Activity a = current.get();
        return a == null || a.isFinishing() || a.isDestroyed() ? null : a;
    }

    /** Called from the activities' lifecycle (BA.runHook) to know what is on screen. */
    public static void activityEvent(String event, Activity a) {
        if ("oncreate".equals(event))
            activities.add(new WeakReference<Activity>(a));
        else if ("onresume".equals(event))
            current = new WeakReference<Activity>(a);
    }

    /**
     * Only the text is logged here; id and color are ignored, unlike B4A, whose log shows each
     * line in the given color.
     */
    public static void LogImpl(String id, String text, int color) {
        BA.LogInfo(text);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        int width = ba.vg != null ? ba.vg.getWidth() : ba.context.getResources().getDisplayMetrics().widthPixels;
        return (int) (width * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        int height = ba.vg != null ? ba.vg.getHeight() : ba.context.getResources().getDisplayMetrics().heightPixels;
        return (int) (height * percent / 100);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static long Round(double value) {
        return Math.round(value);
    }

    public static double Round2(double value, int decimalPlaces) {
        double shift = Math.pow(10, decimalPlaces);
        return Math.round(value * shift) / shift;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
        return new String(data, start, length, charset);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions,
            boolean groupingUsed) {
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(BA.cul));
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        format.setMinimumFractionDigits(minimumFractions);
        format.setGroupingUsed(groupingUsed);
        format.setGroupingSize(3);
        return format.format(number);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        InputStream in = File.OpenInput(dir, fileName).getObject();
        try {
            b.setObject(BitmapFactory.decodeStream(in));
        } finally {
            in.close();
        }
        return b;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // ----- modal message boxes

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /** Shows the dialog and returns, once it is closed, the DialogResponse of the button pressed. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) {
        Activity a = ba.activity != null ? ba.activity : currentActivity();
        if (a == null || a.isFinishing()) {
            BA.LogInfo("Msgbox with no activity: " + message);
            return anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL;
        }
        final int[] result = { anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL };
        final boolean[] closed = { false };
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result[0] = which;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(a).setTitle(title).setMessage(message);
        if (positive.length() > 0)
            builder.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            builder.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            builder.setNegativeButton(negative, click);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                closed[0] = true;
            }
        });
        anywheresoftware.b4a.Msgbox.shownDialog = dialog;
        dialog.show();
        while (!closed[0])
            runWaiting();
        return result[0];
    }

    private static Method next;

    /** Runs one waiting message of the main thread, or lets a little time pass when none is due. */
    private static void runWaiting() {
        MessageQueue queue = Looper.myQueue();
        if (queue.isIdle()) {
            SystemClock.sleep(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        try {
            if (next == null) {
                next = MessageQueue.class.getDeclaredMethod("next");
                next.setAccessible(true);
            }
            Message m = (Message) next.invoke(queue);
            if (m != null && m.getTarget() != null)
                m.getTarget().dispatchMessage(m);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs one waiting message of the main thread, or lets a little time pass when none is due. */
    public static void DoEvents() {
        runWaiting();
    }

    // ----- modules

    private static Class<?> moduleClass(Object module) throws ClassNotFoundException {
        if (module instanceof Class)
            return (Class<?>) module;
        return Class.forName(BA.packageName + "." + String.valueOf(module).toLowerCase(BA.cul));
    }

    /** Brings the activity to the front when it runs, else starts it. */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Activity from = currentActivity();
        Context context = from != null ? from : BA.applicationContext;
        Intent intent = activity instanceof Intent ? (Intent) activity
                : new Intent(context, moduleClass(activity)).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (from == null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        BA.applicationContext.startService(new Intent(BA.applicationContext, moduleClass(service)));
    }

    /** Ends the app's activities and services (the process itself goes on). */
    public static void ExitApplication() {
        // B4A's ExitApplication stops the whole process; here only the activities seen in oncreate
        // are finished and the running services are stopped.
        for (WeakReference<Activity> r : activities) {
            Activity a = r.get();
            if (a != null && !a.isFinishing())
                a.finish();
        }
        activities.clear();
        for (Service s : BA.runningServices())
            s.stopSelf();
    }

    /** The BA that runs the module's subs while the module runs, else null. */
    private static BA runningBA(Object module) throws Exception {
        BA ba = (BA) moduleClass(module).getField("processBA").get(null);
        if (ba == null || ba.isActivityPaused())
            return null;
        if (ba.service == null && (ba.activityBA == null || ba.activityBA.get() == null))
            return null;
        return ba;
    }

    public static Object CallSubNew(BA ba, Object module, String sub) throws Exception {
        BA target = runningBA(module);
        return target == null ? null : target.raiseEvent2(null, true, sub, false);
    }

    public static Object CallSubNew2(BA ba, Object module, String sub, Object arg) throws Exception {
        BA target = runningBA(module);
        return target == null ? null : target.raiseEvent2(null, true, sub, false, arg);
    }

    public static void CallSubDelayed(BA ba, Object module, String sub) {
        callSubDelayed(ba, module, sub, new Object[0]);
    }

    public static void CallSubDelayed2(BA ba, Object module, String sub, Object arg) {
        callSubDelayed(ba, module, sub, new Object[] { arg });
    }

    /** Runs the sub once its module runs, starting an activity module (or bringing it to the front) first. */
    private static void callSubDelayed(final BA ba, final Object module, final String sub, final Object[] args) {
        BA.handler.post(new Runnable() {
            boolean started;
            int tries;

            public void run() {
                try {
                    BA target = runningBA(module);
                    if (target != null) {
                        target.raiseEvent2(null, true, sub, false, args);
                        return;
                    }
                    // Only an activity module is started here, so a sub of a service that is not
                    // running is never called, unlike B4A, which starts the service first.
                    if (!started && Activity.class.isAssignableFrom(moduleClass(module))) {
                        started = true;
                        StartActivity(ba, module);
                    }
                    if (++tries < 500)
                        BA.handler.postDelayed(this, 20);
                } catch (Exception e) {
                    BA.showError(sub, e);
                }
            }
        });
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    rs.resume(ba, null);
                } catch (Exception e) {
                    BA.showError(rs.getClass().getSimpleName(), e);
                }
            }
        }, milliseconds);
    }
}
