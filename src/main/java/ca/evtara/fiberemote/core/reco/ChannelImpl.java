/*
 * Mutable Channel whose identity is its call sign alone: ChannelMapper fills it from JSON, and
 * equals and hashCode both depend only on that field.
 */
package ca.evtara.fiberemote.core.reco;

public class ChannelImpl implements Channel {

    private String callSign;

    public String getCallSign() {
        return callSign;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass excludes subclasses and other Channel implementations, so only two
        // ChannelImpl objects can ever be equal.
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        return !(callSign != null ? !callSign.equals(channel.getCallSign()) : channel.getCallSign() != null);

    }

    @Override
    public int hashCode() {
        int result = 0;
        result += (callSign != null ? callSign.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "callSign=" + callSign +
                '}';
    }
}
