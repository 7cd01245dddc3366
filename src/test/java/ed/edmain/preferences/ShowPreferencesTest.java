/*
 * Tests of the preferences dialog, opened from the File menu. The first test edits fields,
 * submits, and checks that a new Preferences reads the values back and that the reopened dialog
 * shows them. The second checks that a bad duration or an unwritable preferences file keeps the
 * dialog open.
 */
package ed.edmain.preferences;

import static org.junit.jupiter.api.Assertions.*;

import edrun.engine.Results;

import ed.edmain.ProjData;
import ed.edprog.SwingSupport;

import java.awt.Dialog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ShowPreferencesTest extends SwingSupport
{
   Dialog openPreferences() throws Exception
   {
      // The click is queued with later, and the dialog is then awaited by its title.
      later(menuItem(edProg.getJMenuBar(), "File", "Preferences")::doClick);
      return waitForDialog("Preferences");
   }

   @Test
   void submitWritesWhatARestartShows() throws Exception
   {
      Preferences.insertRecentFile("/projects/demo/demo.ed");
      Dialog dialog= openPreferences();
      List<JTextField> fields= find(dialog, JTextField.class);
      @SuppressWarnings("rawtypes")
      List<JComboBox> combos= find(dialog, JComboBox.class);
      // Fields by position: 0 server path, 1 local path, 2 startBlank duration. Combo index 3 is
      // expected to read back as CSV_CSV, and index 0 as EDR_CSV.
      onEdt(() ->
      {
         fields.get(0).setText("http://localhost/ed?x=1");
         fields.get(1).setText("/srv/edweb");
         fields.get(2).setText("");
         combos.get(0).setSelectedIndex(3);
         combos.get(1).setSelectedIndex(0);
      });
      // Auto save is toggled, so the check compares with the negated starting value.
      boolean autoSave= Preferences.getAutoSave();
      click(dialog, "Auto save");
      click(dialog, "Submit");
      waitUntilClosed(dialog);

      // The values in memory are overwritten before new Preferences(), so the assertions pass only
      // if it reloads what Submit wrote.
      Preferences.setEDWebServerPath("");
      Preferences.setEDWebLocalPath("");
      Preferences.setAutoSave(autoSave);
      Preferences.setExtension(Results.Extension.EDR_TAB);
      Preferences.setWebExtension(Results.WebExtension.CSV_CSV);
      Preferences.setStartBlankDuration("500");
      new Preferences();
      assertEquals("http://localhost/ed?x=1", Preferences.getEDWebServerPath());
      assertEquals("/srv/edweb", Preferences.getEDWebLocalPath());
      assertEquals(!autoSave, Preferences.getAutoSave());
      assertEquals(Results.Extension.CSV_CSV, Preferences.getExtension());
      assertEquals(Results.WebExtension.EDR_CSV, Preferences.getWebExtension());
      // The emptied duration field reads back as -1.
      assertEquals(-1, Preferences.getStartBlankDuration());
      assertEquals("/projects/demo/demo.ed", Preferences.getRecentFiles().get(0));

      dialog= openPreferences();
      assertEquals("http://localhost/ed?x=1", find(dialog, JTextField.class).get(0).getText());
      assertEquals("-1", find(dialog, JTextField.class).get(2).getText());
      click(dialog, "Cancel");
   }

   @Test
   void aBadDurationOrAFileThatCantBeWrittenKeepsTheDialogOpen() throws Exception
   {
      Preferences.setStartBlankDuration("500");
      Dialog dialog= openPreferences();
      JTextField duration= find(dialog, JTextField.class).get(2);
      onEdt(() -> duration.setText("soon"));
      // A non-numeric duration is refused, and the stored 500 is kept.
      assertEquals("Can't convert startBlank duration to a value", error(button(dialog, "Submit")));
      assertTrue(dialog.isShowing());
      assertEquals(500, Preferences.getStartBlankDuration());

      // A folder in the file's place can't be written.
      Path file= Path.of(ProjData.getStartupPath(), "preferences.txt");
      Files.deleteIfExists(file);
      // A directory in the file's place makes writing fail.
      Files.createDirectory(file);
      try
      {
         onEdt(() -> duration.setText("200"));
         assertTrue(error(button(dialog, "Submit")).startsWith("Problems when writing options file:\n"));
         assertTrue(dialog.isShowing());
      }
      finally
      {
         // Removing the directory lets later tests write preferences again.
         Files.delete(file);
      }
      click(dialog, "Cancel");
   }
}
