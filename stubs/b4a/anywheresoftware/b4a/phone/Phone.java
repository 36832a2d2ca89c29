// Stand-in for the B4A phone library (written from this app's callers): settings, the wake lock and voice input.
package anywheresoftware.b4a.phone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Phone {
    /** A secure or system setting of the device, "" when it has none. */
    public String GetSettings(String name) {
        String v = Settings.Secure.getString(BA.applicationContext.getContentResolver(), name);
        if (v == null)
            v = Settings.System.getString(BA.applicationContext.getContentResolver(), name);
        return v == null ? "" : v;
    }

    public static class PhoneWakeState {
        private static PowerManager.WakeLock lock;

        /** Keeps the screen on (bright or dim) until ReleaseKeepAlive. */
        @SuppressWarnings("deprecation")
        public static void KeepAlive(BA ba, boolean brightScreen) {
            ReleaseKeepAlive();
            PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock((brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK)
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "radionota:keepalive");
            lock.acquire();
        }

        public static void ReleaseKeepAlive() {
            if (lock != null && lock.isHeld())
                lock.release();
            lock = null;
        }
    }

    /** Android's speech recognizer; the result raises <event>_result(success, texts). */
    public static class VoiceRecognition {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul) + "_result";
        }

        public void Listen(final BA ba) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            try {
                ba.startActivityForResult(new BA.IOnActivityResult() {
                    public void ResultArrived(int resultCode, Intent data) {
                        List texts = new List();
                        texts.Initialize();
                        ArrayList<String> found = data == null ? null
                                : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        boolean success = resultCode == android.app.Activity.RESULT_OK && found != null;
                        if (success)
                            texts.getObject().addAll(found);
                        ba.raiseEvent(null, eventName, success, texts);
                    }
                }, intent);
            } catch (ActivityNotFoundException e) {
                ba.setLastException(e);
            }
        }
    }
}
