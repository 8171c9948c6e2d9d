/*
 * Callback that receives a click result packed into a Bundle; DialogUtil's popups fill its keys.
 */
package com.normenia.book.interfaces;

import android.os.Bundle;

public interface OnClickCallBackListener {

    public void onClickCallBack(Bundle bundle);
}
