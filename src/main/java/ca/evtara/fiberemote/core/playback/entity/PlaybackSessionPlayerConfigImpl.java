/*
 * Mutable bean carrying a playback session's player settings: a type, a media id, a play token, a
 * maximum bit rate, and URL and profile strings. Each field starts null, or 0 for maxBitRate, and
 * the setters accept any value without checks. Equality and hashing cover all seven fields in the
 * same order, so a field added later must go into both to keep equal objects hashing alike.
 */
package ca.evtara.fiberemote.core.playback.entity;

public class PlaybackSessionPlayerConfigImpl implements PlaybackSessionPlayerConfig
{
    private Type type;
    private String cytetorMediaId;
    private String playToken;
    private int maxBitRate;
    private String accUrl;
    private String cdnUrl;
    private String cdnProfile;

    @Override
    public Type getType()
    {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String getCytetorMediaId()
    {
        return cytetorMediaId;
    }

    public void setCytetorMediaId(String cytetorMediaId)
    {
        this.cytetorMediaId = cytetorMediaId;
    }

    @Override
    public String getPlayToken()
    {
        return playToken;
    }

    public void setPlayToken(String playToken) {
        this.playToken = playToken;
    }
    
    @Override
    public int getMaxBitRate() {
        return maxBitRate;
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    @Override
    public String getAccUrl() {
        return accUrl;
    }

    public void setAccUrl(String accUrl) {
        this.accUrl = accUrl;
    }

    @Override
    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    @Override
    public String getCdnProfile() {
        return cdnProfile;
    }

    public void setCdnProfile(String cdnProfile) {
        this.cdnProfile = cdnProfile;
    }

    /**
     * getClass() matching means a subclass or another PlaybackSessionPlayerConfig implementation
     * with identical values is never equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        
        PlaybackSessionPlayerConfig that = (PlaybackSessionPlayerConfig) o;
        
        // Each reference field uses the same null-safe pattern: two nulls match, null against
        // non-null does not, and otherwise equals decides.
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null)
        {
            return false;
        }
        if (getCytetorMediaId() != null ? !getCytetorMediaId().equals(that.getCytetorMediaId()) : that.getCytetorMediaId() != null)
        {
            return false;
        }
        if (getPlayToken() != null ? !getPlayToken().equals(that.getPlayToken()) : that.getPlayToken() != null)
        {
            return false;
        }
        if (getMaxBitRate() != that.getMaxBitRate())
        {
            return false;
        }
        if (getAccUrl() != null ? !getAccUrl().equals(that.getAccUrl()) : that.getAccUrl() != null)
        {
            return false;
        }
        if (getCdnUrl() != null ? !getCdnUrl().equals(that.getCdnUrl()) : that.getCdnUrl() != null)
        {
            return false;
        }
        if (getCdnProfile() != null ? !getCdnProfile().equals(that.getCdnProfile()) : that.getCdnProfile() != null)
        {
            return false;
        }
        // Reached only when all seven fields matched.
        return true;
    }
    
    /**
     * Multiply-by-31 fold over the seven fields, with null fields counting 0; for example, with
     * every reference null and maxBitRate 5000, result is 0 until maxBitRate makes it 5000, and
     * the three trailing fields multiply it to 5000*29791 = 148955000.
     */
    @Override
    public int hashCode()
    {
        int result = 0;
        // An enum's hashCode is Object's identity hash, so this term and the whole result can
        // differ between JVM runs even for equal objects.
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getCytetorMediaId() != null ? getCytetorMediaId().hashCode() : 0);
        result = 31 * result + (getPlayToken() != null ? getPlayToken().hashCode() : 0);
        // The int is added as-is, with no null case needed.
        result = 31 * result + (getMaxBitRate());
        result = 31 * result + (getAccUrl() != null ? getAccUrl().hashCode() : 0);
        result = 31 * result + (getCdnUrl() != null ? getCdnUrl().hashCode() : 0);
        result = 31 * result + (getCdnProfile() != null ? getCdnProfile().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly, so a null field prints as "null" and the type prints as its
     * constant name.
     */
    @Override
    public String toString() {
        return "PlaybackSessionPlayerConfig{" +
                "type=" + type +
                ", cytetorMediaId=" + cytetorMediaId +
                ", playToken=" + playToken +
                ", maxBitRate=" + maxBitRate +
                ", accUrl=" + accUrl +
                ", cdnUrl=" + cdnUrl +
                ", cdnProfile=" + cdnProfile +
                '}';
    }
}
