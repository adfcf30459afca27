/*
 * Runs the game's screens on a fixed 176×220 canvas as a state machine keyed by screenState. paint
 * switches on that state to draw splash images, menus, help, the story scroll, gameplay, dialogs
 * and transition wipes, and keyPressed switches on the same state to move menu cursors or change
 * state. Most drawing is queued through SpriteTable, and paint ends by sorting that queue by depth
 * and drawing it. stepCounter is shared by all states, either as an animation frame count or as a
 * menu row or help page, and setScreenState zeroes it on each change. Level loading, updates and
 * gameplay drawing are handed to the GameLevel held in game.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas {

   public static byte flagByte;

   /**
    * Screen size in pixels; the wipes, bars and centred text positions below are computed from
    * these two values.
    */
   public static final int SCREEN_WIDTH = 176;
   public static final int SCREEN_HEIGHT = 220;
   /**
    * MIDP font sizes: 8 is SIZE_SMALL, 0 SIZE_MEDIUM and 16 SIZE_LARGE, all with the system face
    * and plain style.
    */
   protected static final Font SMALL_FONT = Font.getFont(0, 0, 8);
   protected static final Font MEDIUM_FONT = Font.getFont(0, 0, 0);
   protected static final Font LARGE_FONT = Font.getFont(0, 0, 16);
   /**
    * Negative codes are matched against the raw key codes keyPressed receives for arrows, fire and
    * soft keys; the digit keys below use their character codes, 48 for '0' up to 57 for '9'.
    */
   public static final int KEY_UP = -1;
   public static final int KEY_DOWN = -2;
   public static final int KEY_LEFT = -3;
   public static final int KEY_RIGHT = -4;
   public static final int KEY_SOFT_LEFT = -6;
   public static final int KEY_SOFT_RIGHT = -7;
   public static final int KEY_FIRE = -5;
   public static final int KEY_CLEAR = -11;
   public static final byte KEY_NUM0 = (byte) 48;
   public static final byte KEY_NUM1 = (byte) 49;
   public static final byte KEY_NUM2 = (byte) 50;
   public static final byte KEY_NUM3 = (byte) 51;
   public static final byte KEY_NUM4 = (byte) 52;
   public static final byte KEY_NUM5 = (byte) 53;
   public static final byte KEY_NUM6 = (byte) 54;
   public static final byte KEY_NUM7 = (byte) 55;
   public static final byte KEY_NUM8 = (byte) 56;
   public static final byte KEY_NUM9 = (byte) 57;
   /**
    * Values of screenState. paint and keyPressed switch on the numbers, not on these names, so a
    * renumbering here must be mirrored in both switches.
    */
   protected static final byte STATE_SPLASH_A = -3;
   protected static final byte STATE_SPLASH_B = -2;
   protected static final byte STATE_SPLASH_C = -1;
   protected static final byte STATE_STORY_SCROLL = 0;
   protected static final byte STATE_INTRO = 1;
   protected static final byte STATE_MAIN = 2;
   protected static final byte STATE_GAME_MENU = 3;
   protected static final byte STATE_SETTINGS = 4;
   protected static final byte STATE_HELP = 5;
   protected static final byte STATE_ABOUT = 6;
   protected static final byte STATE_GAMEPLAY = 7;
   protected static final byte STATE_CONTINUE_MENU = 8;
   protected static final byte STATE_PAUSED = 9;
   protected static final byte STATE_DIALOG = 10;
   protected static final byte STATE_FADE_OUT = 11;
   protected static final byte STATE_STORY = 13;
   protected static final byte STATE_OPENING = 14;
   protected static final byte STATE_CLOSING = 15;
   protected static final byte STATE_WALK_IN = 16;
   protected static final byte STATE_END_SCREEN = 17;
   protected static final byte STATE_GAME_OVER = 18;
   protected static final byte STATE_CREDITS = 19;
   protected static final byte STATE_TILE_FADE = 20;
   protected static final byte STATE_CLOSE_WIPE = 21;

   static byte screenState;
   /**
    * What help and about return to on a soft key or fire.
    */
   static byte previousScreenState;

   /**
    * Shared per-state counter: animation frames in splashes, wipes, bars and dialogs, the selected
    * row in the main, game and continue menus, and the page number in help.
    */
   static int stepCounter;
   static int elapsedTicks;

   static boolean autoRestart;

   /**
    * Counted once per painted frame in states 7, 10 and 11 and zeroed when runIntro loads a level.
    */
   public static int frameCount;
   public static int tickCounter;

   public static int hitCount;
   public static int timer;
   public static int roundCount;
   public static int respawnTicks;
   public static int killCount;
   public static boolean paused;
   public static boolean soundOn;
   public static boolean dirty;
   public static boolean loaded;

   GameLevel game;
   static MainCanvas instance;

   /**
    * Source rectangles passed with image 21 to addImageRegionShorts. Rows 0 to 5 are 40×11 labels,
    * 6 and 7 are the 8×8 arrow frames used when no arrow is held, 8 and 9 the 6×6 frames used
    * while left or right is held.
    */
   short[][] buttonRects = {
      {0, 0, 40, 11},
      {0, 22, 40, 11},
      {0, 11, 40, 11},
      {0, 33, 40, 11},
      {0, 44, 40, 11},
      {0, 55, 40, 11},
      {0, 66, 8, 8},
      {9, 66, 8, 8},
      {20, 67, 6, 6},
      {27, 67, 6, 6}
   };

   /**
    * Y of the continue-menu row the pointer sits on: 70, 90 or 110, the same rows drawContinueMenu
    * uses for its three entries; the pointer image is drawn 8 pixels below this value.
    */
   static int menuCursorY;

   /**
    * Index of the first of the two seven-character lines shown in the dialog; drawDialog zeroes it
    * while the frame opens and keyPressed advances it on fire.
    */
   byte textLine;

   /**
    * Picks the message drawDialog shows and whether closing the dialog returns to gameplay, which
    * codes 1 to 4 do.
    */
   byte resultCode;

   String[] messages;
   /**
    * Set by fire once the last lines of the dialog are showing; drawDialog then plays the closing
    * animation and clears it again.
    */
   boolean textFinished;
   /**
    * When true the dialog shows messages[0] unwrapped with a yes/no row; each resultCode from 0 to
    * 4 sets it false once the frame is fully open.
    */
   boolean showYesNo;

   byte textPhase;
   /**
    * Drawn by drawAbout, one line every 20 pixels starting at y 50.
    */
   private static final String[] aboutLines = {
      "示例公司代理发行",
      "发行商网站：",
      "http://www.publisher.example",
      "客服电话：010-55500000",
      "客服邮箱：",
      "support@publisher.example",
      "开发:示例工作室",
      "www.studio.example"
   };
   /**
    * Drawn by drawStory, one line per 20 pixels, stacked upward from y 200.
    */
   static final String[] storyLines = {
      "你见过秋天的蝴蝶没有?",
      "没有",
      "秋天蝴蝶都化成了蛹,哪里还看得到蝴蝶",
      "刀呢?",
      "刀仍在 ",
      "那是把什么刀?",
      "那是把快刀,刀挥出的时候快得就象天外的飞星.",
      "不但快,而且多情 ",
      "当刀锋划过你脖子的时候,就好象少女的初吻 ",
      "那把刀的名字是不是就叫做多情?",
      "是的,那就是多情刀 ",
      "其实蝴蝶的春天已经过去,刀又怎么有情?"
   };
   int menuIndex;
   /**
    * How far the story text has moved up, 3 pixels per frame; zeroed when the story is left by
    * key.
    */
   int scrollOffset;

   /**
    * Built on first use by drawStoryScroll and set back to null when the scroll ends, so the next
    * run rebuilds it.
    */
   String[] scrollLines;
   /**
    * Shown six lines per page by drawHelp, which makes three pages for these 16 lines.
    */
   static final String[] helpLines = {
      "按键说明",
      "方向键左或数字键4-左移",
      "方向键右或数字键6-右移",
      "方向键上或数字键2-前跳",
      "数字键5-攻击",
      "本游戏有5种道具",
      "分别是刀，鞭子，",
      "急救箱，飞镖和雷",
      "刀和鞭子吃了可增",
      "加该攻击方式的等级",
      "被敌人攻击后当前攻",
      "击方式的等级降1级",
      "客服电话",
      "010-55500000",
      "客服E-mail",
      "support@publisher.example"
   };
   /**
    * Recomputed by drawHelp on every paint; keyPressed in state 5 uses it to bound page changes,
    * so it is 0 until help has been painted once.
    */
   private int helpPageCount;
   /**
    * Index into the on/off labels in drawSettings, 0 for the first and 1 for the second.
    */
   int soundSetting;
   /**
    * True from any keyPressed until the next keyReleased.
    */
   static boolean keyHeld;
   int lastKey;
   /**
    * Set by left or right in the main and game menus and cleared on release there; while set, the
    * button bar draws the held arrow frame.
    */
   boolean leftHeld;
   boolean rightHeld;

   public static final int ANCHOR_TOP = 16;
   boolean redrawPaused;

   /**
    * Takes over the whole display, publishes itself in instance and creates the GameLevel; the
    * first screen state comes from the static block.
    */
   public MainCanvas() {
      this.leftHeld = false;
      this.rightHeld = false;
      this.redrawPaused = false;
      this.menuIndex = 0;
      this.scrollLines = null;
      this.showYesNo = true;
      this.textFinished = false;
      this.soundSetting = 0;
      this.scrollOffset = 0;
      this.setFullScreenMode(true);
      instance = this;
      this.game = new GameLevel();
   }

   /**
    * Most state changes go through here, so each state starts with stepCounter at 0 and the state
    * being left is kept for help and about. paint's switch from 7 to 9 assigns screenState
    * directly and leaves both untouched. A caller that needs another counter value must set it
    * after this call.
    */
   public static void setScreenState(byte state) {
      stepCounter = 0;
      previousScreenState = screenState;
      screenState = state;
   }

   private void drawBackground(Graphics graphics) {
      // Image 19 at the current scroll position, which after paint's translation is the top-left
      // of the visible screen.
      SpriteTable.addImage(19, TileMap.scrollX, TileMap.scrollY, 20, (byte)0, 0);
   }

   /**
    * Shows the closing message for a fixed time: stepCounter rises by one per paint, and the game
    * exits on the eighth paint after state 19 is entered.
    */
   private void drawCredits(Graphics graphics) {
      graphics.setFont(SMALL_FONT);
      String[] lines = new String[]{"感谢使用示例娱乐产品", "请访问www.portal.example", "或手机访问wap.portal.example", "获得更多娱乐！"};
      graphics.setFont(SMALL_FONT);

      for(int i = 0; i < lines.length; ++i) {
         SpriteTable.addText((byte)4, lines[i], SCREEN_WIDTH / 2, 25 + i * 20, 1 | 16, 1193046, 1);
      }

      ++stepCounter;
      if(stepCounter > 7) {
         GameMIDlet.exitGame();
      }

   }

   /**
    * Main-menu bar: the centre label is buttonRects row stepCounter (0 to 3, the menu selection),
    * and the arrows on either side switch to their held frames while leftHeld or rightHeld is set.
    */
   private void drawControlButtons(Graphics graphics) {
      byte[] frames = new byte[]{0, 1, 2, 3};
      this.drawBackground(graphics);
      SpriteTable.addImageRegionShorts(21, TileMap.scrollX + SCREEN_WIDTH / 2 - 20, SCREEN_HEIGHT - 36, this.buttonRects[frames[stepCounter]], 4 | 32, (byte)0, 101);
      SpriteTable.addImageRegionShorts(21, TileMap.scrollX + SCREEN_WIDTH / 2 - 30 - 8, SCREEN_HEIGHT - 36, this.buttonRects[this.leftHeld?8:6], 4 | 32, (byte)0, 101);
      SpriteTable.addImageRegionShorts(21, TileMap.scrollX + SCREEN_WIDTH / 2 + 30, SCREEN_HEIGHT - 36, this.buttonRects[this.rightHeld?9:7], 4 | 32, (byte)0, 101);
   }

   /**
    * Each row starts at startX and moves left by step pixels per frame until it reaches minX -
    * slope*row, then stays there. With step 10 and minX 40, row 0 at stepCounter 5 is at 176 - 50
    * + 26 = 152 plus offsetX; from stepCounter 14 (176 - 140 = 36 < 40) it rests at offsetX + 66.
    * While sliding, row n sits a further 10*n to the right, so lower rows trail.
    */
   private static void drawSlidingRows(int imageId, short[][] rects, int ignored, int offsetX, int offsetY) {
      int step = 10;
      int slope = 0;
      int minX = 40;
      int baseY = 58;
      int rowGap = 25;
      int startX = SCREEN_WIDTH;

      // Rows slide in from the right until they reach their resting position
      for(int row = 0; row < rects.length; ++row) {
         if(startX - stepCounter * step >= minX - slope * row) {
            SpriteTable.addImageRegionShorts(imageId, startX - stepCounter * step + 26 + step * row + offsetX, baseY + row * rowGap - 2 + offsetY, rects[row], 36, (byte)0, 3);
         } else {
            // Resting position; anchor 36 is LEFT|BOTTOM, the same as in the sliding branch.
            SpriteTable.addImageRegionShorts(imageId, offsetX + minX - slope * row + 26, baseY + row * rowGap - 2 + offsetY, rects[row], 36, (byte)0, 3);
         }
      }

   }

   /**
    * Game-menu bar: frames maps the three selections that keyPressed handles in state 3 (resume,
    * help, main menu) to buttonRects rows 4, 1 and 5. paint passes the scroll position as x and y,
    * so the bar stays on screen under its translation.
    */
   private void drawButtonsAt(Graphics graphics, int x, int y) {
      byte[] frames = new byte[]{4, 1, 5};
      this.fillBackground(graphics, 0);
      SpriteTable.addImageRegionShorts(21, x + SCREEN_WIDTH / 2 - 20, y + SCREEN_HEIGHT - 36, this.buttonRects[frames[stepCounter]], 4 | 32, (byte)0, 101);
      SpriteTable.addImageRegionShorts(21, x + SCREEN_WIDTH / 2 - 30 - 8, y + SCREEN_HEIGHT - 36, this.buttonRects[this.leftHeld?8:6], 4 | 32, (byte)0, 101);
      SpriteTable.addImageRegionShorts(21, x + SCREEN_WIDTH / 2 + 30, y + SCREEN_HEIGHT - 36, this.buttonRects[this.rightHeld?9:7], 4 | 32, (byte)0, 101);
   }

   public void fillBackground(Graphics graphics, int color) {
      graphics.setColor(color);
      // Covers exactly the visible screen once paint has translated by the negative scroll.
      graphics.fillRect(0 + TileMap.scrollX, 0 + TileMap.scrollY, SCREEN_WIDTH, SCREEN_HEIGHT);
   }

   /**
    * Text drops 5 pixels per frame and stops at y 110 from frame 22; after frame 25 the game is
    * reset and the main menu shown.
    */
   private void drawGameOver() {
      ++stepCounter;
      if(stepCounter > 25) {
         setScreenState((byte)2);
         this.game.reset();
      } else {
         int y = Math.min(stepCounter * 5, 110);
         SpriteTable.addText((byte)4, "游戏结束", TileMap.scrollX + SCREEN_WIDTH / 2, y, 1 | 16, 15790335, 0);
      }

   }

   public final void drawBackdrop(Graphics graphics) {
      // Same image as drawBackground but at the world origin, so it ignores the scroll.
      SpriteTable.addImage(19, 0, 0, 20, (byte)0, 0);
   }

   /**
    * Only called with -3, -2 or -1. The image is drawn for 14 frames; on the 15th, keyPressed is
    * called with KEY_NUM0, which in a splash state frees the image slot and moves to the next
    * splash, just as any real key press does earlier.
    */
   private void drawSplash(Graphics graphics, int splash) {
      Image image = null;
      switch(splash) {
      case -3:
         image = SpriteTable.getImage(22);
         break;
      case -2:
         image = SpriteTable.getImage(28);
         break;
      case -1:
         image = SpriteTable.getImage(8);
      }

      if(++stepCounter < 15) {
         this.fillBackground(graphics, 16777215);
         // Anchor 2|1 is VCENTER|HCENTER, so the image is centred on the point (88, 110).
         graphics.drawImage(image, SCREEN_WIDTH / 2, 110, 2 | 1);
      } else {
         this.keyPressed(KEY_NUM0);
      }

   }

   /**
    * States that draw in world coordinates first translate by the negative scroll, so entries
    * queued at scroll-relative positions land on screen; the gameplay states do not translate
    * here. Whatever has been queued is flushed at the end whatever the state.
    */
   protected void paint(Graphics graphics) {
      graphics.setFont(LARGE_FONT);
      switch(screenState) {
      case -3:
         this.drawSplash(graphics, -3);
         break;
      case -2:
         this.drawSplash(graphics, -2);
         break;
      case -1:
         this.drawSplash(graphics, -1);
         break;
      case 0:
         graphics.translate(-TileMap.scrollX, -TileMap.scrollY);
         this.drawStoryScroll(graphics, true);
         break;
      case 1:
         graphics.translate(-TileMap.scrollX, -TileMap.scrollY);
         this.runIntro(graphics);
         break;
      case 2:
         graphics.translate(-TileMap.scrollX, -TileMap.scrollY);
         this.fillBackground(graphics, 0);
         this.drawControlButtons(graphics);
         // Reset on every main-menu frame, so a game started from here begins at level 0 with no
         // armor, shield or score kept from the last run.
         GameLevel.levelId = 0;
         GameLevel.hero.armor = 0;
         GameLevel.hero.shield = 0;
         this.game.score = 0;
         break;
      case 3:
         graphics.translate(-TileMap.scrollX, -TileMap.scrollY);
         this.drawButtonsAt(graphics, TileMap.scrollX, TileMap.scrollY);
         break;
      case 4:
         graphics.translate(-TileMap.scrollX, -TileMap.scrollY);
         this.fillBackground(graphics, 0);
         this.drawSettings(graphics);
         break;
      case 5:
         graphics.translate(-TileMap.scrollX, -TileMap.scrollY);
         this.fillBackground(graphics, 0);
         this.drawHelp(graphics);
         break;
      case 6:
         graphics.translate(-TileMap.scrollX, -TileMap.scrollY);
         this.fillBackground(graphics, 0);
         this.drawAbout(graphics);
         break;
      case 7:
         // redrawPaused is set by showNotify. One gameplay frame is drawn, with no update, behind the
         // pause screen before moving to state 9.
         if(!this.redrawPaused) {
            this.game.update();
         }
         this.game.paint(graphics, true);
         ++frameCount;
         if(this.redrawPaused) {
            screenState = 9;
         }
         break;
      case 8:
         // Not translated; drawContinueMenu sets the scroll to 0 so its coordinates are screen
         // positions.
         this.fillBackground(graphics, 0);
         this.drawContinueMenu();
         break;
      case 9:
         // No background fill: the text is drawn over whatever the previous frame left on screen.
         graphics.setColor(16777215);
         graphics.drawString("暂停", SCREEN_WIDTH / 2, 110, 1 | 16);
         this.redrawPaused = false;
         break;
      case 10:
         // The level is painted without game.update, so play stays frozen while the dialog is
         // open.
         this.game.paint(graphics, true);
         this.drawDialog(graphics, TileMap.scrollX, TileMap.scrollY);
         ++frameCount;
         break;
      case 11:
         // States 11, 14 and 20 also paint the level without updating it.
         this.game.paint(graphics, false);
         ++frameCount;
         break;
      default:
         break;
      case 14:
         this.game.paint(graphics, false);
         this.drawOpeningBars(graphics);
         break;
      case 15:
         this.drawClosingBars(graphics);
         break;
      case 16:
         this.drawWalkIn(graphics);
         break;
      case 18:
         graphics.translate(-TileMap.scrollX, -TileMap.scrollY);
         this.fillBackground(graphics, 0);
         this.drawGameOver();
         break;
      case 19:
         this.fillBackground(graphics, 0);
         this.drawCredits(graphics);
         break;
      case 20:
         this.game.paint(graphics, false);
         this.drawTileTransition(graphics, 0, 0);
         break;
      case 21:
         this.drawCloseTransition(graphics);
      }

      this.flushDrawQueue(graphics);
   }

   private void drawWalkIn(Graphics graphics) {
      int level = GameLevel.levelId;

      // Levels 0 to 4 have no break. After freezing the hero in state 1, and resuming gameplay
      // once the hero walking in passes x 25, they continue into the shared update and paint below.
      switch(level) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
         GameLevel.hero.attacking = false;
         if(GameLevel.hero.state != 1) {
            GameLevel.hero.setState((byte)1);
         }

         if(GameLevel.hero.posX > 25) {
            if(autoRestart) {
               setScreenState((byte)7);
               this.game.hero.gameOver = false;
               this.game.hero.setState((byte)9);
            } else {
               setScreenState((byte)7);
               this.game.hero.gameOver = false;
               this.game.hero.setState((byte)9);
            }
         }
      default:
         this.game.hero.updateState();
         // Keeps the horizontal scroll at 0 until gameplay resumes.
         TileMap.setScroll(0, TileMap.scrollY);
         this.game.paint(graphics, true);
      }
   }

   /**
    * Rows are at y 70, 90 and 110, the same values keyPressed writes into menuCursorY, so the
    * pointer image lines up with the selected row.
    */
   private void drawContinueMenu() {
      TileMap.setScroll(0, 0);
      SpriteTable.addImage(23, 38, menuCursorY + 8, 20, (byte)0, 0);
      SpriteTable.addText((byte)4, "继续游戏", SCREEN_WIDTH / 2, 70, 1 | 16, 11250603, 1);
      SpriteTable.addText((byte)4, "回主菜单", SCREEN_WIDTH / 2, 90, 1 | 16, 11250603, 1);
      SpriteTable.addText((byte)4, "退出游戏", SCREEN_WIDTH / 2, 110, 1 | 16, 11250603, 1);
   }

   /**
    * Runs one step per paint. Step 0 draws nothing, step 1 queues the loading image, step 2 loads
    * the level, and step 3 picks the opening wipe.
    */
   private void runIntro(Graphics graphics) {
      if(stepCounter == 1) {
         this.fillBackground(graphics, 0);
         // Queued one frame before the level load, so this image is already on screen while
         // loadLevel runs during the next paint.
         SpriteTable.addImage(18, TileMap.scrollX + SCREEN_WIDTH / 2 - 31, TileMap.scrollY + 110, 20, (byte)0, 200);
      }

      if(stepCounter == 2) {
         this.game.finished = false;
         frameCount = 0;
         this.game.finished = false;
         this.game.loadLevel();
         // Return values are ignored; these calls run during the loading step instead of during
         // the first frames of play.
         SpriteTable.getImage(17);
         SpriteTable.getImage(9);
         SpriteTable.getImage(3);
         SpriteTable.getImage(16);
      }

      if(stepCounter == 3) {
         // Level 0 opens with the centre bars (14), other levels with the tile wipe (20); both end
         // in the walk-in state 16.
         if(GameLevel.levelId == 0) {
            setScreenState((byte)14);
         } else {
            setScreenState((byte)20);
         }
      }

      ++stepCounter;
   }

   /**
    * Opening: for stepCounter 0 to 3 the frame grows 10 pixels taller per frame, rising from the
    * bottom; from 4 on it stays 40 pixels high at y + 180 and the text is drawn. Closing starts
    * when keyPressed sets textFinished and zeroes stepCounter.
    */
   private void drawDialog(Graphics graphics, int x, int y) {
      if(!this.textFinished) {
         if(stepCounter < 4) {
            this.drawFrame(graphics, x, y + SCREEN_HEIGHT - 8 - 8 * stepCounter, SCREEN_WIDTH - 1, stepCounter * 10);
            this.textLine = 0;
            this.textPhase = 0;
         } else {
            this.drawFrame(graphics, x, y + SCREEN_HEIGHT - 8 - 32, SCREEN_WIDTH - 1, 40);
            switch(this.resultCode) {
            case 0:
               this.showYesNo = false;
               this.messages = new String[]{""};
               break;
            case 1:
               this.showYesNo = false;
               break;
            case 2:
               this.showYesNo = false;
               break;
            case 3:
               this.showYesNo = false;
               this.messages = new String[]{"学会滚技能,在下蹲状态按方向键下使用"};
               break;
            case 4:
               this.showYesNo = false;
               this.messages = new String[]{"音符终于收集齐了"};
            }

            if(!this.showYesNo) {
               // Two lines of seven characters each, starting at textLine
               for(int line = this.textLine; line < 2 + this.textLine; ++line) {
                  if(line >= (this.messages[0].toCharArray().length + 6) / 7 - 1) {
                     SpriteTable.addText((byte)4, this.messages[0].substring(line * 7), x + SCREEN_WIDTH / 2, y + SCREEN_HEIGHT - 36 + 19 * (line - this.textLine), 1 | 16, 11189196, 103);
                     break;
                  }

                  SpriteTable.addText((byte)4, this.messages[0].substring(line * 7, line * 7 + 7), x + SCREEN_WIDTH / 2, y + SCREEN_HEIGHT - 36 + 19 * (line - this.textLine), 1 | 16, 11189196, 103);
               }
            } else {
               SpriteTable.addText((byte)4, this.messages[0], x + SCREEN_WIDTH / 2, y + SCREEN_HEIGHT - 36, 1 | 16, 16777215, 103);
               SpriteTable.addText((byte)4, "是          否", x + SCREEN_WIDTH / 2, y + SCREEN_HEIGHT - 36 + 19, 1 | 16, 16777215, 103);
            }
         }
      } else if(stepCounter < 4) {
         // Closing mirrors the opening: heights 40, 30, 20, 10 for stepCounter 0 to 3.
         this.drawFrame(graphics, x, y + SCREEN_HEIGHT - 20 - 5 * (4 - stepCounter), SCREEN_WIDTH - 1, (4 - stepCounter) * 10);
      } else {
         // Only these codes return to gameplay with hero state 9; any other code leaves the screen
         // in state 10.
         if(this.resultCode == 1 || this.resultCode == 2 || this.resultCode == 3 || this.resultCode == 4) {
            setScreenState((byte)7);
            this.game.hero.setState((byte)9);
         }

         this.textFinished = false;
      }

      // Wraps to 5 instead of growing without limit, which keeps the counter above 4, the value
      // keyPressed requires before fire is accepted.
      stepCounter = stepCounter > 100?5:stepCounter + 1;
   }

   /**
    * Black bars grow 4 pixels per frame from both edges; at stepCounter 23 each is 92 wide, past
    * the 88-pixel middle, so the screen is fully covered before frame 24 picks the next state.
    */
   private void drawClosingBars(Graphics graphics) {
      TileMap.setScroll(0, 0);
      if(stepCounter < 24) {
         SpriteTable.addFilledShape((byte)1, 0, 0, stepCounter * 4, SCREEN_HEIGHT, true, 16 | 4, 0, 200);
         SpriteTable.addFilledShape((byte)1, SCREEN_WIDTH - stepCounter * 4, 0, stepCounter * 4, SCREEN_HEIGHT, true, 16 | 4, 0, 200);
      } else {
         // Level 5 goes to state 18. Hero hp of 0 or less goes to state 8. Anything else
         // reloads through the intro.
         if(GameLevel.levelId == 5) {
            setScreenState((byte)18);
         } else if(GameLevel.hero.hp <= 0) {
            setScreenState((byte)8);
            // The ++stepCounter below puts the cursor on 1, continue, so the pointer goes to its row.
            menuCursorY = 70;
         } else {
            setScreenState((byte)1);
         }
      }

      ++stepCounter;
   }

   /**
    * Each half starts 92 wide at stepCounter 0 and shrinks by 4 per frame from the middle outward,
    * reaching 0 at 23; frame 24 moves to the walk-in.
    */
   private void drawOpeningBars(Graphics graphics) {
      if(stepCounter < 24) {
         SpriteTable.addFilledShape((byte)1, TileMap.scrollX, TileMap.scrollY, SCREEN_WIDTH / 2 - (stepCounter - 1) * 4, SCREEN_HEIGHT, true, 16 | 4, 0, 200);
         SpriteTable.addFilledShape((byte)1, TileMap.scrollX + SCREEN_WIDTH / 2 + (stepCounter - 1) * 4, TileMap.scrollY, SCREEN_WIDTH / 2 - (stepCounter - 1) * 4, SCREEN_HEIGHT, true, 16 | 4, 0, 201);
      } else {
         setScreenState((byte)16);
      }

      ++stepCounter;
   }

   private void drawAbout(Graphics graphics) {
      // Title in the current large font; the lines below switch to the small font.
      SpriteTable.addText((byte)4, "关      于", TileMap.scrollX + SCREEN_WIDTH / 2, 30, 16 | 1, 15790335, 1);
      graphics.setFont(SMALL_FONT);

      for(int i = 0; i < aboutLines.length; ++i) {
         SpriteTable.addText((byte)4, aboutLines[i], TileMap.scrollX + SCREEN_WIDTH / 2, 50 + i * 20, 16 | 1, 15790335, 1);
      }

   }

   public void drawStory(Graphics graphics) {
      graphics.setFont(SMALL_FONT);
      this.fillBackground(graphics, 0);

      for(int i = 0; i < storyLines.length; ++i) {
         String line = storyLines[i];
         int x = TileMap.scrollX + 60;
         SpriteTable.addText((byte)4, line, x, TileMap.scrollY + SCREEN_HEIGHT - 20 - i * 20, 1 | 16, 15790335, 111);
      }

   }

   /**
    * With fromMenu the 14 lines start at y 200 and move up 3 pixels per frame. Drawing stops when
    * 200 - scrollOffset + 14*20 is no longer positive, at scrollOffset 480, after 160 frames.
    * Without fromMenu the list is empty, so the 200-pixel delay alone runs out after 67 frames and
    * state 1 follows.
    */
   public void drawStoryScroll(Graphics graphics, boolean fromMenu) {
      this.fillBackground(graphics, 0);
      graphics.setColor(16777215);
      if(this.scrollLines == null) {
         if(fromMenu) {
            this.scrollLines = new String[]{"    忍者的宿", "命是没有过去", "和将来；就算", "曾经逃离，雇", "主也能看清你", "的模样，如果", "人生被宿命安", "排，怎样逃脱？", "你的成功，在于", "鲜血对生命的呐喊", "你的爱人呢？", "会在你的将来，", "还是，留在你", "的记忆之中..."};
         } else {
            this.scrollLines = new String[0];
         }
      }

      if(200 - this.scrollOffset + this.scrollLines.length * 20 > 0) {
         for(int i = 0; i < this.scrollLines.length; ++i) {
            graphics.drawString(this.scrollLines[i], TileMap.scrollX + SCREEN_WIDTH / 2, 200 - this.scrollOffset + i * 20, 1 | 16);
         }

         this.scrollOffset += 3;
      } else {
         this.scrollLines = null;
         if(fromMenu) {
            // Soft-left in state 0 zeroes scrollOffset and moves to state 1; the fire press that
            // follows is then handled as a state 1 key, which has no case in keyPressed.
            this.keyPressed(KEY_SOFT_LEFT);
            this.keyPressed(KEY_FIRE);
         } else {
            setScreenState((byte)1);
         }
      }

      // Drawn after the text, these 30-pixel bands hide lines as they enter at the bottom and
      // leave at the top.
      graphics.setColor(0);
      graphics.fillRect(0, 0, SCREEN_WIDTH, 30);
      graphics.fillRect(0, SCREEN_HEIGHT - 30, SCREEN_WIDTH, 30);
   }

   private void drawHelp(Graphics graphics) {
      byte linesPerPage = 6;
      this.helpPageCount = (helpLines.length - 1) / 6 + 1;
      if(stepCounter >= this.helpPageCount || stepCounter < 0) {
         // Wraps an out-of-range page back into range, e.g. -1 becomes (-1 + 3) % 3 = 2 and 3
         // becomes 0.
         stepCounter = (stepCounter + this.helpPageCount) % this.helpPageCount;
      }

      int first = stepCounter * 6;
      graphics.setFont(SMALL_FONT);
      SpriteTable.addText((byte)4, "游戏帮助", 89 + TileMap.scrollX, 30 + TileMap.scrollY, 1 | 16, 15790335, 111);

      for(int i = 0; i < linesPerPage && first + i < helpLines.length; ++i) {
         SpriteTable.addText((byte)4, helpLines[first + i], TileMap.scrollX + SCREEN_WIDTH / 2, 55 + i * 20 + TileMap.scrollY, 1 | 16, 15790335, 111);
      }

      if(stepCounter != 0) {
         // "<<" is anchored RIGHT at x 87 and ">>" LEFT at x 89, so the two sit side by side
         // around the centre.
         SpriteTable.addText((byte)4, "<<", 87 + TileMap.scrollX, SCREEN_HEIGHT - 46 + TileMap.scrollY, 8 | 16, 15790335, 111);
      }

      if(stepCounter != this.helpPageCount - 1) {
         SpriteTable.addText((byte)4, ">>", 89 + TileMap.scrollX, SCREEN_HEIGHT - 46 + TileMap.scrollY, 4 | 16, 15790335, 111);
      }

   }

   private void drawSettings(Graphics graphics) {
      this.drawBackground(graphics);
      SpriteTable.addText((byte)4, "游戏设置", 89 + TileMap.scrollX, 30 + TileMap.scrollY, 1 | 16, 15790335, 1);
      String[] labels = new String[]{"声音"};
      String[] values = new String[]{"开", "关"};

      for(int i = 0; i < labels.length; ++i) {
         SpriteTable.addText((byte)4, labels[i], 70 + TileMap.scrollX, 90 + 30 * i + TileMap.scrollY, 1 | 16, 1193046, 1);
         // soundSetting must be 0 or 1, the two indices of values.
         SpriteTable.addText((byte)4, values[this.soundSetting], 110 + TileMap.scrollX, 90 + 30 * i + TileMap.scrollY, 1 | 16, 1193046, 1);
      }

   }

   /**
    * Every press is recorded in keyHeld and lastKey before the switch on the current state.
    */
   public void keyPressed(int keyCode) {
      keyHeld = true;
      this.lastKey = keyCode;
      switch(screenState) {
      case -3:
         // Any key skips a splash: its image slot is freed and the next splash shown; the last one
         // leads to the main menu.
         SpriteTable.resetImageSlot(22);
         setScreenState((byte)-2);
         break;
      case -2:
         SpriteTable.resetImageSlot(28);
         setScreenState((byte)-1);
         break;
      case -1:
         SpriteTable.resetImageSlot(8);
         setScreenState((byte)2);
         break;
      case 0:
         switch(keyCode) {
         case KEY_SOFT_LEFT /*-6*/:
         case KEY_FIRE /*-5*/:
            this.scrollOffset = 0;
            setScreenState((byte)1);
            break;
         default:
            break;
         }
         break;
      case 2:
         switch(keyCode) {
         case KEY_SOFT_LEFT /*-6*/:
         case KEY_FIRE /*-5*/:
            // Main-menu selection: 0 story, 1 help, 2 about, 3 exit.
            switch(stepCounter) {
            case 0:
               SpriteTable.resetImageSlot(19);
               setScreenState((byte)0);
               break;
            case 1:
               setScreenState((byte)5);
               stepCounter = 0;
               break;
            case 2:
               setScreenState((byte)6);
               break;
            case 3:
               GameMIDlet.exitGame();
            }
            break;
         case KEY_RIGHT /*-4*/:
            this.rightHeld = true;
            // Left and right wrap around the four entries, 3 to 0 and 0 to 3.
            if(stepCounter < 3) {
               ++stepCounter;
            } else {
               stepCounter = 0;
            }
            break;
         case KEY_LEFT /*-3*/:
            this.leftHeld = true;
            if(stepCounter > 0) {
               --stepCounter;
            } else {
               stepCounter = 3;
            }
            break;
         default:
            break;
         }
         break;
      case 3:
         switch(keyCode) {
         case KEY_SOFT_LEFT /*-6*/:
         case KEY_FIRE /*-5*/:
            // Game-menu selection: 0 resumes play, 1 opens help, 2 returns to the main menu with
            // the scroll reset to the origin.
            switch(stepCounter) {
            case 0:
               setScreenState((byte)7);
               break;
            case 1:
               setScreenState((byte)5);
               stepCounter = 0;
               break;
            case 2:
               setScreenState((byte)2);
               TileMap.setScroll(0, 0);
            }
            break;
         case KEY_RIGHT /*-4*/:
            this.rightHeld = true;
            if(stepCounter < 2) {
               ++stepCounter;
            } else {
               stepCounter = 0;
            }
            break;
         case KEY_LEFT /*-3*/:
            this.leftHeld = true;
            if(stepCounter > 0) {
               --stepCounter;
            } else {
               stepCounter = 2;
            }
            break;
         default:
            break;
         }
         break;
      case 5:
         switch(keyCode) {
         case KEY_SOFT_RIGHT /*-7*/:
         case KEY_SOFT_LEFT /*-6*/:
         case KEY_FIRE /*-5*/:
            stepCounter = 0;
            // Returns to state 2 or 3, the only states that open help here.
            setScreenState(previousScreenState);
            break;
         case KEY_RIGHT /*-4*/:
            // Page bounds come from helpPageCount, set by the last drawHelp.
            if(stepCounter < this.helpPageCount - 1) {
               ++stepCounter;
            }
            break;
         case KEY_LEFT /*-3*/:
            if(stepCounter > 0) {
               --stepCounter;
            }
            break;
         default:
            break;
         }
         break;
      case 6:
         switch(keyCode) {
         case KEY_SOFT_RIGHT /*-7*/:
         case KEY_SOFT_LEFT /*-6*/:
         case KEY_FIRE /*-5*/:
            setScreenState(previousScreenState);
            break;
         default:
            break;
         }
         break;
      case 7:
         // Every key goes to the hero first, so the soft keys also reach the game before the state
         // changes to pause (9) or the game menu (3).
         this.game.heroKeyPressed(keyCode);
         switch(keyCode) {
         case KEY_SOFT_RIGHT /*-7*/:
            setScreenState((byte)9);
            break;
         case KEY_SOFT_LEFT /*-6*/:
            setScreenState((byte)3);
            break;
         default:
            break;
         }
         break;
      case 8:
         switch(keyCode) {
         case KEY_FIRE /*-5*/:
         case KEY_SOFT_LEFT /*-6*/:
            // Continue-menu selection: 1 reloads through the intro, 2 goes to the main menu, 0
            // exits.
            switch(stepCounter) {
            case 0:
               GameMIDlet.exitGame();
               break;
            case 1:
               setScreenState((byte)1);
               break;
            case 2:
               setScreenState((byte)2);
            }
            break;
         case KEY_DOWN /*-2*/:
            // Down cycles 1, 2, 0 and moves the pointer to rows 70, 90 and 110, i.e. continue,
            // main menu, exit from top to bottom.
            stepCounter = stepCounter + 1 >= 3?0:stepCounter + 1;
            if(stepCounter == 1) {
               menuCursorY = 70;
            }

            if(stepCounter == 2) {
               menuCursorY = 90;
            }

            if(stepCounter == 0) {
               menuCursorY = 110;
            }
            break;
         case KEY_UP /*-1*/:
            // Up cycles the other way, 0 to 2 and 1 to 0.
            stepCounter = stepCounter - 1 <= -1?2:stepCounter - 1;
            if(stepCounter == 1) {
               menuCursorY = 70;
            }

            if(stepCounter == 2) {
               menuCursorY = 90;
            }

            if(stepCounter == 0) {
               menuCursorY = 110;
            }
            break;
         default:
            break;
         }
         break;
      case 9:
         switch(keyCode) {
         case KEY_SOFT_RIGHT /*-7*/:
            setScreenState((byte)7);
            break;
         default:
            break;
         }
         break;
      case 10:
         switch(keyCode) {
         case KEY_FIRE /*-5*/:
         case KEY_NUM5 /*53*/:
            // Fire scrolls the dialog by one line until the last two lines are showing, then
            // starts the closing animation. The 18-character code 3 message has (18 + 6) / 7 = 3
            // lines, so textLine goes from 0 to 1 on the first press and the second press closes.
            if(!this.textFinished && stepCounter > 4) {
               if(this.textLine < (this.messages[0].toCharArray().length + 6) / 7 - 2) {
                  ++this.textLine;
               } else {
                  this.textFinished = true;
                  stepCounter = 0;
               }
            }
            break;
         default:
            break;
         }
         break;
      default:
         break;
      }

   }

   /**
    * In gameplay the release goes to the hero; in the two menus it clears the held-arrow frames.
    */
   public void keyReleased(int keyCode) {
      keyHeld = false;
      if(screenState == 7) {
         game.heroKeyReleased();
      } else if(screenState == 2 || screenState == 3) {
         this.leftHeld = false;
         this.rightHeld = false;
      }

   }

   /**
    * Three rounded rectangles: an outline, a second outline inset by 1, and a filled body inset by
    * 2 that covers most of the inside.
    */
   public void drawFrame(Graphics graphics, int x, int y, int width, int height) {
      SpriteTable.addFilledShapeWithArc((byte)0, x, y, width, height, 3, 3, false, 4 | 16, 16777215, 100);
      SpriteTable.addFilledShapeWithArc((byte)0, x + 1, y + 1, width - 2, height - 2, 3, 3, false, 4 | 16, 9079434, 101);
      SpriteTable.addFilledShapeWithArc((byte)0, x + 2, y + 2, width - 3, height - 3, 3, 3, true, 4 | 16, 1199984, 102);
   }

   /**
    * queueLength is zeroed after drawing, so every paint starts with an empty queue.
    */
   private void flushDrawQueue(Graphics graphics) {
      this.sortDrawQueue();

      for(int i = 0; i < SpriteTable.queueLength; ++i) {
         SpriteTable.drawEntry(graphics, SpriteTable.drawQueue[i]);
      }

      SpriteTable.queueLength = 0;
   }

   // Insertion sort of the queued draw entries by their depth value
   private void sortDrawQueue() {
      // Example with depths [5, 2, 7, 2]: i = 1 moves 2 ahead of 5, i = 2 leaves 7 in place, and i
      // = 3 shifts 7 and 5 right and stops behind the first 2, giving [2, 2, 5, 7].
      for(int i = 1; i < SpriteTable.queueLength; ++i) {
         // The comparison is strict, so entries with equal depth keep their queue order, and
         // lower values are drawn first and end up underneath.
         if(SpriteTable.depth[SpriteTable.drawQueue[i]] < SpriteTable.depth[SpriteTable.drawQueue[i - 1]]) {
            int slot = SpriteTable.drawQueue[i];
            int j = i - 1;

            do {
               SpriteTable.drawQueue[j + 1] = SpriteTable.drawQueue[j];
            } while(--j >= 0 && SpriteTable.depth[slot] < SpriteTable.depth[SpriteTable.drawQueue[j]]);

            SpriteTable.drawQueue[j + 1] = slot;
         }
      }

   }

   /**
    * A 14×13 grid of 16-pixel black squares, odd rows shifted 8 pixels left so the grid covers
    * 176×220. Each square is inset by stepCounter and shrinks by 2 per frame, so at 4 each is 8×8
    * and at 8 it has vanished; frame 9 moves to the walk-in.
    */
   private void drawTileTransition(Graphics graphics, int offsetX, int offsetY) {
      if(stepCounter <= 8) {
         for(int row = 0; row < 14; ++row) {
            for(int col = 0; col < 13; ++col) {
               int x = 16 * col - row % 2 * 16 / 2 + stepCounter;
               int y = row * 16 + stepCounter;
               int width = 16 - stepCounter * 2;
               int height = 16 - stepCounter * 2;
               SpriteTable.addFilledShape((byte)1, offsetX + x, offsetY + y, width, height, true, 16 | 4, 0, TileMap.scrollY + 221);
            }
         }
      } else {
         setScreenState((byte)16);
      }

      ++stepCounter;
   }

   /**
    * The reverse of drawTileTransition: each cell fills from its centre as a strip stepCounter*2
    * wide at x offset 8 - stepCounter, so at 8 it is the full 16 wide; afterwards the intro
    * reloads the level.
    */
   private void drawCloseTransition(Graphics graphics) {
      TileMap.setScroll(0, 0);
      if(stepCounter <= 8) {
         for(int row = 0; row < 14; ++row) {
            for(int col = 0; col < 13; ++col) {
               SpriteTable.addFilledShape((byte)1, col * 16 - row % 2 * 16 / 2 + (8 - stepCounter), row * 16, stepCounter * 2, 16, true, 16 | 4, 0, 200);
            }
         }

         ++stepCounter;
      } else {
         setScreenState((byte)1);
      }

   }

   /**
    * Returning to a paused game enters state 7 with redrawPaused set. paint draws one gameplay frame
    * without updating the game and drops straight back to state 9, so play only resumes on
    * SOFT_RIGHT.
    */
   public void showNotify() {
      if(screenState == 9) {
         setScreenState((byte)7);
         this.redrawPaused = true;
         this.repaint();
      }

   }

   /**
    * Leaving the display during play switches to the pause screen, which showNotify later draws
    * again.
    */
   public void hideNotify() {
      if(screenState == 7) {
         setScreenState((byte)9);
      }

   }

   static {
      // The canvas starts on the first splash image.
      screenState = STATE_SPLASH_A;
      previousScreenState = STATE_SPLASH_B;
      stepCounter = 0;
      elapsedTicks = 0;
      autoRestart = true;
      frameCount = 0;
      tickCounter = 0;
      hitCount = 0;
      timer = 0;
      roundCount = 0;
      respawnTicks = 0;
      killCount = 0;
      paused = false;
      soundOn = false;
      dirty = false;
      loaded = false;

      menuCursorY = 70;

   }
}
