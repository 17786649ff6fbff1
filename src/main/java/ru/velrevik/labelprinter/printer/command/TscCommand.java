package ru.velrevik.labelprinter.printer.command;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * A TSC (TSPL) command batch kept as bytes. Each add method appends one command line ending in
 * CR LF; getCommand gives the bytes to send, and callers may append raw data to it.
 */
public class TscCommand {

    private static final Charset CHARSET = Charset.forName("US-ASCII");
    private static final String CRLF = "\r\n";

    private final Vector<Byte> command = new Vector<>();

    public enum DIRECTION {
        BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MIRROR {
        NORMAL(0);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ENABLE {
        ON("ON");

        private final String value;

        ENABLE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum BITMAP_MODE {
        OVERWRITE(0);

        private final int value;

        BITMAP_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Label width and height in millimetres, e.g. "SIZE 30 mm,20 mm".
     */
    public void addSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    /**
     * Gap between labels in millimetres, e.g. "GAP 2 mm,0 mm".
     */
    public void addGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addLine("DIRECTION " + direction.getValue() + "," + mirror.getValue());
    }

    /**
     * Origin of the label coordinates, in dots.
     */
    public void addReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    public void addTear(ENABLE enable) {
        addLine("SET TEAR " + enable.getValue());
    }

    /**
     * Clears the image buffer.
     */
    public void addCls() {
        addLine("CLS");
    }

    /**
     * Prints the image buffer count times, e.g. "PRINT 3".
     */
    public void addPrint(int count) {
        addLine("PRINT " + count);
    }

    /**
     * Beeps level (0-9) for interval (1-4095) units.
     */
    public void addSound(int level, int interval) {
        addLine("SOUND " + level + "," + interval);
    }

    /**
     * Appends the text as given, without a line end, so raw data may follow it.
     */
    public void addUserCommand(String text) {
        addBytes(text);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private void addLine(String line) {
        addBytes(line + CRLF);
    }

    private void addBytes(String text) {
        byte[] bytes = text.getBytes(CHARSET);
        for (byte b : bytes) {
            command.add(b);
        }
    }
}
