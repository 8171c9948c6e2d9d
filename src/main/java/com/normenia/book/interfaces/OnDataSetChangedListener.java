/*
 * Callback pair: onDataSetChaned gets data plus old and new condition Bundles, while onRefreshUI
 * gets only data.
 */
package com.normenia.book.interfaces;

import android.os.Bundle;

public interface OnDataSetChangedListener {
	public void onDataSetChaned(Bundle data, Bundle oldCondition, Bundle newCondition);
	public void onRefreshUI(Bundle data);
}
