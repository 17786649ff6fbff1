/*
 * Contract for a printer driver: connect and disconnect, attach or detach the hosting Activity,
 * run a print task as a Completable, and stream printer states. REQUEST_ENABLE_BT is a shared
 * request-code constant.
 */
package ru.velrevik.labelprinter.printer;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.Observable;

import ru.velrevik.labelprinter.printer.command.GpCom;
import ru.velrevik.labelprinter.printer.entity.PrinterTask;

public interface Driver {
    int REQUEST_ENABLE_BT = 2;
    Observable<Boolean> connect();
    void disconnect();
    void registerActivity(Activity activity);
    void unregisterActivity();
    Completable print(PrinterTask printItem);
    Observable<GpCom.PrinterState> getPrinterState();
}
