/*
 * Mutable bean implementing Review, populated by ReviewMapper setters and compared by value.
 * Equality and hashing walk the five fields in the same order and hand the nested score to its own
 * equals and hashCode. Two reviews therefore match only when their scores and freshness flags
 * match too.
 */
package ca.evtara.fiberemote.core.vod;

public class ReviewImpl implements Review {

    private String publisher;
    private String critic;
    private String quote;
    private String reviewUrl;
    /**
     * May be null; equals, hashCode and toString all tolerate a null score.
     */
    private ReviewScore reviewScore;

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }
    
    public String getCritic() {
        return critic;
    }
    
    public void setCritic(String critic) {
        this.critic = critic;
    }

    public String getQuote() {
        return quote;
    }
    
    public void setQuote(String quote) {
        this.quote = quote;
    }
    
    @Override
    public String getReviewUrl() {
        return reviewUrl;
    }
    
    public void setReviewUrl(String reviewUrl) {
        this.reviewUrl = reviewUrl;
    }

    @Override
    public ReviewScore getReviewScore() {
        return reviewScore;
    }
    
    public void setReviewScore(ReviewScore reviewScore) {
        this.reviewScore = reviewScore;
    }
    
    /**
     * Requires exactly this class on both sides, and compares each field null-safely. Two null
     * values count as equal, and a null against a non-null value does not. The first field that
     * differs ends the chain.
     */
    public boolean equals(Object object) {
        boolean result = true;
        if (this != object) {
            if ((object == null) || (getClass() != object.getClass())) {
                result = false;
            } else {
                Review that = (Review) object;
                if (this.getPublisher() != null? !this.getPublisher().equals(that.getPublisher()) : that.getPublisher() != null) {
                    result = false;
                } else if (this.getCritic() != null? !this.getCritic().equals(that.getCritic()) : that.getCritic() != null) {
                    result = false;
                } else if (this.getQuote() != null? !this.getQuote().equals(that.getQuote()) : that.getQuote() != null) {
                    result = false;
                } else if (this.getReviewUrl() != null? !this.getReviewUrl().equals(that.getReviewUrl()) : that.getReviewUrl() != null) {
                    result = false;
                } else if (this.getReviewScore() != null? !this.getReviewScore().equals(that.getReviewScore()) : that.getReviewScore() != null) {
                    result = false;
                }
            }
        }
        return result;
    }
    
    /**
     * Each null field contributes 0 before the next multiply by 31. With only the publisher's hash
     * h set, the result is h*31^4, wrapping on int overflow.
     */
    public int hashCode() {
        int result = 0;
        result = result * 31 + (this.getPublisher() != null? this.getPublisher().hashCode() : 0);
        result = result * 31 + (this.getCritic() != null? this.getCritic().hashCode() : 0);
        result = result * 31 + (this.getQuote() != null? this.getQuote().hashCode() : 0);
        result = result * 31 + (this.getReviewUrl() != null? this.getReviewUrl().hashCode() : 0);
        result = result * 31 + (this.getReviewScore() != null? this.getReviewScore().hashCode() : 0);
        return result;
    }
    
    /**
     * Prints the fields directly, so the score appears through its own toString and null fields
     * show as the text null.
     */
    public String toString() {
        return "Review{" +
            "publisher=" + this.publisher +
            ", critic=" + this.critic +
            ", quote=" + this.quote +
            ", reviewUrl=" + this.reviewUrl +
            ", reviewScore=" + this.reviewScore +
            "}";
    }
   
}
