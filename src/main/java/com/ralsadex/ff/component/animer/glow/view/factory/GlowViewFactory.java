/*
 * Builds glow views: every GlowParam yields an AllCellsGlowLayout with that preset applied. The
 * switch cases are empty and fall through to an empty default, so the preset does not change the
 * layout type.
 */
package com.ralsadex.ff.component.animer.glow.view.factory;

import android.content.Context;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.ff.component.animer.glow.view.GlowParam;

public class GlowViewFactory {

    public static IGlow createGlowView(Context context, GlowParam param) {
        IGlow glowView = new AllCellsGlowLayout(context);
        glowView.setGlowTypeParam(param);
        // A null param fails at setGlowTypeParam or at this enum switch, which throws
        // NullPointerException.
        switch (param) {
            case Button: {}
            case Setting_Icon: {}
            case Icon: {}
            case Poster: {}
            case Tab: {}
            case List_Item: {}
            case Round_Border:
            default: {
            }
        }
        return glowView;
    }


}
