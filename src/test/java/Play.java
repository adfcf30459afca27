/** Steps that bring the MIDlet to a level in play, the way its menus do. */
final class Play {
    /** From any screen, the way a user reaches the main menu. */
    static void mainMenu() {
        Phone.start();
        for (int i = 0; i < 500 && MainCanvas.screenState != 2; i++) {
            if (MainCanvas.screenState == 7 || MainCanvas.screenState == 9) {
                Phone.tap(MainCanvas.screenState == 9 ? MainCanvas.KEY_SOFT_RIGHT : MainCanvas.KEY_SOFT_LEFT);
            } else if (MainCanvas.screenState == 3 || MainCanvas.screenState == 8) {
                while (MainCanvas.stepCounter != 2) {
                    Phone.tap(MainCanvas.screenState == 3 ? MainCanvas.KEY_RIGHT : MainCanvas.KEY_DOWN);
                }
                Phone.tap(MainCanvas.KEY_FIRE);
            } else {
                Phone.paint(1);
            }
        }
        Phone.paintUntil(2, 1);
        Phone.paint(1);
    }

    /** The main menu's first item: the story scroll, the intro and the walk-in to play on level 0. */
    static void newGame() {
        mainMenu();
        Phone.tap(MainCanvas.KEY_FIRE);
        Phone.paintUntil(7, 400);
    }

    /** Level n through the intro, as the continue menu reloads a level. */
    static void level(int n) {
        Phone.start();
        GameLevel.levelId = (byte) n;
        MainCanvas.setScreenState((byte) 1);
        Phone.paintUntil(7, 200);
    }

    /** Puts the hero, idle, at x with his feet at y. */
    static void placeHero(int x, int y) {
        GameLevel.hero.posX = x;
        GameLevel.hero.posY = y;
    }

    static GameObject firstObject(int type) {
        for (int i = 0; i < GameLevel.enemies.length; i++) {
            if (GameLevel.enemies[i].type == type) {
                return GameLevel.enemies[i];
            }
        }
        throw new AssertionError("no object of type " + type);
    }

    static Enemy firstActor(int kind) {
        for (int i = 0; i < GameLevel.actors.length; i++) {
            if (GameLevel.actors[i].kind == kind) {
                return GameLevel.actors[i];
            }
        }
        throw new AssertionError("no actor of kind " + kind);
    }

    /** The boss comes down on the hero, who is knocked back, then strikes while he cannot be hurt. */
    static void strikeAfterItsBlow(GameObject boss) {
        int hp = GameLevel.hero.hp;
        boss.x = (short) GameLevel.hero.posX;
        boss.y = (short) GameLevel.hero.posY;
        for (int i = 0; i < 10 && (GameLevel.hero.hp == hp || GameLevel.hero.state != 9); i++) {
            Phone.paint(1);
        }
        Phone.tap(MainCanvas.KEY_FIRE);
        Phone.paint(6);
    }

    /**
     * Level 1 up to its boss: reaching x 2000 stops the hero while the camera pans to the arena;
     * the boss wakes once he walks on to 2100, flies over him, shows its pose 3 and drops to the
     * floor. The hero is then put within a blow's reach, left of it.
     */
    static GameObject level1Boss() {
        GameObject boss = arena();
        Phone.press(MainCanvas.KEY_RIGHT);
        for (int i = 0; i < 100 && boss.mode == 127; i++) {
            Phone.paint(1);
        }
        Phone.release(MainCanvas.KEY_RIGHT);
        untilMode(boss, 0, 60);
        placeHero(boss.x - 40, GameLevel.hero.posY);
        return boss;
    }

    /**
     * Level 1 with the hero walking on to his right limit at the arena's end while its boss flies
     * in; the camera stops at the map's right end.
     */
    static GameObject level1BossAtTheArenasEnd() {
        GameObject boss = arena();
        // The boss climbs by the level's fallSpeed until its first flight zeroes it; a new game's
        // first fight starts with it at 10, so the boss flies in over the hero's head.
        MainCanvas.instance.game.fallSpeed = 10;
        Phone.press(MainCanvas.KEY_RIGHT);
        for (int i = 0; i < 200 && (boss.mode == 127 || TileMap.scrollX < TileMap.mapSize[0] * TileMap.tileWidth - TileMap.viewWidth); i++) {
            Phone.paint(1);
        }
        Phone.release(MainCanvas.KEY_RIGHT);
        return boss;
    }

    /** Level 1 with the hero at x 2000, once the camera has panned to the arena; its boss is asleep. */
    private static GameObject arena() {
        level(1);
        placeHero(2000, GameLevel.hero.posY);
        for (int i = 0; i < 500 && !GameLevel.finished; i++) {
            Phone.paint(1);
        }
        return firstObject(7);
    }

    /** Level 4 until the hero, walking right past x 50, wakes its final boss. */
    static GameObject finalBoss() {
        level(4);
        GameObject boss = firstObject(19);
        Phone.paint(5);
        Phone.press(MainCanvas.KEY_RIGHT);
        for (int i = 0; i < 20 && boss.mode == 0; i++) {
            Phone.paint(1);
        }
        Phone.release(MainCanvas.KEY_RIGHT);
        return boss;
    }

    /** Paints until o is in the mode given, at most limit frames. */
    static void untilMode(GameObject o, int mode, int limit) {
        for (int i = 0; i < limit && o.mode != mode; i++) {
            Phone.paint(1);
        }
        if (o.mode != mode) {
            throw new AssertionError("mode " + o.mode + " after " + limit + " frames, not " + mode);
        }
    }

    static void strike() {
        Phone.tap(MainCanvas.KEY_FIRE);
        Phone.paint(8);
    }
}
