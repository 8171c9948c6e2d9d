/*
 * Fragment that shows a paged list of books for one category and filter set, fetched from the
 * BOOKLIST endpoint into a pull-to-refresh list. Filters come from arguments built by newInstance
 * and read in onViewCreated. It then calls initView, initData and setListener in that order,
 * because the last two use the views the first looks up. pageNum drives paging: setRefresh or a
 * header pull resets it to 1, each non-empty response appends and advances it, and an empty page
 * stops auto-loading. Tapping a row opens WebActivity with the book's jump url and name.
 */
package com.normenia.book.fragment;

import android.app.Activity;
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
import com.normenia.book.adapter.StackListAdapter;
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

public class BookStackFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
    private ListView listView;
    private RelativeLayout default_relative;
    private TextView de_text;
    private StackListAdapter stackListAdapter;
    private PullToRefreshView refresh_layout;
    private View view;
    private static final String KEY = "title";
    private LinearLayout reltive_layout_title;
    private List<UpdateBookBean> dataList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and is only advanced by a non-empty response.
     */
    private int pageNum = 1;
    int id = 0;
    int finished = 0;
    int free = 0;
    int words = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The value stored under "title" is the category id that requestUpdateBook sends as
            // cata_id. The three filters default to -1 when absent.
            id = bundle.getInt(KEY, 0);
            MyUtil.showLog("88888888id:" + id);
            finished = bundle.getInt("finished", -1);
            free = bundle.getInt("free", -1);
            words = bundle.getInt("words", -1);

            // Any finished filter of 0 or more starts paging again from the first page.
            if (finished >= 0) {
                pageNum = 1;
            }
        }
        initView();
        initData();
        setListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Kept in a field because initView looks up its child views through it.
        view = inflater.inflate(R.layout.fragment_page_stack, container, false);
        return view;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.listView);
        default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
        de_text = (TextView) view.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
    }


    /**
     * Only replaces the arguments. They are read again the next time onViewCreated runs, not now.
     */
    public void update(Bundle bundle) {
        setArguments(bundle);
    }

    @Override
    public void initData() {
        stackListAdapter = new StackListAdapter(getActivity());
        // Responses later append to dataList and then call notifyDataSetChanged on this adapter.
        stackListAdapter.setData(dataList);

        listView.setAdapter(stackListAdapter);
    }

    @Override
    public void setListener() {

        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped book's jump url and name go to WebActivity inside the "data" bundle
                // that skip attaches.
                UpdateBookBean bookBean = (UpdateBookBean) listView.getItemAtPosition(position);
                /***跳转书城*/
                Bundle bundle = new Bundle();
                bundle.putString("url", StringUtil.StrTrim(bookBean.getJump_url()));
                bundle.putString("title", StringUtil.StrTrim(bookBean.getBook_name()));
                skip(WebActivity.class, bundle, false);
            }
        });
    }

    /**
     * 使用Fragment创建对象的时候，调用这个获取fragment 对象
     *
     * @param title
     * @return
     */
    public static BookStackFragment newInstance(int title, int finished, int free, int words) {
        BookStackFragment bookStackFragment = new BookStackFragment();
        //写个bundle
        Bundle bundle = new Bundle();

        bundle.putInt(KEY, title);
        bundle.putInt("finished", finished);
        bundle.putInt("free", free);
        bundle.putInt("words", words);
        bookStackFragment.setArguments(bundle);
        return bookStackFragment;
    }

    /**
     * Writes the new values into the existing arguments bundle in place, so they take effect the
     * next time onViewCreated reads them. Nothing is written when no arguments were set.
     */
    public void updateArguments(int title, int finished, int free, int words) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            bundle.putInt(KEY, title);
            bundle.putInt("finished", finished);
            bundle.putInt("free", free);
            bundle.putInt("words", words);
            BookStackFragment bookStackFragment = new BookStackFragment();
            bookStackFragment.setArguments(bundle);
        }
    }

    public void setRefresh() {
        pageNum = 1;
        requestUpdateBook(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyUtil.showLog("11111");
    }


    private void requestUpdateBook(int type) {
        BaesRequest request = new BaesRequest();
        // Each filter is sent one higher than stored, so an absent filter (-1) goes out as 0 and
        // finished = 1 goes out as 2. type comes from the stored sex, -1 if unset. The method
        // argument is not used.
        RequestAPIUtil.requestAPI(this, mActivity, request, UpdateBookResponse.class, false, Action.BOOKLIST + "?type=" +
                DataModule.getInstance().getSex() + "&page=" + pageNum + "&cata_id=" + id + "&finished=" + (finished + 1)
                + "&free=" + (free + 1) + "&words=" + (words + 1));
    }


    @Override
    public <T> void onSuccessCallBack(T obj, String callbackTag) {
        super.onSuccessCallBack(obj, callbackTag);
        // Only BOOKLIST responses are handled; the tag is matched by substring.
        if (callbackTag.contains(Action.BOOKLIST)) {
            UpdateBookResponse response = (UpdateBookResponse) obj;
            // The first page clears the list before appending, so a refresh replaces rows instead
            // of duplicating them. An empty first page therefore leaves the list empty and shows
            // the placeholder.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Stops whichever spinner, header or footer, started this request.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            List<UpdateBookBean> list = response.getData();
            // An empty page turns off auto-loading and shows the end text. pageNum is not
            // advanced, so a later footer pull asks for the same page again.
            if (list == null || list.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh("到底了");

            } else {
                dataList.addAll(list);
                stackListAdapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            }
            if (dataList != null && !dataList.isEmpty()) {
                refresh_layout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                default_relative.setVisibility(View.GONE);
                // Lists of at most four rows also call setFootView on the refresh layout.
                if (dataList.size() <= 4) {
                    refresh_layout.setFootView();
                }
            } else {
                refresh_layout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                default_relative.setVisibility(View.VISIBLE);
                de_text.setText("暂无数据");
            }
        }
    }


    @Override
    public void onFailureCallBack(String error, String callbackTag) {
        super.onFailureCallBack(error, callbackTag);
        MyUtil.showLog("=====" + error);
        // A failure only stops the spinners. pageNum and the list are unchanged, so the next pull
        // retries the same page.
        if (refresh_layout.isHead()) {
            refresh_layout.onHeaderRefreshComplete();
        }
        if (refresh_layout.isFoot()) {
            refresh_layout.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto-loading back on after an earlier empty page switched it off, then reloads
        // from page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestUpdateBook(0);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer pulls and scrolling to the bottom both request the current pageNum, which is the
        // page after the last one loaded.
        requestUpdateBook(0);
    }

    @Override
    public void onScrollBottomRefresh(int position) {
        requestUpdateBook(0);
    }
}
