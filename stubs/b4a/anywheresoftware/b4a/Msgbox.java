// Stand-in for the B4A runtime (written from this app's callers): the modal message box's state.
package anywheresoftware.b4a;

import android.app.AlertDialog;

public class Msgbox {
    public static boolean isDismissing;
    public static AlertDialog shownDialog;

    /** Closes a modal message box that is still open, as when its activity pauses. */
    public static void dismiss(boolean includeDialogs) {
        if (shownDialog != null && shownDialog.isShowing()) {
            isDismissing = true;
            shownDialog.dismiss();
        }
        shownDialog = null;
    }
}
