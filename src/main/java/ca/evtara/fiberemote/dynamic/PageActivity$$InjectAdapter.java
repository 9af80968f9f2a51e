/*
 * Supplies PageActivity to the dependency injector. attach resolves a binding for PageService and
 * the members binding of BaseFibeActivity. getDependencies reports both as members-injection
 * dependencies. injectMembers sets pageService and then lets the superclass binding inject its own
 * fields, and get builds a new PageActivity and injects it the same way.
 */
package ca.evtara.fiberemote.dynamic;

import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.main.BaseFibeActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PageActivity$$InjectAdapter extends Binding<PageActivity> implements MembersInjector<PageActivity>, Provider<PageActivity>
{
  private Binding<PageService> pageService;
  private Binding<BaseFibeActivity> supertype;

  public PageActivity$$InjectAdapter()
  {
    // The two keys name the provided type and its members injection; the third argument marks the
    // binding as not singleton.
    super("ca.evtara.fiberemote.dynamic.PageActivity", "members/ca.evtara.fiberemote.dynamic.PageActivity", false, ca.evtara.fiberemote.dynamic.PageActivity.class);
  }

  @Override
  public void attach(Linker linker)
  {
    pageService = (Binding<PageService>) linker.requestBinding("ca.evtara.fiberemote.core.pages.PageService", ca.evtara.fiberemote.dynamic.PageActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseFibeActivity>) linker.requestBinding("members/ca.evtara.fiberemote.main.BaseFibeActivity", ca.evtara.fiberemote.dynamic.PageActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(pageService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ca.evtara.fiberemote.dynamic.PageActivity get()
  {
    ca.evtara.fiberemote.dynamic.PageActivity result = new ca.evtara.fiberemote.dynamic.PageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ca.evtara.fiberemote.dynamic.PageActivity object)
  {
    // The subclass field is set before delegating, and the superclass binding then fills the
    // fields declared on BaseFibeActivity.
    object.pageService = pageService.get();
    supertype.injectMembers(object);
  }
}
