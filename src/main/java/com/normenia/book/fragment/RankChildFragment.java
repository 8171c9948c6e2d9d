/*
 * Shows one ranking as a paged list from the ORDERBOOK endpoint. The ranking is chosen by the
 * integer stored under "title" in the arguments. Nothing is fetched when the view is created: the
 * first load comes from setRefresh, a header pull, a footer click or scrolling to the bottom. Each
 * request sends the DataModule sex value, the current page and the ranking id, and
 * onSuccessCallBack appends pages to dataList for RankAdapter.
 */
package com.normenia.book.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenia.book.R;
import com.normenia.book.adapter.RankAdapter;
import com.normenia.book.api.Action;
import com.normenia.book.api.BaesRequest;
import com.normenia.book.base.WebActivity;
import com.normenia.book.bean.UpdateBookBean;
import com.normenia.book.data.DataModule;
import com.normenia.book.response.UpdateBookResponse;
import com.normenia.book.util.MyUtil;
import com.normenia.book.util.RequestAPIUtil;
import com.normenia.book.util.StringUtil;
import com.normenia.book.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 排行榜列表页面
 */
public class RankChildFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    /**
     * Despite the key name, it holds the int ranking id, not a text title.
     */
    private static final String KEY = "title";
    private ListView listView;

    private LinearLayout reltive_layout_title;
    private View view;
    private RelativeLayout default_relative;
    private TextView de_text;

    /**
     * Holds every page fetched since the last reset to page 1. The adapter is given this list in
     * initData.
     */
    private List<UpdateBookBean> dataList = new ArrayList<>();
    private PullToRefreshView refresh_layout;

    private RankAdapter rankAdapter;
    /**
     * Next page to request. It is reset to 1 before a reload and advanced only after a non-empty
     * page.
     */
    private int pageNum = 1;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container with attachToRoot false, so the root's layout params
        // apply and the fragment manager adds the view itself.
        view = inflater.inflate(R.layout.fragment_page_stack, container, false);
        return view;
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.listView);
        default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
        de_text = (TextView) view.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
    }

    /**
     * Ranking id sent as order_type. It is read from the arguments only in initData, so later
     * argument changes reach it only when the view is created again.
     */
    int id = 0;

    /**
     * 控件填充数据
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // A fragment whose arguments are null, for example one not made through newInstance,
        // throws NullPointerException here. A missing key gives ranking 0.
        id = bundle.getInt(KEY, 0);
        // The adapter gets the id at construction and keeps that value until initData builds a new
        // one.
        rankAdapter = new RankAdapter(getActivity(), id);
        rankAdapter.setData(dataList);
        listView.setAdapter(rankAdapter);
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
    }

    /**
     * Sets the arguments before the fragment is attached, so initData finds KEY when the view is
     * first created.
     */
    public static RankChildFragment newInstance(int id) {
        RankChildFragment fragment = new RankChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, id);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Changes the existing bundle in place rather than calling setArguments, so it can run after
     * attachment. It does nothing without arguments. The id field and the adapter keep the old
     * ranking, so a setRefresh right after this still sends the old order_type.
     */
    public void updateArguments(int id) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putInt(KEY, id);
        }
    }

    /**
     * Reloads from page 1. Unlike onHeaderRefresh, it leaves auto refresh as it is, even if an
     * empty page turned it off.
     */
    public void setRefresh() {
        pageNum = 1;
        requestUpdateBook(0);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MyUtil.showLog("11111");
    }

    /**
     * desc 请求排行榜数据
     */
    private void requestUpdateBook(int type) {
        BaesRequest baesRequest = new BaesRequest();
        // For example, sex 1, page 2 and ranking 3 give ORDERBOOK + "?type=1&page=2&order_type=3".
        RequestAPIUtil.requestAPI(this, mActivity,
                baesRequest, UpdateBookResponse.class, false, Action.ORDERBOOK + "?type=" + DataModule.getInstance().getSex() + "&page=" + pageNum + "&order_type=" + id);
    }

    /**
     * 接口请求成功回调
     */
    @Override
    public <T> void onSuccessCallBack(T result, String apiPath) {
        super.onSuccessCallBack(result, apiPath);
        if (apiPath.contains(Action.ORDERBOOK)) {
            UpdateBookResponse bookresponse = (UpdateBookResponse) result;
            // Only a page-1 response clears the list, so a reload replaces the rows and later
            // pages append.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            List<UpdateBookBean> list = bookresponse.getData();
            // A non-empty page is appended and advances pageNum. A null or empty one disables auto
            // refresh and shows "到底了".
            if (list != null && !list.isEmpty()) {
                dataList.addAll(list);
                rankAdapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh("到底了");
            }

            // dataList is never reassigned, so only the empty case applies. It shows the "暂无数据"
            // placeholder.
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
        }
    }

    /**
     * 接口请求失败回调
     */
    @Override
    public void onFailureCallBack(String message, String apiPath) {
        super.onFailureCallBack(message, apiPath);
        // Failure logs the message and ends the refresh. The list and its visibility stay as they
        // were.
        MyUtil.showLog("=====" + message);
        if (refresh_layout.isHead()) {
            refresh_layout.onHeaderRefreshComplete();
        }
        if (refresh_layout.isFoot()) {
            refresh_layout.onFooterRefreshComplete();
        }
    }

    /**
     * 刷新事件
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto refresh back on after an empty page disabled it, then reloads from page 1.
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


}
