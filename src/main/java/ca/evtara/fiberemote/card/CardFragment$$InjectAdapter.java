/*
 * Creates and fills CardFragment instances for Dagger: attach resolves one binding for each of the
 * four injected services plus the members-only binding of BaseSupportV4Fragment, and
 * getDependencies reports them to the linker. get builds a fragment with the no-argument
 * constructor and passes it to injectMembers. injectMembers sets the fields first and then lets
 * the supertype binding inject the inherited fields. attach has to run before get or
 * injectMembers, because every binding field stays null until then.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<CardFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.
 * <li>Injecting the fields of the superClass.
 * </ul>
 */
public final class CardFragment$$InjectAdapter extends Binding<CardFragment> implements MembersInjector<CardFragment>, Provider<CardFragment> {
  /**
   * Each binding field is assigned by attach and read by injectMembers; the value is the binding
   * object, not the service.
   */
  private Binding<ParentalControlService> parentalControlService;
  private Binding<LegacyStbHelperController> legacyStbHelperController;
  private Binding<TunedChannelController> tunedChannelController;
  private Binding<PvrService> pvrService;
  private Binding<BaseSupportV4Fragment> supertype;

  public CardFragment$$InjectAdapter() {
    // The first key is the provider key and the "members/" key is the members-injection key. The
    // false marks the binding as not a singleton, so each get() returns a new fragment.
    super("ca.evtara.fiberemote.card.CardFragment", "members/ca.evtara.fiberemote.card.CardFragment", false, CardFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request is keyed by the fully qualified type name and names CardFragment as the class
    // that needs it, so a lookup failure can be traced back to this fragment.
    parentalControlService = (Binding<ParentalControlService>) linker.requestBinding("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService", CardFragment.class, getClass().getClassLoader());
    legacyStbHelperController = (Binding<LegacyStbHelperController>) linker.requestBinding("ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController", CardFragment.class, getClass().getClassLoader());
    tunedChannelController = (Binding<TunedChannelController>) linker.requestBinding("ca.evtara.fiberemote.core.stbcontrol.TunedChannelController", CardFragment.class, getClass().getClassLoader());
    pvrService = (Binding<PvrService>) linker.requestBinding("ca.evtara.fiberemote.core.pvr.PvrService", CardFragment.class, getClass().getClassLoader());
    // Uses the "members/" key, so this binding injects fields into an existing object and never
    // constructs a BaseSupportV4Fragment itself.
    supertype = (Binding<BaseSupportV4Fragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseSupportV4Fragment", CardFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings go into injectMembersBindings because they only set fields. getBindings
    // stays empty since the constructor takes no arguments.
    injectMembersBindings.add(parentalControlService);
    injectMembersBindings.add(legacyStbHelperController);
    injectMembersBindings.add(tunedChannelController);
    injectMembersBindings.add(pvrService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CardFragment get() {
    // A plain constructor call, so nothing is injected until injectMembers runs on the next line.
    CardFragment result = new CardFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CardFragment object) {
    // Each get() asks the service binding for an instance at injection time; whether it is shared
    // depends on how that service is bound.
    object.parentalControlService = parentalControlService.get();
    object.legacyStbHelperController = legacyStbHelperController.get();
    object.tunedChannelController = tunedChannelController.get();
    object.pvrService = pvrService.get();
    // Runs after this class's own fields are set, so the superclass step happens last in the
    // injection.
    supertype.injectMembers(object);
  }
}
