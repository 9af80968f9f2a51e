/*
 * Binds the rename step's extra views after first running the parent StbNamePairingStepFragment
 * binder, so inherited fields are set before these. The next button and the name label are
 * required, and a missing id throws IllegalStateException.
 */
package ca.evtara.fiberemote.mypairings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MyPairingsStepRenameStbFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.mypairings.MyPairingsStepRenameStbFragment target, Object source) {
    ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131625285);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625285' for field 'pairingNextBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pairingNextBtn = (android.widget.Button) view;
    view = finder.findById(source, 2131625283);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625283' for field 'deleteStbNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteStbNameTextView = (android.widget.TextView) view;
  }

  /**
   * Mirrors inject: the parent binder's reset runs first, then this class's two fields are
   * cleared.
   */
  public static void reset(ca.evtara.fiberemote.mypairings.MyPairingsStepRenameStbFragment target) {
    ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment$$ViewInjector.reset(target);
    target.pairingNextBtn = null;
    target.deleteStbNameTextView = null;
  }
}
