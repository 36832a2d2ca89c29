// Stand-in for the B4A runtime (written from this app's callers): helps the services and activities start.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    /** Keeps the service in the foreground with this notification. */
    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    /** This app has no starter service: activities and services start at once. */
    public static class StarterHelper {
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout,
                boolean isMain) {
            return true;
        }

        public static boolean startFromServiceCreate(BA processBA, boolean isStarter) {
            return true;
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            BA.handler.post(r);
        }

        public static void removeWaitForLayout() {
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean isStarter,
                Class<?> baClass) {
            context.startService(intent);
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper w = new IntentWrapper();
            w.setObject(intent);
            return w;
        }
    }
}
