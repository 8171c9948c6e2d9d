/*
 * Static helpers used across the app: reading files into bytes or Base64, measuring and clearing
 * eight cache paths from FilePathUtil, checking whether the app is in the foreground, small view
 * tweaks, number rounding and banner navigation. The size method and the cleaning method list the
 * same eight paths in the same order. A path added to one list must also be added to the other, or
 * the reported size and the cleaned set will differ.
 */
package com.normenia.book.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenia.book.base.WebActivity;
import com.normenia.book.data.SharedUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Locale;

public class PublicUtil {
	
	public static String getTakePhotoTempFilename(String name) {
		// For name "abc" this yields "<image cache dir>/tmp-abc.jpg"; the locale has no effect on
		// %s formatting.
		return String.format(Locale.CHINESE, "%s/tmp-%s.jpg", FilePathUtil.getImageCachePath().getAbsolutePath(), name);
	}
	
	/**
	 * Reads the whole file in 1024-byte chunks. It returns null when the file cannot be opened,
	 * because the output buffer is only created after the open succeeds; a read error midway
	 * returns the bytes gathered so far.
	 */
	public static byte[] getBytes(String filePath) {
		File file = new File(filePath);
		FileInputStream fis;
		ByteArrayOutputStream bos = null;
		try {
			fis = new FileInputStream(file);
			bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = fis.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			bos.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos == null ? null : bos.toByteArray();
	}
	
	/**
	 * encodeBase64File:(将文件转成base64 字符串). <br/>
	 * @param path 文件路径
	 */
	public static String encodeBase64File(String path){
		try{
			File  file = new File(path);
			FileInputStream inputFile = new FileInputStream(file);
			// The buffer is sized from the file length and filled by a single read call, and
			// Base64.DEFAULT wraps the output with line breaks; any exception, including a missing
			// file, yields null.
			byte[] buffer = new byte[(int)file.length()];
			inputFile.read(buffer);
			inputFile.close();
			return Base64.encodeToString(buffer, Base64.DEFAULT);
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * 获取缓存大小
	 * @return
	 */
	public static String getCacheSize(){
		return FileUtil.formatFileSize(getCacheLongSize()) ;
	}
	/**
	 * 得到缓存的大小，空目录会被删除
	 * @return
	 */
	public static long getCacheLongSize(){
		// Sums the sizes of the eight cache paths; a path measuring zero is passed to File.delete
		// and adds nothing, so calling this just to display a size can remove empty entries.
		long cacheSize = 0 ;
		String[] cacheFilePathList = new String[8];
		cacheFilePathList[0] = FilePathUtil.getCachePath() ;
		cacheFilePathList[1] = FilePathUtil.getCrashLogPath() ;
		cacheFilePathList[2] = FilePathUtil.getDownloadPath() ;
		cacheFilePathList[3] = FilePathUtil.getHeadPicPath() ;
		cacheFilePathList[4] = FilePathUtil.getImageCachePath().getAbsolutePath() ;
		cacheFilePathList[5] = FilePathUtil.getPicPath() ;
		cacheFilePathList[6] = FilePathUtil.getLogPath() ;
		cacheFilePathList[7] = FilePathUtil.getVoicePathString() ;
		
		for(int i = 0 ; i < cacheFilePathList.length ; i ++){
			File cacheFile = new File(cacheFilePathList[i]) ;
			long size = FileUtil.getFileSize(cacheFile) ;
			if(size == 0){
				cacheFile.delete() ;
				continue ;
			}
			cacheSize += size ;
		}
		return cacheSize ;
	}
	
	public static boolean cleanAppCache(Context context){
	
		String[] cacheFilePathList = new String[8];
		cacheFilePathList[0] = FilePathUtil.getCachePath() ;
		cacheFilePathList[1] = FilePathUtil.getCrashLogPath() ;
		cacheFilePathList[2] = FilePathUtil.getDownloadPath() ;
		cacheFilePathList[3] = FilePathUtil.getHeadPicPath() ;
		cacheFilePathList[4] = FilePathUtil.getImageCachePath().getAbsolutePath() ;
		cacheFilePathList[5] = FilePathUtil.getPicPath() ;
		cacheFilePathList[6] = FilePathUtil.getLogPath() ;
		cacheFilePathList[7] = FilePathUtil.getVoicePathString() ;
		
		for(String path : cacheFilePathList){
			FileUtil.cleanCustomCache(path) ;
		}
		try{
			// Blocks the calling thread for 1500 ms after cleaning; the result is true unless that
			// sleep is interrupted, whatever the clean calls did.
			Thread.sleep(1500) ;
			return true ;
		}catch(InterruptedException e){
			e.printStackTrace();
		}
		
		return false ;
	}

	/**
	 * GetData:获取文件流<br/>
	 *
	 * filePath:文件路径<br/>
	 */
	public static byte[] GetData(String filePath) {
		byte[] buffer = null;
		InputStream inStream;
		try {
			inStream = new FileInputStream(filePath);
			// Returns null only if opening the file fails; if the read fails after allocation, the
			// buffer sized by available() comes back as it stands.
			buffer = new byte[inStream.available()];
			inStream.read(buffer);
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}
	public static int getIntValue(String key,int defaultVal){
		return SharedUtil.getInt(key, defaultVal);
	}
	/**
	 * The second argument is the value stored, despite its name.
	 */
	public static void setIntValue(String key,int defaultVal){
		SharedUtil.setInt(key, defaultVal);
	}

	public static <T> Object formatValue(T value){
		// Only null is mapped, to Integer 0; every non-null value, Float and Integer included,
		// comes back unchanged.
		if (value == null) {
			return 0;
		}
		if (value instanceof Float) {
			return value == null ? Float.valueOf(0f) : value;
		}
		if (value instanceof Integer) {
			return value == null ? Integer.valueOf(0) : value;
		}
		return value;
	}

	public static int getAppRunningState(Context mContext){
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);  
	    // Returns 1 when the process named after this package is below foreground importance, 2
	    // when it is in the foreground, and -1 when no running process matches.
	    for (ActivityManager.RunningAppProcessInfo running : am.getRunningAppProcesses()) {  
	        if (running.processName.equals(mContext.getPackageName())) {  
	            if (running.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
	                // 后台运行  
	            	MyUtil.showLog(mContext.getPackageName(), "处于后台" + running.processName);  
	                return 1;  
	            } else {  
	                MyUtil.showLog(mContext.getPackageName(), "处于前台" + running.processName); 
	                return 2;  
	            }  
	        }  
	    }  

		return -1;
	}

	public static void setLayoutX(View v, int x) {
		// Copies the current params, then sets the left margin to x and the right margin to x plus
		// the width; for x 50 and width 200 the margins become 50 and 250. The result is installed
		// as RelativeLayout params.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
		margin.setMargins(x, margin.topMargin, x + margin.width,
				margin.bottomMargin);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				margin);
		
		v.setLayoutParams(layoutParams);
	}

	public static void setTextType(Activity act, TextView txt) {
		AssetManager mgr = act.getAssets();
		Typeface tf = Typeface.createFromAsset(mgr, "ziti.ttf"); 
		txt.setTypeface(tf);
	}
	 public static double getDouble(String str){
		 double ds = 0;
		 // An empty string gives 0. Otherwise the parsed value is rounded half up to one decimal,
		 // so "2.25" gives 2.3 and "3.14159" gives 3.1; non-numeric text throws
		 // NumberFormatException.
		 if(str.length()>0){
			 double d =Double.valueOf(str).doubleValue() ;
		     BigDecimal   b   =   BigDecimal.valueOf(d);  
		    //四舍五入,保留一位小数  
		      ds = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		 }
		 return ds;
	 }
	 public static void SaveImage(View v){
		    v.setDrawingCacheEnabled(true);
		    // The drawing cache must be enabled before getDrawingCache returns the rendered
		    // bitmap, which is written to the same file name under the picture path on every call.
		    Bitmap bitmap = v.getDrawingCache();
		    String filePath=FilePathUtil.getPicPath()+"/jietu.png";
		    FileUtil.saveBitmapToFile(bitmap, filePath);
	 }
	 
	 /******
	  * 轮播图点击
	  * @param activity
	  * @param content
	  * @param title
	  * @param args
	  */
	 public static void doBannerClick(Context activity,String content,String title,Object ...args){
			// Only content that StringUtil accepts as a URL opens WebActivity, with content, title
			// and a back label in a Bundle under the "data" extra; empty or non-URL content starts
			// nothing.
			if (TextUtils.isEmpty(content)) {
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			try{
				((Integer) args[0]).intValue();
			}catch(Exception e){
				
			}
			if (StringUtil.isValidURLString(content)) {
				// 此banner图为超链接
				MyUtil.showLog("超链接", content);
				intent.setClass(activity, WebActivity.class);
				bundle.putString("content", content);
				bundle.putString("title", title);
				bundle.putString("left", "返回");
			}
			else {//显示单纯图片
				return;
			}
			if (bundle.isEmpty()) {
				return;
			} else {
				intent.putExtra("data", bundle);
				activity.startActivity(intent);
			}
		}
}
