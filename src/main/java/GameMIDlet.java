import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Repaints come from the thread started in the constructor, not from startApp, until destroyApp
 * ends it. frameCount grows only while MainCanvas.screenState is 7, so it counts frames spent in
 * that state.
 */
public class GameMIDlet extends MIDlet implements Runnable {
   
   Thread gameThread;
   static short frameDelay = 120; // milliseconds between repaints
   static int frameCount = 0;
   MainCanvas gameCanvas = new MainCanvas();
   static GameMIDlet instance;
   
   public GameMIDlet() {
      instance = this;
      gameThread = new Thread(this);
      Display.getDisplay(this).setCurrent(gameCanvas);
      gameThread.start();
   }
   public void startApp() {
   }
   public void pauseApp() {
   }
   public void destroyApp(boolean unconditional) {
      gameThread = null;
   }
   public static void exitGame() {
      instance.destroyApp(true);
      instance.notifyDestroyed();
      instance = null;
   }
   public void run() {
      while (gameThread == Thread.currentThread()) {
         // Any exception in one pass is caught so the loop keeps going and the next repaint still
         // happens.
         try {
            if (MainCanvas.screenState == 7) {
               ++frameCount;
            }
            Thread.sleep(frameDelay);
            gameCanvas.repaint();
         } catch (Exception e) {
         }
      }
   }
}
