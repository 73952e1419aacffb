/*
 * Runs a purchase flow by text message. The constructor reads a stored flag to learn whether a
 * purchase was already made. showPurchase remembers the current screen and opens either a
 * confirmation form or the purchase form. Buying shows a progress alert and sends the message on a
 * separate thread. One reused result form then reports success, which stores the flag, or failure
 * or cancellation together with a code from the store. Back and OK return to the remembered
 * screen.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class PurchaseScreen implements CommandListener
{
	public EngDict app;
	private boolean alreadyPurchased;
	public Display d;
	
	public PurchaseScreen (EngDict owner, Display display)
	{
		app = owner;
		d = display;
		String cjtdBuyBefore = PrefStore.getValue("cjtdbuybefore");
		// Only the exact value "yes_buy" counts as purchased; null or any other value means not
		// purchased.
		if (cjtdBuyBefore != null && cjtdBuyBefore.compareTo("yes_buy") == 0)
		{
			alreadyPurchased = true;
		}
		else
			alreadyPurchased = false;
	}
	
	public void showPurchase ()
	{
		if (alreadyPurchased)
		{
			// Remembered before switching, so back and OK can return to whatever screen was
			// current when the flow began.
			lastScreen = d.getCurrent();
			d.setCurrent(getConfirmForm());
		}
		else
		{
			lastScreen = d.getCurrent();
			d.setCurrent(getPurchaseForm());
		}
	}
	
	private Alert infoAlert = null;
	private Form resultForm = null;
	private Command okCommand = null;
	
	private Form confirmForm = null;
	private Form purchaseForm = null;
	private Command confirmCommand = null;
	private Command cancelCommand = null;
	private Command backCommand = null;
	private Command buyCommand = null;
	private Displayable lastScreen;
	
	/**
	 * Built on first use and then reused. Confirm leads on to the purchase form, and back returns
	 * to lastScreen.
	 */
	private Form getConfirmForm ()
	{
		if (confirmForm == null)
		{
			confirmForm = new Form(app.strings[0]);
			confirmForm.append(app.strings[51]);
			confirmForm.append("   ");
			// confirmCommand and buyCommand share one label, but they are separate objects, and
			// commandAction tells them apart by identity.
			confirmCommand = new Command(app.strings[48], Command.OK, 1);
			backCommand = new Command(app.strings[6], Command.BACK, 1);
			confirmForm.addCommand(confirmCommand);
			confirmForm.addCommand(backCommand);
			confirmForm.setCommandListener(this);
		}
		return confirmForm;
	}
	
	private Form getPurchaseForm ()
	{
		if (purchaseForm == null)
		{
			purchaseForm = new Form(app.strings[0]);
			purchaseForm.append(app.strings[50]);
			purchaseForm.append("    ");
			buyCommand = new Command(app.strings[48], Command.OK, 1);
			cancelCommand = new Command(app.strings[6], Command.BACK, 1);
			purchaseForm.addCommand(buyCommand);
			purchaseForm.addCommand(cancelCommand);
			purchaseForm.setCommandListener(this);
		}
		return purchaseForm;
	}
	
	/**
	 * The progress alert goes up first, and the send runs on another thread, so commandAction
	 * returns while the message connection blocks.
	 */
	private void sendPurchaseSms ()
	{
		d.setCurrent(getInfoAlert());
		Thread t = new Thread(new Runnable () {
			PurchaseScreen p;
			public void run () { runSendSms(p); }
			Runnable setScreen (PurchaseScreen aPs)
			{
				p = aPs;
				return this;
			}
		}.setScreen(this));
		t.start();
	}
	
	public static void runSendSms (PurchaseScreen ps)
	{
		ps.sendSms();
	}
	
	private void sendSms ()
	{
		// The message joins a fixed prefix, the store's code and the transformed strings[70] with
		// hyphens.
		String smsString = 
			"CJTD-" +
			app.store.getCode(false) + "-" + 
			Helper.transform(app.strings[70], true);
		boolean smsSuccess = false;
		MessageConnection smsconn = null;
		TextMessage sms = null;
		
		try
		{
			smsconn = (MessageConnection) Connector.open("sms://55500");
			sms = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
			sms.setPayloadText(smsString);
			smsconn.send(sms);
			smsconn.close();
			// Reached only if open, build and send all succeed; any exception leaves smsSuccess
			// false.
			smsSuccess = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// The result form replaces lastScreen immediately; its OK command later returns to
		// lastScreen.
		d.setCurrent(lastScreen);
		if (smsSuccess)
		{
			d.setCurrent(buildResultForm(0));
		}
		else
		{
			d.setCurrent(buildResultForm(1));
		}
	}
	
	private Alert getInfoAlert ()
	{
		if (infoAlert == null)
		{
			infoAlert = new Alert (null, app.strings[52], null, AlertType.INFO);
			infoAlert.setTimeout(Alert.FOREVER);
			// An indefinite, continuously running gauge signals activity without a known length.
			Gauge infoGauge = new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
			try
			{
				infoAlert.setIndicator(infoGauge);
			}
			catch (IllegalArgumentException e)
			{
				// MicroEmulator 2.0.4 refuses every gauge as an indicator; the alert goes without
			}
		}
		return infoAlert;
	}

	/**
	 * Type 0 reports success, stores the flag and sets alreadyPurchased, so the next showPurchase
	 * opens the confirmation form. Type 1 reports failure. Any other value, passed as 2 by cancel,
	 * reports cancellation. Types 1 and 2 share the same trailing lines and the code from
	 * getCode(true).
	 */
	private Form buildResultForm (int type)
	{
		if (resultForm == null)
		{
			resultForm = new Form(app.strings[0]);
			okCommand = new Command(app.strings[20], Command.OK, 1);
			resultForm.addCommand(okCommand);
			resultForm.setCommandListener(this);
		}
		// The form is reused, so old text is removed first; otherwise each result would pile up
		// below the last.
		resultForm.deleteAll();
		
		String s;
		if (type == 0)
		{
			s = app.strings[53];
			app.store.putValue("yes_buy", "cjtdbuybefore");
			alreadyPurchased = true;
		}
		else if (type == 1)
		{
			s =
				(new StringBuffer())
				.append(app.strings[54])
				.append("\n")
				.append(app.strings[55])
				.append("\n")
				.append(app.strings[63])
				.append("\n")
				.append(app.store.getCode(true))
				.toString();
		}
		else
		{
			s =
				(new StringBuffer())
				.append(app.strings[56])
				.append("\n")
				.append(app.strings[55])
				.append("\n")
				.append(app.strings[63])
				.append("\n")
				.append(app.store.getCode(true))
				.toString();
		}
		resultForm.append(s);
		resultForm.append("  ");
		return resultForm;
	}

	/**
	 * Commands are compared by identity. Fields for forms not yet built are still null and match
	 * nothing.
	 */
	public void commandAction(Command c, Displayable displayable)
	{
		if (c == buyCommand)
		{
			sendPurchaseSms();
		}
		else if (c == cancelCommand)
		{
			// Cancelling the purchase still shows the result form, with the cancellation text.
			this.d.setCurrent(buildResultForm(2));
		}
		else if (c == confirmCommand)
		{
			this.d.setCurrent(getPurchaseForm());
		}
		else if (c == backCommand)
		{
			this.d.setCurrent(lastScreen);
		}
		else if (c == okCommand)
		{
			this.d.setCurrent(lastScreen);
		}
	}
}
