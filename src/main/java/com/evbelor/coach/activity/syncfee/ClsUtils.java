package com.evbelor.coach.activity.syncfee;

import android.bluetooth.BluetoothDevice;

/**
 * Bonding calls on BluetoothDevice made by reflection.
 */
public class ClsUtils {

    /**
     * Each method looks the hidden method up on btClass and calls it on btDevice; lookup and
     * invoke failures reach the caller as exceptions.
     */
    public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        return (Boolean) btClass.getMethod("createBond").invoke(btDevice);
    }

    public static boolean setPairingConfirmation(Class<?> btClass, BluetoothDevice btDevice, boolean confirm) throws Exception {
        return (Boolean) btClass.getMethod("setPairingConfirmation", boolean.class).invoke(btDevice, confirm);
    }

    public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, String pin) throws Exception {
        return (Boolean) btClass.getMethod("setPin", byte[].class).invoke(btDevice, pin.getBytes());
    }
}
