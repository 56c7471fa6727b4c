/*
 * Plays UI feedback sound effects through the platform AudioManager. Callers pass one of the
 * public ELEMENT_* ids to playSound. On first use it fetches the AudioManager and a numeric
 * offset, and caches both in static fields shared by every caller in the process. It then plays
 * the effect whose index is the id plus that offset.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ralsadex.uicompat.util.SystemPropertiesUtils;

public class ElementSoundUtils {
    //======================================声音======================================
    private static AudioManager mAudioManager;
    /**
     * Added to the effect id before playing. It is read from the system property
     * ro.tcl.keypress_sound_offset with 0 as the fallback, so when no property is set the ids are
     * played unchanged.
     */
    private static int mOffset;
    private static final String TAG = ElementSoundUtils.class.getSimpleName();
    private static final int TCL_FX_KEYPRESS_ERROR = 10;
    private static final int TCL_FX_KEYPRESS_MSG_WIN_POP = 11;
    private static final int TCL_FX_KEYPRESS_EDGE_BOUND = 12;
    private static final int TCL_FX_KEYPRESS_SUCCEED = 13;
    private static final int TCL_FX_KEYPRESS_DELETE = 14;
    private static final int TCL_FX_KEYPRESS_SWITCH = 15;
    private static final int TCL_FX_KEYPRESS_CONFIRM = 16;

    /**
     * Public ids accepted by playSound; only the values 10 through 16 are recognised.
     */
    public static final int ELEMENT_ERROR_TIPS = TCL_FX_KEYPRESS_ERROR;
    public static final int ELEMENT_DIALOG_TIPS = TCL_FX_KEYPRESS_MSG_WIN_POP;
    public static final int ELEMENT_EDGE_BOUND_TIPS = TCL_FX_KEYPRESS_EDGE_BOUND;
    public static final int ELEMENT_FINISH_TIPS = TCL_FX_KEYPRESS_SUCCEED;
    public static final int ELEMENT_DELETE_TIPS = TCL_FX_KEYPRESS_DELETE;
    public static final int ELEMENT_SWITCH_TIPS = TCL_FX_KEYPRESS_SWITCH;
    public static final int ELEMENT_CONFIRM_TIPS = TCL_FX_KEYPRESS_CONFIRM;

    /**
     * The context is used only to obtain the AudioManager on the first call, so later calls ignore
     * it. Example: with offset 0, ELEMENT_FINISH_TIPS (13) plays effect 13; with an offset of 20
     * it plays effect 33.
     */
    public static void playSound(Context context, int soundId) {
        if (mAudioManager == null) {
            mOffset = SystemPropertiesUtils.getInt("ro.tcl.keypress_sound_offset", 0);
            Log.d(TAG, "playSound mOffset: " + mOffset);
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (mAudioManager != null) {
            switch (soundId) {
                case TCL_FX_KEYPRESS_ERROR:
                    mAudioManager.playSoundEffect(TCL_FX_KEYPRESS_ERROR + mOffset);
                    break;
                case TCL_FX_KEYPRESS_MSG_WIN_POP:
                    mAudioManager.playSoundEffect(TCL_FX_KEYPRESS_MSG_WIN_POP + mOffset);
                    break;
                case TCL_FX_KEYPRESS_EDGE_BOUND:
                    mAudioManager.playSoundEffect(TCL_FX_KEYPRESS_EDGE_BOUND + mOffset);
                    break;
                case TCL_FX_KEYPRESS_SUCCEED:
                    mAudioManager.playSoundEffect(TCL_FX_KEYPRESS_SUCCEED + mOffset);
                    break;
                case TCL_FX_KEYPRESS_DELETE:
                    mAudioManager.playSoundEffect(TCL_FX_KEYPRESS_DELETE + mOffset);
                    break;
                case TCL_FX_KEYPRESS_SWITCH:
                    mAudioManager.playSoundEffect(TCL_FX_KEYPRESS_SWITCH + mOffset);
                    break;
                case TCL_FX_KEYPRESS_CONFIRM:
                    mAudioManager.playSoundEffect(TCL_FX_KEYPRESS_CONFIRM + mOffset);
                    break;
                // Any other id, including 0, is logged and nothing plays.
                default:
                    Log.e(TAG, "playSound not find id" + soundId);
                    break;
            }
        } else {
            Log.e(TAG, "playSound error mAudioManager is null");
        }
    }
    //======================================声音======================================
}
