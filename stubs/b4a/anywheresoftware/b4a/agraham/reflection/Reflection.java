// Stand-in for the agraham Reflection library (written from this app's callers): calls methods on its Target and
// raises a sub on touches of a view.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public Context GetContext(BA ba) {
        return BA.applicationContext;
    }

    public Object RunMethod(String name) throws Exception {
        Method m = Target.getClass().getMethod(name);
        return m.invoke(Target);
    }

    /** Calls a method of one argument, whose type is given by its class name. */
    public Object RunMethod2(String name, String arg, String type) throws Exception {
        // arg always goes in as this String, so only a String parameter works, unlike the library,
        // which converts arg to the named type.
        Method m = Target.getClass().getMethod(name, Class.forName(type));
        return m.invoke(Target, arg);
    }

    /** A touch of the Target view runs sub(viewTag, action, x, y, motionEvent); its result says if it was used. */
    public void SetOnTouchListener(final BA ba, final String sub) {
        ((View) Target).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                Object used = ba.raiseEvent(v, sub.toLowerCase(BA.cul), v.getTag(), e.getAction(), e.getX(), e.getY(), e);
                return Boolean.TRUE.equals(used);
            }
        });
    }
}
