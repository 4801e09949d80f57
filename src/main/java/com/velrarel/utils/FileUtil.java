/*
 * Resolves the app's storage folders. getSDCardPath tries external storage first, then an internal
 * SD card path from DevMountUtil, and finally the root. getApplicationRootPath and
 * getDownloadRootPath append fixed folder names and create them through mkDirs, which validates
 * the path with isFilePathValid first. If validation or creation fails, the app root falls back to
 * "/" and the download root to "". The class also builds File objects for fixed image names and
 * starts media scans.
 */
package com.velrarel.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 功能：目录操作<br>
 *
 */
public class FileUtil {

	/**
	 * 根目录 /
	 */
	public static final String kRootPath = "/";
	
	/**
	 * 应用程序目录名
	 */
	public static final String kParentDirName = "velrarel";
	
	/**
	 * 判断是否拥有外部存储空间
	 * @return
	 */
	public static boolean isMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取手机SD卡根目录,不存在则改为内置SD卡目录
	 * @return
	 */
	public static String getSDCardPath() {
		if (isMounted()) {
			File sdDir = Environment.getExternalStorageDirectory();
			String filepath = sdDir.getPath();
			LogcatUtil.println("getSDCardPath filepath:" + filepath);
			return filepath + File.separator;
		} else {
			String sdPath = DevMountUtil.getInstance().getInternalSDCardPath();
			if (!TextUtils.isEmpty(sdPath))
				return sdPath + File.separator;		
		}
		// The last resort is kRootPath plus a separator, which on Android gives "//".
		return kRootPath + File.separator;
	}

	/**
	 * 获取应用程序APP根路径，并自动创建目录
	 * @return
	 */
	public static String getApplicationRootPath() {
		// For example "/storage/emulated/0/" + "velrarel/".
		String filepath = FileUtil.getSDCardPath() + kParentDirName + File.separator;
		LogcatUtil.println("ApplicationRootPath  filepath:" + filepath);
		boolean bRet = false;
                 // An invalid path throws MalformedURLException, which is caught here to fall back
                 // to kRootPath.
                 try {
			bRet = mkDirs(filepath);
		} catch (Exception e) {
			e.printStackTrace();
			return kRootPath;
		}
		if (bRet)
			return filepath;
		else
			return kRootPath;
	}

	/**
	 * 创建目录
	 * @param filepath
	 * @return
	 * @throws MalformedURLException
	 */
	public static boolean mkDirs(String filepath) throws MalformedURLException {
		if (!isStringValid(filepath))
			return false;
            if (!isFilePathValid(filepath))
                    return false;
            // Only the part up to and including the last "/" is created. So "a/b/file.jpg" makes
            // "a/b/", and a path ending in "/" is created whole.
            String dirName = filepath.substring(0, filepath.lastIndexOf("/") + 1);
            LogcatUtil.println("dirName filepath:" + dirName);
           File file = new File(dirName);
            if (!file.exists()) {
                    try {
                            if (file.mkdirs())
                                    return true;
                    } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                    }
                    return false;
            }
             // A directory that already exists counts as success, while a failed mkdirs returns
             // false.
             return true;
	}

	/**
	 * 检查字符串有效
	 * @param input
	 * @return
	 */
	public static boolean isStringValid(String input) {
		// Whitespace-only strings are invalid as well as null and "".
		return (input != null) && (!input.trim().equals(""));
	}

	/**
	 * 检查是否有效的文件路径名
	 * @param filePath
	 * @return
	 * @throws MalformedURLException
	 */
	public static boolean isFilePathValid(String filePath)
			throws MalformedURLException {
		// Backslashes become slashes before matching. "/storage/emulated/0/velrarel/" matches with
		// the optional prefix empty and "/" plus ".+" taking the rest. "C:/x" matches through the
		// drive letter and colon. "file.jpg" has no slash, so it fails and throws instead of
		// returning false.
		String regex = "(^\\.|^/|^[a-zA-Z])?:?/.+(/$)?";
		String path = filePath.replaceAll("\\\\", "/").trim();

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(path);
		if (!m.matches()) {
			Log.v("", "文件路径无效！");
			throw new MalformedURLException("文件路径无效！");
		} else
			return true;
	}

	/**
	 * 获取下载的根目录
	 * @return
	 */
	public static String getDownloadRootPath() {
		// Returns "" rather than "/" on failure, so callers can tell an unusable download folder
		// from a real path.
		String filepath = FileUtil.getApplicationRootPath() + "download" + File.separator;
		boolean bRet = false;
		try {
			bRet = mkDirs(filepath);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		if (bRet)
			return filepath;
		else
			return "";
	}

	/**
	 * 扫描媒体,更新图库等
	 * @param ctx
	 * @param filePath
     */
	public static void scanMedia(final Context ctx, String filePath) {
		// Below API 19 nothing is scanned. After a scan completes, the resulting uri is also
		// broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MediaScannerConnection.scanFile(ctx, new String[]{filePath}, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						public void onScanCompleted(String path, Uri uri) {
							Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							mediaScanIntent.setData(uri);
							ctx.sendBroadcast(mediaScanIntent);
						}
					});
		}
	}
	/**
	 * 获取头像剪切后的文件目录
	 * @return
	 */
	public static File getAvatarCropDir(){
		// Only builds the File and creates nothing on disk. If the app root fell back to "/", the
		// file sits directly under it.
		String filePath = FileUtil.getApplicationRootPath() + "zzonline_avatar_crop.jpg";
		return new File(filePath);
	}

	/**
	 * 获取视频封面的文件
	 * @return
	 */
	public static File getRelVideoCover(){
		String srcPath = FileUtil.getApplicationRootPath() + "zzonline_video_cover.jpg";
		return new File(srcPath);
	}
}
