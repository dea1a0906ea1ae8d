/*
 * Sends one push notification either through GCM for Android or through APNs for iOS, with each
 * method reading a string map and returning a map where "result" is "1" on success or "0" on
 * failure and "resultMsg" holds the error text. The GCM path stores its sender and built message
 * in instance fields, so each call overwrites them. The APNs path locks the shared manager
 * singleton, registers the token under a fixed device id, connects, sends, and then removes the
 * device and closes the connection in a finally block.
 */
package com.obvilia.push;

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Result;
import com.google.android.gcm.server.Sender;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javapns.back.PushNotificationManager;
import javapns.data.Device;
import javapns.data.PayLoad;

public class SendNotification {
	
	/**
	 * Android 관련 변수
	 */
	private Sender sender;
	private Message msg;
	
	/**
	 * Reads the keys androidApiKey, pushMessage and tokenId, and any failure while building the
	 * message returns "0" with the exception text instead of throwing.
	 */
	public Map<String, String> sendNotificationToGcm(Map<String, String> paramMap) throws Exception {
				
		Notification notification 	= null;
		Message.Builder builder 	= null;
		
		Map<String, String> resultMap = new HashMap<String, String>();
		
		try {
			
			notification = new Notification(paramMap.get("androidApiKey"));
			notification.setPushMessage(paramMap.get("pushMessage"));
			notification.setTokenId(paramMap.get("tokenId"));
			
			sender 	= new Sender(notification.getAndroidApiKey());
			builder = new Message.Builder();
			
			// The message is URL-decoded as UTF-8, so "hi%20there" is sent as "hi there"; a null
			// message makes the decode throw, which the general catch turns into "0".
			String value = URLDecoder.decode(notification.getPushMessage(), "UTF-8");
			
			builder.addData("contents", value);
			
		} catch (UnsupportedEncodingException e) {
			resultMap.put("result", "0");
			resultMap.put("resultMsg", e.toString());
			return resultMap;
		} catch (Exception e) {
			resultMap.put("result", "0");
			resultMap.put("resultMsg", e.toString());
			return resultMap;
		}
				
		msg = builder.build();
				
		try {
						
			// The final argument asks the sender to retry up to 5 times, and a non-null error code
			// name means GCM rejected the message.
			Result result	= sender.send(msg, notification.getTokenId(), 5);
			
			String error 	= result.getErrorCodeName();

			if(error != null) {
				resultMap.put("result", "0");
				resultMap.put("resultMsg", error);
			} else {
				resultMap.put("result", "1");
				resultMap.put("resultMsg", "");				
			}
			
			return resultMap;
			
		} catch (IOException e) {
			resultMap.put("result", "0");
			resultMap.put("resultMsg", e.toString());
			return resultMap;
		} catch (Exception e) {
			resultMap.put("result", "0");
			resultMap.put("resultMsg", e.toString());
			return resultMap;
		}
	}
	
	public Map<String, String> sendNotificationToApns(Map<String, String> paramMap) throws Exception {
		
		Notification notification = null;
		
		Map<String, String> resultMap = new HashMap<String, String>();
		
		PushNotificationManager pushManager = PushNotificationManager.getInstance();
		synchronized (pushManager) {
			try {
						
				notification = new Notification();
				notification.setPushMessage(paramMap.get("pushMessage"));
			
				PayLoad payLoad = new PayLoad();
				payLoad.addAlert(notification.getPushMessage());
				payLoad.addBadge(1);
				payLoad.addSound("default");
				payLoad.addCustomDictionary("data", paramMap.get("data"));
				
				// The device is registered under the fixed id "iPhone" on a shared singleton, and it
				// is removed again after sending; calls take turns.
				pushManager.addDevice("iPhone", paramMap.get("tokenId"));
			
				// 실행 모드에 따라 운영/샌드박스 APNs 호스트 선택
				String host = null;
				// Only the exact value "REAL" selects the production host; a missing runMode
				// throws here and is reported as "0".
				if(paramMap.get("runMode").equals("REAL")) {
					host = "gateway.push.apple.com";
				} else {
					host = "gateway.sandbox.push.apple.com";
				}
			
				String certificatePath 		= paramMap.get("certificatePath");
				int port					= 2195;				
				String certificatePassword 	= paramMap.get("certificatePassword");						
				String instance 			= "PKCS12";
			
				pushManager.initializeConnection(host, port, certificatePath, certificatePassword, instance);
			
				Device client = pushManager.getDevice("iPhone");									
				pushManager.sendNotification(client, payLoad);			
			
				resultMap.put("result", "1");
				resultMap.put("resultMsg", "");
			
				return resultMap;
			
			} catch (Exception e) {
				resultMap.put("result", "0");
				resultMap.put("resultMsg", e.toString());
				return resultMap;
			} finally {
				// Runs on both success and failure, so the fixed "iPhone" entry and the open
				// connection never carry over into the next call.
				pushManager.removeDevice("iPhone");
				pushManager.stopConnection();
			}								
		}
	}	
}
