/*
 * Builds the app's dialogs in two styles. confirmDialog and createListDialog only configure and
 * return a PromptDialog.Builder and never show anything, so the caller has to show it; user
 * choices come back through the nested ConfirmDialog and ListDialogCallback interfaces.
 * showUpdate, showBooks, showBook and showToAppSettingDialog inflate a layout or use an
 * AlertDialog and show it at once, and the update and settings dialogs report the chosen action to
 * an OnClickCallBackListener as a Bundle with an int under "id" or "type". showUpdate keeps its
 * dialog in the static updateDialog field, which its own cancel handler uses to dismiss it.
 */
package com.normenia.book.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normenia.book.R;
import com.normenia.book.adapter.UpdateBookAdapter;
import com.normenia.book.base.PayWebActivity;
import com.normenia.book.base.WebActivity;
import com.normenia.book.bean.UpdateBean;
import com.normenia.book.data.DataModule;
import com.normenia.book.interfaces.OnClickCallBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框工具类
 */
@SuppressLint("InflateParams")
public class DialogUtil {

    private static final float WINDOW_ALPHA_DARK = 0.5f;
    /**
     * Holds the dialog created by the latest showUpdate call; the non-forced cancel button
     * dismisses through this field rather than through a local variable.
     */
    public static Dialog updateDialog;

    public static PromptDialog.Builder confirmDialog(Context context, String message,
                                                     String leftString, String rightString, ConfirmDialog dialog) {
        // Delegates with an empty title, which the full overload turns into the fixed title "注意".
        return confirmDialog(context, "", message, leftString, rightString, dialog);
    }

    public static PromptDialog.Builder confirmDialog(Context context, String title, String message,
                                                     String leftString, String rightString, final ConfirmDialog callBack) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        // Only the exact empty string triggers the default title; a null title goes to setTitle
        // unchanged, because "".equals(null) is false.
        if ("".equals(title)) builder.setTitle("注意");
        else builder.setTitle(title);
        builder.setViewStyle(2);
        builder.setMessage(message);
        // The left button is always added: it dismisses first and then calls onOKClick with a null
        // Bundle, so implementations cannot rely on that argument carrying data.
        builder.setButton1(leftString, new PromptDialog.OnClickListener() {

            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                callBack.onOKClick(null);
            }
        });

        // The right button is added only for a non-null, non-empty label; passing null or "" gives
        // a single-button dialog whose only callback is onOKClick.
        if (rightString != null && !"".equals(rightString))
            builder.setButton2(rightString, new PromptDialog.OnClickListener() {

                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    callBack.onCancleClick();
                }
            });
        return builder;
    }

    public static Dialog mDialog;

    /**
     * Row taps dismiss the dialog and pass the tapped position to callBack. A null callBack is
     * allowed, and then taps only close the dialog. The "取消" button closes it without any
     * callback, so callers are never told about a cancel.
     */
    public static PromptDialog.Builder createListDialog(Context context, List<String> lists, final ListDialogCallback callBack) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setTitle("选择");
        builder.setViewStyle(4);
        builder.setListTextGravity(3);
        builder.setDataList(lists);
        builder.setOnItemClickListener(new PromptDialog.OnClickListener() {

            public void onClick(Dialog dialog, int position) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onItemClick(position);
                }
            }
        });
        builder.setMessage("");
        builder.setButton1("取消", new PromptDialog.OnClickListener() {

            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder;

    }

    /**
     * 列表对话框 的回调接口
     */
    public interface ListDialogCallback {
        /**
         * 每一个item点击时调用
         *
         * @param object
         */
        void onItemClick(int object);
    }

    /**
     * 确认对话框的回调接口
     */
    public interface ConfirmDialog {
        /**
         * 当点击左侧按钮时调用
         *
         * @param object
         */
        void onOKClick(Bundle object);

        /**
         * 当点击右侧按钮时调用
         */
        void onCancleClick();
    }


    /**
     * 列表对话框
     *
     * @param context
     * @param objects
     * @param callBack
     * @return
     */
    public static PromptDialog.Builder createListDialog(Context context,
                                                        String[] objects, final ListDialogCallback callBack) {
        // Copies the array into a new ArrayList in the same order and delegates to the List
        // overload; a null array throws NullPointerException at objects.length.
        List<String> lists = new ArrayList<String>();
        for (int i = 0; i < objects.length; i++) {
            lists.add(objects[i]);
        }
        return createListDialog(context, lists, callBack);
    }

    /**
     * 设置当前activity所在窗口的透明度
     *
     * @param alpha
     */
    private static void setAlpha(Activity activity, float alpha) {
        // Reads the window's current LayoutParams, sets alpha on the 0 (transparent) to 1 (opaque)
        // scale, and writes them back with setAttributes, which is what makes the window apply the
        // change.
        WindowManager.LayoutParams lay = activity.getWindow()
                .getAttributes();
        lay.alpha = alpha;
        activity.getWindow().setAttributes(lay);
    }

    /**
     * 显示对话框
     *
     * @param mDialog      对话框
     * @param view         对话框中的view对象
     * @param gravity      对话框居中显示, 通过设置参数, 对话框靠上或靠下
     * @param cancelable   返回键或点击对话框外部能否取消此对话框
     */
    private static void showDialog(Dialog mDialog, View view, int gravity,
                                   boolean cancelable) {
        Window m_window = mDialog.getWindow();
        m_window.setGravity(gravity);

        // Sizes the window to full screen width and to the height of its content, before the view
        // is attached and the dialog is shown.
        m_window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(view);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show(); // 显示对话框
    }

    /**
     * 版本升级提示
     *
     * @param context
     * @param updateBean
     * @param onClickCallBackListener
     */
    public static void showUpdate(final Activity context, final UpdateBean updateBean, final OnClickCallBackListener onClickCallBackListener) {
        // This overwrites the static field, so an earlier update dialog still showing can no
        // longer be dismissed through updateDialog.
        updateDialog = new Dialog(context, R.style.mydialog);
        // Inflating with a null root drops the layout root's own LayoutParams, which is why the
        // window is sized explicitly with setLayout further down; the class-level InflateParams
        // suppression covers this call.
        View view = context.getLayoutInflater().inflate(R.layout.layout_pop, null);
        ImageView imgTop = (ImageView) view.findViewById(R.id.image_top);
        Button btnUpdate = (Button) view.findViewById(R.id.btn_update);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        // The popup image URL is trimmed through StringUtil.StrTrim before loading, with
        // default_image passed as the fallback drawable.
        ImageLoaderUtil.display(StringUtil.StrTrim(updateBean.getPopup_imgurl()), imgTop, R.drawable.default_image);

        // popup_close_button, read through StrTrimInt, selects the mode: 1 means a forced update,
        // where cancel reads "取消升级" and finishes the activity; any other value gives "稍后升级", which
        // only closes the dialog.
        if (StringUtil.StrTrimInt(updateBean.getPopup_close_button()) == 1) {
            btnCancel.setText("取消升级");
        } else {
            btnCancel.setText("稍后升级");
        }


        // The update button does not dismiss the dialog; it only sends a Bundle with "id" set to 1
        // to the listener and leaves any closing to it.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //升级
                Bundle bundle = new Bundle();
                bundle.putInt("id", 1);
                onClickCallBackListener.onClickCallBack(bundle);

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forced mode the activity is finished without dismissing the dialog first;
                // otherwise only the dialog closes, through the static updateDialog.
                if (StringUtil.StrTrimInt(updateBean.getPopup_close_button()) == 1) {
                    //退出程序
                    context.finish();

                } else
                    updateDialog.dismiss();

            }
        });

        // setLayout runs after the content is set and makes the window full width with content
        // height, since the inflated root brought no size of its own.
        updateDialog.setContentView(view);
        Window m_window = updateDialog.getWindow();
        m_window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches are blocked; the back key closes the dialog only when the update is not
        // mandatory (popup_close_button 1).
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(StringUtil.StrTrimInt(updateBean.getPopup_close_button()) != 1);
        updateDialog.show();

    }

    /**
     * 首页书本展示
     *
     * @param context
     * @param updateBean
     */
    public static void showBooks(Activity context, final UpdateBean updateBean) {

        final Dialog dialog = new Dialog(context, R.style.mydialog);
        View view = context.getLayoutInflater().inflate(R.layout.layout_pop_book, null);
        ImageView imgBook = (ImageView) view.findViewById(R.id.image);

        // The banner is given a 1080:500 aspect at full screen width, for example a 720-pixel-wide
        // screen gives 720 * 500 / 1080 = 333 after integer truncation; multiplying before
        // dividing keeps that precision.
        int width = AppUtil.getScreenWidth(context);
        int height = width * 500 / 1080;
        // The cast requires the image view's parent in layout_pop_book to be a LinearLayout,
        // otherwise this throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgBook.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        imgBook.setLayoutParams(layoutParams);
        ImageLoaderUtil.display(StringUtil.StrTrim(updateBean.getPopup_imgurl()), imgBook, R.drawable.default_image);

        //ListView
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // The book list from updateBean goes straight to a new UpdateBookAdapter for the list
        // view; no click handling is set up here.
        UpdateBookAdapter updateBookAdapter = new UpdateBookAdapter(context);
        updateBookAdapter.setData(updateBean.getBook_list());
        listView.setAdapter(updateBookAdapter);
        dialog.setContentView(view);
        Window m_window = dialog.getWindow();
        // The window uses the same screen width computed for the banner, so image and dialog share
        // one width, while the height follows the content.
        m_window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


    }

    /**
     * @param context
     * @param updateBean 连登弹窗
     */
    public static void showBook(final Activity context, final UpdateBean updateBean) {

        // This popup has no close button of its own: it closes on an outside tap or the back key,
        // and tapping the image opens a page without dismissing it.
        final Dialog dialog = new Dialog(context, R.style.mydialog);
        View view = context.getLayoutInflater().inflate(R.layout.layout_pop_book_single, null);
        ImageView imgBook = (ImageView) view.findViewById(R.id.image);
        ImageLoaderUtil.display(StringUtil.StrTrim(updateBean.getPopup_imgurl()), imgBook, R.drawable.default_image);
        imgBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any trimmed jump_url containing the substring "pay", such as "vip_pay", opens
                // PayWebActivity with the pay URL from DataModule and the title "充值" instead of
                // jump_url itself; every other value, even an empty one, opens WebActivity with
                // the trimmed jump_url and an empty title.
                if (StringUtil.StrTrim(updateBean.getJump_url()).contains("pay")) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("url", DataModule.getInstance().getURL().getPay());
                    mBundle.putString("title", "充值");
                    Intent intent = new Intent(context, PayWebActivity.class);
                    // The url and title travel inside one Bundle under the extra key "data", not
                    // as separate top-level extras, and the else branch below uses the same
                    // packing.
                    intent.putExtra("data", mBundle);
                    context.startActivity(intent);

                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("url", StringUtil.StrTrim(updateBean.getJump_url()));
                    mBundle.putString("title", "");
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("data", mBundle);
                    context.startActivity(intent);

                }

            }
        });

        dialog.setContentView(view);
        Window m_window = dialog.getWindow();
        // Unlike the other popups, this window wraps its content in both directions instead of
        // taking full screen width.
        m_window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Uses the support AlertDialog, whose buttons dismiss it automatically. "设置" opens the app's
     * system settings page through PermissionUtils and tells the listener nothing; "取消" reports
     * through the listener; a back-key cancel reports nothing at all.
     */
    public static void showToAppSettingDialog(final Activity mContext, final OnClickCallBackListener onClickCallBackListener) {
        AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);

        builder.setTitle("需要权限");
        builder.setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。");

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.toAppSetting(mContext);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The cancel choice is reported as "type" 2, the only value this dialog sends to
                // the listener.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                onClickCallBackListener.onClickCallBack(bundle);

            }
        });

        builder.show();
    }


}
