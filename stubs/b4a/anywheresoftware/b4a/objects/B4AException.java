// Stand-in for the B4A runtime (written from this app's callers): the last exception of a module.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
    public String getMessage() {
        return getObject() == null ? "" : String.valueOf(getObject().getMessage());
    }

    @Override
    public String toString() {
        return String.valueOf(getObject());
    }
}
