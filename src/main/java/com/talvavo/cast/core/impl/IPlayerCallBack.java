/*
 * Operations a player exposes to phone-side control: move, scale and rotate gestures, a URL list,
 * pause, resume, seek and stop, plus reads of the play position and media duration.
 */
package com.talvavo.cast.core.impl;

import java.util.ArrayList;

public interface IPlayerCallBack {

    public void phoneMove(float dx, float dy);

    public void phoneScale(float scale, float focusX, float focusY);

    public void phoneRotate(int direction);

    public void phoneProList(ArrayList<String> urlList);

    public long phoneGetCurPlayPosition();

    public long phoneGetMediaDuration();

    public void phonePause();

    public void phonePauseToResume();

    public void phoneSeek(long pos);

    public void phoneStop();
}
