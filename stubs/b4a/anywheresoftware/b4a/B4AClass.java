// Stand-in for the B4A runtime (written from this app's callers): the base of class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getActivityBA();

    abstract class ImplB4AClass implements B4AClass {
        protected BA ba;

        /** The BA of the activity that the class was created in, else the class's own. */
        public BA getActivityBA() {
            BA shared = ba.sharedProcessBA;
            BA activityBA = shared.activityBA == null ? null : shared.activityBA.get();
            return activityBA != null ? activityBA : ba;
        }
    }
}
