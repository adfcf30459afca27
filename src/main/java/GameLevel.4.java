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
public final class GameLevel {

    /**
     * Source of scrollX and scrollY, which bound the active window (scrollX to scrollX + 176
     * across, up to scrollY + 220 down). It also supplies the tile queries and tileHeight used to
     * turn patrolling slots around and to settle falling ones.
     */
    TileMap camera;
    /**
     * Static and shared by every kind's logic. It is read for position, size, state, frame, facing
     * and flags, and written by kind 15 (posX, posY) and kind 13 (attackHeld).
     */
    static Player hero;
    boolean jumping = false;
    /**
     * Set to true by kind 15 when its box meets the hero's; updateSprites2 never sets it back to
     * false.
     */
    boolean playerHit = false;
    boolean dirty = false;
    boolean redrawNeeded = false;
    /**
     * Gates the whole kind 13 block: while it is false, kind 13 slots are neither launched nor
     * moved. updateSprites2 never writes it.
     */
    boolean bonusActive = false;
    /**
     * One value for the whole instance, not one per slot. Kind 7 in mode 1 subtracts it from y
     * every frame and sets it to 0 once y reaches scrollY + 52. After that no kind 7 slot changes
     * height in mode 1 until something outside this method restores it.
     */
    int fallSpeed = 10;
    /**
     * Read only by kind 1, at index spawnX + 7, so it must have at least seven more entries than
     * the highest kind 1 index.
     */
    static Enemy[] actors;
    /**
     * Processed in index order on each call. Companion slots are reached by fixed offsets from the
     * slot that owns them, so the order in which slots are laid out in this array is part of the
     * behaviour.
     */
    static Enemy2[] enemies;
    /**
     * Written by kind 7 in mode 2 as y minus drop whenever the following slot is kind 14. With
     * several such slots in one pass, the last one wins.
     */
    int spriteOffset;
    /**
     * Shared by all kind 14 pairs and kept between calls. Mode 0 chooses it from which back-slot
     * is kind 7, and mode 1 reuses whatever value is left.
     */
    int spacing = 0;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_ACTIVE = 8;

      /**
       * Preconditions are that hero, camera, enemies and, for kind 1, actors are set, and that
       * every neighbour slot a kind addresses exists. An out-of-range neighbour throws
       * ArrayIndexOutOfBoundsException and ends the pass with the earlier slots already moved. The
       * mode tests inside each kind are separate if statements, not else-if. So when setMode
       * changes mode, the tests further down see the new mode in the same call.
       */
      public void updateSprites2() {
        // The loop index spawnX is a slot number, unrelated to the per-slot spawnX field that
        // serves as an anchor below.
        for (int spawnX = 0; spawnX < enemies.length; spawnX++) {
            // Kind 0 cycles through modes 0, 4, 1 and back to 0. In mode 1 with variant 2 it
            // launches slot spawnX + 1 in mode 2. Modes 2 and 3 below then move that launched slot
            // when it is kind 0 too, dropping it toward the hero and then flying it sideways until
            // it leaves the window.
            if (enemies[spawnX].kind == 0) {
               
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
                    if (enemies[spawnX].variant == 2) {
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
                    if (enemies[spawnX].variant == 6) {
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
            if (enemies[spawnX].kind == 1) {

                if (actors[spawnX + 7].type == 3) {
                    if (actors[spawnX + 7].state == 10) {
                        if (actors[spawnX + 7].phase == 3) {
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
                if (actors[spawnX + 7].health <= 0) {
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
            if ((enemies[spawnX].kind == 2) && enemies[spawnX].mode < 4) {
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
                    if (enemies[spawnX].variant == 3 && enemies[spawnX + 1].mode == 127) {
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
                    if (enemies[spawnX].variant == 8 && enemies[spawnX + 2].mode == 127) {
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
                    if (enemies[spawnX].variant == 12 && enemies[spawnX + 3].mode != 4) {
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
            if (enemies[spawnX].kind == 3) {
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
                // facing the hero.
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
                    // Here the isFreeTile ternary tests i > 0, so with i at 5 it adds 0 and probes
                    // x + 5. isClearOfSprites and canMoveTo still probe x + 5 + width.
                    if (
                      camera.isFreeTile(enemies[spawnX].x + i + (i > 0 ? (short) 0 : enemies[spawnX].width), enemies[spawnX].y)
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
            if (enemies[spawnX].kind == 4 && enemies[spawnX].mode < 5) {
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
                // block moves the owner out of 4.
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
            if (enemies[spawnX].kind == 5) {
              
            }
            // Kind 7 wakes only after hero.posX reaches 2100, and it needs a positive timer. Modes
            // 1, 4, 6 and 7 move it; mode 9 calls addRecord; and mode 2 sets the direction of the
            // next sixteen slots and arms pairs of kind 14 slots among them.
            if (enemies[spawnX].kind == 7) {
                // Wakes only from 127. leftward becomes true when the slot is more than 10 to the
                // right of the hero, and mode 1 turns that into decreasing x, so it heads toward
                // the hero.
                if (hero.posX >= 2100 && enemies[spawnX].mode == 127 && enemies[spawnX].timer > 0) {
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
                if (enemies[spawnX].mode == 9 && enemies[spawnX].variant == 6)  {
                    addRecord(enemies[spawnX].x, enemies[spawnX].y, 7, 0);
                }
                // Variants 12, 14 and 16 each call addRecord once with third argument 8, at a
                // different offset from this slot's position.
                if (enemies[spawnX].mode == 9 && (enemies[spawnX].variant == 12 || enemies[spawnX].variant == 14 || enemies[spawnX].variant == 16))  {
                    if (enemies[spawnX].variant == 12)  {
                    addRecord(enemies[spawnX].x, enemies[spawnX].y - 30, 8, 0);
                }
                        if (enemies[spawnX].variant == 14)  {
                    addRecord(enemies[spawnX].x + 10, enemies[spawnX].y, 8, 0);
                }
                        if (enemies[spawnX].variant == 16)  {
                    addRecord(enemies[spawnX].x + 20, enemies[spawnX].y - 30, 8, 0);
                }
            }

                // Variant 18 ends the mode 9 sequence by retiring the slot.
                if (enemies[spawnX].mode == 9 && enemies[spawnX].variant == 18)  {
                    enemies[spawnX].setMode((byte) 127, (byte) 127);
                }
                // Variant 50 leaves mode 2 for the rise in mode 7 and records x as spawnX. In mode
                // 7, true means larger x.
                if (enemies[spawnX].mode == 2 && enemies[spawnX].variant == 50)  {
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
                if (enemies[spawnX + 1].kind == 14)  {
                    // Overwritten on every frame this slot is in mode 2 with a kind 14 slot after
                    // it.
                    spriteOffset = enemies[spawnX].y - enemies[spawnX].drop;
                    if (enemies[spawnX].variant == 2)  {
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
                        enemies[spawnX + 1].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
                        enemies[spawnX + 1].spawnY = enemies[spawnX + 1].y;
                        if(!enemies[spawnX + 1].leftward) {
                            enemies[spawnX + 2].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 2].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 2].y = (short) (enemies[spawnX].y - enemies[spawnX].drop + 2);
                        enemies[spawnX + 2].spawnY = enemies[spawnX + 2].y;
                    }
                    if (enemies[spawnX].variant == 10)  {
                        enemies[spawnX + 3].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 4].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 3].leftward) {
                            enemies[spawnX + 3].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 3].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 3].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
                        enemies[spawnX + 3].spawnY = enemies[spawnX + 3].y;
                        if(!enemies[spawnX + 4].leftward) {
                            enemies[spawnX + 4].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 4].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 4].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
                        enemies[spawnX + 4].spawnY = enemies[spawnX + 4].y;
                    }
                    if (enemies[spawnX].variant == 18)  {
                        enemies[spawnX + 5].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 6].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 5].leftward) {
                            enemies[spawnX + 5].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 5].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 5].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
                        enemies[spawnX + 5].spawnY = enemies[spawnX + 5].y;
                        if(!enemies[spawnX + 6].leftward) {
                            enemies[spawnX + 6].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 6].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 6].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
                        enemies[spawnX + 6].spawnY = enemies[spawnX + 6].y;
                    }
                     if (enemies[spawnX].variant == 26)  {
                        enemies[spawnX + 7].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 8].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 7].leftward) {
                            enemies[spawnX + 7].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 7].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 7].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
                        enemies[spawnX + 7].spawnY = enemies[spawnX + 7].y;
                        if(!enemies[spawnX + 8].leftward) {
                            enemies[spawnX + 8].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 8].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 8].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
                        enemies[spawnX + 8].spawnY = enemies[spawnX + 8].y;
                    }
                     if (enemies[spawnX].variant == 34)  {
                        enemies[spawnX + 9].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 10].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 9].leftward) {
                            enemies[spawnX + 9].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 9].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 9].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
                        enemies[spawnX + 9].spawnY = enemies[spawnX + 9].y;
                        if(!enemies[spawnX + 10].leftward) {
                            enemies[spawnX + 10].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 10].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 10].y = (short) (enemies[spawnX].y - enemies[spawnX].drop + 2);
                        enemies[spawnX + 10].spawnY = enemies[spawnX + 10].y;
                    }
                     if (enemies[spawnX].variant == 42)  {
                        enemies[spawnX + 11].setMode((byte) 0, (byte) 0);
                        enemies[spawnX + 12].setMode((byte) 0, (byte) 0);
                        if(!enemies[spawnX + 11].leftward) {
                            enemies[spawnX + 11].x = (short) enemies[spawnX].x;
                        } else {
                            enemies[spawnX + 11].x = (short) (enemies[spawnX].x + enemies[spawnX].width);
                        }
                        enemies[spawnX + 11].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
                        enemies[spawnX + 11].spawnY = enemies[spawnX + 11].y;
                        if(!enemies[spawnX + 12].leftward) {
                            enemies[spawnX + 12].x = (short) (enemies[spawnX].x + 15);
                        } else {
                            enemies[spawnX + 12].x = (short) (enemies[spawnX].x + 13);
                        }
                        enemies[spawnX + 12].y = (short) (enemies[spawnX].y - enemies[spawnX].drop);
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
                    if (enemies[spawnX].y <= camera.scrollY + enemies[spawnX].drop) {
                        enemies[spawnX].setMode((byte) 8, (byte) 6);
                    }
                } else {
                    enemies[spawnX].x += 5;
                    if (enemies[spawnX].y <= camera.scrollY + enemies[spawnX].drop) {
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
           
            // Kind 11 is launched from the hero. While idle in 127 it mirrors hero.facingLeft, and
            // on four exact (state, frame) pairs of the hero it starts at hero.posX in mode 1, 2
            // or 3, chosen by hero.shield. If shield is none of 1 to 3, the slot is still moved
            // but stays in 127.
            if (enemies[spawnX].kind == 11)  {
                if (enemies[spawnX].mode == 127) {
                    if(hero.facingLeft) {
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
                        if(hero.facingLeft) {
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
                        if(hero.facingLeft) {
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
                        if(hero.facingLeft) {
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
                        if(hero.facingLeft) {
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
             // Kind 12 runs only while hero.rangedEnabled. If that is false, a slot already in
             // flight stays where it is rather than being retired.
             if ((enemies[spawnX].kind == 12) && hero.rangedEnabled) {
                 if (enemies[spawnX].mode == 127) {
                    if(hero.facingLeft) {
                        enemies[spawnX].leftward = true;
                    } else {
                        enemies[spawnX].leftward = false;
                    }
                 // Three (state, frame) pairs of the hero launch it in mode 0, at hero.posY - 20,
                 // - 12 and - 15. Facing left it starts at posX + width - 8, otherwise at posX.
                 if (hero.state == 42 && hero.frame == 18){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(hero.facingLeft) {
                             enemies[spawnX].x = (short) (hero.posX + hero.width - 8);
                    } else {
                             enemies[spawnX].x = (short) hero.posX;
                    }
                         enemies[spawnX].y = (short) (hero.posY - 20);
                 }
                 if (hero.state == 43 && hero.frame == 22){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(hero.facingLeft) {
                             enemies[spawnX].x = (short) (hero.posX + hero.width - 8);
                    } else {
                             enemies[spawnX].x = (short) hero.posX;
                    }
                         enemies[spawnX].y = (short) (hero.posY - 12);
                 }
                 if (hero.state == 20 && hero.frame == 19){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(hero.facingLeft) {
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
               if ((enemies[spawnX].kind == 13) && bonusActive) {
                 if (enemies[spawnX].mode == 127) {
                    if(hero.facingLeft) {
                        enemies[spawnX].leftward = true;
                    } else {
                        enemies[spawnX].leftward = false;
                    }
                 if (hero.state == 42 && hero.frame == 18){
                        enemies[spawnX].setMode((byte) 0, (byte) 0);
                         if(!hero.facingLeft) {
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
                         if(!hero.facingLeft) {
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
                         if(!hero.facingLeft) {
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
                         // While hero.poweredUp, a settled slot also slides 4 per frame in its
                         // facing direction, true meaning smaller x.
                         if (hero.poweredUp) {
                              if (enemies[spawnX].leftward) {
                           enemies[spawnX].x -= 4;
                       } else {
                           enemies[spawnX].x += 4;
                       }
                       }
                   }

                 // Variant 9 ends the flight: attackHeld goes back to true, the slot retires, and
                 // addRecord is called at its position with 5 while poweredUp and 6 otherwise.
                 if (enemies[spawnX].variant == 9)  {
                     hero.attackHeld = true;
                     enemies[spawnX].setMode((byte) 127, (byte) 127);
                      if (hero.poweredUp) {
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
                if ((enemies[spawnX].kind == 14)) {
                    if (enemies[spawnX].mode == 0 && enemies[spawnX + 1].mode == 0 && 
                       (enemies[spawnX - 1].kind == 7 || enemies[spawnX - 3].kind == 7 || enemies[spawnX - 5].kind == 7 || 
                        enemies[spawnX - 7].kind == 7 || enemies[spawnX - 9].kind == 7 || enemies[spawnX - 11].kind == 7)) {
                // Reaching these lines needs spawnX to be at least 11, since all six back-slots
                // are read. Later lines overwrite earlier ones, so the farthest kind 7 wins: with
                // kind 7 at both spawnX - 1 and spawnX - 3, spacing ends as 4.
                if (enemies[spawnX - 1].kind == 7) {spacing = 3;}
                if (enemies[spawnX - 3].kind == 7) {spacing = 4;}   
                if (enemies[spawnX - 5].kind == 7) {spacing = 5;}
                if (enemies[spawnX - 7].kind == 7) {spacing = 6;}
                if (enemies[spawnX - 9].kind == 7) {spacing = 7;}
                if (enemies[spawnX - 11].kind == 7) {spacing = 8;}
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
                       (enemies[spawnX - 1].kind == 7 || enemies[spawnX - 3].kind == 7 || enemies[spawnX - 5].kind == 7 || 
                        enemies[spawnX - 7].kind == 7 || enemies[spawnX - 9].kind == 7 || enemies[spawnX - 11].kind == 7)) {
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
                

            if (enemies[spawnX].kind == 15) {
            // orbit is taken from orbitPoint, given spawnX and spawnY, 120, the current position,
            // the direction, param and 4. This slot's own x and y are not changed here.
            enemies[spawnX].orbit = orbitPoint(enemies[spawnX].spawnX, enemies[spawnX].spawnY, 120, enemies[spawnX].x, enemies[spawnX].y, enemies[spawnX].leftward, enemies[spawnX].param, (byte) 4);
            
            // The hero's box is passed with height + 8, and this slot's box uses drop as its
            // height.
            if (SpriteTable.intersects(hero.posX, hero.posY, hero.width, hero.height + 8, enemies[spawnX].x, enemies[spawnX].y, enemies[spawnX].width, enemies[spawnX].drop)) {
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
             if (enemies[spawnX].kind == 18) {
                if ((Math.abs(hero.posX - enemies[spawnX].x) < 100) && enemies[spawnX].mode == 0) {
                    if (enemies[spawnX].x - hero.posX > 10) {
                        enemies[spawnX].leftward = false;
                    }
                    if (hero.posX - enemies[spawnX].x > 10) {
                        enemies[spawnX].leftward = true;
                    }
                    enemies[spawnX].setMode((byte) 1, (byte) 1);
                }
                if (enemies[spawnX].mode == 1 && enemies[spawnX].variant == 20) {
                    enemies[spawnX].setMode((byte) 2, (byte) 0);
                }
                
                }
                // Kind 20 wakes like kind 18, then walks 10 per frame, toward larger x when
                // leftward is true.
                if (enemies[spawnX].kind == 20) {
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
                if ((enemies[spawnX].kind == 19) && enemies[spawnX].mode < 8) {
                // Starts once hero.posX exceeds 50 in mode 0 with a positive timer, retiring slot
                // + 1 first.
                if (hero.posX > 50 && enemies[spawnX].mode == 0 && enemies[spawnX].timer > 0) {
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
                if (enemies[spawnX].mode == 1 && enemies[spawnX].variant == 10) {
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
                if (enemies[spawnX].mode == 1 && enemies[spawnX].variant == 14) {
                    if (Math.abs(hero.posX - enemies[spawnX].x) > 80) {
                        enemies[spawnX].setMode((byte) 4, (byte) 4);
                        enemies[spawnX + 1].setMode((byte) 127, (byte) 127);
                    }
                }
                // Same addRecord pattern as kind 7 but keyed on mode 7, again called on every
                // frame the condition holds. Variant 18 then moves the slot to mode 3.
                if (enemies[spawnX].mode == 7 && enemies[spawnX].variant == 6)  {
                    addRecord(enemies[spawnX].x, enemies[spawnX].y, 7, 0);
                }
                if (enemies[spawnX].mode == 7 && (enemies[spawnX].variant == 12 || enemies[spawnX].variant == 14 || enemies[spawnX].variant == 16))  {
                    if (enemies[spawnX].variant == 12)  {
                    addRecord(enemies[spawnX].x, enemies[spawnX].y - 30, 8, 0);
                }
                        if (enemies[spawnX].variant == 14)  {
                    addRecord(enemies[spawnX].x + 10, enemies[spawnX].y, 8, 0);
                }
                        if (enemies[spawnX].variant == 16)  {
                    addRecord(enemies[spawnX].x + 20, enemies[spawnX].y - 30, 8, 0);
                }
            }
                if (enemies[spawnX].mode == 7 && enemies[spawnX].variant == 18)  {
                    enemies[spawnX].setMode((byte) 3, (byte) 3);
                }
                // In mode 3 with variant 11, the slot retires when timer is 0 and enters mode 6
                // while timer is positive. A negative timer matches neither test.
                if (enemies[spawnX].mode == 3  && enemies[spawnX].variant == 11 && enemies[spawnX].timer == 0)  {
                    enemies[spawnX].setMode((byte) 127, (byte) 127);
                }
                if (enemies[spawnX].mode == 3  && enemies[spawnX].variant == 11 && enemies[spawnX].timer > 0)  {
                    enemies[spawnX].setMode((byte) 6, (byte) 6);
                }
                // In mode 6, variant 0 parks the slot at scrollX - 100, scrollY - 100, and variant
                // 3 keeps x on hero.posX.
                if (enemies[spawnX].mode == 6  && enemies[spawnX].variant == 0)  {
                    enemies[spawnX].x = (short) (camera.scrollX - 100);
                    enemies[spawnX].y = (short) (camera.scrollY - 100);
                }
                if (enemies[spawnX].mode == 6  && enemies[spawnX].variant == 3)  {
                    enemies[spawnX].x = (short) hero.posX;
                }
                // Variant 11 restarts the walk with setMode(2, 4), facing the hero, and puts y
                // back to 228, the same height the first start uses.
                if (enemies[spawnX].mode == 6  && enemies[spawnX].variant == 11)  {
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
    }
