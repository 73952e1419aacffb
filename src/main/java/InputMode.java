import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** The pronunciation sound of the word shown, played through the phone's media player. */
public abstract class InputMode {

   /** Resource of the loaded sound, null for none */
   protected static String sound;
   private static Player player;

   /** Loads the sound named fname. */
   public abstract void load(String fname);

   /** Plays the loaded sound; a missing file or sound device is only logged. */
   public static void play() {
      stop();
      try {
         player = Manager.createPlayer(
               InputMode.class.getResourceAsStream(sound), "audio/x-wav");
         player.start();
      } catch (Exception e) {
         Log.write("No sound: " + e);
      }
   }

   public static void stop() {
      if (player != null)
         player.close();
      player = null;
   }
}
