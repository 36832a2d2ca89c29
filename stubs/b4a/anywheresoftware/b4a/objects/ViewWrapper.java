// Stand-in for the B4A runtime (written from this app's callers): the base of the view wrappers. Initialize makes
// the Android view; taps raise <event>_click and <event>_longclick with the view as Sender.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Makes the Android view that this wrapper holds. */
    protected abstract T newView(BA ba);

    public void Initialize(final BA ba, String eventName) {
        setObject(newView(ba));
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    protected void innerInitialize(final BA ba, final String eventName) {
        final T view = getObject();
        if (eventName.length() == 0)
            return;
        if (ba.subExists(eventName + "_click")) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, eventName + "_click");
                }
            });
        }
        if (ba.subExists(eventName + "_longclick")) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    ba.raiseEvent(v, eventName + "_longclick");
                    return true;
                }
            });
        }
    }

    private BALayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) lp;
        BALayout.LayoutParams p = new BALayout.LayoutParams(0, 0, lp == null ? 0 : lp.width, lp == null ? 0 : lp.height);
        getObject().setLayoutParams(p);
        return p;
    }

    private void relayout() {
        getObject().setLayoutParams(getObject().getLayoutParams());
    }

    public int getLeft() {
        return params().left;
    }

    public void setLeft(int left) {
        params().left = left;
        relayout();
    }

    public int getTop() {
        return params().top;
    }

    public void setTop(int top) {
        params().top = top;
        relayout();
    }

    public int getWidth() {
        return size(getObject(), true);
    }

    /** The size given to the view; one that fills its parent has the parent's. */
    private static int size(View v, boolean width) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int size = lp == null ? 0 : width ? lp.width : lp.height;
        if (size < 0)
            return v.getParent() instanceof View ? size((View) v.getParent(), width) : 0;
        return size;
    }

    public void setWidth(int width) {
        params().width = width;
        relayout();
    }

    public int getHeight() {
        return size(getObject(), false);
    }

    public void setHeight(int height) {
        params().height = height;
        relayout();
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public void BringToFront() {
        getObject().bringToFront();
        if (getObject().getParent() instanceof View)
            ((View) getObject().getParent()).invalidate();
    }
}
