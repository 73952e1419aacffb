/*
 * Drives the commands through the Phone helpers and checks which screen each one leaves shown and
 * what the entry, history and help screens hold. NAME_ASCENDING fixes the order: the settings test
 * ends and restarts the MIDlet, and the z-prefixed test runs last because it restarts with a data
 * file missing.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Alert;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The screens and their commands. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensTest extends Phone {

   @Test
   public void aCommandsLeadWhereTheirCodeSays() throws Exception {
      search("heavy");
      // The list holds heavy then hello, so one step down selects hello and -5 opens its entry.
      key(-2);
      key(-5);
      assertSame(ui.secondView, current());
      assertEquals("int. 你好;n. 问候;", entry());
      command(ui.previousCommand);
      assertSame(ui.secondView, current());
      command(ui.closeCommand);
      assertSame(ui.mainView, current());
      command(ui.backCommand);
      assertSame(ui.secondView, current());
      command(ui.resetCommand);
      assertSame(ui.mainView, current());
      assertTrue(visible().startsWith("[hello],help,"));
   }

   @Test
   public void homeListsViewedWordsNewestFirst() throws Exception {
      search("tea");
      key(-5);
      command(ui.closeCommand);
      search("milk");
      key(-5);
      command(ui.homeCommand);
      assertSame(ui.mainView, current());
      // No line is highlighted yet; two steps down reach tea, the older of the two viewed words.
      assertTrue(visible().startsWith("milk,tea,"));
      key(-2);
      key(-2);
      key(-5);
      assertEquals("n. 茶;", entry());
   }

   @Test
   public void randomWordAndLookUp() throws Exception {
      command(ui.randomCommand);
      assertSame(ui.mainView, current());
      WordIndex words = (WordIndex) app.indexes.get("ecwords");
      // find gives the random word's position in the ecwords index and wordAt reads it back, so
      // equality shows the word is in that index.
      assertEquals(selected(), app.dbLookup.wordAt(words, app.dbLookup.find(words, selected())));
      search("water");
      key(-5);
      command(ui.closeCommand);
      key(-2);
      command(ui.lookupCommand);
      assertSame(ui.secondView, current());
      assertEquals("n. 水;v. 浇水;", entry());
   }

   @Test
   public void helpShowsItsTexts() throws Exception {
      command(ui.helpCommand);
      String help = text(current());
      for (int i = 31; i <= 37; i++)
         assertTrue(help.contains(app.strings[i]));
   }

   @Test
   public void settingsTimeoutLastsAcrossRestartAndEndsTheMIDlet() throws Exception {
      command(ui.settingsCommand);
      assertSame(ui.timeoutForm, current());
      assertEquals(0, ui.timeoutChoice.getSelectedIndex());
      onPhone(() -> ui.timeoutChoice.setSelectedIndex(1, true));
      command(ui.saveTimeoutCommand);
      assertSame(ui.mainView, current());
      DictMIDlet before = app;
      exit();
      assertNotSame(before, MIDletBridge.getCurrentMIDlet());
      start();
      command(ui.settingsCommand);
      assertEquals(1, ui.timeoutChoice.getSelectedIndex());
      command(ui.homeCommand);
      // Moving startTime back eleven minutes makes the MIDlet count that much running time, so the
      // timeout chosen at index 1 ends it without a real wait.
      app.startTime -= 11 * 60 * 1000;
      waitUntil(() -> current() instanceof Alert);
      assertEquals(app.strings[3], text(current()));
      // waitUntil returns after 15 seconds without failing, so the assert below is what reports a
      // MIDlet that did not end.
      waitUntil(() -> app != MIDletBridge.getCurrentMIDlet());
      assertNotSame(app, MIDletBridge.getCurrentMIDlet());
   }

   @Test
   public void zFailedDataLoadShowsAlert() throws Exception {
      File data = new File(getClass().getResource("/db/cetrans.idx").toURI());
      File away = new File(data.getPath() + ".away");
      // With the index file renamed away the restart cannot load it; the finally renames it back
      // even when an assert fails.
      assertTrue(data.renameTo(away));
      try {
         start();
         assertTrue(current() instanceof Alert);
         assertEquals(app.strings[45], text(current()));
      } finally {
         away.renameTo(data);
      }
   }
}
