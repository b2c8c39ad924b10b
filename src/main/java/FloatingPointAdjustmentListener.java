/**
 * Receives each FloatingPointAdjustmentEvent, which carries an Adjustable's new float value.
 */
interface FloatingPointAdjustmentListener extends java.util.EventListener {
    public void valueUpdated(FloatingPointAdjustmentEvent e);
}
