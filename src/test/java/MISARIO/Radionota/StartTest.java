/*
 * Starts the app on a simulated device and checks that a first start writes a default settings
 * file under the files directory and opens the configuracion screen.
 */
package MISARIO.Radionota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartWritesDefaultSettingsAndOpensConfiguracion() throws Exception {
        Device device = new Device();
        device.run(d -> {
            d.waitActivity(configuracion.class);
            File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SIR_TPV/configuracion.txt");
            assertTrue(settings.exists());
            // The split limit -1 keeps trailing empty fields, so index 6 exists even when later
            // fields are empty.
            String[] fields = new String(Files.readAllBytes(settings.toPath()), "UTF-8").split(",", -1);
            assertEquals("", fields[0]);
            assertEquals("3", fields[6]);
        });
    }
}
