package ru.velrevik.labelprinter.stubs;

import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the TSC Bluetooth label printer (a device), for use inside a Robolectric test.
 * Robolectric's ShadowBluetoothDevice hands every createRfcommSocketToServiceRecord caller the same
 * socket; this class sits on the printer's end of it: it reads what the app writes
 * (ShadowBluetoothSocket.getOutputStreamSink) and answers through getInputStreamFeeder.
 * - ESC ! ? (status request) is answered with one status byte, 0x00 (ready).
 * - TSC command lines are read; BITMAP x,y,widthBytes,height,mode,DATA keeps the bitmap
 *   (a 0 bit is a black dot); CLS drops it.
 * - PRINT n writes the kept bitmap as label-K.png into the folder given and logs the count.
 * All bytes received are kept, so that a test can assert on them (SIZE/GAP/CLS, BITMAP, PRINT n).
 * Start it after the test's Bluetooth setup and before the app connects; stop it at the end.
 */
public class LabelPrinterStandIn {

    public static final int STATUS_READY = 0x00;
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Pattern BITMAP_HEADER = Pattern.compile("BITMAP (\\d+),(\\d+),(\\d+),(\\d+),(\\d+),");
    private static final Pattern PRINT = Pattern.compile("PRINT (\\d+).*");

    private final File outputDir;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<Integer> printCounts = new CopyOnWriteArrayList<>();
    private final List<File> labelFiles = new CopyOnWriteArrayList<>();
    private final AtomicInteger statusRequests = new AtomicInteger();

    private PipedInputStream fromApp;
    private PipedOutputStream toApp;
    private Thread thread;
    private volatile boolean running;

    private byte[] pending = new byte[0];
    private BufferedImage bitmap;

    public LabelPrinterStandIn(File outputDir) {
        this.outputDir = outputDir;
    }

    public void start() throws IOException {
        BluetoothSocket socket = ShadowBluetoothDevice.newInstance("00:00:00:00:00:00")
                .createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
        ShadowBluetoothSocket shadowSocket = shadowOf(socket);
        fromApp = shadowSocket.getOutputStreamSink();
        toApp = shadowSocket.getInputStreamFeeder();
        outputDir.mkdirs();
        running = true;
        thread = new Thread(this::run, "label-printer-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws InterruptedException {
        running = false;
        thread.join();
    }

    /**
     * Every byte the app sent.
     */
    public byte[] getReceived() {
        return received.toByteArray();
    }

    /**
     * The bytes received, one char per byte (ISO-8859-1), for text checks.
     */
    public String getReceivedText() {
        return new String(getReceived(), StandardCharsets.ISO_8859_1);
    }

    public List<Integer> getPrintCounts() {
        return new ArrayList<>(printCounts);
    }

    public int getStatusRequests() {
        return statusRequests.get();
    }

    private void run() {
        byte[] buffer = new byte[4096];
        try {
            while (running) {
                // only what is waiting is read, so a writer thread that has ended breaks nothing
                if (fromApp.available() > 0) {
                    int count = fromApp.read(buffer);
                    // a writer waiting for room in the pipe is woken now, not after its 1 s wait
                    synchronized (fromApp) {
                        fromApp.notifyAll();
                    }
                    received.write(buffer, 0, count);
                    byte[] joined = Arrays.copyOf(pending, pending.length + count);
                    System.arraycopy(buffer, 0, joined, pending.length, count);
                    pending = joined;
                    parse();
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("LabelPrinterStandIn: stopped, " + e);
        }
    }

    /**
     * Handles every whole command in pending and keeps the rest for more bytes.
     */
    private void parse() throws IOException {
        int pos = 0;
        while (pos < pending.length) {
            if (pending[pos] == 0x1b) {
                if (pending.length - pos < 3) break;
                if (pending[pos + 1] == '!' && pending[pos + 2] == '?') answerStatus();
                pos += 3;
                continue;
            }
            int lineEnd = indexOf('\n', pos);
            String head = new String(pending, pos, (lineEnd < 0 ? pending.length : lineEnd) - pos, StandardCharsets.ISO_8859_1);
            Matcher bitmapHeader = BITMAP_HEADER.matcher(head);
            if (bitmapHeader.lookingAt()) {
                int widthBytes = Integer.parseInt(bitmapHeader.group(3));
                int height = Integer.parseInt(bitmapHeader.group(4));
                int dataStart = pos + bitmapHeader.end();
                if (pending.length - dataStart < widthBytes * height) break;
                bitmap = toImage(dataStart, widthBytes, height);
                pos = dataStart + widthBytes * height;
                continue;
            }
            if (head.startsWith("BITMAP") || lineEnd < 0) break;
            command(head.trim());
            pos = lineEnd + 1;
        }
        pending = Arrays.copyOfRange(pending, pos, pending.length);
    }

    private int indexOf(char c, int from) {
        for (int i = from; i < pending.length; i++) {
            if (pending[i] == c) return i;
        }
        return -1;
    }

    private void answerStatus() {
        statusRequests.incrementAndGet();
        try {
            toApp.write(STATUS_READY);
            toApp.flush();
        } catch (IOException e) {
            System.out.println("LabelPrinterStandIn: status not delivered, " + e);
        }
    }

    private void command(String line) throws IOException {
        if (line.equals("CLS")) {
            bitmap = null;
            return;
        }
        Matcher print = PRINT.matcher(line);
        if (print.matches()) {
            int count = Integer.parseInt(print.group(1));
            File file = new File(outputDir, "label-" + (labelFiles.size() + 1) + ".png");
            if (bitmap != null) {
                ImageIO.write(bitmap, "png", file);
                labelFiles.add(file);
            }
            printCounts.add(count);
            System.out.println("LabelPrinterStandIn: printed " + count + " label(s)"
                    + (bitmap != null ? " -> " + file : " (no bitmap)"));
        }
    }

    private BufferedImage toImage(int start, int widthBytes, int height) {
        BufferedImage image = new BufferedImage(widthBytes * 8, height, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < widthBytes * 8; x++) {
                boolean blank = (pending[start + y * widthBytes + x / 8] & (0x80 >> (x % 8))) != 0;
                image.setRGB(x, y, blank ? 0xFFFFFFFF : 0xFF000000);
            }
        }
        return image;
    }
}
