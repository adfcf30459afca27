/*
 * Checks how levels load and end. Levels 1 to 4 load with their map heights and let the hero walk
 * right. The level 1 boss ends its level even when a blow takes its hp below zero. Levels 2 and 3
 * end at the map's right edge, and the final boss's defeat leads through game over to a reset main
 * menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LevelsTest {
    @Test
    public void levels1To4LoadAndPlay() {
        // Map rows indexed by level id; level 0's 10 matches PlayTest, though the loop starts at
        // 1.
        int[] rows = {10, 10, 9, 9, 9};
        for (int level = 1; level <= 4; level++) {
            Play.level(level);
            assertEquals(level, GameLevel.levelId);
            assertEquals(rows[level], TileMap.mapSize[1]);
            Phone.paint(5);
            int x = GameLevel.hero.posX;
            Phone.press(MainCanvas.KEY_RIGHT);
            Phone.paint(10);
            Phone.release(MainCanvas.KEY_RIGHT);
            // Ten frames of walking must carry him more than 40 pixels.
            assertTrue("level " + level + " hero x " + GameLevel.hero.posX, GameLevel.hero.posX > x + 40);
            assertEquals(7, MainCanvas.screenState);
        }
    }

    @Test
    public void level1EndsTenFramesAfterItsBossIsDownEvenPast0() {
        GameObject boss = Play.level1Boss();
        boss.hp = 1;
        // Damage 2 against hp 1 leaves the boss at -1, so the level must end below zero, not only
        // at it.
        GameLevel.hero.damage = 2;
        Play.strike();
        assertEquals(-1, boss.hp);
        // By state 15 levelId already names the next level, and the intro keeps it through to play
        // state 7.
        Phone.paintUntil(15, 40);
        assertEquals(2, GameLevel.levelId);
        Phone.paintUntil(7, 200);
        assertEquals(2, GameLevel.levelId);
    }

    @Test
    public void levels2And3EndAtTheRightEdge() {
        for (int level = 2; level <= 3; level++) {
            Play.level(level);
            // From x 2360, five frames of walking right take him past the edge.
            Play.placeHero(2360, GameLevel.hero.posY);
            Phone.press(MainCanvas.KEY_RIGHT);
            Phone.paint(5);
            Phone.release(MainCanvas.KEY_RIGHT);
            assertEquals(level + 1, GameLevel.levelId);
            assertEquals(15, MainCanvas.screenState);
            Phone.paintUntil(7, 200);
            assertEquals(level + 1, GameLevel.levelId);
        }
    }

    @Test
    public void theEndOfLevel4ShowsGameOverThenTheMainMenuWithTheGameReset() {
        GameObject boss = Play.finalBoss();
        Play.untilMode(boss, 4, 20);
        // Down to its last hp, the boss comes to the hero.
        boss.hp = GameLevel.hero.damage;
        Play.strikeAfterItsBlow(boss);
        assertEquals(0, boss.hp);
        // Ten frames after state 18, the game-over text is among SpriteTable.text.
        Phone.paintUntil(18, 60);
        Phone.paint(10);
        assertTrue(Arrays.asList(SpriteTable.text).contains("游戏结束"));
        Phone.paintUntil(2, 30);
        Phone.paint(1);
        // The reset clears the actors, the level id and the score.
        assertNull(GameLevel.actors);
        assertEquals(0, GameLevel.levelId);
        assertEquals(0, MainCanvas.instance.game.score);
    }
}
