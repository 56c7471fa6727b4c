/*
 * Decodes text commands received from a socket client, turns them into calls on McSDK, and tears
 * down client connections. parsingCmd splits a message on ">>", reads the first field as a command
 * type, builds a command object with the sender's host address and dispatches it. Query commands
 * write their answer straight back through McCoreWriter on the client's output stream. offline
 * removes the client from McCoreClientsManager and ThreadPoolManager and closes it under a shared
 * lock. init must supply a Context before any device-info reply, and onDestroy clears it.
 */
package com.talvavo.magiconnectsdk.core.manager;

import android.content.Context;
import android.util.Log;

import com.talvavo.magiconnectsdk.core.Client;
import com.talvavo.magiconnectsdk.core.aes.Constant;
import com.talvavo.magiconnectsdk.core.bean.M3U8PlayerParam;
import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.core.bean.PreloadingImageBean;
import com.talvavo.magiconnectsdk.core.bean.cmd.BaseCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.GetDeviceinfoCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageMoveCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageRotateCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageScaleCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.MediaPlayCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.MediaSeekCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.PreloadingImageCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.PreparePlayCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.VolumeCmd;
import com.talvavo.magiconnectsdk.core.constans.IpMessageConst;
import com.talvavo.magiconnectsdk.core.constans.PlayerConstans;
import com.talvavo.magiconnectsdk.core.sdk.McSDK;
import com.talvavo.magiconnectsdk.core.socket.McCoreWriter;
import com.talvavo.magiconnectsdk.core.thread.ThreadPoolManager;
import com.talvavo.magiconnectsdk.utils.Logger;
import com.talvavo.magiconnectsdk.utils.TvUtils;
import com.ralsadex.ff.component.utils.common.GsonUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class McCoreCmdManager {
	private String TAG = McCoreCmdManager.class.getSimpleName();

	private static volatile McCoreCmdManager mcCoreCmdManager;
    /**
     * Serves as the monitor in offline, so two teardowns never interleave their check-then-remove
     * on the registry; the byte values are not read in this class.
     */
    public byte [] mLock_client = new byte[]{-12, -9};
    /**
     * Set by init and cleared by onDestroy; sendDeviceInfo passes it to TvUtils for the version
     * name, so device-info replies depend on init having run.
     */
    private Context mContext;
    /**
     * Replaced with a fresh list on every playlist command, so it holds only the most recent
     * playlist.
     */
    private ArrayList<MediaBean> audioList = null;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the synchronized
     * block visible to threads that skip the lock.
     */
    public static McCoreCmdManager getInstance() {
        if (mcCoreCmdManager == null) {
            synchronized (McCoreCmdManager.class) {
                if (mcCoreCmdManager == null) {
                    mcCoreCmdManager = new McCoreCmdManager();
                }
            }
        }
        return mcCoreCmdManager;
    }

    public void init(Context context){
        mContext = context;
    }

    /* 处理socket传的字符串 */
    public void parsingCmd(String msgstr, Client client) {
        Logger.d(TAG, "command = " + msgstr);
        String raddr = client.socket.getInetAddress().getHostAddress();
        // Fields are separated by ">>"; for example "159>>MyPhone" gives str = ["159", "MyPhone"]
        // and command_length 2. split drops trailing empty fields.
        String[] str = msgstr.split(">>");
        int command_length = str.length;
        Logger.i(TAG, "command split length = " + command_length);
        // Stays 0 when the first field is not an integer, and the switch then goes to whichever
        // case equals 0, or to default.
        int commandType = 0;
        try {
            commandType = Integer.parseInt(str[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "parseInt Exception = " + e);
        }

        switch (commandType) {
            case IpMessageConst.KEY: // key event
                // Volume up and down key codes become VolumeCmd objects whose add flag picks the
                // direction; every other code goes to McSDK unchanged.
                if (command_length > 1) {
                    int keyevent = Integer.parseInt(str[1]);
                    // 21 / 22 are volume up / down
                    if (keyevent == IpMessageConst.TR_KEY_VOL_UP){
                        VolumeCmd cmd = new VolumeCmd(raddr);
                        cmd.setVolumeADD(true);
                        McSDK.getInstance().mediaVolumeForSDK(cmd);
                    }else if(keyevent == IpMessageConst.TR_KEY_VOL_DOWN){
                        VolumeCmd cmd = new VolumeCmd(raddr);
                        cmd.setVolumeADD(false);
                        McSDK.getInstance().mediaVolumeForSDK(cmd);
                    }else{
                        McSDK.getInstance().keyCommonForSDK(keyevent);
                    }

                }
                break;

            case 159: // device info exchange
                // The device-info reply is written before the phone name is read, so the client
                // gets it even when the message carries no name.
                sendDeviceInfo("", client);

                if (command_length > 1) {
                    GetDeviceinfoCmd cmd = new GetDeviceinfoCmd(raddr);
                    cmd.setPhonename(str[1]);
                    McSDK.getInstance().getPhoneInfoForSDK(cmd);
                }
                break;
            case IpMessageConst.MEDIA_play: // media play
                // With a payload, the second field holds up to six values joined by "->"; without
                // one, the else branch asks McSDK to stop instead.
                if(str.length > 1){
                    Logger.i(TAG, str[1]);
                    String[] data = str[1].split("->");
                    Logger.i(TAG, "data.length = " + data.length);
                    // 缺少的字段补为 "unkown"
                    String[] fields = new String[6];
                    for (int i = 0; i < 6; i++) {
                        if (i < data.length) {
                            fields[i] = data[i];
                        } else {
                            fields[i] = "unkown";
                        }
                    }
                    Logger.i(TAG, "uri=" + fields[0] + ">>>player=" + fields[2] + ">>>name=" + fields[1]
                            + ">>>coverPath=" + fields[4] + ">>>thumbnail=" + fields[5]);
                    ArrayList<MediaBean> list = new ArrayList<MediaBean>();
                    // A first value containing "#END#" is a list of URLs: "u1#END#u2" gives two
                    // beans with only mPath set, and the other five values are ignored. A trailing
                    // "#END#" adds no empty entry, because split drops trailing empty strings.
                    if(fields[0].contains("#END#")){
                        String[] entities = fields[0].split("#END#");
                        for (String entity : entities) {
                            Logger.d(TAG, "onlineShare url == " + entity);
                            MediaBean bean = new MediaBean();
                            bean.mPath = entity;
                            list.add(bean);
                        }
                    }else {
                        // A single URL maps the six positional values onto one bean in order.
                        MediaBean bean = new MediaBean();
                        bean.mPath = fields[0];
                        bean.mName = fields[1];
                        bean.mSongsterName = fields[2];
                        bean.mPoster = fields[3];
                        bean.mMusicPosterImagePath = fields[4];
                        bean.mGenre = fields[5];
                        list.add(bean);

                    }
                    MediaPlayCmd cmd = new MediaPlayCmd(raddr);
                    cmd.setList(list);
                    cmd.setStop(false);
                    McSDK.getInstance().mediaPlayForSDK(cmd);
                }else{
                    // No payload means a stop request: a MediaPlayCmd with a null list and the
                    // stop flag set.
                    MediaPlayCmd cmd = new MediaPlayCmd(raddr);
                    cmd.setList(null);
                    cmd.setStop(true);
                    McSDK.getInstance().mediaPlayForSDK(cmd);
                }

                break;
            case IpMessageConst.MEDIA_stop: // media stop
                McSDK.getInstance().mediaStopForSDK();
                break;
            case IpMessageConst.MEDIA_pause: // media pause
                McSDK.getInstance().mediaPauseForSDK(new BaseCmd(raddr));
                break;
            case IpMessageConst.MEDIA_seek: // media seek
                // The seek time is read as a long from the second field; a message without it is
                // ignored.
                if (str.length > 1) {
                    MediaSeekCmd cmd = new MediaSeekCmd(raddr);
                    cmd.setSeekTime(Long.parseLong(str[1]));
                    McSDK.getInstance().mediaSeekForSDK(cmd);

                }
                break;
            case IpMessageConst.MEDIA_getMediaDuration: // media duration
                // McSDK supplies the duration, and the reply goes back on the same connection as
                // MEDIA_setMediaDuration followed by the value, using the client's own secretType.
                // A failed write is only printed; unlike ISONLINE, it does not take the client
                // offline.
                long duration = McSDK.getInstance().getMediaDurationForSDK(new BaseCmd(raddr));
                /* 将媒体时长写给客户端*/
                try {
                    McCoreWriter.getInstance().writeMyUTF(client.dos, client.secretType, IpMessageConst.MEDIA_setMediaDuration + ">>" + duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case IpMessageConst.MEDIA_getCurPlayPosition: // current play position
                // Follows the same reply pattern as the duration query, answering with
                // MEDIA_setCurPlayPosition and the position.
                long curtime = McSDK.getInstance().getCurPlayPositionForSDK(new BaseCmd(raddr));
                /* 将当前的播放进度写给客户端*/
                try {
                    McCoreWriter.getInstance().writeMyUTF(client.dos, client.secretType, IpMessageConst.MEDIA_setCurPlayPosition + ">>" + curtime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case IpMessageConst.MEDIA_PICTURE_MOVE: // move image
                // Both x and y offsets are required; a message with only one is ignored.
                if (str.length > 2) {

                    float offsetx = Float.parseFloat(str[1]);
                    float offsety = Float.parseFloat(str[2]);
                    ImageMoveCmd cmd = new ImageMoveCmd(raddr);
                    cmd.setMx(offsetx).setMy(offsety);
                    McSDK.getInstance().mediaMoveForSDK(cmd);
                }

                break;
            case IpMessageConst.SET_IMAGE_SCALE: // scale image
                // Needs the scale factor and then the centre point cx, cy, in that order.
                if (str.length > 3) {
                    float scale = Float.valueOf(str[1]);
                    float cx = Float.valueOf(str[2]);
                    float cy = Float.valueOf(str[3]);
                    ImageScaleCmd cmd = new ImageScaleCmd(raddr);
                    cmd.setScale(scale);
                    cmd.setCx(cx);
                    cmd.setCy(cy);
                    McSDK.getInstance().mediaScaleForSDK(cmd);
                }
                break;
            case IpMessageConst.MEDIA_PICTURE_ROTATE: // rotate image
                if (str.length > 1) {
                    int direction = Integer.parseInt(str[1]);
                    ImageRotateCmd cmd = new ImageRotateCmd(raddr);
                    cmd.setDirection(direction);
                    McSDK.getInstance().mediaRotateForSDK(cmd);
                }
                break;
            case IpMessageConst.CONST_PRELOADING_IMAGE: // preload image

                if (str.length > 1) {
                    String preloadingImageJson = str[1];
                    PreloadingImageCmd cmd = new PreloadingImageCmd(raddr);
                    // The second field is JSON parsed by Gson; a null result or a bean without
                    // urlPicList means nothing is sent to McSDK.
                    PreloadingImageBean imageBean = GsonUtils.fromJson(preloadingImageJson, PreloadingImageBean.class);
                    if (imageBean != null && imageBean.getUrlPicList() != null) {
                        cmd.setPreloadingImageBean(imageBean);
                        McSDK.getInstance().preloadImageForSDK(cmd);
                    }
                }
                break;
            case IpMessageConst.ISONLINE: // check support of play url secret
                // Answers ISONLINE with ONLINE on the client's channel. An IOException on this
                // write takes the client offline, and the last argument is only a tag that appears
                // in the offline log line.
                try {
                    McCoreWriter.getInstance().writeMyUTF(client.dos, client.secretType, IpMessageConst.ISONLINE + ">>" + IpMessageConst.ONLINE);
                } catch (IOException e) {
                    e.printStackTrace();
                    offline(client.socket, client.dis, client.dos, client.connectName, e + "1319");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case IpMessageConst.MEDIA_preparePlay: // prepare play
                if (str.length > 1) {
                    String mediaType = str[1];
                    // The angle is optional and defaults to 0 when the message carries only the
                    // media type.
                    int angle = 0;
                    if (str.length > 2) {
                        angle = Integer.parseInt(str[2]);
                    }
                    PreparePlayCmd cmd = new PreparePlayCmd(raddr);
                    cmd.setMediaType(mediaType);
                    cmd.setAngle(angle);
                    McSDK.getInstance().mediaPrepareplayForSDK(cmd);
                }
                break;
            case IpMessageConst.CONST_GETPLAYURL: // get live play url
                // Only notifies McSDK; no reply is written from here.
                McSDK.getInstance().getMediaPlayUrlForSDK(new BaseCmd(raddr));
                break;
            case IpMessageConst.EX_UNKNOWNPLAY: // live message
                // Live messages need at least three fields: a live type, then a source type. Only
                // a local start with an M3U8 source is acted on. Its JSON parameters sit in the
                // eighth field, so fields 3 to 6 are not read.
                if (str.length > 2) {
                    Log.d("LiveTV","收到直播消息11：=="+str[1]);
                    int liveType;
                    try {
                        liveType = Integer.parseInt(str[1].trim());
                    } catch (NumberFormatException e) {
                        Logger.i(TAG, "parseInt Exception = " + e);
                        // Leaves the switch, so a non-numeric live type is dropped with only a log
                        // line.
                        break;
                    }
                    if (PlayerConstans.startPlayer_local == liveType) {
                        Log.d("LiveTV","收到直播消息：=="+str[2]);
                        if (PlayerConstans.M3U8.equalsIgnoreCase(str[2])) {
                            Log.d("LiveTV","m3u8片源：");
                            ArrayList<MediaBean> list = new ArrayList<MediaBean>();
                            MediaBean bean = new MediaBean();

                            if (str.length > 7) {
                                String paramJson = str[7];
                                M3U8PlayerParam param = null;
                                // A Gson failure leaves param null and nothing is played; on
                                // success a one-item list with the URL and name goes to McSDK as a
                                // play command.
                                try {
                                    param = GsonUtils.getGson().fromJson(paramJson, M3U8PlayerParam.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (param != null) {
                                    bean.mPath = param.getUrl();
                                    bean.mName = param.getName();
                                    list.add(bean);
                                    MediaPlayCmd cmd = new MediaPlayCmd(raddr);
                                    cmd.setList(list);
                                    cmd.setStop(false);
                                    McSDK.getInstance().mediaPlayForSDK(cmd);
                                }
                            }
                        }
                    }
                }
                break;
            case IpMessageConst.MEDIA_PLAYLIST: // media play list
                // The fields are the list size, the play index, then JSON of the form {"list":
                // [...]} whose items carry url, name, singer, coverPath and album. listSize is
                // only logged; the number of songs comes from the JSON array.
                if(str.length >= 4){
                    int listSize = Integer.parseInt(str[1]);
                    int playIdx = Integer.parseInt(str[2]);
                    String listJson = str[3];
                    Logger.d(TAG, "MEDIA_PLAY_LIST listsize == " + listSize);
                    audioList = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(listJson);
                        JSONArray array = object.getJSONArray("list");
                        // getString throws when a key is missing, which ends the loop, but the
                        // songs already added stay, so McSDK still receives the partial list and
                        // the index. A malformed JSON string gives an empty list.
                        for (int i = 0; i < array.length(); i++) {
                            MediaBean bean = new MediaBean();
                            JSONObject songObj = (JSONObject) array.opt(i);
                            bean.mPath = songObj.getString("url");
                            bean.mName = songObj.getString("name");
                            bean.mSongsterName = songObj.getString("singer");
                            bean.mMusicPosterImagePath = songObj.getString("coverPath");
                            bean.mPoster = songObj.getString("album");
                            audioList.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.d(TAG, "IpMessageConst.MEDIA_PLAYLIST  JSONException=" + e);
                    }
                    Logger.d(TAG, "list.size() == " + audioList.size());
                    McSDK.getInstance().mediaPlayListForSDK(playIdx, audioList);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The reply holds 159, the TV model, the version name, three empty fields, a fixed 1,
     * pinCodeFlag, three fixed 0s, the language, then empty trailing fields. It is always written
     * with Constant.NoDecrypt, whatever the client's secretType, and parsingCmd passes an empty
     * pinCodeFlag.
     */
    private void sendDeviceInfo(String pinCodeFlag, Client client) {
        try {
            McCoreWriter.getInstance().writeMyUTF(client.dos, Constant.NoDecrypt, String.valueOf(159) + ">>" + TvUtils.getInstance().getTvModel() +
                    ">>" + TvUtils.getInstance().getVerName(mContext) +
                    ">>>>>>>>1>>" + pinCodeFlag +
                    ">>0>>0>>0>>" + TvUtils.getInstance().getLanguage() +
                    ">>>>>>");
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write drops the client; "644" is only a tag for the offline log line.
            offline(client.socket, client.dis, client.dos, client.connectName, "644");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down one connection. The line argument only appears in the log, and a null socket is
     * logged and ignored.
     */
    public void offline(Socket socket, DataInputStream dis,DataOutputStream dos,String connectName, String line) {

        Logger.i(TAG, "============offline " + (socket == null ? null : socket.getInetAddress()) +";line="+line);

        if (socket == null) {
            Logger.i(TAG, "============offline null");
            return ;
        }
        // Under the lock, the registry entry is removed only if it still holds this very socket.
        // Closing an older connection from a host therefore does not evict a newer one registered
        // under the same address. The host's task is removed from ThreadPoolManager as well.
        synchronized (mLock_client){
            String hostAddress = socket.getInetAddress().getHostAddress();
            if(McCoreClientsManager.getInstance().hasContainsKey(hostAddress)
                    && McCoreClientsManager.getInstance().getClient(hostAddress).socket == socket){
                McCoreClientsManager.getInstance().removeClient(hostAddress);
                ThreadPoolManager.getInstance().removeTask(hostAddress);
                // The input stream and the socket are closed only when dis is supplied; dos is not
                // closed here.
                if(dis != null){
                    try {
                        dis.close();
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.i(TAG, "IOException="+e);
                    }
                }
            }

        }
    }

     /**
      * Clears the Context; init must run again before another device-info reply.
      */
     public void onDestroy() {
        mContext = null;
     }


}
