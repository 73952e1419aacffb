import java.util.Random;
import java.util.Vector;

/** Store of viewed words: the words seen, newest first, and the current word. */
public final class ActionHandler
{
	private AppContext context;
	private Vector recent = new Vector();
	private String current;
	private Random random = new Random();
	
	public ActionHandler (AppContext context)
	{
		this.context = context;
	}
	
	/** Puts the word list at the word. */
	public void openWord (String word)
	{
		context.showWord(word);
	}
	
	/** Keeps a viewed word, newest first. */
	public void addRecent (String word)
	{
		recent.removeElement(word);
		recent.insertElementAt(word, 0);
	}
	
	public void saveWord (String word)
	{
		current = word;
	}
	
	/** Keeps the selected word of the list as the current word. */
	public void saveSelected (Settings list)
	{
		String line = list.getSelected();
		if (line != null)
			current = line.indexOf('|') > 0 ? line.substring(0, line.indexOf('|')) : line;
	}
	
	/** Keeps the selected word of the phrase search as the current word. */
	public void saveSelected (IndexCursor cursor, Settings list)
	{
		saveSelected(list);
	}
	
	/** Shows the viewed words in the word list. */
	public void goHome ()
	{
		String words[] = new String[recent.size()];
		recent.copyInto(words);
		context.listPage.showSuggestions(words, null);
	}
	
	/** Returns a headword of the current index. */
	public String randomWord ()
	{
		WordIndex index = context.getIndex();
		return context.reader.wordAt(index, random.nextInt(index.size));
	}
	
	public String currentWord ()
	{
		return current;
	}
}
