package ru.velrevik.labelprinter.printer.io;

/**
 * Where the printer is: the port type (4 is Bluetooth), the Bluetooth address or USB device name,
 * whether the device was paired, and whether the port is open.
 */
public class PortParameters {

    private String usbDeviceName;
    private String bluetoothAddr = "";
    private boolean pairedDevaice;
    private int portType;
    private boolean portOpen;

    public String getUsbDeviceName() {
        return usbDeviceName;
    }

    public void setUsbDeviceName(String usbDeviceName) {
        this.usbDeviceName = usbDeviceName;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public boolean isPairedDevaice() {
        return pairedDevaice;
    }

    public void setPairedDevaice(boolean pairedDevaice) {
        this.pairedDevaice = pairedDevaice;
    }

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public boolean isPortOpen() {
        return portOpen;
    }

    public void setPortOpenState(boolean portOpen) {
        this.portOpen = portOpen;
    }
}
