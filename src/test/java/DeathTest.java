/*
 * Checks the three rows of the continue menu shown after the hero dies. Continue reloads the same
 * level with full hp, the row at 90 returns to the main menu, and the row at 110, reached by
 * pressing up from the first row, ends the MIDlet. Each death runs the same frames through die.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DeathTest {
    /** The hero's hp is gone: his fall, screen state 15, then the continue menu. */
    private static void die() {
        Phone.paintUntil(15, 20);
        Phone.paintUntil(8, 30);
        Phone.paint(1);
    }

    @Test
    public void theContinueMenuContinuesReturnsToTheMainMenuAndExitsWhereItsPointerShows() {
        Play.level(1);
        // With 1 hp, a single touch of the level's launcher, object type 4, is enough to kill him.
        GameLevel.hero.hp = 1;
        GameObject launcher = Play.firstObject(4);
        Play.placeHero(launcher.x, launcher.y);
        die();
        // The pointer stands on the row of the item fire chooses: continue.
        assertEquals(70, MainCanvas.menuCursorY);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(1, MainCanvas.screenState);
        Phone.paintUntil(7, 200);
        assertEquals(1, GameLevel.levelId);
        // Continue reloads the level with hp back at 15, a new hero's full health.
        assertEquals(15, GameLevel.hero.hp);

        // With hp already 0, no touch is needed: the next frames start the fall.
        GameLevel.hero.hp = 0;
        die();
        Phone.tap(MainCanvas.KEY_DOWN);
        assertEquals(90, MainCanvas.menuCursorY);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(2, MainCanvas.screenState);

        Play.level(2);
        GameLevel.hero.hp = 0;
        die();
        assertEquals(70, MainCanvas.menuCursorY);
        Phone.tap(MainCanvas.KEY_UP);
        assertEquals(110, MainCanvas.menuCursorY);
        // A press alone is enough: after it the MIDlet has no context.
        Phone.press(MainCanvas.KEY_FIRE);
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
    }
}
