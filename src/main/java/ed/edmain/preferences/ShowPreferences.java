/*
 * A modal dialog for editing the global settings. It fills its inputs from the Preferences getters
 * and keeps edits in its own text fields, flags and drop-downs. Submit copies all of them into
 * Preferences and then saves them with PreferencesIO.write(); Cancel closes the dialog without
 * touching Preferences. Because the dialog is modal and the constructor ends by showing it, the
 * constructor returns only after the dialog is closed.
 */
package ed.edmain.preferences;

import ed.edmain.tools.JTools;
import ed.edprog.EDProg;

import edrun.engine.Results;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog window for setting/changing preferences
 */
public class ShowPreferences extends JDialog {
	private static final long serialVersionUID = 1L;
	JTextField edWebServerPath;
	JTextField edWebLocalPath;
	/**
	 * Mirrors of the two check boxes, kept up to date by their listeners and copied to Preferences
	 * only on Submit.
	 */
	boolean alwaysCompile;
	boolean autoSave;
	boolean useStartBlankPage;
	JTextField startBlankDuration;

	/**
	 * Constructor
	 * @param jParent Parent of dialog window
	 * @param edProg Program instance
	 */
	public ShowPreferences(JFrame jParent, EDProg edProg)
	{
		setLocation(jParent.getLocation().x + 100, jParent.getLocation().y + 50);
		this.setModal(true);
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle("Preferences");	
		this.setPreferredSize(new Dimension(400,400));	
		// If the icon can't be loaded, the error is ignored and the dialog keeps its default icon.
		try {																														// Try to set EDVille original icon
			URL url = ClassLoader.getSystemClassLoader().getResource("edrun/icons/EDOrigBold.png");
			ImageIcon icon = new ImageIcon(url);
			this.setIconImage(icon.getImage());
		} catch (Exception exep) {}
		
		JPanel panelWest = new JPanel();
		panelWest.setSize(new Dimension(30, panelWest.getPreferredSize().height));
		this.add(panelWest, BorderLayout.WEST);

		JPanel panelEast = new JPanel();
		panelEast.setSize(new Dimension(30, panelEast.getPreferredSize().height));
		this.add(panelEast, BorderLayout.EAST);
		
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(300,300));	
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));		
		panel.add(Box.createVerticalStrut(10));
		edWebServerPath=JTools.createTextInput(panel,"EDWeb server path",Preferences.getEDWebServerPath(),50,10);
		panel.add(edWebServerPath);
		panel.add(Box.createVerticalStrut(10));
		edWebLocalPath=JTools.createTextInput(panel,"EDWeb local path",Preferences.getEDWebLocalPath(),50,10);
		JCheckBox checkBoxAutoSave=new JCheckBox("Auto save");
		checkBoxAutoSave.setAlignmentX(LEFT_ALIGNMENT);
		autoSave=Preferences.getAutoSave();
		checkBoxAutoSave.setSelected(autoSave);
		// The flag follows every tick or untick, so Submit reads the final state of the box.
		checkBoxAutoSave.addItemListener(new ItemListener() { public void itemStateChanged(ItemEvent e) { autoSave=(e.getStateChange()==ItemEvent.SELECTED); }} );
		panel.add(checkBoxAutoSave);
		
		panel.add(Box.createVerticalStrut(10));
		JCheckBox checkBoxAlwaysCompile=new JCheckBox("Always compile");
		checkBoxAlwaysCompile.setAlignmentX(LEFT_ALIGNMENT);
		alwaysCompile=Preferences.getAlwaysCompile();
		checkBoxAlwaysCompile.setSelected(alwaysCompile);
		checkBoxAlwaysCompile.addItemListener(new ItemListener() { public void itemStateChanged(ItemEvent e) { alwaysCompile=(e.getStateChange()==ItemEvent.SELECTED); }} );
		panel.add(checkBoxAlwaysCompile);

		panel.add(Box.createVerticalStrut(10));
		JLabel labelExt=new JLabel("Result extension (set *.txt of *.csv for Mac)");
		labelExt.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(labelExt);
		// The order of these labels must match both the enum-to-index switch below and the
		// index-to-enum switch in Submit. For example, TXT_TAB selects index 1, the *.txt entry,
		// and index 1 maps back to TXT_TAB.
		String[] extensions= { "*.edr (Tab-delimited)","*.txt (Tab-delimited)","*.edr (Comma-delimited", "*.csv (Comma-delimited)" };
		JComboBox<String> dropDownExt= new JComboBox<>(extensions);
		dropDownExt.setAlignmentX(LEFT_ALIGNMENT);
		switch(Preferences.getExtension()) {
		case EDR_TAB: 
			dropDownExt.setSelectedIndex(0);
			break;
		case TXT_TAB: 
			dropDownExt.setSelectedIndex(1);
			break;
		case EDR_CSV: 
			dropDownExt.setSelectedIndex(2);
			break;
		case CSV_CSV: 
			dropDownExt.setSelectedIndex(3);
		}
		// The box can grow no wider than its preferred size, so the vertical BoxLayout doesn't
		// stretch it across the panel.
		dropDownExt.setMaximumSize(dropDownExt.getPreferredSize());
		panel.add(dropDownExt);
		
		panel.add(Box.createVerticalStrut(10));
		JLabel labelWebExt=new JLabel("WebResult extension (set *.csv for Mac)");
		labelWebExt.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(labelWebExt);
		String[] webExtensions= { "*.edr (Comma-delimited", "*.csv (Comma-delimited)" };
		JComboBox<String> dropDownWebExt= new JComboBox<>(webExtensions);
		dropDownWebExt.setAlignmentX(LEFT_ALIGNMENT);
		// Only these two values are mapped; any other value leaves the first entry selected.
		switch(Preferences.getWebExtension()) {
		case EDR_CSV: 
			dropDownWebExt.setSelectedIndex(0);
			break;
		case CSV_CSV: 
			dropDownWebExt.setSelectedIndex(1);
			break;
		}
		dropDownWebExt.setMaximumSize(dropDownWebExt.getPreferredSize());
		panel.add(dropDownWebExt);

		panel.add(Box.createVerticalStrut(10));
		JLabel labelStartBlankDuration=new JLabel("Duration for startBlank page (-1=None)");
		labelStartBlankDuration.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(labelStartBlankDuration);

		startBlankDuration=new JTextField(String.valueOf(Preferences.getStartBlankDuration()));
		// Caps the field at 100 pixels wide so it doesn't stretch to the panel width.
		startBlankDuration.setMaximumSize(new Dimension(100, startBlankDuration.getPreferredSize().height));
		startBlankDuration.setMinimumSize(edWebServerPath.getMaximumSize());
		startBlankDuration.setAlignmentX(LEFT_ALIGNMENT);
		startBlankDuration.setEditable(true);
		panel.add(startBlankDuration);
		panel.add(Box.createVerticalStrut(10));
		
		this.add(panel,BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton bOk = new JButton("Submit");
		buttons.add(bOk);
		bOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Paths, flags and extensions are stored in Preferences before the duration is
				// checked. A bad duration therefore still leaves them changed in memory, though
				// the file isn't written.
				Preferences.setEDWebServerPath(edWebServerPath.getText());
				Preferences.setEDWebLocalPath(edWebLocalPath.getText());
				Preferences.setAutoSave(autoSave);
				Preferences.setAlwaysCompile(alwaysCompile);
				// Index to enum, the reverse of the switch that set the selection.
				switch (dropDownExt.getSelectedIndex()) {
				case 0: 
					Preferences.setExtension(Results.Extension.EDR_TAB);
					break;
				case 1: 
					Preferences.setExtension(Results.Extension.TXT_TAB);
					break;
				case 2: 
					Preferences.setExtension(Results.Extension.EDR_CSV);
					break;
				case 3: 
					Preferences.setExtension(Results.Extension.CSV_CSV);
					break;
				}
				switch (dropDownWebExt.getSelectedIndex()) {
				case 0: 
					Preferences.setWebExtension(Results.WebExtension.EDR_CSV);
					break;
				case 1: 
					Preferences.setWebExtension(Results.WebExtension.CSV_CSV);
					break;
				}
				// A blank field is stored as -1, which the label describes as no start blank page.
				// For example, "" becomes -1 and " 250 " becomes 250, while "abc" makes
				// setStartBlankDuration throw.
				String duration=startBlankDuration.getText().trim();
				try {
					if (duration.length()==0)
						Preferences.setStartBlankDuration("-1");
					else
						Preferences.setStartBlankDuration(duration);
					
					// The file is written only after the duration parses. If the duration doesn't
					// parse or the file can't be written, the dialog says so and stays open.
					PreferencesIO.write();
					// The dialog closes only after a successful save.
					setVisible(false);
					dispose();
				} catch (IOException ex) {
					// A failed save reports its own message. This catch must stay before the
					// general one, or that one would catch the IOException first.
					JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.PLAIN_MESSAGE);
				} catch (Exception ex) {
					// Any other exception here comes from parsing the duration.
					JOptionPane.showMessageDialog(null, "Can't convert startBlank duration to a value", "Error", JOptionPane.PLAIN_MESSAGE);}
			}
		});
		JButton bClose = new JButton("Cancel");
		buttons.add(bClose);
		bClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cancel discards all edits, because none reach Preferences until Submit.
				setVisible(false);
				dispose();
			}
		});
		this.add(buttons,BorderLayout.SOUTH);

		this.pack();
		// The dialog is modal, so this call blocks until the dialog is hidden or disposed.
		this.setVisible(true);
	}
}
