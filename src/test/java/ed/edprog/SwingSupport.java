package ed.edprog;

import ed.edmain.ProjData;
import ed.edmain.preferences.Preferences;
import ed.edmain.tree.NodeRec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts ED as main does for each test and drives its windows: modal dialogs are opened on the event thread and
 * found again among the open windows. The project steps skip only the file chooser and the name
 * dialog.
 */
public class SwingSupport
{
   @TempDir
   protected Path dir;
   protected EDProg edProg;

   @BeforeEach
   public void start() throws Exception
   {
      edProg= startED();
   }

   @AfterEach
   public void stop() throws Exception
   {
      onEdt(edProg::dispose);
   }

   public interface Action
   {
      void run() throws Exception;
   }

   public static EDProg startED() throws Exception
   {
      ProjData.setStartupPath();
      new Preferences();
      EDProg[] edProg= new EDProg[1];
      SwingUtilities.invokeAndWait(() -> edProg[0]= new EDProg());
      return edProg[0];
   }

   public static void newProject(EDProg edProg, File file) throws Exception
   {
      onEdt(() -> edProg.newProject(file));
   }

   public static void addNode(EDProg edProg, NodeRec.ObjectType objectType, String name) throws Exception
   {
      onEdt(() -> edProg.addNode(objectType, "node", name));
   }

   /**
    * Selects a tree node, which opens its editor tab.
    */
   public static void select(EDProg edProg, String name) throws Exception
   {
      onEdt(() -> edProg.tree.setSelectionPath(new TreePath(edProg.tree.findNode(name).getPath())));
   }

   /**
    * The text area of a document's editor tab, opening the tab when needed.
    */
   public static RSyntaxTextArea textArea(EDProg edProg, String name) throws Exception
   {
      onEdt(() -> edProg.openEditor(edProg.getDocument(name)));
      return (RSyntaxTextArea) ((Editor) edProg.editorTabs.getSelectedComponent()).getTextArea();
   }

   public static void setText(EDProg edProg, String name, String text) throws Exception
   {
      RSyntaxTextArea textArea= textArea(edProg, name);
      onEdt(() -> textArea.setText(text));
   }

   public static String debugOutput(EDProg edProg)
   {
      return edProg.debugText[0].getText();
   }

   public static void onEdt(Action action) throws Exception
   {
      Exception[] thrown= new Exception[1];
      SwingUtilities.invokeAndWait(() ->
      {
         try
         {
            action.run();
         }
         catch (Exception ex)
         {
            thrown[0]= ex;
         }
      });
      if (thrown[0] != null)
         throw thrown[0];
   }

   /**
    * For an action that opens a modal dialog: it runs on the event thread without being waited
    * for.
    */
   public static void later(Action action)
   {
      SwingUtilities.invokeLater(() ->
      {
         try
         {
            action.run();
         }
         catch (Exception ex)
         {
            throw new RuntimeException(ex);
         }
      });
   }

   public static Dialog waitForDialog(String title) throws Exception
   {
      for (int i= 0; i < 200; i++)
      {
         for (Window window : Window.getWindows())
            if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle()))
               return (Dialog) window;
         Thread.sleep(50);
      }
      throw new AssertionError("No dialog " + title);
   }

   public static void waitUntilClosed(Window window) throws Exception
   {
      for (int i= 0; i < 200 && window.isShowing(); i++)
         Thread.sleep(50);
      // What the closing action does after the dialog has gone runs before this returns.
      onEdt(() -> {});
   }

   /**
    * The text of the message shown in a JOptionPane dialog.
    */
   public static String message(Dialog dialog)
   {
      return String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage());
   }

   /**
    * Clicks a button or menu item whose action ends in an error dialog, closes the dialog and
    * returns its message.
    */
   public static String error(AbstractButton button) throws Exception
   {
      later(button::doClick);
      Dialog error= waitForDialog("Error");
      String message= message(error);
      click(error, "OK");
      return message;
   }

   public static <T extends Component> List<T> find(Container container, Class<T> type)
   {
      List<T> found= new ArrayList<>();
      for (Component component : container.getComponents())
      {
         if (type.isInstance(component))
            found.add(type.cast(component));
         if (component instanceof Container)
            found.addAll(find((Container) component, type));
      }
      return found;
   }

   public static AbstractButton button(Container container, String text)
   {
      for (AbstractButton button : find(container, AbstractButton.class))
         if (text.equals(button.getText()))
            return button;
      throw new AssertionError("No button " + text);
   }

   public static void click(Container container, String text) throws Exception
   {
      AbstractButton button= button(container, text);
      onEdt(button::doClick);
   }

   /**
    * The menu item reached through the labels, e.g. "Text", "Text" in a popup.
    */
   public static JMenuItem menuItem(MenuElement menu, String... labels)
   {
      MenuElement current= menu;
      for (String label : labels)
         current= child(current, label);
      return (JMenuItem) current;
   }

   static MenuElement child(MenuElement menu, String label)
   {
      for (MenuElement element : items(menu))
         if (((JMenuItem) element).getText().equals(label))
            return element;
      throw new AssertionError("No menu item " + label);
   }

   /**
    * The items of a menu bar, popup or menu; separators aren't menu elements.
    */
   static MenuElement[] items(MenuElement menu)
   {
      MenuElement[] elements= menu.getSubElements();
      if (elements.length== 1 && elements[0] instanceof JPopupMenu)
         return elements[0].getSubElements();
      return elements;
   }

   public static List<String> menuLabels(MenuElement menu)
   {
      List<String> labels= new ArrayList<>();
      for (MenuElement element : items(menu))
         labels.add(((JMenuItem) element).getText());
      return labels;
   }
}
