/*
 * Extends PinSettings with a per-TV-account preference key for the parental-control PIN and with a
 * credentials check that runs as an asynchronous operation. The key is built once in the
 * constructor from the account and handed to the base class through getPinKey. validateCredentials
 * creates an operation, subscribes once to its finish event and then starts it, reporting success
 * or the first error to the callback.
 */
package ca.evtara.fiberemote.core.parentalcontrol.impl;

import ca.evtara.fiberemote.core.PinSettings;
import ca.evtara.fiberemote.core.crypto.CryptoFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ValidateCredentialsCallback;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ParentalControlOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ValidateCredentialsOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.ValidateCredentialsOperationResult;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;

class ParentalControlPINSettings extends PinSettings
{
    private final ParentalControlOperationFactory parentalControlOperationFactory;
    private final StringApplicationPreferenceKey pinKey;

    public ParentalControlPINSettings(ApplicationPreferences applicationPreferences, String currentTvAccount, CryptoFactory cryptoFactory, final ParentalControlOperationFactory parentalControlOperationFactory)
    {
        super(applicationPreferences, currentTvAccount, cryptoFactory);
        this.parentalControlOperationFactory = parentalControlOperationFactory;
        // The key is the fixed prefix plus the account with "" as its default, so account "abc"
        // gives "settings.parental.control.pin.abc". concat throws if currentTvAccount is null.
        this.pinKey = new StringApplicationPreferenceKey("settings.parental.control.pin.".concat(currentTvAccount), "");
    }

    @Override
    protected StringApplicationPreferenceKey getPinKey()
    {
        return pinKey;
    }

    public void validateCredentials(String username, String password, final ValidateCredentialsCallback callback)
    {
        ValidateCredentialsOperation operation = parentalControlOperationFactory.createValidateCredentials(username, password);

        // The subscription is made before start so that the result cannot arrive with no listener
        // attached.
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<ValidateCredentialsOperationResult>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ValidateCredentialsOperationResult eventData)
            {
                if (callback != null)
                {
                    // Cancellation counts as failure: a cancelled result goes to the error
                    // callback, which gets null when the result carries no errors.
                    if (!eventData.hasErrors() && !eventData.isCancelled())
                    {
                        callback.onValidateCredentialsSuccess();
                    }
                    else
                    {
                        callback.onValidateCredentialsError(SCRATCHCollectionUtils.firstOrNull(eventData.getErrors()));
                    }
                }
            }
        });
        operation.start();
    }
}
