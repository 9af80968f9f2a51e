/*
 * Fixed set of status values that an availability subsection can report.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

public enum AvailabilityStatus
{
	NONE,
	TV,
	HOME,
	WIFI,
	MOBILE,
	SUCCESS,
	WARNING,
}
