package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.internal.settings.DateSettingsProvider;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * A {@code StaticInjection} implementation which satisfies Dagger's
 * infrastructure requirements including:
 * <ul>
 * <li>Gathering {@code @Inject} annotations
 * </ul>
 */
public final class EpgUtil$$StaticInjection extends StaticInjection {

  private Binding<DateProvider> dateProvider;
  private Binding<DateSettingsProvider> dateSettingsProvider;

  /**
   * Initialize this {@code Binding} with the {@code Linker}. This creates
   * {@code Binding}s for all {@code @Inject}-annotated fields.
   * @param linker the linker that real {@code Binding}s should be retrieved
   * from.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bindings are looked up by the type's full name as key, with EpgUtil as the requester.
    dateProvider = (Binding<DateProvider>)linker.requestBinding("ca.evtara.fiberemote.core.dateprovider.DateProvider", ca.evtara.fiberemote.epg.EpgUtil.class, getClass().getClassLoader());
    dateSettingsProvider = (Binding<DateSettingsProvider>)linker.requestBinding("ca.evtara.fiberemote.internal.settings.DateSettingsProvider", ca.evtara.fiberemote.epg.EpgUtil.class, getClass().getClassLoader());
  }

  /**
   * Injects the annotated, static fields in this class.
   */
  @Override
  public void inject() {
    ca.evtara.fiberemote.epg.EpgUtil.dateProvider = dateProvider.get();
    // Overwrites the default AndroidDateSettingsProvider set in the field declaration.
    ca.evtara.fiberemote.epg.EpgUtil.dateSettingsProvider = dateSettingsProvider.get();
  }

}
