/*
 * Single-method callback contract through which one side passes a Bundle to another via
 * notifyFragment.
 */
package com.normenia.book.interfaces;

import android.os.Bundle;

public interface OnConnectFragmentActivityListener {

    public void notifyFragment(Bundle bundle);
}
