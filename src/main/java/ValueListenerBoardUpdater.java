import java.awt.Component;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listen to each scroll bar movements. Handle updating the
 * on-labels & transmitting parameters to the BL2000's
 */
class ValueListenerBoardUpdater implements AdjustmentListener, ItemListener {

		/** Graphical components, for class member feedback */
	Component[] bars;
  Label out_sink;
  Label out_volts;
  ValueDisplay out_analog;
  RabbitNetworkClient myConnection;
	
  public void init() {
								out_sink = null;
								// Ten slots indexed by channel; init must run before
								// addInputComponent.
								bars = new Component[10];
  }
  

  /* Debugging switch */
  static final boolean VLBU_DEBUG = false;

	 
  /* interaction */
  public void addInputComponent(Scrollbar aNewInput, int channel ) {  
			// Channels from 10 up are only reported on the console and get no listener.
			if ( channel < bars.length )
			{
				bars[channel] = aNewInput;
			
        aNewInput.addAdjustmentListener(this);
			} else
				System.out.println("bars.add[" +channel + "] out of range." );
  }


  /**
	 * Connection used to send DAC values to the board.
   */
  public void setConnection(RabbitNetworkClient conn) {  
      myConnection = conn;
  }  
  
  /** 
   * Status line output.
   */
  
  public void setOutput(Label aOut) { 
		out_sink = aOut; 
  }
  

  /** 
   * Label showing the voltage last sent.
   */
  
  public void setVoltageLabel(Label aOut) { 
		out_volts = aOut; 
  }
	
  /** 
   * Analog value display.
   */
  
  public void setAnalogOutListener(ValueDisplay aOut) { 
      out_analog = aOut; 
  }

  	
  /**
   * Item events are ignored.
   */
  public void itemStateChanged(ItemEvent anEvent) {
	}
	
  /**
   * Find which registered scrollbar sent the event and send its value to the board.
	*/
  public void adjustmentValueChanged(AdjustmentEvent anEvent) {
  	  
		Object aSource = anEvent.getSource();
		// Searches from the last slot down. The highest matching index wins; channel ends at -1
		// for an unregistered source, and the event is dropped.
		int channel = bars.length;
    while ( --channel >= 0 &&  bars[channel] != aSource );
		
	  if ( channel >= 0 ) {
			// The cast holds, since addInputComponent stores only Scrollbars.
			updateBoard( channel, ((Scrollbar) bars[channel]).getValue() );
	  }
	
	}
	
  /** 
   * Update the board on the value changes for one of the DAC channels.
   */
  public void updateBoard( int channel, int value ) {
			// No connection when init stopped early or the board wasn't reached; nothing to send.
			if ( myConnection == null )
				return;
	     // Scale the 12 bit step value to volts.
			float volts = value * AnalogApplet.myMaxVolts / (AnalogApplet.MAX_DAC_STEP_VALUE + 1);
			 
			 // The label shows the same volts value that is sent to the board.
			 out_volts.setText(Float.toString(volts));    
	 
       myConnection.updateServer( channel, volts );
  }

}
