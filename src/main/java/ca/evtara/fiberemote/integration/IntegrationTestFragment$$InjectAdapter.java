package ca.evtara.fiberemote.integration;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<IntegrationTestFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Satisfying the injection requirements of all fields
 * annotated {@code @Inject}
 * <li>Being a provider of {@code IntegrationTestFragment} instances.
 *     The {@link #get()} method will inject the requested instance
 * <li>being a member injector of {@code IntegrationTestFragment} instances.
 *     The {@link #injectMembers(IntegrationTestFragment)} method will only inject the
 *     requested instance
 * </ul>
 */
public final class IntegrationTestFragment$$InjectAdapter extends Binding<IntegrationTestFragment> implements MembersInjector<IntegrationTestFragment>, Provider<IntegrationTestFragment> {
  /**
   * Field names match the fragment's, including HttpRequestFactory with its capital H;
   * injectMembers assigns them one to one.
   */
  private Binding<SCRATCHHttpRequestFactory> HttpRequestFactory;
  private Binding<SCRATCHOperationQueue> operationQueue;
  private Binding<HttpHeaderProvider> headerProvider;
  private Binding<BaseSupportV4Fragment> supertype;

  public IntegrationTestFragment$$InjectAdapter() {
    // false makes this binding unscoped, so every get() builds a new IntegrationTestFragment.
    super("ca.evtara.fiberemote.integration.IntegrationTestFragment", "members/ca.evtara.fiberemote.integration.IntegrationTestFragment", false, IntegrationTestFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified type name; a type with no binding under that exact name
    // fails at link time.
    HttpRequestFactory = (Binding<SCRATCHHttpRequestFactory>)linker.requestBinding("com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory", IntegrationTestFragment.class, getClass().getClassLoader());
    operationQueue = (Binding<SCRATCHOperationQueue>)linker.requestBinding("com.dralanor.scratch.core.operation.SCRATCHOperationQueue", IntegrationTestFragment.class, getClass().getClassLoader());
    headerProvider = (Binding<HttpHeaderProvider>)linker.requestBinding("ca.evtara.fiberemote.core.credential.HttpHeaderProvider", IntegrationTestFragment.class, getClass().getClassLoader());
    // The "members/" key requests only the field injection of BaseSupportV4Fragment.
    supertype = (Binding<BaseSupportV4Fragment>)linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseSupportV4Fragment", IntegrationTestFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All four are members bindings; the no-argument constructor needs none of its own.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(HttpRequestFactory);
    injectMembersBindings.add(operationQueue);
    injectMembersBindings.add(headerProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public IntegrationTestFragment get() {
    IntegrationTestFragment result = new IntegrationTestFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(IntegrationTestFragment object) {
    // Own three fields first, then the base class fields.
    object.HttpRequestFactory = HttpRequestFactory.get();
    object.operationQueue = operationQueue.get();
    object.headerProvider = headerProvider.get();
    supertype.injectMembers(object);
  }

}
