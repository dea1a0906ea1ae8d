/*
 * Stand-in for JavaPNS 1's PayLoad: JavaPNS 2's, with the alert, badge, sound and custom dictionary.
 */
package javapns.data;

import javapns.notification.PushNotificationPayload;

public class PayLoad extends PushNotificationPayload {
}
