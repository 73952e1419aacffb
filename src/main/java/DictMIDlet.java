import java.util.Hashtable;

import javax.microedition.lcdui.Display;

/** The English-Chinese dictionary: the MIDlet that the phone starts. */
public final class DictMIDlet extends EngDict
{
	public MainScreen createController (Display display, Settings settings,
			DbIndexReader dbLookup, String dbPath, InputMode inputMode, Hashtable ht)
	{
		return new DictScreen(this, display, settings, dbLookup, dbPath, inputMode, ht);
	}
}
