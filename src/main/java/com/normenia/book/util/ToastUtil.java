/*
 * Shows toasts centred on screen through the application context, so callers need no Activity; the
 * one-argument form uses the short duration.
 */
package com.normenia.book.util;

import android.view.Gravity;
import android.widget.Toast;

import com.normenia.book.base.MyApplication;

public class ToastUtil {
	
	public static void showToast(String text,int length){
		Toast toast = Toast.makeText(MyApplication.getInstance(), text, length);
		// 居中显示
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public static void showToast(String text){
		showToast(text, Toast.LENGTH_SHORT);
	}
	
}
