/** Finds the glyphs of a text in the title strip image. */
public final class Highlighter {

   /** Returns {x0, x1}, the columns of its glyph in the title strip, for each character of the
    * query that a row of highlights covers. A row is {first char, last char, x of the first
    * char's glyph, glyph width}. */
   public static int[][] match(int[][] highlights, String query) {
      int[][] found = new int[query.length()][];
      int n = 0;
      for (int i = 0; i < query.length(); i++) {
         char c = query.charAt(i);
         for (int r = 0; r < highlights.length; r++) {
            int[] row = highlights[r];
            if (c >= row[0] && c <= row[1]) {
               int x = row[2] + (c - row[0]) * row[3];
               found[n++] = new int[] {x, x + row[3]};
               break;
            }
         }
      }
      int[][] ranges = new int[n][];
      System.arraycopy(found, 0, ranges, 0, n);
      return ranges;
   }
}
