/*
 * Shows and edits the line held in _pedido_linea_actual: units, unit price, discount, an order
 * value from 1 to 9, a grid of option cards and a free text, with a running total. The Activity
 * half follows the BA runtime lifecycle. onCreate builds an empty layout, WaitForLayout polls
 * until it has a size, and afterFirstLayout then raises globals, activity_create and
 * activity_resume through processBA by sub name. The option choices are kept in _cocina_codigos,
 * one digit per option slot. _ver_panel_cocina turns those digits into cards and an extras sum,
 * and _ver_totales turns the text fields plus extras into the total and the highlight colours.
 * _panel_total_click writes the edits back into the line, or splits one unit off into a new entry
 * of module._pedido_actual, and then starts _nextactivity.
 */
package MISARIO.Radionota;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class trabajo_cocina extends Activity implements B4AActivity{
	/**
	 * The instance that owns the screen now. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set. Most callbacks return early when they are not this instance, so a
	 * stale instance stays silent. Every static sub below reaches its views through it, so those
	 * subs need a live instance.
	 */
	public static trabajo_cocina mostCurrent;
	/**
	 * Set by WaitForLayout once the first layout pass has given the root a width, and reset by
	 * each onCreate so a new instance waits again. It also stops a second posted WaitForLayout
	 * from running afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has run. It is passed to
	 * activity_create as its first-time flag and gates the SHELL event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and reused by later instances. It runs the
	 * hooks, raises events by sub name and tracks whether the activity counts as paused.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to this activity's layout, created in afterFirstLayout. It stays null
	 * before the first layout, and onResume relies on that to tell a first start from a later
	 * resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem before the options menu is built. A null list makes
     * onCreateOptionsMenu return false, so no menu is shown.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to the last instance that paused without finishing. The next onCreate
     * finishes it, so only one instance stays alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps processBA unpaused and leaves
     * mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * Cached result of subExists for activity_keypress. Null means it has not been looked up yet,
     * so the lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    /**
     * Same lazy cache as onKeySubExist, for activity_keyup.
     */
    private Boolean onKeyUpSubExist = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // The first instance in the process creates processBA and sets the device scale. A later
        // instance instead finishes the one recorded by onPause, as long as it is a different
        // object.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "MISARIO.Radionota",
                    "MISARIO.Radionota.trabajo_cocina");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (trabajo_cocina).");
                previous.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout has run activity_create and the
        // resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // No title bar and full screen, as fullScreen and includeTitle state. Both must be set before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the weak link to the previous instance's activityBA. afterFirstLayout sets a new
        // one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so WaitForLayout runs afterFirstLayout again for this instance.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // Only when the starter helper returns true is the layout wait scheduled here, with a 5 ms
        // delay.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the root layout has a size. It builds activityBA and _activity, runs the globals
     * and activity_create, then raises the first resume. It does nothing if another instance has
     * become current meanwhile.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "MISARIO.Radionota",
                "MISARIO.Radionota.trabajo_cocina");
        // Kept as a weak reference so the shared process state does not hold this activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime receives the BA objects and wrappers through the CREATE event,
        // and _activity is reinitialised for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.trabajo_cocina", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, then the per-instance globals. This order matters because
        // _globals adds views to _activity, which must already exist, and _activity_create then
        // uses the views _globals made.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (trabajo_cocina) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create can start or finish activities, so the current instance is checked again
        // before resuming.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (trabajo_cocina) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so menu items added during activity_create are shown. It is
        // called through reflection because the method only exists from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only if an activity_actionbarhomeclick sub
            // exists. Reflection keeps the code loadable on platforms without ActionBar, and any
            // failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    // Items flagged addToBar are shown in the action bar when there is room, again
                    // through reflection for older platforms.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lowercased with BA.cul, so a click raises "<eventname>_click" in
            // lowercase.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button id is turned into the activity_actionbarhomeclick event. All other items
        // fall through to the platform.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hook result is ignored; the menu is always shown.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a matching sub exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returned as the target module by the panel subs, so panel_numerico knows which class to call
     * back.
     */
    public static Class<?> getObject() {
        return trabajo_cocina.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // From Jelly Bean MR2 on, Back is answered true at once and the keypress sub runs
            // later from a posted HandleKeyDelayed. If that sub returns false, the posted run then
            // calls finish.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys run the sub now. runDirectly returns false only when the sub returned
            // false for a key other than Back, and only then does the key reach the platform
            // default.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null result counts as handled, just as a true one does. Only an explicit false
            // lets the platform see the key.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the one that started
        // the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // An instance paused before its first layout has no _activity and raises nothing.
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        // Open message boxes are dismissed before the pause event.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (trabajo_cocina) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (trabajo_cocina) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            // activity_pause receives isFinishing as its UserClosed argument. In this class that
            // sub releases the wake state.
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // With dontPause set, the activity stays current and unpaused, so no resume event is
        // needed afterwards.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A non-finishing instance is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null on the first start, where afterFirstLayout raises the resume itself.
        // Later resumes post a ResumeMessage so the event runs after onResume returns.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to processBA, which dispatches them. The hook gets only the codes, not the
        // intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    /**
     * Raises the globals event, which reaches _globals below and rebuilds this instance's views.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // One event is raised per permission, in order.
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * Calls initializeProcessGlobals on the package's main class through reflection. Any failure,
     * including a missing class or method, is rethrown as a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls every 5 ms until the root layout has a nonzero width. It then pins the layout params
     * to the measured size, so percentage layouts keep that size, and runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout) {
                return;
            }
            if (mostCurrent == null) {
                return;
            }
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Menu click listener that raises "<eventname>_click" with the item title as sender. It always
     * reports the click as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Runs the activity_keypress sub for a key, either right away through runDirectly or later
     * through run with kc.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Returns true unless the sub returned an explicit false. An explicit false on Back
         * finishes the activity and still returns true; on any other key it returns false so the
         * caller falls back to the default. For example, this class's _activity_keypress returns
         * True for Back, so nothing is finished here, and that Back is handled by
         * _panel_total_click instead.
         */
        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Posted by onResume. It raises activity_resume only if the instance it was made for is still
     * current when it runs; the weak reference keeps a finished activity from being held.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            trabajo_cocina current = mostCurrent;
            if (current != null && current == activity.get()) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (trabajo_cocina) Resume **");
                // Checked again after logging, in case mostCurrent changed in between.
                if (current != mostCurrent) {
                    return;
                }
                processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }

public Common __c = null;
/**
 * Name of the activity started by _panel_total_click after the edits are stored. _process_globals
 * resets it to empty, and this class never sets it.
 */
public static String _nextactivity = "";
/**
 * Keeps activity_resume from reloading the line over the user's edits. Only _process_globals sets
 * it back to false in this class.
 */
public static boolean _linea_cargada = false;
/**
 * The line being edited. It is read when the screen loads and written back on OK;
 * _descuento_entrar_numero writes its discount straight away.
 */
public static module._pedido_linea_def _pedido_linea_actual = null;
/**
 * Kept alive in _activity_resume and released in _activity_pause.
 */
public static Phone.PhoneWakeState _wake_state = null;
/**
 * Set to 75 when a line loads. It is read only by _ver_panel_cocina_old, as a label text size of
 * 75 / 4.
 */
public static int _alto_celda = 0;
/**
 * First index into module._cocina_textos, copied from the line's Cocina_Pantalla.
 */
public static int _cocina_pantalla = 0;
/**
 * Working copy of the line's option codes. Every option sub edits this copy, and
 * _panel_total_click compares it with the stored codes to see whether the options changed.
 */
public static String _cocina_codigos = "";
public IME imeHelper = null;
public Phone.VoiceRecognition voiceRecognizer = null;
/**
 * Counts option cards built. Each builder adds one per enabled slot, and only _globals resets it.
 */
public static int _contador_opciones = 0;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper[] checkBoxes = null;
public anywheresoftware.b4a.objects.PanelWrapper panelCocina = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_unidades = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_unidades = null;
public anywheresoftware.b4a.objects.LabelWrapper _text_unidades = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_precio_ud = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_precio_ud = null;
public anywheresoftware.b4a.objects.LabelWrapper _text_precio_ud = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_extras = null;
public anywheresoftware.b4a.objects.LabelWrapper _text_precio_extras = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_descuento = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_descuento = null;
public anywheresoftware.b4a.objects.LabelWrapper _text_descuento = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_total = null;
public anywheresoftware.b4a.objects.LabelWrapper _button_ok = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_total = null;
public anywheresoftware.b4a.objects.LabelWrapper _text_total = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_orden = null;
/**
 * Sum of the Incremento values of the chosen option texts. _ver_panel_cocina recomputes it, and
 * _ver_totales adds it to the unit price.
 */
public static double _total_extras = 0;
/**
 * Discounted total last computed by _ver_totales. It is stored into the line when the edits are
 * kept without a split.
 */
public static double _preciototal = 0;
public anywheresoftware.b4a.objects.LabelWrapper _label_articulo = null;
/**
 * Used only to attach the touch listener to _label_articulo.
 */
public anywheresoftware.b4a.agraham.reflection.Reflection labelReflection = null;
/**
 * Touch position recorded on ACTION_DOWN over the article label and compared on ACTION_UP.
 */
public static float _x0 = 0f;
public static float _y0 = 0f;
public anywheresoftware.b4a.objects.ScrollViewWrapper scrollCocina = null;
public anywheresoftware.b4a.objects.EditTextWrapper _texto_libre = null;
public MISARIO.Radionota.main _main = null;
public MISARIO.Radionota.module _module = null;
public MISARIO.Radionota.menu _menu = null;
public MISARIO.Radionota.mesa _mesa = null;
public MISARIO.Radionota.trabajo_anterior _trabajo_anterior = null;
public MISARIO.Radionota.service_avisos _service_avisos = null;
public MISARIO.Radionota.trabajo _trabajo = null;
public MISARIO.Radionota.configuracion _configuracion = null;
public MISARIO.Radionota.trabajo_auxiliar _trabajo_auxiliar = null;
public MISARIO.Radionota.avisos _avisos = null;
public MISARIO.Radionota.camara _camara = null;
public MISARIO.Radionota.panel_numerico _panel_numerico = null;
public MISARIO.Radionota.personalizar_trabajo _personalizar_trabajo = null;
public MISARIO.Radionota.trabajo_cobro _trabajo_cobro = null;
/**
 * Lays out the screen. The views themselves were created in _globals, which runs first, and text
 * sizes set here are overwritten by _aplicar_tamaño_letras on each resume. The micro button is a
 * local wrapper, so no field keeps it after layout.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _button_micro = null;
mostCurrent.imeHelper.Initialize("");
// The event name VR routes recognition results to _vr_result.
mostCurrent.voiceRecognizer.Initialize("VR");
// The scroll view starts with an inner height of 0. _ver_panel_cocina sets the height to fit the
// cards.
mostCurrent.scrollCocina.Initialize(mostCurrent.activityBA,(int) (0));
mostCurrent.panelCocina.Initialize(mostCurrent.activityBA,"");
// The cards that _ver_panel_cocina adds to panelCocina go into the scroll view's inner panel, so
// they scroll.
mostCurrent.panelCocina = mostCurrent.scrollCocina.getPanel();
// PerXToCurrent and PerYToCurrent turn percentages of the activity size into pixels. Each top
// panel is 12% of the height tall: units at 18% of the width, price at 37%, discount at 56%, and
// total at 75% with a width of 24%. The order spinner sits in 0 to 17%, added in _globals.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panel_unidades.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._panel_unidades.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.Gray).getObject()));
// Each top panel has a caption row (0 to 4% of the height) above a value row (4 to 8%). The price
// and total panels add a third row at 8 to 12%.
mostCurrent._panel_unidades.AddView((android.view.View)(mostCurrent._label_unidades.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._label_unidades.setText(BA.ObjectToCharSequence("* Unid"));
mostCurrent._label_unidades.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._label_unidades.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._panel_unidades.AddView((android.view.View)(mostCurrent._text_unidades.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._text_unidades.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._text_unidades.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._text_unidades.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panel_precio_ud.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (37),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._panel_precio_ud.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.Gray).getObject()));
mostCurrent._panel_precio_ud.AddView((android.view.View)(mostCurrent._label_precio_ud.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._label_precio_ud.setText(BA.ObjectToCharSequence("Precio"));
mostCurrent._label_precio_ud.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._label_precio_ud.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._panel_precio_ud.AddView((android.view.View)(mostCurrent._text_precio_ud.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._text_precio_ud.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._text_precio_ud.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._text_precio_ud.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
// The extras sum goes in the price panel's third row, in white, under the unit price.
mostCurrent._panel_precio_ud.AddView((android.view.View)(mostCurrent._text_precio_extras.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._text_precio_extras.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._text_precio_extras.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._text_precio_extras.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panel_descuento.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._panel_descuento.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.Gray).getObject()));
mostCurrent._panel_descuento.AddView((android.view.View)(mostCurrent._label_descuento.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._label_descuento.setText(BA.ObjectToCharSequence("Des."));
mostCurrent._label_descuento.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._label_descuento.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._panel_descuento.AddView((android.view.View)(mostCurrent._text_descuento.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._text_descuento.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._text_descuento.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._text_descuento.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panel_total.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._panel_total.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.Gray).getObject()));
mostCurrent._panel_total.AddView((android.view.View)(mostCurrent._label_total.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._label_total.setText(BA.ObjectToCharSequence("= TOTAL"));
mostCurrent._label_total.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._label_total.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._panel_total.AddView((android.view.View)(mostCurrent._text_total.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._text_total.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._text_total.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._text_total.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
// _button_ok is a label with no event name, filling the total panel's third row.
mostCurrent._panel_total.AddView((android.view.View)(mostCurrent._button_ok.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._button_ok.setText(BA.ObjectToCharSequence("Ok"));
mostCurrent._button_ok.setTextSize((float) (2*mostCurrent._module._tamaño_letra));
mostCurrent._button_ok.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The option grid fills 26% to 92% of the height, below the article label (14% to 25%).
mostCurrent._activity.AddView((android.view.View)(mostCurrent.scrollCocina.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (26),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (66),mostCurrent.activityBA));
// The free text takes 90% of the bottom 8%, and the micro button takes the remaining 10%.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._texto_libre.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (92),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._texto_libre.setInputType(mostCurrent._texto_libre.INPUT_TYPE_TEXT);
// Forces a Done key on the soft keyboard for this single-line text field.
mostCurrent._texto_libre.setForceDoneButton(anywheresoftware.b4a.keywords.Common.True);
_button_micro = new anywheresoftware.b4a.objects.ButtonWrapper();
// The event name Button_Micro routes taps to _button_micro_click.
_button_micro.Initialize(mostCurrent.activityBA,"Button_Micro");
mostCurrent._activity.AddView((android.view.View)(_button_micro.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (92),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._module._estilo_boton(mostCurrent.activityBA,_button_micro,"M",(int) (3),anywheresoftware.b4a.keywords.Common.Colors.Yellow,anywheresoftware.b4a.keywords.Common.Colors.Gray);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Releases the wake lock taken in _activity_resume.
_wake_state.ReleaseKeepAlive();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// switchObjectToInt returns 0 when the key code matches Back and -1 otherwise, which falls to the
// default branch. Back commits the edits and returns True, so the key is consumed. Every other key
// returns False, so onKeyDown passes it to the platform.
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0: {
_panel_total_click();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 break; }
default: {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 break; }
}
;
return false;
}
public static String  _activity_resume() throws Exception{
// Text sizes are reapplied on each resume, so a font size changed elsewhere shows when the user
// comes back.
_aplicar_tamaño_letras();
// When the module asks to go back, this screen finishes and opens Trabajo_Anterior without loading
// the line.
if (mostCurrent._module._volver_anterior) { 
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Trabajo_Anterior"));
if (true) return "";
 };
// Keeps the device awake while the screen is shown, without forcing full brightness.
_wake_state.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.False);
// The order line is loaded into the screen only once
if (anywheresoftware.b4a.keywords.Common.Not(_linea_cargada)) { 
// Only the option screen index and codes are copied into working fields. The units, price and free
// text are edited in their text views and written back to the line on OK.
_cocina_pantalla = _pedido_linea_actual.Cocina_Pantalla;
_cocina_codigos = _pedido_linea_actual.Cocina_Codigos_Actual;
_alto_celda = (int) (75);
mostCurrent._text_unidades.setText(BA.ObjectToCharSequence(_pedido_linea_actual.Unidades_Actual));
// NumberFormat2 with 1, 2, 2 and False gives at least one integer digit, exactly two decimals and
// no grouping; for example, 3.5 becomes "3.50".
mostCurrent._text_precio_ud.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_pedido_linea_actual.Precio_Ud_Actual,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._text_precio_extras.setText(BA.ObjectToCharSequence(_pedido_linea_actual.Precio_Extras));
mostCurrent._text_descuento.setText(BA.ObjectToCharSequence(_pedido_linea_actual.Descuento_Porcentaje_Actual));
// The spinner holds "1" to "9", so the stored order is shifted down by one to get the item index.
mostCurrent._spinner_orden.setSelectedIndex((int) (_pedido_linea_actual.Orden_Cocina_Actual-1));
mostCurrent._label_articulo.setText(BA.ObjectToCharSequence("< "+_pedido_linea_actual.Nombre+" >"));
// Builds the cards before the free text is set, which also fills _total_extras.
_ver_panel_cocina();
mostCurrent._texto_libre.setText(BA.ObjectToCharSequence(_pedido_linea_actual.Texto_Libre_Actual));
 };
// Set on every resume, so later resumes, for example after Panel_Numerico, keep the edited values.
_linea_cargada = anywheresoftware.b4a.keywords.Common.True;
// Recalculates the totals on each resume. This picks up values entered in Panel_Numerico, whose
// callbacks also call this.
_ver_totales();
return "";
}
/**
 * Touch handler for the article label, attached through reflection in _globals. Returning true
 * claims the gesture, so the UP event also arrives here. For example, units "2.00" with DOWN at x
 * 300 and UP at x 120 become 1.0; _ver_totales then shows "1.00". Swiping right, or lifting
 * without moving, adds one. The text must parse as a double.
 */
public static boolean  _label_articulo_touch(Object _sender,int _action,float _x,float _y,Object _motionevent) throws Exception{
// Swiping over the article name decreases or increases the units
switch (BA.switchObjectToInt(_action,mostCurrent._activity.ACTION_DOWN,mostCurrent._activity.ACTION_UP)) {
case 0: {
_x0 = _x;
_y0 = _y;
 break; }
case 1: {
if (_x0>_x) { 
mostCurrent._text_unidades.setText(BA.ObjectToCharSequence(Double.parseDouble(mostCurrent._text_unidades.getText())-1));
// A swipe left from 0.00 gives -1.0, which is clamped back to "0.0".
if ((double)(Double.parseDouble(mostCurrent._text_unidades.getText()))<0) { 
mostCurrent._text_unidades.setText(BA.ObjectToCharSequence("0.0"));
 };
 }else {
mostCurrent._text_unidades.setText(BA.ObjectToCharSequence(Double.parseDouble(mostCurrent._text_unidades.getText())+1));
 };
 break; }
}
;
_ver_totales();
return true;
}
public static String  _button_micro_click() throws Exception{
// Results arrive through the VR event in _vr_result.
mostCurrent.voiceRecognizer.Listen(processBA);
return "";
}
/**
 * Flips the digit at _pos: "1" becomes "0", and any other digit becomes "1". For example, codes
 * "0102" with _pos 1 become "0002", and with _pos 3 become "0101". The cards are then rebuilt,
 * which also recomputes extras and totals.
 */
public static String  _cambiar_valor_check(int _pos) throws Exception{
// Cocina_Codigos holds one digit per kitchen option
if ((_cocina_codigos.substring(_pos,(int) (_pos+1)).equals("1"))) { 
_cocina_codigos = _cocina_codigos.substring((int) (0),_pos)+"0"+_cocina_codigos.substring((int) (_pos+1));
 }else {
_cocina_codigos = _cocina_codigos.substring((int) (0),_pos)+"1"+_cocina_codigos.substring((int) (_pos+1));
 };
_ver_panel_cocina();
return "";
}
/**
 * Click handler for the check boxes made by _ver_panel_cocina_old. Each box's tag is its option
 * slot index.
 */
public static String  _check_opcion_click() throws Exception{
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _checkbox = null;
_checkbox = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_checkbox = (anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper(), (android.widget.CheckBox)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_cambiar_valor_check((int) (BA.ObjectToNumber(_checkbox.getTag())));
return "";
}
/**
 * Callback for the discount entry. The string "-1" means no value was given. Unlike the unit and
 * price entries, it writes straight into the line, truncated to an int, so "12.9" becomes 12. Any
 * other text that is not a number makes parseDouble throw.
 */
public static String  _descuento_entrar_numero(String _cadena) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_cadena.equals(BA.NumberToString(-1)))) { 
_pedido_linea_actual.Descuento_Porcentaje_Actual = (int) (Double.parseDouble(_cadena));
 };
_ver_totales();
return "";
}
/**
 * Scales text from module._tamaño_letra: captions and free text at 3x, values and the article name
 * at 4x. This replaces the 2x sizes from _activity_create.
 */
public static String  _aplicar_tamaño_letras() throws Exception{
mostCurrent._label_articulo.setTextSize((float) (4*mostCurrent._module._tamaño_letra));
mostCurrent._label_precio_ud.setTextSize((float) (3*mostCurrent._module._tamaño_letra));
mostCurrent._label_unidades.setTextSize((float) (3*mostCurrent._module._tamaño_letra));
mostCurrent._label_total.setTextSize((float) (3*mostCurrent._module._tamaño_letra));
mostCurrent._label_descuento.setTextSize((float) (3*mostCurrent._module._tamaño_letra));
mostCurrent._button_ok.setTextSize((float) (3*mostCurrent._module._tamaño_letra));
mostCurrent._text_precio_ud.setTextSize((float) (4*mostCurrent._module._tamaño_letra));
mostCurrent._text_unidades.setTextSize((float) (4*mostCurrent._module._tamaño_letra));
mostCurrent._text_precio_extras.setTextSize((float) (4*mostCurrent._module._tamaño_letra));
mostCurrent._text_descuento.setTextSize((float) (4*mostCurrent._module._tamaño_letra));
mostCurrent._text_total.setTextSize((float) (4*mostCurrent._module._tamaño_letra));
mostCurrent._texto_libre.setTextSize((float) (3*mostCurrent._module._tamaño_letra));
return "";
}
/**
 * Runs for each new instance before _activity_create, as raised by afterFirstLayout. It recreates
 * every view wrapper and resets the per-screen counters and sums. The process globals, including
 * the line and _linea_cargada, are not touched here.
 */
public static String  _globals() throws Exception{
mostCurrent.imeHelper = new anywheresoftware.b4a.objects.IME();
mostCurrent.voiceRecognizer = new anywheresoftware.b4a.phone.Phone.VoiceRecognition();
_alto_celda = 0;
_cocina_pantalla = 0;
_cocina_codigos = "";
_contador_opciones = 0;
// Ninety check box wrappers are created here, but none is initialised as a view.
mostCurrent.checkBoxes = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper[(int) (90)];
{
int d0 = mostCurrent.checkBoxes.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent.checkBoxes[i0] = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
}
}
;
// Placeholder wrapper. _activity_create replaces it with the scroll view's inner panel.
mostCurrent.panelCocina = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel_unidades = new anywheresoftware.b4a.objects.PanelWrapper();
// The event names given here select the click subs below; for example, Panel_Unidades reaches
// _panel_unidades_click.
mostCurrent._panel_unidades.Initialize(mostCurrent.activityBA,"Panel_Unidades");
mostCurrent._label_unidades = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_unidades.Initialize(mostCurrent.activityBA,"");
mostCurrent._text_unidades = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._text_unidades.Initialize(mostCurrent.activityBA,"");
mostCurrent._panel_precio_ud = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel_precio_ud.Initialize(mostCurrent.activityBA,"Panel_Precio_Ud");
mostCurrent._label_precio_ud = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_precio_ud.Initialize(mostCurrent.activityBA,"");
mostCurrent._text_precio_ud = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._text_precio_ud.Initialize(mostCurrent.activityBA,"");
mostCurrent._label_extras = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_extras.Initialize(mostCurrent.activityBA,"");
mostCurrent._text_precio_extras = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._text_precio_extras.Initialize(mostCurrent.activityBA,"Text_Precio_Extras");
mostCurrent._panel_descuento = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel_descuento.Initialize(mostCurrent.activityBA,"Panel_Descuento");
mostCurrent._label_descuento = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_descuento.Initialize(mostCurrent.activityBA,"");
mostCurrent._text_descuento = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._text_descuento.Initialize(mostCurrent.activityBA,"");
mostCurrent._panel_total = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel_total.Initialize(mostCurrent.activityBA,"Panel_Total");
mostCurrent._button_ok = new anywheresoftware.b4a.objects.LabelWrapper();
// Empty event name, so this label raises no events of its own.
mostCurrent._button_ok.Initialize(mostCurrent.activityBA,"");
mostCurrent._label_total = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_total.Initialize(mostCurrent.activityBA,"");
mostCurrent._text_total = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._text_total.Initialize(mostCurrent.activityBA,"");
mostCurrent._spinner_orden = new anywheresoftware.b4a.objects.SpinnerWrapper();
// The order spinner is placed here, at 0 to 17% of the width and the top 12% of the height, not in
// _activity_create. Its items "1" to "9" make the item index equal the order minus one.
mostCurrent._spinner_orden.Initialize(mostCurrent.activityBA,"Spinner_Orden");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._spinner_orden.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA)),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._spinner_orden.setTextSize((float) (3*mostCurrent._module._tamaño_letra));
mostCurrent._spinner_orden.Add("1");
mostCurrent._spinner_orden.Add("2");
mostCurrent._spinner_orden.Add("3");
mostCurrent._spinner_orden.Add("4");
mostCurrent._spinner_orden.Add("5");
mostCurrent._spinner_orden.Add("6");
mostCurrent._spinner_orden.Add("7");
mostCurrent._spinner_orden.Add("8");
mostCurrent._spinner_orden.Add("9");
_preciototal = 0;
_total_extras = 0;
mostCurrent._label_articulo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label_articulo.Initialize(mostCurrent.activityBA,"Label_Articulo");
// Full-width band at 14% to 25% of the height, with a blue-tinted background, showing the article
// name.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._label_articulo.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (14),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (11),mostCurrent.activityBA));
mostCurrent._label_articulo.setTextSize((float) (4*mostCurrent._module._tamaño_letra));
mostCurrent._label_articulo.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._label_articulo.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (100),(int) (100),(int) (255))).getObject()));
mostCurrent.labelReflection = new anywheresoftware.b4a.agraham.reflection.Reflection();
mostCurrent.labelReflection.Target = (Object)(mostCurrent._label_articulo.getObject());
// Routes touches on the article label to _label_articulo_touch.
mostCurrent.labelReflection.SetOnTouchListener(processBA,"Label_Articulo_Touch");
_x0 = 0f;
_y0 = 0f;
// Left uninitialised here; _activity_create initialises it.
mostCurrent.scrollCocina = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._texto_libre = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._texto_libre.Initialize(mostCurrent.activityBA,"Texto_Libre");
return "";
}
/**
 * Click on an option card's label, whose tag is its slot index. It moves the slot's digit to the
 * next text of that option. For example, digit 1 becomes 2 if text slot 2 has a Texto, and 0
 * otherwise; digit 4 becomes 5, which wraps to 0. The digit stays a single character, since the
 * value is always 0 to 4.
 */
public static String  _label_cocina_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _label = null;
int _pos = 0;
int _position = 0;
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_pos = (int) (BA.ObjectToNumber(_label.getTag()));
_position = 0;
// Cycle to the next text of the option, back to 0 after the last one
_position = (int) ((double)(Double.parseDouble(_cocina_codigos.substring(_pos,(int) (_pos+1))))+1);
if (_position==5) { 
_position = (int) (0);};
// A missing text at the next position sends the option back to 0, so options with fewer than four
// texts cycle through only the ones they have.
if ((mostCurrent._module._cocina_textos[_cocina_pantalla][_pos][_position].Texto== null)) { 
_position = (int) (0);};
_cocina_codigos = _cocina_codigos.substring((int) (0),_pos)+BA.NumberToString(_position)+_cocina_codigos.substring((int) (_pos+1));
_ver_panel_cocina();
return "";
}
/**
 * Click handler for the panels made by _ver_panel_cocina_old. Each panel's tag is its option slot
 * index.
 */
public static String  _panel_ficha_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_panel = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_cambiar_valor_check((int) (BA.ObjectToNumber(_panel.getTag())));
return "";
}
/**
 * Opens Panel_Numerico for the discount only when module._c_precios is 1. Before it starts,
 * panel_numerico is given this class as target module, the sub name Descuento_Entrar_Numero, the
 * current percentage and a title.
 */
public static String  _panel_descuento_click() throws Exception{
if (mostCurrent._module._c_precios==1) { 
mostCurrent._panel_numerico._target_module = getObject();
mostCurrent._panel_numerico._target_sub = "Descuento_Entrar_Numero";
mostCurrent._panel_numerico._valor_inicial = BA.NumberToString(_pedido_linea_actual.Descuento_Porcentaje_Actual);
mostCurrent._panel_numerico._titulo = "Descuento";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Panel_Numerico"));
 };
return "";
}
/**
 * Same gate as the discount. Its initial value is the formatted unit price text, and the callback
 * sub Precio_Ud_Entrar_Numero only updates the text view.
 */
public static String  _panel_precio_ud_click() throws Exception{
if (mostCurrent._module._c_precios==1) { 
mostCurrent._panel_numerico._target_module = getObject();
mostCurrent._panel_numerico._target_sub = "Precio_Ud_Entrar_Numero";
mostCurrent._panel_numerico._valor_inicial = mostCurrent._text_precio_ud.getText();
mostCurrent._panel_numerico._titulo = "Precio Ud";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Panel_Numerico"));
 };
return "";
}
/**
 * Commits the screen's edits to the line and opens _nextactivity. Semicolons in the free text
 * become full stops first. When the line had more than one unit and its codes or text changed,
 * Msgbox2 asks whether to split. On Si, the old line keeps its values with one unit fewer, and a
 * new one-unit line with the edits is appended. On No, or when no split applies, the edits replace
 * the line's values.
 */
public static String  _panel_total_click() throws Exception{
mostCurrent._texto_libre.setText(BA.ObjectToCharSequence(mostCurrent._texto_libre.getText().replace(";",".")));
// A changed line with several units may be split off as a new single-unit line
if (_pedido_linea_actual.Unidades_Actual>1 && (!_pedido_linea_actual.Cocina_Codigos_Actual.equals(_cocina_codigos) || !_pedido_linea_actual.Texto_Libre_Actual.equals(mostCurrent._texto_libre.getText()))) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(""),BA.ObjectToCharSequence("Separar Articulo?"),"Si","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// The old line's total is rebuilt from its stored price and extras without the discount. For
// example, 3 units at 10 plus 1.5 extras become 2 units and 23.00.
_pedido_linea_actual.Unidades_Actual = _pedido_linea_actual.Unidades_Actual-1;
_pedido_linea_actual.Precio_Total = (_pedido_linea_actual.Precio_Ud_Actual+_pedido_linea_actual.Precio_Extras)*_pedido_linea_actual.Unidades_Actual;
// The new line goes one past the current counter. That slot of module._pedido_actual must already
// hold an object, because only its fields are assigned.
mostCurrent._module._pedido_actual_contador = mostCurrent._module._pedido_actual_contador+1;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].codigo_sir = _pedido_linea_actual.codigo_sir;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Unidades_Actual = 1;
// The new line takes the on-screen order, unit price and extras. Its total is one unit's price
// plus extras, and its discounts start at 0.
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Orden_Cocina_Actual = (int) (Double.parseDouble(mostCurrent._spinner_orden.getSelectedItem()));
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Nombre = _pedido_linea_actual.Nombre;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Precio_Ud_Actual = Double.parseDouble(mostCurrent._text_precio_ud.getText());
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Precio_Extras = _total_extras;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Precio_Total = Double.parseDouble(mostCurrent._text_precio_ud.getText())+_total_extras;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Descuento_Porcentaje_Anterior = (int) (0);
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Descuento_Porcentaje_Actual = (int) (0);
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Cocina_Activacion = _pedido_linea_actual.Cocina_Activacion;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Cocina_Textos_Activacion = _pedido_linea_actual.Cocina_Textos_Activacion;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Cocina_Codigos_Actual = _cocina_codigos;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Cocina_Pantalla = _pedido_linea_actual.Cocina_Pantalla;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Texto_Libre_Anterior = "";
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Texto_Libre_Actual = mostCurrent._texto_libre.getText();
 }else {
// Without a split, the screen values replace the line's values, including the discounted
// _preciototal and the units typed on screen.
_pedido_linea_actual.Cocina_Codigos_Actual = _cocina_codigos;
_pedido_linea_actual.Unidades_Actual = Double.parseDouble(mostCurrent._text_unidades.getText());
_pedido_linea_actual.Precio_Extras = _total_extras;
_pedido_linea_actual.Precio_Ud_Actual = Double.parseDouble(mostCurrent._text_precio_ud.getText());
_pedido_linea_actual.Precio_Total = _preciototal;
_pedido_linea_actual.Orden_Cocina_Actual = (int) (Double.parseDouble(mostCurrent._spinner_orden.getSelectedItem()));
_pedido_linea_actual.Texto_Libre_Actual = mostCurrent._texto_libre.getText();
 };
 }else {
_pedido_linea_actual.Cocina_Codigos_Actual = _cocina_codigos;
_pedido_linea_actual.Unidades_Actual = Double.parseDouble(mostCurrent._text_unidades.getText());
_pedido_linea_actual.Precio_Extras = _total_extras;
_pedido_linea_actual.Precio_Ud_Actual = Double.parseDouble(mostCurrent._text_precio_ud.getText());
_pedido_linea_actual.Precio_Total = _preciototal;
_pedido_linea_actual.Orden_Cocina_Actual = (int) (Double.parseDouble(mostCurrent._spinner_orden.getSelectedItem()));
_pedido_linea_actual.Texto_Libre_Actual = mostCurrent._texto_libre.getText();
 };
// Runs on both paths. An empty _nextactivity is passed to StartActivity as is.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_nextactivity));
return "";
}
/**
 * Units can always be edited, unlike price and discount. The callback sub Unidades_Entrar_Numero
 * updates only the text view.
 */
public static String  _panel_unidades_click() throws Exception{
mostCurrent._panel_numerico._target_module = getObject();
mostCurrent._panel_numerico._target_sub = "Unidades_Entrar_Numero";
mostCurrent._panel_numerico._valor_inicial = mostCurrent._text_unidades.getText();
mostCurrent._panel_numerico._titulo = "Unidades";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Panel_Numerico"));
return "";
}
/**
 * "-1" leaves the price text unchanged. Any other string is shown as typed and must parse as a
 * double, because _ver_totales reads it back.
 */
public static String  _precio_ud_entrar_numero(String _cadena) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_cadena.equals(BA.NumberToString(-1)))) { 
mostCurrent._text_precio_ud.setText(BA.ObjectToCharSequence(_cadena));};
_ver_totales();
return "";
}
/**
 * Creates the state shared by all instances: an empty line object, the cleared load flag and
 * next-activity name, and the wake state.
 */
public static String  _process_globals() throws Exception{
_pedido_linea_actual = new module._pedido_linea_def();
_nextactivity = "";
_linea_cargada = false;
_wake_state = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
return "";
}
/**
 * Item click for the spinners built by _ver_panel_cocina_old. The spinner's tag is the slot index,
 * and the chosen item position becomes that slot's digit. For example, codes "000" with tag 1 and
 * position 2 become "020". The values are also logged.
 */
public static String  _sp_opciones_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.objects.SpinnerWrapper _spinner = null;
int _pos = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("011862017",BA.NumberToString(_position)+"-"+BA.ObjectToString(_value),0);
_spinner = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spinner = (anywheresoftware.b4a.objects.SpinnerWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.SpinnerWrapper(), (anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_pos = 0;
_pos = (int) (BA.ObjectToNumber(_spinner.getTag()));
_cocina_codigos = _cocina_codigos.substring((int) (0),_pos)+BA.NumberToString(_position)+_cocina_codigos.substring((int) (_pos+1));
_ver_panel_cocina();
return "";
}
/**
 * Changing the order only affects its highlight, so just the totals are refreshed.
 */
public static String  _spinner_orden_itemclick(int _position,Object _value) throws Exception{
_ver_totales();
return "";
}
/**
 * "-1" leaves the units text unchanged. Any other string must parse as a double for _ver_totales.
 */
public static String  _unidades_entrar_numero(String _cadena) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_cadena.equals(BA.NumberToString(-1)))) { 
mostCurrent._text_unidades.setText(BA.ObjectToCharSequence(_cadena));};
_ver_totales();
return "";
}
/**
 * Rebuilds the option grid from _cocina_codigos and sums the extras of the chosen texts, then
 * refreshes the totals. A slot gets a card only when its text 1 is Activado. Each enabled slot
 * needs a digit in _cocina_codigos at its index, or substring throws.
 */
public static String  _ver_panel_cocina() throws Exception{
int _botones = 0;
int _i = 0;
int _x = 0;
int _y = 0;
int _width = 0;
anywheresoftware.b4a.objects.PanelWrapper _card = null;
int _pos = 0;
int _color_fondo = 0;
int _color_letra = 0;
anywheresoftware.b4a.objects.LabelWrapper _label = null;
ColorDrawable _cd = null;
ColorDrawable _cd2 = null;
// One square card per enabled option, laid out in rows of Disp_Botones_Trabajo cards
_botones = mostCurrent._module._disp_botones_trabajo;
// All cards are recreated on each call, so every change to a digit goes through this full rebuild.
mostCurrent.panelCocina.RemoveAllViews();
// Reset before the loop, so the sum covers only the current digits.
_total_extras = 0;
_cd = new ColorDrawable();
// Light gray rounded backgrounds mark unchosen options (digit 0), and gray ones mark chosen
// options. The corner radius is 5 dip.
_cd.Initialize(anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_cd2 = new ColorDrawable();
_cd2.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
{
final int step12 = 1;
// The loop runs _i from 0 to 81 inclusive, 82 slots in all, so module._cocina_textos must have at
// least 82 entries in this dimension.
final int limit12 = (int) (9*9);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
if (mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (1)].Activado) { 
_contador_opciones = (int) (_contador_opciones+1);
_color_fondo = mostCurrent._module._disp_color_articulos_fondo;
_color_letra = mostCurrent._module._disp_color_articulos_letra;
_card = new anywheresoftware.b4a.objects.PanelWrapper();
_card.Initialize(mostCurrent.activityBA,"Panel_Carta_Linea");
// The card's tag comes from module._pantalla_favoritos at the same index.
_card.setTag((Object)("A"+BA.NumberToString(mostCurrent._module._pantalla_favoritos[_i])));
// Card side is the scroll width minus one pixel per column, divided by the column count. For
// example, a width of 1000 and 4 columns give (1000 - 4) / 4 = 249.
_width = (int) ((mostCurrent.scrollCocina.getWidth()-_botones)/(double)_botones);
// Each card sits at x times (side + 1) + 1, so with side 249 the columns start at 1, 251, 501 and
// 751, leaving a one-pixel gap.
_pos = (int) ((_width*_x)+1+_x);
_x = (int) (_x+1);
// Both branches add the card in the same place. The else branch also starts a new row below, 2
// pixels further down, once the row holds _botones cards.
if (_x<_botones) { 
mostCurrent.panelCocina.AddView((android.view.View)(_card.getObject()),_pos,_y,_width,_width);
}else {
mostCurrent.panelCocina.AddView((android.view.View)(_card.getObject()),_pos,_y,_width,_width);
_y = (int) (_y+_width+2);
_x = (int) (0);
 };
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"Label_Cocina");
// The label's tag is the slot index, which _label_cocina_click reads back.
_label.setTag((Object)(_i));
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_label.setTextSize((float) (3*mostCurrent._module._tamaño_letra));
// switchObjectToInt gives 0 to 4 for the digits "0" to "4". Digit 0 shows text 1 in gray, on light
// gray, with no extra. Digits 1 to 4 show their own text in yellow, on gray, and add that text's
// Incremento. Any other digit leaves the label empty but still places the card.
switch (BA.switchObjectToInt(_cocina_codigos.substring(_i,(int) (_i+1)),"0","1","2","3","4")) {
case 0: {
_label.setText(BA.ObjectToCharSequence(mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (1)].Texto));
_label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
_card.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 break; }
case 1: {
_label.setText(BA.ObjectToCharSequence(mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (1)].Texto));
_label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_card.setBackground((android.graphics.drawable.Drawable)(_cd2.getObject()));
_total_extras = _total_extras+mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (1)].Incremento;
 break; }
case 2: {
_label.setText(BA.ObjectToCharSequence(mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (2)].Texto));
_label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_card.setBackground((android.graphics.drawable.Drawable)(_cd2.getObject()));
_total_extras = _total_extras+mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (2)].Incremento;
 break; }
case 3: {
_label.setText(BA.ObjectToCharSequence(mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (3)].Texto));
_label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_card.setBackground((android.graphics.drawable.Drawable)(_cd2.getObject()));
_total_extras = _total_extras+mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (3)].Incremento;
 break; }
case 4: {
_label.setText(BA.ObjectToCharSequence(mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (4)].Texto));
// Only the fourth text also paints the label itself gray.
_label.setBackground((android.graphics.drawable.Drawable)(_cd2.getObject()));
_label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_card.setBackground((android.graphics.drawable.Drawable)(_cd2.getObject()));
_total_extras = _total_extras+mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (4)].Incremento;
 break; }
}
;
// The label width is the screen width divided by the columns, minus 2% of the width, and it is set
// one percent in from the left.
_card.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)/(double)_botones-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),_width);
 };
 }
};
// An unfinished last row still takes its height
if (_x!=0) { 
// With side 249, two full rows and one card on a third row give _y = 251 + 251 + 251 = 753.
_y = (int) (_y+_width+2);
 };
// The inner panel is sized to the rows, so the scroll view can reach the last row.
mostCurrent.panelCocina.setHeight(_y);
_ver_totales();
return "";
}
/**
 * Earlier layout of the options as full-width rows: a check box for options with only text 1
 * enabled, or a spinner when text 2 is enabled too. It sums the extras the same way, shows any
 * exception in a message box, and then refreshes the totals.
 */
public static String  _ver_panel_cocina_old() throws Exception{
int _i = 0;
int _y = 0;
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
ColorDrawable _cd = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _checkbox = null;
anywheresoftware.b4a.objects.SpinnerWrapper _spinner = null;
anywheresoftware.b4a.objects.LabelWrapper _label = null;
int _p = 0;
String _textos = "";
int _textsize = 0;
int _altopanel = 0;
_altopanel = 0;
_altopanel = (int) (75);
// Integer division gives 25, which is multiplied by module._tamaño_letra to get the control text
// size.
_textsize = (int) (_altopanel/(double)3);
mostCurrent.panelCocina.RemoveAllViews();
_total_extras = 0;
try {_i = 0;
_y = 0;
{
final int step9 = 1;
final int limit9 = (int) (9*9);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
if (mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (1)].Activado) { 
_contador_opciones = (int) (_contador_opciones+1);
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_panel.Initialize(mostCurrent.activityBA,"Panel_Ficha");
_panel.setTag((Object)(_i));
_panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
_cd = new ColorDrawable();
_cd.Initialize(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (100),(int) (100),(int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_panel.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
mostCurrent.panelCocina.AddView((android.view.View)(_panel.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),_y,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (98),mostCurrent.activityBA),_altopanel);
// A single text gives a check box, several texts give a spinner
if (mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (2)].Activado==anywheresoftware.b4a.keywords.Common.False) { 
_checkbox = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_checkbox.Initialize(mostCurrent.activityBA,"Check_Opcion");
_checkbox.setTag((Object)(_i));
_checkbox.setTextSize((float) (mostCurrent._module._tamaño_letra*_textsize));
_checkbox.setText(BA.ObjectToCharSequence(mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (1)].Texto));
_panel.AddView((android.view.View)(_checkbox.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA),_altopanel);
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"");
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_label.setTextSize((float) (_alto_celda/(double)4));
// The price column shows the extra with two decimals, or nothing when the Incremento is 0 or less.
if (mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (1)].Incremento>0) { 
_label.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (1)].Incremento,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
 }else {
_label.setText(BA.ObjectToCharSequence(""));
 };
_panel.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),_altopanel);
if (_cocina_codigos.substring(_i,(int) (_i+1)).equals("1")) { 
_checkbox.setChecked(anywheresoftware.b4a.keywords.Common.True);
_checkbox.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_total_extras = _total_extras+mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int) (1)].Incremento;
 }else {
_checkbox.setChecked(anywheresoftware.b4a.keywords.Common.False);
_checkbox.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
 };
 }
else {
_spinner = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spinner.Initialize(mostCurrent.activityBA,"SP_Opciones");
_spinner.setTag((Object)(_i));
_spinner.setTextSize((float) (mostCurrent._module._tamaño_letra*_textsize));
_panel.AddView((android.view.View)(_spinner.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (86),mostCurrent.activityBA),_altopanel);
// The leading empty item keeps item positions in line with text numbers when every text is
// enabled, so digit n selects item n.
_spinner.Add("");
{
final int step34 = 1;
final int limit34 = (int) (4);
_p = (int) (1) ;
for (;_p <= limit34 ;_p = _p + step34 ) {
if (mostCurrent._module._cocina_textos[_cocina_pantalla][_i][_p].Activado) { 
_textos = "";
_textos = _textos+mostCurrent._module._cocina_textos[_cocina_pantalla][_i][_p].Texto;
if (mostCurrent._module._cocina_textos[_cocina_pantalla][_i][_p].Incremento>0) { 
_textos = _textos+" (+"+anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._module._cocina_textos[_cocina_pantalla][_i][_p].Incremento,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+")";
 };
_spinner.Add(_textos);
 };
 }
};
// A digit above 0 selects that item and adds its text's extra. Digit 0 shows item 1 in white and
// adds nothing.
if ((double)(Double.parseDouble(_cocina_codigos.substring(_i,(int) (_i+1))))>0) { 
_spinner.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_spinner.setSelectedIndex((int) ((double)(Double.parseDouble(_cocina_codigos.substring(_i,(int) (_i+1))))));
_total_extras = _total_extras+mostCurrent._module._cocina_textos[_cocina_pantalla][_i][(int)((double)(Double.parseDouble(_cocina_codigos.substring(_i,(int) (_i+1)))))].Incremento;
 }else {
_spinner.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_spinner.setSelectedIndex((int) (1));
 };
 };
// Advances by the panel's height plus a 2-pixel gap.
_y = (int) (_y+_panel.getHeight()+2);
 };
 }
};
mostCurrent.panelCocina.setHeight(_y);
 } 
       catch (Exception e207) {
			processBA.setLastException(e207);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
_ver_totales();
return "";
}
/**
 * Reads the units and price from their text views, writes them back formatted with two decimals,
 * colours each field against the line's earlier values, and computes _preciototal from the price,
 * _total_extras, the units and the line's discount. It needs both text views to hold numbers.
 */
public static String  _ver_totales() throws Exception{
double _unidades = 0;
double _precio = 0;
double _subtotal = 0;
// Fields that differ from the previous values of the line are highlighted
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._spinner_orden.getSelectedItem().equals(BA.NumberToString(_pedido_linea_actual.Orden_Cocina_Anterior))) && _pedido_linea_actual.Orden_Cocina_Anterior!=0) { 
// module._color_correcciones marks a changed field. An earlier order of 0 counts as no earlier
// value, so a fresh line never shows as changed.
mostCurrent._spinner_orden.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,mostCurrent._module._color_correcciones).getObject()));
 }else {
mostCurrent._spinner_orden.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.Gray).getObject()));
 };
_unidades = 0;
_unidades = (double)(Double.parseDouble(mostCurrent._text_unidades.getText()));
mostCurrent._text_unidades.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_unidades,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
// Zero units turn the panel red. The text colour is then left as it was.
if (_unidades==0) { 
mostCurrent._panel_unidades.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.Red).getObject()));
 }else 
{ if (_pedido_linea_actual.Unidades_Anterior!=_unidades && _pedido_linea_actual.Unidades_Anterior!=0) { 
mostCurrent._panel_unidades.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,mostCurrent._module._color_correcciones).getObject()));
mostCurrent._text_unidades.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 }else {
mostCurrent._panel_unidades.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.Gray).getObject()));
mostCurrent._text_unidades.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 }};
_precio = 0;
_precio = (double)(Double.parseDouble(mostCurrent._text_precio_ud.getText()));
// The same rule applies to the unit price: an earlier price of 0 is never treated as a change.
if (_pedido_linea_actual.Precio_Ud_anterior!=_precio && _pedido_linea_actual.Precio_Ud_anterior!=0) { 
mostCurrent._panel_precio_ud.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,mostCurrent._module._color_correcciones).getObject()));
mostCurrent._text_precio_ud.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 }else {
mostCurrent._panel_precio_ud.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.Gray).getObject()));
mostCurrent._text_precio_ud.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
mostCurrent._text_precio_ud.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
// The extras row is left blank when there is no extra, and shows "+ 1.50" style text otherwise.
if (_total_extras==0) { 
mostCurrent._text_precio_extras.setText(BA.ObjectToCharSequence(""));
 }else {
mostCurrent._text_precio_extras.setText(BA.ObjectToCharSequence("+ "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_total_extras,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
 };
// The discount has no zero exception: any difference from the earlier percentage is marked,
// including a new discount on a line that had none.
if (_pedido_linea_actual.Descuento_Porcentaje_Anterior!=_pedido_linea_actual.Descuento_Porcentaje_Actual) { 
mostCurrent._panel_descuento.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,mostCurrent._module._color_correcciones).getObject()));
mostCurrent._text_descuento.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 }else {
mostCurrent._panel_descuento.setBackground((android.graphics.drawable.Drawable)(mostCurrent._module._color_background(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.Gray).getObject()));
mostCurrent._text_descuento.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
if (_pedido_linea_actual.Descuento_Porcentaje_Actual!=0) {
mostCurrent._text_descuento.setText(BA.ObjectToCharSequence("- "+BA.NumberToString(_pedido_linea_actual.Descuento_Porcentaje_Actual)+"%"));}
else {
mostCurrent._text_descuento.setText(BA.ObjectToCharSequence(""));};
// For example, price 10, extras 1.5, 2 units and a 10% discount give a subtotal of 23, then 23 -
// 2.3 = 20.70.
_subtotal = (_precio+_total_extras)*_unidades;
_preciototal = _subtotal-(double)_pedido_linea_actual.Descuento_Porcentaje_Actual*_subtotal/100.0;
mostCurrent._text_total.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_preciototal,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
return "";
}
/**
 * Result of voice recognition. On success the first match replaces the free text. An exception
 * while reading it, such as an empty list, is only logged.
 */
public static String  _vr_result(boolean _success,List _list) throws Exception{
if (_success) { 
try {mostCurrent._texto_libre.setText(BA.ObjectToCharSequence(_list.Get((int) (0))));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
anywheresoftware.b4a.keywords.Common.LogImpl("012451846",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 };
return "";
}
/**
 * Click event for the free text field. It has no action.
 */
public static String  _texto_libre_click() throws Exception{
return "";
}
}
