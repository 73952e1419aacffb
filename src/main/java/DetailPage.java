import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Word detail view. */
public final class DetailPage implements Painter {
   
   /**********************************************************************
    * Detail page
    **********************************************************************/
   /* Dictionary entry */
   private String word;
   
   /* Audio file for word pronunciation */
   private String pronunciation;
   
   /* Image ranges of the highlighted pronunciation characters */
   private int[][] matchRanges;
   
   /* Audio playback */
   public InputMode inputMode;
   
   /* Word navigation */
   public WordCursor cursor;

   /** Store of viewed words. */
   private ActionHandler navigator;
   
   
   /** Image directory */
   private String imagePath;
   
   /** Font measurements (for text wrapping and selection) */
   private Font font = Font.getDefaultFont();
   private int lineHeight = font.getHeight();
   private StringBuffer selectedText = new StringBuffer();

   /** Does the result have an associated audio file for playback */
   private boolean hasAudio;
   
   /** Scrolling */
   private int scrollBottom;
   
   /** Parent screen context. */
   private AppContext parentScreen;

   /** Dictionary index reader and word lists */
   private DbIndexReader reader;
   private Hashtable wordLists;
   
   /** Last created instance, used by the static header painter. */
   private static DetailPage instance;
   
   /** Cached images to avoid repeated JAR file access. */
   private static Hashtable imageCache = new Hashtable();
   
   /** Class constructor.
    * @param imagePath  
    *        Image directory 
    * @param parentScreen  
    *        Parent screen instance 
    * @param navigator  
    *        Store of viewed words 
    * @param reader  
    *        Dictionary index reader 
    * @param wordLists  
    *        Word lists by name 
    */
   public DetailPage(String imagePath,
		   	  	   AppContext parentScreen, 
		           ActionHandler navigator, 
		           DbIndexReader reader, Hashtable wordLists) {
      this.imagePath = imagePath;
      this.parentScreen = parentScreen;
      this.navigator = navigator;
      this.reader = reader;
      this.wordLists = wordLists;
      // The static header painter always uses the most recently constructed page; before any
      // construction, instance is null.
      instance = this;
   }
      
   /** Shows the word list at the current word. */
   public final void loadWord() {
      try {
         navigator.openWord(word);
      } catch (Exception e) {
    	  e.printStackTrace();
      }
   }
   
   /** Displays the specified word on the detail page and sets up navigation. */
   public final void setWord(String word, String fname, String key) {
      
      this.word = word;   // display word details
      this.pronunciation = fname; // audio file name
      // Search index for current or related words (nearby database positions).
      if (isChineseMode()) {
    	  cursor = WordCursor.forChinese(key, reader, 
    			  (WordIndex)wordLists.get("cewords"));
    	  int[][] highlights = parentScreen.getHighlights();
    	  // No pronunciation means no highlight; English mode also always clears the ranges.
    	  matchRanges = (this.pronunciation == null || this.pronunciation.length() <= 0) ?
    			  null : Highlighter.match(highlights, this.pronunciation);
      } else {
    	  cursor = WordCursor.forEnglish(key, reader, 
    			  (WordIndex)wordLists.get("ecwords"));
    	  matchRanges = null;
      }
      
      // Audio is loaded and flagged only when a file name is given.
      hasAudio = false;
      if (fname != null) {
    	  inputMode.load(fname);
    	  hasAudio = true;
      }
      
      // Update recent words
      try { navigator.addRecent(word); }
      catch (Exception e){ e.printStackTrace(); }
      
      // Reset page scroll
      scrollBottom = 0;
   }
   
   /** Saves the current word in the navigator.
    */
   public final void storeWord() {
      try {
    	  navigator.saveWord(word);
      } catch (Exception e) {
    	  AppContext.showError(e);
      }
   }

   /** Returns true if the current dictionary is Chinese */   
   private boolean isChineseMode() {
      return parentScreen.chineseMode;
   }
   
   /** Draws the header image with its bottom right corner at the given point. */ 
   public static void paintHeader(Graphics g, int pageWidth, int height) 
   {
      Image img = instance.loadImage(instance.parentScreen.getLabel());
      g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_NONE, pageWidth, height, Graphics.RIGHT | Graphics.BOTTOM);
   }
   
   /** Paints the Chinese translation screen.
    * @param g
    *    LCD device context for TextPainter.
    * @param screenWidth
    *    Full screen painting width (same as word list width).
    * @param pageHeight
    *    Visible page height.
    */
   public final void paintWord(Graphics g, int screenWidth, int pageHeight) {
      try {
         // Draw the word at a fixed position in the top left corner
         int xPos = 4;
         int yPos = 2;
         
         TextPainter tp = new TextPainter(g, screenWidth, font);
         yPos += tp.drawText(word, 0, xPos, yPos); 
         
         // The cursor is iterated by hasNext below, so it must be rewound before each paint.
         cursor.rewind(); 
         boolean atRest = !cursor.isHighlighted();
         
         // If audio is available, display the brackets and play symbol
         if (hasAudio) {
        	 int width = xPos;
            // Draw the highlighted pronunciation characters (if applicable)
        	Image bracket = loadImage("bracket.png");
            if (matchRanges != null) {
        	    yPos += lineHeight + 4;
        		width = xPos;
        		tp.drawImage(2, bracket, 
        				0, 0,
        				bracket.getWidth(), bracket.getHeight(), 
        				width, yPos);
        		width += bracket.getWidth() + 2;
        		width = paintMatches(tp, matchRanges, width, yPos);
                tp.drawImage(3, bracket, 0, 0,
                		bracket.getWidth(), bracket.getHeight(), 
                		width, yPos);
            }
            else
               // Width of the word
               width = font.charsWidth(word.toCharArray(), 0, word.length());
            
            // Draw pronunciation symbol
            Image playSym = loadImage("play.png");
            // The play image holds two symbols side by side; each is half the width, e.g. 32
            // pixels gives 16 per symbol.
            int symbolWidth =  playSym.getWidth() >> 1;
            if (width + 10 + symbolWidth < screenWidth) {
            	width += 10;
            }
            else {// no room for play symbol: start new line 
            	width = 4; // indent
            	yPos += lineHeight + 4;
            }
            // The right half shows at rest and the left half while a highlight is placed.
            if (atRest) // right half of the symbol image
	            tp.drawImage(2, playSym,
	            		symbolWidth, 0, symbolWidth, 
	            		playSym.getHeight(), width, yPos);
            else   // left half of the symbol image
	            tp.drawImage(2, playSym,
	            		0, 0, symbolWidth, 
	            		playSym.getHeight(), width, yPos);
         }
         yPos += lineHeight + 4;
         // Display the translation
         int wordCount = 0;
         int wordsShown = 0;
         // Selected text is rebuilt on every paint from the highlighted characters, so the select
         // key always acts on what was last drawn.
         selectedText.delete(0, selectedText.length()); // clear selected text
         while (cursor.hasNext()) {
            // Display token label and text
        	String label = cursor.currentLabel();
            String defn = cursor.currentText();
            int[] hilite = cursor.highlight;
            tp.drawText(label, 0, xPos, yPos);
            int labelWidth = font.charsWidth(label.toCharArray(), 0, label.length());
            // Paint definition
            yPos += paintWrappedText(tp, defn,
                                     xPos + labelWidth, yPos, hilite[0], 
                                     hilite[1], screenWidth, pageHeight);
         }
         
         // At rest the page drops the scroll position that the highlight produced.
         if(atRest)
            scrollBottom = 0; // reset page height
         int bottomLimit = 0;
         // Scrolling starts only once the highlight's bottom passes the page, e.g. scrollBottom
         // 250 on a 100-pixel page skips the top 150 pixels.
         if (scrollBottom > pageHeight)
            bottomLimit = scrollBottom - pageHeight;
         // Send buffer to screen
         tp.flush(g, bottomLimit, pageHeight);
      } catch (OutOfMemoryError o) {
         Log.write("OutMem in Detail.doPaint");
         AppContext.showError(o);
      } catch (Throwable t) { 
    	  AppContext.showError(t); 
      }
   }
   
   /** Paints the highlighted pronunciation characters and returns the x position after them. */
   private int paintMatches(TextPainter tp, 
                            int[][] matchRanges, int startX, int yPos) {
	   Image title = loadImage(parentScreen.getTitle());
	   int height = title.getHeight();
	   for (int i = 0; i < matchRanges.length; i++) {
	      // Each range is a pixel column span in the title image, e.g. {10, 34} draws 24 pixels
	      // wide and moves x on by 26.
	      int matchWidth = matchRanges[i][1] - matchRanges[i][0];
	      tp.drawImage(2, title, 
	        		matchRanges[i][0], 0, 
	        		matchWidth, height, startX, yPos);
	        startX += matchWidth + 2;
	   }
	   return startX;
   }

   /** Paints word-wrapped, selectable item text and returns the height drawn. */
   private int paintWrappedText(TextPainter tp, String text,
                                int startX, int yPos, int selectStart, 
                                int selectLen, int screenWidth,
                                int pageHeight) {
      int startY = yPos;
      int charWidth, charsPrinted = 0;
      StringBuffer uptoCharBuffer = new StringBuffer();
      for (int i = 0; i < text.length(); i++) {
         char ch = text.charAt(i);
         uptoCharBuffer.append(ch);
         charWidth = font.charWidth(ch);

         // Wrap to the next line when out of space
         if (startX + charsPrinted + charWidth > screenWidth) {
            yPos += lineHeight; // One line down
            charsPrinted = 0;
         }
         
         // Highlight the selected range
         boolean hilite = false;
         if (i >= selectStart && i < selectStart + selectLen) {
            hilite = true;
            selectedText.append(ch);
         }

         // Paint the character
         tp.drawText(uptoCharBuffer.toString(), hilite ? 
            1 : 0, startX + charsPrinted, yPos);
         
         // Update the required scrolling
         if (hilite == true) {
            // scrollBottom follows the lowest highlighted line; a highlight above the window pulls
            // it back, e.g. page 100, scrollBottom 300, yPos 150 gives 250.
            int selectBottom = yPos + lineHeight;
            if (selectBottom > scrollBottom) // scroll down
               scrollBottom = selectBottom;
            if (yPos < scrollBottom - pageHeight) { // scroll up
               scrollBottom = yPos + pageHeight;
            }
         }

         charsPrinted += charWidth;
         uptoCharBuffer.delete(0, uptoCharBuffer.length());
      }
      
      // paint last (possibly) incomplete line, if any
      if (uptoCharBuffer.length() > 0)
         tp.drawText(uptoCharBuffer.toString(), 0, startX, yPos);
      
      // Height includes the last line, so empty text still reports one line height.
      return yPos - startY + lineHeight;
   }
   
   /** Reads an image file and returns it, cached by file name. */
   private Image loadImage(String fname) {
	   Image img, cached;
	   // return cached image if possible
	   if ((cached = (Image) imageCache.get(fname)) != null)
		   return cached;
	     
	   try {
         img = Image.createImage(imagePath + fname);
		 imageCache.put(fname, img);
      }
      catch (IOException e) {
         // A failed read returns null and caches nothing, so a later call tries the file again.
         img = null;
         e.printStackTrace();
      }
      return img;
   }

   /** Handles a word detail page key event. */
   public final boolean handleKey(int key) {
	  boolean repaintRequired = true;
	  try {
	      // A digit key restarts the list with an empty query and hands the key to the parent
	      // screen.
	      if (key <= Canvas.KEY_NUM9 && key >= Canvas.KEY_NUM0) {
	         parentScreen.lookup(false, "");
	         parentScreen.handleKey(key);
	      }
	      // Select key
	      else if (key == -5 || key == -10 || key == -20) {
		      // Without a selection, the select keys only replay audio; with one, the current word
		      // is saved and the selected phrase becomes a new search.
		      if (selectedText.length() == 0) {
		         if (hasAudio)
		            InputMode.play();
		      }
		      else {
		          String phrase = selectedText.toString();
		          storeWord();
		          parentScreen.listPage.reset();
		          parentScreen.lookup(false, phrase);
		      }
	      }
	      else if (key == -3)
	    	repaintRequired = cursor.moveLeft();
	      else if (key == -1) 
	        repaintRequired = cursor.moveUp();
	      else if (key == -4) 
	        repaintRequired = cursor.moveRight();
	      else if (key == -2) 
	        repaintRequired = cursor.moveDown();
	      
      } catch (Exception e) { 
    	  e.printStackTrace();
    	  // A failed key action asks for no repaint.
    	  repaintRequired = false;
      }
      return repaintRequired;
   }

}
