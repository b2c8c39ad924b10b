import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/* ................. */
/*  SERVER INTERACTION */
/* ................. */
class RabbitNetworkClient  {
	AnalogApplet myOwner;

	/** TCP socket and the streams for sending commands to, and reading
	 * replies from, the remote command interpreter.
	 */
	protected Socket mySock;
	protected BufferedReader myFromServer;
	protected PrintWriter myToServer;

	public void init() {
  }

	/**
	 * Each close is tried on its own, so a failing reader close still lets the socket close.
	 * Fields are null if hookupTCP never ran or failed partway.
	 */
	public void destroy() {
		try {
			if ( myFromServer != null )
				myFromServer.close();
		} catch ( java.io.IOException ioe ) {
			// Eat it.
		}
		if ( myToServer != null )
			myToServer.close();
		try {
			if ( mySock != null )
				mySock.close();
		} catch ( java.io.IOException ioe ) {
			// Eat it.
		}
	}

	/**
	 * Create a TCP hookup to the host.
	 */
	public synchronized boolean hookupTCP( String theHost, int thePort, AnalogApplet whoIAm ) {
		myOwner = whoIAm;
		// An empty host, as a file codebase gives, falls back to localhost.
		if (theHost.equals("") )
			theHost = "localhost";

		if ( null == theHost )
			theHost = "NULL";
		myOwner.outMessage(" on "+ theHost + " @ " + Integer.toString(thePort) );
		try {
	    // On failure the method returns false, and any stream not yet opened stays null.
	    mySock = new Socket( theHost, thePort);
	    myFromServer =  new BufferedReader(new InputStreamReader( mySock.getInputStream() )); 
	    myToServer =  new PrintWriter(new OutputStreamWriter( mySock.getOutputStream() )); 
		} catch ( UnknownHostException uhe ) {
			myOwner.showStatus(  "ERROR: Can't resolve hostname"  );
			return false;
		} catch ( IOException ioe ) {
	    myOwner.showStatus(  "ERROR: can't read/write server."  );
			return false;
		}
		
		// Announce ourselves to the server.
		myToServer.println("PING");
		// The PrintWriter does not flush on its own, so the line would otherwise sit in its
		// buffer.
		myToServer.flush();
		return true;
	}

	/**
	 * Sends one line such as "SETDAC 1 2.5". It reads at most one reply, and only one already
	 * waiting, so it never blocks; a late reply is shown on a later call.
	 */
	public synchronized void updateServer( int channel, float value) {
		String verb = "SETDAC";
		
		myToServer.println(verb + " " + channel + " " + value);
		myToServer.flush();

		// Show a waiting reply, if any; error replies go to the status line.
		String serverOut = null;
		try {
			if( myFromServer.ready() ) {
				serverOut=myFromServer.readLine();
				if( serverOut.startsWith("ERR") )
				myOwner.outStatus(serverOut);
				else
				myOwner.showStatus("["+serverOut+"]");
			}
		} catch ( IOException e ) {
				myOwner.showStatus( "update err: " + e );
		}
	}

}
