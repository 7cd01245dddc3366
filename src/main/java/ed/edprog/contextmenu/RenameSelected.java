package ed.edprog.contextmenu;

import javax.swing.JOptionPane;

/**
 * Asks the new name of a variable; newValue keeps the old name when the dialog is cancelled or
 * left empty.
 */
public class RenameSelected
{
   public String newValue;

   public RenameSelected(String variable)
   {
      String value= JOptionPane.showInputDialog(null, "New name for " + variable, variable);
      newValue= (value == null || value.trim().length()== 0) ? variable : value.trim();
   }
}
