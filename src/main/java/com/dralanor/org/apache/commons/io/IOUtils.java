package com.dralanor.org.apache.commons.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * Stream helpers. The streams are read to their end and left open.
 */
public class IOUtils {
    private static final int BUFFER_SIZE = 4096;

    /**
     * Reads the stream as text in the platform's default charset.
     */
    public static String toString(InputStream input) throws IOException {
        return toString(input, null);
    }

    /**
     * Reads the stream as text in the named charset; a null name means the platform's default.
     */
    public static String toString(InputStream input, String encoding) throws IOException {
        Charset charset = encoding == null ? Charset.defaultCharset() : Charset.forName(encoding);
        Reader reader = new InputStreamReader(input, charset);
        StringWriter writer = new StringWriter();
        char[] buffer = new char[BUFFER_SIZE];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, read);
        }
        return writer.toString();
    }
}
