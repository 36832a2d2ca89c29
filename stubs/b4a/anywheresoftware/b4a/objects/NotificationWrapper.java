// Stand-in for the B4A runtime (written from this app's callers): a status bar notification.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private static final String CHANNEL = "avisos";
    private Notification.Builder builder;
    private int defaults;
    private boolean insistent;

    public void Initialize() {
        NotificationManager nm = (NotificationManager) BA.applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Avisos", NotificationManager.IMPORTANCE_HIGH));
        builder = new Notification.Builder(BA.applicationContext, CHANNEL);
    }

    /** The icon is a drawable of the app, given by name. */
    public void setIcon(String name) {
        builder.setSmallIcon(BA.applicationContext.getResources().getIdentifier(name, "drawable", BA.packageName));
    }

    public void setInsistent(boolean value) {
        insistent = value;
    }

    private void flag(int flag, boolean value) {
        defaults = value ? defaults | flag : defaults & ~flag;
        builder.setDefaults(defaults);
    }

    public void setSound(boolean value) {
        flag(Notification.DEFAULT_SOUND, value);
    }

    public void setVibrate(boolean value) {
        flag(Notification.DEFAULT_VIBRATE, value);
    }

    public void setLight(boolean value) {
        flag(Notification.DEFAULT_LIGHTS, value);
    }

    /** Title and body; a tap opens the given activity class, else the app (the app passes ""). */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) throws Exception {
        Intent intent = BA.applicationContext.getPackageManager().getLaunchIntentForPackage(BA.packageName);
        if (activity instanceof Class)
            intent = new Intent(BA.applicationContext, (Class<?>) activity);
        builder.setContentTitle(title).setContentText(body).setContentIntent(
                PendingIntent.getActivity(BA.applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    public Notification getObject() {
        Notification n = builder.build();
        if (insistent)
            n.flags |= Notification.FLAG_INSISTENT;
        return n;
    }

    public void Notify(int id) {
        NotificationManager nm = (NotificationManager) BA.applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, getObject());
    }
}
