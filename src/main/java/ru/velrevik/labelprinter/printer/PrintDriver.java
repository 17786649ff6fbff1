/*
 * Drives a label printer over Bluetooth. For the Bluetooth port type, connect() loads the stored
 * port parameters, registers a Bluetooth receiver and picks a way to reach the device. The
 * main-looper handler then turns device messages into connection callbacks and fills the shared
 * device's receive queue. print() builds a TSC command from a fixed header, the task's label
 * content and a print count, then sends it to the shared GpDevice. Printer state comes from a
 * status query whose first reply byte is decoded, and is published through a BehaviorSubject that
 * starts at OFFLINE. The listener stored by connect() must exist before the receivers or handler
 * report anything.
 */
package ru.velrevik.labelprinter.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.velrevik.labelprinter.R;
import ru.velrevik.labelprinter.infrastracture.analytics.AnalyticsManager;
import ru.velrevik.labelprinter.presentation.util.UiUtilKt;
import ru.velrevik.labelprinter.printer.callback.BluetoothDeviceCallback;
import ru.velrevik.labelprinter.printer.callback.ConnectionListener;
import ru.velrevik.labelprinter.printer.command.GpCom;
import ru.velrevik.labelprinter.printer.command.TscCommand;
import ru.velrevik.labelprinter.printer.entity.PrinterTask;
import ru.velrevik.labelprinter.printer.exception.ConnectionLostException;
import ru.velrevik.labelprinter.printer.exception.PrinterNotReadyException;
import ru.velrevik.labelprinter.printer.io.GpDevice;
import ru.velrevik.labelprinter.printer.io.PortParameters;
import ru.velrevik.labelprinter.util.LogUtils;

public class PrintDriver implements Driver {

    /**
     * Both prefixes are matched against the lower-cased device name in isGpPrinter.
     */
    static final String PRINTER_NAME = "printer_";
    static final String GP_2120_FT = "gprinter";

    /**
     * getPrinterStateInner sends a copy of these bytes and decodes the first byte that comes back.
     */
    private static final byte[] REQUEST_STATE_DATA = new byte[]{0x1b, 0x21, 0x3f, 0x0d, 0x0a};
    /**
     * Static, so every PrintDriver instance shares one device, its port and its receive queue.
     */
    private static GpDevice mDevice = new GpDevice();
    /**
     * Milliseconds that waitForReady polls for readiness, and that the state query then waits for
     * its reply.
     */
    private static final int TIMEOUT = 2000;
    /**
     * Used with WIDTH and GAP for every real print: they size both the TSC command and the label
     * builder.
     */
    private static final int HEIGHT = 20;
    private static final int WIDTH = 30;
    private static final int GAP = 2;
    private final ConnectionHelper helper;
    private final Context context;
    private final PrintSettingsStorage settingsStorage;
    private PortParameters mPortParam;
    private ConnectionListener connectionListener;

    /**
     * The same list is handed to ConnectionHelper, which records what it registers there.
     * disconnect() drains it and unregisters each entry.
     */
    private List<BroadcastReceiver> registeredReceivers = new ArrayList<>();
    /**
     * Replays its latest value to new subscribers, so a subscriber sees OFFLINE until a state
     * query has run.
     */
    private BehaviorSubject<GpCom.PrinterState> stateBehaviorSubject = BehaviorSubject.createDefault(GpCom.PrinterState.OFFLINE);
    private Activity activity;

    /**
     * An ACL disconnect or disconnect request of the printer's device closes the port, reports
     * OFFLINE, then reconnect reloads stored parameters and retries Bluetooth. connectionListener
     * must already be set by connect().
     */
    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The action test comes first, so for adapter state intents, which carry no device,
            // device.getAddress() is never reached.
            if (((BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) || (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)))
                    && mPortParam.getBluetoothAddr().equals(device.getAddress())) {
                mDevice.closePort();
                connectionListener.onStateChanged(GpCom.PrinterState.OFFLINE);
                reconnect();
            }
            // An adapter state of STATE_OFF reports a lost connection but starts no reconnect.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                connectionListener.onConnectionChanged(false, new ConnectionLostException());
            }
        }

        @Override
        public String toString() {
            return "mBluetoothReceiver";
        }
    };

    /**
     * A detached USB device closes the shared port and reports a lost connection. Unlike the
     * Bluetooth receiver, it tolerates a missing listener.
     */
    private BroadcastReceiver portOperateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                mDevice.closePort();
                if (connectionListener != null) {
                    connectionListener.onConnectionChanged(false, new ConnectionLostException());
                }
            }
        }

        @Override
        public String toString() {
            return "portOperateBroadcastReceiver";
        }
    };

    /**
     * Runs on the main looper. what 1 carries a connect status in "device_status", what 2 carries
     * read bytes, and what 3 carries a device name in obj.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int deviceStatus = msg.getData().getInt("device_status");
                    switch (deviceStatus) {
                        case 3:
                            // connected: remember the device as paired
                            mPortParam.setPairedDevaice(true);
                            settingsStorage.savePortParameters(mPortParam);
                            // With connected true, the exception is ignored by the listener built
                            // in connect().
                            connectionListener.onConnectionChanged(true, new ConnectException());
                            break;
                        case 4:
                            connectionListener.onConnectionChanged(false, new ConnectionLostException());
                            break;
                        case 5:
                            // forget the stored device
                            mPortParam.setBluetoothAddr("");
                            mPortParam.setPairedDevaice(false);
                            connectionListener.onConnectionChanged(false, new ConnectionLostException());
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // Copies the first readCount bytes into the shared receive queue and drops
                    // every 0x13 byte. getPrinterStateInner polls this queue for its reply.
                    int readCount = msg.getData().getInt("device.readcnt");
                    byte[] readBuffer = msg.getData().getByteArray("device.read");
                    for (int i = 0; i < readCount; i++) {
                        if (readBuffer[i] != 0x13) {
                            mDevice.mReceiveQueue.offer(readBuffer[i]);
                        }
                    }
                    break;
                case 3:
                    byte[] deviceNameBytes = (byte[]) msg.obj;
                    // Decoded with the platform default charset.
                    String deviceName = new String(deviceNameBytes);
                    UiUtilKt.showToast(context, "Connected to " + deviceName, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The receiver list is passed to the helper so that registrations made there are undone by
     * disconnect().
     */
    public PrintDriver(Context context, PrintSettingsStorage settingsStorage) {
        this.context = context;
        this.settingsStorage = settingsStorage;
        helper = new ConnectionHelper(context, registeredReceivers);
    }

    @Override
    public Observable<Boolean> connect() {
        // A connected callback emits true, an OFFLINE state emits false, and a disconnected
        // callback ends the stream with the given error. Nothing is emitted after disposal. For a
        // stored port type other than 4, nothing is ever emitted.
        return Observable.<Boolean>create(emitter -> connect(new ConnectionListener() {
            @Override
            public void onConnectionChanged(boolean connected, Throwable e) {
                if (!emitter.isDisposed()) {
                    if (connected) {
                        emitter.onNext(true);
                    } else {
                        emitter.onError(e);
                    }
                }
            }

            @Override
            public void onStateChanged(GpCom.PrinterState state) {
                if (!emitter.isDisposed() && state == GpCom.PrinterState.OFFLINE) {
                    emitter.onNext(false);
                }
            }
        })).distinctUntilChanged()
                .observeOn(Schedulers.io())
                .flatMap(connected -> {
                    // Runs on the io scheduler set just above, because getPrinterStateInner throws
                    // on the main looper. Each true that survives distinctUntilChanged triggers
                    // one state query.
                    if (connected) {
                        this.stateBehaviorSubject.onNext(getPrinterStateInner());
                    }
                    return Observable.just(connected);
                });
    }

    @Override
    public Completable print(PrinterTask task) {
        // printTask runs on the io scheduler. doOnError sits before observeOn, so the blocking
        // state refresh after a failed print also stays on io.
        return Completable.create(emitter -> {
            if (printTask(task) == GpCom.ErrorCode.SUCCESS) {
                emitter.onComplete();
            } else {
                emitter.onError(new PrinterNotReadyException());
            }
        }).doOnError(e -> stateBehaviorSubject.onNext(getPrinterStateInner()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GpCom.PrinterState> getPrinterState() {
        // Duplicates in a row are dropped, and results are delivered on the main thread.
        return stateBehaviorSubject.distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void registerActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void unregisterActivity() {
        this.activity = null;
    }

    /**
     * Matching ignores case: "Printer_01" and "GPrinter-X" return true. A name like "GP-2120"
     * starts with "gp" but not "gprinter", so it returns false and is reported to analytics as a
     * similar device. A null name returns false with no report.
     */
    public static boolean isGpPrinter(String name) {
        if (name == null) {
            return false;
        }
        boolean is = name.toLowerCase().startsWith(GP_2120_FT) || name.toLowerCase().startsWith(PRINTER_NAME);
        if (!is && (name.toLowerCase().startsWith("printer") || name.toLowerCase().startsWith("gp"))) {
            new AnalyticsManager().findSimilarDevice(name);
        }
        return is;
    }

    /**
     * Renders the label only to the log and blocks the calling thread for about one second. It
     * then posts a toast with the count and ingredient to the main looper, and always returns
     * SUCCESS.
     */
    GpCom.ErrorCode mockPrintTask(PrinterTask task) {
        task.buildLabel(new MockLabelBuilderImpl());
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                UiUtilKt.showToast(context, "напечатано " + task.getCount() + " наклеек c " + task.getIngredient(), true);
            }
        });
        return GpCom.ErrorCode.SUCCESS;
    }

    /**
     * The order matters: the header commands come first, then the label content from the task, and
     * printCommand appends the print count last.
     */
    GpCom.ErrorCode printTask(PrinterTask task) {
        TscCommand command = getPreparedCommand(WIDTH, HEIGHT, GAP);
        LabelBuilderImpl labelBuilder = new LabelBuilderImpl(WIDTH, HEIGHT);
        task.buildLabel(labelBuilder);
        labelBuilder.buildIn(command);
        labelBuilder.recycle();
        return printCommand(command, task.getCount());
    }

    /**
     * A failure shows the error text as a toast on the main looper and is still returned, so
     * callers can map it to an error.
     */
    private GpCom.ErrorCode printCommand(TscCommand command, int count) {
        command.addPrint(count);
        command.addSound(2, 100);
        List<Byte> commandData = command.getCommand();
        // The command is a List<Byte>, so it is boxed into an array here and unboxed by
        // toPrimitive before sending.
        Byte[] sendData = commandData.toArray(new Byte[commandData.size()]);
        GpCom.ErrorCode result = mDevice.sendDataImmediately(PrintUtils.toPrimitive(sendData));
        if (result != GpCom.ErrorCode.SUCCESS) {
            handler.post(() -> {
                UiUtilKt.showToast(context, GpCom.getErrorText(result), false);
            });
        }
        return result;
    }

    /**
     * Sets the label size and gap, backward direction with no mirror, the origin at 0,0 and tear
     * mode, then clears the image buffer with CLS before any content is added.
     */
    private TscCommand getPreparedCommand(int width, int height, int gap) {
        TscCommand command = new TscCommand();
        command.addSize(width, height);
        command.addGap(gap);
        command.addDirection(TscCommand.DIRECTION.BACKWARD, TscCommand.MIRROR.NORMAL);
        command.addReference(0, 0);
        command.addTear(TscCommand.ENABLE.ON);
        command.addCls();
        return command;
    }


    /**
     * Can block up to TIMEOUT for readiness plus up to TIMEOUT for a reply, so it refuses the main
     * looper. Only connect state 3 sends a query. Any other state closes the port, pushes OFFLINE
     * to the subject and returns OFFLINE.
     */
    private GpCom.PrinterState getPrinterStateInner() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must be run on background");
        }
        waitForReady(TIMEOUT);
        // NOT_READY is only returned here; it is not pushed to the subject, so pushing it is up to
        // the caller.
        if (!mDevice.isReady()) {
            return GpCom.PrinterState.NOT_READY;
        }
        int connectState = mDevice.getConnectState();
        if (connectState == 3) {
            // A copy goes to the device so the shared static array is never handed out.
            byte[] requestState = new byte[REQUEST_STATE_DATA.length];
            System.arraycopy(REQUEST_STATE_DATA, 0, requestState, 0, requestState.length);
            // Cleared before sending, so bytes left over from earlier reads are not taken as the
            // reply.
            mDevice.mReceiveQueue.clear();
            GpCom.ErrorCode requestResponse = mDevice.sendDataImmediately(requestState);
            if (requestResponse != GpCom.ErrorCode.SUCCESS) {
                mDevice.closePort();
                return GpCom.PrinterState.OFFLINE;
            }

            // Polls every 100 ms for up to TIMEOUT for the first reply byte; an interrupt is
            // swallowed and polling continues.
            long responseTimeout = System.currentTimeMillis() + TIMEOUT;
            while (System.currentTimeMillis() < responseTimeout) {
                if (mDevice.mReceiveQueue.size() > 0) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            GpCom.PrinterState state;

            // Only the first reply byte is read, and any other bytes stay queued until the next
            // clear. The later bit tests override the earlier ones, so ERROR beats COVER_OPEN,
            // which beats PAPER_ERROR. For example, 0x44 gives COVER_OPEN, 0x84 gives ERROR and
            // 0x00 gives NO_ERROR.
            if (mDevice.mReceiveQueue.size() > 0) {
                byte deviceStatus = mDevice.mReceiveQueue.poll();
                state = GpCom.PrinterState.NO_ERROR;
                if ((deviceStatus & 0x04) > 0) {
                    state = GpCom.PrinterState.PAPER_ERROR;
                }
                if ((deviceStatus & 0x40) > 0) {
                    state = GpCom.PrinterState.COVER_OPEN;
                }
                if ((deviceStatus & 0x80) > 0) {
                    state = GpCom.PrinterState.ERROR;
                }
            } else {
                state = GpCom.PrinterState.TIMEOUT;
            }
            return state;
        } else {
            // When called from connect(), OFFLINE reaches the subject twice, once here and once
            // from the return. distinctUntilChanged in getPrinterState hides the repeat.
            mDevice.closePort();
            this.stateBehaviorSubject.onNext(GpCom.PrinterState.OFFLINE);
        }
        return GpCom.PrinterState.OFFLINE;
    }

    /**
     * Returns silently on timeout, so callers must check isReady again themselves. An interrupt is
     * logged, and polling continues until the deadline.
     */
    private void waitForReady(int timeout) {
        long readyTimeout = System.currentTimeMillis() + timeout;
        while (true) {
            if (mDevice.isReady()) {
                break;
            }
            if (System.currentTimeMillis() >= readyTimeout) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e("gprinter", "", e);
            }
        }
    }


    /**
     * The listener is stored before anything can call it, since the Bluetooth receiver and the
     * handler call it without a null check.
     */
    private void connect(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
        mPortParam = settingsStorage.getPortParameters();

        // 4 is the Bluetooth port type
        if (mPortParam.getPortType() == 4) {
            helper.registerBluetoothCloseBroadcast(mBluetoothReceiver, registeredReceivers);
            connectToBluetooth();
        }
    }


    /**
     * Reloads from storage, so in-memory changes made since the last save are dropped. It does not
     * register the Bluetooth receiver again.
     */
    private void reconnect() {
        mPortParam = settingsStorage.getPortParameters();
        if (mPortParam.getPortType() == 4) {
            connectToBluetooth();
        }
    }

    /**
     * Receivers are removed from the front until the list is empty. An unregister failure is
     * logged and skipped, so one stale entry does not block the rest.
     */
    @Override
    public void disconnect() {
        while (registeredReceivers.size() != 0) {
            BroadcastReceiver receiver = registeredReceivers.remove(0);
            try {
                context.unregisterReceiver(receiver);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.i("unregisterReceiver", "Receiver not registered " + receiver.toString());
            }
        }
        // The port is closed only when the stored type is Bluetooth.
        mPortParam = settingsStorage.getPortParameters();
        if (mPortParam.getPortType() == 4) {
            mDevice.closePort();
        }
    }


    private void connectToBluetooth() {
        mPortParam.setPortType(4);
        getBluetoothDevice();
    }


    private void getBluetoothDevice() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Steps are tried in order: adapter off, stored address, paired flag, then discovery
        // through the helper. The first that matches wins.
        if (!bluetoothAdapter.isEnabled()) {
            // The Bluetooth receiver is dropped from the list too, so disconnect() will not try to
            // unregister it a second time.
            if (registeredReceivers.contains(mBluetoothReceiver)) {
                context.unregisterReceiver(mBluetoothReceiver);
                registeredReceivers.remove(mBluetoothReceiver);
            }
            requestBluetoothOn();
            connectionListener.onConnectionChanged(false, new ConnectException());
        } else if (!mPortParam.getBluetoothAddr().isEmpty()) {
            tryToConnectByName();
        } else if (mPortParam.isPairedDevaice()) {
            tryToConnectToPairedDevice(bluetoothAdapter);
        } else {
            // The address and paired flag found here are set only in memory. Handler status 3
            // saves them once the connection succeeds.
            helper.getBtAddress(new BluetoothDeviceCallback() {
                @Override
                public void onDeviceReady(String deviceHwAddress) {
                    // The connection is started on a new thread rather than inside the callback.
                    new Thread(() -> {
                        mPortParam.setBluetoothAddr(deviceHwAddress);
                        mPortParam.setPairedDevaice(true);
                        helper.connectToDevice(mPortParam, mDevice, handler);
                    }).start();
                }

                @Override
                public void onNoDeviceFound() {
                    UiUtilKt.showToast(context, R.string.printer_no_found, true);
                    connectionListener.onConnectionChanged(false, new ConnectException());
                }
            });

        }
    }

    private void tryToConnectToPairedDevice(BluetoothAdapter bluetoothAdapter) {
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        String bluetoothAddress = null;
        if (pairedDevices.size() > 0) {
            // If several bonded devices pass isGpPrinter, the last one in the set's iteration
            // order wins.
            for (BluetoothDevice device : pairedDevices) {
                if (isGpPrinter(device.getName())) {
                    bluetoothAddress = device.getAddress();
                }
            }
        }

        if (bluetoothAddress != null) {
            mPortParam.setBluetoothAddr(bluetoothAddress);
            helper.connectToDevice(mPortParam, mDevice, handler);
        } else {
            // Saving paired=false first makes reconnect read the flag back as false. With the
            // address still empty, the next pass goes to helper discovery instead of searching
            // bonded devices again.
            mPortParam.setPairedDevaice(false);
            settingsStorage.savePortParameters(mPortParam);
            reconnect();
        }
    }


    private void tryToConnectByName() {
        helper.connectToDevice(mPortParam, mDevice, handler);
    }

    /**
     * Without a registered activity the user only gets a toast.
     */
    private void requestBluetoothOn() {
        if (activity != null) {
            Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result comes back to the activity under the REQUEST_ENABLE_BT request code.
            activity.startActivityForResult(bluetoothIntent, REQUEST_ENABLE_BT);
        } else {
            UiUtilKt.showToast(context, R.string.bluetooth_turn_on, true);
        }
    }

    /**
     * Coordinates and font size are ignored; each drawText call only sends its text to the log.
     */
    class MockLabelBuilderImpl implements LabelBuilder {
        @Override
        public void drawText(float xmm, float ymm, float fontmm, String text) {
            LogUtils.INSTANCE.sendLog(this, text);
        }
    }
}
