/*
 * Checks the main menu's four items and the screens they open. Left and right move stepCounter
 * over items 0 to 3 with wrap-around. Item 1 opens the three-page help, item 2 (two lefts) opens
 * about, and item 0 opens the story scroll, which fire leaves for the intro.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {
    @Test
    public void leftAndRightWrapOverTheFourItems() {
        Play.mainMenu();
        // Each right adds one, and the fourth goes from 3 back to 0.
        int[] right = {1, 2, 3, 0};
        for (int i = 0; i < right.length; i++) {
            Phone.tap(MainCanvas.KEY_RIGHT);
            assertEquals(right[i], MainCanvas.stepCounter);
        }
        // Left wraps the other way, from 0 to 3.
        Phone.tap(MainCanvas.KEY_LEFT);
        assertEquals(3, MainCanvas.stepCounter);
        Phone.tap(MainCanvas.KEY_LEFT);
        assertEquals(2, MainCanvas.stepCounter);
    }

    @Test
    public void helpTurnsItsThreePagesAndReturnsToTheMainMenu() {
        Play.mainMenu();
        Phone.tap(MainCanvas.KEY_RIGHT);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(5, MainCanvas.screenState);
        // By the first help frame, stepCounter is page 0, no longer the menu's item 1.
        Phone.paint(1);
        assertEquals(0, MainCanvas.stepCounter);
        // Unlike the menu, help does not wrap: left on page 0 and right on page 2 leave the page
        // as it is.
        Phone.tap(MainCanvas.KEY_LEFT);
        assertEquals(0, MainCanvas.stepCounter);
        Phone.tap(MainCanvas.KEY_RIGHT);
        Phone.paint(1);
        Phone.tap(MainCanvas.KEY_RIGHT);
        Phone.paint(1);
        assertEquals(2, MainCanvas.stepCounter);
        Phone.tap(MainCanvas.KEY_RIGHT);
        assertEquals(2, MainCanvas.stepCounter);
        Phone.tap(MainCanvas.KEY_LEFT);
        assertEquals(1, MainCanvas.stepCounter);
        // The right soft key goes back to the main menu with stepCounter on item 0.
        Phone.tap(MainCanvas.KEY_SOFT_RIGHT);
        assertEquals(2, MainCanvas.screenState);
        assertEquals(0, MainCanvas.stepCounter);
    }

    @Test
    public void aboutReturnsToTheMainMenu() {
        Play.mainMenu();
        Phone.tap(MainCanvas.KEY_LEFT);
        Phone.tap(MainCanvas.KEY_LEFT);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(6, MainCanvas.screenState);
        Phone.paint(3);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(2, MainCanvas.screenState);
    }

    @Test
    public void theFirstItemOpensTheStoryScroll() {
        Play.mainMenu();
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(0, MainCanvas.screenState);
        // Ten frames of the scroll alone don't leave state 0; fire goes on to state 1.
        Phone.paint(10);
        assertEquals(0, MainCanvas.screenState);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(1, MainCanvas.screenState);
    }
}
