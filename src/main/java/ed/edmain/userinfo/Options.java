/*
 * Shows a modal dialog for editing the current project's settings, which are loaded from ProjData
 * and written back to it only when the user presses Submit. While the dialog is open, each
 * checkbox and drop-down has a listener that copies the user's choice into a matching field. The
 * two text fields are read directly when Submit is pressed. Cancel or closing the window leaves
 * ProjData unchanged. Because the dialog is modal and made visible at the end of the constructor,
 * the constructor does not return until the dialog is closed.
 */
package ed.edmain.userinfo;

import ed.edmain.ProjData;
import ed.edmain.html.Html;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Options extends JDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields hold pending values. Each one starts from ProjData, follows its control while
	 * the dialog is open, and is committed only by Submit.
	 */
	boolean useAspectRatioForWindow;
	boolean truncateLists;
	boolean htmlScrolling;
	boolean isMobile;
	String dropDownServerVersionItem="";
	String dropDownWebVersionItem="";
	String dropDownBackGroundColorStr;
	
	public Options(JFrame parent) {
		// When the project name is empty, the constructor returns before any setup, so no dialog
		// appears and nothing is saved.
		if(ProjData.getProjectName().length()==0) return;
		
		// Places the dialog 100 pixels right of and 50 pixels below the parent's top-left corner,
		// so the parent must not be null.
		setLocation(parent.getLocation().x + 100, parent.getLocation().y + 50);
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Project options");
		setPreferredSize(new Dimension(500,500));
		
		// Any exception while loading the icon, such as a missing resource, is swallowed and the
		// dialog keeps the default icon.
		try {
			URL url = ClassLoader.getSystemClassLoader().getResource("edrun/icons/EDOrigBold.png");
			ImageIcon icon = new ImageIcon(url);
			setIconImage(icon.getImage());
		} catch (Exception e) {}
      
		JPanel panelWest = new JPanel();
		panelWest.setSize(new java.awt.Dimension(30, panelWest.getPreferredSize().height));		
		Options.this.add(panelWest, BorderLayout.WEST);

		JPanel panelEast = new JPanel();
		panelEast.setSize(new java.awt.Dimension(30, panelEast.getPreferredSize().height));
		Options.this.add(panelEast, BorderLayout.EAST);

      JPanel panel = new JPanel();
		// Gives the content column the dialog's 500x500 preferred size, and the text fields below
		// size themselves against that width.
		panel.setPreferredSize(Options.this.getPreferredSize());
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

      panel.add(Box.createVerticalStrut(10));
      
			JCheckBox checkBoxTruncateLists = new JCheckBox("Truncate lists by subject number");
			checkBoxTruncateLists.setAlignmentX(LEFT_ALIGNMENT);
			truncateLists = ProjData.getTruncateLists();
			checkBoxTruncateLists.setSelected(truncateLists);
			checkBoxTruncateLists.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					truncateLists = ((AbstractButton)evt.getSource()).getModel().isSelected();
				}
			});
			panel.add(checkBoxTruncateLists);

	      panel.add(Box.createVerticalStrut(10));

			JLabel serverVersion = new JLabel("Server version");
			serverVersion.setAlignmentX(LEFT_ALIGNMENT);
			panel.add(serverVersion);
			
			JComboBox<String> dropDownWebServerVersion = new JComboBox<String>(Html.edWebServerVersions);
			dropDownWebServerVersion.setAlignmentX(LEFT_ALIGNMENT);
			dropDownServerVersionItem = ProjData.getEDWebServerVersion();
			// If the stored version is not in the list, the combo keeps its default selection, but
			// the field still holds the stored string, so Submit writes that string back unless
			// the user picks an entry.
			dropDownWebServerVersion.setSelectedItem(dropDownServerVersionItem);
			// Capping the maximum size at the preferred size stops BoxLayout from stretching the
			// combo across the whole column.
			dropDownWebServerVersion.setMaximumSize(dropDownWebServerVersion.getPreferredSize());
			dropDownWebServerVersion.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					dropDownServerVersionItem = (String)dropDownWebServerVersion.getSelectedItem();
				}
			});
			panel.add(dropDownWebServerVersion);

	      panel.add(Box.createVerticalStrut(10));

			JLabel edWebVersion = new JLabel("EDWeb version");
			edWebVersion.setAlignmentX(LEFT_ALIGNMENT);
			panel.add(edWebVersion);
			
			JComboBox<String> dropDownWebVersion = new JComboBox<String>(Html.edWebVersions);
			dropDownWebVersion.setAlignmentX(LEFT_ALIGNMENT);
			dropDownWebVersionItem = ProjData.getEDWebVersion();
			dropDownWebVersion.setSelectedItem(dropDownWebVersionItem);
			dropDownWebVersion.setMaximumSize(dropDownWebVersion.getPreferredSize());
			dropDownWebVersion.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					dropDownWebVersionItem = (String)dropDownWebVersion.getSelectedItem();
				}
			});
			panel.add(dropDownWebVersion);

	      panel.add(Box.createVerticalStrut(10));

			JLabel redirectLabel = new JLabel("Redirect URL");
			redirectLabel.setAlignmentX(LEFT_ALIGNMENT);
			panel.add(redirectLabel);
			
			JTextField redirectURL = new JTextField(30);
			// Caps the width at the panel width minus 10 (500 - 10 = 490) and the height at the
			// field's own preferred height, so BoxLayout cannot stretch the field vertically.
			redirectURL.setMaximumSize(new Dimension(panel.getPreferredSize().width-10,redirectURL.getPreferredSize().height));
			redirectURL.setAlignmentX(LEFT_ALIGNMENT);
			// Neither text field has a mirror field, so their contents are read only when Submit
			// is pressed.
			redirectURL.setText(ProjData.getRedirectURL());
			panel.add(redirectURL);

	      panel.add(Box.createVerticalStrut(10));

			JLabel urlLabel = new JLabel("Url parameters voor webexperiment testing");
			urlLabel.setAlignmentX(LEFT_ALIGNMENT);
			panel.add(urlLabel);
			
			JTextField urlParams = new JTextField(30);
			urlParams.setMaximumSize(new Dimension(panel.getPreferredSize().width-10,urlParams.getPreferredSize().height));
			urlParams.setAlignmentX(LEFT_ALIGNMENT);
			urlParams.setText(ProjData.getURLParams());
			panel.add(urlParams);

	      panel.add(Box.createVerticalStrut(10));


			JCheckBox checkBoxHTMLScrolling = new JCheckBox("HTML scrolling");
			checkBoxHTMLScrolling.setAlignmentX(LEFT_ALIGNMENT);
			htmlScrolling = ProjData.getHtmlScrolling();
			checkBoxHTMLScrolling.setSelected(htmlScrolling);
			checkBoxHTMLScrolling.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					htmlScrolling = ((AbstractButton)evt.getSource()).getModel().isSelected();
				}
			});
			panel.add(checkBoxHTMLScrolling);

			panel.add(Box.createVerticalStrut(10));

			JCheckBox checkBoxIsMobile = new JCheckBox("Mobile version");
			checkBoxIsMobile.setAlignmentX(LEFT_ALIGNMENT);
			isMobile = ProjData.getIsMobile();
			checkBoxIsMobile.setSelected(isMobile);
			checkBoxIsMobile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					isMobile= ((AbstractButton)evt.getSource()).getModel().isSelected();
				}
			});
			panel.add(checkBoxIsMobile);

			panel.add(Box.createVerticalStrut(10));

			JLabel backColor = new JLabel("Default background color");
			backColor.setAlignmentX(LEFT_ALIGNMENT);
			panel.add(backColor);
			
			// The stored color string is matched against these names, so a stored value outside
			// the list leaves "BLACK", the combo's first item, on screen while the field keeps the
			// stored text.
			String[] allColors = {"BLACK", "BLUE", "CYAN", "DARK_GRAY", "GRAY", "GREEN", "LIGHT_GRAY", "MAGENTA", "ORANGE", "PINK", "RED", "WHITE", "YELLOW"};
			JComboBox<String> dropDownBackColor = new JComboBox<String>(allColors);
			dropDownBackColor.setAlignmentX(LEFT_ALIGNMENT);
			dropDownBackGroundColorStr = ProjData.getDefaultBackGroundColorAsString();
			dropDownBackColor.setSelectedItem(dropDownBackGroundColorStr);
			dropDownBackColor.setMaximumSize(dropDownBackColor.getPreferredSize());
			dropDownBackColor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					dropDownBackGroundColorStr = (String)dropDownBackColor.getSelectedItem();
				}
			});
			panel.add(dropDownBackColor);
			
			panel.add(Box.createVerticalStrut(10));
			
				this.add(panel, BorderLayout.CENTER);
		
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));

			JButton bOk = new JButton("Submit");
			buttons.add(bOk);
			bOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					
					// Writes all eight settings, taking the text fields' current contents and the
					// mirrored values for the rest.
					ProjData.setTruncateLists(truncateLists);
					ProjData.setEDWebServerVersion(dropDownServerVersionItem);
					ProjData.setEDWebVersion(dropDownWebVersionItem);
					ProjData.setRedirectURL(redirectURL.getText());
					ProjData.setURLParams(urlParams.getText());
					ProjData.setHtmlScrolling(htmlScrolling);
					ProjData.setIsMobile(isMobile);
					ProjData.setDefaultBackGroundColorAsString(dropDownBackGroundColorStr);
					
					// Hiding and disposing the dialog ends the modal wait in the constructor.
					setVisible(false);
					dispose();
				}
			});
			
			JButton bClose = new JButton("Cancel");
			buttons.add(bClose);
			bClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					setVisible(false);
					dispose();
				}
			});

			this.add(buttons, BorderLayout.SOUTH);
			
		this.pack();
		// This call blocks until Submit, Cancel or the window close button ends the dialog.
		setVisible(true);
	}
	
}
