/*
 * Loads, caches and draws the game's images, and queues draw commands for later replay. Whole
 * images are loaded lazily by their position in IMAGE_NAMES, and mirrored, flipped or rotated
 * copies are built and cached on first use. Frame groups are either cut from a source image or
 * loaded from map files; they live in groupImages and are addressed by ids of the form group * 100
 * + index. The add methods cull against the 176 by 220 area at TileMap.scrollX, TileMap.scrollY,
 * write one command into the parallel slot arrays and append its slot number to drawQueue.
 * drawEntry later replays a slot onto a Graphics, and the collision helpers treat each y as a
 * bottom edge.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteTable {

   public static Random random = new Random();

   /**
    * Divisor that getFrame uses to split a frame id into group (id / 100) and index (id % 100);
    * for example, 1203 is frame 3 of group 12.
    */
   public static final int GROUP_SIZE = 100;
   /**
    * Order matters: each name's position is its image id, matching the IMAGE_ constants below, and
    * loadImage reads /images/<name>.png.
    */
   public static final String[] IMAGE_NAMES = {
           "anomaly_tile",
           "bg",
           "bg3",
           "blood",
           "boom_effect1",
           "boom_effect2",
           "boss",
           "boss_blood",
           "cp",
           "effect",
           "enemy_0",
           "enemy_1",
           "enemy_2",
           "enemy_3",
           "enemy_4",
           "estrade",
           "hit_effect",
           "interface",
           "loading",
           "logo",
           "machinery0",
           "menu",
           "monternet",
           "pointer",
           "rail",
           "rain",
           "role",
           "shot",
           "sp",
           "wheel",
           "enemy_5",
           "boss1",
           "enemy_6",
           "boss_dead1",
           "boss_dead2",};

   /**
    * These index IMAGE_NAMES and the first dimension of cachedImages, so each must equal the
    * position of its name in that array.
    */
   public static final byte IMAGE_ANOMALY_TILE = 0;
   public static final byte IMAGE_BG = 1;
   public static final byte IMAGE_BG3 = 2;
   public static final byte IMAGE_BLOOD = 3;
   public static final byte IMAGE_BOOM_EFFECT1 = 4;
   public static final byte IMAGE_BOOM_EFFECT2 = 5;
   public static final byte IMAGE_BOSS = 6;
   public static final byte IMAGE_BOSS_BLOOD = 7;
   public static final byte IMAGE_CP = 8;
   public static final byte IMAGE_EFFECT = 9;
   public static final byte IMAGE_ENEMY_0 = 10;
   public static final byte IMAGE_ENEMY_1 = 11;
   public static final byte IMAGE_ENEMY_2 = 12;
   public static final byte IMAGE_ENEMY_3 = 13;
   public static final byte IMAGE_ENEMY_4 = 14;
   public static final byte IMAGE_ESTRADE = 15;
   public static final byte IMAGE_HIT_EFFECT = 16;
   public static final byte IMAGE_INTERFACE = 17;
   public static final byte IMAGE_LOADING = 18;
   public static final byte IMAGE_LOGO = 19;
   public static final byte IMAGE_MACHINERY0 = 20;
   public static final byte IMAGE_MENU = 21;
   public static final byte IMAGE_MONTERNET = 22;
   public static final byte IMAGE_POINTER = 23;
   public static final byte IMAGE_RAIL = 24;
   public static final byte IMAGE_RAIN = 25;
   public static final byte IMAGE_ROLE = 26;
   public static final byte IMAGE_SHOT = 27;
   public static final byte IMAGE_SP = 28;
   public static final byte IMAGE_WHEEL = 29;
   public static final byte IMAGE_ENEMY_5 = 30;
   public static final byte IMAGE_BOSS1 = 31;
   public static final byte IMAGE_ENEMY_6 = 32;
   public static final byte IMAGE_BOSS_DEAD1 = 33;
   public static final byte IMAGE_BOSS_DEAD2 = 34;

   public static final byte GROUP_15 = 15;
   public static final byte GROUP_14 = 14;
   public static final byte GROUP_13 = 13;
   public static final byte GROUP_12 = 12;
   public static final byte GROUP_11 = 11;
   public static final byte GROUP_10 = 10;
   public static final byte GROUP_9 = 9;
   public static final byte GROUP_8 = 8;
   public static final byte GROUP_7 = 7;
   public static final byte GROUP_6 = 6;
   public static final byte GROUP_5 = 5;
   public static final byte GROUP_4 = 4;
   public static final byte GROUP_3 = 3;
   public static final byte GROUP_2 = 2;
   public static final byte GROUP_1 = 1;
   public static final byte GROUP_0 = 0;

   /**
    * These equal Graphics.TOP | Graphics.LEFT (16 + 4) and Graphics.BOTTOM | Graphics.LEFT (32 +
    * 4), so they can go straight to drawSprite and drawString.
    */
   public static final int ANCHOR_TOP_LEFT = 20;
   public static final int ANCHOR_BOTTOM_LEFT = 36;

   /**
    * One row per image id and one column per TRANSFORM_ value. Column 0 holds the loaded image;
    * getTransformedImage fills the others lazily.
    */
   private static Image[][] cachedImages = new Image[IMAGE_NAMES.length][4];
   /**
    * drawSprite reads this for ids of 3000 and above, at index id % 2000.
    */
   private static Image[] scaledImages = new Image[IMAGE_NAMES.length];
   /**
    * Indexed by group id, then frame index, then TRANSFORM_ value. A null group means it has not
    * been built yet.
    */
   private static Image[][][] groupImages = new Image[30][][];

   /**
    * Used as the column index in cachedImages and groupImages, so the values must stay in 0..3.
    */
   public static final byte TRANSFORM_NONE = 0;
   public static final byte TRANSFORM_MIRROR = 1;
   public static final byte TRANSFORM_FLIP_VERTICAL = 2;
   public static final byte TRANSFORM_ROTATE_180 = 3;

   /**
    * Command kinds stored per slot; drawEntry switches on them to pick the Graphics call.
    */
   public static final byte KIND_ROUND_RECT = 0;
   public static final byte KIND_RECT = 1;
   public static final byte KIND_ARC = 2;
   public static final byte KIND_LINE = 3;
   public static final byte KIND_TEXT = 4;
   public static final byte KIND_IMAGE = 5;

   /**
    * Capacity of the slot arrays; nextSlot cycles through 0..499.
    */
   public static final int MAX_SLOTS = 500;
   static int nextSlot = 0;
   /**
    * Holds slot numbers in the order commands were queued; recordSlot is the only method here that
    * increases queueLength.
    */
   public static int[] drawQueue = new int[MAX_SLOTS];
   public static short queueLength = 0;

   /**
    * Parallel per-slot arrays: index n of every array together describes one queued command. Each
    * adder writes only the fields it sets, so other fields keep values from an earlier use of that
    * slot.
    */
   static short[] srcX = new short[MAX_SLOTS];
   static short[] srcY = new short[MAX_SLOTS];
   static short[] srcWidth = new short[MAX_SLOTS];
   static short[] srcHeight = new short[MAX_SLOTS];

   static short[] posX = new short[MAX_SLOTS];
   static short[] posY = new short[MAX_SLOTS];

   static short[] width = new short[MAX_SLOTS];
   static short[] height = new short[MAX_SLOTS];

   /**
    * For KIND_ARC these are passed to fillArc/drawArc as start angle and arc angle; for
    * KIND_ROUND_RECT they are the corner arc sizes.
    */
   static short[] arcWidth = new short[MAX_SLOTS];
   static short[] arcHeight = new short[MAX_SLOTS];

   static short[] depth = new short[MAX_SLOTS];
   static short[] imageId = new short[MAX_SLOTS];

   static int[] anchor = new int[MAX_SLOTS];
   static byte[] transform = new byte[MAX_SLOTS];

   static boolean[] filled = new boolean[MAX_SLOTS];

   static int[] color = new int[MAX_SLOTS];
   static String[] text = new String[MAX_SLOTS];
   static byte[] kind = new byte[MAX_SLOTS];

   /**
    * Loads the image on the first request and caches it in column 0. If loadImage returns null,
    * the entry stays null, so the next call tries to load it again.
    */
   public static Image getImage(int id) {
      Image img = cachedImages[id][TRANSFORM_NONE];
      if (img == null) {
         cachedImages[id][TRANSFORM_NONE] = loadImage(IMAGE_NAMES[id]);
         img = cachedImages[id][TRANSFORM_NONE];
      }
      return img;
   }

   public static Image mirrorImage(Image src) {
      return Image.createImage(src, 0, 0, src.getWidth(), src.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
   }

   /**
    * TRANS_MIRROR_ROT180 gives a top-to-bottom flip, because mirroring and then rotating by 180
    * degrees turns the image upside down.
    */
   public static Image flipVertical(Image src) {
      return Image.createImage(src, 0, 0, src.getWidth(), src.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180);
   }

   public static Image rotate180(Image src) {
      return Image.createImage(src, 0, 0, src.getWidth(), src.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_ROT180);
   }

   /**
    * Always loads the base image first, then returns the cached transformed copy or builds and
    * caches one. TRANSFORM_NONE returns the base without writing to the cache. A transform outside
    * 0..3 exceeds the four columns and throws.
    */
   public static Image getTransformedImage(int id, int transform) {
      Image img = getImage(id);
      if (cachedImages[id][transform] != null) {
         return cachedImages[id][transform];
      }

      switch (transform) {
         case TRANSFORM_NONE:
            return img;
         case TRANSFORM_MIRROR:
            cachedImages[id][transform] = mirrorImage(img);
            break;
         case TRANSFORM_FLIP_VERTICAL:
            cachedImages[id][transform] = flipVertical(img);
            break;
         case TRANSFORM_ROTATE_180:
            cachedImages[id][transform] = rotate180(img);
            break;
      }

      return cachedImages[id][transform];
   }

   /**
    * Splits id into group and frame index. The group must already be built, or indexing its null
    * row throws NullPointerException.
    */
   public static Image getFrame(int id, int transform) {
      int group = id / GROUP_SIZE;
      int index = id % GROUP_SIZE;

      return groupImages[group][index][transform];
   }

   /**
    * Replaces group id with one frame per name, each read from /images/map/<name>.png with all
    * four transforms built at once. An IOException is swallowed, leaving that frame's slots null,
    * and getFrame would then return null for it.
    */
   public static Image[] loadMapImages(String[] names, int id) {
      groupImages[id] = null;
      groupImages[id] = new Image[names.length][4];
      for (int i = 0; i < names.length; ++i) {
         try {
            groupImages[id][i][TRANSFORM_NONE] = Image.createImage("/images/map/" + names[i] + ".png");
            groupImages[id][i][TRANSFORM_MIRROR] = mirrorImage(groupImages[id][i][TRANSFORM_NONE]);
            groupImages[id][i][TRANSFORM_FLIP_VERTICAL] = flipVertical(groupImages[id][i][TRANSFORM_NONE]);
            groupImages[id][i][TRANSFORM_ROTATE_180] = rotate180(groupImages[id][i][TRANSFORM_NONE]);
         } catch (IOException e) {
         }
      }
      return null;
   }

   public static Image createBlankImage(int width, int height) {
      return Image.createImage(width, height);
   }

   /**
    * Catches any exception, including a missing resource, prints its stack trace and returns null
    * instead of throwing.
    */
   public static Image loadImage(String name) {
      try {
         return Image.createImage("/images/" + name + ".png");
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Cuts each rectangle {x, y, width, height} from image imageId into a frame of group groupId,
    * storing an unmirrored and a mirrored copy. Only columns 0 and 1 are filled. Afterwards the
    * source image's cache row is cleared, so a later getImage reloads it from its file.
    */
   public static void buildFrames(int imageId, short[][] frameRects, int groupId) {
      groupImages[groupId] = new Image[frameRects.length][4];
      for (int i = 0; i < frameRects.length; ++i) {
         groupImages[groupId][i][TRANSFORM_NONE] = Image.createImage(getImage(imageId), frameRects[i][0], frameRects[i][1], frameRects[i][2], frameRects[i][3], 0);
         groupImages[groupId][i][TRANSFORM_MIRROR] = mirrorImage(groupImages[groupId][i][TRANSFORM_NONE]);
         groupImages[groupId][i][TRANSFORM_NONE] = Image.createImage(groupImages[groupId][i][TRANSFORM_NONE]);
      }
      resetImageSlot(imageId);
   }

   /**
    * Clears all four cached versions of one image, so the next getImage reloads it.
    */
   public static void resetImageSlot(int imageId) {
      cachedImages[imageId] = null;
      cachedImages[imageId] = new Image[4];
   }

   /**
    * Drops every cached image, transform and frame group. Whole images reload lazily, but a group
    * must be rebuilt with buildFrames, buildFrameBytes or loadMapImages before getFrame can read
    * it.
    */
   public static void resetImages() {
      cachedImages = null;
      scaledImages = null;
      groupImages = null;

      cachedImages = new Image[IMAGE_NAMES.length][4];
      scaledImages = new Image[IMAGE_NAMES.length];
      groupImages = new Image[30][][];
   }

   /**
    * Text commands skip the isOnScreen test, so every call queues one.
    */
   public static void addText(byte renderKind, String content, int x, int y, int anchorVal, int colorVal, int depthVal) {
      text[nextSlot] = content;
      kind[nextSlot] = renderKind;
      posX[nextSlot] = (short) x;
      posY[nextSlot] = (short) y;
      anchor[nextSlot] = anchorVal;
      color[nextSlot] = colorVal;
      depth[nextSlot] = (short) depthVal;
      recordSlot();
   }

   /**
    * Queued only if isOnScreen accepts the box and anchor; otherwise nothing is written and
    * nextSlot does not move.
    */
   public static void addFilledShapeWithArc(byte renderKind, int x, int y, int w, int h, int arcW, int arcH, boolean fill, int anchorVal, int colorVal, int depthVal) {
      if (isOnScreen(x, y, w, h, anchorVal)) {
         kind[nextSlot] = renderKind;
         posX[nextSlot] = (short) x;
         posY[nextSlot] = (short) y;
         filled[nextSlot] = fill;
         width[nextSlot] = (short) w;
         height[nextSlot] = (short) h;
         arcWidth[nextSlot] = (short) arcW;
         arcHeight[nextSlot] = (short) arcH;
         anchor[nextSlot] = anchorVal;
         color[nextSlot] = colorVal;
         depth[nextSlot] = (short) depthVal;
         recordSlot();
      }
   }

   /**
    * For KIND_LINE, drawEntry reads w and h as the line's end point, while this cull test still
    * treats them as a width and height.
    */
   public static void addShape(byte renderKind, int x, int y, int w, int h, int anchorVal, int colorVal, int depthVal) {
      if (isOnScreen(x, y, w, h, anchorVal)) {
         kind[nextSlot] = renderKind;
         posX[nextSlot] = (short) x;
         posY[nextSlot] = (short) y;
         width[nextSlot] = (short) w;
         height[nextSlot] = (short) h;
         anchor[nextSlot] = anchorVal;
         color[nextSlot] = colorVal;
         depth[nextSlot] = (short) depthVal;
         recordSlot();
      }
   }

   /**
    * The fill flag makes drawEntry use the fill call instead of the outline call for rectangles,
    * round rectangles and arcs.
    */
   public static void addFilledShape(byte renderKind, int x, int y, int w, int h, boolean fill, int anchorVal, int colorVal, int depthVal) {
      if (isOnScreen(x, y, w, h, anchorVal)) {
         kind[nextSlot] = renderKind;
         posX[nextSlot] = (short) x;
         posY[nextSlot] = (short) y;
         width[nextSlot] = (short) w;
         height[nextSlot] = (short) h;
         anchor[nextSlot] = anchorVal;
         color[nextSlot] = colorVal;
         filled[nextSlot] = fill;
         depth[nextSlot] = (short) depthVal;
         recordSlot();
      }
   }

   /**
    * Queues the whole image: the cull test and the source rectangle both use its full width and
    * height, and getImage loads it if needed. id must index cachedImages, so it must be below the
    * number of names.
    */
   public static void addImage(int id, int x, int y, int anchorVal, byte transformVal, int depthVal) {
      if (isOnScreen(x, y, getImage(id).getWidth(), getImage(id).getHeight(), anchorVal)) {
         imageId[nextSlot] = (short) id;
         posX[nextSlot] = (short) x;
         posY[nextSlot] = (short) y;

         srcX[nextSlot] = 0;
         srcY[nextSlot] = 0;
         srcWidth[nextSlot] = (short) getImage(id).getWidth();
         srcHeight[nextSlot] = (short) getImage(id).getHeight();

         anchor[nextSlot] = anchorVal;
         transform[nextSlot] = transformVal;
         depth[nextSlot] = (short) depthVal;

         kind[nextSlot] = KIND_IMAGE;
         recordSlot();
      }
   }

   /**
    * Queues the copyWidth by copyHeight rectangle at copyX, copyY of image id. The cull test uses
    * this region's size, not the image size.
    */
   public static void addImageRegion(int id, int x, int y, int copyX, int copyY, int copyWidth, int copyHeight, int anchorVal, byte transformVal, int depthVal) {
      if (isOnScreen(x, y, copyWidth, copyHeight, anchorVal)) {
         imageId[nextSlot] = (short) id;
         posX[nextSlot] = (short) x;
         posY[nextSlot] = (short) y;

         srcX[nextSlot] = (short) copyX;
         srcY[nextSlot] = (short) copyY;
         srcWidth[nextSlot] = (short) copyWidth;
         srcHeight[nextSlot] = (short) copyHeight;

         anchor[nextSlot] = anchorVal;
         transform[nextSlot] = transformVal;
         depth[nextSlot] = (short) depthVal;

         kind[nextSlot] = KIND_IMAGE;
         recordSlot();
      }
   }

   /**
    * region is {x, y, width, height}; bytes are signed, so offsets and sizes from this array are
    * limited to -128..127.
    */
   public static void addImageRegionBytes(int id, int x, int y, byte[] region, int anchorVal, byte transformVal, int depthVal) {
      if (isOnScreen(x, y, region[2], region[3], anchorVal)) {
         imageId[nextSlot] = (short) id;
         posX[nextSlot] = (short) x;
         posY[nextSlot] = (short) y;

         srcX[nextSlot] = (short) region[0];
         srcY[nextSlot] = (short) region[1];
         srcWidth[nextSlot] = (short) region[2];
         srcHeight[nextSlot] = (short) region[3];

         anchor[nextSlot] = anchorVal;
         transform[nextSlot] = transformVal;
         depth[nextSlot] = (short) depthVal;

         kind[nextSlot] = KIND_IMAGE;
         recordSlot();
      }
   }

   /**
    * Same layout as the byte version; the shorts are stored without conversion.
    */
   public static void addImageRegionShorts(int id, int x, int y, short[] region, int anchorVal, byte transformVal, int depthVal) {
      if (isOnScreen(x, y, region[2], region[3], anchorVal)) {
         imageId[nextSlot] = (short) id;
         posX[nextSlot] = (short) x;
         posY[nextSlot] = (short) y;

         srcX[nextSlot] = region[0];
         srcY[nextSlot] = region[1];
         srcWidth[nextSlot] = region[2];
         srcHeight[nextSlot] = region[3];

         anchor[nextSlot] = anchorVal;
         transform[nextSlot] = transformVal;
         depth[nextSlot] = (short) depthVal;

         kind[nextSlot] = KIND_IMAGE;
         recordSlot();
      }
   }

   /**
    * The ints are cast to short, so values outside -32768..32767 wrap.
    */
   public static void addImageRegionInts(int id, int x, int y, int[] region, int anchorVal, byte transformVal, int depthVal) {
      if (isOnScreen(x, y, region[2], region[3], anchorVal)) {
         imageId[nextSlot] = (short) id;
         posX[nextSlot] = (short) x;
         posY[nextSlot] = (short) y;

         srcX[nextSlot] = (short) region[0];
         srcY[nextSlot] = (short) region[1];
         srcWidth[nextSlot] = (short) region[2];
         srcHeight[nextSlot] = (short) region[3];

         anchor[nextSlot] = anchorVal;
         transform[nextSlot] = transformVal;
         depth[nextSlot] = (short) depthVal;

         kind[nextSlot] = KIND_IMAGE;
         recordSlot();
      }
   }

   /**
    * Draws a srcW by srcH region of an image by clipping to the destination and placing the whole
    * image so that the region lands there. For a transformed image the region is first mapped into
    * that image's coordinates. An anchor outside the six cases draws nothing, but the clip is
    * still reset.
    */
   public static void drawSprite(Graphics g, int imgId, int dstX, int dstY, int srcX, int srcY, int srcW, int srcH, int anchorVal, int transform) {
      // ids below 100 are whole images, below 3000 are group frames (group * 100 + index)
      Image img = (imgId < 100) ? getTransformedImage(imgId, transform) : (imgId < 3000) ? getFrame(imgId, transform) : scaledImages[imgId % 2000];
      // Example: for a 40-wide mirrored image with srcX 10 and srcW 12, the new srcX is 40 - 22 =
      // 18, the same pixels counted from the other side.
      switch (transform) {
         case TRANSFORM_MIRROR:
            srcX = img.getWidth() - (srcX + srcW);
            break;
         case TRANSFORM_FLIP_VERTICAL:
            srcY = img.getHeight() - (srcY + srcH);
            break;
         case TRANSFORM_ROTATE_180:
            srcX = img.getWidth() - (srcX + srcW);
            srcY = img.getHeight() - (srcY + srcH);
            break;
      }

      // Each case clips to the destination rectangle, then shifts the full image by -srcX, -srcY
      // so only the region shows. HCENTER halves the width with >>> 1; for example, dstX 100 and
      // srcW 30 give a clip starting at x 85.
      switch (anchorVal) {
         case Graphics.HCENTER | Graphics.VCENTER:
            g.setClip(dstX - (srcW >>> 1), dstY - (srcH >>> 1), srcW, srcH);
            g.drawImage(img, dstX - srcX - (srcW >>> 1), dstY - srcY - (srcH >>> 1), Graphics.LEFT | Graphics.TOP);
            break;
         case Graphics.HCENTER | Graphics.TOP:
            g.setClip(dstX - (srcW >>> 1), dstY, srcW, srcH);
            g.drawImage(img, dstX - srcX - (srcW >>> 1), dstY - srcY, Graphics.LEFT | Graphics.TOP);
            break;
         case Graphics.LEFT | Graphics.TOP:
            g.setClip(dstX, dstY, srcW, srcH);
            g.drawImage(img, dstX - srcX, dstY - srcY, Graphics.LEFT | Graphics.TOP);
            break;
         case Graphics.RIGHT | Graphics.TOP:
            g.setClip(dstX - srcW, dstY, srcW, srcH);
            g.drawImage(img, dstX - srcX - srcW, dstY - srcY, Graphics.LEFT | Graphics.TOP);
            break;
         case Graphics.HCENTER | Graphics.BOTTOM:
            g.setClip(dstX - (srcW >>> 1), dstY - srcH, srcW, srcH);
            g.drawImage(img, dstX - srcX - (srcW >>> 1), dstY - srcY - srcH, Graphics.LEFT | Graphics.TOP);
            break;
         case Graphics.LEFT | Graphics.BOTTOM:
            g.setClip(dstX, dstY - srcH, srcW, srcH);
            g.drawImage(img, dstX - srcX, dstY - srcY - srcH, Graphics.LEFT | Graphics.TOP);
            break;
      }
      // Restores the clip to the 176 by 220 area at the scroll offset, the same area isOnScreen
      // culls against.
      g.setClip(TileMap.scrollX, TileMap.scrollY, 176, 220);
   }

   /**
    * For ANCHOR_TOP_LEFT, y is the top edge and the box must overlap 0..176 by 0..220 relative to
    * the scroll offset. For ANCHOR_BOTTOM_LEFT, the vertical test is instead y - scrollY strictly
    * between 0 and 220 + height. Any other anchor returns false, so the culled adders queue
    * nothing for it. Example: with scrollX 0, x -10 and width 12, -10 > -12 passes.
    */
   public static final boolean isOnScreen(int x, int y, int width, int height, int anchorVal) {
      switch (anchorVal) {
         case ANCHOR_TOP_LEFT:
            if (x - TileMap.scrollX > -width && x - TileMap.scrollX < 176 && y - TileMap.scrollY > -height && y - TileMap.scrollY < 220) {
               return true;
            }
            break;
         case ANCHOR_BOTTOM_LEFT:
            if (x - TileMap.scrollX > -width && x - TileMap.scrollX < 176 && y - TileMap.scrollY > 0 && y - TileMap.scrollY < 220 + height) {
               return true;
            }
            break;
      }
      return false;
   }

   /**
    * Treats each y as a bottom edge and subtracts the height to get the top, then checks overlap
    * on both axes. Touching edges count as a hit because the tests use <=. Example: (0,20,10,10)
    * and (10,30,5,5) give y spans 10..20 and 25..30, and 25 <= 20 fails, so the result is false.
    */
   public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
      y1 -= h1;
      y2 -= h2;
      return x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1;
   }

   /**
    * Passes each sprite's posX, posY, width and height, so the bottom-edge rule of intersects
    * applies.
    */
   public static boolean collides(Sprite s1, Sprite s2) {
      return intersects(s1.posX, s1.posY, s1.width, s1.height, s2.posX, s2.posY, s2.width, s2.height);
   }

   /**
    * Any colour but 16777215 draws the text once. That value instead draws it twice in two fixed
    * colours, the second time clipped to start 8 pixels below y, so the lower part of the glyphs
    * takes the second colour. The clip is then reset to the screen area.
    */
   public static void drawText(Graphics g, String text, int x, int y, int anchorVal, int colorVal) {
      if (colorVal != 16777215) {
         g.setColor(colorVal);
         g.drawString(text, x, y, anchorVal);
      } else {
         g.setClip(TileMap.scrollX, y, 176, 20);
         g.setColor(255, 180, 21);
         g.drawString(text, x, y, anchorVal);
         g.setClip(TileMap.scrollX, y + 8, 176, 20);
         g.setColor(217, 128, 0);
         g.drawString(text, x, y, anchorVal);
         g.setClip(TileMap.scrollX, TileMap.scrollY, 176, 220);
      }
   }

   /**
    * Logs the slot just filled in drawQueue and advances nextSlot, wrapping from 499 to 0 so
    * the oldest slot is overwritten. queueLength is never reset here, so a 501st record without
    * a reset throws ArrayIndexOutOfBoundsException.
    */
   private static void recordSlot() {
      drawQueue[queueLength++] = nextSlot;
      ++nextSlot;
      if (nextSlot == MAX_SLOTS) {
         nextSlot = 0;
      }
   }

   /**
    * Replays one slot onto g; index is a slot number as stored in drawQueue. For rectangles, round
    * rectangles and arcs, any anchor other than ANCHOR_TOP_LEFT makes posY the bottom edge. For
    * example, posY 100 with height 20 draws from y 80.
    */
   public static void  drawEntry(Graphics g, int index) {
      int drawY;
      switch (kind[index]) {
         case KIND_ROUND_RECT:
            drawY = posY[index];
            if (anchor[index] != ANCHOR_TOP_LEFT) {
               drawY = posY[index] - height[index];
            }
            g.setColor(color[index]);
            if (filled[index]) {
               g.fillRoundRect(posX[index], drawY, width[index], height[index], arcWidth[index], arcHeight[index]);
            } else {
               g.drawRoundRect(posX[index], drawY, width[index], height[index], arcWidth[index], arcHeight[index]);
            }
            break;
         case KIND_RECT:
            drawY = posY[index];
            if (anchor[index] != ANCHOR_TOP_LEFT) {
               drawY = posY[index] - height[index];
            }
            g.setColor(color[index]);
            if (filled[index]) {
               g.fillRect(posX[index], drawY, width[index], height[index]);
            } else {
               g.drawRect(posX[index], drawY, width[index], height[index]);
            }
            break;
         case KIND_ARC:
            drawY = posY[index];
            if (anchor[index] != ANCHOR_TOP_LEFT) {
               drawY = posY[index] - height[index];
            }
            g.setColor(color[index]);
            if (filled[index]) {
               g.fillArc(posX[index], drawY, width[index], height[index], arcWidth[index], arcHeight[index]);
            } else {
               g.drawArc(posX[index], drawY, width[index], height[index], arcWidth[index], arcHeight[index]);
            }
            break;
         // Lines read width and height as the end point, not as a size.
         case KIND_LINE:
            g.setColor(color[index]);
            g.drawLine(posX[index], posY[index], width[index], height[index]);
            break;
         case KIND_TEXT:
            drawText(g, text[index], posX[index], posY[index], anchor[index], color[index]);
            break;
         case KIND_IMAGE:
            drawSprite(g, imageId[index], posX[index], posY[index], srcX[index], srcY[index], srcWidth[index], srcHeight[index], anchor[index], transform[index]);
            break;
      }
   }

   /**
    * Tests bit n of mask; for example, mask 5 (binary 101) with n 2 gives (5 >> 2) & 1 = 1, so
    * true.
    */
   public static boolean isBitSet(short mask, byte n) {
      return ((mask >> n) & 1) == 1;
   }

   /**
    * Appends an 8-int record {x, y, type, direction, value, src, srcW, srcH} to vec and returns
    * that same vec. reversed is stored as -1, and otherwise 1.
    */
   public static Vector addToVector(int x, int y, byte type, boolean reversed, int value, int src, int srcW, int srcH, Vector vec) {
      int[] data = new int[8];
      data[0] = x;
      data[1] = y;
      data[2] = type;
      data[3] = reversed ? -1 : 1;
      data[4] = value;
      data[5] = src;
      data[6] = srcW;
      data[7] = srcH;
      vec.addElement(data);
      return vec;
   }

   /**
    * Does the same steps as buildFrames with byte rectangles, so rectangle values are limited to
    * -128..127.
    */
   public static void buildFrameBytes(int imageId, byte[][] frameRects, int groupId) {
      groupImages[groupId] = new Image[frameRects.length][4];
      for (int i = 0; i < frameRects.length; ++i) {
         groupImages[groupId][i][TRANSFORM_NONE] = Image.createImage(getImage(imageId), frameRects[i][0], frameRects[i][1], frameRects[i][2], frameRects[i][3], 0);
         groupImages[groupId][i][TRANSFORM_MIRROR] = mirrorImage(groupImages[groupId][i][TRANSFORM_NONE]);
         groupImages[groupId][i][TRANSFORM_NONE] = Image.createImage(groupImages[groupId][i][TRANSFORM_NONE]);
      }
      resetImageSlot(imageId);
   }

   /**
    * True until the group is built, and again after resetImages.
    */
   public static boolean isGroupEmpty(byte groupId) {
      return groupImages[groupId] == null;
   }
}
