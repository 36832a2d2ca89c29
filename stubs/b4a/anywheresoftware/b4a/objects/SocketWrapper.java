// Stand-in for the B4A runtime (written from this app's callers): TCP sockets on java.net. Connect raises
// <event>_connected(successful); a listening server raises <event>_newconnection(successful, socket); both on the
// main thread.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
    private Socket socket;
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        socket = new Socket();
    }

    public void Connect(final BA ba, final String host, final int port, final int timeout) {
        final Socket s = socket;
        new Thread(new Runnable() {
            public void run() {
                boolean ok;
                try {
                    s.connect(new InetSocketAddress(host, port), timeout);
                    ok = true;
                } catch (IOException e) {
                    ba.setLastException(e);
                    ok = false;
                }
                ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false,
                        new Object[] { ok });
            }
        }, "socket connect").start();
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public boolean getConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void Close() throws IOException {
        if (socket != null)
            socket.close();
    }

    public static class ServerSocketWrapper {
        private ServerSocket server;
        private BA ba;
        private String eventName;
        private Thread accepting;

        public void Initialize(BA ba, int port, String eventName) throws IOException {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
            server = new ServerSocket(port);
        }

        /** Waits on a worker thread for one connection; a wait already going on is kept. */
        public void Listen() {
            if (accepting != null && accepting.isAlive())
                return;
            final ServerSocket s = server;
            accepting = new Thread(new Runnable() {
                public void run() {
                    SocketWrapper client = new SocketWrapper();
                    boolean ok;
                    try {
                        client.socket = s.accept();
                        ok = true;
                    } catch (IOException e) {
                        if (s.isClosed())
                            return;
                        ba.setLastException(e);
                        ok = false;
                    }
                    ba.raiseEventFromDifferentThread(ServerSocketWrapper.this, null, 0, eventName + "_newconnection",
                            false, new Object[] { ok, client });
                }
            }, "socket listen");
            accepting.start();
        }

        /** The device's own wifi address, "" when it has none. */
        public String GetMyIP() {
            WifiManager wifi = (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
            if (ip == 0)
                return "";
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }

        public void Close() throws IOException {
            if (server != null)
                server.close();
        }
    }
}
