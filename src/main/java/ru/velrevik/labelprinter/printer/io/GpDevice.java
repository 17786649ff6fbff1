package ru.velrevik.labelprinter.printer.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import ru.velrevik.labelprinter.printer.command.GpCom;

/**
 * The printer port: an RFCOMM socket (serial port profile) to the Bluetooth address in
 * PortParameters. One thread of its own connects and then reads; it reports to the handler given
 * to openPort:
 * what 1 with "device_status" 3 connected, 4 connection lost, 5 unable to connect;
 * what 2 with the bytes read, "device.readcnt" and "device.read";
 * what 3 with the device name as bytes in obj.
 * The handler's owner puts the bytes read into mReceiveQueue.
 */
public class GpDevice {

    private static final String TAG = "GpDevice";
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int PORT_TYPE_BLUETOOTH = 4;

    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_READ = 2;
    private static final int MESSAGE_DEVICE_NAME = 3;

    private static final int STATUS_CONNECTED = 3;
    private static final int STATUS_CONNECTION_LOST = 4;
    private static final int STATUS_UNABLE_TO_CONNECT = 5;

    /**
     * Pause of the reading loop while no byte is waiting.
     */
    private static final int READ_POLL_MS = 20;
    private static final int READ_BUFFER_SIZE = 1024;

    /**
     * Bytes received from the printer, filled by the handler of openPort.
     */
    public final Queue<Byte> mReceiveQueue = new LinkedBlockingQueue<>();

    private final Object writeLock = new Object();
    private Handler mHandler;
    private BluetoothSocket mSocket;
    private OutputStream mOut;
    private int mState = STATE_NONE;
    /**
     * Raised by every open and close, so a thread of an earlier connection stops and stays silent.
     */
    private int mSession;
    private volatile boolean mSending;

    /**
     * Connects in the background and reports the result to the handler. Only the Bluetooth port
     * type is served; any other reports "unable to connect".
     */
    public synchronized void openPort(PortParameters port, Handler handler) {
        mHandler = handler;
        final int session = ++mSession;
        if (port.getPortType() != PORT_TYPE_BLUETOOTH) {
            sendStatus(handler, STATUS_UNABLE_TO_CONNECT);
            return;
        }
        mState = STATE_CONNECTING;
        final String address = port.getBluetoothAddr();
        new LoggingThread("gp_device_" + address, () -> connectAndRead(address, session, handler)).start();
    }

    /**
     * Closes the socket without a report; a reading thread ends.
     */
    public synchronized void closePort() {
        mSession++;
        closeSocket();
    }

    /**
     * True while no data is being written, so a request may go out now.
     */
    public boolean isReady() {
        return !mSending;
    }

    /**
     * 0 none, 2 connecting, 3 connected.
     */
    public synchronized int getConnectState() {
        return mState;
    }

    /**
     * Writes the data at once. A write that fails ends the connection and reports it lost.
     */
    public GpCom.ErrorCode sendDataImmediately(byte[] data) {
        OutputStream out;
        int session;
        synchronized (this) {
            if (mState != STATE_CONNECTED || mOut == null) {
                return GpCom.ErrorCode.PORT_IS_NOT_OPEN;
            }
            out = mOut;
            session = mSession;
        }
        synchronized (writeLock) {
            mSending = true;
            try {
                out.write(data);
                out.flush();
                return GpCom.ErrorCode.SUCCESS;
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
                connectionLost(session);
                return GpCom.ErrorCode.FAILED;
            } finally {
                mSending = false;
            }
        }
    }

    private void connectAndRead(String address, int session, Handler handler) {
        BluetoothSocket socket = null;
        InputStream in;
        String name;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            // a running discovery slows the connection down
            adapter.cancelDiscovery();
            socket.connect();
            in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            name = device.getName() != null ? device.getName() : address;
            synchronized (this) {
                if (session != mSession) {
                    closeQuietly(socket);
                    return;
                }
                mSocket = socket;
                mOut = out;
                mState = STATE_CONNECTED;
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "unable to connect to " + address, e);
            closeQuietly(socket);
            synchronized (this) {
                if (session != mSession) {
                    return;
                }
                mState = STATE_NONE;
            }
            sendStatus(handler, STATUS_UNABLE_TO_CONNECT);
            return;
        }

        handler.obtainMessage(MESSAGE_DEVICE_NAME, name.getBytes()).sendToTarget();
        sendStatus(handler, STATUS_CONNECTED);
        read(in, session, handler);
    }

    /**
     * Reads only what is waiting, so the loop sees a close at once.
     */
    private void read(InputStream in, int session, Handler handler) {
        byte[] buffer = new byte[READ_BUFFER_SIZE];
        try {
            while (isSession(session)) {
                if (in.available() > 0) {
                    int count = in.read(buffer);
                    if (count < 0) {
                        throw new IOException("end of stream");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("device.readcnt", count);
                    bundle.putByteArray("device.read", Arrays.copyOf(buffer, count));
                    Message message = handler.obtainMessage(MESSAGE_READ);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    Thread.sleep(READ_POLL_MS);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "read failed", e);
            connectionLost(session);
        } catch (InterruptedException e) {
            connectionLost(session);
        }
    }

    private synchronized boolean isSession(int session) {
        return session == mSession;
    }

    private void connectionLost(int session) {
        Handler handler;
        synchronized (this) {
            if (session != mSession) {
                return;
            }
            mSession++;
            closeSocket();
            handler = mHandler;
        }
        sendStatus(handler, STATUS_CONNECTION_LOST);
    }

    private void closeSocket() {
        closeQuietly(mSocket);
        mSocket = null;
        mOut = null;
        mState = STATE_NONE;
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
    }

    private static void sendStatus(Handler handler, int status) {
        Message message = handler.obtainMessage(MESSAGE_STATE_CHANGE);
        Bundle bundle = new Bundle();
        bundle.putInt("device_status", status);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
