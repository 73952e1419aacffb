/*
 * Starts the dictionary app. The constructor reads 71 UTF strings from a bundled table, creates
 * the preference and purchase helpers, and shows a waiting form. It also starts a background
 * thread that runs initData. initData starts a 10-second timer that enforces an optional session
 * timeout kept in a record store. It then loads five word indexes into a Hashtable keyed by name
 * and passes them, with settings and an input mode, to the subclass's createController. If loading
 * fails, an alert is shown, and dismissing it ends the app.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public abstract class EngDict extends MIDlet implements CommandListener
{
	public PrefStore store;
	public PurchaseScreen purchaseScreen;
	public String[] strings;
	public Form mainForm = null;
	public Command backCommand = null;
	/**
	 * Field initializers run before the constructor body, so display is ready when the constructor
	 * builds the helpers and the waiting form.
	 */
	public Display display = Display.getDisplay(this);
	
	/**
	 * Called once, from the background loader, after all five indexes are in the Hashtable it
	 * receives.
	 */
	public abstract MainScreen createController(
			Display display, Settings settings,
			DbIndexReader dbLookup, String imagePath,
			InputMode inputMode, Hashtable indexes);
	
	public MainScreen controller;
	public Settings settings;
	public DbIndexReader dbLookup;
	public InputMode inputMode;
	public Hashtable indexes;
	
	public EngDict ()
	{
		Helper.init(this);
		
		try
		{
			// The table is read in order, so an index into strings used anywhere in the app means
			// the position of that entry in the resource.
			strings = new String[71];
			DataInputStream di = 
				new DataInputStream(this.getClass().getResourceAsStream("/haha/lang_str_table"));
			for (int i = 0; i < strings.length; i++)
				strings[i] = di.readUTF();
			di.close();
		}
		catch (Exception e)
		{
			// Strings that could not be read stay null
		}
		
		store = new PrefStore(this, this.display);
		purchaseScreen = new PurchaseScreen(this, this.display);
		// Loading runs on its own thread so the constructor can return with the waiting form
		// shown; setApp hands the owner to the anonymous Runnable and returns it for the Thread
		// constructor.
		Thread t = new Thread(new Runnable() {
			EngDict app;
			public void run () {runInit(app); }
			Runnable setApp (EngDict owner)
			{
				app = owner;
				return this;
			}
		}.setApp(this));
		t.start();
		mainForm = new Form(strings[2]);
		mainForm.append(strings[69]);
		mainForm.append("   ");
		mainForm.setCommandListener(this);
		backCommand = new Command(strings[5], Command.OK, 1);
		display.setCurrent(mainForm);
	}
	
	public long startTime;
	public Timer timer;
	public boolean timedOut;
	public int timeoutMinutes;

	public static void runInit (EngDict app)
	{
		app.initData();
	}
	
	private void initData ()
	{
		try
		{
			startTime = System.currentTimeMillis();
			timedOut = false;
			timer = new Timer();
			// Runs first at once and then every 10000 ms. With timeoutMinutes 5, the deadline is
			// startTime plus 300000 ms. The first tick past it shows the alert and sets timedOut,
			// and the following tick ends the app.
			timer.schedule(new TimerTask () {
				EngDict app;
				public void run ()
				{
					if (app.timeoutMinutes <= 0)
						return;
					if (app.timedOut)
					{
						app.destroyApp(true);
						app.notifyDestroyed();
					}
					long now = System.currentTimeMillis();
					if (now > 
						app.startTime + app.timeoutMinutes * 60 * 1000)
					{
						app.resumeRequest();
						Alert alert = new Alert(app.strings[1]);
						alert.setTimeout(Alert.FOREVER);
						alert.setString(app.strings[3]);
						app.display.setCurrent(alert);
						app.timedOut = true;
					}
				}
				
				TimerTask setApp (EngDict owner)
				{
					app = owner;
					return this;
				}
			}.setApp(this), 0, 10000);
			
			// The store keeps one one-byte record; the newest id is getNextRecordID() minus one.
			// Without exactly one record, a zero byte is added, so the timeout stays off. The byte
			// is signed, so stored values above 127 read as negative and also disable the timer
			// check.
			RecordStore rs = RecordStore.openRecordStore("cjtdtimeout", true);
			if (rs.getNumRecords() == 1)
			{
				int recId = rs.getNextRecordID();
				recId--;
				byte buf[] = rs.getRecord(recId);
				timeoutMinutes = buf[0];
			}
			else
			{
				byte buf[] = new byte[1];
				buf[0] = 0;
				timeoutMinutes = 0;
				rs.addRecord(buf, 0, 1);
			}
			rs.closeRecordStore();
			
			ResourceLoader.init();
			InputStream d =
				ResourceLoader.getInstance().open("/db/ecwords.idx");
			// One 30000-byte buffer is reused for all five index files, each read into it before
			// WordIndex.load parses it.
			byte raw[] = new byte[30000];
			d.read(raw, 0, raw.length);
			d.close();
			WordIndex wordIndex = WordIndex.load(raw);
			indexes = new Hashtable();
			indexes.put("ecwords", wordIndex);

			d = 
				ResourceLoader.getInstance().open("/db/ecprons.idx");
			d.read(raw, 0, raw.length);
			d.close();
			wordIndex = WordIndex.load(raw);
			indexes.put("ecprons", wordIndex);

			d = 
				ResourceLoader.getInstance().open("/db/ectrans.idx");
			d.read(raw, 0, raw.length);
			d.close();
			wordIndex = WordIndex.load(raw);
			indexes.put("ectrans", wordIndex);

			d = 
				ResourceLoader.getInstance().open("/db/cewords.idx");
			d.read(raw, 0, raw.length);
			d.close();
			wordIndex = WordIndex.load(raw);
			indexes.put("cewords", wordIndex);

			d = 
				ResourceLoader.getInstance().open("/db/cetrans.idx");
			d.read(raw, 0, raw.length);
			d.close();
			wordIndex = WordIndex.load(raw);
			indexes.put("cetrans", wordIndex);

			dbLookup = new DbIndexReader(this, "/db/");
			
			settings = new Settings();
			inputMode = new KeyInputMode(true);
			controller = createController(display,
					settings, dbLookup, "/haha/", inputMode, indexes);
		}
		catch (Exception e)
		{
			// strings[45] becomes the alert text, and dismissing that alert exits through
			// commandAction.
			e.printStackTrace();
			showErrorAlertAndExit(45);
		}
	}
	
	/**
	 * These lifecycle callbacks do nothing, since all startup happens in the constructor and the
	 * loader thread.
	 */
	public void startApp()
	{
		
	}
	public void destroyApp(boolean unconditional)
	{
		
	}
	public void pauseApp()
	{
		
	}
	
	/**
	 * errCode is an index into strings. Registering this class as listener routes the alert's
	 * dismiss to commandAction, which ends the app.
	 */
	public void showErrorAlertAndExit (int errCode)
	{
		Alert alert = new Alert(strings[1]);
		alert.setString(strings[errCode]);
		alert.setType(AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		alert.setCommandListener(this);
		display.setCurrent(alert);
	}
	
	public void commandAction(Command c, Displayable d)
	{
		if (c == Alert.DISMISS_COMMAND)
		{
			destroyApp(true);
			notifyDestroyed();
		}
		else if (backCommand != null && c == backCommand)
		{
			// Requires controller to exist, which happens only after initData succeeds. Nulling
			// backCommand makes later presses fall through both branches.
			display.setCurrent(controller.getMainScreen());
			mainForm = null;
			backCommand = null;
		}
	}
}
