/*
 * Mutable bean implementing ReviewSummary, populated by ReviewSummaryMapper. The critic and
 * audience scores are separate ReviewScore objects. Equality and hashing visit provider, critics
 * score, audience score and provider URL in that order, and hand each score to its own methods.
 */
package ca.evtara.fiberemote.core.vod;

public class ReviewSummaryImpl implements ReviewSummary {

    private String provider;
    /**
     * Either score may be null; equals and hashCode check for null before using them.
     */
    private ReviewScore criticsScore;
    private ReviewScore audienceScore;
    private String providerUrl;
    
    @Override
    public String getProvider() {
        return provider;
    }
    
    public void setProvider(String provider) {
        this.provider = provider;
    }
    
    @Override
    public ReviewScore getCriticsScore() {
        return criticsScore;
    }
    
    public void setCriticsScore(ReviewScore criticsScore) {
        this.criticsScore = criticsScore;
    }

    @Override
    public ReviewScore getAudienceScore() {
        return audienceScore;
    }

    public void setAudienceScore(ReviewScore audienceScore) {
        this.audienceScore = audienceScore;
    }
    
    @Override
    public String getProviderUrl() {
        return providerUrl;
    }
    
    public void setProviderUrl(String providerUrl) {
        this.providerUrl = providerUrl;
    }
    
    /**
     * Requires exactly this class on both sides and compares each field null-safely. Position
     * matters, so two summaries whose critic and audience scores are swapped are not equal.
     */
    public boolean equals(Object object) {
        boolean result = true;
        if (this != object) {
            if ((object == null) || (getClass() != object.getClass())) {
                result = false;
            } else {
                ReviewSummary that = (ReviewSummary) object;
                if (this.getProvider() != null? !this.getProvider().equals(that.getProvider()) : that.getProvider() != null) {
                    result = false;
                } else if (this.getCriticsScore() != null? !this.getCriticsScore().equals(that.getCriticsScore()) : that.getCriticsScore() != null) {
                    result = false;
                } else if (this.getAudienceScore() != null? !this.getAudienceScore().equals(that.getAudienceScore()) : that.getAudienceScore() != null) {
                    result = false;
                } else if (this.getProviderUrl() != null? !this.getProviderUrl().equals(that.getProviderUrl()) : that.getProviderUrl() != null) {
                    result = false;
                }
            }
        }
        return result;
    }
    
    /**
     * Each null field adds 0. For a summary with only an audience score whose hash is a, the
     * result is a*31, since one more multiply follows that field.
     */
    public int hashCode() {
        int result = 0;
        result = result * 31 + (this.getProvider() != null? this.getProvider().hashCode() : 0);
        result = result * 31 + (this.getCriticsScore() != null? this.getCriticsScore().hashCode() : 0);
        result = result * 31 + (this.getAudienceScore() != null? this.getAudienceScore().hashCode() : 0);
        result = result * 31 + (this.getProviderUrl() != null? this.getProviderUrl().hashCode() : 0);
        return result;
    }
    
    /**
     * Nested scores print through their own toString methods, and nulls print as the text null.
     */
    public String toString() {
        return "ReviewSummary{" +
            "provider=" + this.provider +
            ", criticsScore=" + this.criticsScore +
            ", audienceScore=" + this.audienceScore +
            ", providerUrl=" + this.providerUrl +
            "}";
    }
   
}
