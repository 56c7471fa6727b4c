/*
 * Callback contract for the commands a remote client sends: playback control, image move, scale
 * and rotate, volume, image preloading, key codes, play-URL and device-info requests, and
 * playlists. Most methods take a command object of the kind McCoreCmdManager builds from a parsed
 * socket message, built with the sender's host address.
 */
package com.talvavo.magiconnectsdk.core.impl;

import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.core.bean.cmd.BaseCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.GetDeviceinfoCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageMoveCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageRotateCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageScaleCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.MediaPlayCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.MediaSeekCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.PreloadingImageCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.VolumeCmd;

import java.util.ArrayList;

public interface IMcSDKListener {

	public void mediaPlay(MediaPlayCmd cmd);
	public void mediaStop();
	public void mediaPause(BaseCmd cmd);
	public void mediaSeek(MediaSeekCmd cmd);
	/**
	 * These two are the only methods that return a value, a duration and a position as long.
	 */
	public long getMediaDuration(BaseCmd cmd);
	public long getCurPlayPosition(BaseCmd cmd);
	public void mediaScale(ImageScaleCmd cmd);
	public void mediaMove(ImageMoveCmd cmd);
	public void mediaRotate(ImageRotateCmd cmd);
	public void mediaVolume(VolumeCmd cmd);
	public void mediaPreloadImage(PreloadingImageCmd cmd);
	/**
	 * Media type and angle arrive here as plain values rather than as a command object.
	 */
	public void mediaPrepareplay(String mediaType,int angle);
	public void keyCommon(int keycode);
	public void getMediaPlayUrl(BaseCmd baseCmd);
	public void getPhoneInfo(GetDeviceinfoCmd cmd);
	public void mediaPlayList(int position, ArrayList<MediaBean> list);

}
