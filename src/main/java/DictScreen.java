import java.util.Hashtable;

import javax.microedition.lcdui.Display;

/** The screens of the English-Chinese dictionary. */
public final class DictScreen extends MainScreen {

   /** Rows of the title strip: {first char, last char, x of the first glyph, glyph width} */
   private static final int[][] HIGHLIGHTS = {{'a', 'z', 0, 8}, {'1', '5', 208, 8}};

   public DictScreen(EngDict app, Display display, Settings settings, DbIndexReader reader,
                     String imagePath, InputMode inputMode, Hashtable indexes) {
      super(app, display, settings, reader, imagePath, inputMode, indexes);
   }

   /** The title strip: the pinyin letters and tone digits. */
   public String getTitle() {
      return "title.png";
   }

   public String getLabel() {
      return "label.png";
   }

   public int[][] getHighlights() {
      return HIGHLIGHTS;
   }
}
