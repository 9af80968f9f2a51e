/*
 * Checks that the channels from the EPG service carry varied data in each field, as a sign that
 * the fields are populated. The test fetches all channels once, then calls testProperty with one
 * PropertyTest per field. Each PropertyTest extracts one value per channel, the values are
 * collected into a set of distinct values, and the test's validation turns that set into an error
 * message or null. Plain property tests complain when every channel shares one value, while
 * boolean tests instead require a given value to appear at least once. CellularRights reads
 * rightsService, so setup must run before the test.
 */
package ca.evtara.fiberemote.core.integrationtest.epg;

import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EpgChannelAllFieldsAssignedTestCase extends BaseIntegrationTestCase
{
    private EpgService epgService;
    private RightsService rightsService;

    /**
     * Each property is checked on its own and only logs, so a run reports every uniform field
     * instead of stopping at the first; an empty channel list stops the test earlier through
     * IntegrationTestSkippedException from the helper.
     */
    public void testChannelAllFields()
    {
        IntegrationTestChannelListHelper integrationTestChannelListHelper = new IntegrationTestChannelListHelper(epgService);

        final List<EpgChannel> allChannels = integrationTestChannelListHelper.getAllChannels();

        testProperty(allChannels, new CallSign());
        testProperty(allChannels, new DisplayNumber());
        testProperty(allChannels, new ChannelNumber());
        testProperty(allChannels, new Language());
        testProperty(allChannels, new IsPlayable());
        testProperty(allChannels, new IsPremium());
        testProperty(allChannels, new IsRecordable());
        testProperty(allChannels, new Id());
        testProperty(allChannels, new Format());
        testProperty(allChannels, new PairedChannelId());
        testProperty(allChannels, new Genre());
        testProperty(allChannels, new PvrChannelId());
        testProperty(allChannels, new Name());
        testProperty(allChannels, new CellularRights());
        
        testCompleted();
    }

    private void testProperty(List<EpgChannel> allChannels, PropertyTest propertyTest)
    {
        // Distinctness follows the values' equals and hashCode; a HashSet also accepts null, so
        // channels with a missing value add one more distinct value.
        Set<Object> allValues = new HashSet<>();
        for (EpgChannel channel : allChannels)
        {
            Object value = propertyTest.getValue(channel);

            allValues.add(value);
        }

        // A null result means the property passed.
        String errorMessage = propertyTest.validateAndReturnErrorMessage(allValues);

        if (errorMessage != null)
        {
            logErrorMessage(errorMessage);
        }
    }

    @Override
    protected void setup()
    {
        // Must run before testChannelAllFields, which uses epgService without a null check.
        epgService = getCurrentIntegrationTestContext().getServiceFactory().provideEpgService();
        rightsService = getCurrentIntegrationTestContext().getServiceFactory().provideRightsService();
        
    }

    public static IntegrationTestFactory getIntegrationTestFactory()
    {
        return new IntegrationTestFactory()
        {

            @Override
            public Class getTestClass()
            {
                return EpgChannelAllFieldsAssignedTestCase.class;
            }

            @Override
            public List<String> getTestMethodNames()
            {
                List<String> testMethods = new ArrayList<String>();
                testMethods.add("testChannelAllFields");
                return testMethods;
            }

            @Override
            public IntegrationTestCase createTestCase()
            {
                return new EpgChannelAllFieldsAssignedTestCase();
            }
        };
    }


    /**
     * Base check: subclasses supply the extraction, and the default validation fails only when the
     * set of distinct values has exactly one member.
     */
    private abstract class PropertyTest
    {
        public final String testMethodName;

        public PropertyTest()
        {
            // getClass() returns the runtime subclass, so new IsRecordable() gets the name
            // "IsRecordable", which then appears in every error message.
            testMethodName = getClass().getSimpleName();
        }

        public PropertyTest(String testMethodName)
        {
            this.testMethodName = testMethodName;
        }

        public String validateAndReturnErrorMessage(Set<Object> allValues)
        {
            // One distinct value across all channels, a single null included, is the failure case;
            // two or more pass, and because the helper rejects an empty channel list the set is
            // never empty here.
            if (allValues.size() == 1)
            {
                return "All channels have the same value for '" + testMethodName + "' == '" + allValues.iterator().next() + "'";
            }

            return null;
        }

        abstract Object getValue(EpgChannel channel);
    }

    /**
     * Boolean check: instead of demanding variety, it fails when a value marked mandatory never
     * occurs; by default only true is required, so all-false channels fail while all-true channels
     * pass.
     */
    private abstract class BooleanPropertyTest extends PropertyTest
    {
        protected boolean falseValueMandatory = false;
        protected boolean trueValueMandatory = true;

        public BooleanPropertyTest()
        {
        }


        @Override
        public String validateAndReturnErrorMessage(Set<Object> allValues)
        {
            // The false requirement is checked first, so when both values are mandatory and both
            // are missing only the false message is returned; null entries in the set satisfy
            // neither requirement.
            return
                falseValueMandatory && !allValues.contains(false) ? testMethodName + ": false value never assigned" :
                    trueValueMandatory && !allValues.contains(true) ? testMethodName + ": true value never assigned" :
                        null;

        }

    }

    public class CallSign extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getCallSign();
        }
    }

    public class DisplayNumber extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getDisplayNumber();
        }
    }

    public class ChannelNumber extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getChannelNumber();
        }
    }

    public class Language extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getLanguages();
        }
    }

    /**
     * Uses the plain variety check, so all-true and all-false both fail, unlike IsRecordable.
     */
    public class IsPlayable extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.isPlayable();
        }
    }

    public class IsPremium extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.isPremium();
        }
    }

    public class IsRecordable extends BooleanPropertyTest
    {
        public IsRecordable()
        {
            // Repeats the BooleanPropertyTest defaults: at least one recordable channel is
            // required, and non-recordable ones are optional.
            this.falseValueMandatory = false;
            this.trueValueMandatory = true;
        }

        Object getValue(EpgChannel channel)
        {
            return channel.isRecordable();
        }
    }

    /**
     * Ids get the variety check only, so this fails only when every channel has the same id, not
     * when a few ids repeat.
     */
    public class Id extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getId();
        }
    }

    public class Format extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getFormat();
        }
    }

    public class PairedChannelId extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getPairedChannelId();
        }
    }

    public class Genre extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getGenres();
        }
    }

    public class PvrChannelId extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getPvrChannelId();
        }
    }

    public class Name extends PropertyTest
    {
        Object getValue(EpgChannel channel)
        {
            return channel.getName();
        }
    }
    
    /**
     * A non-static inner class, so getValue can reach the enclosing test's rightsService.
     */
    public class CellularRights extends PropertyTest
    {

        @Override
        Object getValue(EpgChannel channel)
        {
            Rights rights = channel.getRights();
            // A channel without rights yields null; otherwise the value is what rightsService
            // reports for FIBE on a MOBILE network, so the set may hold true, false and null.
            return rights == null ? null : rightsService.isAvailableOnNetworkType(TvService.FIBE, rights, NetworkType.MOBILE);
        }

    }
}
