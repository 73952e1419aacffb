import java.util.Hashtable;

import javax.microedition.lcdui.Display;

/** The English-Chinese dictionary: the MIDlet that the phone starts. */
public final class DictMIDlet extends EngDict
{
	public MainScreen createController (Display display, Settings settings,
			DbIndexReader dbLookup, String imagePath, InputMode inputMode, Hashtable indexes)
	{
		return new DictScreen(this, display, settings, dbLookup, imagePath, inputMode, indexes);
	}
}
