/*
 * Holds the app's process-wide shared state as static fields that other modules read and write:
 * configuration, the menu catalogue (families, articles, kitchen texts), the floor plan (plan
 * lines, tables, departments), waiters, and the current and previous order lines. _process_globals
 * must run first, because it allocates the fixed-size record arrays and sets the defaults that
 * every other method here relies on. _leer_configuracion and _grabar_configuracion keep server
 * addresses and display settings as one comma-separated line in an internal file.
 * _crear_pedido_servidor turns the order arrays into tagged text for the server. The remaining
 * helpers read the device id and IP and style buttons and labels with rounded backgrounds.
 */
package MISARIO.Radionota;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.util.Arrays;

import wifi.MLwifi;

public class module {
private static module mostCurrent = new module();
/**
 * Table name written into the MESA attribute of the order text built by _crear_pedido_servidor.
 */
public static String _mesa_seleccionada = "";
public static String _mesa_situacion = "";
public static String _n_version = "";
/**
 * Four server slots created in _process_globals; only indices 1 to 3 are read, reset and
 * persisted, so slot 0 is left as built.
 */
public static MISARIO.Radionota.module._servers_def[] _servers = null;
/**
 * Starts at 1 in _process_globals, matching the 1-based use of the server slots.
 */
public static int _server_actual = 0;
/**
 * Stored as field 11 of the configuration line; it is 0 after defaults or a failed read.
 */
public static int _varios_servers = 0;
public Common __c = null;
public MISARIO.Radionota.main _main = null;
public MISARIO.Radionota.menu _menu = null;
public MISARIO.Radionota.mesa _mesa = null;
public MISARIO.Radionota.trabajo_anterior _trabajo_anterior = null;
public MISARIO.Radionota.service_avisos _service_avisos = null;
public MISARIO.Radionota.trabajo _trabajo = null;
public MISARIO.Radionota.configuracion _configuracion = null;
public MISARIO.Radionota.trabajo_auxiliar _trabajo_auxiliar = null;
public MISARIO.Radionota.trabajo_cocina _trabajo_cocina = null;
public MISARIO.Radionota.avisos _avisos = null;
public MISARIO.Radionota.camara _camara = null;
/**
 * Created in _process_globals; nothing in this module calls it.
 */
public static MLwifi _wifi = null;
public static class _pedido_linea_def{
public boolean IsInitialized;
public String codigo_sir;
public int Orden_Codigo;
public int Orden_Cocina_Anterior;
public int Orden_Cocina_Actual;
public String Cocina_Activacion;
public String Cocina_Textos_Activacion;
public int Cocina_Pantalla;
public String Cocina_Codigos_Anterior;
public String Cocina_Codigos_Actual;
public String Texto_Libre_Anterior;
public String Texto_Libre_Actual;
public String Nombre;
public double Unidades_Anterior;
public double Unidades_Actual;
public double Precio_Ud_anterior;
public double Precio_Ud_Actual;
public double Precio_Extras;
public int Descuento_Porcentaje_Anterior;
public int Descuento_Porcentaje_Actual;
public double Precio_Total;
/**
 * _process_globals builds these records with the constructor only, so until Initialize runs their
 * String fields are null and IsInitialized is false.
 */
public void Initialize() {
IsInitialized = true;
codigo_sir = "";
Orden_Codigo = 0;
Orden_Cocina_Anterior = 0;
Orden_Cocina_Actual = 0;
Cocina_Activacion = "";
Cocina_Textos_Activacion = "";
Cocina_Pantalla = 0;
Cocina_Codigos_Anterior = "";
Cocina_Codigos_Actual = "";
Texto_Libre_Anterior = "";
Texto_Libre_Actual = "";
Nombre = "";
Unidades_Anterior = 0;
Unidades_Actual = 0;
Precio_Ud_anterior = 0;
Precio_Ud_Actual = 0;
Precio_Extras = 0;
Descuento_Porcentaje_Anterior = 0;
Descuento_Porcentaje_Actual = 0;
Precio_Total = 0;
}
@Override
 public String toString() {
return BA.TypeToString(this, false);}
}
/**
 * One server's data address and password; _leer_configuracion and _grabar_configuracion move both
 * fields to and from the configuration file.
 */
public static class _servers_def{
public boolean IsInitialized;
public String Direccion_Datos;
public String Password_Server;
public void Initialize() {
IsInitialized = true;
Direccion_Datos = "";
Password_Server = "";
}
@Override
 public String toString() {
return BA.TypeToString(this, false);}
}
public static class _camareros_def{
public boolean IsInitialized;
public String DNI;
public String Nombre;
public void Initialize() {
IsInitialized = true;
DNI = "";
Nombre = "";
}
@Override
 public String toString() {
return BA.TypeToString(this, false);}
}
public static int _disp_color_familias_fondo = 0;
public static int _disp_color_familias_letra = 0;
public static int _disp_color_articulos_fondo = 0;
public static int _disp_color_articulos_letra = 0;
public static int _disp_botones_trabajo = 0;
public static int _disp_carta_tamano_letra = 0;
public static int _disp_carta_activar_colores_tpv = 0;
public static int _disp_carta_familias_may = 0;
public static int _disp_carta_articulos_may = 0;
public static int _mesa_comensales = 0;
public static int _mesa_descuento_pc = 0;
public static String _mesa_departamento = "";
public static int _mesa_iva_incremento_pc = 0;
public static String _camarero_actual_dni = "";
public static String _camarero_actual_nombre = "";
public static int _departamento_actual = 0;
public static int _comanda_actual = 0;
public static int _departamento_numero_actual = 0;
public static String _modo_actual = "";
public static int _modo_tarifa_actual = 0;
public static double _modo_incremento_actual = 0;
/**
 * Menu family; Initialize gives it four parallel arrays of 10 entries each, one entry per kitchen
 * slot index.
 */
public static class _familias_def{
public boolean IsInitialized;
public String Nombre;
public String Codigo_sir;
public String Familia_Principal;
public int Color_Fondo;
public int Color_Letra;
public int[] Cocina_Orden_Defecto;
public String[] Cocina_Activacion;
public int[] Cocina_Texto_Activacion;
public int[] Cocina_Pantalla_Numero;
public void Initialize() {
IsInitialized = true;
Nombre = "";
Codigo_sir = "";
Familia_Principal = "";
Color_Fondo = 0;
Color_Letra = 0;
Cocina_Orden_Defecto = new int[(int) 10];
Cocina_Activacion = new String[(int) 10];
// Only the String array needs filling, since the int arrays already start at 0 while new String
// arrays start as nulls.
Arrays.fill(Cocina_Activacion,"");
Cocina_Texto_Activacion = new int[(int) 10];
Cocina_Pantalla_Numero = new int[(int) 10];
}
@Override
 public String toString() {
return BA.TypeToString(this, false);}
}
/**
 * 500 family slots after _process_globals; _familias_tpv_contador counts how many are in use.
 */
public static MISARIO.Radionota.module._familias_def[] _familias_tpv = null;
public static int _familias_tpv_contador = 0;
/**
 * Menu article; Familia is an int, unlike the family's String codes.
 */
public static class _articulos_def{
public boolean IsInitialized;
public int Familia;
public String Nombre;
public String codigo_sir;
public int Color_Fondo;
public int Color_Letra;
public int Situacion;
public int Situacion_Contador;
public double[] precio;
public void Initialize() {
IsInitialized = true;
Familia = 0;
Nombre = "";
codigo_sir = "";
Color_Fondo = 0;
Color_Letra = 0;
Situacion = 0;
Situacion_Contador = 0;
// Six price entries per article, indexed by position; Initialize leaves them all at 0.
precio = new double[(int) 6];

}
@Override
 public String toString() {
return BA.TypeToString(this, false);}
}
/**
 * 5000 article slots after _process_globals; _articulos_tpv_contador counts how many are in use.
 */
public static MISARIO.Radionota.module._articulos_def[] _articulos_tpv = null;
public static int _articulos_tpv_contador = 0;
/**
 * 99 ints after _process_globals; _pantalla_favoritos_contador counts how many are in use.
 */
public static int[] _pantalla_favoritos = null;
public static int _pantalla_favoritos_contador = 0;
public static class _cocina_def{
public boolean IsInitialized;
public boolean Activado;
public String Texto;
public double Incremento;
public void Initialize() {
IsInitialized = true;
Activado = false;
Texto = "";
Incremento = 0;
}
@Override
 public String toString() {
return BA.TypeToString(this, false);}
}
/**
 * Three-level table of 10 by 82 by 6 records, every cell filled with a constructed record in
 * _process_globals.
 */
public static MISARIO.Radionota.module._cocina_def[][][] _cocina_textos = null;
/**
 * 300 lines; _crear_pedido_servidor reads indices 1 to _pedido_actual_contador inclusive, so index
 * 0 is skipped and the counter must stay at or below 299.
 */
public static MISARIO.Radionota.module._pedido_linea_def[] _pedido_actual = null;
public static int _pedido_actual_contador = 0;
public static MISARIO.Radionota.module._pedido_linea_def[] _pedido_anterior = null;
public static int _pedido_anterior_contador = 0;
public static String _modo_trabajo = "";
/**
 * CR followed by LF, set in _process_globals; it ends each tag line of the order text.
 */
public static String _saltolinea = "";
public static MISARIO.Radionota.module._camareros_def[] _camareros = null;
public static int _camareros_contador = 0;
public static class _lineas_plano_def{
public boolean IsInitialized;
public String Departamento;
public int pos_x_ini;
public int pos_x_fin;
public int pos_y_ini;
public int pos_y_fin;
public String color;
public void Initialize() {
IsInitialized = true;
Departamento = "";
pos_x_ini = 0;
pos_x_fin = 0;
pos_y_ini = 0;
pos_y_fin = 0;
color = "";
}
@Override
 public String toString() {
return BA.TypeToString(this, false);}
}
public static MISARIO.Radionota.module._lineas_plano_def[] _lineas_plano = null;
public static int _lineas_plano_contador = 0;
public static class _mesas_def{
public boolean IsInitialized;
public String Nombre;
public String Departamento;
public String Camarero;
public String Situacion;
public String Tipo;
public int Posicion_X;
public int Posicion_Y;
public int Sillas_Ancho;
public int Sillas_Alto;
public void Initialize() {
IsInitialized = true;
Nombre = "";
Departamento = "";
Camarero = "";
Situacion = "";
Tipo = "";
Posicion_X = 0;
Posicion_Y = 0;
Sillas_Ancho = 0;
Sillas_Alto = 0;
}
@Override
 public String toString() {
return BA.TypeToString(this, false);}
}
public static MISARIO.Radionota.module._mesas_def[] _mesas = null;
public static int _mesas_contador = 0;
public static class _departamentos_def{
public boolean IsInitialized;
public String Nombre;
public int P_Comensales;
public String Art_Inmediato;
public int Modo_Normal_Tarifa;
public double Modo_Normal_Incremento;
public int Modo_Especial_Tarifa;
public double Modo_Especial_Incremento;
public int Mesas_Contador;
public void Initialize() {
IsInitialized = true;
Nombre = "";
P_Comensales = 0;
Art_Inmediato = "";
Modo_Normal_Tarifa = 0;
Modo_Normal_Incremento = 0;
Modo_Especial_Tarifa = 0;
Modo_Especial_Incremento = 0;
Mesas_Contador = 0;
}
@Override
 public String toString() {
return BA.TypeToString(this, false);}
}
/**
 * Ten department slots after _process_globals; _departamentos_contador counts how many are in use.
 */
public static MISARIO.Radionota.module._departamentos_def[] _departamentos = null;
public static int _departamentos_contador = 0;
/**
 * Thirteen entries, each set to "" in _process_globals rather than left null.
 */
public static String[] _mensajes_cocina = null;
public static String _mensaje_envio = "";
public static boolean _facturar_sit = false;
public static boolean _cobrar_sit = false;
public static String _n_tarjeta_cobro = "";
public static boolean _bandera_a = false;
public static boolean _bandera_b = false;
public static boolean _salir_aplicacion = false;
public static boolean _carta_cargada = false;
public static boolean _mostrar_avisos = false;
public static boolean _abrir_personalizar = false;
public static boolean _volver_anterior = false;
public static int _color_correcciones = 0;
public static String[] _textos_tarjetas = null;
public static int _c_facturar = 0;
public static int _c_cobrar = 0;
public static int _c_modificar_ant = 0;
public static int _c_precios = 0;
public static String _id_mac = "";
public static String _ip_local = "";
/**
 * Used here only to read the local IP: it is opened on port 0, queried and closed at once.
 */
public static SocketWrapper.ServerSocketWrapper _servidorsocket = null;
public static String _clave_envio = "";
/**
 * Multiplier applied to every size passed to _estilo_boton and _estilo_label; 5 after
 * _process_globals.
 */
public static int _tamaño_letra = 0;
public MISARIO.Radionota.panel_numerico _panel_numerico = null;
public MISARIO.Radionota.personalizar_trabajo _personalizar_trabajo = null;
public MISARIO.Radionota.trabajo_cobro _trabajo_cobro = null;

/**
 * A code module has only static members and no instance object to return, so this always throws.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
/**
 * Stores the device's android_id and local IP in _id_mac and _ip_local, and returns true only when
 * an IP string came back.
 */
public static boolean  _comprobar_ip(anywheresoftware.b4a.BA _ba) throws Exception{
Phone _actpro = null;
_actpro = new Phone();
// ID del movil
_id_mac = _actpro.GetSettings("android_id");
_servidorsocket = new SocketWrapper.ServerSocketWrapper();
// Uses the process-level BA when there is one, so the socket is not tied to the calling context.
_servidorsocket.Initialize(_ba.processBA!=null?_ba.processBA:_ba,(int) (0),"");
// IP del movil
_ip_local = _servidorsocket.GetMyIP();
// Closed straight away; the socket exists only so GetMyIP can be asked.
_servidorsocket.Close();
if (true) return BA.ObjectToBoolean(anywheresoftware.b4a.keywords.Common.Not(_ip_local.equals("")));
return false;
}
/**
 * Same check as _comprobar_ip, but it reads the IP only when the wifi_on setting is "1"; otherwise
 * it returns false without touching the socket.
 */
public static boolean  _checkwifi_old(anywheresoftware.b4a.BA _ba) throws Exception{
Phone _actwifi = null;
boolean _isconnected = false;
_actwifi = new Phone();
_id_mac = _actwifi.GetSettings("android_id");
_isconnected = false;
if ((_actwifi.GetSettings("wifi_on")).equals(BA.NumberToString(1))) { 
// Reuses the shared _servidorsocket instead of making a new one, so _process_globals must have
// created it before this runs.
_servidorsocket.Initialize(_ba.processBA!=null?_ba.processBA:_ba,(int) (0),"");
_ip_local = _servidorsocket.GetMyIP();
_servidorsocket.Close();
_isconnected = anywheresoftware.b4a.keywords.Common.Not(_ip_local.equals(""));
 };
if (true) return _isconnected;
return false;
}
/**
 * Builds a solid-colour drawable with 10 dip rounded corners for use as a view background.
 */
public static anywheresoftware.b4a.objects.drawable.ColorDrawable  _color_background(anywheresoftware.b4a.BA _ba,int _color) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// esquinas redondeadas
_cd.Initialize(_color,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
if (true) return _cd;
return null;
}
/**
 * Builds the order text for the server: a MESA_FIN header with table, kitchen message, diners,
 * discount, waiter DNI, invoice and charge flags, then an Articulos block for the current order
 * and an Articulos_Anterior block for changed lines of the previous order.
 */
public static String  _crear_pedido_servidor(anywheresoftware.b4a.BA _ba,boolean _facturar,String _cobrar) throws Exception{
String _linea = "";
String _k = "";
int _r = 0;
_linea = "<MESA_FIN MESA='"+_mesa_seleccionada+"' ";
_linea = _linea+"MENS_COCINA='"+_mensaje_envio+"' ";
_linea = _linea+"COMENSALES='"+BA.NumberToString(_mesa_comensales)+"' ";
_linea = _linea+"MESA_DESCUENTO='"+BA.NumberToString(_mesa_descuento_pc)+"' ";
_linea = _linea+"MESA_CAMARERO_DNI='"+_camarero_actual_dni+"' ";
// The boolean is written as text, giving true or false inside the quotes.
_linea = _linea+"FACTURAR='"+BA.ObjectToString(_facturar)+"' ";
_linea = _linea+"COBRAR='"+_cobrar+"'>";
_linea = _linea+"<Articulos>"+_saltolinea;
{
final int step24 = 1;
final int limit24 = _pedido_actual_contador;
// 1-based loop up to and including the counter, matching how the order arrays are filled.
for (_r = (int) (1) ; (step24 > 0 && _r <= limit24) || (step24 < 0 && _r >= limit24); _r = ((int)(0 + _r + step24))  ) {
// Lines with zero or negative units are left out of the current-order block.
if (_pedido_actual[_r].Unidades_Actual>0) { 
_linea = _linea+"";
_linea = _linea+""+_pedido_actual[_r].codigo_sir+"'";
_linea = _linea+""+BA.NumberToString(_pedido_actual[_r].Orden_Cocina_Actual)+"'";
_linea = _linea+""+BA.NumberToString(_pedido_actual[_r].Unidades_Actual)+"'";
// Takes characters 1 to 98 of the kitchen code string, so the string must be at least 99
// characters long or substring throws; the screen number is then appended, so for screen 3 the
// result is those 98 characters followed by "3".
_k = _pedido_actual[_r].Cocina_Codigos_Actual.substring((int) (1),(int) (99))+BA.NumberToString(_pedido_actual[_r].Cocina_Pantalla).trim();
// sin codigos de cocina activos se envia vacio
if (_k.equals("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000")) { 
_k = "";
 };
_linea = _linea+""+_k+"'";
_linea = _linea+""+BA.NumberToString(_pedido_actual[_r].Precio_Ud_Actual)+"'";
_linea = _linea+""+BA.NumberToString(_pedido_actual[_r].Precio_Extras)+"'";
_linea = _linea+" Des='"+BA.NumberToString(_pedido_actual[_r].Descuento_Porcentaje_Actual)+"'";
// Free text goes through mesa._html_escape because it is placed inside quoted values in the tag
// text.
_linea = _linea+""+mesa._html_escape(_pedido_actual[_r].Texto_Libre_Actual)+"'";
_linea = _linea+"/>"+_saltolinea;
 }
}
};
_linea = _linea+"</Articulos>"+_saltolinea;
_linea = _linea+"<Articulos_Anterior>"+_saltolinea;
{
final int step39 = 1;
final int limit39 = _pedido_anterior_contador;
for (_r = (int) (1) ; (step39 > 0 && _r <= limit39) || (step39 < 0 && _r >= limit39); _r = ((int)(0 + _r + step39))  ) {
// A previous-order line is sent when any of the six before/after pairs differs: kitchen codes,
// unit price, kitchen order, discount, free text or units.
if (_pedido_anterior[_r].Cocina_Codigos_Anterior.equals(_pedido_anterior[_r].Cocina_Codigos_Actual)==false || _pedido_anterior[_r].Precio_Ud_anterior!=_pedido_anterior[_r].Precio_Ud_Actual || _pedido_anterior[_r].Orden_Cocina_Anterior!=_pedido_anterior[_r].Orden_Cocina_Actual || _pedido_anterior[_r].Descuento_Porcentaje_Anterior!=_pedido_anterior[_r].Descuento_Porcentaje_Actual || _pedido_anterior[_r].Texto_Libre_Anterior.equals(_pedido_anterior[_r].Texto_Libre_Actual)==false || _pedido_anterior[_r].Unidades_Anterior!=_pedido_anterior[_r].Unidades_Actual) { 
_linea = _linea+"";
_linea = _linea+""+_pedido_anterior[_r].codigo_sir+"'";
// Unlike current lines, previous lines also carry Orden_Codigo ahead of the kitchen order.
_linea = _linea+""+BA.NumberToString(_pedido_anterior[_r].Orden_Codigo)+"'";
_linea = _linea+""+BA.NumberToString(_pedido_anterior[_r].Orden_Cocina_Actual)+"'";
_linea = _linea+""+BA.NumberToString(_pedido_anterior[_r].Unidades_Actual)+"'";
// Kitchen codes are cut the same way as for current lines, with the same length precondition, but
// they are never blanked here.
_linea = _linea+""+_pedido_anterior[_r].Cocina_Codigos_Actual.substring((int) (1),(int) (99))+BA.NumberToString(_pedido_anterior[_r].Cocina_Pantalla).trim()+"'";
_linea = _linea+""+BA.NumberToString(_pedido_anterior[_r].Precio_Ud_Actual)+"'";
_linea = _linea+""+BA.NumberToString(_pedido_anterior[_r].Precio_Extras)+"'";
_linea = _linea+" Des='"+BA.NumberToString(_pedido_anterior[_r].Descuento_Porcentaje_Actual)+"'";
_linea = _linea+""+mesa._html_escape(_pedido_anterior[_r].Texto_Libre_Actual)+"'";
_linea = _linea+"/>"+_saltolinea;
 };
 }
};
_linea = _linea+"</Articulos_Anterior>"+_saltolinea;
if (true) return ""+_linea;
return "";
}
/**
 * Styles a button: text, centred gravity, colour, scaled text size, a 2-pixel inset on each side
 * and a rounded background.
 */
public static String  _estilo_boton(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ButtonWrapper _b,String _texto,int _tamaño_texto,int _color_texto,int _color_fondo) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_b.setText(BA.ObjectToCharSequence(_texto));
_b.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_b.setTextColor(_color_texto);
// Size is the given size times _tamaño_letra; with size 3 and the default multiplier of 5 the text
// size is 15.
_b.setTextSize((float) (_tamaño_texto*_tamaño_letra));
// Moving left by 2 and cutting width by 4 leaves a 2-pixel gap on both sides: left 10, width 100
// becomes left 12, width 96; every call shrinks the view again.
_b.setLeft((int) (_b.getLeft()+2));
_b.setWidth((int) (_b.getWidth()-4));
_b.setTop((int) (_b.getTop()+2));
_b.setHeight((int) (_b.getHeight()-4));
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// esquinas redondeadas
_cd.Initialize(_color_fondo,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// Same rounded drawable as _color_background, built inline and set as the view background.
_b.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
return "";
}
/**
 * Does the same styling as _estilo_boton for a label, including the 2-pixel inset on each side and
 * the scaled text size.
 */
public static String  _estilo_label(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.LabelWrapper _b,String _texto,int _tamaño_texto,int _color_texto,int _color_fondo) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_b.setText(BA.ObjectToCharSequence(_texto));
_b.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_b.setTextColor(_color_texto);
_b.setTextSize((float) (_tamaño_texto*_tamaño_letra));
_b.setLeft((int) (_b.getLeft()+2));
_b.setWidth((int) (_b.getWidth()-4));
_b.setTop((int) (_b.getTop()+2));
_b.setHeight((int) (_b.getHeight()-4));
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// esquinas redondeadas
_cd.Initialize(_color_fondo,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_b.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
return "";
}
/**
 * Writes the settings as one line of 16 comma-terminated fields; the order here must match the
 * indices read in _leer_configuracion, and no value may contain a comma, since the reader splits
 * on commas.
 */
public static String  _grabar_configuracion(anywheresoftware.b4a.BA _ba) throws Exception{
String _line = "";
try { _line = "";
// Fields 0 and 1 are server 1; fields 12 to 15 further down are servers 2 and 3, after the nine
// display values and _varios_servers.
_line = _servers[(int) (1)].Direccion_Datos+",";
_line = _line+_servers[(int) (1)].Password_Server+",";
_line = _line+BA.NumberToString(_disp_color_familias_fondo)+",";
_line = _line+BA.NumberToString(_disp_color_familias_letra)+",";
_line = _line+BA.NumberToString(_disp_color_articulos_fondo)+",";
_line = _line+BA.NumberToString(_disp_color_articulos_letra)+",";
_line = _line+BA.NumberToString(_disp_botones_trabajo)+",";
_line = _line+BA.NumberToString(_disp_carta_tamano_letra)+",";
_line = _line+BA.NumberToString(_disp_carta_activar_colores_tpv)+",";
_line = _line+BA.NumberToString(_disp_carta_familias_may)+",";
_line = _line+BA.NumberToString(_disp_carta_articulos_may)+",";
_line = _line+BA.NumberToString(_varios_servers)+",";
_line = _line+_servers[(int) (2)].Direccion_Datos+",";
_line = _line+_servers[(int) (2)].Password_Server+",";
_line = _line+_servers[(int) (3)].Direccion_Datos+",";
_line = _line+_servers[(int) (3)].Password_Server+",";
// WriteString replaces the whole file each time, so the file only ever holds this one line.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"/SIR_TPV/configuracion.txt",_line);
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage()),BA.ObjectToCharSequence(""),_ba); };
// Any write failure was already shown in a message box by the catch, so the caller just gets "".
return "";
}
/**
 * Resets servers and display settings to their defaults, then loads the configuration line over
 * them.
 */
public static String  _leer_configuracion(anywheresoftware.b4a.BA _ba) throws Exception{
String _line = "";
String[] _v = null;
{
// Only slots 1 to 3 are cleared, and they become "" instead of the nulls left by _process_globals.
final int step2 = 1;
final int limit2 = 3;
for (int _i = (int) (1) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_servers[_i].Direccion_Datos = "";
_servers[_i].Password_Server = "";
 }
};
// Same defaults as _process_globals, so a failed read still leaves valid colours and sizes.
_disp_color_familias_fondo = anywheresoftware.b4a.keywords.Common.Colors.Blue;
_disp_color_familias_letra = anywheresoftware.b4a.keywords.Common.Colors.White;
_disp_color_articulos_fondo = anywheresoftware.b4a.keywords.Common.Colors.White;
_disp_color_articulos_letra = anywheresoftware.b4a.keywords.Common.Colors.Blue;
_disp_botones_trabajo = (int) (3);
_disp_carta_tamano_letra = (int) (3);
_disp_carta_activar_colores_tpv = (int) (0);
_disp_carta_familias_may = (int) (0);
_disp_carta_articulos_may = (int) (0);
_varios_servers = (int) (0);
// On any failure, such as a missing file, too few fields or a number that will not parse, the
// exception is recorded and _grabar_configuracion rewrites the file from the values already held,
// which are the defaults plus whatever fields were assigned before the failure.
try { _line = "";
_line = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"/SIR_TPV/configuracion.txt");
_v = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_line);
_servers[(int) (1)].Direccion_Datos = _v[(int) (0)];
_servers[(int) (1)].Password_Server = _v[(int) (1)];
// Numbers are parsed as double and then cast to int, so "3" and "3.0" both give 3.
_disp_color_familias_fondo = (int) (Double.parseDouble(_v[(int) (2)]));
_disp_color_familias_letra = (int) (Double.parseDouble(_v[(int) (3)]));
_disp_color_articulos_fondo = (int) (Double.parseDouble(_v[(int) (4)]));
_disp_color_articulos_letra = (int) (Double.parseDouble(_v[(int) (5)]));
_disp_botones_trabajo = (int) (Double.parseDouble(_v[(int) (6)]));
_disp_carta_tamano_letra = (int) (Double.parseDouble(_v[(int) (7)]));
_disp_carta_activar_colores_tpv = (int) (Double.parseDouble(_v[(int) (8)]));
_disp_carta_familias_may = (int) (Double.parseDouble(_v[(int) (9)]));
_disp_carta_articulos_may = (int) (Double.parseDouble(_v[(int) (10)]));
_varios_servers = (int) (Double.parseDouble(_v[(int) (11)]));
_servers[(int) (2)].Direccion_Datos = _v[(int) (12)];
_servers[(int) (2)].Password_Server = _v[(int) (13)];
_servers[(int) (3)].Direccion_Datos = _v[(int) (14)];
_servers[(int) (3)].Password_Server = _v[(int) (15)];
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);_grabar_configuracion(_ba);};
return "";
}
/**
 * Allocates every shared array, fills it with constructed records and sets the defaults; this must
 * run before any other method here touches the arrays.
 */
public static String  _process_globals() throws Exception{
_mesa_seleccionada = "";
_mesa_situacion = "";
_n_version = main.decodeString(new byte[]{},696227);
// Four slots so that the 1-based indices 1 to 3 exist.
_servers = new MISARIO.Radionota.module._servers_def[(int) (4)];
{
int d0 = _servers.length;
for (int i0 = 0;i0 < d0;i0++) {
// Records are only constructed here, not Initialized, so their fields start null or 0.
_servers[i0] = new MISARIO.Radionota.module._servers_def();
}
}
;
_server_actual = (int) (1);
_varios_servers = (int) (0);
_disp_color_familias_fondo = anywheresoftware.b4a.keywords.Common.Colors.Blue;
_disp_color_familias_letra = anywheresoftware.b4a.keywords.Common.Colors.White;
_disp_color_articulos_fondo = anywheresoftware.b4a.keywords.Common.Colors.White;
_disp_color_articulos_letra = anywheresoftware.b4a.keywords.Common.Colors.Blue;
_disp_botones_trabajo = (int) (3);
_disp_carta_tamano_letra = (int) (3);
_disp_carta_activar_colores_tpv = (int) (0);
_disp_carta_familias_may = (int) (0);
_disp_carta_articulos_may = (int) (0);
_mesa_comensales = (int) (0);
_mesa_descuento_pc = (int) (0);
_mesa_departamento = "";
_mesa_iva_incremento_pc = (int) (0);
_camarero_actual_dni = "";
_camarero_actual_nombre = "";
// Current department starts at 1, not 0.
_departamento_actual = (int) (1);
_comanda_actual = (int) (0);
_departamento_numero_actual = (int) (0);
_modo_actual = "";
_modo_tarifa_actual = (int) (0);
_modo_incremento_actual = 0;
_familias_tpv = new MISARIO.Radionota.module._familias_def[(int) (500)];
{
int d0 = _familias_tpv.length;
for (int i0 = 0;i0 < d0;i0++) {
_familias_tpv[i0] = new MISARIO.Radionota.module._familias_def();
}
}
;
_familias_tpv_contador = (int) (0);
_articulos_tpv = new MISARIO.Radionota.module._articulos_def[(int) (5000)];
{
int d0 = _articulos_tpv.length;
for (int i0 = 0;i0 < d0;i0++) {
_articulos_tpv[i0] = new MISARIO.Radionota.module._articulos_def();
}
}
;
_articulos_tpv_contador = (int) (0);
_pantalla_favoritos = new int[(int) (99)];
;
_pantalla_favoritos_contador = (int) (0);
// Ten by 82 by 6 kitchen text records, built level by level so no cell is null.
_cocina_textos = new MISARIO.Radionota.module._cocina_def[(int) (10)][][];
{
int d0 = _cocina_textos.length;
int d1 = (int) (82);
int d2 = (int) (6);
for (int i0 = 0;i0 < d0;i0++) {
_cocina_textos[i0] = new MISARIO.Radionota.module._cocina_def[d1][];
for (int i1 = 0;i1 < d1;i1++) {
_cocina_textos[i0][i1] = new MISARIO.Radionota.module._cocina_def[d2];
for (int i2 = 0;i2 < d2;i2++) {
_cocina_textos[i0][i1][i2] = new MISARIO.Radionota.module._cocina_def();
}
}
}
};
_pedido_actual = new MISARIO.Radionota.module._pedido_linea_def[(int) (300)];
{
int d0 = _pedido_actual.length;
for (int i0 = 0;i0 < d0;i0++) {
_pedido_actual[i0] = new MISARIO.Radionota.module._pedido_linea_def();
}
}
;
_pedido_actual_contador = (int) (0);
_pedido_anterior = new MISARIO.Radionota.module._pedido_linea_def[(int) (300)];
{
int d0 = _pedido_anterior.length;
for (int i0 = 0;i0 < d0;i0++) {
_pedido_anterior[i0] = new MISARIO.Radionota.module._pedido_linea_def();
}
}
;
_pedido_anterior_contador = (int) (0);
_modo_trabajo = "";
// Chr(13) plus Chr(10) gives the CRLF line ending used by _crear_pedido_servidor.
_saltolinea = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_camareros = new MISARIO.Radionota.module._camareros_def[(int) (200)];
{
int d0 = _camareros.length;
for (int i0 = 0;i0 < d0;i0++) {
_camareros[i0] = new MISARIO.Radionota.module._camareros_def();
}
}
;
_camareros_contador = (int) (0);
_lineas_plano = new MISARIO.Radionota.module._lineas_plano_def[(int) (300)];
{
int d0 = _lineas_plano.length;
for (int i0 = 0;i0 < d0;i0++) {
_lineas_plano[i0] = new MISARIO.Radionota.module._lineas_plano_def();
}
}
;
_lineas_plano_contador = (int) (0);
_mesas = new MISARIO.Radionota.module._mesas_def[(int) (300)];
{
int d0 = _mesas.length;
for (int i0 = 0;i0 < d0;i0++) {
_mesas[i0] = new MISARIO.Radionota.module._mesas_def();
}
}
;
_mesas_contador = (int) (0);
_departamentos = new MISARIO.Radionota.module._departamentos_def[(int) (10)];
{
int d0 = _departamentos.length;
for (int i0 = 0;i0 < d0;i0++) {
_departamentos[i0] = new MISARIO.Radionota.module._departamentos_def();
}
}
;
_departamentos_contador = (int) (0);
_mensajes_cocina = new String[(int) (13)];
java.util.Arrays.fill(_mensajes_cocina,"");
_mensaje_envio = "";
_facturar_sit = false;
_cobrar_sit = false;
_n_tarjeta_cobro = "";
_bandera_a = false;
_bandera_b = false;
_salir_aplicacion = false;
_carta_cargada = false;
_mostrar_avisos = false;
_abrir_personalizar = false;
_volver_anterior = false;
// Opaque colour with red 100, green 100 and blue 0.
_color_correcciones = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (100),(int) (100),(int) (0));
_textos_tarjetas = new String[(int) (4)];
java.util.Arrays.fill(_textos_tarjetas,"");
_c_facturar = (int) (0);
_c_cobrar = (int) (0);
_c_modificar_ant = (int) (0);
_c_precios = (int) (0);
// ID del movil
_id_mac = "";
// IP del movil
_ip_local = "";
// Created here so that _checkwifi_old can call Initialize on it without a null reference.
_servidorsocket = new SocketWrapper.ServerSocketWrapper();
_clave_envio = main.decodeString(new byte[]{},191719);
// Default text-size multiplier used by the styling helpers; a requested size of 2 becomes 10.
_tamaño_letra = (int) (5);
_wifi = new MLwifi();
return "";
}
}
