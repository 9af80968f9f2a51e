// Stand-in for NexPlayer's native engine system probe (commercial native engine, not served).
package com.pelvelia.nexplayerengine;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * What the engine is told about the CPU: the ARM architecture version from /proc/cpuinfo, or 0
 * when it cannot be read.
 */
public final class NexSystemInfo {
    private NexSystemInfo() {
    }

    public static int getCPUInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("CPU architecture")) {
                    String value = line.substring(line.indexOf(':') + 1).trim();
                    int end = 0;
                    while (end < value.length() && Character.isDigit(value.charAt(end))) {
                        end++;
                    }
                    return end == 0 ? 0 : Integer.parseInt(value.substring(0, end));
                }
            }
        } catch (IOException e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // reading only
                }
            }
        }
        return 0;
    }
}
