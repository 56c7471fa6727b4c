/*
 * Collects the shared codes of the device protocol: network ports, message command numbers, remote
 * key numbers, media playback commands with matching string names, player states and media types.
 * It also has two nested groups of string codes for app sources and address tags. Some numbers are
 * written in hex and others in decimal, so check for clashes by numeric value rather than by how
 * they are written.
 */
package com.talvavo.magiconnectsdk.core.constans;

/**
 * Has only static members and no instance state, so values are read as IpMessageConst.NAME.
 */
public class IpMessageConst {
    /**
     * 0x000096 is 150, which sits between KEY (0x95 = 149) and MOUSE (0x97 = 151). These three
     * continue the decimal MEDIA_ codes 129 to 148 without clashing with them.
     */
    public static final int ISONLINE = 0x000096;
    /**
     * This is the only field here that is not final, so any code can reassign it at runtime and
     * every later reader sees the new port.
     */
    public static int HTTP_PORT = 8080;
    /**
     * The ports 4332, 6537, 6544, 6550, 6553, 6554, 6559 and 8080 are all distinct, and a new port
     * should avoid all of them.
     */
    public static final int CMD_PORT = 6553;
    public static final int CAPTURE_PORT = 6554;
    public static final int AUDIO_PORT = 4332;
    public static final int PORT = 6537;
    public static final int PORT_CLOUD = 6544;
    public static final int VRC_PORT = 6559;
    public static final int SENDVERSIONPORT = 6550;
    /**
     * The values 1, 2 and 3 equal TR_KEY_1 to TR_KEY_3, and VERSION 13 equals TR_KEY_LEFT. A
     * switch mixing these groups would not compile, and an equality test cannot tell them apart.
     */
    public static final int IPMSG_BR_ENTRY = 0x000001;
    public static final int IPMSG_BR_EXIT = 0x000002;
    public static final int IPMSG_ANSENTRY = 0x000003;
    public static final int VERSION = 13;
    public static final int INPUTSTR = 0x00009B;
    public static final int CALLING = 0x0000EE;
    public static final int AIWI_GAME = 0x00009C;
    public static final int KEY = 0x000095;
    public static final int MOUSE = 0x000097;
    /**
     * Key codes run 1 to 16, then 18 to 23, then 27 to 29. TR_KEY_0 is 10, placed after 9, so
     * digit d maps to d except that 0 maps to 10.
     */
    public static final int TR_KEY_1 = 1;
    public static final int TR_KEY_2 = 2;
    public static final int TR_KEY_3 = 3;
    public static final int TR_KEY_4 = 4;
    public static final int TR_KEY_5 = 5;
    public static final int TR_KEY_6 = 6;
    public static final int TR_KEY_7 = 7;
    public static final int TR_KEY_8 = 8;
    public static final int TR_KEY_9 = 9;
    public static final int TR_KEY_0 = 10;
    public static final int TR_KEY_UP = 11;
    public static final int TR_KEY_DOWN = 12;
    public static final int TR_KEY_LEFT = 13;
    public static final int TR_KEY_RIGHT = 14;
    public static final int TR_KEY_OK = 15;
    public static final int TR_KEY_BACK = 16;
    public static final int TR_KEY_SUBMENU = 18;
    public static final int TR_KEY_MAINMENU = 19;
    public static final int TR_KEY_POWER = 20;
    public static final int TR_KEY_VOL_UP = 21;
    public static final int TR_KEY_VOL_DOWN = 22;
    public static final int TR_KEY_MUTE = 23;
    public static final int TR_KEY_CH_UP = 27;
    public static final int TR_KEY_CH_DOWN = 28;
    public static final int TR_KEY_SOURCE = 29;
    /**
     * In decimal these are 68, 67, 39, 40 and 266, none of which clash with the key codes above.
     */
    public static final int TR_KEY_KEYBOARD = 0x000044;
    public static final int TR_KEY_T = 0x000043;
    public static final int TR_KEY_MOUSELEFT = 0x000027;
    public static final int TR_KEY_MOUSERIGHT = 0x000028;
    public static final int TR_KEY_CHANGE_CHANNEL = 0x00010A;
    public static final int EX_PLAY = 222;
    public static final int MANANGE_APP = 223;
    public static final int EX_UNKNOWNPLAY = 224;
    public static final int SCREENCAPTURE = 225;
    public static final int START_YOUTUBE = 209;
    public static final int TV_MANANGE = 239;
    /**
     * Derived as 239 + 1 = 240. If TV_MANANGE became 237 it would equal MEDIA_PICTURE_MOVE, and
     * BROWSER would become 238 and equal CALLING (0xEE).
     */
    public static final int BROWSER = TV_MANANGE + 1;
    public static final int PICTURE_ZOOM = 232;
    public static final int GETSTATUS_PLAYONLY = 230;
    public static final int SET_PLAYONLY = 231;
    public static final int VOICE_LANGUAGE = 233;
    /**
     * 0x0000EA is 234, which fills the gap between VOICE_LANGUAGE 233 and SET_PLAYING_INDEX 235 in
     * this otherwise decimal run from 230 to 240.
     */
    public static final int GET_PLAYMODE = 0x0000EA;
    public static final int SET_PLAYING_INDEX = 235;
    public static final int SET_IMAGE_SCALE = 236;
    public static final int MEDIA_PICTURE_MOVE = 237;
    /**
     * The codes 180 to 182 continue the MEDIA_PLAY_ range 176 to 179.
     */
    public static final int MEDIA_PICTURE_ROTATE = 180;
    public static final int MEDIA_SET_PICTURE_SLIDE_SHOW = 181;
    public static final int MEDIA_SET_MUSIC_PLAY_MODE = 182;
    public static final int MEDIA_SLIDE_ADD_VOLUME = 101;
    public static final int MEDIA_SLIDE_DEC_VOLUME = 102;
    public static final int MEDIA_SLIDE_FORWARD = 103;
    public static final int MEDIA_SLIDE_BACKWARD = 104;
    public static final int PERSONALTV_ACTIVE_CONN = 0x0000A0;
    /**
     * Status and state codes are strings, so compare them with equals rather than ==, because a
     * string built elsewhere may be a separate object.
     */
    public static final String MEDIA_STATUS_OK = "OK";
    public static final String MEDIA_STATUS_ERROR_OCCURRED = "ERROR_OCCURRED";
    public static final String MEDIA_STATE_STOPPED = "STOPPED";
    public static final String MEDIA_STATE_PLAYING = "PLAYING";
    public static final String MEDIA_STATE_TRANSITIONING = "TRANSITIONING";
    public static final String MEDIA_STATE_PAUSED_PLAYBACK = "PAUSED_PLAYBACK";
    public static final String MEDIA_STATE_PLAYER_EXIT = "PLAYER_EXIT";
    /**
     * These match the type names listed for PreparePlayCmd.mediaType. String.equals is case
     * sensitive, so "image" would not match.
     */
    public static final String MEDIA_TYPE_IMAGE = "Image";
    public static final String MEDIA_TYPE_AUDIO = "Audio";
    public static final String MEDIA_TYPE_VIDEO = "Video";
    /**
     * By value the order is PREVIOUS 176, NEXT 177, FIRST 178, LAST 179, even though PREVIOUS is
     * declared second.
     */
    public static final int MEDIA_PLAY_NEXT = 177; // 切换到下一首视频
    public static final int MEDIA_PLAY_PREVIOUS = 176;// 切换到上一首视频
    public static final int MEDIA_PLAY_FIRST = 178; // 切换到第一首视频
    public static final int MEDIA_PLAY_LAST = 179; // 切换到 最后一首视频
    public static final int MEDIA_PLAYLIST = 229;
    /**
     * Each int MEDIA_x is paired with a String Media_x whose text is the int constant's own name,
     * for example MEDIA_seek = 132 and Media_seek = "MEDIA_seek". The names differ only in the
     * case of the prefix, so pick the int or String form deliberately.
     */
    public static final int MEDIA_setVolume = 130;
    public static final String Media_setVolume = "MEDIA_setVolume";
    public static final int MEDIA_setMute = 131;
    public static final String Media_setMute = "MEDIA_setMute";
    public static final int MEDIA_seek = 132;
    public static final String Media_seek = "MEDIA_seek";
    /**
     * The int codes in this block span 129 to 148 and leave 137 untaken. getMute is 140, between
     * getPlayState 139 and getMediaDuration 141, not next to getVolume 136.
     */
    public static final int MEDIA_stop = 129;
    public static final String Media_stop = "MEDIA_stop";
    public static final int MEDIA_preparePlay = 133;
    public static final String Media_preparePlay = "MEDIA_preparePlay";
    public static final int MEDIA_play = 134;
    public static final String Media_play = "MEDIA_play";
    public static final int MEDIA_pause = 135;
    public static final String Media_pause = "MEDIA_pause";
    public static final int MEDIA_getVolume = 136;
    public static final String Media_getVolume = "MEDIA_getVolume";
    public static final int MEDIA_getMute = 140;
    public static final String Media_getMute = "MEDIA_getMute";
    public static final int MEDIA_getPlayStatus = 138;
    public static final String Media_getPlayStatus = "MEDIA_getPlayStatus";
    public static final int MEDIA_getPlayState = 139;
    public static final String Media_getPlayState = "MEDIA_getPlayState";
    public static final int MEDIA_getMediaDuration = 141;
    public static final String Media_getMediaDuration = "MEDIA_getMediaDuration";
    public static final int MEDIA_getCurPlayPosition = 142;
    public static final String Media_getCurPlayPosition = "MEDIA_getCurPlayPosition";
    public static final int MEDIA_getCurrentTransportActions = 143;
    public static final String Media_getCurrentTransportActions = "MEDIA_getCurrentTransportActions";
    public static final int MEDIA_setPlayStatus = 144;
    public static final String Media_setPlayStatus = "MEDIA_setPlayStatus";
    public static final int MEDIA_setPlayState = 145;
    public static final String Media_setPlayState = "MEDIA_setPlayState";
    public static final int MEDIA_setMediaDuration = 146;
    public static final String Media_setMediaDuration = "MEDIA_setMediaDuration";
    public static final int MEDIA_setCurPlayPosition = 147;
    public static final String Media_setCurPlayPosition = "MEDIA_setCurPlayPosition";
    public static final int MEDIA_setCurrentTransportActions = 148;
    public static final String Media_setCurrentTransportActions = "MEDIA_setCurrentTransportActions";
    /**
     * Unlike the pairs above, this string has no int partner.
     */
    public static final String Media_getSupportedMediaType = "MEDIA_getSupportedMediaType";
    public static final String PHONE = "PHONE";
    public static final String TV = "TV";
    public static final String ONLINE = "YES";//代表手机在线
    /**
     * In decimal these are 251, 252, 250 and 249.
     */
    public static final int CONST_CHANNEL = 0x0000FB;
    public static final int CONST_SELECT = 0x0000FC;
    public static final int TV_INPUT_HIDE = 0x0000FA;
    public static final int TV_GET_SOFT_VALUE = 0x0000F9;
    /**
     * In decimal these are 256, 257 and 259, leaving 258 untaken.
     */
    public static final int CONST_PRELOADING_IMAGE = 0x000100;  //预加载图片
    public static final int CONST_GETPLAYURL = 0x000101;    //设配请求手机投屏
    public static final int CONST_GETREMOTE = 0x000103;
    /**
     * 189, 187 and PERSONALTV_SHAKE (0xBF = 191) sit just above the 176 to 182 media range.
     */
    public static final int SEND_PHONE_NAME = 189;
    public static final int PICTURE_PLAYER_EXIT = 187;//图片退出
    public static final int PERSONALTV_SHAKE = 0x0000BF;




    //语音的输入格式
    public static final String VOICE_TYPE_TEXT = "pcm_text"; // 文本输入
    public static final String VOICE_TYPE_FILE = "file"; // 文件输入


    public static final String VOICE_TYPE_STREAM = "stream";// 流输入




    /**
     * Interface fields are implicitly public static final, so the modifiers here change nothing.
     * The channel codes are the strings "0" to "4", not ints, so compare them with equals.
     */
    public interface AppsChannel {
        //电视中的APP的来源
        //1.通过本地APP商店渠道
        public static final String APPSTORE = "1";
        //2.通过谷歌商店
        public static final String GOOGLRPLAY = "2";
        //3.通过手机install，
        public static final String INSTALL = "3";
        //4.通过卸载APP
        public static final String UNINSTALL = "4";
        //0.默认渠道
        public static final String DEF = "0";
    }

    /**
     * Its values "0" to "3" are the same strings as in AppsChannel, so a bare "1" cannot tell an
     * address tag from an app source.
     */
    public interface CmdTagInfo {
        /**
         * 地址为： 设备标识加营地ip地址
         * TAG1： 此ip地址为长租公寓 房间
         * TAG2： 此ip地址为公司  宿舍房间
         * TAG3： 此ip地址为旅游 客栈  房间
         *
         */
        public static final String DEF = "0";
        public static final String TAG1 = "1";
        public static final String TAG2 = "2";
        public static final String TAG3 = "3";

    }

}
