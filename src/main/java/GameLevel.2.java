/*
 * Runs the per-frame combat and HUD work of a level. checkCollisions matches the hero and the
 * flying projectiles against the enemy arrays and applies damage, and update2 calls it before
 * updateEntities. drawHud and drawProjectiles queue their sprites and text through SpriteTable.
 * The hero, the enemy arrays, the Projectiles vector and the per-projectile step tables are
 * static, so every instance shares one set. loadLevel must run before update2 and drawHud, so that
 * actors, the hero's health and displayedHealth belong to the current levelId.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameLevel {
	MainCanvas display;
	TileMap camera;
	static Player hero;

	boolean dirty=false;

	int score=0;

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
					|| actors[i].health <= 0 || !actors[i].active
					|| actors[i].kind == 6 || actors[i].kind == 7
					|| actors[i].kind == 8 || actors[i].kind == 9
					|| actors[i].kind == 10) {
				continue;
			}
			
			// The horizontal centres are only used by the state-40 test below to tell whether the
			// enemy is in front of the hero or behind.
			pcx = hero.x + (hero.width / 2);
			ecx = actors[i].x + (actors[i].width / 2);

			// In hero state 13 only type-1 projectiles can hit, and contact damage to the hero is
			// skipped for this actor.
			if (hero.state == 13) {
				for (int hit = 0; hit < Projectiles.size(); hit++) {
					int proj[] = (int[]) Projectiles.elementAt(hit);

					if (proj[3] == 1) {
						// The projectile's box is TileMap.viewWidth by TileMap.viewHeight,
						// anchored at its stored x and y.
						if (SpriteTable.intersects(proj[0], proj[1],
								TileMap.viewWidth,
								TileMap.viewHeight, actors[i].x,
								actors[i].y, actors[i].width,
								actors[i].height)) {

							// With action 52 the hit deals ten times attackDamage; otherwise the
							// overlap only flags the actor.
							if (hero.action == 52) {
								actors[i].health -= (hero.attackDamage * 10);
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
					&& hero.state != 36 && hero.state != 37
					&& (hero.state != 40 || (!hero.facingLeft || pcx - ecx <= 0)
							&& (hero.facingLeft || ecx - pcx <= 0))) {

				// The hero's box is narrowed by rightInset + 2, and when facing left it is shifted
				// right by rightInset + 5, so the sprite's empty margin does not count as a hit.
				if (SpriteTable.intersects(
						hero.x + ((hero.facingLeft) ? (hero.rightInset + 5) : 0), 
						hero.y,
						hero.width - (hero.rightInset + 2), 
						hero.height, actors[i].x,
						actors[i].y, actors[i].width, actors[i].height)
						&& hero.state != 7
						) {
					
					hero.takeDamage(actors[i].damage);
				}
				continue;
			}

			// From here the hero is in an attack state. An overlap marks the hero grounded whether
			// or not the current frame lands a hit.
			if (SpriteTable.intersects(hero.x, hero.y, hero.width, hero.height,
					actors[i].x, actors[i].y, actors[i].width, actors[i].height)) {
				
				hero.grounded = true;
				// Kind 0 can only be hurt by the strike frames of states 35 and 36; the other
				// attack states pass through it.
				if (actors[i].kind == 0) {
					if (((hero.state == 35 && (hero.frame == 24 || hero.frame == 25))
							|| (hero.state == 36 && (hero.frame == 41 || hero.frame == 42)))) {

						actors[i].health -= hero.attackDamage;
						
						actors[i].setAnim((byte) 17);
						// Places the hit record half a width off the actor's x, on the side it
						// faces away from: with width 30 that is x - 15 when facing left and x +
						// 15 when facing right.
						addRecord(
								actors[i].x
										- ((actors[i].facingLeft) ? actors[i].width / 2
												: -actors[i].width / 2),
								actors[i].y, 0, 0);
						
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
						
						actors[i].health -= hero.attackDamage;
						addRecord(
								actors[i].x
										+ ((actors[i].facingLeft) ? 0
												: actors[i].width / 2),
								actors[i].y - 10, 0, 0);
						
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

						actors[i].health -= hero.attackDamage;
						
						actors[i].setAnim((byte) 17);
						// For other kinds the record goes a quarter width right of x and 17 pixels
						// up, whichever way the actor faces.
						addRecord(
								actors[i].x
										+ ((actors[i].facingLeft) ? actors[i].width / 4
												: actors[i].width / 4),
								actors[i].y - 17, 0, 0);
						
						actors[i].pendingReset = true;
					}
				}
			}
		}
	}

	/**
	 * Collisions are checked before updateEntities runs in the same call.
	 */
	public void update2() {
		checkCollisions();

		updateEntities();
	}
	
	static Enemy[] actors;
	static Enemy2 enemies[];
	static short[][] frameRects;

	Vector pickups;



	
	static short gameTimer;

	/**
	 * Queues the HUD frame, a health bar and the score at x, y, all anchored TOP | LEFT.
	 */
	final void drawHud(Graphics g, int x, int y) {

		// draw frame
		SpriteTable.addImageRegion(17, x, y, 0, 0, 38, 78, 0x10 | 0x04, (byte) 0, 100);

		// the displayed health moves towards the real one by 2 per call
		if (Math.abs(displayedHealth - hero.health) >= 3) {
			// Moves in steps of 2 only while the gap is at least 3, then snaps. Displayed 15 with
			// real health 9 goes to 13, then 11, then the gap of 2 snaps it to 9.
			if (displayedHealth > hero.health)
				displayedHealth -= 2;
			else
				displayedHealth += 2;
		} else
			displayedHealth = hero.health;

		// draw HP
		SpriteTable.addImageRegion(17, x + 13, y + 30, 38, 0, 5,
				(44 * displayedHealth) / hero.maxHealth, 0x10 | 0x04, (byte) 0, 103);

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
		Projectiles = new Vector();
		Projectiles.removeAllElements();
		hero.invulnerable = false;
		hero.armorActive = false;
		hero.attackPressed = false;
		hero.attackHeld = false;
		score = 0;
	}

	static byte chanceCopy;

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
		Projectiles = new Vector();
		Projectiles.removeAllElements();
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
		
		camera.loadLevel((int)levelId);

		hero.initLevel(levelId);
		
		loadLevelData(levelId);
		displayedHealth = hero.health;
	}

	static byte levelId;

	/**
	 * Holds one int[] per live projectile, laid out as described in drawProjectiles. Entries are
	 * removed there once their animation finishes.
	 */
	public static Vector Projectiles = new Vector();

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
		for (int i = 0; i < Projectiles.size(); i++) {

			int[] proj = (int[]) Projectiles.elementAt(i);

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
					
					// Type 7 is drawn through drawTiles instead of the image-region path used by
					// the other types.
					drawTiles(proj[0], proj[1], curFrame, true);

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
							actors[enemy].x, actors[enemy].y,
							actors[enemy].width + 20, actors[enemy].height)) {
						
						if (actors[enemy].state != 7
								&& actors[enemy].health>0
								&& actors[enemy].active 
								&& actors[enemy].kind!=6
								&& actors[enemy].kind!=7
								&& actors[enemy].kind!=8
								&& actors[enemy].kind!=9
								&& actors[enemy].kind!=10) {
							
							actors[enemy].health -= hero.attackDamage;
							
							if (actors[enemy].kind != 3) {
								actors[enemy].setAnim((byte) 17);
							}
							
							// A hit record is added only if the actor survives the hit.
							if (actors[enemy].health>0) {
								addRecord(
										actors[enemy].x
												+ ((actors[enemy].facingLeft) ? -actors[enemy].width / 2
														: actors[enemy].width / 2),
										actors[enemy].y, 0, 0);
							}
						}
					}
				}

				for (int enemy = 0; enemy < enemies.length; enemy++) {

					if (SpriteTable.intersects(proj[0] += (proj[4] == 0) ? dxLeft[proj[2]]
							: dxRight[proj[2]], proj[1] += dy[proj[2]], 25, 24,
							enemies[enemy].x, enemies[enemy].y,
							enemies[enemy].width + 20, enemies[enemy].height)) {
						// Skips Enemy2 entries in state 127 and those of types 5, 6 and 8 to 13.
						// The type branches below rely on the array keeping each enemy's linked
						// parts in the slots right after it.
						if (enemies[enemy].state != 127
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
							// also subtracts the same damage from bonusCounter.
							if ((enemies[enemy].type == 7 && enemies[enemy].state != 9)
									|| (enemies[enemy].type == 19
											&& enemies[enemy].state!= 7
											&& enemies[enemy].state!=8
											&& enemies[enemy].state != 127
											&& enemies[enemy].state != 2
											&& enemies[enemy].state != 3)
							) {
								
								if (enemies[enemy].health > 0){
										bonusCounter -= hero.attackDamage;
										enemies[enemy].health -= hero.attackDamage;
										addRecord(enemies[enemy].x,
												enemies[enemy].y, 0, 0);
								}

								// Death requires health to land on exactly 0. A type-19 death also
								// sets the next slot to pose 127.
								if (enemies[enemy].health==0) {
									
									if (enemies[enemy].type == 19){
										enemies[enemy+1].setPose((byte)127, (byte)127);
										enemies[enemy].setPose((byte)7, (byte)7);
									}
									else {
										enemies[enemy].setPose((byte)9,(byte)9);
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
								if (enemies[enemy].state == 9
										|| enemies[enemy].state == 0
										|| enemies[enemy].state == 2
										) {
									enemies[enemy].setPose((byte)127,(byte)127);
									enemies[enemy + 1].setPose((byte)4,(byte)6);
									enemies[enemy + 2].setPose((byte)3,(byte)5);
									if (enemies[enemy].flipped == false) {
										enemies[enemy + 1].flipped = false;
										enemies[enemy + 2].flipped = false;
									} else {
										enemies[enemy + 1].flipped = true;
										enemies[enemy + 2].flipped = true;
									}
									if (enemies[enemy + 1].flipped == false) {
										enemies[enemy + 1].x = enemies[enemy].x;
									} else
										enemies[enemy + 1].x = enemies[enemy].x;
									enemies[enemy + 1].y = (short)(enemies[enemy].y - 18);
									if (enemies[enemy + 2].flipped == false) {
										enemies[enemy + 2].x = (short)(enemies[enemy].x + 8);
									} else
										enemies[enemy + 2].x = (short)(enemies[enemy].x + 5);
									enemies[enemy + 2].y = enemies[enemy].y;
								}

								// In the listed states the hit deals damage and picks a reaction
								// pose: 14 for state 5, and 13 for states 6, 7 and 12. A kill sets
								// pose 127 and adds a record with 3; a survived hit adds a record
								// with 0.
								if (enemies[enemy].state == 3
										|| enemies[enemy].state == 4
										|| enemies[enemy].state == 5
										|| enemies[enemy].state == 6
										|| enemies[enemy].state == 7
										|| enemies[enemy].state == 12
										|| enemies[enemy].state == 11
										) {
									enemies[enemy].health -= hero.attackDamage;;
									if (enemies[enemy].state == 5)	enemies[enemy].setPose((byte)14,(byte)14);
									if (enemies[enemy].state == 6)	enemies[enemy].setPose((byte)13,(byte)13);
									if (enemies[enemy].state == 7)	enemies[enemy].setPose((byte)13,(byte)13);
									
									if (enemies[enemy].state == 11)	;
									
									if (enemies[enemy].state == 12)	enemies[enemy].setPose((byte)13,(byte)13);

									if (enemies[enemy].health <= 0) {
										enemies[enemy].setPose((byte)127,(byte)127);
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
								if (enemies[enemy].state == 0
										|| enemies[enemy].state == 1
										|| enemies[enemy].state == 2
										)
									enemies[enemy].setPose((byte)3,(byte)4);
							}

							if (enemies[enemy].type == 2) {

								if (enemies[enemy].health > 0
										&& enemies[enemy].state != 5
										&& enemies[enemy].state != 4) {
									enemies[enemy].health -= hero.attackDamage;
									addRecord(enemies[enemy].x,
											enemies[enemy].y, 0, 0);
								}

								// A type-2 death sets pose 127 on this entry and the three slots
								// after it.
								if (enemies[enemy].health <= 0) {
									enemies[enemy].setPose((byte)127,(byte)127);
									enemies[enemy + 1].setPose((byte)127,(byte)127);
									enemies[enemy + 2].setPose((byte)127,(byte)127);
									enemies[enemy + 3].setPose((byte)127,(byte)127);

									addRecord(enemies[enemy].x,
											enemies[enemy].y, 3, 0);
								}

							}

							if (enemies[enemy].type == 4) {
								// Only type-4 entries with a nonzero variant react. Their death
								// sets pose 127 on this entry and the next two.
								if (enemies[enemy].variant != 0) {

									if (enemies[enemy].health > 0
											&& enemies[enemy].state != 5
											&& enemies[enemy].state != 6
											&& enemies[enemy].state != 7
											&& enemies[enemy].state != 127
									) {
										enemies[enemy].health -= hero.attackDamage;
										addRecord(enemies[enemy].x,
												enemies[enemy].y, 0, 0);
									}

									if (enemies[enemy].health <= 0) {
										enemies[enemy].setPose((byte)127,(byte)127);
										enemies[enemy + 1].setPose((byte)127,(byte)127);
										enemies[enemy + 2].setPose((byte)127,(byte)127);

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
				Projectiles.removeElementAt(i);
				i--;
			}

		}
	}

	/**
	 * These are scratch offset tables indexed by animation step and refilled per projectile by
	 * drawProjectiles.
	 */
	public static byte[] dxLeft = null;
	public static byte[] dy = null;
	public static byte[] dxRight = null;
	
	/**
	 * This counter is only decremented in the shown code, by the hits on type-7 and type-19
	 * enemies.
	 */
	static short bonusCounter;

	/**
	 * Holds the health value the HUD shows. It trails the hero's real health in drawHud and is
	 * resynced by loadLevel.
	 */
	short displayedHealth = 15;

}
