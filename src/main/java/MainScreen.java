import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public abstract class MainScreen extends AppContext {
   
   /***** UI classes *****/
   public Painter activeScreen;
   
   /* Word list screen */
   public ListScreen mainView;
   public Form inputForm;
   public TextField searchField;
   public Command searchCommand, fieldSubmitCommand, backCommand, previousCommand;

   /* Result screen */
   public ResultScreen secondView;

   /* Phrase input box */
   public TextBox searchBox;
   public Command boxSubmitCommand;
   
   /* Settings screen */
   public Form timeoutForm;
   public Command settingsCommand, saveTimeoutCommand;
   public ChoiceGroup timeoutChoice;

   /* Help, purchase and quit commands */
   public Command helpCommand, refreshCommand, quitCommand;
   
   /** Image file drawn in pieces for the matched characters. */
   public abstract String getTitle();
   
   /** Image file drawn in the header corner. */
   public abstract String getLabel();
   
   /** Character ranges used to highlight the query. */
   public abstract int[][] getHighlights();

   /** Common constructor for each dictionary type.
    */
   public MainScreen(EngDict app, Display display,
                       Settings settings, DbIndexReader reader, 
                       String imagePath, InputMode inputMode, Hashtable indexes) {
      super(app, display, settings, reader, imagePath, indexes);
      this.app = app;

      // Main screen (word list view)
      listPage.indexMap = new IndexMap(Font.getDefaultFont().getHeight());
      searchCommand = new Command(app.strings[4], Command.SCREEN, 3);
      fieldSubmitCommand = new Command(app.strings[5], Command.SCREEN, 1);
      mainView = new ListScreen(listPage, this);
      backCommand = new Command(app.strings[7], Command.OK, 1);
      // Same label as backCommand but a separate object, so commandAction can tell the list
      // screen's back from the result screen's previous.
      previousCommand = new Command(app.strings[7], Command.OK, 1);
      mainView.addCommand(backCommand);
      mainView.addCommand(searchCommand);  // search for another word (by index position)
      mainView.addCommand(homeCommand);
      mainView.addCommand(closeCommand);   // close the list view, without exiting
      mainView.addCommand(infoCommand);
      mainView.addCommand(lookupCommand);
      mainView.addCommand(randomCommand);
      mainView.setCommandListener(this);
      
      // Form used to collect search keywords (quick search index field)
      inputForm = new Form("");
      // The index field accepts at most 12 characters; the phrase box below accepts 20.
      searchField = new TextField(app.strings[8], "", 12, TextField.ANY);
      inputForm.append(searchField);
      inputForm.addCommand(fieldSubmitCommand);
      inputForm.setCommandListener(this);

      // Text box used to collect phrase search keywords
      boxSubmitCommand = new Command(app.strings[5], Command.OK, 1);
      searchBox = new TextBox(app.strings[8], "", 20, TextField.ANY);
      searchBox.addCommand(boxSubmitCommand);
      searchBox.setCommandListener(this);
      
      // Settings screen
      settingsCommand = new Command(app.strings[9], Command.SCREEN, 7);
      // Shares its label with the two submit commands; each must remain its own Command object,
      // because commandAction compares by reference.
      saveTimeoutCommand = new Command(app.strings[5], Command.OK, 1);
      mainView.addCommand(settingsCommand);
      timeoutForm = new Form(app.strings[9]);
      timeoutForm.addCommand(homeCommand);
      timeoutForm.addCommand(saveTimeoutCommand);
      timeoutForm.setCommandListener(this);
      timeoutChoice = new ChoiceGroup(app.strings[10], Choice.EXCLUSIVE);
      timeoutChoice.append(app.strings[11], null);
      timeoutChoice.append("10" + app.strings[12], null);
      timeoutChoice.append("20" + app.strings[12], null);
      timeoutChoice.append("30" + app.strings[12], null);
      timeoutChoice.append("1" + app.strings[13], null);
      timeoutForm.append(timeoutChoice);
      
      // Commands specific to an unlicensed version
      if (!app.store.isLicensed(null)) {
         refreshCommand = new Command(app.strings[57], Command.SCREEN, 7);
         quitCommand = new Command(app.strings[49], Command.SCREEN, 7);
         mainView.addCommand(quitCommand);
         mainView.addCommand(refreshCommand);
      }
      
      // Result view & commands
      initResultPage();
      // Set before ResultScreen is built from resultPage.
      setInputMode(inputMode);
      secondView = new ResultScreen(resultPage, this);

      // Previous = go back to the previous word page
      secondView.addCommand(previousCommand);
      secondView.addCommand(homeCommand);
      secondView.addCommand(closeCommand); // close the result, without exiting
      secondView.addCommand(infoCommand);
      secondView.addCommand(lookupCommand);
      secondView.addCommand(randomCommand);
      secondView.addCommand(resetCommand);
      secondView.setCommandListener(this); 
      
      // Set the index map height (the visible height of the list view)
      listPage.setHeight(mainView.getHeight());
      
      // Help command (for main list and result screens)
      helpCommand = new Command(app.strings[30], Command.SCREEN, 7);
      mainView.addCommand(helpCommand);
      secondView.addCommand(helpCommand);
      
      // Runs last, once every screen, command and the input mode are in place, to fill the word
      // list with an empty query.
      lookup(false, "");
   }
   
   /** Show (reset) the main word list screen. */
   public final Displayable getMainScreen() {
      InputMode.stop();
      mainView.repaint();
      activeScreen = listPage;
      return mainView;
   }
   
   /** Show (reset) the word detail screen. */
   public final Displayable getDetailScreen() {
      InputMode.stop();
      // Removing first means soundCommand is never added twice, and it is present only while
      // chineseMode is true.
      secondView.removeCommand(soundCommand);
      if (chineseMode)
         secondView.addCommand(soundCommand);
      activeScreen = resultPage;
      secondView.repaint();
      return secondView;
   }   

   /** Common word list screen key handling instructions. */
   public final void handleKey(int key) {
      // Key -11 doubles as the home command: commandAction and the save-timeout branch both route
      // through here.
      if (key == -11) {  // Main screen
         showHome();
         navigator.goHome();
      }
      // Pass the key to the word list page
      else if (listPage.handleKey(key)) {
         mainView.repaint();
      }
   }
   
   
   /** All GUI menu and list commands and button presses are listed here. */
   public void commandAction(Command cmd, Displayable displayable) {
      // Every command resets the start time, including ones that only change screens.
      app.startTime = System.currentTimeMillis();
      
      if (cmd == backCommand)
         handleKey(-5);
      
      else if (cmd == previousCommand)
         resultPage.handleKey(-5);
      
      else if (cmd == searchCommand) {
         searchField.setString("");
         this.display.setCurrent(inputForm);
         this.display.setCurrentItem(searchField);
      }
      
      else if (cmd == homeCommand)
      	handleKey(-11);
      
      else if (cmd == soundCommand) {
         InputMode.play();
      }
      
      else if (cmd == infoCommand) {
    	  activeScreen.storeWord();
    	  
    	  String infoStr = "";
	      if (!((EngDict) app).store.isLicensed(null)) {
	    	  if (((EngDict) app).store.isExpired())
	    		  infoStr = app.strings[65];
	    	  else
	    	  {
	    		  int count = ((EngDict) app).store.getUseCount();
	    		  // Shows the remaining count, e.g. a use count of 45 displays 15.
	    		  infoStr = app.strings[66] + (60 - count);
	    	  }
	      }
	      else {
	    	  String newLine = "\n";
	    	  // registered: display licence details
	    	  infoStr = app.strings[59] + newLine + 
	    	  	app.strings[62] + newLine + 
	    	  	((EngDict) app).store.userName + newLine +
	    	  	app.strings[63] + newLine + 
	    	  	((EngDict) app).store.getLicenseInfo(true);
	      }
    	  // Display information - don't carry over form data
    	  showInfo(infoStr);
    	  this.display.setCurrent(infoForm);
      }
      
      else if (cmd == fieldSubmitCommand || cmd == boxSubmitCommand) {
    	  activeScreen.storeWord();
    	  String searchWord;
    	  if (cmd == fieldSubmitCommand) // Index field query
	    	  searchWord = searchField.getString();
	      else // Text box query
	    	  searchWord = searchBox.getString();
    	  
    	  // Empty input returns to the main screen
    	  if (0 < searchWord.length()) {
    		  // Clears the list page before the new query so the results do not carry over.
    		  listPage.reset();
    		  lookup(false, searchWord);
    	  }
    	  else
    		  showHome();
      }      

      // Close the active result page & return to list view
      else if (cmd == closeCommand) {
    	  activeScreen.storeWord();
    	  this.display.setCurrent(mainView);
      }
      
      else if (cmd == this.exitCommand) {
          this.app.destroyApp(true);
          this.app.notifyDestroyed();
      }

      // Go to the word list page, at the word of the result page
      else if (cmd == resetCommand) {
    	  resultPage.loadWord();
    	  this.display.setCurrent(mainView);
      }
      
      // Random word
      else if (cmd == this.randomCommand) {
         try {
        	 activeScreen.storeWord();
        	 showWord(navigator.randomWord());
         }
         catch (Exception e) { showError(e); }
      }
      
      // Look up the current word
      else if (cmd == this.lookupCommand) {
    	  try { 
    		  activeScreen.storeWord();
    		  showEntry(navigator.currentWord()); 
    	  }
          catch (Exception e) { showError(e); }
      }
      
      // Timeout settings
      else if (cmd == settingsCommand) {
        activeScreen.storeWord();
        boolean flags[] = new boolean[5];
        for (int i = 0; i < 5; i++)
        	flags[i] = false;
        
        // Maps stored minutes to a choice index: 10→1, 20→2, 30→3, 60→4. Any other value,
        // including 0, selects index 0, so exactly one flag is set.
        switch(app.timeoutMinutes) {
        	case 10: flags[1] = true; break;
        	case 20: flags[2] = true; break;
        	case 30: flags[3] = true; break;
        	case 60: flags[4] = true; break;
        	default: flags[0] = true;
        }
        
        timeoutChoice.setSelectedFlags(flags);
        
        display.setCurrent(timeoutForm);
      }
      
      // Save timeout setting then return to the main screen
      else if (cmd == saveTimeoutCommand) {
    	  byte[] data = new byte[1];
    	  boolean flags[] = new boolean[5];
    	  timeoutChoice.getSelectedFlags(flags);
    	  
    	  // Reverses the mapping used when the form opens; with no flag set among 1–4, the timeout
    	  // becomes 0.
    	  if (flags[1]) 	   app.timeoutMinutes = 10;
    	  else if (flags[2]) app.timeoutMinutes = 20;
    	  else if (flags[3]) app.timeoutMinutes = 30;
    	  else if (flags[4]) app.timeoutMinutes = 60;
    	  else app.timeoutMinutes = 0;
    	  
    	  // The cast keeps the low 8 bits; every value set above (0, 10, 20, 30, 60) fits in a
    	  // byte unchanged.
    	  data[0] = (byte) app.timeoutMinutes;

    	  try {
	           int recordID;
	           RecordStore store = RecordStore.openRecordStore("cjtdtimeout", true);
	           recordID = store.getNextRecordID() - 1;
	           store.setRecord(recordID, data, 0, data.length);
	           store.closeRecordStore();
    	  } catch (Exception e) { e.printStackTrace(); }
    	  
    	  // Returns home whether or not the record write succeeded; app.timeoutMinutes already
    	  // holds the new value.
    	  handleKey(-11); // Main/home screen
      }
      
      else if (cmd == helpCommand) {
    	  activeScreen.storeWord();
          Form helpForm = new Form(app.strings[30]);
          helpForm.addCommand(homeCommand);
          helpForm.setCommandListener(this);
          String newline = "\n\n";
          // Only timedOut value 4 selects help strings 38–43; every other value shows 31–37.
          if (timedOut == 4) {
	    	helpForm.append(app.strings[38] + newline);
  	    	helpForm.append(app.strings[39] + newline);
  	    	helpForm.append(app.strings[40] + newline);
  	    	helpForm.append(app.strings[41] + newline);
  	    	helpForm.append(app.strings[42] + newline);
	    	helpForm.append(app.strings[43]);
	    	helpForm.append("   ");
          }
          else {
        	helpForm.append(app.strings[31] + newline);
        	helpForm.append(app.strings[32] + newline);
        	helpForm.append(app.strings[33] + newline);
        	helpForm.append(app.strings[34] + newline);
        	helpForm.append(app.strings[35] + newline);
        	helpForm.append(app.strings[36] + newline);
	    	helpForm.append(app.strings[37]);
	    	helpForm.append("   ");
          }
          
          this.display.setCurrent(helpForm);
      }
      
      // Purchase screen
      else if (cmd == refreshCommand) {
    	 activeScreen.storeWord();
         ((EngDict) app).store.showPurchase();
      }
      
	  else if (cmd == quitCommand) {
		 app.purchaseScreen.showPurchase();
	  }  
   }

   /** Text to describe the current activity */
   public final String getStatusText() {
	   // A busy list page takes precedence over the timeout text.
	   if (listPage.busy)
		   return app.strings[14];
	   else if (timedOut == 1
			 || timedOut == 2)
		   return app.strings[15];
	   else return "";
   }
}
