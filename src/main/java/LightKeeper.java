/*
 * Background thread that sets the display backlight to full level every five seconds, forever.
 */
import com.nokia.mid.ui.DeviceControl;

final class LightKeeper extends Thread {
    LightKeeper(final Engine engine) {
    }

    public final void run() {
        while (true) {
            DeviceControl.setLights(0, 100);
            try {
                Thread.sleep(5000L);
            } catch (final InterruptedException ex) {
            }
        }
    }
}
