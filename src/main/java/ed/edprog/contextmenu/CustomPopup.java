package ed.edprog.contextmenu;

import ed.edmain.Variables;
import ed.edmain.html.Html;
import ed.edmain.tree.NodeRec;
import ed.edprog.EDProg;

import edrun.engine.controls.BaseControl;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * The context menu of one editor. The menu and the template dictionary are handed to the builder
 * for the document's type, and the menu becomes the text area's popup.
 */
public class CustomPopup
{
   EDProg edProg;
   RSyntaxTextArea textArea;
   JPopupMenu popup= new JPopupMenu();
   Hashtable<String, String> dictPopup= new Hashtable<>();

   public CustomPopup(EDProg edProg, RSyntaxTextArea textArea, NodeRec.ObjectType objectType)
   {
      this.edProg= edProg;
      this.textArea= textArea;
      switch (objectType)
      {
         case INTERNAL_INIT:
            new InitPopup(this, textArea, dictPopup, popup).addInitMenu();
            break;
         case INTERNAL_GLOBAL:
            new GlobalsPopup(this, textArea, dictPopup, popup).addGlobalsMenu();
            break;
         case PAGE:
         case STARTBLANK:
         case CODE:
            new PagePopup(this, textArea, dictPopup, popup).addPageMenu();
            break;
         case HTML:
            new HtmlPopup(this, textArea, dictPopup, popup).addPageHtmlMenu();
            break;
         default:
            addCompileMenu();
      }
      textArea.setPopupMenu(popup);
   }

   /**
    * Compile and Export html, then a separator.
    */
   public void addCompileMenu()
   {
      JMenuItem compileMenu= new JMenuItem("Compile");
      compileMenu.addActionListener(event -> edProg.compile());
      popup.add(compileMenu);
      JMenuItem exportHtmlMenu= new JMenuItem("Export html");
      exportHtmlMenu.addActionListener(event -> edProg.exportHtml(Html.HTMLTestOptions.Full));
      popup.add(exportHtmlMenu);
      popup.addSeparator();
   }

   /**
    * Every "<>" becomes the same new name, e.g. text1; a template without "<>" takes no name.
    */
   public String createInstanceName(String template, BaseControl.ControlType controlType)
   {
      if (!template.contains("<>"))
         return template;
      return template.replace("<>", Variables.createName(controlType));
   }

   /**
    * "<1>" to "<n>" each become a new name, e.g. picture1 and picture2.
    */
   public String createInstanceName(String template, BaseControl.ControlType controlType, int n)
   {
      for (int i= 1; i <= n; i++)
      {
         String tag= "<" + i + ">";
         if (template.contains(tag))
            template= template.replace(tag, Variables.createName(controlType));
      }
      return template;
   }

   /**
    * One item per template in dictPopup, in sorted order, inserting it at the caret. A key
    * "Group->Name" gives the item Name in the submenu Group; keys without "->" come first, at the
    * top level.
    */
   public JMenu addLibLookupMenu()
   {
      JMenu libLookupMenu= new JMenu("Lib lookup");
      Map<String, JMenu> groupMenus= new HashMap<>();
      int topItems= 0;
      for (String key : new TreeSet<>(dictPopup.keySet()))
      {
         int arrow= key.indexOf("->");
         JMenuItem lookupMenu= new JMenuItem(arrow < 0 ? key : key.substring(arrow + 2));
         lookupMenu.addActionListener(event -> textArea.insert(dictPopup.get(key), textArea.getCaretPosition()));
         if (arrow < 0)
            libLookupMenu.insert(lookupMenu, topItems++);
         else
            groupMenus.computeIfAbsent(key.substring(0, arrow), group -> (JMenu) libLookupMenu.add(new JMenu(group))).add(lookupMenu);
      }
      return libLookupMenu;
   }
}
