// Stand-in for the B4A runtime (written from this app's callers): a text field.
package anywheresoftware.b4a.objects;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    public static final int INPUT_TYPE_TEXT = android.text.InputType.TYPE_CLASS_TEXT;

    @Override
    protected EditText newView(BA ba) {
        return new EditText(ba.context);
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }

    /** A Done key on the keyboard for a field of several lines too. */
    public void setForceDoneButton(boolean value) {
        getObject().setImeOptions(value ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
    }
}
