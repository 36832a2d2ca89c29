/*
 * Runs the menu screen, whose four buttons open the tables, Main, or the configuration screen, or
 * make Main quit. Android lifecycle, key and menu callbacks are passed to a process-wide BA object
 * and raised as named events such as "activity_create", "activity_keypress" and "activity_pause",
 * which match the static underscore methods at the end. onCreate installs a BALayout and polls
 * with WaitForLayout until it has a size. afterFirstLayout then builds the per-instance BA, runs
 * _globals to create the button wrappers and _activity_create to place them, and raises resume.
 * The static fields mostCurrent, previousOne, isFirst and afterFirstLayout are shared by every
 * instance in the process, so callbacks compare against mostCurrent to keep a replaced instance
 * quiet.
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

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class menu extends Activity implements B4AActivity{
	/**
	 * The instance most recently created or resumed. onPause clears it unless dontPause is set,
	 * and posted runnables compare against it to drop work meant for an older instance.
	 */
	public static menu mostCurrent;
	/**
	 * Static, so the WaitForLayout poll stops once the first layout has been handled; each
	 * onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised, and passed to that
	 * event as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	/**
	 * Per-instance BA, null until afterFirstLayout runs; onResume uses that null to tell whether
	 * the views exist yet.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem; null means onCreateOptionsMenu shows no menu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak, so holding a paused instance here does not keep it from being collected.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Null until the first key event, then caches whether an activity_keypress handler exists, so
     * subExists runs once per instance.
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
			processBA = new BA(this.getApplicationContext(), null, null, "MISARIO.Radionota", "MISARIO.Radionota.menu");
			processBA.loadHtSubs(this.getClass());
	        // The display density is stored once for the whole process, because this branch runs
	        // only when processBA is first created.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (menu).");
				p.finish();
			}
		}
        // The process starts out marked paused; afterFirstLayout or ResumeMessage marks it running
        // once the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features are requested before setContentView, since Android rejects
		// requestFeature after content is added.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared so the previous instance's BA can't be reached during setup; afterFirstLayout
        // sets it to the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the poll runs afterFirstLayout for this new instance, even if an earlier
		// instance already did.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is scheduled after 5 ms only when the helper returns true; wl is also
        // handed to the helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
    public static Class<?> getObject() {
		return menu.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hooks run first, and one that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// on newer devices the back key is handled asynchronously
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// Returning true at once keeps Android from running its default back action. The
				// posted runnable then decides whether to finish.
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are raised synchronously, and a false result falls through to the
				// default handling below.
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
			// A traced case: _activity_keypress returns true for back, so res is true and the back
			// key is consumed without finishing. For the volume key it returns false, so
			// runDirectly returns false and onKeyDown calls super.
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
        // Key-up follows the same rule as key-down, but without the back special case or any
        // posting.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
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
		// Replaces the stored intent so later getIntent calls return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is set only in afterFirstLayout, so a pause before the first layout raises no
        // event.
        if (_activity == null)
            return;
        // Only the current instance handles the pause; an older instance being replaced does
        // nothing.
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (menu) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (menu) Pause event (activity is not paused). **");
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
		// Clearing it on every destroy leaves the next onCreate with no old instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Set again because onPause cleared it, and ResumeMessage and WaitForLayout both need it.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { // activityBA is only set once afterFirstLayout has run
        	// Posting delays the resume event until after onResume returns, and ResumeMessage
        	// checks the instance is still current when it runs.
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
			menu mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (menu) Resume **");
            // Checked a second time just before the event is raised, so the event only reaches an
            // instance that is still current.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		// processBA receives the result before the hooks run.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the "globals" event with a null sender; on a run through afterFirstLayout this
		// reaches _globals, which creates the button wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Each permission gets its own event. For example, two requested permissions with results
		// {0, -1} raise two activity_permissionresult events, with true and then false.
		for (int i = 0;i < permissions.length;i++) {
			// A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the second value is the
			// granted flag.
			Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

/**
 * Items only appear when onCreateOptionsMenu runs. afterFirstLayout calls invalidateOptionsMenu,
 * so items added during activity_create are still shown.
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
		// Returns true whatever the hook did, so Android always displays the menu.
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
       // Unlike the key handlers, existence is looked up on every focus change rather than cached.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }


/**
 * Any failure in this call is rethrown as an unchecked exception.
 */
public static void initializeProcessGlobals() {
    try {
        // Finds the class named by the package plus ".main" and calls its static
        // initializeProcessGlobals method through reflection, with a null target and no arguments.
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
	try {
        // Done through reflection, and any failure only prints a stack trace, so the menu items
        // below are still added.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            // The home button is enabled only when a handler for it exists.
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                getClass().getMethod("getActionBar").invoke(this), true);
        }
    } catch (Exception e) {
		e.printStackTrace();
	}
    // A hook that returns true replaces the whole menu, and the stored items are then not added.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
	// With no stored items, false tells Android not to show a menu.
	if (menuItems == null)
		return false;
	for (B4AMenuItem bmi : menuItems) {
		MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        // addToBar only takes effect on Honeycomb and later; on older versions the item stays in
        // the plain options menu.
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
    // This is the action bar home button, which onCreateOptionsMenu enables only when
    // activity_actionbarhomeclick exists.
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
		// The item title is the sender. For example, an eventName of "MnuInfo" raises
		// "mnuinfo_click".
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
			// Once any run has handled the first layout, later polls stop here.
			if (afterFirstLayout)
				return;
            // If the instance paused before its layout was measured, the poll ends here.
            if (mostCurrent == null)
                return;
            
			// A width of 0 means the layout has not been measured yet, so the check runs again
			// after 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured pixel size before any view is added.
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
        // A replaced instance whose poll finishes late does nothing.
        if (this != mostCurrent)
            return;
		activityBA = new BA(this, layout, processBA, "MISARIO.Radionota", "MISARIO.Radionota.menu");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for the views this activity creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.menu", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters. _globals must create the wrappers before _activity_create calls
        // Initialize on them, otherwise those fields are still null.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (menu) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Later instances in the same process receive false.
		isFirst = false;
		// activity_create runs handler code, so the current instance is checked again before
		// resume is raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (menu) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Reflection rebuilds the options menu so items added during activity_create are
                // shown.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

public Common __c = null;
/**
 * Null until _globals creates them, and placed on screen by _activity_create.
 */
public ButtonWrapper _button_mesas = null;
public ButtonWrapper _button_conectar = null;
public ButtonWrapper _button_configuracion = null;
public ButtonWrapper _button_salir = null;
public main _main = null;
public module _module = null;
public mesa _mesa = null;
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
// The four buttons are stacked in the middle of the screen, 80% wide and 15% high each.
mostCurrent._button_mesas.Initialize(mostCurrent.activityBA,"Button_Mesas");
// AddView takes left, top, width and height in pixels. On a 1080x1920 screen Mesas lands at 108,
// 192 with size 864 by 288. The tops at 10, 30, 50 and 70 percent, each 15 percent high, leave
// gaps of 5 percent.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_mesas.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
// Sets the button caption and its style. Mesas is blue, Salir red, and the other two gray.
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_mesas,"Mesas",5,Colors.White,Colors.Blue);
mostCurrent._button_conectar.Initialize(mostCurrent.activityBA,"Button_Conectar");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_conectar.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (30),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_conectar,"Conectar",5,Colors.White,Colors.Gray);
mostCurrent._button_configuracion.Initialize(mostCurrent.activityBA,"Button_Configuracion");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_configuracion.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (50),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_configuracion,"Configuracion",5,Colors.White,Colors.Gray);
mostCurrent._button_salir.Initialize(mostCurrent.activityBA,"Button_Salir");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_salir.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (70),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_salir,"Salir",5,Colors.White,Colors.Red);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// As in Main, the back key is consumed: the menu is left only through its buttons.
return _keycode==KeyCodes.KEYCODE_BACK;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _button_conectar_click() throws Exception{
// Main connects again to the server when it resumes.
Common.StartActivity(processBA,main.getObject());
return "";
}
public static String  _button_configuracion_click() throws Exception{
// Opens the configuration screen.
Common.StartActivity(processBA,configuracion.getObject());
return "";
}
public static String  _button_mesas_click() throws Exception{
// The tables need the carta, which Main sets as loaded after reading it from the server.
if (module._carta_cargada) { 
Common.StartActivity(processBA,mesa.getObject());
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Carta NO cargada, pulsar Conectar"),BA.ObjectToCharSequence("AVISO"),mostCurrent.activityBA);
 };
return "";
}
public static String  _button_salir_click() throws Exception{
// Main finishes and exits the application when it resumes with this flag set.
module._salir_aplicacion = Common.True;
Common.StartActivity(processBA,main.getObject());
return "";
}
public static String  _globals() throws Exception{
// Created here and initialized in activity_create.
mostCurrent._button_mesas = new ButtonWrapper();
mostCurrent._button_conectar = new ButtonWrapper();
mostCurrent._button_configuracion = new ButtonWrapper();
mostCurrent._button_salir = new ButtonWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
