/**
 * Resolves one frame of collisions between the hero, the objects in the static enemies array and
 * the actors array, changing hit points, hero stats and object poses in place. For each object,
 * updateEntities first reads the hero's state and animation frame. Outside attack frames, a
 * touching object hurts the hero; inside them, each object type takes his blow in its own way. It
 * then handles pickups, tests every actor against the fixed shot slots 4 and 5 of enemies, and
 * resolves a shot that overlaps the current object before resetting both slots. Hits and kills are
 * reported through addRecord with a position and a code, and multi-part objects expect their parts
 * at the indices right after them.
 */
public final class GameLevel {
    /**
     * Tested against shot slots 4 and 5 of enemies; that test sits inside the per-object loop, so
     * it runs once for every entry of enemies on each call.
     */
    static Enemy[] actors;
    /**
     * Shared by all checks: posX, posY, spriteWidth and spriteHeight give the hero's box, and
     * damage is the amount every hit here subtracts.
     */
    static Player hero;
    /**
     * Lowered by hero.damage when a shot hits a type 7, 18, 19 or 20 object; being a byte, the
     * compound subtraction narrows and wraps past -128 rather than failing.
     */
    static byte chance;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_ACTIVE = 8;
    /**
     * Lowered by hero.damage on melee hits to type 7 objects and to type 19 objects outside
     * variants 2, 3, 8 and 127; each compound subtraction narrows the result to short.
     */
    static short bonusCounter;

    MainCanvas display;

    boolean jumping = false;
    /**
     * Cleared by a type 8 pickup and set by a type 9 pickup.
     */
    boolean dirty = false;
    boolean bonusActive = false;
    /**
     * Assigned, not added to: a type 8 pickup sets it to 10 and a type 9 pickup sets it to 5,
     * whatever it held before.
     */
    int score = 0;
    /**
     * Copied into locals beside the placement code, but the placement itself reads the static
     * TileMap.scrollX and TileMap.scrollY.
     */
    TileMap camera;
    /**
     * Slots 4 and 5 serve as the hero's shots and slot 6 joins them in one test, so the array must
     * hold at least seven entries. Objects of types 2, 3, 4 and 19 also touch entries at idx+1 to
     * idx+3, so such an object too near the end throws ArrayIndexOutOfBoundsException.
     */
    static GameObject[] enemies;

    /**
     * For each entry, this runs in a fixed order: the contact-or-attack block, the pickup checks,
     * the actor-versus-shot loop, and the shot-hit resolution. Because of that order, one object
     * can take a melee blow and a shot hit in the same call.
     */
    public void updateEntities() {
        for (int idx = 0; idx < enemies.length; idx++) {
            // leaving this block skips the attack checks but still runs the pickup and shot checks below
            contact:
            {
                // Objects with variant 127, and the types listed here, never enter the contact
                // block; types 5, 6, 8, 9 and 10 are handled by the pickup checks further down
                // instead.
                if (enemies[idx].variant != 127&&enemies[idx].type!=5&&enemies[idx].type!=6&&enemies[idx].type!=8&&enemies[idx].type!=9&&enemies[idx].type!=10
                        &&enemies[idx].type!=11 && enemies[idx].type!=12
                        &&enemies[idx].type!=13&&enemies[idx].type!=15&&enemies[idx].type!=16&&enemies[idx].type!=17) {
                    // Each of these eight tests fails only when the hero is in its state with one
                    // of its listed frames, for example state 34 with frame 44 to 47. Any such
                    // pair counts as an attack frame and falls through to the attack checks after
                    // the nest. Every other pose reaches the contact test.
                    if (hero.state != 10 || hero.frame != 36 && hero.frame != 37) {
                        if (hero.state != 34 || hero.frame != 46 && hero.frame != 47 && hero.frame != 45 && hero.frame != 44) {
                            if (hero.state != 35 || hero.frame != 24 && hero.frame != 25) {
                                if (hero.state != 36 || hero.frame != 41 && hero.frame != 42) {
                                    if (hero.state != 38 || hero.frame != 24 && hero.frame != 25) {
                                        if (hero.state != 39 || hero.frame != 56 && hero.frame != 57 && hero.frame != 54 && hero.frame != 55) {
                                            if (hero.state != 37 || hero.frame != 28 && hero.frame != 29) {
                                                if (hero.state != 40 || hero.frame != 51 && hero.frame != 52 && hero.frame != 49 && hero.frame != 50) {
                                                    int px = hero.posX;
                                                    // The hero's contact box is narrowed by rightInset +
                                                    // 2 and, when he faces left, starts rightInset + 5
                                                    // further right. For example, spriteWidth 30 and
                                                    // rightInset 4 give a 24-wide box at posX + 9 facing
                                                    // left, or at posX facing right.
                                                    int ox = hero.facingLeft ? hero.rightInset + 5 : 0;
                                                    int py = hero.posY;
                                                    int w = hero.spriteWidth - (hero.rightInset + 2);
                                                    int h = hero.spriteHeight;
                                                    short ex = enemies[idx].posX;
                                                    short ey = enemies[idx].posY;
                                                    GameObject fe = enemies[idx];
                                                    // The object's box size comes from GameObject.boxes,
                                                    // indexed by its type and current frame; entry 0 is
                                                    // passed as width and entry 1 as height.
                                                    byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                                                    GameObject fe1 = enemies[idx];
                                                    if (SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                                                        if (hero.state == 34 && hero.state == 10 && hero.state == 37 && hero.state == 40 && hero.state == 35 && hero.state == 36) {
                                                            break contact;
                                                        }
                                                        // A hero in state 10 takes no contact damage. A type
                                                        // 4 object other than variant 6 does no harm while
                                                        // the hero is in state 4, 35, 36 or 43. Type 0 hurts
                                                        // only in variants other than 0 and 6, and every
                                                        // other type costs 1. For example, type 0 variant 3
                                                        // calls takeDamage(1), while type 0 variant 6 does
                                                        // nothing.
                                                        if (hero.state != 10) {
                                                            if (enemies[idx].type != 4 || enemies[idx].variant == 6 || hero.state != 4 && hero.state != 35 && hero.state != 36 && hero.state != 43) {
                                                                if (enemies[idx].type == 0 && enemies[idx].variant != 0 && enemies[idx].variant != 6) {
                                                                    hero.takeDamage(1);
                                                                }
                                                                if (enemies[idx].type != 0) {
                                                                    hero.takeDamage(1);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Leaves the block whether or not the boxes met, so
                                                    // a non-attack pose never reaches the attack checks
                                                    // for this object.
                                                    break contact;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // the hero is in an attack frame: the objects he touches take his blow
                    if (enemies[idx].type == 3) {
                        // Attack frames test the hero's full sprite box, without the inset used
                        // for contact. Variants 9, 0 and 2 split on contact: this object is
                        // retired and the next two entries become its parts.
                        if (enemies[idx].variant == 9 || enemies[idx].variant == 0 || enemies[idx].variant == 2) {
                            int px = hero.posX;
                            int py = hero.posY;
                            int w = hero.spriteWidth;
                            int h = hero.spriteHeight;
                            short ex = enemies[idx].posX;
                            short ey = enemies[idx].posY;
                            GameObject fe = enemies[idx];
                            byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                            GameObject fe1 = enemies[idx];
                            if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                                fe = enemies[idx];
                                fe.setKindFrame((byte) 127, (byte) 127);
                                enemies[idx + 1].setKindFrame((byte) 4, (byte) 6);
                                enemies[idx + 2].setKindFrame((byte) 3, (byte) 5);
                                if (!enemies[idx].mirrored) {
                                    enemies[idx + 1].mirrored = false;
                                    enemies[idx + 2].mirrored = false;
                                } else {
                                    enemies[idx + 1].mirrored = true;
                                    enemies[idx + 2].mirrored = true;
                                }

                                if (!enemies[idx + 1].mirrored) {
                                    enemies[idx + 1].posX = enemies[idx].posX;
                                } else {
                                    enemies[idx + 1].posX = enemies[idx].posX;
                                }

                                // The parts are placed from this object's position before the
                                // object itself is moved below; moving it first would place both
                                // parts relative to the moved spot. For example, posX 200 and posY
                                // 150 put idx+1 at (200, 132) and idx+2 at (208, 150), or (205,
                                // 150) when mirrored.
                                enemies[idx + 1].posY = (short) (enemies[idx].posY - 18);
                                if (!enemies[idx + 2].mirrored) {
                                    enemies[idx + 2].posX = (short) (enemies[idx].posX + 8);
                                } else {
                                    enemies[idx + 2].posX = (short) (enemies[idx].posX + 5);
                                }

                                enemies[idx + 2].posY = enemies[idx].posY;
                                fe = enemies[idx];
                                TileMap cam = this.camera;
                                // Moves the retired object to 100 left of and above the scroll
                                // position; for example, scrollX 320 and scrollY 40 give (220,
                                // -60).
                                fe.posX = (short) (TileMap.scrollX - 100);
                                fe = enemies[idx];
                                cam = this.camera;
                                fe.posY = (short) (TileMap.scrollY - 100);
                            }
                        }

                        // These variants lose hero.damage on every attack frame in which they
                        // overlap the hero. Variants 5, 6, 7 and 12 also switch pose through
                        // setKindFrame before the hp check runs.
                        if (enemies[idx].variant == 3 || enemies[idx].variant == 4 || enemies[idx].variant == 5 || enemies[idx].variant == 6 || enemies[idx].variant == 7 || enemies[idx].variant == 12 || enemies[idx].variant==11) {
                            int px = hero.posX;
                            int py = hero.posY;
                            int w = hero.spriteWidth;
                            int h = hero.spriteHeight;
                            short ex = enemies[idx].posX;
                            short ey = enemies[idx].posY;
                            GameObject fe = enemies[idx];
                            byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                            GameObject fe1 = enemies[idx];
                            if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                                GameObject target = enemies[idx];
                                target.hp -= hero.damage;
                                if (enemies[idx].variant == 5) {
                                    enemies[idx].setKindFrame((byte)14, (byte)14);
                                }

                                if (enemies[idx].variant == 6) {
                                    enemies[idx].setKindFrame((byte)13, (byte)13);
                                }

                                if (enemies[idx].variant == 7) {
                                    enemies[idx].setKindFrame((byte)13, (byte)13);
                                }
                                if(enemies[idx].variant==11){
                                }
                                if (enemies[idx].variant == 12) {
                                    enemies[idx].setKindFrame((byte)13, (byte)13);
                                }

                                // The hp is read after the subtraction; for example, hp 3 and
                                // damage 3 give 0, so the object is retired and code 3 is recorded
                                // at its position, while hp 5 leaves 2 and records code 0.
                                if (enemies[idx].hp <= 0) {
                                    fe = enemies[idx];
                                    fe.setKindFrame((byte)127, (byte)127);
                                    this.addRecord(enemies[idx].posX, enemies[idx].posY, 3, 0);
                                } else {
                                    this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                                }
                            }
                        }
                    }

                    // Type 1 in variants 0 to 2 only changes pose to (3, 4) on contact; melee
                    // leaves its hp untouched.
                    if (enemies[idx].type == 1 && (enemies[idx].variant == 0 || enemies[idx].variant == 1 || enemies[idx].variant == 2)) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.spriteWidth;
                        int h = hero.spriteHeight;
                        short ex = enemies[idx].posX;
                        short ey = enemies[idx].posY;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            fe = enemies[idx];
                            fe.setKindFrame((byte)3, (byte)4);
                        }
                    }

                    if (enemies[idx].type == 2) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.spriteWidth;
                        int h = hero.spriteHeight;
                        short ex = enemies[idx].posX;
                        short ey = enemies[idx].posY;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        // Damage applies only while hp is positive and the variant is not 4 or 5.
                        // The kill test that follows runs even when no damage was applied this
                        // frame.
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            if (enemies[idx].hp > 0 && enemies[idx].variant != 5 && enemies[idx].variant != 4) {
                                GameObject target = enemies[idx];
                                target.hp -= hero.damage;
                                this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                            }
                            // A kill retires this object together with the three entries after it;
                            // for example, hp 2 and damage 2 reach 0, so idx through idx+3 all get
                            // setKindFrame(127, 127) and code 3 is recorded.
                            if (enemies[idx].hp <= 0) {
                                fe = enemies[idx];
                                fe.setKindFrame((byte)127, (byte)127);
                                fe = enemies[idx + 1];
                                fe.setKindFrame((byte)127, (byte)127);
                                fe = enemies[idx + 2];
                                fe.setKindFrame((byte)127, (byte)127);
                                fe = enemies[idx + 3];
                                fe.setKindFrame((byte)127, (byte)127);
                                this.addRecord(enemies[idx].posX, enemies[idx].posY, 3, 0);
                            }
                        }
                    }

                    if (enemies[idx].type == 4 && enemies[idx].frame != 0) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.spriteWidth;
                        int h = hero.spriteHeight;
                        short ex = enemies[idx].posX;
                        short ey = enemies[idx].posY;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            // Type 4 objects in a nonzero frame take damage except in variants 5,
                            // 6, 7 and 127; a kill retires the object and the two entries after
                            // it.
                            if (enemies[idx].hp > 0 && enemies[idx].variant != 5 && enemies[idx].variant != 6 && enemies[idx].variant != 7 && enemies[idx].variant != 127) {
                                GameObject target = enemies[idx];
                                target.hp -= hero.damage;
                                this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                            }
                            if (enemies[idx].hp <= 0) {
                                fe = enemies[idx];
                                fe.setKindFrame((byte)127, (byte)127);
                                fe = enemies[idx + 1];
                                fe.setKindFrame((byte)127, (byte)127);
                                fe = enemies[idx + 2];
                                fe.setKindFrame((byte)127, (byte)127);
                                this.addRecord(enemies[idx].posX, enemies[idx].posY, 3, 0);
                            }
                        }
                    }

                    if (enemies[idx].type == 7 || enemies[idx].type == 19) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.spriteWidth;
                        int h = hero.spriteHeight;
                        short ex = enemies[idx].posX;
                        short ey = enemies[idx].posY;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            if (enemies[idx].hp > 0) {
                                // Type 19 takes damage only outside variants 2, 3, 8 and 127, then
                                // switches to pose (3, 3). Type 7 takes damage whenever its hp is
                                // positive. Both lower bonusCounter by the same amount as the hp.
                                if (enemies[idx].type == 19 && enemies[idx].variant != 8 && enemies[idx].variant != 127 && enemies[idx].variant != 2 && enemies[idx].variant != 3) {
                                    bonusCounter -= hero.damage;
                                    GameObject fea = enemies[idx];
                                    fea.hp -= hero.damage;
                                    enemies[idx].setKindFrame((byte)3, (byte)3);
                                    this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                                }
                                if (enemies[idx].type == 7) {
                                    bonusCounter -= hero.damage;
                                   GameObject feb = enemies[idx];
                                    feb.hp -= hero.damage;
                                    this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                                }
                            }
                            // Only an hp of exactly 0 changes the pose here. Type 19 retires its
                            // part at idx+1 and becomes (7, 7), type 7 becomes (9, 9), and code 7
                            // is recorded. For example, hp 4 hit twice by damage 2 reaches 0 on
                            // the second blow.
                            if (enemies[idx].hp == 0) {
                                if (enemies[idx].type == 19) {
                                    enemies[idx + 1].setKindFrame((byte)127,(byte) 127);
                                    fe = enemies[idx];
                                    fe.setKindFrame((byte)7, (byte)7);
                                } else {
                                    fe = enemies[idx];
                                    fe.setKindFrame((byte)9, (byte)9);
                                }

                                this.addRecord(enemies[idx].posX, enemies[idx].posY, 7, 0);
                            }
                        }
                    }

                    // Types 18 and 20 follow the plain rule: lose hero.damage with a code 0 record
                    // while hp is positive, then get retired with code 3 once hp is 0 or below.
                    if (enemies[idx].type == 18 || enemies[idx].type == 20) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.spriteWidth;
                        int h = hero.spriteHeight;
                        short ex = enemies[idx].posX;
                        short ey = enemies[idx].posY;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            if (enemies[idx].hp > 0) {
                               GameObject fec = enemies[idx];
                                fec.hp -= hero.damage;
                                this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                            }
                            if (enemies[idx].hp <= 0) {
                                fe = enemies[idx];
                                fe.setKindFrame((byte)127, (byte)127);
                                this.addRecord(enemies[idx].posX, enemies[idx].posY, 3, 0);
                            }
                        }
                    }

                    // Type 20 already passed through the block above in this same pass, so here it
                    // is tested again with its hp already reduced. One killed there skips the
                    // damage step but reaches the retire step a second time.
                    if (enemies[idx].type == 20) {
                        int px = hero.posX;
                        int py = hero.posY;
                        int w = hero.spriteWidth;
                        int h = hero.spriteHeight;
                        short ex = enemies[idx].posX;
                        short ey = enemies[idx].posY;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if (SpriteTable.intersects(px, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            if (enemies[idx].hp > 0) {
                                GameObject feb = enemies[idx];
                                feb.hp -= hero.damage;
                                this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                            }

                            if (enemies[idx].hp <= 0) {
                                fe = enemies[idx];
                                fe.setKindFrame((byte)127, (byte)127);
                                this.addRecord(enemies[idx].posX, enemies[idx].posY, 3, 0);
                            }
                        }
                    }
                }
            }
            // Pickups use the narrowed contact box and are ignored while the hero shows frame 49,
            // 44 or 39. Type 5 is also ignored in state 34. Touching it consumes it, clears
            // invulnerable and armorActive, and raises shield and damage by one until shield
            // reaches 3, where damage is pinned at 4. For example, shield 2 and damage 3 become 3
            // and 4; a further pickup keeps shield at 3 and sets damage to 4.
            if(enemies[idx].type==5&&enemies[idx].variant != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {
                    if (hero.state != 34) {
                        int px = hero.posX;
                        int ox = hero.facingLeft ? hero.rightInset + 5 : 0;
                        int py = hero.posY;
                        int w = hero.spriteWidth-(hero.rightInset + 2);
                        int h = hero.spriteHeight;
                        short ex = enemies[idx].posX;
                        short ey = enemies[idx].posY;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            GameObject ff=enemies[idx];
                            ff.setKindFrame((byte)127,(byte)127);
                            hero.invulnerable=false;
                            hero.armorActive=false;
                            if(hero.shield>=3){
                                hero.shield=3;
                                hero.damage=4;
                            }
                            else {
                                hero.shield++;
                                hero.damage++;
                            }
                        }



                    }
                }
            }
            // Type 6 works like type 5 but for armor, and sets armorActive and invulnerable to
            // true; for example, armor 3 with damage 6 leaves armor at 3 and sets damage to 4.
            if(enemies[idx].type==6&&enemies[idx].variant != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {
                    if (hero.state != 34) {
                        int px = hero.posX;
                        int ox = hero.facingLeft ? hero.rightInset + 5 : 0;
                        int py = hero.posY;
                        int w = hero.spriteWidth-(hero.rightInset + 2);
                        int h = hero.spriteHeight;
                        short ex = enemies[idx].posX;
                        short ey = enemies[idx].posY;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            GameObject ff=enemies[idx];
                            ff.setKindFrame((byte)127,(byte)127);
                            hero.armorActive=true;
                            hero.invulnerable=true;
                            if(hero.armor>=3){
                                hero.armor=3;
                                hero.damage=4;
                            }
                            else {
                                hero.armor++;
                                hero.damage++;
                            }
                        }



                    }
                }
            }
            // Types 8 and 9 check only the hero's frame, not his state. Type 8 sets attackPressed,
            // turns the hero to face right, clears dirty and sets score to 10.
            if(enemies[idx].type==8&&enemies[idx].variant != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {

                        int px = hero.posX;
                        int ox = hero.facingLeft ? hero.rightInset + 5 : 0;
                        int py = hero.posY;
                        int w = hero.spriteWidth-(hero.rightInset + 2);
                        int h = hero.spriteHeight;
                        short ex = enemies[idx].posX;
                        short ey = enemies[idx].posY;
                        GameObject fe = enemies[idx];
                        byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                        GameObject fe1 = enemies[idx];
                        if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                            GameObject ff=enemies[idx];
                            ff.setKindFrame((byte)127,(byte)127);
                            hero.attackPressed = true;
                            hero.facingLeft = false;
                            dirty = false;
                            score = 10;
                        }



                }
            }
            // Type 9 sets attackHeld, clears attackPressed, sets dirty and sets score to 5.
            if(enemies[idx].type==9&&enemies[idx].variant != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {

                    int px = hero.posX;
                    int ox = hero.facingLeft ? hero.rightInset + 5 : 0;
                    int py = hero.posY;
                    int w = hero.spriteWidth-(hero.rightInset + 2);
                    int h = hero.spriteHeight;
                    short ex = enemies[idx].posX;
                    short ey = enemies[idx].posY;
                    GameObject fe = enemies[idx];
                    byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                    GameObject fe1 = enemies[idx];
                    if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                        GameObject ff=enemies[idx];
                        ff.setKindFrame((byte)127,(byte)127);
                        hero.attackHeld = true;
                        hero.attackPressed = false;
                        dirty = true;
                        score = 5;
                    }



                }
            }
            if(enemies[idx].type==10&&enemies[idx].variant != 127){
                if(hero.frame!=49&&hero.frame!=44&&hero.frame!=39) {

                    int px = hero.posX;
                    int ox = hero.facingLeft ? hero.rightInset + 5 : 0;
                    int py = hero.posY;
                    int w = hero.spriteWidth-(hero.rightInset + 2);
                    int h = hero.spriteHeight;
                    short ex = enemies[idx].posX;
                    short ey = enemies[idx].posY;
                    GameObject fe = enemies[idx];
                    byte boxX = GameObject.boxes[enemies[idx].type][enemies[idx].frame][0];
                    GameObject fe1 = enemies[idx];
                    if(SpriteTable.intersects(px + ox, py, w, h, ex, ey, boxX, GameObject.boxes[enemies[idx].type][enemies[idx].frame][1])) {
                        GameObject ff=enemies[idx];
                        ff.setKindFrame((byte)127,(byte)127);
                        // Adding 15 and then capping means any pickup starting from 0 or more ends
                        // at 15, for example 4 to 19 to 15; a start of -20 ends at -5.
                        hero.energy += 15;
                        if (hero.energy >= 15) hero.energy = 15;
                    }



                }
            }

            for (int k = 0; k < actors.length; k++) {
                // An actor is eligible when the hero is not in state 42, its kind is not 7, its hp
                // is positive and its variant is outside 6 to 10. At least one of slots 4, 5 or 6
                // must also still lack variant 127. Slot 6 counts only in this condition and is
                // never tested for overlap.
                if (hero.state != 42 && hero.state != 42 && actors[k].kind != 7 && actors[k].hp > 0 && actors[k].variant != 6 && actors[k].variant != 7 && actors[k].variant != 8 && actors[k].variant != 9 && actors[k].variant != 10 && (enemies[4].variant != 127 || enemies[5].variant != 127 || enemies[6].variant != 127)) {
                    // Slot 5 is tested against the actor's box widened by 10. A hit subtracts
                    // hero.damage, sets animation 17 unless the actor is variant 3, marks
                    // pendingReset, and retires both shot slots.
                    if (SpriteTable.intersects(actors[k].posX, actors[k].posY, actors[k].width, actors[k].height, enemies[4].posX, enemies[4].posY, enemies[4].width, enemies[4].height) || SpriteTable.intersects(actors[k].posX, actors[k].posY, actors[k].width + 10, actors[k].height, enemies[5].posX, enemies[5].posY, enemies[5].width, enemies[5].height)) {
                        actors[k].hp -= hero.damage;
                        if (actors[k].variant != 3) {
                            actors[k].setAnim((byte)17);
                        }

                        if (actors[k].hp > 0) {
                            // The record sits half the actor's width toward its facing; for
                            // example, posX 100 and width 20 give 90 when flipped and 110
                            // otherwise. A hit that leaves hp at 0 or below records nothing here.
                            this.addRecord(actors[k].posX + (actors[k].flipped ? -actors[k].width / 2 : actors[k].width / 2), actors[k].posY, 0, 0);
                        }

                        actors[k].pendingReset = true;
                        enemies[4].setKindFrame((byte)127, (byte)127);
                        enemies[5].setKindFrame((byte)127, (byte)127);
                    }

                    // Variant 3 actors reach slot 5 over their width plus 50 and keep their
                    // current animation when hit.
                    if (SpriteTable.intersects(actors[k].posX, actors[k].posY, actors[k].width + 50, actors[k].height, enemies[5].posX, enemies[5].posY, enemies[5].width, enemies[5].height) && actors[k].variant == 3) {
                        actors[k].hp -= hero.damage;
                        if (actors[k].hp > 0) {
                            this.addRecord(actors[k].posX + (actors[k].flipped ? -actors[k].width / 2 : actors[k].width / 2), actors[k].posY, 0, 0);
                        }

                        actors[k].pendingReset = true;
                        enemies[4].setKindFrame((byte)127, (byte)127);
                        enemies[5].setKindFrame((byte)127, (byte)127);
                    }
                }
            }
            // Because && binds tighter than ||, the last two clauses form one term. The object is
            // skipped when it has a listed type or variant 127, or when neither a live slot 4 nor
            // a live slot 5 overlaps the object widened by 20. For example, a type 2 object
            // overlapped by slot 4 with a variant other than 127 goes on to the shot hit.
            if (enemies[idx].type == 0 || enemies[idx].type == 5 || enemies[idx].type == 6 || enemies[idx].type == 8 || enemies[idx].type == 9 || enemies[idx].type == 10 || enemies[idx].type == 12 || enemies[idx].type==11||enemies[idx].variant == 127||enemies[idx].type==15||enemies[idx].type==16||enemies[idx].type==17 || (!SpriteTable.intersects(enemies[4].posX, enemies[4].posY, enemies[4].width, enemies[4].height, enemies[idx].posX, enemies[idx].posY, enemies[idx].width + 20, enemies[idx].height) || enemies[4].variant == 127)
                    && (!SpriteTable.intersects(enemies[5].posX, enemies[5].posY, enemies[5].width, enemies[5].height, enemies[idx].posX, enemies[idx].posY, enemies[idx].width + 20, enemies[idx].height) || enemies[5].variant == 127)) continue;

            // From here on, a shot has struck this object; type 1 only changes pose, to (3, 4).
            if (enemies[idx].type == 1)
            {
                GameObject obj=enemies[idx];
                obj.setKindFrame((byte)3,(byte) 4);
            }

                if (enemies[idx].type ==4&&enemies[idx].frame!=0)
                {
                    GameObject obj=enemies[idx];
                    obj.hp-=hero.damage;
                }
                // Every type other than 3 and 4 loses hero.damage here, before its own block runs;
                // for example, a type 18 object with hp 5 and damage 2 drops to 3 here and to 1 in
                // its block below.
                if (enemies[idx].type !=4&& enemies[idx].type!=3)
                {
                    GameObject obj=enemies[idx];
                    obj.hp-=hero.damage;
                }
                if (enemies[idx].type==7||(enemies[idx].type==19&& enemies[idx].variant != 8&& enemies[idx].variant != 127 && enemies[idx].variant != 2 && enemies[idx].variant != 3))
                {    if(enemies[idx].hp>0) {
                    // The shot path lowers chance, where the melee path lowered bonusCounter.
                    this.chance -= hero.damage;
                    GameObject obj=enemies[idx];
                    obj.hp-=hero.damage;
                    this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                }

                    // As in the melee path, only an hp of exactly 0 switches type 19 to (7, 7),
                    // retiring its part at idx+1, or switches type 7 to (9, 9), and records code
                    // 7.
                    if(enemies[idx].hp==0)
                    {
                        if(enemies[idx].type==19){

                            enemies[idx+1].setKindFrame((byte)127,(byte)127);
                            enemies[idx].setKindFrame((byte)7,(byte)7);

                        }
                        else{

                            enemies[idx].setKindFrame((byte)9,(byte)9);
                        }

                        this.addRecord(enemies[idx].posX, enemies[idx].posY, 7, 0);}


                }

                // While hp is still positive, another hit is applied with a code 0 record; at 0 or
                // below, the object is retired with code 3.
                if (enemies[idx].type==18||enemies[idx].type==20)
                {
                    if(enemies[idx].hp>0) {
                        this.chance -= hero.damage;
                       GameObject obj=enemies[idx];
                        obj.hp-=hero.damage;
                        this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                    }

                    else
                    {
                       GameObject obj=enemies[idx];
                        obj.setKindFrame((byte)127, (byte)127);
                        this.addRecord(enemies[idx].posX, enemies[idx].posY, 3, 0);
                    }


                }

                // Type 3 follows the same split and damage rules as the melee path, with no
                // overlap test of its own, because the slot test above already established the
                // hit.
                if (enemies[idx].type==3)
                {
                    if( enemies[idx].variant==9|| enemies[idx].variant==0|| enemies[idx].variant==2)
                    {
                        GameObject obj=enemies[idx];
                        obj.setKindFrame((byte)127, (byte)127);
                        enemies[idx+1].setKindFrame((byte)4, (byte)6);
                        enemies[idx+2].setKindFrame((byte)3, (byte)5);
                        if (!enemies[idx].mirrored)
                        {
                            enemies[idx + 1].mirrored=false;
                            enemies[idx + 2].mirrored=false;
                        }
                        else
                        {
                            enemies[idx + 1].mirrored=true;
                            enemies[idx + 2].mirrored=true;
                        }

                        if (!enemies[idx + 1].mirrored)
                        {

                            enemies[idx + 1].posX= enemies[idx].posX;
                        }
                        else
                        {
                            enemies[idx + 1].posX= enemies[idx].posX;
                        }
                        enemies[idx + 1].posY=(short) (enemies[idx].posY - 18);

                        if (!enemies[idx + 2].mirrored)
                        {

                            enemies[idx + 2].posX=(short)(enemies[idx].posX + 8);
                        }
                        else
                        {
                            enemies[idx + 2].posX=(short)(enemies[idx].posX + 5);
                        }
                        enemies[idx + 2].posY= enemies[idx].posY;
                       obj=enemies[idx];
                        TileMap cam = this.camera;
                        obj.posX=(short) (TileMap.scrollX - 100);
                       obj=enemies[idx];
                        cam = this.camera;
                        obj.posY=(short) (TileMap.scrollY - 100);
                    }

                    if( enemies[idx].variant==3|| enemies[idx].variant==4|| enemies[idx].variant==5|| enemies[idx].variant==6|| enemies[idx].variant==7||enemies[idx].variant==12||enemies[idx].variant==11)
                    {
                        GameObject obj=enemies[idx];
                        obj.hp-=hero.damage;
                        if(enemies[idx].variant==5){
                            enemies[idx].setKindFrame((byte)14,(byte) 14);
                        }
                        if(enemies[idx].variant==6){
                            enemies[idx].setKindFrame((byte)13,(byte) 13);
                        }
                        if(enemies[idx].variant==7){
                            enemies[idx].setKindFrame((byte)13,(byte) 13);
                        }
                        if(enemies[idx].variant==11){
                        }
                        if(enemies[idx].variant==12){
                            enemies[idx].setKindFrame((byte)13,(byte) 13);
                        }
                        if( enemies[idx].hp<=0)
                        {
                            GameObject dead=enemies[idx];
                            dead.setKindFrame((byte)127, (byte)127);
                            this.addRecord(enemies[idx].posX, enemies[idx].posY, 3, 0);
                        }

                        else
                        {
                            this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                        }
                    }

                }
                // Runs for every object that got this far, adding a code 0 or code 3 record on top
                // of any added by the type blocks. At hp 0 or below, type 2 retires idx through
                // idx+3 and type 4 retires idx through idx+2.
                if (enemies[idx].hp>0)
                {
                    this.addRecord(enemies[idx].posX, enemies[idx].posY, 0, 0);
                }
                else
                {
                    this.addRecord(enemies[idx].posX, enemies[idx].posY, 3, 0);
                    if (enemies[idx].type==2)
                    {
                        GameObject dead=enemies[idx];
                        dead.setKindFrame((byte)127, (byte)127);
                        dead=enemies[idx+1];
                        dead.setKindFrame((byte)127, (byte)127);
                        dead=enemies[idx+2];
                        dead.setKindFrame((byte)127, (byte)127);
                        dead=enemies[idx+3];
                        dead.setKindFrame((byte)127, (byte)127);
                    }
                    if (enemies[idx].type==4)
                    {
                        GameObject dead=enemies[idx];
                        dead.setKindFrame((byte)127, (byte)127);
                        dead=enemies[idx+1];
                        dead.setKindFrame((byte)127, (byte)127);
                        dead=enemies[idx+2];
                        dead.setKindFrame((byte)127, (byte)127);
                    }
                }
                // Both shot slots are reset with setKindFrame(127, 127) after any shot hit, the
                // same call used to retire destroyed objects.
                GameObject shot=enemies[4];
                shot.setKindFrame((byte)127, (byte)127);
             shot=enemies[5];
                shot.setKindFrame((byte)127, (byte)127);

            }
        }
}
