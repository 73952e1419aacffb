import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Keeps what a page draws, then puts it on the screen shifted by the page's scroll. */
public final class TextPainter {

   /** What was drawn: a text or an image, then {style or kind, x, y, sx, sy, w, h} */
   private Vector drawn = new Vector();
   private int width;
   private Font font;

   public TextPainter(Graphics g, int width, Font font) {
      this.width = width;
      this.font = font;
   }

   /** Draws a line of text (style 1: highlighted) and returns its height. */
   public int drawText(String text, int style, int x, int y) {
      drawn.addElement(new Object[] {text, new int[] {style, x, y}});
      return font.getHeight();
   }

   /** Draws a region of an image; kind 3 draws it mirrored. */
   public void drawImage(int kind, Image img, int sx, int sy, int w, int h, int x, int y) {
      drawn.addElement(new Object[] {img, new int[] {kind, x, y, sx, sy, w, h}});
   }

   /** Puts what was drawn on the screen, shifted up by top, over a cleared page. */
   public void flush(Graphics g, int top, int height) {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, width, height);
      g.setFont(font);
      for (int i = 0; i < drawn.size(); i++) {
         Object[] item = (Object[]) drawn.elementAt(i);
         int[] a = (int[]) item[1];
         int y = a[2] - top;
         if (item[0] instanceof Image) {
            g.drawRegion((Image) item[0], a[3], a[4], a[5], a[6],
                  a[0] == 3 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                  a[1], y, Graphics.TOP | Graphics.LEFT);
            continue;
         }
         String text = (String) item[0];
         g.setColor(0, 0, 0);
         if (a[0] == 1) {
            g.setColor(0, 0, 255);
            g.fillRect(a[1], y, font.stringWidth(text), font.getHeight());
            g.setColor(255, 255, 255);
         }
         g.drawString(text, a[1], y, Graphics.TOP | Graphics.LEFT);
      }
   }
}
