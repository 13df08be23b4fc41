/*
 * Handles the Bluetooth broadcasts that BluetoothConnectActivity registers for. It answers pairing
 * requests itself and reports ACL connections to its listener as a bonded device. For disconnects
 * and adapter on or off it only shows toasts. The listener is optional, and each callback checks
 * it for null first.
 */
package com.evbelor.coach.activity.syncfee;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class BluetoothReceiver extends BroadcastReceiver{
	
	public static final String TAG = "BluetoothReceiver";
	String btName ;
	String btAddress;
	/**
	 * Overwritten on every broadcast; for adapter state changes the extra is absent and it becomes
	 * null.
	 */
	BluetoothDevice device;
	BluetoothReceiverMessage mReceiverMessage;
	
	public void setBtNameAndBtAddress(String btName, String btAddress) {
		this.btName = btName;
		this.btAddress = btAddress;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		// Confirms the pairing, aborts the ordered broadcast, and sets the pairing key extra (0 if
		// absent) as the PIN; any exception reports a bond failure.
		if(action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
			Log.d(TAG, "发现目标设备，开始配对!");
			try {
				//1.确认配对
				ClsUtils.setPairingConfirmation(device.getClass(), device, true);
				//2.终止有序广播
				abortBroadcast();
				//3.调用setPin方法进行配对...
				int pair_key = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 0);
				ClsUtils.setPin(device.getClass(), device, String.valueOf(pair_key));
			} catch (Exception e) {
				e.printStackTrace();
				if(mReceiverMessage != null) {
					mReceiverMessage.onBluetoothDeviceBondFail();
				}
			}
		}else if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
			// Any ACL connection, not only the scanned device, is reported as bonded and triggers
			// the auto-connect.
			Toast.makeText(context, "蓝牙设备:" + device.getName() + "已链接", Toast.LENGTH_SHORT).show();
			if(mReceiverMessage != null) {
				mReceiverMessage.onBluetoothDeviceBonded(device, true);
			}
		}else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			Toast.makeText(context, "蓝牙设备:" + device.getName() + "已断开", Toast.LENGTH_SHORT).show();
		}else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// Only the final off and on states get a toast; the states in between are ignored.
			int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			switch(blueState) {
			case BluetoothAdapter.STATE_OFF:
				Toast.makeText(context, "蓝牙已关闭", Toast.LENGTH_SHORT).show();
				break;
			case BluetoothAdapter.STATE_ON:
				Toast.makeText(context, "蓝牙已开启", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	public interface BluetoothReceiverMessage {
		void onBluetoothDeviceBonded(BluetoothDevice device, boolean isConnected);
		void onBluetoothDeviceBondFail();
	}

	public void setReceiverMessageListener(BluetoothReceiverMessage l) {
		mReceiverMessage = l;
	}
}
