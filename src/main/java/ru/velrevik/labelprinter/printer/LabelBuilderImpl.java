/*
 * Draws a label onto an off-screen bitmap sized in millimetres, then turns it into a TSC BITMAP
 * command. Coordinates and text sizes passed to the draw methods are in millimetres and are scaled
 * by DPM. Call the draw methods, then buildIn, then recycle; after recycle the canvas and paint
 * are null.
 */
package ru.velrevik.labelprinter.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ru.velrevik.labelprinter.printer.command.GpUtils;
import ru.velrevik.labelprinter.printer.command.TscCommand;

public class LabelBuilderImpl implements LabelBuilder {
    /**
     * Millimetre values are multiplied by this factor; a 40 mm wide label becomes 320 pixels.
     */
    private static final int DPM = 8; // dot per mm
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private int height;
    private int width;

    public LabelBuilderImpl(int width, int height) {
        this.width = width;
        this.height = height;

        bitmap = Bitmap.createBitmap(width * DPM, height * DPM, Bitmap.Config.RGB_565);

        paint = new Paint();
        paint.setAlpha(0xFF);
        // The canvas is painted white first, then the paint switches to black so later text draws
        // in black on white.
        paint.setColor(Color.WHITE);
        canvas = new Canvas(bitmap);
        canvas.drawPaint(paint);
        paint.setColor(Color.BLACK);
    }

    public void buildIn(TscCommand tsc) {
        // Rounds up to a whole number of bytes (321 becomes 328). Bitmaps made here are already a
        // multiple of 8 wide.
        int width = (bitmap.getWidth() + 7) / 8 * 8;
        Bitmap bitmapGray = GpUtils.toGrayscale(bitmap);
        byte[] bmBuf = GpUtils.bitmapToBWPix(bitmapGray);
        // Height comes from the converted buffer length divided by the padded width, and it
        // overwrites the height given to the constructor.
        height = bmBuf.length / width;
        // The BITMAP header gives the width in bytes, for example 320 dots gives 40. The raw pixel
        // bytes are appended straight after it.
        tsc.addUserCommand("BITMAP 0,0," + width / 8 + "," + height + "," + TscCommand.BITMAP_MODE.OVERWRITE.getValue() + ",");
        byte[] commSend = GpUtils.pixToTscCmd(bmBuf);
        for (int i = 0; i < commSend.length; i++) {
            tsc.getCommand().add(commSend[i]);
        }
    }

    public void recycle() {
        bitmap.recycle();
        canvas = null;
        paint = null;
    }

    /**
     * Alpha in the range 0..1 is scaled to 0..255 (0.5 gives 128), and the earlier alpha is
     * restored so later draws are not affected. The bitmap's own height is added to the y offset.
     */
    public void drawBitmap(float x, float y, Bitmap bitmap, float alpha) {
        int guardAlpha = paint.getAlpha();
        paint.setAlpha(Math.round(255 * alpha));
        canvas.drawBitmap(bitmap, x * DPM, y * DPM + bitmap.getHeight(), paint);
        paint.setAlpha(guardAlpha);
    }

    @Override
    public void drawText(float x, float y, float size, String text) {
        // Size is in millimetres; 3 gives a text size of 24 pixels.
        paint.setTextSize(size * DPM);
        canvas.drawText(text, x * DPM, y * DPM, paint);
    }
}
