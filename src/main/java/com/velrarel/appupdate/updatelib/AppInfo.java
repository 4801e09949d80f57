/*
 * Holds the update description for one app version and carries it between Android components as a
 * Parcelable. The JSON constructor fills the fields from a server response and compares the
 * installed version code against it to decide whether a newer version exists and whether the
 * update is forced. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order, or values land in the wrong fields.
 */
package com.velrarel.appupdate.updatelib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 升级信息
 */
public class AppInfo implements Parcelable {
    public boolean isNewVersion;      //是否有新版本
    public boolean isForcedUpdate;    // 是否强制升级
    public int     versionCode;       //版本号
    public boolean isPatchUpdate;     // 是否差异升级
    public long    size;              // 全量包大小
    public long    patchUpdateSize;   // 差异包大小
    public String  updateComment;     //升级描述
    public String  versioName;        //版本名称
    public String  downloadUrl;      //下载地址
    public String  packageName;       //packagename
    public String  updateTitle;       //升级提示标题
    public boolean enableUpdateByAppstore = true; //是否允许应用商店升级

    /**
     * Default state: no update, sizes zero, store updates allowed; the string fields stay null.
     */
    AppInfo(){
        isNewVersion = false;
        isForcedUpdate = false;
        versionCode = 0;
        isPatchUpdate = false;
        size = 0;
        patchUpdateSize = 0;

        enableUpdateByAppstore = true;
    }

    /**
     * now_version is the installed version code. Both version numbers are read as strings and
     * parsed, so a missing key (optString gives an empty string) or a non-numeric value makes
     * Integer.parseInt throw NumberFormatException out of the constructor.
     */
    AppInfo(JSONObject jobj,int now_version){
        isNewVersion = false;
        isForcedUpdate = false;
        versionCode = 0;
        isPatchUpdate = false;
        size = 0;
        patchUpdateSize = 0;

        enableUpdateByAppstore = true;

        isPatchUpdate = jobj.optBoolean("save_update");
        size = jobj.optLong("apk_size");
        patchUpdateSize = jobj.optLong("save_size");
        // Defaults to true when the key is absent, unlike the two optBoolean reads above, which
        // default to false.
        enableUpdateByAppstore = jobj.optBoolean("enable_update_by_appstore", true);
        updateTitle = "发现新版本";

        versionCode = Integer.parseInt((jobj.optString(Vconst.UPDATE_VERSION_CODE)));
        // Example: installed 10 and server 12 gives true; equal codes leave it false.
        if (now_version < versionCode) {
            isNewVersion = true;
        }
        // Forced only when the installed code is strictly below this minimum: installed 10 with
        // minimum 11 is forced, with minimum 10 it is not.
        int updateForceMinVersionCode = Integer.parseInt((jobj.optString(Vconst.UPDATE_FORCE_MIN_VERSION)));
        if (now_version < updateForceMinVersionCode) {
            isForcedUpdate = true;
        } else {
            isForcedUpdate = false;
        }
        updateComment = jobj.optString(Vconst.UPDATE_COMMENT);
        versioName = jobj.optString(Vconst.UPDATE_VERSION_NAME);
        downloadUrl = jobj.optString(Vconst.UPDATE_DOWNLOAD_URL);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Booleans travel as ints 1 or 0; this order must match the Parcel constructor exactly.
        out.writeInt(isNewVersion ? 1 : 0);
        out.writeInt(isForcedUpdate ? 1 : 0);
        out.writeInt(versionCode);
        out.writeInt(isPatchUpdate ? 1 : 0);
        out.writeLong(size);
        out.writeLong(patchUpdateSize);
        out.writeString(updateTitle);
        out.writeString(updateComment);
        out.writeString(versioName);
        out.writeString(downloadUrl);
        out.writeString(packageName);
        out.writeInt(enableUpdateByAppstore ? 1 : 0);
    }

    /**
     * Lets Android rebuild an AppInfo from a Parcel, for example when it is read back as an Intent
     * or Bundle extra.
     */
    public static final Creator<AppInfo> CREATOR
            = new Creator<AppInfo>() {
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    private AppInfo(Parcel in) {
        isNewVersion = false;
        isForcedUpdate = false;
        versionCode = 0;
        isPatchUpdate = false;
        size = 0;
        patchUpdateSize = 0;

        enableUpdateByAppstore = true;

        // Reads in the order writeToParcel wrote; any int other than 1 becomes false.
        isNewVersion = ((in.readInt() == 1));
        isForcedUpdate = ((in.readInt() == 1));
        versionCode = in.readInt();
        isPatchUpdate = ((in.readInt() == 1));
        size = in.readLong();
        patchUpdateSize = in.readLong();
        updateTitle = in.readString();
        updateComment = in.readString();
        versioName = in.readString();
        downloadUrl = in.readString();
        packageName = in.readString();
        enableUpdateByAppstore = ((in.readInt() == 1));
    }

    @Override
    public String toString() {
        return  "AppInfo[\n"
                + "\tisNewVersion:" + isNewVersion + "\n"
                + "\t,isForcedUpdate:" + isForcedUpdate + "\n"
                + "\t,code:" + versionCode + "\n"
                + "\t,isPatchUpdate:" + isPatchUpdate + "\n"
                + "\t,size:" + size + "\n"
                + "\t,patchUpdateSize:" + patchUpdateSize + "\n"
                + "\t,updateTitle:" + updateTitle + "\n"
                + "\t,sc_content:" + updateComment + "\n"
                + "\t,version:" + versioName + "\n"
                + "\t,dwurl:" + downloadUrl + "\n"
                + "\t,packageName:" + packageName + "\n"
                + "\t,enableUpdateByAppstore:" + enableUpdateByAppstore + "\n"
                + "\t]";
    }
}
