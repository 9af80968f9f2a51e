package com.dralanor.scratch.core.storage.stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file stream whose flush also forces the written bytes to the storage device, so data that
 * was flushed survives a crash of the process or of the device.
 */
public class SCRATCHFileOutputStream extends FileOutputStream {

    public SCRATCHFileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }

    @Override
    public void flush() throws IOException {
        super.flush();
        getFD().sync();
    }
}
