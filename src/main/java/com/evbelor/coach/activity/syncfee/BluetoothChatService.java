package com.evbelor.coach.activity.syncfee;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * RFCOMM (serial port profile) link to the fee device: the device listens, the app connects.
 * States: 0 none, 2 connecting, 3 connected (1, listening, is never used), each change sent to
 * the handler as MESSAGE_STATE_CHANGE. A frame on the link is one line: the bytes written, then
 * '\n'; each frame read arrives whole as one MESSAGE_READ.
 */
public class BluetoothChatService {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private int mState = STATE_NONE;

    public BluetoothChatService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /** Drops any link and stays in state 0: the app never listens, so AUTO_CONNECT may connect. */
    public synchronized void start() {
        stop();
    }

    public synchronized void connect(BluetoothDevice device, boolean secure) {
        cancelThreads();
        mConnectThread = new ConnectThread(device, secure);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        mConnectThread = null;
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        Message msg = mHandler.obtainMessage(Constants.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /** Sends one frame; ignored unless connected. */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            r = mConnectedThread;
        }
        r.write(out);
    }

    private synchronized void lost(Thread thread, String toast) {
        if (thread != mConnectThread && thread != mConnectedThread) {
            return; // cancelled meanwhile
        }
        mConnectThread = null;
        mConnectedThread = null;
        Message msg = mHandler.obtainMessage(Constants.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.TOAST, toast);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_NONE);
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private final boolean mmSecure;
        private BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device, boolean secure) {
            mmDevice = device;
            mmSecure = secure;
        }

        @Override
        public void run() {
            mAdapter.cancelDiscovery();
            try {
                mmSocket = mmSecure ? mmDevice.createRfcommSocketToServiceRecord(SPP_UUID)
                        : mmDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                mmSocket.connect();
            } catch (IOException e) {
                cancel();
                lost(this, "无法连接设备");
                return;
            }
            synchronized (BluetoothChatService.this) {
                if (mConnectThread != this) {
                    cancel();
                    return;
                }
            }
            connected(mmSocket, mmDevice);
        }

        void cancel() {
            try {
                if (mmSocket != null) {
                    mmSocket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            try {
                InputStream in = mmSocket.getInputStream();
                while (true) {
                    int n = in.read(buffer);
                    if (n < 0) {
                        throw new IOException("closed by the device");
                    }
                    for (int i = 0; i < n; i++) {
                        if (buffer[i] != '\n') {
                            frame.write(buffer[i]);
                            continue;
                        }
                        byte[] f = frame.toByteArray();
                        frame.reset();
                        mHandler.obtainMessage(Constants.MESSAGE_READ, f.length, -1, f).sendToTarget();
                    }
                }
            } catch (IOException e) {
                lost(this, "设备连接已断开");
            }
        }

        void write(byte[] buffer) {
            byte[] line = Arrays.copyOf(buffer, buffer.length + 1);
            line[buffer.length] = '\n';
            try {
                OutputStream out = mmSocket.getOutputStream();
                out.write(line);
                out.flush();
                mHandler.obtainMessage(Constants.MESSAGE_WRITE, buffer.length, -1, buffer).sendToTarget();
            } catch (IOException e) {
                lost(this, "设备连接已断开");
            }
        }

        void cancel() {
            try {
                mmSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
