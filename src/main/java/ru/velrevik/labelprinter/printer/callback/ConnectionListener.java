package ru.velrevik.labelprinter.printer.callback;

import ru.velrevik.labelprinter.printer.command.GpCom;

/**
 * Receives the printer connection results and state changes of PrintDriver.
 */
public interface ConnectionListener {
    /**
     * connected is true once the port is open; otherwise e tells why the connection failed or ended.
     */
    void onConnectionChanged(boolean connected, Throwable e);

    void onStateChanged(GpCom.PrinterState state);
}
