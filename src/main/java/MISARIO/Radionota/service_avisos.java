/*
 * Runs an Android background service that listens on TCP port 9014, keeps one client connection
 * and turns each received "~"-separated message into an add, replace or remove on the notice list
 * held by the avisos module. The lifecycle callbacks build one process-wide BA on first creation
 * and then forward create, start and destroy to the service_create, service_start and
 * service_destroy handlers. service_create opens the listening socket and moves the service to the
 * foreground. Each accepted connection re-wires the shared AsyncStreams, whose data and error
 * events reach the astreams handlers, and every handled message gets a fixed reply on the same
 * stream.
 */
package MISARIO.Radionota;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class service_avisos extends  android.app.Service{
	/**
	 * Wraps the incoming broadcast as the "b4a_internal_intent" extra and starts the service, so
	 * the original intent reaches service_start through handleStart.
	 */
	public static class service_avisos_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (service_avisos) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, service_avisos.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			 anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static handlers reach _service and _avisos
     * through it, so they need a live instance.
     */
    static service_avisos mostCurrent;
	/**
	 * Built once per process and kept across destroy and re-create; onDestroy clears only its
	 * service field.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return service_avisos.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds the BA, runs main's
        // initializeProcessGlobals by reflection and loads the handler table; any reflection
        // failure is rethrown as a RuntimeException.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "MISARIO.Radionota", "MISARIO.Radionota.service_avisos");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs, which handleStart later checks for a service_start handler.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "MISARIO.Radionota.service_avisos", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
		// When this returns false, service_create is not raised here; onStartCommand raises it
		// later from the queued runnable, just before handleStart.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (service_avisos) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper takes the runnable, handleStart runs through it; otherwise the
    	// wait-for-layout runnable raises service_create first and then the start, so create
    	// always comes before start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (service_avisos) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means the system does not restart the service after killing it until a
		// new start request arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (service_avisos) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A handler that declares a parameter receives the intent wrapped as an IntentWrapper;
    		// _service_start below takes one, so this branch is used.
    		if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		} else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (service_avisos) Destroy **");
        // service_destroy is raised before service and mostCurrent are cleared, so the handler can
        // still reach the instance.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public module _module = null;
public menu _menu = null;
public mesa _mesa = null;
public trabajo_anterior _trabajo_anterior = null;
public trabajo _trabajo = null;
public configuracion _configuracion = null;
public trabajo_auxiliar _trabajo_auxiliar = null;
public trabajo_cocina _trabajo_cocina = null;
public avisos _avisos = null;
public camara _camara = null;
public panel_numerico _panel_numerico = null;
public personalizar_trabajo _personalizar_trabajo = null;
public trabajo_cobro _trabajo_cobro = null;
/**
 * Shared static connection state: one listening socket, one current client and one AsyncStreams; a
 * new connection overwrites the previous client.
 */
public static anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _serversocket;
public static anywheresoftware.b4a.objects.SocketWrapper _clientsocket;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _streams;
public static String _myip = "";
/**
 * Only shows a toast; it neither closes the stream nor calls Listen again.
 */
public static String  _astreams_error() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection lost"),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Example: "A~5~hola~x" gives funcion A, table 5, message hola and auxiliary text x. A message
 * with fewer than four parts throws at the array access, which the catch below logs, so no reply
 * is sent.
 */
public static String  _astreams_newdata(byte[] _buffer) throws Exception{
String _strdatos = "";
String[] _strparts = null;
String _strfuncion = "";
String _strmesa = "";
String _strmensaje = "";
String _strmensaje_aux = "";
String _funciondatos = "";
int _i = 0;
int _index = 0;
avisos._avisos_def _aux = null;
boolean _datos = false;
anywheresoftware.b4a.objects.NotificationWrapper _notificacion = null;
byte[] _bytes = null;
 try {
// ISO-8859-1 maps every byte to exactly one char, so no byte sequence fails to decode.
_strdatos = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"ISO-8859-1");
anywheresoftware.b4a.keywords.Common.LogImpl("05898245",_strdatos,0);
 // Message format: Funcion~Mesa~Mensaje~Mensaje_Aux
_strparts = anywheresoftware.b4a.keywords.Common.Regex.Split("~",_strdatos);
_strfuncion = _strparts[(int) (0)];
_strmesa = _strparts[(int) (1)];
_strmensaje = _strparts[(int) (2)];
_strmensaje_aux = _strparts[(int) (3)];
_funciondatos = "Nuevo";
 // Look for an existing notice for the same table (kitchen notices excluded)
{
final int step31 = 1;
// The loop has no break, so the last matching entry decides the index and case. Example: entries
// [0] table 5 funcion A and [1] table 5 funcion B, incoming A on table 5: i=0 sets Duplicado, then
// i=1 sets Modificar with index 1. An empty list gives limit -1, so the loop is skipped and the
// case stays Nuevo.
final int limit31 = (int) (mostCurrent._avisos._aviso_data.getSize()-1);
for (_i = (int) (0); (step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31); _i = ((int)(0 + _i + step31))  ) {
_aux = (avisos._avisos_def)(mostCurrent._avisos._aviso_data.Get(_i));
if ((_aux.Mesa).equals(_strmesa) && (_aux.Funcion).equals("COCINA")==false) { 
if ((_aux.Funcion).equals(_strfuncion)) { 
_funciondatos = "Duplicado";
 }else if(_strfuncion.equals("CANCELAR")) { 
_index = _i;
_funciondatos = "Cancelar";
 }else {
_index = _i;
_funciondatos = "Modificar";
 };
 };
 }
};
 // Alert with a notification only while the screen is off
if (_isscreenon()==anywheresoftware.b4a.keywords.Common.False) { 
_notificacion = new anywheresoftware.b4a.objects.NotificationWrapper();
_notificacion.Initialize();
_notificacion.setIcon("icon");
_notificacion.setInsistent(anywheresoftware.b4a.keywords.Common.True);
_notificacion.setSound(anywheresoftware.b4a.keywords.Common.True);
_notificacion.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notificacion.setLight(anywheresoftware.b4a.keywords.Common.True);
_notificacion.SetInfoNew(processBA,BA.ObjectToCharSequence("Aviso"),BA.ObjectToCharSequence(""),(Object)(""));
_notificacion.Notify((int) (1));
 };
// Maps the case string to index 0 to 3; _funciondatos only ever holds these four values, so the
// default branch is never reached.
switch (BA.switchObjectToInt(_funciondatos,"Nuevo","Duplicado","Cancelar","Modificar")) {
case 0:
// A CANCELAR with no matching table has nothing to remove, so it is ignored and no refresh
// follows.
if ((_strfuncion).equals("CANCELAR")) { 
_datos = anywheresoftware.b4a.keywords.Common.False;
 }else {
_aux = new avisos._avisos_def();
_aux.Fecha = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_aux.Mesa = _strmesa;
_aux.Mensaje = _strmensaje;
_aux.Mensaje_Aux = _strmensaje_aux;
_aux.Funcion = _strfuncion;
_aux.Revisado = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._avisos._aviso_data.Add((Object)(_aux));
_datos = anywheresoftware.b4a.keywords.Common.True;
 };
 break;
case 1:
_datos = anywheresoftware.b4a.keywords.Common.False;
 break;
case 2:
// Uses the index from the scan above, which is still valid because the list has not changed since
// the scan.
mostCurrent._avisos._aviso_data.RemoveAt(_index);
_datos = anywheresoftware.b4a.keywords.Common.True;
 break;
case 3:
_aux = new avisos._avisos_def();
_aux.Fecha = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_aux.Mesa = _strmesa;
_aux.Mensaje = _strmensaje;
_aux.Mensaje_Aux = _strmensaje_aux;
_aux.Funcion = _strfuncion;
_aux.Revisado = anywheresoftware.b4a.keywords.Common.False;
// Replaces the entry in place, keeping its position, and resets Fecha to now and Revisado to
// false.
mostCurrent._avisos._aviso_data.Set(_index,(Object)(_aux));
_datos = anywheresoftware.b4a.keywords.Common.True;
 break;
default:
_datos = anywheresoftware.b4a.keywords.Common.False;
 break;
}
;
// Only a change to the list triggers RefreshData and Notificacion on the avisos module; the table
// is passed to Notificacion.
if (_datos==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._avisos.getObject()),"RefreshData");
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._avisos.getObject()),"Notificacion",(Object)(_strmesa));
 };
// The reply is written for every message that parses, including duplicates and ignored cancels.
_bytes = "This i send to VB.NET".getBytes("ISO-8859-1");
_streams.Write(_bytes);
 } 
       catch (Exception e239) {
			// Any exception is stored as the last exception and logged; the method still returns
			// "" and sends no reply.
			processBA.setLastException(e239);
anywheresoftware.b4a.keywords.Common.LogImpl("05898329",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
public static boolean  _isscreenon() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Walks from the context to the power service via getSystemService("power") and asks it
// isScreenOn.
_r.Target = _r.GetContext(processBA);
_r.Target = _r.RunMethod2("getSystemService","power","java.lang.String");
return (boolean)(BA.ObjectToBoolean(_r.RunMethod("isScreenOn")));
}
public static String  _process_globals() throws Exception{
// Creates fresh wrappers only; the sockets are initialized later in service_create and
// _server_newconnection.
_serversocket = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_clientsocket = new anywheresoftware.b4a.objects.SocketWrapper();
_streams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_myip = "";
return "";
}
public static String  _server_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
// On success the newest socket replaces _clientsocket, and _streams is re-initialized on its
// streams with the "AStreams" prefix, which routes its events to _astreams_newdata and
// _astreams_error.
if (_successful) { 
_clientsocket = _newsocket;
_streams.Initialize(processBA,_clientsocket.getInputStream(),_clientsocket.getOutputStream(),"AStreams");
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
 // Keep accepting further connections
_serversocket.Listen();
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _notificacion = null;
// The "Server" prefix routes accepted connections to _server_newconnection.
_serversocket.Initialize(processBA,(int) (9014),"Server");
_serversocket.Listen();
// The address is only logged.
_myip = _serversocket.GetMyIP();
anywheresoftware.b4a.keywords.Common.LogImpl("05636100","My IP = : "+_myip,0);
_notificacion = new anywheresoftware.b4a.objects.NotificationWrapper();
_notificacion.Initialize();
_notificacion.setIcon("icon");
_notificacion.setInsistent(anywheresoftware.b4a.keywords.Common.True);
_notificacion.setSound(anywheresoftware.b4a.keywords.Common.True);
_notificacion.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notificacion.setLight(anywheresoftware.b4a.keywords.Common.False);
_notificacion.SetInfoNew(processBA,BA.ObjectToCharSequence("Aviso"),BA.ObjectToCharSequence(""),(Object)(""));
// Putting the service in the foreground keeps it running while the app is in the background.
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(_notificacion.getObject()));
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Runs on every start request and re-issues Listen on the already initialized server socket.
_serversocket.Listen();
return "";
}
}
