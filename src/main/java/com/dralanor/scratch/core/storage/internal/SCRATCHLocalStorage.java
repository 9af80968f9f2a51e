/*
 * Contract for storage addressed by descriptor: writeFile reports success as a boolean, while
 * readFile may throw FileNotFoundException.
 */
package com.dralanor.scratch.core.storage.internal;

import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface SCRATCHLocalStorage {

    boolean writeFile(SCRATCHFileDescriptor descriptor, InputStream input);

    InputStream readFile(SCRATCHFileDescriptor descriptor) throws FileNotFoundException;

}
