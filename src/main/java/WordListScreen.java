/*
 * Paints and drives a scrolling word list held in a Settings object. Three flags select the mode.
 * listMode browses the current index around a word, searchMode lists IndexCursor results, and
 * suggestionMode shows words passed in. Entries may be "key|value" strings, which are drawn as a
 * black key followed by a grey value. handleKey maps select, page and up/down keys onto these
 * modes. Near the edges, up/down extends the list from the index so scrolling continues past the
 * loaded lines.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WordListScreen implements Painter
{
	private Settings list;
	
	// Configuration //////////////////////////////////////////////////
	/** The font for rendering; this is the default font */
	private Font mainFont;
	private int lineHeight;
	/** Number of lines that fit on the screen */
	private int shownLineCount = 10;
	
	public void setHeight (int h)
	{
		// Counts the lines that fit below a 2-pixel top margin; for example, h 182 with lineHeight
		// 18 gives 10. This must run after the constructor has set lineHeight.
		shownLineCount = (h - 2) / (lineHeight);
		list.setHeight(shownLineCount);
	}
	
	public WordListScreen (Settings list, DbIndexReader lookup, AppContext context, ActionHandler navigator)
	{
		this.list = list;
		mainFont = Font.getDefaultFont();
		lineHeight = mainFont.getHeight();
		// The search cursor is always bound to the "ecwords" index.
		cursor = new IndexCursor (lookup, (WordIndex)context.indexes.get("ecwords"));
		this.lookup = lookup;
		this.context = context;
		listMode = true;
		searchMode = false;
		suggestionMode = false;
		this.navigator = navigator;
	}
	
	private IndexCursor cursor;
	private AppContext context;
	
	private DbIndexReader lookup;
	
	public boolean listMode, searchMode, suggestionMode;
	
	/** True while a lookup fills the list */
	public boolean busy;
	
	public IndexMap indexMap;
	
	private ActionHandler navigator;
	
	/**
	 * listMode saves the list's selection, and searchMode also passes the cursor; suggestionMode
	 * saves nothing.
	 */
	public void refresh ()
	{
		try {if (listMode)
			navigator.saveSelected(list);
		else if (searchMode)
			navigator.saveSelected(cursor, list);}
		catch (Exception e)
		{
			e.printStackTrace();
			AppContext.handleError(e);
		}
	}
	
	/** Keeps the selected word as the current word. */
	public void storeWord ()
	{
		refresh();
	}
	
	public void paintList (Graphics g, int width, int height)
	{
		try {
		// Create the background
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);
		
		DetailPage.paintHeader(g, width, height);
		
		g.setFont (mainFont);
		// Each row adds lineHeight before drawing, and text is bottom-anchored, so row n occupies
		// the band that ends at 2 + n × lineHeight.
		int lineTop = 2;

		LineIterator i;
		// An empty list shows the context message on the first row and skips the loop.
		if ((i = list.getLines()).hasNext() == false)
		{
			lineTop += lineHeight;
			g.setColor(0, 0, 0);
			g.drawString(context.getMessage(), 6, lineTop, Graphics.TOP | Graphics.LEFT);
			return;
		}
		
		String currentLine;
		
		while (i.hasNext())
		{
			i.next();
			currentLine = i.current();
			// Draw line
			String[] l = splitKey(currentLine);
			
			// Text from "#" onward is cut only when the mark is past position 0.
			int p0 = l[0].indexOf("#");
			if (p0 > 0)
				l[0] = l[0].substring(0, p0);
			
			int start = 6;
			lineTop += lineHeight;
			
			if (i.isHighlighted())
			{
				// Have highlight
				for (int p = 0; p < width; p += 5)
				{
					g.setColor(Math.min(p, 255), Math.min(p, 255), 255);
					g.fillRect(p, lineTop - lineHeight,
							5, lineHeight);
				}
				g.setColor(255, 255, 255);
				g.drawString(l[0], start, lineTop, Graphics.BOTTOM | Graphics.LEFT);
			}
			else
			{
				g.setColor(0, 0, 0);
				g.drawString(l[0], start, lineTop, Graphics.BOTTOM | Graphics.LEFT);
			}
			
			// The value is placed after the key by summing its character widths. A value that
			// begins with "#" is not drawn at all.
			if (l.length > 1)
			{
				g.setColor(200, 200, 200);
				for (int t = 0; t < l[0].length(); t++)
					start += mainFont.charWidth(l[0].charAt(t));
				int p = l[1].indexOf("#");
				if (p > 0)
					l[1] = l[1].substring(0, p);
				else if (p == 0)
					continue;
				g.drawString(l[1], start, lineTop, Graphics.BOTTOM | Graphics.LEFT);
			}
		}
		}
		catch (Exception e)
		{
			AppContext.handleError(e);
		}
	}
	
	public void reset ()
	{
		list.clear();
		cursor.reset();
	}
	
	/**
	 * Rebuilds the list from the cursor's current results and then moves the selection once.
	 */
	private void fillList ()
	{
		list.clear();
		int count = IndexCursor.count();
		for (int i = 0; i < count; i++)
			list.add(joinKey(cursor.getWord(i), cursor.getValue(i)));
		list.selectNext();
	}
	
	public void showSuggestions (String[] words, String string)
	{
		list.clear();
		listMode = false;
		searchMode = false;
		suggestionMode = true;
		int len = words.length;
		for (int i = 0; i < len; i++)
			list.add(words[i]);
	}
	
	private void showWord (String word, boolean which)
	{
		listMode = true;
		searchMode = false;
		suggestionMode = false;
		list.clear();
		
		context.setQuery(word);
		WordIndex wordIndex = context.getIndex();
		
		int startIndex = lookup.find(wordIndex, word);
		int wordLine = -1;
		// Worked example: size 100, shownLineCount 10, found at 95. Since 5 is less than 10,
		// wordLine becomes 5 and the page starts at 90, holding 90 to 99. The five extra moves
		// below step to the found word's offset within that page. A negative find also restarts at
		// the last page, but wordLine is then not positive, so no extra moves are made.
		if (startIndex < 0 || wordIndex.size - startIndex < shownLineCount)
		{
			// Near the end of the index: start from the last full page
			wordLine = shownLineCount - (wordIndex.size - startIndex);
			startIndex = wordIndex.size - shownLineCount;
			word = lookup.wordAt(wordIndex, startIndex);
		}
		appendWords(true, word, shownLineCount, true);
		list.selectNext();
		if (wordLine > 0)
			for (int i = 0; i < wordLine; i++)
				list.selectNext();
	}
	
	public void searchWord (String word)
	{
		showWord(word, false);
	}
	
	/**
	 * A null query leaves the list unchanged but still resets the cursor.
	 */
	public void startQuery (String query)
	{
		searchMode = true;
		listMode = false;
		suggestionMode = false;
		cursor.reset();
		if (query != null)
		{
			cursor.start(query);
			fillList();
		}
	}
	
	/** Either prepend or append words based on backward/forward mode */
	private void appendWords (boolean forward, String base, int count, boolean incBase)
	{
		// In search mode all cursor results are appended and the other arguments are ignored.
		if (searchMode)
		{
			int len = IndexCursor.count();
			for (int i = 0; i < len; i++)
			{
				list.add(joinKey(cursor.getWord(i), cursor.getValue(i)));
			}
			return;
		}
		if (base == null)
			return;
		context.setQuery(base);
		WordIndex wordIndex = context.getIndex();
		
		int startIndex = lookup.find(wordIndex, base), i;
		// With incBase false, the base word is skipped because it is already listed. Each step
		// moves one index position forward or back. The loop stops at the first null, meaning the
		// end of the index. Backward words use addBefore, so the list keeps index order.
		for (i = (incBase == true? 0: 1); i < count; i++)
		{
			String word = lookup.wordAt(wordIndex,
					startIndex + i * (forward? 1: -1));
			if (word == null)
				return;
			if (forward)
				list.add(word);
			else
				list.addBefore(word);
		}
	}
	
	/** Return true if the key is handled */
	public boolean handleKey (int keyCode)
	{
		try
		{
			
		switch (keyCode)
		{
		// Codes -20, -10 and -5 act as select.
		case -20:
		case -10:
		case -5:
			String word;
			if ((word = list.getSelected()) == null)
				return false;
			if (listMode || suggestionMode)
			{
				PrefStore ps = ((EngDict)context.app).store;
				// In list or suggestion mode, a failed store check either shows the store's screen
				// and refuses, when expired, or opens the store and continues.
				if (! ps.check(null))
				{
					if (ps.isExpired())
					{
						ps.show(0);
						return false;
					}
					ps.open();
				}
			}
			if (suggestionMode == false)
				refresh();
			if (listMode || suggestionMode)
			{
				context.select(word);
				return true;
			}
			// In search mode, select opens the browse list at the selected entry's key.
			showWord(splitKey(word)[0], true);
			return true;
		// These codes page the search results and do nothing outside search mode.
		case -8:
		case -3:
			if (listMode || suggestionMode)
				return false;
			cursor.advance();
			fillList();
			return true;
		case -6:
		case -2:
			// At the last row in browse mode, the next page of words after the selection is
			// appended first, so selectNext has somewhere to go.
			if (list.canMove(true) == false && listMode == true)
			{
				appendWords(true, list.getSelected(), shownLineCount, false);
			}
			list.selectNext();
			return true;
		case -1:
			if (list.canMove(false) == false && listMode == true)
			{
				appendWords(false, list.getSelected(), shownLineCount, false);
			}
			list.selectPrevious();
			return true;
		}
		// Digit keys '0'..'9' open the search box
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
		{
			// The selection is saved before the search box is cleared and shown.
			refresh();
			context.app.controller.searchBox.setString("");
			context.display.setCurrent(context.app.controller.searchBox);
			return false;
		}
		
		} catch (OutOfMemoryError e)
		{
			Log.write("OutOfMemory");
		}
		catch (Throwable e)
		{
			AppContext.handleError(e);
		}
		
		return false;
	}
	
	// Common utility
	private static String joinKey (String key, String value)
	{
		StringBuffer s = new StringBuffer();
		s.append(key).append("|").append(value);
		return s.toString();
	}
	
	/**
	 * splitKey returns these shared arrays, so each result must be used before the next call
	 * overwrites it.
	 */
	private static String[] oneItemBuf = new String[1], twoItemBuf = new String[2];
	
	private static String[] splitKey (String key)
	{
		int eqPos;
		// A "|" at position 0 is not treated as a separator, and the whole key comes back in the
		// one-item array.
		if ((eqPos = key.indexOf("|")) > 0)
		{
			twoItemBuf[0] = key.substring(0, eqPos);
			twoItemBuf[1] = key.substring(eqPos + 1);
			return twoItemBuf;
		}
		oneItemBuf[0] = key;
		return oneItemBuf;
	}
}
