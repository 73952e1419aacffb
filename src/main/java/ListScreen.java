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
		// Beside the header corner image, clear of the words on the left
		g.setColor(128, 128, 128);
		g.drawString(owner.getStatusText(), getWidth() - 24, getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	}
	
	protected void keyPressed (int keyCode)
	{
		owner.handleKey(keyCode);
	}
}
