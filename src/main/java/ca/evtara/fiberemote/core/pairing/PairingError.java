package ca.evtara.fiberemote.core.pairing;

/**
 * Why a pair call failed, as the numeric pairing failure code.
 */
public class PairingError
{
    private final int code;

    public PairingError(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
