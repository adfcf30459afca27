/*
 * Runs one stage of a side-scrolling level: loadLevel builds the static actors array from
 * per-level tables of six-short rows, update advances counters, enemies, actors, hero and camera
 * each frame, and paint draws the world in scrolled coordinates. Most state is static (hero,
 * actors, enemies, levelId, finished, shakeTimer), so it is shared by every instance and survives
 * a new GameLevel. updateStage checks the current levelId for its exit rule and switches
 * MainCanvas screen states, while clampScroll applies screen shake and keeps the vertical scroll
 * inside the map. loadLevel must run before update, which reads actors.length without a null
 * check, and enemies must be assigned before update or paint.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameLevel {
    MainCanvas display;
    TileMap camera;
    /**
     * Static, so each constructor call replaces the hero seen by every GameLevel and by any code
     * reading GameLevel.hero.
     */
    static Player hero;
    /**
     * Static; set by update once level 1's camera reaches x 2000 and never reset in this class, so
     * it stays true across later loads and constructions.
     */
    static boolean finished = false;
    boolean paused = false;
    boolean lost = false;
    boolean dirty = false;
    boolean jumping = false;
    boolean redrawNeeded = false;
    boolean started = false;
    /**
     * Set to true by kind 15 when its box meets the hero's; updateObjects never sets it back to
     * false.
     */
    boolean playerHit = false;
    /**
     * Gates the whole kind 13 block: while it is false, kind 13 slots are neither launched nor
     * moved. updateObjects never writes it.
     */
    boolean bonusActive = false;
    boolean extraActive = false;
    /**
     * One value for the whole instance, not one per slot. Kind 7 in mode 1 subtracts it from y
     * every frame and sets it to 0 once y reaches scrollY + 52. After that no kind 7 slot changes
     * height in mode 1 until something outside this method restores it.
     */
    int fallSpeed = 10;
    int frameCount = 0;
    int score = 0;
    byte phase = 0;
    static short levelTimer;
    static short gameTimer;
    static short score1;
    static short score2;
    /**
     * Set from column 7 of the last matching row in loadStage; it holds the same value as
     * bossBarFull right after a load.
     */
    static byte bossStartHp;
    /**
     * Divisor in drawBossBar. It stays at its default of 0 until loadStage meets a matching row,
     * so that division needs a stage which has set it.
     */
    static byte bossBarFull;
    /**
     * Built by loadLevel; null before the first load or after an unknown level id, and zero-length
     * for levels 2 to 4.
     */
    static Enemy[] actors;
    static Enemy[] spritesBack;
    static Enemy[] spritesFront;
    /**
     * Rebuilt by every loadStage call, one GameObject per table row in row order. The fixed indices
     * used in the bounds switch depend on that order. It is null when the stage number has no
     * table.
     *
     * Processed in index order on each call. Companion slots are reached by fixed offsets from the
     * slot that owns them, so the order in which slots are laid out in this array is part of the
     * behaviour.
     *
     * Slots 4 and 5 serve as the hero's shots and slot 6 joins them in one test, so the array must
     * hold at least seven entries. Objects of types 2, 3, 4 and 19 also touch entries at idx+1 to
     * idx+3, so such an object too near the end throws ArrayIndexOutOfBoundsException.
     */
    static GameObject[] enemies;
    /**
     * Only a holder during loadLevel; it is nulled again before that method returns.
     */
    short[][] levelData;
    /**
     * Holds the chosen stage's rows only while loadStage runs; it is set to null again before the
     * method returns.
     */
    short[][] table;
    short[][] layoutB;
    short[][] layoutC;
    static short[][] frameRects;
    static short[][] tileCols;
    static int cameraTicks;
    Vector pickups;
    int width;
    int gravity;
    int distance;
    int velocity;
    int power;
    int lastX;
    int lastY;
    int jump;
    int isRight;
    /**
     * Written by kind 7 in mode 2 as y minus drop whenever the following slot is kind 14. With
     * several such slots in one pass, the last one wins.
     */
    int spriteOffset;
    byte offset = 0;
    /**
     * Shared by all kind 14 pairs and kept between calls. Mode 0 chooses it from which back-slot
     * is kind 7, and mode 1 reuses whatever value is left.
     */
    int spacing = 0;
    static byte levelId;
    static Random rng = new Random();
    public static int totalFrames = 0;
    byte mode;
    /**
     * Counts down once per clampScroll call; any positive value starts a shake.
     */
    static byte shakeTimer = 0;
    int maxLives = 15;
    /**
     * Holds the health value the HUD shows. It trails the hero's real health in drawHud and is
     * resynced by loadLevel.
     */
    short displayedHealth = 15;
    public static final byte STATE_0 = 0;
    public static final byte STATE_1 = 1;
    public static final byte STATE_5 = 5;
    public static final byte STATE_6 = 6;
    public static final byte STATE_7 = 7;
    public static final byte STATE_8 = 8;
    public static final byte STATE_2 = 2;
    public static final byte STATE_3 = 3;
    public static final byte STATE_4 = 4;
    public static final byte STATE_9 = 9;
    /**
     * These are scratch offset tables indexed by animation step and refilled per projectile by
     * drawProjectiles.
     */
    public static byte[] dxLeft = null;
    public static byte[] dy = null;
    public static byte[] dxRight = null;
    public static Vector items = new Vector<>();
    /**
     * Numerator of the bar ratio in drawBossBar; loadStage resets it to bossBarFull, which draws
     * the bar at full length.
     *
     * Lowered by hero.damage on melee hits to type 7 objects and to type 19 objects outside
     * variants 2, 3, 8 and 127; each compound subtraction narrows the result to short.
     */
    static short bossBar;

    /**
     * Relies on MainCanvas.instance already existing. The hero receives this level and is stored
     * in the static field, replacing any earlier one.
     */
    public GameLevel() {
        display = MainCanvas.instance;
        camera = new TileMap(176, 220);
        hero = new Player(this);
    }

    public void heroKeyReleased() {
        hero.handleGround();
    }

    public void heroKeyPressed(int i) {
        hero.onKey(i);
    }

    /**
     * Picks a table for level i, creates one Enemy per row and hands that row to init, so row j
     * becomes actors[j]. Levels 2 to 4 give an empty table and a zero-length actors array; any
     * other i leaves levelData null, so actors stays null and update must not be called
     * afterwards.
     */
    public void loadLevel(int i) {
        // Cleared first so an unknown level id leaves no actors from the previous load.
        actors = null;
        levelData = null;
        switch (i) {
            case 0:
                levelData =
                        new short[][]{new short[]{439, 217, 0, 0, 250, 4}, new short[]{500, 73, 0, 0, 250, 4}, new short[]{823, 217, 0, 0, 250, 4}, new short[]{1185, 49, 0, 0, 250, 4}, new short[]{1759, 49, 0, 0, 250, 4}, new short[]{1975, 97, 0, 0, 250, 4}, new short[]{1064, 193, 0, 0, 250, 4}, new short[]{840, 193, 3, 0, 250, 6}, new short[]{1079, 121, 3, 0, 250, 6}, new short[]{1775, 122, 3, 0, 250, 6}, new short[]{2210, 194, 3, 0, 250, 6}, new short[]{649, 144, 6, 0, 250, 1}, new short[]{360, 158, 7, 0, 250, 1}, new short[]{384, 158, 7, 0, 250, 1}, new short[]{408, 158, 7, 0, 250, 1}, new short[]{432, 158, 7, 0, 250, 1}, new short[]{458, 86, 7, 0, 250, 1}, new short[]{481, 86, 7, 0, 250, 1}, new short[]{505, 86, 7, 0, 250, 1}, new short[]{529, 86, 7, 0, 250, 1}, new short[]{552, 86, 7, 0, 250, 1}, new short[]{576, 86, 7, 0, 250, 1}, new short[]{1056, 134, 7, 0, 250, 1}, new short[]{1032, 134, 7, 0, 250, 1}, new short[]{1008, 134, 7, 0, 250, 1}, new short[]{984, 134, 7, 0, 250, 1}, new short[]{960, 134, 7, 0, 250, 1}, new short[]{936, 134, 7, 0, 250, 1}, new short[]{912, 134, 7, 0, 250, 1}, new short[]{888, 134, 7, 0, 250, 1}, new short[]{864, 134, 7, 0, 250, 1}, new short[]{840, 134, 7, 0, 250, 1}, new short[]{1034, 62, 7, 0, 250, 1}, new short[]{1057, 62, 7, 0, 250, 1}, new short[]{1080, 62, 7, 0, 250, 1}, new short[]{1104, 62, 7, 0, 250, 1}, new short[]{1128, 62, 7, 0, 250, 1}, new short[]{1152, 62, 7, 0, 250, 1}, new short[]{1176, 62, 7, 0, 250, 1}, new short[]{1680, 134, 7, 0, 250, 1}, new short[]{1656, 134, 7, 0, 250, 1}, new short[]{1632, 134, 7, 0, 250, 1}, new short[]{1608, 134, 7, 0, 250, 1}, new short[]{1584, 134, 7, 0, 250, 1}, new short[]{1560, 134, 7, 0, 250, 1}, new short[]{1752, 62, 7, 0, 250, 1}, new short[]{1728, 62, 7, 0, 250, 1}, new short[]{1704, 62, 7, 0, 250, 1}, new short[]{1680, 62, 7, 0, 250, 1}, new short[]{1656, 62, 7, 0, 250, 1}, new short[]{1632, 62, 7, 0, 250, 1}, new short[]{1608, 62, 7, 0, 250, 1}, new short[]{1584, 62, 7, 0, 250, 1}, new short[]{1848, 110, 7, 0, 250, 1}, new short[]{1872, 110, 7, 0, 250, 1}, new short[]{1896, 110, 7, 0, 250, 1}, new short[]{1920, 110, 7, 0, 250, 1}, new short[]{1944, 110, 7, 0, 250, 1}, new short[]{1968, 110, 7, 0, 250, 1}, new short[]{411, 217, 8, 0, 250, 1}, new short[]{411, 193, 8, 0, 250, 1}, new short[]{411, 145, 8, 0, 250, 1}, new short[]{411, 120, 8, 0, 250, 1}, new short[]{411, 96, 8, 0, 250, 1}, new short[]{411, 72, 8, 0, 250, 1}, new short[]{411, 48, 8, 0, 250, 1}, new short[]{411, 24, 8, 0, 250, 1}, new short[]{507, 24, 8, 0, 250, 1}, new short[]{507, 48, 8, 0, 250, 1}, new short[]{507, 73, 8, 0, 250, 1}, new short[]{507, 120, 8, 0, 250, 1}, new short[]{507, 144, 8, 0, 250, 1}, new short[]{915, 192, 8, 0, 250, 1}, new short[]{915, 168, 8, 0, 250, 1}, new short[]{915, 121, 8, 0, 250, 1}, new short[]{915, 96, 8, 0, 250, 1}, new short[]{915, 73, 8, 0, 250, 1}, new short[]{915, 49, 8, 0, 250, 1}, new short[]{915, 25, 8, 0, 250, 1}, new short[]{1107, 120, 8, 0, 250, 1}, new short[]{1107, 96, 8, 0, 250, 1}, new short[]{1107, 48, 8, 0, 250, 1}, new short[]{1107, 24, 8, 0, 250, 1}, new short[]{1611, 121, 8, 0, 250, 1}, new short[]{1611, 97, 8, 0, 250, 1}, new short[]{1611, 49, 8, 0, 250, 1}, new short[]{1611, 25, 8, 0, 250, 1}, new short[]{1707, 24, 8, 0, 250, 1}, new short[]{1707, 48, 8, 0, 250, 1}, new short[]{1707, 96, 8, 0, 250, 1}, new short[]{1707, 120, 8, 0, 250, 1}, new short[]{1875, 25, 8, 0, 250, 1}, new short[]{1875, 49, 8, 0, 250, 1}, new short[]{1875, 72, 8, 0, 250, 1}, new short[]{1875, 96, 8, 0, 250, 1}, new short[]{1875, 145, 8, 0, 250, 1}, new short[]{1875, 168, 8, 0, 250, 1}, new short[]{408, 169, 9, 0, 250, 1}, new short[]{504, 96, 9, 0, 250, 1}, new short[]{912, 144, 9, 0, 250, 1}, new short[]{1104, 72, 9, 0, 250, 1}, new short[]{1608, 72, 9, 0, 250, 1}, new short[]{1704, 72, 9, 0, 250, 1}, new short[]{1872, 120, 9, 0, 250, 1}, new short[]{362, 216, 10, 0, 250, 1}, new short[]{721, 217, 10, 0, 250, 1}, new short[]{745, 217, 10, 0, 250, 1}, new short[]{817, 217, 10, 0, 250, 1}, new short[]{1273, 193, 10, 0, 250, 1}, new short[]{1345, 193, 10, 0, 250, 1}, new short[]{1417, 193, 10, 0, 250, 1}, new short[]{1441, 193, 10, 0, 250, 1}, new short[]{1849, 169, 10, 0, 250, 1}, new short[]{2185, 193, 10, 0, 250, 1}, new short[]{2209, 193, 10, 0, 250, 1}};
                break;
            case 1:
                levelData =
                        new short[][]{new short[]{775, 217, 0, 0, 250, 4}, new short[]{1088, 73, 0, 0, 250, 4}, new short[]{206, 134, 6, 1, -1, 2}, new short[]{121, 159, 7, 1, -1, 2}, new short[]{145, 159, 7, 1, -1, 2}, new short[]{169, 159, 7, 1, -1, 2}, new short[]{169, 86, 7, 1, -1, 2}, new short[]{335, 74, 3, 0, 250, 6}, new short[]{1239, 218, 3, 0, 250, 6}, new short[]{193, 86, 7, 1, -1, 2}, new short[]{217, 86, 7, 1, -1, 2}, new short[]{241, 86, 7, 1, -1, 2}, new short[]{265, 86, 7, 1, -1, 2}, new short[]{289, 86, 7, 1, -1, 2}, new short[]{313, 86, 7, 1, -1, 2}, new short[]{337, 86, 7, 1, -1, 2}, new short[]{168, 86, 7, 1, -1, 2}, new short[]{145, 86, 7, 1, -1, 2}, new short[]{770, 158, 7, 1, -1, 2}, new short[]{794, 158, 7, 1, -1, 2}, new short[]{817, 158, 7, 1, -1, 2}, new short[]{841, 158, 7, 1, -1, 2}, new short[]{865, 158, 7, 1, -1, 2}, new short[]{888, 158, 7, 1, -1, 2}, new short[]{912, 158, 7, 1, -1, 2}, new short[]{936, 158, 7, 1, -1, 2}, new short[]{960, 158, 7, 1, -1, 2}, new short[]{984, 158, 7, 1, -1, 2}, new short[]{1008, 158, 7, 1, -1, 2}, new short[]{1032, 158, 7, 1, -1, 2}, new short[]{1056, 158, 7, 1, -1, 2}, new short[]{1080, 158, 7, 1, -1, 2}, new short[]{1225, 158, 7, 1, -1, 2}, new short[]{1249, 158, 7, 1, -1, 2}, new short[]{1273, 158, 7, 1, -1, 2}, new short[]{1297, 86, 7, 1, -1, 2}, new short[]{1321, 86, 7, 1, -1, 2}, new short[]{1345, 86, 7, 1, -1, 2}, new short[]{1368, 86, 7, 1, -1, 2}, new short[]{1392, 86, 7, 1, -1, 2}, new short[]{1416, 86, 7, 1, -1, 2}, new short[]{1440, 86, 7, 1, -1, 2}, new short[]{1464, 86, 7, 1, -1, 2}, new short[]{1488, 86, 7, 1, -1, 2}, new short[]{1512, 86, 7, 1, -1, 2}, new short[]{1536, 86, 7, 1, -1, 2}, new short[]{1559, 86, 7, 1, -1, 2}, new short[]{193, 159, 7, 1, -1, 2}, new short[]{217, 159, 7, 1, -1, 2}, new short[]{1057, 86, 7, 1, -1, 2}, new short[]{1081, 86, 7, 1, -1, 2}, new short[]{1033, 86, 7, 1, -1, 2}, new short[]{1009, 86, 7, 1, -1, 2}, new short[]{985, 86, 7, 1, -1, 2}, new short[]{961, 86, 7, 1, -1, 2}, new short[]{937, 86, 7, 1, -1, 2}, new short[]{171, 146, 8, 1, -1, 2}, new short[]{171, 122, 8, 1, -1, 2}, new short[]{171, 193, 8, 1, -1, 2}, new short[]{171, 216, 8, 1, -1, 2}, new short[]{171, 73, 8, 1, -1, 2}, new short[]{171, 49, 8, 1, -1, 2}, new short[]{1035, 217, 8, 1, -1, 2}, new short[]{1035, 193, 8, 1, -1, 2}, new short[]{1035, 145, 8, 1, -1, 2}, new short[]{1035, 121, 8, 1, -1, 2}, new short[]{1035, 97, 8, 1, -1, 2}, new short[]{1035, 73, 8, 1, -1, 2}, new short[]{1035, 49, 8, 1, -1, 2}, new short[]{1035, 25, 8, 1, -1, 2}, new short[]{1516, 192, 8, 1, -1, 2}, new short[]{1516, 169, 8, 1, -1, 2}, new short[]{1516, 145, 8, 1, -1, 2}, new short[]{1516, 120, 8, 1, -1, 2}, new short[]{1516, 73, 8, 1, -1, 2}, new short[]{1516, 49, 8, 1, -1, 2}, new short[]{1516, 25, 8, 1, -1, 2}, new short[]{168, 170, 9, 1, -1, 2}, new short[]{168, 97, 9, 1, -1, 2}, new short[]{1032, 169, 9, 1, -1, 2}, new short[]{1513, 97, 9, 1, -1, 2}, new short[]{74, 216, 10, 1, -1, 2}, new short[]{649, 217, 10, 1, -1, 2}, new short[]{1178, 216, 10, 1, -1, 2}, new short[]{1129, 216, 10, 1, -1, 2}};
                break;
            case 2:
                levelData = new short[0][0];
                break;
            case 3:
                levelData = new short[0][0];
                break;
            case 4:
                levelData = new short[0][0];
                break;
        }

        if (levelData != null) {
            actors = new Enemy[levelData.length];
            for (int j = 0; j < levelData.length; j++) {
                actors[j] = new Enemy(this);
                actors[j].setupState(levelData[j]);
            }

        }

        // The rows are only needed during init, so the reference is dropped once every actor is
        // built.
        levelData = null;
    }

    /**
     * Called by update after the triggered flags are set, so actors see them in the same frame.
     */
    public void updateSprites() {
        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                actors[i].update();
            }
        }
    }

    /**
     * Draws each actor in array order, so later rows paint over earlier ones; the Graphics
     * argument is not passed on.
     */
    public void paintSprites(Graphics graphics) {
        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                actors[i].draw();
            }

        } else {
            return;
        }
    }

    /**
     * Draws a multi-part figure of style k at anchor (i, j): each five-byte record picks a
     * frameRects entry and places that part relative to the anchor. flag true reads the mirrored x
     * column and passes 0 instead of 1 to addImageRegionShorts. k must be 0 to 4, since other
     * values leave offsets null, and frameRects needs at least three entries because frame indices
     * up to 2 appear.
     */
    public static void drawBossDeath(int i, int j, int k, boolean flag) {
        // Five bytes per part: frame index, x offset, y offset, mirrored x offset, last byte unused here.
        byte[] offsets = null;
        switch (k) {
            case 0:
                offsets = new byte[]{0, 13, -33, 12, 0, 1, 23, -21, 8, 0, 2, 25, -1, 0, 0, 2, 0, -21, 25, 0, 0, 1, 0, 24, 0};
                break;

            case 1:
                offsets = new byte[]{2, 14, -36, 10, 0, 2, 24, -17, 0, 0, 2, 0, 0, 24, 0};
                break;

            case 2:
                offsets = new byte[]{0, 9, -45, 7, 0, 2, 16, -36, 0, 0, 0, 16, -19, 0, 0, 0, 0, 0, 16, 0, 2, 0, -27, 16, 0};
                break;

            case 3:
                offsets = new byte[]{2, 11, -44, 11, 0, 1, 0, -27, 28, 0, 1, 28, -4, 0, 0, 2, 17, -20, 5, 0, 2, 4, 0, 18, 0};
                break;

            case 4:
                offsets = new byte[]{0, 0, -26, 24, 0, 1, 5, -2, 25, 0, 1, 19, -42, 11, 0, 1, 26, -25, 4, 0, 0, 24, 0, 0, 0};
                break;
        }
        // The step of 5 walks one record per iteration, so record r reads bytes 5r to 5r+4; the y
        // offset at 5r+2 is shared by both facings.
        for (int l = 0; l < offsets.length; l += 5)
            SpriteTable.addImageRegionShorts(33, i + offsets[l + (flag ? 3 : 1)], j + offsets[l + 2], frameRects[offsets[l]], 36,
                    flag ? (byte) 0 : (byte) 1, 29);

    }

    /**
     * Translates by minus the scroll so everything after is drawn in world coordinates; the
     * translation is not undone here, so camera.render also runs under it. withHero false skips the
     * hero. Call order sets layering: hero, enemies, HUD, effects, actors, projectiles, then the
     * map.
     */
    public void paint(Graphics graphics, boolean withHero) {
        graphics.translate(-camera.scrollX, -camera.scrollY);
        onPaintHook();
        if (withHero) {
            hero.drawFrame();
        }
        for (int j = 0; j < enemies.length; j++) {
            enemies[j].draw();
        }

        drawHud(graphics, camera.scrollX, camera.scrollY);
        // For each living enemy of kind 7 or 19 (state other than 127), drawBossBar is called
        // once at (scrollX + 156, scrollY + 20), so two such enemies call it twice per frame.
        for (int k = 0; k < enemies.length; k++) {
            if ((enemies[k].type == 7 || enemies[k].type == 19) && enemies[k].mode != 127) {
                drawBossBar(camera.scrollX + 176 - 20, camera.scrollY + 20);
            }
        }

        paintSprites(graphics);
        drawProjectiles(graphics);
        camera.render(graphics);
    }

    /**
     * Checks the exit rule of the current levelId and, when it is met, sets the next id and a
     * MainCanvas screen state. Levels 0, 2 and 3 end when the hero passes 20 pixels short of the
     * map's right edge; levels 1 and 4 end on kill counts. levelId 5 has no case, so nothing more
     * happens there.
     */
    public void updateStage() {
        switch (levelId) {
            case 0:
                // Example: a map 100 tiles wide with 24-pixel tiles ends the level once hero.x
                // exceeds 2380.
                if (hero.posX > camera.mapSize[0] * camera.tileWidth - 20) {
                    levelId = 1;
                    MainCanvas.setScreenState((byte) 21);
                }
                break;

            case 1:
                // Every call counts each kind-7 enemy at or below zero health in state 127, so one
                // such enemy adds one per frame while it stays that way; killCount reaching
                // exactly 10 advances the level and resets the count.
                for (int j = 0; j < enemies.length; j++) {
                    if (enemies[j].type == 7 && enemies[j].hp <= 0 && enemies[j].mode == 127) {
                        MainCanvas.killCount++;
                        if (MainCanvas.killCount == 10) {
                            levelId = 2;
                            MainCanvas.killCount = 0;
                            MainCanvas.setScreenState((byte) 15);
                        }
                    }
                }

                break;

            case 2:
                if (hero.posX > camera.mapSize[0] * camera.tileWidth - 20) {
                    levelId = 3;
                    MainCanvas.setScreenState((byte) 15);
                }
                break;

            case 3:
                if (hero.posX > camera.mapSize[0] * camera.tileWidth - 20) {
                    levelId = 4;
                    MainCanvas.setScreenState((byte) 15);
                }
                break;

            case 4:
                // Same counting as level 1 but for kind 19, leading to levelId 5 and screen state
                // 18.
                for (int k = 0; k < enemies.length; k++) {
                    if (enemies[k].type == 19 && enemies[k].hp <= 0 && enemies[k].mode == 127) {
                        MainCanvas.killCount++;
                        if (MainCanvas.killCount == 10) {
                            levelId = 5;
                            MainCanvas.killCount = 0;
                            MainCanvas.setScreenState((byte) 18);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Enemies update before actors get their triggered flags, and actors before the hero and
     * camera, so the camera follows the hero's new position. updateStage then tests exits, and
     * clampScroll runs last so shake and bounds apply to the final scroll.
     */
    public void update() {
        frameCount++;
        totalFrames++;
        updateCombat();
        updateObjects();
        camera.updateShake();

        for (int i = 0; i < enemies.length; i++) {
            enemies[i].update();
        }

        // Level 1 triggers type-2 actors only after finished is set; level 4 triggers types 0, 2
        // and 3 on every frame. The flags are only set here, never cleared.
        for (int j = 0; j < actors.length; j++) {
            if (levelId == 1 && finished && actors[j].kind == 2) {
                actors[j].triggered = true;
            }
            if (levelId == 4 && (actors[j].kind == 0 || actors[j].kind == 2 || actors[j].kind == 3)) {
                actors[j].triggered = true;
            }
        }

        updateSprites();
        // Level 1 has a scripted end: once hero.x reaches 2000, hero updates stop and the camera
        // pans 5 pixels per frame; for example, scrollX 1998 becomes 2003 and the check below sets
        // finished.
        if (levelId == 1) {
            if (!finished) {
                if (hero.posX >= 2000) {
                    camera.scrollX += 5;
                } else {
                    hero.updateState();
                    camera.updateCamera(hero.posX + hero.width / 2, hero.posY, hero.flipped);
                }
            } else {
                // After finishing, the view is locked: scrollX stays between 2000 and the map
                // width minus the view, and scrollY is fixed at 104. min runs last, so on a map
                // narrower than 2000 plus the view the upper bound wins over the 2000 floor.
                hero.updateState();
                camera.scrollX = (short) Math.max(2000, camera.scrollX);
                camera.scrollX = (short) Math.min(camera.scrollX, camera.mapSize[0] * camera.tileWidth - camera.viewWidth);
                camera.scrollY = 104;
                // Holds the hero's box inside the screen's left edge and a right limit of 2266,
                // both adjusted by rightInset and width.
                if (hero.posX + hero.rightInset <= camera.scrollX) {
                    hero.posX = camera.scrollX - hero.rightInset;
                }
                if (hero.posX >= 2266 + hero.rightInset - hero.width) {
                    hero.posX = 2266 + hero.rightInset - hero.width;
                }
            }
            if (camera.scrollX >= 2000) {
                finished = true;
            }
        } else {
            hero.updateState();
            camera.updateCamera(hero.posX + hero.width / 2, hero.posY, hero.flipped);
        }
        updateStage();
        clampScroll();
    }

    /**
     * Resets MainCanvas's step counter, switches to screen state 10 and records i as the result
     * code after a byte cast, so 200 is stored as -56.
     */
    public void openDialog(int i) {
        MainCanvas.stepCounter = 0;
        MainCanvas.screenState = 10;
        display.resultCode = (byte) i;
    }

    /**
     * Empty; paint calls it after the translation, so anything added here draws in world
     * coordinates beneath the hero.
     */
    public void onPaintHook() {
    }

    public void clampScroll() {
        // Screen shake: alternate the vertical scroll while the timer runs.
        if (shakeTimer > 0) {
            shakeTimer--;
            // Example with shakeTimer 3: it drops to 2 and scrollY rises by 2, then to 1 and falls
            // by 2, then to 0 and rises by 2, after which shaking stops.
            camera.scrollY = (short) (shakeTimer % 2 == 0 ? camera.scrollY + 2 : camera.scrollY - 2);
        }
        // Clamped to 0 first, then to the map height minus the view; because min runs last, a map
        // shorter than the view yields a negative scroll.
        camera.scrollY = (short) Math.max(camera.scrollY, 0);
        camera.scrollY = (short) Math.min(camera.scrollY, camera.mapSize[1] * camera.tileHeight - camera.viewHeight);
    }

/*
 * Runs the per-frame combat and HUD work of a level. checkCollisions matches the hero and the
 * flying projectiles against the enemy arrays and applies damage, and updateCombat calls it before
 * updateEntities. drawHud and drawProjectiles queue their sprites and text through SpriteTable.
 * The hero, the enemy arrays, the projectiles vector and the per-projectile step tables are
 * static, so every instance shares one set. loadLevel must run before updateCombat and drawHud, so that
 * actors, the hero's health and displayedHealth belong to the current levelId.
 */
	/**
	 * Resolves hero-versus-actor contact once per call. A null actors array, as left by reset or
	 * loadLevel before the stage data fills it, makes this a no-op.
	 */
	private void checkCollisions() {
		if (actors==null) return;
		
		int pcx;
		int ecx;
		for (int i = 0; i < actors.length; i++) {
			// Dead, inactive and state-7 actors never collide, and neither do kinds 6 to 10; the
			// projectile hit test in drawProjectiles uses the same filter.
			if (actors[i].state == 7
					|| actors[i].hp <= 0 || !actors[i].active
					|| actors[i].kind == 6 || actors[i].kind == 7
					|| actors[i].kind == 8 || actors[i].kind == 9
					|| actors[i].kind == 10) {
				continue;
			}
			
			// The horizontal centres are only used by the state-40 test below to tell whether the
			// enemy is in front of the hero or behind.
			pcx = hero.posX + (hero.width / 2);
			ecx = actors[i].posX + (actors[i].width / 2);

			// In hero state 13 only type-1 projectiles can hit, and contact damage to the hero is
			// skipped for this actor.
			if (hero.state == 13) {
				for (int hit = 0; hit < projectiles.size(); hit++) {
					int proj[] = (int[]) projectiles.elementAt(hit);

					if (proj[3] == 1) {
						// The projectile's box is TileMap.viewWidth by TileMap.viewHeight,
						// anchored at its stored x and y.
						if (SpriteTable.intersects(proj[0], proj[1],
								TileMap.viewWidth,
								TileMap.viewHeight, actors[i].posX,
								actors[i].posY, actors[i].width,
								actors[i].height)) {

							// With action 52 the hit deals ten times damage; otherwise the
							// overlap only flags the actor.
							if (hero.action == 52) {
								actors[i].hp -= (hero.damage * 10);
							}

							if (actors[i].kind != 4 && actors[i].kind != 5) {
								actors[i].pendingReset = true;
							}

						}

					}
				}

				continue;
			}

			// Not attacking: the enemy hurts the hero on contact
			if (hero.state != 10 && hero.state != 34 && hero.state != 35
					&& hero.state != 36 && hero.state != 37 && hero.state != 38 && hero.state != 39
					&& (hero.state != 40 || (!hero.flipped || pcx - ecx <= 0)
							&& (hero.flipped || ecx - pcx <= 0))) {

				// The hero's box is narrowed by rightInset + 2, and when facing left it is shifted
				// right by rightInset + 5, so the sprite's empty margin does not count as a hit.
				if (SpriteTable.intersects(
						hero.posX + ((hero.flipped) ? (hero.rightInset + 5) : 0), 
						hero.posY,
						hero.width - (hero.rightInset + 2), 
						hero.height, actors[i].posX,
						actors[i].posY, actors[i].width, actors[i].height)
						&& hero.state != 7
						) {
					
					hero.takeDamage(actors[i].damage);
				}
				continue;
			}

			// From here the hero is in an attack state. An overlap marks the hero grounded whether
			// or not the current frame lands a hit.
			if (SpriteTable.intersects(hero.posX, hero.posY, hero.width, hero.height,
					actors[i].posX, actors[i].posY, actors[i].width, actors[i].height)) {
				
				hero.grounded = true;
				// Kind 0 can only be hurt by the strike frames of states 35 and 36; the other
				// attack states pass through it.
				if (actors[i].kind == 0) {
					if (((hero.state == 35 && (hero.frame == 24 || hero.frame == 25))
							|| (hero.state == 36 && (hero.frame == 41 || hero.frame == 42)))) {

						actors[i].hp -= hero.damage;
						
						actors[i].setAnim((byte) 17);
						// Places the hit record half a width off the actor's x, on the side it
						// faces away from: with width 30 that is x - 15 when facing left and x +
						// 15 when facing right.
						addRecord(
								actors[i].posX
										- ((actors[i].flipped) ? actors[i].width / 2
												: -actors[i].width / 2),
								actors[i].posY, 0, 0);
						
						actors[i].pendingReset = true;
					}

				} else if (actors[i].kind == 3) {
					// Kind 3 takes damage from the strike frames of every attack state, but it
					// gets no hurt animation. Its record sits 10 pixels higher, on the right half
					// when it faces right.
					if (((hero.state == 10) && (hero.frame == 36 || hero.frame == 37))
							|| ((hero.state == 34) && (hero.frame == 46 || hero.frame == 47
									|| hero.frame == 45 || hero.frame == 44))
							|| ((hero.state == 35) && (hero.frame == 24 || hero.frame == 25))
							|| ((hero.state == 36) && (hero.frame == 41 || hero.frame == 42))
							|| ((hero.state == 38) && (hero.frame == 24 || hero.frame == 25))
							|| ((hero.state == 39) && (hero.frame == 56
									|| hero.frame == 57 || hero.frame == 54 || hero.frame == 55))
							|| ((hero.state == 37) && (hero.frame == 28 || hero.frame == 29))
							|| ((hero.state == 40) && (hero.frame == 51
									|| hero.frame == 52 || hero.frame == 49 || hero.frame == 50))) {
						
						actors[i].hp -= hero.damage;
						addRecord(
								actors[i].posX
										+ ((actors[i].flipped) ? 0
												: actors[i].width / 2),
								actors[i].posY - 10, 0, 0);
						
						actors[i].pendingReset = true;
					}
				} else {
					if (((hero.state == 10) && (hero.frame == 36 || hero.frame == 37))
							|| ((hero.state == 34) && (hero.frame == 46 || hero.frame == 47
									|| hero.frame == 45 || hero.frame == 44))
							|| ((hero.state == 35) && (hero.frame == 24 || hero.frame == 25))
							|| ((hero.state == 36) && (hero.frame == 41 || hero.frame == 42))
							|| ((hero.state == 38) && (hero.frame == 24 || hero.frame == 25))
							|| ((hero.state == 39) && (hero.frame == 56
									|| hero.frame == 57 || hero.frame == 54 || hero.frame == 55))
							|| ((hero.state == 37) && (hero.frame == 28 || hero.frame == 29))
							|| ((hero.state == 40) && (hero.frame == 51
									|| hero.frame == 52 || hero.frame == 49 || hero.frame == 50))) {

						actors[i].hp -= hero.damage;
						
						actors[i].setAnim((byte) 17);
						// For other kinds the record goes a quarter width right of x and 17 pixels
						// up, whichever way the actor faces.
						addRecord(
								actors[i].posX
										+ ((actors[i].flipped) ? actors[i].width / 4
												: actors[i].width / 4),
								actors[i].posY - 17, 0, 0);
						
						actors[i].pendingReset = true;
					}
				}
			}
		}
	}

	/**
	 * Collisions are checked before updateEntities runs in the same call.
	 */
	public void updateCombat() {
		checkCollisions();

		updateEntities();
	}
	




	

	/**
	 * Queues the HUD frame, a health bar and the score at x, y, all anchored TOP | LEFT.
	 */
	final void drawHud(Graphics g, int x, int y) {

		// draw frame
		SpriteTable.addImageRegion(17, x, y, 0, 0, 38, 78, 0x10 | 0x04, (byte) 0, 100);

		// the displayed health moves towards the real one by 2 per call
		if (Math.abs(displayedHealth - hero.hp) >= 3) {
			// Moves in steps of 2 only while the gap is at least 3, then snaps. Displayed 15 with
			// real health 9 goes to 13, then 11, then the gap of 2 snaps it to 9.
			if (displayedHealth > hero.hp)
				displayedHealth -= 2;
			else
				displayedHealth += 2;
		} else
			displayedHealth = hero.hp;

		// draw HP
		SpriteTable.addImageRegion(17, x + 13, y + 30, 38, 0, 5,
				(44 * displayedHealth) / hero.maxHp, 0x10 | 0x04, (byte) 0, 103);

		String strScore = String.valueOf(score);

		g.setFont(MainCanvas.SMALL_FONT);

		// Scores of two or more digits start 5 pixels further left than a single digit.
		if (score < 10)
			SpriteTable.addText((byte) 4, strScore, x + 25, y + 18, 0x10
					| 0x04, 0xFFFF00, 103);
		else
			SpriteTable.addText((byte) 4, strScore, x + 20, y + 18, 0x10
					| 0x04, 0xFFFF00, 103);

	}

	/**
	 * Clears the actors, the cached images, the projectiles, the hero's combat flags and the
	 * score. levelId is kept, and no stage is loaded.
	 */
	public void reset() {
		actors = null;
		SpriteTable.resetImages();
		projectiles = new Vector();
		projectiles.removeAllElements();
		hero.invulnerable = false;
		hero.armorActive = false;
		hero.attackPressed = false;
		hero.attackHeld = false;
		score = 0;
	}


	public static final byte
	STATE_IDLE=0,

	MODE_PLAY=5,
	STATE_ACTIVE=8;

	
	/**
	 * The order matters. The shared state is cleared first, then the stage and the images are
	 * requested, then the camera, the hero and the level data are set up. displayedHealth is set
	 * last so that the HUD starts at the hero's new health instead of animating from the old one.
	 */
	public void loadLevel() {
		actors = null;
		SpriteTable.resetImages();
		projectiles = new Vector();
		projectiles.removeAllElements();
		MainCanvas.frameCount=0;


		loadStage(levelId);
		
		pickups = new Vector();
		
		// Requests this level's images up front. Levels 2 and 3 request the same set, and any
		// other levelId requests none here.
		switch (levelId)
			{
			 case 0:
				 SpriteTable.getImage(10);
				 SpriteTable.getImage(13);
				 SpriteTable.getImage(25);
				
				 SpriteTable.getImage(0);
				 SpriteTable.getImage(1);
					
				 break;
				 
			 case 1:
				 SpriteTable.getImage(25);
				 SpriteTable.getImage(0);
				 SpriteTable.getImage(1);
					
				 SpriteTable.getImage(14);
				 SpriteTable.getImage(6);
				 SpriteTable.getImage(20);
				 break;				 
				 
			 case 2:

				 SpriteTable.getImage( 29 );
				 SpriteTable.getImage( 15 );
				 SpriteTable.getImage( 24 );			
				
				 SpriteTable.getImage( 11 );
				
				 SpriteTable.getImage( 12 );
				 SpriteTable.getImage( 14 );
				 break;
				 
			 case 3:
				 SpriteTable.getImage( 29 );
				 SpriteTable.getImage( 15 );
				 SpriteTable.getImage( 24 );			
				
				 SpriteTable.getImage( 11 );
					
				 SpriteTable.getImage( 12 );
				 SpriteTable.getImage( 14 );
				 break;
			}
		
		camera.loadLevel(levelId);

		hero.init(levelId);
		
		loadLevel(levelId);
		displayedHealth = hero.hp;
	}


	/**
	 * Holds one int[] per live projectile, laid out as described in drawProjectiles. Entries are
	 * removed there once their animation finishes.
	 */
	public static Vector projectiles = new Vector();

	/**
	 * Draws each projectile, advances it and ages it by one animation step. Types 5 and 6 also
	 * damage what they overlap.
	 */
	public static void drawProjectiles(Graphics g) {

		/*
		 * !!!ОТРИСОВКА СНАРЯДОВ!!!
		 * [..][..][..][..][..]
		 * 0.Координата Х (в мировых координатах).
		 * 1.Координата Y (в мировых координатах).
		 * 2.Текущая часть анимации.
		 * 3.Тип снаряда.
		 * 4.Направление(0/1).
		 */

		//Отрисовываем все снаряды.
		for (int i = 0; i < projectiles.size(); i++) {

			int[] proj = (int[]) projectiles.elementAt(i);

			int type = -1;
			byte[] fr = null;
			frameRects = null;

			// Each type loads its frame rectangles, frame order, image id and per-step offsets
			// into the shared static tables. These tables are rebuilt for every projectile and are
			// only valid until the next one.
			switch(proj[3])
				{
				case 0:
					frameRects = new short[][] { { 0, 0, 24,24 }, { 25, 0, 18,18 } , { 44, 0, 14,20 } };
					fr = new byte[] { 0, 1,2 };
					dy = new byte[] { 0,-3, 1 };
					dxLeft = new byte[] { 0, 2,0 };
					dxRight = new byte[] { 0, 3,5 };
					type = 16;
					break;
				case 2:
					frameRects = new short[][] { { 0, 0, 12,17 }, { 12, 0, 15,20 } , { 28, 0, 20,22 } };
					fr = new byte[] { 0, 1,2 };
					dy = new byte[] { 0,0, 5 };
					dxLeft = new byte[] { 0, -7,-13 };
					dxRight = new byte[] { 0, 4,8 };
					type = 3;
					break;
				case 3:
					frameRects = new short[][] { { 0, 0, 24,25 }, { 24, 0, 30, 28 } };
					fr = new byte[] { 0, 1 };
					dy = new byte[] { 0,0 };
					dxLeft = new byte[] { 0, 0 };
					dxRight = new byte[] { 0, 0 };
					type = 9;
					break;
				case 5:
					frameRects = new short[][] { { 0, 0, 15,16}, { 15, 0, 21,23 } , { 36,0, 25,23 } ,{ 61,0, 24,22 } };
					fr = new byte[] { 0, 1, 2, 3 };
					dy = new byte[] { 0,0, 0, 0 };
					dxLeft = new byte[] { 0, 0,0,0 };
					dxRight = new byte[] { 0, 0,0,0 };
					type = 4;
					break;
				
				case 6:
					frameRects = new short[][] { { 0, 2, 16,21}, { 20, 3, 19,20 } , { 42,0, 21,24 } ,{ 66,1, 21,22 } };
					fr = new byte[] { 0, 1, 2, 3 };
					dy = new byte[] { 0,0, 0, 0 };
					dxLeft = new byte[] { 0, 0,0,0 };
					dxRight = new byte[] { 0, 0,0,0 };
					type = 5;
					break;
				
				case 7:
					frameRects = new short[][] { { 0, 0, 16,16}, { 16, 0, 10,10 } , { 26, 0, 16,16 } };
					fr = new byte[] { 0, 1, 2, 3, 4 };
							
					byte curFrame = fr[proj[2]];
							
					type = 33;
					
					// Type 7 is drawn through drawBossDeath instead of the image-region path used by
					// the other types.
					drawBossDeath(proj[0], proj[1], curFrame, true);

					break;
									
				case 8:
					frameRects = new short[][] { { 0, 1, 33,30}, { 34, 0, 32,33 } , { 65, 0, 33,30 } };
					fr = new byte[] { 0, 1, 2 };
					dy = new byte[] { 0,0, 0 };
					dxLeft = new byte[] { 0, 0,0 };
					dxRight = new byte[] { 0, 0,0 };
					type = 34;
					break;
				}
			

			if (proj[3]!=7) {
				// The offset for the current step is added to the stored position before drawing,
				// so the projectile moves as it animates. Direction 0 uses dxLeft and flip 0. For
				// type 2 moving left, x changes by 0, then -7, then -13.
				SpriteTable.addImageRegionShorts(type, proj[0] += (proj[4] == 0) ? dxLeft[proj[2]]: dxRight[proj[2]],
						proj[1] += dy[proj[2]], frameRects[fr[proj[2]]],
						0x20 | 0x04, (proj[4] == 0) ? (byte) 0 : (byte) 1, 50);
			}

			// Types 5 and 6 have all-zero offsets, so the extra position updates inside the hit
			// tests below leave them where they are.
			if (proj[3] == 5 || proj[3]==6) {

				for (int enemy = 0; enemy < actors.length; enemy++) {

					// The projectile box is 25 by 24, and the enemy box is widened by 20 pixels.
					if (SpriteTable.intersects(proj[0] += (proj[4] == 0) ? dxLeft[proj[2]]: dxRight[proj[2]],
							proj[1] += dy[proj[2]], 25, 24,
							actors[enemy].posX, actors[enemy].posY,
							actors[enemy].width + 20, actors[enemy].height)) {
						
						if (actors[enemy].state != 7
								&& actors[enemy].hp>0
								&& actors[enemy].active 
								&& actors[enemy].kind!=6
								&& actors[enemy].kind!=7
								&& actors[enemy].kind!=8
								&& actors[enemy].kind!=9
								&& actors[enemy].kind!=10) {
							
							actors[enemy].hp -= hero.damage;
							
							if (actors[enemy].kind != 3) {
								actors[enemy].setAnim((byte) 17);
							}
							
							// A hit record is added only if the actor survives the hit.
							if (actors[enemy].hp>0) {
								addRecord(
										actors[enemy].posX
												+ ((actors[enemy].flipped) ? -actors[enemy].width / 2
														: actors[enemy].width / 2),
										actors[enemy].posY, 0, 0);
							}
						}
					}
				}

				for (int enemy = 0; enemy < enemies.length; enemy++) {

					if (SpriteTable.intersects(proj[0] += (proj[4] == 0) ? dxLeft[proj[2]]
							: dxRight[proj[2]], proj[1] += dy[proj[2]], 25, 24,
							enemies[enemy].x, enemies[enemy].y,
							enemies[enemy].width + 20, enemies[enemy].height)) {
						// Skips GameObject entries in mode 127 and those of types 5, 6 and 8 to 13.
						// The type branches below rely on the array keeping each enemy's linked
						// parts in the slots right after it.
						if (enemies[enemy].mode != 127
								&& enemies[enemy].type!=5
								&& enemies[enemy].type!=6
								&& enemies[enemy].type!=8
								&& enemies[enemy].type!=9
								&& enemies[enemy].type!=10
								&& enemies[enemy].type!=11
								&& enemies[enemy].type!=12
								&& enemies[enemy].type!=13	
							)
						{
							// Types 7 and 19 take damage only outside the listed states. Each hit
							// also subtracts the same damage from bossBar.
							if ((enemies[enemy].type == 7 && enemies[enemy].mode != 9)
									|| (enemies[enemy].type == 19
											&& enemies[enemy].mode!= 7
											&& enemies[enemy].mode!=8
											&& enemies[enemy].mode != 127
											&& enemies[enemy].mode != 2
											&& enemies[enemy].mode != 3)
							) {
								
								if (enemies[enemy].hp > 0){
										bossBar -= hero.damage;
										enemies[enemy].hp -= hero.damage;
										addRecord(enemies[enemy].x,
												enemies[enemy].y, 0, 0);
								}

								// Death comes at health 0 or below. A type-19 death also
								// sets the next slot to pose 127.
								if (enemies[enemy].hp<=0) {
									
									if (enemies[enemy].type == 19){
										enemies[enemy+1].setMode((byte)127, (byte)127);
										enemies[enemy].setMode((byte)7, (byte)7);
									}
									else {
										enemies[enemy].setMode((byte)9,(byte)9);
									}
									
									addRecord(
											enemies[enemy].x,
											enemies[enemy].y,
											7, 0);
								}

							}

							if (enemies[enemy].type == 3) {
								// In states 9, 0 and 2, a hit sets this entry to pose 127 and
								// places the next two slots. Both copy its flipped flag. The first
								// goes 18 pixels above it; the second goes 8 pixels right of it,
								// or 5 when flipped, at its height.
								if (enemies[enemy].mode == 9
										|| enemies[enemy].mode == 0
										|| enemies[enemy].mode == 2
										) {
									enemies[enemy].setMode((byte)127,(byte)127);
									enemies[enemy + 1].setMode((byte)4,(byte)6);
									enemies[enemy + 2].setMode((byte)3,(byte)5);
									if (enemies[enemy].leftward == false) {
										enemies[enemy + 1].leftward = false;
										enemies[enemy + 2].leftward = false;
									} else {
										enemies[enemy + 1].leftward = true;
										enemies[enemy + 2].leftward = true;
									}
									if (enemies[enemy + 1].leftward == false) {
										enemies[enemy + 1].x = enemies[enemy].x;
									} else
										enemies[enemy + 1].x = enemies[enemy].x;
									enemies[enemy + 1].y = (short)(enemies[enemy].y - 18);
									if (enemies[enemy + 2].leftward == false) {
										enemies[enemy + 2].x = (short)(enemies[enemy].x + 8);
									} else
										enemies[enemy + 2].x = (short)(enemies[enemy].x + 5);
									enemies[enemy + 2].y = enemies[enemy].y;
								}

								// In the listed states the hit deals damage and picks a reaction
								// pose: 14 for state 5, and 13 for states 6, 7 and 12. A kill sets
								// pose 127 and adds a record with 3; a survived hit adds a record
								// with 0.
								if (enemies[enemy].mode == 3
										|| enemies[enemy].mode == 4
										|| enemies[enemy].mode == 5
										|| enemies[enemy].mode == 6
										|| enemies[enemy].mode == 7
										|| enemies[enemy].mode == 12
										|| enemies[enemy].mode == 11
										) {
									enemies[enemy].hp -= hero.damage;
									if (enemies[enemy].mode == 5)	enemies[enemy].setMode((byte)14,(byte)14);
									if (enemies[enemy].mode == 6)	enemies[enemy].setMode((byte)13,(byte)13);
									if (enemies[enemy].mode == 7)	enemies[enemy].setMode((byte)13,(byte)13);
									
									if (enemies[enemy].mode == 11)	;
									
									if (enemies[enemy].mode == 12)	enemies[enemy].setMode((byte)13,(byte)13);

									if (enemies[enemy].hp <= 0) {
										enemies[enemy].setMode((byte)127,(byte)127);
										addRecord(
												enemies[enemy].x,
												enemies[enemy].y,
												3, 0);
									} else
										addRecord(
												enemies[enemy].x,
												enemies[enemy].y,
												0, 0);
								}
							}

							if (enemies[enemy].type == 1) {
								// Type 1 takes no damage here; in states 0 to 2 a hit only
								// switches it to pose 3, 4.
								if (enemies[enemy].mode == 0
										|| enemies[enemy].mode == 1
										|| enemies[enemy].mode == 2
										)
									enemies[enemy].setMode((byte)3,(byte)4);
							}

							if (enemies[enemy].type == 2) {

								if (enemies[enemy].hp > 0
										&& enemies[enemy].mode != 5
										&& enemies[enemy].mode != 4) {
									enemies[enemy].hp -= hero.damage;
									addRecord(enemies[enemy].x,
											enemies[enemy].y, 0, 0);
								}

								// A type-2 death sets pose 127 on this entry and the three slots
								// after it.
								if (enemies[enemy].hp <= 0) {
									enemies[enemy].setMode((byte)127,(byte)127);
									enemies[enemy + 1].setMode((byte)127,(byte)127);
									enemies[enemy + 2].setMode((byte)127,(byte)127);
									enemies[enemy + 3].setMode((byte)127,(byte)127);

									addRecord(enemies[enemy].x,
											enemies[enemy].y, 3, 0);
								}

							}

							if (enemies[enemy].type == 4) {
								// Only type-4 entries with a nonzero variant react. Their death
								// sets pose 127 on this entry and the next two.
								if (enemies[enemy].frame != 0) {

									if (enemies[enemy].hp > 0
											&& enemies[enemy].mode != 5
											&& enemies[enemy].mode != 6
											&& enemies[enemy].mode != 7
											&& enemies[enemy].mode != 127
									) {
										enemies[enemy].hp -= hero.damage;
										addRecord(enemies[enemy].x,
												enemies[enemy].y, 0, 0);
									}

									if (enemies[enemy].hp <= 0) {
										enemies[enemy].setMode((byte)127,(byte)127);
										enemies[enemy + 1].setMode((byte)127,(byte)127);
										enemies[enemy + 2].setMode((byte)127,(byte)127);

										addRecord(enemies[enemy].x,
												enemies[enemy].y, 3, 0);
									}
								}

							}// type4
						}// state 127
					}// intersects
				}// for
			}

			// Each call ages a projectile by one step. Once the step reaches the frame count it is
			// removed, and i is decremented so that the element shifted into this index is not
			// skipped. Type 2 is therefore drawn 3 times.
			proj[2]++;
			
			if (proj[2] == (fr.length)) {
				projectiles.removeElementAt(i);
				i--;
			}

		}
	}

	


/*
 * Builds the shared enemy array for a stage from hard-coded eight-column short tables, keeps a
 * shared Vector of int records, and draws a two-part bar from the ratio of bossBar to
 * bossBarFull. loadStage picks a table by stage number and turns each row into a GameObject, calling
 * update on each one as soon as it is built. It copies column 7 of certain rows into bossStartHp,
 * bossBarFull and bossBar, then sets extra bounds on fixed row indices for stages 2 and 3.
 * drawBossBar divides by bossBarFull, so loadStage must have set that value to something nonzero
 * before it runs. enemies, projectiles, bossStartHp, bossBarFull and bossBar are static and shared
 * by every instance, while table belongs to one instance and is cleared after each load.
 */




    /**
     * Appends one record to projectiles without any check, so repeated calls with the same
     * position add separate entries.
     */
    public static void addRecord(int x, int y, int type, int dir) {
        // Slot 2 is the animation step and starts at 0; the layout is the one drawProjectiles
        // reads.
        int entry[] = {x, y, 0, type, dir};
        // Vector.addElement is synchronized, so appends from several threads do not corrupt the
        // list itself.
        projectiles.addElement(entry);
    }

    /**
     * Loads stage 0 to 4. Any other number leaves table null, prints the failure message and
     * leaves enemies null. Callers that index enemies afterwards must allow for that.
     */
    public void loadStage(int stage) {
        // Clearing first means a stage with no table cannot leave the previous stage's enemies in
        // place.
        enemies = null;
        table = null;
        // Each case assigns rows of eight shorts. Columns 0 and 1 go to the constructor as shorts,
        // columns 2 to 5 and 7 are cast to byte, and column 6 becomes a boolean.
        switch (stage) {
            case 0:
                // Stage 0 has 12 rows. The first seven have 0 in columns 0 and 1 and 127 in column
                // 5; the last five carry positions and 0 in column 5.
                table = (new short[][]{
                        {
                                0, 0, 1, 8, 20, 127, 0, 100
                        }, {
                        0, 0, 1, 8, 20, 127, 0, 100
                }, {
                        0, 0, 1, 8, 20, 127, 0, 100
                }, {
                        0, 0, 1, 8, 20, 127, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        0, 0, 13, 23, 40, 127, 0, 100
                }, {
                        500, 144, 9, 22, 40, 0, 0, 100
                }, {
                        440, 217, 5, 12, 40, 0, 0, 100
                }, {
                        1086, 48, 10, 16, 40, 0, 0, 100
                },
                        {
                                1679, 192, 6, 13, 40, 0, 0, 100
                        }, {
                        570, 144, 8, 14, 40, 0, 0, 100
                }
                });
                break;

            case 1:
                // Stage 1 includes a long run of rows whose column 0 alternates between 1 and 2
                // with column 1 at 0, all using 14 and 20 in columns 2 and 3. The table ends with
                // two 0/7 pairs.
                table = (new short[][]{
                        {
                                0, 0, 1, 8, 20, 127, 0, 100
                        }, {
                        0, 0, 1, 8, 20, 127, 0, 100
                }, {
                        160, 74, 5, 12, 40, 0, 0, 100
                }, {
                        1053, 72, 10, 16, 40, 0, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        2, 0, 13, 21, 40, 127, 0, 100
                }, {
                        1490, 168, 6, 13, 40, 0, 0, 100
                }, {
                        989, 219, 8, 14, 40, 0, 0, 100
                }, {
                        1258, 217, 9, 22, 40, 0, 0, 100
                }, {
                        871, 146, 4, 11, 40, 0, 0, 2
                },

                        {
                                1, 0, 4, 11, 40, 127, 0, 100
                        }, {
                        2, 0, 4, 11, 40, 127, 0, 100
                }, {
                        2000, 193, 7, 19, 20, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                },

                        {
                                2, 0, 14, 20, 40, 127, 0, 100
                        }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                },

                        {
                                900, 158, 0, 7, 40, 0, 0, 100
                        }, {
                        0, 0, 0, 7, 20, 127, 0, 100
                }, {
                        1000, 86, 0, 7, 40, 0, 0, 100
                }, {
                        0, 0, 0, 7, 20, 127, 0, 100
                }
                });
                break;

            case 2:
                // Stage 2 is the largest table. Its rows 11 to 19 use 15 and 24 in columns 2 and
                // 3; six of them get extra bounds later. Because the bounds switch refers to rows
                // by fixed index, inserting or removing a row before index 19 changes which
                // enemies receive them.
                table = (new short[][]{
                        {
                                1825, 44, 17, 26, 20, 0, 0, 100
                        }, {
                        1827, 212, 17, 26, 20, 0, 0, 100
                }, {
                        1550, 130, 17, 26, 20, 0, 0, 100
                }, {
                        1313, 23, 17, 26, 20, 0, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        0, 0, 13, 23, 40, 127, 0, 100
                }, {
                        1022, 201, 17, 26, 20, 0, 0, 100
                }, {
                        543, 46, 17, 26, 20, 0, 0, 100
                }, {
                        543, 213, 17, 26, 20, 0, 0, 100
                },

                        {
                                241, 116, 17, 26, 20, 0, 0, 100
                        }, {
                        180, 46, 15, 24, 26, 0, 0, 100
                }, {
                        180, 46, 15, 24, 26, 0, 0, 100
                }, {
                        485, -22, 15, 24, 40, 0, 0, 100
                }, {
                        485, -22, 15, 24, 40, 0, 0, 100
                }, {
                        485, 156, 15, 24, 40, 0, 0, 100
                }, {
                        1494, 66, 15, 24, 40, 0, 0, 100
                }, {
                        1750, -22, 15, 24, 40, 0, 0, 100
                }, {
                        1750, -22, 15, 24, 40, 0, 0, 100
                }, {
                        1750, 156, 15, 24, 40, 0, 0, 100
                },

                        {
                                1, 120, 16, 25, 40, 0, 0, 100
                        }, {
                        25, 120, 16, 25, 40, 0, 0, 100
                }, {
                        49, 120, 16, 25, 40, 0, 0, 100
                }, {
                        74, 120, 16, 25, 40, 0, 0, 100
                }, {
                        96, 120, 16, 25, 40, 0, 0, 100
                }, {
                        120, 120, 16, 25, 40, 0, 0, 100
                }, {
                        144, 120, 16, 25, 40, 0, 0, 100
                }, {
                        360, 144, 16, 25, 40, 0, 0, 100
                }, {
                        385, 144, 16, 25, 40, 0, 0, 100
                }, {
                        409, 144, 16, 25, 40, 0, 0, 100
                },

                        {
                                433, 144, 16, 25, 40, 0, 0, 100
                        }, {
                        457, 144, 16, 25, 40, 0, 0, 100
                }, {
                        649, 120, 16, 25, 40, 0, 0, 100
                }, {
                        673, 120, 16, 25, 40, 0, 0, 100
                }, {
                        697, 120, 16, 25, 40, 0, 0, 100
                }, {
                        721, 120, 16, 25, 40, 0, 0, 100
                }, {
                        745, 120, 16, 25, 40, 0, 0, 100
                }, {
                        769, 120, 16, 25, 40, 0, 0, 100
                }, {
                        793, 120, 16, 25, 40, 0, 0, 100
                }, {
                        817, 120, 16, 25, 40, 0, 0, 100
                },

                        {
                                841, 120, 16, 25, 40, 0, 0, 100
                        }, {
                        889, 96, 16, 25, 40, 0, 0, 100
                }, {
                        913, 96, 16, 25, 40, 0, 0, 100
                }, {
                        937, 96, 16, 25, 40, 0, 0, 100
                }, {
                        961, 72, 16, 25, 40, 0, 0, 100
                }, {
                        985, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1009, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1081, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1105, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1129, 96, 16, 25, 40, 0, 0, 100
                },

                        {
                                1153, 96, 16, 25, 40, 0, 0, 100
                        }, {
                        1177, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1201, 120, 16, 25, 40, 0, 0, 100
                }, {
                        1225, 120, 16, 25, 40, 0, 0, 100
                }, {
                        1249, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1273, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1297, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1321, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1345, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1369, 72, 16, 25, 40, 0, 0, 100
                },

                        {
                                1393, 72, 16, 25, 40, 0, 0, 100
                        }, {
                        1417, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1681, 168, 16, 25, 40, 0, 0, 100
                }, {
                        1705, 168, 16, 25, 40, 0, 0, 100
                }, {
                        1729, 168, 16, 25, 40, 0, 0, 100
                }, {
                        1921, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1945, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1969, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1993, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2017, 96, 16, 25, 40, 0, 0, 100
                },

                        {
                                2041, 96, 16, 25, 40, 0, 0, 100
                        }, {
                        2065, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2089, 96, 16, 25, 40, 0, 0, 100
                }, {
                        831, 121, 2, 9, 20, 0, 0, 8
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        1412, 73, 4, 11, 20, 0, 0, 8
                },

                        {
                                1, 0, 4, 11, 40, 127, 0, 100
                        }, {
                        2, 0, 4, 11, 40, 127, 0, 100
                }, {
                        2052, 98, 3, 10, 20, 0, 0, 2
                }, {
                        1, 0, 3, 10, 20, 127, 0, 6
                }, {
                        2, 0, 3, 10, 20, 127, 0, 6
                }, {
                        3, 0, 3, 10, 40, 127, 0, 2
                }, {
                        1927, 98, 10, 16, 40, 0, 0, 100
                }, {
                        412, 144, 9, 15, 40, 0, 0, 100
                }, {
                        1202, 121, 6, 13, 40, 0, 0, 100
                }
                });
                break;

            case 3:
                // Stage 3's rows 8 to 15 use 15 and 24 in columns 2 and 3, and the bounds switch
                // below refers to them by index, so row order must be preserved here too.
                table = (new short[][]{
                        {
                                285, 138, 17, 26, 20, 0, 0, 100
                        }, {
                        633, 216, 17, 26, 20, 0, 0, 100
                }, {
                        1430, 102, 17, 26, 20, 0, 0, 100
                }, {
                        1587, 217, 17, 26, 20, 0, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        0, 0, 13, 23, 40, 127, 0, 100
                }, {
                        1717, 163, 17, 26, 20, 0, 0, 100
                }, {
                        226, 78, 15, 24, 20, 0, 0, 100
                }, {
                        226, 78, 15, 24, 20, 0, 0, 100
                },

                        {
                                570, 156, 15, 24, 20, 0, 0, 100
                        }, {
                        570, 156, 15, 24, 20, 0, 0, 100
                }, {
                        1365, 25, 15, 24, 20, 0, 0, 100
                }, {
                        1530, 156, 15, 24, 20, 0, 0, 100
                }, {
                        1530, 156, 15, 24, 20, 0, 0, 100
                }, {
                        1669, 100, 15, 24, 20, 0, 0, 100
                }, {
                        1, 145, 16, 25, 40, 0, 0, 100
                }, {
                        24, 145, 16, 25, 40, 0, 0, 100
                }, {
                        48, 145, 16, 25, 40, 0, 0, 100
                }, {
                        72, 145, 16, 25, 40, 0, 0, 100
                },

                        {
                                95, 145, 16, 25, 40, 0, 0, 100
                        }, {
                        119, 145, 16, 25, 40, 0, 0, 100
                }, {
                        143, 145, 16, 25, 40, 0, 0, 100
                }, {
                        457, 120, 16, 25, 40, 0, 0, 100
                }, {
                        481, 120, 16, 25, 40, 0, 0, 100
                }, {
                        505, 120, 16, 25, 40, 0, 0, 100
                }, {
                        528, 120, 16, 25, 40, 0, 0, 100
                }, {
                        553, 120, 16, 25, 40, 0, 0, 100
                }, {
                        745, 168, 16, 25, 40, 0, 0, 100
                }, {
                        769, 168, 16, 25, 40, 0, 0, 100
                },

                        {
                                793, 168, 16, 25, 40, 0, 0, 100
                        }, {
                        817, 168, 16, 25, 40, 0, 0, 100
                }, {
                        841, 168, 16, 25, 40, 0, 0, 100
                }, {
                        865, 144, 16, 25, 40, 0, 0, 100
                }, {
                        889, 144, 16, 25, 40, 0, 0, 100
                }, {
                        913, 144, 16, 25, 40, 0, 0, 100
                }, {
                        937, 144, 16, 25, 40, 0, 0, 100
                }, {
                        961, 144, 16, 25, 40, 0, 0, 100
                }, {
                        985, 144, 16, 25, 40, 0, 0, 100
                }, {
                        1009, 144, 16, 25, 40, 0, 0, 100
                },

                        {
                                1033, 144, 16, 25, 40, 0, 0, 100
                        }, {
                        1057, 120, 16, 25, 40, 0, 0, 100
                }, {
                        1081, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1105, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1129, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1153, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1177, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1201, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1225, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1249, 121, 16, 25, 40, 0, 0, 100
                },

                        {
                                1273, 121, 16, 25, 40, 0, 0, 100
                        }, {
                        1297, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1825, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1848, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1873, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1897, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1921, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1945, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1969, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1993, 96, 16, 25, 40, 0, 0, 100
                },

                        {
                                2017, 96, 16, 25, 40, 0, 0, 100
                        }, {
                        2041, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2065, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2089, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2113, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2137, 120, 16, 25, 40, 0, 0, 100
                }, {
                        2161, 120, 16, 25, 40, 0, 0, 100
                }, {
                        2185, 120, 16, 25, 40, 0, 0, 100
                }, {
                        2209, 120, 16, 25, 40, 0, 0, 100
                }, {
                        2233, 120, 16, 25, 40, 0, 0, 100
                },

                        {
                                2257, 120, 16, 25, 40, 0, 0, 100
                        }, {
                        1278, 123, 2, 9, 20, 0, 0, 8
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        2246, 121, 4, 11, 20, 0, 0, 8
                }, {
                        1, 0, 4, 11, 40, 127, 0, 100
                }, {
                        2, 0, 4, 11, 40, 127, 0, 100
                }, {
                        1020, 146, 3, 10, 20, 0, 0, 2
                }, {
                        1, 0, 3, 10, 40, 127, 0, 6
                },

                        {
                                2, 0, 3, 10, 40, 127, 0, 6
                        }, {
                        3, 0, 3, 10, 40, 127, 0, 2
                }, {
                        2138, 121, 5, 12, 40, 0, 0, 100
                }, {
                        2118, 96, 10, 16, 40, 0, 0, 100
                }, {
                        508, 120, 8, 14, 40, 0, 0, 100
                }, {
                        1969, 98, 6, 13, 40, 0, 0, 100
                }
                });
                break;

            case 4:
                // The first four rows repeat stage 3's first four except that column 5 is 127
                // instead of 0. The last two rows differ only in column 5.
                table = (new short[][]{
                        {
                                285, 138, 17, 26, 20, 127, 0, 100
                        }, {
                        633, 216, 17, 26, 20, 127, 0, 100
                }, {
                        1430, 102, 17, 26, 20, 127, 0, 100
                }, {
                        1587, 217, 17, 26, 20, 127, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        0, 0, 13, 23, 40, 127, 0, 100
                }, {
                        0, 0, 19, 28, 29, 0, 0, 100
                }, {
                        0, 0, 19, 28, 29, 127, 0, 100
                }
                });
                break;
            // Unknown stage numbers fall through here with table still null.
            default:
            	break;
        }
        // A null table means the stage number had no case.
        if (table != null) {
            // The array has the same length as the table, so enemies[i] always comes from
            // table[i].
            enemies = new GameObject[table.length];
            for (int i = 0; i < table.length; i++) {
                // The byte casts keep every value shown, since 127 is the largest value in those
                // columns. A value over 127 placed there would wrap to a negative number. Column 6
                // is 0 in every row shown, so the boolean argument is false for all of them.
                enemies[i] = new GameObject(table[i][0], table[i][1], (byte) table[i][2], (byte) table[i][3], (byte) table[i][4], (byte) table[i][5], (byte) table[i][6] == 1, (byte) table[i][7]);
                // Tests the fields of the newly built enemy rather than the raw row. When several
                // rows match, the last one wins, because each match overwrites the three statics.
                // If none match, they keep their values from an earlier load.
                if ((enemies[i].type == 19 && enemies[i].mode < 7) || enemies[i].type == 7) {
                    // Column 7 is read straight from the row, not from the enemy. Values are
                    // either 100 or small counts such as 2, 6 and 8.
                    bossStartHp = (byte) table[i][7];
                    bossBarFull = bossStartHp;
                    // Setting bossBar equal to bossBarFull makes the ratio in drawBossBar
                    // start at 1, which draws a full bar of 75.
                    bossBar = bossBarFull;
                }
                // update runs right after construction and before the bounds switch. It therefore
                // sees each enemy before the positions assigned below.
                enemies[i].update();
            }

            // Stage-specific movement bounds for some entries
            switch (stage) {

                default:
                	break;

                // Rows 11 and 12, 13 and 14, and 17 and 18 are handled as pairs. In each pair the
                // first gets x equal to its spawnX and the second gets spawnX plus 120; both
                // get y equal to spawnY plus 60. Rows 15, 16 and 19 are left unchanged.
                case 2:
                    // Every index here must exist in stage 2's table, or an
                    // ArrayIndexOutOfBoundsException is thrown.
                    enemies[11].x = enemies[11].spawnX;
                    enemies[11].y = (short) (enemies[11].spawnY + 60);
                    // The sum is computed as int and cast back to short. For example, a spawnX of
                    // 180 gives an x of 300, well inside the short range.
                    enemies[12].x = (short) (enemies[12].spawnX + 120);
                    enemies[12].y = (short) (enemies[12].spawnY + 60);
                    enemies[13].x = enemies[13].spawnX;
                    enemies[13].y = (short) (enemies[13].spawnY + 60);
                    enemies[14].x = (short) (enemies[14].spawnX + 120);
                    enemies[14].y = (short) (enemies[14].spawnY + 60);
                    enemies[17].x = enemies[17].spawnX;
                    enemies[17].y = (short) (enemies[17].spawnY + 60);
                    enemies[18].x = (short) (enemies[18].spawnX + 120);
                    enemies[18].y = (short) (enemies[18].spawnY + 60);
                    break;

                // Rows 8 and 9, 10 and 11, and 13 and 14 follow the same pairing as stage 2. Row
                // 12 is skipped.
                case 3:
                    enemies[8].x = enemies[8].spawnX;
                    enemies[8].y = (short) (enemies[8].spawnY + 60);
                    enemies[9].x = (short) (enemies[9].spawnX + 120);
                    enemies[9].y = (short) (enemies[9].spawnY + 60);
                    enemies[10].x = enemies[10].spawnX;
                    enemies[10].y = (short) (enemies[10].spawnY + 60);
                    enemies[11].x = (short) (enemies[11].spawnX + 120);
                    enemies[11].y = (short) (enemies[11].spawnY + 60);
                    enemies[13].x = enemies[13].spawnX;
                    enemies[13].y = (short) (enemies[13].spawnY + 60);
                    enemies[14].x = (short) (enemies[14].spawnX + 120);
                    enemies[14].y = (short) (enemies[14].spawnY + 60);
                    // Row 15 swaps the offsets: x is spawnX plus 60 and y is spawnY plus
                    // 120. A spawnY of 100, for example, gives a y of 220.
                    enemies[15].x = (short) (enemies[15].spawnX + 60);
                    enemies[15].y = (short) (enemies[15].spawnY + 120);
                    break;
            }
        } else {
            // Only the message is printed; enemies stays null and the statics keep their previous
            // values.
            System.out.println("Load prop Data Fail");
        }
        // Drops this instance's reference to the rows once the enemies have been built; the enemy
        // array stays in use through the static field.
        table = null;
    }

    /**
     * Draws two regions at the same x and y. The first has a fixed length of 75; the second is
     * scaled by bossBar over bossBarFull.
     */
    public void drawBossBar(int x, int y) {
        // Unchanging part of the pair, passed 75 where the second call passes the scaled length,
        // and using 100 as its last argument.
        SpriteTable.addImageRegion(7, x, y, 0, 0, 7, 75, 20, (byte) 0, 100);
        // The length is 75 times bossBar divided by bossBarFull in integer arithmetic. For
        // example, 75 times 4 divided by 8 gives 37, with the fraction dropped. Equal values give
        // 75, and a bossBar of 0 gives 0. bossBarFull must be nonzero, or the division throws
        // ArithmeticException.
        SpriteTable.addImageRegion(7, x, y, 7, 0, 7, (75 * bossBar) / bossBarFull, 20, (byte) 0, 103);
    }

/**
 * Advances every slot of the static enemies array by one step per call, choosing the behaviour
 * from each slot's kind and mode and steering it by the hero's position and state, the camera's
 * scroll window and the tile queries on camera. Many kinds treat nearby slots as companions. A
 * slot launches, places and directs slots a fixed distance ahead of it (spawnX + 1 up to + 16), or
 * reads slots behind it (down to spawnX - 11), and retires them with setMode 127 once they leave
 * scrollX..scrollX + 176 or pass scrollY + 220. Kind 1 also follows actors at an offset of seven.
 * Kind 15 can move the hero and set playerHit, and kinds 7, 13 and 19 call addRecord. The instance
 * fields fallSpeed, spacing and spriteOffset are shared by all slots, so a value written while one
 * slot is handled carries over to later slots and later calls.
 */


      /**
       * Preconditions are that hero, camera, enemies and, for kind 1, actors are set, and that
       * every neighbour slot a kind addresses exists. An out-of-range neighbour throws
       * ArrayIndexOutOfBoundsException and ends the pass with the earlier slots already moved. The
       * mode tests inside each kind are separate if statements, not else-if. So when setMode
       * changes mode, the tests further down see the new mode in the same call.
       */
      public void updateObjects() {
        // The loop index spawnX is a slot number, unrelated to the per-slot spawnX field that
        // serves as an anchor below.
        for (int spawnX = 0; spawnX < enemies.length; spawnX++) {
            // Kind 0 cycles through modes 0, 4, 1 and back to 0. In mode 1 with variant 2 it
            // launches slot spawnX + 1 in mode 2. Modes 2 and 3 below then move that launched slot
            // when it is kind 0 too, dropping it toward the hero and then flying it sideways until
            // it leaves the window.
            if (enemies[spawnX].type == 0) {
               
                if (enemies[spawnX].mode == 0) {
                    // All three must hold: the hero within 100 horizontally of the stored spawnX
                    // (not the current x), hero.posY at least spawnY, and the partner idle in 127.
                    // The last one means a new launch never starts while the previous one is still
                    // out.
                    if (Math.abs(hero.posX - enemies[spawnX].spawnX) < 100 && enemies[spawnX].spawnY <= hero.posY && enemies[spawnX + 1].mode == 127) {
                        enemies[spawnX].setMode((byte) 4, (byte) 4);
                    }
                    // Returns y toward spawnY by one per frame while in mode 0, undoing the offset
                    // added in mode 4.
                    if (enemies[spawnX].y > enemies[spawnX].spawnY) {
                        enemies[spawnX].y--;
                    }
                }
                if (enemies[spawnX].mode == 4) {
                    // Adds one per frame while y is at most spawnY + 10. From y = spawnY it takes
                    // 11 frames to reach spawnY + 11, and the next call moves to mode 1.
                    if (enemies[spawnX].y <= enemies[spawnX].spawnY + 10) {
                        enemies[spawnX].y++;
                    } else {
                        enemies[spawnX].setMode((byte) 1, (byte) 1);
                    }

                }
                if (enemies[spawnX].mode == 1) {
                    // The partner is re-placed every frame that variant stays 2: at x + 2 and y -
                    // 10, with leftward true when the hero is at a smaller x. Because mode 3 turns
                    // true into decreasing x, the partner heads toward the hero.
                    if (enemies[spawnX].frameCount == 2) {
                        enemies[spawnX + 1].setMode((byte) 2, (byte) 2);
                        enemies[spawnX + 1].x = (short) (enemies[spawnX].x + 2);
                        enemies[spawnX + 1].y = (short) (enemies[spawnX].y - 10);
                        if (hero.posX < enemies[spawnX].x) {
                            enemies[spawnX + 1].leftward = true;
                        } else {
                            enemies[spawnX + 1].leftward = false;

                        }
                    }
                    // Variant 6 closes the cycle back to mode 0, where y is walked back to spawnY.
                    if (enemies[spawnX].frameCount == 6) {
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                    }

                }
                if (enemies[spawnX].mode == 2) {
                    // Moves 20 per frame and stops at the first y at or beyond hero.posY -
                    // hero.height. With hero.posY 200 and height 30, a slot starting at y 95
                    // passes 115, 135 and 155, then switches to mode 3 at 175.
                    enemies[spawnX].y += 20;
                    if (enemies[spawnX].y >= hero.posY - hero.height) {
                        enemies[spawnX].setMode((byte) 3, (byte) 3);
                    }

                }
                // Moves 15 per frame; leftward true means decreasing x.
                if (enemies[spawnX].mode == 3) {
                    if (enemies[spawnX].leftward) {
                        enemies[spawnX].x -= 15;

                    } else {
                        enemies[spawnX].x += 15;

                    }
              
                    // The slot stays out only while x is strictly between scrollX and scrollX +
                    // 176. On either bound or beyond, it is retired to 127, which frees it for the
                    // next launch test in mode 0.
                    if (enemies[spawnX].x < camera.scrollX + 176 && enemies[spawnX].x > camera.scrollX) {

                    } else {
                        enemies[spawnX].setMode((byte) 127, (byte) 127);
                    }
                }
            }

            // Kind 1 is driven by actors[spawnX + 7]. While that actor is type 3 in state 10, the
            // slot is anchored beside it in phase 3, runs out up to 130, comes back while sinking,
            // and retires. Separately, once the actor's health is 0 or less, the slot drops until
            // it passes the bottom of the window.
            if (enemies[spawnX].type == 1) {

                if (actors[spawnX + 7].kind == 3) {
                    if (actors[spawnX + 7].state == 10) {
                        if (actors[spawnX + 7].frame == 3) {
                            // leftward is true when the actor is at a larger x than the hero. Mode
                            // 0 then decreases x, so the run always goes toward the hero's side.
                            if (actors[spawnX + 7].posX > hero.posX) {
                                enemies[spawnX].leftward = true;
                            } else {
                                enemies[spawnX].leftward = false;
                            }

                            // This re-anchoring runs on every frame the actor stays in phase 3,
                            // resetting mode, position and anchor each time. So the run only gets
                            // past its first 10-unit step once the actor leaves phase 3.
                            enemies[spawnX].setMode((byte) 0, (byte) 0);
                            if (enemies[spawnX].leftward) {
                                // A slot heading to smaller x starts at the actor's posX, and one
                                // heading to larger x at posX + width, both at the actor's posY -
                                // 20. spawnX and spawnY then keep that start point for the turn
                                // and return tests.
                                enemies[spawnX].x = (short) actors[spawnX + 7].posX;
                            } else {
                                enemies[spawnX].x = (short) (actors[spawnX + 7].posX + actors[spawnX + 7].width);

                            }
                            enemies[spawnX].y = (short) (actors[spawnX + 7].posY - 20);
                            enemies[spawnX].spawnX = enemies[spawnX].x;
                            enemies[spawnX].spawnY = enemies[spawnX].y;

                        }

                        if (enemies[spawnX].mode == 0) {
                            if (enemies[spawnX].leftward) {
                                enemies[spawnX].x -= 10;
                            } else {
                                enemies[spawnX].x += 10;
                            }
                        }
                        // Either bound ends the run. At 10 per frame from spawnX, the 13th step
                        // reaches spawnX - 130 or spawnX + 130 and switches to mode 1. These two
                        // tests are not limited to mode 0.
                        if (enemies[spawnX].x <= enemies[spawnX].spawnX - 130) {
                            enemies[spawnX].setMode((byte) 1, (byte) 1);
                        }
                        if (enemies[spawnX].x >= enemies[spawnX].spawnX + 130) {
                            enemies[spawnX].setMode((byte) 1, (byte) 1);
                        }
                        // Mode 1 moves back the opposite way at the same 10 per frame and sinks 2
                        // per frame. From spawnY it takes 5 frames to reach spawnY + 10 and enter
                        // mode 2.
                        if (enemies[spawnX].mode == 1) {
                            if (enemies[spawnX].leftward) {
                                enemies[spawnX].x += 10;
                            } else {
                                enemies[spawnX].x -= 10;
                            }
                            enemies[spawnX].y += 2;
                            if (enemies[spawnX].y >= enemies[spawnX].spawnY + 10) {
                                enemies[spawnX].setMode((byte) 2, (byte) 2);
                            }
                        }
                        // Mode 2 keeps moving back horizontally without sinking further.
                        if (enemies[spawnX].mode == 2) {
                            if (enemies[spawnX].leftward) {
                                enemies[spawnX].x += 10;
                            } else {
                                enemies[spawnX].x -= 10;
                            }
                            // A slot that went toward smaller x retires once x is back at or past
                            // spawnX. One that went toward larger x retires once x is at most
                            // spawnX + width.
                            if (((enemies[spawnX].x >= enemies[spawnX].spawnX) && enemies[spawnX].leftward) || ((enemies[spawnX].x <= enemies[spawnX].spawnX + enemies[spawnX].width) && !enemies[spawnX].leftward)) {
                                enemies[spawnX].setMode((byte) 127, (byte) 127);
                            }
                        }

                    }
                }
                // Checked every frame, whatever the actor's type or state. Any mode other than 4,
                // including a retired 127, becomes 3 and then 4 at once, so the slot drops 10 per
                // frame until y reaches scrollY + 220. While health stays at or below 0, a retired
                // slot goes through 3 and 4 again each frame and is retired again whenever its y
                // is already past that line.
                if (actors[spawnX + 7].hp <= 0) {
                    if (enemies[spawnX].mode != 4) {
                        enemies[spawnX].setMode((byte) 3, (byte) 3);
                    }
                }
                if (enemies[spawnX].mode == 3) {
                    enemies[spawnX].setMode((byte) 4, (byte) 4);
                }
                // Drops 10 per frame. With scrollY 0 and y 150, it retires on the 7th frame, at y
                // 220.
                if (enemies[spawnX].mode == 4) {
                    enemies[spawnX].y += 10;
                    if (enemies[spawnX].y >= camera.scrollY + 220) {
                        enemies[spawnX].setMode((byte) 127, (byte) 127);
                    }
                }
            }

            // Kind 2 patrols toward the hero and, in mode 2, launches up to three slots in arcs
            // (spawnX + 1 to + 3, chained by variants 3, 8 and 12). All of this, including how the
            // launched slots move, runs only while this slot's mode is below 4. So slots + 1 to +
            // 3 must exist, and they freeze if the owner moves to mode 4 or above.
            if ((enemies[spawnX].type == 2) && enemies[spawnX].mode < 4) {
                // Step per frame, and also the distance ahead at which the probe looks.
                int i = 5;
               
                // Wakes within 200 of the hero. Modes 0 and 3 both qualify, so a slot in 3 is sent
                // back to 1 and re-anchored here before the 60 test below runs.
                if((Math.abs(enemies[spawnX].x - hero.posX) < 200) && enemies[spawnX].mode != 2 && enemies[spawnX].mode != 1) {
                    enemies[spawnX].setMode((byte) 1, (byte) 1);
                    enemies[spawnX].spawnX = enemies[spawnX].x;
                    enemies[spawnX].spawnY = enemies[spawnX].y;
                    
                    // In this block leftward is read the other way round: mode 1 subtracts from x
                    // when it is false. A slot more than 10 to the right of the hero therefore
                    // gets false and walks toward it. Within 10 either way the flag is left as it
                    // was.
                    if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = false;
                    }
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = true;
                    }
                }
                if (enemies[spawnX].mode == 1) {
                    // With i fixed at 5, every ternary takes its non-negative branch, so all three
                    // probes use x + 5 + width, whichever way the slot walks. The flag flips when
                    // isFreeTile and isClearOfSprites both return true at row y, and otherwise
                    // when canMoveTo returns false at row y - 5.
                    if (
                      camera.isFreeTile(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y)
                  && camera.isClearOfSprites(enemies[spawnX].x + i + (i < 0 ? (short) (0 - 25) : enemies[spawnX].width), enemies[spawnX].y)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    } else if (!camera.canMoveTo(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y - 5)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    }
                    // False steps 5 toward smaller x, true 5 toward larger x.
                    if (!enemies[spawnX].leftward) {
                        enemies[spawnX].x -= i;
                    } else {
                        enemies[spawnX].x += i;
                    }
                }
                // Closer than 60 starts mode 2 with second argument 3. A slot already in 2 is
                // excluded, so a running attack is not restarted each frame.
                if ((Math.abs(enemies[spawnX].x - hero.posX) < 60) && enemies[spawnX].mode != 2) {
                    enemies[spawnX].setMode((byte) 2, (byte) 3);
                }

                // Faces the hero every frame, with the same reversed flag and 10-unit dead zone as
                // on waking.
                if (enemies[spawnX].mode == 2) {
                   if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = false;
                    }
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = true;
                    }
                    // Launches slot + 1 only when it is idle in 127, so only one is out at a time.
                    // It starts at y - 15, just beyond the edge nearer the hero. For a slot at x
                    // 100 with width 20 and the hero at 300, x - hero.posX is negative, so it
                    // starts at 123 with leftward false. Its spawnY keeps the launch height for
                    // the turn test below.
                    if (enemies[spawnX].frameCount == 3 && enemies[spawnX + 1].mode == 127) {
                        enemies[spawnX + 1].setMode((byte) 4, (byte) 4);
                        enemies[spawnX + 1].y = (short) (enemies[spawnX].y - 15);
                        if(enemies[spawnX].x - hero.posX < 0) {
                            enemies[spawnX + 1].leftward = false;
                            enemies[spawnX + 1].x = (short) (enemies[spawnX].x + enemies[spawnX].width + 3);
                        } else {
                            enemies[spawnX + 1].leftward = true;
                            enemies[spawnX + 1].x = (short) (enemies[spawnX].x - 3);
                        }
                        enemies[spawnX + 1].spawnY = enemies[spawnX + 1].y;
                    }
                }
                // Beyond 60, a slot that has reached mode 3 goes back to patrolling.
                if ((Math.abs(hero.posX - enemies[spawnX].x) > 60) && enemies[spawnX].mode == 3) {
                    enemies[spawnX].setMode((byte) 1, (byte) 1);
                }
                // Launched slot + 1 rises 5 and drifts 3 per frame; leftward true means smaller x.
                // It turns once y < spawnY - 50. After 10 frames y is exactly spawnY - 50, so the
                // 11th frame (spawnY - 55) moves it to mode 5.
                if (enemies[spawnX + 1].mode == 4) {
                    if (enemies[spawnX + 1].leftward) {
                        enemies[spawnX + 1].x -= 3;
                        enemies[spawnX + 1].y -= 5;
                    } else {
                        enemies[spawnX + 1].x += 3;
                        enemies[spawnX + 1].y -= 5;
                    }
                    // While slot + 1 is still rising, variant 8 of the owner launches slot + 2 the
                    // same way, again only if that slot is idle.
                    if (enemies[spawnX].frameCount == 8 && enemies[spawnX + 2].mode == 127) {
                        enemies[spawnX + 2].setMode((byte) 4, (byte) 4);
                        enemies[spawnX + 2].y = (short) (enemies[spawnX].y - 15);
                        if(enemies[spawnX].x - hero.posX < 0) {
                            enemies[spawnX + 2].leftward = false;
                            enemies[spawnX + 2].x = (short) (enemies[spawnX].x + enemies[spawnX].width + 3);
                        } else {
                            enemies[spawnX + 2].leftward = true;
                            enemies[spawnX + 2].x = (short) (enemies[spawnX].x - 3);
                        }
                        enemies[spawnX + 2].spawnY = enemies[spawnX + 2].y;
                    }
                    if (enemies[spawnX + 1].y < enemies[spawnX + 1].spawnY - 50) {
                        enemies[spawnX + 1].setMode((byte) 5, (byte) 5);
                    }
                }
                // Mode 5 descends 5 per frame with the same drift, until the bottom test below
                // retires it.
                if (enemies[spawnX + 1].mode == 5) {
                    if (enemies[spawnX + 1].leftward) {
                        enemies[spawnX + 1].x -= 3;
                        enemies[spawnX + 1].y += 5;
                    } else {
                        enemies[spawnX + 1].x += 3;
                        enemies[spawnX + 1].y += 5;
                    }
                }
                // Applies to slot + 1 in every mode, so it retires once y reaches scrollY + 220,
                // whatever its state.
                if (enemies[spawnX + 1].y >= camera.scrollY + 220) {
                    enemies[spawnX + 1].setMode((byte) 127, (byte) 127);
                }
                // Slot + 2 follows a steeper arc, 2 across and 6 up per frame. It turns once y <
                // spawnY - 60, which takes 11 frames (spawnY - 66).
                if (enemies[spawnX + 2].mode == 4) {
                    if (enemies[spawnX + 2].leftward) {
                        enemies[spawnX + 2].x -= 2;
                        enemies[spawnX + 2].y -= 6;
                    } else {
                        enemies[spawnX + 2].x += 2;
                        enemies[spawnX + 2].y -= 6;
                    }
                    // This launch only checks that slot + 3 is not already rising in mode 4.
                    // Unlike the first two, it can restart a slot that is descending in mode 5. It
                    // starts at y - 20 rather than y - 15.
                    if (enemies[spawnX].frameCount == 12 && enemies[spawnX + 3].mode != 4) {
                        enemies[spawnX + 3].setMode((byte) 4, (byte) 4);
                        enemies[spawnX + 3].y = (short) (enemies[spawnX].y - 20);
                        if(enemies[spawnX].x - hero.posX < 0) {
                            enemies[spawnX + 3].leftward = false;
                            enemies[spawnX + 3].x = (short) (enemies[spawnX].x + enemies[spawnX].width + 3);
                        } else {
                            enemies[spawnX + 3].leftward = true;
                            enemies[spawnX + 3].x = (short) (enemies[spawnX].x - 3);
                        }
                        enemies[spawnX + 3].spawnY = enemies[spawnX + 3].y;
                    }
                    if (enemies[spawnX + 2].y < enemies[spawnX + 2].spawnY - 60) {
                        enemies[spawnX + 2].setMode((byte) 5, (byte) 5);
                    
                    }
                }

                if (enemies[spawnX + 2].mode == 5) {
                    if (enemies[spawnX + 2].leftward) {
                        enemies[spawnX + 2].x -= 2;
                        enemies[spawnX + 2].y += 6;
                    } else {
                        enemies[spawnX + 2].x += 2;
                        enemies[spawnX + 2].y += 6;
                    }
                }
                if (enemies[spawnX + 2].y >= camera.scrollY + 220) {
                    enemies[spawnX + 2].setMode((byte) 127, (byte) 127);
                }

                // Slot + 3 moves 3 across and 3 up per frame and turns once y < spawnY - 50, which
                // takes 17 frames (spawnY - 51).
                if (enemies[spawnX + 3].mode == 4) {
                    if (enemies[spawnX + 3].leftward) {
                        enemies[spawnX + 3].x -= 3;
                        enemies[spawnX + 3].y -= 3;
                    } else {
                        enemies[spawnX + 3].x += 3;
                        enemies[spawnX + 3].y -= 3;
                    }
                    if (enemies[spawnX + 3].y < enemies[spawnX + 3].spawnY - 50) {
                           enemies[spawnX + 3].setMode((byte) 5, (byte) 5);
                    }
                }
                if (enemies[spawnX + 3].mode == 5) {
                    if (enemies[spawnX + 3].leftward) {
                        enemies[spawnX + 3].x -= 3;
                        enemies[spawnX + 3].y += 3;
                    } else {
                        enemies[spawnX + 3].x += 3;
                        enemies[spawnX + 3].y += 3;
                    }
                }
                // When slot + 3 passes scrollY + 220 it is retired, and an owner more than 60 from
                // the hero goes back to patrolling. This runs on every frame that slot's y stays
                // past the line.
                if (enemies[spawnX + 3].y >= camera.scrollY + 220) {
                                   
                    enemies[spawnX + 3].setMode((byte) 127, (byte) 127);
                    if(Math.abs(enemies[spawnX].x - hero.posX) > 60) {
                    enemies[spawnX].setMode((byte) 1, (byte) 1);
                    }
                }
             
            }

            // Kind 3 mixes two behaviours. One patrols and fires slot spawnX + 3 (modes 0, 1, 2,
            // 9). The other climbs, sweeps and dives, then drops slot spawnX + 2 (modes 6, 10, 11,
            // 7). A fired or dropped slot that is itself kind 3 is moved in mode 8. Slots three
            // ahead, and in mode 8 three and two behind, are read, so those indices must exist.
            if (enemies[spawnX].type == 3) {
        // A resting slot farther than 100 from the hero starts patrolling. The 20-unit dead zone
        // leaves leftward unchanged when the hero is within 20 horizontally. As in kind 2, false
        // means walking toward smaller x.
        if((Math.abs(hero.posX - enemies[spawnX].x) > 100) && enemies[spawnX].mode == 0){
                                enemies[spawnX].setMode((byte) 1, (byte) 1);
        if (enemies[spawnX].x - hero.posX > 20) {
                        enemies[spawnX].leftward = false;
                    }
            if (hero.posX - enemies[spawnX].x > 20) {
                        enemies[spawnX].leftward = true;
                    }
                }
                // Patrols only while slot + 3 is not in mode 8. The probe and flip rules are the
                // same as kind 2's.
                if (enemies[spawnX].mode == 1 && enemies[spawnX + 3].mode != 8) {
                    int i = 5;
                    if (
                   camera.isFreeTile(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y)
                   && camera.isClearOfSprites(enemies[spawnX].x + i + (i < 0 ? (short) (0 - 25) : enemies[spawnX].width), enemies[spawnX].y)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    } else if (!camera.canMoveTo(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y - 5)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    }
                    if (!enemies[spawnX].leftward) {
                        enemies[spawnX].x -= i;
                    } else {
                        enemies[spawnX].x += i;
                    }
                    // Closer than 80 with slot + 3 idle switches to mode 2, and the current
                    // position is recorded as the anchor.
                    if (((Math.abs(hero.posX - enemies[spawnX].x) < 80) && enemies[spawnX + 3].mode == 127)) {
                        enemies[spawnX].setMode((byte) 2, (byte) 2);
                        enemies[spawnX].spawnX = enemies[spawnX].x;
                        enemies[spawnX].spawnY = enemies[spawnX].y;
                    }
                }
                // Fires slot + 3 in mode 8 with the same leftward flag, at x (when false) or x +
                // width (when true), and at y - 18. The mode != 8 guard places the fired slot once
                // per shot instead of every frame.
                if (enemies[spawnX].mode == 2 && enemies[spawnX + 3].mode != 8) {
                    enemies[spawnX + 3].setMode((byte) 8, (byte) 8);
                   if (!enemies[spawnX].leftward) { 
                    enemies[spawnX + 3].leftward = false;
                } else {
                    enemies[spawnX + 3].leftward = true;
                }
                    if (!enemies[spawnX + 3].leftward) {
                        enemies[spawnX + 3].x = enemies[spawnX].x;
                    } else {
                        enemies[spawnX + 3].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                    }
                    enemies[spawnX + 3].y = (short) (enemies[spawnX].y - 18);
                }
                // A fired slot whose owner three back is still in mode 2 moves 10 per frame, false
                // meaning smaller x like its owner. Once it leaves scrollX..scrollX + 176, it
                // retires and puts the owner in mode 9, where this method only keeps the owner
                // facing the hero until its pose ends in mode 0.
                if (enemies[spawnX].mode == 8 && enemies[spawnX - 3].mode == 2) {
                    if (!enemies[spawnX].leftward) {
                        enemies[spawnX].x -= 10;
                    } else {
                        enemies[spawnX].x += 10;
                    }
                    // The hero.state != 10 clause keeps the fired slot out past the window edge
                    // while the hero is in state 10.
                    if ((enemies[spawnX].x > camera.scrollX + 176 || enemies[spawnX].x < camera.scrollX) && hero.state != 10) {
                        enemies[spawnX].setMode((byte) 127, (byte) 127);
                        enemies[spawnX - 3].setMode((byte) 9, (byte) 0);
                    }

                }
                // A resting slot already within 80 skips patrolling and fires straight away.
                if (enemies[spawnX].mode == 0) {
                    if (Math.abs(hero.posX - enemies[spawnX].x) < 80) {
                        enemies[spawnX].setMode((byte) 2, (byte) 2);
                    }
                }
                if (enemies[spawnX].mode == 9) {
                    if (enemies[spawnX].x - hero.posX > 20) {
                        enemies[spawnX].leftward = false;
                    }
                    if (hero.posX - enemies[spawnX].x > 20) {
                        enemies[spawnX].leftward = true;
                    }
                }
                // Mode 5 patrols like mode 1 but has no shot checks.
                if (enemies[spawnX].mode == 5){
                    int i = 5;
                    if (
                      camera.isFreeTile(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y)
                      && camera.isClearOfSprites(enemies[spawnX].x + i + (i < 0 ? (short) (0 - 25) : enemies[spawnX].width), enemies[spawnX].y)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    } else if (!camera.canMoveTo(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y - 5)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    }
                    if (!enemies[spawnX].leftward) {
                        enemies[spawnX].x -= i;
                    } else {
                        enemies[spawnX].x += i;
                    } 
                }

                // Holds whenever mode is 6, whatever slot + 2 holds. The slot climbs 15 per frame
                // until y is at most hero.checkpointY - 60. With checkpointY 300 and y 400, it
                // needs 11 frames to reach 235 and enter mode 10, and spawnX is set to the current
                // x.
                if ((enemies[spawnX].mode == 6) || enemies[spawnX].mode == 6 && enemies[spawnX + 2].mode == 8) {
                    enemies[spawnX].y -= 15;
                    if (hero.checkpointY - 60 - enemies[spawnX].y >= 0) {
                        enemies[spawnX].setMode((byte) 10, (byte) 10);
                        int i = 0;
                        enemies[spawnX].spawnX = enemies[spawnX].x;
                    }
                }

                // Mode 10 sweeps 10 per frame, true meaning larger x, and reverses whenever x
                // touches or passes an edge of scrollX..scrollX + 176. A reversal that happens
                // within 100 of the hero starts the dive in mode 11.
                if (enemies[spawnX].mode == 10) {
                    int i = 10;
                    short x0 = enemies[spawnX].spawnX;
                    if (enemies[spawnX].leftward) {
                        enemies[spawnX].x += i;
                    } else {
                        enemies[spawnX].x -= i;
                    }

                    if (enemies[spawnX].x <= camera.scrollX || enemies[spawnX].x >= camera.scrollX + 176) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                      if (Math.abs(hero.posX - enemies[spawnX].x) < 100) {
                    enemies[spawnX].setMode((byte) 11, (byte) 11);
                    }
                    }

                }
              // The dive moves 8 across and 10 down per frame until y is at least hero.posY - 20.
              // It then faces the hero (true when the hero is more than 10 to the right) and calls
              // setMode(12, 7).
              if (enemies[spawnX].mode == 11) {
                    if (enemies[spawnX].leftward) {
                        enemies[spawnX].x += 8;
                    } else {
                        enemies[spawnX].x -= 8;
                    }
                    enemies[spawnX].y += 10;
                    if (enemies[spawnX].y >= hero.posY - 20) {
                        if (hero.posX - enemies[spawnX].x > 10) {
                            enemies[spawnX].leftward = true;
                        }
                        if (enemies[spawnX].x - hero.posX > 10) {
                            enemies[spawnX].leftward = false;
                        }
                        enemies[spawnX].setMode((byte) 12, (byte) 7);
                    }
                }
                // Mode 7 drops slot + 2 in mode 8 with this slot's direction, at x or x + width
                // and at this slot's y. There is no guard on that slot's mode, so it is re-placed
                // on every frame this slot stays in mode 7.
                if (enemies[spawnX].mode == 7) {
                    enemies[spawnX + 2].setMode((byte) 8, (byte) 8);
                    if (!enemies[spawnX].leftward) {
                    enemies[spawnX + 2].leftward = false;
                } else {
                    enemies[spawnX + 2].leftward = true;
                }
                    if (!enemies[spawnX + 2].leftward) {
                        enemies[spawnX + 2].x = enemies[spawnX].x;
                    } else {
                        enemies[spawnX + 2].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                    }
                    enemies[spawnX + 2].y = enemies[spawnX].y;
                }
                // Handles a mode 8 slot whose slot three back is neither 9 nor 2. Each frame, slot
                // spawnX - 2 is put in climbing mode 6 and given this slot's y, while this slot
                // moves 10 per frame. It retires once it leaves the window, unless hero.state is
                // 10.
                if (enemies[spawnX].mode == 8 && enemies[spawnX - 3].mode != 9 && enemies[spawnX - 3].mode != 2) {
                    enemies[spawnX - 2].setMode((byte) 6, (byte) 6);
                    if (!enemies[spawnX].leftward) {
                        enemies[spawnX].x -= 10;
                    } else {
                        enemies[spawnX].x += 10;
                    }
                    enemies[spawnX - 2].y = enemies[spawnX].y;
                    if ((enemies[spawnX].x > camera.scrollX + 176 || enemies[spawnX].x < camera.scrollX) && hero.state != 10) {
                        enemies[spawnX].setMode((byte) 127, (byte) 127);
                    }
                }
                // Modes 13 and 14 only hand over: 13 goes back to the climb in 6, and 14 to the
                // patrol in mode 5.
                if (enemies[spawnX].mode == 13) {
                    enemies[spawnX].setMode((byte) 6, (byte) 6);
                }
                if (enemies[spawnX].mode == 14) {
                    enemies[spawnX].setMode((byte) 5, (byte) 5);
                }

            }

            // Kind 4 sends out pairs of slots (spawnX + 1 and + 2) in two patterns: modes 1 and 2
            // launch them in mode 5, and mode 3 launches them in mode 6. Only modes below 5 run
            // here, so the pair freezes if the owner reaches 5 or more.
            if (enemies[spawnX].type == 4 && enemies[spawnX].mode < 5) {
                if (Math.abs(hero.posX - enemies[spawnX].x) < 100
                        && enemies[spawnX].mode != 4 && enemies[spawnX].mode != 3) {
                    // Within 100 and not in 3 or 4: mode 1 when hero.posY exceeds this y by more
                    // than 3, mode 2 otherwise. This is re-evaluated every frame, so whether slots
                    // in mode 5 sink can change mid-flight.
                    if (hero.posY - enemies[spawnX].y > 3) {
                        enemies[spawnX].setMode((byte) 1, (byte) 1);
                    } else {
                        enemies[spawnX].setMode((byte) 2, (byte) 2);
                    }
                    // Turns only while at least one slot of the pair is out, and only past a
                    // 30-unit dead zone. Here true means the hero is at a larger x.
                    if (!(enemies[spawnX + 1].mode == 127 && enemies[spawnX + 2].mode == 127)) {
                        if (hero.posX - enemies[spawnX].x > 30) {
                            enemies[spawnX].leftward = true;
                        }
                        if (enemies[spawnX].x - hero.posX > 30) {
                            enemies[spawnX].leftward = false;
                        }
                    }
                }
                // A new pair starts only when both slots are idle. Slot + 1 copies the owner's
                // flag (true means larger x) and starts at the edge it travels from. Its spawnX
                // anchors the spacing test, and its y is y - 16 in mode 1 or y - 25 in mode 2.
                if ((enemies[spawnX].mode == 2 || enemies[spawnX].mode == 1)
                        && enemies[spawnX + 1].mode == 127
                        && enemies[spawnX + 2].mode == 127) {
                    enemies[spawnX + 1].setMode((byte) 5, (byte) 5);
                    if (enemies[spawnX].leftward) {
                        enemies[spawnX + 1].leftward = true;
                            enemies[spawnX + 1].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                    } else {
                        enemies[spawnX + 1].leftward = false;
                        enemies[spawnX + 1].x = enemies[spawnX].x;
                    }
                    enemies[spawnX + 1].spawnX = enemies[spawnX + 1].x;
                    if (enemies[spawnX].mode == 1) {
                        enemies[spawnX + 1].y = (short) (enemies[spawnX].y - 16);
                    } else {
                        enemies[spawnX + 1].y = (short) (enemies[spawnX].y - 25);
                    }
                }
                // In mode 5, slot + 1 moves 10 per frame and also sinks 10 per frame while the
                // owner is in mode 1.
                if (enemies[spawnX + 1].mode == 5) {
                    if (!enemies[spawnX + 1].leftward) {
                        enemies[spawnX + 1].x -= 10;
                    } else {
                        enemies[spawnX + 1].x += 10;
                    }
                    if (enemies[spawnX].mode == 1) {
                        enemies[spawnX + 1].y += 10;
                    }
                    // Moving more than 40 from its anchor launches slot + 2. At 10 per frame that
                    // happens on the 5th frame (50 away), since exactly 40 does not count. Slot +
                    // 2 gets the opposite flag, but mode 5 reads its flag the other way round
                    // (true means smaller x). So both leave from the same x in the same direction.
                    if ((enemies[spawnX + 1].x < enemies[spawnX + 1].spawnX - 40
                            || enemies[spawnX + 1].x > enemies[spawnX + 1].spawnX + 40)
                            && enemies[spawnX + 2].mode == 127) {
                        enemies[spawnX + 2].setMode((byte) 5, (byte) 5);
                        if (!enemies[spawnX + 1].leftward) {
                            enemies[spawnX + 2].leftward = true;
                           enemies[spawnX + 2].x = enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 2].leftward = false;
                            enemies[spawnX + 2].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                       
                        }
                        if (enemies[spawnX].mode == 1) {
                            enemies[spawnX + 2].y = (short) (enemies[spawnX].y - 16);
                        } else {
                            enemies[spawnX + 2].y = (short) (enemies[spawnX].y - 25);
                        }
                    }

                }
                // Once both slots are out and slot + 2 has left the window sideways or gone past
                // scrollY + 220, both are retired and the owner moves to mode 4, unless it is
                // already there.
                if (enemies[spawnX + 1].mode != 127
                        && enemies[spawnX + 2].mode != 127
                        && ((enemies[spawnX + 2].x < camera.scrollX
                        || enemies[spawnX + 2].x > camera.scrollX + 176)
                        || (enemies[spawnX + 2].y > camera.scrollY + 220))) {
                    if (enemies[spawnX].mode != 4) {
                        enemies[spawnX + 2].setMode((byte) 127, (byte) 127);
                        enemies[spawnX + 1].setMode((byte) 127, (byte) 127);
                        enemies[spawnX].setMode((byte) 4, (byte) 3);
                    }

                }
                // Slot + 2 follows with the same 10-per-frame step and the same sinking rule as
                // slot + 1.
                if (enemies[spawnX + 2].mode == 5) {
                    if (enemies[spawnX + 2].leftward) {
                        enemies[spawnX + 2].x -= 10;
                    } else {
                        enemies[spawnX + 2].x += 10;
                    }
                    if (enemies[spawnX].mode == 1) {
                        enemies[spawnX + 2].y += 10;
                    }
                }
                // Mode 4 only keeps facing the hero with the 30-unit dead zone. Nothing in this
                // block moves the owner out of 4; the pose ends in the mode setMode gave after it.
                if (enemies[spawnX].mode == 4) {
                    if (hero.posX - enemies[spawnX].x > 30) {
                        enemies[spawnX].leftward = true;
                    }
                    if (enemies[spawnX].x - hero.posX > 30) {
                        enemies[spawnX].leftward = false;
                    }
                }
                // Mode 3 starts the second pattern: slot + 1 in mode 6, placed as in mode 1 at y -
                // 16, with no sinking. No setMode call in this block passes 3 as its first
                // argument.
                if (enemies[spawnX].mode == 3
                        && enemies[spawnX + 1].mode == 127) {
                    enemies[spawnX + 1].setMode((byte) 6, (byte) 6);
                    if (enemies[spawnX].leftward) {
                        enemies[spawnX + 1].leftward = true;
                        enemies[spawnX + 1].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                    } else {
                        enemies[spawnX + 1].leftward = false;
                        enemies[spawnX + 1].x = enemies[spawnX].x;
                    }
                    enemies[spawnX + 1].spawnX = enemies[spawnX + 1].x;
                    enemies[spawnX + 1].y = (short) (enemies[spawnX].y - 16);
                }

                if (enemies[spawnX + 1].mode == 6) {
                    if (!enemies[spawnX + 1].leftward) {
                        enemies[spawnX + 1].x -= 10;
                    } else {
                         enemies[spawnX + 1].x += 10;
                    }
                    // Same 40-unit spacing as in mode 5. Here slot + 2 copies slot + 1's flag and
                    // mode 6 reads it the same way, so both again head the same way.
                    if ((enemies[spawnX + 1].x < enemies[spawnX + 1].spawnX - 40
                            || enemies[spawnX + 1].x > enemies[spawnX + 1].spawnX + 40)
                            && enemies[spawnX + 2].mode == 127) {
                        enemies[spawnX + 2].setMode((byte) 6, (byte) 6);
                        if (enemies[spawnX + 1].leftward) {
                            enemies[spawnX + 2].leftward = true;
                            enemies[spawnX + 2].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        } else {
                             enemies[spawnX + 2].leftward = false;
                            enemies[spawnX + 2].x = enemies[spawnX].x;
                        }
                        enemies[spawnX + 2].y = (short) (enemies[spawnX].y - 16);
                    }
                }
                if (enemies[spawnX + 2].mode == 6) {
                    if (!enemies[spawnX + 2].leftward) {
                        enemies[spawnX + 2].x -= 10;
                    } else {
                         enemies[spawnX + 2].x += 10;
                    }
                }
                // Retirement for the mode 3 pattern uses the same window test, but the owner is
                // given setMode(4, 0) instead of (4, 3).
                if (enemies[spawnX].mode == 3
                        && enemies[spawnX + 1].mode != 127
                        && enemies[spawnX + 2].mode != 127
                        && ((enemies[spawnX + 2].x < camera.scrollX
                        || enemies[spawnX + 2].x > camera.scrollX + 176)
                        || (enemies[spawnX + 2].y > camera.scrollY + 220))) {
                    if (enemies[spawnX].mode != 4) {
                    enemies[spawnX + 2].setMode((byte) 127, (byte) 127);
                    enemies[spawnX + 1].setMode((byte) 127, (byte) 127);
                    enemies[spawnX].setMode((byte) 4, (byte) 0);
                    }
                }
            }
            if (enemies[spawnX].type == 5) {
              
            }
            // Kind 7 wakes only after hero.posX reaches 2100, and it needs a positive timer. Modes
            // 1, 4, 6 and 7 move it; mode 9 calls addRecord; and mode 2 sets the direction of the
            // next sixteen slots and arms pairs of kind 14 slots among them.
            if (enemies[spawnX].type == 7) {
                // Wakes only from 127. leftward becomes true when the slot is more than 10 to the
                // right of the hero, and mode 1 turns that into decreasing x, so it heads toward
                // the hero.
                if (hero.posX >= 2100 && enemies[spawnX].mode == 127 && enemies[spawnX].hp > 0) {
                    enemies[spawnX].setMode((byte) 1, (byte) 1);
                    if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = true;
                    }
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = false;
                    }
                }
                if (enemies[spawnX].mode == 1) {
                    // The turn thresholds are 150, so the slot can overshoot the hero by up to 150
                    // before reversing.
                    if (enemies[spawnX].x - hero.posX > 150) {
                        enemies[spawnX].leftward = true;
                    }
                    if (hero.posX - enemies[spawnX].x > 150) {
                        enemies[spawnX].leftward = false;
                    }
                    if (enemies[spawnX].leftward) {
                        enemies[spawnX].x -= 15;
                    } else {
                        enemies[spawnX].x += 15;
                    }
                    // Because fallSpeed belongs to the instance, once any kind 7 slot reaches
                    // scrollY + 52 it is zeroed for every kind 7 slot, not just this one.
                    enemies[spawnX].y -= fallSpeed;
                    if (enemies[spawnX].y <= camera.scrollY + 52) {
                        fallSpeed = 0;
                    }
                    // Ends mode 1 once x is within 60 of scrollX + 176, that is x >= scrollX +
                    // 116; with scrollX 1000, at x 1116.
                    if ((camera.scrollX + 176 - enemies[spawnX].x) <= 60) {
                        enemies[spawnX].setMode((byte) 3, (byte) 4);
                    }
                }
                // Mode 4 drops 10 per frame and settles once the tile at x + 5 + width, row y, is
                // not free.
                if (enemies[spawnX].mode == 4) {
                    enemies[spawnX].y += 10;
                    int targetX = 5;
                    if(!camera.isFreeTile(enemies[spawnX].x + targetX + (targetX < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y)) {
                        // Snaps y down to a multiple of tileHeight by integer division: y 173 with
                        // tileHeight 16 gives 160. Java truncates toward zero, so a negative y
                        // would round toward zero instead.
                        enemies[spawnX].y = (short) (enemies[spawnX].y / camera.tileHeight * camera.tileHeight);
                        enemies[spawnX].setMode((byte) 0, (byte) 2);
                    }
                }

                // These mode 9 tests run on every frame the slot stays in mode 9, so addRecord is
                // called once per frame, not once per entry into the mode.
                if (enemies[spawnX].mode == 9 && enemies[spawnX].frameCount == 6)  {
                    addRecord(enemies[spawnX].x, enemies[spawnX].y, 7, 0);
                }
                // Variants 12, 14 and 16 each call addRecord once with third argument 8, at a
                // different offset from this slot's position.
                if (enemies[spawnX].mode == 9 && (enemies[spawnX].frameCount == 12 || enemies[spawnX].frameCount == 14 || enemies[spawnX].frameCount == 16))  {
                    if (enemies[spawnX].frameCount == 12)  {
                    addRecord(enemies[spawnX].x, enemies[spawnX].y - 30, 8, 0);
                }
                        if (enemies[spawnX].frameCount == 14)  {
                    addRecord(enemies[spawnX].x + 10, enemies[spawnX].y, 8, 0);
                }
                        if (enemies[spawnX].frameCount == 16)  {
                    addRecord(enemies[spawnX].x + 20, enemies[spawnX].y - 30, 8, 0);
                }
            }

                // Variant 18 ends the mode 9 sequence by retiring the slot.
                if (enemies[spawnX].mode == 9 && enemies[spawnX].frameCount == 18)  {
                    enemies[spawnX].setMode((byte) 127, (byte) 127);
                }
                // Variant 50 leaves mode 2 for the rise in mode 7 and records x as spawnX. In mode
                // 7, true means larger x.
                if (enemies[spawnX].mode == 2 && enemies[spawnX].frameCount == 50)  {
                    enemies[spawnX].setMode((byte) 7, (byte) 7);
                    enemies[spawnX].spawnX = enemies[spawnX].x;
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = true;
                    }
                    if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = false;
                    }
                }
                // Copies this slot's direction to slots + 1 to + 16 every frame in mode 2. Those
                // sixteen slots must exist, and any direction they set themselves is overwritten
                // here.
                if (enemies[spawnX].mode == 2)  {
                    for (int i = 1; i < 17; i++) {
                    if(enemies[spawnX].leftward) {
                            enemies[spawnX+i].leftward = true;
                        } else {
                            enemies[spawnX+i].leftward = false;
                        }
                    }   
                // Pairs are armed only when the next slot is kind 14. Variants 2, 10, 18, 26, 34
                // and 42 each arm one pair: offsets 1 and 2 for variant 2, then 3 and 4, and so on
                // up to 11 and 12 for variant 42. Each armed slot gets mode 0 and a spawnY at its
                // start height, from which kind 14 measures its 120-unit climb.
                if (enemies[spawnX + 1].type == 14)  {
                    // Overwritten on every frame this slot is in mode 2 with a kind 14 slot after
                    // it.
                    spriteOffset = enemies[spawnX].y - enemies[spawnX].height;
                    if (enemies[spawnX].frameCount == 2)  {
                        enemies[spawnX + 1].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 2].setMode((byte) 0, (byte) 0);
                        // The first slot of a pair starts at x when heading to smaller x, at x +
                        // width otherwise, and at y - drop. The second starts at x + 15 or x + 13;
                        // for the pairs armed by variants 2 and 34 it sits at y - drop + 2.
                        if(!enemies[spawnX + 1].leftward) {
                            enemies[spawnX + 1].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 1].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 1].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 1].spawnY = enemies[spawnX + 1].y;
                        if(!enemies[spawnX + 1].leftward) {
                            enemies[spawnX + 2].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 2].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 2].y = (short) (enemies[spawnX].y - enemies[spawnX].height + 2);
                        enemies[spawnX + 2].spawnY = enemies[spawnX + 2].y;
                    }
                    if (enemies[spawnX].frameCount == 10)  {
                        enemies[spawnX + 3].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 4].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 3].leftward) {
                            enemies[spawnX + 3].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 3].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 3].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 3].spawnY = enemies[spawnX + 3].y;
                        if(!enemies[spawnX + 4].leftward) {
                            enemies[spawnX + 4].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 4].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 4].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 4].spawnY = enemies[spawnX + 4].y;
                    }
                    if (enemies[spawnX].frameCount == 18)  {
                        enemies[spawnX + 5].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 6].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 5].leftward) {
                            enemies[spawnX + 5].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 5].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 5].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 5].spawnY = enemies[spawnX + 5].y;
                        if(!enemies[spawnX + 6].leftward) {
                            enemies[spawnX + 6].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 6].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 6].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 6].spawnY = enemies[spawnX + 6].y;
                    }
                     if (enemies[spawnX].frameCount == 26)  {
                        enemies[spawnX + 7].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 8].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 7].leftward) {
                            enemies[spawnX + 7].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 7].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 7].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 7].spawnY = enemies[spawnX + 7].y;
                        if(!enemies[spawnX + 8].leftward) {
                            enemies[spawnX + 8].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 8].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 8].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 8].spawnY = enemies[spawnX + 8].y;
                    }
                     if (enemies[spawnX].frameCount == 34)  {
                        enemies[spawnX + 9].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 10].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 9].leftward) {
                            enemies[spawnX + 9].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 9].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 9].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 9].spawnY = enemies[spawnX + 9].y;
                        if(!enemies[spawnX + 10].leftward) {
                            enemies[spawnX + 10].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 10].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 10].y = (short) (enemies[spawnX].y - enemies[spawnX].height + 2);
                        enemies[spawnX + 10].spawnY = enemies[spawnX + 10].y;
                    }
                     if (enemies[spawnX].frameCount == 42)  {
                        enemies[spawnX + 11].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 12].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 11].leftward) {
                            enemies[spawnX + 11].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 11].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 11].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 11].spawnY = enemies[spawnX + 11].y;
                        if(!enemies[spawnX + 12].leftward) {
                            enemies[spawnX + 12].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 12].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 12].y = (short) (enemies[spawnX].y - enemies[spawnX].height);
                        enemies[spawnX + 12].spawnY = enemies[spawnX + 12].y;
                    }
                }
                }

                // Mode 7 moves 5 across and rises 10 per frame. The height test runs before the
                // rise, so setMode(8, 6) is called on the frame after y first reaches scrollY +
                // drop, and that frame still applies the rise.
                if (enemies[spawnX].mode == 7)  {
                    if(!enemies[spawnX].leftward) {
                    enemies[spawnX].x -= 5;
                    if (enemies[spawnX].y <= camera.scrollY + enemies[spawnX].height) {
                        enemies[spawnX].setMode((byte) 8, (byte) 6);
                    }
                } else {
                    enemies[spawnX].x += 5;
                    if (enemies[spawnX].y <= camera.scrollY + enemies[spawnX].height) {
                        enemies[spawnX].setMode((byte) 8, (byte) 6);
                    }
                }
                enemies[spawnX].y -= 10;
                }
                // Mode 6 drifts 5 and drops 10 per frame, then settles and snaps to a tile row
                // exactly as in mode 4.
                if (enemies[spawnX].mode == 6)  {
                    int targetX = 5;
                    if(!enemies[spawnX].leftward) {
                        enemies[spawnX].x -= targetX;
                    } else {
                       enemies[spawnX].x += targetX; 
                    }
                    
                    if (enemies[spawnX].x <= camera.scrollX || enemies[spawnX].x >= camera.scrollX + 176) {
                }
                    
                    enemies[spawnX].y += 10;
                    targetX = 5;
                    if(!camera.isFreeTile(enemies[spawnX].x + targetX + (targetX < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y)) {
                        enemies[spawnX].y = (short) (enemies[spawnX].y / camera.tileHeight * camera.tileHeight);
                        enemies[spawnX].setMode((byte) 0, (byte) 2);
                    }
                }
            // In mode 0 the slot only faces the hero, with true meaning the hero is more than 10
            // to the right.
            if (enemies[spawnX].mode == 0)  {
                if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = false;
                    }
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = true;
                    }
                }
            
            }
           
            // Kind 11 is launched from the hero. While idle in 127 it mirrors hero.flipped, and
            // on four exact (state, frame) pairs of the hero it starts at hero.posX in mode 1, 2
            // or 3, chosen by hero.shield. If shield is none of 1 to 3, the slot is still moved
            // but stays in 127.
            if (enemies[spawnX].type == 11)  {
                if (enemies[spawnX].mode == 127) {
                    if(hero.flipped) {
                        enemies[spawnX].leftward = true;
                    } else {
                        enemies[spawnX].leftward = false;
                    }
                    // Only a slot still in 127 reacts, so a slot already in flight ignores further
                    // triggers until it retires.
                    if (hero.state == 10 && hero.frame == 37) {
                        if(hero.shield == 1) enemies[spawnX].setMode((byte) 1, (byte) 1);
                        if(hero.shield == 2) enemies[spawnX].setMode((byte) 2, (byte) 2);
                        if(hero.shield == 3) enemies[spawnX].setMode((byte) 3, (byte) 3);
                        // Both branches give hero.posX, so the start x does not depend on facing;
                        // spawnX then anchors the range test.
                        if(hero.flipped) {
                            enemies[spawnX].x = (short) hero.posX;
                    } else {
                        enemies[spawnX].x = (short) hero.posX;
                    }
                        enemies[spawnX].spawnX = enemies[spawnX].x;
                        enemies[spawnX].y = (short) (hero.posY - 10);
                    }
                    if (hero.state == 37 && hero.frame == 29) {
                        if(hero.shield == 1) enemies[spawnX].setMode((byte) 1, (byte) 1);
                        if(hero.shield == 2) enemies[spawnX].setMode((byte) 2, (byte) 2);
                        if(hero.shield == 3) enemies[spawnX].setMode((byte) 3, (byte) 3);
                        if(hero.flipped) {
                            enemies[spawnX].x = (short) hero.posX;
                    } else {
                        enemies[spawnX].x = (short) hero.posX;
                    }
                    enemies[spawnX].spawnX = enemies[spawnX].x;
                        enemies[spawnX].y = (short) (hero.posY - 10);
                    }
                    // The last two triggers start at hero.posY rather than hero.posY - 10.
                    if (hero.state == 38 && hero.frame == 25) {
                        if(hero.shield == 1) enemies[spawnX].setMode((byte) 1, (byte) 1);
                        if(hero.shield == 2) enemies[spawnX].setMode((byte) 2, (byte) 2);
                        if(hero.shield == 3) enemies[spawnX].setMode((byte) 3, (byte) 3);
                        if(hero.flipped) {
                            enemies[spawnX].x = (short) hero.posX;
                    } else {
                        enemies[spawnX].x = (short) hero.posX;
                    }
                        enemies[spawnX].spawnX = enemies[spawnX].x;
                        enemies[spawnX].y = (short) (hero.posY);
                    }
                    if (hero.state == 35 && hero.frame == 25) {
                        if(hero.shield == 1) enemies[spawnX].setMode((byte) 1, (byte) 1);
                        if(hero.shield == 2) enemies[spawnX].setMode((byte) 2, (byte) 2);
                        if(hero.shield == 3) enemies[spawnX].setMode((byte) 3, (byte) 3);
                        if(hero.flipped) {
                            enemies[spawnX].x = (short) hero.posX;
                    } else {
                        enemies[spawnX].x = (short) hero.posX;
                    }
                        enemies[spawnX].spawnX = enemies[spawnX].x;
                        enemies[spawnX].y = (short) (hero.posY);
                    }
                        }
                // Modes 1, 2 and 3 travel 10, 15 and 20 per frame. They retire past ranges of 20,
                // 40 and 80, measured from spawnX + width on the larger-x side and from spawnX on
                // the other.
                if (enemies[spawnX].mode == 1) {
                   if (enemies[spawnX].leftward) {
                        enemies[spawnX].x -= 10;
                    } else {
                        enemies[spawnX].x += 10;
                    }
                        if (enemies[spawnX].x - enemies[spawnX].spawnX - enemies[spawnX].width > 20 || enemies[spawnX].spawnX - enemies[spawnX].x > 20) {
                        enemies[spawnX].setMode((byte) 127, (byte) 127);
                    }

                }
                if (enemies[spawnX].mode == 2) {
                    if (enemies[spawnX].leftward) {
                        enemies[spawnX].x -= 15;
                    } else {
                        enemies[spawnX].x += 15;
                    }
                        // For mode 2 heading right with width 10, x goes spawnX + 15, + 30, + 45,
                        // + 60. The test x - spawnX - width > 40 first holds at + 60 (50 > 40), so
                        // the slot retires on its 4th step.
                        if (enemies[spawnX].x - enemies[spawnX].spawnX - enemies[spawnX].width > 40 || enemies[spawnX].spawnX - enemies[spawnX].x > 40) {
                        enemies[spawnX].setMode((byte) 127, (byte) 127);
                    }

                }
                if (enemies[spawnX].mode == 3) {
                    if (enemies[spawnX].leftward) {
                        enemies[spawnX].x -= 20;
                    } else {
                        enemies[spawnX].x += 20;
                    }
                        if (enemies[spawnX].x - enemies[spawnX].spawnX - enemies[spawnX].width > 80 || enemies[spawnX].spawnX - enemies[spawnX].x > 80) {
                        enemies[spawnX].setMode((byte) 127, (byte) 127);
                    }

                }
            }
             // Kind 12 runs only while hero.attackPressed. If that is false, a slot already in
             // flight stays where it is rather than being retired.
             if ((enemies[spawnX].type == 12) && hero.attackPressed) {
                 if (enemies[spawnX].mode == 127) {
                    if(hero.flipped) {
                        enemies[spawnX].leftward = true;
                    } else {
                        enemies[spawnX].leftward = false;
                    }
                 // Three (state, frame) pairs of the hero launch it in mode 0, at hero.posY - 20,
                 // - 12 and - 15. Facing left it starts at posX + width - 8, otherwise at posX.
                 if (hero.state == 42 && hero.frame == 18){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(hero.flipped) {
                             enemies[spawnX].x = (short) (hero.posX + hero.width - 8);
                    } else {
                             enemies[spawnX].x = (short) hero.posX;
                    }
                         enemies[spawnX].y = (short) (hero.posY - 20);
                 }
                 if (hero.state == 43 && hero.frame == 22){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(hero.flipped) {
                             enemies[spawnX].x = (short) (hero.posX + hero.width - 8);
                    } else {
                             enemies[spawnX].x = (short) hero.posX;
                    }
                         enemies[spawnX].y = (short) (hero.posY - 12);
                 }
                 if (hero.state == 20 && hero.frame == 19){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(hero.flipped) {
                             enemies[spawnX].x = (short) (hero.posX + hero.width - 8);
                    } else {
                             enemies[spawnX].x = (short) hero.posX;
                    }
                         enemies[spawnX].y = (short) (hero.posY - 15);
                 }
              }
                 // Flies 30 per frame, true meaning smaller x, and retires once x leaves
                 // scrollX..scrollX + 176.
                 if (enemies[spawnX].mode == 0) {
                   if (enemies[spawnX].leftward) {
                        enemies[spawnX].x -= 30;
                    } else {
                        enemies[spawnX].x += 30;
                    }
                       if (enemies[spawnX].x > camera.scrollX + 176 || enemies[spawnX].x < camera.scrollX) { 
                   enemies[spawnX].setMode((byte) 127, (byte) 127);
               }

             }
            }
               // Kind 13 runs only while bonusActive. The same three hero (state, frame) pairs as
               // kind 12 launch it, but with the start edges swapped (posX + width - 8 when not
               // facing left), and spawnX records the start.
               if ((enemies[spawnX].type == 13) && bonusActive) {
                 if (enemies[spawnX].mode == 127) {
                    if(hero.flipped) {
                        enemies[spawnX].leftward = true;
                    } else {
                        enemies[spawnX].leftward = false;
                    }
                 if (hero.state == 42 && hero.frame == 18){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(!hero.flipped) {
                             enemies[spawnX].x = (short) (hero.posX + hero.width - 8);
                    } else {
                             enemies[spawnX].x = (short) hero.posX;
                    }
                         enemies[spawnX].y = (short) (hero.posY - 20);
                         enemies[spawnX].spawnX = enemies[spawnX].x;
                         // attackHeld is cleared on each launch and set back to true by the
                         // variant 9 exit below.
                         hero.attackHeld = false;
                 }
                 if (hero.state == 43 && hero.frame == 22){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(!hero.flipped) {
                             enemies[spawnX].x = (short) (hero.posX + hero.width - 8);
                    } else {
                             enemies[spawnX].x = (short) hero.posX;
                    }
                         enemies[spawnX].y = (short) (hero.posY - 12);
                         enemies[spawnX].spawnX = enemies[spawnX].x;
                         hero.attackHeld = false;
                 }
                 if (hero.state == 20 && hero.frame == 19){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(!hero.flipped) {
                             enemies[spawnX].x = (short) (hero.posX + hero.width - 8);
                    } else {
                             enemies[spawnX].x = (short) hero.posX;
                    }
                         enemies[spawnX].y = (short) (hero.posY - 15);
                         enemies[spawnX].spawnX = enemies[spawnX].x;
                         hero.attackHeld = false;
                 }
              }
                 // Mode 0 drops 15 per frame. It settles when the tile at x + 5 + width is not
                 // free, or when isClearOfSprites is false at x - 20. The test is repeated every
                 // frame, so a settled slot is pushed down 15 and snapped back while the test
                 // still holds.
                 if (enemies[spawnX].mode == 0) {
                   enemies[spawnX].y += 15;
                   int i = 5;
                    if(!(camera.isFreeTile(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y))
                    || !(camera.isClearOfSprites(enemies[spawnX].x - 20, enemies[spawnX].y))) {
                    // With tileHeight 16, y 175 snaps back to 160.
                    enemies[spawnX].y = (short) (enemies[spawnX].y / camera.tileHeight * camera.tileHeight);
                         // While hero.armorActive, a settled slot also slides 4 per frame in its
                         // facing direction, true meaning smaller x.
                         if (hero.armorActive) {
                              if (enemies[spawnX].leftward) {
                           enemies[spawnX].x -= 4;
                       } else {
                           enemies[spawnX].x += 4;
                       }
                       }
                   }

                 // Variant 9 ends the flight: attackHeld goes back to true, the slot retires, and
                 // addRecord is called at its position with 5 while armorActive and 6 otherwise.
                 if (enemies[spawnX].frameCount == 9)  {
                     hero.attackHeld = true;
                     enemies[spawnX].setMode((byte) 127, (byte) 127);
                      if (hero.armorActive) {
                    addRecord(enemies[spawnX].x, enemies[spawnX].y, 5, 0);
                      } else {
                       addRecord(enemies[spawnX].x, enemies[spawnX].y, 6, 0); 
                      }
              }          
            }
            }
                // Kind 14 slots move as pairs with slot spawnX + 1, and only while one of slots
                // spawnX - 1, - 3, ..., - 11 is kind 7. Kind 7 arms such pairs in mode 2. Both
                // slots of the pair must be in the same mode, 0 to climb and 1 to fall.
                if ((enemies[spawnX].type == 14)) {
                    if (enemies[spawnX].mode == 0 && enemies[spawnX + 1].mode == 0 && 
                       (enemies[spawnX - 1].type == 7 || enemies[spawnX - 3].type == 7 || enemies[spawnX - 5].type == 7 || 
                        enemies[spawnX - 7].type == 7 || enemies[spawnX - 9].type == 7 || enemies[spawnX - 11].type == 7)) {
                // Reaching these lines needs spawnX to be at least 11, since all six back-slots
                // are read. Later lines overwrite earlier ones, so the farthest kind 7 wins: with
                // kind 7 at both spawnX - 1 and spawnX - 3, spacing ends as 4.
                if (enemies[spawnX - 1].type == 7) {spacing = 3;}
                if (enemies[spawnX - 3].type == 7) {spacing = 4;}   
                if (enemies[spawnX - 5].type == 7) {spacing = 5;}
                if (enemies[spawnX - 7].type == 7) {spacing = 6;}
                if (enemies[spawnX - 9].type == 7) {spacing = 7;}
                if (enemies[spawnX - 11].type == 7) {spacing = 8;}
                // False means smaller x here. The first slot moves spacing per frame and the
                // second spacing - 2, so with spacing 4 they spread by 4 and 2. Both rise 15 per
                // frame, and each enters mode 1 after 8 frames, once it has risen 120 from its
                // spawnY.
                if (!enemies[spawnX].leftward) { 
                    enemies[spawnX].x -= spacing;
                } else {
                    enemies[spawnX].x += spacing;
                }
                enemies[spawnX].y -= 15;
                if (enemies[spawnX].spawnY - enemies[spawnX].y >= 120) enemies[spawnX].setMode((byte) 1, (byte) 1);
                if (!enemies[spawnX + 1].leftward) { 
                    enemies[spawnX + 1].x -= spacing - 2;
                } else {
                    enemies[spawnX + 1].x += spacing - 2;
                }
                enemies[spawnX + 1].y -= 15;                        
                if (enemies[spawnX + 1].spawnY - enemies[spawnX + 1].y >= 120) enemies[spawnX + 1].setMode((byte) 1, (byte) 1);
                }
                // The fall does not recompute spacing: it uses the value the latest mode 0 pass
                // left, which may have been chosen for another pair. Each slot drops 15 per frame
                // and keeps drifting sideways.
                if (enemies[spawnX].mode == 1 && enemies[spawnX + 1].mode == 1 && 
                       (enemies[spawnX - 1].type == 7 || enemies[spawnX - 3].type == 7 || enemies[spawnX - 5].type == 7 || 
                        enemies[spawnX - 7].type == 7 || enemies[spawnX - 9].type == 7 || enemies[spawnX - 11].type == 7)) {
                  if (!enemies[spawnX].leftward) { 
                    enemies[spawnX].x -= spacing;
                } else {
                    enemies[spawnX].x += spacing;
                }
                enemies[spawnX].y += 15;
                // Retirement at scrollY + 220 also stores that final y in spawnY.
                if (enemies[spawnX].y >= camera.scrollY + 220) {
                enemies[spawnX].setMode((byte) 127, (byte) 127); 
                enemies[spawnX].spawnY = enemies[spawnX].y;
                }
                if (!enemies[spawnX + 1].leftward) { 
                    enemies[spawnX + 1].x -= spacing - 2;
                } else {
                    enemies[spawnX + 1].x += spacing - 2;
                }
                enemies[spawnX + 1].y += 15;
                if (enemies[spawnX + 1].y >= camera.scrollY + 220) {
                enemies[spawnX + 1].setMode((byte) 127, (byte) 127);
                enemies[spawnX + 1].spawnY = enemies[spawnX + 1].y;
                }
              }
                }
                

            if (enemies[spawnX].type == 15) {
            // orbit is taken from orbitPoint, given spawnX and spawnY, 120, the current position,
            // the direction, param and 4. This slot's own x and y are not changed here.
            enemies[spawnX].orbit = orbitPoint(enemies[spawnX].spawnX, enemies[spawnX].spawnY, 120, enemies[spawnX].x, enemies[spawnX].y, enemies[spawnX].leftward, enemies[spawnX].param, (byte) 4);
            
            // The hero's box is passed with height + 8, and this slot's box uses drop as its
            // height.
            if (SpriteTable.intersects(hero.posX, hero.posY, hero.width, hero.height + 8, enemies[spawnX].x, enemies[spawnX].y, enemies[spawnX].width, enemies[spawnX].height)) {
                // The hero is shifted by orbit minus the slot's current position. With orbit (110,
                // 50) and the slot at (100, 50), it moves 10 along x and 0 along y.
                hero.posX += enemies[spawnX].orbit[0] - enemies[spawnX].x;
                hero.posY += enemies[spawnX].orbit[1] - enemies[spawnX].y;
                playerHit = true;
          }
          }
             // Kind 18 only wakes and turns here. Within 100 of a resting slot it sets leftward
             // (true when the hero is more than 10 to the right) and enters mode 1. In mode 1,
             // variant 20 calls setMode(2, 0). This method never moves it.
             if (enemies[spawnX].type == 18) {
                if ((Math.abs(hero.posX - enemies[spawnX].x) < 100) && enemies[spawnX].mode == 0) {
                    if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = false;
                    }
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = true;
                    }
                    enemies[spawnX].setMode((byte) 1, (byte) 1);
                }
                if (enemies[spawnX].mode == 1 && enemies[spawnX].frameCount == 20) {
                    enemies[spawnX].setMode((byte) 2, (byte) 0);
                }
                
                }
                // Kind 20 wakes like kind 18, then walks 10 per frame, toward larger x when
                // leftward is true.
                if (enemies[spawnX].type == 20) {
                if ((Math.abs(hero.posX - enemies[spawnX].x) < 100) && enemies[spawnX].mode == 0) {
                    if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = false;
                    }
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = true;
                    }
                    enemies[spawnX].setMode((byte) 1, (byte) 1);
                }
                if (enemies[spawnX].mode == 1) {
                    if (enemies[spawnX].leftward) {
                        enemies[spawnX].x += 10;
                    } else {
                        enemies[spawnX].x -= 10;
                    }
                    // Unlike kinds 2 and 3, the step is taken before the probe, so a flip only
                    // affects the next frame's step. The probe itself is the same x + 5 + width
                    // test.
                    int i = 5;
                    if (
                     camera.isFreeTile(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y)
                  && camera.isClearOfSprites(enemies[spawnX].x + i + (i < 0 ? (short) (0 - 25) : enemies[spawnX].width), enemies[spawnX].y)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    } else if (!camera.canMoveTo(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y - 5)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    }
                }
                // Closer than 30 stops walking in mode 3. The slot resumes, facing the hero, only
                // once the hero is more than 100 away, so between 30 and 100 it stays in 3.
                if (enemies[spawnX].mode == 1 && Math.abs(hero.posX - enemies[spawnX].x) < 30) {
                    enemies[spawnX].setMode((byte) 3, (byte) 3);
                }
                if (enemies[spawnX].mode == 3 && Math.abs(hero.posX - enemies[spawnX].x) > 100) {
                    if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = false;
                    }
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = true;
                    }
                    enemies[spawnX].setMode((byte) 1, (byte) 1);
                }
                
                }
                // Kind 19 runs while mode < 8 and uses slot spawnX + 1 as its launched slot.
                // Because 127 is not below 8, a retired owner does nothing here, and that includes
                // moving its launched slot.
                if ((enemies[spawnX].type == 19) && enemies[spawnX].mode < 8) {
                // Starts once hero.posX exceeds 50 in mode 0 with a positive timer, retiring slot
                // + 1 first.
                if (hero.posX > 50 && enemies[spawnX].mode == 0 && enemies[spawnX].hp > 0) {
                    enemies[spawnX].setMode((byte) 2, (byte) 4);
                    enemies[spawnX + 1].setMode((byte) 127, (byte) 127);
                    // These are fixed coordinates, not offsets from the camera or the hero.
                    enemies[spawnX].x = 150;
                    enemies[spawnX].y = 228;
                    
                }
                // Mode 4 walks 3 per frame (true means larger x) and probes like kind 20 after
                // stepping. Within 60 of the hero it switches to mode 1 and retires slot + 1.
                if (enemies[spawnX].mode == 4) {
                int i = 5;
                if (enemies[spawnX].leftward) {
                    enemies[spawnX].x += 3;
                } else {
                    enemies[spawnX].x -= 3;
                }
                if (
                  camera.isFreeTile(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y)
                  && camera.isClearOfSprites(enemies[spawnX].x + i + (i < 0 ? (short) (0 - 25) : enemies[spawnX].width), enemies[spawnX].y)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    } else if (!camera.canMoveTo(enemies[spawnX].x + i + (i < 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y - 5)) {
                        enemies[spawnX].leftward = !enemies[spawnX].leftward;
                    }
                    
                    if (Math.abs(hero.posX - enemies[spawnX].x) < 60) {
                        enemies[spawnX].setMode((byte) 1, (byte) 1);
                        enemies[spawnX + 1].setMode((byte) 127, (byte) 127);
                    }
                }
                // In mode 1 with variant 10, slot + 1 is placed in mode 8 on every frame, at y -
                // 20. It goes at x minus this slot's width when heading to smaller x, and at x
                // plus its own width otherwise.
                if (enemies[spawnX].mode == 1 && enemies[spawnX].frameCount == 10) {
                    enemies[spawnX + 1].setMode((byte) 8, (byte) 8);
                    if(!enemies[spawnX].leftward) {
                        enemies[spawnX + 1].x = (short) (enemies[spawnX].x - enemies[spawnX].width);
                        enemies[spawnX + 1].leftward = false;
                        
                    } else {
                        enemies[spawnX + 1].x = (short) (enemies[spawnX].x + enemies[spawnX + 1].width);
                        enemies[spawnX + 1].leftward = true;
                    }
                    enemies[spawnX + 1].y = (short) (enemies[spawnX].y - 20);
                }
                // A slot + 1 in mode 8 moves 8 per frame, true meaning larger x.
                if (enemies[spawnX + 1].mode == 8) {
                    if(enemies[spawnX + 1].leftward) {
                        enemies[spawnX + 1].x += 8;
                    } else {
                        enemies[spawnX + 1].x -= 8;
                    }
                }
                // With variant 14, mode 1 gives up beyond 80: it walks again in mode 4 and retires
                // slot + 1.
                if (enemies[spawnX].mode == 1 && enemies[spawnX].frameCount == 14) {
                    if (Math.abs(hero.posX - enemies[spawnX].x) > 80) {
                        enemies[spawnX].setMode((byte) 4, (byte) 4);
                        enemies[spawnX + 1].setMode((byte) 127, (byte) 127);
                    }
                }
                // Same addRecord pattern as kind 7 but keyed on mode 7, again called on every
                // frame the condition holds. Variant 18 then moves the slot to mode 3.
                if (enemies[spawnX].mode == 7 && enemies[spawnX].frameCount == 6)  {
                    addRecord(enemies[spawnX].x, enemies[spawnX].y, 7, 0);
                }
                if (enemies[spawnX].mode == 7 && (enemies[spawnX].frameCount == 12 || enemies[spawnX].frameCount == 14 || enemies[spawnX].frameCount == 16))  {
                    if (enemies[spawnX].frameCount == 12)  {
                    addRecord(enemies[spawnX].x, enemies[spawnX].y - 30, 8, 0);
                }
                        if (enemies[spawnX].frameCount == 14)  {
                    addRecord(enemies[spawnX].x + 10, enemies[spawnX].y, 8, 0);
                }
                        if (enemies[spawnX].frameCount == 16)  {
                    addRecord(enemies[spawnX].x + 20, enemies[spawnX].y - 30, 8, 0);
                }
            }
                if (enemies[spawnX].mode == 7 && enemies[spawnX].frameCount == 18)  {
                    enemies[spawnX].setMode((byte) 3, (byte) 3);
                }
                // In mode 3 with variant 11, the slot retires when timer is 0 and enters mode 6
                // while timer is positive; a negative timer retires it too.
                if (enemies[spawnX].mode == 3  && enemies[spawnX].frameCount == 11 && enemies[spawnX].hp <= 0)  {
                    enemies[spawnX].setMode((byte) 127, (byte) 127);
                }
                if (enemies[spawnX].mode == 3  && enemies[spawnX].frameCount == 11 && enemies[spawnX].hp > 0)  {
                    enemies[spawnX].setMode((byte) 6, (byte) 6);
                }
                // In mode 6, variant 0 parks the slot at scrollX - 100, scrollY - 100, and variant
                // 3 keeps x on hero.posX.
                if (enemies[spawnX].mode == 6  && enemies[spawnX].frameCount == 0)  {
                    enemies[spawnX].x = (short) (camera.scrollX - 100);
                    enemies[spawnX].y = (short) (camera.scrollY - 100);
                }
                if (enemies[spawnX].mode == 6  && enemies[spawnX].frameCount == 3)  {
                    enemies[spawnX].x = (short) hero.posX;
                }
                // Variant 11 restarts the walk with setMode(2, 4), facing the hero, and puts y
                // back to 228, the same height the first start uses.
                if (enemies[spawnX].mode == 6  && enemies[spawnX].frameCount == 11)  {
                    enemies[spawnX].setMode((byte) 2, (byte) 4);
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = true;
                    }
                    if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = false;
                    }
                    enemies[spawnX].y = 228;
                }
                }
             }
        }

/**
 * Resolves one frame of collisions between the hero, the objects in the static enemies array and
 * the actors array, changing hit points, hero stats and object poses in place. For each object,
 * updateEntities first reads the hero's state and animation frame. Outside attack frames, a
 * touching object hurts the hero; inside them, each object type takes his blow in its own way. It
 * then handles pickups, tests every actor against the fixed shot slots 4 and 5 of enemies, and
 * resolves a shot that overlaps the current object before resetting both slots. Hits and kills are
 * reported through addRecord with a position and a code, and multi-part objects expect their parts
 * at the indices right after them.
 */



    /**
     * For each entry, this runs in a fixed order: the contact-or-attack block, the pickup checks,
     * the actor-versus-shot loop, and the shot-hit resolution. Because of that order, one object
     * can take a melee blow and a shot hit in the same call.
     */
    public void updateEntities() {
        for (int idx = 0; idx < enemies.length; idx++) {
            // leaving this block skips the attack checks but still runs the pickup and shot checks below
            contact:
            {
                // Objects with variant 127, and the types listed here, never enter the contact
                // block; types 5, 6, 8, 9 and 10 are handled by the pickup checks further down
                // instead.
                if (enemies[idx].mode != 127&&enemies[idx].type!=5&&enemies[idx].type!=6&&enemies[idx].type!=8&&enemies[idx].type!=9&&enemies[idx].type!=10
                        &&enemies[idx].type!=11 && enemies[idx].type!=12
                        &&enemies[idx].type!=13&&enemies[idx].type!=15&&enemies[idx].type!=16&&enemies[idx].type!=17) {
                    // Each of these eight tests fails only when the hero is in its state with one
                    // of its listed frames, for example state 34 with frame 44 to 47. Any such
                    // pair counts as an attack frame and falls through to the attack checks after
                    // the nest. Every other pose reaches the contact test.
                    if (hero.state != 10 || hero.frame != 36 && hero.frame != 37) {
                        if (hero.state != 34 || hero.frame != 46 && hero.frame != 47 && hero.frame != 45 && hero.frame != 44) {
                            if (hero.state != 35 || hero.frame != 24 && hero.frame != 25) {
                                if (hero.state != 36 || hero.frame != 41 && hero.frame != 42) {
                                    if (hero.state != 38 || hero.frame != 24 && hero.frame != 25) {
                                        if (hero.state != 39 || hero.frame != 56 && hero.frame != 57 && hero.frame != 54 && hero.frame != 55) {
                                            if (hero.state != 37 || hero.frame != 28 && hero.frame != 29) {
                                                if (hero.state != 40 || hero.frame != 51 && hero.frame != 52 && hero.frame != 49 && hero.frame != 50) {
                                                    int px = hero.posX;
                                                    // The hero's contact box is narrowed by rightInset +
                                                    // 2 and, when he faces left, starts rightInset + 5
                                                    // further right. For example, width 30 and
                                                    // rightInset 4 give a 24-wide box at posX + 9 facing
                                                    // left, or at posX facing right.
                                                    int ox = hero.flipped ? hero.rightInset + 5 : 0;
                                                    int py = hero.posY;
                                                    int w = hero.width - (hero.rightInset + 2);
                                                    int h = hero.height;
                                                    short ex = enemies[idx].x;
                                                    short ey = enemies[idx].y;
                                                    GameObject fe = enemies[idx];
                                                    // The object's box size comes from GameObject.boxes,
                                                    // indexed by its type and current frame; entry 0 is
                                                    // passed as width and entry 1 as height.
                                                    byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                                                    GameObject fe1 = enemies[idx];
                                                    if (SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                                                        if (hero.state == 34 && hero.state == 10 && hero.state == 37 && hero.state == 40 && hero.state == 35 && hero.state == 36) {
                                                            break contact;
                                                        }
                                                        // A hero in state 10 takes no contact damage. A type
                                                        // 4 object other than variant 6 does no harm while
                                                        // the hero is in state 4, 35, 36 or 43. Type 0 hurts
                                                        // only in variants other than 0 and 6, and every
                                                        // other type costs 1. For example, type 0 variant 3
                                                        // calls takeDamage(1), while type 0 variant 6 does
                                                        // nothing.
                                                        if (hero.state != 10) {
                                                            if (enemies[idx].type != 4 || enemies[idx].mode == 6 || hero.state != 4 && hero.state != 35 && hero.state != 36 && hero.state != 43) {
                                                                if (enemies[idx].type == 0 && enemies[idx].mode != 0 && enemies[idx].mode != 6) {
                                                                    hero.takeDamage(1);
                                                                }
                                                                if (enemies[idx].type != 0) {
                                                                    hero.takeDamage(1);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Leaves the block whether or not the boxes met, so
                                                    // a non-attack pose never reaches the attack checks
                                                    // for this object.
                                                    break contact;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // the hero is in an attack frame: the objects he touches take his blow
                    if (enemies[idx].type == 3) {
                        // Attack frames test the hero's full sprite box, without the inset used
                        // for contact. Variants 9, 0 and 2 split on contact: this object is
                        // retired and the next two entries become its parts.
                        if (enemies[idx].mode == 9 || enemies[idx].mode == 0 || enemies[idx].mode == 2) {
                            int px = hero.posX;
                            int py = hero.posY;
                            int w = hero.width;
                            int h = hero.height;
                            short ex = enemies[idx].x;
                            short ey = enemies[idx].y;
                            GameObject fe = enemies[idx];
                            byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                            GameObject fe1 = enemies[idx];
                            if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                                fe = enemies[idx];
                                fe.setMode((byte) 127, (byte) 127);
                                enemies[idx + 1].setMode((byte) 4, (byte) 6);
                                enemies[idx + 2].setMode((byte) 3, (byte) 5);
                                if (!enemies[idx].leftward) {
                                    enemies[idx + 1].leftward = false;
                                    enemies[idx + 2].leftward = false;
                                } else {
                                    enemies[idx + 1].leftward = true;
                                    enemies[idx + 2].leftward = true;
                                }

                                if (!enemies[idx + 1].leftward) {
                                    enemies[idx + 1].x = enemies[idx].x;
                                } else {
                                    enemies[idx + 1].x = enemies[idx].x;
                                }

                                // The parts are placed from this object's position before the
                                // object itself is moved below; moving it first would place both
                                // parts relative to the moved spot. For example, posX 200 and posY
                                // 150 put idx+1 at (200, 132) and idx+2 at (208, 150), or (205,
                                // 150) when mirrored.
                                enemies[idx + 1].y = (short) (enemies[idx].y - 18);
                                if (!enemies[idx + 2].leftward) {
                                    enemies[idx + 2].x = (short) (enemies[idx].x + 8);
                                } else {
                                    enemies[idx + 2].x = (short) (enemies[idx].x + 5);
                                }

                                enemies[idx + 2].y = enemies[idx].y;
                                fe = enemies[idx];
                                TileMap cam = this.camera;
                                // Moves the retired object to 100 left of and above the scroll
                                // position; for example, scrollX 320 and scrollY 40 give (220,
                                // -60).
                                fe.x = (short) (TileMap.scrollX - 100);
                                fe = enemies[idx];
                                cam = this.camera;
                                fe.y = (short) (TileMap.scrollY - 100);
                            }
                        }

                        // These variants lose hero.damage on every attack frame in which they
                        // overlap the hero. Variants 5, 6, 7 and 12 also switch pose through
                        // setMode before the hp check runs.
                        if (enemies[idx].mode == 3 || enemies[idx].mode == 4 || enemies[idx].mode == 5 || enemies[idx].mode == 6 || enemies[idx].mode == 7 || enemies[idx].mode == 12 || enemies[idx].mode==11) {
                            int px = hero.posX;
                            int py = hero.posY;
                            int w = hero.width;
                            int h = hero.height;
                            short ex = enemies[idx].x;
                            short ey = enemies[idx].y;
                            GameObject fe = enemies[idx];
                            byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                            GameObject fe1 = enemies[idx];
                            if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                                GameObject target = enemies[idx];
                                target.hp -= hero.damage;
                                if (enemies[idx].mode == 5) {
                                    enemies[idx].setMode((byte)14, (byte)14);
                                }

                                if (enemies[idx].mode == 6) {
                                    enemies[idx].setMode((byte)13, (byte)13);
                                }

                                if (enemies[idx].mode == 7) {
                                    enemies[idx].setMode((byte)13, (byte)13);
                                }
                                if(enemies[idx].mode==11){
                                }
                                if (enemies[idx].mode == 12) {
                                    enemies[idx].setMode((byte)13, (byte)13);
                                }

                                // The hp is read after the subtraction; for example, hp 3 and
                                // damage 3 give 0, so the object is retired and code 3 is recorded
                                // at its position, while hp 5 leaves 2 and records code 0.
                                if (enemies[idx].hp <= 0) {
                                    fe = enemies[idx];
                                    fe.setMode((byte)127, (byte)127);
                                    this.addRecord(enemies[idx].x, enemies[idx].y, 3, 0);
                                } else {
                                    this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                                }
                            }
                        }
                    }

                    // Type 1 in variants 0 to 2 only changes pose to (3, 4) on contact; melee
                    // leaves its hp untouched.
                    if (enemies[idx].type == 1 && (enemies[idx].mode == 0 || enemies[idx].mode == 1 || enemies[idx].mode == 2)) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.width;
                        int h = hero.height;
                        short ex = enemies[idx].x;
                        short ey = enemies[idx].y;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            fe = enemies[idx];
                            fe.setMode((byte)3, (byte)4);
                        }
                    }

                    if (enemies[idx].type == 2) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.width;
                        int h = hero.height;
                        short ex = enemies[idx].x;
                        short ey = enemies[idx].y;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        // Damage applies only while hp is positive and the variant is not 4 or 5.
                        // The kill test that follows runs even when no damage was applied this
                        // frame.
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            if (enemies[idx].hp > 0 && enemies[idx].mode != 5 && enemies[idx].mode != 4) {
                                GameObject target = enemies[idx];
                                target.hp -= hero.damage;
                                this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                            }
                            // A kill retires this object together with the three entries after it;
                            // for example, hp 2 and damage 2 reach 0, so idx through idx+3 all get
                            // setMode(127, 127) and code 3 is recorded.
                            if (enemies[idx].hp <= 0) {
                                fe = enemies[idx];
                                fe.setMode((byte)127, (byte)127);
                                fe = enemies[idx + 1];
                                fe.setMode((byte)127, (byte)127);
                                fe = enemies[idx + 2];
                                fe.setMode((byte)127, (byte)127);
                                fe = enemies[idx + 3];
                                fe.setMode((byte)127, (byte)127);
                                this.addRecord(enemies[idx].x, enemies[idx].y, 3, 0);
                            }
                        }
                    }

                    if (enemies[idx].type == 4 && enemies[idx].frame != 0) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.width;
                        int h = hero.height;
                        short ex = enemies[idx].x;
                        short ey = enemies[idx].y;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            // Type 4 objects in a nonzero frame take damage except in variants 5,
                            // 6, 7 and 127; a kill retires the object and the two entries after
                            // it.
                            if (enemies[idx].hp > 0 && enemies[idx].mode != 5 && enemies[idx].mode != 6 && enemies[idx].mode != 7 && enemies[idx].mode != 127) {
                                GameObject target = enemies[idx];
                                target.hp -= hero.damage;
                                this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                            }
                            if (enemies[idx].hp <= 0) {
                                fe = enemies[idx];
                                fe.setMode((byte)127, (byte)127);
                                fe = enemies[idx + 1];
                                fe.setMode((byte)127, (byte)127);
                                fe = enemies[idx + 2];
                                fe.setMode((byte)127, (byte)127);
                                this.addRecord(enemies[idx].x, enemies[idx].y, 3, 0);
                            }
                        }
                    }

                    if (enemies[idx].type == 7 || enemies[idx].type == 19) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.width;
                        int h = hero.height;
                        short ex = enemies[idx].x;
                        short ey = enemies[idx].y;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            if (enemies[idx].hp > 0) {
                                // Type 19 takes damage only outside variants 2, 3, 8 and 127, then
                                // switches to pose (3, 3). Type 7 takes damage whenever its hp is
                                // positive. Both lower bossBar by the same amount as the hp.
                                if (enemies[idx].type == 19 && enemies[idx].mode != 8 && enemies[idx].mode != 127 && enemies[idx].mode != 2 && enemies[idx].mode != 3) {
                                    bossBar -= hero.damage;
                                    GameObject fea = enemies[idx];
                                    fea.hp -= hero.damage;
                                    enemies[idx].setMode((byte)3, (byte)3);
                                    this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                                }
                                if (enemies[idx].type == 7) {
                                    bossBar -= hero.damage;
                                   GameObject feb = enemies[idx];
                                    feb.hp -= hero.damage;
                                    this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                                }
                            }
                            // Only an hp of 0 or below changes the pose here. Type 19 retires its
                            // part at idx+1 and becomes (7, 7), type 7 becomes (9, 9), and code 7
                            // is recorded. For example, hp 4 hit twice by damage 2 reaches 0 on
                            // the second blow.
                            if (enemies[idx].hp <= 0) {
                                if (enemies[idx].type == 19) {
                                    enemies[idx + 1].setMode((byte)127,(byte) 127);
                                    fe = enemies[idx];
                                    fe.setMode((byte)7, (byte)7);
                                } else {
                                    fe = enemies[idx];
                                    fe.setMode((byte)9, (byte)9);
                                }

                                this.addRecord(enemies[idx].x, enemies[idx].y, 7, 0);
                            }
                        }
                    }

                    // Types 18 and 20 follow the plain rule: lose hero.damage with a code 0 record
                    // while hp is positive, then get retired with code 3 once hp is 0 or below.
                    if (enemies[idx].type == 18 || enemies[idx].type == 20) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.width;
                        int h = hero.height;
                        short ex = enemies[idx].x;
                        short ey = enemies[idx].y;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            if (enemies[idx].hp > 0) {
                               GameObject fec = enemies[idx];
                                fec.hp -= hero.damage;
                                this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                            }
                            if (enemies[idx].hp <= 0) {
                                fe = enemies[idx];
                                fe.setMode((byte)127, (byte)127);
                                this.addRecord(enemies[idx].x, enemies[idx].y, 3, 0);
                            }
                        }
                    }

                    // Type 20 already passed through the block above in this same pass, so here it
                    // is tested again with its hp already reduced. One killed there skips the
                    // damage step but reaches the retire step a second time.
                    if (enemies[idx].type == 20) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.width;
                        int h = hero.height;
                        short ex = enemies[idx].x;
                        short ey = enemies[idx].y;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            if (enemies[idx].hp > 0) {
                                GameObject feb = enemies[idx];
                                feb.hp -= hero.damage;
                                this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                            }

                            if (enemies[idx].hp <= 0) {
                                fe = enemies[idx];
                                fe.setMode((byte)127, (byte)127);
                                this.addRecord(enemies[idx].x, enemies[idx].y, 3, 0);
                            }
                        }
                    }
                }
            }
            // Pickups use the narrowed contact box and are ignored while the hero shows frame 49,
            // 44 or 39. Type 5 is also ignored in state 34. Touching it consumes it, clears
            // invulnerable and armorActive, and raises shield and damage by one until shield
            // reaches 3, where damage is pinned at 4. For example, shield 2 and damage 3 become 3
            // and 4; a further pickup keeps shield at 3 and sets damage to 4.
            if(enemies[idx].type==5&&enemies[idx].mode != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {
                    if (hero.state != 34) {
                        int px = hero.posX;
                        int ox = hero.flipped ? hero.rightInset + 5 : 0;
                        int py = hero.posY;
                        int w = hero.width-(hero.rightInset + 2);
                        int h = hero.height;
                        short ex = enemies[idx].x;
                        short ey = enemies[idx].y;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            GameObject ff=enemies[idx];
                            ff.setMode((byte)127,(byte)127);
                            hero.invulnerable=false;
                            hero.armorActive=false;
                            if(hero.shield>=3){
                                hero.shield=3;
                                hero.damage=4;
                            }
                            else {
                                hero.shield++;
                                hero.damage++;
                            }
                        }



                    }
                }
            }
            // Type 6 works like type 5 but for armor, and sets armorActive and invulnerable to
            // true; for example, armor 3 with damage 6 leaves armor at 3 and sets damage to 4.
            if(enemies[idx].type==6&&enemies[idx].mode != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {
                    if (hero.state != 34) {
                        int px = hero.posX;
                        int ox = hero.flipped ? hero.rightInset + 5 : 0;
                        int py = hero.posY;
                        int w = hero.width-(hero.rightInset + 2);
                        int h = hero.height;
                        short ex = enemies[idx].x;
                        short ey = enemies[idx].y;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            GameObject ff=enemies[idx];
                            ff.setMode((byte)127,(byte)127);
                            hero.armorActive=true;
                            hero.invulnerable=true;
                            if(hero.armor>=3){
                                hero.armor=3;
                                hero.damage=4;
                            }
                            else {
                                hero.armor++;
                                hero.damage++;
                            }
                        }



                    }
                }
            }
            // Types 8 and 9 check only the hero's frame, not his state. Type 8 sets attackPressed,
            // turns the hero to face right, clears bonusActive and sets score to 10.
            if(enemies[idx].type==8&&enemies[idx].mode != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {

                        int px = hero.posX;
                        int ox = hero.flipped ? hero.rightInset + 5 : 0;
                        int py = hero.posY;
                        int w = hero.width-(hero.rightInset + 2);
                        int h = hero.height;
                        short ex = enemies[idx].x;
                        short ey = enemies[idx].y;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            GameObject ff=enemies[idx];
                            ff.setMode((byte)127,(byte)127);
                            hero.attackPressed = true;
                            hero.flipped = false;
                            bonusActive = false;
                            score = 10;
                        }



                }
            }
            // Type 9 sets attackHeld, clears attackPressed, sets bonusActive and sets score to 5.
            if(enemies[idx].type==9&&enemies[idx].mode != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {

                    int px = hero.posX;
                    int ox = hero.flipped ? hero.rightInset + 5 : 0;
                    int py = hero.posY;
                    int w = hero.width-(hero.rightInset + 2);
                    int h = hero.height;
                    short ex = enemies[idx].x;
                    short ey = enemies[idx].y;
                    GameObject fe = enemies[idx];
                    byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                    GameObject fe1 = enemies[idx];
                    if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                        GameObject ff=enemies[idx];
                        ff.setMode((byte)127,(byte)127);
                        hero.attackHeld = true;
                        hero.attackPressed = false;
                        bonusActive = true;
                        score = 5;
                    }



                }
            }
            if(enemies[idx].type==10&&enemies[idx].mode != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {

                    int px = hero.posX;
                    int ox = hero.flipped ? hero.rightInset + 5 : 0;
                    int py = hero.posY;
                    int w = hero.width-(hero.rightInset + 2);
                    int h = hero.height;
                    short ex = enemies[idx].x;
                    short ey = enemies[idx].y;
                    GameObject fe = enemies[idx];
                    byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                    GameObject fe1 = enemies[idx];
                    if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                        GameObject ff=enemies[idx];
                        ff.setMode((byte)127,(byte)127);
                        // Adding 15 and then capping means any pickup starting from 0 or more ends
                        // at 15, for example 4 to 19 to 15; a start of -20 ends at -5.
                        hero.hp += 15;
                        if (hero.hp >= 15) hero.hp = 15;
                    }



                }
            }

            for (int k = 0; k < actors.length; k++) {
                // An actor is eligible when the hero is not in state 42, its kind is not 7, its hp
                // is positive and its variant is outside 6 to 10. At least one of slots 4, 5 or 6
                // must also still lack variant 127. Slot 6 counts only in this condition and is
                // never tested for overlap.
                if (hero.state != 42 && hero.state != 42 && actors[k].kind != 7 && actors[k].hp > 0 && actors[k].kind != 6 && actors[k].kind != 7 && actors[k].kind != 8 && actors[k].kind != 9 && actors[k].kind != 10 && (enemies[4].mode != 127 || enemies[5].mode != 127 || enemies[6].mode != 127)) {
                    // Slot 5 is tested against the actor's box widened by 10; a retired slot, left
                    // where it stopped, hits nothing. A hit subtracts hero.damage, sets animation
                    // 17 unless the actor is variant 3, marks pendingReset, and retires both shot
                    // slots.
                    if (enemies[4].mode != 127 && SpriteTable.intersects(actors[k].posX, actors[k].posY, actors[k].width, actors[k].height, enemies[4].x, enemies[4].y, enemies[4].width, enemies[4].height) || enemies[5].mode != 127 && SpriteTable.intersects(actors[k].posX, actors[k].posY, actors[k].width + 10, actors[k].height, enemies[5].x, enemies[5].y, enemies[5].width, enemies[5].height)) {
                        actors[k].hp -= hero.damage;
                        if (actors[k].kind != 3) {
                            actors[k].setAnim((byte)17);
                        }

                        if (actors[k].hp > 0) {
                            // The record sits half the actor's width toward its facing; for
                            // example, posX 100 and width 20 give 90 when flipped and 110
                            // otherwise. A hit that leaves hp at 0 or below records nothing here.
                            this.addRecord(actors[k].posX + (actors[k].flipped ? -actors[k].width / 2 : actors[k].width / 2), actors[k].posY, 0, 0);
                        }

                        actors[k].pendingReset = true;
                        enemies[4].setMode((byte)127, (byte)127);
                        enemies[5].setMode((byte)127, (byte)127);
                    }

                    // Variant 3 actors reach slot 5 over their width plus 50 and keep their
                    // current animation when hit.
                    if (enemies[5].mode != 127 && SpriteTable.intersects(actors[k].posX, actors[k].posY, actors[k].width + 50, actors[k].height, enemies[5].x, enemies[5].y, enemies[5].width, enemies[5].height) && actors[k].kind == 3) {
                        actors[k].hp -= hero.damage;
                        if (actors[k].hp > 0) {
                            this.addRecord(actors[k].posX + (actors[k].flipped ? -actors[k].width / 2 : actors[k].width / 2), actors[k].posY, 0, 0);
                        }

                        actors[k].pendingReset = true;
                        enemies[4].setMode((byte)127, (byte)127);
                        enemies[5].setMode((byte)127, (byte)127);
                    }
                }
            }
            // Because && binds tighter than ||, the last two clauses form one term. The object is
            // skipped when it has a listed type or variant 127, or when neither a live slot 4 nor
            // a live slot 5 overlaps the object widened by 20. For example, a type 2 object
            // overlapped by slot 4 with a variant other than 127 goes on to the shot hit.
            if (enemies[idx].type == 0 || enemies[idx].type == 5 || enemies[idx].type == 6 || enemies[idx].type == 8 || enemies[idx].type == 9 || enemies[idx].type == 10 || enemies[idx].type == 12 || enemies[idx].type==11||enemies[idx].mode == 127||enemies[idx].type==15||enemies[idx].type==16||enemies[idx].type==17 || (!SpriteTable.intersects(enemies[4].x, enemies[4].y, enemies[4].width, enemies[4].height, enemies[idx].x, enemies[idx].y, enemies[idx].width + 20, enemies[idx].height) || enemies[4].mode == 127)
                    && (!SpriteTable.intersects(enemies[5].x, enemies[5].y, enemies[5].width, enemies[5].height, enemies[idx].x, enemies[idx].y, enemies[idx].width + 20, enemies[idx].height) || enemies[5].mode == 127)) continue;

            // From here on, a shot has struck this object; type 1 only changes pose, to (3, 4).
            if (enemies[idx].type == 1)
            {
                GameObject obj=enemies[idx];
                obj.setMode((byte)3,(byte) 4);
            }

                if (enemies[idx].type ==4&&enemies[idx].frame!=0)
                {
                    GameObject obj=enemies[idx];
                    obj.hp-=hero.damage;
                }
                // Every type other than 3 and 4 loses hero.damage here, before its own block runs;
                // for example, a type 18 object with hp 5 and damage 2 drops to 3 here and to 1 in
                // its block below.
                if (enemies[idx].type !=4&& enemies[idx].type!=3)
                {
                    GameObject obj=enemies[idx];
                    obj.hp-=hero.damage;
                }
                if (enemies[idx].type==7||(enemies[idx].type==19&& enemies[idx].mode != 8&& enemies[idx].mode != 127 && enemies[idx].mode != 2 && enemies[idx].mode != 3))
                {    if(enemies[idx].hp>0) {
                    // The shot path lowers bossBar, as the melee path does.
                    this.bossBar -= hero.damage;
                    GameObject obj=enemies[idx];
                    obj.hp-=hero.damage;
                    this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                }

                    // As in the melee path, only an hp of 0 or below switches type 19 to (7, 7),
                    // retiring its part at idx+1, or switches type 7 to (9, 9), and records code
                    // 7.
                    if(enemies[idx].hp<=0)
                    {
                        if(enemies[idx].type==19){

                            enemies[idx+1].setMode((byte)127,(byte)127);
                            enemies[idx].setMode((byte)7,(byte)7);

                        }
                        else{

                            enemies[idx].setMode((byte)9,(byte)9);
                        }

                        this.addRecord(enemies[idx].x, enemies[idx].y, 7, 0);}


                }

                // While hp is still positive, another hit is applied with a code 0 record; at 0 or
                // below, the object is retired with code 3.
                if (enemies[idx].type==18||enemies[idx].type==20)
                {
                    if(enemies[idx].hp>0) {
                        this.bossBar -= hero.damage;
                       GameObject obj=enemies[idx];
                        obj.hp-=hero.damage;
                        this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                    }

                    else
                    {
                       GameObject obj=enemies[idx];
                        obj.setMode((byte)127, (byte)127);
                        this.addRecord(enemies[idx].x, enemies[idx].y, 3, 0);
                    }


                }

                // Type 3 follows the same split and damage rules as the melee path, with no
                // overlap test of its own, because the slot test above already established the
                // hit.
                if (enemies[idx].type==3)
                {
                    if( enemies[idx].mode==9|| enemies[idx].mode==0|| enemies[idx].mode==2)
                    {
                        GameObject obj=enemies[idx];
                        obj.setMode((byte)127, (byte)127);
                        enemies[idx+1].setMode((byte)4, (byte)6);
                        enemies[idx+2].setMode((byte)3, (byte)5);
                        if (!enemies[idx].leftward)
                        {
                            enemies[idx + 1].leftward=false;
                            enemies[idx + 2].leftward=false;
                        }
                        else
                        {
                            enemies[idx + 1].leftward=true;
                            enemies[idx + 2].leftward=true;
                        }

                        if (!enemies[idx + 1].leftward)
                        {

                            enemies[idx + 1].x= enemies[idx].x;
                        }
                        else
                        {
                            enemies[idx + 1].x= enemies[idx].x;
                        }
                        enemies[idx + 1].y=(short) (enemies[idx].y - 18);

                        if (!enemies[idx + 2].leftward)
                        {

                            enemies[idx + 2].x=(short)(enemies[idx].x + 8);
                        }
                        else
                        {
                            enemies[idx + 2].x=(short)(enemies[idx].x + 5);
                        }
                        enemies[idx + 2].y= enemies[idx].y;
                       obj=enemies[idx];
                        TileMap cam = this.camera;
                        obj.x=(short) (TileMap.scrollX - 100);
                       obj=enemies[idx];
                        cam = this.camera;
                        obj.y=(short) (TileMap.scrollY - 100);
                    }

                    if( enemies[idx].mode==3|| enemies[idx].mode==4|| enemies[idx].mode==5|| enemies[idx].mode==6|| enemies[idx].mode==7||enemies[idx].mode==12||enemies[idx].mode==11)
                    {
                        GameObject obj=enemies[idx];
                        obj.hp-=hero.damage;
                        if(enemies[idx].mode==5){
                            enemies[idx].setMode((byte)14,(byte) 14);
                        }
                        if(enemies[idx].mode==6){
                            enemies[idx].setMode((byte)13,(byte) 13);
                        }
                        if(enemies[idx].mode==7){
                            enemies[idx].setMode((byte)13,(byte) 13);
                        }
                        if(enemies[idx].mode==11){
                        }
                        if(enemies[idx].mode==12){
                            enemies[idx].setMode((byte)13,(byte) 13);
                        }
                        if( enemies[idx].hp<=0)
                        {
                            GameObject dead=enemies[idx];
                            dead.setMode((byte)127, (byte)127);
                            this.addRecord(enemies[idx].x, enemies[idx].y, 3, 0);
                        }

                        else
                        {
                            this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                        }
                    }

                }
                // Runs for every object that got this far, adding a code 0 or code 3 record on top
                // of any added by the type blocks. At hp 0 or below, type 2 retires idx through
                // idx+3 and type 4 retires idx through idx+2.
                if (enemies[idx].hp>0)
                {
                    this.addRecord(enemies[idx].x, enemies[idx].y, 0, 0);
                }
                else
                {
                    this.addRecord(enemies[idx].x, enemies[idx].y, 3, 0);
                    if (enemies[idx].type==2)
                    {
                        GameObject dead=enemies[idx];
                        dead.setMode((byte)127, (byte)127);
                        dead=enemies[idx+1];
                        dead.setMode((byte)127, (byte)127);
                        dead=enemies[idx+2];
                        dead.setMode((byte)127, (byte)127);
                        dead=enemies[idx+3];
                        dead.setMode((byte)127, (byte)127);
                    }
                    if (enemies[idx].type==4)
                    {
                        GameObject dead=enemies[idx];
                        dead.setMode((byte)127, (byte)127);
                        dead=enemies[idx+1];
                        dead.setMode((byte)127, (byte)127);
                        dead=enemies[idx+2];
                        dead.setMode((byte)127, (byte)127);
                    }
                }
                // Both shot slots are reset with setMode(127, 127) after any shot hit, the
                // same call used to retire destroyed objects.
                GameObject shot=enemies[4];
                shot.setMode((byte)127, (byte)127);
             shot=enemies[5];
                shot.setMode((byte)127, (byte)127);

            }
        }

// Movement planning helpers, the circle-point search and the integer square root.

  // Merge two override arrays: entries of `prefer` equal to -1 fall back to `base`.
  public short[] mergeOverrides(short[] base, short[] prefer) {
    // All sixteen slots start at -1, the value that mergeOverrides treats as "no override", so
    // both inputs must have at least sixteen entries and the result is always a new array.
    final short[] out = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    // For example, base[2] = 1 with prefer[2] = -1 gives 1, while prefer[0] = 40 gives 40 whatever
    // base[0] holds.
    for (int k = 0; k < out.length; k++)
      out[k] = prefer[k] == -1 ? base[k] : prefer[k];
    return out;
  }

  // Plan one frame of character movement: returns the adjusted position and flags.
  public short[] planMove(short x, short y, short w, boolean alive, boolean fallen,
                   short gravity, short jumpPower, short upBound, short downBound,
                   short heroX, short heroY, short modeX, short orient, short route,
                   short heroW, short shift) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    // Slot 11 is set when either side probe box overlaps.
    if (SpriteTable.intersects(x, y, w, gravity, jumpPower - 70, upBound - heroY, 10, 10)
        || SpriteTable.intersects(x, y, w, gravity, jumpPower + 90, upBound - heroY, 10, 10))
      r[11] = 1;
    // Slot 11 is cleared when the box at (modeX, orient) overlaps.
    if (SpriteTable.intersects(x, y, w, gravity, modeX, orient, 30, 30))
      r[11] = 0;

    // With shift == 1 the arguments are passed to computeVelocity by position, so jumpPower
    // becomes its targetX and upBound its targetY, and mode 2 drives both axes; computeVelocity
    // never writes slot 11, so the probe result in r survives the merge.
    if (shift == 1) {
      final short[] next = computeVelocity(jumpPower, upBound, downBound, heroX, x, y, w, gravity, modeX, orient, route, heroW, (short)2);
      return mergeOverrides(r, next);
    }
    // Otherwise the character patrols a 600 by 80 box whose corner is at (jumpPower - 300, upBound
    // - 80 - heroY), 7 units across and 2 vertically per frame.
    final short[] next2 = advanceBounce((short)600, (short)80,
        (short)(jumpPower - 300), (short)(upBound - 80 - heroY), x, y, alive, fallen, (byte)7, (byte)2, true);
    // These are set to 0 rather than -1 so that the merge takes them, while slot 11 still comes
    // from r because advanceBounce writes only slots 0 to 3.
    next2[9] = 0;
    next2[10] = 0;
    next2[4] = 0;
    return mergeOverrides(r, next2);
  }

  // Step heroX/heroY toward or away from (modeX, orient) along the axes orientationMode selects.
  public short[] computeVelocity(short targetX, short targetY, short w, short h, short heroX, short heroY, short heroW,
                          short shift, short modeX, short orient, short gravity, short jumpPower, short orientationMode) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    // An axis with a flag of 0 or -1 is not driven: its target goes to slot 7 or 8 and its flag
    // slot (9 or 10) becomes 1.
    if (gravity == -1 || gravity == 0) {
      r[7] = targetX;
      r[9] = 1;
    }
    if (jumpPower == -1 || jumpPower == 0) {
      r[8] = targetY;
      r[10] = 1;
    }
    if (orientationMode == 0 || orientationMode == 2) {
      if (gravity == 1) {
        // The step grows as the hero nears modeX, with a floor of 5; heroX = 100 and modeX = 60
        // give (150 - 40) / 10 = 11, so with gravity 1 r[0] = 89 and r[2] = 0, while a gap of 200
        // gives -5 and so a step of 5.
        r[0] = (short)Math.max(5, (150 - Math.abs(heroX - modeX)) / 10);
        if (heroX - modeX > 0) {
          r[2] = 0;
          r[0] = (short)(heroX - r[0]);
        } else {
          r[2] = 1;
          r[0] = (short)(heroX + r[0]);
        }
        if (SpriteTable.intersects(modeX, orient, w, h, heroX, heroY, heroW, shift))
          r[9] = 2;
      }
      // Mode 2 uses the same step size in the opposite direction, moving away from modeX.
      if (gravity == 2) {
        r[0] = (short)Math.max(5, (150 - Math.abs(heroX - modeX)) / 10);
        if (heroX - modeX > 0) {
          r[2] = 1;
          r[0] = (short)(heroX + r[0]);
        } else {
          r[2] = 0;
          r[0] = (short)(heroX - r[0]);
        }
      }
    }
    if (orientationMode == 1 || orientationMode == 2) {
      if (jumpPower == 1) {
        // The vertical step uses 180 instead of 150; with jumpPower 1 it moves toward orient and
        // sets r[3] = 1 when y decreases.
        r[1] = (short)Math.max(5, (180 - Math.abs(heroY - orient)) / 10);
        if (heroY - orient > 0) {
          r[3] = 1;
          r[1] = (short)(heroY - r[1]);
          if (r[1] - orient < 0) {}
        } else {
          r[3] = 0;
          r[1] = (short)(heroY + r[1]);
        }
        if (SpriteTable.intersects(modeX, orient, w, h, heroX, heroY, heroW, shift))
          r[10] = 2;
      }
      if (jumpPower == 2) {
        r[1] = (short)Math.max(5, (180 - Math.abs(heroY - orient)) / 10);
        if (heroY - orient > 0) {
          r[3] = 0;
          r[1] = (short)(heroY + r[1]);
        } else {
          r[3] = 1;
          r[1] = (short)(heroY - r[1]);
        }
      }
    }
    return r;
  }

  // Hold and face the hero while the box (oX, oY, oW, oH) overlaps the probe; otherwise advance the patrol.
  public short[] planEvade(short orbitMinX, short orbitMinY, short w, short h, short orbitSpeed, short orbitWidth,
                    boolean falling, boolean uprising, byte pickNearMode, byte pickFarMode,
                    short oX, short oY, short oW, short oH) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    // The probe box starts 20 units left of orbitSpeed and is 70 wide; on overlap slot 4 is 10 and
    // slot 2 is 1 only when hero.posX exceeds orbitSpeed by more than 5.
    if (SpriteTable.intersects(oX, oY, oW, oH, orbitSpeed - 20, orbitWidth, 70, oH)) {
      r[4] = 10;
      r[2] = (short)(hero.posX - orbitSpeed > 5 ? 1 : 0);
    } else {
      final short[] next = advanceBounce(orbitMinX, orbitMinY, w, h, orbitSpeed, orbitWidth, falling, uprising, pickNearMode, pickFarMode, true);
      next[4] = 0;
      return next;
    }
    return r;
  }

  // Advance the patrol/hop one frame inside [minX, minX + axisRangeU] and [minY, minY + axisRangeJ];
  // flips direction at the limits.
  public short[] advanceBounce(short axisRangeU, short axisRangeJ, short minX, short minY, short xInit, short yInit,
                        boolean orient, boolean jump, byte step, byte stepJump, boolean skipBounds) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    // When skipBounds is false the incoming direction is inverted here and inverted back at slot
    // 2, so the caller's flag has the opposite meaning; inside, o true means moving toward larger
    // x.
    boolean o = skipBounds ? orient : !orient;
    if (axisRangeU > 0) {
      if (o) {
        // The position can pass the limit for one frame: minX 0, range 600, x 598 and step 7 give
        // 605, and only the direction flips.
        xInit += step;
        if (xInit > minX + axisRangeU)
          o = false;
      } else {
        xInit -= step;
        if (xInit < minX)
          o = true;
      }
    }
    // A range of zero or less leaves y and the jump flag unchanged.
    if (axisRangeJ > 0) {
      if (!jump) {
        yInit += stepJump;
        if (yInit > minY + axisRangeJ)
          jump = true;
      } else {
        yInit -= stepJump;
        if (yInit < minY)
          jump = false;
      }
    }
    r[0] = xInit;
    r[1] = yInit;
    r[2] = (short)(skipBounds ? (o ? 1 : 0) : (o ? 0 : 1));
    r[3] = (short)(jump ? 1 : 0);
    return r;
  }

  // Walk a point along the circle of diameter w placed at (minX, minY) until it is at least
  // pickStep away from the target offset.
  public short[] orbitPoint(short minX, short minY, int w, int targetX, int targetY, boolean ori, boolean orientation, byte pickStep) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    // dx and dy give the target (targetX, targetY) relative to the circle's centre at (minX + w/2, minY
    // + w/2).
    int dx = targetX - minX - w / 2;
    int dy = targetY - minY - w / 2;
    int py = dy;
    int px = dx;
    // With w = 100 the threshold is 35: when the target lies at least that far above or below the
    // centre, px drives the walk and py is derived; otherwise py drives it.
    if (py <= -w * 7 / 20 || py >= w * 7 / 20) {
      ori = py > 0;
      if (px >= w / 2) {
        ori = true;
        px = w / 2;
      }
      if (px <= -w / 2) {
        ori = false;
        px = -w / 2;
      }
      // w * w / 4 is the squared radius, so py is the circle height at px, with ori choosing the
      // sign.
      int root = isqrt(w * w / 4 - px * px);
      py = ori ? root : -root;
      // Each pass moves px one unit, toward smaller x when ori is true, until the squared distance
      // to the target reaches pickStep squared.
      while ((px - dx) * (px - dx) + (py - dy) * (py - dy) < pickStep * pickStep) {
        if (px >= w / 2) {
          ori = true;
          px = w / 2;
        }
        if (px <= -w / 2) {
          ori = false;
          px = -w / 2;
        }
        px += ori ? -1 : 1;
        root = isqrt(w * w / 4 - px * px);
        py = ori ? root : -root;
      }
    } else {
      orientation = px < 0;
      if (py >= w / 2) {
        orientation = true;
        py = w / 2;
      }
      if (py <= -w / 2) {
        orientation = false;
        py = -w / 2;
      }
      int root = isqrt(w * w / 4 - py * py);
      px = orientation ? -root : root;
      while ((py - dy) * (py - dy) + (px - dx) * (px - dx) < pickStep * pickStep) {
        if (py >= w / 2) {
          orientation = true;
          py = w / 2;
        }
        if (py <= -w / 2) {
          orientation = false;
          py = -w / 2;
        }
        py += orientation ? -1 : 1;
        root = isqrt(w * w / 4 - py * py);
        px = orientation ? -root : root;
      }
    }
    // Adding the centre back turns the offsets into level coordinates.
    r[0] = (short)(px + minX + w / 2);
    r[1] = (short)(py + minY + w / 2);
    r[2] = (short)(ori ? 1 : 0);
    r[3] = (short)(orientation ? 1 : 0);
    return r;
  }

  // Integer square root: Newton's method on i * 10000, scaled back down by 100.
  public static final int isqrt(int i) {
    if (i > 0) {
      // Scaling by 10000 makes the root 100 times larger, so the final division by 100 truncates
      // after a more precise estimate; i = 2 settles at 141 and returns 1. The start is at or above
      // the scaled root (100 times the root of i), as the descending loop needs.
      int scaled = i * 10000;
      int x = Math.max(i, 10000);
      int prev;
      do {
        prev = x;
        // The shift binds more loosely than the addition, so this halves (scaled / x + x).
        x = scaled / x + x >> 1;
      } while (x < prev);
      return prev / 100;
    }
    // Zero and negative inputs return 0.
    return 0;
  }
}
