// Stand-in for the B4A runtime (written from this app's callers): a vertical ScrollView holding one panel of the
// given height.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    private int innerHeight;

    @Override
    protected ScrollView newView(BA ba) {
        ScrollView sv = new ScrollView(ba.context);
        BALayout inner = new BALayout(ba.context);
        inner.setLayoutParams(new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, innerHeight));
        sv.addView(inner);
        return sv;
    }

    public void Initialize(BA ba, int height) {
        Initialize2(ba, height, "");
    }

    public void Initialize2(BA ba, int height, String eventName) {
        innerHeight = height;
        Initialize(ba, eventName);
    }

    public PanelWrapper getPanel() {
        return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), getObject().getChildAt(0));
    }

    public void setScrollPosition(int y) {
        getObject().scrollTo(0, y);
    }
}
