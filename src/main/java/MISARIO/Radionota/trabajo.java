/*
 * Runs the order-entry screen for one table: a top bar of buttons, an order list, a caption that
 * switches between full menu and favourites, and a grid of family and article tiles. Tapping a
 * tile either moves through the family tree or adds an article to the order array held in
 * `module`. After every change `_ver_comanda` rebuilds the order list, merging identical lines and
 * grouping them under kitchen orders 1 to 9. Startup runs in a fixed order: onCreate, then
 * WaitForLayout, then afterFirstLayout, then `_globals` (which builds the views), then
 * `_activity_create` and `_activity_resume`. Leaving the screen sends the order through
 * `enviar_server`, and its `Mesa_Fin` callback returns to the table screen.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Android activity that hands lifecycle, key, menu and permission callbacks to B4A event subs
 * through `processBA`. Its static fields outlive any single instance, so the order state survives
 * when the activity is recreated.
 */
public class trabajo extends Activity implements B4AActivity{
	/**
	 * The live instance. onCreate and onResume set it, and onPause clears it unless `dontPause` is
	 * set. Every static sub below reaches its views through it, so those subs need a current,
	 * laid-out instance.
	 */
	public static trabajo mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a size, so that afterFirstLayout runs only once for
	 * each creation. onCreate resets it.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to `activity_create` as its first-time flag. It is true only for the first creation
	 * in the process and is cleared right after that event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, built once in the first onCreate. It raises events and hooks and tracks the
	 * paused state for every later instance.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA, created in afterFirstLayout and null before then. onResume uses that null
	 * to tell the first resume from later ones.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
        /**
         * Weak reference to the last instance that paused without finishing. A later onCreate
         * finishes that instance if it is still alive, so only one stays in use.
         */
        public static WeakReference<Activity> previousOne;
        /**
         * When true, onPause still raises `activity_pause` but keeps `mostCurrent` and does not
         * mark the process BA as paused.
         */
        public static boolean dontPause;
    /**
     * Cached result of looking up `activity_keypress`. Null means it has not been looked up yet;
     * the lookup happens on the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static Phone.PhoneWakeState _phonewakestate;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button_menos = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner_orden = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button_anterior = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_mesa = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button_salir = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview_comanda = null;
public anywheresoftware.b4a.objects.PanelWrapper _scrollview_comanda_panel = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_familia_actual = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview_carta = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_carta = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel_envio = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_envio = null;
/**
 * Family whose children the grid shows. 0 is the top level, which lists families whose
 * `Familia_Principal` is "0".
 */
public static int _familia_actual_numero = 0;
/**
 * Kitchen order chosen in the spinner. 0 means none is chosen, and then `_anadir_linea_pedido`
 * uses the family default.
 */
public static int _orden_actual = 0;
/**
 * Kitchen-code string for a line with no codes; `_globals` fills it with 100 '0' characters. A new
 * line is merged into an existing one only when that line's codes still equal this value.
 */
public static String _linea_pedido_vacia = "";
public static int _alto_carta_total = 0;
/**
 * Tile height in the grid. `_globals` starts it at 75, and `_ver_carta` sets it to the tile width
 * so that tiles are square. `_ver_favoritos` reuses the last value.
 */
public static int _alto_carta_linea = 0;
/**
 * Set by `_anadir_linea_pedido` when the units were added to an existing line.
 * `_anadir_linea_pedido2` reads it to scroll the order list to the bottom only when a new line was
 * appended.
 */
public static boolean _linea_pedido_encontrado = false;
/**
 * Article index saved by a long press on an article tile, read back when the numeric panel calls
 * `_entrar_unidades`.
 */
public static int _codigo_temporal_unidades = 0;
public static String _modo_ver_articulos = "";
/**
 * Index into `module._pedido_actual` of the line most recently added or opened.
 * `_anadir_linea_pedido2`, `_entrar_numero` and `_llamar_cocina` all act on this index.
 */
public static int _pedido_linea_actual = 0;
public static trabajo._pedido_resumen_def[] _pedido_resumen = null;
public static int _pedido_resumen_contador = 0;
public static float _tamanoletrabase = 0f;
public static float _factor_letra = 0f;
public main _main = null;
public module _module = null;
public menu _menu = null;
public mesa _mesa = null;
public trabajo_anterior _trabajo_anterior = null;
public service_avisos _service_avisos = null;
public configuracion _configuracion = null;
public trabajo_auxiliar _trabajo_auxiliar = null;
public trabajo_cocina _trabajo_cocina = null;
public avisos _avisos = null;
public camara _camara = null;
public panel_numerico _panel_numerico = null;
public personalizar_trabajo _personalizar_trabajo = null;
public trabajo_cobro _trabajo_cobro = null;
/**
 * Record of one summarised order line. Initialize sets every field to empty or zero and marks the
 * record initialized, and toString formats it through BA.TypeToString.
 */
public static class _pedido_resumen_def{
public boolean IsInitialized;
public String Codigo_sir;
public int Orden;
public String Nombre;
public double Unidades;
public String Cocina_Codigos;
public int Cocina_Pantalla;
public double Precio;
public void Initialize() {
IsInitialized = true;
Codigo_sir = "";
Orden = 0;
Nombre = "";
Unidades = 0d;
Cocina_Codigos = "";
Cocina_Pantalla = 0;
Precio = 0d;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in the process builds the shared BA, loads its table of subs and sets
        // the device scale. Later creations instead finish an older instance that is still alive.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "MISARIO.Radionota", "MISARIO.Radionota.trabajo");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (trabajo).");
                previous.finish();
            }
        }
        // Stays marked as paused until afterFirstLayout raises the resume event itself.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature before any content is set, so the title removal and
        // full-screen flag come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the link to the previous activity BA until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The starter helper receives the layout runnable. When the helper returns true, polling
        // starts here after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Builds the activity BA and the wrapper, runs process and activity globals, then raises
     * create and resume. It returns early if another instance became current while waiting for
     * layout.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "MISARIO.Radionota", "MISARIO.Radionota.trabajo");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarting view ids at 0 gives the views that `_globals` creates the same ids on every
        // creation.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.trabajo", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (trabajo) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Checked again after `activity_create`, because that event runs app code. If another
        // instance became current meanwhile, resuming this one is skipped.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (trabajo) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so items added
        // during create appear.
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
        // The list is created on the first added item. onCreateOptionsMenu turns the items into
        // real menu entries.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button raises its own event instead of going through the menu items.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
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
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return trabajo.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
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
            // A null result from the event counts as handled, the same as true.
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
        // Stores the new intent so that later getIntent calls return it and not the launch intent.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Does nothing if the activity was never fully built or is no longer the current instance.
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        // Closes any open modal dialog before the pause event runs.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (trabajo) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (trabajo) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A pause that is not finishing leaves this instance in `previousOne`, so a new instance
        // can finish it in onCreate.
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
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the process BA. The hook receives only the request and result codes,
        // not the intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the "globals" event, which reaches `_globals` and builds every view of this
        // screen.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One `activity_permissionresult` event is raised per permission, with true when it was
        // granted. The permissions and results arrays are read at the same index.
        for (int i = 0; i < permissions.length; i++) {
            Object[] params = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, params);
        }
    }

public static void initializeProcessGlobals() {
    try {
		// Calls `initializeProcessGlobals` on the package's `main` class through reflection. Any
		// failure, including a missing class or method, is rethrown unchecked.
		Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
}
/**
 * Fills the kitchen-order spinner with a blank entry and then " 1" to " 9".
 * `_spinner_orden_itemclick` maps the blank entry to order 0 and parses the others as numbers. It
 * works because `_globals` created the spinner just before.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._spinner_orden.Add("");
mostCurrent._spinner_orden.Add(" 1");
mostCurrent._spinner_orden.Add(" 2");
mostCurrent._spinner_orden.Add(" 3");
mostCurrent._spinner_orden.Add(" 4");
mostCurrent._spinner_orden.Add(" 5");
mostCurrent._spinner_orden.Add(" 6");
mostCurrent._spinner_orden.Add(" 7");
mostCurrent._spinner_orden.Add(" 8");
mostCurrent._spinner_orden.Add(" 9");
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back sends the order without billing and returns true, so the activity stays until `Mesa_Fin`
// moves on. Other keys return false and reach the default handling.
if (_keycode==KeyCodes.KEYCODE_BACK) {
_pedido_servidor(false);
return true;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Releases the keep-awake lock that `_activity_resume` takes.
Phone.PhoneWakeState.ReleaseKeepAlive();
return "";
}
public static String  _activity_resume() throws Exception{
_applytextsizes();
// When `module` asks for customisation, this screen closes and opens Personalizar_Trabajo instead
// of showing the order.
if (mostCurrent._module._abrir_personalizar) {
mostCurrent._activity.Finish();
Common.StartActivity(processBA,"Personalizar_Trabajo");
return "";
 };
mostCurrent._panel_envio.setVisible(false);
mostCurrent._label_mesa.setText(BA.ObjectToCharSequence(mostCurrent._module._mesa_seleccionada));
// Tariff and percentage surcharge come from the current department according to the mode. A mode
// other than NORMAL or ESPECIAL leaves the previous values in place.
switch (BA.switchObjectToInt(mostCurrent._module._modo_actual,"NORMAL","ESPECIAL")) {
case 0: {
mostCurrent._module._modo_tarifa_actual = mostCurrent._module._departamentos[mostCurrent._module._departamento_actual].Modo_Normal_Tarifa;
mostCurrent._module._modo_incremento_actual = mostCurrent._module._departamentos[mostCurrent._module._departamento_actual].Modo_Normal_Incremento;
 break; }
case 1: {
mostCurrent._module._modo_tarifa_actual = mostCurrent._module._departamentos[mostCurrent._module._departamento_actual].Modo_Especial_Tarifa;
mostCurrent._module._modo_incremento_actual = mostCurrent._module._departamentos[mostCurrent._module._departamento_actual].Modo_Especial_Incremento;
 break; }
}
;
// Keeps the device awake while the order is open. The lock is released in `_activity_pause` and
// `_mesa_fin`.
Phone.PhoneWakeState.KeepAlive(processBA,false);
_modo_ver_articulos = "Carta";
// Coming back from the kitchen screen keeps the current family, so the grid reopens where the user
// was. In any other mode it goes back to the top level.
if (mostCurrent._module._modo_trabajo.equals("Cocina") == false) {
_familia_actual_numero = (int) (0);
 };
_ver_articulos();
// Coming back from Trabajo_Anterior with billing requested: the flag is cleared before sending, so
// a later resume does not send again.
if ((mostCurrent._module._modo_trabajo.equals("Anterior") && mostCurrent._module._facturar_sit)) {
mostCurrent._module._facturar_sit = false;
_pedido_servidor(true);
return "";
 };
// A new order clears the line count, message, family and spinner. A table that is not "LIBRE" (in
// any letter case) goes to the previous-order screen. Otherwise, with diners and a department
// quick article, that article is added once with units equal to the diners; for example, 4 diners
// give one line of 4 units.
if (mostCurrent._module._modo_trabajo.equals("Nuevo")) {
mostCurrent._module._pedido_actual_contador = (int) (0);
mostCurrent._module._mensaje_envio = BA.NumberToString(0);
_familia_actual_numero = (int) (0);
mostCurrent._spinner_orden.setSelectedIndex((int) (0));
_orden_cocina((int) (0));
if (mostCurrent._module._mesa_situacion.toUpperCase().equals("LIBRE") == false) {
_button_anterior_click();
return "";
 }else if(mostCurrent._module._mesa_comensales >0) {
if ((mostCurrent._module._departamentos[mostCurrent._module._departamento_actual].Art_Inmediato).equals("") == false) {
_anadir_linea_pedido(mostCurrent._module._departamentos[mostCurrent._module._departamento_actual].Art_Inmediato,mostCurrent._module._mesa_comensales);
 };
 };
 };
// Any path that reaches here switches the mode to Trabajando, so a later resume skips the
// new-order reset.
mostCurrent._module._modo_trabajo = "Trabajando";
_ver_comanda();
// A diner count of -1 sends the order at once without billing.
if (mostCurrent._module._mesa_comensales ==-1) {
_pedido_servidor(false);
 };
return "";
}
/**
 * Finds the article, works out its kitchen order, then either adds the units to a matching open
 * line or appends a new line priced from the current tariff. `_anadir_linea_pedido2` finishes the
 * total and redraws the list. Any exception is shown to the user in a message box.
 */
public static String  _anadir_linea_pedido(String _codigo_sir,double _unidades) throws Exception{
int _contador_linea = 0;
int _contador_articulo = 0;
int _familia_articulo = 0;
int _orden_cocina_articulo = 0;
double _precio_actual = 0;
try {
final int limit2 = mostCurrent._module._articulos_tpv_contador;
// Linear search over articles 1 to count. When several match, the last one wins, and 0 means the
// code was not found.
for (_contador_linea = 1; _contador_linea <= limit2; _contador_linea++) {
if (mostCurrent._module._articulos_tpv[_contador_linea].codigo_sir.equals(_codigo_sir)) {
_contador_articulo = _contador_linea;};
 }
if (_contador_articulo==0) {
Common.Msgbox(BA.ObjectToCharSequence("Articulo no localizado "+_codigo_sir),BA.ObjectToCharSequence("AVISO"),mostCurrent.activityBA);
return "";
 };
_familia_articulo = mostCurrent._module._articulos_tpv[_contador_articulo].Familia;
// without a selected order, the family's default kitchen order is used (1 if none)
_orden_cocina_articulo = _orden_actual;
if (_orden_cocina_articulo==0) {
if (mostCurrent._module._familias_tpv[_familia_articulo].Cocina_Orden_Defecto[mostCurrent._module._departamento_actual]==0) {
_orden_cocina_articulo = (int) (1);
 }else {
_orden_cocina_articulo = mostCurrent._module._familias_tpv[_familia_articulo].Cocina_Orden_Defecto[mostCurrent._module._departamento_actual];
 };
 };
// A line is reused only if it has the same code, more than 0 units, the same kitchen order, no
// free text and untouched kitchen codes. A line with kitchen texts or notes therefore never takes
// extra units.
_linea_pedido_encontrado = false;
final int limit24 = mostCurrent._module._pedido_actual_contador;
for (_contador_linea = 1; _contador_linea <= limit24; _contador_linea++) {
if (mostCurrent._module._pedido_actual[_contador_linea].codigo_sir.equals(_codigo_sir) && mostCurrent._module._pedido_actual[_contador_linea].Unidades_Actual > 0) {
if (mostCurrent._module._pedido_actual[_contador_linea].Orden_Cocina_Actual ==_orden_cocina_articulo) {
if (mostCurrent._module._pedido_actual[_contador_linea].Texto_Libre_Actual.equals("")) {
if (mostCurrent._module._pedido_actual[_contador_linea].Cocina_Codigos_Actual.equals(_linea_pedido_vacia)) {
mostCurrent._module._pedido_actual[_contador_linea].Unidades_Actual = mostCurrent._module._pedido_actual[_contador_linea].Unidades_Actual +_unidades;
_pedido_linea_actual = _contador_linea;
_linea_pedido_encontrado = true;
 };
 };
 };
 };
 }
if (!_linea_pedido_encontrado) {
// The new line goes right after the last used index of the shared order array.
mostCurrent._module._pedido_actual_contador = (int) (mostCurrent._module._pedido_actual_contador +1);
_pedido_linea_actual = mostCurrent._module._pedido_actual_contador;
Common.LogImpl("",BA.NumberToString(_pedido_linea_actual),0);
mostCurrent._module._pedido_actual[_pedido_linea_actual].codigo_sir = _codigo_sir;
mostCurrent._module._pedido_actual[_pedido_linea_actual].Unidades_Actual = _unidades;
mostCurrent._module._pedido_actual[_pedido_linea_actual].Orden_Cocina_Actual = _orden_cocina_articulo;
mostCurrent._module._pedido_actual[_pedido_linea_actual].Nombre = mostCurrent._module._articulos_tpv[_contador_articulo].Nombre;
// Unit price comes from the article's price slot for the current tariff. A surcharge adds that
// percentage rounded to 2 decimals: 2.50 with 10 gives 2.50 + 0.25 = 2.75, and a negative value
// lowers the price.
_precio_actual = mostCurrent._module._articulos_tpv[_contador_articulo].precio[mostCurrent._module._modo_tarifa_actual];
if (mostCurrent._module._modo_incremento_actual !=0) {
_precio_actual = _precio_actual+Common.Round2(mostCurrent._module._modo_incremento_actual*_precio_actual/100.0,(int) (2));
 };
mostCurrent._module._pedido_actual[_pedido_linea_actual].Precio_Ud_Actual = _precio_actual;
mostCurrent._module._pedido_actual[_pedido_linea_actual].Precio_Extras = 0;
mostCurrent._module._pedido_actual[_pedido_linea_actual].Descuento_Porcentaje_Anterior = (int) (0);
mostCurrent._module._pedido_actual[_pedido_linea_actual].Descuento_Porcentaje_Actual = (int) (0);
// Kitchen activation and screen number come from the article's family for the current department.
// `_anadir_linea_pedido2` compares both activation values with "1".
mostCurrent._module._pedido_actual[_pedido_linea_actual].Cocina_Activacion = mostCurrent._module._familias_tpv[mostCurrent._module._articulos_tpv[_contador_articulo].Familia].Cocina_Activacion[mostCurrent._module._departamento_actual];
mostCurrent._module._pedido_actual[_pedido_linea_actual].Cocina_Textos_Activacion = BA.NumberToString(mostCurrent._module._familias_tpv[mostCurrent._module._articulos_tpv[_contador_articulo].Familia].Cocina_Texto_Activacion[mostCurrent._module._departamento_actual]);
mostCurrent._module._pedido_actual[_pedido_linea_actual].Cocina_Codigos_Actual = _linea_pedido_vacia;
mostCurrent._module._pedido_actual[_pedido_linea_actual].Cocina_Pantalla = mostCurrent._module._familias_tpv[_familia_articulo].Cocina_Pantalla_Numero[mostCurrent._module._departamento_actual];
mostCurrent._module._pedido_actual[_pedido_linea_actual].Texto_Libre_Anterior = "";
mostCurrent._module._pedido_actual[_pedido_linea_actual].Texto_Libre_Actual = "";
 };
_anadir_linea_pedido2();
 }
       catch (Exception e) {
			processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
return "";
}
public static String  _anadir_linea_pedido2() throws Exception{
// Line total is (unit price + extras) × units. For example, (2.75 + 0.50) × 2 = 6.50.
mostCurrent._module._pedido_actual[_pedido_linea_actual].Precio_Total = (mostCurrent._module._pedido_actual[_pedido_linea_actual].Precio_Ud_Actual +mostCurrent._module._pedido_actual[_pedido_linea_actual].Precio_Extras )*mostCurrent._module._pedido_actual[_pedido_linea_actual].Unidades_Actual ;
// When both of the family's kitchen activation values are "1", the kitchen screen opens straight
// away for this line so its texts can be chosen.
if (mostCurrent._module._pedido_actual[_pedido_linea_actual].Cocina_Activacion.equals(BA.NumberToString(1)) && mostCurrent._module._pedido_actual[_pedido_linea_actual].Cocina_Textos_Activacion.equals(BA.NumberToString(1))) {
_llamar_cocina(_pedido_linea_actual);
 };
_ver_comanda();
// After a new line, the list scrolls to the bottom twice, with DoEvents in between, so the second
// scroll applies once the panel has its new height.
if (!_linea_pedido_encontrado) {
mostCurrent._scrollview_comanda.setScrollPosition(mostCurrent._scrollview_comanda_panel.getHeight());
Common.DoEvents();
mostCurrent._scrollview_comanda.setScrollPosition(mostCurrent._scrollview_comanda_panel.getHeight());
 };
return "";
}
public static String  _applytextsizes() throws Exception{
// Sizes are the module's base font size times 5 or 3.
mostCurrent._label_envio.setTextSize((float) (mostCurrent._module._tamaño_letra * 5));
mostCurrent._label_familia_actual.setTextSize((float) (mostCurrent._module._tamaño_letra * 5));
mostCurrent._button_menos.setTextSize((float) (mostCurrent._module._tamaño_letra * 5));
mostCurrent._button_anterior.setTextSize((float) (mostCurrent._module._tamaño_letra * 3));
mostCurrent._label_mesa.setTextSize((float) (mostCurrent._module._tamaño_letra * 3));
mostCurrent._button_salir.setTextSize((float) (mostCurrent._module._tamaño_letra * 3));
return "";
}
public static String  _button_anterior_click() throws Exception{
// The Anterior mode tells `_activity_resume`, on return, to check whether billing was requested.
mostCurrent._module._modo_trabajo = "Anterior";
Common.StartActivity(processBA,"Trabajo_Anterior");
return "";
}
public static String  _button_menos_click() throws Exception{
// Acts only on the last line. With more than 1 unit it takes one off and recomputes the total: 3
// units become 2. Otherwise the count shrinks and the line drops out of the list, so 1 unit, or
// 0.5, removes it.
if (mostCurrent._module._pedido_actual_contador ==0) {
return "";};
if (mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Unidades_Actual >1) {
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Unidades_Actual = mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Unidades_Actual -1;
mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Precio_Total = (mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Precio_Ud_Actual +mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Precio_Extras )*mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Unidades_Actual ;
 }else {
mostCurrent._module._pedido_actual_contador = (int) (mostCurrent._module._pedido_actual_contador -1);
 };
_ver_comanda();
return "";
}
public static String  _button_salir_click() throws Exception{
_pedido_servidor(false);
return "";
}
public static String  _button_salir_longclick() throws Exception{
int _resultado = 0;
// Confirmation dialog with only a "Yes" button. Only the positive answer sends the order with
// billing.
_resultado = Common.Msgbox2(BA.ObjectToCharSequence("Facturar"),BA.ObjectToCharSequence("Mesa "+mostCurrent._module._mesa_seleccionada),"Yes","","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_resultado==DialogResponse.POSITIVE) {
_pedido_servidor(true);};
return "";
}
public static String  _entrar_numero(String _numero) throws Exception{
// "-1" keeps the current unit price. Any other text becomes the new unit price of the current
// line, and non-numeric text throws. The total is recomputed either way.
if ((_numero).equals(BA.NumberToString(-1)) == false) {
mostCurrent._module._pedido_actual[_pedido_linea_actual].Precio_Ud_Actual = (double)(Double.parseDouble(_numero));
 };
_anadir_linea_pedido2();
return "";
}
public static String  _entrar_unidades(String _numero) throws Exception{
// Units entered in the numeric panel are added to the article saved by the long press. Zero or
// negative values do nothing; for example, "3" adds 3 units.
if (Double.parseDouble(_numero)>0) {
_anadir_linea_pedido(mostCurrent._module._articulos_tpv[_codigo_temporal_unidades].codigo_sir,Double.parseDouble(_numero));
 };
return "";
}
/**
 * Builds the screen from screen percentages: a top bar 10% high with five controls 20% wide each,
 * the order list from 10% to 40%, the family caption from 41% to 49%, and the grid from 50% to the
 * bottom. It also resets the screen's working values.
 */
public static String  _globals() throws Exception{
mostCurrent._button_menos = new ButtonWrapper();
mostCurrent._button_menos.Initialize(mostCurrent.activityBA,"Button_Menos");
mostCurrent._activity.AddView(mostCurrent._button_menos.getObject(),Common.PerXToCurrent(0f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
mostCurrent._module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_menos,"-",5,Colors.Red,Colors.Gray);
mostCurrent._spinner_orden = new SpinnerWrapper();
mostCurrent._spinner_orden.Initialize(mostCurrent.activityBA,"Spinner_Orden");
mostCurrent._activity.AddView(mostCurrent._spinner_orden.getObject(),Common.PerXToCurrent(20f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
mostCurrent._button_anterior = new ButtonWrapper();
mostCurrent._button_anterior.Initialize(mostCurrent.activityBA,"Button_Anterior");
mostCurrent._activity.AddView(mostCurrent._button_anterior.getObject(),Common.PerXToCurrent(40f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
mostCurrent._module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_anterior,"Previo",3,Colors.White,Colors.Gray);
mostCurrent._label_mesa = new LabelWrapper();
mostCurrent._label_mesa.Initialize(mostCurrent.activityBA,"Label_Mesa");
mostCurrent._activity.AddView(mostCurrent._label_mesa.getObject(),Common.PerXToCurrent(60f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
mostCurrent._module._estilo_label(mostCurrent.activityBA,mostCurrent._label_mesa,"",3,Colors.White,Colors.Gray);
mostCurrent._button_salir = new ButtonWrapper();
mostCurrent._button_salir.Initialize(mostCurrent.activityBA,"Button_Salir");
mostCurrent._activity.AddView(mostCurrent._button_salir.getObject(),Common.PerXToCurrent(80f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),Common.PerYToCurrent(10f,mostCurrent.activityBA));
mostCurrent._module._estilo_boton(mostCurrent.activityBA,mostCurrent._button_salir,"Salir",3,Colors.White,Colors.Gray);
mostCurrent._scrollview_comanda = new ScrollViewWrapper();
mostCurrent._scrollview_comanda.Initialize2(mostCurrent.activityBA,0,"ScrollView_Comanda");
mostCurrent._activity.AddView(mostCurrent._scrollview_comanda.getObject(),0,Common.PerYToCurrent(10f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(30f,mostCurrent.activityBA));
mostCurrent._scrollview_comanda.setBackground(mostCurrent._module._color_background(mostCurrent.activityBA,Colors.ARGB(255,100,100,100)).getObject());
mostCurrent._scrollview_comanda_panel = new PanelWrapper();
mostCurrent._scrollview_comanda_panel.Initialize(mostCurrent.activityBA,"");
// The wrapper created above is replaced by the scroll view's inner panel, which is where
// `_ver_comanda` adds its views.
mostCurrent._scrollview_comanda_panel = mostCurrent._scrollview_comanda.getPanel();
mostCurrent._label_familia_actual = new LabelWrapper();
mostCurrent._label_familia_actual.Initialize(mostCurrent.activityBA,"Label_Familia_Actual");
mostCurrent._activity.AddView(mostCurrent._label_familia_actual.getObject(),0,Common.PerYToCurrent(41f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(8f,mostCurrent.activityBA));
mostCurrent._label_familia_actual.setGravity(Gravity.CENTER);
mostCurrent._label_familia_actual.setTextSize((float) (mostCurrent._module._tamaño_letra * 3));
mostCurrent._label_familia_actual.setTextColor(Colors.White);
mostCurrent._label_familia_actual.setBackground(mostCurrent._module._color_background(mostCurrent.activityBA,Colors.ARGB(255,100,100,255)).getObject());
mostCurrent._scrollview_carta = new ScrollViewWrapper();
mostCurrent._scrollview_carta.Initialize2(mostCurrent.activityBA,0,"ScrollView_Carta");
mostCurrent._activity.AddView(mostCurrent._scrollview_carta.getObject(),0,Common.PerYToCurrent(50f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(50f,mostCurrent.activityBA));
mostCurrent._scrollview_carta.setBackground(mostCurrent._module._color_background(mostCurrent.activityBA,Colors.ARGB(255,100,100,100)).getObject());
mostCurrent._pnl_carta = new PanelWrapper();
mostCurrent._pnl_carta.Initialize(mostCurrent.activityBA,"Pnl_Carta");
// As with the order list, the grid tiles go into the scroll view's inner panel.
mostCurrent._pnl_carta = mostCurrent._scrollview_carta.getPanel();
// full screen overlay shown while the order is sent
mostCurrent._panel_envio = new PanelWrapper();
mostCurrent._label_envio = new LabelWrapper();
mostCurrent._panel_envio.Initialize(mostCurrent.activityBA,"");
mostCurrent._label_envio.Initialize(mostCurrent.activityBA,"");
// Added last so it covers all other views. `_activity_resume` hides it, and `_pedido_servidor`
// shows it again.
mostCurrent._activity.AddView(mostCurrent._panel_envio.getObject(),0,0,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA));
mostCurrent._panel_envio.AddView(mostCurrent._label_envio.getObject(),0,0,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA));
mostCurrent._label_envio.setGravity(Gravity.CENTER);
mostCurrent._panel_envio.setColor(Colors.Gray);
mostCurrent._label_envio.setTextColor(Colors.Blue);
mostCurrent._label_envio.setTextSize((float) (mostCurrent._module._tamaño_letra * 3));
_familia_actual_numero = 0;
_orden_actual = 0;
// `_ver_comanda` reads the first 83 characters of this string, one digit per kitchen-text slot.
_linea_pedido_vacia = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
_alto_carta_total = 0;
_alto_carta_linea = 75;
_linea_pedido_encontrado = false;
_codigo_temporal_unidades = 0;
return "";
}
public static String  _l_case(String _cadena) throws Exception{
// Longer than 2 characters: first letter upper case and the rest lower, so "PATATAS" becomes
// "Patatas". Shorter strings are just upper-cased, so "ok" becomes "OK" and "" stays "".
if (_cadena.length()>2) {
return _cadena.toUpperCase().substring((int) (0),(int) (1))+_cadena.toLowerCase().substring((int) (1));
 }else {
return _cadena.toUpperCase();
 }
}
public static String  _label_familia_actual_click() throws Exception{
// Switches between full menu and favourites and goes back to the top family before redrawing.
switch (BA.switchObjectToInt(_modo_ver_articulos,"Carta","Favoritos")) {
case 0: {
_modo_ver_articulos = "Favoritos";
 break; }
case 1: {
_modo_ver_articulos = "Carta";
 break; }
}
;
_familia_actual_numero = (int) (0);
_ver_articulos();
return "";
}
public static String  _label_familia_actual_longclick() throws Exception{
// A long press on the caption sets Anterior mode and opens the customisation screen.
mostCurrent._module._modo_trabajo = "Anterior";
Common.StartActivity(processBA,"Personalizar_Trabajo");
return "";
}
public static String  _label_mesa_click() throws Exception{
Common.StartActivity(processBA,"Trabajo_Auxiliar");
return "";
}
public static String  _listview_comanda_itemclick(int _position,Object _value) throws Exception{
// The item value is the order line index, which opens that line in the kitchen screen.
_llamar_cocina((int) (BA.ObjectToNumber(_value)));
return "";
}
public static String  _listview_comanda_itemlongclick(int _position,Object _value) throws Exception{
return "";
}
public static String  _llamar_cocina(int _pedido_linea) throws Exception{
// Before the kitchen screen starts, it receives the current line, the screen to return to and a
// cleared "loaded" flag. Cocina mode makes `_activity_resume` keep the current family on return.
_pedido_linea_actual = _pedido_linea;
mostCurrent._trabajo_cocina._pedido_linea_actual = mostCurrent._module._pedido_actual[_pedido_linea_actual];
mostCurrent._trabajo_cocina._nextactivity = "Trabajo";
mostCurrent._module._modo_trabajo = "Cocina";
mostCurrent._trabajo_cocina._linea_cargada = false;
Common.StartActivity(processBA,"Trabajo_Cocina");
return "";
}
public static String  _mesa_fin(String _texto) throws Exception{
// Callback that `_pedido_servidor` names for `enviar_server`. Any non-empty text is shown with the
// table in the title, then the overlay is hidden, the awake lock is released and the table screen
// opens.
if ((_texto).equals("") == false) {
Common.Msgbox(BA.ObjectToCharSequence(_texto),BA.ObjectToCharSequence("Mesa:"+mostCurrent._module._mesa_seleccionada),mostCurrent.activityBA);
 };
mostCurrent._panel_envio.setVisible(false);
Phone.PhoneWakeState.ReleaseKeepAlive();
Common.StartActivity(processBA,"Mesa");
return "";
}
public static String  _orden_cocina(int _orden) throws Exception{
_orden_actual = _orden;
return "";
}
public static String  _panel_carta_linea_click() throws Exception{
PanelWrapper _panel1 = null;
String _mensaje = "";
String _mensaje1 = "";
int _codigo_seleccionado = 0;
_panel1 = new PanelWrapper();
// The tapped tile is the event sender, and its tag tells what it stands for.
_panel1 = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Sender(mostCurrent.activityBA)));
// the tag holds a one-character kind followed by the family or article number
_mensaje = BA.ObjectToString(_panel1.getTag());
_mensaje1 = _mensaje.substring((int) (0),(int) (1));
_codigo_seleccionado = (int) (Double.parseDouble(_mensaje.substring((int) (1))));
// "V0" goes to the top level, and "V1" goes to the parent of the current family. "F12" opens
// family 12. "A7" adds one unit of article 7, unless that article's Situacion is 2.
switch (BA.switchObjectToInt(_mensaje1,"V","F","A")) {
case 0: {
if (_codigo_seleccionado==0) {
_familia_actual_numero = (int) (0);
 }else {
_familia_actual_numero = (int) (Double.parseDouble(mostCurrent._module._familias_tpv[_familia_actual_numero].Familia_Principal));
 };
_ver_articulos();
 break; }
case 1: {
_familia_actual_numero = _codigo_seleccionado;
_ver_articulos();
 break; }
case 2: {
if (mostCurrent._module._articulos_tpv[_codigo_seleccionado].Situacion !=2) {
_anadir_linea_pedido(mostCurrent._module._articulos_tpv[_codigo_seleccionado].codigo_sir,1);
 };
 break; }
}
;
return "";
}
public static String  _panel_carta_linea_longclick() throws Exception{
PanelWrapper _panel1 = null;
String _mensaje = "";
_panel1 = new PanelWrapper();
_panel1 = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Sender(mostCurrent.activityBA)));
_mensaje = BA.ObjectToString(_panel1.getTag());
// Only article tiles react. The numeric panel opens titled with the article name, starting at "0",
// and sends its value to `Entrar_Unidades` in this class.
if ((_mensaje.substring((int) (0),(int) (1))).equals("A") == false) {
return "";
 };
_codigo_temporal_unidades = (int) (Double.parseDouble(_mensaje.substring((int) (1))));
mostCurrent._panel_numerico._target_module = trabajo.getObject();
mostCurrent._panel_numerico._target_sub = "Entrar_Unidades";
mostCurrent._panel_numerico._titulo = mostCurrent._module._articulos_tpv[_codigo_temporal_unidades].Nombre;
mostCurrent._panel_numerico._valor_inicial = BA.NumberToString(0);
Common.StartActivity(processBA,"Panel_Numerico");
return "";
}
public static String  _panel_ficha_click() throws Exception{
PanelWrapper _panel1 = null;
_panel1 = new PanelWrapper();
_panel1 = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Sender(mostCurrent.activityBA)));
// The tag is the order line index that `_ver_comanda` stored on the tile.
_llamar_cocina((int) (BA.ObjectToNumber(_panel1.getTag())));
return "";
}
public static String  _pedido_servidor(boolean _facturar_ticket) throws Exception{
String _mensaje = "";
// The overlay is shown and brought to the front before the message is built and sent, which blocks
// further taps while sending.
mostCurrent._panel_envio.setVisible(true);
mostCurrent._panel_envio.BringToFront();
mostCurrent._label_envio.setText(BA.ObjectToCharSequence("Cerrando Mesa: "+mostCurrent._module._mesa_seleccionada));
enviar_server _enviar_server = new enviar_server();
_mensaje = mostCurrent._module._crear_pedido_servidor(mostCurrent.activityBA,_facturar_ticket,"");
// `enviar_server` is given this class and "Mesa_Fin" as its callback, so the reply reaches
// `_mesa_fin`.
_enviar_server._initialize(processBA,trabajo.getObject(),"Mesa_Fin","",_mensaje);
return "";
}
public static String  _process_globals() throws Exception{
// Summary array of 100 records, each initialised to a new instance so it is never null.
_pedido_resumen = new trabajo._pedido_resumen_def[(int) (100)];
for (int i = 0; i < _pedido_resumen.length; i++) {
_pedido_resumen[i] = new trabajo._pedido_resumen_def();
}
_pedido_resumen_contador = 0;
_pedido_linea_actual = 0;
_phonewakestate = new Phone.PhoneWakeState();
_tamanoletrabase = 0f;
_factor_letra = 1.4f;
// Whatever this starting value is, `_activity_resume` sets the view mode to "Carta" before the
// first draw.
_modo_ver_articulos = main.decodeString(new byte[]{}, 143097);
return "";
}
public static String  _spinner_orden_itemclick(int _position,Object _value) throws Exception{
// The blank entry clears the order back to 0. An entry such as " 3" becomes order 3.
if ((_value).equals((Object)(""))) {
_orden_cocina((int) (0));
 }else {
_orden_cocina((int) (BA.ObjectToNumber(_value)));
 };
return "";
}
public static String  _merge_duplicate_lines() throws Exception{
// folds each line into a later identical one (same article, order, kitchen codes and free text)
final int limit1 = mostCurrent._module._pedido_actual_contador - 1;
for (int _linea = 1; _linea <= limit1; _linea++) {
final int limit2 = mostCurrent._module._pedido_actual_contador;
for (int _otra_linea = _linea + 1; _otra_linea <= limit2; _otra_linea++) {
if (mostCurrent._module._pedido_actual[_otra_linea].Unidades_Actual > 0
        && mostCurrent._module._pedido_actual[_otra_linea].codigo_sir.equals(mostCurrent._module._pedido_actual[_linea].codigo_sir)
        && mostCurrent._module._pedido_actual[_otra_linea].Orden_Cocina_Actual == mostCurrent._module._pedido_actual[_linea].Orden_Cocina_Actual
        && mostCurrent._module._pedido_actual[_otra_linea].Cocina_Codigos_Actual.equals(mostCurrent._module._pedido_actual[_linea].Cocina_Codigos_Actual)
        && mostCurrent._module._pedido_actual[_otra_linea].Texto_Libre_Actual.equals(mostCurrent._module._pedido_actual[_linea].Texto_Libre_Actual)) {
mostCurrent._module._pedido_actual[_otra_linea].Unidades_Actual = mostCurrent._module._pedido_actual[_otra_linea].Unidades_Actual + mostCurrent._module._pedido_actual[_linea].Unidades_Actual;
mostCurrent._module._pedido_actual[_otra_linea].Precio_Total = (mostCurrent._module._pedido_actual[_otra_linea].Precio_Ud_Actual + mostCurrent._module._pedido_actual[_otra_linea].Precio_Extras) * mostCurrent._module._pedido_actual[_otra_linea].Unidades_Actual;
mostCurrent._module._pedido_actual[_linea].Unidades_Actual = 0;
 };
 }
 }
return "";
}
public static String  _ver_articulos() throws Exception{
// Font factor set to 2 before every grid draw.
_factor_letra = (float) (2);
mostCurrent._label_familia_actual.setText(BA.ObjectToCharSequence(_modo_ver_articulos));
// The caption shows the mode name. Any mode other than "Carta" or "Favoritos" leaves the grid
// untouched.
switch (BA.switchObjectToInt(_modo_ver_articulos,"Carta","Favoritos")) {
case 0: {
_ver_carta();
 break; }
case 1: {
_ver_favoritos();
 break; }
}
;
return "";
}
/**
 * Lays out square tiles in rows of `_disp_botones_trabajo`. The home tile sits at column 0, then
 * the parent tile when there is one, then the child families of the current family, then its
 * articles.
 */
public static String  _ver_carta() throws Exception{
int _disp_botones_trabajo = mostCurrent._module._disp_botones_trabajo;
mostCurrent._pnl_carta.RemoveAllViews();
int _pos_y = 0;
double _botones = _disp_botones_trabajo;
// first button: back to the top level
PanelWrapper _panel_carta_linea = new PanelWrapper();
_panel_carta_linea.Initialize(mostCurrent.activityBA,"Panel_Carta_Linea");
_panel_carta_linea.setTag("V0");
ColorDrawable _cd = new ColorDrawable();
_cd.Initialize(Colors.Gray,Common.DipToCurrent(10));
_panel_carta_linea.setBackground(_cd.getObject());
// Tile width is (order list width − buttons per row) / buttons per row. For example, (1080 − 5) /
// 5 = 215, and the same value becomes the tile height.
int _ancho_panel = (int) ((mostCurrent._scrollview_comanda.getWidth()-_disp_botones_trabajo)/_botones);
_alto_carta_linea = _ancho_panel;
mostCurrent._pnl_carta.AddView(_panel_carta_linea.getObject(),1,0,_ancho_panel,_alto_carta_linea);
int _contador_linea;
// At the top level the home tile has no icon. In a family it shows the home icon, and a family
// with a parent also gets the back-arrow tile.
if (_familia_actual_numero!=0) {
ImageViewWrapper _imageview1 = new ImageViewWrapper();
_imageview1.Initialize(mostCurrent.activityBA,"");
_imageview1.setBitmap(Common.LoadBitmap(File.getDirAssets(),"home_icon.png").getObject());
_imageview1.setGravity(Gravity.CENTER);
_panel_carta_linea.AddView(_imageview1.getObject(),Common.PerXToCurrent(1f,mostCurrent.activityBA),0,_ancho_panel,_alto_carta_linea);
if ((mostCurrent._module._familias_tpv[_familia_actual_numero].Familia_Principal).equals(BA.NumberToString(0)) == false) {
// second button: up to the parent family
PanelWrapper _panel_flecha = new PanelWrapper();
_panel_flecha.Initialize(mostCurrent.activityBA,"Panel_Carta_Linea");
_panel_flecha.setTag("V1");
ColorDrawable _cd_flecha = new ColorDrawable();
_cd_flecha.Initialize(Colors.Gray,Common.DipToCurrent(10));
_panel_flecha.setBackground(_cd_flecha.getObject());
mostCurrent._pnl_carta.AddView(_panel_flecha.getObject(),_ancho_panel*1+1+1,0,_ancho_panel,_alto_carta_linea);
ImageViewWrapper _imageview2 = new ImageViewWrapper();
_imageview2.Initialize(mostCurrent.activityBA,"");
_imageview2.setBitmap(Common.LoadBitmap(File.getDirAssets(),"flecha_azul_izquierda.png").getObject());
_imageview2.setGravity(Gravity.CENTER);
_panel_flecha.AddView(_imageview2.getObject(),Common.PerXToCurrent(1f,mostCurrent.activityBA),0,_ancho_panel,_alto_carta_linea);
_contador_linea = 2;
 }else {
_contador_linea = 1;
 };
 }else {
_contador_linea = 1;
 };
final int limit45 = mostCurrent._module._familias_tpv_contador;
for (int _contador_familias = 1; _contador_familias <= limit45; _contador_familias++) {
if ((mostCurrent._module._familias_tpv[_contador_familias].Familia_Principal).equals(BA.NumberToString(_familia_actual_numero))) {
int _color_fondo;
int _color_letra;
if (mostCurrent._module._disp_carta_activar_colores_tpv ==1) {
_color_fondo = mostCurrent._module._familias_tpv[_contador_familias].Color_Fondo;
_color_letra = mostCurrent._module._familias_tpv[_contador_familias].Color_Letra;
 }else {
_color_fondo = mostCurrent._module._disp_color_familias_fondo;
_color_letra = mostCurrent._module._disp_color_familias_letra;
 };
PanelWrapper _panel_familia = new PanelWrapper();
_panel_familia.Initialize(mostCurrent.activityBA,"Panel_Carta_Linea");
_panel_familia.setTag("F"+BA.NumberToString(_contador_familias));
ColorDrawable _cd_familia = new ColorDrawable();
_cd_familia.Initialize(_color_fondo,Common.DipToCurrent(10));
_panel_familia.setBackground(_cd_familia.getObject());
int _ancho_panel2 = (int) ((mostCurrent._scrollview_comanda.getWidth()-_disp_botones_trabajo)/_botones);
// Column x = column × width + 1 + column, which leaves 1 px between tiles. With width 215, column
// 2 is at 432.
int _pos_x = _contador_linea*_ancho_panel2+1+_contador_linea;
_contador_linea++;
mostCurrent._pnl_carta.AddView(_panel_familia.getObject(),_pos_x,_pos_y,_ancho_panel2,_alto_carta_linea);
// The row wraps once the column count reaches the number of buttons per row, and the next row
// starts 2 px below the tile height.
if (_contador_linea>=_disp_botones_trabajo) {
_pos_y = _pos_y+_alto_carta_linea+2;
_contador_linea = 0;
 };
LabelWrapper _label_carta = new LabelWrapper();
_label_carta.Initialize(mostCurrent.activityBA,"");
_label_carta.setGravity(Gravity.CENTER);
_label_carta.setTextSize((float) (mostCurrent._module._disp_carta_tamano_letra *mostCurrent._module._tamaño_letra));
if (mostCurrent._module._disp_carta_familias_may ==1) {
_label_carta.setText(BA.ObjectToCharSequence(mostCurrent._module._familias_tpv[_contador_familias].Nombre.toUpperCase()));
 }else {
_label_carta.setText(BA.ObjectToCharSequence(_l_case(mostCurrent._module._familias_tpv[_contador_familias].Nombre)));
 };
_label_carta.setTextColor(_color_letra);
_panel_familia.AddView(_label_carta.getObject(),Common.PerXToCurrent(1f,mostCurrent.activityBA),0,(int) (Common.PerXToCurrent(100f,mostCurrent.activityBA)/_botones-Common.PerXToCurrent(2f,mostCurrent.activityBA)),_alto_carta_linea);
 };
 }
final int limit74 = mostCurrent._module._articulos_tpv_contador;
for (int _contador_articulos = 1; _contador_articulos <= limit74; _contador_articulos++) {
if (mostCurrent._module._articulos_tpv[_contador_articulos].Familia ==_familia_actual_numero) {
// Articles with Situacion 3 are left out of the grid. Situacion 1 adds "(count) - " before the
// name.
if (mostCurrent._module._articulos_tpv[_contador_articulos].Situacion !=3) {
int _color_fondo;
int _color_letra;
if (mostCurrent._module._disp_carta_activar_colores_tpv ==1) {
_color_fondo = mostCurrent._module._articulos_tpv[_contador_articulos].Color_Fondo;
_color_letra = mostCurrent._module._articulos_tpv[_contador_articulos].Color_Letra;
 }else {
_color_fondo = mostCurrent._module._disp_color_articulos_fondo;
_color_letra = mostCurrent._module._disp_color_articulos_letra;
 };
PanelWrapper _panel_articulo = new PanelWrapper();
_panel_articulo.Initialize(mostCurrent.activityBA,"Panel_Carta_Linea");
_panel_articulo.setTag("A"+BA.NumberToString(_contador_articulos));
ColorDrawable _cd_articulo = new ColorDrawable();
_cd_articulo.Initialize(_color_fondo,Common.DipToCurrent(10));
_panel_articulo.setBackground(_cd_articulo.getObject());
int _ancho_panel2 = (int) ((mostCurrent._scrollview_comanda.getWidth()-_disp_botones_trabajo)/_botones);
int _pos_x = _contador_linea*_ancho_panel2+1+_contador_linea;
_contador_linea++;
mostCurrent._pnl_carta.AddView(_panel_articulo.getObject(),_pos_x,_pos_y,_ancho_panel2,_alto_carta_linea);
if (_contador_linea>=_disp_botones_trabajo) {
_pos_y = _pos_y+_alto_carta_linea+2;
_contador_linea = 0;
 };
LabelWrapper _label2_carta = new LabelWrapper();
_label2_carta.Initialize(mostCurrent.activityBA,"");
_label2_carta.setGravity(Gravity.CENTER);
_label2_carta.setTextSize((float) (mostCurrent._module._disp_carta_tamano_letra *mostCurrent._module._tamaño_letra));
if (mostCurrent._module._articulos_tpv[_contador_articulos].Situacion ==1) {
_label2_carta.setText(BA.ObjectToCharSequence("("+BA.NumberToString(mostCurrent._module._articulos_tpv[_contador_articulos].Situacion_Contador)+") - "));
 };
if (mostCurrent._module._disp_carta_articulos_may ==1) {
_label2_carta.setText(BA.ObjectToCharSequence(_label2_carta.getText()+mostCurrent._module._articulos_tpv[_contador_articulos].Nombre.toUpperCase()));
 }else {
_label2_carta.setText(BA.ObjectToCharSequence(_label2_carta.getText()+_l_case(mostCurrent._module._articulos_tpv[_contador_articulos].Nombre)));
 };
_label2_carta.setTextColor(_color_letra);
_panel_articulo.AddView(_label2_carta.getObject(),Common.PerXToCurrent(1f,mostCurrent.activityBA),0,(int) (Common.PerXToCurrent(100f,mostCurrent.activityBA)/_botones-Common.PerXToCurrent(2f,mostCurrent.activityBA)),_alto_carta_linea);
if (mostCurrent._module._articulos_tpv[_contador_articulos].Situacion ==2) {
// unavailable article: overlay label, red name on white background
LabelWrapper _label_no_disponible = new LabelWrapper();
_label_no_disponible.Initialize(mostCurrent.activityBA,"");
_label_no_disponible.setGravity(Gravity.CENTER);
_label_no_disponible.setTextSize((float) (_alto_carta_linea/3.0));
_label_no_disponible.setText(BA.ObjectToCharSequence(""));
_label_no_disponible.setTextColor(Colors.Gray);
_panel_articulo.AddView(_label_no_disponible.getObject(),Common.PerXToCurrent(1f,mostCurrent.activityBA),0,(int) (Common.PerXToCurrent(100f,mostCurrent.activityBA)/_botones-Common.PerXToCurrent(2f,mostCurrent.activityBA)),_alto_carta_linea);
_label2_carta.setTextColor(Colors.Red);
ColorDrawable _cd_blanco = new ColorDrawable();
_cd_blanco.Initialize(Colors.White,Common.DipToCurrent(10));
_panel_articulo.setBackground(_cd_blanco.getObject());
_label2_carta.BringToFront();
 };
 };
 };
 }
// A partly filled last row still adds its height, so the scroll panel is tall enough for it.
if (_contador_linea!=0) {
_pos_y = (int) (_pos_y+_alto_carta_linea+2);
 };
mostCurrent._pnl_carta.setHeight(_pos_y);
return "";
}
/**
 * Draws the order list grouped by kitchen order, one tile per line with units, name, price and any
 * kitchen or free texts. Tapping a tile opens that line in the kitchen screen.
 */
public static String  _ver_comanda() throws Exception{
_merge_duplicate_lines();
// Each tile row is a quarter of the list's height, so four rows fit on screen.
int _altura_linea = (int) (mostCurrent._scrollview_comanda.getHeight()/4.0);
mostCurrent._scrollview_comanda_panel.RemoveAllViews();
// one header per kitchen order, shown before its first line
boolean[] _orden_mostrada = new boolean[10];
int _pos_y = 0;
// Kitchen orders 1 to 9 are drawn in turn. Lines with order 0 or above 9, or with 0 units, are not
// drawn.
for (int _contador_ver_comanda2 = 1; _contador_ver_comanda2 <= 9; _contador_ver_comanda2++) {
final int limit13 = mostCurrent._module._pedido_actual_contador;
for (int _contador_ver_comanda = 1; _contador_ver_comanda <= limit13; _contador_ver_comanda++) {
if (mostCurrent._module._pedido_actual[_contador_ver_comanda].Orden_Cocina_Actual ==_contador_ver_comanda2) {
if (mostCurrent._module._pedido_actual[_contador_ver_comanda].Unidades_Actual >0) {
try {
if (!_orden_mostrada[_contador_ver_comanda2]) {
LabelWrapper _label1 = new LabelWrapper();
_label1.Initialize(mostCurrent.activityBA,"");
_label1.setGravity(Gravity.CENTER);
_label1.setTextColor(Colors.Yellow);
_label1.setTextSize((float) (mostCurrent._module._tamaño_letra * 4));
_label1.setText(BA.ObjectToCharSequence(" ----- Orden "+BA.NumberToString(_contador_ver_comanda2)+" -----"));
mostCurrent._scrollview_comanda_panel.AddView(_label1.getObject(),0,_pos_y,Common.PerXToCurrent(100f,mostCurrent.activityBA),_altura_linea);
_pos_y = _pos_y+_altura_linea;
_orden_mostrada[_contador_ver_comanda2] = true;
 };
String _textos = "";
// Each of the first 83 code characters is a digit. A non-zero digit d at position i adds the text
// stored at [screen][i][d], followed by " ; ". Free text goes at the end.
for (int _i = 0; _i <= 82; _i++) {
int _codigo = (int) Double.parseDouble(mostCurrent._module._pedido_actual[_contador_ver_comanda].Cocina_Codigos_Actual.substring(_i,_i+1));
if (_codigo>0) {
_textos = _textos+mostCurrent._module._cocina_textos[mostCurrent._module._pedido_actual[_contador_ver_comanda].Cocina_Pantalla][_i][_codigo].Texto+" ; ";
 };
 }
if ((mostCurrent._module._pedido_actual[_contador_ver_comanda].Texto_Libre_Actual).equals("") == false) {
_textos = _textos+mostCurrent._module._pedido_actual[_contador_ver_comanda].Texto_Libre_Actual;
 };
PanelWrapper _panel_ficha = new PanelWrapper();
_panel_ficha.Initialize(mostCurrent.activityBA,"Panel_Ficha");
_panel_ficha.setTag(_contador_ver_comanda);
_panel_ficha.setColor(Colors.Green);
ColorDrawable _cd = new ColorDrawable();
_cd.Initialize(Colors.ARGB(255,100,100,255),Common.DipToCurrent(10));
_panel_ficha.setBackground(_cd.getObject());
mostCurrent._scrollview_comanda_panel.AddView(_panel_ficha.getObject(),Common.PerXToCurrent(1f,mostCurrent.activityBA),_pos_y,Common.PerXToCurrent(98f,mostCurrent.activityBA),0);
// A tile with texts is 1.5 rows tall, and the texts label sits at 0.9 of a row.
if ((_textos).equals("")) {
_panel_ficha.setHeight(_altura_linea);
 }else {
_panel_ficha.setHeight((int) (_altura_linea+_altura_linea*0.5));
 };
LabelWrapper _label_unidades = new LabelWrapper();
_label_unidades.Initialize(mostCurrent.activityBA,"");
_label_unidades.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
_label_unidades.setTextSize((float) (mostCurrent._module._tamaño_letra * 4));
_label_unidades.setTextColor(Colors.White);
// A quantity of 1 is left blank, so only larger or fractional quantities show.
if (mostCurrent._module._pedido_actual[_contador_ver_comanda].Unidades_Actual ==1) {
_label_unidades.setText(BA.ObjectToCharSequence(""));
 }else {
_label_unidades.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._module._pedido_actual[_contador_ver_comanda].Unidades_Actual)+""));
 };
_panel_ficha.AddView(_label_unidades.getObject(),Common.PerXToCurrent(5f,mostCurrent.activityBA),0,Common.PerXToCurrent(10f,mostCurrent.activityBA),_altura_linea);
LabelWrapper _label_nombre = new LabelWrapper();
_label_nombre.Initialize(mostCurrent.activityBA,"");
_label_nombre.setGravity(Gravity.CENTER_VERTICAL);
_label_nombre.setTextSize((float) (mostCurrent._module._tamaño_letra * 4));
_label_nombre.setTextColor(Colors.White);
_label_nombre.setText(BA.ObjectToCharSequence(mostCurrent._module._pedido_actual[_contador_ver_comanda].Nombre));
_panel_ficha.AddView(_label_nombre.getObject(),Common.PerXToCurrent(15f,mostCurrent.activityBA),0,Common.PerXToCurrent(65f,mostCurrent.activityBA),_altura_linea);
LabelWrapper _label_precio = new LabelWrapper();
_label_precio.Initialize(mostCurrent.activityBA,"");
_label_precio.setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
_label_precio.setTextSize((float) (mostCurrent._module._tamaño_letra * 4));
_label_precio.setTextColor(Colors.White);
// Total shown with exactly 2 decimals and no grouping; for example, 6.5 is shown as "6.50".
_label_precio.setText(BA.ObjectToCharSequence(Common.NumberFormat2(mostCurrent._module._pedido_actual[_contador_ver_comanda].Precio_Total,1,2,2,false)));
_panel_ficha.AddView(_label_precio.getObject(),Common.PerXToCurrent(75f,mostCurrent.activityBA),0,Common.PerXToCurrent(20f,mostCurrent.activityBA),_altura_linea);
LabelWrapper _label_textos = new LabelWrapper();
_label_textos.Initialize(mostCurrent.activityBA,"");
_label_textos.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
_label_textos.setTextSize((float) (mostCurrent._module._tamaño_letra * 3));
_label_textos.setText(BA.ObjectToCharSequence(_textos));
_label_textos.setTextColor(Colors.Green);
_panel_ficha.AddView(_label_textos.getObject(),Common.PerXToCurrent(5f,mostCurrent.activityBA),(int) (0.9*_altura_linea),Common.PerXToCurrent(90f,mostCurrent.activityBA),(int) (_altura_linea*0.5));
_pos_y = _pos_y+_panel_ficha.getHeight()+2;
 }
 catch (Exception e) {
// A failure on one line, such as a code that is not a digit or a code string that is too short, is
// logged, and that line's tile may be missing or partial. Drawing goes on with the next line.
processBA.setLastException(e);
Common.LogImpl("",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 };
 };
 }
 }
mostCurrent._scrollview_comanda_panel.setHeight(_pos_y);
// A last line left at 0 units is dropped from the count. Only the final line is checked, once per
// call.
if (mostCurrent._module._pedido_actual_contador >0) {
if (mostCurrent._module._pedido_actual[mostCurrent._module._pedido_actual_contador].Unidades_Actual ==0) {
mostCurrent._module._pedido_actual_contador = (int) (mostCurrent._module._pedido_actual_contador -1);
 };
 };
return "";
}
/**
 * Same tile grid as `_ver_carta`, but without navigation tiles. It starts at column 0, and each
 * tile points at the article index listed in the favourites screen. Tile height is whatever value
 * `_ver_carta` or `_globals` last set.
 */
public static String  _ver_favoritos() throws Exception{
int _disp_botones_trabajo = mostCurrent._module._disp_botones_trabajo;
mostCurrent._pnl_carta.RemoveAllViews();
int _contador_linea = 0;
int _pos_y = 0;
final int limit35 = mostCurrent._module._pantalla_favoritos_contador;
for (int _contador_carta = 1; _contador_carta <= limit35; _contador_carta++) {
int _color_fondo;
int _color_letra;
if (mostCurrent._module._disp_carta_activar_colores_tpv ==1) {
_color_fondo = mostCurrent._module._articulos_tpv[mostCurrent._module._pantalla_favoritos[_contador_carta]].Color_Fondo;
_color_letra = mostCurrent._module._articulos_tpv[mostCurrent._module._pantalla_favoritos[_contador_carta]].Color_Letra;
 }else {
_color_fondo = mostCurrent._module._disp_color_articulos_fondo;
_color_letra = mostCurrent._module._disp_color_articulos_letra;
 };
PanelWrapper _panel_carta_linea = new PanelWrapper();
_panel_carta_linea.Initialize(mostCurrent.activityBA,"Panel_Carta_Linea");
_panel_carta_linea.setTag("A"+BA.NumberToString(mostCurrent._module._pantalla_favoritos[_contador_carta]));
ColorDrawable _cd = new ColorDrawable();
_cd.Initialize(_color_fondo,Common.DipToCurrent(10));
_panel_carta_linea.setBackground(_cd.getObject());
double _botones = _disp_botones_trabajo;
int _ancho_panel2 = (int) ((mostCurrent._scrollview_comanda.getWidth()-_disp_botones_trabajo)/_botones);
int _pos_x = _contador_linea*_ancho_panel2+1+_contador_linea;
_contador_linea++;
mostCurrent._pnl_carta.AddView(_panel_carta_linea.getObject(),_pos_x,_pos_y,_ancho_panel2,_alto_carta_linea);
if (_contador_linea>=_disp_botones_trabajo) {
_pos_y = _pos_y+_alto_carta_linea+2;
_contador_linea = 0;
 };
LabelWrapper _label_carta = new LabelWrapper();
_label_carta.Initialize(mostCurrent.activityBA,"");
_label_carta.setGravity(Gravity.CENTER);
_label_carta.setTextSize((float) (mostCurrent._module._disp_carta_tamano_letra *mostCurrent._module._tamaño_letra));
if (mostCurrent._module._disp_carta_articulos_may ==1) {
_label_carta.setText(BA.ObjectToCharSequence(mostCurrent._module._articulos_tpv[mostCurrent._module._pantalla_favoritos[_contador_carta]].Nombre.toUpperCase()));
 }else {
_label_carta.setText(BA.ObjectToCharSequence(_l_case(mostCurrent._module._articulos_tpv[mostCurrent._module._pantalla_favoritos[_contador_carta]].Nombre)));
 };
_label_carta.setTextColor(_color_letra);
_panel_carta_linea.AddView(_label_carta.getObject(),Common.PerXToCurrent(1f,mostCurrent.activityBA),0,(int) (Common.PerXToCurrent(100f,mostCurrent.activityBA)/_botones-Common.PerXToCurrent(2f,mostCurrent.activityBA)),_alto_carta_linea);
 }
if (_contador_linea!=0) {
_pos_y = (int) (_pos_y+_alto_carta_linea+2);
 };
mostCurrent._pnl_carta.setHeight(_pos_y);
return "";
}

    /**
     * Polls every 5 ms until the root layout has a width, fixes its layout size to the measured
     * size, then runs afterFirstLayout once. It stops if there is no current instance.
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

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The menu item title is passed as the event's sender.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Runs `activity_keypress` either right away or later from the handler. A null result counts
     * as handled. An explicit false on Back finishes the activity.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress",
                    false, keyCode);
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
     * Holds the activity weakly, so a pending message does not keep a closed screen alive. It
     * raises resume only if that activity is still the current one when the message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            trabajo current = mostCurrent;
            if (current != null && current == activity.get()) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (trabajo) Resume **");
                if (current != mostCurrent) {
                    return;
                }
                processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }
}
