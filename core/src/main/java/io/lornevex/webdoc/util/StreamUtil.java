/*
 * Reads an input stream to its end, in 8192-byte chunks, into a byte array or into a string. The
 * stream is not closed here, so the caller keeps it and closes it.
 */
package io.lornevex.webdoc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    public static byte[] streamToBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Only the count actually read is written, so a short last chunk adds none of the buffer's
        // stale bytes.
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

    /**
     * Decodes with the platform default charset, the one TransformFileVisitor encodes with.
     */
    public static String streamToString(InputStream input) throws IOException {
        return new String(streamToBytes(input));
    }

}
