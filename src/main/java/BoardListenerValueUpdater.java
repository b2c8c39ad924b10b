/* ............... */
/*  VALUE LISTENER UPDATER */
/* ............... */
	// Keeps a table of value listeners, one per endpoint index.
	//  run() is still a stub.
	//
class BoardListenerValueUpdater implements Runnable {
	// Listener per endpoint index.
	FloatingPointAdjustmentListener[] listeners;

  public void init() {
		// Eight slots, so endpoint indices run 0 to 7; init must run before addValueListener.
		listeners = new FloatingPointAdjustmentListener[8];
  }
	
  /* interaction */
  /**
   * A new endpoint is requesting notification when the adjustment has been set.
   */
  public synchronized void addValueListener(int aEpId, FloatingPointAdjustmentListener aListener) {
		// A repeated index replaces the earlier listener.
		listeners[aEpId] = aListener;
  }

  public void run() {
  }
}
