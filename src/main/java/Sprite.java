/**
 * Base of the hero (Player) and the actors (Enemy): position, collision size, state, facing,
 * animation frame and health. flipped is true when the sprite faces left.
 */
public class Sprite {
    int posX;
    int posY;
    int width;
    int height;
    byte state;
    boolean flipped;
    int frame;
    short hp;
    short maxHp;
    /** The hero's attack strength; for an actor, the harm it does on contact. */
    byte damage;
    byte kind;
    int speed;
    short anchorX;
    short spawnX;
    byte frameIndex;
    byte[] frames;

    public Sprite() {
    }
}
