/*
 * Drives the player sprite on a tile map as a numbered state machine. Key handlers, collision code
 * and damage ask for a state through setState, which only records it in the shared nextState.
 * updateState adopts that state at the start of the next tick and runs its frame sequence. Each
 * sequence picks a frame id and calls move with per-frame offsets, so setFrameSize and the
 * camera's tile queries can block or snap the position; the result lands in deltaX and deltaY for
 * drawFrame. drawParts builds each frame from regions listed in frameRects, so init must run
 * before anything is drawn. Health reaching 0 sends updateState into a closing sequence that hands
 * control to MainCanvas.
 */
import java.util.Vector;

/**
 * Position, size, health, frame list and frame index used here come from Sprite. Several fields
 * are public static, so every Player and any other class share one copy of them.
 */
public final class Player extends Sprite {
	public static final short MAX_SPEED = 8;
	public static final byte STEP_SIZE = 2;
	static byte prevState= 0;
	static byte defaultState;
	static byte pendingState;
	static byte spawnState;
	/**
	 * This class only ever lowers these counters, by 1 per hit or fall: shield while invulnerable
	 * is false, armor while armorActive is true.
	 */
	byte shield = 0;
	byte armor = 0;
	/**
	 * In onKey, invulnerable false enables the plain attacks and armorActive true replaces them
	 * with the armored ones. In takeDamage and respawnAt each flag lets its counter and damage
	 * drop.
	 */
	boolean invulnerable = false;
	boolean armorActive = false;
	/**
	 * With game.score above 0, attackPressed alone, or attackHeld together with game.bonusActive,
	 * makes the fire key choose the attack that spends score.
	 */
	boolean attackPressed = false;
	boolean attackHeld = false;
	/**
	 * Static and set by every constructor call, so all Player instances use the level given most
	 * recently; the camera, score and bonus flag are all reached through it.
	 */
	public static GameLevel game;
	/**
	 * Cleared on every move call and set true only when that step advanced x and also scrolled the
	 * camera.
	 */
	public static boolean isMoving = false;
	public static boolean paused = false;
	byte chargeLevel = 0;
	Vector effects = new Vector();
	/**
	 * Sheet regions as x, y, width, height. drawParts reads a region's width and height from here;
	 * init hands the whole table to SpriteTable.buildFrames.
	 */
	short[][] frameRects;
	/**
	 * Static, so every Player shares one queued state; setState writes both fields and updateState
	 * adopts nextState.
	 */
	public static byte lastState;
	public static byte nextState;
	/**
	 * Copies of the last drawn position, kept static so code outside the instance can read them.
	 */
	public static int savedX;
	public static int savedY;
	short jumpVelocity;
	/**
	 * Where drawFrame draws this tick. updateState zeroes both and most states then set them to
	 * the position after move; state 32 also adds a bob to y.
	 */
	int deltaX;
	int deltaY;
	/**
	 * Sideways step per tick during the jump state 29. The arrow keys set it to 10 or -10;
	 * setState and handleGround clear it.
	 */
	byte offsetX = 0;
	byte stage;
	static byte mode;
	byte restTimer;
	/**
	 * Ticks left before takeDamage applies another hit; set to 9 on a hit and lowered by 1 in each
	 * updateState.
	 */
	byte hitCooldown;
	byte flashTimer;
	/**
	 * Distance of each foot probe from the edge of the box, set by setFrameSize; move swaps which
	 * inset it uses when flipped.
	 */
	byte leftInset;
	byte rightInset;
	boolean grounded;
	/**
	 * Position at the end of the last idle tick, written by state 9 in updateState.
	 */
	int checkpointY = 0;
	int checkpointX = 0;
	/**
	 * x reached by the last left-walking and right-walking tick.
	 */
	int xAfterLeft = 0;
	int xAfterRight = 0;
	int idleTicks = 0;
	/**
	 * Set when health reaches 0 in updateState. This class never clears it, and onKey ignores
	 * every key while it is true.
	 */
	static boolean gameOver = false;
	/**
	 * Frame id, 0 to 58, chosen by the current state. It selects both the collision box in
	 * setFrameSize and the drawing in drawParts.
	 */
	byte frame;
	boolean attacking;
	byte action;

	/**
	 * Only stores the level; init must still run to fill frameRects, state, position and health.
	 */
	public Player(final GameLevel gameLevel) {
		game = gameLevel;
	}
	/**
	 * Sets the starting state, position and health for levels 0 to 4. Any other level keeps the
	 * position and maxHp already held. state is set directly, not through setState, so
	 * nextState is not touched here.
	 */
	public void init(final int level) {
		// x, y, width, height of each region in the player sprite sheet
		this.frameRects = new short[][] { { 0, 0, 16, 34 }, { 16, 0, 21, 31 }, { 37, 0, 22, 30 }, { 59, 0, 21, 30 }, { 80, 1, 14, 24 },
				{ 94, 0, 21, 37 }, { 115, 0, 19, 25 }, { 83, 26, 10, 7 }, { 0, 34, 20, 13 }, { 0, 47, 21, 14 }, { 21, 31, 20, 21 },
				{ 41, 30, 16, 26 }, { 60, 30, 22, 30 }, { 82, 37, 13, 32 }, { 95, 40, 20, 37 }, { 116, 25, 13, 31 },
				{ 0, 61, 15, 18 }, { 22, 52, 18, 26 }, { 40, 56, 20, 25 }, { 60, 60, 22, 12 }, { 82, 70, 14, 17 },
				{ 97, 77, 15, 15 }, { 115, 56, 14, 35 }, { 0, 80, 33, 9 }, { 33, 81, 22, 17 }, { 63, 72, 16, 10 },
				{ 55, 82, 14, 23 }, { 69, 82, 13, 23 }, { 82, 94, 26, 10 }, { 110, 92, 21, 15 }, { 1, 89, 16, 18 },
				{ 17, 93, 16, 14 }, { 35, 98, 19, 16 }, { 0, 108, 12, 17 }, { 59, 106, 20, 15 }, { 82, 104, 26, 18 },
				{ 16, 114, 40, 11 }, { 58, 122, 43, 9 }, { 0, 125, 45, 6 }, { 108, 109, 29, 12 }, { 102, 121, 15, 15 },
				{ 45, 126, 13, 5 } };
		// frameRects must be assigned before the first drawParts call, because drawParts reads
		// region sizes from it.
		SpriteTable.buildFrames(26, this.frameRects, 2);
		this.state = 9;
		this.damage = 1;
		this.grounded = false;
		this.restTimer = 0;
		this.hitCooldown = 0;
		this.jumpVelocity = 9;
		// stage defaults to 1, and levels outside 0 to 4 keep that value; the switch below sets it
		// to level + 1.
		this.stage = 1;
		switch (level) {
			case 0:
				this.posX = -10;
				this.posY = 194;
				this.maxHp = 15;
				this.stage = 1;
				break;
			case 1:
				this.posX = 0;
				this.posY = 219;
				this.maxHp = 15;
				this.stage = 2;
				break;
			case 2:
				this.posX = -20;
				this.posY = 112;
				this.maxHp = 15;
				this.stage = 3;
				break;
			case 3:
				this.posX = -20;
				this.posY = 136;
				this.maxHp = 15;
				this.stage = 4;
				break;
			case 4:
				this.posX = -20;
				this.posY = 48;
				this.maxHp = 15;
				this.stage = 5;
				break;
		}
		this.hp = this.maxHp;
		pendingState = defaultState;
	}
	/**
	 * Sets the collision box for a frame id. The insets default to 4 on each side. Wide frames use
	 * leftInset 0 and a larger rightInset, which move adds to the probes when flipped. Ids
	 * outside 0 to 58 keep the previous width and height but still reset the insets.
	 */
	public void setFrameSize(final int id) {
		this.rightInset = (byte)4;
		this.leftInset = (byte)4;
		// Frame ids here are not region indexes. drawParts maps one to the other: frame 3 draws
		// region 0 and frame 0 draws region 1. Their boxes match those regions, 16 by 34 and 21 by
		// 31.
		switch (id) {
			case 0:
				this.width = 21;
				this.height = 31;
				break;
			case 1:
				this.width = 22;
				this.height = 30;
				break;
			case 2:
				this.width = 21;
				this.height = 30;
				break;
			case 3:
				this.width = 16;
				this.height = 34;
				break;
			case 4:
				this.width = 21;
				this.height = 37;
				break;
			case 5:
				this.width = 20;
				this.height = 21;
				break;
			case 6:
				this.width = 16;
				this.height = 26;
				break;
			case 7:
				this.width = 22;
				this.height = 30;
				break;
			case 8:
				this.width = 13;
				this.height = 32;
				break;
			case 9:
				this.width = 20;
				this.height = 37;
				break;
			case 10:
				this.width = 13;
				this.height = 31;
				break;
			case 11:
				this.width = 18;
				this.height = 26;
				break;
			case 12:
				this.width = 20;
				this.height = 25;
				break;
			case 13:
				this.width = 14;
				this.height = 35;
				break;
			case 14:
				this.width = 33;
				this.height = 9;
				break;
			case 15:
				this.width = 22;
				this.height = 17;
				break;
			case 16:
				// Frame 16 is 7 pixels wider when facing right.
				this.width = this.flipped ? 16 : 23;
				this.height = 31;
				break;
			case 17:
				this.width = 22;
				this.height = 29;
				break;
			case 18:
				this.width = 23;
				this.height = 30;
				break;
			case 19:
				this.width = 23;
				this.height = 27;
				break;
			case 20:
				this.width = 23;
				this.height = 22;
				break;
			case 21:
				this.width = 23;
				this.height = 23;
				break;
			case 22:
				this.width = 24;
				this.height = 22;
				break;
			case 23:
				this.width = 18;
				this.height = 23;
				break;
			case 24:
				this.width = 40;
				this.height = 24;
				this.rightInset = (byte)18;
				this.leftInset = (byte)0;
				break;
			case 25:
				this.width = 47;
				this.height = 31;
				this.rightInset = (byte)24;
				this.leftInset = (byte)0;
				break;
			case 26:
				this.width = 19;
				this.height = 40;
				break;
			case 27:
				this.width = 23;
				this.height = 40;
				break;
			case 28:
				this.width = 34;
				this.height = 40;
				this.rightInset = (byte)17;
				this.leftInset = (byte)0;
				break;
			case 29:
				this.width = 40;
				this.height = 40;
				this.rightInset = (byte)20;
				this.leftInset = (byte)0;
				break;
			case 30:
				this.width = 16;
				this.height = 40;
				break;
			case 31:
				this.width = 17;
				this.height = 29;
				break;
			case 32:
				this.width = 39;
				this.height = 28;
				this.rightInset = (byte)20;
				this.leftInset = (byte)0;
				break;
			case 33:
				this.width = 46;
				this.height = 37;
				this.rightInset = (byte)23;
				this.leftInset = (byte)0;
				break;
			case 34:
				this.width = 22;
				this.height = 29;
				break;
			case 35:
				this.width = 17;
				this.height = 32;
				break;
			case 36:
				this.width = 39;
				this.height = 31;
				this.rightInset = (byte)20;
				this.leftInset = (byte)0;
				break;
			case 37:
				this.width = 46;
				this.height = 40;
				this.rightInset = (byte)23;
				this.leftInset = (byte)0;
				break;
			case 38:
				this.width = 22;
				this.height = 32;
				break;
			case 39:
				this.width = 43;
				this.height = 38;
				break;
			case 40:
				this.width = 54;
				this.height = 34;
				this.rightInset = (byte)29;
				this.leftInset = (byte)0;
				break;
			case 41:
				this.width = 69;
				this.height = 24;
				this.rightInset = (byte)43;
				this.leftInset = (byte)0;
				break;
			case 42:
				this.width = 71;
				this.height = 24;
				this.rightInset = (byte)45;
				this.leftInset = (byte)0;
				break;
			case 43:
				this.width = 26;
				this.height = 24;
				break;
			case 44:
				this.width = 43;
				this.height = 46;
				break;
			case 45:
				this.width = 58;
				this.height = 39;
				this.rightInset = (byte)29;
				this.leftInset = (byte)0;
				break;
			case 46:
				this.width = 73;
				this.height = 29;
				this.rightInset = (byte)43;
				this.leftInset = (byte)0;
				break;
			case 47:
				this.width = 75;
				this.height = 29;
				this.rightInset = (byte)46;
				this.leftInset = (byte)0;
				break;
			case 48:
				this.width = 30;
				this.height = 29;
				break;
			case 49:
				this.width = 54;
				this.height = 40;
				break;
			case 50:
				this.width = 46;
				this.height = 50;
				this.rightInset = (byte)31;
				this.leftInset = (byte)0;
				break;
			case 51:
				this.width = 60;
				this.height = 40;
				this.rightInset = (byte)43;
				this.leftInset = (byte)0;
				break;
			case 52:
				this.width = 62;
				this.height = 40;
				this.rightInset = (byte)45;
				this.leftInset = (byte)0;
				break;
			case 53:
				this.width = 17;
				this.height = 40;
				break;
			case 54:
				this.width = 41;
				this.height = 29;
				break;
			case 55:
				this.width = 49;
				this.height = 56;
				this.rightInset = (byte)29;
				this.leftInset = (byte)0;
				break;
			case 56:
				this.width = 63;
				this.height = 32;
				this.rightInset = (byte)42;
				this.leftInset = (byte)0;
				break;
			case 57:
				this.width = 65;
				this.height = 30;
				this.rightInset = (byte)44;
				this.leftInset = (byte)0;
				break;
			case 58:
				this.width = 22;
				this.height = 29;
				break;
		}
	}
	/**
	 * Ends a fall on touching ground. Only states 15, 6 and 20 switch to idle 9, so a landing
	 * during the jump or another sequence leaves the state as it is.
	 */
	private void enterIdle() {
		if (this.state == 15 || this.state == 6 || this.state == 20) {
			this.setState((byte)9);
		}
	}
	/**
	 * Moves against the camera's tiles: vertical first, using the box of the current frame, then
	 * horizontal. It may queue states along the way. Any state queued here applies from the next
	 * updateState, and the current sequence keeps running for the rest of this tick.
	 */
	public void move(final int dx, final int dy) {
		// Refreshes width, height and insets for this tick's frame, so every probe below uses the
		// current box.
		this.setFrameSize(this.frame);
		// Going down, the back foot is probed first. A solid tile snaps posY to the top of its
		// tile row plus 2. With tileHeight 24, posY 190 and dy 5, (195 / 24) * 24 + 2 = 194.
		if (dy > 0) {
			if (!game.camera.isFreeTile(this.posX + (this.flipped ? this.rightInset : this.leftInset), this.posY + dy)) {
				this.posY = (short)((this.posY + dy) / game.camera.tileHeight * game.camera.tileHeight + 2);
				this.enterIdle();
			}
			else if (!game.camera.isFreeTile(this.posX + (this.width - (this.flipped ? this.leftInset : this.rightInset)), this.posY + dy)) {
				this.posY = (short)((this.posY + dy) / game.camera.tileHeight * game.camera.tileHeight + 2);
				this.enterIdle();
			}
			else if (game.camera.checkSideCollision(this.posX + dx, this.posY + dy) && game.camera.checkLanding(this.posX + dx, this.posY + dy) || this.state == 41) {
				this.posY += dy;
				// A free descent queues the fall state 15, except in the listed states, which
				// steer their own vertical motion; in those it only shifts posY.
				if (this.state != 15 && this.state != 35 && this.state != 6 && this.state != 13 && this.state != 29 && this.state != 41 && this.state != 7) {
					this.setState((byte)15);
				}
			}
			else {
				// posY takes the camera's landingY field instead of a tile-row snap.
				this.posY = game.camera.landingY;
				this.enterIdle();
			}
		}
		else if (dy < 0) {
			// Going up, touching an object queues state 19 and moves posY to landingY, except in
			// state 33. The head check after it can still add dy in the same call.
			if (game.camera.hitsObject(this.posX + dx, this.posY + dy, this.width, this.height) && this.state != 33) {
				this.setState((byte)19);
				this.posY = game.camera.landingY;
			}
			// The head probe sits at the horizontal middle, dy above posY - height, so posY is the
			// bottom edge of the box; the side probes below use posY - 5 and posY - height the
			// same way.
			if (game.camera.canWalkAt(this.posX + this.width / 2, this.posY + dy - this.height)) {
				this.posY += dy;
			}
		}
		// State 32 falls once no object overlaps the box. Requiring nextState to be 32 as well
		// skips any tick where another state is already queued.
		if (this.state == 32 && nextState == 32 && !game.camera.hitsObject(this.posX + dx, this.posY + dy, this.width, this.height)) {
			this.setState((byte)15);
		}
		// When flipped, the probe sits at posX + dx + rightInset; otherwise at posX + dx +
		// width + leftInset. The walk states move -8 while flipped and +8 otherwise, so the
		// probe is the edge moving forward.
		final int probeX = dx + (this.flipped ? 0 : this.width) + (this.flipped ? this.rightInset : this.leftInset);
		// The foot-level probe, 5 pixels above posY, is skipped for idle and several attack
		// states. When it is blocked, x snaps against the tile edge instead of adding dx.
		if (!game.camera.canMoveTo(this.posX + probeX, this.posY - 5) && this.state != 34 && this.state != 10 && this.state != 35 && this.state != 36 && this.state != 38 && this.state != 39 && this.state != 9) {
			isMoving = false;
			if (this.flipped) {
				// Facing left, with tileWidth 24, posX 50, dx -8 and rightInset 4, the probe is at
				// 46 and posX becomes 1 * 24 + 24 - 4 = 44. Java division truncates toward zero,
				// so for a negative probe position the snap rounds toward 0.
				this.posX = (short)((this.posX + probeX) / game.camera.tileWidth * game.camera.tileWidth + game.camera.tileWidth - this.rightInset);
			}
			else {
				// Facing right, x stops width plus rightInset short of the blocking tile's left
				// edge; only this foot-level branch adds 3.
				this.posX = (short)((this.posX + probeX) / game.camera.tileWidth * game.camera.tileWidth - this.width - this.rightInset + 3);
			}
		}
		else if (!game.camera.canMoveTo(this.posX + probeX, this.posY - this.height) && this.state != 34 && this.state != 40 && this.state != 36 && this.state != 37 && this.state != 38 && this.state != 39) {
			isMoving = false;
			if (this.flipped) {
				this.posX = (short)((this.posX + probeX) / game.camera.tileWidth * game.camera.tileWidth + game.camera.tileWidth - this.rightInset);
			}
			else {
				this.posX = (short)((this.posX + probeX) / game.camera.tileWidth * game.camera.tileWidth - this.width - this.rightInset);
			}
		}
		else {
			this.posX += dx;
			isMoving = false;
			// The camera scrolls with the player, and isMoving turns true, only outside the listed
			// states. Attack lunges, falls and the other listed sequences move the sprite without
			// scrolling.
			if (this.state != 10 && this.state != 34 && this.state != 13 && this.state != 30 && this.state != 38 && this.state != 15 && this.state != 39 && this.state != 35 && this.state != 36 && this.state != 37 && this.state != 40 && this.state != 41 && this.state != 33 && this.state != 43 && this.state != 42) {
				game.camera.scrollX += dx;
				isMoving = true;
			}
		}
		// On screen state 7, x is kept between minus the probe inset and mapSize[0] * 24 - 8; for
		// a map 100 tiles wide the right limit is 2392.
		if (MainCanvas.screenState == 7) {
			this.posX = (short)Math.max(-(this.flipped ? this.rightInset : this.leftInset), this.posX);
			this.posX = (short)Math.min(this.posX, game.camera.mapSize[0] * 24 - 8);
		}
	}
	/**
	 * Draws the frame picked by the last updateState at deltaX, deltaY, so within a tick it must
	 * follow updateState. The switch has only a default branch, so every state draws the same way.
	 */
	public void drawFrame() {
		switch (this.state) {
			default: {
				// Frame 24 is drawn 2 pixels lower than its box.
				this.drawParts(this.deltaX, this.deltaY + ((this.frame == 24) ? 2 : 0), this.frame, this.flipped, 30);
				savedX = this.deltaX;
				savedY = this.deltaY;
				break;
			}
		}
	}
	/**
	 * Runs one tick. It adopts the queued nextState, resetting frameIndex only on a real change,
	 * then runs the current state's step. A sequence ends by queuing its follow-up state, which
	 * takes effect at the top of the next call, so its last frame is shown for one tick before the
	 * switch.
	 */
	public void updateState() {
		if (nextState != this.state) {
			this.frameIndex = 0;
			this.state = nextState;
		}
		// On screen state 7 the walking states stop as soon as no key is held.
		if (game.display.screenState == 7 && !game.display.keyHeld && (this.state == 0 || this.state == 1)) {
			this.setState((byte)9);
		}
		// Zeroed each tick so the += lines below yield posX and posY after this tick's move.
		this.deltaY = (this.deltaX = 0);
		if (this.hitCooldown > 0) {
			--this.hitCooldown;
		}
		// Health at or below 0 blocks further keys through gameOver, pins hp to 0 and queues the
		// closing state 7. The guard keeps this from restarting that sequence once state 7 is
		// running.
		if (this.state != 7 && this.hp <= 0) {
			Player.gameOver = true;
			this.hp = 0;
			this.setState((byte)7);
		}
		switch (this.state) {
			// Walking moves 8 pixels per tick plus a 5-pixel gravity probe, cycling frames 0, 1,
			// 0, 2 until a key, handleGround or move changes the state.
			case 0: {
				this.frames = new byte[] { 0, 1, 0, 2 };
				this.frame = this.frames[this.frameIndex];
				this.move(-8, 5);
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex >= this.frames.length) {
					this.frameIndex = 0;
				}
				this.xAfterLeft = this.deltaX;
				break;
			}
			case 1: {
				this.frames = new byte[] { 0, 1, 0, 2 };
				this.frame = this.frames[this.frameIndex];
				this.move(8, 5);
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex >= this.frames.length) {
					this.frameIndex = 0;
				}
				this.xAfterRight = this.deltaX;
				break;
			}
			// State 4 holds frame 20 and never calls move, so no gravity acts while in it.
			case 4: {
				this.frame = 20;
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				break;
			}
			// Closing sequence of 8 frames with gravity, after which MainCanvas moves to screen
			// state 15. frameIndex wraps to 0, so the sequence repeats if updateState keeps being
			// called.
			case 7: {
				this.frames = new byte[] { 3, 7, 16, 15, 15, 14, 14, 14 };
				this.frame = this.frames[this.frameIndex];
				this.move(0, 5);
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex == this.frames.length) {
					this.frameIndex = 0;
					MainCanvas.setScreenState((byte)15);
					break;
				}
				break;
			}
			// Idle runs a 5-pixel gravity probe each tick: ground keeps the player in place, and
			// open space queues the fall. The position after that probe becomes the checkpoint.
			case 9: {
				this.frame = 3;
				this.move(0, 5);
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				this.checkpointY = this.deltaY;
				this.checkpointX = this.deltaX;
				// Falling below the map is checked only from idle and from the fall state 15.
				this.respawnAt(this.deltaX, this.deltaY);
				break;
			}
			case 10: {
				final byte[] frameIds = new byte[] { 16, 35, 35, 36, 37, 38, 16 };
				final byte[] xOffsetsRight = new byte[] { 0, 0, 0, 0, 0, 0, 0 };
				final byte[] xOffsetsLeft = new byte[] { -5, 5, 0, -22, -7, 24, 0 };
				this.frame = frameIds[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 0);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 0);
				}
				this.deltaX = this.posX;
				this.deltaY = this.posY;
				++this.frameIndex;
				if (this.frameIndex >= frameIds.length) {
					// The left-facing offsets sum to -5, so adding 5 puts the player back where
					// the sequence began, provided move never hit a wall. Most one-shot states
					// balance the same way. For example, state 34 nets -16 facing left and +2
					// facing right, corrected by +16 and -2.
					if (this.flipped) {
						this.posX += 5;
					}
					this.setState((byte)9);
					break;
				}
				break;
			}
			// The fall drops 20 pixels per tick. The foot probes or the landing check in move end
			// it by switching to idle through enterIdle.
			case 15: {
				this.frame = 16;
				this.move(0, 20);
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				this.respawnAt(this.deltaX, this.deltaY);
				break;
			}
			case 17: {
				// Knockback moves 1 pixel per frame for two frames, +1 when flipped, then
				// returns to idle.
				this.frames = new byte[] { 7, 7 };
				this.frame = this.frames[this.frameIndex];
				if (this.flipped) {
					this.move(1, 5);
				}
				else {
					this.move(-1, 5);
				}
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex >= this.frames.length) {
					this.setState((byte)9);
					game.camera.state = 0;
					break;
				}
				break;
			}
			// State 19 holds frame 26 without calling move, so nothing pulls the player down; only
			// keys, damage or health loss lead out of it.
			case 19: {
				this.frame = 26;
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				break;
			}
			// Entered from the jump by the score-spending attack. y offsets add up to 40 pixels
			// down over six ticks, and the left-facing x offsets -1 and +1 cancel; then the fall
			// state 15 takes over.
			case 20: {
				this.frames = new byte[] { 19, 19, 19, 17, 17, 16 };
				this.frame = this.frames[this.frameIndex];
				final byte[] yOffsets = new byte[] { -1, 0, 0, 13, 15, 13 };
				final byte[] xOffsetsLeft = new byte[] { -1, 0, 0, 1, 0, 0 };
				final byte[] xOffsetsRight = new byte[] { 0, 0, 0, 0, 0, 0 };
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], yOffsets[this.frameIndex]);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], yOffsets[this.frameIndex]);
				}
				this.frame = this.frames[this.frameIndex];
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex >= this.frames.length) {
					this.setState((byte)15);
					break;
				}
				break;
			}
			// The jump's y offsets total 0, four steps of -10 and then +15, +15 and +10. Without
			// obstruction it ends at its starting height, and the fall state 15 then looks for
			// ground. offsetX adds any sideways drift on each tick.
			case 29: {
				this.frames = new byte[] { 3, 16, 17, 17, 17, 17, 17, 16 };
				final byte[] yOffsets = new byte[] { 0, -10, -10, -10, -10, 15, 15, 10 };
				this.frame = this.frames[this.frameIndex];
				this.move(this.offsetX, yOffsets[this.frameIndex]);
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex >= this.frames.length) {
					this.setState((byte)15);
					break;
				}
				break;
			}
			// Facing left it steps -2 on the fourth tick, and the +2 at the end returns it; facing
			// right it never moves.
			case 30: {
				this.frames = new byte[] { 0, 0, 19, 20, 20, 20 };
				this.frame = this.frames[this.frameIndex];
				final byte[] xOffsets = new byte[] { 0, 0, 0, -2, 0, 0 };
				this.move(this.flipped ? xOffsets[this.frameIndex] : 0, 0);
				this.deltaX = this.posX;
				this.deltaY = this.posY;
				if (++this.frameIndex >= this.frames.length) {
					if (this.flipped) {
						this.posX += 2;
					}
					this.setState((byte)9);
					break;
				}
				break;
			}
			// Played after a respawn. move(0, 0) runs only the horizontal probes, which can still
			// snap x if the box overlaps a wall tile.
			case 31: {
				this.frames = new byte[] { 14, 14, 14, 15, 15, 16, 3 };
				this.frame = this.frames[this.frameIndex];
				this.move(0, 0);
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex == this.frames.length) {
					this.setState((byte)9);
					break;
				}
				break;
			}
			// Loops until something else queues a state. x advances 8 on even ticks and 0 on odd
			// ones, an average of 4 per tick, and the drawn y bobs by -2 and -7 without changing
			// posY. move queues the fall once no object is touched.
			case 32: {
				this.frames = new byte[] { 9, 9, 8, 8, 4, 4, 8, 8, 9, 9, 8, 8 };
				final byte[] xOffsets = new byte[] { 8, 0, 8, 0, 8, 0, 8, 0, 8, 0, 8, 0 };
				final byte[] yOffsets = new byte[] { -2, -2, -7, -7, -2, -2, -7, -7, -2, -2, -7, -7 };
				this.frame = this.frames[this.frameIndex];
				if (this.flipped) {
					this.move(-xOffsets[this.frameIndex], 0);
				}
				else {
					this.move(xOffsets[this.frameIndex], 0);
				}
				this.deltaX += this.posX;
				this.deltaY += this.posY + yOffsets[this.frameIndex];
				if (++this.frameIndex >= this.frames.length) {
					this.frameIndex = 0;
					break;
				}
				break;
			}
			// Rises 46 pixels over four ticks. move skips its object test for this state, but the
			// head probe can still refuse any step.
			case 33: {
				this.frames = new byte[] { 11, 12, 6, 5 };
				final byte[] yOffsets = new byte[] { -8, -8, -15, -15 };
				this.frame = this.frames[this.frameIndex];
				this.move(0, yOffsets[this.frameIndex]);
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex >= this.frames.length) {
					this.setState((byte)9);
					break;
				}
				break;
			}
			case 34: {
				final byte[] frameIds = new byte[] { 3, 3, 16, 44, 45, 46, 47, 48 };
				final byte[] xOffsetsRight = new byte[] { 0, 0, 0, -27, 29, 0, 0, 0 };
				final byte[] xOffsetsLeft = new byte[] { 0, 0, -6, 6, -44, -15, -2, 45 };
				this.frame = frameIds[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 0);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 0);
				}
				this.deltaX = this.posX;
				this.deltaY = this.posY;
				++this.frameIndex;
				if (this.frameIndex >= frameIds.length) {
					if (this.flipped) {
						this.posX += 16;
					}
					else {
						this.posX -= 2;
					}
					this.setState((byte)9);
					break;
				}
				break;
			}
			// The left offsets sum to 0 and the right ones are all 0, so no correction follows.
			// Each tick also applies 1 pixel of gravity, and the sequence returns to 4.
			case 35: {
				final byte[] frameIds = new byte[] { 23, 23, 24, 25, 21 };
				final byte[] xOffsetsRight = new byte[] { 0, 0, 0, 0, 0 };
				final byte[] xOffsetsLeft = new byte[] { 5, 0, -22, -7, 24 };
				this.frame = frameIds[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 1);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 1);
				}
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				++this.frameIndex;
				if (this.frameIndex >= frameIds.length) {
					this.setState((byte)4);
					break;
				}
				break;
			}
			case 36: {
				final byte[] frameIds = new byte[] { 20, 20, 39, 40, 41, 42, 43 };
				final byte[] xOffsetsRight = new byte[] { 0, 0, -25, 24, 0, 0, 0 };
				final byte[] xOffsetsLeft = new byte[] { 0, 0, 5, -35, -15, -2, 45 };
				this.frame = frameIds[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 0);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 0);
				}
				this.deltaX = this.posX;
				this.deltaY = this.posY;
				++this.frameIndex;
				if (this.frameIndex >= frameIds.length) {
					this.setState((byte)4);
					break;
				}
				break;
			}
			// Facing right the offsets add to -4 + 9 + 1 = 6, and facing left to -20 - 7 + 24 =
			// -3. The end correction of -6 or +3 restores the starting x before returning to 19.
			case 37: {
				final byte[] frameIds = new byte[] { 27, 28, 29, 30 };
				final byte[] xOffsetsRight = new byte[] { -4, 9, 1, 0 };
				final byte[] xOffsetsLeft = new byte[] { 0, -20, -7, 24 };
				this.frame = frameIds[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 0);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 0);
				}
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				++this.frameIndex;
				if (this.frameIndex >= frameIds.length) {
					if (this.flipped) {
						this.posX += 3;
					}
					else {
						this.posX -= 6;
					}
					this.setState((byte)19);
					break;
				}
				break;
			}
			// The left offsets sum to 0, so no correction is needed; this sequence ends in the
			// fall state 15 instead of idle.
			case 38: {
				final byte[] frameIds = new byte[] { 23, 23, 24, 25, 21, 21, 16 };
				final byte[] xOffsetsRight = new byte[] { 0, 0, 0, 0, 0, 0, 0 };
				final byte[] xOffsetsLeft = new byte[] { 5, 0, -22, -7, 24, 0, 0 };
				this.frame = frameIds[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 0);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 0);
				}
				this.deltaX = this.posX;
				this.deltaY = this.posY;
				++this.frameIndex;
				if (this.frameIndex >= frameIds.length) {
					this.setState((byte)15);
					break;
				}
				break;
			}
			// The offsets add to 0 in both directions (-21 + 21, and 5 - 4 - 30 - 13 - 2 + 44), so
			// no correction follows; it ends in the fall state 15.
			case 39: {
				final byte[] frameIds = new byte[] { 23, 23, 54, 55, 56, 57, 58, 58, 16 };
				final byte[] xOffsetsRight = new byte[] { 0, 0, -21, 21, 0, 0, 0, 0, 0 };
				final byte[] xOffsetsLeft = new byte[] { 5, 0, -4, -30, -13, -2, 44, 0, 0 };
				this.frame = frameIds[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 0);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 0);
				}
				this.deltaX = this.posX;
				this.deltaY = this.posY;
				++this.frameIndex;
				if (this.frameIndex >= frameIds.length) {
					this.setState((byte)15);
					break;
				}
				break;
			}
			// Facing right the offsets sum to -35 + 40 = 5, and facing left to -32 - 14 - 2 + 45 =
			// -3. The -5 or +3 below undoes that before returning to 19.
			case 40: {
				final byte[] frameIds = new byte[] { 49, 50, 51, 52, 53 };
				final byte[] xOffsetsRight = new byte[] { -35, 40, 0, 0, 0 };
				final byte[] xOffsetsLeft = new byte[] { 0, -32, -14, -2, 45 };
				this.frame = frameIds[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 0);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 0);
				}
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				++this.frameIndex;
				if (this.frameIndex >= frameIds.length) {
					if (this.flipped) {
						this.posX += 3;
					}
					else {
						this.posX -= 5;
					}
					this.setState((byte)19);
					break;
				}
				break;
			}
			// Descends 40 pixels over four ticks. move lets state 41 pass its camera checks, so
			// only the foot tile probes can stop it. It ends in 19, with 8 more pixels added to
			// posY directly rather than through move.
			case 41: {
				this.frames = new byte[] { 5, 6, 12, 11 };
				final byte[] yOffsets = new byte[] { 12, 12, 8, 8 };
				this.frame = this.frames[this.frameIndex];
				this.move(0, yOffsets[this.frameIndex]);
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex >= this.frames.length) {
					this.setState((byte)19);
					this.posY += 8;
					break;
				}
				break;
			}
			// The left offsets -5 and -1 are undone by the +6 at the end.
			case 42: {
				this.frames = new byte[] { 16, 18, 18 };
				final byte[] xOffsetsRight = new byte[] { 0, 0, 0 };
				final byte[] xOffsetsLeft = new byte[] { -5, -1, 0 };
				this.frame = this.frames[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 0);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 0);
				}
				this.deltaX = this.posX;
				this.deltaY = this.posY;
				++this.frameIndex;
				if (this.frameIndex >= this.frames.length) {
					if (this.flipped) {
						this.posX += 6;
					}
					this.setState((byte)9);
					break;
				}
				break;
			}
			// The left offset -1 is undone by +1 at the end. Each tick adds 1 pixel of gravity,
			// and the sequence returns to 4.
			case 43: {
				this.frames = new byte[] { 20, 22, 22 };
				final byte[] xOffsetsRight = new byte[] { 0, 0, 0 };
				final byte[] xOffsetsLeft = new byte[] { 0, -1, 0 };
				this.frame = this.frames[this.frameIndex];
				this.setFrameSize(this.frame);
				if (this.flipped) {
					this.move(xOffsetsLeft[this.frameIndex], 1);
				}
				else {
					this.move(xOffsetsRight[this.frameIndex], 1);
				}
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				++this.frameIndex;
				if (this.frameIndex >= this.frames.length) {
					if (this.flipped) {
						this.posX += 1;
					}
					this.setState((byte)4);
					break;
				}
				break;
			}
			// Knockback for hits taken on the state-4 side: the same 1-pixel push away from the
			// facing direction as state 17, but it returns to 4.
			case 44: {
				this.frames = new byte[] { 15, 15 };
				this.frame = this.frames[this.frameIndex];
				if (this.flipped) {
					this.move(1, 5);
				}
				else {
					this.move(-1, 5);
				}
				this.deltaX += this.posX;
				this.deltaY += this.posY;
				if (++this.frameIndex >= this.frames.length) {
					this.setState((byte)4);
					game.camera.state = 0;
					break;
				}
				break;
			}
		}
	}
	/**
	 * Turns a key into a queued state based on the current state; states not tested ignore the
	 * key. It tests state, not nextState, so a second key in the same tick sees the same state,
	 * and its setState replaces the earlier one.
	 */
	public void onKey(final int key) {
		if (Player.gameOver) {
			return;
		}
		switch (key) {
			case MainCanvas.KEY_FIRE:
			case MainCanvas.KEY_NUM5: {
				// Checks run in order, and each later match overwrites nextState. A score attack
				// (42) wins over the armored one (34), which wins over the plain one (10). With
				// invulnerable true, armorActive false and no score attack, nothing is queued.
				if (this.state == 9) {
					if (!this.invulnerable) {
						this.setState((byte)10);
					}
					if (this.armorActive) {
						this.setState((byte)34);
					}
					// Each score attack spends one unit of game.score; attackHeld qualifies only
					// while game.bonusActive is true.
					if ((this.attackPressed && game.score > 0) || (this.attackHeld && game.bonusActive && game.score > 0)) {
						this.setState((byte)42);
						--game.score;
						if (game.score < 0) {
							game.score = 0;
							this.attackPressed = false;
							this.attackHeld = false;
							game.bonusActive = false;
						}
					}
				}
				else if (this.state == 4) {
					if (!this.invulnerable) {
						this.setState((byte)35);
					}
					if (this.armorActive) {
						this.setState((byte)36);
					}
					if ((this.attackPressed && game.score > 0) || (this.attackHeld && game.bonusActive && game.score > 0)) {
						this.setState((byte)43);
						--game.score;
						if (game.score < 0) {
							game.score = 0;
							this.attackPressed = false;
							this.attackHeld = false;
							game.bonusActive = false;
						}
					}
				}
				else if (this.state == 29) {
					if (!this.invulnerable) {
						this.setState((byte)38);
					}
					if (this.armorActive) {
						this.setState((byte)39);
					}
					if ((this.attackPressed && game.score > 0) || (this.attackHeld && game.bonusActive && game.score > 0)) {
						this.setState((byte)20);
						--game.score;
						if (game.score < 0) {
							game.score = 0;
							this.attackPressed = false;
							this.attackHeld = false;
							game.bonusActive = false;
						}
					}
				}
				else if (this.state == 19) {
					if (!this.invulnerable) {
						this.setState((byte)37);
					}
					if (this.armorActive) {
						this.setState((byte)40);
					}
				}
				break;
			}
			case MainCanvas.KEY_RIGHT:
			case MainCanvas.KEY_NUM6: {
				// Idle and state 4 walk right, the jump steers through offsetX without queuing a
				// state, and 19 switches to 32.
				if (this.state == 9) {
					this.flipped = false;
					this.setState((byte)1);
					break;
				}
				if (this.state == 29) {
					this.flipped = false;
					this.offsetX = 10;
					break;
				}
				if (this.state == 19) {
					this.flipped = false;
					this.setState((byte)32);
					break;
				}
				if (this.state == 4) {
					this.flipped = false;
					this.setState((byte)1);
					break;
				}
				break;
			}
			case MainCanvas.KEY_LEFT:
			case MainCanvas.KEY_NUM4: {
				if (this.state == 9) {
					this.flipped = true;
					this.setState((byte)0);
					break;
				}
				if (this.state == 29) {
					this.flipped = true;
					this.offsetX = -10;
					break;
				}
				// setState does not read flipped, so setting flipped after it here has the same
				// effect as the right-key order.
				if (this.state == 19) {
					this.setState((byte)32);
					this.flipped = true;
					break;
				}
				if (this.state == 4) {
					this.flipped = true;
					this.setState((byte)0);
					break;
				}
				break;
			}
			case MainCanvas.KEY_DOWN:
			case MainCanvas.KEY_NUM8: {
				if (this.state == 19) {
					this.setState((byte)15);
					break;
				}
				if (this.state == 9) {
					this.setState((byte)4);
					break;
				}
				// From 4, the drop state 41 is queued only when neither bottom corner, 1 pixel
				// below posY, is blocked. Otherwise 4 is queued again, which resets frameIndex and
				// offsetX.
				if (this.state == 4) {
					if (!game.camera.checkVerticalCollision(this.posX, this.posY + 1) && !game.camera.checkVerticalCollision(this.posX + this.width, this.posY + 1)) {
						this.setState((byte)41);
						break;
					}
					this.setState((byte)4);
					break;
				}
				break;
			}
			case MainCanvas.KEY_UP:
			case MainCanvas.KEY_NUM2: {
				// Up jumps from idle, enters 33 from 19 and returns from 4 to idle.
				if (this.state == 9) {
					this.setState((byte)29);
					break;
				}
				if (this.state == 19) {
					this.setState((byte)33);
					break;
				}
				if (this.state == 4) {
					this.setState((byte)9);
					break;
				}
				break;
			}
		}
	}
	/**
	 * Walking stops to idle, 23 moves to 4, the jump loses its sideways drift, and 32 returns to
	 * 19 or falls.
	 */
	public void handleGround() {
		if (this.state != 0 && this.state != 1) {
			if (this.state == 23) {
				this.setState((byte)4);
			}
			else if (this.state == 29) {
				this.offsetX = 0;
			}
			else if (this.state == 32 || nextState == 32) {
				this.setState((byte)19);
				if (!game.camera.hitsObject(this.posX, this.posY, this.width, this.height)) {
					this.setState((byte)15);
				}
			}
		}
		else {
			this.setState((byte)9);
		}
	}
	/**
	 * Draws a frame id as a list of sheet regions. The id must be 0 to 58; any other id leaves
	 * parts null, and parts.length throws NullPointerException.
	 */
	public void drawParts(final int dx, final int dy, final int id, final boolean flip, final int layer) {
		byte[] parts = null;
		switch (id) {
			case 0: {
				parts = new byte[] { 1, 0, 0, 0, 0 };
				break;
			}
			case 1: {
				parts = new byte[] { 2, 0, 0, 0, 0 };
				break;
			}
			case 2: {
				parts = new byte[] { 3, 0, 0, 0, 0 };
				break;
			}
			case 3: {
				parts = new byte[] { 0, 0, 0, 0, 0 };
				break;
			}
			case 4: {
				parts = new byte[] { 5, 0, 0, 0, 0 };
				break;
			}
			case 5: {
				parts = new byte[] { 10, 0, 0, 0, 0 };
				break;
			}
			case 6: {
				parts = new byte[] { 11, 0, 0, 0, 0 };
				break;
			}
			case 7: {
				parts = new byte[] { 12, 0, 0, 0, 0 };
				break;
			}
			case 8: {
				parts = new byte[] { 13, 0, 0, 0, 0 };
				break;
			}
			case 9: {
				parts = new byte[] { 14, 0, 0, 0, 0 };
				break;
			}
			case 10: {
				parts = new byte[] { 15, 0, 0, 0, 0 };
				break;
			}
			case 11: {
				parts = new byte[] { 17, 0, 0, 0, 0 };
				break;
			}
			case 12: {
				parts = new byte[] { 18, 0, 0, 0, 0 };
				break;
			}
			case 13: {
				parts = new byte[] { 22, 0, 0, 0, 0 };
				break;
			}
			case 14: {
				parts = new byte[] { 23, 0, 0, 0, 0 };
				break;
			}
			case 15: {
				parts = new byte[] { 24, 0, 0, 0, 0 };
				break;
			}
			// Frame 16 draws region 29 (21 by 15) 16 pixels up and region 16 (15 by 18) at dy.
			// Facing right their x offsets are 2 and 0; facing left they are 0 and 8.
			case 16: {
				parts = new byte[] { 29, 0, -16, 2, 0, 16, 8, 0, 0, 0 };
				break;
			}
			case 17: {
				parts = new byte[] { 21, 7, 0, 0, 0, 9, 0, -15, 1, 0 };
				break;
			}
			case 18: {
				parts = new byte[] { 16, 8, 0, 0, 0, 19, 0, -18, 1, 0 };
				break;
			}
			case 19: {
				parts = new byte[] { 19, 0, -15, 1, 0, 21, 8, 0, 0, 0 };
				break;
			}
			case 20: {
				parts = new byte[] { 29, 0, -7, 2, 0, 25, 7, 0, 0, 0 };
				break;
			}
			case 21: {
				parts = new byte[] { 25, 7, 0, 0, 0, 9, 0, -9, 2, 0 };
				break;
			}
			case 22: {
				parts = new byte[] { 19, 0, -10, 2, 0, 25, 8, 0, 0, 0 };
				break;
			}
			case 23: {
				parts = new byte[] { 25, 2, 0, 0, 0, 31, 0, -9, 2, 0 };
				break;
			}
			case 24: {
				parts = new byte[] { 25, 24, -2, 0, 0, 8, 18, -11, 2, 0, 32, 0, 0, 21, 0 };
				break;
			}
			case 25: {
				parts = new byte[] { 9, 24, -9, 2, 0, 28, 0, -21, 21, 0, 25, 31, 0, 0, 0 };
				break;
			}
			case 26: {
				parts = new byte[] { 6, 0, -15, 0, 0, 33, 1, 0, 6, 0 };
				break;
			}
			case 27: {
				parts = new byte[] { 4, 0, -16, 9, 0, 7, 13, -9, 0, 0, 33, 1, 0, 10, 0 };
				break;
			}
			case 28: {
				parts = new byte[] { 26, 17, -17, 3, 0, 32, 0, -9, 15, 0, 20, 20, 0, 0, 0 };
				break;
			}
			case 29: {
				parts = new byte[] { 20, 26, 0, 0, 0, 27, 24, -17, 3, 0, 28, 0, -29, 14, 0 };
				break;
			}
			case 30: {
				parts = new byte[] { 27, 0, -17, 3, 0, 20, 2, 0, 0, 0 };
				break;
			}
			case 31: {
				parts = new byte[] { 21, 2, 0, 0, 0, 31, 0, -15, 1, 0 };
				break;
			}
			case 32: {
				parts = new byte[] { 32, 0, -4, 20, 0, 8, 18, -15, 1, 0, 21, 24, 0, 0, 0 };
				break;
			}
			case 33: {
				parts = new byte[] { 21, 31, 0, 0, 0, 9, 24, -15, 1, 0, 28, 0, -27, 20, 0 };
				break;
			}
			case 34: {
				parts = new byte[] { 21, 7, 0, 0, 0, 9, 0, -15, 1, 0 };
				break;
			}
			case 35: {
				parts = new byte[] { 31, 0, -18, 1, 0, 16, 2, 0, 0, 0 };
				break;
			}
			case 36: {
				parts = new byte[] { 16, 24, 0, 0, 0, 8, 18, -18, 1, 0, 32, 0, -7, 20, 0 };
				break;
			}
			case 37: {
				parts = new byte[] { 9, 24, -18, 1, 0, 28, 0, -30, 20, 0, 16, 31, 0, 0, 0 };
				break;
			}
			case 38: {
				parts = new byte[] { 16, 7, 0, 0, 0, 9, 0, -18, 1, 0 };
				break;
			}
			case 39: {
				parts = new byte[] { 30, 0, -10, 27, 0, 36, 3, -27, 0, 0, 25, 2, 0, 25, 0 };
				break;
			}
			case 40: {
				parts = new byte[] { 35, 28, -6, 0, 0, 39, 0, -2, 25, 0, 40, 1, -14, 38, 0, 41, 16, -29, 25, 0, 25, 37, 0, 1, 0 };
				break;
			}
			case 41: {
				parts = new byte[] { 35, 43, -6, 0, 0, 37, 0, -2, 26, 0, 25, 52, 0, 1, 0 };
				break;
			}
			case 42: {
				parts = new byte[] { 35, 45, -6, 0, 0, 38, 0, -3, 26, 0, 25, 54, 0, 1, 0 };
				break;
			}
			case 43: {
				parts = new byte[] { 35, 0, -6, 0, 0, 25, 9, 0, 1, 0 };
				break;
			}
			case 44: {
				parts = new byte[] { 30, 0, -18, 27, 0, 36, 3, -35, 0, 0, 16, 2, 0, 26, 0 };
				break;
			}
			case 45: {
				parts = new byte[] { 35, 28, -11, 4, 0, 39, 0, -7, 29, 0, 40, 1, -19, 42, 0, 41, 16, -34, 29, 0, 34, 38, 0, 0, 0 };
				break;
			}
			case 46: {
				parts = new byte[] { 35, 43, -11, 4, 0, 37, 0, -7, 30, 0, 34, 53, 0, 0, 0 };
				break;
			}
			case 47: {
				parts = new byte[] { 35, 45, -11, 4, 0, 38, 0, -8, 30, 0, 34, 55, 0, 0, 0 };
				break;
			}
			case 48: {
				parts = new byte[] { 35, 0, -11, 4, 0, 34, 10, 0, 0, 0 };
				break;
			}
			case 49: {
				parts = new byte[] { 4, 0, -16, 40, 0, 33, 1, 0, 41, 0, 36, 14, -16, 0, 0 };
				break;
			}
			case 50: {
				parts = new byte[] { 26, 29, -17, 3, 0, 39, 0, -18, 17, 0, 40, 1, -30, 30, 0, 41, 16, -45, 17, 0, 20, 32, 0, 0, 0 };
				break;
			}
			case 51: {
				parts = new byte[] { 26, 43, -17, 3, 0, 37, 0, -17, 17, 0, 20, 46, 0, 0, 0 };
				break;
			}
			case 52: {
				parts = new byte[] { 26, 45, -17, 3, 0, 20, 48, 0, 0, 0, 38, 0, -18, 17, 0 };
				break;
			}
			case 53: {
				parts = new byte[] { 26, 0, -17, 3, 0, 20, 3, 0, 0, 0 };
				break;
			}
			case 54: {
				parts = new byte[] { 8, 0, -15, 21, 0, 36, 1, -18, 0, 0, 21, 6, 0, 20, 0 };
				break;
			}
			case 55: {
				parts = new byte[] { 9, 27, -15, 1, 0, 39, 0, -24, 20, 0, 40, 1, -36, 33, 0, 41, 16, -51, 20, 0, 21, 34, 0, 0, 0 };
				break;
			}
			case 56: {
				parts = new byte[] { 9, 41, -15, 1, 0, 37, 0, -23, 20, 0, 21, 48, 0, 0, 0 };
				break;
			}
			case 57: {
				parts = new byte[] { 9, 43, -15, 1, 0, 38, 0, -24, 20, 0, 21, 50, 0, 0, 0 };
				break;
			}
			case 58: {
				parts = new byte[] { 9, 0, -15, 1, 0, 21, 7, 0, 0, 0 };
				break;
			}
		}
		// each part: region, x offset when flipped, y offset, x offset otherwise, mirror flag
		for (int partIndex = 0; partIndex < parts.length; partIndex += 5) {
			// The image id is 200 plus the region index, and the size comes from that region in
			// frameRects. The passed mirror value inverts the flag when not flipped: flag 0 gives
			// 1 facing right and 0 facing left.
			SpriteTable.addImageRegion(200 + parts[partIndex], dx + parts[partIndex + (flip ? 1 : 3)], dy + parts[partIndex + 2], 0, 0, this.frameRects[parts[partIndex]][2], this.frameRects[parts[partIndex]][3], 36, flip ? ((parts[partIndex + 4] == 0) ? (byte)0 : (byte)1) : ((parts[partIndex + 4] == 0) ? (byte)1 : (byte)0), layer);
		}
	}
	/**
	 * Only queues the change: state stays as it is until updateState adopts nextState, so later
	 * code in the same tick still sees the old state. lastState records the state current at the
	 * call, not an earlier queued one. offsetX and the camera state are cleared on every call,
	 * even when the same state is queued again.
	 */
	public void setState(final byte newState) {
		this.frameIndex = 0;
		Player.lastState = this.state;
		Player.nextState = newState;
		this.offsetX = 0;
		game.camera.state = 0;
	}
	/**
	 * Applies damage at most once per 9 ticks; hitCooldown counts down in updateState. Health
	 * always drops by damage. shield and armor each lose 1 under their own flag, and damage
	 * loses 1 per applicable flag but never goes below 1. With invulnerable false and armorActive
	 * true, damage 3 drops to 1.
	 */
	public void takeDamage(final int damage) {
		if (this.hitCooldown == 0) {
			// hp drops by the argument. The field this.damage is a separate value, and it is what
			// the two blocks below may lower.
			this.hp -= damage;
			if (!this.invulnerable) {
				if (this.shield >= 1) {
					--this.shield;
				}
				if (this.damage >= 2) {
					--this.damage;
				}
			}
			if (this.armorActive) {
				if (this.armor >= 1) {
					--this.armor;
				}
				if (this.damage >= 2) {
					--this.damage;	
				}
			}
			this.hitCooldown = 9;
			// Hits taken in state 4 or its attacks 35, 36 and 43 knock back through 44, which
			// returns to 4; all other states use 17, which returns to idle.
			if (this.state == 4 || this.state == 35 || this.state == 36 || this.state == 43) {
				this.setState((byte)44);
			}
			else {
				this.setState((byte)17);
			}
			// The record is placed 10 pixels above the sprite's middle, and 8 pixels further left
			// when facing right.
			game.addRecord(this.flipped ? (this.posX + this.width / 2) : (this.posX + this.width / 2 - 8), this.posY - this.height / 2 - 10, 2, this.flipped ? 1 : 0);
		}
	}
	/**
	 * Acts only when newY is more than width pixels past the map bottom; for 10 tiles and width
	 * 16, that means below 256. It costs 5 health plus the same shield, armor and damage losses
	 * as a hit, with no cooldown. If health stays positive, the player restarts in state 31 at the
	 * checkpoint for the levelId range holding newX, and level 4 always uses (100, 194). If health
	 * reaches 0, the position is left as is and updateState ends the game on the next tick.
	 */
	public void respawnAt(final int newX, final int newY) {
		if (newY > game.camera.mapSize[1] * 24 + this.width && this.hp > 0) {
			this.hp -= 5;
			if (!this.invulnerable) {
				if (this.shield >= 1) {
					--this.shield;
				}
				if (this.damage >= 2) {
					--this.damage;
				}
			}
			if (this.armorActive) {
				if (this.armor >= 1) {
					--this.armor;
				}
				if (this.damage >= 2) {
					--this.damage;
				}
			}
			if (this.hp > 0) {
				this.setState((byte)31);
				// The range tests are separate ifs that each compare newX. On level 0, newX 700
				// passes only the second test and restarts at (601, 72).
				if (GameLevel.levelId == 0) {
					if (newX > 415 && newX < 601) {
						this.posX = 415;
						this.posY = 218;
					}
					if (newX >= 601 && newX < 1010) {
						this.posX = 601;
						this.posY = 72;
					}
					if (newX >= 1010 && newX < 1544) {
						this.posX = 1010;
						this.posY = 193;
					}
					if (newX > 1544) {
						this.posX = 1544;
						this.posY = 194;
					}
				}
				// On level 1, newX 800 falls between 694 and 1240 and restarts at (694, 216).
				if (GameLevel.levelId == 1) {
					if (newX > 149 && newX < 694) {
						this.posX = 149;
						this.posY = 216;
					}
					if (newX > 694 && newX < 1240) {
						this.posX = 694;
						this.posY = 216;
					}
					if (newX > 1240) {
						this.posX = 1240;
						this.posY = 217;
					}
				}
				// Level 2 has five ranges; newX 1500 restarts at (1399, 72).
				if (GameLevel.levelId == 2) {
					if (newX > 141 && newX < 441) {
						this.posX = 141;
						this.posY = 121;
					}
					if (newX > 441 && newX < 832) {
						this.posX = 441;
						this.posY = 144;
					}
					if (newX > 832 && newX < 1399) {
						this.posX = 832;
						this.posY = 120;
					}
					if (newX > 1399 && newX < 1710) {
						this.posX = 1399;
						this.posY = 72;
					}
					if (newX > 1710) {
						this.posX = 1710;
						this.posY = 168;
					}
				}
				// On level 3, newX 600 restarts at (531, 120).
				if (GameLevel.levelId == 3) {
					if (newX > 128 && newX < 531) {
						this.posX = 128;
						this.posY = 144;
					}
					if (newX > 531 && newX < 1298) {
						this.posX = 531;
						this.posY = 120;
					}
					if (newX > 1298) {
						this.posX = 1298;
						this.posY = 120;
					}
				}
				if (GameLevel.levelId == 4) {
					this.posX = 100;
					this.posY = 194;
				}
			}
		}
	}
}
