package ru.velrevik.labelprinter.printer.command;

/**
 * Printer states reported by PrintDriver and the results of sending data to the printer.
 */
public class GpCom {

    public enum PrinterState {
        /**
         * The status byte reported no error.
         */
        NO_ERROR,
        /**
         * The port is not connected.
         */
        OFFLINE,
        /**
         * The device stayed busy sending data.
         */
        NOT_READY,
        /**
         * No status byte came back in time.
         */
        TIMEOUT,
        PAPER_ERROR,
        COVER_OPEN,
        ERROR
    }

    public enum ErrorCode {
        SUCCESS,
        FAILED,
        TIMEOUT,
        PORT_IS_NOT_OPEN
    }

    public static String getErrorText(ErrorCode errorCode) {
        switch (errorCode) {
            case SUCCESS:
                return "Success";
            case TIMEOUT:
                return "Printer timeout";
            case PORT_IS_NOT_OPEN:
                return "Printer is not connected";
            default:
                return "Failed to send data to the printer";
        }
    }
}
