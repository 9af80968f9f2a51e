/*
 * Mutable bean implementing ReviewScore, filled by ReviewScoreMapper and compared by score, then
 * by freshness.
 */
package ca.evtara.fiberemote.core.vod;

public class ReviewScoreImpl implements ReviewScore {

    /**
     * A plain int, so a score that was never set reads as 0.
     */
    private int score;
    private ReviewFreshness freshness;
    
    @Override
    public int getScore() {
        return score;
    }
    
    public void setScore(int score) {
        this.score = score;
    }
    
    @Override
    public ReviewFreshness getFreshness() {
        return freshness;
    }
    
    public void setFreshness(ReviewFreshness freshness) {
        this.freshness = freshness;
    }

    /**
     * Equal only to the same exact class with the same score and null-safely equal freshness; the
     * freshness comparison uses that object's own equals.
     */
    public boolean equals(Object object) {
        boolean result = true;
        if (this != object) {
            if ((object == null) || (getClass() != object.getClass())) {
                result = false;
            } else {
                ReviewScore that = (ReviewScore) object;
                if (this.getScore() != that.getScore()) {
                    result = false;
                } else if (this.getFreshness() != null? !this.getFreshness().equals(that.getFreshness()) : that.getFreshness() != null) {
                    result = false;
                }
            }
        }
        return result;
    }
    
    /**
     * The score enters unchanged and is then multiplied by 31 before the freshness hash is added;
     * score 85 with null freshness gives 85*31 = 2635.
     */
    public int hashCode() {
        int result = 0;
        result = result * 31 + (this.getScore());
        result = result * 31 + (this.getFreshness() != null? this.getFreshness().hashCode() : 0);
        return result;
    }
    
    public String toString() {
        return "ReviewScore{" +
            "score=" + this.score +
            ", freshness=" + this.freshness +
            "}";
    }
   
}
