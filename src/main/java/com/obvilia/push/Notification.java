package com.obvilia.push;

/**
 * Holds one push request. Nothing here validates input, so any field may stay null, and the API
 * key stays null when the no-argument constructor is used.
 */
public class Notification {
		
	public Notification() {
		
	}
	
	/**
	 * Use this constructor for GCM sends, which need the key before the Sender is built.
	 */
	public Notification(String androidApiKey) {
		this.androidApiKey = androidApiKey;
	}
	
	/**
	 * 안드로이드 인증 KEY
	 */
	private String androidApiKey = null;

	/**
	 * Push Message
	 */
	private String pushMessage;

	/**
	 * 토큰 ID
	 */
	private String tokenId;
	
	/**
	 * @return the android_api_key
	 */
	public String getAndroidApiKey() {
		return androidApiKey;
	}

	/**
	 * @param androidApiKey the android_api_key to set
	 */
	public void setAndroidApiKey(String androidApiKey) {
		this.androidApiKey = androidApiKey;
	}

	/**
	 * @return the pushMessage
	 */
	public String getPushMessage() {
		return pushMessage;
	}

	/**
	 * @param pushMessage the pushMessage to set
	 */
	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}

	/**
	 * @return the tokenId
	 */
	public String getTokenId() {
		return tokenId;
	}

	/**
	 * @param tokenId the tokenId to set
	 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

}
