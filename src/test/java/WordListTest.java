/*
 * Checks the word list on the phone: moving the highlight stops at the first and last words, a
 * search selects the first word with its prefix or keeps a highlight when nothing matches, Chinese
 * input switches to Chinese mode, and phrase results show phrase and translation joined by '|'.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The word list: browse, jump to a word, phrase search. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WordListTest extends Phone {

   @Test
   public void aStartShowsFirstWordsAndBrowses() throws Exception {
      assertSame(ui.mainView, current());
      assertTrue(visible().startsWith("[able],air,apple,"));
      key(-1);
      assertEquals("able", selected());
      // Twenty steps down stop at hot dog, the last word, and twenty steps up return to able.
      for (int i = 0; i < 20; i++)
         key(-2);
      assertTrue(visible().endsWith(",hot,[hot dog],"));
      for (int i = 0; i < 20; i++)
         key(-1);
      assertTrue(visible().startsWith("[able],air,"));
      Image wide = Image.createImage(300, 200);
      onPhone(() -> ui.listPage.paintList(wide.getGraphics(), 300, 200));
      int[] rgb = new int[1];
      // Reads the one pixel at x 297, y 4; the mask drops the alpha byte before the comparison
      // with white.
      wide.getRGB(rgb, 0, 1, 297, 4, 1, 1);
      assertEquals("highlight bar at the right of a wide screen", 0xFFFFFF, rgb[0] & 0xFFFFFF);
   }

   @Test
   public void searchJumpsToWord() throws Exception {
      search("hel");
      assertSame(ui.mainView, current());
      assertTrue(visible().startsWith("[hello],help,hot,"));
      key(-1);
      assertTrue(visible().startsWith("[heavy],hello,"));
      search("zoo");
      assertTrue(visible().endsWith(",water,[zoo],"));
      // zzz matches nothing, yet the last page stays shown with its first line highlighted and zoo
      // not selected.
      search("zzz");
      assertTrue(visible().startsWith("["));
      assertTrue(visible().endsWith(",water,zoo,"));
      search("水");
      assertTrue(ui.chineseMode);
      assertTrue(visible().contains(",[水],爱,"));
   }

   @Test
   public void phraseSearchPagesAndSelects() throws Exception {
      key(48 + 5);
      assertSame(ui.searchBox, current());
      search("ice cream");
      assertEquals("[ice cream|n. 冰淇淋],ice cream cone|n. 蛋卷冰淇淋,", visible());
      key(-3);
      assertEquals("ice cream|n. 冰淇淋", selected());
      key(-2);
      key(-5);
      assertTrue(visible().startsWith("[ice cream cone],ice hockey,"));
      key(50);
      search(" ");
      assertTrue(visible().startsWith("[apple pie|"));
      // The first -3 brings thank you to the top line; the second leaves it there.
      key(-3);
      assertTrue(visible().startsWith("[thank you|"));
      key(-3);
      assertTrue(visible().startsWith("[thank you|"));
   }
}
