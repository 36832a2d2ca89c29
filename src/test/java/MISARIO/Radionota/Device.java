/*
 * Plays the Android host for Robolectric tests. The constructor wipes the app's statics and sets
 * up a phone connected to wifi. run() then launches main, starts the script on a "user" thread and
 * keeps pumping the main looper until the script ends. A housekeeping task, reposted every 20 ms,
 * turns the activity and service starts that the shadow application records into lifecycle calls
 * on controllers, while keeping a back stack and the resumed activity. The user-side methods post
 * their work to the main looper and wait on FutureTasks, so views are only touched on the main
 * thread. Since only run() drives that looper, these methods must be called from the script's
 * thread while run() is active.
 */
package MISARIO.Radionota;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import anywheresoftware.b4a.BA;

/**
 * The host's part, as Android does it on a phone: the device (wifi on and connected, with this machine's address),
 * then the app's activities and services as the app starts them, with a back stack. The main thread runs the
 * app; a user (a test or the launcher) acts from another thread, through the methods below.
 */
public class Device {
    /**
     * The test's body; it runs on the "user" thread, and anything it throws is stored and rethrown
     * by run().
     */
    public interface Script {
        void run(Device d) throws Exception;
    }

    /**
     * The classes whose non-final statics resetApp wipes; a module left out of this list keeps its
     * state from one run to the next.
     */
    private static final String[] MODULES = { "main", "module", "menu", "mesa", "trabajo_anterior", "service_avisos",
            "trabajo", "configuracion", "trabajo_auxiliar", "trabajo_cocina", "avisos", "camara", "panel_numerico",
            "personalizar_trabajo", "trabajo_cobro", "enviar_server" };

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activity controllers, bottom first, so the last one is the top. Finishing activities stay
     * here until lifecycle removes them.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The activity on screen (resumed), or null while none is. */
    private ActivityController<? extends Activity> resumed;
    /**
     * Started services that haven't stopped themselves, one controller per class, because
     * lifecycle looks them up by class name.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Started intents that are not activities (no component, or a class that is no Activity), kept
     * so that say() can answer a speech request.
     */
    public final List<Intent> otherIntents = new ArrayList<>();
    /**
     * Set on the user thread when the script fails, or on the main thread when lifecycle does;
     * run() reads it after its loop ends.
     */
    private volatile Throwable failure;
    /**
     * Set when the script ends or lifecycle fails; it stops the pump loop in run() and the
     * rescheduling in housekeeping.
     */
    private volatile boolean done;

    /** A phone on the shop's wifi, with this machine's address; the app starts from its launcher. */
    public Device() throws Exception {
        // Wiping first stops statics left by an earlier test from leaking into this one.
        resetApp();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setRssi(-55);
        shadowOf(wm).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected wifi network, matching the wifi manager set up above.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Servers see this ANDROID_ID as the phone's identity, for example as the one holding a
        // table.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
    }

    /** Each run starts from a fresh process: the modules' statics as the JVM loads them. */
    static void resetApp() throws Exception {
        // Every static field that is not final is set to false, "", zero of its type, or null for
        // any other object. Only fields named isFirst get true. Final fields are skipped because
        // reflection can't set them.
        for (String name : MODULES) {
            for (Field f : Class.forName("MISARIO.Radionota." + name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m))
                    continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                Object v = null;
                if (f.getName().equals("isFirst"))
                    v = Boolean.TRUE;
                else if (t == boolean.class)
                    v = Boolean.FALSE;
                else if (t == String.class)
                    v = "";
                else if (t.isPrimitive())
                    v = t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : t == float.class ? (Object) 0f : (Object) 0d;
                f.set(null, v);
            }
        }
    }

    /** Starts the app, runs the user's script on its own thread and the app on this (main) thread until it ends. */
    public void run(Script script) throws Exception {
        // Launching before the user thread starts means main's start is already queued for the
        // first housekeeping pass.
        launch();
        Thread user = new Thread(() -> {
            try {
                script.run(this);
            } catch (Throwable t) {
                failure = t;
            } finally {
                // This finally runs even when the script throws, so the pump loop always ends.
                // Dialogs are then closed, because a modal one could hold the main thread inside a
                // nested loop and keep it from returning to run().
                done = true;
                new android.os.Handler(Looper.getMainLooper()).post(this::closeDialogs);
            }
        }, "user");
        user.start();
        try {
            // Sets BA.handler to a handler on the main looper, which is the looper this thread
            // pumps below.
            BA.handler = new android.os.Handler(Looper.getMainLooper());
            // The first pass creates main from the launch intent; each pass schedules the next one
            // 20 ms later.
            housekeeping();
            while (!done)
                pump();
        } finally {
            // The finally still tears everything down if pumping throws, and ended stops
            // closeDialogs from reposting itself.
            ended = true;
            shutdown();
        }
        // An Exception is rethrown as it is; any other Throwable is rethrown as an Error.
        if (failure instanceof Exception)
            throw (Exception) failure;
        if (failure != null)
            throw (Error) failure;
    }

    /** A tap on the app's icon: its launch intent, which starts main. */
    private void launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setClass makes main the target, whatever the launch intent named.
        launch.setClass(app, main.class);
        app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The app started again from its icon once its screens are gone. With no service running either, the app has
     * ended (B4A's ExitApplication ends the process on a phone): it starts as a fresh process on the same phone,
     * its files kept, its sockets and receivers gone.
     */
    public void start() throws Exception {
        // The check runs on the main thread so it sees the stack as lifecycle leaves it. The start
        // is refused while any activity remains. With no service left, the old process counts as
        // dead: its server socket is closed, its receivers are dropped and its statics are wiped.
        // If a service still runs, the statics are kept as a live process would keep them.
        boolean started = onMain(() -> {
            if (top() != null)
                return false;
            if (services.isEmpty()) {
                if (service_avisos._serversocket != null)
                    service_avisos._serversocket.Close();
                shadowOf(app).clearRegisteredReceivers();
                resetApp();
            }
            launch();
            return true;
        });
        if (!started)
            throw new AssertionError("the app runs already");
    }

    /** The phone's battery at this level of 100, told as Android tells it: a sticky ACTION_BATTERY_CHANGED. */
    public void battery(int level) {
        // Sticky, so a receiver registered later still gets the last level. The scale of 100 makes
        // level a percentage: battery(30) reports 30 of 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * When nothing is queued, SystemClock.sleep moves the looper's clock ahead 10 ms so that
     * delayed posts such as housekeeping come due. The real 10 ms sleep lets other threads post
     * meanwhile. idle() then runs everything that is due.
     */
    private void pump() {
        if (Looper.myQueue().isIdle()) {
            SystemClock.sleep(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every 20 ms on the main thread (also while a modal dialog waits): what Android does with the app's starts. */
    private void housekeeping() {
        if (done)
            return; // shutdown ends the activities itself
        try {
            lifecycle();
        } catch (Throwable t) {
            failure = t;
            done = true;
        }
        if (!done)
            new android.os.Handler(Looper.getMainLooper()).postDelayed(this::housekeeping, 20);
    }

    /**
     * Works in a fixed order: drop finishing activities, start the requested activities, bring
     * back the top one if none is resumed, then start the requested services and remove the ones
     * that stopped themselves.
     */
    private void lifecycle() throws Exception {
        // Going backward lets remove(i) run without skipping the entry after it.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                // Only the resumed activity still needs pause and stop; the others below it were
                // stopped when they were covered.
                if (c == resumed) {
                    c.pause().stop();
                    resumed = null;
                }
                c.destroy();
                stack.remove(i);
            }
        }
        Intent intent;
        // Starts are handled in the order the app made them, so after several starts in one pass
        // the last one ends up on top and resumed.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Class<?> cls = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                otherIntents.add(intent);
                continue;
            }
            // as Android does with FLAG_ACTIVITY_REORDER_TO_FRONT: a running instance moves to the top of the stack
            ActivityController<? extends Activity> c = (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0
                    ? running(cls) : null;
            // The previous activity is always paused. It is only stopped if it isn't the instance
            // being brought to front, because that one just gets the new intent between pause and
            // resume.
            ActivityController<? extends Activity> previous = resumed;
            resumed = null;
            if (previous != null) {
                previous.pause();
                if (previous != c)
                    previous.stop();
            }
            // Example: mesa is reordered while menu sits above it. Menu is paused and stopped;
            // mesa moves to the top, gets onNewIntent, then restarts, starts and resumes.
            if (c != null) {
                stack.remove(c);
                stack.add(c);
                c.newIntent(intent);
                if (c != previous)
                    c.restart().start();
                resumed = c;
                c.resume();
            } else {
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> created = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
                stack.add(created);
                resumed = created;
                // A new instance gets its intent and the full path from create to visible, on top
                // of whatever is there.
                created.create().start().postCreate(null).resume().visible();
            }
        }
        // the activity under the ones that ended comes back
        if (resumed == null && !stack.isEmpty()) {
            // For example, when menu finishes over mesa, mesa is restarted, started and resumed
            // here.
            resumed = stack.get(stack.size() - 1);
            resumed.restart().start().resume();
        }
        // A second start of a running service calls startCommand on the same instance, so there is
        // only ever one instance per class.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> running = service(intent.getComponent().getClassName());
            if (running == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                running = Robolectric.buildService(cls, intent).create();
                services.add(running);
            }
            running.startCommand(0, 1);
        }
        // Backward for the same reason as the activity loop; only services that stopped themselves
        // are destroyed.
        for (int i = services.size() - 1; i >= 0; i--) {
            if (shadowOf(services.get(i).get()).isStoppedBySelf()) {
                services.get(i).destroy();
                services.remove(i);
            }
        }
    }

    /** The instance of this activity in the stack that is not finishing, or null. */
    private ActivityController<? extends Activity> running(Class<?> cls) {
        // Searched bottom first, so if there are several instances the lowest one that isn't
        // finishing is returned.
        for (ActivityController<? extends Activity> c : stack)
            if (c.get().getClass() == cls && !c.get().isFinishing())
                return c;
        return null;
    }

    private ServiceController<? extends Service> service(String className) {
        for (ServiceController<? extends Service> s : services)
            if (s.get().getClass().getName().equals(className))
                return s;
        return null;
    }

    /**
     * done is set first so that housekeeping doesn't run again. Activities are ended from the top
     * down, and errors from controllers that can't pause or stop in their current state are
     * ignored. The alert server socket is closed so that it doesn't outlive the run.
     */
    private void shutdown() throws Exception {
        done = true;
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        for (ServiceController<? extends Service> s : services)
            s.destroy();
        if (service_avisos._serversocket != null)
            service_avisos._serversocket.Close();
    }

    // ----- what the user sees and does (called from the user's thread)

    public <T> T onMain(Callable<T> task) throws Exception {
        // Waits up to 20 s, then throws TimeoutException. An exception thrown by the task comes
        // back wrapped in ExecutionException. Called from the main thread, it could only time out,
        // because nothing would pump the queue.
        FutureTask<T> f = new FutureTask<>(task);
        new android.os.Handler(Looper.getMainLooper()).post(f);
        return f.get(20, TimeUnit.SECONDS);
    }

    /** Runs on the main thread without waiting for it to return (a tap may open a modal dialog). */
    public void act(Runnable action) throws Exception {
        // started only shows that the action has begun, because a tap that opens a modal dialog
        // doesn't return until the dialog closes; settle then lets the effects of the tap run.
        FutureTask<Void> started = new FutureTask<>(() -> null);
        new android.os.Handler(Looper.getMainLooper()).post(() -> {
            started.run();
            action.run();
        });
        started.get(20, TimeUnit.SECONDS);
        settle(150);
    }

    /** Waits the given time, then for the main thread to run what it has queued. */
    public void settle(long ms) throws Exception {
        // The no-op round trip returns once every task already queued ahead of it on the main
        // thread has run.
        Thread.sleep(ms);
        onMain(() -> null);
    }

    /**
     * Reads the stack directly, so it is only safe on the main thread, that is, inside onMain and
     * the checks given to waitFor.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activity on screen, or null while none is. */
    public Activity current() throws Exception {
        return onMain(this::top);
    }

    public Dialog dialog() {
        // Closed dialogs stay in the shadow's list, so it is scanned from the end for the newest
        // one still showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing())
                return shown.get(i);
        return null;
    }

    public void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Polls every 50 ms for up to 30 s. Each check runs on the main thread, and on timeout the
        // screen's contents are added to the error.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (onMain(condition::getAsBoolean))
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what + "\n" + screen());
    }

    public void waitActivity(Class<? extends Activity> cls) throws Exception {
        // The activity must be on top, not finishing, and uncovered by any dialog.
        waitFor(cls.getSimpleName() + " on screen", () -> top() != null && top().getClass() == cls
                && !top().isFinishing() && dialog() == null);
    }

    public void waitText(String text) throws Exception {
        waitFor("the text " + text, () -> find(text) != null);
    }

    /** The list of an open drop-down (a spinner's), or null. */
    public ListView dropDown() {
        ListPopupWindow popup = shadowOf(app).getLatestListPopupWindow();
        return popup != null && popup.isShowing() ? popup.getListView() : null;
    }

    /** The visible view whose text holds this: in an open drop-down or dialog while one is open, else on screen. */
    public View find(String text) {
        // An open drop-down hides everything else, then an open dialog does, so text behind a
        // dialog is never found.
        ListView list = dropDown();
        if (list != null)
            return find(list, text);
        Dialog d = dialog();
        if (d != null)
            return find(d.getWindow().getDecorView(), text);
        return top() == null ? null : find(top().getWindow().getDecorView(), text);
    }

    /**
     * Invisible views and everything under them are skipped. Children are checked last to first,
     * so the one drawn on top wins, and before the group itself. The match is by substring, so
     * looking for "Mesa 1" also matches "Mesa 11".
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
            return v;
        return null;
    }

    /** The view showing this text; else the user is told that nothing does. */
    private View shown(String text) throws Exception {
        View v = onMain(() -> find(text));
        if (v == null)
            throw new AssertionError("nothing shows " + text + "\n" + screen());
        return v;
    }

    /** The view showing this text, or, as a finger's touch would, the one around it that takes taps, or a list item. */
    private View need(String text) throws Exception {
        View found = shown(text);
        return onMain(() -> {
            // Walks up the parents to the first view that takes taps or long presses, or is an
            // item of a list. A label inside a clickable panel gives the panel; if none qualifies,
            // the label itself is used.
            for (View p = found; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
                if (p.isClickable() || p.isLongClickable() || p.getParent() instanceof AdapterView)
                    return p;
            return found;
        });
    }

    public void tap(String text) throws Exception {
        View v = need(text);
        act(() -> {
            // A list item gets the list's item click at its position instead of a click of its
            // own.
            if (v.getParent() instanceof AdapterView) { // an item of a list: the list's item click
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else
                v.performClick();
        });
    }

    /**
     * A touch at x, y on the screen while a drop-down is open: outside its list it only closes the drop-down, as on
     * a phone, and true is returned; else false, and nothing is done.
     */
    public boolean closeDropDownOutside(int x, int y) throws Exception {
        boolean outside = onMain(() -> {
            ListView list = dropDown();
            if (list == null)
                return false;
            int[] loc = new int[2];
            list.getLocationOnScreen(loc);
            // The list's box is half-open. A list at (100, 200) that is 300 wide covers x from 100
            // to 399, so x = 400 counts as outside.
            return x < loc[0] || y < loc[1] || x >= loc[0] + list.getWidth() || y >= loc[1] + list.getHeight();
        });
        if (outside)
            back(); // closes the open drop-down
        return outside;
    }

    public void tap(View v) throws Exception {
        // The view is clicked exactly as given, with no walk up the parents and no list-item
        // handling.
        act(v::performClick);
    }

    public void longPress(String text) throws Exception {
        View v = need(text);
        act(v::performLongClick);
    }

    /** A finger down and up on the view showing this text, moved by dx pixels. */
    public void swipe(String text, float dx) throws Exception {
        swipe(shown(text), dx);
    }

    /** A finger down and up on the view, moved by dx pixels. */
    public void swipe(View v, float dx) throws Exception {
        act(() -> {
            // The finger goes down at the view's center and up 100 ms later, dx pixels to the
            // side, with no move events between. A dx of -200 means lifting 200 px to the left.
            float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        });
    }

    /** Types into the index-th text field on screen (0 the first). */
    public void type(int index, String text) throws Exception {
        // Fields are collected on the main thread depth-first, first child first, and hidden
        // fields are included. So index 0 is the first field in tree order, not the topmost
        // visible one.
        List<EditText> shown = onMain(() -> top() == null ? new ArrayList<>() : fields(top().getWindow().getDecorView(), new ArrayList<>()));
        if (index >= shown.size())
            throw new AssertionError("no text field " + index + " shows\n" + screen());
        act(() -> shown.get(index).setText(text));
    }

    static List<EditText> fields(View v, List<EditText> out) {
        if (v instanceof EditText)
            out.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                fields(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    public void back() throws Exception {
        act(() -> {
            // The same order as find: a drop-down closes first, then a dialog is cancelled (so its
            // cancel listeners run), and only then does the top activity get a back key down and
            // up.
            if (dropDown() != null) {
                shadowOf(app).getLatestListPopupWindow().dismiss();
                return;
            }
            Dialog d = dialog();
            if (d != null) {
                d.cancel();
                return;
            }
            Activity a = top();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        });
    }

    /** The phone's speech recognizer answers the pending request with these words, as it does on a phone. */
    public void say(String words) throws Exception {
        boolean asked = onMain(() -> {
            // The newest pending speech request is removed, so each answer goes to one request
            // only. The words come back as the single result, delivered to the top activity with
            // RESULT_OK.
            for (int i = otherIntents.size() - 1; i >= 0; i--) {
                if (RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(otherIntents.get(i).getAction())) {
                    Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                            new ArrayList<>(List.of(words)));
                    shadowOf(top()).receiveResult(otherIntents.remove(i), Activity.RESULT_OK, said);
                    return true;
                }
            }
            return false;
        });
        if (!asked)
            throw new AssertionError("no request for speech is pending");
        settle(150);
    }

    /**
     * How many toasts screen() has already reported; each call reports only the ones shown since.
     */
    private int toastsShown;

    /** What the screen shows: the activity, its texts top to bottom, an open dialog or drop-down, new toasts. */
    public String screen() throws Exception {
        return onMain(() -> {
            StringBuilder sb = new StringBuilder();
            Activity a = top();
            sb.append("[").append(a == null ? "no activity" : a.getClass().getSimpleName()).append("]\n");
            if (a != null)
                texts(a.getWindow().getDecorView(), sb);
            Dialog d = dialog();
            if (d instanceof AlertDialog) {
                sb.append("DIALOG: ").append(shadowOf((AlertDialog) d).getTitle()).append(" | ")
                        .append(shadowOf((AlertDialog) d).getMessage()).append(" | buttons:");
                // Only visible buttons are listed, in positive, neutral, negative order.
                for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
                    Button button = ((AlertDialog) d).getButton(b);
                    if (button != null && button.getVisibility() == View.VISIBLE)
                        sb.append(" [").append(button.getText()).append("]");
                }
                sb.append('\n');
            }
            ListView list = dropDown();
            if (list != null) {
                sb.append("DROP-DOWN:");
                for (int i = 0; i < list.getChildCount(); i++)
                    if (list.getChildAt(i) instanceof TextView)
                        sb.append(" [").append(((TextView) list.getChildAt(i)).getText()).append("]");
                sb.append('\n');
            }
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastsShown < toasts.size(); toastsShown++) {
                // The toast's text is read from its shadow's "text" field.
                String text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text");
                sb.append("TOAST: ").append(text).append('\n');
            }
            return sb.toString();
        });
    }

    /**
     * Goes depth-first, first child first, and skips hidden subtrees. Button texts are wrapped in
     * parentheses and fields end in " [field]", so the result reads top to bottom as a list of
     * lines.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(v instanceof Button ? "(" + ((TextView) v).getText() + ")" : ((TextView) v).getText())
                    .append(v instanceof EditText ? " [field]" : "").append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Saves a picture of the screen. */
    public void png(String path) throws Exception {
        onMain(() -> {
            View root = top().getWindow().getDecorView();
            // Math.max keeps the size at least 1 × 1 before the decor view has been laid out.
            Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            Dialog d = dialog();
            if (d != null) {
                View dv = d.getWindow().getDecorView();
                Canvas c = new Canvas(b);
                // A dialog is drawn centered over the screen: a 1080 × 1920 screen with an 800 ×
                // 600 dialog shifts the canvas by 140 and 660.
                c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                dv.draw(c);
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return null;
        });
    }

    /**
     * Set in run()'s finally once pumping has stopped.
     */
    private volatile boolean ended;

    /** Once the script has ended: closes the modal dialogs still open, so that the main thread gets back to run(). */
    private void closeDialogs() {
        // Closes one dialog per pass and tries again every 20 ms until run() ends, so dialogs
        // opened after the script finishes are closed too.
        Dialog d = dialog();
        if (d != null)
            d.dismiss();
        if (!ended)
            new android.os.Handler(Looper.getMainLooper()).postDelayed(this::closeDialogs, 20);
    }
}
