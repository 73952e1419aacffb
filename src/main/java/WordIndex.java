import java.io.IOException;

/** A table of the dictionary: UTF-8 text, the first line the count, then one entry per line. */
public final class WordIndex
{
	/** Number of entries */
	public int size;
	String[] entries;
	
	/** Reads the table from the start of raw; the count says where it ends. */
	public static WordIndex load (byte[] raw) throws IOException
	{
		WordIndex index = new WordIndex();
		int end = 0;
		while (raw[end] != '\n')
			end++;
		index.size = Integer.parseInt(new String(raw, 0, end, "UTF-8").trim());
		index.entries = new String[index.size];
		for (int i = 0; i < index.size; i++)
		{
			int start = ++end;
			while (raw[end] != '\n')
				end++;
			index.entries[i] = new String(raw, start, end - start, "UTF-8");
		}
		return index;
	}
}
