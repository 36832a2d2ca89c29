// Stand-in for the B4A randomaccessfile library (written from this app's callers): reads a stream on a worker
// thread and raises <prefix>_newdata(bytes), <prefix>_error and <prefix>_terminated on the main thread; writes in
// order on another worker.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
    private InputStream in;
    private OutputStream out;
    private ExecutorService writer;
    private volatile boolean closed;

    public void Initialize(final BA ba, InputStream in, OutputStream out, String prefix) {
        this.in = in;
        this.out = out;
        this.closed = false;
        final String event = prefix.toLowerCase(BA.cul);
        writer = Executors.newSingleThreadExecutor();
        final InputStream input = in;
        new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    int n;
                    while ((n = input.read(buffer)) > 0) {
                        ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, event + "_newdata", false,
                                new Object[] { Arrays.copyOf(buffer, n) });
                    }
                    if (!closed)
                        ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, event + "_terminated", false,
                                null);
                } catch (IOException e) {
                    if (!closed) {
                        ba.setLastException(e);
                        ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, event + "_error", false, null);
                    }
                }
            }
        }, "asyncstreams read").start();
    }

    public boolean Write(final byte[] data) {
        final OutputStream o = out;
        writer.execute(new Runnable() {
            public void run() {
                try {
                    o.write(data);
                    o.flush();
                } catch (IOException e) {
                    // A failed write is only logged here, while the B4A AsyncStreams raises its
                    // Error event for it.
                    BA.LogInfo("AsyncStreams write: " + e);
                }
            }
        });
        // This stub always answers true, while the B4A Write returns false when its queue is full
        // and the data was not queued.
        return true;
    }

    /** Stops reading and writing; harmless when it never started. */
    public void Close() throws IOException {
        closed = true;
        if (writer != null)
            writer.shutdown();
        if (in != null)
            in.close();
        if (out != null)
            out.close();
    }
}
