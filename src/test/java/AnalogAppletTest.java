/*
 * Each test builds its frames and applets through start, which records them so closeAll can
 * destroy and dispose them afterwards; openBoard gives every test a fresh board socket. Tests read
 * what the applet writes from the accepted socket, write replies into it, and move a scrollbar to
 * make the applet act, then check its text fields, the recorded statuses and its connection field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs AnalogApplet as AppletFrame hosts it, with a loopback ServerSocket as the board.
 * The host and applet below only record what they are asked to show.
 */
public class AnalogAppletTest {
	/**
	 * Collecting statuses in order, instead of printing them, lets a test compare the whole
	 * sequence.
	 */
	static class Host extends AppletFrame {
		List<String> statuses = new ArrayList<String>();
		Host( String... args ) throws Exception { super( args ); }
		public void showStatus( String msg ) { statuses.add( msg ); }
	}
	/**
	 * Keeps each outMessage argument in order and still calls the applet's own outMessage, so the
	 * applet behaves as before.
	 */
	static class Recording extends AnalogApplet {
		List<String> messages = new ArrayList<String>();
		public void outMessage( String msg ) { messages.add( msg ); super.outMessage( msg ); }
	}

	ServerSocket board;
	List<Host> hosts = new ArrayList<Host>();
	List<AnalogApplet> applets = new ArrayList<AnalogApplet>();

	@Before public void openBoard() throws Exception {
		// Port 0 lets the system pick a free port, and the backlog lets the applet connect before
		// the test calls accept.
		board = new ServerSocket( 0, 50, InetAddress.getLoopbackAddress() );
	}

	/**
	 * Runs even when a test fails, so frames and connections don't carry over into the next test.
	 */
	@After public void closeAll() throws Exception {
		for ( AnalogApplet applet : applets ) applet.destroy();
		for ( Host host : hosts ) host.dispose();
		board.close();
	}

	/**
	 * Registering before run means closeAll still cleans up if run throws.
	 */
	Host start( AnalogApplet applet, String... args ) throws Exception {
		Host host = new Host( args );
		hosts.add( host );
		applets.add( applet );
		host.run( applet );
		return host;
	}

	AnalogApplet startWithBoard() throws Exception {
		AnalogApplet applet = new AnalogApplet();
		start( applet, "SESSION_ID=7", "CMD_PORT=" + board.getLocalPort(), "MAX_VOLTAGE=10" );
		return applet;
	}

	/**
	 * setValue alone notifies no listener, so the adjustment event is dispatched to run the
	 * applet's listener as a user drag would.
	 */
	static void move( AnalogApplet applet, int channel, int step ) {
		Scrollbar bar = (Scrollbar) applet.myAnalogController.bars[channel];
		bar.setValue( step );
		bar.dispatchEvent( new AdjustmentEvent( bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
			AdjustmentEvent.TRACK, step ) );
	}

	/**
	 * The timeout turns a missing line into a SocketTimeoutException instead of a hung test.
	 */
	static BufferedReader reader( Socket sock ) throws Exception {
		sock.setSoTimeout( 5000 );
		return new BufferedReader( new InputStreamReader( sock.getInputStream() ) );
	}

	@Test public void startConnectsAndSendsPing() throws Exception {
		AnalogApplet applet = startWithBoard();
		// PING must be the first line the applet writes after it starts.
		assertEquals( "PING", reader( board.accept() ).readLine() );
		assertEquals( " on localhost @ " + board.getLocalPort(), applet.messageLine.getText() );
		assertEquals( List.of( "Connecting...", "applet ready" ), hosts.get(0).statuses );
	}

	@Test public void scrollbarSendsSetdacAndShowsVolts() throws Exception {
		AnalogApplet applet = startWithBoard();
		BufferedReader in = reader( board.accept() );
		// Discards the PING so the next read is the SETDAC line.
		in.readLine();
		// With MAX_VOLTAGE=10, step 2048 is expected to send 5.0 volts and step 1024 to send 2.5
		// volts.
		move( applet, 1, 2048 );
		assertEquals( "SETDAC 1 5.0", in.readLine() );
		assertEquals( "5.0", applet.valueText.getText() );
		move( applet, 0, 1024 );
		assertEquals( "SETDAC 0 2.5", in.readLine() );
	}

	@Test public void repliesShowAtNextChange() throws Exception {
		AnalogApplet applet = startWithBoard();
		Socket sock = board.accept();
		PrintWriter out = new PrintWriter( sock.getOutputStream(), true );
		out.println( "PONG" );
		// waitForReply only makes sure the reply has arrived; the checks follow a move because
		// that is when the applet is expected to show it.
		waitForReply( applet );
		move( applet, 0, 512 );
		assertTrue( hosts.get(0).statuses.contains( "[PONG]" ) );
		out.println( "ERR no such channel" );
		waitForReply( applet );
		move( applet, 0, 1024 );
		assertEquals( "ERR no such channel", applet.statusLine.getText() );
	}

	/**
	 * Polls up to 500 times at 10 ms, about five seconds, and returns quietly on timeout so the
	 * next assertion reports the failure.
	 */
	static void waitForReply( AnalogApplet applet ) throws Exception {
		for ( int i = 0; i < 500 && !applet.myConn.myFromServer.ready(); i++ )
			Thread.sleep( 10 );
	}

	@Test public void parameterChecks() throws Exception {
		String port = "CMD_PORT=" + board.getLocalPort();
		AnalogApplet applet = new AnalogApplet();
		start( applet, "SESSION_ID=x", port, "MAX_VOLTAGE=10" );
		assertTrue( applet.statusLine.getText().startsWith( "ERROR: Bad params (x), you need to restart." ) );
		assertNull( applet.myConn );

		applet = new AnalogApplet();
		start( applet, "SESSION_ID=7", port );
		// Without MAX_VOLTAGE the message is expected to go on with the session ID and the port,
		// separated by slashes.
		assertTrue( applet.statusLine.getText().startsWith(
			"ERROR: Bad params (null), you need to restart.7/" + board.getLocalPort() + "/" ) );
		assertNull( applet.myConn );

		applet = new AnalogApplet();
		start( applet, "SESSION_ID=0", port, "MAX_VOLTAGE=10" );
		assertEquals( "NOTICE: Analog server is busy.", applet.messageLine.getText() );
		assertEquals( "NOTICE: Not connecting to remote server.", applet.statusLine.getText() );
		assertNull( applet.myConn );
		// A scrollbar change with no connection must not throw.
		move( applet, 0, 512 );

		// Recording checks only the first message for a negative session ID, port 0 and a negative
		// voltage.
		Recording recording = new Recording();
		start( recording, "SESSION_ID=-3", port, "MAX_VOLTAGE=10" );
		assertEquals( "ERROR: Session ID isn't valid.", recording.messages.get(0) );
		recording = new Recording();
		start( recording, "SESSION_ID=7", "CMD_PORT=0", "MAX_VOLTAGE=10" );
		assertEquals( "ERROR: Illegal server TCP port.", recording.messages.get(0) );
		recording = new Recording();
		start( recording, "SESSION_ID=7", port, "MAX_VOLTAGE=-1" );
		assertEquals( "ERROR: Illegal maximum voltage.", recording.messages.get(0) );
	}

	@Test public void noBoardIsReported() throws Exception {
		String port = "CMD_PORT=" + board.getLocalPort();
		// Closing the board before start makes the connect fail, so the connecting status must be
		// followed by the read/write error.
		board.close();
		AnalogApplet applet = new AnalogApplet();
		Host host = start( applet, "SESSION_ID=7", port, "MAX_VOLTAGE=10" );
		assertEquals( List.of( "Connecting...", "ERROR: can't read/write server." ), host.statuses );
		move( applet, 0, 512 );
	}

	@Test public void destroyClosesTheConnection() throws Exception {
		AnalogApplet applet = startWithBoard();
		BufferedReader in = reader( board.accept() );
		in.readLine();
		applet.destroy();
		// null means the board side saw end of stream once destroy ran.
		assertNull( in.readLine() );
	}
}
