/*
 * Stand-in for the PCG host: the base of a mode's panel. Above the panel that getIt() returns it
 * has the initializer bar, which reports what the user does there as "action" viewer events.
 */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {
	private final JPanel it = new JPanel();
	private final JComboBox<String> initializerComboBox = new JComboBox<String>();
	private final JButton addButton = new JButton("Add");
	private final JButton removeButton = new JButton("Remove");
	private final JTextField nameField = new JTextField(12);
	private final JTextField commentField = new JTextField(20);
	private final List<ViewerEventListener> listeners = new ArrayList<ViewerEventListener>();
	private List<Initializer> initializers = new ArrayList<Initializer>();
	private boolean updating = false;
	
	public ModeContainer() {
		initializerComboBox.addActionListener(evt -> {
			if (!updating) {
				fireViewerEvent("action", "initializerChanged", initializerComboBox.getSelectedIndex());
			}
		});
		addButton.addActionListener(evt -> fireViewerEvent("action", "addInitializer", null));
		removeButton.addActionListener(evt -> fireViewerEvent("action", "removeInit", null));
		// a name or comment is taken when Enter is pressed in its field
		nameField.addActionListener(evt -> {
			fireViewerEvent("action", "initializerNameChanged", nameField.getText());
			setSelectedInitializer(initializerComboBox.getSelectedIndex());
		});
		commentField.addActionListener(evt -> fireViewerEvent("action", "initializerComment", commentField.getText()));
	}
	
	protected JPanel getIt() {
		return it;
	}
	
	/** Places the initializer bar above getIt(). */
	protected void relayout() {
		JLabel nameLabel = new JLabel("Name:");
		JLabel commentLabel = new JLabel("Comment:");
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(initializerComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(addButton)
						.addComponent(removeButton)
						.addComponent(nameLabel)
						.addComponent(nameField)
						.addComponent(commentLabel)
						.addComponent(commentField))
				.addComponent(it));
		layout.setVerticalGroup(
				layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(initializerComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(addButton)
						.addComponent(removeButton)
						.addComponent(nameLabel)
						.addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(commentLabel)
						.addComponent(commentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addComponent(it));
	}
	
	/** Takes the mode's live list of initializers. */
	protected void setInitializers(List<Initializer> initializers) {
		this.initializers = initializers;
	}
	
	/** Refreshes the bar from the list and selects the index, without firing anything. */
	protected void setSelectedInitializer(int index) {
		updating = true;
		initializerComboBox.removeAllItems();
		for (Initializer initializer : initializers) {
			initializerComboBox.addItem(initializer.getName());
		}
		initializerComboBox.setSelectedIndex(index);
		nameField.setText(initializers.get(index).getName());
		commentField.setText(initializers.get(index).getComment());
		removeButton.setEnabled(initializers.size() > 1);
		updating = false;
	}
	
	public void addViewerListener(ViewerEventListener listener) {
		listeners.add(listener);
	}
	
	public void removeViewerListener(ViewerEventListener listener) {
		listeners.remove(listener);
	}
	
	protected void fireViewerEvent(String type, String property, Object value) {
		ViewerEvent event = new ViewerEvent(type, property, value);
		for (ViewerEventListener listener : new ArrayList<ViewerEventListener>(listeners)) {
			listener.viewerChanged(event);
		}
	}
}
