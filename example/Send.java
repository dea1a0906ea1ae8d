/*
 * Turns command-line arguments into a parameter map, then prints the result map of a GCM send when
 * the first argument is gcm, otherwise of an APNs send.
 */
import java.util.HashMap;
import java.util.Map;

import com.obvilia.push.SendNotification;

/**
 * Calls the library as a back end would. Args: gcm|apns name=value ...
 */
public class Send {

	public static void main(String[] args) throws Exception {
		Map<String, String> paramMap = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			// Splits at the first = only, so a=b=c gives key a and value b=c; an argument without
			// = fails on pair[1].
			String[] pair = args[i].split("=", 2);
			paramMap.put(pair[0], pair[1]);
		}
		SendNotification sendNotification = new SendNotification();
		System.out.println(args[0].equals("gcm") ? sendNotification.sendNotificationToGcm(paramMap) : sendNotification.sendNotificationToApns(paramMap));
	}
}
