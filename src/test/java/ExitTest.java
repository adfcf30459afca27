import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitInTheMainMenuEndsTheMidlet() {
        Play.mainMenu();
        Phone.tap(MainCanvas.KEY_LEFT);
        Phone.press(MainCanvas.KEY_FIRE);
        assertNull(GameMIDlet.instance);
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
    }
}
