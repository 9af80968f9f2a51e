/*
 * Dagger binding that builds OnboardingActivity and fills its injected members. attach must run
 * first: it asks the linker for the OnboardingController binding and for the members binding of
 * BaseActivity. getDependencies reports both so the object graph can validate them. get and
 * injectMembers then set the controller field and hand the object to the BaseActivity binding for
 * its inherited fields.
 */
package ca.evtara.fiberemote.onboarding;

import ca.evtara.fiberemote.internal.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} for instances of {@code ca.evtara.fiberemote.onboarding.OnboardingActivity}.
 *
 */
public final class OnboardingActivity$$InjectAdapter extends Binding<OnboardingActivity>
implements MembersInjector<OnboardingActivity>, Provider<OnboardingActivity> {

  private Binding<OnboardingController> onboardingController;
  private Binding<BaseActivity> supertype;

  public OnboardingActivity$$InjectAdapter() {
    // The first key identifies the provided type and the second the members-injection key; false
    // marks the binding as not a singleton.
    super("ca.evtara.fiberemote.onboarding.OnboardingActivity", "members/ca.evtara.fiberemote.onboarding.OnboardingActivity", false, OnboardingActivity.class);
  }

  /**
   * Requests the bindings this adapter depends on from the linker.
   *
   */
  @SuppressWarnings("unchecked")
@Override
  public void attach(Linker linker) {
    onboardingController = (Binding<OnboardingController>)linker.requestBinding("ca.evtara.fiberemote.onboarding.OnboardingController", OnboardingActivity.class, getClass().getClassLoader());
    // The false mustHaveInjections flag lets BaseActivity have no injected fields of its own
    // without failing linking.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseActivity", OnboardingActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Obtains dependencies.
   *
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(onboardingController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of {@code ca.evtara.fiberemote.onboarding.OnboardingActivity}.
   *
   */
  @Override
  public OnboardingActivity get() {
    OnboardingActivity result = new OnboardingActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into fields.
   *
   */
  @Override
  public void injectMembers(OnboardingActivity object) {
    // The activity's own field is set before the supertype's members; both bindings are null until
    // attach has run, so injecting earlier fails.
    object.onboardingController = onboardingController.get();
    supertype.injectMembers(object);
  }

}
