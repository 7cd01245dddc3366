package ed.edprog.contextmenu;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * The Format menu of the html page editor: wraps the selection in a tag or inserts a line break.
 */
public class HtmlFormatPopup
{
   RSyntaxTextArea textArea;

   public HtmlFormatPopup(RSyntaxTextArea textArea)
   {
      this.textArea= textArea;
   }

   public JMenu createFormat()
   {
      JMenu formatMenu= new JMenu("Format");
      addWrapMenu(formatMenu, "Bold", "b");
      addWrapMenu(formatMenu, "Italic", "i");
      addWrapMenu(formatMenu, "Underline", "u");
      JMenuItem breakMenu= new JMenuItem("Line break");
      breakMenu.addActionListener(event -> textArea.insert("<br>", textArea.getCaretPosition()));
      formatMenu.add(breakMenu);
      return formatMenu;
   }

   /**
    * With nothing selected the empty tag pair goes in at the caret.
    */
   void addWrapMenu(JMenu formatMenu, String label, String tag)
   {
      JMenuItem wrapMenu= new JMenuItem(label);
      wrapMenu.addActionListener(event ->
      {
         String selText= textArea.getSelectedText();
         textArea.replaceSelection("<" + tag + ">" + (selText == null ? "" : selText) + "</" + tag + ">");
      });
      formatMenu.add(wrapMenu);
   }
}
