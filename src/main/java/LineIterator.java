import java.util.Vector;

/** Walks the word list lines that are on screen. */
public final class LineIterator
{
	private Vector lines;
	private int position, end, selected;
	
	LineIterator (Vector lines, int start, int end, int selected)
	{
		this.lines = lines;
		position = start - 1;
		this.end = end;
		this.selected = selected;
	}
	
	/** Returns true when a line follows; does not advance. */
	public boolean hasNext ()
	{
		return position + 1 < end;
	}
	
	public void next ()
	{
		position++;
	}
	
	public String current ()
	{
		return (String) lines.elementAt(position);
	}
	
	public boolean isHighlighted ()
	{
		return position == selected;
	}
}
