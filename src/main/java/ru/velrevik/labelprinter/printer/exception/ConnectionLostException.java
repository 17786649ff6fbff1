package ru.velrevik.labelprinter.printer.exception;

/**
 * The connection to the printer ended, or could not be made to the stored device.
 */
public class ConnectionLostException extends Exception {
}
