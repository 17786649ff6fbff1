/*
 * Finds label printers over Bluetooth discovery or by USB product and vendor IDs, and opens a port
 * to a chosen device. Bluetooth results come back asynchronously through a BroadcastReceiver. Each
 * receiver registered with the context is also added to a shared list, so the owner can unregister
 * whatever is still active. The scan receiver removes itself from that list when discovery
 * finishes.
 */
package ru.velrevik.labelprinter.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ru.velrevik.labelprinter.R;
import ru.velrevik.labelprinter.presentation.util.UiUtilKt;
import ru.velrevik.labelprinter.printer.callback.BluetoothDeviceCallback;
import ru.velrevik.labelprinter.printer.io.GpDevice;
import ru.velrevik.labelprinter.printer.io.PortParameters;

public class ConnectionHelper {

  private final Context context;
  /**
   * Shared with the owner; holds the receivers registered here that are still active.
   */
  private final List<BroadcastReceiver> receivers;
  private BroadcastReceiver receiver;

  public ConnectionHelper(Context context, List<BroadcastReceiver> receivers) {
    this.context = context;
    this.receivers = receivers;
  }

  /**
   * Results arrive on the callback, not as a return value: once for each matching printer found,
   * or onNoDeviceFound after discovery ends with no match.
   */
  public void getBtAddress(final BluetoothDeviceCallback callback) {
    scanBluetoothDevices(callback);
  }

  private void scanBluetoothDevices(BluetoothDeviceCallback callback) {
    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    BluetoothScanBroadcastReceiver bluetoothScanBroadcastReceiver = new BluetoothScanBroadcastReceiver(bluetoothAdapter, callback);
    // The receiver is registered before discovery starts, so the first ACTION_FOUND broadcast is
    // not missed.
    context.registerReceiver(bluetoothScanBroadcastReceiver, filter);
    receiver = bluetoothScanBroadcastReceiver;
    receivers.add(bluetoothScanBroadcastReceiver);
    // if a discovery is already in progress, cancel it
    if (bluetoothAdapter.isDiscovering()) {
      bluetoothAdapter.cancelDiscovery();
    }
    bluetoothAdapter.startDiscovery();
  }

  private class BluetoothScanBroadcastReceiver extends BroadcastReceiver {
    private String deviceAddress;
    private BluetoothAdapter adapter;
    private BluetoothDeviceCallback callback;

    public BluetoothScanBroadcastReceiver(BluetoothAdapter adapter, BluetoothDeviceCallback callback) {
      this.adapter = adapter;
      this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (BluetoothDevice.ACTION_FOUND.equals(action)) {
        //get device
        BluetoothDevice device = intent
            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // Devices whose name does not pass PrintDriver.isGpPrinter are ignored and are never
        // reported.
        if (!PrintDriver.isGpPrinter(device.getName())) return;

        //remember address
        deviceAddress = device.getAddress();

        // Fires once for each matching device, so a callback may receive several addresses in one
        // scan.
        callback.onDeviceReady(deviceAddress);
      } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
        // This receiver unregisters itself only while it is still in the shared list. That way a
        // repeated DISCOVERY_FINISHED, or a list already cleared elsewhere, does not unregister it
        // twice, which Android rejects with IllegalArgumentException.
        if (receivers.contains(this)) {
          context.unregisterReceiver(this);
          receivers.remove(this);
          if (adapter != null) {
            // Discovery is cancelled here as well, in case it is still running on the adapter.
            adapter.cancelDiscovery();
          }
          if (deviceAddress == null) {
            callback.onNoDeviceFound();
          }
        }
      }
    }
  }

  /**
   * Adds the listener to the list passed in, not to this helper's own receivers list, so the
   * caller chooses who later unregisters it.
   */
  public void registerBluetoothCloseBroadcast(BroadcastReceiver listener, List<BroadcastReceiver> receiverList) {
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    context.registerReceiver(listener, filter);
    receiverList.add(listener);
  }

  /**
   * Returns device names for attached USB devices that pass the PID/VID check, or an empty list. A
   * toast is shown only when no USB device is attached at all. If devices are attached but none
   * match, the list is empty and no message appears.
   */
  public List<String> getUsbDeviceList() {
    List<String> usbDeviceList = new ArrayList<>();
    UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    if (usbManager == null) {
      return usbDeviceList;
    }
    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
    Iterator<UsbDevice> iterator = deviceList.values().iterator();
    int deviceCount = deviceList.size();
    if (deviceCount > 0) {
      while (iterator.hasNext()) {
        UsbDevice usbDevice = iterator.next();
        String deviceName = usbDevice.getDeviceName();
        if (PrintUtils.checkUsbDevicePidVid(usbDevice)) {
          usbDeviceList.add(deviceName);
        }
      }
    } else {
      UiUtilKt.showToast(context, R.string.printer_no_connected, true);
    }
    return usbDeviceList;
  }

  /**
   * Does nothing if the port is already open or its parameters fail the check. Otherwise any
   * previous port is closed before the new one opens.
   */
  public void connectToDevice(PortParameters port, GpDevice gpDevice, Handler handler) {
    if (!port.isPortOpen() && PrintUtils.CheckPortParamters(port)) {
      gpDevice.closePort();
      gpDevice.openPort(port, handler);
    }
  }
}
