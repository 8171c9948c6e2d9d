/*
 * Base class for the app's activities. It hides the title bar, sets up the shared ImageLoader
 * once, registers each instance with MyApplication and hides the soft keyboard on every touch. It
 * also serves as the HTTP callback and byte interceptor: bytes pass through unchanged and failures
 * become toasts. Subclasses implement initData, initView, setListener and initTitle, and navigate
 * through the skip helpers, which put an optional payload under the "data" extra.
 */
package com.normenia.book.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenia.book.R;
import com.normenia.book.util.FilePathUtil;
import com.normenia.book.util.ImageLoaderUtil;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpInterceptor;

import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity implements IHttpCallBack, IHttpInterceptor, View.OnClickListener {
	/**
	 * Always this instance, set in the constructor and used as the Context for toasts and intents.
	 */
	protected BaseActivity baseContext;
	private String name = getClass().getSimpleName();
	/**
	 * Time of the last accepted ACTION_DOWN in milliseconds; together with keepTime (10 ms) it
	 * sets the debounce window in dispatchTouchEvent.
	 */
	private long preTime = 0;
	private long keepTime = 10;
	/**
	 * Set in onCreate; hideImm needs it non-null, so hideImm must not run before onCreate.
	 */
	public InputMethodManager imm;
	public Button btn_left;
	public TextView title_center_txt;
	public ImageView btn_right;

	public BaseActivity() {
		baseContext = this;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before any content view is set, which is why it runs before super.onCreate and
		// before the subclass's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The ImageLoader is process-wide, so only the first activity created sets it up, using
		// the image cache directory.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderUtil.initImageLoader(getApplicationContext(),
					FilePathUtil.getImageCachePath());
		}
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		MyApplication.addActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public byte[] requestProcess(byte[] snd) {
		return snd;
	}

	@Override
	public byte[] responseProcess(byte[] receivedBytes) {
		return receivedBytes;
	}

	@Override
	public void onStartCallBack(String reqUrl) {
	}

	@Override
	public <T> void onSuccessCallBack(T resobj, String reqUrl) {
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every event before any filtering, so the keyboard is dismissed even when the
		// touch is then swallowed.
		hideImm();

		// Ignore multi-touch and touches that follow each other too quickly
		int event = ev.getAction() & MotionEvent.ACTION_MASK;
		if (event == MotionEvent.ACTION_POINTER_DOWN) {
			return true;
		} else if (event == MotionEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			// A press within 10 ms of the last accepted one is consumed and does not move preTime;
			// e.g. accepted at 1000, a press at 1005 is dropped (5 < 10), and one at 1012 passes
			// and sets preTime to 1012.
			if (currentTime - preTime < keepTime) {
				return true;
			} else {
				preTime = currentTime;
			}
		}

		return super.dispatchTouchEvent(ev);

	}

	@Override
	public void onFailureCallBack(String errMsg, String reqUrl) {
		if (errMsg == null) {
			Toast.makeText(baseContext, getString(R.string.reterror_error),
					Toast.LENGTH_LONG).show();
			return;
		}

		// Text that looks like Java exception output is replaced by the network error string; e.g.
		// "java.net.SocketTimeoutException" matches, while a plain server message is shown as is.
		if (errMsg.indexOf("java") >= 0 || errMsg.endsWith("Error")
				|| errMsg.indexOf("Exception") >= 0) {
			Toast.makeText(baseContext,
					getString(R.string.reterror_network_java_net_error),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(baseContext, errMsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCancelCallBack(String reqUrl) {
	}

	public abstract void initData();

	public abstract void initView();

	public abstract void setListener();

	public abstract void initTitle();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so every finish, including back and skip, goes through the exit
		// transition hook.
		rightOut(this);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideImm();
		return super.onTouchEvent(event);

	}

	public static void leftOutRightIn(Context context) {

	}

	public static void rightOut(Context context) {
	}

	public void hideImm() {
		if (imm.isActive()) {
			View v = getCurrentFocus();
			if (v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	protected void skip(Class<?> tarActivity, boolean isFinishCurrent) {
		Intent intent = new Intent(baseContext, tarActivity);
		startActivity(intent);
		if (isFinishCurrent) {
			baseContext.finish();
		}

		leftOutRightIn(baseContext);
	}

	protected void skip(Class<?> tarActivity, Bundle bundle,
			boolean isFinishCurrent) {
		Intent intent = new Intent(baseContext, tarActivity);
		if (bundle != null) {
			// Stored as a nested Bundle, so the receiver reads it with getBundleExtra("data").
			intent.putExtra("data", bundle);
		}
		startActivity(intent);
		if (isFinishCurrent) {
			baseContext.finish();
		}
		leftOutRightIn(baseContext);
	}

    protected void skip(Class<?> tarActivity, ArrayList list,
                        boolean isFinishCurrent) {
        Intent intent = new Intent(baseContext, tarActivity);
        if (list != null) {
            // A raw ArrayList resolves to the Serializable overload of putExtra, so the receiver
            // reads it with getSerializableExtra("data").
            intent.putExtra("data", list);
        }
        startActivity(intent);
        if (isFinishCurrent) {
            baseContext.finish();
        }
        leftOutRightIn(baseContext);
    }
	protected void skipForResult(Class<?> tarActivity, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(baseContext, tarActivity);
		if (bundle != null) {
			intent.putExtra("data", bundle);
		}
		// The result returns to onActivityResult with this requestCode; the current activity is
		// never finished here.
		startActivityForResult(intent, requestCode);
		leftOutRightIn(baseContext);
	}
	protected void skipForResult(Class<?> tarActivity,
								int requestCode) {
		Intent intent = new Intent(baseContext, tarActivity);
		startActivityForResult(intent, requestCode);
		leftOutRightIn(baseContext);
	}

	public void setTitle(String title) {
		if (title == null || title.equals("")) {
			return;
		}
		// Looked up on every call, so the layout must contain title_center_txt or the calls below
		// throw.
		title_center_txt = (TextView)findViewById(R.id.title_center_txt);
		// Titles longer than nine characters scroll as an endless marquee; e.g. a 10-character
		// title scrolls, a 9-character one stays still.
		if (title.length() > 9) {
			title_center_txt.setMarqueeRepeatLimit(-1);
			title_center_txt.setHorizontallyScrolling(true);
		}
		title_center_txt.setText(title);
	}

	public void setTitle(String title,int color){
		setTitle(title);
		setTitleBackground(color);
	}
    public void setTitleLeft(){

    }
    public void setTitleLeft(int color){
        setTitleLeft();
        setTitleBackground(color);
    }
    public void setTitleBackground(int color){

    }
	public void setTitleAndColor(String title,int color){

	}
}
