/**
 * One level object of GameLevel.enemies, built from a stage table row: pickups, the hero's
 * thrown weapons, bosses, platforms, scenery and the parts they launch. GameLevel.updateObjects
 * drives its modes; update keeps its box and frame counter, draw queues its image.
 */
public final class GameObject {
    short x;
    short y;
    short spawnX;
    short spawnY;
    byte type;
    /** 127 means hidden or idle. */
    byte mode;
    byte frame;
    /** Frames since the last setMode. */
    int frameCount;
    short hp;
    boolean leftward;
    int width;
    int height;
    /** Set by updateObjects for the orbiting platform (type 15): the point it moves to next. */
    short[] orbit;
    boolean param;
    /** Draw order passed to SpriteTable. */
    byte depth;

    /** {w, h} per type and frame. */
    static byte[][][] boxes = new byte[21][][];
    /** The SpriteTable image of each type. */
    static final byte[] IMAGES = {
        SpriteTable.IMAGE_MACHINERY0, SpriteTable.IMAGE_ENEMY_3, SpriteTable.IMAGE_ENEMY_1, SpriteTable.IMAGE_ENEMY_2,
        SpriteTable.IMAGE_ENEMY_4, SpriteTable.IMAGE_EFFECT, SpriteTable.IMAGE_EFFECT, SpriteTable.IMAGE_BOSS,
        SpriteTable.IMAGE_EFFECT, SpriteTable.IMAGE_EFFECT, SpriteTable.IMAGE_EFFECT, SpriteTable.IMAGE_SHOT,
        SpriteTable.IMAGE_SHOT, SpriteTable.IMAGE_SHOT, SpriteTable.IMAGE_MACHINERY0, SpriteTable.IMAGE_ESTRADE,
        SpriteTable.IMAGE_RAIL, SpriteTable.IMAGE_WHEEL, SpriteTable.IMAGE_ENEMY_5, SpriteTable.IMAGE_BOSS1,
        SpriteTable.IMAGE_ENEMY_6
    };

    static {
        // One size per type, repeated for every frame up to the highest one the code sets.
        byte[][] sizes = {
            {24, 24}, {16, 16}, {24, 32}, {30, 30}, {40, 40}, {16, 16}, {16, 16}, {40, 60},
            {16, 16}, {16, 16}, {16, 16}, {16, 16}, {16, 16}, {16, 16}, {20, 20}, {48, 12},
            {24, 24}, {24, 24}, {30, 40}, {60, 70}, {30, 40}
        };
        byte[] lastFrame = {4, 4, 5, 14, 6, 0, 0, 9, 0, 0, 0, 3, 0, 0, 1, 0, 0, 0, 1, 8, 3};
        for (int t = 0; t < boxes.length; t++) {
            boxes[t] = new byte[lastFrame[t] + 1][];
            for (int f = 0; f < boxes[t].length; f++) {
                boxes[t][f] = sizes[t];
            }
        }
    }

    /** c4 is not kept: nothing reads it. */
    public GameObject(short x, short y, byte type, byte depth, byte c4, byte mode, boolean param, byte hp) {
        this.x = x;
        this.y = y;
        this.spawnX = x;
        this.spawnY = y;
        this.type = type;
        this.depth = depth;
        this.mode = mode;
        this.param = param;
        this.hp = hp;
    }

    /** Frames a pose shows before the mode that follows it. */
    static final int POSE_FRAMES = 16;

    /**
     * Enters mode m showing frame f and restarts frameCount; (127, 127) retires the object. When
     * m and f differ, m is a pose: after POSE_FRAMES frames update enters f as setMode(f, f).
     */
    public void setMode(byte m, byte f) {
        mode = m;
        frame = f;
        frameCount = 0;
        fitBox();
    }

    public void update() {
        frameCount++;
        if (mode != frame && mode != 127 && frameCount >= POSE_FRAMES) {
            setMode(frame, frame);
        }
        fitBox();
        if (type == 15 && orbit != null) {
            x = orbit[0];
            y = orbit[1];
        }
    }

    /** Takes width and height from boxes for the current frame, unless retired. */
    private void fitBox() {
        if (mode != 127) {
            width = boxes[type][frame][0];
            height = boxes[type][frame][1];
        }
    }

    /** World coordinates, y is the bottom edge; mirrored when facing left. */
    public void draw() {
        if (mode == 127) {
            return;
        }
        SpriteTable.addImageRegion(IMAGES[type], x, y, 0, 0, width, height, SpriteTable.ANCHOR_BOTTOM_LEFT, leftward ? SpriteTable.TRANSFORM_MIRROR : SpriteTable.TRANSFORM_NONE, depth);
    }
}
