package ca.evtara.fiberemote.core.pvr.storage.impl.fake;

import ca.evtara.fiberemote.core.pvr.storage.BasePvrStorageInfo;

/**
 * Storage of a fake recorder: 500 GiB of which 40% is used, so the percentage and the SD and HD
 * hours left are computed by BasePvrStorageInfo as for a real one.
 */
public class FakePvrStorageInfo extends BasePvrStorageInfo
{
    private static final long GIB = 1024L * 1024L * 1024L;

    public FakePvrStorageInfo()
    {
        this.totalBytes = 500 * GIB;
        this.freeBytes = 300 * GIB;
    }
}
