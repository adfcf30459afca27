/*
 * Starts the phone and calls paint(15) three times, checking that screenState goes -3, -2, -1,
 * then 2, and that a right-key tap takes stepCounter from 0 to 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartupTest {
    @Test
    public void splashesLeadToTheMainMenuWhoseCursorMovesRight() {
        Phone.start();
        assertEquals(-3, MainCanvas.screenState);
        Phone.paint(15);
        assertEquals(-2, MainCanvas.screenState);
        Phone.paint(15);
        assertEquals(-1, MainCanvas.screenState);
        Phone.paint(15);
        assertEquals(2, MainCanvas.screenState);
        Phone.paint(1);
        assertEquals(0, MainCanvas.stepCounter);
        // stepCounter is read only after the next paint call, not right after the tap.
        Phone.tap(MainCanvas.KEY_RIGHT);
        Phone.paint(1);
        assertEquals(1, MainCanvas.stepCounter);
    }
}
