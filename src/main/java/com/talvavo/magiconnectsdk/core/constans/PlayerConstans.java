package com.talvavo.magiconnectsdk.core.constans;

public interface PlayerConstans  {
    public final static int startPlayer_activity_class = 1;//class name start player
    public final static int startPlayer_activity_data = 2;//data start
    public final static int startPlayer_activity_intent = 3;//intent
    public final static int startPlayer_broadcast = 4;//start broadcast
    public final static int startPlayer_local = 5;//start local
    public final static String M3U8 = "m3u8";
}
