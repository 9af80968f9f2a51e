/*
 * URL span that keeps URLSpan's default link drawing but then sets the underline from the
 * constructor flag, which replaces the default setting.
 */
package in.melterex.android.bypass.style;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class StyledURLSpan extends URLSpan {

  private final boolean underlined;

  public StyledURLSpan(String url, boolean underlined) {
    super(url);
    this.underlined = underlined;
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    ds.setUnderlineText(underlined);
  }
}
