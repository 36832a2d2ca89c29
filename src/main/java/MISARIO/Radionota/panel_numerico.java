/*
 * Shows a full-screen numeric keypad that builds a decimal number as text and hands it back to
 * whichever module started it. Callers set the static _target_module, _target_sub, _titulo and
 * _valor_inicial first. activity_resume then shows the title and the initial value, the key
 * handlers edit _valor, and OK, Cancelar or back all end in _terminar, which posts the text, or
 * "-1", to the target sub and finishes. Around this sits the activity lifecycle: onCreate waits
 * for the first layout, afterFirstLayout creates the views through globals and activity_create,
 * and pause and resume events are raised only for the current instance.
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
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class panel_numerico extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. Every static
	 * sub below reaches the views and activityBA through it.
	 */
	public static panel_numerico mostCurrent;
	/**
	 * Static flag that each onCreate resets and WaitForLayout sets just before calling
	 * afterFirstLayout, so the setup runs at most once per created instance.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by every instance in the process. The first onCreate creates it, and all static subs
	 * use it to raise events and post calls.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * Null until the first key down, then caches whether an activity_keypress sub exists, so the
     * lookup happens once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * The module whose _target_sub receives the result. The caller sets it, and _terminar passes it to
 * CallSubDelayed2.
 */
public static Object _target_module = null;
public static String _target_sub = "";
/**
 * Copied into _valor on every resume, so each return to the front starts again from the caller's
 * value.
 */
public static String _valor_inicial = "";
public static String _titulo = "";
/**
 * The text being edited. When it is built from keys it holds only digits and at most one point.
 */
public static String _valor = "";
/**
 * True from resume until the first key. A first digit or point then clears _valor instead of
 * appending to it; Borrar clears the flag without clearing the value.
 */
public static boolean _primera_tecla = false;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is created once per process. A later instance finishes the previous one still
		// held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "MISARIO.Radionota", "MISARIO.Radionota.panel_numerico");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (panel_numerico).");
				p.finish();
			}
		}
        // The activity stays marked paused until afterFirstLayout or a ResumeMessage clears the
        // flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features are requested before setContentView, since Android rejects
		// requestFeature after content is added.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared so that no earlier instance's BA can be reached through the shared process BA
        // until afterFirstLayout stores this one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the poll started below runs afterFirstLayout for this instance, even if a
		// previous instance already did.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the helper returns true the poll starts here after 5 ms. Otherwise nothing is
        // posted here, and wl has already been handed to the helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
    public static Class<?> getObject() {
		return panel_numerico.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any sub is asked.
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
				// Other keys, and back on older versions, are handled inline, so the sub's result
				// decides whether the default key handling runs.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress, either posted to the handler for back on newer versions or called
	 * inline, and finishes the activity on an unconsumed back key.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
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
		// Cached the same way as onKeySubExist. A null or true result from activity_keyup consumes
		// the key.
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
		// Stored so that later getIntent calls return the newest intent rather than the one that
		// created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is set only in afterFirstLayout, so a pause before the first layout raises
        // nothing.
        if (_activity == null)
            return;
        // Only the current instance handles the pause; an older instance being replaced does
        // nothing.
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (panel_numerico) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (panel_numerico) Pause event (activity is not paused). **");
        // The pause sub receives isFinishing as its UserClosed flag.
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
		// Dropped whichever instance is destroyed, so a later onCreate finds no instance to
		// finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // This instance becomes current again before the resume message is posted, because the
        // message checks against mostCurrent.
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
			panel_numerico mc = mostCurrent;
			// The message is dropped when the activity paused again, leaving mostCurrent null, or
			// was replaced before the message ran.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (panel_numerico) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		// The result goes to processBA first and then to any hook. The hook receives only the two
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the globals event, which runs _globals below with no arguments.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			// A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the second value is the
			// granted flag.
			Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            // One activity_permissionresult event is raised per permission, in array order; a
            // request for two permissions runs the sub twice.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

public void addMenuItem(B4AMenuItem item) {
	// The list is created on first use and keeps items in the order they were added, which is the
	// order onCreateOptionsMenu adds them to the menu.
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
        // The hook result is ignored. The method always returns true, so the menu is always shown.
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
        // Looks up the main class of the application package by name and calls its static
        // initializeProcessGlobals through reflection.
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
    // A hook returning true takes over, and the stored items are not added.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
	// Returning false when no items were added makes Android show no options menu.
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
    // Only the action bar home item is handled here. Every other item falls through to the default
    // handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
 /**
  * Raises the item's event, with the item title passed as the sender.
  */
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
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The layout params are fixed to the measured pixel size, so the layout keeps the size
			// it was first laid out with.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// The flag is set before the call, so any poll still queued returns at once.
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
		// Built from this instance, its layout and processBA, and used as the activityBA that
		// every view below is initialized with.
		activityBA = new BA(this, layout, processBA, "MISARIO.Radionota", "MISARIO.Radionota.panel_numerico");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.panel_numerico", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run first, then this activity's globals. Without _globals the view
        // fields would still hold null when activity_create initializes them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (panel_numerico) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Later instances in the same process receive false.
		isFirst = false;
		// If activity_create made another instance current, resume is not raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (panel_numerico) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Rebuilding the options menu lets onCreateOptionsMenu see any items added during
                // activity_create.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

public Common __c = null;
public LabelWrapper _label_titulo = null;
public LabelWrapper _label_valor = null;
public ButtonWrapper[] _button_numero = null;
public ButtonWrapper _button_punto = null;
public ButtonWrapper _button_borrar = null;
public ButtonWrapper _button_ok = null;
public ButtonWrapper _button_cancelar = null;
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
public avisos _avisos = null;
public camara _camara = null;
public personalizar_trabajo _personalizar_trabajo = null;
public trabajo_cobro _trabajo_cobro = null;

/**
 * Builds the pad in percent of the screen so it fills any size: title at 0 to 10% of the height,
 * value at 10 to 25%, digits 1 to 9 from 25%, the fourth row at 70% and the bottom buttons at 86%.
 * The _firsttime flag does not change the layout.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _fila = 0;
int _columna = 0;
mostCurrent._label_titulo.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._label_titulo.getObject()),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (0),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
// The title is taken from _titulo at creation, and activity_resume sets it again on every return.
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_titulo,_titulo,4,Colors.White,Colors.Blue);
mostCurrent._label_valor.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._label_valor.getObject()),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
// The value label starts empty, and activity_resume fills it.
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_valor,"",6,Colors.Blue,Colors.White);
// Keys 1 to 9 fill three rows of three from 25% of the height, 7 8 9 on top as on a calculator.
// Each key is a third of the width and 15% high. The tag holds the digit.
for (int _d = 1; _d <= 9; _d++) {
// Worked example: d=7 gives fila 2-2=0 and columna 0, so the key sits at x 0% and y 25%. d=5 gives
// fila 1 and columna 1, so x 33.3% and y 40%. d=1 gives fila 2 and columna 0, so x 0% and y 55%.
_fila = 2-(int) ((_d-1)/(double)3);
_columna = (_d-1)%3;
// All ten digit keys share the Button_Numero event. The click sub tells them apart only by the tag
// set next.
mostCurrent._button_numero[_d].Initialize(mostCurrent.activityBA,"Button_Numero");
mostCurrent._button_numero[_d].setTag(_d);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_numero[_d].getObject()),Common.PerXToCurrent((float) (_columna*100/(double)3),mostCurrent.activityBA),Common.PerYToCurrent((float) (25+_fila*15),mostCurrent.activityBA),Common.PerXToCurrent((float) (100/(double)3),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_numero[_d],BA.NumberToString(_d),5,Colors.White,Colors.Gray);
 }
// The fourth row holds the decimal point, 0 and delete.
mostCurrent._button_punto.Initialize(mostCurrent.activityBA,"Button_Punto");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_punto.getObject()),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (70),mostCurrent.activityBA),Common.PerXToCurrent((float) (100/(double)3),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_punto,".",5,Colors.White,Colors.Gray);
// Key 0 goes to index 0 with the same event and tag 0, in the middle of the fourth row.
mostCurrent._button_numero[0].Initialize(mostCurrent.activityBA,"Button_Numero");
mostCurrent._button_numero[0].setTag(0);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_numero[0].getObject()),Common.PerXToCurrent((float) (100/(double)3),mostCurrent.activityBA),Common.PerYToCurrent((float) (70),mostCurrent.activityBA),Common.PerXToCurrent((float) (100/(double)3),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_numero[0],"0",5,Colors.White,Colors.Gray);
mostCurrent._button_borrar.Initialize(mostCurrent.activityBA,"Button_Borrar");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_borrar.getObject()),Common.PerXToCurrent((float) (200/(double)3),mostCurrent.activityBA),Common.PerYToCurrent((float) (70),mostCurrent.activityBA),Common.PerXToCurrent((float) (100/(double)3),mostCurrent.activityBA),Common.PerYToCurrent((float) (15),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_borrar,"Borrar",3,Colors.White,Colors.DarkGray);
// Bottom row: cancel on the left half, OK on the right half.
mostCurrent._button_cancelar.Initialize(mostCurrent.activityBA,"Button_Cancelar");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_cancelar.getObject()),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (86),mostCurrent.activityBA),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),Common.PerYToCurrent((float) (14),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_cancelar,"Cancelar",4,Colors.White,Colors.Red);
mostCurrent._button_ok.Initialize(mostCurrent.activityBA,"Button_OK");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_ok.getObject()),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),Common.PerYToCurrent((float) (86),mostCurrent.activityBA),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),Common.PerYToCurrent((float) (14),mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_ok,"OK",4,Colors.White,Colors.Blue);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back cancels like the Cancelar button. Returning true keeps HandleKeyDelayed from finishing
// the activity a second time.
if (_keycode==KeyCodes.KEYCODE_BACK) { 
_terminar("-1");
return true;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Set on each start, as the pad may come back to the front for another caller. The value starts
// as the caller's initial value. The first key typed replaces it.
mostCurrent._label_titulo.setText(BA.ObjectToCharSequence(_titulo));
_valor = _valor_inicial;
_primera_tecla = Common.True;
_ver_valor();
return "";
}
public static String  _button_borrar_click() throws Exception{
// Delete edits the shown value, the initial one included, by removing its last character.
_primera_tecla = Common.False;
// On an empty value Borrar changes nothing. Worked example: initial "12" then Borrar gives "1",
// and a following 3 gives "13", because the first-key flag is already off.
if (_valor.length()>0) { 
_valor = _valor.substring(0,_valor.length()-1);};
_ver_valor();
return "";
}
public static String  _button_cancelar_click() throws Exception{
_terminar("-1");
return "";
}
/**
 * The pressed button is recovered from the event sender, and its tag supplies the digit.
 */
public static String  _button_numero_click() throws Exception{
ButtonWrapper _b = null;
_b = new ButtonWrapper();
_b = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),(android.widget.Button) Common.Sender(mostCurrent.activityBA));
// Worked example: with initial value "12", pressing 5 as the first key gives "5", not "125".
if (_primera_tecla) { 
_valor = "";
_primera_tecla = Common.False;
 };
// A digit typed on a lone "0" replaces it, so the value never starts with "0" followed by a digit.
if (_valor.equals("0")) { 
_valor = "";};
// The tag is converted to text and appended. "0" then 7 gives "7", and "0." then 7 gives "0.7".
_valor = _valor+BA.ObjectToString(_b.getTag());
_ver_valor();
return "";
}
public static String  _button_ok_click() throws Exception{
String _resultado = "";
_resultado = _valor;
// A trailing point is dropped ("5." gives "5"), and an empty value gives "0", so the caller
// always receives a number.
if (_resultado.endsWith(".")) { 
_resultado = _resultado.substring(0,_resultado.length()-1);};
if (_resultado.equals("")) { 
_resultado = BA.NumberToString(0);};
// No key adds a minus sign, so a result typed on the pad never contains "-", unlike the cancel
// value "-1".
_terminar(_resultado);
return "";
}
public static String  _button_punto_click() throws Exception{
// Worked example: with initial value "12", a point as the first key gives "0.", not "12.".
if (_primera_tecla) { 
_valor = "";
_primera_tecla = Common.False;
 };
// Only one point is allowed. A point on an empty value gives "0.".
if (_valor.contains(".")==false) { 
if (_valor.equals("")) { 
_valor = "0";};
_valor = _valor+".";
 };
_ver_valor();
return "";
}
public static String  _globals() throws Exception{
// Created here and initialized in activity_create. _button_numero holds the keys 0 to 9 at
// their own index.
mostCurrent._label_titulo = new LabelWrapper();
mostCurrent._label_valor = new LabelWrapper();
mostCurrent._button_numero = new ButtonWrapper[10];
{
int d0 = mostCurrent._button_numero.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._button_numero[i0] = new ButtonWrapper();
}
}
mostCurrent._button_punto = new ButtonWrapper();
mostCurrent._button_borrar = new ButtonWrapper();
mostCurrent._button_ok = new ButtonWrapper();
mostCurrent._button_cancelar = new ButtonWrapper();
// _primera_tecla stays false here. activity_resume, which follows activity_create, sets it to
// true.
_valor = "";
_primera_tecla = false;
return "";
}
public static String  _process_globals() throws Exception{
// The callers set these before starting this activity. _target_sub is called on _target_module
// with the keyed value as text, or "-1" when cancelled.
_target_module = null;
_target_sub = "";
_valor_inicial = "";
_titulo = "";
return "";
}
/**
 * Hands the value to the caller's sub and closes. The call is delayed, so it runs in the caller
 * once this activity is gone.
 */
public static String  _terminar(String _resultado) throws Exception{
Common.CallSubDelayed2(processBA,_target_module,_target_sub,(Object)(_resultado));
mostCurrent._activity.Finish();
return "";
}
/**
 * The only place the value label changes. Every key handler and resume end here, so the label
 * always shows _valor.
 */
public static String  _ver_valor() throws Exception{
mostCurrent._label_valor.setText(BA.ObjectToCharSequence(_valor));
return "";
}
}
