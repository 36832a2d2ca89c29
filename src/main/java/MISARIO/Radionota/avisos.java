/*
 * Shows the alerts waiting in the process-wide list _aviso_data as tappable rows, on the B4A
 * activity runtime. onCreate builds the process BA once and a full-screen layout. WaitForLayout
 * then polls until the layout is measured, and afterFirstLayout creates the activity BA and raises
 * globals, activity_create and activity_resume in that order. Each resume redraws the rows through
 * _ver_avisos, and _refreshdata does the same while the screen is current. Tapping a row removes
 * its alert, stores its table in _aviso_llama_mesa and leaves for mesa; back and the Mesas button
 * leave without removing anything.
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
import anywheresoftware.b4a.keywords.DateTime;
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
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class avisos extends Activity implements B4AActivity{
	/**
	 * The instance that the lifecycle code and the static subs act on. It is set in onCreate and
	 * onResume and cleared in onPause unless dontPause is set, so a null value means no avisos
	 * screen is in front.
	 */
	public static avisos mostCurrent;
	/**
	 * Shared by all instances. onCreate resets it to false and WaitForLayout sets it to true just
	 * before calling afterFirstLayout, so each created instance builds its views once.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as the first-time flag; it is true only for the first instance in
	 * this process that reaches afterFirstLayout.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, created by the first onCreate and reused by every later
	 * instance; all lifecycle events and hooks go through it.
	 */
	public static BA processBA;
	/**
	 * Stays null until afterFirstLayout runs, which is why onResume and _refreshdata test it
	 * before touching any view.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached answer to whether an activity_keypress sub exists. Null means it has not been looked
     * up yet, so the lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * Process-wide list of _avisos_def records, created empty in _process_globals. The row tags drawn
 * by _ver_avisos are indexes into it, so its order is the on-screen order.
 */
public static List _aviso_data = null;
/**
 * Holds the Mesa value of the last tapped alert. It is set in _panel_aviso_click just before
 * leaving for mesa and reset to an empty string in _process_globals.
 */
public static String _aviso_llama_mesa = "";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is created once per process. A later instance finishes the previous one still
		// held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "MISARIO.Radionota", "MISARIO.Radionota.avisos");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (avisos).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features are requested before setContentView, since Android rejects
		// requestFeature after content is added.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears the shared reference to the old activity BA until afterFirstLayout stores the new
        // one, so no stale activity context is handed out in between.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset for each instance so the WaitForLayout posted below does its work for this new
		// layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to startFromActivity, and this method posts it itself, 5 ms later, only
        // when that call returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
    public static Class<?> getObject() {
		return avisos.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true takes the key entirely, before any activity_keypress lookup.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// on newer devices the back key is handled asynchronously
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and back on older versions, are raised synchronously; a false result
				// lets the system handle the key through super.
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
			// In this class activity_keypress returns true for back after leaving for mesa, and
			// false for any other key. So back is consumed and never reaches the finish below,
			// while a volume key, for example, makes runDirectly return false.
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
		// Stores the new intent so later getIntent calls see it instead of the one that created
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null wrapper means afterFirstLayout never ran, so there is no pause event to raise.
        if (_activity == null)
            return;
        // Only the current instance handles the pause; an older instance being replaced does
        // nothing.
        if (this != mostCurrent)
			return;
		// Closes any open message box before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (avisos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (avisos) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause the pause event still fires, but the state stays running and mostCurrent
        // is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // With mostCurrent null, _refreshdata stops redrawing until the next resume.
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
		// Drops the reference so a later onCreate has no earlier instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Set again because onPause may have cleared it; the resume event's _ver_avisos depends on
        // it.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { // activityBA is only set once afterFirstLayout has run
        	// The event is posted rather than raised here, so it runs after onResume has returned.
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
			avisos mc = mostCurrent;
			// Drops the message when no instance is current or another instance has taken over
			// since it was posted.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (avisos) Resume **");
            if (mc != mostCurrent)
                return;
		    // Reaches _activity_resume, which redraws the alert rows.
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		// The result goes to processBA before the onactivityresult hook sees it.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Runs _globals, which creates the view wrappers for mostCurrent.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			// A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the second value is the
			// granted flag.
			Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            // Each permission is raised as its own activity_permissionresult event with its name
            // and granted flag, so two permissions give two events.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

/**
 * Items collected here become menu entries in onCreateOptionsMenu. When none were added, that
 * method returns false and no menu is shown.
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
    // A hook returning true replaces the menu building below.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
	if (menuItems == null)
		return false;
	for (B4AMenuItem bmi : menuItems) {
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
    // The home button raises activity_actionbarhomeclick; onCreateOptionsMenu enables it only when
    // that sub exists.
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
		// The item title is passed as the event's sender.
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
            if (mostCurrent == null)
                return;
            
			// A width of zero means the layout has not been measured yet, so the check is retried
			// 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Set before the call so that a retry still queued returns at once.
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
        // An instance that was replaced before its layout finished does nothing.
        if (this != mostCurrent)
            return;
		activityBA = new BA(this, layout, processBA, "MISARIO.Radionota", "MISARIO.Radionota.avisos");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter before this screen's views are created.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the BAs and the wrapper are handed to the shell through the SHELL and
        // CREATE events before globals run.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.avisos", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (avisos) Create " + (isFirst ? "(first time)" : "") + " **");
        // Reaches _activity_create, which places the views created in _globals.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Later instances in the same process receive false.
		isFirst = false;
		// Checked again because create code may have moved to another screen; in that case no
		// resume is raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (avisos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Called by reflection so the options menu is rebuilt from items added during
                // create.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}


public Common __c = null;
/**
 * View wrappers created in _globals and initialized and placed in _activity_create. There the
 * panel wrapper is replaced by the scroll view's own panel.
 */
public LabelWrapper _label_titulo = null;
public ButtonWrapper _button_volver = null;
public ScrollViewWrapper _scrollview_avisos = null;
public PanelWrapper _scrollview_avisos_panel = null;
public main _main = null;
public module _module = null;
public menu _menu = null;
public mesa _mesa = null;
public trabajo_anterior _trabajo_anterior = null;
public service_avisos _service_avisos = null;
public trabajo _trabajo = null;
public configuracion _configuracion = null;
public trabajo_auxiliar _trabajo_auxiliar = null;
public trabajo_cocina _trabajo_cocina = null;
public camara _camara = null;
public panel_numerico _panel_numerico = null;
public personalizar_trabajo _personalizar_trabajo = null;
public trabajo_cobro _trabajo_cobro = null;
/**
 * One alert. Fecha is a timestamp read by DateTime for the HH:MM label and Mesa names the table.
 * Funcion fills the right side of the first line, and Mensaje and Mensaje_Aux fill the second
 * line. Initialize sets every field to an empty or zero value and marks the record initialized.
 */
public static class _avisos_def{
public boolean IsInitialized;
public long Fecha;
public String Mesa;
public String Mensaje;
public String Mensaje_Aux;
public String Funcion;
public boolean Revisado;
public void Initialize() {
IsInitialized = true;
Fecha = 0L;
Mesa = "";
Mensaje = "";
Mensaje_Aux = "";
Funcion = "";
Revisado = false;
}
@Override
 public String toString() {
// Formats the fields through the runtime, as used when a record is logged.
return BA.TypeToString(this, false);}
}

public static String  _activity_create(boolean _firsttime) throws Exception{
// Top bar 10% high: title 0 to 80% of the width, Mesas 80 to 100%.
mostCurrent._label_titulo.Initialize(mostCurrent.activityBA,"");
// For example, on a 1080x1920 layout the title is 864 by 192 pixels at the top left.
mostCurrent._activity.AddView(mostCurrent._label_titulo.getObject(),0,0,Common.PerXToCurrent(80f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_titulo,"Avisos",4,Colors.White,Colors.Red);
mostCurrent._button_volver.Initialize(mostCurrent.activityBA,"Button_Volver");
// The button starts at 80% of the width, 864 of 1080 pixels, and is 216 wide, so the title and the
// button fill the top row.
mostCurrent._activity.AddView(mostCurrent._button_volver.getObject(),Common.PerXToCurrent(80f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_volver,"Mesas",3,Colors.White,Colors.Gray);
// One row per waiting alert below the top bar.
mostCurrent._scrollview_avisos.Initialize2(mostCurrent.activityBA,0,"ScrollView_Avisos");
// Fills the remaining 90% of the height below the top bar.
mostCurrent._activity.AddView(mostCurrent._scrollview_avisos.getObject(),0,Common.PerYToCurrent(10f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(90f,mostCurrent.activityBA));
mostCurrent._scrollview_avisos.setBackground(module._color_background(mostCurrent.activityBA,Colors.ARGB(255,100,100,100)).getObject());
// The rows are added to the scroll view's own inner panel.
mostCurrent._scrollview_avisos_panel = mostCurrent._scrollview_avisos.getPanel();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back returns to Mesa and removes no alert.
if (_keycode==KeyCodes.KEYCODE_BACK) { 
_volver_mesa();
return true;
 };
// Other keys return false, so onKeyDown passes them to the system.
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
_ver_avisos();
return "";
}
public static String  _button_volver_click() throws Exception{
_volver_mesa();
return "";
}
public static String  _globals() throws Exception{
// These are only created here; activity_create initializes them and adds them to the screen.
mostCurrent._label_titulo = new LabelWrapper();
mostCurrent._button_volver = new ButtonWrapper();
mostCurrent._scrollview_avisos = new ScrollViewWrapper();
mostCurrent._scrollview_avisos_panel = new PanelWrapper();
return "";
}
/**
 * Called by service_avisos for each new, changed or withdrawn alert. Tells the waiter which table.
 */
public static String  _notificacion(String _mesa_aviso) throws Exception{
// True asks for the long toast duration; for table 7 the toast reads "Aviso Mesa: 7".
Common.ToastMessageShow(BA.ObjectToCharSequence("Aviso Mesa: "+_mesa_aviso),Common.True);
return "";
}
/**
 * Tapping an alert removes it, and Mesa opens its table when it resumes.
 */
public static String  _panel_aviso_click() throws Exception{
PanelWrapper _panel1 = null;
int _indice = 0;
_avisos_def _aviso = null;
_panel1 = new PanelWrapper();
// The sender is the row panel that raised the Panel_Aviso click.
_panel1 = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Sender(mostCurrent.activityBA)));
// The tag is the index into _aviso_data when the list was drawn. The list is redrawn whenever the
// service changes it, so the index still matches.
_indice = (int) (BA.ObjectToNumber(_panel1.getTag()));
// With two alerts left, a tag of 3 falls here: the rows are redrawn and nothing is removed or
// opened.
if (_indice<0 || _indice>=_aviso_data.getSize()) { 
_ver_avisos();
return "";
 };
_aviso = (_avisos_def)(_aviso_data.Get(_indice));
// Removal shifts later alerts down one index, so the other rows' tags no longer match. The screen
// finishes right after, and the next resume draws fresh tags.
_aviso_data.RemoveAt(_indice);
_aviso_llama_mesa = _aviso.Mesa;
_volver_mesa();
return "";
}
public static String  _process_globals() throws Exception{
// Created empty once per process; the alert rows are built from this list.
_aviso_data = new List();
_aviso_data.Initialize();
_aviso_llama_mesa = "";
return "";
}
/**
 * Called by service_avisos when _aviso_data changes. The list is only redrawn while this screen is
 * showing; otherwise it is drawn when the screen next resumes.
 */
public static String  _refreshdata() throws Exception{
if (mostCurrent == null || mostCurrent.activityBA == null) { 
return "";};
_ver_avisos();
return "";
}
/**
 * One row per alert in _aviso_data, in order: time HH:MM, table and function on the first line,
 * message and extra text on the second.
 */
public static String  _ver_avisos() throws Exception{
// The row height is one sixth of the scroll view height, truncated to an int. For example, a
// 1728-pixel scroll view gives 288-pixel rows, so about six rows show at once.
int _altura_linea = (int) (mostCurrent._scrollview_avisos.getHeight()/6.0);
int _pos_y = 0;
// Old rows are cleared first, so a redraw never stacks duplicates.
mostCurrent._scrollview_avisos_panel.RemoveAllViews();
// With an empty list the loop does not run and the inner panel height ends at 0.
for (int _i = 0; _i <= _aviso_data.getSize()-1; _i++) {
_avisos_def _aviso = (_avisos_def)(_aviso_data.Get(_i));
PanelWrapper _panel_aviso = new PanelWrapper();
_panel_aviso.Initialize(mostCurrent.activityBA,"Panel_Aviso");
// The list index becomes the tag that _panel_aviso_click reads back.
_panel_aviso.setTag(_i);
ColorDrawable _cd = new ColorDrawable();
// Solid fill with corners rounded by 10 dip.
_cd.Initialize(Colors.ARGB(255,100,100,255),Common.DipToCurrent(10));
_panel_aviso.setBackground(_cd.getObject());
// A 1% left offset and 98% width leave equal margins on both sides.
mostCurrent._scrollview_avisos_panel.AddView(_panel_aviso.getObject(),Common.PerXToCurrent(1f,mostCurrent.activityBA),_pos_y,Common.PerXToCurrent(98f,mostCurrent.activityBA),_altura_linea);
LabelWrapper _label_hora = new LabelWrapper();
_label_hora.Initialize(mostCurrent.activityBA,"");
_label_hora.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
// Text size scales with module._tamaño_letra: four times for the first line and three times for
// the second.
_label_hora.setTextSize((float) (module._tamaño_letra*4));
_label_hora.setTextColor(Colors.Yellow);
// NumberFormat pads hour and minute to at least two digits with no decimals, so 9:05 shows as
// "09:05".
_label_hora.setText(BA.ObjectToCharSequence(Common.NumberFormat(DateTime.GetHour(_aviso.Fecha),2,0)+":"+Common.NumberFormat(DateTime.GetMinute(_aviso.Fecha),2,0)));
// The first line takes the top half of the row; the second-line labels start at half the row
// height.
_panel_aviso.AddView(_label_hora.getObject(),Common.PerXToCurrent(2f,mostCurrent.activityBA),0,Common.PerXToCurrent(18f,mostCurrent.activityBA),(int) (_altura_linea/2.0));
LabelWrapper _label_mesa = new LabelWrapper();
_label_mesa.Initialize(mostCurrent.activityBA,"");
_label_mesa.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
_label_mesa.setTextSize((float) (module._tamaño_letra*4));
_label_mesa.setTextColor(Colors.White);
_label_mesa.setText(BA.ObjectToCharSequence("Mesa "+_aviso.Mesa));
_panel_aviso.AddView(_label_mesa.getObject(),Common.PerXToCurrent(20f,mostCurrent.activityBA),0,Common.PerXToCurrent(35f,mostCurrent.activityBA),(int) (_altura_linea/2.0));
LabelWrapper _label_funcion = new LabelWrapper();
_label_funcion.Initialize(mostCurrent.activityBA,"");
_label_funcion.setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
_label_funcion.setTextSize((float) (module._tamaño_letra*4));
_label_funcion.setTextColor(Colors.White);
_label_funcion.setText(BA.ObjectToCharSequence(_aviso.Funcion));
// Funcion is right-aligned between 55% and 96% of the width.
_panel_aviso.AddView(_label_funcion.getObject(),Common.PerXToCurrent(55f,mostCurrent.activityBA),0,Common.PerXToCurrent(41f,mostCurrent.activityBA),(int) (_altura_linea/2.0));
LabelWrapper _label_mensaje = new LabelWrapper();
_label_mensaje.Initialize(mostCurrent.activityBA,"");
_label_mensaje.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
_label_mensaje.setTextSize((float) (module._tamaño_letra*3));
_label_mensaje.setTextColor(Colors.Green);
_label_mensaje.setText(BA.ObjectToCharSequence(_aviso.Mensaje));
_panel_aviso.AddView(_label_mensaje.getObject(),Common.PerXToCurrent(2f,mostCurrent.activityBA),(int) (_altura_linea/2.0),Common.PerXToCurrent(58f,mostCurrent.activityBA),(int) (_altura_linea/2.0));
LabelWrapper _label_mensaje_aux = new LabelWrapper();
_label_mensaje_aux.Initialize(mostCurrent.activityBA,"");
_label_mensaje_aux.setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
_label_mensaje_aux.setTextSize((float) (module._tamaño_letra*3));
_label_mensaje_aux.setTextColor(Colors.Green);
_label_mensaje_aux.setText(BA.ObjectToCharSequence(_aviso.Mensaje_Aux));
_panel_aviso.AddView(_label_mensaje_aux.getObject(),Common.PerXToCurrent(60f,mostCurrent.activityBA),(int) (_altura_linea/2.0),Common.PerXToCurrent(36f,mostCurrent.activityBA),(int) (_altura_linea/2.0));
// Rows are 3 pixels apart, so 288-pixel rows start at 0, 291 and 582.
_pos_y = _pos_y+_altura_linea+3;
 }
// The inner panel is sized to end after the last gap so the scroll range covers every row; two
// rows give 582.
mostCurrent._scrollview_avisos_panel.setHeight(_pos_y);
return "";
}
public static String  _volver_mesa() throws Exception{
// This screen finishes, so it does not stay under mesa.
mostCurrent._activity.Finish();
Common.StartActivity(processBA,mesa.getObject());
return "";
}
}
