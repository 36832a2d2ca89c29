// Stand-in for the B4A runtime (written from this app's callers): the soft keyboard.
package anywheresoftware.b4a.objects;

public class IME {
    /**
     * Does nothing in this stub, unlike B4A's IME, which keeps the event name for its events.
     */
    public void Initialize(String eventName) {
    }
}
