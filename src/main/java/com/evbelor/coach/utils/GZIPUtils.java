package com.evbelor.coach.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Text encoding of the Bluetooth fee-sync frames: UTF-8 text, gzipped, then Base64 on one line,
 * so the result is plain ASCII.
 */
public class GZIPUtils {

    public static String compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The try block closes the gzip stream before out is read. Closing writes the gzip
        // trailer; reading out inside the block would give a cut-off stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The text, or null when the input is not such an encoding. */
    public static String uncompress(String encoded) {
        // Bad Base64 throws IllegalArgumentException and bad gzip data throws IOException. Both
        // give null.
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // read returns -1 at the end of the data.
            while ((n = gzip.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
