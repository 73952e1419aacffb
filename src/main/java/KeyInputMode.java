/** The sound of the program: the word's sound file from /snd/, when sound is on. */
public final class KeyInputMode extends InputMode {

   private boolean soundOn;

   public KeyInputMode(boolean soundOn) {
      this.soundOn = soundOn;
   }

   public void load(String fname) {
      sound = soundOn ? "/snd/" + fname + ".wav" : null;
   }
}
