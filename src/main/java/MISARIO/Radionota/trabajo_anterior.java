/*
 * Shows the lines of a table's earlier order, module._pedido_anterior, as a scrolling list grouped
 * by kitchen order with a running total, and lets the user open a line for editing or send the
 * order to be invoiced. The Android lifecycle methods forward to one BA per process: onCreate sets
 * up the layout, WaitForLayout waits for a measured size, and afterFirstLayout then runs _globals,
 * activity_create and activity_resume, while later resumes go through ResumeMessage.
 * _activity_resume rebuilds the list through _ver_anterior every time, so edits made in
 * Trabajo_Cocina show on return. Back, Volver and Facturar all finish this screen and start
 * Trabajo after setting shared fields in module. The static event subs reach their views through
 * the static mostCurrent instance.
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
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class trabajo_anterior extends Activity implements B4AActivity{
	/**
	 * The instance whose views the static subs use. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set.
	 */
	public static trabajo_anterior mostCurrent;
	/**
	 * Static, so it is shared by every instance. onCreate resets it to false and WaitForLayout
	 * sets it to true, so afterFirstLayout runs at most once per created layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised. It is passed to that
	 * event as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Held weakly so that a paused instance can be finished by the next onCreate without being
     * kept alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause raises activity_pause but leaves the BA running and keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Null until the first key press, then caches whether an activity_keypress sub exists, so the
     * lookup runs only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is created once per process. A later instance finishes the previous one still
		// held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "MISARIO.Radionota", "MISARIO.Radionota.trabajo_anterior");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (trabajo_anterior).");
				p.finish();
			}
		}
        // The activity counts as paused until activity_resume is raised, either in
        // afterFirstLayout or in ResumeMessage.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features are requested before setContentView, since Android rejects
		// requestFeature after content is added.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared until afterFirstLayout stores a weak reference to this instance's new activity
        // BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the WaitForLayout started below calls afterFirstLayout for this instance
		// even if an earlier one already did.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The wait runnable is handed to the starter helper, and it is posted here after 5 ms only
        // when the helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
    public static Class<?> getObject() {
		return trabajo_anterior.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// on newer devices the back key is handled asynchronously
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// Android is told at once that the key was consumed. The event runs later on the
				// handler, and a false result from it finishes the activity inside runDirectly.
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Keys other than back run the event synchronously, so a false result lets
				// Android's default handling run.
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
			// raiseEvent2 can return null, for example when no value comes back, and that case is
			// counted as consumed like true.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result means the key was consumed. A false result on back finishes
			// the activity.
			if (res == null || res == true) {
                return true;
            }
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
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
		// Cached the same way as onKeySubExist: looked up on the first key release only.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stored so that later getIntent calls see the newest intent rather than the one that
		// created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        // Only the current instance handles the pause; an older instance being replaced does
        // nothing.
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (trabajo_anterior) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (trabajo_anterior) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause the pause event still fires, but the state stays running and mostCurrent
        // is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // The instance is kept only when it is not finishing, so the next onCreate can finish it.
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
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * The weak reference keeps a pending message from holding a finished activity. The message is
     * dropped if another instance has become current.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			trabajo_anterior mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (trabajo_anterior) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		// Forwards the result to the BA before the hook runs, so handlers waiting on the request
		// code receive the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// permissions and grantResults are paired by index. For example, two requested permissions
		// with results {0, -1} raise two events, granted true and then false.
		for (int i = 0;i < permissions.length;i++) {
			// A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the second value is the
			// granted flag.
			Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

public void addMenuItem(B4AMenuItem item) {
	// The list is created on first use. Items must be added before onCreateOptionsMenu reads them,
	// which is why afterFirstLayout invalidates the menu after activity_create.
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


/**
 * Any failure in this call is rethrown as an unchecked exception.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
	try {
        if (processBA.subExists("activity_actionbarhomeclick")) {
            // The home button is enabled only when a handler for it exists.
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                getClass().getMethod("getActionBar").invoke(this), true);
        }
    } catch (Exception e) {
		e.printStackTrace();
	}
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
	// Returning false tells Android not to show a menu when no items were added.
	if (menuItems == null)
		return false;
	for (B4AMenuItem bmi : menuItems) {
		// Each item is added by title only, and its click goes to its own listener rather than to
		// onOptionsItemSelected.
		MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
                if (bmi.addToBar) {
				    // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
				    MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The event name is lowercased, and "_click" is appended when an item is clicked.
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
	
	return true;
}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The action bar's home button has this id, and it is enabled only when onCreateOptionsMenu
    // found an activity_actionbarhomeclick sub.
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
		// The item's title is passed as the event's sender, so one sub can tell apart items that
		// share an event name.
		processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
		return true;
	}
}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, pins the layout params to the
	 * measured size, and runs afterFirstLayout once.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            // Polling stops if the activity was paused before its layout got a width.
            if (mostCurrent == null)
                return;
            
			// A width of 0 means the layout has not been measured yet, so the check is posted
			// again every 5 ms. On a 1080 px wide screen the loop ends at the first pass after
			// measuring.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Globals creates the views and runs before activity_create, which initializes them and adds
	 * them to _activity. Resume is raised here because
	 * onResume skipped it while activityBA was null.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
		// The activity BA is tied to this instance and its layout, while processBA is shared by
		// every instance in the process.
		activityBA = new BA(this, layout, processBA, "MISARIO.Radionota", "MISARIO.Radionota.trabajo_anterior");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity BA.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL event fires once per process, and CREATE hands the BA objects to
        // the shell before the activity wrapper is reinitialized for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.trabajo_anterior", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Runs the process globals of the package's main class by reflection, and any failure
        // there stops afterFirstLayout with a RuntimeException.
        initializeProcessGlobals();		
        // _globals must run before activity_create, because it creates the wrappers that
        // activity_create initializes.
        initializeGlobals();
        
        BA.LogInfo("** Activity (trabajo_anterior) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Later instances in the same process receive false.
		isFirst = false;
		if (this != mostCurrent)
			return;
        // activity_create may have let another instance become current or paused this one, and in
        // that case the check above skips these resume steps.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (trabajo_anterior) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Rebuilds the options menu, now that activity_create has had its chance to call
                // addMenuItem.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}


public Common __c = null;
/**
 * The view wrappers below are created in _globals and laid out in _activity_create.
 */
public LabelWrapper _label_mesa = null;
public ButtonWrapper _button_facturar = null;
public ButtonWrapper _button_volver = null;
public ScrollViewWrapper _scrollview_anterior = null;
public PanelWrapper _scrollview_anterior_panel = null;
public main _main = null;
public module _module = null;
public menu _menu = null;
public mesa _mesa = null;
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
// Top bar 10% high: table and total 0 to 60% of the width, Facturar 60 to 80%, Volver 80 to 100%.
mostCurrent._label_mesa.Initialize(mostCurrent.activityBA,"");
// On a 1080 by 1920 px screen this label is 648 px wide and 192 px high, with Facturar starting at
// x 648 and Volver at x 864, each 216 px wide.
mostCurrent._activity.AddView(mostCurrent._label_mesa.getObject(),0,0,Common.PerXToCurrent(60f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_mesa,"",3,Colors.White,Colors.Gray);
mostCurrent._button_facturar.Initialize(mostCurrent.activityBA,"Button_Facturar");
mostCurrent._activity.AddView(mostCurrent._button_facturar.getObject(),Common.PerXToCurrent(60f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_facturar,"Facturar",2,Colors.Yellow,Colors.Gray);
mostCurrent._button_volver.Initialize(mostCurrent.activityBA,"Button_Volver");
mostCurrent._activity.AddView(mostCurrent._button_volver.getObject(),Common.PerXToCurrent(80f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_volver,"Volver",3,Colors.White,Colors.Gray);
// The earlier lines fill the rest of the screen.
mostCurrent._scrollview_anterior.Initialize2(mostCurrent.activityBA,0,"ScrollView_Anterior");
mostCurrent._activity.AddView(mostCurrent._scrollview_anterior.getObject(),0,Common.PerYToCurrent(10f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(90f,mostCurrent.activityBA));
mostCurrent._scrollview_anterior.setBackground(module._color_background(mostCurrent.activityBA,Colors.ARGB(255,100,100,100)).getObject());
// The lines are added to the scroll view's own inner panel.
mostCurrent._scrollview_anterior_panel = mostCurrent._scrollview_anterior.getPanel();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back returns to Trabajo like the Volver button. Returning true keeps HandleKeyDelayed from
// finishing the activity a second time.
if (_keycode==KeyCodes.KEYCODE_BACK) { 
// _volver_trabajo finishes the activity and starts Trabajo itself.
_volver_trabajo();
return true;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Without the permissions the actions are not offered: no Facturar button, and taps on the lines
// do nothing.
mostCurrent._button_facturar.setVisible(module._c_facturar==1);
// Rebuilt on every resume, so a line edited in Trabajo_Cocina shows its new values and colour on
// return.
_ver_anterior();
return "";
}
public static String  _button_facturar_click() throws Exception{
// Checked again here because the tap handler runs no matter whether the button is visible.
if (module._c_facturar!=1) { 
return "";};
// Trabajo's resume sends the order invoiced when the mode is Anterior and _facturar_sit is set.
module._facturar_sit = true;
module._modo_trabajo = "Anterior";
// Finishing before starting Trabajo removes this screen from the back stack, so back from Trabajo
// does not return here.
mostCurrent._activity.Finish();
Common.StartActivity(processBA,trabajo.getObject());
return "";
}
public static String  _button_volver_click() throws Exception{
_volver_trabajo();
return "";
}
public static String  _globals() throws Exception{
// These are only created here; activity_create initializes them and adds them to the screen.
mostCurrent._label_mesa = new LabelWrapper();
mostCurrent._button_facturar = new ButtonWrapper();
mostCurrent._button_volver = new ButtonWrapper();
mostCurrent._scrollview_anterior = new ScrollViewWrapper();
mostCurrent._scrollview_anterior_panel = new PanelWrapper();
return "";
}
/**
 * Opens Trabajo_Cocina on a line of the earlier order. The edits go straight into
 * module._pedido_anterior(_linea), whose _Actual fields module._crear_pedido_servidor compares with
 * the _Anterior ones, so a changed line is sent in Articulos_Anterior. Trabajo_Cocina comes back
 * here when its line is accepted.
 */
public static String  _llamar_cocina(int _linea) throws Exception{
// The line object itself is shared, not copied, so the edits made in Trabajo_Cocina are seen here
// on the next _ver_anterior.
trabajo_cocina._pedido_linea_actual = module._pedido_anterior[_linea];
trabajo_cocina._nextactivity = "Trabajo_Anterior";
trabajo_cocina._linea_cargada = false;
Common.StartActivity(processBA,trabajo_cocina.getObject());
return "";
}
/**
 * True when a line differs from what the server sent, with the same comparison that
 * module._crear_pedido_servidor uses to choose the lines of Articulos_Anterior.
 */
public static boolean  _linea_modificada(int _r) throws Exception{
try {
// For example, Unidades_Anterior 2 and Unidades_Actual 3 returns true. An exception, such as a
// null Cocina_Codigos_Anterior or Texto_Libre_Anterior, is recorded and the line counts as
// unchanged.
if (module._pedido_anterior[_r].Cocina_Codigos_Anterior.equals(module._pedido_anterior[_r].Cocina_Codigos_Actual)==false || module._pedido_anterior[_r].Precio_Ud_anterior!=module._pedido_anterior[_r].Precio_Ud_Actual || module._pedido_anterior[_r].Orden_Cocina_Anterior!=module._pedido_anterior[_r].Orden_Cocina_Actual || module._pedido_anterior[_r].Descuento_Porcentaje_Anterior!=module._pedido_anterior[_r].Descuento_Porcentaje_Actual || module._pedido_anterior[_r].Texto_Libre_Anterior.equals(module._pedido_anterior[_r].Texto_Libre_Actual)==false || module._pedido_anterior[_r].Unidades_Anterior!=module._pedido_anterior[_r].Unidades_Actual) { 
return true;
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
return false;
}
/**
 * The article name is looked up by code in module._articulos_tpv. A code found in no article keeps
 * the name stored in the line.
 */
public static String  _nombre_articulo(int _linea) throws Exception{
String _nombre = "";
if (module._pedido_anterior[_linea].Nombre != null) { 
_nombre = module._pedido_anterior[_linea].Nombre;};
// Articles are indexed from 1 to _articulos_tpv_contador. The loop does not stop at a match, so
// when a code appears twice the last article wins.
for (int _k = 1; _k <= module._articulos_tpv_contador; _k++) {
if (module._articulos_tpv[_k].codigo_sir.equals(module._pedido_anterior[_linea].codigo_sir)) { 
_nombre = module._articulos_tpv[_k].Nombre;
 };
 }
return _nombre;
}
public static String  _panel_linea_click() throws Exception{
PanelWrapper _panel1 = null;
// Without the permission to change earlier lines a tap does nothing.
if (module._c_modificar_ant!=1) { 
return "";};
_panel1 = new PanelWrapper();
// Sender is the panel that was tapped, and it is wrapped so that its tag can be read.
_panel1 = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Sender(mostCurrent.activityBA)));
// The tag is the index into module._pedido_anterior.
_llamar_cocina((int) (BA.ObjectToNumber(_panel1.getTag())));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * The kitchen texts of a line, as Trabajo shows them: each digit 1 to 5 of Cocina_Codigos_Actual
 * at position i picks module._cocina_textos(Cocina_Pantalla, i, digit), then the free text. Lines
 * from the server may carry a shorter code string, which ends the loop early.
 */
public static String  _textos_cocina(int _linea) throws Exception{
String _textos = "";
String _codigos = module._pedido_anterior[_linea].Cocina_Codigos_Actual;
try {
// At most 82 positions are read, and a shorter code string ends the loop through the break below.
for (int _i = 0; _i <= 81; _i++) {
if (_codigos == null || _i>=_codigos.length()) { 
break;};
// Each position holds one character. A character that is not a number throws, which ends the loop,
// but the texts gathered so far are kept and the free text is still added.
int _codigo = (int) Double.parseDouble(_codigos.substring(_i,_i+1));
if (_codigo>0 && _codigo<=5) { 
// For example, codes "030" with Cocina_Pantalla 2 give the single text at [2][1][3]. Digits 0 and
// 6 to 9 add nothing.
String _texto = module._cocina_textos[module._pedido_anterior[_linea].Cocina_Pantalla][_i][_codigo].Texto;
if (_texto != null) { 
_textos = _textos+_texto+" ; ";};
 };
 }
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
// Each kitchen text ends in " ; ", so the texts "A" and "B" with free text "x" give "A ; B ; x".
if (module._pedido_anterior[_linea].Texto_Libre_Actual != null && module._pedido_anterior[_linea].Texto_Libre_Actual.equals("") == false) { 
_textos = _textos+module._pedido_anterior[_linea].Texto_Libre_Actual;
 };
return _textos;
}
/**
 * Lists module._pedido_anterior(1 .. _pedido_anterior_contador) grouped by kitchen order like
 * Trabajo's order list: units (empty for 1), name, total, and the kitchen texts below. Lines with
 * an order outside 1 to 9 come last without a header. A line changed since the server sent it is
 * drawn in module._color_correcciones.
 */
public static String  _ver_anterior() throws Exception{
// Twelve lines fit in the visible height. A 1200 px scroll view gives 100 px lines, and a line
// with kitchen texts is then 150 px.
int _altura_linea = (int) (mostCurrent._scrollview_anterior.getHeight()/12.0);
double _total = 0;
int _pos_y = 0;
// Clearing first keeps repeated resumes from stacking a second copy of the list.
mostCurrent._scrollview_anterior_panel.RemoveAllViews();
for (int _grupo = 1; _grupo <= 10; _grupo++) {
boolean _orden_mostrada = false;
for (int _linea = 1; _linea <= module._pedido_anterior_contador; _linea++) {
int _orden = module._pedido_anterior[_linea].Orden_Cocina_Actual;
if ((_grupo<=9 && _orden==_grupo) || (_grupo==10 && (_orden<1 || _orden>9))) { 
try {
if (!_orden_mostrada && _grupo<=9) { 
LabelWrapper _label1 = new LabelWrapper();
_label1.Initialize(mostCurrent.activityBA,"");
_label1.setGravity(Gravity.CENTER);
_label1.setTextColor(Colors.Yellow);
_label1.setTextSize((float) (module._tamaño_letra*4));
_label1.setText(BA.ObjectToCharSequence(" ----- Orden "+BA.NumberToString(_grupo)+" -----"));
mostCurrent._scrollview_anterior_panel.AddView(_label1.getObject(),0,_pos_y,Common.PerXToCurrent(100f,mostCurrent.activityBA),_altura_linea);
_pos_y = _pos_y+_altura_linea;
 };
_orden_mostrada = true;
String _textos = _textos_cocina(_linea);
int _color_fondo = Colors.ARGB(255,100,100,255);
// Otherwise lines use a fixed blue background.
if (_linea_modificada(_linea)) { 
_color_fondo = module._color_correcciones;};
PanelWrapper _panel_linea = new PanelWrapper();
_panel_linea.Initialize(mostCurrent.activityBA,"Panel_Linea");
_panel_linea.setTag(_linea);
ColorDrawable _cd = new ColorDrawable();
// The second value is the corner radius, 10 dip.
_cd.Initialize(_color_fondo,Common.DipToCurrent(10));
_panel_linea.setBackground(_cd.getObject());
// The panel is added with height 0, and its real height is set just below once the kitchen texts
// are known.
mostCurrent._scrollview_anterior_panel.AddView(_panel_linea.getObject(),Common.PerXToCurrent(1f,mostCurrent.activityBA),_pos_y,Common.PerXToCurrent(98f,mostCurrent.activityBA),0);
if ((_textos).equals("")) { 
_panel_linea.setHeight(_altura_linea);
 }else {
_panel_linea.setHeight((int) (_altura_linea+_altura_linea*0.5));
 };
LabelWrapper _label_unidades = new LabelWrapper();
_label_unidades.Initialize(mostCurrent.activityBA,"");
_label_unidades.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
_label_unidades.setTextSize((float) (module._tamaño_letra*4));
_label_unidades.setTextColor(Colors.White);
if (module._pedido_anterior[_linea].Unidades_Actual==1) { 
_label_unidades.setText(BA.ObjectToCharSequence(""));
 }else {
// Units above 1 show as a number, while 1 leaves the label empty.
_label_unidades.setText(BA.ObjectToCharSequence(BA.NumberToString(module._pedido_anterior[_linea].Unidades_Actual)+""));
 };
_panel_linea.AddView(_label_unidades.getObject(),Common.PerXToCurrent(5f,mostCurrent.activityBA),0,Common.PerXToCurrent(10f,mostCurrent.activityBA),_altura_linea);
LabelWrapper _label_nombre = new LabelWrapper();
_label_nombre.Initialize(mostCurrent.activityBA,"");
_label_nombre.setGravity(Gravity.CENTER_VERTICAL);
_label_nombre.setTextSize((float) (module._tamaño_letra*4));
_label_nombre.setTextColor(Colors.White);
_label_nombre.setText(BA.ObjectToCharSequence(_nombre_articulo(_linea)));
_panel_linea.AddView(_label_nombre.getObject(),Common.PerXToCurrent(15f,mostCurrent.activityBA),0,Common.PerXToCurrent(60f,mostCurrent.activityBA),_altura_linea);
LabelWrapper _label_precio = new LabelWrapper();
_label_precio.Initialize(mostCurrent.activityBA,"");
_label_precio.setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
_label_precio.setTextSize((float) (module._tamaño_letra*4));
_label_precio.setTextColor(Colors.White);
// At least one integer digit and exactly two decimals without grouping, so 3.5 shows as 3.50.
_label_precio.setText(BA.ObjectToCharSequence(Common.NumberFormat2(module._pedido_anterior[_linea].Precio_Total,1,2,2,false)));
_panel_linea.AddView(_label_precio.getObject(),Common.PerXToCurrent(75f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),_altura_linea);
LabelWrapper _label_textos = new LabelWrapper();
_label_textos.Initialize(mostCurrent.activityBA,"");
_label_textos.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
_label_textos.setTextSize((float) (module._tamaño_letra*3));
_label_textos.setText(BA.ObjectToCharSequence(_textos));
_label_textos.setTextColor(Colors.Green);
// The kitchen texts start at 90% of the line height and are half a line high. With 100 px lines
// they span y 90 to 140 inside a 150 px panel.
_panel_linea.AddView(_label_textos.getObject(),Common.PerXToCurrent(5f,mostCurrent.activityBA),(int) (0.9*_altura_linea),Common.PerXToCurrent(90f,mostCurrent.activityBA),(int) (_altura_linea*0.5));
// Lines are spaced 2 px apart. A 150 px line at y 100 moves the next one to y 252.
_pos_y = _pos_y+_panel_linea.getHeight()+2;
// Added only after the line has been drawn, so a line whose drawing threw is left out of the
// total.
_total = _total+module._pedido_anterior[_linea].Precio_Total;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 };
 }
 }
// The inner panel's height is set to the end of the last line so the scroll view can scroll to it.
mostCurrent._scrollview_anterior_panel.setHeight(_pos_y);
// The table and the total of the lines drawn go on two lines of the top label.
mostCurrent._label_mesa.setText(BA.ObjectToCharSequence("Mesa "+module._mesa_seleccionada+"\n"+"Total: "+Common.NumberFormat2(_total,1,2,2,false)));
return "";
}
/**
 * Back to Trabajo with the mode left at Anterior, so Trabajo keeps the new order it holds.
 */
public static String  _volver_trabajo() throws Exception{
module._modo_trabajo = "Anterior";
// Finishing first keeps this screen off the back stack, the same as Facturar.
mostCurrent._activity.Finish();
Common.StartActivity(processBA,trabajo.getObject());
return "";
}
}
