/*
 * Key names read from the version check reply: the version code, the minimum version that must
 * update, the version name, the release notes and the download link.
 */
package com.velrarel.appupdate.updatelib;

/**
 * 升级接口（sys/app/version）返回的字段名
 */
public class Vconst {
    public static final String UPDATE_VERSION_CODE = "version_code";
    public static final String UPDATE_FORCE_MIN_VERSION = "force_min_version";
    public static final String UPDATE_VERSION_NAME = "version_name";
    public static final String UPDATE_COMMENT = "update_comment";
    public static final String UPDATE_DOWNLOAD_URL = "download_url";
}
