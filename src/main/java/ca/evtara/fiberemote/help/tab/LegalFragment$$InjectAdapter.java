package ca.evtara.fiberemote.help.tab;

import ca.evtara.fiberemote.core.help.LegalController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LegalFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Satisfying the injection requirements of all fields
 * annotated {@code @Inject}
 * <li>Being a provider of {@code LegalFragment} instances.
 *     The {@link #get()} method will inject the requested instance
 * <li>being a member injector of {@code LegalFragment} instances.
 *     The {@link #injectMembers(LegalFragment)} method will only inject the
 *     requested instance
 * </ul>
 */
public final class LegalFragment$$InjectAdapter extends Binding<LegalFragment> implements MembersInjector<LegalFragment>, Provider<LegalFragment> {
  /**
   * Resolved in attach; null until the linker has run.
   */
  private Binding<LegalController> legalController;
  private Binding<BaseMarkdownFragment> supertype;

  public LegalFragment$$InjectAdapter() {
    // false makes this binding unscoped, so every get() builds a new LegalFragment.
    super("ca.evtara.fiberemote.help.tab.LegalFragment", "members/ca.evtara.fiberemote.help.tab.LegalFragment", false, LegalFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    legalController = (Binding<LegalController>)linker.requestBinding("ca.evtara.fiberemote.core.help.LegalController", LegalFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for the field injection of BaseMarkdownFragment, not for a way
    // to build one.
    supertype = (Binding<BaseMarkdownFragment>)linker.requestBinding("members/ca.evtara.fiberemote.help.tab.BaseMarkdownFragment", LegalFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Everything goes into the members set; the constructor takes no arguments, so get() needs
   * nothing extra.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(legalController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LegalFragment get() {
    LegalFragment result = new LegalFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LegalFragment object) {
    // Own field first, then the base class fields; both must be set before the fragment view is
    // created.
    object.legalController = legalController.get();
    supertype.injectMembers(object);
  }

}
