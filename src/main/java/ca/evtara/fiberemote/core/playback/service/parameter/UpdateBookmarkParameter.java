/*
 * Immutable public fields holding a bookmark position for one asset under a TV account. The
 * bookmark int is stored without range checks.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

public class UpdateBookmarkParameter
{
    public final String tvAccount;
    public final String assetId;
    public final int bookmark;

    public UpdateBookmarkParameter(String tvAccount, String assetId, int bookmark)
    {
        this.tvAccount = tvAccount;
        this.assetId = assetId;
        this.bookmark = bookmark;
    }    
}
