/*
 * Holds the values given at construction and returns them unchanged; stbId is what getUsn reports.
 */
package ca.evtara.fiberemote.app.pairing;

public class SimplePairedStbImpl implements SimplePairedStb {

    private String stbId;
    private String tvAccountId;
    private String stbFriendlyName;

    public SimplePairedStbImpl(String stbId, String tvAccountId, String stbFriendlyName) {
        this.stbId = stbId;
        this.tvAccountId = tvAccountId;
        this.stbFriendlyName = stbFriendlyName;
    }

    @Override
    public String getUsn() {
        return stbId;
    }

    @Override
    public String getTvAccountId() {
        return tvAccountId;
    }
}
