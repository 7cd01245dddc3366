/*
 * Shows a modal dialog for choosing a JVM garbage collector by display name and turns the choice
 * into JVM command-line flags held in gcSelected. The combo lists the keys of gcOptions, and its
 * listener looks up the selected key to store the matching flag string. Cancel clears the choice.
 * Submit only closes the dialog. As in the other options dialog, nothing is shown when the project
 * name is empty, and the constructor blocks until the dialog closes.
 */
package ed.edmain.userinfo;

import ed.edmain.ProjData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.LinkedHashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProjGCOptions extends JDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * LinkedHashMap keeps insertion order, so the combo lists collectors in the order they are
	 * added here. Some values hold two space-separated flags, for example "Epsilon GC" maps to an
	 * unlock flag followed by the use flag.
	 */
	LinkedHashMap<String,String> gcOptions = new LinkedHashMap<String,String>(){{this.put("Serial GC", "-XX:+UseSerialGC");
																																							this.put("Parallel Old GC", "-XX:+UseParallelOldGC");
																																							this.put("Parallel GC", "-XX:+UseParallelGC");
																																							this.put("Concurrent Mark Sweep GC", "-XX:+UseConcMarkSweepGC");
																																							this.put("Garbage First GC", "-XX:+UseG1GC");
																																							this.put("Epsilon GC", "-XX:+UnlockExperimentalVMOptions -XX:+UseEpsilonGC");
																																							this.put("Shenandoah", "-XX:+UnlockExperimentalVMOptions -XX:+UseShenandoahGC");
																																							this.put("ZGC", "-XX:+UnlockExperimentalVMOptions -XX:+UseZGC");
																																						 }};
	int gcIndex = -1;
	/**
	 * Stays empty until the user picks an entry, and Cancel resets it to empty.
	 */
	String gcSelected="";
	
	public ProjGCOptions(JFrame parent) {
		// An empty project name makes the constructor return before any setup, so no dialog
		// appears.
		if(ProjData.getProjectName().length()==0) return;
		
		setLocation(parent.getLocation().x + 100, parent.getLocation().y + 50);
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Project GC options");
		setPreferredSize(new Dimension(500,400));
		
		// Any failure to load the icon is ignored and the dialog keeps the default icon.
		try {
			URL url = ClassLoader.getSystemClassLoader().getResource("edrun/icons/EDOrigBold.png");
			ImageIcon icon = new ImageIcon(url);
			setIconImage(icon.getImage());
		} catch (Exception e) {}
      
		JPanel panelWest = new JPanel();
		panelWest.setSize(new java.awt.Dimension(30, panelWest.getPreferredSize().height));		
		ProjGCOptions.this.add(panelWest, BorderLayout.WEST);

		JPanel panelEast = new JPanel();
		panelEast.setSize(new java.awt.Dimension(30, panelEast.getPreferredSize().height));
		ProjGCOptions.this.add(panelEast, BorderLayout.EAST);

      JPanel panel = new JPanel();
		panel.setPreferredSize(ProjGCOptions.this.getPreferredSize());
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
     
      panel.add(Box.createVerticalStrut(10));
      
			JLabel gcOptionsLabel = new JLabel("GC options");
			gcOptionsLabel.setAlignmentX(LEFT_ALIGNMENT);
			panel.add(gcOptionsLabel);
			
			JComboBox<String> gcComboOptions = new JComboBox<String>();
			// Only the display names go into the combo, and the flag strings stay in the map.
			for (String key : gcOptions.keySet()) {
		  	gcComboOptions.addItem(key);
		  }
			gcComboOptions.setAlignmentX(LEFT_ALIGNMENT);
			gcComboOptions.setMaximumSize(gcComboOptions.getPreferredSize());
			// Starts with no entry selected. The listener is attached after this reset, so the
			// reset does not change gcSelected.
			gcComboOptions.setSelectedIndex(-1);
			gcComboOptions.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Looks up the flags by display name, for example "ZGC" gives
					// "-XX:+UnlockExperimentalVMOptions -XX:+UseZGC".
					gcSelected = gcOptions.get(gcComboOptions.getSelectedItem());
				}
			});
			panel.add(gcComboOptions);
			panel.add(Box.createVerticalStrut(10));
			
				this.add(panel, BorderLayout.CENTER);
		
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));

			JButton bOk = new JButton("Submit");
			buttons.add(bOk);
			// Submit only closes the dialog, so gcSelected keeps the flags of the last entry
			// picked, or stays empty if none was picked.
			bOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					setVisible(false);
					dispose();
				}
			});
			
			JButton bClose = new JButton("Cancel");
			buttons.add(bClose);
			bClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The choice is dropped, so only Submit leaves a collector selected.
					gcSelected="";
					setVisible(false);
					dispose();
				}
			});

			this.add(buttons, BorderLayout.SOUTH);
			
		this.pack();
		// Because the dialog is modal, this call blocks until one of the buttons or the close
		// button ends the dialog.
		setVisible(true);
	}
	
}
