/*
 * Text view that, when inflated with attributes, switches to the typeface family named by
 * TCLTextView.FONT_STYLE_MEDIUM and drops extra font padding; setTypeface(String) always uses
 * normal style, so only the family changes.
 */
package com.talvavo.cast.weight.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.uicompat.TCLTextView;

public class TypefaceDemiLightTextView extends TextView {
    public TypefaceDemiLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TCLTextView.FONT_STYLE_MEDIUM);
        setIncludeFontPadding(false);
    }

    public void setTypeface(String typeface) {
        int style = Typeface.NORMAL;
        setTypeface(Typeface.create(typeface,style));
    }
}
