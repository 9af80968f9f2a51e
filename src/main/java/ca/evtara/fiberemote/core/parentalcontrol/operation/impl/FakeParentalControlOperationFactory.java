/*
 * Supplies parental-control operations whose results are fixed in code rather than fetched from a
 * server. Each factory method builds an operation that carries this factory's shared queues and
 * timer, and whose simpleExecute returns a canned result. Fetch returns new
 * FakeTvAccountParentalControlSettings built with false, reset builds one with true, and update
 * hands back the settings it was given. Credential validation fails with a single fake error when
 * the username is null or "error", and succeeds otherwise.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.impl.fake.FakeTvAccountParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.operation.BaseParentalControlOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ParentalControlOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ValidateCredentialsOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.callback.BaseParentalControlOperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.BaseParentalControlOperationResult;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.ValidateCredentialsOperationResult;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.impl.DelayedSimpleOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.ArrayList;
import java.util.List;

public class FakeParentalControlOperationFactory implements ParentalControlOperationFactory
{
    /**
     * The three collaborators are shared by every operation this factory creates and are passed
     * unchanged to the DelayedSimpleOperation constructor.
     */
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final SCRATCHTimer timer;
    
    public FakeParentalControlOperationFactory(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
    {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.timer = timer;
    }

    @Override
    public BaseParentalControlOperation createFetchSettings(ApplicationPreferences applicationPreferences)
    {
        // applicationPreferences is ignored. Each call creates a separate settings object built
        // with false, so no two fetches share state.
        return new FakeParentalControlOperation(operationQueue, dispatchQueue, timer, new FakeTvAccountParentalControlSettings(false));
    }

    @Override
    public BaseParentalControlOperation createUpdateSettings(ParentalControlSettings accountParentalControlSettings)
    {
        // The caller's settings object becomes the result as-is. Nothing is stored in the factory,
        // so a later createFetchSettings still returns the false-built defaults, not this update.
        return new FakeParentalControlOperation(operationQueue, dispatchQueue, timer, accountParentalControlSettings);
    }

    @Override
    public BaseParentalControlOperation createResetDefaults()
    {
        // Differs from createFetchSettings only in the constructor flag, true instead of false.
        return new FakeParentalControlOperation(operationQueue, dispatchQueue, timer, new FakeTvAccountParentalControlSettings(true));
    }

    @Override
    public ValidateCredentialsOperation createValidateCredentials(String username, String password)
    {
        return new FakeValidateCredentialsOperation(operationQueue, dispatchQueue, timer, username, password);
    }

    /**
     * An inner class with no static modifier; it uses only its constructor arguments, not the
     * enclosing factory's fields.
     */
    private class FakeValidateCredentialsOperation extends DelayedSimpleOperation<ValidateCredentialsOperationResult> implements ValidateCredentialsOperation
    {
        private final String username;
        private final String password;

        public FakeValidateCredentialsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, String username, String password)
        {
            super(operationQueue, dispatchQueue, timer);
            this.username = username;
            this.password = password;
        }

        @Override
        protected ValidateCredentialsOperationResult simpleExecute()
        {
            ValidateCredentialsOperationResult result;
            // The comparison is exact and case-sensitive: null and "error" fail, while "Error" or
            // an empty string take the success path.
            if(username == null || username.equals("error"))
            {
                List<ca.evtara.fiberemote.core.Error> errors = new ArrayList<ca.evtara.fiberemote.core.Error>();
                // The error uses code 0 with a fixed title and body, so callers can't distinguish
                // causes.
                errors.add(new ca.evtara.fiberemote.core.Error(0, "Fake Error", "Fake Error Body"));
                // The implicit cast requires createOperationResultWithErrors to return a
                // ValidateCredentialsOperationResult; any other type throws ClassCastException
                // here.
                result = createOperationResultWithErrors(errors);
            }
            else
            {
                // Success is signalled through the executed flag that createSuccess sets.
                result = ValidateCredentialsOperationResult.createSuccess();
            }

            return result;
        }

        @Override
        protected ValidateCredentialsOperationResult createEmptyOperationResult()
        {
            // Unlike createSuccess, this does not call setExecuted(true).
            return new ValidateCredentialsOperationResult();
        }

    }


    private class FakeParentalControlOperation extends DelayedSimpleOperation<BaseParentalControlOperationResult> implements BaseParentalControlOperation
    {
        private final ParentalControlSettings parentalControlSettings;

        public FakeParentalControlOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, ParentalControlSettings parentalControlSettings)
        {
            super(operationQueue, dispatchQueue, timer);
            this.parentalControlSettings = parentalControlSettings;
        }

        /**
         * Only delegates to the superclass, with the parameter typed as
         * BaseParentalControlOperationCallback.
         */
        @Override
        public void setCallback(BaseParentalControlOperationCallback callback)
        {
            super.setCallback(callback);
        }

        @Override
        protected BaseParentalControlOperationResult simpleExecute()
        {
            // Returns the same settings reference on every execution; the object is wrapped, not
            // copied.
            return BaseParentalControlOperationResult.createWithParentalControlSettings(parentalControlSettings);
        }

        @Override
        protected BaseParentalControlOperationResult createEmptyOperationResult()
        {
            // The settings field is left null, so getTvAccountParentalControlSettings on this
            // result returns null.
            return new BaseParentalControlOperationResult();
        }
    }

}
