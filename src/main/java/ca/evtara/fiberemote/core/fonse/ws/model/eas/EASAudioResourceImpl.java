/*
 * Holds one audio resource as three strings: an id, a locale code and a URL. Equality and hash are
 * computed over all three, in that order.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

/** 
 * @see EASAudioResource
 */
public class EASAudioResourceImpl implements EASAudioResource {
    /**
     * All three fields may be null. The setters accept null, and the comparisons treat two nulls
     * as equal.
     */
    private String audioId;
    private String localeCode;
    private String audioUrl;

    @Override
    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    @Override
    public String getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    @Override
    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            // The exact-class test means a subclass with identical values is still unequal.
            if (obj == null || getClass() != obj.getClass()) {
                equal = false;
            } else {
                EASAudioResource typed = (EASAudioResource) obj;
                // The chain stops at the first differing field, checking audioId, then localeCode,
                // then audioUrl.
                if ((getAudioId() != null) ? !getAudioId().equals(typed.getAudioId()) : (typed.getAudioId() != null)) {
                    equal = false;
                } else if ((getLocaleCode() != null) ? !getLocaleCode().equals(typed.getLocaleCode()) : (typed.getLocaleCode() != null)) {
                    equal = false;
                } else if ((getAudioUrl() != null) ? !getAudioUrl().equals(typed.getAudioUrl()) : (typed.getAudioUrl() != null)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Worked example: with audioId "a" (hash 97) and the other two null, result goes 97, then
        // 31 * 97 = 3007, then 31 * 3007 = 93217.
        result = 31 * result + ((getAudioId() != null) ? getAudioId().hashCode() : 0);
        result = 31 * result + ((getLocaleCode() != null) ? getLocaleCode().hashCode() : 0);
        result = 31 * result + ((getAudioUrl() != null) ? getAudioUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("EASAudioResource{");
        // Fields are appended directly, so a null prints as the text null.
        buf.append("audioId=").append(audioId);
        buf.append(", localeCode=").append(localeCode);
        buf.append(", audioUrl=").append(audioUrl);
        buf.append("}");
        return buf.toString();
    }
}
