/*
 * A modal Swing dialog for exercising a parallel port through one shared ParallelControl: it
 * writes bytes and bit patterns to the data port, polls the data and status ports, picks the port
 * address, and switches direction and ECP mode. Each long-running task (two pollers, the
 * walking-bit loop, the repeated pulse and the port search) runs on its own thread. Every loop
 * runs while its boolean field is true, so a button handler starts one by setting the flag and
 * starting a thread, and stops it by clearing the flag; dispose clears all four. The constructor
 * builds every panel with absolute positions and ends with setVisible(true).
 */
package ed.edmain.tools;

import edrun.engine.controls.ports.parallel.ParallelControl;
import edrun.engine.utils.Tools;
import edrun.engine.utils.WaitDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Tests LPT port.
 */
public class TestParallel extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * The state last applied to all eight write checkboxes by Toggle all; it starts false, so the
	 * first click selects all of them.
	 */
	boolean toggleStatus = false;
	/**
	 * Shared by every handler and worker thread; each read and write goes to whatever port and
	 * driver were set on it last.
	 */
	ParallelControl pc = new ParallelControl();
	/**
	 * Loop condition for the data-port poller. The Listen button sets it before starting the
	 * thread and clears it to stop, and dispose clears it too; the thread is kept so the handler
	 * can check it is still alive.
	 */
	boolean listenToDataPortActive = false;
	Thread listenToDataInputThread;
	/**
	 * Loop condition for the status-port poller, handled the same way as the data-port flag.
	 */
	boolean listenToStatusPortActive = false;
	Thread listenToStatusInputThread;
	/**
	 * Loop condition for the walking-bit thread; the thread also clears it itself when a write or
	 * sleep throws.
	 */
	boolean loopBitsOn = false;
	Thread loopBitsThread;
	/**
	 * Loop condition for the repeated-pulse thread; cleared by its button, by dispose, or by the
	 * thread on error.
	 */
	boolean repeatOn = false;
	Thread repeatThread;
	/**
	 * Kept as fields rather than locals because the worker threads reset their background color
	 * when they stop on an error.
	 */
	JButton send7;
	JButton repeat;
	/**
	 * Written by the port-search thread and then read on the event thread inside invokeAndWait,
	 * after the assignment has finished.
	 */
	ArrayList<String> allPorts;
	JComboBox<String> comboPorts;
	WaitDialog waitDialog;
	// ---------------------------------------------------------------------------------------------------------------------

	class ThreadListenToDataInput implements Runnable
	{
		/**
		 * Eight indicators where index i shows bit i of the data port.
		 */
		JRadioButton[] radioButton1;

		ThreadListenToDataInput(JRadioButton[] radioButton1)
		{
			this.radioButton1 = radioButton1;
		}

		/**
		 * Polls the data port about ten times a second until the flag is cleared. A read that
		 * throws is printed and leaves portValue at 0 for that round, so all eight indicators show
		 * off; an interrupt is printed too and the loop goes on.
		 */
		@Override
		public void run()
		{
			while (listenToDataPortActive)
			{
				int portValue = 0;
				try
				{
					portValue = pc.dataPortRead();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Bit i drives indicator i; for example a read of 0x05, binary 00000101, selects 0
				// and 2 and clears the other six.
				for (int i = 0; i < 8; i++)
				{
					if (((portValue >> i) & 1) == 1)
						radioButton1[i].setSelected(true);
					else
						radioButton1[i].setSelected(false);
				}
				try
				{
					// This pause sets the poll rate, and the flag is only checked between rounds,
					// so stopping takes up to one pause plus one read.
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

	}
	// ---------------------------------------------------------------------------------------------------------------------

	class ThreadListenToStatusInput implements Runnable
	{
		/**
		 * Only indices 3 to 7 are created, matching the status bit numbers; indices 0 to 2 stay
		 * null and are never touched.
		 */
		JRadioButton[] radioButton2;

		ThreadListenToStatusInput(JRadioButton[] radioButton2)
		{
			this.radioButton2 = radioButton2;
		}

		/**
		 * Works like the data poller but reads the status port and updates only bits 3 to 7.
		 */
		@Override
		public void run()
		{
			while (listenToStatusPortActive)
			{
				int portValue = 0;
				try
				{
					portValue = pc.statusPortRead();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// For example a status of 0x88, binary 10001000, selects 3 and 7 and clears 4, 5
				// and 6.
				for (int i = 3; i <= 7; i++)
				{
					if (((portValue >> i) & 1) == 1)
						radioButton2[i].setSelected(true);
					else
						radioButton2[i].setSelected(false);
				}
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

	}
	// ---------------------------------------------------------------------------------------------------------------------

	class ThreadLoopBits implements Runnable
	{
		/**
		 * Milliseconds passed straight to Thread.sleep after every write.
		 */
		int loopBitsDelay;

		ThreadLoopBits(int loopBitsDelay)
		{
			this.loopBitsDelay = loopBitsDelay;
		}

		/**
		 * Each cycle writes 0, walks a single set bit from D0 to D7, then writes 0xFF, sleeping
		 * the delay after each write. With a delay of 100 one full cycle is ten writes and lasts
		 * about a second.
		 */
		@Override
		public void run()
		{
			try
			{
				while (loopBitsOn)
				{
					pc.dataPortWrite(0);
					Thread.sleep(loopBitsDelay);
					for (int i = 0; i < 8; i++)
					{
						pc.dataPortWrite(1 << i);
						Thread.sleep(loopBitsDelay);
						// Checking the flag after every step means clearing it stops the walk
						// within one delay instead of at the end of the cycle.
						if (!loopBitsOn)
							break;
					}
					// Skipped when the walk was cut short, so the last value left on the port is
					// the single bit written before the stop.
					if (loopBitsOn)
					{
						pc.dataPortWrite(0xFF);
						Thread.sleep(loopBitsDelay);
					}
				}
			}
			catch (Exception ex)
			{
				// Any write failure, or an interrupt, ends the loop and sets the button back to off,
				// so it can be started again. The error is reported in a dialog that has no parent.
				loopBitsOn = false;
				send7.setBackground(Color.LIGHT_GRAY);
				JOptionPane.showMessageDialog(null, "Loop bit:\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
			}
		}
	}
	// ---------------------------------------------------------------------------------------------------------------------

	class ThreadRepeat implements Runnable
	{
		/**
		 * The byte written as the pulse, then how many milliseconds it stays on the port, then how
		 * many milliseconds of 0 follow before the next pulse.
		 */
		int repeatData;
		int repeatPulseWidth;
		int repeatDelay;

		ThreadRepeat(int repeatData, int repeatPulseWidth, int repeatDelay)
		{
			this.repeatData = repeatData;
			this.repeatPulseWidth = repeatPulseWidth;
			this.repeatDelay = repeatDelay;
		}

		/**
		 * Each cycle writes the data, holds it for the pulse width, writes 0 and waits the delay.
		 * For example data 0x01, width 10 and delay 90 give a 10 ms pulse on D0 about every 100
		 * ms. The flag is only checked at the top of a cycle, so stopping ends after the current
		 * delay with 0 on the port.
		 */
		@Override
		public void run()
		{
			try
			{
				while (repeatOn)
				{
					pc.dataPortWrite(repeatData);
					Thread.sleep(repeatPulseWidth);
					pc.dataPortWrite(0);
					Thread.sleep(repeatDelay);
				}
			}
			catch (Exception ex)
			{
				// An error ends the pulses and sets the button back to off, so it can be started
				// again.
				repeatOn = false;
				repeat.setBackground(Color.LIGHT_GRAY);
				JOptionPane.showMessageDialog(null, "Repeat pulse:\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
			}
		}
	}
	// ---------------------------------------------------------------------------------------------------------------------

	class ThreadGetAllPorts implements Runnable
	{
		/**
		 * The dialog shown by the load-ports handler; this thread closes it when the search ends.
		 */
		WaitDialog waitDialog;

		public ThreadGetAllPorts(WaitDialog waitDialog)
		{
			this.waitDialog = waitDialog;
		}

		@Override
		public void run()
		{
			try
			{
				// Runs off the event thread. The result is stored in allPorts, and each entry that
				// comboPorts doesn't hold yet is appended to it on the event thread.
				allPorts = pc.getAllPorts();
				// A null or empty result is turned into an error so the user sees a message
				// instead of an unchanged list.
				if (allPorts == null || allPorts.size() == 0)
					throw new Exception("No parallel ports found.");
				else
				{
					SwingUtilities.invokeAndWait(() ->
					{
						for (String item : allPorts)
						{
							// The index check keeps repeated searches from adding duplicates;
							// entries already in the combo stay even if a later search no longer
							// finds them.
							if (((DefaultComboBoxModel<String>) comboPorts.getModel()).getIndexOf(item) < 0)
								comboPorts.addItem(item);
						}
					});
				}
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(null, "GetAllPorts:\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
			}
			finally
			{
				// Closing in finally means the wait dialog goes away after a successful search, a
				// failed search, and a failed update of the list.
				if (waitDialog != null && waitDialog.isOpen())
					waitDialog.close();
			}
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------

	@Override
	public void dispose()
	{
		// Closing the tester ends the listeners, the bit loop and the repeated pulse.
		listenToDataPortActive = false;
		listenToStatusPortActive = false;
		loopBitsOn = false;
		repeatOn = false;
		// The worker threads see the cleared flags on their next check, so each stops after at
		// most one more sleep rather than at once.
		super.dispose();
	}

	// ---------------------------------------------------------------------------------------------------------------------

	private void checkInputOutput(JButton button) throws Exception
	{
		// See if the port is input or output
		if (pc.isPortOutput())
		{
			// Output is tested before input. The toggle handler reads this label back to decide
			// the next direction, so the text "Out" must match there exactly.
			button.setText("Out");
		}
		else if (pc.isPortInput())
		{
			button.setText("In");
		}
		else
			button.setText("Toggle direction");
	}

	// ---------------------------------------------------------------------------------------------------------------------

	public TestParallel(JFrame parent) throws Exception
	{
		// Chosen before any other call on the controller, so every later read, write and port
		// search goes through this driver.
		pc.setDriver(ParallelControl.HostDriver.OS);
		setLocation(parent.getLocation().x + 100, parent.getLocation().y + 50);
		// Because the dialog is modal, the setVisible(true) at the end of the constructor blocks
		// until the dialog is closed.
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Parallel Port Tester");
		setSize(new Dimension(655, 600));
		try
		{
			// If the icon can't be loaded, the empty catch just leaves the default window icon.
			URL url = ClassLoader.getSystemClassLoader().getResource("edrun/icons/EDOrigBold.png");
			ImageIcon icon = new ImageIcon(url);
			setIconImage(icon.getImage());
		}
		catch (Exception ex)
		{
		}
		// With no layout manager, every component is placed by setBounds, with sizes worked out
		// from the 655 by 600 dialog and the preferred sizes.
		setLayout(null);
		// ------------------------------------------------

		JPanel panelTop = new JPanel();
		panelTop.setLayout(null);
		// The top panel takes the upper half, 655 by 300; the bottom panel starts at y 300 and
		// takes what is left.
		panelTop.setBounds(0, 0, getSize().width, getSize().height / 2);
		add(panelTop);

		JPanel panelBottom = new JPanel();
		panelBottom.setLayout(null);
		panelBottom.setBounds(0, panelTop.getY() + panelTop.getHeight(), getSize().width, getHeight() - panelTop.getY() - panelTop.getHeight());
		add(panelBottom);

		int yTop = 10;
		// ---------------------------------------------------------------------------------------------------------------------
		// Write bits
		JPanel panel1 = new JPanel();
		panel1.setLayout(null);
		// Height is 600 / 2 - 20 = 280, so the panel fits inside the top half with a 10 pixel gap
		// above and below.
		panel1.setBounds(10, yTop, 200, getSize().height / 2 - 20);
		panel1.setBorder(BorderFactory.createLineBorder(Color.black));
		panelTop.add(panel1);

		JLabel label1 = new JLabel("Write bits");
		label1.setFont(new Font(label1.getFont().getName(), Font.BOLD, 14));
		label1.setBounds(10, 0, label1.getPreferredSize().width, label1.getPreferredSize().height);
		panel1.add(label1);

		int y1 = 10;
		int buttonWidth1 = 75;
		int margin1 = 10;
		JCheckBox[] checkBox = new JCheckBox[8];
		// Starts below the title and grows by each checkbox's preferred height, stacking D0 to D7
		// downward.
		double y = 30;
		for (int i = 0; i < checkBox.length; i++)
		{
			checkBox[i] = new JCheckBox("D" + String.valueOf(i));
			checkBox[i].setBounds(margin1, (int) y, checkBox[i].getPreferredSize().width, checkBox[i].getPreferredSize().height);
			panel1.add(checkBox[i]);
			y += checkBox[i].getPreferredSize().getHeight();
		}

		JButton send1 = new JButton("Send");
		send1.setMargin(new Insets(0, 0, 0, 0));
		// Placed at the panel bottom: panel height minus button height minus y1 minus 5.
		send1.setBounds(margin1, panel1.getHeight() - send1.getPreferredSize().height - y1 - 5, buttonWidth1, send1.getPreferredSize().height);
		panel1.add(send1);

		send1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// Adds 2^i for each selected box; D0 and D3 selected give 1 + 8 = 9. All eight
					// give 255, the largest value it can send.
					double value = 0;
					for (int i = 0; i < checkBox.length; i++)
					{
						if (checkBox[i].isSelected())
							value += Math.pow(2, i);
					}
					pc.dataPortWrite((int) value);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Write bits\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		JButton toggle1 = new JButton("Toggle all");
		toggle1.setMargin(new Insets(0, 0, 0, 0));
		// Lines up with the D0 row at the right edge of the panel.
		toggle1.setBounds(panel1.getWidth() - buttonWidth1 - margin1, checkBox[0].getY(), buttonWidth1, toggle1.getPreferredSize().height);
		panel1.add(toggle1);

		toggle1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Checkboxes changed one at a time don't update toggleStatus, so a click applies
				// the opposite of the last toggle, not of what is shown.
				toggleStatus = !toggleStatus;
				for (int i = 0; i < checkBox.length; i++)
					checkBox[i].setSelected(toggleStatus);
			}
		});
		// ---------------------------------------------------------------------------------------------------------------------
		// Address
		JPanel panel2 = new JPanel();
		panel2.setLayout(null);
		// Half the height of the write-bits panel, 140, so the data-read panel fits below it.
		panel2.setBounds(panel1.getX() + panel1.getWidth() + 10, 10, 200, panel1.getHeight() / 2);
		panel2.setBorder(BorderFactory.createLineBorder(Color.black));
		panelTop.add(panel2);

		JLabel label2 = new JLabel("Address");
		label2.setFont(new Font(label2.getFont().getName(), Font.BOLD, 14));
		label2.setBounds(10, 0, label2.getPreferredSize().width, label2.getPreferredSize().height);
		panel2.add(label2);

		int margin2 = 10;

		JButton loadPorts = new JButton("load ports");
		loadPorts.setMargin(new Insets(0, 0, 0, 0));
		loadPorts.setBounds(panel2.getWidth() - buttonWidth1 - margin2, 10, buttonWidth1, loadPorts.getPreferredSize().height);
		panel2.add(loadPorts);

		loadPorts.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// The wait dialog is shown before the search thread starts, and that thread
					// closes it. The search runs off the event thread so the dialog keeps
					// repainting.
					WaitDialog waitDialog = new WaitDialog("Please wait", "Searching for ports...", 0, 350, 200, 14);
					waitDialog.show();
					Thread threadGetPorts = new Thread(new ThreadGetAllPorts(waitDialog));
					threadGetPorts.start();
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Can't set port\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		JLabel label2a = new JLabel("Port");
		label2a.setBounds(margin2, 30, label2a.getPreferredSize().width, label2a.getPreferredSize().height);
		panel2.add(label2a);

		comboPorts = new JComboBox<String>();
		comboPorts.setBounds(margin2, label2a.getX() + label2a.getHeight() + 20, 180, comboPorts.getPreferredSize().height);
		panel2.add(comboPorts);

		// Choosing an entry sets the port. The entry must split on underscores into exactly three
		// parts, and the third is parsed as the address; a null selection or a parse failure is
		// caught and reported the same way.
		comboPorts.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					String s = (String) comboPorts.getSelectedItem();
					String[] parts = s.split("_");
					if (parts.length != 3)
						throw new Exception("Invalid address");
					int value = Tools.parseHexDec(parts[2]);
					pc.setPort(value);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Can't set port\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		JLabel label2b = new JLabel("Port address");
		label2b.setBounds(margin2, comboPorts.getY() + comboPorts.getHeight() + 10, label2b.getPreferredSize().width, label2b.getPreferredSize().height);
		panel2.add(label2b);

		JTextField portAddress = new JTextField("", 7);
		portAddress.setBounds(margin2, label2b.getY() + label2b.getHeight(), portAddress.getPreferredSize().width, portAddress.getPreferredSize().height);
		panel2.add(portAddress);

		JButton setAddress = new JButton("Set address");
		setAddress.setMargin(new Insets(0, 0, 0, 0));
		setAddress.setBounds(panel2.getWidth() - buttonWidth1 - margin2, portAddress.getY(), buttonWidth1, setAddress.getPreferredSize().height);
		panel2.add(setAddress);

		setAddress.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// The typed text is parsed by parseHexDec and passed to setPort; a bad entry
					// is reported and the port stays as it was.
					int value = Tools.parseHexDec(portAddress.getText());
					pc.setPort(value);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Can't set port\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		// ---------------------------------------------------------------------------------------------------------------------
		// Data
		int buttonWidth2 = 150;

		JPanel panel3 = new JPanel();
		panel3.setLayout(null);
		// Sits 10 pixels below the address panel and is 10 pixels shorter, 130 high.
		panel3.setBounds(panel2.getX(), panel2.getY() + panel2.getHeight() + 10, panel2.getWidth(), panel2.getHeight() - 10);
		panel3.setBorder(BorderFactory.createLineBorder(Color.black));
		panelTop.add(panel3);

		JLabel label3 = new JLabel("Read from data port");
		label3.setFont(new Font(label3.getFont().getName(), Font.BOLD, 14));
		label3.setBounds(10, 10, label3.getPreferredSize().width, label3.getPreferredSize().height);
		panel3.add(label3);

		// This is relative to the height of the label
		double x = margin2;
		JRadioButton[] radioButton1 = new JRadioButton[8];
		for (int i = 0; i < radioButton1.length; i++)
		{
			radioButton1[i] = new JRadioButton(String.valueOf(i));
			radioButton1[i].setHorizontalTextPosition(SwingConstants.CENTER);
			radioButton1[i].setVerticalTextPosition(SwingConstants.TOP);
			radioButton1[i].setEnabled(false);
			if (i == 0)
				x = (panel3.getWidth() - radioButton1[0].getPreferredSize().width * 8) / 2;
			radioButton1[i].setBounds((int) x, label3.getY() + label3.getHeight() + 3, radioButton1[i].getPreferredSize().width, radioButton1[i].getPreferredSize().height);
			panel3.add(radioButton1[i]);
			x += radioButton1[i].getPreferredSize().getWidth();
		}

		JButton listenToInput1 = new JButton("Listen to input");
		listenToInput1.setMargin(new Insets(0, 0, 0, 0));
		listenToInput1.setBounds((panel3.getWidth() - buttonWidth2) / 2, panel3.getHeight() - listenToInput1.getPreferredSize().height - y1 - 5, buttonWidth2, listenToInput1.getPreferredSize().height);
		panel3.add(listenToInput1);

		listenToInput1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (!listenToDataPortActive)
					{
						// The port is switched to input before the poller starts. If that call
						// throws, the flag stays false and no thread is started.
						pc.configurePortForInput();
						listenToInput1.setBackground(Color.GREEN);
						listenToDataPortActive = true;
						listenToDataInputThread = new Thread(new ThreadListenToDataInput(radioButton1));
						listenToDataInputThread.start();
					}
					else
					{
						if (listenToDataInputThread != null && listenToDataInputThread.isAlive())
						{
							// Stopping only clears the flag; the thread ends on its own after its
							// current pause.
							listenToDataPortActive = false;
							listenToInput1.setBackground(Color.LIGHT_GRAY);
						}
					}
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Can't set port\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		// Mode
		JPanel panel4 = new JPanel();
		panel4.setLayout(null);
		// Placed to the right of the address panel, at the same size.
		panel4.setBounds(panel2.getX() + panel2.getWidth() + 10, panel2.getY(), panel2.getWidth(), panel2.getHeight());
		panel4.setBorder(BorderFactory.createLineBorder(Color.black));
		panelTop.add(panel4);

		JButton setECP = new JButton("Set ECP mode -> EPP");
		setECP.setMargin(new Insets(0, 0, 0, 0));
		setECP.setBounds((panel4.getWidth() - buttonWidth2) / 2, 20, buttonWidth2, setECP.getPreferredSize().height);
		panel4.add(setECP);

		setECP.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					pc.setECPMode(4);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Can't set ECP mode\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		JButton toggleDirection = new JButton("Toggle direction");
		toggleDirection.setMargin(new Insets(0, 0, 0, 0));
		toggleDirection.setBounds((panel4.getWidth() - buttonWidth2) / 2, setECP.getY() + setECP.getHeight() + 15, buttonWidth2, toggleDirection.getPreferredSize().height);
		panel4.add(toggleDirection);

		toggleDirection.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// An "Out" label switches to input, and any other label ("In" or the first
					// "Toggle direction") switches to output; the label is then read back from the
					// port.
					if (toggleDirection.getText().equals("Out"))
					{
						pc.configurePortForInput();
					}
					else
					{
						pc.configurePortForOutput();
					}
					checkInputOutput(toggleDirection);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Can't toggle the direction\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		JButton checkPort = new JButton("Check port");
		checkPort.setMargin(new Insets(0, 0, 0, 0));
		checkPort.setBounds((panel4.getWidth() - buttonWidth2) / 2, toggleDirection.getY() + toggleDirection.getHeight() + 15, buttonWidth2, checkPort.getPreferredSize().height);
		panel4.add(checkPort);

		checkPort.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// Only validates the port; on success it uppercases the address field text,
					// which doesn't change the controller.
					if (!pc.isPortValid())
						throw new Exception("Invalid port address.");
					portAddress.setText(portAddress.getText().toUpperCase());
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Checkport:\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		// Status data
		JPanel panel5 = new JPanel();
		panel5.setLayout(null);
		// Placed to the right of the data-read panel, at the same size.
		panel5.setBounds(panel3.getX() + panel3.getWidth() + 10, panel3.getY(), panel3.getWidth(), panel3.getHeight());
		panel5.setBorder(BorderFactory.createLineBorder(Color.black));
		panelTop.add(panel5);

		JLabel label4 = new JLabel("Read from status port");
		label4.setFont(new Font(label4.getFont().getName(), Font.BOLD, 14));
		label4.setBounds(10, 10, label4.getPreferredSize().width, label4.getPreferredSize().height);
		panel5.add(label4);

		// This is relative to the height of the label
		JRadioButton[] radioButton2 = new JRadioButton[8];
		for (int i = 3; i <= 7; i++)
		{
			radioButton2[i] = new JRadioButton(String.valueOf(i));
			radioButton2[i].setHorizontalTextPosition(SwingConstants.CENTER);
			radioButton2[i].setVerticalTextPosition(SwingConstants.TOP);
			radioButton2[i].setEnabled(false);
			if (i == 3)
				x = (panel5.getWidth() - radioButton1[0].getPreferredSize().width * 5) / 2;
			radioButton2[i].setBounds((int) x, label4.getY() + label4.getHeight() + 3, radioButton2[i].getPreferredSize().width, radioButton2[i].getPreferredSize().height);
			panel5.add(radioButton2[i]);
			x += radioButton2[i].getPreferredSize().getWidth();
		}

		JButton listenToInput2 = new JButton("Listen to input");
		listenToInput2.setMargin(new Insets(0, 0, 0, 0));
		listenToInput2.setBounds((panel5.getWidth() - buttonWidth2) / 2, panel5.getHeight() - listenToInput2.getPreferredSize().height - y1 - 5, buttonWidth2, listenToInput2.getPreferredSize().height);
		panel5.add(listenToInput2);

		listenToInput2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// Unlike the data listener, this doesn't change the port direction before
					// polling.
					if (!listenToStatusPortActive)
					{
						listenToInput2.setBackground(Color.GREEN);
						listenToStatusPortActive = true;
						listenToStatusInputThread = new Thread(new ThreadListenToStatusInput(radioButton2));
						listenToStatusInputThread.start();
					}
					else
					{
						if (listenToStatusInputThread != null && listenToStatusInputThread.isAlive())
						{
							listenToStatusPortActive = false;
							listenToInput2.setBackground(Color.LIGHT_GRAY);
						}
					}
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Can't set port\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		// ---------------------------------------------------------------------------------------------------------------------
		// Write byte
		JPanel panel6 = new JPanel();
		panel6.setLayout(null);
		// The bottom panels start at the top of the bottom half and are 300 - 50 = 250 high.
		panel6.setBounds(panel1.getX(), 0, panel1.getWidth(), panelBottom.getHeight() - 50);
		panel6.setBorder(BorderFactory.createLineBorder(Color.black));
		panelBottom.add(panel6);

		JLabel label6 = new JLabel("Write byte");
		label6.setFont(new Font(label6.getFont().getName(), Font.BOLD, 14));
		label6.setBounds(margin1, 0, label6.getPreferredSize().width, label6.getPreferredSize().height);
		panel6.add(label6);

		JLabel label6a = new JLabel("Write byte");
		label6a.setBounds(margin1, label6.getY() + label6.getHeight() + 10, label6a.getPreferredSize().width, label6a.getPreferredSize().height);
		panel6.add(label6a);

		JTextField textField6 = new JTextField("", 7);
		textField6.setBounds(margin1, label6a.getY() + label6a.getHeight(), textField6.getPreferredSize().width, textField6.getPreferredSize().height);
		panel6.add(textField6);

		JButton send6 = new JButton("Send");
		send6.setMargin(new Insets(0, 0, 0, 0));
		send6.setBounds(panel6.getWidth() - buttonWidth1 - margin2, textField6.getY(), buttonWidth1, send6.getPreferredSize().height);
		panel6.add(send6);

		send6.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// The text is parsed by parseHexDec and written as given; a parse or write
					// failure is reported.
					int value = Tools.parseHexDec(textField6.getText());
					pc.dataPortWrite(value);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Write byte:\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		// Four fixed patterns: all bits off, all on, and the two alternating patterns.
		JButton button6a = new JButton("0x00");
		button6a.setMargin(new Insets(0, 0, 0, 0));
		button6a.setBounds(margin2, textField6.getY() + textField6.getHeight() + 30, buttonWidth1, button6a.getPreferredSize().height);
		panel6.add(button6a);

		button6a.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					pc.dataPortWrite(0);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Write byte: 0x00\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		JButton button6b = new JButton("0xFF");
		button6b.setMargin(new Insets(0, 0, 0, 0));
		button6b.setBounds(button6a.getX() + button6a.getWidth() + 10, textField6.getY() + textField6.getHeight() + 30, buttonWidth1, button6b.getPreferredSize().height);
		panel6.add(button6b);

		button6b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					pc.dataPortWrite(0xFF);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Write byte: 0xFF\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		// 0x55 is binary 01010101, which sets D0, D2, D4 and D6; 0xAA next to it sets the other
		// four.
		JButton button6c = new JButton("0x55");
		button6c.setMargin(new Insets(0, 0, 0, 0));
		button6c.setBounds(margin2, button6b.getY() + button6b.getHeight() + 10, buttonWidth1, button6c.getPreferredSize().height);
		panel6.add(button6c);

		button6c.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					pc.dataPortWrite(0x55);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Write byte: 0x55\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		JButton button6d = new JButton("0xAA");
		button6d.setMargin(new Insets(0, 0, 0, 0));
		button6d.setBounds(button6c.getX() + button6c.getWidth() + 10, button6b.getY() + button6b.getHeight() + 10, buttonWidth1, button6d.getPreferredSize().height);
		panel6.add(button6d);

		button6d.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					pc.dataPortWrite(0xAA);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Write byte: 0xAA\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});
		// ---------------------------------------------------------------------------------------------------------------------

		// Loop bit pattern
		JPanel panel7 = new JPanel();
		panel7.setLayout(null);
		// 60 percent of the address panel width, 120 pixels, so the loop and pulse panels fit side
		// by side under it.
		panel7.setBounds(panel2.getX(), 0, (int) (0.6 * panel2.getWidth()), panelBottom.getHeight() - 50);
		panel7.setBorder(BorderFactory.createLineBorder(Color.black));
		panelBottom.add(panel7);

		JLabel label7 = new JLabel("Loop bit");
		label7.setFont(new Font(label7.getFont().getName(), Font.BOLD, 14));
		label7.setBounds(margin2, 0, label7.getPreferredSize().width, label7.getPreferredSize().height);
		label7.setBackground(Color.RED);
		panel7.add(label7);

		JLabel label7a = new JLabel("Delay");
		label7a.setBounds(margin2, label7.getY() + label7.getHeight() + 10, label7a.getPreferredSize().width, label7a.getPreferredSize().height);
		panel7.add(label7a);

		JTextField textField7 = new JTextField("", 7);
		textField7.setBounds(margin2, label7a.getY() + label7a.getHeight(), textField7.getPreferredSize().width, textField7.getPreferredSize().height);
		panel7.add(textField7);

		send7 = new JButton("Loop bit");
		send7.setMargin(new Insets(0, 0, 0, 0));
		send7.setBounds(margin2, textField7.getY() + textField7.getHeight() + 10, buttonWidth1, send7.getPreferredSize().height);
		panel7.add(send7);

		send7.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (!loopBitsOn)
					{
						// The delay goes straight to Thread.sleep, so it is in milliseconds. A
						// negative value makes sleep throw, and the loop thread then reports the
						// error, sets the button back to off and ends.
						int delay = Tools.stringToInt(textField7.getText());
						// The flag is set before the thread starts because run checks it first;
						// setting it afterward could let the thread exit at once.
						loopBitsOn = true;
						send7.setBackground(Color.GREEN);
						loopBitsThread = new Thread(new ThreadLoopBits(delay));
						loopBitsThread.start();
					}
					else
					{
						if (loopBitsThread != null && loopBitsThread.isAlive())
						{
							// Like the listeners, stopping only clears the flag; the thread stops
							// within one delay.
							loopBitsOn = false;
							send7.setBackground(Color.LIGHT_GRAY);
						}
					}
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Loop bits:\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		// ---------------------------------------------------------------------------------------------------------------------
		// Repeat pulse
		JPanel panel8 = new JPanel();
		panel8.setLayout(null);
		// Placed right of the loop panel, at the same width.
		panel8.setBounds(panel7.getX() + panel7.getWidth() + 10, 0, panel7.getWidth(), panelBottom.getHeight() - 50);
		panel8.setBorder(BorderFactory.createLineBorder(Color.black));
		panelBottom.add(panel8);

		JLabel label8 = new JLabel("Repeat pulse");
		label8.setFont(new Font(label7.getFont().getName(), Font.BOLD, 14));
		label8.setBounds(margin2, 0, label8.getPreferredSize().width, label8.getPreferredSize().height);
		label8.setBackground(Color.RED);
		panel8.add(label8);

		JLabel label8a = new JLabel("Data");
		label8a.setBounds(margin2, label8.getY() + label8.getHeight() + 10, label8a.getPreferredSize().width, label8a.getPreferredSize().height);
		panel8.add(label8a);

		JTextField textField8a = new JTextField("", 7);
		textField8a.setBounds(margin2, label8a.getY() + label8a.getHeight(), textField8a.getPreferredSize().width, textField8a.getPreferredSize().height);
		panel8.add(textField8a);

		JLabel label8b = new JLabel("Delay");
		label8b.setBounds(margin2, textField8a.getY() + textField8a.getHeight() + 10, label8b.getPreferredSize().width, label8b.getPreferredSize().height);
		panel8.add(label8b);

		JTextField textField8b = new JTextField("", 7);
		textField8b.setBounds(margin2, label8b.getY() + label8b.getHeight(), textField8b.getPreferredSize().width, textField8b.getPreferredSize().height);
		panel8.add(textField8b);

		JLabel label8c = new JLabel("Pulse width");
		label8c.setBounds(margin2, textField8b.getY() + textField8b.getHeight() + 10, label8c.getPreferredSize().width, label8c.getPreferredSize().height);
		panel8.add(label8c);

		JTextField textField8c = new JTextField("", 7);
		textField8c.setBounds(margin2, label8c.getY() + label8c.getHeight(), textField8c.getPreferredSize().width, textField8c.getPreferredSize().height);
		panel8.add(textField8c);

		repeat = new JButton("Repeat");
		repeat.setMargin(new Insets(0, 0, 0, 0));
		repeat.setBounds(margin2, textField8c.getY() + textField8c.getHeight() + 20, buttonWidth1, repeat.getPreferredSize().height);
		panel8.add(repeat);

		repeat.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (!repeatOn)
					{
						// All three fields are parsed before any state changes, so a bad entry
						// leaves the pulse off and only shows the error; delay and pulse width are
						// in milliseconds.
						int repeatDelay = Tools.stringToInt(textField8b.getText());
						int repeatPulseWidth = Tools.stringToInt(textField8c.getText());
						int repeatData = Tools.parseHexDec(textField8a.getText());
						// Set before the thread starts, for the same reason as the loop flag.
						repeatOn = true;
						repeat.setBackground(Color.GREEN);
						repeatThread = new Thread(new ThreadRepeat(repeatData, repeatPulseWidth, repeatDelay));
						repeatThread.start();
					}
					else
					{
						if (repeatThread != null && repeatThread.isAlive())
						{
							repeatOn = false;
							repeat.setBackground(Color.LIGHT_GRAY);
						}
					}
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(null, "Repeat pulse:\n" + ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});

		JPanel panel9 = new JPanel();
		panel9.setLayout(null);
		// Fills the rest of the dialog width, less 35 pixels.
		panel9.setBounds(panel8.getX() + panel8.getWidth() + 10, 0, getSize().width - panel8.getX() - panel8.getWidth() - 35, panelBottom.getHeight() - 50);
		panel9.setBorder(BorderFactory.createLineBorder(Color.black));
		panelBottom.add(panel9);

		int buttonWidth3 = 120;
		JButton showPins = new JButton("Show parallel pins");
		showPins.setMargin(new Insets(0, 0, 0, 0));
		showPins.setBounds((panel9.getWidth() - buttonWidth3) / 2, 30, buttonWidth3, showPins.getPreferredSize().height);
		panel9.add(showPins);

		//@formatter:off
		showPins.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// A fixed pin list shown in a plain message dialog; nothing in it is read from the
				// port.
				String message = String.join("\n", "Parallel port pins", "",

						"Data port ------ Output, can be set as bi-directional", "02 D0", "03 D1", "04 D2", "05 D3", "06 D4", "07 D5", "08 D6", "09 D7", "",

						"Status port (base+1) ---- Input, mask ^0x80 is implemented", "15 S3", "13 S4", "12 S5", "10 S6", "11 S7 #", "",

						"Control port (base+2) ---- Bi-directional, mask ^0x0B is implemented",
						"01 C0 #", "14 C1 #", "16 C2", "17 C3 #", "","18 - 25 Ground\n");
				JOptionPane.showMessageDialog(null, message, "Parallel port pins", JOptionPane.PLAIN_MESSAGE);
			}
		});// @formatter:on

		// ---------------------------------------------------------------------------------------------------------------------

		setVisible(true);
	}

}
