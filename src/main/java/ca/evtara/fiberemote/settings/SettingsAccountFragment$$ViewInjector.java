/*
 * Connects SettingsAccountFragment to its layout. inject looks up six ids in source through the
 * ButterKnife finder. It throws an IllegalStateException naming the field or method whenever a
 * lookup returns null, so a layout without one of these ids fails at the first missing one in the
 * order checked. Four views are cast and stored in fields, and two buttons get click listeners
 * that call the fragment's handler methods. reset nulls only the four fields; the listeners stay
 * on their views and keep their reference to the target.
 */
package ca.evtara.fiberemote.settings;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class SettingsAccountFragment$$ViewInjector {
  /**
   * target is final because the anonymous listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.settings.SettingsAccountFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.textview_tv_account_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.textview_tv_account_number
          + "' for field 'tvAccountNumberTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvAccountNumberTextView = (TextView) view;
    view = finder.findById(source, R.id.switch_data_streaming);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.switch_data_streaming
          + "' for field 'streamingSwitch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.streamingSwitch = (Switch) view;
    view = finder.findById(source, R.id.section_account_data);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.section_account_data
          + "' for field 'accountDataSection' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is to plain View, so this lookup can fail only by being absent.
    target.accountDataSection = (View) view;
    view = finder.findById(source, R.id.button_clear_watch_history);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.button_clear_watch_history
          + "' for field 'clearHistoryButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.clearHistoryButton = (Button) view;
    view = finder.findById(source, R.id.button_visit_my_bell);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.button_visit_my_bell
          + "' for method 'onVisitMyBellButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The clicked view p0 is ignored, because the handler takes no arguments.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.onVisitMyBellButtonClicked();
      }
    });
    view = finder.findById(source, R.id.button_change_streaming_quality);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.button_change_streaming_quality
          + "' for method 'onStreamingQualityButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.onStreamingQualityButtonClick();
      }
    });
  }

  public static void reset(ca.evtara.fiberemote.settings.SettingsAccountFragment target) {
    target.tvAccountNumberTextView = null;
    target.streamingSwitch = null;
    target.accountDataSection = null;
    target.clearHistoryButton = null;
  }
}
