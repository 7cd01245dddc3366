/*
 * Checks the two project dialogs opened from the Project menu. Choices made in Options must change
 * ProjData and come back when the saved project is reopened, and neither dialog may show when no
 * project is open. The GC dialog must offer eight collectors and keep a choice only when Submit is
 * pressed.
 */
package ed.edmain.userinfo;

import static org.junit.jupiter.api.Assertions.*;

import ed.edmain.ProjData;
import ed.edprog.SwingSupport;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class OptionsTest extends SwingSupport
{
   /**
    * Uses later because the menu click only returns once the dialog is handled, so the dialog is
    * found by its title instead.
    */
   Dialog open(String menu, String title) throws Exception
   {
      later(menuItem(edProg.getJMenuBar(), "Project", menu)::doClick);
      return waitForDialog(title);
   }

   @Test
   void optionsSetTheProjectSettingsThatItsFileKeeps() throws Exception
   {
      File file= dir.resolve("p1/p1.ed").toFile();
      newProject(edProg, file);
      Dialog dialog= open("Options", "Project options");
      // Each click flips one check box; the asserts after reopening expect all three to be on.
      click(dialog, "Truncate lists by subject number");
      click(dialog, "HTML scrolling");
      click(dialog, "Mobile version");
      onEdt(() ->
      {
         find(dialog, JTextField.class).get(0).setText("https://example.org/end");
         // Combo index 2 holds the default background colour, which the reopened project reports
         // as RED.
         find(dialog, JComboBox.class).get(2).setSelectedItem("RED");
      });
      click(dialog, "Submit");
      waitUntilClosed(dialog);
      assertTrue(ProjData.getIsMobile());
      assertEquals("https://example.org/end", ProjData.getRedirectURL());
      onEdt(menuItem(edProg.getJMenuBar(), "File", "Save project")::doClick);

      // A second new project resets the three flags, so the later asserts can pass only if opening
      // p1 reads them back from its saved file.
      newProject(edProg, dir.resolve("p2/p2.ed").toFile());
      assertFalse(ProjData.getIsMobile());
      assertFalse(ProjData.getHtmlScrolling());
      assertFalse(ProjData.getTruncateLists());

      onEdt(() -> edProg.openProject(file));
      assertTrue(ProjData.getIsMobile());
      assertTrue(ProjData.getHtmlScrolling());
      assertTrue(ProjData.getTruncateLists());
      assertEquals("https://example.org/end", ProjData.getRedirectURL());
      assertEquals("RED", ProjData.getDefaultBackGroundColorAsString());
   }

   @Test
   void withoutAProjectNeitherDialogOpens() throws Exception
   {
      onEdt(() ->
      {
         // Both dialogs are built directly, with no project created in this test; building them
         // must not leave a dialog on screen.
         new Options(edProg);
         new ProjGCOptions(edProg);
      });
      for (Window window : Window.getWindows())
         assertFalse(window instanceof Dialog && window.isShowing());
   }

   @Test
   void gcOptionsListTheCollectorsAndSubmitOrCancelClose() throws Exception
   {
      newProject(edProg, dir.resolve("p1/p1.ed").toFile());
      for (String button : new String[] { "Submit", "Cancel" })
      {
         ProjGCOptions dialog= (ProjGCOptions) open("GC options", "Project GC options");
         JComboBox<?> collectors= find(dialog, JComboBox.class).get(0);
         // The dialog is opened again on each pass because both Submit and Cancel close it.
         assertEquals(8, collectors.getItemCount());
         onEdt(() -> collectors.setSelectedItem("Garbage First GC"));
         click(dialog, button);
         waitUntilClosed(dialog);
         assertFalse(dialog.isShowing());
         // Cancel drops the choice.
         assertEquals(button.equals("Submit") ? "-XX:+UseG1GC" : "", dialog.gcSelected);
      }
   }
}
