/*
 * Sends one request to the current server over TCP and hands the server's reply to a caller-chosen
 * sub. _initialize records the callback module and sub, builds the payload and connects to the
 * server. The connect event runs a resumable handler: on failure it restarts the wifi and
 * reconnects; on success it wraps the payload with module._id_mac and module._camarero_actual_dni,
 * RC4-encrypts it with a key built from the current server's password, hex-encodes it, adds a
 * fixed version prefix and writes it. Incoming chunks are gathered until the text ends with <FIN>,
 * and then both streams close and the reply goes to the callback. All server data is read from
 * module._servers[module._server_actual].
 */
package MISARIO.Radionota;

import android.graphics.Bitmap;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.Base64;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance carries one request; its socket, stream and buffers are per-instance, and every
 * event handler below is found by its event prefix.
 */
public class enviar_server extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static and shared by all instances: the first innerInitialize fills it and later instances
     * reuse it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * The event prefix "Sox_Env" is set in _connect_server, so the connect result arrives in
     * _sox_env_connected.
     */
    public SocketWrapper _sox_env = null;
    /**
     * Created empty in _class_globals and only initialized once the socket has connected, under
     * prefix "Sox_Env_IO", which routes to the _sox_env_io_* handlers.
     */
    public AsyncStreams _sox_env_io = null;
    /**
     * Holds "uso~llamada_from" until the connected handler wraps and encrypts it; a retry resends
     * the same value.
     */
    public String _paquete_envio = "";
    /**
     * Gathers received chunks until the end marker arrives; cleared at the start of every
     * connection attempt.
     */
    public String _paquete_respuesta = "";
    /**
     * The module and sub name given to _initialize; the finished reply is posted to them as a
     * single string argument.
     */
    public Object _target_module = null;
    public String _target_sub = "";
    public Timer _timer = null;
    public int _error_veces = 0;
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
    public personalizar_trabajo _personalizar_trabajo = null;
    public trabajo_cobro _trabajo_cobro = null;

    /**
     * The BA object is created once per instance. _class_globals runs on every call, so each
     * _initialize gives a fresh socket and stream and empties both buffers.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "MISARIO.Radionota.enviar_server");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode the globals sub is called by reflection; otherwise it is raised as an
        // event. Either way the same field reset runs.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", enviar_server.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * The stream wrapper is closed before the socket it reads from.
     */
    public String _close() throws Exception {
        _sox_env_io.Close();
        _sox_env.Close();
        return "";
    }

    /**
     * _target_module is a plain placeholder Object until _initialize assigns the real caller.
     */
    public String _class_globals() throws Exception {
        _sox_env = new SocketWrapper();
        _sox_env_io = new AsyncStreams();
        _paquete_envio = "";
        _paquete_respuesta = "";
        _target_module = new Object();
        _target_sub = "";
        _timer = new Timer();
        _error_veces = 0;
        return "";
    }

    /**
     * Triple-DES in CBC mode with PKCS5 padding. The key bytes are the UTF-8 form of
     * _getpasswordkey, and the ciphertext is returned as Base64. Nothing shown here calls this
     * method.
     */
    public String _encrypt_old(String _texto) throws Exception {
        CipherWrapper.KeyGeneratorWrapper _kg = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper _cw = new CipherWrapper();
        Base64 _base64 = new Base64();
        ByteConverter _bc = new ByteConverter();
        String _key = module._clave_envio;
        _cw.Initialize("DESEDE/CBC/PKCS5Padding");
        // CBC needs an 8-byte IV, the DES block size; the same IV is used for every call.
        _cw.setInitialisationVector(new byte[]{-45, 5, -23, 24, 55, -90, 7, 88});
        _kg.Initialize("DESEDE");
        _kg.KeyFromBytes(_bc.StringToBytes(_getpasswordkey(5), "UTF8"));
        byte[] _b = _cw.Encrypt(_bc.StringToBytes(_texto, "UTF8"), _kg.getKey(), true);
        return _base64.EncodeBtoS(_b, 0, _b.length);
    }

    /**
     * A modal dialog. "Salir" (negative) turns the wifi off, pumps events until it drops, turns it
     * on, pumps until it reconnects and then starts Main. Any other answer reconnects at once and
     * resends the stored payload.
     */
    public String _error_conexion() throws Exception {
        int _res = Common.Msgbox2(BA.ObjectToCharSequence("Error de Conexion"), BA.ObjectToCharSequence("AVISO"),
                "Reintentar", "", "Salir", (Bitmap) Common.Null, getActivityBA());
        if (_res == Common.DialogResponse.NEGATIVE) {
            module._wifi.EnableWifi(false);
            while (module._wifi.isWifiConnected()) {
                Common.DoEvents();
            }
            module._wifi.EnableWifi(true);
            Common.Msgbox(BA.ObjectToCharSequence("Error de Conexion"), BA.ObjectToCharSequence("Activando WIFI"),
                    getActivityBA());
            while (!module._wifi.isWifiConnected()) {
                Common.DoEvents();
            }
            Common.StartActivity(ba, "Main");
        } else {
            _connect_server();
        }
        return "";
    }

    // Builds the cipher key by reordering characters of the current server password; the argument is not used.
    public String _getpasswordkey(int _nblo) throws Exception {
        // The password needs at least 8 characters, or substring throws. Characters after the
        // eighth are ignored, and each of the first eight appears twice. Example: "ABCDEFGH" takes
        // indices 3,0,5,7,6,4,3,1,7,2,4,0,5,1,6,2 and gives "DAFHGEDBHCEAFBGC".
        return module._servers[module._server_actual].Password_Server.substring(3, 4)
                + module._servers[module._server_actual].Password_Server.substring(0, 1)
                + module._servers[module._server_actual].Password_Server.substring(5, 6)
                + module._servers[module._server_actual].Password_Server.substring(7, 8)
                + module._servers[module._server_actual].Password_Server.substring(6, 7)
                + module._servers[module._server_actual].Password_Server.substring(4, 5)
                + module._servers[module._server_actual].Password_Server.substring(3, 4)
                + module._servers[module._server_actual].Password_Server.substring(1, 2)
                + module._servers[module._server_actual].Password_Server.substring(7, 8)
                + module._servers[module._server_actual].Password_Server.substring(2, 3)
                + module._servers[module._server_actual].Password_Server.substring(4, 5)
                + module._servers[module._server_actual].Password_Server.substring(0, 1)
                + module._servers[module._server_actual].Password_Server.substring(5, 6)
                + module._servers[module._server_actual].Password_Server.substring(1, 2)
                + module._servers[module._server_actual].Password_Server.substring(6, 7)
                + module._servers[module._server_actual].Password_Server.substring(2, 3);
    }

    /**
     * Connect is asynchronous. It returns at once, and success or failure (including the 7000 ms
     * timeout) comes later as the Sox_Env_Connected event. Clearing the reply first keeps a retry
     * from adding to partial data from an earlier attempt.
     */
    public String _connect_server() throws Exception {
        _paquete_respuesta = "";
        _sox_env.Initialize("Sox_Env");
        _sox_env.Connect(ba, module._servers[module._server_actual].Direccion_Datos, 9013, 7000);
        return "";
    }

    /**
     * Must be the first call on a new instance. Example: uso "A" and llamada_from "B" give the
     * payload "A~B". The connection starts here, so the caller learns the result only through
     * _target_sub.
     */
    public String _initialize(BA _ba, Object _module_activo, String _sub_callback, String _uso, String _llamada_from) throws Exception {
        innerInitialize(_ba);
        _target_module = _module_activo;
        _target_sub = _sub_callback;
        _paquete_envio = _uso + "~" + _llamada_from;
        Common.LogImpl("08388612", "Envio: " + _paquete_envio, 0);
        Common.LogImpl("08388613", BA.NumberToString(_paquete_envio.length()), 0);
        _connect_server();
        return "";
    }

    // RC4 with the key from _getpasswordkey; the key argument is not used.
    public String _rc4encrypt(String _texto, String _key) throws Exception {
        String _key_string = _getpasswordkey(5);
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        // _key_sa is the RC4 state permutation, starting as 0..255. _key_int holds the key byte
        // used at each of the 256 positions.
        int[] _key_sa = new int[256];
        int[] _key_int = new int[256];
        int _key_length = _key_string.length();
        int _i = 0;
        for (int _x = 0; _x <= 255; _x++) {
            // The substring starts at x mod key length, and only its first character is converted,
            // so a 16-character key repeats every 16 positions.
            _key_int[_x] = Common.Asc(BA.ObjectToChar(_key_string.substring(_x % _key_length)));
            _key_sa[_x] = _x;
        }
        int _j = 0;
        // Key scheduling: j = (j + S[n] + K[n]) mod 256, then S[n] and S[j] are swapped. The same
        // password always yields the same permutation.
        for (int _n = 0; _n <= 255; _n++) {
            int _x = _key_sa[_n];
            _j = (_j + _x + _key_int[_n]) % 256;
            _key_sa[_n] = _key_sa[_j];
            _key_sa[_j] = _x;
        }
        int _k = 0;
        // Keystream loop: i advances by one, k adds S[i], the two are swapped, and the stream byte
        // is S[(S[i] + S[k]) mod 256].
        for (int _n = 1; _n <= _texto.length(); _n++) {
            _i = (_i + 1) % 256;
            int _x = _key_sa[_i];
            _k = (_k + _x) % 256;
            _key_sa[_i] = _key_sa[_k];
            _key_sa[_k] = _x;
            int _stream = _key_sa[(_key_sa[_i] + _x) % 256];
            int _code = Common.Asc(BA.ObjectToChar(_texto.substring(_n - 1)));
            // XOR with the stream byte is its own inverse, so running the same routine on the
            // output with the same password restores the text. The output characters can be
            // non-printable, which is why callers hex-encode them.
            _sb.Append(BA.ObjectToString(Common.Chr(Bit.Xor(_code, _stream))));
        }
        return _sb.ToString();
    }

    // RC4 with the key from _getpasswordkey; the key argument is not used.
    public String _rc4decrypt(String _texto, String _key) throws Exception {
        // The same RC4 as _rc4encrypt with long arrays. Because the key and state match,
        // _rc4decrypt(_rc4encrypt(t)) returns t. It logs its input, its output and the output
        // length.
        long[] _s = new long[256];
        long[] _key_int = new long[256];
        String _key_string = _getpasswordkey(5);
        int _key_length = _key_string.length();
        for (int _x = 0; _x <= 255; _x++) {
            int _y = _x % _key_length;
            _key_int[_x] = Common.Asc(BA.ObjectToChar(_key_string.substring(_y, _y + 1)));
            _s[_x] = _x;
        }
        long _i = 0L;
        long _j = 0L;
        for (int _x = 0; _x <= 255; _x++) {
            long _y = _s[_x];
            _j = (_j + _y + _key_int[_x]) % 256L;
            int _jIndex = (int) _j;
            _s[_x] = _s[_jIndex];
            _s[_jIndex] = _y;
        }
        int _length = _texto.length();
        String _result = "";
        long _k = 0L;
        for (int _x = 1; _x <= _length; _x++) {
            _i = (_i + 1L) % 256L;
            int _iIndex = (int) _i;
            long _y = _s[_iIndex];
            _k = (_k + _y) % 256L;
            int _kIndex = (int) _k;
            _s[_iIndex] = _s[_kIndex];
            _s[_kIndex] = _y;
            long _stream = _s[(int) ((_s[_iIndex] + _y) % 256L)];
            String _frase_encrypt = _texto.substring(_x - 1, _x);
            _result = _result + BA.ObjectToString(Common.Chr(Bit.Xor(Common.Asc(BA.ObjectToChar(_frase_encrypt)), (int) _stream)));
        }
        Common.LogImpl("08978476", _texto, 0);
        Common.LogImpl("08978477", _result, 0);
        Common.LogImpl("08978478", BA.NumberToString(_result.length()), 0);
        return _result;
    }

    /**
     * The handler runs as a resumable sub so the 500 ms Sleep calls in the wifi restart can pause
     * it without blocking the UI thread.
     */
    public void _sox_env_connected(boolean _successful) throws Exception {
        new ResumableSub_Sox_Env_Connected(this, _successful).resume(ba, null);
    }

    /**
     * A reply can arrive in several chunks. Example: "abc" and then "def<FIN>" give the callback
     * "abcdef". The reply is passed on undecrypted, exactly as received.
     */
    public String _sox_env_io_newdata(byte[] _buffer) throws Exception {
        try {
            String _texto = Common.BytesToString(_buffer, 0, _buffer.length, "UTF8");
            _paquete_respuesta = _paquete_respuesta + _texto;
            Common.LogImpl("08650759", BA.NumberToString(1), 0);
            // Until the text ends with the marker, the handler only keeps the data and waits for
            // the next chunk.
            if (!_paquete_respuesta.endsWith("<FIN>")) {
                return "";
            }
            // replace removes every "<FIN>" in the text, not just the last one.
            _paquete_respuesta = _paquete_respuesta.replace("<FIN>", "");
            _sox_env_io.Close();
            _sox_env.Close();
            Common.LogImpl("08650764", "Envio OK", 0);
            // CallSubDelayed2 posts the call to the message queue, so the target runs after this
            // handler returns, when both streams are already closed.
            Common.CallSubDelayed2(ba, _target_module, _target_sub, _paquete_respuesta);
        } catch (Exception e) {
            ba.setLastException(e);
            Common.Msgbox(BA.ObjectToCharSequence("Envio Cancel"), BA.ObjectToCharSequence(""), getActivityBA());
        }
        return "";
    }

    // The stream ended before the end marker (after it, the socket is closed already): the request failed.
    public String _sox_env_io_terminated() throws Exception {
        Common.LogImpl("08781825", "Terminated", 0);
        // _close shuts both streams before the dialog, so a "Reintentar" answer reconnects from a
        // closed socket.
        if (_sox_env.getConnected()) {
            _close();
            _error_conexion();
        }
        return "";
    }

    // Encodes each character code as two uppercase hex digits.
    public String _tohex(String _texto) throws Exception {
        StringBuilderWrapper _strsalida = new StringBuilderWrapper();
        _strsalida.Initialize();
        int _cuantos = _texto.length();
        String _str2 = "";
        String _str1 = "";
        for (int _n = 1; _n <= _cuantos; _n++) {
            int _code = Common.Asc(BA.ObjectToChar(_texto.substring(_n - 1, _n)));
            int _high = _code / 16;
            // Integer division gives the high nibble. Example: 'A' (65) gives 4, and the low
            // nibble below gives 1, so the output is "41". Codes 0 to 255 always yield exactly two
            // digits.
            switch (_high) {
                case 0:
                    _str2 = "0";
                    break;
                case 1:
                    _str2 = "1";
                    break;
                case 2:
                    _str2 = "2";
                    break;
                case 3:
                    _str2 = "3";
                    break;
                case 4:
                    _str2 = "4";
                    break;
                case 5:
                    _str2 = "5";
                    break;
                case 6:
                    _str2 = "6";
                    break;
                case 7:
                    _str2 = "7";
                    break;
                case 8:
                    _str2 = "8";
                    break;
                case 9:
                    _str2 = "9";
                    break;
                case 10:
                    _str2 = "A";
                    break;
                case 11:
                    _str2 = "B";
                    break;
                case 12:
                    _str2 = "C";
                    break;
                case 13:
                    _str2 = "D";
                    break;
                case 14:
                    _str2 = "E";
                    break;
                case 15:
                    _str2 = "F";
                    break;
                default:
                    break;
            }
            // Subtracting the high part leaves the low nibble, 0 to 15.
            switch (_code - _high * 16) {
                case 0:
                    _str1 = "0";
                    break;
                case 1:
                    _str1 = "1";
                    break;
                case 2:
                    _str1 = "2";
                    break;
                case 3:
                    _str1 = "3";
                    break;
                case 4:
                    _str1 = "4";
                    break;
                case 5:
                    _str1 = "5";
                    break;
                case 6:
                    _str1 = "6";
                    break;
                case 7:
                    _str1 = "7";
                    break;
                case 8:
                    _str1 = "8";
                    break;
                case 9:
                    _str1 = "9";
                    break;
                case 10:
                    _str1 = "A";
                    break;
                case 11:
                    _str1 = "B";
                    break;
                case 12:
                    _str1 = "C";
                    break;
                case 13:
                    _str1 = "D";
                    break;
                case 14:
                    _str1 = "E";
                    break;
                case 15:
                    _str1 = "F";
                    break;
                default:
                    break;
            }
            _strsalida.Append(_str2 + _str1);
        }
        return _strsalida.ToString();
    }

    @Override
    public Object callSub(String method, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * A stream error takes the same path as the stream ending: when still connected, it closes the
     * streams and asks the user to retry or exit.
     */
    public String _sox_env_io_error() throws Exception {
        return _sox_env_io_terminated();
    }

    /**
     * A state machine: state and catchState come from BA.ResumableSub, and each resume call
     * continues at the stored state.
     */
    public static class ResumableSub_Sox_Env_Connected extends BA.ResumableSub {
        String _data1 = "";
        String _data2 = "";
        MISARIO.Radionota.enviar_server parent;
        boolean _successful;

        public ResumableSub_Sox_Env_Connected(MISARIO.Radionota.enviar_server parent, boolean _successful) {
            this.parent = parent;
            this._successful = _successful;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // The outer loop lets execution continue at the handler state after the catch below
            // redirects it.
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                this.state = 1;
                                break;
                            // State 20 is the default exit. A failed connect goes to the wifi
                            // restart at 3, and a successful one goes to the send at 13.
                            case 1:
                                this.state = 20;
                                if (!_successful) {
                                    this.state = 3;
                                } else {
                                    this.state = 13;
                                }
                                break;
                            case 3:
                                // connection failed: restart the wifi, then reconnect
                                this.state = 4;
                                parent._sox_env.Close();
                                module._wifi.EnableWifi(false);
                                break;
                            case 4:
                                this.state = 7;
                                if (module._wifi.isWifiConnected()) {
                                    this.state = 6;
                                }
                                break;
                            case 6:
                                // The first assignment is overwritten. Sleep schedules a later
                                // resume, and state 21 then returns to 4 to check the wifi again,
                                // every 500 ms until it drops.
                                this.state = 4;
                                Common.Sleep(parent.getActivityBA(), this, 500);
                                this.state = 21;
                                return;
                            case 7:
                                this.state = 8;
                                module._wifi.EnableWifi(true);
                                Common.Msgbox(BA.ObjectToCharSequence("ReActivando WIFI"),
                                        BA.ObjectToCharSequence("Error de Conexion"), parent.getActivityBA());
                                break;
                            case 8:
                                this.state = 11;
                                if (!module._wifi.isWifiConnected()) {
                                    this.state = 10;
                                }
                                break;
                            case 10:
                                this.state = 8;
                                // As above: state 22 returns to 8, so the check repeats every 500
                                // ms until the wifi reconnects.
                                Common.Sleep(parent.getActivityBA(), this, 500);
                                this.state = 22;
                                return;
                            case 11:
                                this.state = 20;
                                // The reconnect raises a new Connected event, which a new instance
                                // of this resumable handles. This one then ends.
                                parent._connect_server();
                                break;
                            case 13:
                                this.state = 14;
                                // Example: _id_mac "M", dni "D" and payload "A~B" give
                                // "<INI>M~D~A~B<FIN>". The password argument passed to _rc4encrypt
                                // has no effect, and hex encoding leaves only ASCII digits, so
                                // UTF-8 writes one byte per character.
                                _data1 = "<INI>" + module._id_mac + "~" + module._camarero_actual_dni + "~"
                                        + parent._paquete_envio + "<FIN>";
                                _data2 = "VERS20160601" + parent._tohex(parent._rc4encrypt(_data1,
                                        module._servers[module._server_actual].Password_Server));
                                Common.LogImpl("08519701", _data2, 0);
                                break;
                            case 14:
                                this.state = 19;
                                // From here until state 19, any exception jumps to state 18
                                // instead of leaving the sub.
                                this.catchState = 18;
                                this.state = 16;
                                break;
                            case 16:
                                this.state = 19;
                                this.catchState = 18;
                                // The stream must be initialized on the connected socket before
                                // Write. Write queues the bytes, and replies then arrive through
                                // _sox_env_io_newdata.
                                parent._sox_env_io.Initialize(ba, parent._sox_env.getInputStream(),
                                        parent._sox_env.getOutputStream(), "Sox_Env_IO");
                                parent._sox_env_io.Write(_data2.getBytes("UTF8"));
                                break;
                            case 18:
                                this.state = 19;
                                // The handler only tells the user, logs the exception and closes
                                // the socket. Nothing here reconnects.
                                this.catchState = 0;
                                Common.Msgbox(BA.ObjectToCharSequence("Reintentar"), BA.ObjectToCharSequence(""),
                                        parent.getActivityBA());
                                Common.LogImpl("08519710",
                                        Common.LastException(parent.getActivityBA()).getMessage(), 0);
                                parent._sox_env.Close();
                                break;
                            case 19:
                                this.state = 20;
                                this.catchState = 0;
                                // Both the normal and the error path pass through here and reset
                                // the counter.
                                parent._error_veces = 0;
                                break;
                            case 20:
                                this.state = -1;
                                break;
                            case 21:
                                this.state = 4;
                                break;
                            case 22:
                                this.state = 8;
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    // With no handler active the exception propagates. Otherwise control jumps to
                    // the handler state, and the stored exception is what LastException returns in
                    // state 18.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
}
