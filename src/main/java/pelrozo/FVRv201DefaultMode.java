/*
 * Backs one configuration mode of a fixed voltage reference module: it keeps a list of
 * initializers, each a set of register options, shows the selected one in an FVRv201DefaultViewer
 * and writes user edits back into it. The constructor checks which optional settings the module
 * data contains and records the result in four has* flags. Those flags later decide which options
 * are read, which Setting objects the viewer receives and which controls are shown. enableMode
 * must run before anything that uses the viewer, because the viewer is built there and
 * displayCurrentInitializerSettings dereferences it. Edits arrive through viewerChanged, and after
 * a successful generation any change other than an initializer switch puts the module back on the
 * generate list.
 */
package pelrozo;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.RegisterInterface;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

public class FVRv201DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {
	/**
	 * Aliases of the module settings; the viewer fires events whose property is one of these, and
	 * viewerSetting stores the value under that alias in the selected initializer.
	 */
	public final static String FVR_ENABLE = "FVREN"; //$NON-NLS-1$
	public final static String FVR_TEMP_ENABLE = "TSEN"; //$NON-NLS-1$
	public final static String FVR_TEMP_RANGE = "TSRNG"; //$NON-NLS-1$
	public final static String COMP_DAC_CPS = "CDAFVR"; //$NON-NLS-1$
	public final static String ADC_FVR = "ADFVR"; //$NON-NLS-1$
        public final static String FVRS = "FVRS";//$NON-NLS-1$
	
	private FVRv201DefaultViewer viewer;
	private DefaultModuleModel model;
	/**
	 * Set by codeGenerationSuccessful and cleared by viewerChanged when a later edit puts the
	 * module back on the generate list.
	 */
	private boolean codeGenerated = false;
        
        //Differentiate between versions of fvr
        //not all versions have both fvr_adc_fvr and fvr_comp_dac_cps settings
        //some have fvrs (fixed voltage reference selection) setting
        public boolean hasCOMPDACCPS;
        public boolean hasADFVR;
        public boolean hasTempSensorRange;
        public boolean hasFVRS;
	
	/**
	 * Creates an empty model and sets each has* flag from whether the module data contains the
	 * matching alias; no initializer exists until enableMode or reloadConfiguration adds one.
	 */
	public FVRv201DefaultMode(Module moduleBase) {
		super(moduleBase, "Use the Fixed Voltage Reference as input to your module");
		
		model = new DefaultModuleModel("FVR", null);
                
                //Checking for module versions
		ModuleData moduleData = super.getModuleData();
		if (moduleData.containsSettingByAlias(COMP_DAC_CPS)){
                    hasCOMPDACCPS = true;
                }
                else{
                    hasCOMPDACCPS = false;
                }
                if (moduleData.containsSettingByAlias(FVR_TEMP_RANGE)){
                    hasTempSensorRange = true;
                }
                else{
                    hasTempSensorRange = false;
                }
                if (moduleData.containsSettingByAlias(ADC_FVR)){
                    hasADFVR = true;
                }
                else{
                    hasADFVR = false;
                }
                if (moduleData.containsSettingByAlias(FVRS)) {
                    hasFVRS = true;
                }
                else{
                    hasFVRS = false;
                }
                
	}
	
	public String pinAllocated(Pin pin) {
		// cannot reject any pins
		return null;
	}
	
	public void pinDeallocated(Pin pin) {
		// not interested
	}
	
	/**
	 * Creates an initializer over every register of the module, sets FVREN to enabled and selects
	 * it; the new entry is appended, so with two initializers already present it becomes index 2.
	 */
	private void addNewInitializer(String name) {
		Initializer init = new Initializer(name);
		// add all registers
		ModuleData moduleData = super.getModuleData();
		Iterator<Register> registersIterator = moduleData.getRegistersIterator();
		while (registersIterator.hasNext()) {
			RegisterInterface reg = registersIterator.next().getRegisterInterface();
			init.add(reg);
		}
		// set default values
		init.setOptionByAlias(FVR_ENABLE, "enabled");
		// add to list of initializers
		model.addInitializer(init);
		int selectedInitializer = model.getInitializers().size() - 1;
		model.setSelectedInitializer(selectedInitializer);
	}
	
	/**
	 * Reads the selected initializer's options and passes them to the viewer. An option whose
	 * setting the device lacks is passed as an empty string, so the viewer can tell it apart; the
	 * viewer must already exist.
	 */
	private void displayCurrentInitializerSettings() {
		int selectedInitializerIndex = model.getSelectedInitializerIndex();
		Initializer initializer = model.getSelectedInitializer();
		String cdafvr = "";
                if(hasCOMPDACCPS){
                    cdafvr = initializer.getOptionByAlias(COMP_DAC_CPS);
                }
                
                String tempsensorrange ="";
                if (hasTempSensorRange){
                    tempsensorrange = initializer.getOptionByAlias(FVR_TEMP_RANGE);
                }
                
                String enableTSEN = "";
                // TSEN is read only when a non-empty range value was read, so on a device without
                // TSRNG both temperature values stay empty and the viewer shows the sensor as
                // disabled.
                if (!tempsensorrange.isEmpty()) {
                    enableTSEN = initializer.getOptionByAlias(FVR_TEMP_ENABLE);
                }
                
                String adfvr = "";
                if (hasADFVR){
                    adfvr = initializer.getOptionByAlias(ADC_FVR);
                }
                
                String fvrs ="";
                if (hasFVRS) {
                    fvrs = initializer.getOptionByAlias(FVRS);
                }
		
		viewer.displayCurrentInitializerSettings(selectedInitializerIndex, 
                        initializer.getOptionByAlias(FVR_ENABLE),
                        enableTSEN,
                        tempsensorrange,
                        cdafvr,
                        adfvr,
                        fvrs);
	}
	
	public ModeContainer getViewer() {
		return viewer;
	}
	
	/**
	 * Ensures at least one initializer exists and selects index 0. It then builds a new viewer
	 * from only the Setting objects the device has, shows the selected values, adjusts control
	 * visibility and starts listening.
	 */
	public void enableMode() {
		ModuleData data = super.getModuleData();
		
		// If reloadConfiguration has already filled the list, no default initializer is added.
		if (model.getInitializers().isEmpty()) {
			addNewInitializer("InitializerDefault");
		}
		model.setSelectedInitializer(0);
		
                //Used differently for different versions of fvr module
		Setting cdafvr = hasCOMPDACCPS ? data.getSettingByAlias(COMP_DAC_CPS) : null;
		Setting tempsensorrange = hasTempSensorRange ? data.getSettingByAlias(FVR_TEMP_RANGE) : null;
		Setting adfvr = hasADFVR ? data.getSettingByAlias(ADC_FVR) : null;
                Setting fvrs = hasFVRS ? data.getSettingByAlias(FVRS) : null;
                
		// A null Setting tells the viewer to hide or reuse the matching control.
		viewer = new FVRv201DefaultViewer(model.getInitializers(), tempsensorrange, cdafvr, adfvr, fvrs);
		
		displayCurrentInitializerSettings();
                
                // Without CDAFVR, the viewer leaves its shared combo box hidden even when it was
                // loaded with the FVRS setting, so enableFVRS(true) is what makes it visible; when
                // CDAFVR exists, the FVRS flag is not consulted here.
                if (hasCOMPDACCPS){
                    viewer.enableCompDacCps(true);
                }
                else {
                    viewer.enableCompDacCps(false);
                    if (hasFVRS){
                        viewer.enableFVRS(true);
                    }
                    else {
                        viewer.enableFVRS(false);
                    }
                }
                
                if (hasTempSensorRange){
                    viewer.enableTempSensor(true);
                }
                else {
                    viewer.enableTempSensor(false);
                }
                
                if (hasADFVR) {
                    viewer.enableADCFVR(true);
                }
                else {
                    viewer.enableADCFVR(false);
                }
		
		viewer.setName(getModuleName());
		//
		// start listening
		//
		viewer.addViewerListener(this);
	}
	
	/**
	 * Registers for PCG events and puts the module on the generate list, so a newly activated mode
	 * starts out pending generation.
	 */
	public void additionalActions() {
		PCGManager manager = PCGManager.getManager();
		// start listening
		manager.addPCGListener(this);
		
		// start with the right generate state
		addToGenerateList();
		needsFocus();
	}
	
	/**
	 * Releases the model, detaches and disposes of the viewer and drops the PCG registration; the
	 * null checks let it run even if enableMode never built a viewer.
	 */
	public void cleanUp() {
		// finish all possible listening
		// and disconnect all possible listeners from this class
		
		if (model != null) {
			model.cleanUp();
		}
		if (viewer != null) {
			viewer.removeViewerListener(this);
			viewer.cleanUp();
			viewer = null;
		}
		PCGManager.getManager().removePCGListener(this);
	}
	
	/**
	 * Saves the whole initializer list, not just the selected initializer.
	 */
	public SaveConfigurationData getSaveConfiguration() {
		return new SaveConfigurationData(model.getInitializers());
	}
	
	public String getConfigurationDescription() {
		// one line that will be used as the description of this configuration
		return getModeName();
	}
	
	/**
	 * Clears the pending state; viewerChanged reverses this on the next edit that is not an
	 * initializer switch.
	 */
	public void codeGenerationSuccessful() {
		removeFromGenerateList();
		codeGenerated = true;
	}
	
	public void codeGenerationFailed() {
		
	}
	
	@Override
	public ModuleConfigurationModel getDataModel() {
		return model;
	}
	
	/**
	 * Recreates each saved initializer over all module registers, with its comment and stored
	 * options, and appends it to whatever list already exists. It then claims each saved pin for
	 * this module as an analog input with starting value false and any weak pull-up off. Returning
	 * null reports success.
	 */
	@Override
	public String reloadConfiguration(ReloadModuleData data) {
		//
		// read the data from data and configure the module accordingly
		// return null if everything went fine
		//
		
		//
		// rebuild the initializers, then allocate all pins with their correct settings
		//
		Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
		ModuleData moduleData = super.getModuleData();
		while (initializers.hasNext()) {
			ReloadModuleData.ReloadedInitializer next = initializers.next();
			Initializer init = new Initializer(next.getName());
			init.setComment(next.getComment());
			Iterator<Register> registersIterator = moduleData.getRegistersIterator();
			while (registersIterator.hasNext()) {
				init.add(registersIterator.next().getRegisterInterface());
			}
			Iterator<String> settings = next.getSettings();
			while (settings.hasNext()) {
				String settingName = settings.next();
				// Options are restored by setting name, unlike the alias-based calls elsewhere in
				// this class.
				init.setOption(settingName, next.getOption(settingName));
			}
			model.addInitializer(init);
		}
		
		Iterator<ReloadModuleData.ReloadedPin> resources = data.getReloadedPinsIterator();
		while (resources.hasNext()) {
			ReloadModuleData.Resource reloadedPin = resources.next();
			Pin pin = PCGManager.getManager().requestPin(reloadedPin.getName(), moduleBase);
			pin.setDigital(false);
			pin.setDirection(Pin.INPUT);
			pin.setStartingValue(false);
			if (pin.hasWpu()) {
				pin.enableWpu(false);
			}
		}
		return null;
	}
	
	public String getCTemplate() {
		return "/fvr_v14/templates/template_c.c";
	}
	
	public String getHTemplate() {
		return "/fvr_v14/templates/template_h.h";
	}
	
	public void pcgSettingChanged(PCGEvent evt) {
		// not used in this mode
	}
	
	/**
	 * Routes "action" events to viewerAction and "setting" events to viewerSetting; other types
	 * are otherwise ignored but still go through the regeneration check below.
	 */
	public void viewerChanged(ViewerEvent viewerEvent) {
		String property = viewerEvent.getProperty().toString();
		String type = viewerEvent.getType();
		
		if (type.equals("action")) {
			viewerAction(viewerEvent);
		} else if (type.equals("setting")) {
			viewerSetting(viewerEvent);
		}
		
		if (codeGenerated && !property.equals("initializerChanged")) {
			// any change other than switching initializers needs regeneration
			codeGenerated = false;
			addToGenerateList();
		}
	}
	
	/**
	 * Manages the initializer list. The add, remove and switch branches refresh the display
	 * because the selection moves; initializerChanged expects an Integer index as its value; name
	 * and comment edits change only the model.
	 */
	private void viewerAction(ViewerEvent viewerEvent) {
		String property = viewerEvent.getProperty().toString();
		if (property.equals("addInitializer")) {
			addNewInitializer(Initializer.getInitializerUniqueName("InitializerNew", model.getInitializers()));
			
			displayCurrentInitializerSettings();
		} else if (property.equals("removeInit")) {
			model.removeSelectedInitializer();
			displayCurrentInitializerSettings();
		} else if (property.equals("initializerChanged")) {
			int selectedInitializerIndex = (Integer) viewerEvent.getValue();
			model.setSelectedInitializer(selectedInitializerIndex);
			displayCurrentInitializerSettings();
		} else if (property.equals("initializerNameChanged")) {
			model.setSelectedInitializerName(viewerEvent.getValue().toString());
		} else if (property.equals("initializerComment")) {
			model.setSelectedInitializerComment(viewerEvent.getValue().toString());
		}
	}
	
	/**
	 * Stores a control's value in the selected initializer under the alias given as the event's
	 * property.
	 */
	private void viewerSetting(ViewerEvent viewerEvent) {
		String property = viewerEvent.getProperty().toString();
		String option = viewerEvent.getValue().toString();
                // versions without CDAFVR reuse that combo box for FVRS
                if(property.equals(COMP_DAC_CPS)) {
                    // Example: on a device with FVRS but no CDAFVR, the shared combo box fires
                    // under CDAFVR, and the value is written to FVRS instead.
                    if (hasFVRS && !hasCOMPDACCPS) {
                        property = FVRS;
                    }
                }
		model.updateSelectedInitializerByAlias(property, option);
	}
	
	public void moduleChanged(ModuleEvent moduleEvent) {
		// not used in this mode
	}
	
}
