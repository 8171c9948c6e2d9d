/*
 * Shows the logged-in user's bookshelf as a paged list. Pages come from the SELFLIST endpoint and
 * are merged into dataList, which the adapter displays. A reload from page 1 starts on a header
 * pull, on a broadcast with the "update" action, or when onViewCreated finds the flag that
 * updateData stored in the arguments. Footer clicks and scrolling to the bottom fetch the next
 * page. Responses arrive in onSuccessCallBack, which tells list loads from deletions by the API
 * path. A long press sends a DELETE request, and its success removes the remembered bookBean from
 * the list.
 */
package com.normenia.book.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenia.book.R;
import com.normenia.book.adapter.ShuJAdapter;
import com.normenia.book.api.Action;
import com.normenia.book.api.BaesRequest;
import com.normenia.book.base.WebActivity;
import com.normenia.book.bean.UpdateBookBean;
import com.normenia.book.bean.UsersPo;
import com.normenia.book.data.DataModule;
import com.normenia.book.response.UpdateBookResponse;
import com.normenia.book.util.DialogUtil;
import com.normenia.book.util.MyUtil;
import com.normenia.book.util.RequestAPIUtil;
import com.normenia.book.util.StringUtil;
import com.normenia.book.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 我的书架书籍列表
 */
public class BookbrackFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private static final String TAG = "BookbrackFragment";
    private static final int WRITE_SDCARD_PERMISSION_REQUEST_CODE = 1;
    /**
     * Lives as long as this instance, so a newly created fragment asks again if the permission is
     * still missing.
     */
    private boolean permissionAsked;
    private ListView listView;

    private LinearLayout reltive_layout_title;
    private View view;
    private RelativeLayout default_relative;
    private TextView de_text;

    /**
     * Holds every page fetched since the last reset to page 1. The adapter is given this list in
     * initData and is notified after each change.
     */
    private List<UpdateBookBean> dataList = new ArrayList<>();
    private PullToRefreshView refresh_layout;

    private ShuJAdapter shuJAdapter;
    /**
     * Next page to request. It is reset to 1 before a full reload and advanced only after a
     * non-empty page arrives, so a failed or empty fetch asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Row picked by the latest long press. The dialog callback and the DELETE success branch both
     * read this field when they run, not when the press happened.
     */
    private UpdateBookBean bookBean;
    /**
     * Broadcast action the receiver listens for; any Intent sent with this action reloads the list
     * from page 1.
     */
    public static String UPDATE = "update";

    /**
     * Only stores update=1 in the arguments. Nothing is fetched until onViewCreated next runs.
     */
    public void updateData() {
        Bundle bundle = new Bundle();
        bundle.putInt("update", 1);
        setArguments(bundle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setListener();
        // The flag is never cleared, so each recreated view of a fragment marked by updateData
        // reloads page 1 again. Without the key, getInt returns 0 and nothing is fetched here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int update = bundle.getInt("update", 0);
            if (update == 1) {
                pageNum = 1;
                requestUpdateBook(0);
                MyUtil.showLog("****************");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered with the activity once for the fragment's life, so it must be
        // unregistered through the activity in onDestroy.
        registerBroadcastReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the container.
        view = inflater.inflate(R.layout.fragment_brack, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked once while not granted, so a denial closing the prompt does not bring it back. The
        // answer is not acted on in onRequestPermissionsResult.
        if (!permissionAsked && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionAsked = true;
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_SDCARD_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering keeps a repeated call from reaching
        // unregisterReceiver again, which throws for a receiver that is not registered.
        if (mBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_SDCARD_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;

            default:
                break;
        }
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        // Runs from onViewCreated, after onCreateView has set the view field that these lookups
        // search.
        listView = (ListView) view.findViewById(R.id.listView);
        default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
        de_text = (TextView) view.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
    }

    /**
     * 控件填充数据
     */
    @Override
    public void initData() {
        // Each view creation builds a new adapter but reuses the same dataList, so rows loaded
        // before the view was recreated show again without a request.
        shuJAdapter = new ShuJAdapter(getActivity());
        shuJAdapter.setData(dataList);
        listView.setAdapter(shuJAdapter);
    }

    /**
     * 点击事件
     */
    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                UpdateBookBean updateBookBean = (UpdateBookBean) listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", StringUtil.StrTrim(updateBookBean.getJump_url()));
                bundle.putString("title", StringUtil.StrTrim(updateBookBean.getBook_name()));
                skip(WebActivity.class, bundle, false);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Kept in a field because the dialog's OK callback runs later, outside this
                // method.
                bookBean = (UpdateBookBean) listView.getItemAtPosition(position);
                DialogUtil.confirmDialog(mActivity, "确定要从书架移除该书籍吗?", "确定", "取消", new DialogUtil.ConfirmDialog() {

                    @Override
                    public void onOKClick(Bundle bundle) {
                        deleteBook(bookBean.getBook_id());
                    }

                    @Override
                    public void onCancleClick() {

                    }
                }).show();
                // Returning true consumes the long press, so the item click listener does not also
                // open the book.
                return true;
            }
        });

    }

    /**
     * desc 请求书架接口
     */
    private void requestUpdateBook(int type) {
        // userId stays -1 when no one is logged in. In that case the request omits user_id and
        // sends only the page. For example, user 42 on page 3 gives SELFLIST +
        // "?user_id=42&page=3".
        UsersPo userInfo = DataModule.getInstance().getLoginUserInfo();
        int userId = -1;
        if (userInfo != null) {
            userId = StringUtil.StrTrimInt(userInfo.getUser_id());
        }
        BaesRequest baesRequest = new BaesRequest();
        if (userId == -1) {
            RequestAPIUtil.requestAPI(this, mActivity,
                    baesRequest, UpdateBookResponse.class, false, Action.SELFLIST + "?page=" + pageNum);
        } else {
            RequestAPIUtil.requestAPI(this, mActivity,
                    baesRequest, UpdateBookResponse.class, false, Action.SELFLIST + "?user_id=" + userId + "&page=" + pageNum);

        }
    }

    /**
     * desc 删除书架里书籍接口
     */
    private void deleteBook(int bookid) {
        // Unlike the list request, user_id is always sent, as -1 when no user is logged in. For
        // example, user 7 and book 15 give "?user_id=7&book_id=15".
        UsersPo userInfo = DataModule.getInstance().getLoginUserInfo();
        BaesRequest baesRequest = new BaesRequest();
        int userId = -1;
        if (userInfo != null) {
            userId = StringUtil.StrTrimInt(userInfo.getUser_id());
        }
        RequestAPIUtil.requestAPI(this, mActivity,
                baesRequest, UpdateBookResponse.class, false, Action.DELETE + "?user_id=" + userId + "&book_id=" + bookid);
    }

    /**
     * 接口请求成功回调
     */
    @Override
    public <T> void onSuccessCallBack(T result, String apiPath) {
        super.onSuccessCallBack(result, apiPath);
        // Responses are routed by a substring match on the full path, which includes the query
        // string.
        if (apiPath.contains(Action.SELFLIST)) {
            UpdateBookResponse bookresponse = (UpdateBookResponse) result;
            // Only a page-1 response clears the list, so a reload replaces the rows and later
            // pages append. The old rows stay on screen until the response arrives.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Ends whichever refresh indicator, header or footer, started this request.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            List<UpdateBookBean> list = bookresponse.getData();
            // A non-empty page is appended, advances pageNum and re-enables loading. A null or
            // empty page disables auto refresh and shows "到底了" until a header pull turns it back
            // on.
            if (list != null && !list.isEmpty()) {
                dataList.addAll(list);
                for (int i = 0; i < list.size(); i++) {
                    MyUtil.showLog(list.get(i).getBook_name());
                }
                shuJAdapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh("到底了");
            }

            // dataList is created at construction and never reassigned, so only the empty case
            // applies. It shows the "暂无数据" placeholder in place of the list.
            if (dataList == null || dataList.isEmpty()) {
                refresh_layout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                default_relative.setVisibility(View.VISIBLE);
                de_text.setText("暂无数据");
            } else {
                refresh_layout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                default_relative.setVisibility(View.GONE);
                // With four rows or fewer, setFootView is also called on the refresh layout.
                if (dataList.size() <= 4) {
                    refresh_layout.setFootView();
                }
            }
        } else if (apiPath.contains(Action.DELETE)) {
            // Removes the first element equal to bookBean. pageNum is unchanged, so the next
            // footer fetch asks for the same page number as before the delete.
            dataList.remove(bookBean);
            shuJAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initTitle() {
    }

    /**
     * 接口请求失败回调
     */
    @Override
    public void onFailureCallBack(String message, String apiPath) {
        super.onFailureCallBack(message, apiPath);
        if (refresh_layout.isHead()) {
            refresh_layout.onHeaderRefreshComplete();
        }
        if (refresh_layout.isFoot()) {
            refresh_layout.onFooterRefreshComplete();
        }
        // Only a message containing "未登" swaps the list for the "未登录" placeholder. Other failures
        // leave the current rows showing.
        if (message.contains("未登")) {
            refresh_layout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            default_relative.setVisibility(View.VISIBLE);
            de_text.setText("未登录");
        }


    }

    /**
     * 刷新事件
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto refresh back on after an empty page switched it off, then reloads from page
        // 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestUpdateBook(0);
    }

    /**
     * 点击更多事件
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageNum already points past the last page loaded, so this fetches the following page.
        requestUpdateBook(0);
    }

    /**
     * 滚动条滚动事件
     */
    @Override
    public void onScrollBottomRefresh(int y) {
        requestUpdateBook(0);
    }


    /**
     * Uses mActivity, so the activity must be attached when onCreate calls this.
     * mBroadcastReceiver is already set at construction, even though it is declared below.
     */
    public void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE);
        // 注册广播
        mActivity.registerReceiver(mBroadcastReceiver, filter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The filter only admits UPDATE. The receiver runs on the main thread, as
            // registerReceiver without a handler delivers it there.
            if (action.equals(UPDATE)) {
                MyUtil.showLog("收到广播");
                pageNum = 1;
                requestUpdateBook(0);
            }

        }
    };


}
