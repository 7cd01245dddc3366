/*
 * Drives the parallel port tester dialog from the Tools menu and checks what reaches the port
 * through the dialog's pc field. Each test gets a new dialog from prepare, which also loads the
 * ports and waits until the port is valid. stopTester clears the dialog's listen, loop and repeat
 * flags and disposes it. Buttons are clicked on the event thread, and port state and selected
 * radio buttons are read back from the test thread. The tests cover writes to the data register,
 * the two listeners, starting and stopping the loop and repeat threads, closing the dialog, and
 * the error messages for bad input.
 */
package ed.edmain.tools;

import static org.junit.jupiter.api.Assertions.*;

import ed.edprog.SwingSupport;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TestParallelTest extends SwingSupport
{
   TestParallel tester;
   /**
    * The tests pick these fields by index, so the depth-first order that find returns must match
    * the order given in prepare.
    */
   List<JTextField> fields;

   @BeforeEach
   void prepare() throws Exception
   {
      // The click goes through later rather than onEdt so this thread is not blocked while the
      // dialog opens; waitForDialog then polls the open windows for its title.
      later(menuItem(edProg.getJMenuBar(), "Tools", "Test parallel port")::doClick);
      tester= (TestParallel) waitForDialog("Parallel Port Tester");
      // Port address, write byte, loop delay, repeat data, delay and pulse width.
      fields= find(tester, JTextField.class);
      click(tester, "load ports");
      // Polls up to 100 times at 50 ms, about five seconds; if the port never becomes valid the
      // loop just ends and the tests' own asserts fail.
      for (int i= 0; i < 100 && !tester.pc.isPortValid(); i++)
         Thread.sleep(50);
   }

   @AfterEach
   void stopTester() throws Exception
   {
      // The flags are set directly rather than through the buttons, since a test may have left any
      // of these modes on or off.
      tester.listenToDataPortActive= false;
      tester.listenToStatusPortActive= false;
      tester.loopBitsOn= false;
      tester.repeatOn= false;
      onEdt(tester::dispose);
   }

   /**
    * The read-back buttons that show as set: data bits 0-7 come first, then status bits 3-7.
    */
   List<String> shownBits(int from, int to) throws Exception
   {
      // The pause gives the listeners time to update the radio buttons before they are read.
      Thread.sleep(400);
      List<JRadioButton> radios= find(tester, JRadioButton.class);
      List<String> shown= new ArrayList<>();
      for (int i= from; i < to; i++)
         if (radios.get(i).isSelected())
            shown.add(radios.get(i).getText());
      return shown;
   }

   @Test
   void loadPortsSelectsTheVirtualPortAndWritesReachTheDataRegister() throws Exception
   {
      // The combo already holds the virtual port after prepare; loading again must not add a
      // second entry, which the count of 1 checks.
      assertEquals("LPT1_VIRTUAL_0x378", tester.comboPorts.getSelectedItem());
      click(tester, "load ports");
      Thread.sleep(400);
      assertEquals(1, tester.comboPorts.getItemCount());
      // The fixed-byte buttons write at once, while D0 and D3 only set bits until Send writes them
      // as 1 + 8 = 0x09.
      click(tester, "0xAA");
      assertEquals(0xAA, tester.pc.dataPortRead());
      click(tester, "D0");
      click(tester, "D3");
      click(tester, "Send");
      assertEquals(0x09, tester.pc.dataPortRead());
      onEdt(() -> fields.get(1).setText("0x0F"));
      // The dialog has two Send buttons; the second one writes the byte typed into field 1.
      onEdt(find(tester, AbstractButton.class).stream().filter(b -> b.getText().equals("Send")).toList().get(1)::doClick);
      assertEquals(0x0F, tester.pc.dataPortRead());
   }

   @Test
   void listenersShowEveryBitThatIsSet() throws Exception
   {
      // Both listeners are started after 0x55 is written and before any bits are read.
      List<AbstractButton> listen= find(tester, AbstractButton.class).stream().filter(b -> b.getText().equals("Listen to input")).toList();
      click(tester, "0x55");
      onEdt(listen.get(0)::doClick);
      onEdt(listen.get(1)::doClick);
      assertEquals(List.of("0", "2", "4", "6"), shownBits(0, 8));
      // The status buttons cover only bits 3 to 7, so of 0x55's bits 0, 2, 4 and 6 only 4 and 6
      // show there; for 0xAA they are 3, 5 and 7.
      assertEquals(List.of("4", "6"), shownBits(8, 13));
      click(tester, "0xAA");
      assertEquals(List.of("1", "3", "5", "7"), shownBits(0, 8));
      assertEquals(List.of("3", "5", "7"), shownBits(8, 13));
   }

   @Test
   void loopBitAndRepeatPulseStartAndStop() throws Exception
   {
      // A delay that is not a number gives a message starting "Loop bits:" and leaves the loop
      // off; a negative one gives the fixed "Loop bit:" message.
      onEdt(() -> fields.get(2).setText("abc"));
      assertTrue(error(button(tester, "Loop bit")).startsWith("Loop bits:\n"));
      assertFalse(tester.loopBitsOn);
      onEdt(() -> fields.get(2).setText("-5"));
      assertEquals("Loop bit:\ntimeout value is negative", error(button(tester, "Loop bit")));
      onEdt(() -> fields.get(2).setText("5"));
      // Loop bit toggles: the first click sets loopBitsOn and starts the thread, and the second
      // clears the flag.
      click(tester, "Loop bit");
      assertTrue(tester.loopBitsOn && tester.loopBitsThread.isAlive());
      click(tester, "Loop bit");
      assertFalse(tester.loopBitsOn);

      // Only field 5 is negative here; once it is set to 5, the same Repeat click starts the
      // thread instead of showing the error.
      onEdt(() ->
      {
         fields.get(3).setText("0x0F");
         fields.get(4).setText("5");
         fields.get(5).setText("-5");
      });
      assertEquals("Repeat pulse:\ntimeout value is negative", error(button(tester, "Repeat")));
      onEdt(() -> fields.get(5).setText("5"));
      click(tester, "Repeat");
      assertTrue(tester.repeatOn && tester.repeatThread.isAlive());
      click(tester, "Repeat");
      assertFalse(tester.repeatOn);
   }

   @Test
   void closingTheTesterEndsItsThreads() throws Exception
   {
      // All four fields get valid values first, so Loop bit and Repeat start their threads without
      // an error dialog.
      onEdt(() ->
      {
         fields.get(2).setText("5");
         fields.get(3).setText("0x0F");
         fields.get(4).setText("5");
         fields.get(5).setText("5");
      });
      click(tester, "Loop bit");
      click(tester, "Repeat");
      for (AbstractButton listen : find(tester, AbstractButton.class).stream().filter(b -> b.getText().equals("Listen to input")).toList())
         onEdt(listen::doClick);
      // The thread fields are read after all four modes have started, so the list holds the
      // running threads; each one gets up to two seconds after the close to end.
      List<Thread> threads= List.of(tester.listenToDataInputThread, tester.listenToStatusInputThread, tester.loopBitsThread, tester.repeatThread);
      // A WINDOW_CLOSING event goes through the dialog's close handling, unlike the plain dispose
      // in stopTester.
      onEdt(() -> tester.dispatchEvent(new WindowEvent(tester, WindowEvent.WINDOW_CLOSING)));
      for (Thread thread : threads)
      {
         thread.join(2000);
         assertFalse(thread.isAlive());
      }
   }

   @Test
   void badAddressesAndBytesAreReported() throws Exception
   {
      onEdt(() -> fields.get(1).setText("zz"));
      AbstractButton sendByte= find(tester, AbstractButton.class).stream().filter(b -> b.getText().equals("Send")).toList().get(1);
      assertTrue(error(sendByte).startsWith("Write byte:\n"));

      onEdt(() -> fields.get(0).setText("zz"));
      assertTrue(error(button(tester, "Set address")).startsWith("Can't set port\n"));
      // Set address accepts 0x100 without an error, but Check port, each fixed-byte write and
      // Toggle direction then report "Invalid port address."
      onEdt(() -> fields.get(0).setText("0x100"));
      click(tester, "Set address");
      assertEquals("Checkport:\nInvalid port address.", error(button(tester, "Check port")));
      for (String value : List.of("0x00", "0xFF", "0x55", "0xAA"))
         assertEquals("Write byte: " + value + "\nInvalid port address.", error(button(tester, value)));
      assertEquals("Can't toggle the direction\nInvalid port address.", error(button(tester, "Toggle direction")));
      onEdt(() -> fields.get(0).setText("0x378"));
      click(tester, "Set address");
      click(tester, "Check port");
      // After 0x378 is set and checked again, the field shows the address with an upper-case X.
      assertEquals("0X378", fields.get(0).getText());
   }
}
