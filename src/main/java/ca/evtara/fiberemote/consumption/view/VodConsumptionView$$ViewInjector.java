/*
 * Binds VodConsumptionView after the parent ConsumptionView bindings. It looks up the restart view
 * by its numeric id and throws IllegalStateException if the view is absent. Otherwise it stores
 * the view in restartButton and routes its clicks to onRestartClicked. reset clears the parent
 * bindings and then restartButton.
 */
package ca.evtara.fiberemote.consumption.view;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.TintedStateButton;

public class VodConsumptionView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VodConsumptionView target, Object source) {
    ConsumptionView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131625649);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625649' for field 'restartButton' and method 'onRestartClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.restartButton = (TintedStateButton)view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onRestartClicked();
        }
      });
  }

  public static void reset(VodConsumptionView target) {
    ConsumptionView$$ViewInjector.reset(target);
    target.restartButton = null;
  }
}
