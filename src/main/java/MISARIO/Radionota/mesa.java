/*
 * Shows the tables of one department at a time, either as a grid of tiles or as an HTML floor plan
 * in a web view, and opens, inspects or moves a table through server requests. Android lifecycle
 * and key callbacks are passed on to the BA event runtime. onCreate installs a layout,
 * WaitForLayout polls until it has a size, and afterFirstLayout then creates the activity BA, runs
 * _globals to build the views and raises activity_create and activity_resume. Server replies
 * arrive by event name at _leer_mesas, _mesa_recibido, _mesa_recibido_sep and
 * _mover_mesa_recibido, which update the shared module arrays or the screen and then redraw or
 * move on. The static handlers reach every view through mostCurrent and the static flags, so they
 * need an instance that has passed afterFirstLayout.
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
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.phone.PhoneEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.martinpearman.b4a.webviewsettings.WebViewSettings;

public class mesa extends Activity implements B4AActivity{
	/**
	 * The instance that every static handler works on. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set.
	 */
	public static mesa mostCurrent;
	/**
	 * Static flag set by WaitForLayout once the layout has a size. onCreate resets it so each new
	 * instance runs afterFirstLayout again.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as the first-time flag. It stays true until the first create event
	 * of the process has been raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA. It is created by the first onCreate in the process and reused by every
	 * later instance.
	 */
	public static BA processBA;
	/**
	 * Null until afterFirstLayout runs. onResume uses that to decide whether a resume event can be
	 * posted.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * so that only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked active and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached result of the activity_keypress lookup. Null means the lookup has not run yet for
     * this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * false shows the tile grid and true shows the HTML plan. The Modo button flips it and
	 * _globals resets it to false.
	 */
	public static boolean _ver_mesas_modo = false;
	public WebViewSettings _webviewsettings = null;
/**
 * Position of ACTION_DOWN on the department label, compared with the ACTION_UP position to pick
 * the swipe direction.
 */
public static float _touchstartx = 0f;
public static float _touchstarty = 0f;
public static int _alto_ficha = 0;
/**
 * True from a long click on a non-free table until the move ends or is cancelled. While it is set,
 * the next tile click picks the destination instead of opening the table.
 */
public static boolean _mover_mesa_activado = false;
/**
 * True while the number pad asks for the waiter key. It stops _activity_resume from reloading the
 * tables when that pad returns.
 */
public static boolean _pedir_camarero = false;
public static boolean _pendingflag = false;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first creation in the process builds processBA, loads the handlers of this class and
		// sets the device scale. A later creation instead finishes an older paused instance if one
		// is still alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "MISARIO.Radionota", "MISARIO.Radionota.mesa");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mesa).");
				p.finish();
			}
		}
        // The process stays marked paused until afterFirstLayout or a ResumeMessage clears the
        // flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, otherwise Android throws.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the shared reference to the previous activity BA until afterFirstLayout stores the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout runs afterFirstLayout again for this instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout check is posted here, 5 ms later, only when startFromActivity returns
        // true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
    /**
     * Returns the class object. panel_numerico and enviar_server receive it as the module whose
     * subs they call back.
     */
    public static Class<?> getObject() {
		return mesa.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// on newer devices the back key is handled asynchronously
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// The back key is posted and reported as consumed at once. If activity_keypress
				// then returns false, runDirectly finishes the activity itself.
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the event synchronously. A false result falls through to the
				// platform default.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result counts as consumed. For example, _activity_keypress returns
			// true for back, so back reloads the tables instead of closing the screen.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The back key has already been consumed, so when the handler declines it the
				// activity has to finish here.
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as key down: a null or true result from activity_keyup consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stored so that later getIntent calls see the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Without the activity wrapper, afterFirstLayout never ran and there is nothing to pause.
        if (_activity == null)
            return;
        // An older instance that pauses after a newer one became current must not touch the shared
        // state.
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (mesa) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (mesa) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause set, the process stays active and mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only an instance that is not finishing is remembered, so that a later onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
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
        if (activityBA != null) { // activityBA is only set once afterFirstLayout has run
        	// The resume event is posted instead of raised here. ResumeMessage drops it if another
        	// instance is current by the time it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	/**
    	 * Holds the activity weakly, so a pending message does not keep an old instance alive.
    	 */
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			mesa mc = mostCurrent;
			// Stops if the posting instance is no longer the current one or has been collected.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mesa) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the globals event, which reaches _globals and builds every view before
		// activity_create runs.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Raises one activity_permissionresult event per permission, carrying the name and whether
		// it was granted. It reads grantResults at the same index, so both arrays are expected to
		// have the same length.
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

/**
 * Menu items are collected lazily and turned into real menu entries by onCreateOptionsMenu.
 */
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
		return true;
	}
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }


public static void initializeProcessGlobals() {
    try {
        // Calls initializeProcessGlobals of the package's main class by reflection. Any failure is
        // rethrown unchecked, which stops afterFirstLayout.
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
	try {
        // The action bar home button is enabled only when an activity_actionbarhomeclick handler
        // exists. The call goes through reflection and any failure is only printed.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                getClass().getMethod("getActionBar").invoke(this), true);
        }
    } catch (Exception e) {
		e.printStackTrace();
	}
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
	// With no registered items, false tells Android to show no menu.
	if (menuItems == null)
		return false;
	for (B4AMenuItem bmi : menuItems) {
		MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
                if (bmi.addToBar) {
				    MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The event name is lowercased with BA.cul. A click raises <name>_click with the item
		// title as sender.
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
	
	return true;
}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
 private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(MenuItem item) {
		processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
		return true;
	}
}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			// A width of 0 means layout has not happened yet, so the check is retried every 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout parameters at the measured size before the views are built.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A stale instance that lost mostCurrent while waiting does nothing.
        if (this != mostCurrent)
            return;
		activityBA = new BA(this, layout, processBA, "MISARIO.Radionota", "MISARIO.Radionota.mesa");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from zero for this activity.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.mesa", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals of main run first. _globals then constructs the wrappers that
        // _activity_create initializes, so this order is required.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mesa) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Stops if another instance became current while the create event ran.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mesa) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Invalidating the menu makes onCreateOptionsMenu run again with any items added during
        // create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

public Common __c = null;
public LabelWrapper _label_departamento = null;
public ButtonWrapper _button_mesas_ver = null;
public WebViewWrapper _panel_mesas_html = null;
public ScrollViewWrapper _panel_mesas = null;
public PanelWrapper _panelmesascontent = null;
public ButtonWrapper _button_menu = null;
public ButtonWrapper _button_camarero = null;
public PhoneEvents _phoneevents = null;
public PanelWrapper _panel_bateria = null;
public CanvasWrapper _canvasbateria = null;
public LabelWrapper _label_wifi = null;
public PanelWrapper _panel_mover_mesas = null;
public LabelWrapper _label_panel_mover_mesas = null;
public Timer _timer = null;
public PanelWrapper _panel_envio = null;
public LabelWrapper _label_envio = null;
public ButtonWrapper _button_menu_cancelar = null;
public enviar_server _enviarserver = null;
public static String _mover_mesa_ini = "";
public static String _mover_mesa_des = "";
public ScrollViewWrapper _scrollview_mesa_separada = null;
public ColorDrawable _cd = null;
public PanelWrapper _pn_sep = null;
public main _main = null;
public module _module = null;
public menu _menu = null;
public trabajo_anterior _trabajo_anterior = null;
public service_avisos _service_avisos = null;
public trabajo _trabajo = null;
public configuracion _configuracion = null;
public trabajo_auxiliar _trabajo_auxiliar = null;
public trabajo_cocina _trabajo_cocina = null;
public avisos _avisos = null;
public camara _camara = null;
public panel_numerico _panel_numerico = null;
public personalizar_trabajo _personalizar_trabajo = null;
public trabajo_cobro _trabajo_cobro = null;

public static String  _activity_create(boolean _firsttime) throws Exception{
// _globals only constructs these three wrappers and they are initialized here. The result is a
// full-screen gray cover with a centred blue message, shown while a server request runs.
mostCurrent._panel_envio.Initialize(mostCurrent.activityBA,"");
mostCurrent._label_envio.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView(mostCurrent._panel_envio.getObject(),0,0,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA));
mostCurrent._panel_envio.AddView(mostCurrent._label_envio.getObject(),0,0,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA));
mostCurrent._label_envio.setGravity(Gravity.CENTER);
mostCurrent._panel_envio.setColor(Colors.Gray);
mostCurrent._label_envio.setTextColor(Colors.Blue);
mostCurrent._label_envio.setTextSize(5f);
mostCurrent._button_menu_cancelar.Initialize(mostCurrent.activityBA,"Button_Menu_Cancelar");
// The cancel button sits inside the cover at 10%, 90% with size 20% by 5%.
// _button_menu_cancelar_click closes the shared request and opens Menu.
mostCurrent._panel_envio.AddView(mostCurrent._button_menu_cancelar.getObject(),Common.PerXToCurrent(10f,mostCurrent.activityBA),Common.PerYToCurrent(90f,mostCurrent.activityBA),Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(5f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_menu_cancelar,"Menu",2,Colors.Gray,Colors.LightGray);
// The tile scroll view and the web view take the same area, from 10% to 90% of the height.
// _ver_mesas makes only one of them visible.
mostCurrent._activity.AddView(mostCurrent._panel_mesas.getObject(),0,Common.PerYToCurrent(10f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(80f,mostCurrent.activityBA));
mostCurrent._activity.AddView(mostCurrent._panel_mesas_html.getObject(),0,Common.PerYToCurrent(10f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(80f,mostCurrent.activityBA));
// swipe on the department label switches department
Reflection _reflection = new Reflection();
_reflection.Target = mostCurrent._label_departamento.getObject();
_reflection.SetOnTouchListener(processBA,"Label_Departamento_Touch");
// Every creation starts at department 1.
module._departamento_numero_actual = 1;
// The separated-table view is placed above the rest and hidden until a separated reply arrives.
// The cover is brought to front last so it stays on top.
mostCurrent._scrollview_mesa_separada.BringToFront();
mostCurrent._scrollview_mesa_separada.setVisible(false);
mostCurrent._panel_envio.BringToFront();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back reloads the tables. Returning true keeps HandleKeyDelayed from finishing the activity.
if (_keycode==KeyCodes.KEYCODE_BACK) { 
_pedir_mesas();
return true;
 };
return false;
}
public static String  _activity_resume() throws Exception{
_applytextsizes();
// When alerts are pending, this screen finishes and opens Avisos instead of loading tables.
if (module._mostrar_avisos) { 
mostCurrent._activity.Finish();
Common.StartActivity(processBA,"Avisos");
return "";
 };
// Re-initialized on each resume with the EvenementPhone prefix. The battery handler stops
// listening after its first report, so the battery is drawn once per resume.
mostCurrent._phoneevents.Initialize(processBA,"EvenementPhone");
// One immediate tick shows the clock and wifi level without waiting 3 s for the timer.
_timer1_tick();
mostCurrent._button_camarero.setText(BA.ObjectToCharSequence(module._camarero_actual_nombre));
// Skips the reload when returning from the waiter number pad. _entrar_camarero_dni clears the
// flag.
if (!_pedir_camarero) { 
_pedir_mesas();
 };
// A table named by an alert is opened at once, and the name is cleared so the next resume does not
// open it again.
if (avisos._aviso_llama_mesa.equals("") == false) { 
module._mesa_seleccionada = avisos._aviso_llama_mesa;
avisos._aviso_llama_mesa = "";
_enviar_mesa();
 };
return "";
}
public static String  _button_camarero_click() throws Exception{
// panel_numerico is set up through static fields: the module to call back, the sub name that
// receives the entered text, the initial value "0" and the title.
panel_numerico._target_module = getObject();
panel_numerico._target_sub = "Entrar_Camarero_DNI";
panel_numerico._valor_inicial = BA.NumberToString(0);
panel_numerico._titulo = "Entrar Clave";
_pedir_camarero = true;
Common.StartActivity(processBA,"Panel_Numerico");
return "";
}
public static String  _button_menu_cancelar_click() throws Exception{
// Closes the shared enviar_server of the table-list request before going to Menu.
mostCurrent._enviarserver._close();
Common.StartActivity(processBA,menu.getObject());
return "";
}
public static String  _button_menu_click() throws Exception{
Common.StartActivity(processBA,"Menu");
return "";
}
public static String  _button_mesas_ver_click() throws Exception{
_ver_mesas_modo = Common.Not(_ver_mesas_modo);
_ver_mesas();
return "";
}
public static String  _cambio_departamento(int _tipo) throws Exception{
// Wraps around. With 3 departments, moving +1 from 3 gives 4, which becomes 1, and moving -1 from
// 1 gives 0, which becomes 3.
module._departamento_numero_actual = module._departamento_numero_actual+_tipo;
if (module._departamento_numero_actual==0) { 
module._departamento_numero_actual = module._departamentos_contador;};
if (module._departamento_numero_actual>module._departamentos_contador) { 
module._departamento_numero_actual = 1;};
// skip departments without tables
if (module._departamentos[module._departamento_numero_actual].Mesas_Contador==0) { 
// A department with no tables is skipped by stepping again in the same direction.
_cambio_departamento(_tipo);};
_ver_mesas();
return "";
}
public static String  _entrar_camarero_dni(String _dni) throws Exception{
// "-1" is the cancel value, and the current waiter stays unchanged.
if (_dni.equals("-1") == false) { 
int _encontrado = 0;
// Linear search over indices 1 to _camareros_contador. The last match wins, and 0 means none was
// found.
for (int _cx = 1; _cx <= module._camareros_contador; _cx++) {
if (module._camareros[_cx].DNI.equals(_dni)) { 
_encontrado = _cx;};
 }
if (_encontrado==0) { 
Common.Msgbox(BA.ObjectToCharSequence("Camarero NO Localizado"),BA.ObjectToCharSequence("AVISO"),mostCurrent.activityBA);
 }else {
module._camarero_actual_dni = module._camareros[_encontrado].DNI;
module._camarero_actual_nombre = module._camareros[_encontrado].Nombre;
 };
mostCurrent._button_camarero.setText(BA.ObjectToCharSequence(module._camarero_actual_nombre));
 };
// Cleared in every case, including cancel and not found, so the next resume loads tables again.
_pedir_camarero = false;
return "";
}
public static String  _entrar_numero(String _numero) throws Exception{
// Warns when a department that requires diners receives 0. The count is stored and Trabajo opens
// either way.
if (module._departamentos[module._departamento_actual].P_Comensales==1 && _numero.equals(BA.NumberToString(0))) { 
Common.Msgbox(BA.ObjectToCharSequence("Comensales 0"),BA.ObjectToCharSequence("AVISO"),mostCurrent.activityBA);
 };
// Parsed through double, so a value such as "2.0" becomes 2.
module._mesa_comensales = (int) (Double.parseDouble(_numero));
module._modo_trabajo = "Nuevo";
Common.StartActivity(processBA,"Trabajo");
return "";
}
public static String  _enviar_mesa() throws Exception{
String _situacion = "";
// The situation comes from the last table whose name matches. If none matches it stays "", which
// takes the ALTA_MESA branch.
for (int _cx = 1; _cx <= module._mesas_contador; _cx++) {
if (module._mesa_seleccionada.equals(module._mesas[_cx].Nombre)) { 
_situacion = module._mesas[_cx].Situacion;
 };
 }
// A SEPARAD table requests INFO_MESA_SEPARADA with callback Mesa_Recibido_SEP. Any other table
// requests ALTA_MESA with callback Mesa_Recibido, each through a new enviar_server.
if (_situacion.equals("SEPARAD")) { 
new enviar_server()._initialize(processBA,getObject(),"Mesa_Recibido_SEP","INFO_MESA_SEPARADA",module._mesa_seleccionada);
 }else {
new enviar_server()._initialize(processBA,getObject(),"Mesa_Recibido","ALTA_MESA",module._mesa_seleccionada);
 };
mostCurrent._panel_envio.setVisible(true);
mostCurrent._panel_envio.BringToFront();
mostCurrent._label_envio.setText(BA.ObjectToCharSequence("Abriendo Mesa: "+module._saltolinea+module._mesa_seleccionada));
return "";
}
public static String  _applytextsizes() throws Exception{
// Sizes are multiples of the shared letter size. For example, 4 gives 12 for the buttons, 16 for
// the move banner and 20 for the cover message.
mostCurrent._button_menu.setTextSize(module._tamaño_letra*3);
mostCurrent._label_panel_mover_mesas.setTextSize(module._tamaño_letra*4);
mostCurrent._label_envio.setTextSize(module._tamaño_letra*5);
mostCurrent._button_camarero.setTextSize(module._tamaño_letra*3);
return "";
}
public static String  _evenementphone_batterychanged(int _level,int _plugsource,boolean _charging,IntentWrapper _batteryintent) throws Exception{
int _color = 0;
// Listening stops after the first report, so the battery is drawn once per resume.
mostCurrent._phoneevents.StopListening();
_color = Colors.Transparent;
// Below 25 is red, 25 to 40 is yellow and above 40 is green.
if (_level<25) { 
_color = Colors.Red;};
if (_level>=25 && _level<=40) { 
_color = Colors.Yellow;};
if (_level>40) { 
_color = Colors.Green;};
// _i/100 is the charged width inside a 14% span. For example, with a 1000 px width and level 50,
// _i = 50*140 = 7000, giving 70 px. The gray line then runs from 25+70 = 95 px to 165 px and marks
// the 70 px already used.
double _i = _level*Common.PerXToCurrent(14f,mostCurrent.activityBA);
// battery body, terminal and the gray part for the used charge
mostCurrent._canvasbateria.DrawLine(Common.PerXToCurrent(2f,mostCurrent.activityBA),Common.PerYToCurrent(5f,mostCurrent.activityBA),Common.PerXToCurrent(17.5f,mostCurrent.activityBA),Common.PerYToCurrent(5f,mostCurrent.activityBA),_color,Common.PerYToCurrent(4f,mostCurrent.activityBA));
mostCurrent._canvasbateria.DrawLine(Common.PerXToCurrent(18.5f,mostCurrent.activityBA),Common.PerYToCurrent(4f,mostCurrent.activityBA),Common.PerXToCurrent(18.5f,mostCurrent.activityBA),Common.PerYToCurrent(6f,mostCurrent.activityBA),_color,Common.PerYToCurrent(0.5f,mostCurrent.activityBA));
mostCurrent._canvasbateria.DrawLine(Common.PerXToCurrent(2.5f,mostCurrent.activityBA)+(int) (_i/100.0),Common.PerYToCurrent(5f,mostCurrent.activityBA),Common.PerXToCurrent(16.5f,mostCurrent.activityBA),Common.PerYToCurrent(5f,mostCurrent.activityBA),Colors.Gray,Common.PerYToCurrent(3f,mostCurrent.activityBA));
return "";
}
/**
 * Builds every view and resets the per-screen state. It runs from afterFirstLayout before
 * activity_create.
 */
public static String  _globals() throws Exception{
_alto_ficha = 75;
mostCurrent._label_departamento = new LabelWrapper();
mostCurrent._label_departamento.Initialize(mostCurrent.activityBA,"");
mostCurrent._label_departamento.setGravity(Gravity.CENTER);
// The department label spans the left 80% of the top 9%, and the Modo button takes the remaining
// 20%.
mostCurrent._activity.AddView(mostCurrent._label_departamento.getObject(),0,0,Common.PerXToCurrent(80f,mostCurrent.activityBA),Common.PerYToCurrent(9f,mostCurrent.activityBA));
mostCurrent._label_departamento.setTextSize(module._tamaño_letra*3);
mostCurrent._label_departamento.setBackground(module._color_background(mostCurrent.activityBA,Colors.ARGB(255,100,100,255)).getObject());
mostCurrent._label_departamento.setTextColor(Colors.White);
mostCurrent._button_mesas_ver = new ButtonWrapper();
mostCurrent._button_mesas_ver.Initialize(mostCurrent.activityBA,"Button_Mesas_VER");
mostCurrent._activity.AddView(mostCurrent._button_mesas_ver.getObject(),Common.PerXToCurrent(80f,mostCurrent.activityBA),Common.PerYToCurrent(0f,mostCurrent.activityBA),Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(9f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_mesas_ver,"Modo",3,Colors.White,Colors.Gray);
_ver_mesas_modo = false;
mostCurrent._panel_mesas_html = new WebViewWrapper();
mostCurrent._panel_mesas_html.Initialize(mostCurrent.activityBA,"Panel_Mesas_HTML");
mostCurrent._webviewsettings = new WebViewSettings();
WebViewSettings.setDisplayZoomControls(mostCurrent._panel_mesas_html.getObject(),true);
mostCurrent._panel_mesas = new ScrollViewWrapper();
mostCurrent._panel_mesas.Initialize(mostCurrent.activityBA,0);
mostCurrent._panelmesascontent = new PanelWrapper();
mostCurrent._panelmesascontent.Initialize(mostCurrent.activityBA,"");
// The fresh panel is replaced by the scroll view's inner panel, so tiles added to
// _panelmesascontent scroll.
mostCurrent._panelmesascontent = mostCurrent._panel_mesas.getPanel();
_touchstartx = 0f;
_touchstarty = 0f;
mostCurrent._button_menu = new ButtonWrapper();
mostCurrent._button_menu.Initialize(mostCurrent.activityBA,"Button_Menu");
// The bottom 10% row holds Menu at 0–20%, the waiter button at 20–60%, the battery at 60–80% and
// wifi at 80–100%.
mostCurrent._activity.AddView(mostCurrent._button_menu.getObject(),0,Common.PerYToCurrent(90f,mostCurrent.activityBA),Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_menu,"Menu",2,Colors.Blue,Colors.Gray);
mostCurrent._button_camarero = new ButtonWrapper();
mostCurrent._button_camarero.Initialize(mostCurrent.activityBA,"Button_Camarero");
mostCurrent._activity.AddView(mostCurrent._button_camarero.getObject(),Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(90f,mostCurrent.activityBA),Common.PerXToCurrent(40f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_camarero,"",2,Colors.White,Colors.Gray);
mostCurrent._phoneevents = new PhoneEvents();
mostCurrent._panel_bateria = new PanelWrapper();
// The event name routes a click on the battery panel to _refrescar_mesas_click.
mostCurrent._panel_bateria.Initialize(mostCurrent.activityBA,"Refrescar_Mesas");
mostCurrent._activity.AddView(mostCurrent._panel_bateria.getObject(),Common.PerXToCurrent(60f,mostCurrent.activityBA),Common.PerYToCurrent(90f,mostCurrent.activityBA),Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
mostCurrent._panel_bateria.setBackground(module._color_background(mostCurrent.activityBA,Colors.Gray).getObject());
mostCurrent._canvasbateria = new CanvasWrapper();
mostCurrent._canvasbateria.Initialize(mostCurrent._panel_bateria.getObject());
mostCurrent._label_wifi = new LabelWrapper();
// The event name routes a long click on the wifi label to _refrescar_wifi_longclick.
mostCurrent._label_wifi.Initialize(mostCurrent.activityBA,"Refrescar_WIFI");
mostCurrent._activity.AddView(mostCurrent._label_wifi.getObject(),Common.PerXToCurrent(80f,mostCurrent.activityBA),Common.PerYToCurrent(90f,mostCurrent.activityBA),Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_wifi,"",3,Colors.White,Colors.Gray);
mostCurrent._panel_mover_mesas = new PanelWrapper();
mostCurrent._panel_mover_mesas.Initialize(mostCurrent.activityBA,"Panel_Mover_Mesas");
// The move banner covers the whole bottom row while visible, and _pedir_mesas shows it only in
// move mode.
mostCurrent._activity.AddView(mostCurrent._panel_mover_mesas.getObject(),Common.PerXToCurrent(0f,mostCurrent.activityBA),Common.PerYToCurrent(90f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
mostCurrent._panel_mover_mesas.setColor(Colors.Red);
mostCurrent._label_panel_mover_mesas = new LabelWrapper();
mostCurrent._label_panel_mover_mesas.Initialize(mostCurrent.activityBA,"");
mostCurrent._panel_mover_mesas.AddView(mostCurrent._label_panel_mover_mesas.getObject(),Common.PerXToCurrent(0f,mostCurrent.activityBA),Common.PerYToCurrent(0f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_panel_mover_mesas,"Cancelar Mover MESA",5,Colors.White,Colors.Red);
mostCurrent._timer = new Timer();
// Raises Timer1 every 3000 ms, which reaches _timer1_tick.
mostCurrent._timer.Initialize(processBA,"Timer1",3000L);
mostCurrent._timer.setEnabled(true);
mostCurrent._panel_envio = new PanelWrapper();
mostCurrent._label_envio = new LabelWrapper();
mostCurrent._button_menu_cancelar = new ButtonWrapper();
_pendingflag = false;
// The one shared request object, used by _pedir_mesas and closed by the cancel button. Opening and
// moving a table use new instances instead.
mostCurrent._enviarserver = new enviar_server();
_mover_mesa_activado = false;
_mover_mesa_ini = "";
_mover_mesa_des = "";
_pedir_camarero = false;
mostCurrent._scrollview_mesa_separada = new ScrollViewWrapper();
// Covers the top 90% with a rounded dark gray background. It holds the sub-tables of a separated
// table.
mostCurrent._scrollview_mesa_separada.Initialize2(mostCurrent.activityBA,0,"ScrollView_Comanda_Anterior");
mostCurrent._activity.AddView(mostCurrent._scrollview_mesa_separada.getObject(),0,0,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(90f,mostCurrent.activityBA));
mostCurrent._cd = new ColorDrawable();
mostCurrent._cd.Initialize(Colors.ARGB(255,100,100,100),Common.DipToCurrent(10));
mostCurrent._scrollview_mesa_separada.setBackground(mostCurrent._cd.getObject());
mostCurrent._pn_sep = new PanelWrapper();
mostCurrent._pn_sep.Initialize(mostCurrent.activityBA,"");
// As with the tile panel, the inner panel of the scroll view becomes the container.
mostCurrent._pn_sep = mostCurrent._scrollview_mesa_separada.getPanel();
return "";
}
public static boolean  _label_departamento_touch(Object _sender,int _action,float _x,float _y,Object _motionevent) throws Exception{
// ACTION_DOWN maps to case 0 and ACTION_UP to case 1, and other actions do nothing. Returning true
// keeps the gesture coming to the label.
switch (BA.switchObjectToInt(_action,ActivityWrapper.ACTION_DOWN,ActivityWrapper.ACTION_UP)) {
case 0: {
_touchstartx = _x;
_touchstarty = _y;
 break; }
case 1: {
// swipe left goes to the next department, swipe right to the previous one
if (_touchstartx>_x) { 
_cambio_departamento(1);
 }else {
_cambio_departamento(-1);
 };
 break; }
}
return true;
}
/**
 * The reply holds "~"-separated fields: four numeric flags, then the mode, then at index 5 the
 * table list split by module._saltolinea. Each table is name,department,situation with an optional
 * waiter. Tables fill module._mesas from index 1.
 */
public static String  _leer_mesas(String _recibido) throws Exception{
String[] _parametros = null;
String[] _mesas = null;
String[] _datos = null;
Common.LogImpl("03145729","Terminar Leer mesas",0);
// "ERROR" is only logged. Parsing still runs, and the resulting exception is shown by the catch
// below.
if (_recibido.equals("ERROR")) { 
Common.LogImpl("03145730",_recibido,0);};
try {
_parametros = Regex.Split("~",_recibido);
module._c_facturar = (int) (Double.parseDouble(_parametros[0]));
module._c_cobrar = (int) (Double.parseDouble(_parametros[1]));
module._c_modificar_ant = (int) (Double.parseDouble(_parametros[2]));
module._c_precios = (int) (Double.parseDouble(_parametros[3]));
module._modo_actual = _parametros[4];
_mesas = Regex.Split(module._saltolinea,_parametros[5]);
// The count restarts at zero. Older entries above the new count stay in the array but are no
// longer read.
module._mesas_contador = 0;
for (int _i = 0; _i <= _mesas.length-1; _i++) {
_datos = Regex.Split(",",_mesas[_i]);
// Names containing "-" are skipped and not counted.
if (_datos[0].toUpperCase().contains("-")==false) { 
module._mesas_contador = module._mesas_contador+1;
module._mesas[module._mesas_contador].Nombre = _datos[0];
module._mesas[module._mesas_contador].Departamento = _datos[1];
module._mesas[module._mesas_contador].Situacion = _datos[2];
// A table without a fourth field throws on the index. The catch records that and sets an empty
// waiter.
try {
module._mesas[module._mesas_contador].Camarero = _datos[3];
 } 
       catch (Exception e54) {
			processBA.setLastException(e54);
module._mesas[module._mesas_contador].Camarero = "";
Common.LogImpl("03145754",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
 };
 }
 } 
       catch (Exception e57) {
			// Any other parse failure shows the message. Tables read before the failure stay
			// counted, and the list is still drawn below.
			processBA.setLastException(e57);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
mostCurrent._panel_envio.setVisible(false);
_ver_mesas();
return "";
}
public static String  _mesa_recibido(String _recibido) throws Exception{
String[] _parametros = null;
String[] _datos = null;
int _mesa_tpv = 0;
_parametros = new String[0];
Arrays.fill(_parametros,"");
_datos = new String[0];
Arrays.fill(_datos,"");
try {
// The first line is the header: situation, department index, terminal, order number, diners,
// discount %, department name, tax increment %, and at index 8 "~"-separated article states
// "code;state;count". Every further line is one line of the previous order.
_parametros = Regex.Split(module._saltolinea,_recibido);
_datos = Regex.Split(",",_parametros[0]);
module._mesa_situacion = _datos[0];
module._departamento_actual = (int) (Double.parseDouble(_datos[1]));
_mesa_tpv = (int) (Double.parseDouble(_datos[2]));
module._comanda_actual = (int) (Double.parseDouble(_datos[3]));
module._mesa_comensales = (int) (Double.parseDouble(_datos[4]));
module._mesa_descuento_pc = (int) (Double.parseDouble(_datos[5]));
module._mesa_departamento = _datos[6];
module._mesa_iva_incremento_pc = (int) (Double.parseDouble(_datos[7]));
try {
// reset and then mark the state of each article of the table
for (int _i = 1; _i <= module._articulos_tpv_contador; _i++) {
module._articulos_tpv[_i].Situacion = 0;
 }
String[] _situaciones = Regex.Split("~",_datos[8]);
for (int _j = 0; _j <= _situaciones.length-1; _j++) {
String[] _detalle = Regex.Split(";",_situaciones[_j]);
for (int _k = 1; _k <= module._articulos_tpv_contador; _k++) {
if (module._articulos_tpv[_k].codigo_sir.equals(_detalle[0])) { 
module._articulos_tpv[_k].Situacion = (int) (Double.parseDouble(_detalle[1]));
module._articulos_tpv[_k].Situacion_Contador = (int) (Double.parseDouble(_detalle[2]));
 };
 }
 }
 } 
       catch (Exception e30) {
			processBA.setLastException(e30);
 };
 } 
       catch (Exception e17) {
			// A header failure shows the error, hides the cover and ends without opening the
			// table.
			processBA.setLastException(e17);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Fallo en la Apertura de la Mesa"),mostCurrent.activityBA);
mostCurrent._panel_envio.setVisible(false);
return "";
 };
mostCurrent._label_envio.setText(BA.ObjectToCharSequence("Abriendo Mesa: "+module._saltolinea+module._mesa_seleccionada+module._saltolinea+module._saltolinea+"Leyendo Datos"));
module._pedido_anterior_contador = 0;
// Each line is "code;order;kitchen order;units;kitchen codes;unit price;extras;discount;total"
// with an optional free text. Comma decimals become dots, so "2,5" parses as 2.5. Each Anterior
// and Actual pair starts equal.
for (int _i = 1; _i <= _parametros.length-1; _i++) {
try {
// The count goes up before parsing, so a line that fails keeps its slot with whatever fields were
// filled.
module._pedido_anterior_contador = module._pedido_anterior_contador+1;
String[] _linea = Regex.Split(";",_parametros[_i]);
String _codigo = _linea[0];
module._pedido_anterior[module._pedido_anterior_contador].codigo_sir = _codigo;
module._pedido_anterior[module._pedido_anterior_contador].Orden_Codigo = (int) (Double.parseDouble(_linea[1]));
module._pedido_anterior[module._pedido_anterior_contador].Orden_Cocina_Anterior = (int) (Double.parseDouble(_linea[2]));
module._pedido_anterior[module._pedido_anterior_contador].Orden_Cocina_Actual = (int) (Double.parseDouble(_linea[2]));
module._pedido_anterior[module._pedido_anterior_contador].Unidades_Anterior = Double.parseDouble(_linea[3].replace(",","."));
module._pedido_anterior[module._pedido_anterior_contador].Unidades_Actual = Double.parseDouble(_linea[3].replace(",","."));
// The kitchen codes are stored with a leading "0".
module._pedido_anterior[module._pedido_anterior_contador].Cocina_Codigos_Anterior = "0"+_linea[4];
module._pedido_anterior[module._pedido_anterior_contador].Cocina_Codigos_Actual = "0"+_linea[4];
module._pedido_anterior[module._pedido_anterior_contador].Precio_Ud_anterior = Double.parseDouble(_linea[5].replace(",","."));
module._pedido_anterior[module._pedido_anterior_contador].Precio_Ud_Actual = Double.parseDouble(_linea[5].replace(",","."));
module._pedido_anterior[module._pedido_anterior_contador].Precio_Extras = Double.parseDouble(_linea[6].replace(",","."));
module._pedido_anterior[module._pedido_anterior_contador].Descuento_Porcentaje_Anterior = (int) (Double.parseDouble(_linea[7].replace(",",".")));
module._pedido_anterior[module._pedido_anterior_contador].Descuento_Porcentaje_Actual = (int) (Double.parseDouble(_linea[7].replace(",",".")));
module._pedido_anterior[module._pedido_anterior_contador].Precio_Total = Double.parseDouble(_linea[8].replace(",","."));
// the free text is optional
try {
// Cleared first, so a line without free text holds "" instead of a value left from an earlier
// reply.
module._pedido_anterior[module._pedido_anterior_contador].Texto_Libre_Anterior = "";
module._pedido_anterior[module._pedido_anterior_contador].Texto_Libre_Actual = "";
module._pedido_anterior[module._pedido_anterior_contador].Texto_Libre_Anterior = _linea[9];
module._pedido_anterior[module._pedido_anterior_contador].Texto_Libre_Actual = _linea[9];
 } 
       catch (Exception e73) {
			processBA.setLastException(e73);
 };
// The name and kitchen settings come from the article catalogue by code, through its family,
// indexed by the current department.
for (int _k = 1; _k <= module._articulos_tpv_contador; _k++) {
if (module._articulos_tpv[_k].codigo_sir.equals(_codigo)) { 
module._pedido_anterior[module._pedido_anterior_contador].Nombre = module._articulos_tpv[_k].Nombre;
module._pedido_anterior[module._pedido_anterior_contador].Cocina_Activacion = module._familias_tpv[module._articulos_tpv[_k].Familia].Cocina_Activacion[module._departamento_actual];
module._pedido_anterior[module._pedido_anterior_contador].Cocina_Pantalla = module._familias_tpv[module._articulos_tpv[_k].Familia].Cocina_Pantalla_Numero[module._departamento_actual];
 };
 }
 } 
       catch (Exception e88) {
			processBA.setLastException(e88);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
 }
// NO_EXISTE and BLOQUEADA show a message and stop. LIBRE asks for diners when the department
// requires them. Every other case, including LIBRE without that requirement and OCUPADA, falls
// through to _entrar_numero with the received diners.
switch (BA.switchObjectToInt(module._mesa_situacion.toUpperCase(),"NO_EXISTE","LIBRE","BLOQUEADA","OCUPADA","P.REEMI","P.COBRO")) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("Mesa:"+module._mesa_seleccionada),BA.ObjectToCharSequence("NO existe"),mostCurrent.activityBA);
mostCurrent._panel_envio.setVisible(false);
return "";
 }
case 1: {
if (module._departamentos[module._departamento_actual].P_Comensales==1) { 
// The number pad calls Entrar_Numero back with the count, which then opens Trabajo.
panel_numerico._target_module = getObject();
panel_numerico._target_sub = "Entrar_Numero";
panel_numerico._valor_inicial = BA.NumberToString(0);
panel_numerico._titulo = "Entrar Comensales";
Common.StartActivity(processBA,"Panel_Numerico");
return "";
 };
 break; }
case 2: {
Common.Msgbox(BA.ObjectToCharSequence("Mesa:"+module._mesa_seleccionada),BA.ObjectToCharSequence("Bloqueada por Terminal"+BA.NumberToString(_mesa_tpv)),mostCurrent.activityBA);
mostCurrent._panel_envio.setVisible(false);
return "";
 }
}
;
_entrar_numero(BA.NumberToString(module._mesa_comensales));
return "";
}
public static String  _mesa_recibido_sep(String _recibido) throws Exception{
int _separacion = 0;
String[] _lineamesa = null;
String[] _lineadia = null;
PanelWrapper[] _panel1 = null;
int[] _yy = null;
// Each row is one twentieth of the separated view's height. For example, 1200 px gives 60.
_separacion = (int) (mostCurrent._scrollview_mesa_separada.getHeight()/20.0);
_lineamesa = new String[0];
Arrays.fill(_lineamesa,"");
_lineadia = new String[0];
Arrays.fill(_lineadia,"");
// _p is incremented before use, so index 0 stays unused and indices 1 to 4 hold sub-tables.
_panel1 = new PanelWrapper[5];
{
int d0 = _panel1.length;
for (int i0 = 0;i0 < d0;i0++) {
_panel1[i0] = new PanelWrapper();
}
}
_yy = new int[5];
// Clears the sub-tables of a previous reply.
mostCurrent._pn_sep.RemoveAllViews();
try {
_lineamesa = Regex.Split(module._saltolinea,_recibido);
// A reply without line breaks counts as a failure and returns to the table list.
if (_lineamesa.length==1) { 
Common.Msgbox(BA.ObjectToCharSequence(""),BA.ObjectToCharSequence("Fallo en la Apertura de la Mesa"),mostCurrent.activityBA);
mostCurrent._panel_envio.setVisible(false);
_pedir_mesas();
return "";
 };
// p counts the sub-tables; each "M" line opens a new panel
int _p = 0;
for (int _co = 0; _co <= _lineamesa.length-1; _co++) {
_lineadia = Regex.Split(";",_lineamesa[_co]);
// An "M;name;state" line opens a sub-table. Every other line is an item "x;code;units;amount"
// added to the current sub-table.
if (_lineadia[0].equals("M")) { 
Common.LogImpl("03473431","MESA",0);
Common.LogImpl("03473432",_lineadia[1],0);
Common.LogImpl("03473433",_lineadia[2],0);
_p = _p+1;
_panel1[_p].Initialize(mostCurrent.activityBA,"Panel_Mesa_Separada");
// The tag holds the sub-table name, which _panel_mesa_separada_click sends as the selected table.
_panel1[_p].setTag(_lineadia[1]);
ColorDrawable _cd = new ColorDrawable();
switch (BA.switchObjectToInt(_lineadia[2],"LIBRE","OCUPADA","P.COBRO","P.REEMI")) {
case 0: {
_cd.Initialize(Colors.ARGB(255,100,200,100),Common.DipToCurrent(10));
 break; }
case 1: {
_cd.Initialize(Colors.ARGB(255,100,100,200),Common.DipToCurrent(10));
 break; }
case 2: 
case 3: {
_cd.Initialize(Colors.ARGB(255,200,200,200),Common.DipToCurrent(10));
 break; }
}
;
_panel1[_p].setBackground(_cd.getObject());
LabelWrapper _titulo = new LabelWrapper();
_titulo.Initialize(mostCurrent.activityBA,"");
_titulo.setGravity(Gravity.CENTER);
_titulo.setTextColor(Colors.White);
_titulo.setTextSize(module._tamaño_letra*4);
_titulo.setText(BA.ObjectToCharSequence(" "+_lineadia[1]+" - "+_lineadia[2]));
// The title is 1.5 rows high, for example 90 px for 60 px rows, and the items start below it.
_panel1[_p].AddView(_titulo.getObject(),0,5,Common.PerXToCurrent(100f,mostCurrent.activityBA),(int) (_separacion*1.5));
_yy[_p] = (int) (_separacion*1.5);
 }else {
Common.LogImpl("03473459","LINEA",0);
Common.LogImpl("03473460",_lineadia[1],0);
Common.LogImpl("03473461",_lineadia[2],0);
Common.LogImpl("03473462",_lineadia[3],0);
PanelWrapper _panel = new PanelWrapper();
_panel.Initialize(mostCurrent.activityBA,"");
_panel.setTag(_p);
LabelWrapper _lb1 = new LabelWrapper();
_lb1.Initialize(mostCurrent.activityBA,"");
_lb1.setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
_lb1.setTextSize(module._tamaño_letra*4);
_lb1.setTextColor(Colors.Black);
// A quantity of 1 is left blank, and any other quantity shows as "2x" and so on.
if (_lineadia[2].equals(BA.NumberToString(1))) { 
_lb1.setText(BA.ObjectToCharSequence(""));
 }else {
_lb1.setText(BA.ObjectToCharSequence(_lineadia[2]+"x"));
 };
_panel.AddView(_lb1.getObject(),Common.PerXToCurrent(5f,mostCurrent.activityBA),0,Common.PerXToCurrent(10f,mostCurrent.activityBA),_separacion);
LabelWrapper _lb2 = new LabelWrapper();
_lb2.Initialize(mostCurrent.activityBA,"");
_lb2.setGravity(Gravity.CENTER_VERTICAL);
_lb2.setTextSize(module._tamaño_letra*4);
String _nombre = "";
// The name comes from the last catalogue article with this code, or "" if there is none.
for (int _i = 1; _i <= module._articulos_tpv_contador; _i++) {
if (module._articulos_tpv[_i].codigo_sir.equals(_lineadia[1])) { 
_nombre = module._articulos_tpv[_i].Nombre;
 };
 }
_lb2.setText(BA.ObjectToCharSequence(_nombre));
_lb2.setTextColor(Colors.Black);
_panel.AddView(_lb2.getObject(),Common.PerXToCurrent(15f,mostCurrent.activityBA),0,Common.PerXToCurrent(65f,mostCurrent.activityBA),_separacion);
LabelWrapper _lb3 = new LabelWrapper();
_lb3.Initialize(mostCurrent.activityBA,"");
_lb3.setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
_lb3.setTextSize(module._tamaño_letra*4);
_lb3.setText(BA.ObjectToCharSequence(_lineadia[3]));
_lb3.setTextColor(Colors.Black);
_panel.AddView(_lb3.getObject(),Common.PerXToCurrent(75f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),_separacion);
_panel1[_p].AddView(_panel.getObject(),0,_yy[_p],Common.PerXToCurrent(100f,mostCurrent.activityBA),_separacion);
_yy[_p] = _yy[_p]+_separacion;
 };
 }
// Stacks the sub-tables. Each is _yy plus 0.2 row high, and the next starts _yy plus 0.5 row
// lower. With 60 px rows and two items, _yy = 90+120 = 210, the height is 222 and the next starts
// at 240.
int _q = 0;
for (int _i = 1; _i <= _p; _i++) {
mostCurrent._pn_sep.AddView(_panel1[_i].getObject(),0,_q,Common.PerXToCurrent(100f,mostCurrent.activityBA),(int) (_yy[_i]+0.2*_separacion));
_q = (int) (_q+_yy[_i]+_separacion*0.5);
 }
mostCurrent._panel_envio.setVisible(false);
mostCurrent._scrollview_mesa_separada.setVisible(true);
// The Modo button is hidden while the separated view shows, and _ver_mesas shows it again.
mostCurrent._button_mesas_ver.setVisible(false);
// The inner panel takes the stacked total so the scroll view can reach all the panels.
mostCurrent._pn_sep.setHeight(_q);
return "";
} 
       catch (Exception e102) {
			// Any failure shows the error, hides the cover and reloads the table list.
			processBA.setLastException(e102);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Fallo en la Apertura de la Mesa"),mostCurrent.activityBA);
mostCurrent._panel_envio.setVisible(false);
_pedir_mesas();
return "";
 }
}
public static String  _mover_mesa() throws Exception{
// Both move fields hold tile tags, which are indices into module._mesas. Only a table whose
// situation is "libre", in any case, can be a destination. Otherwise move mode ends and the list
// reloads.
if (module._mesas[(int) (Double.parseDouble(_mover_mesa_des))].Situacion.toLowerCase().equals("libre")==false) { 
Common.Msgbox(BA.ObjectToCharSequence("Solo se puede mover a mesas Libres"),BA.ObjectToCharSequence("AVISO"),mostCurrent.activityBA);
_mover_mesa_activado = false;
_pedir_mesas();
return "";
 };
// Sends "origin,destination" table names with callback Mover_Mesa_Recibido.
new enviar_server()._initialize(processBA,getObject(),"Mover_Mesa_Recibido","MOVER_MESA",module._mesas[(int) (Double.parseDouble(_mover_mesa_ini))].Nombre+","+module._mesas[(int) (Double.parseDouble(_mover_mesa_des))].Nombre);
mostCurrent._panel_envio.setVisible(true);
mostCurrent._panel_envio.BringToFront();
mostCurrent._label_envio.setText(BA.ObjectToCharSequence("Mover Mesa: "+module._mesas[(int) (Double.parseDouble(_mover_mesa_ini))].Nombre));
return "";
}
public static String  _mover_mesa_recibido(String _recibido) throws Exception{
// Only "OK" counts as success. Move mode ends and the list reloads either way.
if (_recibido.equals("OK")==false) { 
Common.Msgbox(BA.ObjectToCharSequence("NO se ha podido mover"),BA.ObjectToCharSequence("AVISO"),mostCurrent.activityBA);
 };
_mover_mesa_activado = false;
_pedir_mesas();
return "";
}
public static String  _panel_ficha_click() throws Exception{
PanelWrapper _p = null;
_p = new PanelWrapper();
// The sender is the tile panel, whose tag is the table index set by _ver_mesas_lineal.
_p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) Common.Sender(mostCurrent.activityBA));
// The selected name is set even in move mode, before the branch.
module._mesa_seleccionada = module._mesas[(int) (BA.ObjectToNumber(_p.getTag()))].Nombre;
if (_mover_mesa_activado) { 
_mover_mesa_des = BA.ObjectToString(_p.getTag());
_mover_mesa();
 }else {
_enviar_mesa();
 };
return "";
}
public static String  _panel_ficha_longclick() throws Exception{
PanelWrapper _p = null;
_p = new PanelWrapper();
_p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) Common.Sender(mostCurrent.activityBA));
// Remembers the source tile index.
_mover_mesa_ini = BA.ObjectToString(_p.getTag());
// only occupied tables can be moved
if (module._mesas[(int) (Double.parseDouble(_mover_mesa_ini))].Situacion.toLowerCase().equals("libre")==false) { 
_mover_mesa_activado = true;
_pedir_mesas();
 };
return "";
}
public static String  _panel_mesa_separada_click() throws Exception{
PanelWrapper _p = null;
_p = new PanelWrapper();
_p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) Common.Sender(mostCurrent.activityBA));
// The tag here is the sub-table name set by _mesa_recibido_sep.
module._mesa_seleccionada = BA.ObjectToString(_p.getTag());
_enviar_mesa();
return "";
}
public static boolean  _panel_mesas_html_overrideurl(String _url) throws Exception{
Common.LogImpl("04390913","url "+_url.replace("file:///MesID_",""),0);
module._mesa_seleccionada = _url.replace("file:///MesID_","");
_enviar_mesa();
return true;
}
public static String  _panel_mover_mesas_click() throws Exception{
_mover_mesa_activado = false;
_pedir_mesas();
return "";
}
public static String  _pedir_mesas() throws Exception{
// The move banner is shown only in move mode.
if (_mover_mesa_activado) { 
mostCurrent._panel_mover_mesas.setVisible(true);
mostCurrent._panel_mover_mesas.BringToFront();
 }else {
mostCurrent._panel_mover_mesas.setVisible(false);
 };
mostCurrent._panel_envio.setVisible(true);
mostCurrent._panel_envio.BringToFront();
mostCurrent._label_envio.setText(BA.ObjectToCharSequence("Datos Mesas"));
// Requests the table list PLANO_MESAS through the shared object, with the reply going to
// leer_mesas.
mostCurrent._enviarserver._initialize(processBA,getObject(),"leer_mesas","PLANO_MESAS","");
return "";
}
public static String  _refrescar_mesas_click() throws Exception{
_pedir_mesas();
return "";
}
public static String  _refrescar_wifi_longclick() throws Exception{
// Turns wifi off, shows a message and turns it back on.
module._wifi.EnableWifi(false);
Common.Msgbox(BA.ObjectToCharSequence(""),BA.ObjectToCharSequence("Reiniciando WIFI"),mostCurrent.activityBA);
module._wifi.EnableWifi(true);
return "";
}
public static String  _timer1_tick() throws Exception{
int _nivel = 0;
// Shows "Menu" with the time, minutes padded to two digits, for example 9:05.
mostCurrent._button_menu.setText(BA.ObjectToCharSequence("Menu\n"+BA.NumberToString(DateTime.GetHour(DateTime.getNow()))+":"+Common.NumberFormat(DateTime.GetMinute(DateTime.getNow()),2,0)));
_nivel = module._wifi.WifiStrength();
// A strength below 41 shows in red and anything higher in green.
if (_nivel<41) { 
mostCurrent._label_wifi.setTextColor(Colors.Red);
 }else {
mostCurrent._label_wifi.setTextColor(Colors.Green);
 };
mostCurrent._label_wifi.setText(BA.ObjectToCharSequence("wifi\n"+BA.NumberToString(_nivel)));
// While alert data remains, every tick opens Avisos.
if (avisos._aviso_data.getSize()>0) { 
Common.StartActivity(processBA,"Avisos");};
return "";
}
public static String  _ver_mesas() throws Exception{
// The arrows around the name hint at swiping the label.
mostCurrent._label_departamento.setText(BA.ObjectToCharSequence("< "+module._departamentos[module._departamento_numero_actual].Nombre+" >"));
mostCurrent._label_departamento.setTextSize(module._tamaño_letra*5);
// Any redraw closes the separated-table view and brings the Modo button back.
mostCurrent._scrollview_mesa_separada.setVisible(false);
mostCurrent._button_mesas_ver.setVisible(true);
if (_ver_mesas_modo==false) { 
_ver_mesas_lineal();
 }else {
_ver_mesas_html();
 };
return "";
}
public static String  _ver_mesas_html() throws Exception{
StringBuilderWrapper _html = null;
double _fx = 0;
double _fy = 0;
StringBuilderWrapper _hm = null;
mostCurrent._panel_mesas.setVisible(false);
mostCurrent._panel_mesas_html.setVisible(true);
_html = new StringBuilderWrapper();
_html.Initialize();
_html.Append("<!DOCTYPE html>");
_html.Append("<html>");
_html.Append("<head>");
_html.Append("<title></title>");
_html.Append("<meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-Type\">");
_html.Append("<meta name=\"viewport\" content=\"user-scalable=no\">");
_html.Append("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=10\">");
_html.Append("<style>");
_html.Append("@keyframes ani_1 {from {background:rgb(50,50,100);} to {background:rgb(100,100,250);}}");
_html.Append("@keyframes ani_2 {from {background:rgb(200,200,200);} to {background:rgb(255,255,255);}}");
_html.Append("@keyframes ani_3 {from {background:rgb(50,150,50);} to {background:rgb(100,250,100);}}");
_html.Append("</style>");
_html.Append("</head>");
_html.Append("<body style='background-color: rgb(200,200,200)'>");
_html.Append(BA.ObjectToString(Common.Chr(10)));
// scale factors from plan coordinates to pixels
_fx = (mostCurrent._panel_mesas_html.getWidth()/(double)mostCurrent._scrollview_mesa_separada.getHeight())*2.0;
// For example, with a 1000×800 web view and a 1000×900 separated view, _fx = 1000/900*2 ≈ 2.22 and
// _fy = 800/1000 = 0.8.
_fy = mostCurrent._panel_mesas_html.getHeight()/(double)mostCurrent._scrollview_mesa_separada.getWidth();
try {
Common.LogImpl("03342376",module._departamentos[module._departamento_numero_actual].Nombre,0);
// plan lines (walls) of the current department
for (int _i = 1; _i <= module._lineas_plano_contador; _i++) {
if (module._lineas_plano[_i].Departamento.equals(module._departamentos[module._departamento_numero_actual].Nombre)) { 
try {
_hm = new StringBuilderWrapper();
_hm.Initialize();
_hm.Append("<div style=\"text-decoration:none;");
_hm.Append("background-color:"+module._lineas_plano[_i].color+";");
int _x1 = 0;
int _x2 = 0;
int _y1 = 0;
int _y2 = 0;
if (module._lineas_plano[_i].pos_x_fin>module._lineas_plano[_i].pos_x_ini) { 
_x1 = (int) (module._lineas_plano[_i].pos_x_ini*_fx);
_x2 = (int) (module._lineas_plano[_i].pos_x_fin*_fx);
 }else {
_x1 = (int) (module._lineas_plano[_i].pos_x_fin*_fx);
_x2 = (int) (module._lineas_plano[_i].pos_x_ini*_fx);
 };
if (module._lineas_plano[_i].pos_y_fin>module._lineas_plano[_i].pos_y_ini) { 
_y1 = (int) (module._lineas_plano[_i].pos_y_ini*_fy);
_y2 = (int) (module._lineas_plano[_i].pos_y_fin*_fy);
 }else {
_y1 = (int) (module._lineas_plano[_i].pos_y_fin*_fy);
_y2 = (int) (module._lineas_plano[_i].pos_y_ini*_fy);
 };
_hm.Append("left:"+BA.NumberToString(_x1)+"px;");
_hm.Append("top:"+BA.NumberToString(_y1)+"px;");
_hm.Append("width:"+BA.NumberToString(_x2-_x1+2)+"px;");
_hm.Append("height:"+BA.NumberToString(_y2-_y1+2)+"px;");
_hm.Append("position: absolute;");
_hm.Append("\">");
_hm.Append("</div>");
_html.Append(_hm.ToString());
 } 
       catch (Exception e90) {
			processBA.setLastException(e90);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Plano Mesas"),mostCurrent.activityBA);
 };
 };
 }
// A fixed 1 px gray div at 710,610 is always appended after the walls.
_html.Append("<div style=\"text-decoration:none;");
_html.Append("background-color:Gray;");
_html.Append("left:710px;");
_html.Append("top:610px;");
_html.Append("width:1px;");
_html.Append("height:1px;");
_html.Append("position: absolute;");
_html.Append("\">");
_html.Append("</div>");
// colours of the previous table, reused for an unknown state
String _fondo_anterior = "";
String _texto_anterior = "";
String _color_borde = "";
for (int _i = 1; _i <= module._mesas_contador; _i++) {
if (module._mesas[_i].Departamento.equals(module._departamentos[module._departamento_numero_actual].Nombre)==false) { 
continue;};
// Names starting with "P." are skipped, and names containing "-" are skipped after logging.
if (module._mesas[_i].Nombre.startsWith("P.")) { 
continue;};
Common.LogImpl("03342442",module._mesas[_i].Nombre,0);
if (module._mesas[_i].Nombre.contains("-")) { 
continue;};
double _fx_mesa = _fx*15.0;
double _fy_mesa = 15.0*_fy;
int _x1 = (int) (module._mesas[_i].Posicion_X*_fx);
int _y1 = (int) (module._mesas[_i].Posicion_Y*_fy);
int _ancho = (int) (module._mesas[_i].Sillas_Ancho*_fx_mesa);
int _alto = (int) (module._mesas[_i].Sillas_Alto*_fy_mesa);
// The default blue background stays for OCUPADA.
String _color_fondo = "rgb(50,50,200)";
String _color_texto = "";
switch (BA.switchObjectToInt(module._mesas[_i].Situacion,"LIBRE","OCUPADA","P.COBRO","P.REEMI","SEPARAD")) {
case 0: {
_color_fondo = "rgb(50,200,50)";
_color_texto = "rgb(50,50,200)";
_color_borde = _color_texto;
 break; }
case 1: {
_color_texto = "rgb(255,255,255)";
_color_borde = "rgb(255,255,255)";
 break; }
case 2: {
_color_borde = "rgb(50,50,200)";
_color_fondo = "rgb(255,255,255)";
_color_texto = "rgb(50,50,200)";
 break; }
case 3: {
_color_fondo = "rgb(200,50,50)";
_color_texto = "rgb(255,255,255)";
_color_borde = _color_texto;
 break; }
case 4: {
_color_fondo = "rgb(0,0,100)";
_color_texto = "rgb(255,255,255)";
_color_borde = _color_texto;
 break; }
// An unknown situation reuses the previous table's colours, which are "" for the first table. The
// border is also kept from the previous table because it is declared outside the loop.
default: {
_color_fondo = _fondo_anterior;
_color_texto = _texto_anterior;
 break; }
}
;
// tables of the current waiter get a highlighted border
if (module._mesas[_i].Camarero.equals(module._camarero_actual_dni) && module._mesas[_i].Situacion.toUpperCase().equals("LIBRE")==false) { 
_color_borde = "rgb(200,100,100)";
 };
_hm = new StringBuilderWrapper();
_hm.Initialize();
// The name is escaped for a JavaScript string first and for the HTML attribute second, because the
// attribute is decoded before the script runs. For example, O'B becomes O\'B, then O\&#39;B, and
// the attribute decodes it back to O\'B inside the quoted string.
_hm.Append("<div #=\"\" OnClick=\"location='MesID_"+_html_escape(_js_escape(module._mesas[_i].Nombre))+"'\" ");
_hm.Append("style=\"text-decoration:none;");
_hm.Append("background-color:"+_color_fondo+";");
_hm.Append("float:left;");
_hm.Append("padding:10px;");
// Type "C" gets 5 px corners. Any other type gets a radius of half the width, which makes it
// round.
if (module._mesas[_i].Tipo.equals("C")) { 
_hm.Append("border-radius: 5px;");
 }else {
_hm.Append("border-radius: "+BA.NumberToString(_ancho/2.0)+"px;");
 };
_hm.Append("border-style: solid;");
_hm.Append("border-width:"+BA.NumberToString(3)+"px;");
_hm.Append("border-color:"+_color_borde+";");
_hm.Append("left:"+BA.NumberToString(_x1)+"px;");
_hm.Append("top:"+BA.NumberToString(_y1)+"px;");
_hm.Append("width:"+BA.NumberToString(_ancho)+"px;");
_hm.Append("height:"+BA.NumberToString(_alto)+"px;");
_hm.Append("position: absolute;");
_hm.Append("\">");
_hm.Append("<table style=\"text-align:center;");
_hm.Append("vertical-align: middle;");
_hm.Append("text-decoration:none;");
_hm.Append(" width: 100%;height: 100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
_hm.Append("<tbody>");
_hm.Append("<tr>");
_hm.Append("<td>");
_hm.Append("<div style='");
_hm.Append("font-weight:bold;");
_hm.Append("color:"+_color_texto+";");
_hm.Append("'>");
// The visible name only needs HTML escaping because it is element text.
_hm.Append(_html_escape(module._mesas[_i].Nombre));
_hm.Append("</div>");
_hm.Append("</table>");
_hm.Append("</div>");
_hm.Append(BA.ObjectToString(Common.Chr(10)));
_html.Append(_hm.ToString());
// Remembered for the default case of the next table.
_fondo_anterior = _color_fondo;
_texto_anterior = _color_texto;
 }
 } 
       catch (Exception e121) {
			// Any failure shows the error, and whatever HTML was already built is still loaded
			// below.
			processBA.setLastException(e121);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Plano Mesas"),mostCurrent.activityBA);
 };
_html.Append("</body>");
_html.Append("</html>");
mostCurrent._panel_mesas_html.LoadHtml(_html.ToString());
Common.LogImpl("03342552",_html.ToString(),0);
return "";
}
/**
 * Replaces the five HTML-special characters with entities, so "A&B" becomes "A&amp;B". null gives
 * "".
 */
static String _html_escape(String _s) {
if (_s == null) return "";
StringBuilder _sb = new StringBuilder(_s.length());
for (int _n = 0; _n < _s.length(); _n++) {
char _ch = _s.charAt(_n);
switch (_ch) {
case '&': _sb.append("&amp;"); break;
case '<': _sb.append("&lt;"); break;
case '>': _sb.append("&gt;"); break;
case '"': _sb.append("&quot;"); break;
case '\'': _sb.append("&#39;"); break;
default: _sb.append(_ch);
}
}
return _sb.toString();
}
private static String _js_escape(String _s) {
if (_s == null) return "";
// Backslashes are doubled first, so the backslashes added for quotes are not doubled again. For
// example, a\b'c becomes a\\b\'c. null gives "".
return _s.replace("\\","\\\\").replace("'","\\'").replace("\n","\\n").replace("\r","\\r");
}
public static String  _ver_mesas_lineal() throws Exception{
int _columnas = 0;
int _x = 0;
int _y = 0;
PanelWrapper _ficha = null;
int _columna = 0;
int _alto = 0;
int _color_fondo = 0;
int _color_letra = 0;
int _color_borde = 0;
LabelWrapper _label = null;
mostCurrent._panel_mesas.setVisible(true);
mostCurrent._panel_mesas_html.setVisible(false);
mostCurrent._panelmesascontent.RemoveAllViews();
// The number of columns comes from module._disp_botones_trabajo.
_columnas = module._disp_botones_trabajo;
try {
// The tile height leaves room for one extra row minus a 3 px gap. For example, 800 px with 4
// columns gives 800/5−3 = 157.
_alto = (int) ((mostCurrent._panel_mesas.getHeight()/(double)(_columnas+1))-3);
for (int _i = 1; _i <= module._mesas_contador; _i++) {
// Only tables of the current department whose names have no "-" are drawn.
if (module._mesas[_i].Departamento.equals(module._departamentos[module._departamento_numero_actual].Nombre) && module._mesas[_i].Nombre.contains("-")==false) { 
switch (BA.switchObjectToInt(module._mesas[_i].Situacion.toUpperCase(),"LIBRE","OCUPADA","P.COBRO","SEPARAD")) {
case 0: {
_color_fondo = Colors.ARGB(255,100,255,100);
_color_letra = Colors.DarkGray;
 break; }
case 1: {
_color_fondo = Colors.ARGB(255,100,100,255);
_color_letra = Colors.White;
 break; }
case 2: {
_color_fondo = Colors.ARGB(255,250,250,250);
_color_letra = Colors.Blue;
 break; }
case 3: {
_color_fondo = Colors.ARGB(255,0,0,100);
_color_letra = Colors.White;
 break; }
// Any other situation, P.REEMI for example, gets a red-pink tile.
default: {
_color_fondo = Colors.ARGB(255,255,100,100);
_color_letra = Colors.White;
 break; }
}
;
// tables of the current waiter get a highlighted border
if (module._mesas[_i].Camarero.equals(module._camarero_actual_dni) && module._mesas[_i].Situacion.toUpperCase().equals("LIBRE")==false) { 
_color_borde = Colors.ARGB(255,200,100,100);
 }else {
// Without the waiter highlight, the border takes the fill colour and is not seen.
_color_borde = _color_fondo;
 };
_ficha = new PanelWrapper();
// The Panel_Ficha event name routes click and long click, and the tag is the table index used by
// both.
_ficha.Initialize(mostCurrent.activityBA,"Panel_Ficha");
_ficha.setTag(_i);
mostCurrent._cd = new ColorDrawable();
mostCurrent._cd.Initialize2(_color_fondo,Common.DipToCurrent(10),Common.DipToCurrent(5),_color_borde);
_ficha.setBackground(mostCurrent._cd.getObject());
// Leaves 1 px between tiles. With a 1000 px width and 4 columns, each tile is 249 px and x is 1,
// 251, 501, 751.
int _ancho = (int) ((mostCurrent._panel_mesas.getWidth()-_columnas)/(double)_columnas);
_x = _columna*_ancho+1+_columna;
_columna = _columna+1;
// _columna counts the tiles in the current row. When it reaches the column count, the row top moves
// down by one tile plus 3 px.
if (_columna<_columnas) { 
mostCurrent._panelmesascontent.AddView(_ficha.getObject(),_x,_y,_ancho,_alto);
 }else {
// row is full: start a new one
mostCurrent._panelmesascontent.AddView(_ficha.getObject(),_x,_y,_ancho,_alto);
_y = _y+_ficha.getHeight()+3;
_columna = 0;
 };
_label = new LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"");
_label.setGravity(Gravity.CENTER);
_label.setTextSize(module._tamaño_letra*4);
_label.setTextColor(_color_letra);
_label.setText(BA.ObjectToCharSequence(module._mesas[_i].Nombre));
_ficha.AddView(_label.getObject(),0,0,_ancho,_alto);
 };
 }
// A partly filled last row adds one more tile height. When no tile was added, _columna is 0, so
// _ficha is not read.
mostCurrent._panelmesascontent.setHeight(_columna != 0 ? _y+_ficha.getHeight()+3 : _y);
 } 
       catch (Exception e150) {
			processBA.setLastException(e150);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
