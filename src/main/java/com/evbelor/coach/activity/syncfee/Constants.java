package com.evbelor.coach.activity.syncfee;

/**
 * Defines several constants used between {@link BluetoothChatService} and the UI.
 */
public interface Constants {
	
	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * Values 1 to 5 are sent by BluetoothChatService.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	/**
	 * Posted by the activity to itself, so it must not collide with the service's message values.
	 */
	public static final int AUTO_CONNECT = 6;

	// Key names received from the BluetoothChatService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
}
