/*
 * Checks that the main menu's exit item, one left of the first, ends the MIDlet and lets its
 * repaint thread stop.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitInTheMainMenuEndsTheMidletAndItsRepaintThread() throws InterruptedException {
        Play.mainMenu();
        // Taken before exit, since GameMIDlet.instance reads null afterwards.
        Thread repaints = Phone.midlet.gameThread;
        Phone.tap(MainCanvas.KEY_LEFT);
        Phone.press(MainCanvas.KEY_FIRE);
        assertNull(GameMIDlet.instance);
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
        // Woken from the tests' long frame delay, the thread ends.
        repaints.interrupt();
        repaints.join(5000);
        assertFalse(repaints.isAlive());
    }
}
