/*
 * Starts the game once and closes it. startApp builds the canvas, loads settings, globals, texts,
 * fonts and music, and starts the LightKeeper. It then shows the menu and starts the frame thread
 * last, after canvas and midlet are set, since the loop runs only while both match. A later
 * startApp call returns at once. exit clears midlet, and that ends the frame loop.
 */
import javax.microedition.midlet.MIDlet;

public final class Engine extends MIDlet {
    static Engine midlet;
    static Texts texts;
    static Music sound;
    MainCanvas canvas;

    protected final void startApp() {
        if (this.canvas != null) {
            return;
        }
        midlet = this;
        this.canvas = new MainCanvas();
        SettingsStore.load();
        GlobalsStore.load();
        try {
            // A missing or unreadable text resource aborts startup with a RuntimeException
            // carrying the cause's text.
            texts = new Texts("/texts.txt");
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
        FontBank.loadFonts();
        sound = new Music();
        new LightKeeper(this).start();
        Screens.current = new GameMenuScreen(this.canvas, false);
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(this.canvas);
        new Thread(this.canvas).start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        if (sound != null) {
            sound.stop();
        }
    }

    static void exit() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
        midlet = null;
    }
}
