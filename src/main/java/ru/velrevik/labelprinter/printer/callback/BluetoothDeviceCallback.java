package ru.velrevik.labelprinter.printer.callback;

/**
 * Result of a Bluetooth scan for a printer: each matching device's address, or that none was seen.
 */
public interface BluetoothDeviceCallback {
    void onDeviceReady(String deviceHwAddress);

    void onNoDeviceFound();
}
