/*
 * Drives SendNotification against the local gateways, started once for the class, and checks both
 * its result maps and what the gateways record as delivered. Each send builds a fresh
 * SendNotification from a string-pair parameter map. A result of "1" means success; "0" comes with
 * a resultMsg that names the cause. Deliveries are read from Gateways.delivered, with each poll
 * waiting at most five seconds.
 */
package com.obvilia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import gateways.Gateways;

public class SendNotificationTest {

	private static final String TOKEN = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";

	@BeforeClass
	public static void startGateways() throws Exception {
		// The key given here is the one the GCM gateway accepts, so sends with test-key are
		// authorized and any other key gets status 401.
		Gateways.main(new String[] {"test-key"});
	}

	private static Map<String, String> params(String... pairs) {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Reads the arguments as key, value, key, value; an odd count fails on pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2) {
			paramMap.put(pairs[i], pairs[i + 1]);
		}
		return paramMap;
	}

	private static Map<String, String> gcm(String androidApiKey, String tokenId, String pushMessage) throws Exception {
		return new SendNotification().sendNotificationToGcm(params("androidApiKey", androidApiKey, "tokenId", tokenId, "pushMessage", pushMessage));
	}

	private static Map<String, String> apns(String runMode, String certificatePassword) throws Exception {
		return new SendNotification().sendNotificationToApns(params("tokenId", TOKEN, "pushMessage", "hi", "data", "extra", "runMode", runMode,
				"certificatePath", "stubs/app.p12", "certificatePassword", certificatePassword));
	}

	/**
	 * Checks that the cause appears in resultMsg; the message is also passed as the assertion
	 * text, so a failure shows what was actually reported.
	 */
	private static void assertFailed(String cause, Map<String, String> resultMap) {
		assertEquals("0", resultMap.get("result"));
		assertTrue(resultMap.get("resultMsg"), resultMap.get("resultMsg").contains(cause));
	}

	@Test
	public void gcmDeliversTheDecodedMessage() throws Exception {
		// The message goes out as hello%20world, and the test expects it to arrive as a space
		// inside the contents field of the delivered data.
		assertEquals("1", gcm("test-key", "device-1", "hello%20world").get("result"));
		assertEquals("GCM device-1 {\"contents\":\"hello world\"}", Gateways.delivered.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void apnsDeliversAlertBadgeSoundAndData() throws Exception {
		assertEquals("1", apns("REAL", "apppass").get("result"));
		String line = Gateways.delivered.poll(5, TimeUnit.SECONDS);
		for (String part : new String[] {"APNs " + TOKEN, "\"data\":\"extra\"", "\"alert\":\"hi\"", "\"badge\":1", "\"sound\":\"default\""}) {
			assertTrue(line, line.contains(part));
		}
	}

	@Test
	public void gcmReportsFailures() throws Exception {
		// An empty token makes the gateway answer MissingRegistration, and a wrong key gets status
		// 401. A null message is expected to be reported in resultMsg as a NullPointerException
		// rather than thrown.
		assertFailed("MissingRegistration", gcm("test-key", "", "hi"));
		assertFailed("401", gcm("wrong-key", "device-1", "hi"));
		assertFailed("NullPointerException", gcm("test-key", "device-1", null));
	}

	@Test
	public void apnsReportsFailures() throws Exception {
		// A wrong certificate password is expected to fail while the keystore is opened, with
		// Keystore named in the message.
		assertFailed("Keystore", apns("REAL", "wrong"));
		assertFailed("NullPointerException", apns(null, "apppass"));
		// Confirms that a good APNs send still succeeds and delivers after the two failed ones.
		apnsDeliversAlertBadgeSoundAndData();
	}
}
