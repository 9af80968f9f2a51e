/*
 * Supplies LocalNotificationIntentService to the Dagger object graph and fills its two injected
 * fields. attach must run first: it looks up the bindings for LocalNotificationService and
 * MobileApplicationStateService by their key strings, and injectMembers later reads from those
 * bindings. getDependencies reports the two bindings as member dependencies so the linker can
 * resolve them. get builds a new service with the no-argument constructor on each call and then
 * injects it.
 */
package ca.evtara.fiberemote.notification;

import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding helper specific to (members/ca.evtara.fiberemote.notification.LocalNotificationIntentService).
 */
public final class LocalNotificationIntentService$$InjectAdapter
        extends Binding<LocalNotificationIntentService> implements MembersInjector<LocalNotificationIntentService>, Provider<LocalNotificationIntentService>
{
    private Binding<LocalNotificationService> localNotificationService;
    private Binding<MobileApplicationStateService> applicationStateService;

    public LocalNotificationIntentService$$InjectAdapter()
    {
        // The first key is used to provide the type and the second for members injection; false
        // marks the binding as not a singleton, and LocalNotificationIntentService.class is
        // recorded as the requester.
        super("ca.evtara.fiberemote.notification.LocalNotificationIntentService", "members/ca.evtara.fiberemote.notification.LocalNotificationIntentService", false,
                LocalNotificationIntentService.class);
    }

    @Override
    public void attach(Linker linker)
    {
        localNotificationService = (Binding<LocalNotificationService>) linker.requestBinding("ca.evtara.fiberemote.core.notification.local.LocalNotificationService", LocalNotificationIntentService.class, getClass().getClassLoader());
        applicationStateService = (Binding<MobileApplicationStateService>) linker.requestBinding("ca.evtara.fiberemote.core.state.MobileApplicationStateService", LocalNotificationIntentService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(localNotificationService);
        injectMembersBindings.add(applicationStateService);
    }

    @Override
    public LocalNotificationIntentService get()
    {
        LocalNotificationIntentService result = new LocalNotificationIntentService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LocalNotificationIntentService object)
    {
        // The fields are package-private, which lets this class in the same package assign them
        // directly.
        object.localNotificationService = localNotificationService.get();
        object.applicationStateService = applicationStateService.get();
    }
}
