/*
 * Keeps one process-wide link to a treadmill over a Bluetooth RFCOMM socket. init() must run first
 * to fetch the default adapter; until then every connect() reports a failure. connect() checks the
 * address, then opens the socket on a new thread and stores it with the address. It hands the
 * outcome to report(), which posts to the main looper, so the listener is only called on the main
 * thread. disconnect() closes that socket, clears the address and posts onDisconnected.
 */
package com.talsaro.sport.device.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

/**
 * Classic Bluetooth (serial port profile) link to a treadmill. Results are reported on the main
 * thread to the ConnectStateListener.
 */
public class BluetoothHelper {

    /**
     * The service record the RFCOMM socket asks the remote device for.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public interface ConnectStateListener {
        void onConnected(String mac, String type);

        void onDisconnected();

        void onConnectFailed();
    }

    /**
     * Created lazily by getInstance around the application context rather than the caller's, so an
     * Activity passed in is not held by the singleton.
     */
    private static BluetoothHelper instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private ConnectStateListener listener;
    /**
     * Defaults to true; here it is only stored and returned.
     */
    private boolean autoConnect = true;
    /**
     * Set by the connect thread only once connect() returns; null while no link has been opened or
     * after disconnect().
     */
    private BluetoothSocket socket;
    private String connectedAddress;

    private BluetoothHelper(Context context) {
        this.context = context;
    }

    public static synchronized BluetoothHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public void setConnectStateListener(ConnectStateListener listener) {
        this.listener = listener;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public String getConnectedAddress() {
        return connectedAddress;
    }

    @SuppressLint("MissingPermission")
    public void connect(final String address) {
        // With no adapter or a malformed address it fails without starting a thread. report still
        // posts, so onConnectFailed arrives later on the main thread, never inside this call.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            report(false, null, null);
            return;
        }
        // BluetoothSocket.connect() blocks until the link is made or fails, so the attempt runs
        // off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice device = adapter.getRemoteDevice(address);
                try {
                    // Discovery is cancelled first because a running scan slows a connection
                    // attempt.
                    adapter.cancelDiscovery();
                    BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    // The fields are assigned only after connect() returned without exception, so
                    // a failed attempt leaves the earlier socket and address as they were.
                    socket = s;
                    connectedAddress = address;
                    // The remote device's name is what the listener receives as its type argument.
                    report(true, address, device.getName());
                } catch (IOException e) {
                    report(false, null, null);
                }
            }
        }).start();
    }

    /**
     * Does nothing, and posts nothing, when no socket is open. An error while closing is ignored,
     * and the fields are cleared either way.
     */
    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
            connectedAddress = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                }
            });
        }
    }

    /**
     * The listener field is read when the Runnable runs, not when report is called. A listener set
     * or cleared in between is the one that gets, or misses, the call.
     */
    private void report(final boolean connected, final String mac, final String type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (connected) {
                    listener.onConnected(mac, type);
                } else {
                    listener.onConnectFailed();
                }
            }
        });
    }
}
