/*
 * Checks the trial's use counter and the purchase screens: info shows the uses left, an expired
 * trial keeps entries closed, a purchase request ends on a screen showing the phone's code, and a
 * stored request flag makes the purchase form ask for confirmation after a restart. The cjtduses
 * preference holds uses made, so a test sets it to 60 to expire the trial and back to 0 for the
 * tests after it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The trial and the purchase request. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialTest extends Phone {

   /** Gives a command of the purchase screen, which keeps its commands to itself. */
   static void purchase(String name) throws Exception {
      // getDeclaredField throws NoSuchFieldException when the name matches no field of
      // PurchaseScreen, which fails the calling test.
      java.lang.reflect.Field field = PurchaseScreen.class.getDeclaredField(name);
      field.setAccessible(true);
      Command c = (Command) field.get(app.purchaseScreen);
      onPhone(() -> app.purchaseScreen.commandAction(c, current()));
   }

   @Test
   public void aInfoCountsTheUses() throws Exception {
      assertEquals(app.strings[15], ui.getStatusText());
      command(ui.infoCommand);
      // Sixty uses remain at first; opening the hello entry below spends one, leaving 59.
      assertEquals(app.strings[66] + 60, text(current()));
      command(ui.homeCommand);
      search("hello");
      key(-5);
      assertSame(ui.secondView, current());
      command(ui.infoCommand);
      assertEquals(app.strings[66] + 59, text(current()));
   }

   @Test
   public void expiredTrialOpensNoEntry() throws Exception {
      PrefStore.putValue("60", "cjtduses");
      command(ui.infoCommand);
      assertEquals(app.strings[65], text(current()));
      search("hello");
      key(-5);
      assertEquals(app.strings[65], text(current()));
      command(ui.lookupCommand);
      assertEquals(app.strings[65], text(current()));
      command(ui.homeCommand);
      key(-2);
      key(-5);
      assertEquals(app.strings[65], text(current()));
      // The three refused openings leave the count at 60, so blocked attempts are not counted as
      // uses.
      assertEquals(60, app.store.getUseCount());
      PrefStore.putValue("0", "cjtduses");
   }

   @Test
   public void purchaseRequestFailsAndShowsTheCode() throws Exception {
      command(ui.homeCommand);
      String code = app.store.getCode(true);
      command(ui.refreshCommand);
      assertEquals(app.strings[50] + "    ", text(current()));
      purchase("buyCommand");
      // current() is compared with mainView first because text() casts anything but an Alert to
      // Form and cannot read the word list canvas.
      waitUntil(() -> current() != ui.mainView && text(current()).startsWith(app.strings[54]));
      assertTrue(text(current()).startsWith(app.strings[54]));
      assertTrue(text(current()).contains(app.strings[63] + "\n" + code));
      purchase("okCommand");
      assertSame(ui.mainView, current());
      command(ui.quitCommand);
      purchase("cancelCommand");
      assertTrue(text(current()).startsWith(app.strings[56]));
      assertTrue(text(current()).contains(code));
      purchase("okCommand");
      assertSame(ui.mainView, current());
   }

   @Test
   public void sentRequestMakesTheFormConfirmFirst() throws Exception {
      String code = app.store.getCode(false);
      PrefStore.putValue("yes_buy", "cjtdbuybefore");
      exit();
      start();
      assertEquals(code, app.store.getCode(false));
      command(ui.quitCommand);
      assertEquals(app.strings[51] + "   ", text(current()));
      purchase("confirmCommand");
      assertEquals(app.strings[50] + "    ", text(current()));
      assertFalse(current() instanceof Alert);
   }
}
