/*
 * Saves and loads PortParameters in a private SharedPreferences file named "printer_settings".
 * savePortParameters writes all five fields with apply(), and getPortParameters rebuilds the
 * object with defaults for missing keys. A read on the same preferences object sees a value just
 * saved, even before it reaches disk. With nothing saved, the result is Bluetooth type 4, an empty
 * address, a closed port, the paired flag set and no USB name.
 */
package ru.velrevik.labelprinter.printer;

import android.content.Context;
import android.content.SharedPreferences;

import ru.velrevik.labelprinter.printer.io.PortParameters;

public class PrintSettingsStorage {

    private static final String PRINTER_SETTINGS = "printer_settings";

    public static final String USB_NAME = "usb_name";
    public static final String BLUETOOTH_ADDRESS = "bluetooth_address";
    public static final String PORT_TYPE = "port_type";
    public static final String OPEN_STATE = "open_state";
    public static final String BLUETOOTH_PAIRED = "bluetooth_paired";
    private final SharedPreferences preferences;
    private Context context;

    public PrintSettingsStorage(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PRINTER_SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * The disk write is asynchronous, but the saved values are visible at once to
     * getPortParameters.
     */
    public void savePortParameters(PortParameters param) {
        preferences.edit()
                .putString(USB_NAME, param.getUsbDeviceName())
                .putString(BLUETOOTH_ADDRESS, param.getBluetoothAddr())
                .putBoolean(BLUETOOTH_PAIRED, param.isPairedDevaice())
                .putInt(PORT_TYPE, param.getPortType())
                .putBoolean(OPEN_STATE, param.isPortOpen())
                .apply();
    }

    public PortParameters getPortParameters() {
        String usbDeviceName = preferences.getString(USB_NAME, null);
        String bluetoothAddr = preferences.getString(BLUETOOTH_ADDRESS, "");
        // defaults to the Bluetooth port type (4)
        int portType = preferences.getInt(PORT_TYPE, 4);
        boolean portOpen = preferences.getBoolean(OPEN_STATE, false);
        // Defaulting to true sends a first connect on an empty address to the bonded-device
        // search.
        boolean pairedDevaice = preferences.getBoolean(BLUETOOTH_PAIRED, true);

        PortParameters param = new PortParameters();
        param.setUsbDeviceName(usbDeviceName);
        param.setBluetoothAddr(bluetoothAddr);
        param.setPortOpenState(portOpen);
        param.setPortType(portType);
        param.setPairedDevaice(pairedDevaice);
        return param;
    }
}
