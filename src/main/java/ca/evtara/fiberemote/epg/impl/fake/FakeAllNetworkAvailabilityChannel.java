/*
 * A fake channel, number 3 with program ID base 3, whose program ids encode network availability
 * in their lowest three bits. The title of each item shows those three flags as Y/N, so each
 * item's availability is visible in the guide. Its schedule rewrite keeps the program id already
 * on each item and changes only the title and availability, both taken from generateProgramInfo.
 */
package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.epg.impl.ScheduleItemDto;

import java.util.GregorianCalendar;

/**
 * Fake channel that will return programs that support all possible network availability.
 * 
 */
public class FakeAllNetworkAvailabilityChannel extends BaseFakeChannel 
{
    
	public FakeAllNetworkAvailabilityChannel(OperationQueue operationQueue, DispatchQueue dispatchQueue)
	{
		super(operationQueue, dispatchQueue);
        // Also becomes the channel's name and asset name through getName.
        setCallsign("ALLNET");
	}

	@Override
	public String getSeriesTitle() 
	{
		return "All network availabilities";
	}

	@Override
	public String getChannelId() 
	{
		return "3";
	}

    @Override
    public int getChannelNumber() 
    {
        return Integer.parseInt(getChannelId());
    }

	@Override
	public String getSeriesId()
	{
		// Matches what the base class would derive from program ID base 3.
		return "-3";   
	}

	@Override
	public int getProgramIDBase() 
	{
		return 3;
	}

    @Override
    protected void overrideScheduleProgramInfo(ScheduleItemDto scheduleItemDto, GregorianCalendar gregorianCalendar) 
    {
        // The id already on the item must parse as an int, or Integer.valueOf throws
        // NumberFormatException.
        FakeProgramInfoGenerator.ProgramInfo programInfo = generateProgramInfo(Integer.valueOf(scheduleItemDto.getProgramId()));
        scheduleItemDto.title = programInfo.title;
        scheduleItemDto.networkAvailability = programInfo.networkAvailability;
    }

    @Override
	public FakeProgramInfoGenerator.ProgramInfo generateProgramInfo(long programId) 
	{
		// The base builds the full info first; only availability and title are replaced after it.
		FakeProgramInfoGenerator.ProgramInfo programInfo = super.generateProgramInfo(programId);
		NetworkAvailabilityImpl networkAvailability = new NetworkAvailabilityImpl();
		// Bit 1 is in-home Wi-Fi, bit 2 out-of-home Wi-Fi and bit 4 cellular. For id 3315, the low
		// bits are 3, giving titles "inHme:Y OutHme:Y 3G:N"; all eight combinations repeat every
		// eight ids.
		networkAvailability.inHomeWifi = (programId & 1) != 0;
		networkAvailability.outOfHomeWifi = (programId & 2) != 0;
		networkAvailability.cellular = (programId & 4) != 0;
		
		programInfo.networkAvailability = networkAvailability;

		// Override the same title for all series but change it based on network
		// availability
		// This way we can see easily that the channel works properly for the
		// tests
		// depending on network availability.
		programInfo.title = "inHme:" + boolToShortString(networkAvailability.inHomeWifi) + " OutHme:"
				+ boolToShortString(networkAvailability.outOfHomeWifi) + " 3G:" + boolToShortString(networkAvailability.cellular);

		return programInfo;
	}

	private String boolToShortString(boolean aBoolean) 
	{
		return aBoolean ? "Y" : "N";
	}

	@Override
	public String getDescription() 
	{
	    // An empty description replaces the base class's text.
	    return "";
	}

	@Override
    public String getAssetName() 
    {
        return getName();
    }

}
