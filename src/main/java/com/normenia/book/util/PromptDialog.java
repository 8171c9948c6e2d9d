/*
 * Builds and shows a simple dialog in code: a title, then either a message or a tappable list,
 * then up to two buttons side by side. Builder collects the settings, and show creates the views,
 * sizes the window and displays it in one call. Clicks go to OnClickListener with the dialog and a
 * number; no click closes the dialog by itself, so listeners dismiss it when needed.
 */
package com.normenia.book.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normenia.book.R;

import java.util.ArrayList;
import java.util.List;

public class PromptDialog extends Dialog {

    /**
     * which is 1 or 2 for the buttons and the tapped row's position for list items.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog, int which);
    }

    public PromptDialog(Context context) {
        super(context, R.style.mydialog);
    }

    public static class Builder {
        private final Context context;
        private String title, message, button1, button2;
        private OnClickListener listener1, listener2, itemListener;
        /**
         * Only the value 4 selects the list layout; any other value, this default included, shows
         * the message.
         */
        private int viewStyle = 2;
        /**
         * Applies to list rows only, where it is combined with vertical centring.
         */
        private int listTextGravity = Gravity.CENTER;
        /**
         * Starts empty so a list dialog without setDataList shows no rows.
         */
        private List<String> dataList = new ArrayList<String>();
        /**
         * Passed to Dialog.setCancelable; false keeps the back key from closing the dialog.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setViewStyle(int viewStyle) { this.viewStyle = viewStyle; return this; }

        public Builder setMessage(String message) { this.message = message; return this; }

        public Builder setButton1(String text, OnClickListener listener) { button1 = text; listener1 = listener; return this; }

        public Builder setButton2(String text, OnClickListener listener) { button2 = text; listener2 = listener; return this; }

        public Builder setListTextGravity(int gravity) { listTextGravity = gravity; return this; }

        public Builder setDataList(List<String> dataList) { this.dataList = dataList; return this; }

        public Builder setOnItemClickListener(OnClickListener listener) { itemListener = listener; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        /**
         * Each call builds a new dialog, so one Builder can show several; it must run on the UI
         * thread.
         */
        public PromptDialog show() {
            final PromptDialog dialog = new PromptDialog(context);
            // 16 dp in pixels, e.g. 48 at density 3, used for the outer padding and the message's
            // vertical padding.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
            if (viewStyle == 4) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, dataList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView item = (TextView) super.getView(position, convertView, parent);
                        // Keeps the chosen horizontal alignment and centres text vertically in the
                        // row.
                        item.setGravity(listTextGravity | Gravity.CENTER_VERTICAL);
                        return item;
                    }
                });
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position is the row index in dataList.
                        if (itemListener != null) itemListener.onClick(dialog, position);
                    }
                });
                root.addView(list);
            } else {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setPadding(0, pad, 0, pad);
                root.addView(messageView);
            }
            // Buttons share one horizontal row below the content; with neither button text set the
            // row stays empty.
            LinearLayout row = new LinearLayout(context);
            addButton(row, dialog, button1, listener1, 1);
            addButton(row, dialog, button2, listener2, 2);
            root.addView(row);
            dialog.setContentView(root);
            // The window is 85% of the screen width, e.g. 918 px on a 1080 px display, and its
            // height follows the content.
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }

        /**
         * A button with null text is skipped; a button with text but no listener is shown and does
         * nothing on tap.
         */
        private void addButton(LinearLayout row, final PromptDialog dialog, String text, final OnClickListener listener, final int which) {
            if (text == null) return;
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(dialog, which);
                }
            });
            // Width 0 with weight 1 splits the row equally, so two buttons get half each and a
            // single button the full width.
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
