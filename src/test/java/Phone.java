import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the dictionary in MicroEmulator as the phone does, and drives its screens. */
public abstract class Phone {

   static DictMIDlet app;
   static DictScreen ui;

   /** Starts the MIDlet and waits until the word list replaces the splash. */
   static void start() throws Exception {
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DictMIDlet"});
      app = (DictMIDlet) MIDletBridge.getCurrentMIDlet();
      for (int i = 0; i < 100 && (app.controller == null || current() != app.controller.mainView); i++)
         Thread.sleep(50);
      ui = (DictScreen) app.controller;
   }

   /** The lines of the word list on screen, selected one in brackets. */
   static String visible() {
      StringBuffer s = new StringBuffer();
      for (LineIterator i = app.settings.getLines(); i.hasNext(); ) {
         i.next();
         s.append(i.isHighlighted() ? "[" + i.current() + "]" : i.current()).append(',');
      }
      return s.toString();
   }

   /** Types text into the search field or box shown and submits it. */
   static void search(String text) throws InterruptedException {
      if (current() == ui.searchBox) {
         ui.searchBox.setString(text);
         command(ui.boxSubmitCommand);
      } else {
         command(ui.searchCommand);
         ui.searchField.setString(text);
         command(ui.fieldSubmitCommand);
      }
   }

   static Displayable current() {
      return app.display.getCurrent();
   }

   /** Runs an action on the phone's event thread, then waits for the screens it shows. */
   static void onPhone(Runnable action) throws InterruptedException {
      for (Runnable r : new Runnable[] {action, () -> {}}) {
         CountDownLatch done = new CountDownLatch(1);
         app.display.callSerially(() -> {
            try {
               r.run();
            } finally {
               done.countDown();
            }
         });
         done.await(5, TimeUnit.SECONDS);
      }
   }

   static void command(Command c) throws InterruptedException {
      onPhone(() -> ui.commandAction(c, current()));
   }

   /** Presses a key on the screen shown. */
   static void key(int code) throws InterruptedException {
      onPhone(() -> {
         if (current() == ui.mainView)
            ui.mainView.keyPressed(code);
         else
            ui.secondView.keyPressed(code);
      });
   }

   static String selected() {
      return app.settings.getSelected();
   }

   /** The text of a form or an alert. */
   static String text(Displayable d) {
      if (d instanceof Alert)
         return ((Alert) d).getString();
      StringBuffer s = new StringBuffer();
      for (int i = 0; i < ((Form) d).size(); i++)
         s.append(((StringItem) ((Form) d).get(i)).getText());
      return s.toString();
   }
}
