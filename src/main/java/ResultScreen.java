import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The screen of a word's entry. */
public final class ResultScreen extends Canvas
{
	private DetailPage page;
	
	/** @param owner the screens' context, which the page already holds */
	public ResultScreen (DetailPage page, MainScreen owner)
	{
		this.page = page;
	}
	
	protected void paint (Graphics g)
	{
		page.paintWord(g, getWidth(), getHeight());
	}
	
	protected void keyPressed (int keyCode)
	{
		if (page.handleKey(keyCode))
			repaint();
	}
}
