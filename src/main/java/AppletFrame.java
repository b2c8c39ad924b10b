import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * The host's part that a browser or appletviewer plays for AnalogApplet, and no more.
 * Each argument NAME=value is an applet parameter; with none, the parameters are listed.
 */
public class AppletFrame extends Frame implements AppletStub, AppletContext {
	Properties params = new Properties();
	/** The current directory, a file: URL whose host is empty, so the applet falls back to localhost. */
	URL base;

	/**
	 * Only the first '=' splits, so a value may itself hold '='; a later argument with the same
	 * name replaces an earlier one.
	 */
	public AppletFrame( String[] args ) throws MalformedURLException {
		for ( int i = 0; i < args.length; i++ ) {
			int eq = args[i].indexOf('=');
			// Arguments with no '=', or one that starts with '=', are skipped.
			if ( eq > 0 )
				params.put( args[i].substring(0, eq), args[i].substring(eq + 1) );
		}
		// new File("") resolves to the current directory, so both bases name it.
		base = new File("").getAbsoluteFile().toURI().toURL();
	}

	public static void main( String[] args ) throws MalformedURLException {
		AnalogApplet applet = new AnalogApplet();
		// With no arguments, each parameter is printed as name, type and description, separated by
		// tabs, and nothing is started.
		if ( args.length == 0 ) {
			String info[][] = applet.getParameterInfo();
			for ( int i = 0; i < info.length; i++ )
				System.out.println( info[i][0] + "\t" + info[i][1] + "\t" + info[i][2] );
			System.exit(0);
		}
		new AppletFrame( args ).run( applet );
	}

	/**
	 * Adds the applet, starts it and shows the frame; closing the window stops and destroys it.
	 */
	public void run( final Applet applet ) {
		setTitle( applet.getAppletInfo() );
		add( applet );
		setSize( 400, 250 );
		// Applet.getParameter goes through the stub, so it must be set before init() reads any
		// parameter.
		applet.setStub( this );
		applet.init();
		applet.start();
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		} );
		setVisible( true );
	}

	/* AppletStub */
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	/**
	 * A parameter not given on the command line gives null.
	 */
	public String getParameter( String name ) { return params.getProperty( name ); }
	public AppletContext getAppletContext() { return this; }
	/**
	 * Resize requests are ignored, so the frame stays 400 by 250.
	 */
	public void appletResize( int width, int height ) { }

	/* AppletContext: the status bar is standard output; there are no documents, images,
	 * sounds, streams or other applets. */
	public void showStatus( String msg ) { System.out.println( msg ); }
	public AudioClip getAudioClip( URL url ) { return null; }
	public Image getImage( URL url ) { return null; }
	public Applet getApplet( String name ) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument( URL url ) { }
	public void showDocument( URL url, String target ) { }
	public void setStream( String key, InputStream stream ) { }
	public InputStream getStream( String key ) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
