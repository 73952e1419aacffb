import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Starts the dictionary in MicroEmulator as the phone does, and drives its screens. */
public abstract class Phone {

   static DictMIDlet app;
   static DictScreen ui;

   @BeforeClass
   public static void boot() throws Exception {
      start();
   }

   /** Starts the MIDlet, or starts it again, and waits until the word list replaces the splash. */
   static void start() throws Exception {
      if (app == null)
         Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DictMIDlet"});
      else
         ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
      app = (DictMIDlet) MIDletBridge.getCurrentMIDlet();
      waitUntil(() -> app.controller != null && current() == app.controller.mainView
            || current() instanceof Alert);
      ui = (DictScreen) app.controller;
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

   /** Waits up to 15 seconds for a condition, as the phone's own threads work. */
   static void waitUntil(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
         Thread.sleep(50);
   }

   static Displayable current() {
      return app.display.getCurrent();
   }

   static void command(Command c) throws InterruptedException {
      onPhone(() -> ui.commandAction(c, current()));
   }

   /** Ends the MIDlet through its Exit command; its event thread ends with it. */
   static void exit() {
      ui.commandAction(ui.exitCommand, current());
   }

   /** Presses a key on the canvas shown. */
   static void key(int code) throws InterruptedException {
      onPhone(() -> {
         if (current() == ui.mainView)
            ui.mainView.keyPressed(code);
         else
            ui.secondView.keyPressed(code);
      });
   }

   /** Types text into the search box shown, or else the search field, and submits it. */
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

   static String selected() {
      return app.settings.getSelected();
   }

   /** The lines of the word list on screen, the selected one in brackets. */
   static String visible() {
      StringBuffer s = new StringBuffer();
      for (LineIterator i = app.settings.getLines(); i.hasNext(); ) {
         i.next();
         s.append(i.isHighlighted() ? "[" + i.current() + "]" : i.current()).append(',');
      }
      return s.toString();
   }

   /** The items of the entry page, each label and text followed by ';'. */
   static String entry() {
      StringBuffer s = new StringBuffer();
      WordCursor c = ui.resultPage.cursor;
      for (c.rewind(); c.hasNext(); )
         s.append(c.currentLabel()).append(c.currentText()).append(';');
      return s.toString();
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
