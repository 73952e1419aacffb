/** The items of a word's entry, each a label and a text, and the highlight moved over them. */
public final class WordCursor {

   /** {start, length} of the highlight in the current item; length 0 elsewhere */
   public int[] highlight = new int[2];

   private String[] labels, texts;
   /** Current item of the walk */
   private int position = -1;
   /** Highlighted item, -1 for none, and the highlighted span in it */
   private int item = -1, start, length;

   /** The entry of an English headword, from ectrans. */
   public static WordCursor forEnglish(String key, DbIndexReader reader, WordIndex words) {
      return load(key, reader, words, "ectrans");
   }

   /** The entry of a Chinese headword, from cetrans. */
   public static WordCursor forChinese(String key, DbIndexReader reader, WordIndex words) {
      return load(key, reader, words, "cetrans");
   }

   /** Reads the entry at the key's position: items split by ';', each label ending at its first
    * space. A key that is not a headword has no items. */
   private static WordCursor load(String key, DbIndexReader reader,
                                  WordIndex words, String table) {
      int i = reader.find(words, key);
      String entry = key.equals(reader.wordAt(words, i)) ?
            reader.wordAt((WordIndex) reader.app.indexes.get(table), i) : "";
      WordCursor cursor = new WordCursor();
      int count = entry.length() == 0 ? 0 : 1;
      for (int p = entry.indexOf(';'); p >= 0; p = entry.indexOf(';', p + 1))
         count++;
      cursor.labels = new String[count];
      cursor.texts = new String[count];
      for (int n = 0, p = 0; n < count; n++) {
         int end = entry.indexOf(';', p);
         String text = entry.substring(p, end < 0 ? entry.length() : end);
         int space = text.indexOf(' ') + 1;
         cursor.labels[n] = text.substring(0, space);
         cursor.texts[n] = text.substring(space);
         p = end + 1;
      }
      return cursor;
   }

   /** Starts the walk over the items again. */
   public void rewind() {
      position = -1;
   }

   /** Steps to the next item; false after the last. */
   public boolean hasNext() {
      if (++position >= texts.length)
         return false;
      highlight[0] = position == item ? start : 0;
      highlight[1] = position == item ? length : 0;
      return true;
   }

   public String currentLabel() {
      return labels[position];
   }

   public String currentText() {
      return texts[position];
   }

   /** Returns true while a highlight is placed, so that the page keeps the scroll that follows
    * it; false at rest, when the page shows its top. */
   public boolean isHighlighted() {
      return item >= 0;
   }

   /** Highlights the first word of the previous item, or none above the first. */
   public boolean moveUp() {
      return toItem(item - 1);
   }

   /** Highlights the first word of the next item. */
   public boolean moveDown() {
      return toItem(item + 1);
   }

   private boolean toItem(int i) {
      if (i < -1 || i >= texts.length)
         return false;
      item = i;
      start = 0;
      length = i < 0 ? 0 : wordLength(texts[i], 0);
      return true;
   }

   /** Highlights the next word of the item. */
   public boolean moveRight() {
      if (item < 0)
         return false;
      String text = texts[item];
      int s = start + length;
      while (s < text.length() && text.charAt(s) == ' ')
         s++;
      if (s >= text.length())
         return false;
      start = s;
      length = wordLength(text, s);
      return true;
   }

   /** Highlights the previous word of the item. */
   public boolean moveLeft() {
      if (item < 0)
         return false;
      String text = texts[item];
      int s = start;
      while (s > 0 && text.charAt(s - 1) == ' ')
         s--;
      if (s == 0)
         return false;
      s--;
      while (s > 0 && text.charAt(s - 1) != ' ' && text.indexOf(' ') >= 0)
         s--;
      start = s;
      length = wordLength(text, s);
      return true;
   }

   /** Length of the word at s: up to the next space, or one character in text without spaces. */
   private static int wordLength(String text, int s) {
      int end = s + 1;
      if (text.indexOf(' ') >= 0)
         while (end < text.length() && text.charAt(end) != ' ')
            end++;
      return end - s;
   }
}
