/*
 * Returns fixed bootstrap data without sending any HTTP request. The configuration JSON is an
 * empty object, the parental control bundle is an embedded JSON document, and the alert JSON is
 * null. Success is dispatched from a timer after initializationDelayInMs, or directly when that
 * delay is zero or negative. Only the operation and dispatch queues are validated; the timer
 * factory comes from the constructor and is used only on the delayed path.
 */
package ca.evtara.fiberemote.core.epg.operation.bootstrap.fake;

import ca.evtara.fiberemote.core.epg.operation.bootstrap.BootstrapData;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.BootstrapDataImpl;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.FetchBootstrapConfigurationOperationFactory;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

public class FakeFetchBootstrapConfigurationOperationFactory extends SimpleOperationFactory implements FetchBootstrapConfigurationOperationFactory {

    /**
     * Defaults to a 2000 ms wait before the result is dispatched; zero or any lower value skips
     * the timer entirely.
     */
    private int initializationDelayInMs = 2000;
    /**
     * Consulted only when the delay is positive, to create one timer per created operation.
     */
    private SCRATCHTimer.Factory timerFactory;

    public FakeFetchBootstrapConfigurationOperationFactory(SCRATCHTimer.Factory timerFactory) {
        this.timerFactory = timerFactory;
    }

    @Override
    protected void validateMandatoryParameters() {
        // Checks only the two queues; this override does not call the parent's validation.
        Validate.notNull(operationQueue);
        Validate.notNull(dispatchQueue);
    }

    /**
     * The value is read each time createNewBootstrapConfiguration runs. A change therefore affects
     * only operations created afterwards, and timers already scheduled keep their earlier delay.
     */
    public void setInitializationDelayInMs(int initializationDelayInMs) {
        this.initializationDelayInMs = initializationDelayInMs;
    }

    @Override
    public SCRATCHOperation<BootstrapData> createNewBootstrapConfiguration() {
        validateMandatoryParameters();

        // The result operation is completed directly with dispatchSuccess, either from the timer
        // callback or before the method returns.
        final SCRATCHShallowOperation<BootstrapData> resultOperation = new SCRATCHShallowOperation<BootstrapData>();
        // A new instance is built on every call. The configuration is an empty JSON object, and
        // the alert JSON is null. The bundle lists six rating levels keyed 1 to 6, each mapping
        // three rating codes to one alias that is the same in English and French. For example,
        // level 3 groups BCTV-R, R and 18+ under the alias 18+. The bundle then lists sixteen
        // advisories, each with a name and separate English and French aliases.
        final BootstrapDataImpl bootstrapData = new BootstrapDataImpl("{}", "{\n" +
                "  \"ratingLevels\": {\n" +
                "    \"1\": {\n" +
                "      \"ratings\": [\"BCTV-NR\", \"NO RATING\", \"AO\"],\n" +
                "      \"aliasEn\": \"AO\",\n" +
                "      \"aliasFr\": \"AO\"\n" +
                "    },\n" +
                "    \"2\": {\n" +
                "      \"ratings\": [\"BCTV-NC-17\", \"NC-17\", \"R, V/AO\"],\n" +
                "      \"aliasEn\": \"R, V/AO\",\n" +
                "      \"aliasFr\": \"R, V/AO\"\n" +
                "    },\n" +
                "    \"3\": {\n" +
                "      \"ratings\": [\"BCTV-R\", \"R\", \"18+\"],\n" +
                "      \"aliasEn\": \"18+\",\n" +
                "      \"aliasFr\": \"18+\"\n" +
                "    },\n" +
                "    \"4\": {\n" +
                "      \"ratings\": [\"BCTV-PG-13\", \"PG-13\", \"14+ (PG)\"],\n" +
                "      \"aliasEn\": \"14+ (PG)\",\n" +
                "      \"aliasFr\": \"14+ (PG)\"\n" +
                "    },\n" +
                "    \"5\": {\n" +
                "      \"ratings\": [\"BCTV-PG\", \"PG\", \"8+ (PG)\"],\n" +
                "      \"aliasEn\": \"8+ (PG)\",\n" +
                "      \"aliasFr\": \"8+ (PG)\"\n" +
                "    },\n" +
                "    \"6\": {\n" +
                "      \"ratings\": [\"BCTV-G\", \"G\", \"FAM (G)\"],\n" +
                "      \"aliasEn\": \"FAM (G)\",\n" +
                "      \"aliasFr\": \"FAM (G)\"\n" +
                "    }\n" +
                "  },\n" +
                "  \"advisories\": [{\n" +
                "    \"name\": \"ADULT_CONTENT\",\n" +
                "    \"aliasEn\": \"Adult Content\",\n" +
                "    \"aliasFr\": \"Contenu convenant à un public adulte\"\n" +
                "  }, {\n" +
                "    \"name\": \"ADULT_HUMOR\",\n" +
                "    \"aliasEn\": \"Adult Humor\",\n" +
                "    \"aliasFr\": \"Humour convenant à un public adulte\"\n" +
                "  }, {\n" +
                "    \"name\": \"ADULT_LANGUAGE\",\n" +
                "    \"aliasEn\": \"Adult Language\",\n" +
                "    \"aliasFr\": \"Langage convenant à un public adulte\"\n" +
                "  }, {\n" +
                "    \"name\": \"ADULT\",\n" +
                "    \"aliasEn\": \"Adult Situation\",\n" +
                "    \"aliasFr\": \"Situations convenant à un public adulte\"\n" +
                "  }, {\n" +
                "    \"name\": \"ADULT_THEME\",\n" +
                "    \"aliasEn\": \"Adult Theme\",\n" +
                "    \"aliasFr\": \"Thèmes convenant à un public adulte\"\n" +
                "  }, {\n" +
                "    \"name\": \"BRIEFNUDITY\",\n" +
                "    \"aliasEn\": \"Brief Nudity\",\n" +
                "    \"aliasFr\": \"Brèves scènes de nudité\"\n" +
                "  }, {\n" +
                "    \"name\": \"GRAPHICLANG\",\n" +
                "    \"aliasEn\": \"Graphic Language\",\n" +
                "    \"aliasFr\": \"Langage cru\"\n" +
                "  }, {\n" +
                "    \"name\": \"GRAPHICVIOLENCE\",\n" +
                "    \"aliasEn\": \"Graphic Violence\",\n" +
                "    \"aliasFr\": \"Scènes de violence explicite\"\n" +
                "  }, {\n" +
                "    \"name\": \"LANGUAGE\",\n" +
                "    \"aliasEn\": \"Coarse language\",\n" +
                "    \"aliasFr\": \"Langage vulgaire\"\n" +
                "  }, {\n" +
                "    \"name\": \"MATURE_THEME\",\n" +
                "    \"aliasEn\": \"Mature Theme\",\n" +
                "    \"aliasFr\": \"Thèmes adultes\"\n" +
                "  }, {\n" +
                "    \"name\": \"MILDVIOLENCE\",\n" +
                "    \"aliasEn\": \"Mild Violence\",\n" +
                "    \"aliasFr\": \"Légère violence\"\n" +
                "  }, {\n" +
                "    \"name\": \"NUDITY\",\n" +
                "    \"aliasEn\": \"Nudity\",\n" +
                "    \"aliasFr\": \"Nudité\"\n" +
                "  }, {\n" +
                "    \"name\": \"PROFANITY\",\n" +
                "    \"aliasEn\": \"Profanity\",\n" +
                "    \"aliasFr\": \"Obscénité\"\n" +
                "  }, {\n" +
                "    \"name\": \"RAPE\",\n" +
                "    \"aliasEn\": \"Violent Sexual Content\",\n" +
                "    \"aliasFr\": \"Contenu sexuel violent\"\n" +
                "  }, {\n" +
                "    \"name\": \"STRONGSEXUALCONTENT\",\n" +
                "    \"aliasEn\": \"Strong Sexual Content\",\n" +
                "    \"aliasFr\": \"Contenu sexuel explicite\"\n" +
                "  }, {\n" +
                "    \"name\": \"VIOLENCE\",\n" +
                "    \"aliasEn\": \"Violence\",\n" +
                "    \"aliasFr\": \"Violence\"\n" +
                "  }]\n" +
                "}", null);

        // With the default 2000 ms, the data arrives about two seconds after the call, through the
        // timer. With 0 or a negative value, success is dispatched before the operation is
        // returned to the caller.
        if (initializationDelayInMs > 0) {
            // Each call creates its own timer, so overlapping calls each wait out their own delay
            // independently.
            final SCRATCHTimer timer = timerFactory.createNew();
            timer.schedule(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    // Runs when the timer fires and dispatches the data instance built above for
                    // this call.
                    resultOperation.dispatchSuccess(bootstrapData);
                }
            }, initializationDelayInMs);
        } else {
            // Synchronous path: success is dispatched before the caller receives the operation.
            resultOperation.dispatchSuccess(bootstrapData);
        }

        return resultOperation;
    }
}
