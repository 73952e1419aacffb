import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

/** The trial and the licence: values kept in the record store, the use count and the
 * installation's code. */
public final class PrefStore
{
	/** Uses of the trial */
	private static final int TRIAL_USES = 60;
	
	private EngDict app;
	private Display display;
	/** Name of the licence holder; only a licensed installation has one */
	public String userName;
	
	public PrefStore (EngDict app, Display display)
	{
		this.app = app;
		this.display = display;
	}
	
	/** Returns the value kept under key, or null. */
	public static String getValue (String key)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(key, false);
			String value = new String(rs.getRecord(1), "UTF-8");
			rs.closeRecordStore();
			return value;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/** Keeps value under key. */
	public static void putValue (String value, String key)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(key, true);
			byte data[] = value.getBytes("UTF-8");
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public int getUseCount ()
	{
		String count = getValue("cjtduses");
		return count == null ? 0 : Integer.parseInt(count);
	}
	
	/** Counts one use of the trial. */
	public void open ()
	{
		putValue(String.valueOf(getUseCount() + 1), "cjtduses");
	}
	
	public boolean isExpired ()
	{
		return getUseCount() >= TRIAL_USES;
	}
	
	/** A licence comes only with the seller's answer to a purchase request, which this program
	 * has no way to receive: every installation is unlicensed.
	 * @param key licence key to check, null for the installation's own */
	public boolean isLicensed (String key)
	{
		return false;
	}
	
	public boolean check (String key)
	{
		return isLicensed(key);
	}
	
	/** Returns the licence details that the Info screen shows. */
	public String getLicenseInfo (boolean screen)
	{
		return getCode(screen);
	}
	
	/** Returns this installation's code, made once and kept.
	 * @param screen true where the code is read on screen, in two groups of four digits */
	public String getCode (boolean screen)
	{
		String code = getValue("cjtdcode");
		if (code == null)
		{
			code = String.valueOf(10000000 + new Random().nextInt(90000000));
			putValue(code, "cjtdcode");
		}
		return screen ? code.substring(0, 4) + " " + code.substring(4) : code;
	}
	
	/** Shows a notice; the one there is, 0, tells that the trial has expired. */
	public void show (int notice)
	{
		Alert alert = new Alert(app.strings[1], app.strings[65], null, AlertType.WARNING);
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert);
	}
	
	public void showPurchase ()
	{
		app.purchaseScreen.showPurchase();
	}
}
