package ca.evtara.fiberemote.core.vod;

/**
 * UI terms of platform ({@link #ALL}, {@link #TV}, {@link #DEVICE}); the keys for each platform
 * ('tv', 'nScreen') are given by {@link VodPlatformV3}
 */
public enum VodPlatform
{
    /**
     * ALL has no key of its own. VodPlatformProvider joins the keys of the others.
     */
    ALL, TV, DEVICE
}
