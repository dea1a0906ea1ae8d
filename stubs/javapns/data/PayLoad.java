/*
 * Stand-in for JavaPNS 1's PayLoad: JavaPNS 2's payload already has the alert, badge, sound and
 * custom dictionary that callers add.
 */
package javapns.data;

import javapns.notification.PushNotificationPayload;

public class PayLoad extends PushNotificationPayload {
}
