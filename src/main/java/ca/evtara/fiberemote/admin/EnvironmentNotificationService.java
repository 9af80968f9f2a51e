package ca.evtara.fiberemote.admin;

/**
 * Keeps the notification that names the environment the application talks to.
 */
public interface EnvironmentNotificationService
{
    /**
     * Shows the notification, or removes it when it does not apply.
     */
    void updateNotification();

    void removeNotification();
}
