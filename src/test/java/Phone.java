import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts GameMIDlet once per test JVM under MicroEmulator's headless device and drives its canvas
 * on the emulator's event thread, so the test's frames and keys never overlap the MIDlet's own
 * repaints. The MIDlet's repaint thread is slowed to one frame every 32 seconds: tests count the
 * frames they paint.
 */
final class Phone {
    static GameMIDlet midlet;
    static MainCanvas canvas;
    static Graphics screen;

    static synchronized void start() {
        if (midlet == null) {
            GameMIDlet.frameDelay = Short.MAX_VALUE;
            Headless.main(new String[]{"--appclassloader", "system", "GameMIDlet"});
            midlet = GameMIDlet.instance;
            canvas = MainCanvas.instance;
            screen = Image.createImage(MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT).getGraphics();
        }
    }

    /** Runs r on the emulator's event thread and waits for it, passing on what it throws. */
    static void run(final Runnable r) {
        final Throwable[] thrown = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS)) {
                throw new AssertionError("event thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to five seconds for what the emulator does in its own events, such as show and hide. */
    static void await(Condition condition) {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            paint(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.holds()) {
            throw new AssertionError("the emulator did not answer; screen state " + MainCanvas.screenState);
        }
    }

    /** Makes d the current screen, as another screen (a call, say) takes over the canvas. */
    static void show(final Displayable d) {
        run(new Runnable() {
            public void run() {
                Display.getDisplay(midlet).setCurrent(d);
            }
        });
    }

    static void paint(final int frames) {
        run(new Runnable() {
            public void run() {
                for (int i = 0; i < frames; i++) {
                    canvas.paint(screen);
                }
            }
        });
    }

    /** Paints until the screen state is the one given, at most limit frames; returns the frames painted. */
    static int paintUntil(int state, int limit) {
        for (int i = 0; i < limit; i++) {
            if (MainCanvas.screenState == state) {
                return i;
            }
            paint(1);
        }
        throw new AssertionError("screen state " + MainCanvas.screenState + " after " + limit + " frames, not " + state);
    }

    static void press(final int key) {
        run(new Runnable() {
            public void run() {
                canvas.keyPressed(key);
            }
        });
    }

    static void release(final int key) {
        run(new Runnable() {
            public void run() {
                canvas.keyReleased(key);
            }
        });
    }

    /** A key pressed and released, as a tap on the phone. */
    static void tap(int key) {
        press(key);
        release(key);
    }
}
