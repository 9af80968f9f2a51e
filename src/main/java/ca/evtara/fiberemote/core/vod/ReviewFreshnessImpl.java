/*
 * Mutable bean behind ReviewFreshness, filled by ReviewFreshnessMapper through its setters, with
 * value equality and hashing over all three flags.
 */
package ca.evtara.fiberemote.core.vod;

public class ReviewFreshnessImpl implements ReviewFreshness {

    /**
     * The three flags are independent, and nothing here stops several of them from being true at
     * once.
     */
    private boolean isCertified;
    private boolean isFresh;
    private boolean isRotten;

    @Override
    public boolean isCertified() {
        return isCertified;
    }

    public void setIsCertified(boolean isCertified) {
        this.isCertified = isCertified;
    }

    @Override
    public boolean isFresh() {
        return isFresh;
    }

    public void setIsFresh(boolean isFresh) {
        this.isFresh = isFresh;
    }

    @Override
    public boolean isRotten() {
        return isRotten;
    }

    public void setIsRotten(boolean isRotten) {
        this.isRotten = isRotten;
    }
    
    /**
     * Equal only to another instance of exactly this class with the same three flags; the getClass
     * check rules out subclasses and other ReviewFreshness implementations.
     */
    public boolean equals(Object object) {
        boolean result = true;
        if (this != object) {
            if ((object == null) || (getClass() != object.getClass())) {
                result = false;
            } else {
                ReviewFreshness that = (ReviewFreshness) object;
                if (this.isCertified() != that.isCertified()) {
                    result = false;
                } else if (this.isFresh() != that.isFresh()) {
                    result = false;
                } else if (this.isRotten() != that.isRotten()) {
                    result = false;
                }
            }
        }
        return result;
    }
    
    /**
     * Folds the flags in order as 0 or 1 with multiplier 31, so results stay between 0 and 993;
     * certified and fresh true with rotten false gives (1*31+1)*31+0 = 992.
     */
    public int hashCode() {
        int result = 0;
        result = result * 31 + (this.isCertified()? 1 : 0);
        result = result * 31 + (this.isFresh()? 1 : 0);
        result = result * 31 + (this.isRotten()? 1 : 0);
        return result;
    }
    
    public String toString() {
        return "ReviewFreshness{" +
            "isCertified=" + this.isCertified +
            ", isFresh=" + this.isFresh +
            ", isRotten=" + this.isRotten +
            "}";
    }
   
}
