/** Steps that bring the MIDlet to a level in play, the way its menus do. */
final class Play {
    /** From the splashes or from play: main menu, then its first item, the story, into level 0. */
    static void newGame() {
        Phone.start();
        if (MainCanvas.screenState == 7) {
            Phone.tap(MainCanvas.KEY_SOFT_LEFT);
            Phone.tap(MainCanvas.KEY_RIGHT);
            Phone.tap(MainCanvas.KEY_RIGHT);
            Phone.tap(MainCanvas.KEY_FIRE);
        }
        Phone.paintUntil(2, 60);
        Phone.paint(1);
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
}
