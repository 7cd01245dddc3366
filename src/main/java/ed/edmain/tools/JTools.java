package ed.edmain.tools;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Swing helpers for the dialogs.
 */
public class JTools
{
	/**
	 * Adds a left-aligned label and, gap px below it, a left-aligned text field to a panel with a
	 * vertical BoxLayout. The field's height is capped at its preferred height so the layout
	 * doesn't stretch it.
	 */
	public static JTextField createTextInput(JPanel panel, String label, String text, int columns, int gap)
	{
		JLabel jLabel = new JLabel(label);
		jLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(jLabel);
		panel.add(Box.createVerticalStrut(gap));

		JTextField field = new JTextField(text, columns);
		field.setMaximumSize(new Dimension(Integer.MAX_VALUE, field.getPreferredSize().height));
		field.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(field);
		return field;
	}
}
