/*
 * Holds a single media id, fixed at construction in a final field.
 */
package ca.evtara.fiberemote.consumption;

public class ConsumptionMediaConfig
{
    public final String mediaId;

    public ConsumptionMediaConfig(String mediaId)
    {
        super();
        this.mediaId = mediaId;
    }
}
