/*
 * Binds CardFragment's view fields to the views found under a source root and wires the back and
 * close buttons to goBack and closeAllCards. inject runs once per inflated layout, before the
 * fragment reads any of these fields. It stops at the first view it cannot find by throwing
 * IllegalStateException, so the fields after that one stay unset. reset clears the same twenty
 * fields when the view is torn down, so the fragment does not keep references to dead views.
 */
package ca.evtara.fiberemote.card;

import android.support.design.R;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;

/**
 * Holds only static methods: inject and reset act on the CardFragment passed in and keep no state
 * of their own.
 */
public class CardFragment$$ViewInjector {
  /**
   * target is final so the anonymous click listeners can capture it. finder decides how source is
   * searched, which lets the same code run against a view or another root object.
   */
  public static void inject(ButterKnife.Finder finder, final CardFragment target, Object source) {
    // One local is reused for every lookup. Each block looks a view up, throws if it is missing,
    // and otherwise assigns it to the field.
    View view;
    view = finder.findById(source, 2131625237);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625237" + "' for field 'appBarLayout' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      // If the view at this id has a different type, the cast throws ClassCastException rather
      // than the IllegalStateException above.
      target.appBarLayout = (AppBarLayout) view;
    }
    // Looks the view up through the R.id constant. The error message below contains its own
    // literal id string.
    view = finder.findById(source, R.id.back_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625248" + "' for field 'backButton' and method 'goBack' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      // Stored as a plain View, so any view type is accepted here and no cast can fail.
      target.backButton = view;
      // The listener keeps a reference to target and calls goBack on each click. reset does not
      // remove it, so it lives as long as the button view does.
      view.setOnClickListener(new View.OnClickListener() {
          public void onClick(
            android.view.View view) {
            target.goBack();
          }
        });
    }
    view = finder.findById(source, 2131625249);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625249" + "' for field 'closeButton' and method 'closeAllCards' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.closeButton = view;
      // Same pattern as the back button: each click goes straight to closeAllCards.
      view.setOnClickListener(new View.OnClickListener() {
          public void onClick(
            android.view.View view) {
            target.closeAllCards();
          }
        });
    }
    view = finder.findById(source, 2131625250);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625250" + "' for field 'squashedContainer' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.squashedContainer = (ViewGroup) view;
    }
    view = finder.findById(source, 2131625251);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625251" + "' for field 'squashedTitle' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.squashedTitle = (TextView) view;
    }
    view = finder.findById(source, 2131625252);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625252" + "' for field 'squashedSubtitle' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.squashedSubtitle = (TextView) view;
    }
    view = finder.findById(source, 2131625238);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625238" + "' for field 'collapsingToolbarLayout' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.collapsingToolbarLayout = (CollapsingToolbarLayout) view;
    }
    view = finder.findById(source, 2131625241);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625241" + "' for field 'controlsContainer' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      // controlsContainer is also kept as a plain View because the fragment only changes its
      // alpha.
      target.controlsContainer = view;
    }
    view = finder.findById(source, 2131625242);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625242" + "' for field 'statusLabel' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.statusLabel = (TextView) view;
    }
    view = finder.findById(source, 2131625243);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625243" + "' for field 'channelNumber' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.channelNumber = (TextView) view;
    }
    view = finder.findById(source, 2131625244);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625244" + "' for field 'channelArtwork' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      // The cast requires the layout to hold the app's own ArtworkView at this id, not a plain
      // ImageView.
      target.channelArtwork = (ArtworkView) view;
    }
    // Also looked up through an R.id constant instead of a literal. The message quotes a numeric
    // id as text.
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625066" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.title = (TextView) view;
    }
    view = finder.findById(source, 2131625245);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625245" + "' for field 'subtitle' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.subtitle = (TextView) view;
    }
    view = finder.findById(source, 2131625246);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625246" + "' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      // The fragment later calls setProgress on this bar with values from 0 to 100.
      target.progressBar = (ProgressBar) view;
    }
    view = finder.findById(source, 2131625247);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625247" + "' for field 'buttonsContainer' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.buttonsContainer = (LinearLayout) view;
    }
    view = finder.findById(source, 2131625240);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625240" + "' for field 'artwork' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.artwork = (ImageView) view;
    }
    view = finder.findById(source, 2131625239);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625239" + "' for field 'background' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.background = (ImageView) view;
    }
    view = finder.findById(source, 2131625253);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625253" + "' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      // viewAnimator switches between a loading child and the tabbed content, so the layout must
      // give it both children.
      target.viewAnimator = (ViewAnimator) view;
    }
    view = finder.findById(source, 2131625318);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625318" + "' for field 'tabLayout' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      // tabLayout and viewPager are found separately here; the fragment links them whenever
      // sections arrive.
      target.tabLayout = (TabLayout) view;
    }
    view = finder.findById(source, 2131625254);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625254" + "' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.viewPager = (ViewPager) view;
    }
  }

  /**
   * Nulls exactly the twenty fields that inject sets. Click listeners stay attached to the views,
   * and services injected by Dagger are not touched.
   */
  public static void reset(CardFragment target) {
    target.appBarLayout = null;
    target.backButton = null;
    target.closeButton = null;
    target.squashedContainer = null;
    target.squashedTitle = null;
    target.squashedSubtitle = null;
    target.collapsingToolbarLayout = null;
    target.controlsContainer = null;
    target.statusLabel = null;
    target.channelNumber = null;
    target.channelArtwork = null;
    target.title = null;
    target.subtitle = null;
    target.progressBar = null;
    target.buttonsContainer = null;
    target.artwork = null;
    target.background = null;
    target.viewAnimator = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
