/*
 * Stand-in for JavaPNS 1's Device: JavaPNS 2's BasicDevice, which checks the token.
 */
package javapns.data;

import javapns.devices.implementations.basic.BasicDevice;

public class Device extends BasicDevice {

	public Device(String id, String token) throws Exception {
		super(id, token, null);
	}
}
