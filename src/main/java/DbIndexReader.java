/** Finds words in the dictionary tables; app.indexes holds the tables by name. */
public final class DbIndexReader
{
	public EngDict app;
	
	/** @param path directory of the tables, which app has already loaded */
	public DbIndexReader (EngDict app, String path)
	{
		this.app = app;
	}
	
	/** Returns the position of the first entry whose key is >= word, or -1 when none is. */
	public int find (WordIndex index, String word)
	{
		int low = 0, high = index.size;
		while (low < high)
		{
			int mid = (low + high) / 2;
			String key = index.entries[mid];
			int bar = key.indexOf('|');
			if (bar > 0)
				key = key.substring(0, bar);
			if (key.compareTo(word) < 0)
				low = mid + 1;
			else
				high = mid;
		}
		return low < index.size ? low : -1;
	}
	
	/** Returns the entry at position i, or null outside the table. */
	public String wordAt (WordIndex index, int i)
	{
		return i < 0 || i >= index.size ? null : index.entries[i];
	}
}
