/*
 * An AWT event carrying a float value and its Adjustable source; setValue can replace the value
 * after construction.
 */
import java.awt.AWTEvent;
import java.awt.Adjustable;

class FloatingPointAdjustmentEvent extends AWTEvent {

		/** used to track who sent the event */
	Adjustable source;
	/** Adjusted value */
	float value;

  public FloatingPointAdjustmentEvent(Adjustable aSource, int aID, float aNew) {
		super(aSource, aID);
		value = aNew;
		source = aSource;
	}

	public void setValue(float aVal) {
		value = aVal;
	}

	public float getValue() {
		return value;
	}

	/**
	 * Returns the Adjustable given to the constructor.
	 */
	public Object getSource() {
		return source;
	}
}
