/*
 * Stand-in for JavaPNS 1's PushNotificationManager: one shared instance that keeps devices by id
 * (each id once) and hands the rest on to JavaPNS 2, in its simple format.
 */
package javapns.back;

import java.util.HashMap;
import java.util.Map;

import javapns.data.Device;
import javapns.data.PayLoad;
import javapns.notification.AppleNotificationServerBasicImpl;

public class PushNotificationManager {

	private static final PushNotificationManager instance = new PushNotificationManager();

	private final Map<String, Device> devices = new HashMap<String, Device>();

	private final javapns.notification.PushNotificationManager manager = new javapns.notification.PushNotificationManager();

	static {
		javapns.notification.PushNotificationManager.setEnhancedNotificationFormatEnabled(false);
	}

	public static PushNotificationManager getInstance() {
		return instance;
	}

	public void addDevice(String id, String token) throws Exception {
		if (devices.containsKey(id)) {
			throw new javapns.devices.exceptions.DuplicateDeviceException(id);
		}
		devices.put(id, new Device(id, token));
	}

	public Device getDevice(String id) {
		return devices.get(id);
	}

	public void removeDevice(String id) {
		devices.remove(id);
	}

	public void initializeConnection(String host, int port, String keystore, String password, String type) throws Exception {
		manager.initializeConnection(new AppleNotificationServerBasicImpl(keystore, password, type, host, port));
	}

	public void sendNotification(Device device, PayLoad payLoad) throws Exception {
		// JavaPNS 2 records a failure instead of throwing it.
		Exception e = manager.sendNotification(device, payLoad).getException();
		if (e != null) {
			throw e;
		}
	}

	public void stopConnection() throws Exception {
		manager.stopConnection();
	}
}
