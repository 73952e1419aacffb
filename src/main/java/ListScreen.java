import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The screen of the word list. */
public final class ListScreen extends Canvas
{
	private WordListScreen page;
	private MainScreen owner;
	
	public ListScreen (WordListScreen page, MainScreen owner)
	{
		this.page = page;
		this.owner = owner;
	}
	
	protected void paint (Graphics g)
	{
		page.paintList(g, getWidth(), getHeight());
		g.setColor(0, 0, 0);
		g.drawString(owner.getStatusText(), 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
	}
	
	protected void keyPressed (int keyCode)
	{
		owner.handleKey(keyCode);
	}
}
