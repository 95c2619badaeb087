import javax.microedition.lcdui.Graphics;

public interface Scene {
    void start();

    void stop();

    void onInput(int key);

    void onPointer(int x, int y);

    void update();

    void onTick(int elapsed);

    void render(Graphics graphics);

    void reset();
}
