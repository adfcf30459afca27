/*
 * Runs one level of a side-scrolling game. It reads each level's enemy and prop rows from bundled
 * data files, builds Enemy and Sprite objects from them, and every frame collides, moves and draws
 * them with the player, a list of short-lived effects and a HUD. changeLevel clears all shared
 * state before it loads images, the player start, the map, enemies and props for levelIndex.
 * update runs collisions first, then the player, sprites, enemies, camera and the end-of-level
 * check. The player, enemies, sprites, effects and levelIndex are static, so the static effect
 * methods reach the same objects as the instance methods.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelScene {
	boolean dirty;
	GameState stage;
	TileMap camera;
	/**
	 * Static, so each new LevelScene replaces the player that the static drawEffects reads when it
	 * applies effect damage.
	 */
	static Player player;

	boolean paused;
	boolean playerMoved;
	boolean bossActive;
	boolean levelDone;
	boolean gameOver;
	boolean keyHeld;
	boolean fireHeld;
	boolean spawnFlag;
	
	int lives;
	int tickCount;
	/**
	 * drawHud shows this value as a number. Prop pickups set it to 10 or 5, and reset sets it back
	 * to 0.
	 */
	int hurtTimer;
	
	byte phase;
	
	static short spawnX;
	static short spawnY;
	static short spawnBaseY;
	static short spawnWidth;
	static byte subPhase;
	static byte animFrame;
	
	/**
	 * loadLevel builds one entry per enemy data row. It is null after reset or when the data
	 * cannot be read, and collideEnemies, updateEnemies and render check for that before looping.
	 */
	static Enemy[] enemies; 
	static Sprite[] sprites;
	short enemyData[][];
	short spriteData[][];
	/**
	 * Per-frame rectangles for the effect being drawn, indexed through its actions table.
	 * drawEffects rewrites them for every effect, so they only hold the table of the effect drawn
	 * last.
	 */
	static short hitBoxes[][];
	/**
	 * Picks the data block, the images and the end-of-level rule. updateStageTimer raises it by
	 * one each time the player reaches the right edge of levels 0 to 3.
	 */
	static byte levelIndex;
	static Random random = new Random();
	byte stateFlag;
	int maxPower;
	/**
	 * HUD bar value that drawHud eases toward player.health instead of jumping to it. changeLevel
	 * sets it equal to health, so a new level starts with no animation.
	 */
	short displayedPower;
	public  static final byte STATE_IDLE = 0;
	public  static final byte STATE_RUNNING = 1;
	
	public  static final byte STATE_DEAD = 5;
	public  static final byte STATE_JUMPING = 2;
	public  static final byte STATE_FALLING = 3;
	public  static final byte STATE_HURT = 4;
	public  static final byte STATE_WIN = 9;
	
	/**
	 * Rewritten by drawEffects for each effect, like hitBoxes. They hold the per-frame position
	 * steps of the current effect type.
	 */
	public static byte[] spriteOffsetX = null;
	public static byte[] spriteOffsetY = null;
	public static byte[] flippedOffsetX = null;
	
	// active effects, each {x, y, frame, type, direction}
	public static Vector effects = new Vector();
	/**
	 * Reduced by the player's attack power each time a type 19 prop takes a hit.
	 */
	static short bonus;
	

	/**
	 * Starts with 10 lives and both power values at 15, the same cap a type 10 pickup restores
	 * health to. The player is created last, after the stage reference and camera are set.
	 */
	public LevelScene() {
		this.dirty = false;
		this.paused = false;
		this.playerMoved = false;
		this.bossActive = false;
		this.levelDone = false;
		this.gameOver = false;
		this.keyHeld = false;
		this.fireHeld = false;
		this.spawnFlag = false;
		this.lives = 10;
		this.tickCount = 0;
		this.hurtTimer = 0;
		this.phase = 0;

		maxPower = 15;
		displayedPower = 15;
		
		stage = GameState.instance;
		// The 128 here is the same width updateSprites uses to drop a type 12 prop once it leaves
		// the view.
		camera = new TileMap(128, 160);
		player = new Player(this);
	}
	
	/**
	 * Only advances the player; enemies and sprites move in update.
	 */
	public void tick() {
		
		player.tick();
	}
	
	public void setPlayerAction(int action) {
		player.setAction(action);
	}
	
	/**
	 * The level argument does not pick the data: loadEnemyData chooses its offset from levelIndex,
	 * so levelIndex must already hold the wanted level, as changeLevel ensures. Each row of six
	 * shorts goes to one Enemy's init.
	 */
	public void loadLevel(int lv) {
		// Cleared first, so a failed read leaves null rather than the previous level's enemies.
		enemies = null;
		enemyData = null;
		enemyData = loadEnemyData(lv);

		if (enemyData != null) {
			enemies= new Enemy[enemyData.length];
			for (int i = 0; i < enemyData.length; ++i) {
				enemies[i] = new Enemy(this);
				enemies[i].init(enemyData[i]);
			}
		} 
		// enemyData is null again after every load, because the rows are only needed while the
		// enemies are built.
		enemyData = null;
	}

	/**
	 * Updates every enemy in array order, including inactive or dead ones.
	 */
	public void updateEnemies() {
		if (enemies != null) {
			for (int i = 0; i < enemies.length; ++i) {			
				enemies[i].update();
			}
		} 
	}
	/**
	 * The Graphics argument is not passed to Enemy.draw.
	 */
	public void drawEnemies(Graphics g) {
		if (enemies != null) {
			for (int i = 0; i < enemies.length; ++i) {			
				enemies[i].draw();
			}
		} 
	}

	/**
	 * Draws in this order: player, sprites, HUD, enemies, effects, then the map overlay. bRendered
	 * is not read.
	 */
	public void render(Graphics g,boolean bRendered ) {
		
		// Shifts the origin so everything below can be drawn at world coordinates.
		// Graphics.translate adds to any shift already set on g.
		g.translate( -TileMap.viewX, -TileMap.viewY);
		
		if ( player != null)
			player.draw();
		
		if (sprites != null) {
			for (int i = 0; i < sprites.length; ++i) {
				sprites[i].draw();
			}
		} 
		
		// Passes the view origin, so HUD positions are fixed offsets from the top-left of the view
		// and move with the camera.
		drawHud(g,TileMap.viewX,TileMap.viewY);
		
		if (enemies != null)
			drawEnemies(g);
		
		drawEffects(g);
		
		this.camera.drawOverlay(g);
	}
	
	// moves on to the next level once the player reaches the end of the map
	public void updateStageTimer()
	{
		 // For levelIndex 4 or more no case matches, and nothing happens here.
		 switch (levelIndex) {
            case 0:            	
            	// The limit is the map width in pixels less 20. For example, a 40-tile map with
            	// 16-pixel tiles ends the level once posX passes 620.
            	if(player.posX > TileMap.mapSize[0]*TileMap.tileWidth - 20) {
 	        	   levelIndex = 1;   	
 	        	   GameState.setState((byte)15);
 	           }
            	break;
            case 1:
            	if(player.posX > TileMap.mapSize[0]*TileMap.tileWidth - 20) {
	        	   levelIndex = 2;   	
	        	   GameState.setState((byte)15);
	           }
            	break;
            case 2:
            	if(player.posX > TileMap.mapSize[0]*TileMap.tileWidth - 20) {
     	        	   levelIndex = 3;   	
     	        	   GameState.setState((byte)15);
     	           }
            	 break;
            case 3:
            	if(player.posX > TileMap.mapSize[0]*TileMap.tileWidth - 20) {
     	        	   levelIndex = 4;   	
     	        	   GameState.setState((byte)15);
     	           }
           	 break;
	     }
	}
	/**
	 * Collisions run first, so they use the positions left by the previous frame. The per-type
	 * sprite logic runs only after every sprite's own update. The camera follows the player after
	 * all movement, including the carrying done by type 15 props.
	 */
	public void update() {
		updateCollisions();
		if ( player != null)
			player.update();
		if (sprites != null) {
			for (int i = 0; i < sprites.length; ++i) {
				sprites[i].update();
			}
			// Inside the null check because updateSprites indexes sprites without checking it.
			updateSprites();
		} 
		updateEnemies();
		// Follows the player's horizontal centre: posX 200 with width 24 gives 212.
		camera.follow(player.posX+player.width/2, player.posY, player.flipped);
		updateStageTimer();
	}
	
	/**
	 * Only enemies that are alive, active, not in state 7 and of kind 0 are tested. Contact hurts
	 * the player unless the player is in state 10, 34, 35, 36 or 37, or in state 40 with the enemy
	 * in front. States 35 and 36 with the right actions damage the enemy.
	 */
	private void collideEnemies() {
		if (enemies == null) {
			return;
		}
		for (int i = 0; i < enemies.length; ++i) {
			if (enemies[i].state != 7 && enemies[i].health > 0 && enemies[i].active && enemies[i].kind == 0) {
				int playerCenter = player.posX + player.width / 2;
				int enemyCenter = enemies[i].posX + enemies[i].width / 2;
				
				// In state 13 the player never takes contact damage here, because the loop
				// continues to the next enemy after the effect checks.
				if (player.state == 13) {
					// type 1 effects hit every enemy they overlap
					for(int sc = 0; sc < effects.size(); sc++){
						int[] effect = ((int[])effects.elementAt(sc));
						if(effect[3]== 1&& Collision.intersects(effect[0], effect[1], TileMap.blockWidth, TileMap.blockHeight, enemies[i].posX, enemies[i].posY,
								enemies[i].width, enemies[i].height))
						{
							// The tenfold damage applies only with skill 52. Without it, an
							// overlapping type 1 effect still sets the hit flag but removes no
							// health.
							if( player.skill == 52 )
							{
								enemies[i].health -= player.attackPower*10;
							}	
							if( enemies[i].kind != 4 && enemies[i].kind != 5) enemies[i].hit = true;
						}
						 
					}
					continue;
				}
				
				if (player.state != 10 && player.state != 34 && player.state != 35
						&& player.state != 36 && player.state != 37) {
					// In state 40 the player is spared when the enemy's centre lies on the side
					// given by flipped: left of the player's centre when flipped, right otherwise.
					// With flipped set and centres 100 and 80, playerCenter - enemyCenter is 20,
					// so this test fails and control falls through to the attack check.
					if (player.state != 40 || (!player.flipped || playerCenter - enemyCenter <= 0)
							&& (player.flipped || enemyCenter - playerCenter <= 0)) {
						// not attacking towards the enemy: touching it hurts the player
						if (Collision.intersects(player.posX 
								+ (player.flipped ? player.hitInset + 5 : 0), player.posY, player.width
								- ( player.hitInset + 2), player.height,  
								enemies[i].posX, enemies[i].posY, enemies[i].width,
								enemies[i].height) && player.state != 7)
							player.hurt(enemies[i].damage);
						// Skips the attack test, so in these states a touching enemy can only hurt
						// the player and never takes damage.
						continue;
					}
				}
				
				// Uses the player's full box, wider than the inset box used for hurting.
				// touchingEnemy is set whether or not damage follows.
				if (Collision.intersects(player.posX, player.posY, player.width, player.height,
						enemies[i].posX, enemies[i].posY, enemies[i].width, enemies[i].height)) {
					player.touchingEnemy = true;
					
					if (enemies[i].kind == 0) {
						// Damage needs both the state and one of its two actions. Each overlapping
						// frame in those actions subtracts attackPower again, since nothing here
						// limits it to once per swing.
						if ((player.state == 35 && (player.action == 24 || player.action == 25))
								|| (player.state == 36 && (player.action == 41 || player.action == 42))) {
							enemies[i].health -= player.attackPower;									
							enemies[i].setState((byte)17);
							// The hit effect is placed half an enemy width toward the side given
							// by the enemy's flipped flag.
							addEffect(enemies[i].posX + (enemies[i].flipped ? -enemies[i].width / 2 : enemies[i].width / 2), enemies[i].posY,0, 0);									
							enemies[i].hit = true;
						}
					}
					else if( enemies[i].kind == 3 )
					{
						if( player.attacking) {
							enemies[i].health -= player.attackPower;
							addEffect(enemies[i].posX + (enemies[i].flipped ? 0 : enemies[i].width / 2), enemies[i].posY-10,0, 0);
							enemies[i].hit = true;
						}
					}
					else if( player.attacking) {
						enemies[i].health -= player.attackPower;									
						enemies[i].setState((byte)17);
						addEffect(enemies[i].posX + (enemies[i].flipped ? enemies[i].width / 4 : enemies[i].width / 4), enemies[i].posY-17,0, 0);									
						enemies[i].hit = true;
					}
				}
			}
		}
	}
	
	/**
	 * Enemy contacts are resolved before prop contacts. checkSpriteHits is skipped when no props
	 * were loaded, because it indexes the array directly.
	 */
	public void updateCollisions() {
		collideEnemies();
		if (sprites!= null)
			checkSpriteHits();
	}
	
	

	
	final void drawHud(
	Graphics g,
	int left,
	int top ) {
	// Moves the shown value 2 per frame while it is 3 or more away from health, then snaps to it.
	// Going from 15 toward health 9 it shows 13, 11, then 9.
	if ( Math.abs( this.displayedPower - player.health ) >= 3  )
		{
			if ( this.displayedPower > player.health )
				this.displayedPower -= 2;
			else
				this.displayedPower += 2;
		} 
		else
			this.displayedPower = player.health;
		
		// A 5 by 30 outline drawn first; the fill below sits one pixel inside it.
		Collision.drawRect( (byte)1,
				left+ 5,
				top + 5,
				5,
				30,
				false,
				Graphics.TOP| Graphics.LEFT,
				0x00ff0000,
				102 );
		
		// The fill height is 28 scaled by displayedPower over maxHealth with integer division,
		// e.g. 28*9/15 = 16. Multiplying first keeps small values from being lost to truncation.
		Collision.drawRect( (byte)1,
				left+ 6,
				top + 6,
				4,
				28*displayedPower/player.maxHealth, 
				true,
				Graphics.TOP| Graphics.LEFT,
				0x00ffff00,
				102 );
		g.setFont( GameState.font );
		// Shows hurtTimer beside the bar, using the digit strip drawn by drawNumber.
		drawNumber(hurtTimer,left+ 20,top + 10,Graphics.TOP | Graphics.LEFT,5);
		
	}
	/**
	 * Splits the value into decimal digits, least significant first, then draws them from the most
	 * significant end. Each digit is a 5 by 5 clip taken at x = digit * 5 from the source numbered
	 * 19, and each step moves 7 pixels right. For 305 the array holds 5, 0, 3, and the digits 3,
	 * 0, 5 land at left, left+7 and left+14. align and max are not read.
	 */
	public void drawNumber(int stage ,int left,int top,int align,int max) {
		int n= 0;
		int[] array = new int[10];
		// A do-while, so that 0 still yields one digit. Ten slots cover every non-negative int.
		do {
			array[n] = stage % 10;
			stage /= 10;
			n++;			
		}
		while (stage > 0);

		int width = 5,height = 5,sub = 2;
		for(int i= n-1; i>= 0;i--)
		{
			Collision.drawClip( 19,				
					 left ,
					 top,
					 array[i]*width, 
					 0,
					 width,
					 height,
					20,
					(byte)0,
					50
					 );
			left += sub + width;
		}
	}
	
	/**
	 * Resets the shared helpers, the player, the sprite and enemy statics and the camera, then
	 * drops the arrays so nothing from the previous level is updated or drawn. The player's pickup
	 * flags are cleared after player.reset.
	 */
	public void reset() {
		Collision.reset();
		player.reset();
		Sprite.resetAll();
		Enemy.resetAll();
		camera.reset();
		this.enemies = null;
		this.sprites = null;
		// A new Vector replaces the list, so effects queued in the previous level are discarded.
		effects =new Vector<int[]>();
		player.powered = false;
		player.driftEnabled = false;
		player.shootEnabled = false;
		player.bombReady = false;
		hurtTimer = 0;
		
	}
	
	
	/**
	 * reset runs first, so the loads below fill empty state. The image numbers chosen per
	 * levelIndex go straight to Collision.loadImage, and levels above 3 load none here.
	 * displayedPower is synced last, so the HUD bar starts at the new health instead of easing
	 * toward it.
	 */
	public void changeLevel() {
	    reset();
	    GameState.timer = 0;
	    if (levelIndex == 0) {
	        Collision.loadImage(11);
	        Collision.loadImage(0);
	    } else if (levelIndex == 1) {
	        Collision.loadImage(0);
	    } else if (levelIndex == 2) {
	        Collision.loadImage(14);
	    } else if (levelIndex == 3) {
	        Collision.loadImage(14);
	    }
	    // The player, map, enemies and props all take levelIndex, so it must hold the wanted level
	    // before this call.
	    player.initLevel(levelIndex);
	    camera.load(levelIndex);
	    loadLevel(levelIndex);
	    loadSprites(levelIndex);
	    displayedPower = player.health;
	}
	/**
	 * Draws each queued effect at its current frame and advances it, removing it after its last
	 * frame. The effect type picks the sprite, the frame rectangles and the per-frame position
	 * steps. A type 5 effect also damages the enemies it overlaps, and the type 18 or 20 props
	 * that it and the player both overlap, on every frame it is drawn. The list size is read on
	 * each pass, so effects added during the loop are drawn in the same call.
	 */
	public static void drawEffects(Graphics g) {
		for (int sc = 0; sc < effects.size(); ++sc) {
			int[] effect = ((int[]) effects.elementAt(sc));
			int spriteId = -1;
			byte[] actions = null;
			hitBoxes = null;
			// Only types 0, 2, 3 and 5 have tables. The length of actions is the lifetime in
			// frames: one for type 0, three for type 2, two for type 3 and four for type 5.
			switch (effect[3]) {
			case 0:
				hitBoxes = new short[][]{{0,0,19,18}};
				actions = new byte[] { 0 };
				spriteOffsetY = new byte[] { 0 };
				spriteOffsetX = new byte[] {0 };
				flippedOffsetX =  new byte[] {0 };
				spriteId = 15;
				break;
			// The steps add up because they are added to the stored position. An unflipped type 2
			// effect at x 50 is drawn at 50, 43 and then 30.
			case 2: 
				hitBoxes = new short[][]{{0, 0, 12, 17}, {12, 0, 15, 20}, {28, 0, 20, 22}};
				actions = new byte[] { 0,1,2 };
				spriteOffsetY = new byte[] {0,0,5};
				spriteOffsetX = new byte[] {0,-7,-13};
				flippedOffsetX = new byte[] {0,4,8};				
				spriteId = 2;
				break;
			case 3:
				hitBoxes = new short[][]{{0,0,24,25},{24,0,30,28} };
				actions = new byte[] { 0,1 };
				spriteOffsetY = new byte[] {0,0 };
				spriteOffsetX = new byte[] {0,0};
				flippedOffsetX =  new byte[] {0,0};			
				spriteId = 10;
				
				break;

				
			case 5:
				hitBoxes = new short[][]{{0,0,15,16},{15,0,21,23},{36,0,25,23},{61,0,24,22}};
				actions = new byte[] { 0,1,2,3 };
				spriteOffsetY = new byte[] {0,0,0,0};
				spriteOffsetX = new byte[] {0,0,0,0};
				flippedOffsetX = new byte[] {0,0,0,0} ;
				spriteId = 3;
				break;
			}
			
			// The += writes each step back into effect[0] and effect[1] before the frame is drawn.
			// effect[4] of 0 selects spriteOffsetX and an unmirrored draw; any other value selects
			// flippedOffsetX and the mirrored draw.
			Collision.drawFrame( spriteId, effect[0]+=effect[4] ==0 ?spriteOffsetX[effect[2]]:flippedOffsetX[effect[2]], effect[1]+=spriteOffsetY[effect[2]], hitBoxes[actions[effect[2]]] ,0x20|Graphics.LEFT, effect[4] ==0 ?(byte)0:(byte)1 ,50);
			
			if(effect[3] == 5)
			{
				// For type 5 every step is zero, so repeating the += inside the intersects
				// arguments leaves the position unchanged. Enemy boxes are widened by 20, and
				// kinds 6 to 10 are never hurt. Kind 3 loses health without the change to state
				// 17.
				for( int i = 0; i < enemies.length;i++)
				{
					if (Collision.intersects(effect[0]+=effect[4] ==0 ?spriteOffsetX[effect[2]]:flippedOffsetX[effect[2]], effect[1]+=spriteOffsetY[effect[2]],25,24,enemies[i].posX, enemies[i].posY,enemies[i].width+20,enemies[i].height)
							&& enemies[i].state != 7 && enemies[i].health > 0 && enemies[i].active
							&& enemies[i].kind != 6 && enemies[i].kind != 7 && enemies[i].kind != 8
							&& enemies[i].kind != 9 && enemies[i].kind != 10) {	
						enemies[i].health -= player.attackPower;
						
						if(enemies[i].kind != 3 ){
							enemies[i].setState((byte)17);
						}
						// The hit effect is added only while the enemy still has health.
						if( enemies[i].health > 0 )
						addEffect(enemies[i].posX + (enemies[i].flipped ? -enemies[i].width / 2 : enemies[i].width / 2), enemies[i].posY, 0, 0);				
					}
				}
				
				// The final type test covers the excluded list, so only types 18 and 20 can be
				// damaged, and only when the player overlaps the prop too.
				for( int i = 0; i < sprites.length;i++)
				{
					if (Collision.intersects(effect[0]+=effect[4] ==0 ?spriteOffsetX[effect[2]]:flippedOffsetX[effect[2]], effect[1]+=spriteOffsetY[effect[2]],25,24,sprites[i].posX, sprites[i].posY,sprites[i].width+20,sprites[i].height)
							&& sprites[i].state != 127
							&& sprites[i].type != 5 && sprites[i].type != 6 && sprites[i].type != 8
							&& sprites[i].type != 9 && sprites[i].type != 10 && sprites[i].type != 11
							&& sprites[i].type != 12 && sprites[i].type != 13
							&& (sprites[i].type == 18 || sprites[i].type == 20)) {
						if (Collision.intersects(player.posX, player.posY, player.width,
								player.height, 
								sprites[i].posX,
								sprites[i].posY,
								Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
								Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])) {
							
							if(sprites[i].health > 0 ){	
								sprites[i].health -= player.attackPower;	
								addEffect( sprites[i].posX, sprites[i].posY,0, 0 );
							}
							// A blow that takes health from positive to zero or below adds both
							// the hit effect and the type 3 effect in the same frame.
							if(sprites[i].health <= 0){
								sprites[i].setState( (byte)127,(byte)127);
								addEffect( sprites[i].posX, sprites[i].posY,3, 0 );
							}
						}
					}
				}
			}
			// The frame is advanced after the draw, so frame 0 is shown on the first call. When
			// the index reaches the table length the effect is removed, and sc steps back so the
			// element that slides into its place is not skipped.
			++effect[2];
			if (effect[2] == actions.length) {
				effects.removeElementAt(sc);
				--sc;
			}
		}
	}
	/**
	 * Queues an effect at frame 0 in the layout drawEffects reads. The type must be one that
	 * drawEffects has a table for.
	 */
	public static void addEffect(int r, int q, int type, int direction) {
		effects.addElement(new int[]{r,q,0, type, direction });
	}
	/**
	 * Reads the prop block for levelIndex from /initprop.dat. It skips to the level's byte offset,
	 * reads a big-endian short row count, then reads that many rows of eight shorts. The level
	 * argument is not used, and levels above 3 read from offset 0. A missing resource or a short
	 * read ends in the catch blocks.
	 */
	public short[][] loadPropData(int level)
	{
		DataInputStream inbp = new DataInputStream( getClass().getResourceAsStream("/initprop.dat") );
		int stop =0;
		short[][] initbp = null;
		
		// byte offset of each level's block
		switch( levelIndex )
		{
			case 0:
				stop = 0;
				break;
			case 1:
				stop = 130;
				break;
			case 2:
				stop = 260;
				break;
			case 3:
				stop = 518;
				break;
		}
    	
		try{	    	    		
			inbp.skip(stop); 
			try {              
				short brn= inbp.readShort();
				initbp = new short[brn][8];	
				for (int i= 0; i< brn;  i++) {
					for (int j= 0;j< 8;   j++)
						initbp[i][j] = inbp.readShort();
					
				}
				inbp.close();
				return initbp;
			}	     
		    catch (IOException e) {e.printStackTrace();}
		} 
		catch (Exception e) { }
		// Reached only after an exception. It returns null if the exception came before the count
		// was read, otherwise the partly filled array.
		return initbp;
	}
  
/**
 * Same layout as loadPropData, with six shorts per row, read from /initenemy.dat at offsets 0,
 * 614, 1252 and 1254 for levelIndex 0 to 3. Again the argument is ignored and levelIndex decides.
 */
public short[][] loadEnemyData(int level)
	{
		DataInputStream inft = new DataInputStream( getClass().getResourceAsStream("/initenemy.dat") );
		int stop = 0;
		short[][] initft = null;
		
		// byte offset of each level's block
		switch( levelIndex )
		{
			case 0: 
				stop = 0;
				break;
			case 1: 
				stop = 614; 
				break;
			case 2:
				stop = 1252;	 
				break;
			case 3:
				stop = 1254;	 
				break;
		}
    	 
		try{	    	    		
			inft.skip(stop); 
			try{               
				short ftn= inft.readShort();
				initft = new short[ftn][6];	
				for (int i= 0; i< ftn;  i++) {
					for (int j= 0;j< 6;   j++)
						initft[i][j] = inft.readShort();
					
				}
				inft.close();
				return initft;
			}	     
		    catch (IOException e) {e.printStackTrace();}
		} 
		catch (Exception e) { }
		return initft;
	}
	
	/**
	 * Builds one Sprite per prop row. The first two shorts are passed unchanged, the next four and
	 * the last are narrowed to bytes, and the seventh becomes a boolean that is true only for 1.
	 * Each sprite is initialised right after it is built. A failed read prints a message and
	 * leaves sprites null.
	 */
	public void loadSprites(int level)
	{
		sprites = null;
		spriteData = null;
		spriteData = loadPropData(level);

		if (spriteData != null) {
			sprites = new Sprite[spriteData.length];
			for (int i = 0; i< spriteData.length;i++) {
				sprites[i] = new Sprite(spriteData[i][0], spriteData[i][1], (byte)spriteData[i][2], (byte)spriteData[i][3],(byte)spriteData[i][4],(byte)spriteData[i][5], (byte)spriteData[i][6] == 1,(byte)spriteData[i][7]);
				sprites[i].init();
			}
			
			// Unlike the loaders, this switch uses the level argument. On levels 2 and 3, fixed
			// pairs of slots are moved: the first of each pair keeps originX and the second is
			// shifted 120 along x, and all get 60 added to y. Level 2 needs at least 11 sprites
			// and level 3 at least 10.
			switch (level) {
            case 2:            	
            	sprites[0].posX = sprites[0].originX;
        		sprites[0].posY = (short)(sprites[0].originY+60);
        		sprites[1].posX = (short)(sprites[1].originX+120);
        		sprites[1].posY = (short)(sprites[1].originY+60);
        		sprites[2].posX = sprites[2].originX;
        		sprites[2].posY = (short)(sprites[2].originY+60);
        		sprites[3].posX = (short)(sprites[3].originX+120);
        		sprites[3].posY = (short)(sprites[3].originY+60);
        		
        		sprites[9].posX = sprites[9].originX;
        		sprites[9].posY = (short)(sprites[9].originY+60);
        		sprites[10].posX = (short)(sprites[10].originX+120);
        		sprites[10].posY = (short)(sprites[10].originY+60);
        		break;
            case 3:
            	sprites[0].posX = sprites[0].originX;
            	sprites[0].posY = (short)(sprites[0].originY+60);
        		sprites[1].posX = (short)(sprites[1].originX+120);
	    		sprites[1].posY = (short)(sprites[1].originY+60);
        		sprites[2].posX = sprites[2].originX;
        		sprites[2].posY = (short)(sprites[2].originY+60);
        		sprites[3].posX = (short)(sprites[3].originX+120);
	    		sprites[3].posY = (short)(sprites[3].originY+60);
	    		
	    		sprites[8].posX = sprites[8].originX;
        		sprites[8].posY = (short)(sprites[8].originY+60);
        		sprites[9].posX = (short)(sprites[9].originX+120);
	    		sprites[9].posY = (short)(sprites[9].originY+60);
        		break;
			}
		} else { System.out.println("Load prop Data Fail");}	
		spriteData = null;

	}
	/**
	 * Runs each prop's behaviour by type, after every Sprite.update. Several types read or set
	 * player fields directly. Types 11, 12 and 13 wait in state 127 and are launched from the
	 * player's position on particular player state and action pairs. A type 19 prop also drives
	 * the sprite in the next slot, so it must not be the last element.
	 */
	public void updateSprites() {
		for (int i = 0; i < sprites.length; i++) {
			int chr,chr2;
			// Type 18 wakes from state 0 when the player comes within 100 pixels, turns toward the
			// player, and goes from state 1 to state 2 at frame 20.
			if( sprites[i].type == 18 ){
				if(Math.abs(player.posX - sprites[i].posX) < 100&&sprites[i].state == 0){
					chr =  sprites[i].posX - player.posX;
					// A 10-pixel dead zone: when the player is within 10 pixels on either side,
					// neither test passes and the old flipped value stays.
					if( chr > 10 )
						sprites[i].flipped = false;
					chr2 =  player.posX - sprites[i].posX;
					if( chr2 > 10 )
						sprites[i].flipped = true;
					sprites[i].setState((byte)1,(byte)1);
				}
				if(sprites[i].state ==  1 &&
						sprites[i].frameCount ==  20
				) {										
					sprites[i].setState((byte)2,(byte)0);
				}
			}
			// Type 20 wakes the same way and walks 10 pixels per update in state 1. It switches to
			// state 3 within 30 pixels of the player, and back to walking once the player is more
			// than 100 pixels away.
			if( sprites[i].type == 20 ){
				if(Math.abs(player.posX - sprites[i].posX) < 100&&sprites[i].state == 0){
					chr =  sprites[i].posX - player.posX;
					if( chr > 10 )
						sprites[i].flipped = false;
					chr2 =  player.posX - sprites[i].posX;
					if( chr2 > 10 )
						sprites[i].flipped = true;
					sprites[i].setState((byte)1,(byte)1);
				}
				if(sprites[i].state ==  1 ) {										
					
					// Here flipped moves the prop toward larger x, the opposite of types 11, 12
					// and 13 below. In the checks that follow, the look-ahead x is always posX + 5
					// + width, since 5 < 0 is false.
					if( sprites[i].flipped)
						sprites[i].posX += 10;
					else
						sprites[i].posX -= 10;
					// turn around at walls or where the ground ends
					if( TileMap.isBlocked( sprites[i].posX + 5 + (5< 0 ? 0 : sprites[i].width), sprites[i].posY ) && 
					TileMap.isWall( sprites[i].posX + 5 +(5< 0 ? -25 : sprites[i].width), sprites[i].posY )
					)
					sprites[i].flipped = !sprites[i].flipped;
					else if( !this.camera.hasGround( sprites[i].posX + 5 + (5< 0 ? 0 : sprites[i].width), sprites[i].posY-5 ) )
						sprites[i].flipped = !sprites[i].flipped;
				}
				if(sprites[i].state ==  1 &&
						 Math.abs(player.posX - sprites[i].posX) < 30 
				) {										
					sprites[i].setState((byte)3,(byte)3);
				}
				// Turns toward the player again before going back to state 1.
				if(sprites[i].state ==  3 &&
						Math.abs(player.posX - sprites[i].posX) > 100 
				) {
					chr =  sprites[i].posX - player.posX;
					if( chr > 10 )
						sprites[i].flipped = false;
					chr2 =  player.posX - sprites[i].posX;
					if( chr2 > 10 )
						sprites[i].flipped = true;
					sprites[i].setState((byte)1,(byte)1);	
				}
			}
			 
			// While idle in state 127, type 11 copies the player's facing. weaponLevel 1, 2 or 3
			// launches it in state 1, 2 or 3, which travel 10, 15 or 20 pixels per update. Each
			// state ends after 20, 40 or 80 pixels from originX.
			if( sprites[i].type == 11 ) {  	
				 if( sprites[i].state == 127) {
					 if(player.flipped)
						 sprites[i].flipped = true;
					 else
						 sprites[i].flipped = false;
					if(
						player.state == 10 &&
						player.action == 37
					) { 		  
						if( player.weaponLevel == 1)
							sprites[i].setState((byte)1,(byte)1);
						if( player.weaponLevel == 2)
							sprites[i].setState((byte)2,(byte)2);
						if( player.weaponLevel ==  3)
							sprites[i].setState((byte)3,(byte)3);
							
							
						// Both branches set the same x. originX records the launch point that the
						// range checks below measure from.
						if(player.flipped)
							sprites[i].posX = (short)player.posX;
						else
							sprites[i].posX = (short)player.posX;
								
						sprites[i].originX = sprites[i].posX;
						sprites[i].posY = (short)(player.posY-10);			
					}
					if(
						player.state == 37 &&
						player.action == 29
					) { 
						if( player.weaponLevel == 1)
							sprites[i].setState((byte)1,(byte)1);
						if( player.weaponLevel == 2)
							sprites[i].setState((byte)2,(byte)2);
						if( player.weaponLevel ==  3)
							sprites[i].setState((byte)3,(byte)3);
							
						if(player.flipped)
							sprites[i].posX = (short)player.posX;
						else
							sprites[i].posX = (short)player.posX;
							
						sprites[i].originX = sprites[i].posX;
						sprites[i].posY = (short)(player.posY-10);			
					}
					if (player.state == 38
							&& player.action == 25
					) {
						if( player.weaponLevel == 1)
							sprites[i].setState((byte)1,(byte)1);
						if( player.weaponLevel == 2)
							sprites[i].setState((byte)2,(byte)2);
						if( player.weaponLevel ==  3)
							sprites[i].setState((byte)3,(byte)3);
							
						if(player.flipped)
							sprites[i].posX = (short)player.posX;
						else
							sprites[i].posX = (short)player.posX;
							
						sprites[i].originX = sprites[i].posX;
						sprites[i].posY = (short)(player.posY);	
					}
					if (player.state == 35
							&& player.action == 25
					) {
						if( player.weaponLevel == 1)
							sprites[i].setState((byte)1,(byte)1);
						if( player.weaponLevel == 2)
							sprites[i].setState((byte)2,(byte)2);
						if( player.weaponLevel ==  3)
							sprites[i].setState((byte)3,(byte)3);
							
						if(player.flipped)
							sprites[i].posX = (short)player.posX;
						else
							sprites[i].posX = (short)player.posX;
							
						sprites[i].originX = sprites[i].posX;
						sprites[i].posY = (short)(player.posY);	
					}
				}    			
				 
				if( sprites[i].state ==  1 ) {					
					if( sprites[i].flipped) 
						sprites[i].posX -= 10;
					else
						sprites[i].posX += 10;
					if( (sprites[i].posX -  sprites[i].originX -  sprites[i].width > 20 ) ||	(sprites[i].originX - sprites[i].posX > 20 ) )
						sprites[i].setState((byte) 127, (byte)127);
											
				}
				if( sprites[i].state ==  2 ) {
					
					if( sprites[i].flipped)
						sprites[i].posX -= 15;
					else
						sprites[i].posX += 15;
					// Worked range: launched at originX 100 with width 10 and flipped false, state
					// 2 reaches 115, 130, 145 and 160. At 160, 160 - 100 - 10 = 50 exceeds 40, so
					// it returns to state 127 after four updates.
					if( (sprites[i].posX -  sprites[i].originX -  sprites[i].width > 40 ) ||	(sprites[i].originX - sprites[i].posX > 40 ) )
						sprites[i].setState((byte) 127, (byte)127);
				}

				if( sprites[i].state ==  3 ) {			
					if( sprites[i].flipped)
						sprites[i].posX -= 20;
					else
						sprites[i].posX += 20;
					if( (sprites[i].posX -  sprites[i].originX -  sprites[i].width > 80 ) ||	(sprites[i].originX - sprites[i].posX > 80 ) )
						sprites[i].setState((byte) 127, (byte)127);
				}
			}	
			
			// Type 12 is handled only while shootEnabled, which a type 8 pickup sets and a type 9
			// pickup clears.
			if( sprites[i].type == 12 && player.shootEnabled) {
				if( sprites[i].state == 127) {
					
					if(player.flipped)
						 sprites[i].flipped = true;
						 else
						 sprites[i].flipped = false;
					
					
					if (player.state==42 && 
							player.action==18){
						
						sprites[i].setState((byte)00,(byte)00);
						
						// When flipped it starts at the player's right edge less 8, otherwise at
						// posX. The three trigger pairs differ only in the height above the
						// player: 20, 12 or 15 pixels.
						if(player.flipped)
							 sprites[i].posX = (short)(player.posX+player.width-8);
							 else
								 sprites[i].posX = (short)player.posX;
				
						sprites[i].posY = (short) (player.posY-20);
					}
					if (player.state==43 && 
							player.action==22){

						sprites[i].setState((byte)0,(byte)0);
						
						if(player.flipped)
							 sprites[i].posX = (short)(player.posX+player.width-8);
							 else
								 sprites[i].posX = (short)player.posX;
					
						sprites[i].posY = (short) (player.posY-12);
					}
					if (player.state==20 && 
							player.action==19){

						sprites[i].setState((byte)0,(byte)0);
						
						if(player.flipped)
							 sprites[i].posX = (short)(player.posX+player.width-8);
							 else
								 sprites[i].posX = (short)player.posX;
					
						sprites[i].posY = (short) (player.posY-15);
					}
				}
				// Travels 30 pixels per update. The 128 matches the width given to the TileMap in
				// the constructor.
				if (sprites[i].state ==  0 ) {											
					if( sprites[i].flipped)
						sprites[i].posX -= 30;
					else
						sprites[i].posX += 30;
					
					// removed once it leaves the visible area
					if( sprites[i].posX > TileMap.viewX + 128 ||
							       sprites[i].posX  < TileMap.viewX  ){
						sprites[i].setState( (byte)127, (byte)127);
					}		
				}
			}
			// Type 13 uses the same three triggers as type 12 but starts on the opposite side,
			// records originX, and clears bombReady until it finishes. spawnFlag is set by a type
			// 9 pickup and cleared by a type 8 one.
			if( sprites[i].type == 13 && spawnFlag  ) {
				if( sprites[i].state == 127) {
					
					if(player.flipped)
						 sprites[i].flipped = true;
					else
						 sprites[i].flipped = false;
					
					
					if (player.state==42 && 
							player.action==18){

						sprites[i].setState((byte)0,(byte)0);
						
						if(!player.flipped)
							 sprites[i].posX = (short)(player.posX+player.width-8);
							 else
								 sprites[i].posX = (short)player.posX;
					
						sprites[i].posY = (short) (player.posY-20);	
						sprites[i].originX =  sprites[i].posX;
						player.bombReady = false;
					}
					if (player.state==43 && 
							player.action==22){
						
						sprites[i].setState((byte)0,(byte)0);
						
						if(!player.flipped)
							 sprites[i].posX = (short)(player.posX+player.width-8);
							 else
								 sprites[i].posX = (short)player.posX;
					
						sprites[i].posY = (short) (player.posY-12);	
						sprites[i].originX =  sprites[i].posX;
						player.bombReady = false;
					}
					if (player.state==20 && 
							player.action==19){

						sprites[i].setState((byte)0,(byte)0);
						
						if(!player.flipped)
							 sprites[i].posX = (short)(player.posX+player.width-8);
							 else
								 sprites[i].posX = (short)player.posX;
					
						sprites[i].posY = (short) (player.posY-15);	
						sprites[i].originX =  sprites[i].posX;
						player.bombReady = false;
					}
				}    					
				if (sprites[i].state ==  0 ) {							
					sprites[i].posY += 15;
					
					// falls until it lands, then snaps to the tile row
					if( !(TileMap.isBlocked( sprites[i].posX + 5 + (5< 0 ? 0 : sprites[i].width), sprites[i].posY ) && 
							TileMap.isWall( sprites[i].posX - 20, sprites[i].posY ))
							)
						{
						// Rounds y down to a multiple of tileHeight; with 16-pixel tiles, 75
						// becomes 64.
						sprites[i].posY =(short) ((sprites[i].posY/TileMap.tileHeight)*TileMap.tileHeight);
								
						// driftEnabled is set by a type 6 pickup. With it, the prop also slides 4
						// pixels per update, toward smaller x when flipped.
						if( player.driftEnabled )
						{
							if( sprites[i].flipped)
								sprites[i].posX -= 4;
							else
								sprites[i].posX += 4;		
						}
					}
				}
				// At frame 9 it ends: bombReady is restored and a type 5 effect is queued at its
				// spot, which drawEffects then uses to damage what it overlaps.
				if (sprites[i].state ==  0 && sprites[i].frameCount ==  9) 
				{						
						player.bombReady = true;
						sprites[i].setState( (byte)127, (byte)127);
						addEffect(sprites[i].posX,sprites[i].posY,5,0);					
				}	
			}	
			
			// The aim point lies on a circle of diameter 120 placed from the prop's origin, at
			// least 4 pixels from its current position. For this test the player box is shifted 5
			// down and made 28 taller.
			if( sprites[i].type == 15  ) {
				sprites[i].aimPoint = computeAimPoint(sprites[i].originX,sprites[i].originY, 120, sprites[i].posX, sprites[i].posY,sprites[i].flipped,sprites[i].vertical,(byte)4 );
				// the player standing on it is carried along
				if( Collision.intersects(player.posX, player.posY+5, player.width,
						player.height+28, sprites[i].posX,
						sprites[i].posY, sprites[i].width, sprites[i].height) 
				) {											
					// The player moves by the same step as the one from the prop's position to its
					// aim point; posX 100 with aim x 104 moves the player 4 to the right.
					player.posX +=  sprites[i].aimPoint[0] -  sprites[i].posX;
					player.posY += sprites[i].aimPoint[1] -  sprites[i].posY;
					playerMoved = true;
				
				}
			}  			
			
			// Handled only in states below 8. The sprite in slot i + 1 is switched and moved along
			// with it, so i + 1 must be a valid index.
			if( sprites[i].type == 19 && sprites[i].state < 8) {  	
				
				// Starts once the player's x passes 50. It enters state 2 with second argument 4,
				// hides the next slot in state 127, and moves to the fixed position 150, 228.
				if( player.posX > 50 && sprites[i].state ==  0 && sprites[i].health >  0) {
					sprites[i].setState( (byte)2,(byte)4);
					sprites[i+1].setState( (byte)127, (byte)127);										
					sprites[i].posX = (short)150;
        			sprites[i].posY = (short)(228);
				}
				
				// In state 4 it patrols 3 pixels per update and turns at walls or missing ground,
				// using the same look-ahead as type 20. It goes to state 1 when the player is
				// within 60 pixels.
				if( sprites[i].state ==  4   ) {
					int shiftX = 5 ;					
					if( sprites[i].flipped)
						sprites[i].posX += 3;
					else
						sprites[i].posX -= 3;					
					
					if( TileMap.isBlocked( sprites[i].posX + shiftX + (shiftX< 0 ? 0 : sprites[i].width), sprites[i].posY ) && 
						TileMap.isWall( sprites[i].posX + shiftX + (shiftX < 0 ? -25 : sprites[i].width), sprites[i].posY )
					)
					sprites[i].flipped = !sprites[i].flipped;
					else if( !this.camera.hasGround( sprites[i].posX + shiftX + (shiftX< 0 ? 0 : sprites[i].width), sprites[i].posY-5 ) )
						sprites[i].flipped = !sprites[i].flipped;
					
					if( Math.abs(player.posX - sprites[i].posX) < 60 ) {
						sprites[i].setState((byte)1,(byte)1);
						sprites[i+1].setState( (byte)127, (byte)127);
					}
				}
				
				// At frame 10 of state 1, the next slot is put in state 8, one width ahead on the
				// side given by flipped and 20 pixels higher. From there it moves 8 pixels per
				// update in that direction.
				if( sprites[i].state ==  1 && sprites[i].frameCount ==  10  )
				{
					sprites[i+1].setState((byte)8,(byte)8);
					
					if( !sprites[i].flipped  ) {
						sprites[i+1].posX = (short) ( sprites[i].posX - sprites[i].width );
						sprites[i+1].flipped = false;
					}
					else {
						sprites[i+1].posX = (short) ( sprites[i].posX +  sprites[i+1].width );
						sprites[i+1].flipped = true;
					}
					sprites[i+1].posY = (short) ( sprites[i].posY - 20 ); 
				}
				
				if( sprites[i+1].state ==  8  ) {
					if( sprites[i+1].flipped)
						sprites[i+1].posX += 8;
					else
						sprites[i+1].posX -= 8;
				}
				// At frame 14 it goes back to patrolling if the player has moved more than 80
				// pixels away.
				if( sprites[i].state ==  1 && sprites[i].frameCount ==  14 && Math.abs(player.posX - sprites[i].posX) > 80 ) {
					sprites[i].setState( (byte)4,(byte)4);
					sprites[i+1].setState( (byte)127, (byte)127);					
				}
				// State 7 queues type 3 effects at frames 6, 12, 14 and 16 at staggered offsets,
				// then turns into state 3 at frame 18.
				if( sprites[i].state ==  7 && sprites[i].frameCount ==  6  )
				{					
					addEffect(sprites[i].posX,sprites[i].posY,3,0);
				}
				
				if( sprites[i].state ==  7 &&
						( sprites[i].frameCount ==  12 || sprites[i].frameCount ==  14 || sprites[i].frameCount ==  16 ))
				{
					if( sprites[i].frameCount ==  12 )
						addEffect(sprites[i].posX,sprites[i].posY-30,3,0);  
					if( sprites[i].frameCount ==  14 )
						addEffect(sprites[i].posX+10,sprites[i].posY,3,0);
					if( sprites[i].frameCount ==  16 )
						addEffect(sprites[i].posX+20,sprites[i].posY-30,3,0); 
				}
				
				if( sprites[i].state ==  7 && sprites[i].frameCount ==  18  )
				{
					sprites[i].setState((byte)3,(byte)3);
				}
				// At frame 11 of state 3 it is removed at zero health or below; otherwise it goes to
				// state 6.
				if( sprites[i].state ==  3 && sprites[i].frameCount ==  11 && sprites[i].health <= 0  )
				{
					sprites[i].setState( (byte)127, (byte)127);
				}
				if( sprites[i].state ==  3 && sprites[i].frameCount ==  11 && sprites[i].health > 0  )
				{
					sprites[i].setState((byte)6,(byte)6);
				}
				
				// State 6 first moves it 100 pixels left of and above the view, and takes the
				// player's x at frame 3. At frame 11 it returns to state 2 at height 228, facing
				// the player with the same 10-pixel dead zone.
				if( sprites[i].state ==  6 && sprites[i].frameCount ==  0 )
				{
					sprites[i].posX = (short)(TileMap.viewX - 100);
					sprites[i].posY = (short)(TileMap.viewY - 100);
				}
				
				if( sprites[i].state ==  6 && sprites[i].frameCount ==  3 )
				{
					sprites[i].posX = (short)player.posX;
				}
				
				if( sprites[i].state ==  6 && sprites[i].frameCount ==  11 )
				{
					sprites[i].setState((byte)2,(byte)4);
					if( player.posX - sprites[i].posX > 10 )
						sprites[i].flipped = true;
					if(  sprites[i].posX - player.posX > 10 )
						sprites[i].flipped = false;
					sprites[i].posY = (short)(228);
				}
			}
		}
	}
	/**
	 * Resolves contacts between the player, props, enemies and slots 4 and 5 each update. Props
	 * that are active and not of an excluded type take damage while player.attacking; otherwise
	 * they hurt the player by 1 on contact. Types 5, 6, 8, 9 and 10 are pickups. Slots 4 and 5 are
	 * read directly, and slot 6 whenever enemies exist.
	 */
	public void checkSpriteHits() {
		for (int i = 0; i < sprites.length; i++) {
		// The excluded types are 5 to 13 and 15 to 17, and props in state 127 are skipped too.
		if( (sprites[i].state !=  127 && sprites[i].type !=  5  && sprites[i].type !=  6 &&  sprites[i].type !=  15 && sprites[i].type !=  8 && sprites[i].type !=  9 && sprites[i].type !=  10 && sprites[i].type !=  11 && sprites[i].type !=  12 && sprites[i].type !=  13 && sprites[i].type !=  16 && sprites[i].type !=  17 && sprites[i].type !=  7  )) {
				if (player.attacking) {
					if ( sprites[i].type == 19  )
					{
						// Damage tests use the size from Sprite.frameSizes for the prop's current
						// frame, not its width and height.
						if (Collision.intersects(player.posX, player.posY, player.width,
						player.height, 
							sprites[i].posX,
							sprites[i].posY,
							Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
							Sprite.frameSizes[sprites[i].type][sprites[i].frame][1]
						)) {
							// A hit is refused in states 2, 3 and 8. Because a hit switches the
							// prop to state 3, further overlapping frames do no damage until it
							// leaves that state.
							if( sprites[i].health > 0 &&  sprites[i].state !=  8 && sprites[i].state !=  127 && sprites[i].state !=  2 && sprites[i].state !=  3 )	{
								bonus -= player.attackPower;	
								sprites[i].health -= player.attackPower;	
								sprites[i].setState((byte)3,(byte)3);
								addEffect( sprites[i].posX, sprites[i].posY,0, 0 );
							}
							// Once health is gone, the next slot is hidden and state 7 starts the
							// sequence that updateSprites plays out.
							if(sprites[i].health <= 0){
								sprites[i+1].setState( (byte)127, (byte)127);
								sprites[i].setState((byte)7,(byte)7);
								addEffect( sprites[i].posX, sprites[i].posY,3,0);
							}
						}
					}
					
					if ( sprites[i].type == 18 ||  sprites[i].type == 20  ) {
						if (Collision.intersects(player.posX, player.posY, player.width,
								player.height, 
								sprites[i].posX,
								sprites[i].posY,
								Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
								Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])) {
							
							if(sprites[i].health > 0 ){	
								sprites[i].health -= player.attackPower;	
								addEffect( sprites[i].posX, sprites[i].posY,0, 0 );
							}
							if(sprites[i].health <= 0){
								sprites[i].setState( (byte)127,(byte)127);
								addEffect( sprites[i].posX, sprites[i].posY,3, 0 );
							}
						}
						
					}
					
					} else {
						// The inset box for hurting: with posX 100, width 30 and hitInset 4,
						// flipped gives x 109 and width 24, spanning 109 to 133. Unflipped, it
						// spans 100 to 124.
						if (Collision.intersects(player.posX
								+ (player.flipped ? player.hitInset + 5 : 0), player.posY, player.width
								- (player.hitInset + 2), player.height,
								sprites[i].posX,
								sprites[i].posY,
								Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
								Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])
						) {
							if (!(player.state == 34 && player.state == 10 && player.state == 37
									&& player.state == 40 && player.state == 35 && player.state == 36)
									&& player.state != 10) {
								// Type 4 props outside state 6 do no damage while the player is in
								// state 4, 35, 36 or 43. Type 0 props hurt only outside states 0
								// and 6, and every other type hurts in any state.
								if (!(sprites[i].type == 4 && sprites[i].state != 6
										&& (player.state == 4 || player.state == 35
										|| player.state == 36 || player.state == 43))) {
									if( sprites[i].type ==  0 &&
											sprites[i].state != 0 && sprites[i].state != 6) {
										player.hurt(1);
									}
									if( sprites[i].type !=  0 ) {
										player.hurt(1);
									}
								}
							}
						}
					}
				}
			
			// Pickups are ignored while the player performs action 49, 44 or 39; types 5 and 6 are
			// also ignored in state 34. Each pickup is consumed by switching it to state 127.
			if( sprites[i].type ==  5  && sprites[i].state != 127
					&& player.action != 49 && player.action != 44 && player.action != 39
					&& player.state != 34 ){
				if (Collision.intersects(player.posX
						+ (player.flipped ? player.hitInset + 5 : 0), player.posY, player.width
						- (player.hitInset + 2), player.height,
						sprites[i].posX,
						sprites[i].posY,
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])
				) {
					sprites[i].setState( (byte)127, (byte)127);
					player.powered = false;
					player.driftEnabled = false;
					// Each type 5 pickup raises weaponLevel and attackPower by 1 until weaponLevel
					// reaches 3, then pins them at 3 and 4. From weaponLevel 2 and power 3, one
					// pickup gives 3 and 4. It also clears powered and driftEnabled, which a type
					// 6 pickup sets.
					if( player.weaponLevel >= 3){
						player.weaponLevel = 3;
						player.attackPower = 4;
					}else{
						player.weaponLevel +=1;
						player.attackPower +=1;
					}
				}
			}  
			
			if( sprites[i].type ==  6  && sprites[i].state != 127
					&& player.action != 49 && player.action != 44 && player.action != 39
					&& player.state != 34 ){
				if (Collision.intersects(player.posX
						+ (player.flipped ? player.hitInset + 5 : 0), player.posY, player.width
						- (player.hitInset + 2), player.height,
						sprites[i].posX,
						sprites[i].posY,
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])
				) {
					sprites[i].setState((byte)127,(byte)127);
					player.driftEnabled = true;
					player.powered = true;
					// The type 6 counterpart works on powerLevel, and it sets powered and
					// driftEnabled, which type 13 props read.
					if( player.powerLevel >= 3){
						player.powerLevel = 3;
						player.attackPower = 4;
					}else{
						player.powerLevel +=1;
						player.attackPower +=1;
					}
				}
			} 
			
			if( sprites[i].type ==  8  && sprites[i].state != 127
					&& player.action != 49 && player.action != 44 && player.action != 39){
				
				if (Collision.intersects(player.posX
						+ (player.flipped ? player.hitInset + 5 : 0), player.posY, player.width
						- (player.hitInset + 2), player.height,
						sprites[i].posX,
						sprites[i].posY,
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])
				) {
					// Switches to type 12 shots: shootEnabled on, spawnFlag off, and hurtTimer,
					// which the HUD shows, set to 10.
					sprites[i].setState( (byte)127, (byte)127);
					player.shootEnabled = true;
					player.flipped = false;
					spawnFlag = false;
					hurtTimer = 10;
				}
			} 
			
			if( sprites[i].type ==  9  && sprites[i].state != 127
					&& player.action != 49 && player.action != 44 && player.action != 39){
				
				if (Collision.intersects(player.posX
						+ (player.flipped ? player.hitInset + 5 : 0), player.posY, player.width
						- (player.hitInset + 2), player.height,
						sprites[i].posX,
						sprites[i].posY,
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])
				) {
					// The reverse of type 8: type 13 props are enabled through spawnFlag and
					// bombReady, shooting is turned off, and the HUD number is set to 5.
					sprites[i].setState( (byte)127, (byte)127);
					player.bombReady = true;
					player.shootEnabled = false;
					spawnFlag = true;
					hurtTimer = 5;
				}
			} 
			
			if( sprites[i].type ==  10  && sprites[i].state != 127
					&& player.action != 49 && player.action != 44 && player.action != 39){
				
				if (Collision.intersects(player.posX
						+ (player.flipped ? player.hitInset + 5 : 0), player.posY, player.width
						- (player.hitInset + 2), player.height,
						sprites[i].posX,
						sprites[i].posY,
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
						Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])
				) {
					sprites[i].setState( (byte)127, (byte)127);
					// Restores 15 health, capped at 15; from 9 the sum 24 is cut back to 15.
					player.health += 15;
					if( player.health >= 15)
						player.health = 15;
				}
			} 
			
			// sprites 4 and 5 are the player's projectiles
			if( enemies != null ) {
				// This block sits inside the per-prop loop, so it repeats once per prop. After a
				// hit both slots go to state 127, and later repeats in the same call find nothing
				// to test. Player state 42 and enemy kinds 6 to 10 are excluded.
				for( int j= 0; j < enemies.length; j++)
				{
					if( player.state != 42 && enemies[j].state != 7 && 	
							enemies[j].health > 0 && enemies[j].kind != 6  && enemies[j].kind != 7 && enemies[j].kind != 8 && enemies[j].kind != 9 && enemies[j].kind != 10 ) {
						// Slot 6 only gates entry; the overlap tests below look at slots 4 and 5.
						if( sprites[4].state != 127 || sprites[5].state != 127 || sprites[6].state != 127)
						{
							// Slot 5's test widens the enemy by 10. A hit puts the enemy in state
							// 17 unless it is kind 3.
							if ( sprites[4].state != 127 && Collision.intersects(enemies[j].posX, enemies[j].posY, enemies[j].width,enemies[j].height,sprites[4].posX,sprites[4].posY,sprites[4].width,sprites[4].height)
									|| 	sprites[5].state != 127 && Collision.intersects(enemies[j].posX, enemies[j].posY, enemies[j].width+10,enemies[j].height,sprites[5].posX,sprites[5].posY,sprites[5].width,sprites[5].height)
							)
							{
								enemies[j].health -= player.attackPower;
								
								if(enemies[j].kind != 3 ){
									enemies[j].setState((byte)17);
								}
								if( enemies[j].health > 0 )
									addEffect(enemies[j].posX + (enemies[j].flipped ? -enemies[j].width / 2 : enemies[j].width / 2), enemies[j].posY, 0, 0);	
								enemies[j].hit = true;
								sprites[4].setState( (byte)127, (byte)127);
								sprites[5].setState( (byte)127, (byte)127);
							}
							// Kind 3 enemies also take slot 5 hits across a box widened by 50,
							// without a state change.
							if ( sprites[5].state != 127 && Collision.intersects(enemies[j].posX, enemies[j].posY, enemies[j].width+50,enemies[j].height,sprites[5].posX,sprites[5].posY,sprites[5].width,sprites[5].height) && enemies[j].kind == 3 )
							{
								enemies[j].health -= player.attackPower;
								if( enemies[j].health > 0 )
									addEffect(enemies[j].posX + (enemies[j].flipped ? -enemies[j].width / 2 : enemies[j].width / 2), enemies[j].posY, 0, 0);	
								enemies[j].hit = true;
								sprites[4].setState( (byte)127, (byte)127);
								sprites[5].setState( (byte)127, (byte)127);
							}
						}						
					}
					
				}
			} 
			// For props not excluded here and not in state 127, an overlap with slot 4 or 5 (prop
			// box widened by 20) always shows an effect and clears both slots. Types 18, 19 and 20
			// lose health only if the player overlaps them too.
			if( !(sprites[i].type ==  0 ||  sprites[i].type ==  5  ||  sprites[i].type ==  6 ||  sprites[i].type ==  8 || sprites[i].type ==  9 ||  sprites[i].type ==  10 ||  sprites[i].type ==  12 ||  sprites[i].type ==  11 ||  sprites[i].state ==  127 ||  sprites[i].type ==  15 ||  sprites[i].type ==  16 ||  sprites[i].type ==  17) ) 
				if((Collision.intersects(sprites[4].posX, sprites[4].posY, sprites[4].width, sprites[4].height, sprites[i].posX, sprites[i].posY,sprites[i].width+20,sprites[i].height)
							&& sprites[4].state != 127 
					) || ((Collision.intersects(sprites[5].posX, sprites[5].posY, sprites[5].width, sprites[5].height, sprites[i].posX, sprites[i].posY,sprites[i].width+20,sprites[i].height)
							&& sprites[5].state != 127
					) )
				)	
			{
				
				if( sprites[i].type ==  18 ||  sprites[i].type ==  20  ) {
					if (Collision.intersects(player.posX, player.posY, player.width,
							player.height, 
							sprites[i].posX,
							sprites[i].posY,
							Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
							Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])) {
						
						if(sprites[i].health > 0 ){	
							sprites[i].health -= player.attackPower;	
							addEffect( sprites[i].posX, sprites[i].posY,0, 0 );
						}
						if(sprites[i].health <= 0){
							sprites[i].setState( (byte)127,(byte)127);
							addEffect( sprites[i].posX, sprites[i].posY,3, 0 );
						}
					}
					
				}
				
				if( sprites[i].type ==  19 ) {
					if (Collision.intersects(player.posX, player.posY, player.width,
							player.height, 
							sprites[i].posX,
							sprites[i].posY,
							Sprite.frameSizes[sprites[i].type][sprites[i].frame][0],
							Sprite.frameSizes[sprites[i].type][sprites[i].frame][1])) {
						
						if( sprites[i].health > 0 &&  sprites[i].state !=  8 && sprites[i].state !=  127 && sprites[i].state !=  2 && sprites[i].state !=  3 )	{
							bonus -= player.attackPower;	
							sprites[i].health -= player.attackPower;	
							sprites[i].setState((byte)3,(byte)3);
							addEffect( sprites[i].posX, sprites[i].posY,0, 0 );
						}
						if(sprites[i].health <= 0){
							sprites[i+1].setState( (byte)127, (byte)127);
							sprites[i].setState((byte)7,(byte)7);
							addEffect( sprites[i].posX, sprites[i].posY,3, 0 );
						}
					}
				}
				

				// Adds a type 0 effect while health remains, otherwise type 3, on top of any
				// effect added above.
				if( sprites[i].health > 0)					 
				addEffect( sprites[i].posX, sprites[i].posY,0, 0 );
				else
				addEffect( sprites[i].posX, sprites[i].posY,3, 0 );
				sprites[4].setState( (byte)127, (byte)127);
				sprites[5].setState( (byte)127, (byte)127);
			}
		}	
	}
	/**
	 * Combines two 16-entry prop records: each slot takes b's value unless that is -1, in which
	 * case it takes a's. a = {3, 8, ...} and b = {-1, 5, ...} give {3, 5, ...}. Both arrays need
	 * at least 16 entries.
	 */
	public short[] mergeProps( short[] a, short[] b) {
		short[] merged =new short[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		for(int i =0 ;i< merged.length;i++)
			merged[i] =  b[i] == -1 ? a[i] : b[i];
		return merged;
	}
	// next point, at least dist away, on the circle of diameter r with corner (mx, my)
	public short[] computeAimPoint(short mx,short my, int r, int tx, int ty,boolean isLeft,boolean upOrDown,byte dist ) {
		// Only the first four of the sixteen slots are written; the rest stay -1.
		short [] xy= new short[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		// Offsets from the circle's centre, which lies r/2 to the right of and below (mx, my).
		int dx = tx - mx - r /2;
		int dy = ty - my - r /2;		
		int _y = dy;
		int _x = dx;
		// Targets within 0.35 r of the centre's height (42 pixels for r = 120) are placed on the
		// left or right side of the circle; the rest go on the top or bottom.
		if (_y > -r * 7 / 20 && _y < r * 7 / 20) {
			isLeft = _x < 0;
			if (_y >= r / 2) {
				isLeft = true;
				_y = r / 2;
			}
			if (_y <= -r / 2) {
				isLeft = false;
			}
				
			// x is the circle's half-width at height _y, found with the integer isqrt and taken on
			// the left when isLeft.
			int _x1 = isqrt(r*r / 4 - _y * _y) ;
			_x = isLeft ? -_x1 :  _x1;
			// Steps one pixel at a time until the point is at least dist from the target: up on
			// the left side and down on the right. The other branch moves left along the bottom
			// and right along the top, so the point travels clockwise on screen. For r = 120, (mx,
			// my) = (0, 0) and target (120, 60): dx = 60 and dy = 0. y steps from 1 to 4 with x =
			// 59, until 4*4 + 1*1 = 17 reaches 16, giving (119, 64).
			while ((_y - dy) * (_y - dy) + (_x - dx) * (_x - dx) < dist * dist) {
				if (_y >= r / 2) {
					isLeft = true;
					_y = r / 2;
				}
				if (_y <= -r / 2) {
					isLeft = false;
				}			
				_y += (isLeft ? -1 : 1 );
				
				_x1 = isqrt(r*r / 4 - _y * _y) ;
				_x = isLeft ? -_x1 :  _x1;
			}
		} else {
			
			// Outside the band, the sign of dy picks the bottom or top half, and an _x at or past
			// r/2 is clamped to r/2.
			upOrDown = _y > 0;
			if (_x >= r / 2) {
				upOrDown = true;
				_x = r / 2;
			}
			if (_x <= -r / 2) {
				upOrDown = false;
			}
			

			int _y1 = isqrt(r*r / 4 - _x * _x) ;
			_y = upOrDown ?  _y1:-_y1;			
			while ((_x - dx) * (_x - dx) + (_y - dy) * (_y - dy) < dist * dist) {
				if (_x >= r / 2) {
					upOrDown = true;
					_x = r / 2;
				}
				if (_x <= -r / 2) {
					upOrDown = false;
				}
				_x += (upOrDown ? -1 : 1);
				
				_y1 = isqrt(r*r / 4 - _x * _x) ;
				_y = upOrDown ?  _y1:-_y1;	
			}
		}
		// Converts the point back from centre offsets to absolute coordinates.
		xy[0]= (short)(_x+mx+r /2);
		xy[1]= (short)(_y+my+r /2);
		// The flag that the chosen branch does not set is returned exactly as passed in.
		xy[2]= (short)(upOrDown ? 1 : 0);
		xy[3]= (short)(isLeft? 1 : 0);
		
		return xy; 
	}
	// integer square root by Newton's method
	public static final int isqrt(int a) {
		// Zero or negative input returns 0. The input is scaled by 10000, so the loop works on
		// sqrt(10000 a) = 100 sqrt(a), and the division by 100 drops the two extra digits. a must
		// stay below 214748 for the product to fit in an int; the callers here pass at most 3600.
		if(a>0){
			int _a = 10000 * a;
			int k = 10000, b;

			do {
				b = k;
				// Each step falls from above until the value stops decreasing, and b keeps the
				// last value before that. For a = 9, _a = 90000 and k goes 10000, 5004, 2510,
				// 1272, 671, 402, 312, 300, 300, so the result is 300 / 100 = 3.
				k = (_a / k + k) >> 1;
			} while (k < b);

			return b/100;
		}else	return 0;
	}
}
