/*
 * Loads a level's tile grid and tile name/type table from a resource, scrolls a camera over it,
 * and queues visible tiles, a repeating background strip and falling particles with SpriteTable
 * for drawing each frame. Most state is static and shared: the tile bytes, map size, tile size,
 * view size and scroll position are read by both the drawing and the collision checks. loadLevel
 * must run before render, updateCamera or the tile queries, because they divide by the tile size
 * and index the map read by loadMap. Collision helpers test points against tile type bits or
 * against actors and enemies of the static game, and several record a landingY for the caller.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// Tile map: level loading, camera scrolling, tile collision and falling particles

public final class TileMap {
    static final int ORIGIN = 0;
    /**
     * View size in pixels; static, so the most recently constructed TileMap sets it for every
     * instance.
     */
    static int viewWidth;
    static int viewHeight;
    static byte tileWidth;
    static byte tileHeight;
    int drawX;
    int drawY;
    /**
     * Must be assigned before any actor or enemy collision check or updateCamera, which
     * dereference it without a null test.
     */
    static GameLevel game;
    short lastX;
    short lastY;
    byte state = 0;
    boolean active;
    static byte mode = 0;
    short tileCol;
    short tileRow;
    static byte flag = 0;
    /**
     * Index 0 holds the map width in tiles (columns) and index 1 its height in tiles (rows).
     */
    static int[] mapSize = new int[2];
    /**
     * One entry per tile image index; bits 10, 11 and 12 are tested by canWalkAt, isFreeTile and
     * canMoveTo.
     */
    static short[] tileTypes;
    String[] tileNames;
    static int scrollX;
    static int scrollY;
    /**
     * Output of the collision checks: the y the caller should settle the hero at after a reported
     * hit.
     */
    short landingY;
    short bottom;
    short top;
    short right;
    byte stage;
    /**
     * Column-major grid: cell (col, row) is at col * mapSize[1] + row, and -1 marks an empty cell.
     */
    static byte[] tiles;
    byte level;
    /**
     * Frames of screen shake left; updateShake counts it down.
     */
    public static byte shakeFrames = 0;

    public static short[][] particles;  //x,y
    public static byte[] particleSpeeds;
    public static final int PARTICLE_COUNT = 20;
    public static int fallSpeed = 10;
    static int screenHeight = 220;
    static int frameCounter = 0;
    static byte[][] particleTypes;


    public void clearTiles() {
        tiles = null;
    }

    /**
     * Stores the view size in static fields and puts the camera at the map origin.
     */
    public TileMap(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        setScroll(0, 0);
    }

    public static void setScroll(int x, int y) {
        scrollX = x;
        scrollY = y;
    }

    /**
     * Levels 0 and 1 also spawn particles, since render only draws them there; a level outside 0
     * to 4 only clears the tiles, so render then skips tile drawing.
     */
    public void loadLevel(int level) {
        this.level = (byte) level;
        clearTiles();
        stage = 0;
        switch (this.level) {
            case 0:
                scrollX = 0;
                scrollY = 20;
                loadMap("map0.dat");
                SpriteTable.loadMapImages(tileNames, 1);
                initParticles();
                break;
            case 1:
                scrollX = 0;
                scrollY = 20;
                loadMap("map1.dat");
                SpriteTable.loadMapImages(tileNames, 1);
                initParticles();
                break;
            case 2:
                scrollX = 0;
                scrollY = -4;
                loadMap("map2.dat");
                SpriteTable.loadMapImages(tileNames, 1);
                break;
            case 3:
                scrollX = 0;
                scrollY = -4;
                loadMap("map3.dat");
                SpriteTable.loadMapImages(tileNames, 1);
                break;
            case 4:
                scrollX = 0;
                scrollY = -16;
                loadMap("map4.dat");
                SpriteTable.loadMapImages(tileNames, 1);
                break;
        }
    }

    /**
     * Every known level clears a fixed 176x220 area at the scroll position; levels 0 and 1 add
     * image 1 as a strip moving at half the camera speed.
     */
    public void drawBackground(Graphics g) {
        switch (level) {
            case 0:
            case 1:
                g.setColor(0x000000);
                g.fillRect(scrollX, scrollY, 176, 220);
                drawRepeatedImage(1, scrollY, 50, 0);
                break;

            case 2:
                g.setColor(0x000000);
                g.fillRect(scrollX, scrollY, 176, 220);
                break;
            case 3:
                g.setColor(0x000000);
                g.fillRect(scrollX, scrollY, 176, 220);
                break;
            case 4:
                g.setColor(0x000000);
                g.fillRect(scrollX, scrollY, 176, 220);
                break;
        }
    }


    public void drawTiles() {
        // Index of the tile under the view's top-left corner; with scrollX 40, scrollY 20,
        // 16-pixel tiles and 15 rows it is 2 * 15 + 1 = 31.
        int firstTile = (scrollX / tileWidth) * mapSize[1] + scrollY / tileHeight;
        int curIndex = 0;
        int transform = 0;
        // Two extra columns and rows cover tiles partly visible at both edges.
        int sizeX = viewWidth / tileWidth + 2;
        int sizeY = viewHeight / tileHeight + 2;
        for (int i = 0; i < sizeX; i++) {
            int ii = i * mapSize[1];
            for (int j = ii + firstTile; j < ii + firstTile + sizeY; j++) {
                // The bounds test skips indices before or past the grid, and -1 cells draw
                // nothing.
                if (j < tiles.length && j >= 0 && tiles[j] != -1) {
                    curIndex = getTileIndex(tiles[j]);
                    // j / mapSize[1] is the column and j % mapSize[1] the row.
                    drawX = (j / mapSize[1]) * tileHeight;
                    drawY = (j % mapSize[1]) * tileWidth;
                    switch (getTileTransform(tiles[j])) {
                        case 0:
                            transform = 0;
                            break;
                        case 1:
                            transform = 1;
                            break;
                        case 2:
                            transform = 2;
                            break;
                        case 3:
                            transform = 3;
                            break;
                    }
                    // Tile image ids are the tile's index plus 100.
                    SpriteTable.addImageRegion(100 + curIndex, drawX, drawY, 0, 0, tileWidth, tileHeight, 20, (byte) transform, 10);
                }
            }
        }
    }

    /**
     * Order matters: background first, then particles for levels 0 and 1 (drawn, then moved for
     * the next frame), then tiles over them.
     */
    public void render(Graphics g) {
        drawBackground(g);
        if (level == 0 || level == 1) {
            drawParticles(g);
            updateParticles();
        }
        if (tiles != null) {
            drawTiles();
        }
        tick();
    }

    public void tick() {

        switch (level) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                switch (stage) {
                    case 0:
                        break;
                }
                break;
        }
    }

    /**
     * Eases the camera 8 pixels per call toward keeping the hero 75 pixels from the edge behind
     * him, snapping once within 8. Facing right from scrollX 0 with cx 100, the gap 25 gives
     * scrollX 8, 16, 24, then 100 - 75 = 25. Vertically it keeps the hero 160 pixels below the
     * view top.
     */
    public void updateCamera(int cx, int cy, boolean isLeft) {
        final int CAM_MOV = 8;
        int marginX = 75;
        int marginY = 160;
        // Horizontal scrolling only follows while moving or in hero states 9, 19 and 4
        if (Player.isMoving || game.hero.state == 9 || game.hero.state == 19 || game.hero.state == 4) {
            if (isLeft) {
                if (Math.abs(cx - (scrollX + viewWidth - marginX)) <= CAM_MOV) {
                    scrollX = cx - (viewWidth - marginX);
                } else {
                    if (cx - scrollX < viewWidth - marginX) {
                        scrollX -= CAM_MOV;
                    }
                    if (cx - scrollX > viewWidth - marginX) {
                        scrollX += CAM_MOV;
                    }
                }
            } else {
                if (Math.abs(cx - (scrollX + marginX)) <= CAM_MOV) {
                    scrollX = cx - marginX;
                } else {
                    if (cx - scrollX > marginX) {
                        scrollX += CAM_MOV;
                    }
                    if (cx - scrollX < marginX) {
                        scrollX -= CAM_MOV;
                    }
                }
            }
            // The lower clamp runs first, so on a map narrower than the view the upper bound wins.
            scrollX = (short) Math.max(scrollX, 0);
            scrollX = (short) Math.min(scrollX, mapSize[0] * tileWidth - viewWidth);
        }
        if (cy - scrollY > marginY) {
            // Here the gap exceeds 160, so a step of 8 cannot overshoot; within 8 the camera snaps
            // exactly.
            if (Math.abs(scrollY - cy + marginY) >= CAM_MOV) {
                scrollY += CAM_MOV;
            } else {
                scrollY = (short) (cy - marginY);
            }
        }
        if (cy - scrollY < marginY) {
            if (Math.abs(scrollY - cy + marginY) >= CAM_MOV) {
                scrollY -= CAM_MOV;
            } else {
                scrollY = (short) (cy - marginY);
            }
        }
        // Keeps the view inside the map height in pixels.
        scrollY = (short) Math.max(scrollY, 0);
        scrollY = (short) Math.min(scrollY, mapSize[1] * tileHeight - viewHeight);
    }

    /**
     * True when the pixel has no tile or its tile type has bit 10 set.
     */
    public boolean canWalkAt(int x, int y) {
        if (tileAt(x, y) != -1 && !SpriteTable.isBitSet(tileTypes[getTileIndex(tileAt(x, y))], (byte) 10)) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean checkRect(int x, int y, int width, int height) {
        return false;
    }

    public boolean checkSolid(int x, int y, int w, int h) {
        return false;
    }

    public boolean isBlocked(int tile) {
        return false;
    }

    /**
     * Tests a 10x10 box centred on the hero, 10 pixels below his top, against kind-7 actors, then
     * type-15 enemies, each with its box shifted 10 down; the first hit sets landingY and returns
     * true.
     */
    public final boolean hitsObject(int x, int y, int w, int h) {
        for (int i = 0; i < game.actors.length; i++) {
            if (game.actors[i].kind == 7) {
                if (SpriteTable.intersects(game.hero.posX + game.hero.width / 2 - 5, game.hero.posY - game.hero.height + 10, 10, 10, game.actors[i].posX, game.actors[i].posY + 10, game.actors[i].width, game.actors[i].height)) {
                    landingY = (short) (game.actors[i].posY + game.hero.height + 15);
                    return true;
                }
            }
        }
        for (int i = 0; i < game.enemies.length; i++) {
            if (game.enemies[i].type == 15) {
                if (SpriteTable.intersects(game.hero.posX + game.hero.width / 2 - 5, game.hero.posY - game.hero.height + 10, 10, 10, game.enemies[i].x, game.enemies[i].y + 10, game.enemies[i].width, game.enemies[i].height)) {
                    landingY = (short) (game.enemies[i].y + game.hero.height + 15);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True with no map loaded, on empty cells, or when the tile type has bit 11 set.
     */
    public static final boolean isFreeTile(int x, int y) {
        if (tiles == null) return true;
        else {
            if (tileAt(x, y) != -1 && !SpriteTable.isBitSet(tileTypes[getTileIndex(tileAt(x, y))], (byte) 11)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Checks a 23x12 box against every kind-7 actor without stopping early; the local flag hides
     * the static field of the same name.
     */
    public static final boolean isClearOfSprites(int x, int y) {
        boolean flag = true;
        for (int i = 0; i < game.actors.length; i++) {
            if (game.actors[i].kind == 7) {
                if (SpriteTable.intersects(x, y, 12 * 2 - 1, 12, game.actors[i].posX, game.actors[i].posY, game.actors[i].width, game.actors[i].height)) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Returns false on the first kind-7 actor overlapped by a hero-wide, 10-pixel-tall box,
     * setting landingY to that actor's top, posY - height.
     */
    public final boolean checkSideCollision(int x, int y) {
        for (int i = 0; i < game.actors.length; i++) {
            if (game.actors[i].kind == 7) {
                if (SpriteTable.intersects(x, y, game.hero.width, 10, game.actors[i].posX, game.actors[i].posY, game.actors[i].width, game.actors[i].height)) {
                    landingY = (short) (game.actors[i].posY - game.actors[i].height);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Objects are bottom-anchored: y must lie strictly between top and bottom, and x between the
     * object's edges or the hero's span must overlap it. Touching edges count as clear.
     */
    public final boolean checkVerticalCollision(int x, int y) {
        boolean flag = true;
        for (int i = 0; i < game.actors.length; i++) {
            if (game.actors[i].kind == 7) {
                if ((x > game.actors[i].posX && x < game.actors[i].posX + game.actors[i].width)
                        && (y > game.actors[i].posY - game.actors[i].height && y < game.actors[i].posY)
                        || ((x + game.hero.width > game.actors[i].posX && x < game.actors[i].posX + game.actors[i].width)
                        && (y > game.actors[i].posY - game.actors[i].height && y < game.actors[i].posY))) {
                    flag = false;
                }
            }
        }
        for (int i = 0; i < game.enemies.length; i++) {
            if (game.enemies[i].type == 15) {
                if ((x > game.enemies[i].x && x < game.enemies[i].x + game.enemies[i].width)
                        && (y > game.enemies[i].y - game.enemies[i].height && y < game.enemies[i].y)
                        || ((x + game.hero.width > game.enemies[i].x && x < game.enemies[i].x + game.enemies[i].width)
                        && (y > game.enemies[i].y - game.enemies[i].height && y < game.enemies[i].y))) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Every overlapping type-15 enemy overwrites landingY, so the last one in the array wins.
     */
    public final boolean checkLanding(int x, int y) {
        boolean flag = true;
        for (int i = 0; i < game.enemies.length; i++) {
            if (game.enemies[i].type == 15) {
                if (SpriteTable.intersects(x, y, game.hero.width, game.hero.height, game.enemies[i].x, game.enemies[i].y, game.enemies[i].width, game.enemies[i].height)) {

                    flag = false;
                    landingY = (short) (game.enemies[i].y - game.enemies[i].height);
                }
            }
        }
        return flag;
    }

    /**
     * Same rule as isFreeTile but with bit 12 of the tile type.
     */
    public boolean canMoveTo(int x, int y) {
        if (tiles == null) return true;
        else {
            if (tileAt(x, y) != -1 && !SpriteTable.isBitSet(tileTypes[getTileIndex(tileAt(x, y))], (byte) 12)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /*This method returns the tile found at the given column and row specified by x and y*/
    private static byte tileAt(int x, int y) {
        // x and y are pixels; integer division truncates toward zero, so small negative values
        // still land in column or row 0.
        int index = (x / tileWidth) * mapSize[1] + y / tileHeight;

        // Indices outside the grid read as empty.
        if (index >= 0 && index < tiles.length) return tiles[index];
        else return -1;
    }

    public static int getTileTransform(int tile) {
        // Bits 6-7 of a tile byte hold the transform and bits 0-5 the image index. Byte 0x85
        // (-123) gives transform 2, index 5; the mask drops the sign bits added when the byte
        // widens to int.
        return tile >> 6 & 0x03;
    }

    /**
     * Returns bit 6 of the tile byte: 0x45 gives 138 >> 7 = 1, while 0x85 (-123) gives -246 >> 7 =
     * -2, masked to 0.
     */
    public static int getTileFlag(int tile) {
        return tile << 1 >> 7 & 0x01;
    }

    /**
     * Low six bits, 0 to 63; an empty -1 byte would give 63.
     */
    public static int getTileIndex(int tile) {
        return tile & 63;
    }

    /**
     * Turns a signed byte into 0 to 255, for example -1 into 255.
     */
    static int toUnsigned(byte a) {
        int result = a;
        if (a < 0) result += 256;
        return result;
    }

    /**
     * factor is a percentage of the camera speed, so the offset is scrollX * factor / 100. With
     * scrollX 300, factor 50 and a 100-pixel image it starts at 150, then the loop lifts it to 250
     * so the first copy begins within one image width before scrollX.
     */
    public static void drawRepeatedImage(int img, int y, int factor, int depth) {
        int step = SpriteTable.getImage(img).getWidth();
        int height = SpriteTable.getImage(img).getHeight();
        // Adds 100 spare copies beyond those needed to span the view width.
        int repeat = viewWidth / step + 100;
        int imageOffset = scrollX * factor * 10 / 1000;
        int i = 0;
        while ((scrollX - imageOffset) >= step) {
            imageOffset += step;
        }
        for (i = 0; i < repeat; i++) {
            SpriteTable.addImageRegion(img, imageOffset + i * step, y, ORIGIN, ORIGIN, step, height, 20, (byte) ORIGIN, depth);
        }
    }

    /**
     * Positions are scaled by gs, must be sorted by ascending x because the loop stops at the
     * first one past the view's right edge, and are skipped while ending left of scrollX.
     */
    public void drawScaledSprites(int img, short[][] positions, boolean dir, int depth, int gs) {
        int i;
        short step = (short) SpriteTable.getImage(img).getWidth();
        short height = (short) SpriteTable.getImage(img).getHeight();
        for (i = 0; i < positions.length; i++) {
            int x = positions[i][0] * gs;
            int y = positions[i][1] * gs;
            if (x > scrollX + viewWidth) return;
            if (x + step >= scrollX)
                SpriteTable.addImageRegion(img, x, y, 0, 0, step, height, 20, (byte) 0, depth);
        }
    }

    /**
     * Each row is x, y and optionally a count of copies placed side by side; the first row's
     * length decides the format for all rows, and rows must be in ascending x for the early
     * return.
     */
    public void drawSprites(int img, short[][] positions, boolean dir, int depth) {
        int i, j, k = 0;
        short step = (short) SpriteTable.getImage(img).getWidth();
        short height = (short) SpriteTable.getImage(img).getHeight();
        for (i = 0; i < positions.length; i++) {
            byte wrap;
            if (positions[0].length == 2) wrap = 1;
            else wrap = (byte) positions[i][2];

            if (positions[i][0] > scrollX + viewWidth) return;
            if (positions[i][0] + step * wrap >= scrollX) {
                for (j = 0; j < wrap; j++)
                    SpriteTable.addImageRegion(img, positions[i][0] + j * step, positions[i][1], 0, 0, step, height, 36, (byte) 0, depth);
            }
        }
    }

    /**
     * Reads column count, row count, tile width and height, the column-major tile bytes, then a
     * short count of entries, each a length byte, that many name bytes and a type short. On
     * IOException the trace is printed and the fields keep what was read so far; the stream is
     * always closed.
     */
    public void loadMap(String file) {
        DataInputStream dis = null;
        tiles = null;
        tileTypes = null;
        dis = new DataInputStream((getClass().getResourceAsStream(file)));

        try {
            mapSize[0] = toUnsigned(dis.readByte());
            mapSize[1] = toUnsigned(dis.readByte());
            tileWidth = dis.readByte();
            tileHeight = dis.readByte();
            tiles = new byte[mapSize[0] * mapSize[1]];
            dis.readFully(tiles);
            short i = dis.readShort(); // the number of tile names
            tileNames = new String[i];
            tileTypes = new short[i];
            for (short l = 0; l < i; l++) {
                // The length byte is signed, so a name can have at most 127 bytes; new String uses
                // the platform default encoding.
                int len = dis.readByte();
                byte a[] = new byte[len];
                dis.readFully(a);
                tileNames[l] = new String(a);
                tileTypes[l] = dis.readShort();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                dis.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Reads only the header and tile grid of the loadMap format.
     */
    private void loadTileData(String file) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream((getClass().getResourceAsStream(file)));
            mapSize[0] = toUnsigned(dis.readByte());
            mapSize[1] = toUnsigned(dis.readByte());
            tileWidth = dis.readByte();
            tileHeight = dis.readByte();
            tiles = new byte[mapSize[0] * mapSize[1]];
            dis.readFully(tiles);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads only the name and type table; every exception is swallowed, leaving the arrays partly
     * filled.
     */
    private void loadNames(String file) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream((getClass().getResourceAsStream(file)));
            int len = dis.readShort();
            tileNames = new String[len];
            tileTypes = new short[len];
            for (short i = 0; i < len; i++) {
                int l = dis.readByte();
                byte a[] = new byte[l];
                dis.readFully(a);
                tileNames[i] = new String(a);
                tileTypes[i] = dis.readShort();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Alternates scrollY by -3 and +3 as shakeFrames falls; from 4 the steps are -3, +3, -3, +3,
     * ending where it began, then the view is clamped to the map.
     */
    public void updateShake() {
        if (shakeFrames > 0) {
            shakeFrames--;
            scrollY = (shakeFrames % 2) == 0 ? (short) (scrollY + 3) : (short) (scrollY - 3);
        }
        scrollY = (short) Math.max(scrollY, 0);
        scrollY = (short) Math.min(scrollY, mapSize[1] * tileHeight - viewHeight);
    }

    /**
     * Spawns every particle over twice the 176-pixel width and the 220-pixel height from the
     * current scroll position, with a speed of fallSpeed plus 1 to 3, so 11 to 13 at the default
     * of 10.
     */
    public static void initParticles() {

        particles = new short[PARTICLE_COUNT][2];
        particleSpeeds = new byte[PARTICLE_COUNT];
        particleTypes = new byte[PARTICLE_COUNT][2];

        // Particle init
        for (int ii = 0; ii < PARTICLE_COUNT; ii++) {
            particles[ii][0] = (short) (scrollX + (2 * (Math.abs(SpriteTable.random.nextInt()) % 176)));
            particles[ii][1] = (short) (scrollY + (Math.abs(SpriteTable.random.nextInt()) % 220));
            particleSpeeds[ii] = (byte) (Math.abs(SpriteTable.random.nextInt()) % 3 + 1 + fallSpeed);
        }
    }


    public static void updateParticles() {
        // Falling particles
        for (int ii = 0; ii < PARTICLE_COUNT; ii++) {
            //Update Particles
            particles[ii][1] += particleSpeeds[ii] + fallSpeed * 2;

            // A particle resets when its pixel holds a tile without bit 11 or it overlaps a kind-7
            // actor in the box 20 or 18 pixels to its left.
            if (!(isFreeTile(particles[ii][0], particles[ii][1]) && isClearOfSprites(particles[ii][0] - 10 * 2, particles[ii][1])) || !isClearOfSprites(particles[ii][0] - 10 * 2 + 2, particles[ii][1])) {
                short py = particles[ii][1];
                // The new speed omits fallSpeed, so after its first reset a particle falls 21 to
                // 23 pixels per frame.
                particleSpeeds[ii] = (byte) (Math.abs(SpriteTable.random.nextInt()) % 3 + 1);
                // Image 25 is placed at the top of the tile row that was hit: y 70 with 16-pixel
                // tiles gives 64.
                SpriteTable.addImageRegion(25, particles[ii][0] - 10, ((particles[ii][1] / tileHeight)) * tileHeight, 0, 0, 7, 6, 36, (byte) 1, 33);
                particles[ii][0] = (short) (scrollX + (2 * (Math.abs(SpriteTable.random.nextInt()) % 176)));
                particles[ii][1] = (short) scrollY;

            }
        }
    }

    /**
     * Clears the fixed 176x220 area, then queues one shape per particle from its position to 2
     * pixels left and 6 down.
     */
    public static void drawParticles(Graphics g) {
        // Falling particles
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 220);

        int frame = frameCounter >> 1;

        for (int ii = 0; ii < PARTICLE_COUNT; ii++) {

            SpriteTable.addShape((byte) 3, particles[ii][0], particles[ii][1], particles[ii][0] - 2, particles[ii][1] + 6, 20, 0x8D8D8D, 33);
        }
    }
}
