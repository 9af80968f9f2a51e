package ca.evtara.fiberemote.core.playback.entity;

/**
 * Declaration order is not priority order. NEXT_PLAYABLE is 2, TBR_WARNING is 1 and AUTO_DISMISS
 * is 0, so rank by getPriority(), never by ordinal().
 */
public enum PlayerInteractiveNotificationType
{
    /**
     * A message that is dismissed automatically
     */
    AUTO_DISMISS(0),
    /**
     * A message for the next playable
     */
    NEXT_PLAYABLE(2),
    /**
     * A warning about a program to be recorded
     */
    TBR_WARNING(1);

    public int getPriority()
    {
        return priority;
    }

    PlayerInteractiveNotificationType(int priorityLevel)
    {
        this.priority = priorityLevel;
    }

    int priority;
}
