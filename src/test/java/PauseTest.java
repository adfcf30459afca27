/*
 * Checks the ways play stops. The right soft key toggles pause, state 9, freezing game frames and
 * ignoring fire. Hiding the canvas behind another screen pauses it, and showing it again draws one
 * still frame. The left soft key opens the in-game menu, state 3, which resumes play, opens help
 * and leaves for the main menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest {
    @Test
    public void theRightSoftKeyPausesAndResumes() {
        Play.newGame();
        Phone.tap(MainCanvas.KEY_SOFT_RIGHT);
        assertEquals(9, MainCanvas.screenState);
        // totalFrames counts game frames, so it must not move while paused.
        int frames = GameLevel.totalFrames;
        Phone.paint(5);
        assertEquals(frames, GameLevel.totalFrames);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(9, MainCanvas.screenState);
        Phone.tap(MainCanvas.KEY_SOFT_RIGHT);
        assertEquals(7, MainCanvas.screenState);
        Phone.paint(1);
        // Unpaused, one painted frame is one game frame again.
        assertEquals(frames + 1, GameLevel.totalFrames);
    }

    @Test
    public void hidingTheCanvasPausesAndShowingItDrawsOneFrameOfTheStillGameAndStaysPaused() {
        Play.newGame();
        // The emulator hides and shows the canvas in its own events, so await polls for the state
        // instead of reading it at once.
        Phone.show(new Form("call"));
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return MainCanvas.screenState == 9;
            }
        });
        final int drawn = MainCanvas.frameCount;
        int frames = GameLevel.totalFrames;
        Phone.show(Phone.canvas);
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                // The single repaint that follows showing the canvas again.
                return MainCanvas.frameCount == drawn + 1;
            }
        });
        Phone.paint(3);
        assertEquals(9, MainCanvas.screenState);
        assertEquals(drawn + 1, MainCanvas.frameCount);
        // Three more painted frames draw nothing, and the game stays frozen.
        assertEquals(frames, GameLevel.totalFrames);
    }

    @Test
    public void theInGameMenuResumesOpensHelpAndLeavesForTheMainMenu() {
        Play.newGame();
        Phone.tap(MainCanvas.KEY_SOFT_LEFT);
        assertEquals(3, MainCanvas.screenState);
        Phone.paint(1);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(7, MainCanvas.screenState);

        Phone.tap(MainCanvas.KEY_SOFT_LEFT);
        // Item 1 of the in-game menu opens help; fire there goes back to the in-game menu, not to
        // the main menu.
        Phone.tap(MainCanvas.KEY_RIGHT);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(5, MainCanvas.screenState);
        Phone.paint(1);
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(3, MainCanvas.screenState);

        Phone.tap(MainCanvas.KEY_LEFT);
        assertEquals(2, MainCanvas.stepCounter);
        // Item 2 leaves for the main menu with the map scrolled back to 0.
        Phone.tap(MainCanvas.KEY_FIRE);
        assertEquals(2, MainCanvas.screenState);
        assertEquals(0, TileMap.scrollX);
    }
}
