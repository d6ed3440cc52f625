/*
 * Tests TelritixRadiusClient.validate against a tinyradius RadiusServer that the test class itself
 * runs. Before each test the server starts on a fresh loopback port, and after it the server
 * stops. Validate should return true only for shared secret testing123 and token key tok1 for
 * alice, with no challenge reply. Wrong keys, a challenge, no listener and an unresolvable host
 * should all give false. A non-numeric port should throw from validate.
 */
package au.com.telritix.radius;

import static org.junit.Assert.*;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tinyradius.packet.AccessRequest;
import org.tinyradius.packet.RadiusPacket;
import org.tinyradius.util.RadiusException;
import org.tinyradius.util.RadiusServer;

/** The test class is itself the RADIUS server, on a free loopback port. */
public class TelritixRadiusClientTest extends RadiusServer {
	
	/**
	 * When true, every Access-Request gets an Access-Challenge reply instead of a password check.
	 * JUnit makes a new instance per test, so this starts false each time.
	 */
	private boolean challenge;
	
	/**
	 * Port 0 makes the system pick an unused UDP port. The socket closes on return, so nothing
	 * holds the port afterwards.
	 */
	private static int freePort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0)) {
			return socket.getLocalPort();
		}
	}
	
	private boolean validate(String sharedKey, String tokenKey) {
		return new TelritixRadiusClient("localhost", String.valueOf(getAuthPort()), sharedKey).validate("alice", tokenKey);
	}
	
	@Before
	public void startServer() throws Exception {
		setAuthPort(freePort());
		setListenAddress(InetAddress.getLoopbackAddress());
		getAuthSocket(); // bound before the first request, not by the listener thread
		start(true, false);
	}
	
	@After
	public void stopServer() {
		stop();
	}
	
	public String getSharedSecret(InetSocketAddress client) {
		return "testing123";
	}
	
	public String getUserPassword(String userName) {
		// Only alice has a password, tok1, and validate sends the token key as that password.
		return "alice".equals(userName) ? "tok1" : null;
	}
	
	public RadiusPacket accessRequestReceived(AccessRequest request, InetSocketAddress client) throws RadiusException {
		if(challenge) {
			return new RadiusPacket(RadiusPacket.ACCESS_CHALLENGE, request.getPacketIdentifier());
		}
		return super.accessRequestReceived(request, client);
	}
	
	@Test
	public void acceptsOnlyTheRightTokenKey() {
		assertTrue(validate("testing123", "tok1"));
		assertFalse(validate("testing123", "tok2"));
	}
	
	@Test
	public void challengeIsFalse() {
		challenge = true;
		assertFalse(validate("testing123", "tok1"));
	}
	
	@Test
	public void wrongSharedKeyIsFalse() {
		assertFalse(validate("wrong", "tok1"));
	}
	
	@Test
	public void noServerIsFalse() throws Exception {
		// No server listens on this fresh port, so the request gets no answer.
		assertFalse(new TelritixRadiusClient("localhost", String.valueOf(freePort()), "testing123").validate("alice", "tok1"));
	}
	
	@Test
	public void unknownHostIsFalse() {
		// The .invalid top-level name is reserved and never resolves.
		assertFalse(new TelritixRadiusClient("no-such-host.invalid", "1812", "testing123").validate("alice", "tok1"));
	}
	
	@Test
	public void nonNumericPortThrowsFromValidate() {
		TelritixRadiusClient client = new TelritixRadiusClient("localhost", "radius", "testing123");
		// The constructor accepts "radius" without error; the port string is parsed only inside
		// validate.
		assertThrows(NumberFormatException.class, () -> client.validate("alice", "tok1"));
	}
}
