// Stand-in for the B4A runtime (written from this app's callers): the activity's own layout.
package anywheresoftware.b4a.objects;

import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    private BA ba;

    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
        setObject((BALayout) ba.vg);
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    @Override
    protected BALayout newView(BA ba) {
        return (BALayout) ba.vg;
    }

    public void reinitializeForShell(BA ba, String eventName) {
        this.ba = ba;
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    public void Finish() {
        ba.activity.finish();
    }

    @Override
    public int getWidth() {
        return getObject().getWidth();
    }

    @Override
    public int getHeight() {
        return getObject().getHeight();
    }
}
