package ru.velrevik.labelprinter.printer.command;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a label bitmap into TSC BITMAP data: grayscale, then one byte per pixel (1 black, 0 white)
 * with rows padded to whole bytes, then packed bits.
 */
public class GpUtils {

    /**
     * Gray levels below this print as black dots.
     */
    private static final int BLACK_THRESHOLD = 128;

    /**
     * An opaque gray copy. Transparent pixels count as white, since the label paper is white.
     */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
            int alpha = Color.alpha(color);
            gray = 255 - (255 - gray) * alpha / 255;
            pixels[i] = Color.rgb(gray, gray, gray);
        }
        Bitmap gray = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        gray.setPixels(pixels, 0, width, 0, 0, width, height);
        return gray;
    }

    /**
     * One byte per pixel, 1 for black and 0 for white. Each row is padded with white to a multiple
     * of 8 pixels, so 321 pixels become 328.
     */
    public static byte[] bitmapToBWPix(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowWidth = (width + 7) / 8 * 8;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] pix = new byte[rowWidth * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.red(pixels[y * width + x]) < BLACK_THRESHOLD) {
                    pix[y * rowWidth + x] = 1;
                }
            }
        }
        return pix;
    }

    /**
     * Packs 8 pixels into each byte, leftmost pixel in the high bit. In TSC BITMAP data a 0 bit is
     * a printed (black) dot and a 1 bit is blank. The data ends with CR LF, closing the command.
     */
    public static byte[] pixToTscCmd(byte[] pix) {
        int length = pix.length / 8;
        byte[] data = new byte[length + 2];
        for (int i = 0; i < length; i++) {
            int packed = 0;
            for (int bit = 0; bit < 8; bit++) {
                packed <<= 1;
                if (pix[i * 8 + bit] == 0) {
                    packed |= 1;
                }
            }
            data[i] = (byte) packed;
        }
        data[length] = '\r';
        data[length + 1] = '\n';
        return data;
    }
}
