package com.talvavo.magiconnectsdk.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投屏的媒体条目，可作为 Parcelable 随 Intent 传递
 */
public class MediaBean implements Parcelable {
    public String mPath;
    public String mName;
    public String mSongsterName;
    public String mPoster;
    public String mMusicPosterImagePath;
    public String mGenre;

    public MediaBean() {
    }

    protected MediaBean(Parcel in) {
        mPath = in.readString();
        mName = in.readString();
        mSongsterName = in.readString();
        mPoster = in.readString();
        mMusicPosterImagePath = in.readString();
        mGenre = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mName);
        dest.writeString(mSongsterName);
        dest.writeString(mPoster);
        dest.writeString(mMusicPosterImagePath);
        dest.writeString(mGenre);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}
