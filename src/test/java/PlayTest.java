/*
 * Plays the game through its menus and checks its rules one at a time. These cover walking,
 * jumping and the camera, blows and contact damage with crawlers and objects, the knife and the
 * bomb, and level changes. The level 1 boss, its bar and its landings, the level 1 launcher, the
 * final boss's pose, the orbit point search and the orbiting platform are checked as well. Each
 * test starts from a Play route and drives frames and keys through Phone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {
    /** The top of level 1's floor row (row 9 of 24-pixel tiles), where a landed boss stands. */
    private static final int FLOOR_Y = 216;

    @Test
    public void aNewGameReachesPlayOnLevel0WithItsMapActorsAndObjects() {
        Play.newGame();
        assertEquals(7, MainCanvas.screenState);
        assertEquals(0, GameLevel.levelId);
        assertEquals(100, TileMap.mapSize[0]);
        assertEquals(10, TileMap.mapSize[1]);
        // Level 0's table gives 115 actors and 12 objects; 15 is a new hero's full hp.
        assertEquals(115, GameLevel.actors.length);
        assertEquals(12, GameLevel.enemies.length);
        assertEquals(15, GameLevel.hero.hp);
    }

    @Test
    public void rightWalksTheHeroAndScrollsTheCameraAndUpJumps() {
        Play.newGame();
        int x = GameLevel.hero.posX;
        Phone.press(MainCanvas.KEY_RIGHT);
        Phone.paint(20);
        Phone.release(MainCanvas.KEY_RIGHT);
        Phone.paint(2);
        assertTrue("hero x " + GameLevel.hero.posX, GameLevel.hero.posX > x + 100);
        assertTrue("scroll x " + TileMap.scrollX, TileMap.scrollX > 0);
        int ground = GameLevel.hero.posY;
        int top = ground;
        int scrollYAtTop = TileMap.scrollY;
        // The jump is followed frame by frame, keeping its highest point (the smallest y) and the
        // camera's scrollY at that frame.
        Phone.tap(MainCanvas.KEY_UP);
        for (int i = 0; i < 20; i++) {
            Phone.paint(1);
            if (GameLevel.hero.posY < top) {
                top = GameLevel.hero.posY;
                scrollYAtTop = TileMap.scrollY;
            }
        }
        assertTrue("jump top " + top + " ground " + ground, top < ground - 20);
        // Twenty frames are enough for him to land back on the same ground y.
        assertEquals(ground, GameLevel.hero.posY);
        // Within a step of its aim, 160 above the hero's feet, the camera settles on it.
        assertEquals(top - 160, scrollYAtTop);
    }

    @Test
    public void aCrouchingBlowNearACrawlerLowersItsHp() {
        Play.newGame();
        Enemy crawler = Play.firstActor(0);
        int hp = crawler.hp;
        // Twelve pixels left of the crawler, on its feet line, is within a crouching blow's reach.
        Play.placeHero(crawler.posX - 12, crawler.posY);
        Phone.tap(MainCanvas.KEY_DOWN);
        Phone.paint(1);
        Phone.tap(MainCanvas.KEY_FIRE);
        for (int i = 0; i < 10 && crawler.hp == hp; i++) {
            // The hero is put back beside the crawler each frame until the blow lands or 10 frames
            // pass.
            Play.placeHero(crawler.posX - 12, crawler.posY);
            Phone.paint(1);
        }
        assertTrue("crawler hp " + crawler.hp, crawler.hp < hp);
    }

    @Test
    public void aCrawlerThatTouchesTheIdleHeroTakesOneHp() {
        Play.newGame();
        Enemy crawler = Play.firstActor(0);
        Play.placeHero(crawler.posX, crawler.posY);
        Phone.paint(1);
        // One hp less than the 15 he starts with.
        assertEquals(14, GameLevel.hero.hp);
    }

    @Test
    public void aJumpingBlowOverACrawlerCostsTheHeroNoHp() {
        Play.newGame();
        Enemy crawler = Play.firstActor(0);
        Play.placeHero(crawler.posX - 100, crawler.posY);
        Phone.tap(MainCanvas.KEY_UP);
        Phone.paint(1);
        Phone.tap(MainCanvas.KEY_FIRE);
        Phone.paint(1);
        // State 38 is the jumping blow; while it lasts, the crawler is held on the hero for four
        // frames with no loss of hp.
        assertEquals(38, GameLevel.hero.state);
        for (int i = 0; i < 4; i++) {
            Play.placeHero(crawler.posX, crawler.posY);
            Phone.paint(1);
        }
        assertEquals(15, GameLevel.hero.hp);
    }

    @Test
    public void aRetiredKnifeHurtsNoActorWhileTheBombIsOut() {
        Play.newGame();
        int floor = GameLevel.hero.posY;
        GameObject knife = Play.firstObject(11);
        GameObject knifePickup = Play.firstObject(5);
        // Picking up the knife, object type 5, lets fire throw knife object type 11.
        Play.placeHero(knifePickup.x, knifePickup.y);
        Phone.paint(1);
        Play.placeHero(200, floor);
        Phone.paint(12);
        Phone.tap(MainCanvas.KEY_FIRE);
        // The thrown knife goes to mode 1, then retires at 127 where it stopped.
        Play.untilMode(knife, 1, 10);
        Play.untilMode(knife, 127, 10);
        GameObject bombPickup = Play.firstObject(9);
        // After the bomb pickup, type 9, fire puts object type 13 in mode 0.
        Play.placeHero(bombPickup.x, bombPickup.y);
        Phone.paint(1);
        Play.placeHero(knife.x + 60, floor);
        Phone.paint(12);
        Phone.tap(MainCanvas.KEY_FIRE);
        Play.untilMode(Play.firstObject(13), 0, 10);
        // A crawler walks under the knife where it stopped.
        Enemy crawler = Play.firstActor(0);
        int hp = crawler.hp;
        for (int i = 0; i < 5; i++) {
            // The crawler is held on the retired knife for five frames, and its hp must not
            // change.
            crawler.posX = knife.x;
            crawler.posY = knife.y;
            Phone.paint(1);
        }
        assertEquals(hp, crawler.hp);
    }

    @Test
    public void anObjectThatTouchesTheHeroLowersHisHp() {
        Play.level(1);
        GameObject launcher = Play.firstObject(4);
        // One frame standing on the type 4 launcher costs hp.
        Play.placeHero(launcher.x, launcher.y);
        Phone.paint(1);
        assertTrue("hero hp " + GameLevel.hero.hp, GameLevel.hero.hp < 15);
    }

    @Test
    public void theKnifeRaisesTheHerosDamageAndIsGone() {
        Play.newGame();
        GameObject knife = Play.firstObject(5);
        int damage = GameLevel.hero.damage;
        Play.placeHero(knife.x, knife.y);
        Phone.paint(1);
        // The pickup adds exactly one to the hero's damage and retires to mode 127 at once.
        assertEquals(damage + 1, GameLevel.hero.damage);
        assertEquals(127, knife.mode);
    }

    @Test
    public void passingTheRightEdgeOfLevel0LoadsLevel1() {
        Play.newGame();
        // From x 2360, five frames of walking right pass the level's edge.
        Play.placeHero(2360, GameLevel.hero.posY);
        Phone.press(MainCanvas.KEY_RIGHT);
        Phone.paint(5);
        Phone.release(MainCanvas.KEY_RIGHT);
        assertEquals(1, GameLevel.levelId);
        Phone.paintUntil(7, 200);
        assertEquals(1, GameLevel.levelId);
        // Once loaded, the level 1 boss, object type 7, stands at x 2000.
        assertEquals(2000, Play.firstObject(7).x);
    }

    @Test
    public void aBlowOnTheLevel1BossShortensItsBar() {
        GameObject boss = Play.level1Boss();
        assertEquals(GameLevel.bossBarFull, GameLevel.bossBar);
        Play.strike();
        assertTrue("bar " + GameLevel.bossBar + " of " + GameLevel.bossBarFull, GameLevel.bossBar < GameLevel.bossBarFull);
        // The bar drops by exactly what the boss has lost from 100: a blow leaving it at 96 gives
        // bossBarFull - bossBar = 4.
        assertEquals(100 - boss.hp, GameLevel.bossBarFull - GameLevel.bossBar);
    }

    @Test
    public void theLandedLevel1BossArmsItsDebrisRisesAndComesDownAgain() {
        GameObject boss = Play.level1Boss();
        // Three frames into mode 2, its debris, object type 14, is out of retired mode 127.
        Play.untilMode(boss, 2, 20);
        Phone.paint(3);
        assertTrue(Play.firstObject(14).mode != 127);
        // It then passes through modes 7 and 6 before it is back on the floor in mode 0.
        Play.untilMode(boss, 7, 60);
        Play.untilMode(boss, 6, 60);
        Play.untilMode(boss, 0, 60);
    }

    @Test
    public void theLevel1BossFlyingInAsTheHeroWalksToTheArenasEndLands() {
        GameObject boss = Play.level1BossAtTheArenasEnd();
        // scrollX stops at the map's width in pixels less the view width.
        assertEquals(TileMap.mapSize[0] * TileMap.tileWidth - TileMap.viewWidth, TileMap.scrollX);
        Play.untilMode(boss, 0, 60);
        // FLOOR_Y is 9 × 24 = 216; y being its bottom edge, a landed boss has y at or above it.
        assertTrue("y " + boss.y, boss.y <= FLOOR_Y);
    }

    @Test
    public void theLevel1BossDriftingRightAtTheArenasEndLandsAgain() {
        GameObject boss = Play.level1BossAtTheArenasEnd();
        Play.untilMode(boss, 0, 60);
        // Landed left of the hero, it rises and drifts right toward him, past the map's end.
        boss.x = 2210;
        boss.y = FLOOR_Y;
        // Its rise and drift go through modes 2, 7, 8 and 6 before it lands in mode 0 again.
        for (int mode : new int[] {2, 7, 8, 6, 0}) {
            Play.untilMode(boss, mode, 60);
        }
        assertTrue("y " + boss.y, boss.y <= FLOOR_Y);
    }

    @Test
    public void theLevel1LauncherGoesOnFromItsFirstAttackToItsSecondPattern() {
        Play.level(1);
        GameObject launcher = Play.firstObject(4);
        // Eighty pixels left of the launcher, the hero sets off its attack in mode 4, after which
        // it turns to mode 3.
        Play.placeHero(launcher.x - 80, GameLevel.hero.posY);
        Play.untilMode(launcher, 4, 30);
        Play.untilMode(launcher, 3, 30);
    }

    @Test
    public void theFinalBossWakesIntoAPoseNoBlowHurtsThenWalks() {
        GameObject boss = Play.finalBoss();
        // Once woken, the boss is in mode 2, its pose.
        assertEquals(2, boss.mode);
        Play.strikeAfterItsBlow(boss);
        // A blow during the pose changes neither its mode nor its hp of 100.
        assertEquals(2, boss.mode);
        assertEquals(100, boss.hp);
        // Within 20 frames the pose gives way to mode 4.
        Play.untilMode(boss, 4, 20);
    }

    @Test
    public void theCirclePointSearchAnswersAPointOnItsCircle() {
        Phone.start();
        GameLevel game = MainCanvas.instance.game;
        // A circle 400 wide, its centre at (200, 200), and a target straight above it.
        short[] top = game.orbitPoint((short) 0, (short) 0, 400, 200, -300, false, false, (byte) 4);
        // The answer is the circle's top: x at the centre, 200, and y 200 - 200 = 0.
        assertEquals(200, top[0]);
        assertEquals(0, top[1]);
        // A circle 120 wide, its centre at (60, 60), and a target far to its left.
        short[] left = game.orbitPoint((short) 0, (short) 0, 120, -200, 0, false, false, (byte) 4);
        // The answer is the circle's leftmost point: x 60 - 60 = 0, y at the centre, 60.
        assertEquals(0, left[0]);
        assertEquals(60, left[1]);
    }

    @Test
    public void anOrbitingPlatformCarriesTheHero() {
        Play.level(2);
        GameObject platform = Play.firstObject(15);
        Phone.paint(1);
        int platformX = platform.x;
        int platformY = platform.y;
        // As the platform's y is its bottom edge, this puts the hero's feet on its top.
        int heroY = platform.y - platform.height;
        Play.placeHero(platform.x, heroY);
        Phone.paint(1);
        // One frame later the hero is on the platform, and the platform has moved to its next
        // orbit point.
        assertTrue(MainCanvas.instance.game.playerHit);
        assertTrue(platform.x != platformX || platform.y != platformY);
        // He has moved with it: onto its x, and down or up by its change in y.
        assertEquals(platform.x, GameLevel.hero.posX);
        assertEquals(heroY + platform.y - platformY, GameLevel.hero.posY);
    }
}
