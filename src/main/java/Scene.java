/*
 * Contract for one screen: per-tick update with elapsed time, key and pointer input, painting, and
 * hiding.
 */
import javax.microedition.lcdui.Graphics;

public interface Scene {
    void update(int elapsed);

    void handleInput();

    void keyReleased();

    void paint(Graphics graphics);

    void onHide();

    void pointerPressed(int x, int y);

    void pointerDragged(int y);

    void pointerReleased();
}
