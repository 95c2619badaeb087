/*
 * Loads images, optionally patching palette bytes into the raw image file before decoding. Also
 * offers integer math: sine and cosine in whole degrees from a quarter-wave table scaled by 256,
 * an angle search over that table, a shared random source and a truncated distance.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

final class PaletteLoader {
    private static final Random random = new Random();
    // sine of 0..90 degrees, scaled by 256
    private static final int[] sines = new int[91];

    static {
        for (int i = 0; i <= 90; ++i) {
            sines[i] = (int) (Math.sin(Math.toRadians(i)) * 256 + 0.5);
        }
    }

    static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException ex) {
            return null;
        }
    }

    // the image with its palette chunk replaced by the one in palFile, written at offset
    static Image loadPalette(String palFile, String imageFile, int offset) {
        try {
            byte[] image = readResource(imageFile);
            byte[] palette = readResource(palFile);
            // The palette bytes overwrite the image bytes from offset onwards; an offset too near
            // the end makes arraycopy throw, and any failure returns null.
            System.arraycopy(palette, 0, image, offset, palette.length);
            return Image.createImage(image, 0, image.length);
        } catch (Exception ex) {
            return null;
        }
    }

    static byte[] readResource(String path) throws IOException {
        InputStream in = PaletteLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    static int sin(int degrees) {
        // Reduces to 0..359, then folds into the first-quadrant table by quadrant: 210 gives
        // -sines[30] = -128.
        degrees %= 360;
        if (degrees < 0) {
            degrees += 360;
        }
        if (degrees <= 90) {
            return sines[degrees];
        }
        if (degrees <= 180) {
            return sines[180 - degrees];
        }
        return degrees <= 270 ? -sines[degrees - 180] : -sines[360 - degrees];
    }

    static int cos(int degrees) {
        return sin(degrees + 90);
    }

    // the direction of (dx, dy) in degrees 0..359, y growing downwards
    static int angleBetween(int dy, int dx) {
        int ax = Math.abs(dx);
        int ay = Math.abs(dy);
        int angle = 0;
        // Checks sin(a)·ax < cos(a)·ay, stopping at the first degree whose tangent reaches
        // |dy|/|dx|. Equal sides stop at 45, dx = 0 runs up to 90, and (0, 0) gives 0.
        while (angle < 90 && sines[angle] * ax < sines[90 - angle] * ay) {
            ++angle;
        }
        // The signs pick the quadrant; note dy is the first argument. For dx = -1, dy = 1 the
        // search gives 45, and the result is 180 - 45 = 135.
        if (dx >= 0) {
            return dy >= 0 ? angle : (360 - angle) % 360;
        }
        return dy >= 0 ? 180 - angle : 180 + angle;
    }

    static int randomInt(int n) {
        return random.nextInt(n);
    }

    static int distanceBetween(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // The root is truncated: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }
}
