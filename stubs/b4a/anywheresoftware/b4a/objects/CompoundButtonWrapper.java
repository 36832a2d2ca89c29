// Stand-in for the B4A runtime (written from this app's callers): check boxes; a change raises
// <event>_checkedchange(checked).
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

public abstract class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    @Override
    protected void innerInitialize(final BA ba, final String eventName) {
        super.innerInitialize(ba, eventName);
        if (eventName.length() > 0 && ba.subExists(eventName + "_checkedchange")) {
            getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton b, boolean checked) {
                    ba.raiseEvent(b, eventName + "_checkedchange", checked);
                }
            });
        }
    }

    public void setChecked(boolean checked) {
        getObject().setChecked(checked);
    }

    public boolean getChecked() {
        return getObject().isChecked();
    }

    public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
        @Override
        protected CheckBox newView(BA ba) {
            return new CheckBox(ba.context);
        }
    }
}
