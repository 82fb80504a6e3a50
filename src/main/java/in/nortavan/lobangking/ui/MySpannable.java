/*
 * A ClickableSpan whose underline is chosen per instance, while the link colour comes from the
 * base class.
 */
package in.nortavan.lobangking.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The Class MySpannable. A clickable "read more" style span drawn in the link colour, underlined only when
 * asked; a click does nothing unless a subclass overrides onClick.
 */
public class MySpannable extends ClickableSpan {

    private final boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Overrides the underline that super turns on, so false gives a coloured link with no
        // underline.
        ds.setUnderlineText(isUnderline);
    }

    @Override
    public void onClick(View widget) {
    }
}
