/*
 * Fills the editor's popup with initialization snippets. First come whatever entries CustomPopup's
 * addCompileMenu adds, then items for imports, font and user init code, then a submenu of web
 * title blocks in four languages. Each item's click handler inserts its static string at the
 * current caret exactly as written. There is no createInstanceName step, unlike the graphics
 * snippets, so no name is filled in.
 */
package ed.edprog.contextmenu;

import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

//code snippets for the init popup menu
public class InitPopup {
  RSyntaxTextArea textArea;
  CustomPopup cp;
  Hashtable<String,String> dictPopup;
  JPopupMenu popup;

  /**
   * Only stores the shared references; addInitMenu must be called to put anything in the popup.
   */
  public InitPopup(CustomPopup customPopup, RSyntaxTextArea textArea, Hashtable<String,String> dictPopup,
                   JPopupMenu popup)
  { //constructor
    cp= customPopup;
    this.textArea= textArea;
    this.dictPopup= dictPopup;
    this.popup= popup;
  }

  /**
   * Items are appended in call order, so the compile entries come first, then Imports, Font only
   * and User init code, then the web titles submenu last.
   */
  public void addInitMenu() {
    // Runs before any item below is added, so the compile entries sit at the top of the popup.
    cp.addCompileMenu();  //add all compile commands

    JMenuItem importsMenu = new JMenuItem("Imports");
    // The caret is read at click time, so the text goes wherever the cursor is when the item is
    // chosen, not where it was when the menu was built.
    importsMenu.addActionListener(event -> textArea.insert(importsStr, textArea.getCaretPosition()));
    popup.add(importsMenu);
    JMenuItem fontOnlyMenu= new JMenuItem("Font only");
    fontOnlyMenu.addActionListener(event -> textArea.insert(fontOnlyStr, textArea.getCaretPosition()));
    popup.add(fontOnlyMenu);
    JMenuItem userInitCodeMenu= new JMenuItem("User init code");
    userInitCodeMenu.addActionListener(event -> textArea.insert(userInitCodeStr, textArea.getCaretPosition()));
    popup.add(userInitCodeMenu);
    // The submenu lists US, NL, FR and IT in that order, which differs from the order of the
    // string fields below.
    JMenu webTitles= new JMenu("EDWeb web titles");
    JMenuItem edWebTitlesMenu= new JMenuItem("US web titles");
    edWebTitlesMenu.addActionListener(event -> textArea.insert(webInitStrUS, textArea.getCaretPosition()));
    webTitles.add(edWebTitlesMenu);
    JMenuItem edWebTitlesNLMenu= new JMenuItem("NL web titles");
    edWebTitlesNLMenu.addActionListener(event -> textArea.insert(webInitStrNL, textArea.getCaretPosition()));
    webTitles.add(edWebTitlesNLMenu);
    JMenuItem edWebTitlesFRMenu= new JMenuItem("FR web titles");
    edWebTitlesFRMenu.addActionListener(event -> textArea.insert(webInitStrFR, textArea.getCaretPosition()));
    webTitles.add(edWebTitlesFRMenu);
    JMenuItem edWebTitlesITMenu= new JMenuItem("IT web titles");
    edWebTitlesITMenu.addActionListener(event -> textArea.insert(webInitStrIT, textArea.getCaretPosition()));
    webTitles.add(edWebTitlesITMenu);
    popup.add(webTitles);
  } //addInitMenu

  /**
   * Each block ends with an empty element so that the joined text finishes with a newline; the
   * import line inside the tags is itself commented out.
   */
  static String importsStr= String.join("\n",
          "//add all needed imports which are not added automatically.",
          "<Imports>",
          "   //java.lang.Math;",
          "</Imports>", ""
  );

  /**
   * The inserted text is only a tagged block containing comments, so the user still has to write
   * the code that goes between the tags.
   */
  static String userInitCodeStr= String.join("\n",
          "//not EDWeb compatible, use GlobalsCode on the globals tab instead.",
          "<UserInitCode>", "",
          "//user initialization code goes here...", "",
          "</UserInitCode>", ""
  );

  /**
   * The second font line is a comment in the inserted text, so only the first assignment is active
   * when pasted.
   */
  static String fontOnlyStr= String.join("\n",
          "<Font>",
          "   String font1= \"Roboto-Regular\";",
          "   //String fontJP1= \"NotoSansJP-Regular\"; //font must be downloaded and installed in the folder ./libs/fonts/",
          "</Font>", ""
  );

  /**
   * All four language blocks hold the same twelve assignments in the same order inside the same
   * tags. Choosing another language therefore changes only the quoted values. Several values
   * contain HTML tags, which are inserted as plain text.
   */
  static String webInitStrUS= String.join("\n",
          "<JSCode>",
          "   <WebTitles>",
          "      this.showBeginText= \"Welcome to this experiment\";",
          "      this.showBeginTitle= \"Participant info\";",
          "      this.showEndText= \"<br><b>Thanks for participating!</b><br>\";",
          "      this.showEndTitle= \"Closing\";",
          "      this.showEndButtonText= \"Submit\";",
          "      this.showFinishedText= \"<br><b>Experiment is finished.<br>Browser can be closed.</b><br>\";",
          "      this.showCancelText= \"<br><b>Experiment is cancelled.<br>Browser can be closed.</b><br>\";",
          "      this.showUpdateText= \"Busy updating results to server, please wait.\";",
          "      this.showUpdateTitle= \"Updating to server\";",
          "      this.showSubmitButtonText= \"Submit\";",
          "      this.showCancelButtonText= \"Cancel\";",
          "      this.showDownloadingStimuli= \"Downloading stimuli completed.\";",
          "   </WebTitles>",
          "</JSCode>", ""
  );

  /**
   * Dutch variant; it keeps the assignment names and order of the US block.
   */
  static String webInitStrNL= String.join("\n",
          "<JSCode>",
          "   <WebTitles>",
          "       this.showBeginText= \"Welkom bij dit experiment\";",
          "       this.showBeginTitle= \"Participant info\";",
          "       this.showEndText= \"<br><b>Bedankt voor het deelnemen!</b><br>\";",
          "       this.showEndTitle= \"Bezig met afsluiten\";",
          "       this.showEndButtonText= \"Ok\";",
          "       this.showFinishedText= \"<br><b>Het experiment is voltooid.<br>De browser kan worden gesloten.</b><br>\";",
          "       this.showCancelText= \"<br><b>Het experiment is geannuleerd.<br>De browser kan worden gesloten.</b><br>\";",
          "       this.showUpdateText= \"Bezig met uploaden naar de server, even wachten a.u.b.\";",
          "       this.showUpdateTitle= \"Uploading naar server\";",
          "       this.showSubmitButtonText= \"Ok\";",
          "       this.showCancelButtonText= \"Annuleer\";",
          "       this.showDownloadingStimuli= \"Download van de stimuli is voltooid.\";",
          "   </WebTitles>",
          "</JSCode>", ""
  );

  /**
   * Italian variant with the same twelve assignments, in the same order as the US block.
   */
  static String webInitStrIT= String.join("\n",
          "<JSCode>",
          "   <WebTitles>",
          "      this.showBeginText= \"Benvenuto/a in questo esperimento\";",
          "      this.showBeginTitle= \"Informazioni del/la partecipante\";",
          "      this.showEndText= \"<br><b>Grazie per aver partecipato!</b><br>\";",
          "      this.showEndTitle= \"Chiusura in corso\";",
          "      this.showEndButtonText= \"Invia\";",
          "      this.showFinishedText= \"<br><b>L'esperimento è terminato.<br>Ora puoi chiudere il browser.</b><br>\";",
          "      this.showCancelText= \"<br><b>L'esperimento è annullato.<br>Ora puoi chiudere il browser.</b><br>\";",
          "      this.showUpdateText= \"Aggiornamento dei risultati in corso. Ti preghiamo di attendere.\";",
          "      this.showUpdateTitle= \"Aggiornamento dei risultati\";",
          "      this.showSubmitButtonText= \"Invia\";",
          "      this.showCancelButtonText= \"Annulla\";",
          "      this.showDownloadingStimuli= \"Scaricamento degli stimoli completato.\";",
          "   </WebTitles>",
          "</JSCode>", ""
  );

  /**
   * French variant, listed last in the menu but using the same twelve assignment names as the
   * other three blocks.
   */
  static String webInitStrFR= String.join("\n",
          "<JSCode>",
          "   <WebTitles>",
          "       this.showBeginText= \"Bienvenue dans cette expérience\";",
          "       this.showBeginTitle= \"Informations sur les participants\";",
          "       this.showEndText= \"<br><b>Merci pour votre participation!</b><br>\";",
          "       this.showEndTitle= \"Fermeture\";",
          "       this.showEndButtonText= \"D'accord\";",
          "       this.showFinishedText= \"<br><b>L'expérience est finie.<br>Vous pouvez fermer l'onglet.</b><br>\";",
          "       this.showCancelText= \"<br><b>L'expérience est annulée.<br>Vous pouvez fermer l'onglet.</b><br>\";",
          "       this.showUpdateText= \"Chargement des résultats, un moment, s'il vous plaît.\";",
          "       this.showUpdateTitle= \"Chargement aux serveurs.\";",
          "       this.showSubmitButtonText= \"Suivre\";",
          "       this.showCancelButtonText= \"Annuler\";",
          "       this.showDownloadingStimuli= \"Téléchargement terminé.\";",
          "   </WebTitles>",
          "</JSCode>", ""
  );

}
