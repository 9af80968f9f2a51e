/*
 * Binds BaseCardFragment's view fields to views looked up by resource id through a ButterKnife
 * Finder, and clears them again in reset. Four views are required, and a missing one throws
 * IllegalStateException naming the id and the field. The other three are optional and are simply
 * left null when absent. reset nulls all seven fields.
 */
package ca.evtara.fiberemote.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.internal.view.GradientBottomView;

import com.dralanor.coffeeshop.barista.view.ImageViewWithRatio;

public class BaseCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.BaseCardFragment target, Object source) {
    View view;
    // The Finder hides what kind of object source is, so the same lookup works on any root
    // ButterKnife supports.
    view = finder.findById(source, R.id.imageBackground);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imageBackground + "' for field 'imageBackground' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is unchecked until run time, so a view of another class under this id fails here
    // with ClassCastException.
    target.imageBackground = (ImageView) view;
    view = finder.findById(source, R.id.imageGradient);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imageGradient + "' for field 'imageGradient' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageGradient = (GradientBottomView) view;
    view = finder.findById(source, R.id.secondaryImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.secondaryImage + "' for field 'secondaryImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.secondaryImage = (ImageViewWithRatio) view;
    view = finder.findById(source, R.id.secondaryImageFrame);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.secondaryImageFrame + "' for field 'secondaryImageFrame' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.secondaryImageFrame = (FrameLayout) view;
    // There is no null check from here on, so a layout that lacks shadow, buttonBar or topLabel
    // leaves the field null; the id buttonBar feeds the field buttonContainer.
    view = finder.findById(source, R.id.shadow);
    target.shadow = view;
    view = finder.findById(source, R.id.buttonBar);
    target.buttonContainer = (ViewGroup) view;
    view = finder.findById(source, R.id.topLabel);
    target.topLabel = (TextView) view;
  }

  /**
   * Clears every bound view so that the fragment keeps no view references after this call.
   */
  public static void reset(ca.evtara.fiberemote.card.BaseCardFragment target) {
    target.imageBackground = null;
    target.imageGradient = null;
    target.secondaryImage = null;
    target.secondaryImageFrame = null;
    target.shadow = null;
    target.buttonContainer = null;
    target.topLabel = null;
  }
}
