/**
 * Runs one enemy sprite: its setup for each kind, its behaviour on each tick and its drawing, all
 * switched first on the byte kind and then on a numeric state code. setupState, or loadConfig for
 * kind 0, must run before draw, because it fills the static frameRects[kind] table once per kind
 * and draw reads width and height from the row that frameId picks. update and updateWalk advance
 * frame, frameId, position and state, and setAnim restarts frame at 0 on each state change; kind 2
 * then hands over to updateAi. draw moves any active enemy whose hp is at or below 0 into state 7
 * and emits its death record on the first such draw. The game reference, the frame tables and the
 * MainCanvas counters are static and shared by every instance.
 */
public final class Enemy extends Sprite
{
    /**
     * Set only by the first Enemy constructed; every later constructor leaves it as it is, so all
     * enemies read the hero, camera and level id through this one reference.
     */
    static GameLevel game;
    /**
     * Row index chosen by update or updateWalk and read by draw. For kinds 0, 1 and 3 it selects a
     * row of frameRects[kind]; for kind 2 it selects a body layout in drawBody.
     */
    byte frameId;
    byte mode;
    boolean dead = false;
    boolean hurt;
    boolean pendingReset;
    boolean triggered;
    int timer;
    /**
     * Added to the x of kind 4's health bar, and only while the enemy is flipped.
     */
    int flipOffset;

    /**
     * One slot per kind, 0 to 11, the same size as frameRects.
     */
    static byte[][] idleFrames = new byte[12][];
    static byte[][] walkFrames = new byte[12][];
    /** Frame rectangles: [kind][frameId][x, y, w, h] */
    static short[][][] frameRects = new short[12][][];
    /** Frame rectangles filled in by loadConfig */
    static short[][][] frameRectsAlt = new short[1][][];
    static byte[][] attackFrames = new byte[12][];
    /**
     * While false, update and draw both return at once. The kind 2 respawn in update sets it back
     * to true.
     */
    boolean active = true;

    /**
     * Because game is static, only the GameLevel passed to the first instance is kept; the
     * argument is ignored when game is already set.
     */
    public Enemy(GameLevel gameLevel)
    {
        if (game == null) {
            game = gameLevel;
        }
    }

    /** Draws the HP bar of the given sprite at a fixed place on the screen. */
    public static final void drawHpBar(Sprite s)
    {
        // Background bar 40 wide and 5 high, placed 200 below the current scroll origin so it
        // stays fixed on screen while the map scrolls.
        SpriteTable.addFilledShape((byte) 1, TileMap.scrollX, TileMap.scrollY + 200, 40, 5, true, 36, 16711680, 60);
        // Fill width is 40 * hp / maxHp in integer arithmetic, for example hp 3 of maxHp 5 gives
        // 120 / 5 = 24. A maxHp of 0 throws ArithmeticException, and a negative hp gives a
        // negative width.
        SpriteTable.addFilledShape((byte) 1, TileMap.scrollX, TileMap.scrollY + 200, (40 * s.hp) / s.maxHp, 5, true, 36, 16776960, 61);
    }

    /**
     * Reads cfg as [x, y, kind, facing], so cfg needs at least 4 entries. Only kind 0 gets further
     * setup; any other kind gets just its position, kind and facing, and keeps its previous speed,
     * state and frame tables.
     */
    public void loadConfig(short[] cfg)
    {
        posX = cfg[0];
        posY = cfg[1];
        kind = (byte) cfg[2];
        // A facing of exactly 0 means flipped; any other value means not flipped.
        if (cfg[3] == 0) {
            flipped = true;
        } else {
            flipped = false;
        }
        switch (kind) {
            case 0:
                // frameRectsAlt has a single slot, so index 0 is the only one this can reach. The
                // table is built on the first call and the same arrays are then reused by every
                // later kind 0 enemy.
                if (frameRectsAlt[kind] == null) {
                    frameRectsAlt[kind] = new short[][]{
                            {0, 0, 28, 28},
                            {28, 0, 28, 28},
                            {56, 0, 28, 28}
                    };
                }
                // Kind 0 set up here starts directly in state 21, the walking state that
                // updateWalk drives through climb.
                speed = 5;
                frameIndex = 15;
                state = 21;
                return;
            default:
                return;
        }
    }

    /**
     * Reads cfg as [x, y, kind, facing, anchorX, maxHp], so cfg needs at least 6 entries. Every
     * kind starts in state 9 unless its case overrides it. Kinds 0 to 11 also refill hp from maxHp
     * and set speed and frameIndex; any other kind keeps its previous hp.
     */
    public void setupState(short[] cfg)
    {
        posX = cfg[0];
        posY = cfg[1];
        kind = (byte) cfg[2];
        if (cfg[3] == 0) {
            flipped = true;
        } else {
            flipped = false;
        }
        anchorX = cfg[4];
        maxHp = cfg[5];
        damage = 1; // the harm its touch does the hero, as a level object's touch
        state = 9;
        // Stored as a short, so an x outside the short range wraps around.
        spawnX = (short) posX;
        pendingReset = false;
        switch (kind) {
            case 0:
                // Rows are {x, y, w, h}. The table is built only for the first enemy of this kind,
                // and the same arrays are reused by all later ones, so a change to a row affects
                // every enemy of the kind.
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {0, 3, 16, 9},
                            {16, 0, 23, 12},
                            {15, 12, 21, 12}
                    };
                }
                // Each setup starts the enemy at full health, which is what the health bars in
                // draw divide by.
                hp = maxHp;
                speed = 5;
                frameIndex = 1;
                return;
            case 1:
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {0, 0, 43, 41},
                            {43, 0, 39, 32},
                            {82, 0, 23, 33}
                    };
                }
                hp = maxHp;
                speed = 6;
                frameIndex = 1;
                return;
            case 2:
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {2, 1, 19, 10},
                            {1, 11, 28, 9},
                            {31, 0, 26, 20},
                            {57, 0, 27, 19},
                            {84, 0, 22, 19},
                            {0, 22, 21, 16},
                            {21, 20, 30, 17},
                            {51, 20, 19, 20},
                            {70, 19, 18, 21},
                            {88, 20, 19, 20}
                    };
                }
                hp = maxHp;
                speed = 6;
                frameIndex = 1;
                return;
            case 3:
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {0, 1, 28, 32},
                            {28, 0, 32, 33},
                            {59, 5, 27, 28},
                            {86, 5, 14, 5},
                            {93, 12, 7, 8},
                            {86, 22, 14, 5},
                            {86, 12, 7, 8}
                    };
                }
                // Kind 3 skips state 9 and starts in 10. update then loops it between its 7-tick
                // state 9 and the longer state 10 table.
                state = 10;
                hp = maxHp;
                speed = 0;
                frameIndex = 1;
                return;
            case 4:
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {0, 0, 37, 45},
                            {37, 0, 28, 47},
                            {65, 0, 29, 46},
                            {28, 47, 27, 45},
                            {0, 63, 28, 8},
                            {0, 72, 28, 8},
                            {0, 81, 28, 8},
                            {3, 46, 16, 16},
                            {55, 66, 24, 24},
                            {66, 46, 28, 8},
                            {56, 55, 32, 6},
                            {58, 62, 26, 4},
                            {80, 66, 14, 14},
                            {79, 80, 16, 16}
                    };
                }
                // Kind 4 starts in 21. update has no case for kind 4, so nothing in this class
                // moves it out of that state, and draw paints only its health bar.
                state = 21;
                hp = maxHp;
                speed = 5;
                frameIndex = 1;
                return;
            case 5:
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {0, 1, 44, 49},
                            {44, 0, 45, 38},
                            {89, 0, 35, 38},
                            {71, 38, 52, 40},
                            {0, 50, 34, 26},
                            {34, 55, 35, 26},
                            {52, 38, 12, 12},
                            {17, 76, 12, 16}
                    };
                }
                hp = maxHp;
                speed = 5;
                frameIndex = 1;
                state = 9;
                return;
            case 6:
                if (frameRects[kind] == null) {
                    // Kinds 6 to 10 each have a single row and speed 0. draw reads row 0 directly
                    // for them, so frameId does not matter for these kinds.
                    frameRects[kind] = new short[][]{
                            {0, 0, 29, 25}
                    };
                }
                hp = maxHp;
                speed = 0;
                frameIndex = 0;
                return;
            case 7:
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {24, 37, 24, 13}
                    };
                }
                hp = maxHp;
                speed = 0;
                frameIndex = 0;
                return;
            case 8:
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {29, 0, 18, 24}
                    };
                }
                hp = maxHp;
                speed = 0;
                frameIndex = 0;
                return;
            case 9:
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {0, 25, 24, 24}
                    };
                }
                hp = maxHp;
                speed = 0;
                frameIndex = 0;
                return;
            case 10:
                if (frameRects[kind] == null) {
                    frameRects[kind] = new short[][]{
                            {30, 24, 14, 13}
                    };
                }
                hp = maxHp;
                speed = 0;
                frameIndex = 0;
                return;
            case 11:
                if (frameRects[kind] == null) {
                    // Kind 11 uses these four rows only as table data here: draw has no drawing
                    // for kind 11, and update moves it through its hop.
                    frameRects[kind] = new short[][]{
                            {0, 0, 16, 13},
                            {16, 0, 16, 13},
                            {18, 13, 12, 7},
                            {1, 13, 16, 7}
                    };
                }
                hp = maxHp;
                speed = 0;
                frameIndex = 0;
                return;
            default:
                return;
        }
    }

    /**
     * Resetting frame is what keeps the next state's tables in range, since frame indexes arrays
     * of different lengths. For example, kind 3 leaving its longer state 10 table for the 7-entry
     * state 9 table would otherwise read past entry 6.
     */
    public void setAnim(byte anim)
    {
        frame = 0;
        state = anim;
    }

    /** Moves a sprite horizontally; reverses its direction where it cannot move on. */
    public static void moveHorizontal(Sprite s, int dx, int dy)
    {
        // The tile probe sits on the leading edge: posX + dx when moving left, posX + dx + width
        // when moving right. The sprite probe reaches 25 further left when moving left. For posX
        // 100, width 20, dx -5, tiles are checked at 95 and sprites at 70; for dx 5 both are
        // checked at 125. When the tile is free and clear of sprites, the code only turns the
        // sprite around.
        if (!TileMap.isFreeTile(s.posX + dx + (dx < 0 ? 0 : s.width), s.posY) || !TileMap.isClearOfSprites(s.posX + dx + (dx < 0 ? -25 : s.width), s.posY)) {
            // This branch is reached when the tile is not free or sprites are in the way. The
            // camera check uses the same x but a point 5 higher; if it refuses, the sprite turns,
            // otherwise it moves by dx.
            if (!game.camera.canMoveTo(s.posX + dx + (dx < 0 ? 0 : s.width), s.posY - 5)) {
                s.flipped = !s.flipped;
                return;
            }
            s.posX += dx;
            return;
        }
        s.flipped = !s.flipped;
    }

    /** Walks a sprite along the tiles, snapping it to the tile grid, and turns it where it cannot move on. */
    public void climb(Sprite s, int dx, int dy)
    {
        // Uses this enemy's own posY and setAnim even though it moves s, so it only behaves as a
        // single unit when s is this, as in updateWalk.
        int offsetY = 0;
        // Probes the trailing side: 2*dx back, plus 5, plus width when moving left. If that tile
        // is free, the enemy switches to state 15 and drops by dy while stepping back by dx.
        if (TileMap.isFreeTile(s.posX - (dx * 2) + 5 + (dx > 0 ? 0 : s.width), s.posY)) {
            setAnim((byte) 15);
            s.posY += dy;
            s.posX -= dx;
        }
        // When the camera accepts the leading edge, x steps forward by dx, so after a drop the net
        // x change is 0. y is then snapped to the tile grid plus 2. For example, with a tile
        // height of 16, posY 40 and dy 15 give 55 / 16 = 3, so y becomes 3 * 16 + 2 = 50.
        if (game.camera.canMoveTo(s.posX + dx + (dx < 0 ? 0 : s.width), s.posY - 5)) {
            s.posX += dx;
            offsetY = posY + dy;
            s.posY = (short) (((offsetY / TileMap.tileHeight) * TileMap.tileHeight) + 2);
        } else {
            // When the camera refuses, only the facing flips and the position stays where the
            // first step left it.
            s.flipped = !s.flipped;
        }
    }

    /** Switches the state of a sprite depending on its distance to another sprite. */
    public void updateAi(Sprite self, Sprite other)
    {
        // All distances here use centers (left edge plus half the width, top plus half the
        // height), unlike update, which compares left edges for several kinds.
        int selfX = self.posX + (self.width / 2);
        int otherX = other.posX + (other.width / 2);
        int selfY = self.posY + (self.height / 2);
        int otherY = other.posY + (other.height / 2);
        switch (self.state) {
            case 9:
                if (Math.abs(selfX - otherX) < 300) {
                    setAnim((byte) 21);
                    return;
                }
                return;
            case 10:
                // Stays in state 10 only while within 60 horizontally and facing the other sprite:
                // when not flipped the other must be to the right (selfX <= otherX), when flipped
                // to the left. Otherwise it goes back to 21 with speed 6.
                if (Math.abs(selfX - otherX) <= 60 && (selfX <= otherX || self.flipped) && (selfX >= otherX || !self.flipped)) {
                    return;
                }
                // Assigned directly rather than through setAnim, so state 21 resumes at frame 1,
                // which is within kind 2's 4-entry walk table.
                self.frame = 1;
                self.state = 21;
                speed = 6;
                return;
            case 21:
                // Stops (speed 0) and switches to state 10 only when both the horizontal gap is
                // under 50 and the vertical gap is under 10.
                if (Math.abs(selfX - otherX) < 50 && Math.abs(selfY - otherY) < 10) {
                    self.frame = 0;
                    self.state = 10;
                    speed = 0;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /** Reaction to another sprite; no state reacts yet. */
    public void reactTo(Sprite self, Sprite other)
    {
        int selfX = self.posX + (self.width / 2);
        int otherX = other.posX + (other.width / 2);
        int selfY = self.posY + (self.height / 2);
        int otherY = other.posY + (other.height / 2);
        switch (this.state) {
            default:
                return;
        }
    }

    /** Per-frame enemy logic: animation, AI behavior and movement. */
    public void update()
    {
        // heroCenterX and centerX below are read only by kind 11. Kind 2 leaves its switch with
        // break so that it reaches updateAi; every other kind returns from inside its own case,
        // and kinds without a case (4, 6 to 10) do nothing here.
        if (!active) {
            return;
        }
        int heroCenterX = game.hero.posX + (game.hero.width / 2);
        int centerX = posX + (width / 2);
        switch (kind) {
            case 0:
                switch (state) {
                    case 9:
                        // Compares left edges, not centers. The enemy wakes and starts walking
                        // once it is within 200 of the hero.
                        if (Math.abs(posX - game.hero.posX) < 200) {
                            setAnim((byte) 21);
                            return;
                        }
                        return;
                    case 10:
                        // Frames alternate 1, 2. setAnim has put frame at 0 on entry, and frame
                        // wraps after 2 ticks.
                        frames = new byte[]{1, 2};
                        frameId = frames[frame];
                        if (flipped) {
                            moveHorizontal(this, -speed, 0);
                        } else {
                            moveHorizontal(this, speed, 0);
                        }
                        frame++;
                        if (frame >= frames.length) {
                            frame = 0;
                        }
                        // Leaves state 10 only when the vertical gap exceeds 10, while state 21
                        // below enters 10 only when the gap is under 10. At a gap of exactly 10
                        // both tests fail and the enemy stays in whichever state it is in.
                        if (Math.abs(posY - game.hero.posY) > 10) {
                            setAnim((byte) 21);
                            speed = 5;
                            return;
                        }
                        return;
                    case 17:
                        frames = new byte[]{0, 0};
                        frameId = frames[frame];
                        // MainCanvas.tickCounter is static, so every kind 0 enemy in state 17
                        // counts into the same value. The state ends on the tick that makes it
                        // exactly 2. frame is not advanced here, so after setAnim frames[frame] reads
                        // entry 0.
                        MainCanvas.tickCounter++;
                        if (MainCanvas.tickCounter == 2) {
                            MainCanvas.tickCounter = 0;
                            setAnim((byte) 10);
                            return;
                        }
                        return;
                    case 21:
                        frameId = 0;
                        if (flipped) {
                            moveHorizontal(this, -speed, 0);
                        } else {
                            moveHorizontal(this, speed, 0);
                        }
                        if (Math.abs(posY - game.hero.posY) < 10) {
                            setAnim((byte) 10);
                            // Speed rises to 7 while in state 10 and drops back to 5 on returning
                            // to 21.
                            speed = 7;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 1:
                switch (state) {
                    case 9:
                        if (Math.abs(posX - game.hero.posX) < 200) {
                            // Needs the hero within 200 horizontally and 150 vertically. It then
                            // faces the hero once (flipped when the enemy is to the hero's right)
                            // and never turns again in state 21.
                            if (Math.abs(posY - game.hero.posY) < 150) {
                                if (posX > game.hero.posX) {
                                    flipped = true;
                                } else {
                                    flipped = false;
                                }
                                setAnim((byte) 21);
                                return;
                            }
                            return;
                        }
                        return;
                    case 17:
                        // The record is placed 8 from the enemy's center on the side the hero
                        // faces, and 8 above the point half a height above posY.
                        int i = game.hero.flipped ? (posX + (width / 2)) - 8 : (posX + (width / 2)) + 8;
                        int j = (posY - (height / 2)) - 8;
                        GameLevel.addRecord(i, j, 2, !game.hero.flipped ? 1 : 0);
                        // Entered at frame 0, this adds a record on each of two ticks: frame
                        // becomes 1, then 2, which returns the enemy to 21.
                        if (++frame >= 2) {
                            setAnim((byte) 21);
                            return;
                        }
                        return;
                    case 21:
                        int[] tmp2 = {0, 0, 1, 1, 2, 2};
                        // Each image is held for two ticks, giving a 6-tick cycle.
                        frameId = (byte) tmp2[frame];
                        if (frame + 1 >= tmp2.length) {
                            frame = 0;
                        } else {
                            frame++;
                        }
                        if (posY < game.hero.posY - 20) {
                            // Random.nextInt can be negative, so nextInt() % 4 lies in -3 to 3 and
                            // each drop is 5 to 11. The drop is taken while posY is more than 20
                            // below hero.posY.
                            posY += 8 + (GameLevel.rng.nextInt() % 4);
                        }
                        if (flipped) {
                            posX -= speed;
                            return;
                        } else {
                            posX += speed;
                            return;
                        }
                    default:
                        return;
                }
            case 2:
                switch (state) {
                    case 7:
                        if (game.levelId == 4) {
                            // MainCanvas.respawnTicks is static and shared, so every kind 2 enemy lying
                            // in state 7 on this level adds to it. Only the one whose increment
                            // makes it exactly 100 respawns, and the count then restarts from 0.
                            MainCanvas.respawnTicks++;
                            // The unsigned shift makes the value non-negative, so r is 0 or 1 and
                            // chooses one of the two spawn x positions relative to scrollX.
                            int r = (SpriteTable.random.nextInt() >>> 1) % 2;
                            if (MainCanvas.respawnTicks == 100 && !SpriteTable.isOnScreen(posX, posY, width, height, 36)) {
                                MainCanvas.respawnTicks = 0;
                                if (hp <= 0) {
                                    // hp is reset before the state changes because draw puts any
                                    // enemy with hp at or below 0 straight back into state 7.
                                    hp = 2;
                                }
                                active = true;
                                posX = TileMap.scrollX + (r == 0 ? -10 : 400);
                                flipped = false;
                                setAnim((byte) 21);
                            } else if (MainCanvas.respawnTicks == 100 && SpriteTable.isOnScreen(posX, posY, width, height, 36)) {
                                MainCanvas.respawnTicks = 0;
                            }
                        }
                        if (game.levelId == 1) {
                            // On level 1 the same shared counter is used but without the on-screen
                            // check, so the 100th increment always respawns the enemy, at 50 or
                            // 100 left of scrollX; posY stays where the enemy fell.
                            MainCanvas.respawnTicks++;
                            int r4 = (SpriteTable.random.nextInt() >>> 1) % 2;
                            if (MainCanvas.respawnTicks == 100) {
                                MainCanvas.respawnTicks = 0;
                                if (hp <= 0) {
                                    hp = 2;
                                }
                                active = true;
                                posX = TileMap.scrollX + (r4 == 0 ? -50 : -100);
                                flipped = false;
                                setAnim((byte) 21);
                            }
                        }
                        break;
                    case 10: {
                        int[] stepRight = {0, 0, 0, 0, 0};
                        // Both step tables are all zeros, so only moveHorizontal moves the enemy
                        // here.
                        int[] stepLeft = {0, 0, 0, 0, 0};
                        if (flipped) {
                            posX += stepRight[frame];
                        } else {
                            posX += stepLeft[frame];
                        }
                        // The frames 2, 3, 3, 4, 2 repeat every 5 ticks.
                        int[] tmp8 = {2, 3, 3, 4, 2};
                        frameId = (byte) tmp8[frame];
                        if (frame + 1 >= tmp8.length) {
                            frame = 0;
                        } else {
                            frame++;
                        }
                        // When updateAi has put the enemy in state 10 it has also set speed to 0,
                        // so this call passes dx 0 and can still turn the enemy if the checks at
                        // its right edge fail.
                        if (flipped) {
                            moveHorizontal(this, -speed, 0);
                            break;
                        } else {
                            moveHorizontal(this, speed, 0);
                            break;
                        }
                    }
                    case 17: {
                        // The record goes at the enemy's center, or 8 left of it when the hero
                        // faces left, and is added on every tick spent in this state.
                        int a = game.hero.flipped ? (posX + (width / 2)) - 8 : posX + (width / 2);
                        int b = (posY - (height / 2)) - 8;
                        GameLevel.addRecord(a, b, 2, !game.hero.flipped ? 1 : 0);
                        int[] tmp9 = {3, 3};
                        frameId = (byte) tmp9[frame];
                        // The 2-pixel step follows the hero's facing, not the enemy's own.
                        if (game.hero.flipped) {
                            moveHorizontal(this, -2, 0);
                            // Trace from frame 0: frameId 3; frame++ > 2 is false and frame
                            // becomes 1; the frame == 1 test then sets frame 0, speed 6 and state
                            // 21; the wrap then leaves frame at 1. From frame 1, one more tick in
                            // 17 wraps frame to 0 first, so at most two ticks are spent here.
                            if (frame++ > 2) {
                                frame = 0;
                                state = 21;
                            }
                        } else {
                            moveHorizontal(this, 2, 0);
                            if (frame++ > 2) {
                                frame = 0;
                                state = 21;
                            }
                        }
                        if (frame == 1) {
                            frame = 0;
                            speed = 6;
                            state = 21;
                        }
                        if (frame + 1 >= tmp9.length) {
                            frame = 0;
                        } else {
                            frame++;
                        }
                        break;
                    }
                    case 21: {
                        int[] tmp4 = {0, 0, 0, 0};
                        // Only the last entry is non-zero, so a flipped enemy drifts one extra
                        // pixel left every 4 ticks on top of moveHorizontal.
                        int[] tmp5 = {0, 0, 0, -1};
                        if (flipped) {
                            posX += tmp5[frame];
                        } else {
                            posX += tmp4[frame];
                        }
                        int[] cond = {0, 1, 0, 2};
                        frameId = (byte) cond[frame];
                        if (frame + 1 >= cond.length) {
                            frame = 0;
                        } else {
                            frame++;
                        }
                        if (flipped) {
                            moveHorizontal(this, -speed, 0);
                            break;
                        } else {
                            moveHorizontal(this, speed, 0);
                            break;
                        }
                    }
                    default:
                        break;
                }
                // Runs after every kind 2 state, including a respawn that has just entered 21, so
                // the enemy can switch to 10 in the same tick.
                updateAi(this, game.hero);
                return;
            case 3:
                switch (state) {
                    case 9:
                        // Seven ticks showing frame 0; the 7th increment reaches the table length
                        // and moves the enemy to state 10.
                        frames = new byte[]{0, 0, 0, 0, 0, 0, 0};
                        frameId = frames[frame];
                        if (++frame >= frames.length) {
                            setAnim((byte) 10);
                            return;
                        }
                        return;
                    case 10:
                        // Faces right only when the hero's center is more than 10 to the right;
                        // inside that dead zone it faces left.
                        if ((game.hero.posX + (game.hero.width / 2)) - (posX + (width / 2)) > 10) {
                            flipped = false;
                        } else {
                            flipped = true;
                        }
                        // frame indexes all three tables, so tmp11, tmp12 and tmp13 must keep the
                        // same length. tmp11 shows 0, then 1, 1, then holds 2 until frame reaches
                        // the table length and the enemy goes back to state 9.
                        byte[] tmp11 = {0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
                        int[] tmp12 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        int[] tmp13 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        if (flipped) {
                            posX += tmp13[frame];
                        } else {
                            posX += tmp12[frame];
                        }
                        // Re-checks facing after the x step. Within 10 of the hero's center
                        // neither test fires, so the facing from the first test stands.
                        if ((game.hero.posX + (game.hero.width / 2)) - (posX + (width / 2)) > 10) {
                            flipped = false;
                        }
                        if ((posX + (width / 2)) - (game.hero.posX + (game.hero.width / 2)) > 10) {
                            flipped = true;
                        }
                        frameId = tmp11[frame];
                        if (++frame >= tmp11.length) {
                            setAnim((byte) 9);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 5:
                switch (state) {
                    case 9: {
                        int[] frames = {0, 1, 2};
                        int[] bobY = {0, -2, 2};
                        // The offsets 0, -2, 2 cancel over a full 3-tick cycle. Leaving for 21
                        // mid-cycle keeps the partial sum; for example, leaving right after the
                        // tick at frame 1 leaves posY 2 higher.
                        posY += bobY[frame];
                        frameId = (byte) frames[frame];
                        if (frame + 1 >= frames.length) {
                            frame = 0;
                        } else {
                            frame++;
                        }
                        if (Math.abs(game.hero.posX - posX) < 150) {
                            setAnim((byte) 21);
                            return;
                        }
                        return;
                    }
                    case 10: {
                        int[] frames = {0, 1, 2, 0, 1, 2, 3, 3, 0, 4, 0, 0, 0, 0, 0, 0, 1, 2, 0, 1, 2};
                        // Seven groups of 0, -2, 2, so the bob cancels exactly over the 21 ticks.
                        // This state is left only at the end of that cycle, through setAnim(21).
                        int[] bobY = {0, -2, 2, 0, -2, 2, 0, -2, 2, 0, -2, 2, 0, -2, 2, 0, -2, 2, 0, -2, 2};
                        int[] partOffsetsX = {0, -5, 0, 5, -5, 0, 0, 0, 5, -4, 4, -33, -24, -18, -22, -18, -27, -4, 3, 138, 0};
                        int[] partOffsetsY = {0, 4, 10, -14, 4, 10, -17, 0, 3, 0, 0, 5, 0, 0, 0, 0, 4, 10, -14, 4, 10};
                        if (flipped) {
                        }
                        posY += bobY[frame];
                        frameId = (byte) frames[frame];
                        if (frame == 11) {
                        }
                        if (++frame >= frames.length) {
                            frame = 0;
                            setAnim((byte) 21);
                            return;
                        }
                        return;
                    }
                    case 17:
                        // The first tick adds one record and sets frame 1; the increment then
                        // makes it 2, which returns before any movement. From the next tick frame
                        // is 3 or more, so the block below runs on every later tick until a
                        // setAnim resets frame.
                        if (frame == 0) {
                            int i13 = game.hero.flipped ? (posX + (width / 2)) - 8 : posX + (width / 2);
                            int i14 = (posY - (height / 2)) - 8;
                            GameLevel.addRecord(i13, i14, 2, !game.hero.flipped ? 1 : 0);
                            frame = 1;
                        }
                        if (++frame < 3) {
                            return;
                        }
                        if (flipped) {
                            // Rises 5 to 11 each tick (see the nextInt note for kind 1) and moves
                            // 5 in x: plus 5 when flipped, minus 5 otherwise.
                            posY -= 8 + (GameLevel.rng.nextInt() % 4);
                            posX += 5;
                        } else {
                            posY -= 8 + (GameLevel.rng.nextInt() % 4);
                            posX -= 5;
                        }
                        if (posX <= TileMap.scrollX) {
                            posX = TileMap.scrollX;
                        }
                        // The ceiling is scrollY + 40 + height on level 1 and scrollY + 20 +
                        // height elsewhere. For example, with scrollY 0 and height 40 on level 1
                        // the ceiling is 80, so a rise from 88 by 9 to 79 is clamped to 80.
                        if (game.levelId == 1) {
                            if (posY <= (TileMap.scrollY + 40) + height) {
                                posY = (TileMap.scrollY + 40) + height;
                            }
                        } else if (posY <= (TileMap.scrollY + 20) + height) {
                            posY = (TileMap.scrollY + 20) + height;
                        }
                        // Keeps the right edge at most 176 past scrollX. Hitting that limit also
                        // rises once more, clamps y again and switches to state 10.
                        if (posX >= (TileMap.scrollX + 176) - width) {
                            posX = (TileMap.scrollX + 176) - width;
                            posY -= 8 + (GameLevel.rng.nextInt() % 4);
                            if (game.levelId == 1) {
                                if (posY <= (TileMap.scrollY + 40) + height) {
                                    posY = (TileMap.scrollY + 40) + height;
                                }
                            } else if (posY <= (TileMap.scrollY + 20) + height) {
                                posY = (TileMap.scrollY + 20) + height;
                            }
                            setAnim((byte) 10);
                        }
                        // Because the clamp above already keeps posY at or below the ceiling
                        // value, this test holds exactly when the enemy is at the ceiling. It then
                        // slides right by speed, up to the same right limit, and switches to state
                        // 10.
                        if (game.levelId == 1) {
                            if (posY <= (TileMap.scrollY + 40) + height) {
                                posY = (TileMap.scrollY + 40) + height;
                                if (posX <= (TileMap.scrollX + 176) - width) {
                                    posX += speed;
                                    if (posX >= (TileMap.scrollX + 176) - width) {
                                        posX = (TileMap.scrollX + 176) - width;
                                    }
                                }
                                setAnim((byte) 10);
                            }
                            // While posX is not negative and is still left of the hero, the enemy
                            // rises a further 5 to 11 this tick, even after the switch to state
                            // 10.
                            if (posX >= 0 && posX < game.hero.posX) {
                                posY -= 8 + (GameLevel.rng.nextInt() % 4);
                            }
                        } else {
                            if (posY <= (TileMap.scrollY + 20) + height) {
                                posY = (TileMap.scrollY + 20) + height;
                                if (posX <= (TileMap.scrollX + 176) - width) {
                                    posX += speed;
                                    if (posX >= (TileMap.scrollX + 176) - width) {
                                        posX = (TileMap.scrollX + 176) - width;
                                    }
                                }
                                setAnim((byte) 10);
                            }
                            if (posX >= 0 && posX < game.hero.posX) {
                                posY -= 8 + (GameLevel.rng.nextInt() % 4);
                            }
                        }
                        return;
                    case 21: {
                        int[] partOffsetsX = {5, -5, 0};
                        int[] partOffsetsY = {-14, 4, 10};
                        int[] bobY = {0, -2, 2};
                        if (flipped) {
                            posY += bobY[frame];
                        } else {
                            posY += bobY[frame];
                        }
                        int[] tmp9 = {0, 1, 2};
                        // While posY is more than 20 below hero.posY it drops 5 to 11; otherwise
                        // it rises 3. Over time this keeps it hovering around hero.posY - 20.
                        if (posY < game.hero.posY - 20) {
                            posY += 8 + (GameLevel.rng.nextInt() % 4);
                        } else {
                            posY -= 3;
                        }
                        // Facing left, it moves freely until it is left of the hero's right edge,
                        // and then only while the hero is more than 10 lower. Facing right, it
                        // always moves.
                        if (flipped) {
                            if (posX < game.hero.posX + game.hero.width) {
                                if (game.hero.posY - posY > 10) {
                                    posX -= speed;
                                }
                            } else {
                                posX -= speed;
                            }
                        } else {
                            posX += speed;
                        }
                        // Turns left once it is more than 20 past the hero's right edge, and right
                        // once the hero's left edge is more than 20 past its own right edge; in
                        // between it keeps its facing.
                        if (posX > game.hero.posX + game.hero.width + 20) {
                            flipped = true;
                        }
                        if (game.hero.posX > posX + width + 20) {
                            flipped = false;
                        }
                        frameId = (byte) tmp9[frame];
                        if (frame + 1 >= tmp9.length) {
                            frame = 0;
                            return;
                        } else {
                            frame++;
                            return;
                        }
                    }
                    default:
                        return;
                }
            case 11:
                switch (state) {
                    case 9:
                        frameId = 0;
                        // Centers are compared here, so the hop starts once the centers are less
                        // than 100 apart.
                        if (Math.abs(heroCenterX - centerX) < 100) {
                            setAnim((byte) 10);
                            return;
                        }
                        return;
                    case 10:
                        // The hop lasts 8 ticks. Its y offsets (6 + 6 - 6 - 6) cancel only over a
                        // full cycle, so it is left only on the cycle's last tick. posX always
                        // grows by speed whatever the facing, and setupState gives this kind speed 0.
                        frames = new byte[]{0, 0, 1, 1, 1, 1, 0, 0};
                        frameId = frames[frame];
                        int[] tmp16 = {6, 6, 0, 0, 0, 0, -6, -6};
                        if (heroCenterX - centerX >= 0) {
                            flipped = false;
                        } else {
                            flipped = true;
                        }
                        posX += speed;
                        posY += tmp16[frame];
                        // Returns to state 9 only on the 8th tick, frame 7, so the y offsets of
                        // the completed cycle add up to 0.
                        if (frame == frames.length - 1 && Math.abs(heroCenterX - centerX) > 100 && Math.abs(game.hero.posY - posY) >= 0) {
                            setAnim((byte) 9);
                        }
                        if (frame == 3) {
                        }
                        frame++;
                        if (frame >= frames.length) {
                            frame = 0;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Handles only kind 0, for its state 15 and its state 21. frame is advanced before climb, so
     * when climb switches to state 15 through setAnim, the next tick starts that state's table at
     * 0.
     */
    public void updateWalk()
    {
        switch (kind) {
            case 0:
                switch (state) {
                    case 15:
                        int[] tmp = {0, 1, 2};
                        frameId = (byte) tmp[frame];
                        if (frame + 1 >= tmp.length) {
                            frame = 0;
                        } else {
                            frame++;
                        }
                        if (flipped) {
                            // dy 15 makes each free trailing tile drop the enemy 15 before climb
                            // snaps it to the grid.
                            climb(this, -speed, 15);
                            return;
                        }
                        climb(this, speed, 15);
                        return;
                    case 21:
                        int[] tmp1 = {0, 1, 2};
                        frameId = (byte) tmp1[frame];
                        if (frame + 1 >= tmp1.length) {
                            frame = 0;
                        } else {
                            frame++;
                        }
                        if (flipped) {
                            climb(this, -speed, 0);
                            return;
                        }
                        climb(this, speed, 0);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Draws the enemy for the current tick and, for kinds 0, 1, 3 and 6 to 10, refreshes width and
     * height from the frame table. Kind 2 gets them from drawBody; kinds 4, 5 and 11 leave them
     * unchanged.
     */
    public void draw()
    {
        if (!active) {
            return;
        }
        if (pendingReset) {
            pendingReset = false;
        }
        // Assigned directly rather than through setAnim. frame 0 marks the first death draw, on
        // which each kind adds its record once and sets frame to 1.
        if (hp <= 0 && state != 7) {
            frame = 0;
            state = 7;
        }
        switch (kind) {
            case 0:
                switch (state) {
                    case 7:
                        // The first death draw returns before width and height are refreshed;
                        // later draws in state 7 break and refresh them from frameId.
                        if (frame == 0) {
                            GameLevel.addRecord(posX, posY, 3, !game.hero.flipped ? 1 : 0);
                            frame = 1;
                            return;
                        }
                        break;
                    case 9:
                    case 10:
                    case 17:
                    case 21:
                        // The image and region come from frameRects[0] whatever the kind; a
                        // flipped enemy passes 0 as the flip argument, otherwise 1.
                        SpriteTable.addImageRegionShorts(10, posX, posY, frameRects[0][frameId], 36, flipped ? (byte) 0 : (byte) 1, 17);
                        break;
                    default:
                        break;
                }
                // width and height follow the frame last drawn, so frameId must index a row of
                // frameRects[kind]: 0 to 2 for kinds 0 and 1, 0 to 6 for kind 3. If setupState
                // never ran for the kind, the table is null and this throws.
                width = frameRects[kind][frameId][2];
                height = frameRects[kind][frameId][3];
                return;
            case 1:
                switch (state) {
                    case 7:
                        if (frame == 0) {
                            GameLevel.addRecord(posX + (width / 2), posY, 3, 0);
                            frame = 1;
                        }
                        break;
                    case 9:
                    case 17:
                    case 21:
                        // State 10 is not among the drawn states for kind 1, so an enemy in state
                        // 10 is not painted but its size is still refreshed.
                        SpriteTable.addImageRegionShorts(11, posX, posY, frameRects[kind][frameId], 36, flipped ? (byte) 0 : (byte) 1, 19);
                        break;
                    default:
                        break;
                }
                width = frameRects[kind][frameId][2];
                height = frameRects[kind][frameId][3];
                return;
            case 2:
                switch (state) {
                    case 7:
                        if (frame == 0) {
                            // draws a random number whose result is not used
                            if ((SpriteTable.random.nextInt() >>> 1) % 3 == 2) {
                            }
                            GameLevel.addRecord(posX + (width / 2), posY - 10, 3, 0);
                            frame = 1;
                        }
                        return;
                    case 9:
                    case 17:
                        // frameId picks one of drawBody's five layouts, so for kind 2 it must stay
                        // within 0 to 4.
                        drawBody(posX, posY, frameId, flipped);
                        return;
                    case 10:
                        drawBody(posX, posY, frameId, flipped);
                        return;
                    case 21:
                        // state 21 draws the body twice
                        drawBody(posX, posY, frameId, flipped);
                        drawBody(posX, posY, frameId, flipped);
                        return;
                    default:
                        return;
                }
            case 3:
                switch (state) {
                    case 7:
                        if (frame == 0) {
                            // draws a random number whose result is not used
                            if ((SpriteTable.random.nextInt() >>> 1) % 3 == 2) {
                            }
                            GameLevel.addRecord(posX + (width / 2), posY - 10, 3, 0);
                            frame = 1;
                        }
                        break;
                    case 9:
                    case 10:
                        // Kind 3 passes the flip argument the other way round from kinds 0 and 1:
                        // 1 when flipped.
                        SpriteTable.addImageRegionShorts(13, posX, posY, frameRects[3][frameId], 36, flipped ? (byte) 1 : (byte) 0, 28);
                        break;
                    default:
                        break;
                }
                width = frameRects[kind][frameId][2];
                height = frameRects[kind][frameId][3];
                return;
            case 4:
                switch (state) {
                    case 7:
                        if (frame == 0) {
                            GameLevel.addRecord(posX + (width / 2), posY - 10, 3, 0);
                            frame = 1;
                        }
                        // Keeps counting up on every draw after death; nothing else in this class
                        // reads kind 4's frame.
                        frame++;
                        break;
                    case 9:
                    case 10:
                    case 17:
                    case 21:
                        // Only a health bar is drawn for kind 4: a 42 by 7 backing at (posX - 1,
                        // posY - 49), then a 5-high fill of 40 * hp / maxHp at (posX, posY - 50),
                        // both shifted by flipOffset when flipped.
                        SpriteTable.addFilledShape((byte) 1, posX - 1 + (flipped ? flipOffset : 0), posY - 50 + 1, 42, 7, false, 36, 0, 60);
                        SpriteTable.addFilledShape((byte) 1, posX + (flipped ? flipOffset : 0), posY - 50, 40 * hp / maxHp, 5, true, 36, 16776960, 61);
                        break;
                    default:
                        break;
                }
                return;
            case 5:
                switch (state) {
                    case 7:
                        if (frame == 0) {
                            if (game.levelId == 1) {
                            }
                            GameLevel.addRecord(posX + (width / 2), posY, 3, 0);
                            frame = 1;
                        }
                        break;
                    case 9:
                    case 10:
                    case 15:
                    case 17:
                    case 21:
                        // Kind 5's bar appears on level 1 only while scrollX is exactly 2200, and
                        // on level 4 at any scroll; on any other level kind 5 draws nothing.
                        if (game.levelId == 1 && TileMap.scrollX == 2200) {
                            SpriteTable.addFilledShape((byte) 1, posX - 1, posY - 52 + 1, 42, 7, false, 36, 0, 60);
                            SpriteTable.addFilledShape((byte) 1, posX, posY - 52, 40 * hp / maxHp, 5, true, 36, 16776960, 61);
                        }
                        if (game.levelId == 4) {
                            SpriteTable.addFilledShape((byte) 1, posX - 1, posY - 52 + 1, 42, 7, false, 36, 0, 60);
                            SpriteTable.addFilledShape((byte) 1, posX, posY - 52, 40 * hp / maxHp, 5, true, 36, 16776960, 61);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 6:
            case 7:
                // Kinds 6 to 10 are single-frame objects: they always draw row 0 from image 0 with
                // flip argument 0, and kinds 8 to 10 differ only in the last argument.
                SpriteTable.addImageRegionShorts(0, posX, posY, frameRects[kind][0], 36, (byte) 0, 18);
                width = frameRects[kind][0][2];
                height = frameRects[kind][0][3];
                return;
            case 8:
            case 9:
            case 10:
                SpriteTable.addImageRegionShorts(0, posX, posY, frameRects[kind][0], 36, (byte) 0, 31);
                width = frameRects[kind][0][2];
                height = frameRects[kind][0][3];
                return;
            case 11:
                switch (state) {
                    default:
                        break;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Builds a kind 2 body from parts in frameRects[2] (filled by setupState for kind 2) and sets
     * width and height for the chosen layout. An id outside 0 to 4 leaves spec null and the loop
     * throws NullPointerException.
     */
    private void drawBody(int x, int y, int id, boolean flip)
    {
        int[] spec = null;
        switch (id) {
            case 0:
                width = 30;
                height = 36;
                spec = new int[]{6, 0, -19, 0, 0, 8, 12, 0, 0, 0};
                break;
            case 1:
                width = 30;
                height = 35;
                spec = new int[]{6, 0, -18, 0, 0, 7, 11, 0, 0, 0};
                break;
            case 2:
                width = 31;
                height = 35;
                spec = new int[]{6, 0, -18, 1, 0, 9, 12, 0, 0, 0};
                break;
            case 3:
                width = 36;
                height = 48;
                spec = new int[]{2, 10, -28, 0, 0, 1, 0, -19, 8, 0, 4, 10, 0, 4, 0};
                break;
            case 4:
                width = 50;
                height = 35;
                spec = new int[]{0, 0, -25, 31, 0, 5, 19, -19, 10, 0, 3, 23, 0, 0, 0};
                break;
            default:
                break;
        }
        // spec is read in groups of five: [row of frameRects[2], x when flipped, y offset, x when
        // not flipped, a fifth entry the loop does not read]. For id 0 at (100, 200) not flipped,
        // row 6 goes to (100, 181) and row 8 to (100, 200); flipped, row 8 moves to (112, 200).
        for (int c = 0; c < spec.length; c += 5) {
            if (!flip) {
                SpriteTable.addImageRegionShorts(12, x + spec[c + 3], y + spec[c + 2], frameRects[2][spec[c]], 36, (byte) 1, 31);
            } else {
                SpriteTable.addImageRegionShorts(12, x + spec[c + 1], y + spec[c + 2], frameRects[2][spec[c]], 36, (byte) 0, 31);
            }
        }
    }

    /**
     * Same five-entry layout as drawBody, with parts taken from frameRects[3] and image 13. Each
     * part row must be below frameRects[3]'s row count, or the lookup throws. A k outside 0 to 7
     * leaves spec null.
     */
    private void drawLimbs(int i, int j, int k, boolean flag)
    {
        byte[] spec = null;
        switch (k) {
            case 0:
                width = 33;
                height = 37;
                spec = new byte[]{0, 0, -14, 11, 0, 4, 4, 0, 10, 0, 8, 22, -7, 0, 0};
                break;
            case 1:
                width = 37;
                height = 37;
                spec = new byte[]{1, 0, -20, 10, 0, 4, 8, 0, 10, 0, 8, 26, -7, 0, 0};
                break;
            case 2:
                width = 33;
                height = 37;
                spec = new byte[]{2, 0, -20, 9, 0, 4, 4, 0, 10, 0, 8, 22, -7, 0, 0, 10, 3, -27, 21, 0};
                break;
            case 3:
                width = 33;
                height = 37;
                spec = new byte[]{2, 0, -20, 9, 0, 4, 4, 0, 10, 0, 8, 22, -7, 0, 0};
                break;
            case 4:
                width = 32;
                height = 36;
                spec = new byte[]{3, 0, -13, 11, 0, 5, 8, 0, 11, 0, 8, 21, -7, 0, 0};
                break;
            case 5:
                width = 32;
                height = 35;
                spec = new byte[]{3, 0, -12, 11, 0, 6, 9, 0, 10, 0, 8, 21, -6, 0, 0};
                break;
            case 6:
                width = 31;
                height = 35;
                spec = new byte[]{3, 0, -12, 10, 0, 7, 6, 0, 7, 0, 8, 20, -6, 0, 0};
                break;
            case 7:
                width = 18;
                height = 3;
                spec = new byte[]{9, 0, 0, 0, 0};
                break;
            default:
                break;
        }
        for (int c = 0; c < spec.length; c += 5) {
            // When flag is true the x offset comes from entry 3 and the flip argument is 0; when
            // false, from entry 1 with flip argument 1, the reverse of drawBody's pairing.
            SpriteTable.addImageRegionShorts(13, i + spec[c + (flag ? 3 : 1)], j + spec[c + 2], frameRects[3][spec[c]], 36, flag ? (byte) 0 : (byte) 1, 29);
        }
    }

    /**
     * Same five-entry layout, with parts from frameRects[4] (14 rows, filled by setupState for
     * kind 4) and image 14. k must be 0 to 3, or spec stays null.
     */
    private void drawWings(int i, int j, int k, boolean flag)
    {
        byte[] spec = null;
        switch (k) {
            case 0:
                width = 37;
                height = 60;
                spec = new byte[]{3, 6, 0, 0, 0, 0, 0, -49, 25, 0};
                break;
            case 1:
                width = 39;
                height = 62;
                spec = new byte[]{5, 18, 0, 1, 0, 4, 0, -28, 0, 0, 1, 16, -45, 4, 0};
                break;
            case 2:
                width = 39;
                height = 62;
                spec = new byte[]{6, 18, 0, 1, 0, 4, 0, -28, 0, 0, 1, 16, -45, 4, 0};
                break;
            case 3:
                width = 50;
                height = 44;
                spec = new byte[]{7, 27, 0, 0, 0, 2, 0, -20, 23, 0};
                break;
            default:
                break;
        }
        for (int c = 0; c < spec.length; c += 5) {
            // Here flag true pairs the entry 3 offset with flip argument 1, as drawBody does,
            // unlike drawLimbs.
            SpriteTable.addImageRegionShorts(14, i + spec[c + (flag ? 3 : 1)], j + spec[c + 2], frameRects[4][spec[c]], 36, flag ? (byte) 1 : (byte) 0, 29);
        }
    }
}
