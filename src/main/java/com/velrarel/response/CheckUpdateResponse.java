/*
 * Plain data holder with five string fields and no accessors or setters of its own.
 */
package com.velrarel.response;

/**
 * 最新版本的信息，字段名即 Vconst 中的键（版本号与强制升级的最低版本号以字符串返回）
 */
public class CheckUpdateResponse {
    private String version_code;
    private String force_min_version;
    private String version_name;
    private String update_comment;
    private String download_url;
}
