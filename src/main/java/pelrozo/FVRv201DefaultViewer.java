/*
 * Swing panel for the fixed voltage reference mode. It holds an enable check box, a combo box for
 * the comparator, DAC and CPS level (reused for the FVRS selection on devices without that
 * setting), a combo box for the ADC level, and a temperature sensor check box with its range combo
 * box. The constructor builds the controls, fills each combo box from the Setting passed in and
 * hides controls whose Setting is null. FVRv201DefaultMode pushes stored values in through
 * displayCurrentInitializerSettings and the enable* methods. User actions go back out as "setting"
 * viewer events whose property is one of the mode's alias constants.
 */
package pelrozo;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.SettingComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class FVRv201DefaultViewer extends ModeContainer {
	/**
	 * Controls created in initComponents; which of them are visible depends on which Settings the
	 * device has.
	 */
	private JComboBox adcComboBox;
	private JComboBox compDacCpsComboBox;
	private JCheckBox enableFVR;
        private JCheckBox enableTempSensor;
	private JLabel compDacCpsLabel;
        private JLabel adcLabel;
	private JPanel settings;
	private JComboBox tempRangeComboBox;
	private JLabel tempRangeLabel;
	
	/**
	 * Order matters: initComponents creates every control before the Setting checks below touch
	 * them, and relayout and setInitializers run before the setting-specific changes. A combo box
	 * whose Setting is null gets no model from a Setting and is hidden.
	 */
	public FVRv201DefaultViewer(List<Initializer> initList, Setting tempRange, Setting fvrCompDacCps, Setting fvrAdc, Setting fvrs) {
		initComponents();
		super.relayout();
		super.setInitializers(initList);
		// The background colour comes from a look-and-feel key and is applied to both the
		// container and the inner panel, so the two match.
		Color color = (Color) UIManager.getDefaults().get("PCG.backgroundColor");
		setBackground(color);
		settings.setBackground(color);
                
		// Without CDAFVR the shared combo box is hidden first. When FVRS exists, the box is
		// relabelled and loaded from that setting but stays hidden until the mode calls
		// enableFVRS(true).
		if (fvrCompDacCps == null) {
                    enableCompDacCps(false);
                    //There is an fvr version with only fvrs(fixed voltage reference selection) 
                    if (fvrs == null){
                        compDacCpsLabel.setVisible(false);
                        compDacCpsComboBox.setVisible(false);
                    }
                    else {
                        compDacCpsLabel.setText("FVR amount sent to Comparators and ADC:");
                        compDacCpsComboBox.setModel(new SettingComboBoxModel(fvrs));
                    }
                }
		else {
                    enableCompDacCps(true);
                    compDacCpsComboBox.setModel(new SettingComboBoxModel(fvrCompDacCps));
                    // A setting passed under the CDAFVR alias whose name is FVRS gets the FVRS
                    // label in place of the default one.
                    if (fvrCompDacCps.getName().equals("FVRS")) {
                        compDacCpsLabel.setText("Fixed Voltage Reference Selection");
                    }
                    
		}
		
                // The temperature controls are shown only when a range setting exists; the sensor
                // check box has no Setting of its own.
                if (tempRange == null) {
                    enableTempSensor(false);
                }
                else{
                    enableTempSensor(true);
                    tempRangeComboBox.setModel(new SettingComboBoxModel(tempRange));
                }
		
                // The shown case calls no visibility method, because Swing components are visible
                // by default after initComponents.
                if (fvrAdc == null) {
                    adcLabel.setVisible(false);
                    adcComboBox.setVisible(false);
                    }
		else {
                adcComboBox.setModel(new SettingComboBoxModel(fvrAdc));
                }
	}
	
	/**
	 * Shows one initializer's values. Combo box items are matched to the strings by equality;
	 * JComboBox keeps its current selection when given an item it does not contain. An empty
	 * string marks an option the device does not have.
	 */
	public void displayCurrentInitializerSettings(int selectedInitializer, String fvrEnable, String fvrTempEnable, String fvrTempRange, String fvrCompDacCps, String fvrAdc, String fvrs) {
		super.setSelectedInitializer(selectedInitializer);
		// Only the exact string "enabled" checks the box; any other value, including an empty one,
		// unchecks it. setSelected does not fire the box's ActionListener, so no event goes back
		// to the mode.
		if (fvrEnable.equals("enabled")) {
			enableFVR.setSelected(true);
		} else {
			enableFVR.setSelected(false);
		}
                if (tempRangeComboBox != null) {
                    // The temperature range selection is always restored, greyed out while the
                    // sensor is disabled.
                    tempRangeComboBox.setSelectedItem(fvrTempRange);
                    // An empty fvrTempEnable, which the mode sends when no range was read, falls
                    // into the disabled branch.
                    if (fvrTempEnable.equals("enabled")) {
                        enableTempSensor.setSelected(true);
			tempRangeComboBox.setEnabled(true);
                        tempRangeLabel.setEnabled(true);
                    }
                    else {
                        enableTempSensor.setSelected(false);
                        tempRangeComboBox.setEnabled(false);
                        tempRangeLabel.setEnabled(false);
                    }
		}
		
                if (adcComboBox != null) {
                    adcComboBox.setSelectedItem(fvrAdc);
                }
		
                if (compDacCpsComboBox!=null){
                    // Picks the value the shared combo box shows: CDAFVR when FVRS is empty and
                    // CDAFVR is not, otherwise FVRS. Example: a device with only FVRS sends "" and
                    // v, so v is selected; a device with only CDAFVR sends c and "", so c is
                    // selected.
                    if (fvrs.isEmpty() && !fvrCompDacCps.isEmpty()) {
			compDacCpsComboBox.setSelectedItem(fvrCompDacCps);
                    }
                    else{
                        compDacCpsComboBox.setSelectedItem(fvrs);
                    }
                }
                
	}
	
        //Hide or show options for COMPDACCPS
	public void enableCompDacCps(boolean enable) {
            // revalidate makes the layout recompute, since GroupLayout by default leaves no room
            // for invisible components; repaint then redraws. The other enable methods follow the
            // same pattern.
            compDacCpsLabel.setVisible(enable);
            compDacCpsComboBox.setVisible(enable);
            revalidate();
            repaint();
	}
        
        //Hide or show options for TempSensor range
	void enableTempSensor(boolean enable) {
            // Shows or hides the sensor check box and range controls together; their enabled state
            // is set separately by displayCurrentInitializerSettings and the check box handler.
            enableTempSensor.setVisible(enable);
            tempRangeLabel.setVisible(enable);
            tempRangeComboBox.setVisible(enable);
            revalidate();
            repaint();
	}
        
        //Hide or show options for ADCFVR
        void enableADCFVR(boolean enable) {
            adcLabel.setVisible(enable);
            adcComboBox.setVisible(enable);
            revalidate();
            repaint();
	}
        
        //Hide or show options for FVRS (versions without COMPDACCPS)
        void enableFVRS (boolean enable) {
            // Acts on the same label and combo box as enableCompDacCps; the mode calls this one
            // only on devices without CDAFVR.
            compDacCpsLabel.setVisible(enable);
            compDacCpsComboBox.setVisible(enable);
            revalidate();
            repaint();
        }
	
	/**
	 * Removes every child component; the mode drops its reference to the viewer after calling
	 * this.
	 */
	protected void cleanUp() {
		super.removeAll();
		removeAll();
	}
	
	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {
		// Every control is created before any listener or layout below refers to it.
		settings = new JPanel();
		tempRangeLabel = new JLabel();
		compDacCpsLabel = new JLabel();
                adcLabel = new JLabel();
		compDacCpsComboBox = new JComboBox<String>();
		adcComboBox = new JComboBox<String>();
		tempRangeComboBox = new JComboBox<String>();
		enableFVR = new JCheckBox();
		enableTempSensor = new JCheckBox();
		setForeground(Color.lightGray);
		settings.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0, 0, 0)));
		settings.setForeground(Color.lightGray);
		settings.setMaximumSize(new Dimension(370, 376));
		
		tempRangeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tempRangeLabel.setText("Voltage Range Selection:");
		// The range label and combo box start disabled, and the FVR box below starts checked,
		// matching addNewInitializer, which sets FVREN to enabled.
		tempRangeLabel.setEnabled(false);
		compDacCpsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		compDacCpsLabel.setText("FVR amount sent to Comparators, DAC and CPS:");
                
                adcLabel.setHorizontalAlignment(SwingConstants.CENTER);
                adcLabel.setText("FVR amount sent to ADC:");
		
		// The prototype value sets the combo box's display width from that string, without
		// measuring its items.
		compDacCpsComboBox.setPrototypeDisplayValue("off");
		// When the selection changes, the combo box delivers a deselect event and a select event;
		// this handler runs for both, and each time it sends the current selection.
		compDacCpsComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				compDacCpsComboBoxItemStateChanged(evt);
			}
		});
                
                adcComboBox.setPrototypeDisplayValue("off");
                adcComboBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        adcComboBoxItemStateChanged(evt);
                    }
		});
		
		tempRangeComboBox.setToolTipText("Voltage range for the Temperature Sensor");
		tempRangeComboBox.setEnabled(false);
		tempRangeComboBox.setPrototypeDisplayValue("Low_range");
		tempRangeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				tempRangeComboBoxItemStateChanged(evt);
			}
		});
		
		enableFVR.setSelected(true);
		enableFVR.setText("Enable FVR");
		enableFVR.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		// An ActionListener fires on user clicks but not on setSelected, so only user changes to
		// the box are reported.
		enableFVR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableFVRActionPerformed(evt);
			}
		});
		
		enableTempSensor.setText("Enable Temperature Sensor");
		enableTempSensor.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		enableTempSensor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableTempSensorActionPerformed(evt);
			}
		});
		
		// Horizontally, the ADC row sits above a row with the FVR box and the temperature column
		// on the left, then a 30-pixel gap and the CDAFVR label and box. Vertically the rows run
		// FVR box with CDAFVR, ADC, sensor box, then range, 10 pixels apart.
		GroupLayout settingsLayout = new GroupLayout(settings);
		settings.setLayout(settingsLayout);
		settingsLayout.setHorizontalGroup(
                                                  settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                  .addGroup(settingsLayout.createSequentialGroup()
                                                            .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                      .addGroup(settingsLayout.createSequentialGroup()
                                                                                .addContainerGap()
                                                                                .addComponent(adcLabel)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(adcComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                )
                                                                      .addGroup(settingsLayout.createSequentialGroup()
                                                                                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                          .addGroup(settingsLayout.createSequentialGroup()
                                                                                                    .addGap(10, 10, 10)
                                                                                                    .addComponent(enableFVR)
                                                                                                    )
                                                                                          .addGroup(settingsLayout.createSequentialGroup()
                                                                                                    .addContainerGap()
                                                                                                    .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                              .addGroup(settingsLayout.createSequentialGroup()
                                                                                                                        .addComponent(tempRangeLabel)
                                                                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                                        .addComponent(tempRangeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                                                        )
                                                                                                              .addComponent(enableTempSensor)
                                                                                                              )
                                                                                                    )
                                                                                          )
                                                                                .addGap(30, 30, 30)
                                                                                .addComponent(compDacCpsLabel)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(compDacCpsComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                )
                                                                      )
                                                            .addContainerGap(28, Short.MAX_VALUE)
                                                            )
                                                  );

		settingsLayout.setVerticalGroup(
                                                  settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                  .addGroup(settingsLayout.createSequentialGroup()
                                                            .addGap(10, 10, 10)
                                                            .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                      .addComponent(enableFVR)
                                                                      .addComponent(compDacCpsLabel)
                                                                      .addComponent(compDacCpsComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                      )
                                                            .addGap(10, 10, 10)
                                                            .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                      .addComponent(adcLabel)
                                                                      .addComponent(adcComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                      )
                                                            .addGap(10, 10, 10)
                                                            .addComponent(enableTempSensor)
                                                            .addGap(10, 10, 10)
                                                            .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                      .addComponent(tempRangeLabel)
                                                                      .addComponent(tempRangeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                      )
                                                            .addGap(10, 10, 10)
                                                            )
                                                  );

		
		// Stretches the inner panel to the container's width at its preferred height, with 10
		// pixels below.
		GroupLayout layout = new GroupLayout(getIt());
		getIt().setLayout(layout);
		layout.setHorizontalGroup(
                                          layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                          );
		layout.setVerticalGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                  .addComponent(settings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                  .addGap(10, 10, 10))
                                        );
	}
	
	private void compDacCpsComboBoxItemStateChanged(ItemEvent evt) {
		// Always fires under the CDAFVR alias, even when the box holds FVRS values; the mode's
		// viewerSetting rewrites the alias in that case.
		fireViewerEvent("setting", FVRv201DefaultMode.COMP_DAC_CPS, compDacCpsComboBox.getSelectedItem().toString());//$NON-NLS-1$
	}
        
        private void adcComboBoxItemStateChanged(ItemEvent evt) {
            // The ADC and range handlers pass their alias through unchanged, and the mode stores
            // their values under it.
            fireViewerEvent("setting", FVRv201DefaultMode.ADC_FVR, adcComboBox.getSelectedItem().toString());
        }
	
	private void tempRangeComboBoxItemStateChanged(ItemEvent evt) {
		fireViewerEvent("setting", FVRv201DefaultMode.FVR_TEMP_RANGE, tempRangeComboBox.getSelectedItem().toString());//$NON-NLS-1$
	}
	
	private void enableFVRActionPerformed(ActionEvent evt) {
		// Maps the check box to the strings "enabled" and "disabled", the same strings
		// displayCurrentInitializerSettings tests for.
		fireViewerEvent("setting", FVRv201DefaultMode.FVR_ENABLE, enableFVR.isSelected() ? "enabled" : "disabled");
	}
	
	private void enableTempSensorActionPerformed(ActionEvent evt) {
		// The range controls are enabled or disabled before the event goes out, the same as when
		// displayCurrentInitializerSettings shows an initializer.
		if (enableTempSensor.isSelected()) {
			tempRangeLabel.setEnabled(true);
			tempRangeComboBox.setEnabled(true);
		}
		else {
			tempRangeLabel.setEnabled(false);
			tempRangeComboBox.setEnabled(false);
		}
		fireViewerEvent("setting", FVRv201DefaultMode.FVR_TEMP_ENABLE, enableTempSensor.isSelected() ? "enabled" : "disabled");
	}
}
