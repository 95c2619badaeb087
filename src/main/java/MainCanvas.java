/*
 * A full-screen canvas stores its size in Display when built. A thread then loops: it swaps in a
 * pending scene, updates the current one with the elapsed time, paints it and waits, then sleeps
 * 30 ms. The loop, paint, and key, pointer and hide callbacks all lock the canvas, so a scene is
 * never updated, painted and given input at the same time. The loop ends once Engine.midlet is
 * null or owns another canvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// the frame loop: updates and paints the current scene, hands it keys and pointer events
final class MainCanvas extends Canvas implements Runnable {
    MainCanvas() {
        this.setFullScreenMode(true);
        Display.width = this.getWidth();
        Display.height = this.getHeight();
        Display.screenSize = Display.height;
    }

    public final void run() {
        long last = System.currentTimeMillis();
        while (Engine.midlet != null && Engine.midlet.canvas == this) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                // A scene left in Screens.pending becomes current only at the start of a pass,
                // before that pass's update, never in the middle of one.
                if (Screens.pending != null) {
                    Screens.current = Screens.pending;
                    Screens.pending = null;
                }
                // The step is capped so a long stall does not jump the game ahead: a 250 ms gap is
                // passed on as 100.
                Screens.current.update((int) Math.min(now - last, 100));
            }
            last = now;
            this.repaint();
            // Blocks until paint has run, so each update is followed by exactly one paint before
            // the sleep.
            this.serviceRepaints();
            try {
                Thread.sleep(30);
            } catch (InterruptedException ex) {
            }
        }
    }

    protected final void paint(Graphics g) {
        synchronized (this) {
            Screens.current.paint(g);
        }
    }

    protected final void keyPressed(int key) {
        synchronized (this) {
            this.setKeys(key);
            Screens.current.handleInput();
        }
    }

    protected final void keyRepeated(int key) {
        synchronized (this) {
            this.setKeys(key);
            // Set after setKeys, because setKeys clears the repeat flag on every call.
            Input.keyRepeat = true;
            Screens.current.handleInput();
        }
    }

    protected final void keyReleased(int key) {
        synchronized (this) {
            // Key code 0 maps to no action, so every direction, fire, confirm and back flag is
            // cleared on release.
            this.setKeys(0);
            Screens.current.keyReleased();
        }
    }

    protected final void pointerPressed(int x, int y) {
        synchronized (this) {
            Screens.current.pointerPressed(x, y);
        }
    }

    protected final void pointerDragged(int x, int y) {
        synchronized (this) {
            Screens.current.pointerDragged(y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        synchronized (this) {
            this.setKeys(0);
            Screens.current.pointerReleased();
        }
    }

    protected final void hideNotify() {
        synchronized (this) {
            Screens.current.onHide();
        }
    }

    /**
     * Each call overwrites every flag, so only the latest key counts. getGameAction throws for
     * codes with no game action, and those keep action 0. Fire also comes from key 5, while
     * confirm and back test the raw key codes -6 and -7, not game actions.
     */
    private void setKeys(int key) {
        int action = 0;
        try {
            action = key == 0 ? 0 : this.getGameAction(key);
        } catch (IllegalArgumentException ex) {
        }
        Input.lastKey = key;
        Input.keyState = action;
        Input.keyRepeat = false;
        Input.up = action == UP;
        Input.down = action == DOWN;
        Input.left = action == LEFT;
        Input.right = action == RIGHT;
        Input.fire = action == FIRE || key == KEY_NUM5;
        Input.confirm = key == -6;
        Input.back = key == -7;
    }
}
