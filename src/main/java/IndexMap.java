/** Map of the word list lines on screen. */
public final class IndexMap
{
	/** Height of a line in pixels */
	public int lineHeight;
	
	public IndexMap (int lineHeight)
	{
		this.lineHeight = lineHeight;
	}
}
