package ru.velrevik.labelprinter.printer.exception;

/**
 * A print task could not be sent to the printer.
 */
public class PrinterNotReadyException extends Exception {
}
