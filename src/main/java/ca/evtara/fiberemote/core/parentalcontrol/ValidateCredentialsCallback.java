/*
 * Receives the result of validateCredentials: an Error on failure, or success.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

public interface ValidateCredentialsCallback
{
    void onValidateCredentialsError(ca.evtara.fiberemote.core.Error error);

    void onValidateCredentialsSuccess();
}
