import java.util.Vector;

/** The word list model: its lines, the selected line and the window of lines on screen. */
public final class Settings
{
	private Vector lines = new Vector();
	/** Selected line, -1 for none */
	private int selected = -1;
	/** First line on screen */
	private int top;
	private int height = 1;
	
	public void setHeight (int lines)
	{
		height = lines;
	}
	
	public void clear ()
	{
		lines.removeAllElements();
		selected = -1;
		top = 0;
	}
	
	public void add (String line)
	{
		lines.addElement(line);
	}
	
	/** Adds a line at the start; the selection and the window stay on their lines. */
	public void addBefore (String line)
	{
		lines.insertElementAt(line, 0);
		selected++;
		top++;
	}
	
	public String getSelected ()
	{
		return selected < 0 ? null : (String) lines.elementAt(selected);
	}
	
	/** Returns true when a line exists beyond the selection, down or up. */
	public boolean canMove (boolean down)
	{
		return down ? selected + 1 < lines.size() : selected > 0;
	}
	
	/** Selects the next line, or the first when none is selected. */
	public void selectNext ()
	{
		if (selected + 1 < lines.size())
			selected++;
	}
	
	/** Selects the previous line. */
	public void selectPrevious ()
	{
		if (selected > 0)
			selected--;
	}
	
	/** Returns the lines on screen, moving the window to hold the selection. */
	public LineIterator getLines ()
	{
		if (selected >= top + height)
			top = selected - height + 1;
		if (selected >= 0 && selected < top)
			top = selected;
		return new LineIterator(lines, top, Math.min(top + height, lines.size()), selected);
	}
}
