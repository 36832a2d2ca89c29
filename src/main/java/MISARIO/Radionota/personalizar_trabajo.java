/*
 * Edits five settings of the Trabajo carta display: buttons per row, font size, TPV colours, and
 * upper case for families and for articles. activity_resume copies the values from module into
 * static fields, and the steppers and Si/No toggles change only those copies, calling _ver_valores
 * to redraw. Guardar writes the copies back to module, saves them and returns to Trabajo. Volver
 * and back return without writing, so the next resume reloads the old values. The rest is the
 * activity lifecycle, in which views are created by globals and activity_create after the first
 * layout.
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
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class personalizar_trabajo extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. All static
	 * subs reach the views through this instance.
	 */
	public static personalizar_trabajo mostCurrent;
	/**
	 * Reset by each onCreate and set by WaitForLayout just before afterFirstLayout, so the view
	 * setup runs once per created instance.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * One BA per process, created by the first onCreate. The static subs use it to raise events
	 * and to start Trabajo.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Holds an instance that paused without finishing, so the next onCreate can finish it.
     * onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause but leaves the activity running and mostCurrent
     * set.
     */
    public static boolean dontPause;
    /**
     * Null until the first key down, then caches whether an activity_keypress sub exists.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * Working copy of module._disp_botones_trabajo. The steppers keep it from leaving 1 to 8, but they
 * do not pull a loaded value outside that range back in.
 */
public static int _botones = 0;
/**
 * Working copy of module._disp_carta_tamano_letra, stepped within 1 to 10 in the same way.
 */
public static int _letra = 0;
/**
 * The three toggle copies: 1 shows Si, and any other value shows No.
 */
public static int _colores = 0;
public static int _familias_may = 0;
public static int _articulos_may = 0;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is created once per process. A later instance finishes the previous one still
		// held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "MISARIO.Radionota", "MISARIO.Radionota.personalizar_trabajo");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (personalizar_trabajo).");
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
        // No activity BA is reachable through the shared process BA until afterFirstLayout stores
        // the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the new poll runs afterFirstLayout for this instance, even after an
		// earlier instance ran it.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the helper returns true the poll starts here after 5 ms. Otherwise no poll is
        // posted here, and wl has gone to the helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
    public static Class<?> getObject() {
		return personalizar_trabajo.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before activity_keypress is consulted.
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
				// Keys other than back, and back on older versions, are handled inline, so the
				// result decides whether the default handling runs.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress, posted for back on newer versions or inline otherwise, and
	 * finishes on an unconsumed back.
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
		// Cached like onKeySubExist. A null or true result from activity_keyup consumes the key.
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
		// Later getIntent calls return this newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity exists only after afterFirstLayout, so a pause before the first layout raises
        // nothing.
        if (_activity == null)
            return;
        // Only the current instance handles the pause; an older instance being replaced does
        // nothing.
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (personalizar_trabajo) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (personalizar_trabajo) Pause event (activity is not paused). **");
        // isFinishing is passed to the pause sub as its UserClosed flag.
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
		// Cleared on any destroy, so a later onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // This instance becomes current before the resume message is posted, because the message
        // compares against mostCurrent.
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
			personalizar_trabajo mc = mostCurrent;
			// Skipped when the activity paused again or was replaced before the message ran.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (personalizar_trabajo) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		// processBA receives the full result. The hook sees only the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the globals event, which runs _globals below.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			// A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the second value is the
			// granted flag.
			Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            // One event per permission, in array order.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

public void addMenuItem(B4AMenuItem item) {
	// Created on first use. Items keep the order they were added, which onCreateOptionsMenu
	// follows.
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
        // The hook result is ignored, and true is always returned, so the menu is shown.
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
        // Finds the package's main class by name and calls its static initializeProcessGlobals
        // through reflection.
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
    // A hook returning true takes over, and no stored items are added.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
	// With no items, false is returned and Android shows no options menu.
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
    // Only the action bar home item raises activity_actionbarhomeclick. Every other item gets the
    // default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
 /**
  * Raises the item's event, with its title passed as the sender.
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
			// The layout params are fixed to the measured size, so the layout keeps the size it
			// was first laid out with.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Set before the call, so any poll still queued returns at once.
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
		// Built from this instance, its layout and processBA. Every view below is initialized with
		// it.
		activityBA = new BA(this, layout, processBA, "MISARIO.Radionota", "MISARIO.Radionota.personalizar_trabajo");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.personalizar_trabajo", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Main's process globals and then this activity's globals run first, because without
        // _globals the view fields are still null when activity_create initializes them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (personalizar_trabajo) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Later instances in the same process receive false.
		isFirst = false;
		// If activity_create made another instance current, resume is not raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (personalizar_trabajo) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Rebuilds the options menu, so items added during activity_create are picked up.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}


public Common __c = null;
public LabelWrapper _label_titulo = null;
public LabelWrapper _label_botones_titulo = null;
public ButtonWrapper _button_botones_menos = null;
public LabelWrapper _label_botones = null;
public ButtonWrapper _button_botones_mas = null;
public LabelWrapper _label_letra_titulo = null;
public ButtonWrapper _button_letra_menos = null;
public LabelWrapper _label_letra = null;
public ButtonWrapper _button_letra_mas = null;
public LabelWrapper _label_colores_titulo = null;
public ButtonWrapper _button_colores = null;
public LabelWrapper _label_familias_may_titulo = null;
public ButtonWrapper _button_familias_may = null;
public LabelWrapper _label_articulos_may_titulo = null;
public ButtonWrapper _button_articulos_may = null;
public ButtonWrapper _button_volver = null;
public ButtonWrapper _button_guardar = null;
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
public panel_numerico _panel_numerico = null;
public trabajo_cobro _trabajo_cobro = null;

/**
 * Builds the screen in percent of its size, so it scales to any device. The _firsttime flag plays
 * no part.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._label_titulo.Initialize(mostCurrent.activityBA,"");
// The left and top edges are passed as 0 pixels, the same as 0%.
mostCurrent._activity.AddView(mostCurrent._label_titulo.getObject(),0,0,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_titulo,"Personalizar Carta",4,Colors.White,Colors.ARGB(255,100,100,255));
// Each setting takes a row 10% high from 12% of the height down: its name over 0 to 50% of the
// width, then either - value + at 50 to 65, 65 to 85 and 85 to 100%, or one Si/No button over 50 to
// 100%.
mostCurrent._label_botones_titulo.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView(mostCurrent._label_botones_titulo.getObject(),0,Common.PerYToCurrent(12f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_botones_titulo,"Botones por fila",3,Colors.White,Colors.Gray);
mostCurrent._button_botones_menos.Initialize(mostCurrent.activityBA,"Button_Botones_Menos");
mostCurrent._activity.AddView(mostCurrent._button_botones_menos.getObject(),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(12f,mostCurrent.activityBA),Common.PerXToCurrent(15f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_botones_menos,"-",5,Colors.Red,Colors.Gray);
mostCurrent._label_botones.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView(mostCurrent._label_botones.getObject(),Common.PerXToCurrent(65f,mostCurrent.activityBA),Common.PerYToCurrent(12f,mostCurrent.activityBA),Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
// The value labels start empty, and _ver_valores fills them on every resume.
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_botones,"",4,Colors.Blue,Colors.White);
mostCurrent._button_botones_mas.Initialize(mostCurrent.activityBA,"Button_Botones_Mas");
mostCurrent._activity.AddView(mostCurrent._button_botones_mas.getObject(),Common.PerXToCurrent(85f,mostCurrent.activityBA),Common.PerYToCurrent(12f,mostCurrent.activityBA),Common.PerXToCurrent(15f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_botones_mas,"+",5,Colors.Green,Colors.Gray);
mostCurrent._label_letra_titulo.Initialize(mostCurrent.activityBA,"");
// The setting rows start at 12, 24, 36, 48 and 60% of the height. Each is 10% high, which leaves a
// 2% gap between rows.
mostCurrent._activity.AddView(mostCurrent._label_letra_titulo.getObject(),0,Common.PerYToCurrent(24f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_letra_titulo,"Tamaño letra carta",3,Colors.White,Colors.Gray);
mostCurrent._button_letra_menos.Initialize(mostCurrent.activityBA,"Button_Letra_Menos");
mostCurrent._activity.AddView(mostCurrent._button_letra_menos.getObject(),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(24f,mostCurrent.activityBA),Common.PerXToCurrent(15f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_letra_menos,"-",5,Colors.Red,Colors.Gray);
mostCurrent._label_letra.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView(mostCurrent._label_letra.getObject(),Common.PerXToCurrent(65f,mostCurrent.activityBA),Common.PerYToCurrent(24f,mostCurrent.activityBA),Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_letra,"",4,Colors.Blue,Colors.White);
mostCurrent._button_letra_mas.Initialize(mostCurrent.activityBA,"Button_Letra_Mas");
mostCurrent._activity.AddView(mostCurrent._button_letra_mas.getObject(),Common.PerXToCurrent(85f,mostCurrent.activityBA),Common.PerYToCurrent(24f,mostCurrent.activityBA),Common.PerXToCurrent(15f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_letra_mas,"+",5,Colors.Green,Colors.Gray);
mostCurrent._label_colores_titulo.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView(mostCurrent._label_colores_titulo.getObject(),0,Common.PerYToCurrent(36f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_colores_titulo,"Colores TPV",3,Colors.White,Colors.Gray);
mostCurrent._button_colores.Initialize(mostCurrent.activityBA,"Button_Colores");
mostCurrent._activity.AddView(mostCurrent._button_colores.getObject(),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(36f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
// The toggle buttons start with no text. _si_no sets their text and replaces this white text
// colour with green or red on resume.
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_colores,"",4,Colors.White,Colors.Gray);
mostCurrent._label_familias_may_titulo.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView(mostCurrent._label_familias_may_titulo.getObject(),0,Common.PerYToCurrent(48f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_familias_may_titulo,"Familias en mayúsculas",3,Colors.White,Colors.Gray);
mostCurrent._button_familias_may.Initialize(mostCurrent.activityBA,"Button_Familias_May");
mostCurrent._activity.AddView(mostCurrent._button_familias_may.getObject(),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(48f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_familias_may,"",4,Colors.White,Colors.Gray);
mostCurrent._label_articulos_may_titulo.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView(mostCurrent._label_articulos_may_titulo.getObject(),0,Common.PerYToCurrent(60f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_label(mostCurrent.activityBA,mostCurrent._label_articulos_may_titulo,"Artículos en mayúsculas",3,Colors.White,Colors.Gray);
mostCurrent._button_articulos_may.Initialize(mostCurrent.activityBA,"Button_Articulos_May");
mostCurrent._activity.AddView(mostCurrent._button_articulos_may.getObject(),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(60f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_articulos_may,"",4,Colors.White,Colors.Gray);
// Bottom bar 10% high: Volver 0 to 50% of the width, Guardar 50 to 100%.
mostCurrent._button_volver.Initialize(mostCurrent.activityBA,"Button_Volver");
mostCurrent._activity.AddView(mostCurrent._button_volver.getObject(),0,Common.PerYToCurrent(90f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_volver,"Volver",3,Colors.White,Colors.Gray);
mostCurrent._button_guardar.Initialize(mostCurrent.activityBA,"Button_Guardar");
mostCurrent._activity.AddView(mostCurrent._button_guardar.getObject(),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(90f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_guardar,"Guardar",3,Colors.White,Colors.Blue);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back leaves without saving, like Volver.
if (_keycode==KeyCodes.KEYCODE_BACK) { 
// Returning true stops HandleKeyDelayed from calling finish, since _volver_trabajo has already
// finished this screen and started Trabajo.
_volver_trabajo();
return true;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Trabajo's resume opens this screen while the flag is set, so it is cleared here or Trabajo
// would come straight back.
module._abrir_personalizar = false;
// The settings are edited in copies; only Guardar puts them back into module.
_botones = module._disp_botones_trabajo;
_letra = module._disp_carta_tamano_letra;
_colores = module._disp_carta_activar_colores_tpv;
_familias_may = module._disp_carta_familias_may;
_articulos_may = module._disp_carta_articulos_may;
// Redraws right after the copy, so leaving with Volver and coming back shows module's values
// again.
_ver_valores();
return "";
}
public static String  _button_articulos_may_click() throws Exception{
// Any value other than 1 counts as No, so a toggle always gives 0 or 1.
if (_articulos_may==1) { 
_articulos_may = 0;
 }else {
_articulos_may = 1;
 };
_ver_valores();
return "";
}
/**
 * Worked example: from 7, plus gives 8, and a further plus leaves 8. A loaded 0 stays 0 under
 * minus, and plus turns it into 1.
 */
public static String  _button_botones_mas_click() throws Exception{
if (_botones<8) { 
_botones = _botones+1;};
_ver_valores();
return "";
}
public static String  _button_botones_menos_click() throws Exception{
// Stops at 1; from 1, minus changes nothing.
if (_botones>1) { 
_botones = _botones-1;};
_ver_valores();
return "";
}
public static String  _button_colores_click() throws Exception{
// Any value other than 1 counts as No, so a toggle always gives 0 or 1.
if (_colores==1) { 
_colores = 0;
 }else {
_colores = 1;
 };
_ver_valores();
return "";
}
public static String  _button_familias_may_click() throws Exception{
// Any value other than 1 counts as No, so a toggle always gives 0 or 1.
if (_familias_may==1) { 
_familias_may = 0;
 }else {
_familias_may = 1;
 };
_ver_valores();
return "";
}
/**
 * The copies go into module and are written by module._grabar_configuracion, which
 * module._leer_configuracion reads back at the next start. Trabajo draws the carta with them when
 * it resumes.
 */
public static String  _button_guardar_click() throws Exception{
// Module is updated only here. The steppers and toggles never touch it.
module._disp_botones_trabajo = _botones;
module._disp_carta_tamano_letra = _letra;
module._disp_carta_activar_colores_tpv = _colores;
module._disp_carta_familias_may = _familias_may;
module._disp_carta_articulos_may = _articulos_may;
// Saved after all five fields are set, so the stored configuration holds the whole edit.
module._grabar_configuracion(mostCurrent.activityBA);
// Returns the same way as Volver, but with module already holding the new values.
_volver_trabajo();
return "";
}
public static String  _button_letra_mas_click() throws Exception{
// Stops at 10. From 9, plus gives 10, and from 10 nothing changes.
if (_letra<10) { 
_letra = _letra+1;};
_ver_valores();
return "";
}
public static String  _button_letra_menos_click() throws Exception{
// Stops at 1. A loaded 0 stays 0 under minus, and plus turns it into 1.
if (_letra>1) { 
_letra = _letra-1;};
_ver_valores();
return "";
}
public static String  _button_volver_click() throws Exception{
// Leaves module untouched. The copies are thrown away at the next resume, which reloads them from
// module.
_volver_trabajo();
return "";
}
public static String  _globals() throws Exception{
// These are only created here; activity_create initializes them and adds them to the screen.
mostCurrent._label_titulo = new LabelWrapper();
mostCurrent._label_botones_titulo = new LabelWrapper();
mostCurrent._button_botones_menos = new ButtonWrapper();
mostCurrent._label_botones = new LabelWrapper();
mostCurrent._button_botones_mas = new ButtonWrapper();
mostCurrent._label_letra_titulo = new LabelWrapper();
mostCurrent._button_letra_menos = new ButtonWrapper();
mostCurrent._label_letra = new LabelWrapper();
mostCurrent._button_letra_mas = new ButtonWrapper();
mostCurrent._label_colores_titulo = new LabelWrapper();
mostCurrent._button_colores = new ButtonWrapper();
mostCurrent._label_familias_may_titulo = new LabelWrapper();
mostCurrent._button_familias_may = new ButtonWrapper();
mostCurrent._label_articulos_may_titulo = new LabelWrapper();
mostCurrent._button_articulos_may = new ButtonWrapper();
mostCurrent._button_volver = new ButtonWrapper();
mostCurrent._button_guardar = new ButtonWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Zero until activity_resume copies module's values in.
_botones = 0;
_letra = 0;
_colores = 0;
_familias_may = 0;
_articulos_may = 0;
return "";
}
/**
 * Shows 1 as a green Si and any other value, 0 or 2 alike, as a red No. The toggles turn any No
 * value into 1.
 */
public static String  _si_no(ButtonWrapper _b,int _valor) throws Exception{
if (_valor==1) { 
_b.setText(BA.ObjectToCharSequence("Si"));
_b.setTextColor(Colors.Green);
 }else {
_b.setText(BA.ObjectToCharSequence("No"));
_b.setTextColor(Colors.Red);
 };
return "";
}
/**
 * Redraws all five settings from the copies. It runs after every change and on resume, so the
 * screen always matches the copies.
 */
public static String  _ver_valores() throws Exception{
mostCurrent._label_botones.setText(BA.ObjectToCharSequence(BA.NumberToString(_botones)));
mostCurrent._label_letra.setText(BA.ObjectToCharSequence(BA.NumberToString(_letra)));
_si_no(mostCurrent._button_colores,_colores);
_si_no(mostCurrent._button_familias_may,_familias_may);
_si_no(mostCurrent._button_articulos_may,_articulos_may);
return "";
}
/**
 * Back to Trabajo, which redraws the carta with module's settings when it resumes.
 */
public static String  _volver_trabajo() throws Exception{
mostCurrent._activity.Finish();
// Trabajo is started by the class from getObject, with no extras. It reads the settings directly
// from module.
Common.StartActivity(processBA,trabajo.getObject());
return "";
}
}
