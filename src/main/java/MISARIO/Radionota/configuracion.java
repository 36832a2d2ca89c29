/*
 * Lets the user edit three server addresses and passwords and choose whether to be asked for a
 * server, then saves them, on the same B4A activity runtime. The process BA is made once,
 * WaitForLayout waits for a measured layout, and afterFirstLayout raises globals, activity_create
 * and activity_resume in that order. Each resume reloads the configuration through module and
 * copies module._servers and module._varios_servers into the fields. Grabar checks every filled
 * row before writing anything back, then saves through module and starts main.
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
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class configuracion extends Activity implements B4AActivity{
	/**
	 * The current instance. It is set in onCreate and onResume and cleared in onPause unless
	 * dontPause is set; _mostrar_configuracion and _button_grabar_click reach the fields through
	 * it.
	 */
	public static configuracion mostCurrent;
	/**
	 * Reset in each onCreate and set by WaitForLayout right before afterFirstLayout, so the views
	 * are built once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * First-time flag passed to activity_create; it is true only until the first instance in the
	 * process reaches it.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Event dispatcher shared by every instance in the process and made by the first onCreate.
	 */
	public static BA processBA;
	/**
	 * Null until afterFirstLayout runs, so onResume posts its resume message only once this is
	 * set.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    /**
     * If set, onPause raises activity_pause but keeps the screen marked running and mostCurrent in
     * place.
     */
    public static boolean dontPause;
    /**
     * Null until the first key press looks up activity_keypress; the answer is then reused.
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
			processBA = new BA(this.getApplicationContext(), null, null, "MISARIO.Radionota", "MISARIO.Radionota.configuracion");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (configuracion).");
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
        // Cleared so that no old activity BA is shared until afterFirstLayout stores this one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // startFromActivity receives wl, and this method posts it itself, after 5 ms, only when
        // that call returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
    public static Class<?> getObject() {
		return configuracion.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true hook result consumes the key before the keypress sub is considered.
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
				// Keys other than back, and back on older versions, are raised at once; only a
				// true result keeps them from super.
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
			// This screen's activity_keypress returns true for back and false otherwise. So back
			// is consumed without finishing, and other keys fall through to the system.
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
		// Keeps the latest intent for later getIntent calls.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A missing wrapper means the views were never built, so no pause is reported.
        if (_activity == null)
            return;
        // Only the current instance handles the pause; an older instance being replaced does
        // nothing.
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (configuracion) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (configuracion) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause the pause event still fires, but the state stays running and mostCurrent
        // is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // From here the screen counts as paused until a resume message runs.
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
		// Cleared so the next onCreate finds no instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Restored because onPause may have set it to null.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { // activityBA is only set once afterFirstLayout has run
        	// The message delivers activity_resume after onResume returns, and that event reloads
        	// and shows the configuration.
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
			configuracion mc = mostCurrent;
			// Skips a stale message: no instance is current, or a newer instance has taken over.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (configuracion) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		// The result goes to processBA before the onactivityresult hook runs.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Runs _globals, which creates the view wrappers and the row arrays for mostCurrent.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			// A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the second value is the
			// granted flag.
			Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            // Raises one activity_permissionresult event per permission, each carrying the
            // permission name and its granted flag.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

/**
 * Collected items become menu entries in onCreateOptionsMenu, which returns false when none were
 * added.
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
    // A true hook result skips the menu building below.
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
    // The home button raises activity_actionbarhomeclick and reports the item as handled.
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
		// The event name is the lowercased name plus "_click", and the item title is the sender.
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
            
			// The layout is not measured yet, so the check runs again in 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Set first so that a queued retry of this runnable returns at once.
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
        // An instance that has been replaced skips building its views.
        if (this != mostCurrent)
            return;
		activityBA = new BA(this, layout, processBA, "MISARIO.Radionota", "MISARIO.Radionota.configuracion");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter for this screen's views.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Shell mode hands the BAs and the wrapper to the shell through the SHELL and CREATE
        // events before globals run.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.configuracion", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (configuracion) Create " + (isFirst ? "(first time)" : "") + " **");
        // Reaches _activity_create, which places the wrappers created in _globals.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Later instances in the same process receive false.
		isFirst = false;
		// If create moved to another screen, no resume is raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (configuracion) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Reflection call that rebuilds the options menu after create.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

public Common __c = null;
public LabelWrapper _label_titulo = null;
public LabelWrapper _label_direccion = null;
public LabelWrapper _label_password = null;
public LabelWrapper[] _label_server = null;
public EditTextWrapper[] _text_direccion = null;
public EditTextWrapper[] _text_password = null;
/**
 * Its checked state mirrors module._varios_servers: it shows as checked for any non-zero value and
 * is saved back as 1 or 0.
 */
public CompoundButtonWrapper.CheckBoxWrapper _check_preguntar_server = null;
public ButtonWrapper _button_grabar = null;
public main _main = null;
public module _module = null;
public menu _menu = null;
public mesa _mesa = null;
public trabajo_anterior _trabajo_anterior = null;
public service_avisos _service_avisos = null;
public trabajo _trabajo = null;
public trabajo_auxiliar _trabajo_auxiliar = null;
public trabajo_cocina _trabajo_cocina = null;
public avisos _avisos = null;
public camara _camara = null;
public panel_numerico _panel_numerico = null;
public personalizar_trabajo _personalizar_trabajo = null;
public trabajo_cobro _trabajo_cobro = null;

public static String  _activity_create(boolean _firsttime) throws Exception{
int _y = 0;
mostCurrent._label_titulo.Initialize(mostCurrent.activityBA,"");
// The title spans the full width and the top 10% of the height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._label_titulo.getObject()),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (0),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_titulo,"Configuracion",4,Colors.White,Colors.Blue);
// Column headers: the address takes 15 to 65% of the width and the password 67 to 98%.
mostCurrent._label_direccion.Initialize(mostCurrent.activityBA,"");
// The header row sits at 11% to 18% of the height, above the server rows.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._label_direccion.getObject()),Common.PerXToCurrent((float) (15),mostCurrent.activityBA),Common.PerYToCurrent((float) (11),mostCurrent.activityBA),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_direccion,"Direccion",3,Colors.White,Colors.Gray);
mostCurrent._label_password.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._label_password.getObject()),Common.PerXToCurrent((float) (67),mostCurrent.activityBA),Common.PerYToCurrent((float) (11),mostCurrent.activityBA),Common.PerXToCurrent((float) (31),mostCurrent.activityBA),Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_password,"Password",3,Colors.White,Colors.Gray);
// One row per server, from index 1 as in module's server array. Rows start at 20% and are 14%
// apart.
for (int _i = 1; _i <= 3; _i++) {
// Rows start at 20%, 34% and 48% of the height and are each 12% tall, leaving 2% gaps. The last
// row ends at 60%, above the check box at 63%.
_y = 20+(_i-1)*14;
mostCurrent._label_server[_i].Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._label_server[_i].getObject()),Common.PerXToCurrent((float) (1),mostCurrent.activityBA),Common.PerYToCurrent((float) (_y),mostCurrent.activityBA),Common.PerXToCurrent((float) (13),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
// The labels read "Server 1" to "Server 3".
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_server[_i],"Server "+BA.NumberToString(_i),2,Colors.White,Colors.Gray);
mostCurrent._text_direccion[_i].Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._text_direccion[_i].getObject()),Common.PerXToCurrent((float) (15),mostCurrent.activityBA),Common.PerYToCurrent((float) (_y),mostCurrent.activityBA),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
// Plain text input, with a Done action forced on the keyboard.
mostCurrent._text_direccion[_i].setInputType(mostCurrent._text_direccion[_i].INPUT_TYPE_TEXT);
mostCurrent._text_direccion[_i].setForceDoneButton(Common.True);
// Text size is three times module._tamaño_letra, the same as the check box.
mostCurrent._text_direccion[_i].setTextSize((float) (3*module._tamaño_letra));
mostCurrent._text_password[_i].Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._text_password[_i].getObject()),Common.PerXToCurrent((float) (67),mostCurrent.activityBA),Common.PerYToCurrent((float) (_y),mostCurrent.activityBA),Common.PerXToCurrent((float) (31),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._text_password[_i].setInputType(mostCurrent._text_password[_i].INPUT_TYPE_TEXT);
mostCurrent._text_password[_i].setForceDoneButton(Common.True);
mostCurrent._text_password[_i].setTextSize((float) (3*module._tamaño_letra));
}
mostCurrent._check_preguntar_server.Initialize(mostCurrent.activityBA,"");
// The check box spans 15% to 85% of the width and 63% to 73% of the height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._check_preguntar_server.getObject()),Common.PerXToCurrent((float) (15),mostCurrent.activityBA),Common.PerYToCurrent((float) (63),mostCurrent.activityBA),Common.PerXToCurrent((float) (70),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._check_preguntar_server.setText(BA.ObjectToCharSequence("Preguntar Server"));
mostCurrent._check_preguntar_server.setTextSize((float) (3*module._tamaño_letra));
mostCurrent._button_grabar.Initialize(mostCurrent.activityBA,"Button_Grabar");
// The button spans 30% to 70% of the width, which centers it, and 80% to 92% of the height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_grabar.getObject()),Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (80),mostCurrent.activityBA),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_grabar,"Grabar",4,Colors.White,Colors.Blue);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// As in Main, the back key is consumed: the screen is left through Grabar.
return _keycode==KeyCodes.KEYCODE_BACK;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// The fields show the saved configuration. It is read here because Menu can open this screen
// before Main has read it, and saving unread values would overwrite the file.
module._leer_configuracion(mostCurrent.activityBA);
_mostrar_configuracion();
return "";
}
/**
 * A server is filled when its address or password is not empty, and a filled server needs a
 * password of exactly 8 characters. Nothing is stored until all three rows pass.
 */
public static String  _button_grabar_click() throws Exception{
String _direccion = "";
String _password = "";
for (int _i = 1; _i <= 3; _i++) {
_direccion = mostCurrent._text_direccion[_i].getText();
_password = mostCurrent._text_password[_i].getText();
// Rows are checked in order, so only the first failing row is named. For example, server 2 with an
// address and a 6-character password stops here and nothing is saved. A row with both fields empty
// passes, and so does an 8-character password with an empty address.
if ((_direccion.equals("")==false || _password.equals("")==false) && _password.length()!=8) { 
Common.Msgbox(BA.ObjectToCharSequence("El Password del Server "+BA.NumberToString(_i)+" debe tener 8 caracteres"),BA.ObjectToCharSequence("AVISO"),mostCurrent.activityBA);
return "";
 };
 }
for (int _i = 1; _i <= 3; _i++) {
// Copied only after every row has passed, so a failed check leaves module._servers as it was.
module._servers[_i].Direccion_Datos = mostCurrent._text_direccion[_i].getText();
module._servers[_i].Password_Server = mostCurrent._text_password[_i].getText();
 }
// Checked means Main asks which server to use at start; unchecked means server 1 is used.
if (mostCurrent._check_preguntar_server.getChecked()) { 
module._varios_servers = 1;
 }else {
module._varios_servers = 0;
 };
// Saved only after module's values are updated, so the stored file gets the new entries.
module._grabar_configuracion(mostCurrent.activityBA);
// Main reads the saved values again and connects.
Common.StartActivity(processBA,main.getObject());
return "";
}
public static String  _globals() throws Exception{
// Created here and initialized in activity_create. The arrays use indexes 1 to 3, like module's
// server array.
mostCurrent._label_titulo = new LabelWrapper();
mostCurrent._label_direccion = new LabelWrapper();
mostCurrent._label_password = new LabelWrapper();
// Length 4 so that indexes 1 to 3 are valid; index 0 is created as well.
mostCurrent._label_server = new LabelWrapper[4];
{
int d0 = mostCurrent._label_server.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._label_server[i0] = new LabelWrapper();
}
}
mostCurrent._text_direccion = new EditTextWrapper[4];
{
int d0 = mostCurrent._text_direccion.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._text_direccion[i0] = new EditTextWrapper();
}
}
mostCurrent._text_password = new EditTextWrapper[4];
{
int d0 = mostCurrent._text_password.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._text_password[i0] = new EditTextWrapper();
}
}
mostCurrent._check_preguntar_server = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._button_grabar = new ButtonWrapper();
return "";
}
public static String  _mostrar_configuracion() throws Exception{
for (int _i = 1; _i <= 3; _i++) {
// Copies each server's loaded address and password into its row, for indexes 1 to 3.
mostCurrent._text_direccion[_i].setText(BA.ObjectToCharSequence(module._servers[_i].Direccion_Datos));
mostCurrent._text_password[_i].setText(BA.ObjectToCharSequence(module._servers[_i].Password_Server));
 }
// Main asks for the server whenever the value is not 0, so any other value shows as checked.
mostCurrent._check_preguntar_server.setChecked(module._varios_servers!=0);
return "";
}
public static String  _process_globals() throws Exception{
// This screen keeps no process-wide state, so the sub only returns an empty string.
return "";
}
}
