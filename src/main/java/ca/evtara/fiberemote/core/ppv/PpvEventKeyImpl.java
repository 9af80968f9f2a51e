/*
 * A mutable PpvEventKey holding only an event id. Equality, hashing and toString all depend on
 * that one field, so setEventId changes both equality and hash.
 */
package ca.evtara.fiberemote.core.ppv;

public class PpvEventKeyImpl implements PpvEventKey
{

	private String eventId;
	
	public PpvEventKeyImpl()
	{
	}
	
	@Override
	public String eventId()
	{
		return this.eventId;
	}
	
	public void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	@Override
    public boolean equals(Object obj)
    {
        boolean equals = true;
        if (this != obj)
        {
            // Because of the getClass check, only another PpvEventKeyImpl can be equal.
            if (obj == null || getClass() != obj.getClass())
            {
                equals = false;
            }
            else
            {
                PpvEventKey that = (PpvEventKey) obj;
                if (!(this.eventId() != null ? this.eventId().equals(that.eventId()) : that.eventId() == null))
                {
                    equals = false;
                }
            }
        }
        return equals;
    }

	@Override
	public int hashCode()
	{
		int result = 0;
		// With one field this reduces to the id's hash, or 0 when the id is null.
		result = 31 * result + (eventId() != null ? eventId().hashCode() : 0);
		return result;
	}
    
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("PpvEventKey");
        sb.append("{eventId=").append(eventId);
        sb.append('}');
        return sb.toString();
    }
	
}
