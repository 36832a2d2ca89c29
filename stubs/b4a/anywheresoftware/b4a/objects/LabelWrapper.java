// Stand-in for the B4A runtime (written from this app's callers): a Label is a TextView.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends TextViewWrapper<TextView> {
    @Override
    protected TextView newView(BA ba) {
        return new TextView(ba.context);
    }
}
