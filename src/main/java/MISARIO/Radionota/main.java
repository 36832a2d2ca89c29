/*
 * Runs the app's entry screen: it builds a full-screen layout, polls until that layout has a size,
 * then raises the create and resume events that the static handlers further down answer. On resume
 * a state machine checks the exit flag, the IP and the Wi-Fi, reads the configuration, picks one
 * of up to three servers, and starts enviar_server with the event name "Leer_Carta". _leer_carta
 * takes a "~"-separated reply, checks the version and feeds its fourth field to a SAX parser. The
 * parser's start-element handler fills the arrays held by _modulo; the state machine then counts
 * the tables in each department and opens the mesa screen. State is shared through the static
 * mostCurrent and processBA and through the _modulo instance, so lifecycle order decides which
 * instance the handlers touch.
 */
package MISARIO.Radionota;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Every Android lifecycle callback here forwards to processBA, either as a named event or through
 * runHook. It implements B4AActivity so menu items can be registered through addMenuItem before
 * the options menu is built.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause on a real pause; the static handlers
	 * and WaitForLayout reach the UI only through this field.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false in each onCreate and set true once WaitForLayout sees a non-zero width, which
	 * stops the 5 ms polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first afterFirstLayout has raised activity_create, and is passed to
	 * that event as its first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run its module initializers only once per process, even when
     * the activity is created again.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and kept static, so it outlives every activity
	 * instance.
	 */
	public static BA processBA;
	/**
	 * Null until afterFirstLayout runs; onResume relies on this to skip posting a ResumeMessage
	 * while creation is still waiting for layout.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem and read by onCreateOptionsMenu; it stays null when no items
     * were added.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	/**
	 * Both flags are read in onCreate before setContentView, because Android only accepts window
	 * features that are requested before content is added.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Holds a paused, unfinished instance so that the next onCreate can finish it; onDestroy
     * clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and the activity
     * unpaused.
     */
    public static boolean dontPause;
    /**
     * Null means processBA has not been asked yet; after the first key press the answer is cached
     * for the instance's lifetime.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
	/**
	 * Passed to StartActivity and to enviar_server._initialize as the target of events.
	 */
	public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			// Uses the application context rather than the activity, so the process-wide object
			// does not tie itself to one activity instance.
			processBA = new BA(this.getApplicationContext(), null, null, "MISARIO.Radionota", "MISARIO.Radionota.main");
			processBA.loadHtSubs(this.getClass());
	        // The display density is recorded only once, together with processBA.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Kept paused until afterFirstLayout or ResumeMessage unpauses it.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
        // Drops the shared reference to the old activity's BA until afterFirstLayout installs the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Must be false so that the WaitForLayout created next does not return at once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first poll is posted 5 ms later only when startFromActivity returns true; when it
        // returns false this method does not post wl.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has been measured, then hands control to
	 * afterFirstLayout on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// A poll left over from an instance that has already been laid out, or a run after
			// pause, ends here.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not laid the view out yet.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured pixel size into the layout params, so the layout keeps the size
			// it had at its first layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity-level BA and wrapper, runs the globals, then raises activity_create and
	 * activity_resume. It replaces a separate resume on first creation, because onResume skips its
	 * ResumeMessage while activityBA is null.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become mostCurrent while this one was polling.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "MISARIO.Radionota", "MISARIO.Radionota.main");
        // A weak reference, so the shared process object does not keep this activity from being
        // collected.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell-mode runtime: SHELL is raised once on the first creation, and CREATE on
        // every creation.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // The order matters: _globals creates _label, _button_cambiar and _enviarserver, which
        // _activity_create then initializes; without it those fields are null.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler may have started another activity, so this instance is checked again
		// before it resumes.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only on API 11 or later; any failure
        // is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	

	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	 }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The ActionBar is reached by reflection, so on platforms without it the exception is
            // printed and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true replaces the default menu construction.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// Returning false tells Android not to show a menu at all.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // Items flagged addToBar are shown on the action bar if there is room; the
                    // call uses reflection because setShowAsAction exists only from API 11.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
            // The event name is lowercased with BA.cul; for example eventName "Salir" makes the
            // listener raise "salir_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the action bar's home button; it is answered only when a handler
    // exists.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventname>_click" with the item title as sender, and always reports the click as
	 * handled.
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
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // The Back key is consumed at once and the handler runs after this callback returns.
            // Here _activity_keypress returns true for Back, so keycode 4 never finishes the
            // activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
			    // Other keys run synchronously, so the handler's answer decides the return value;
			    // _activity_keypress returns false for them, and super.onKeyDown gets them.
			    if (new HandleKeyDelayed().runDirectly(keyCode))
			    	return true;
            }
        }
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Used in two ways: posted with kc set for a deferred Back, or called through runDirectly for
     * other keys.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
    	public void run() {
    		runDirectly(kc);
    	}
    	public boolean runDirectly(int keyCode) {
    		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result means the handler consumed the key; false with Back finishes
			// the activity, and false with any other key is passed back to onKeyDown.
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
			if (res == null || res == true) {
                return true;
            }
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes getIntent return this newest intent rather than the one that started the
		// activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so an instance paused during layout
        // polling raises no pause event.
        if (_activity == null)
            return;
        // A stale instance being paused must not raise events or clear the current one.
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks processBA paused and clears mostCurrent, which ResumeMessage and
        // the static handlers then see.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered, so the next onCreate can finish it if a
        // new instance replaces it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that a later onCreate does not try to finish this destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Set before the post, so the ResumeMessage compares against this instance.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises activity_resume after onResume returns. It holds a weak reference and does nothing if
     * another instance became current or the activity was paused before it ran.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            // Checked again after logging, so a change of mostCurrent in between stops the resume
            // event.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
		}
    }
	

	/**
	 * Raises "globals" synchronously; that event corresponds to _globals below, which creates the
	 * per-activity views and starts service_avisos.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

public Common __c = null;
/**
 * Shared by the handlers through mostCurrent. _globals assigns _enviarserver, _parser_carta,
 * _label and _button_cambiar, and _modulo holds the configuration and parsed catalogue that the
 * state machines read and write.
 */
public MISARIO.Radionota.enviar_server _enviarserver = null;
public SaxParser _parser_carta = null;
public LabelWrapper _label = null;
public ButtonWrapper _button_cambiar = null;
public MISARIO.Radionota.module _modulo = null;
public MISARIO.Radionota.menu _menuscreen = null;
public MISARIO.Radionota.mesa _mesascreen = null;
public MISARIO.Radionota.trabajo_anterior _trabajo_anterior = null;
public MISARIO.Radionota.service_avisos _service_avisos = null;
public MISARIO.Radionota.trabajo _trabajoscreen = null;
public MISARIO.Radionota.configuracion _configscreen = null;
public MISARIO.Radionota.trabajo_auxiliar _trabajo_auxiliar = null;
public MISARIO.Radionota.trabajo_cocina _trabajo_cocina = null;
public MISARIO.Radionota.avisos _avisosscreen = null;
public MISARIO.Radionota.camara _camarascreen = null;
public MISARIO.Radionota.panel_numerico _panel_numerico = null;
public MISARIO.Radionota.personalizar_trabajo _personalizar_trabajo = null;
public MISARIO.Radionota.trabajo_cobro _trabajo_cobro = null;

/**
 * Holds four key arrays for decodeString: the first three are cached after the first call, and the
 * fourth is replaced on every call.
 */
private static byte[][] packageKeys;
/**
 * ORs the mostCurrent of thirteen activity classes. For main, a non-null value means an instance
 * is created and not really paused; service_avisos and module are not checked.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (menu.mostCurrent != null);
vis = vis | (mesa.mostCurrent != null);
vis = vis | (trabajo_anterior.mostCurrent != null);
vis = vis | (trabajo.mostCurrent != null);
vis = vis | (configuracion.mostCurrent != null);
vis = vis | (trabajo_auxiliar.mostCurrent != null);
vis = vis | (trabajo_cocina.mostCurrent != null);
vis = vis | (avisos.mostCurrent != null);
vis = vis | (camara.mostCurrent != null);
vis = vis | (panel_numerico.mostCurrent != null);
vis = vis | (personalizar_trabajo.mostCurrent != null);
vis = vis | (trabajo_cobro.mostCurrent != null);
return vis;}
/**
 * Places the label over the whole screen and the button at 10%,80% with size 30%x10%, styles the
 * button through _modulo, and creates the SIR_TPV folder in internal storage.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._label.Initialize(mostCurrent.activityBA,"");
// PerXToCurrent and PerYToCurrent turn percentages of the activity size into pixels; on a
// 1080-pixel-wide screen, 100% gives 1080.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._label.getObject()),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (0),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._label.setGravity(Common.Gravity.CENTER);
// This small size is replaced on every resume, when _resizetexts scales it by _tamaño_letra.
mostCurrent._label.setTextSize((float) (3));
// The event prefix "Button_Cambiar" links this button's clicks to _button_cambiar_click.
mostCurrent._button_cambiar.Initialize(mostCurrent.activityBA,"Button_Cambiar");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._button_cambiar.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (80),mostCurrent.activityBA),Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._modulo._estilo_boton(mostCurrent.activityBA,mostCurrent._button_cambiar,"Menu",3,Common.Colors.White,Common.Colors.Gray);
Common.File.MakeDir(Common.File.getDirInternal(),"SIR_TPV");
return "";
}
/**
 * Returns true only for Back, so HandleKeyDelayed consumes Back and never finishes the activity,
 * while every other key returns false and reaches the system.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
return _keycode==Common.KeyCodes.KEYCODE_BACK;
}
/**
 * Starts a new resumable state machine on each resume; its parent is null, and the static fields
 * are reached through that type.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * Each case stores the next state before acting. A return after Sleep pauses the machine until
 * Sleep resumes it at the stored state; a return after StartActivity ends it for good; state -1
 * ends it too.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(MISARIO.Radionota.main parent) {
this.parent = parent;
}
MISARIO.Radionota.main parent;
/**
 * Holds the DialogResponse from the server-choice dialog; it stays 0 when no dialog is shown.
 */
int _dev = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_resizetexts();
break;

case 1:
this.state = 4;
// When _modulo has flagged an exit, the activity finishes and the process exits, so the rest of
// the resume never runs.
if (parent.mostCurrent._modulo._salir_aplicacion) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent.mostCurrent._activity.Finish();
Common.ExitApplication();
return;

case 4:
this.state = 7;
// A failed IP check shows a message, opens the menu screen and ends the machine.
if (parent.mostCurrent._modulo._comprobar_ip(parent.mostCurrent.activityBA)==Common.False) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
Common.Msgbox(BA.ObjectToCharSequence("ERROR IP, esta activada la WIFI?"),BA.ObjectToCharSequence("AVISO"),parent.mostCurrent.activityBA);
Common.StartActivity(parent.processBA,(Object)(parent.mostCurrent._menuscreen.getObject()));
return;

case 7:
this.state = 8;
// After the configuration is read, the machine sleeps 100 ms and resumes at case 28, which logs
// the server count and falls into case 8.
parent.mostCurrent._modulo._leer_configuracion(parent.mostCurrent.activityBA);
Common.Sleep(parent.mostCurrent.activityBA,this,(int) (100));
this.state = 28;
return;

case 28:
this.state = 8;
Common.LogImpl("","Server"+BA.NumberToString(parent.mostCurrent._modulo._varios_servers),0);
break;

case 8:
this.state = 21;
// _varios_servers of 0 forces server 1; any other value asks the user.
if (parent.mostCurrent._modulo._varios_servers==0) { 
this.state = 10;
}else {
this.state = 12;
}
break;

case 10:
this.state = 21;
parent.mostCurrent._modulo._server_actual = (int) (1);
break;

case 12:
this.state = 13;
// Msgbox2 takes positive, cancel and negative labels, so "3" is POSITIVE, "1" is CANCEL and "2" is
// NEGATIVE.
_dev = Common.Msgbox2(BA.ObjectToCharSequence("Elegir Server"),BA.ObjectToCharSequence(""),"3","1","2",(Bitmap)(Common.Null),parent.mostCurrent.activityBA);
break;

case 13:
this.state = 20;
// switchObjectToInt gives the position of _dev among the listed responses; pressing "2" (NEGATIVE)
// gives 1, then case 17, and server 2. With no match the state stays 20.
switch (BA.switchObjectToInt(_dev,Common.DialogResponse.POSITIVE,Common.DialogResponse.NEGATIVE,Common.DialogResponse.CANCEL)) {
case 0:
this.state = 15;
break;
case 1:
this.state = 17;
break;
case 2:
this.state = 19;
break;
}
break;

case 15:
this.state = 20;
parent.mostCurrent._modulo._server_actual = (int) (3);
break;

case 17:
this.state = 20;
parent.mostCurrent._modulo._server_actual = (int) (2);
break;

case 19:
this.state = 20;
parent.mostCurrent._modulo._server_actual = (int) (1);
break;

case 20:
this.state = 21;
Common.LogImpl("",BA.NumberToString(_dev),0);
Common.LogImpl("",BA.NumberToString(parent.mostCurrent._modulo._server_actual),0);
break;

case 21:
this.state = 24;
// The chosen server must have a password of exactly 8 characters and a non-empty data address; for
// example, a 7-character password sends the user to the configuration screen and ends the machine.
if (parent.mostCurrent._modulo._servers[parent.mostCurrent._modulo._server_actual].Password_Server.length()!=8 || parent.mostCurrent._modulo._servers[parent.mostCurrent._modulo._server_actual].Direccion_Datos.equals("")) { 
this.state = 23;
}
break;

case 23:
this.state = 24;
Common.StartActivity(parent.processBA,(Object)(parent.mostCurrent._configscreen.getObject()));
return;

case 24:
this.state = 27;
// Without Wi-Fi the machine turns it on and warns, but still goes on to case 27.
if (parent.mostCurrent._modulo._wifi.isWifiConnected()==Common.False) { 
this.state = 26;
}
break;

case 26:
this.state = 27;
parent.mostCurrent._modulo._wifi.EnableWifi(Common.True);
Common.Msgbox(BA.ObjectToCharSequence("NO esta conectado a la WIFI"),BA.ObjectToCharSequence(""),parent.mostCurrent.activityBA);
break;

case 27:
this.state = -1;
parent.mostCurrent._label.setText(BA.ObjectToCharSequence("Buscando a MISARIO Server en "+parent.mostCurrent._modulo._servers[parent.mostCurrent._modulo._server_actual].Direccion_Datos));
// "Leer_Carta" is the event name handed to enviar_server and matches _leer_carta here;
// "SINCRONIZAR" is the request.
parent.mostCurrent._enviarserver._initialize(parent.processBA,main.getObject(),"Leer_Carta","SINCRONIZAR","");
break;

default:
break;
            }
        }
    }
}
/**
 * No work on pause; the lifecycle handling is done in onPause.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * The server connection is closed before the menu opens, so no reply arrives for this screen after
 * it leaves.
 */
public static String  _button_cambiar_click() throws Exception{
mostCurrent._enviarserver._close();
Common.StartActivity(processBA,(Object)(mostCurrent._menuscreen.getObject()));
return "";
}
/**
 * Scales both texts by _tamaño_letra; a value of 4 gives a label size of 20 and a button size of
 * 12.
 */
public static String  _resizetexts() throws Exception{
mostCurrent._label.setTextSize((float) ((5*mostCurrent._modulo._tamaño_letra)));
mostCurrent._button_cambiar.setTextSize((float) ((3*mostCurrent._modulo._tamaño_letra)));
return "";
}
/**
 * Runs on every afterFirstLayout, so each creation of main makes new views and a new enviar_server
 * and calls StartService again.
 */
public static String  _globals() throws Exception{
mostCurrent._enviarserver = new MISARIO.Radionota.enviar_server();
mostCurrent._parser_carta = new SaxParser();
mostCurrent._label = new LabelWrapper();
mostCurrent._button_cambiar = new ButtonWrapper();
Common.StartService(processBA,(Object)(service_avisos.getObject()));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * The flag is set before the calls, so a failing module initializer is wrapped in a
 * RuntimeException and the calls are not retried in that process.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            _process_globals();
            module._process_globals();
            menu._process_globals();
            mesa._process_globals();
            trabajo_anterior._process_globals();
            service_avisos._process_globals();
            trabajo._process_globals();
            configuracion._process_globals();
            trabajo_auxiliar._process_globals();
            trabajo_cocina._process_globals();
            avisos._process_globals();
            camara._process_globals();
            panel_numerico._process_globals();
            personalizar_trabajo._process_globals();
            trabajo_cobro._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
// XORs the bytes in place with keys built from the package name, version name, version code and the given seed.
public static String decodeString(final byte[] _b, final int i) throws Exception {
    // The work runs in the instance initializer of an anonymous Runnable, so it happens as the
    // object is built; run is empty and is not called here.
    new Runnable() {
        {
            // The seed is derived from the second argument with integer division, so values of i
            // that differ by less than 5 can give the same seed.
            int seed = i / 5 + 26718;
            // The package name, version name and version code are read only once per process and
            // reused by later calls.
            if (main.packageKeys == null) {
                main.packageKeys = new byte[4][];
                main.packageKeys[0] = BA.packageName.getBytes("UTF8");
                main.packageKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName.getBytes("UTF8");
                if (main.packageKeys[1].length == 0) {
                    main.packageKeys[1] = "".getBytes("UTF8");
                }
                // The cast to byte keeps only the low 8 bits of versionCode.
                main.packageKeys[2] = new byte[]{(byte) BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode};
            }
            // Built anew on each call: the seed is split into four bytes, high byte first.
            main.packageKeys[3] = new byte[]{(byte) (seed >>> 24), (byte) (seed >>> 16), (byte) (seed >>> 8), (byte) seed};
            // Four passes, one per key, with the index wrapping by modulo; for example, byte 5
            // with a 3-byte key is XORed with key[2].
            for (int k = 0; k < 4; k++) {
                int j = 0;
                try {
                    while (true) {
                        if (j >= _b.length) {
                            break;
                        }
                        _b[j] ^= main.packageKeys[k][j % main.packageKeys[k].length];
                        j++;
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public void run() {}
    };
    // The XOR passes changed the caller's array in place; the result is read as UTF-8, and running
    // the same passes again restores the original bytes.
    return new String(_b, "UTF8");
}
/**
 * Receives the "~"-separated reply and starts a state machine that loads the catalogue from it.
 */
public static void  _leer_carta(String _dev) throws Exception{
ResumableSub_Leer_Carta rsub = new ResumableSub_Leer_Carta(null,_dev);
rsub.resume(processBA, null);
}
/**
 * The step and limit fields are there so that For loops can be stopped and resumed across states;
 * the same loop variables _d1 and _d2 are reused for several loops.
 */
public static class ResumableSub_Leer_Carta extends BA.ResumableSub {
public ResumableSub_Leer_Carta(MISARIO.Radionota.main parent,String _dev) {
this.parent = parent;
this._dev = _dev;
}
MISARIO.Radionota.main parent;
String _dev;
String[] _datos_lineas = null;
File.InputStreamWrapper _in = null;
byte[] _data = null;
int _d1 = 0;
int _d2 = 0;
int _d3 = 0;
int _d = 0;
int step20;
int limit20;
int step21;
int limit21;
int step22;
int limit22;
int step36;
int limit36;
int step39;
int limit39;
int step40;
int limit40;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The reply needs at least four fields: [0] the waiter's id, [1] the name, [2] the version and [3]
// the XML. Because catchState is still 0 here, any exception leaves resume.
_datos_lineas = Common.Regex.Split("~",_dev);
parent.mostCurrent._modulo._camarero_actual_dni = _datos_lineas[(int) (0)];
parent.mostCurrent._modulo._camarero_actual_nombre = _datos_lineas[(int) (1)];
break;

case 1:
this.state = 4;
// A version different from _n_version shows a message, opens the menu and ends the machine.
if ((_datos_lineas[(int) (2)]).equals(parent.mostCurrent._modulo._n_version) == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.Msgbox(BA.ObjectToCharSequence("Version Distinta, debe Actualizar"),BA.ObjectToCharSequence("AVISO"),parent.mostCurrent.activityBA);
Common.StartActivity(parent.processBA,(Object)(parent.mostCurrent._menuscreen.getObject()));
return;

case 4:
this.state = 5;
parent.mostCurrent._label.setText(BA.ObjectToCharSequence("Buenos Dias "+parent.mostCurrent._modulo._camarero_actual_nombre));
// Waits 500 ms with the greeting shown, then continues at case 37.
Common.Sleep(parent.mostCurrent.activityBA,this,(int) (500));
this.state = 37;
return;

case 37:
this.state = 5;
// The XML field is wrapped as a stream, and all counters are reset so the handler's pre-increment
// fills the arrays from index 1 again.
_in = new File.InputStreamWrapper();
_data = _datos_lineas[(int) (3)].getBytes("UTF8");
_in.InitializeFromBytesArray(_data,(int) (0),_data.length);
parent.mostCurrent._modulo._familias_tpv_contador = (int) (0);
parent.mostCurrent._modulo._articulos_tpv_contador = (int) (0);
parent.mostCurrent._modulo._departamentos_contador = (int) (0);
parent.mostCurrent._modulo._mesas_contador = (int) (0);
parent.mostCurrent._modulo._pantalla_favoritos_contador = (int) (0);
parent.mostCurrent._modulo._camareros_contador = (int) (0);
parent.mostCurrent._modulo._lineas_plano_contador = (int) (0);
break;

// Three nested loops, 1..9, 1..81 and 1..4, clear Activado on 2916 cocina_textos entries before
// the XML marks some as active; index 0 in each dimension is never touched.
case 5:
this.step20 = 1;
this.limit20 = (int) (9);
_d1 = 1 ;
this.state = 38;
break;

case 38:
this.state = 16;
// The generic For test: with step 1 the body state 7 runs while _d1 <= 9, and otherwise the
// machine moves on to case 16.
if ((this.step20 > 0 && _d1 <= this.limit20) || (this.step20 < 0 && _d1 >= this.limit20)) this.state = 7;
break;

case 39:
this.state = 38;
_d1 = ((int)(0 + _d1 + this.step20)) ;
break;

case 7:
this.state = 8;
break;

case 8:
this.step21 = 1;
this.limit21 = (int) (81);
_d2 = 1 ;
this.state = 40;
break;

case 40:
this.state = 15;
if ((this.step21 > 0 && _d2 <= this.limit21) || (this.step21 < 0 && _d2 >= this.limit21)) this.state = 10;
break;

case 41:
this.state = 40;
_d2 = ((int)(0 + _d2 + this.step21)) ;
break;

case 10:
this.state = 11;
break;

case 11:
this.step22 = 1;
this.limit22 = (int) (4);
_d3 = 1 ;
this.state = 42;
break;

case 42:
this.state = 14;
if ((this.step22 > 0 && _d3 <= this.limit22) || (this.step22 < 0 && _d3 >= this.limit22)) this.state = 13;
break;

case 43:
this.state = 42;
_d3 = ((int)(0 + _d3 + this.step22)) ;
break;

case 13:
this.state = 43;
parent.mostCurrent._modulo._cocina_textos[_d1][_d2][_d3].Activado = Common.False;
break;

case 14:
this.state = 41;
break;

case 15:
this.state = 39;
break;

// From here on, an exception makes the catch block jump to case 20 instead of leaving resume.
case 16:
this.catchState = 20;
this.state = 18;
break;

case 18:
this.state = 21;
this.catchState = 20;
parent.mostCurrent._parser_carta.Initialize(parent.processBA);
// Parse is synchronous; each start tag calls _parser_carta_lectura_startelement through the
// "Parser_Carta_Lectura" prefix, so all arrays are filled when it returns.
parent.mostCurrent._parser_carta.Parse((java.io.InputStream)(_in.getObject()),"Parser_Carta_Lectura");
break;

case 20:
this.state = 21;
this.catchState = 0;
// A parse failure is logged and shown, and the user goes back to the menu without _carta_cargada
// being set.
Common.LogImpl("",Common.LastException(parent.mostCurrent.activityBA).getMessage(),0);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(parent.mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Datos"),parent.mostCurrent.activityBA);
Common.StartActivity(parent.processBA,(Object)(parent.mostCurrent._menuscreen.getObject()));
return;

case 21:
this.state = 22;
// catchState goes back to 0, so exceptions in the counting loops that follow leave resume.
this.catchState = 0;
Common.LogImpl("",BA.NumberToString(parent.mostCurrent._modulo._familias_tpv_contador),0);
Common.LogImpl("",BA.NumberToString(parent.mostCurrent._modulo._articulos_tpv_contador),0);
break;

case 22:
this.step36 = 1;
// Clears Mesas_Contador for departments 1..n before recounting; with no departments the loop does
// not run.
this.limit36 = parent.mostCurrent._modulo._departamentos_contador;
_d = 1 ;
this.state = 44;
break;

case 44:
this.state = 25;
if ((this.step36 > 0 && _d <= this.limit36) || (this.step36 < 0 && _d >= this.limit36)) this.state = 24;
break;

case 45:
this.state = 44;
_d = ((int)(0 + _d + this.step36)) ;
break;

case 24:
this.state = 45;
parent.mostCurrent._modulo._departamentos[_d].Mesas_Contador = (int) (0);
break;

case 25:
// For each table 1..m, every department whose Nombre equals the table's Departamento is counted.
// For example, tables in "Terraza", "Terraza" and "Salon" give 2 and 1; a table with an unknown
// department is not counted.
this.step39 = 1;
this.limit39 = parent.mostCurrent._modulo._mesas_contador;
_d1 = 1 ;
this.state = 46;
break;

case 46:
this.state = 36;
if ((this.step39 > 0 && _d1 <= this.limit39) || (this.step39 < 0 && _d1 >= this.limit39)) this.state = 27;
break;

case 47:
this.state = 46;
_d1 = ((int)(0 + _d1 + this.step39)) ;
break;

case 27:
this.state = 28;
break;

case 28:
this.step40 = 1;
this.limit40 = parent.mostCurrent._modulo._departamentos_contador;
_d2 = 1 ;
this.state = 48;
break;

case 48:
this.state = 35;
if ((this.step40 > 0 && _d2 <= this.limit40) || (this.step40 < 0 && _d2 >= this.limit40)) this.state = 30;
break;

case 49:
this.state = 48;
_d2 = ((int)(0 + _d2 + this.step40)) ;
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 34;
if ((parent.mostCurrent._modulo._departamentos[_d2].Nombre).equals(parent.mostCurrent._modulo._mesas[_d1].Departamento)) { 
this.state = 33;
}
break;

case 33:
this.state = 34;
parent.mostCurrent._modulo._departamentos[_d2].Mesas_Contador = (int) (parent.mostCurrent._modulo._departamentos[_d2].Mesas_Contador+1);
break;

case 34:
this.state = 49;
break;

case 35:
this.state = 47;
break;

case 36:
this.state = -1;
// Marks the catalogue as loaded only after a full parse and count, then opens the tables screen.
parent.mostCurrent._modulo._carta_cargada = Common.True;
Common.StartActivity(parent.processBA,(Object)(parent.mostCurrent._mesascreen.getObject()));
break;

default:
break;
            }
        }
        catch (Exception e) {
            // With catchState 0 the exception propagates; otherwise the machine jumps to the catch
            // state and stores the exception for LastException.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Dispatches on the lowercased tag name. Each branch has its own try, so a bad element shows a
 * message and parsing goes on. Most counters are raised before their slot is filled, so entries
 * start at index 1, and a failed element leaves a partly filled slot counted.
 */
public static String  _parser_carta_lectura_startelement(String _uri,String _name,SaxParser.AttributesWrapper _attributes) throws Exception{
String _tipo = "";
String _t = "";
_tipo = _name.toLowerCase();
switch (BA.switchObjectToInt(_tipo,"familia","articulo","cocina","mesa","linea","departamento","mensaje","tarjeta","favorito","camarero")) {
case 0: {
try {
mostCurrent._modulo._familias_tpv_contador = (int) (mostCurrent._modulo._familias_tpv_contador+1);
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Initialize();
String _cod_sir = _attributes.GetValue2("","COD");
String _nombre = _attributes.GetValue2("","NOM");
String _familia_principal = _attributes.GetValue2("","FAM");
String _cfb = _attributes.GetValue2("","CFB");
// CFB and CFL hold nine digits, three per channel; for example "255128000" gives RGB(255,128,0).
String _f = _cfb.substring((int) (0),(int) (3));
String _g = _cfb.substring((int) (3),(int) (6));
String _b = _cfb.substring((int) (6),(int) (9));
int _color_fondo = Common.Colors.RGB((int) (Double.parseDouble(_f)),(int) (Double.parseDouble(_g)),(int) (Double.parseDouble(_b)));
String _cfl = _attributes.GetValue2("","CFL");
_f = _cfl.substring((int) (0),(int) (3));
_g = _cfl.substring((int) (3),(int) (6));
_b = _cfl.substring((int) (6),(int) (9));
int _color_letra = Common.Colors.RGB((int) (Double.parseDouble(_f)),(int) (Double.parseDouble(_g)),(int) (Double.parseDouble(_b)));
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Codigo_sir = _cod_sir;
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Nombre = _nombre;
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Familia_Principal = _familia_principal;
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Color_Fondo = _color_fondo;
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Color_Letra = _color_letra;
for (int _d1 = 0;_d1 <= 9 ;_d1++) {
_t = BA.NumberToString(_d1).trim();
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Cocina_Orden_Defecto[_d1] = (int) (Double.parseDouble(_attributes.GetValue2("","ORD"+_t)));
// ACT is normalised through an int; "1.0" becomes 1 and is stored as "1".
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Cocina_Activacion[_d1] = BA.NumberToString((int) (Double.parseDouble(_attributes.GetValue2("","ACT"+_t))));
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Cocina_Texto_Activacion[_d1] = (int) (Double.parseDouble(_attributes.GetValue2("","TXT"+_t)));
mostCurrent._modulo._familias_tpv[mostCurrent._modulo._familias_tpv_contador].Cocina_Pantalla_Numero[_d1] = (int) (Double.parseDouble(_attributes.GetValue2("","PAN"+_t)));
}
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Familias"),mostCurrent.activityBA);
}
break;
}
case 1: {
try {
mostCurrent._modulo._articulos_tpv_contador = (int) (mostCurrent._modulo._articulos_tpv_contador+1);
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].Initialize();
String _cod_sir = _attributes.GetValue2("","COD");
String _nombre = _attributes.GetValue2("","NOM");
String _familia = _attributes.GetValue2("","FAM");
String _p1 = _attributes.GetValue2("","P1");
String _p2 = _attributes.GetValue2("","P2");
String _p3 = _attributes.GetValue2("","P3");
String _p4 = _attributes.GetValue2("","P4");
String _p5 = _attributes.GetValue2("","P5");
String _p6 = _attributes.GetValue2("","P6");
String _cfb = _attributes.GetValue2("","CFB");
String _f = _cfb.substring((int) (0),(int) (3));
String _g = _cfb.substring((int) (3),(int) (6));
String _b = _cfb.substring((int) (6),(int) (9));
int _color_fondo = Common.Colors.RGB((int) (Double.parseDouble(_f)),(int) (Double.parseDouble(_g)),(int) (Double.parseDouble(_b)));
String _cfl = _attributes.GetValue2("","CFL");
_f = _cfl.substring((int) (0),(int) (3));
_g = _cfl.substring((int) (3),(int) (6));
_b = _cfl.substring((int) (6),(int) (9));
int _color_letra = Common.Colors.RGB((int) (Double.parseDouble(_f)),(int) (Double.parseDouble(_g)),(int) (Double.parseDouble(_b)));
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].codigo_sir = _cod_sir;
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].Nombre = _nombre;
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].Familia = (int) (Double.parseDouble(_familia));
// P1..P6 go to precio[0]..precio[5] and are parsed with a dot decimal separator, without the comma
// replacement used for INC.
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].precio[(int) (0)] = Double.parseDouble(_p1);
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].precio[(int) (1)] = Double.parseDouble(_p2);
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].precio[(int) (2)] = Double.parseDouble(_p3);
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].precio[(int) (3)] = Double.parseDouble(_p4);
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].precio[(int) (4)] = Double.parseDouble(_p5);
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].precio[(int) (5)] = Double.parseDouble(_p6);
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].Color_Fondo = _color_fondo;
mostCurrent._modulo._articulos_tpv[mostCurrent._modulo._articulos_tpv_contador].Color_Letra = _color_letra;
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Articulos"),mostCurrent.activityBA);
}
break;
}
case 2: {
try {
// PAN, POS and NUM index the three dimensions of cocina_textos; _tipo is reused here for the POS
// value.
String _pantalla = _attributes.GetValue2("","PAN");
_tipo = _attributes.GetValue2("","POS");
String _numero = _attributes.GetValue2("","NUM");
String _texto = _attributes.GetValue2("","TXT");
String _incremento = _attributes.GetValue2("","INC");
Common.LogImpl("",_pantalla+"-"+_tipo+"-"+_numero+"-"+_texto,0);
mostCurrent._modulo._cocina_textos[(int) (Double.parseDouble(_pantalla))][(int) (Double.parseDouble(_tipo))][(int) (Double.parseDouble(_numero))].Activado = Common.True;
mostCurrent._modulo._cocina_textos[(int) (Double.parseDouble(_pantalla))][(int) (Double.parseDouble(_tipo))][(int) (Double.parseDouble(_numero))].Texto = _texto;
// A comma decimal is turned into a dot first; "1,5" becomes 1.5.
mostCurrent._modulo._cocina_textos[(int) (Double.parseDouble(_pantalla))][(int) (Double.parseDouble(_tipo))][(int) (Double.parseDouble(_numero))].Incremento = Double.parseDouble(_incremento.replace(",","."));
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Cocina"),mostCurrent.activityBA);
}
break;
}
case 3: {
try {
String _nombre = _attributes.GetValue2("","NOM");
// Tables whose name contains "-" are skipped entirely, and the counter is not raised for them.
if (_nombre.toUpperCase().contains("-")==Common.False) { 
mostCurrent._modulo._mesas_contador = (int) (mostCurrent._modulo._mesas_contador+1);
mostCurrent._modulo._mesas[mostCurrent._modulo._mesas_contador].Nombre = _nombre;
String _departamento = _attributes.GetValue2("","DEP");
mostCurrent._modulo._mesas[mostCurrent._modulo._mesas_contador].Departamento = _departamento;
_tipo = _attributes.GetValue2("","TIP");
mostCurrent._modulo._mesas[mostCurrent._modulo._mesas_contador].Tipo = _tipo;
String _p1 = _attributes.GetValue2("","X");
mostCurrent._modulo._mesas[mostCurrent._modulo._mesas_contador].Posicion_X = (int) (Double.parseDouble(_p1));
String _p2 = _attributes.GetValue2("","Y");
mostCurrent._modulo._mesas[mostCurrent._modulo._mesas_contador].Posicion_Y = (int) (Double.parseDouble(_p2));
String _p3 = _attributes.GetValue2("","ANC");
mostCurrent._modulo._mesas[mostCurrent._modulo._mesas_contador].Sillas_Ancho = (int) (Double.parseDouble(_p3));
String _p4 = _attributes.GetValue2("","ALT");
mostCurrent._modulo._mesas[mostCurrent._modulo._mesas_contador].Sillas_Alto = (int) (Double.parseDouble(_p4));
}
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Mesas"),mostCurrent.activityBA);
}
break;
}
case 4: {
try {
// Each line stores its department, its colour as text, and its start and end coordinates as ints.
mostCurrent._modulo._lineas_plano_contador = (int) (mostCurrent._modulo._lineas_plano_contador+1);
String _departamento = _attributes.GetValue2("","DEP");
mostCurrent._modulo._lineas_plano[mostCurrent._modulo._lineas_plano_contador].Departamento = _departamento;
String _color = _attributes.GetValue2("","COL");
mostCurrent._modulo._lineas_plano[mostCurrent._modulo._lineas_plano_contador].color = _color;
String _p1 = _attributes.GetValue2("","X1");
mostCurrent._modulo._lineas_plano[mostCurrent._modulo._lineas_plano_contador].pos_x_ini = (int) (Double.parseDouble(_p1));
String _p2 = _attributes.GetValue2("","X2");
mostCurrent._modulo._lineas_plano[mostCurrent._modulo._lineas_plano_contador].pos_x_fin = (int) (Double.parseDouble(_p2));
String _p3 = _attributes.GetValue2("","Y1");
mostCurrent._modulo._lineas_plano[mostCurrent._modulo._lineas_plano_contador].pos_y_ini = (int) (Double.parseDouble(_p3));
String _p4 = _attributes.GetValue2("","Y2");
mostCurrent._modulo._lineas_plano[mostCurrent._modulo._lineas_plano_contador].pos_y_fin = (int) (Double.parseDouble(_p4));
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Lineas"),mostCurrent.activityBA);
}
break;
}
case 5: {
try {
// Stores the tariff and increment for normal and special mode; IE and I1 are parsed without
// replacing commas.
mostCurrent._modulo._departamentos_contador = (int) (mostCurrent._modulo._departamentos_contador+1);
String _nombre = _attributes.GetValue2("","NOM");
String _p_comensales = _attributes.GetValue2("","COM");
String _art_inmediato = _attributes.GetValue2("","INM");
String _m1 = _attributes.GetValue2("","M1");
String _i1 = _attributes.GetValue2("","I1");
String _te = _attributes.GetValue2("","TE");
String _ie = _attributes.GetValue2("","IE");
mostCurrent._modulo._departamentos[mostCurrent._modulo._departamentos_contador].Nombre = _nombre;
mostCurrent._modulo._departamentos[mostCurrent._modulo._departamentos_contador].P_Comensales = (int) (Double.parseDouble(_p_comensales));
mostCurrent._modulo._departamentos[mostCurrent._modulo._departamentos_contador].Art_Inmediato = _art_inmediato;
mostCurrent._modulo._departamentos[mostCurrent._modulo._departamentos_contador].Modo_Especial_Tarifa = (int) (Double.parseDouble(_te));
mostCurrent._modulo._departamentos[mostCurrent._modulo._departamentos_contador].Modo_Especial_Incremento = Double.parseDouble(_ie);
mostCurrent._modulo._departamentos[mostCurrent._modulo._departamentos_contador].Modo_Normal_Tarifa = (int) (Double.parseDouble(_m1));
mostCurrent._modulo._departamentos[mostCurrent._modulo._departamentos_contador].Modo_Normal_Incremento = Double.parseDouble(_i1);
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Departamentos"),mostCurrent.activityBA);
}
break;
}
case 6: {
try {
String _numero = _attributes.GetValue2("","NUM");
String _texto = _attributes.GetValue2("","TXT");
// Messages are stored directly at index NUM, so a repeated number overwrites the earlier text.
mostCurrent._modulo._mensajes_cocina[(int)(Double.parseDouble(_numero))] = _texto;
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Mensajes"),mostCurrent.activityBA);
}
break;
}
case 7: {
try {
String _numero = _attributes.GetValue2("","NUM");
String _texto = _attributes.GetValue2("","TXT");
// Card texts are stored directly at index NUM in the same way.
mostCurrent._modulo._textos_tarjetas[(int)(Double.parseDouble(_numero))] = _texto;
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Tarjetas"),mostCurrent.activityBA);
}
break;
}
case 8: {
try {
// The counter rises even when no article matches, and the search covers only the articles parsed
// so far, so favourite tags must come after the articles; with duplicate codes the last match
// wins.
mostCurrent._modulo._pantalla_favoritos_contador = (int) (mostCurrent._modulo._pantalla_favoritos_contador+1);
String _codigo_sir = _attributes.GetValue2("","COD");
final int limit272 = mostCurrent._modulo._articulos_tpv_contador;
for (int _d = 1;_d <= limit272 ;_d++) {
if (mostCurrent._modulo._articulos_tpv[_d].codigo_sir.equals(_codigo_sir)) { 
mostCurrent._modulo._pantalla_favoritos[mostCurrent._modulo._pantalla_favoritos_contador] = _d;
}
}
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Favoritos"),mostCurrent.activityBA);
}
break;
}
case 9: {
try {
// Waiters are stored in document order from index 1, with their DNI and name.
mostCurrent._modulo._camareros_contador = (int) (mostCurrent._modulo._camareros_contador+1);
String _dni = _attributes.GetValue2("","DNI");
String _nombre = _attributes.GetValue2("","NOM");
mostCurrent._modulo._camareros[mostCurrent._modulo._camareros_contador].DNI = _dni;
mostCurrent._modulo._camareros[mostCurrent._modulo._camareros_contador].Nombre = _nombre;
} catch (Exception e) {
processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error Camareros"),mostCurrent.activityBA);
}
break;
}
default:
break;
}
return "";
}
}
