/*
 * Creates a RecordingCardFixture under a given name.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

public interface RecordingCardFixtureFactory
{
    RecordingCardFixture newRecordingCard(String name);
}
