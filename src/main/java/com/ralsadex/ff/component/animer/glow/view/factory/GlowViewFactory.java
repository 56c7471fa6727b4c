package com.ralsadex.ff.component.animer.glow.view.factory;

import android.content.Context;

import com.ralsadex.ff.component.animer.glow.view.GlowParam;

public class GlowViewFactory {

    public static GlowView createGlowView(Context context, GlowParam param) {
        GlowView glowView = null;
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
