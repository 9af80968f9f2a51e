package ca.evtara.fiberemote.recordings;

import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.internal.HeaderController;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link RecordingsFragment}.
 */
public final class RecordingsFragment$$InjectAdapter extends Binding<RecordingsFragment>
        implements MembersInjector<RecordingsFragment>, Provider<RecordingsFragment> {
  /**
   * These bindings stay null until attach links them, so get and injectMembers must run only after
   * attach.
   */
  private Binding<RecordingsController> dynamicContentController;
  private Binding<HeaderController> headerController;
  private Binding<CustomFontViewFactory> customFontViewFactory;
  private Binding<BaseFragment> supertype;

  public RecordingsFragment$$InjectAdapter() {
    // The false makes this binding non-singleton, so every get() builds a new fragment.
    super("ca.evtara.fiberemote.recordings.RecordingsFragment", "members/ca.evtara.fiberemote.recordings.RecordingsFragment", false, RecordingsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    dynamicContentController = (Binding<RecordingsController>) linker.requestBinding("ca.evtara.fiberemote.recordings.RecordingsController", RecordingsFragment.class, getClass().getClassLoader());
    headerController = (Binding<HeaderController>) linker.requestBinding("ca.evtara.fiberemote.internal.HeaderController", RecordingsFragment.class, getClass().getClassLoader());
    customFontViewFactory = (Binding<CustomFontViewFactory>) linker.requestBinding("com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory", RecordingsFragment.class, getClass().getClassLoader());
    // Requests BaseFragment's members binding so the superclass fields are injected too.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragment", RecordingsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect the bindings whose values are injected
   * into the members of this binding's class.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member bindings are listed, because the fragment is built with its no-argument
    // constructor.
    injectMembersBindings.add(dynamicContentController);
    injectMembersBindings.add(headerController);
    injectMembersBindings.add(customFontViewFactory);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of RecordingsFragment with this binding's members injected.
   */
  @Override public RecordingsFragment get() {
    // A fresh fragment on each call, with its fields injected before it is returned.
    RecordingsFragment result = new RecordingsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members onto {@code object} using this binding's member bindings.
   */
  @Override public void injectMembers(RecordingsFragment object) {
    object.dynamicContentController = dynamicContentController.get();
    object.headerController = headerController.get();
    object.customFontViewFactory = customFontViewFactory.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
