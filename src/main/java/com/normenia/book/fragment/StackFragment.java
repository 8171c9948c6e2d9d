/*
 * Builds the book library screen: a category strip loaded from the server and three fixed filter
 * strips, above a BookStackFragment in stack_container. Choosing an option in any strip marks it,
 * stores its id in values and replaces the book list with a new BookStackFragment built from all
 * four values. Categories load when the first view finds none and again on each update broadcast.
 * Each load ends by choosing 全部 in the category strip.
 */
package com.normenia.book.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.normenia.book.R;
import com.normenia.book.adapter.ChoseTitleAdapter;
import com.normenia.book.api.Action;
import com.normenia.book.api.BaesRequest;
import com.normenia.book.base.MainActivity;
import com.normenia.book.bean.TitleBean;
import com.normenia.book.data.DataModule;
import com.normenia.book.response.TitleResponse;
import com.normenia.book.util.RequestAPIUtil;
import com.normenia.book.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书库: a category strip and the finished / free / words filters over a BookStackFragment.
 */
public class StackFragment extends BaseFragment {
    private static final String ACTION_UPDATE = "action_update";
    /**
     * rows, adapters, options and values share one row order: index 0 is the category strip and 1
     * to 3 are the fixed filters.
     */
    private static final int[] ROW_IDS = {R.id.horizontal_type, R.id.horizontal_finished,
            R.id.horizontal_free, R.id.horizontal_words};

    private View contentView;
    private final HorizontalListView[] rows = new HorizontalListView[ROW_IDS.length];
    private final ChoseTitleAdapter[] adapters = new ChoseTitleAdapter[ROW_IDS.length];
    /**
     * The lists are built once per fragment in onCreate, so choices survive the view being
     * re-created. Each adapter holds its own list by reference.
     */
    private final List<List<TitleBean>> options = new ArrayList<>();
    /** Chosen category id (0 = 全部), then each filter's option index (-1 = 全部). */
    private final int[] values = {0, -1, -1, -1};

    // Registered for the fragment's whole life: MainActivity sends it while this tab is still detached.
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category list starts empty and is filled by onSuccessCallBack.
        options.add(new ArrayList<TitleBean>());
        options.add(options("全部", "连载", "完结"));
        options.add(options("全部", "免费", "付费"));
        options.add(options("全部", "30万字以下", "30-100万字", "100万字以上"));
        mActivity.registerReceiver(updateReceiver, new IntentFilter(ACTION_UPDATE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_stack, container, false);
        initView();
        initData();
        setListener();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(updateReceiver);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (HorizontalListView) contentView.findViewById(ROW_IDS[i]);
        }
    }

    @Override
    public void initData() {
        for (int i = 0; i < rows.length; i++) {
            adapters[i] = new ChoseTitleAdapter(mActivity);
            adapters[i].setData(options.get(i));
            rows[i].setAdapter(adapters[i]);
        }
        // a re-shown tab keeps its strips and its book list
        if (options.get(0).isEmpty()) {
            load();
        }
    }

    @Override
    public void setListener() {
        for (int i = 0; i < rows.length; i++) {
            final int row = i;
            rows[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(row, position);
                }
            });
        }
    }

    /** Ids are -1 for 全部, else the 0-based index among the other options. */
    private static List<TitleBean> options(String... names) {
        List<TitleBean> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Example: 全部, 免费, 付费 get ids -1, 0 and 1, with 全部 chosen.
            list.add(new TitleBean(i - 1, names[i]));
        }
        list.get(0).setIndex(1);
        return list;
    }

    private void choose(int row, int position) {
        List<TitleBean> list = options.get(row);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIndex(i == position ? 1 : 0);
        }
        adapters[row].notifyDataSetChanged();
        // Only this row's value changes; the other three keep their earlier choice, so the filters
        // combine.
        values[row] = list.get(position).getId();
        BookStackFragment books = BookStackFragment.newInstance(values[0], values[1], values[2], values[3]);
        // commitNow runs the replacement at once, so the new fragment is already added when
        // setRefresh is called on it. A plain commit would run later.
        getChildFragmentManager().beginTransaction().replace(R.id.stack_container, books).commitNow();
        books.setRefresh();
    }

    private void load() {
        // MainActivity.isUpdate is cleared before every category request, on first show and on
        // each broadcast.
        MainActivity.isUpdate = false;
        // The request passes DataModule's getSex value as the type parameter, so the categories
        // follow that value.
        RequestAPIUtil.requestAPI(this, mActivity, new BaesRequest(), TitleResponse.class, false,
                Action.TITLE + "?type=" + DataModule.getInstance().getSex());
    }

    @Override
    public <T> void onSuccessCallBack(T obj, String callbackTag) {
        super.onSuccessCallBack(obj, callbackTag);
        if (callbackTag.contains(Action.TITLE)) {
            List<TitleBean> data = ((TitleResponse) obj).getData();
            List<TitleBean> types = options.get(0);
            // The list is refilled in place because adapters[0] holds this same object.
            types.clear();
            // 全部, with id 0, always comes first, so a null data list still leaves one option.
            types.add(new TitleBean(0, "全部"));
            if (data != null) {
                types.addAll(data);
            }
            // Resets the category to 全部 and rebuilds the book list; the other filters keep their
            // values.
            choose(0, 0);
        }
    }
}
