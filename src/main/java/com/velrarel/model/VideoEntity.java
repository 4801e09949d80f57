/*
 * Describes one video file through public fields: an index, last-modified time, size, duration and
 * its text form, file and thumbnail paths, thumbnail ID and title. It is Serializable, so
 * instances can go through Java serialization.
 */
package com.velrarel.model;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    public int ID;                //索引
    public long lastModified;     //最后修改时间
    public long size;             //文件大小
    public long duration;        //文件时长
    public String time;           //时长字符串
    public String filePath;        //视频文件路径
   public String imagePath;       //缩略图路径
    public int imageId;            //缩略图ID
    public String title;
}
