// Stand-in for the edrun engine library's WaitDialog (outside code, absent here): a small
// non-modal window with a message, shown while a slow task runs.
package edrun.engine.utils;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class WaitDialog
{
   JDialog dialog;

   public WaitDialog(String title, String message, int flags, int width, int height, int fontSize)
   {
      dialog= new JDialog((JDialog) null, title, false);
      JLabel label= new JLabel(message, SwingConstants.CENTER);
      label.setFont(label.getFont().deriveFont(Font.PLAIN, fontSize));
      dialog.add(label);
      dialog.setSize(width, height);
      dialog.setLocationRelativeTo(null);
   }

   public void show()
   {
      dialog.setVisible(true);
   }

   public boolean isOpen()
   {
      return dialog.isVisible();
   }

   public void close()
   {
      dialog.dispose();
   }
}
