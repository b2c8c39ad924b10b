// Stand-in for the BL2000 board's command interpreter (a device, not rebuilt here).
// Run as: java stubs/BoardServer.java PORT
// Listens on the loopback address, serves one connection after another, prints each line it
// receives and answers it with one line: PING -> PONG, SETDAC <0|1> <volts> -> OK <channel>
// <volts>, anything else -> ERR <what was wrong>.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class BoardServer {
	public static void main( String[] args ) throws IOException {
		ServerSocket server = new ServerSocket( Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress() );
		while ( true ) {
			try ( Socket sock = server.accept() ) {
				BufferedReader in = new BufferedReader( new InputStreamReader( sock.getInputStream() ) );
				PrintWriter out = new PrintWriter( sock.getOutputStream(), true );
				String line;
				while ( (line = in.readLine()) != null ) {
					System.out.println( line );
					out.println( answer( line ) );
				}
			} catch ( IOException ioe ) {
				System.out.println( "connection lost: " + ioe );
			}
		}
	}

	static String answer( String line ) {
		String[] words = line.trim().split("\\s+");
		if ( words[0].equals("PING") && words.length == 1 )
			return "PONG";
		if ( !words[0].equals("SETDAC") )
			return "ERR unknown command: " + line;
		if ( words.length != 3 )
			return "ERR SETDAC takes <channel> <volts>";
		if ( !words[1].equals("0") && !words[1].equals("1") )
			return "ERR no DAC channel " + words[1];
		try {
			return "OK " + words[1] + " " + Float.parseFloat( words[2] );
		} catch ( NumberFormatException nfe ) {
			return "ERR volts not a number: " + words[2];
		}
	}
}
