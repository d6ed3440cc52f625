package au.com.telritix.radius;

/** Example: java ValidateExample host port sharedKey userID tokenKey prints validate's answer. */
public class ValidateExample {
	
	public static void main(String[] args) {
		System.out.println(new TelritixRadiusClient(args[0], args[1], args[2]).validate(args[3], args[4]));
	}
}
