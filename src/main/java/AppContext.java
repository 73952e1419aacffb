import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/** The pages, commands and lookups that the screens of a dictionary share. */
public abstract class AppContext implements CommandListener {

   public EngDict app;
   public Display display;
   public Hashtable indexes;
   public DbIndexReader reader;
   private String imagePath;

   /** The word list page */
   public WordListScreen listPage;
   /** The entry page */
   public DetailPage resultPage;
   /** Store of viewed words */
   public ActionHandler navigator;
   /** True while the Chinese index is used */
   public boolean chineseMode;
   /** Trial state: 1 trial, 2 expired, 4 licensed */
   public int timedOut;
   public Form infoForm;

   public Command homeCommand, closeCommand, infoCommand, lookupCommand,
      randomCommand, resetCommand, soundCommand, exitCommand;

   /** Last created context, used by the static error alerts. */
   private static AppContext instance;

   public abstract String getTitle();
   public abstract String getLabel();
   public abstract int[][] getHighlights();
   public abstract void handleKey(int key);
   public abstract Displayable getMainScreen();
   public abstract Displayable getDetailScreen();

   public AppContext(EngDict app, Display display, Settings settings,
                     DbIndexReader reader, String imagePath, Hashtable indexes) {
      instance = this;
      this.app = app;
      this.display = display;
      this.reader = reader;
      this.imagePath = imagePath;
      this.indexes = indexes;
      navigator = new ActionHandler(this);
      listPage = new WordListScreen(settings, reader, this, navigator);

      homeCommand = new Command(app.strings[17], Command.SCREEN, 2);
      closeCommand = new Command(app.strings[18], Command.SCREEN, 4);
      infoCommand = new Command(app.strings[19], Command.SCREEN, 6);
      lookupCommand = new Command(app.strings[21], Command.SCREEN, 5);
      randomCommand = new Command(app.strings[22], Command.SCREEN, 5);
      resetCommand = new Command(app.strings[23], Command.SCREEN, 4);
      soundCommand = new Command(app.strings[24], Command.SCREEN, 2);
      exitCommand = new Command(app.strings[25], Command.EXIT, 8);

      infoForm = new Form(app.strings[19]);
      infoForm.addCommand(homeCommand);
      infoForm.addCommand(exitCommand);
      infoForm.setCommandListener(this);

      timedOut = app.store.isLicensed(null) ? 4 : app.store.isExpired() ? 2 : 1;
   }

   /** Builds the entry page. */
   public void initResultPage() {
      resultPage = new DetailPage(imagePath, this, navigator, reader, indexes);
   }

   public void setInputMode(InputMode inputMode) {
      resultPage.inputMode = inputMode;
   }

   /** Fills the word list for the text and shows it: a text with a space runs the phrase
    * search, any other puts the list at the word. With select, the list's select key then opens
    * the word itself. */
   public void lookup(boolean select, String text) {
      listPage.busy = true;
      if (select || text.indexOf(' ') < 0)
         listPage.searchWord(text);
      else
         listPage.startQuery(text);
      listPage.busy = false;
      display.setCurrent(getMainScreen());
      if (select)
         handleKey(-5);
   }

   /** Chooses the index for the text: Chinese text uses the Chinese one. */
   public void setQuery(String text) {
      chineseMode = text.length() > 0 && text.charAt(0) >= 0x2E80;
   }

   public WordIndex getIndex() {
      return (WordIndex) indexes.get(chineseMode ? "cewords" : "ecwords");
   }

   /** Shows the entry page of the word. */
   public void select(String word) {
      setQuery(word);
      WordIndex prons = (WordIndex) indexes.get("ecprons");
      String pron = reader.wordAt(prons, reader.find(prons, word));
      pron = pron != null && pron.startsWith(word + "|") ?
            pron.substring(word.length() + 1) : null;
      resultPage.setWord(word, pron, word);
      display.setCurrent(getDetailScreen());
   }

   public void showHome() {
      display.setCurrent(getMainScreen());
   }

   public void showInfo(String text) {
      infoForm.deleteAll();
      infoForm.append(text);
   }

   /** Shows the word list at the word. */
   public void showWord(String word) {
      listPage.searchWord(word);
      display.setCurrent(getMainScreen());
   }

   /** Opens the word's entry through the word list's select key. */
   public void showEntry(String word) {
      lookup(true, word);
   }

   /** Text shown when the word list is empty. */
   public String getMessage() {
      return app.strings[16];
   }

   public static void showError(Throwable t) {
      Alert alert = new Alert(instance.app.strings[1], t.toString(), null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      instance.display.setCurrent(alert);
   }

   public static void handleError(Throwable t) {
      showError(t);
   }
}
