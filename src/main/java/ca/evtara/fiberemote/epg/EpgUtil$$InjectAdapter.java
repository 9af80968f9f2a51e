package ca.evtara.fiberemote.epg;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<EpgUtil>} implementation which satisfies
 * Dagger's infrastructure requirements by constructing {@code EpgUtil}.
 */
public final class EpgUtil$$InjectAdapter extends Binding<EpgUtil> implements Provider<EpgUtil> {

  /**
   * Creates a new binding to the constructor.
   */
  public EpgUtil$$InjectAdapter() {
    super("ca.evtara.fiberemote.epg.EpgUtil", "members/ca.evtara.fiberemote.epg.EpgUtil", false, ca.evtara.fiberemote.epg.EpgUtil.class);
  }

  /**
   * Satisfy the {@code Provider<EpgUtil>} requirement for
   * this {@code Binding} injection.
   */
  @Override
  public ca.evtara.fiberemote.epg.EpgUtil get() {

    ca.evtara.fiberemote.epg.EpgUtil result = new ca.evtara.fiberemote.epg.EpgUtil();
    return result;
  }

}
