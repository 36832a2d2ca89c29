// Stand-in for the B4A runtime (written from this app's callers): raises <event>_tick every interval while
// enabled, on the main thread.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;
    private Runnable tick;

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    public void setEnabled(boolean value) {
        if (value == enabled)
            return;
        enabled = value;
        if (value) {
            tick = new Runnable() {
                public void run() {
                    if (tick != this)
                        return;
                    ba.raiseEvent(Timer.this, eventName);
                    if (tick == this)
                        BA.handler.postDelayed(this, interval);
                }
            };
            BA.handler.postDelayed(tick, interval);
        } else {
            BA.handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
