/** Phrase search: pages of the English headwords that contain a query. */
public final class IndexCursor
{
	/** Headwords in a page */
	private static final int PAGE = 10;
	/** Headwords in the current page */
	private static int count;
	
	private DbIndexReader reader;
	private WordIndex words;
	private String query;
	/** Positions of the current page's headwords */
	private int[] page = new int[PAGE];
	/** Position the next page is searched from */
	private int next;
	
	public IndexCursor (DbIndexReader reader, WordIndex words)
	{
		this.reader = reader;
		this.words = words;
	}
	
	public static int count ()
	{
		return count;
	}
	
	public void reset ()
	{
		count = 0;
		next = 0;
	}
	
	/** Finds the first page of headwords that contain the query. */
	public void start (String query)
	{
		this.query = query;
		reset();
		advance();
	}
	
	/** Finds the next page; the current one stays when there is none. */
	public void advance ()
	{
		int found[] = new int[PAGE], n = 0, i = next;
		for (String word; n < PAGE && (word = reader.wordAt(words, i)) != null; i++)
			if (word.indexOf(query) >= 0)
				found[n++] = i;
		if (n > 0)
		{
			page = found;
			count = n;
			next = i;
		}
	}
	
	public String getWord (int i)
	{
		return reader.wordAt(words, page[i]);
	}
	
	/** Returns the entry text of the i-th headword. */
	public String getValue (int i)
	{
		return reader.wordAt((WordIndex) reader.app.indexes.get("ectrans"), page[i]);
	}
}
