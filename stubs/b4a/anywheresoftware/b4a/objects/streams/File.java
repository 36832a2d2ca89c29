// Stand-in for the B4A runtime (written from this app's callers): files in the app's folders and its assets.
package anywheresoftware.b4a.objects.streams;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String getDirAssets() {
        return ASSETS;
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws Exception {
        InputStreamWrapper in = new InputStreamWrapper();
        if (ASSETS.equals(dir))
            in.setObject(BA.applicationContext.getAssets().open(fileName));
        else
            in.setObject(new FileInputStream(new java.io.File(dir, fileName)));
        return in;
    }

    public static String ReadString(String dir, String fileName) throws Exception {
        InputStream in = OpenInput(dir, fileName).getObject();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static void WriteString(String dir, String fileName, String text) throws Exception {
        Files.write(new java.io.File(dir, fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void InitializeFromBytesArray(byte[] data, int start, int length) {
            setObject(new ByteArrayInputStream(data, start, length));
        }
    }
}
