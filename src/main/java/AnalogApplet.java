import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Scrollbar;

public class AnalogApplet
	extends java.applet.Applet
{
		// SW_A_TO_D_WORKING is a switch for the A/D processing functions.
		//  It stays "false" until the board's A/D inputs are working.
	static final boolean SW_A_TO_D_WORKING = false;

		// The DACs are 12 bit: step values run from 0 to (2 ^ 12) - 1.
	static final int MIN_DAC_STEP_VALUE = 0;
	/**
	 * 4095, the top 12 bit step; the scrollbar maximum and the volts divisor both use this plus
	 * one, 4096.
	 */
	static final int MAX_DAC_STEP_VALUE = (1 << 12) - 1; 
		// Full-scale DAC voltage, read from the MAX_VOLTAGE parameter.
	static float myMaxVolts;

		// Number of ADC channels offered by the value bar selector.
	static final int MAX_ADC_CHANNELS = 8;
	/**
	 * Built once by presetConstraints() and shared by every component; setConstraints stores a
	 * copy, so reusing one object per role is fine.
	 */
	static GridBagConstraints _fullWidthConstraint = null;
	static GridBagConstraints _labelConstraint = null;
	static GridBagConstraints _valueBarConstraint = null;
	GridBagLayout myGridBag;
	
	/* TEXT AREAS */
		// Voltage readout, plus a message line at the top and a status line.
	Label valueText; 
    Label messageLine, statusLine; 

	/* SERVER AND CONTROLLER */
	RabbitNetworkClient   myConn;
	ValueListenerBoardUpdater myAnalogController;

	int sessID = 0;

	/**
	 * Applets init() method
	 *
	 * The following constructions are done here:
	 * - Setup the GUI,
	 * - Read properties provided, and
	 * - Initiate the connection to the server.
	 */
	public void init() {
		
		int port=0;
		// ** Initialize GridBag Layout ** /
		myGridBag = new GridBagLayout();
		// Must run before any setConstraints call, since it also installs myGridBag as this
		// applet's layout.
		presetConstraints();

		  messageLine = new Label();
		myGridBag.setConstraints(messageLine, _fullWidthConstraint);
		this.add(messageLine);

		// The controller is created and initialised before makeControl, because addInputComponent
		// stores into its bars array.
		myAnalogController = new ValueListenerBoardUpdater();
		myAnalogController.init();
		// The message line already exists here, so outMessage can report the missing classes.
		if(!checkRuntime()) {
			outMessage("ERROR: Required Java 1.1 classes are missing!");
			showStatus("ERROR: Applet cannot continue.");
			return;
		}
		
		// Two DAC channels; the loop index becomes the channel number sent to the server.
		for ( int i = 0; i < 2; i++ ) 
			makeControl(i);

		statusLine = new Label();
		myGridBag.setConstraints(statusLine, _fullWidthConstraint);
		this.add(statusLine);
    	 
	 	// Voltage readout.
		valueText = new Label();
		myGridBag.setConstraints(valueText, _fullWidthConstraint);
		this.add(valueText);			
		valueText.setText("    ");			

		// ** Extract parameters **
		String value="";
    // Parameters are parsed in this order. A missing or non-numeric value ends init, and the
    // status line shows the failing text and the values read so far.
    try {
        value = getParameter("SESSION_ID");
				sessID = Integer.parseInt(value);

				// A negative ID or a bad port or voltage is only reported; init carries on.
				if ( sessID < 0 ) {
	        outMessage("ERROR: Session ID isn't valid.");			
				} 

			// TCP port of the command interpreter on the host.
				value = getParameter("CMD_PORT");
				port=Integer.parseInt(value);
				
				if ( port <= 0 ) {
	        outMessage("ERROR: Illegal server TCP port.");			
				} 
				
				value = getParameter("MAX_VOLTAGE");
				myMaxVolts = new Float(value).floatValue();
				if ( myMaxVolts <= 0 ) {
	        outMessage("ERROR: Illegal maximum voltage.");			
				} 
			
    } catch (NumberFormatException | NullPointerException nfe) {
				outStatus("ERROR: Bad params ("+value+"), you need to restart."+sessID+"/"+port
					+"/"+myMaxVolts);
			return;
    }
	  // A session ID of 0 means the server is busy, so don't connect.
			if (sessID == 0) {
	    outMessage("NOTICE: Analog server is busy.");
				outStatus("NOTICE: Not connecting to remote server.");
	    return;
			}

			// The controller gets its labels before the connection exists.
			myAnalogController.setOutput( statusLine );
			myAnalogController.setVoltageLabel(valueText);

	// Connect to the command interpreter on the applet's host.
				showStatus( "Connecting..."  );
		myConn = new RabbitNetworkClient();
		// Connects back to the host the applet was loaded from; on failure hookupTCP has shown
		// the error, and the controller gets no connection.
		if ( !myConn.hookupTCP(  this.getCodeBase().getHost(), port, this ) )
			return;
		myAnalogController.setConnection( myConn );
		
		showStatus("applet ready");		
	}



	/**
	 * myConn stays null when init returned before connecting, so there is nothing to close.
	 */
	public void destroy () {
		if ( myConn != null )
			myConn.destroy();
	}


	/**
	 * Probes for classes of the event model the controls rely on; returns false as soon as any one
	 * is absent.
	 */
	private boolean checkRuntime() {
		try {
			Class.forName("java.awt.AWTEvent");			
			Class.forName("java.util.EventListener");
			Class.forName("java.awt.event.AdjustmentListener");
			return true;
		} catch ( ClassNotFoundException cnfe ) {
			return false;
		}
	}


/* ................... */
/*  APPLET METHODS  */
/* ................... */

	/** 
	 * 
	 * @return Applet Info String
	 */
	public String getAppletInfo() {
		return "BL2000 DAC and A/D controller / Acme Controls / Vers 0.05";
	}

	/** 
	 * 
	 * @return Applet Parameter Info array
	 */
	public String[][] getParameterInfo() {
		String info[][] = new String[3][3];
		info[0][0] = "SESSION_ID";
		info[0][1] = "int";
		info[0][2] = "Session ID cookie to pass to remote target.";
		info[1][0] = "CMD_PORT";
		info[1][1] = "int";
		info[1][2] = "TCP port where command interpreter is listening on host.";
		info[2][0] = "MAX_VOLTAGE";
		info[2][1] = "float";
		info[2][2] = "Maximum voltage can set on DAC channel.";
		return info;
	}


	public void outMessage( String msg ) { messageLine.setText( msg ); }

	public void outStatus( String msg ) { statusLine.setText( msg ); }

	/**
	 * Create a scrollbar and label for a DAC channel and add the scrollbar to the
	 * controller.
	 * 
	 * @param channel Index of the DAC channel
	 */
	private void makeControl(int channel) {

		Scrollbar bar = new Scrollbar(Scrollbar.HORIZONTAL);

		// Value 0, visible 0, minimum 0, maximum 4096. updateBoard divides by the same 4096.
		bar.setValues(0, 0, MIN_DAC_STEP_VALUE, (MAX_DAC_STEP_VALUE + 1));
		// Unit step 4096 >> 3 = 512; block step 512 >> 1 = 256.
		bar.setUnitIncrement((MAX_DAC_STEP_VALUE + 1) >> 3);
		bar.setBlockIncrement(bar.getUnitIncrement() >> 1);

		// Labels read "DAC 0" and "DAC 1", matching the channel the bar is registered under.
		Label lineLabel = new Label("DAC " + channel, Label.LEFT);
		myGridBag.setConstraints(lineLabel, _labelConstraint);
		lineLabel.setAlignment(Label.CENTER);
		this.add(lineLabel);

		myGridBag.setConstraints(bar, _valueBarConstraint);
		this.add(bar);

		myAnalogController.addInputComponent(bar, channel);
	}

	/**
	 * Adds a selector with "none" then "ADC 0" to "ADC 7", nine items in all, beside a
	 * ValueDisplay. No listener is attached to the selector.
	 */
	private void makeValueBar( int channel ) {
	  ValueDisplay myDisplay;

    	Choice myConList = new Choice();
	  myConList.addItem("none");
	  for ( int i = 0; i < MAX_ADC_CHANNELS; i++ ) 
	    myConList.addItem( "ADC " + i );


		myGridBag.setConstraints(myConList, _labelConstraint);
		this.add(myConList);

		myDisplay = new ValueDisplay(this);
		myGridBag.setConstraints(myDisplay, _valueBarConstraint);
		this.add(myDisplay);
	}

	/**
	 * Label cells sit in column 1 with no horizontal weight. Bars start in column 2 and take the
	 * rest of the row. Full-width lines span the whole row. RELATIVE rows put each component below
	 * the previous one.
	 */
	private void presetConstraints() {
		this.setLayout(myGridBag);
		_fullWidthConstraint = new GridBagConstraints();
		_fullWidthConstraint.gridx = 1;
		_fullWidthConstraint.gridy = GridBagConstraints.RELATIVE;
		_fullWidthConstraint.gridwidth = GridBagConstraints.REMAINDER;
		_fullWidthConstraint.gridheight = 1;
		_fullWidthConstraint.weightx = 10;
		_fullWidthConstraint.weighty = 1;
		_fullWidthConstraint.fill = GridBagConstraints.BOTH;
		_fullWidthConstraint.insets = new Insets(4, 1, 4, 1);

		_labelConstraint = new GridBagConstraints();
		_labelConstraint.gridx = 1;
		_labelConstraint.gridy = GridBagConstraints.RELATIVE;
		_labelConstraint.gridwidth = 1;
		_labelConstraint.gridheight = 1;
		_labelConstraint.weightx = 0;
		_labelConstraint.weighty = 1;
		_labelConstraint.fill = GridBagConstraints.BOTH;
		_labelConstraint.insets = new Insets(2, 2, 2, 2);

		_valueBarConstraint = new GridBagConstraints();
		_valueBarConstraint.gridx = 2;
		_valueBarConstraint.gridy = GridBagConstraints.RELATIVE;
		_valueBarConstraint.gridwidth = GridBagConstraints.REMAINDER;
		_valueBarConstraint.gridheight = 1;
		_valueBarConstraint.weightx = 10;
		_valueBarConstraint.weighty = 1;
		_valueBarConstraint.fill = GridBagConstraints.BOTH;
		_valueBarConstraint.insets = new Insets(4, 4, 4, 4);
	}
}
