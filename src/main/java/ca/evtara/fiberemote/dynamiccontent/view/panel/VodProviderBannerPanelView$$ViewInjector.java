/*
 * Binds the two required children of VodProviderBannerPanelView: the ImageView with id imageView
 * and the ArtworkView with id providerChannelLogo, looked up in that order from source. Either
 * lookup returning null throws IllegalStateException, so a layout missing the first view fails
 * before the second is tried. reset nulls both fields.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.R;

public class VodProviderBannerPanelView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.view.panel.VodProviderBannerPanelView target, Object source) {
    View view;
    view = finder.findById(source, R.id.imageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427862' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageView = (ImageView) view;
    view = finder.findById(source, R.id.providerChannelLogo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427873' for field 'providerChannelLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id as an ArtworkView.
    target.providerChannelLogo = (ArtworkView) view;
  }

  public static void reset(ca.evtara.fiberemote.dynamiccontent.view.panel.VodProviderBannerPanelView target) {
    target.imageView = null;
    target.providerChannelLogo = null;
  }
}
