/*
 * Static helpers for the printer package. They read a raw resource into a byte Vector, check
 * stored port parameters and USB product/vendor ids, and unbox Byte arrays for sending.
 */
package ru.velrevik.labelprinter.printer;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import ru.velrevik.labelprinter.printer.io.PortParameters;

public class PrintUtils {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * Reads the whole raw resource in 8192-byte chunks, and the stream is closed in finally
     * whether or not reading fails.
     */
    public static Vector<Byte> getTestPageData(int labelResourceId, Context context) {

        InputStream inputStream = context.getResources().openRawResource(labelResourceId);
        ByteArrayOutputStream byteArrayOutputStream;
        int bytesRead;
        byte[] data;
        byte[] buffer = new byte[8192];
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            data = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Vector<Byte> ret = new Vector<>(data.length);

        for (int i = 0; i < data.length; i++) {
            ret.add(data[i]);
        }
        return ret;
    }

    /**
     * True only for port type 4 with a non-empty Bluetooth address. Every other type returns
     * false.
     */
    static boolean CheckPortParamters(PortParameters mPortParam) {
        // 4 is the Bluetooth port type
        if (mPortParam.getPortType() == 4)
            if (!mPortParam.getBluetoothAddr().equals(""))
                return true;
        return false;
    }

    /**
     * True only for the fixed vendor/product id pairs listed below; any other device returns
     * false.
     */
    static boolean checkUsbDevicePidVid(UsbDevice device) {
        int pid = device.getProductId();
        int vid = device.getVendorId();
        if (vid == 0x8866 && pid == 0x100)
            return true;
        if (vid == 0x0471 && pid == 0x0055)
            return true;
        if ((vid == 0x1A86) && (pid == 0x7584))
            return true;
        if ((vid == 0x6868) && ((pid == 256) || (pid == 512) || (pid == 256) || (pid == 768) || (pid == 1024) || (pid == 1280) || (pid == 1536)))
            return true;

        return false;
    }

    /**
     * Null gives null and empty gives the shared EMPTY_BYTE_ARRAY. Otherwise each element is
     * unboxed into a new array, so no element may be null.
     */
    static byte[] toPrimitive(final Byte[] array) {
        if (array == null) {
            return null;
        } else if (array.length == 0) {
            return EMPTY_BYTE_ARRAY;
        }
        final byte[] result = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i].byteValue();
        }
        return result;
    }


}
