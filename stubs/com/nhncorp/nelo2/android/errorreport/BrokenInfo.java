package com.nhncorp.nelo2.android.errorreport;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CrashReportMode;
import unnamed.NeloSendMode;
import unnamed.SendInitLogMode;

/**
 * Stand-in for the Nelo2 SDK's crash record handed to the crash dialog: the throwable and the
 * NeloLog settings at the time of the crash. Zero or null means unset.
 */
public class BrokenInfo implements Parcelable {
    public Throwable throwable;
    public int iconResId;
    public int titleResId;
    public int messageResId;
    public CrashReportMode crashListener;
    public NeloSendMode neloSendMode;
    public Boolean neloEnable;
    public Boolean debug;
    public int maxFileSize;
    public SendInitLogMode sendInitLog;

    public BrokenInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(throwable);
        dest.writeInt(iconResId);
        dest.writeInt(titleResId);
        dest.writeInt(messageResId);
        dest.writeSerializable(crashListener);
        dest.writeSerializable(neloSendMode);
        dest.writeSerializable(neloEnable);
        dest.writeSerializable(debug);
        dest.writeInt(maxFileSize);
        dest.writeSerializable(sendInitLog);
    }

    public static final Creator<BrokenInfo> CREATOR = new Creator<BrokenInfo>() {
        @Override
        public BrokenInfo createFromParcel(Parcel in) {
            BrokenInfo info = new BrokenInfo();
            info.throwable = (Throwable) in.readSerializable();
            info.iconResId = in.readInt();
            info.titleResId = in.readInt();
            info.messageResId = in.readInt();
            info.crashListener = (CrashReportMode) in.readSerializable();
            info.neloSendMode = (NeloSendMode) in.readSerializable();
            info.neloEnable = (Boolean) in.readSerializable();
            info.debug = (Boolean) in.readSerializable();
            info.maxFileSize = in.readInt();
            info.sendInitLog = (SendInitLogMode) in.readSerializable();
            return info;
        }

        @Override
        public BrokenInfo[] newArray(int size) {
            return new BrokenInfo[size];
        }
    };
}
