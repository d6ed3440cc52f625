/*
 * Checks a user ID and token against a RADIUS server with a PAP Access-Request, using the host,
 * port and shared secret set at construction. The constructor stores these settings, and each
 * validate call records the credentials, builds and sends the request, and returns true only for
 * an Access-Accept.
 */
package au.com.telritix.radius;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.tinyradius.packet.AccessRequest;
import org.tinyradius.packet.RadiusPacket;
import org.tinyradius.util.RadiusClient;
import org.tinyradius.util.RadiusException;

public class TelritixRadiusClient {
	
	/**
	 * These fields are public, so callers can read or change them between calls; AuthPort is kept
	 * as text and parsed on each validate.
	 */
	public String host, AuthPort, shared, user,token,pass ;	
	
	public TelritixRadiusClient(String host,String AuthenticationPort,String sharedKey) {
		setHost(host);
		setShared(sharedKey);
		setPort(AuthenticationPort);
	}
	
	private void setPort(String port) {
		this.AuthPort=port;
	}

	
	public boolean validate(String userID, String tokenKey){
		setUser(userID);
		setTokenKey(tokenKey);
		RadiusClient rc = new RadiusClient(host, shared);
		// A non-numeric port throws NumberFormatException here, before anything is sent.
		rc.setAuthPort(Integer.parseInt(this.AuthPort));
		AccessRequest ar = new AccessRequest(userID, tokenKey);
		ar.setAuthProtocol(AccessRequest.AUTH_PAP);
		ar.addAttribute("NAS-Identifier", host);
		InetAddress hostip = null;
		try {
			// The server host is resolved so that its address can be sent as NAS-IP-Address; if it
			// cannot be resolved, validate returns false without sending.
			hostip = InetAddress.getByName(host);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return false;
		}
		ar.addAttribute("NAS-IP-Address", hostip.getHostAddress());
		ar.addAttribute("Service-Type", "Authenticate-Only");
		ar.addAttribute("Acct-Authentic", "RADIUS");
		RadiusPacket response = null;
		try {
			response = rc.authenticate(ar);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RadiusException e) {
			e.printStackTrace();
		}
		// No response means the request failed; treat it as a rejection
		if(response != null && response.getPacketType()==RadiusPacket.ACCESS_ACCEPT) {
			rc.close();
			return true;
		}  else {
			rc.close();
			return false;
		}
	}
	
	
	private void setPass(String password) {
		this.pass=password;
	}

	private void setTokenKey(String tokenKey) {
		this.token=tokenKey;
	}

	private void setUser(String user) {
		this.user=user;
	}

	private void setShared(String shared) {
		this.shared=shared;
	}

	private void setHost(String host) {
		this.host=host;
		
	}

}
