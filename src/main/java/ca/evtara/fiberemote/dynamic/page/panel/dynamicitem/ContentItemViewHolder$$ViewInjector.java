/*
 * Fills the view fields of a ContentItemViewHolder by looking up each view by numeric id through a
 * ButterKnife Finder, and reset clears them again. inject must run before any code reads those
 * fields. Eight lookups are required and throw IllegalStateException when the view is absent. The
 * remaining three, border, progressBar and footer, are assigned whatever the lookup returns and
 * may stay null. reset sets all eleven fields back to null so the holder stops referencing the
 * views.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import butterknife.ButterKnife;

public class ContentItemViewHolder$$ViewInjector
{
  /**
   * Lookups run in a fixed order and share one possibleView variable. The first missing required
   * view aborts with an exception, so fields assigned before it stay set and later fields are left
   * untouched.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.ContentItemViewHolder target, Object source)
  {
    android.view.View possibleView;
    possibleView = finder.findById(source, 2131625559);
    if (null == possibleView)
    {
      throw new java.lang.IllegalStateException("Required view with id '2131625559' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast fails with ClassCastException if the view found under this id is not a ViewGroup;
    // the other typed casts below behave the same way.
    target.root = (android.view.ViewGroup) possibleView;
    possibleView = finder.findById(source, 2131625573);
    // No null check here: a layout without this view leaves border null, and ContentItemViewHolder
    // checks border for null before it uses it.
    target.border = possibleView;
    possibleView = finder.findById(source, 2131625554);
    if (null == possibleView)
    {
      throw new java.lang.IllegalStateException("Required view with id '2131625554' for field 'artworkContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artworkContainer = possibleView;
    possibleView = finder.findById(source, 2131625239);
    if (null == possibleView)
    {
      throw new java.lang.IllegalStateException("Required view with id '2131625239' for field 'background' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.background = (android.widget.ImageView) possibleView;
    possibleView = finder.findById(source, 2131625240);
    if (null == possibleView)
    {
      throw new java.lang.IllegalStateException("Required view with id '2131625240' for field 'artwork' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artwork = (android.widget.ImageView) possibleView;
    possibleView = finder.findById(source, 2131625561);
    if (null == possibleView)
    {
      throw new java.lang.IllegalStateException("Required view with id '2131625561' for field 'primaryMarker' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.primaryMarker = (android.widget.ImageView) possibleView;
    possibleView = finder.findById(source, 2131625562);
    if (null == possibleView)
    {
      throw new java.lang.IllegalStateException("Required view with id '2131625562' for field 'recordingStateMarker' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordingStateMarker = (android.widget.ImageView) possibleView;
    possibleView = finder.findById(source, 2131625568);
    if (null == possibleView)
    {
      throw new java.lang.IllegalStateException("Required view with id '2131625568' for field 'cellTextsContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cellTextsContainer = (android.widget.LinearLayout) possibleView;
    possibleView = finder.findById(source, 2131625560);
    if (null == possibleView)
    {
      throw new java.lang.IllegalStateException("Required view with id '2131625560' for field 'textPlaceholder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textPlaceholder = (android.widget.TextView) possibleView;
    // progressBar and footer are optional in the same way, so both may be null after inject and
    // are null-checked by their users.
    possibleView = finder.findById(source, 2131625246);
    target.progressBar = (android.widget.ProgressBar) possibleView;
    possibleView = finder.findById(source, 2131625567);
    target.footer = (android.widget.LinearLayout) possibleView;
  }

  /**
   * Nulls every field, including the optional ones, whether or not inject found them.
   */
  public static void reset(ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.ContentItemViewHolder target)
  {
    target.root = null;
    target.border = null;
    target.artworkContainer = null;
    target.background = null;
    target.artwork = null;
    target.primaryMarker = null;
    target.recordingStateMarker = null;
    target.cellTextsContainer = null;
    target.textPlaceholder = null;
    target.progressBar = null;
    target.footer = null;
  }
}
