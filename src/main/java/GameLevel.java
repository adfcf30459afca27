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
    boolean playerHit = false;
    boolean bonusActive = false;
    boolean extraActive = false;
    int fallSpeed = 10;
    int frameCount = 0;
    int score = 0;
    byte phase = 0;
    static short levelTimer;
    static short gameTimer;
    static short score1;
    static short score2;
    static byte chance;
    static byte chanceCopy;
    /**
     * Built by loadLevel; null before the first load or after an unknown level id, and zero-length
     * for levels 2 to 4.
     */
    static Enemy[] actors;
    static Enemy[] spritesBack;
    static Enemy[] spritesFront;
    static Enemy2[] enemies;
    /**
     * Only a holder during loadLevel; it is nulled again before that method returns.
     */
    short[][] levelData;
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
    int spriteOffset;
    byte offset = 0;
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
    public static byte[] dxLeft = null;
    public static byte[] dy = null;
    public static byte[] dxRight = null;
    public static Vector items = new Vector<>();
    static short bonusCounter;

    /**
     * Relies on MainCanvas.instance already existing. The hero receives this level and is stored
     * in the static field, replacing any earlier one.
     */
    public GameLevel() {
        display = MainCanvas.instance;
        camera = new TileMap(176, 220);
        hero = new Player(this);
    }

    public void updateHero() {
        hero.tick();
    }

    public void startLevel(int i) {
        hero.setup(i);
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
                actors[j].init(levelData[j]);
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
    public static void drawTiles(int i, int j, int k, boolean flag) {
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
     * translation is not undone here, so camera.render also runs under it. flag false skips the
     * hero. Call order sets layering: hero, enemies, HUD, effects, actors, projectiles, then the
     * map.
     */
    public void paint(Graphics graphics, boolean flag) {
        graphics.translate(-camera.scrollX, -camera.scrollY);
        onPaintHook();
        if (flag) {
            hero.draw();
        }
        for (int j = 0; j < enemies.length; j++) {
            enemies[j].draw();
        }

        drawHud(graphics, camera.scrollX, camera.scrollY);
        // For each living enemy of kind 7 or 19 (state other than 127), spawnEffects is called
        // once at (scrollX + 156, scrollY + 20), so two such enemies call it twice per frame.
        for (int k = 0; k < enemies.length; k++) {
            if ((enemies[k].kind == 7 || enemies[k].kind == 19) && enemies[k].state != 127) {
                spawnEffects(camera.scrollX + 176 - 20, camera.scrollY + 20);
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
                if (hero.x > camera.mapSize[0] * camera.tileWidth - 20) {
                    levelId = 1;
                    MainCanvas.setScreenState((byte) 21);
                }
                break;

            case 1:
                // Every call counts each kind-7 enemy at or below zero health in state 127, so one
                // such enemy adds one per frame while it stays that way; killCount reaching
                // exactly 10 advances the level and resets the count.
                for (int j = 0; j < enemies.length; j++) {
                    if (enemies[j].kind == 7 && enemies[j].health <= 0 && enemies[j].state == 127) {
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
                if (hero.x > camera.mapSize[0] * camera.tileWidth - 20) {
                    levelId = 3;
                    MainCanvas.setScreenState((byte) 15);
                }
                break;

            case 3:
                if (hero.x > camera.mapSize[0] * camera.tileWidth - 20) {
                    levelId = 4;
                    MainCanvas.setScreenState((byte) 15);
                }
                break;

            case 4:
                // Same counting as level 1 but for kind 19, leading to levelId 5 and screen state
                // 18.
                for (int k = 0; k < enemies.length; k++) {
                    if (enemies[k].kind == 19 && enemies[k].health <= 0 && enemies[k].state == 127) {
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
        updateEntities();
        updateExtras();
        camera.updateShake();

        for (int i = 0; i < enemies.length; i++) {
            enemies[i].update();
        }

        // Level 1 triggers type-2 actors only after finished is set; level 4 triggers types 0, 2
        // and 3 on every frame. The flags are only set here, never cleared.
        for (int j = 0; j < actors.length; j++) {
            if (levelId == 1 && finished && actors[j].type == 2) {
                actors[j].triggered = true;
            }
            if (levelId == 4 && (actors[j].type == 0 || actors[j].type == 2 || actors[j].type == 3)) {
                actors[j].triggered = true;
            }
        }

        updateSprites();
        // Level 1 has a scripted end: once hero.x reaches 2000, hero updates stop and the camera
        // pans 5 pixels per frame; for example, scrollX 1998 becomes 2003 and the check below sets
        // finished.
        if (levelId == 1) {
            if (!finished) {
                if (hero.x >= 2000) {
                    camera.scrollX += 5;
                } else {
                    hero.updateState();
                    camera.updateCamera(hero.x + hero.width / 2, hero.y, hero.direction);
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
                // both adjusted by boxOffset and width.
                if (hero.x + hero.boxOffset <= camera.scrollX) {
                    hero.x = camera.scrollX - hero.boxOffset;
                }
                if (hero.x >= 2266 + hero.boxOffset - hero.width) {
                    hero.x = 2266 + hero.boxOffset - hero.width;
                }
            }
            if (camera.scrollX >= 2000) {
                finished = true;
            }
        } else {
            hero.updateState();
            camera.updateCamera(hero.x + hero.width / 2, hero.y, hero.direction);
        }
        updateStage();
        clampScroll();
    }

    /**
     * Resets MainCanvas's step counter, switches to screen state 10 and records i as the result
     * code after a byte cast, so 200 is stored as -56.
     */
    public void setupState(int i) {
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

}
