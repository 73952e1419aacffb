/*
 * Drives the entry page with key presses and checks it two ways: by the pixels its canvas paints
 * and by the state of its WordCursor. paint renders the canvas into an off-screen image and
 * returns its pixels. highlightShown scans those pixels for the blue that TextPainter fills behind
 * highlighted text. highlighted walks the cursor's items and cuts out the span marked by its
 * highlight array. Each test first searches a word and presses select to open its entry, so every
 * later check depends on that order.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The entry page: items, highlight, scrolling, lookups from it, pinyin and sound. */
public class EntryTest extends Phone {

   /** The pixels of the entry page as the phone paints it. */
   static int[] paint() throws InterruptedException {
      int w = ui.secondView.getWidth(), h = ui.secondView.getHeight();
      Image page = Image.createImage(w, h);
      onPhone(() -> ui.secondView.paint(page.getGraphics()));
      int[] rgb = new int[w * h];
      page.getRGB(rgb, 0, w, 0, 0, w, h);
      return rgb;
   }

   static boolean highlightShown() throws InterruptedException {
      // getRGB returns ARGB, so the mask drops the alpha byte before comparing with the 0,0,255
      // fill.
      for (int pixel : paint())
         if ((pixel & 0xFFFFFF) == 0x0000FF)
            return true;
      return false;
   }

   /** The highlighted text of the entry, "" for none. */
   static String highlighted() {
      WordCursor c = ui.resultPage.cursor;
      // hasNext both steps and fills highlight for the item, and only the highlighted item gets a
      // nonzero length.
      for (c.rewind(); c.hasNext(); )
         if (c.highlight[1] > 0)
            return c.currentText().substring(c.highlight[0], c.highlight[0] + c.highlight[1]);
      return "";
   }

   @Test
   public void longEntryScrollsToTheHighlight() throws Exception {
      search("run");
      key(-5);
      assertTrue(entry().matches("v\\. 跑.*;v\\. 经营.*;v\\. 运行.*;n\\. 跑步.*;"));
      assertFalse(highlightShown());
      key(-2);
      assertEquals("跑", highlighted());
      assertTrue(highlightShown());
      for (int i = 0; i < 3; i++)
         key(-2);
      assertEquals("跑", highlighted());
      assertTrue(highlightShown());
   }

   @Test
   public void highlightedWordLeadsToItsOwnList() throws Exception {
      search("ice");
      key(-5);
      key(-2);
      key(-5);
      assertSame(ui.mainView, current());
      assertTrue(ui.chineseMode);
      assertEquals("冰", selected());
      key(-5);
      assertEquals("n. ice;", entry());
      key(-2);
      key(-5);
      assertFalse(ui.chineseMode);
      assertEquals("ice", selected());
   }

   @Test
   public void chineseEntryShowsPinyinFromTitleStrip() throws Exception {
      search("你好");
      key(-5);
      int w = ui.secondView.getWidth(), y = 2 + 2 * Font.getDefaultFont().getHeight() + 4;
      int[] page = paint(), title = new int[8 * 14];
      // The 'n' of the pinyin sits at (n - a) * 8 = 13 * 8 = 104 in the title strip, as the
      // 'a'..'z' row of DictScreen's highlights places it; the glyph is 8 wide and 14 tall.
      Image.createImage("/haha/title.png").getRGB(title, 0, 8, 13 * 8, 0, 8, 14);
      for (int row = 0; row < 14; row++)
         for (int col = 0; col < 8; col++)
            assertEquals(title[row * 8 + col], page[(y + row) * w + 12 + col]);
   }

   @Test
   public void selectWithoutHighlightPlaysAndPageGoesOn() throws Exception {
      search("hello");
      key(-5);
      key(-5);
      assertSame(ui.secondView, current());
      key(-2);
      assertEquals("你", highlighted());
   }

   @Test
   public void cursorStopsAtTheEndsOfItemsAndEntry() throws Exception {
      search("冰淇淋");
      key(-5);
      WordCursor c = ui.resultPage.cursor;
      // At rest item is -1, so moveUp aims at -2 and fails, and moveRight has no item to work in.
      assertFalse(c.moveUp());
      assertFalse(c.moveRight());
      assertTrue(c.moveDown());
      assertEquals("ice", highlighted());
      assertFalse(c.moveDown());
      assertFalse(c.moveLeft());
      assertTrue(c.moveRight());
      assertEquals("cream", highlighted());
      assertFalse(c.moveRight());
      assertTrue(c.moveLeft());
      assertEquals("ice", highlighted());
      // Moving up from item 0 reaches -1, which toItem accepts with length 0, so nothing is
      // highlighted.
      assertTrue(c.moveUp());
      assertEquals("", highlighted());
      search("happy");
      key(-5);
      c = ui.resultPage.cursor;
      c.moveDown();
      // This text has no spaces, so wordLength makes each character a word and every move steps
      // one character.
      assertTrue(c.moveRight());
      assertTrue(c.moveRight());
      assertEquals("的", highlighted());
      assertFalse(c.moveRight());
      assertTrue(c.moveLeft());
      assertEquals("乐", highlighted());
   }
}
