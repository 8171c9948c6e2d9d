/*
 * Shows the ranking order types as a strip above a pager with one RankChildFragment per type. The
 * type list is fetched once, and its callback rebuilds titleList and pageList, which both adapters
 * hold by reference. Selecting a type by tap or swipe marks it and reloads its page. The reload is
 * deferred through pending until the pager has created that page's view.
 */
package com.normenia.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.normenia.book.R;
import com.normenia.book.adapter.ChoseTitleAdapter;
import com.normenia.book.adapter.TabFragmentPagerAdapter;
import com.normenia.book.api.Action;
import com.normenia.book.api.BaesRequest;
import com.normenia.book.bean.RankTitleBean;
import com.normenia.book.bean.TitleBean;
import com.normenia.book.response.RankTitleResponse;
import com.normenia.book.util.RequestAPIUtil;
import com.normenia.book.view.HorizontalListView;
import com.normenia.book.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行: a strip of order types over one RankChildFragment page each.
 */
public class RankFragment extends BaseFragment {
    private View contentView;
    private HorizontalListView horizontal_rank;
    private MyViewPager rank_pager;
    private ChoseTitleAdapter titleAdapter;
    private final List<TitleBean> titleList = new ArrayList<>();
    private final List<RankChildFragment> pageList = new ArrayList<>();
    private int current;
    /** A page whose load waits until the pager has created its view (-1: none). */
    private int pending = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_rank, container, false);
        initView();
        initData();
        setListener();
        return contentView;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        horizontal_rank = (HorizontalListView) contentView.findViewById(R.id.horizontal_rank);
        rank_pager = (MyViewPager) contentView.findViewById(R.id.rank_pager);
    }

    @Override
    public void initData() {
        titleAdapter = new ChoseTitleAdapter(mActivity);
        titleAdapter.setData(titleList);
        horizontal_rank.setAdapter(titleAdapter);
        rank_pager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager(), pageList) {
            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                // super.finishUpdate commits the pager's fragment transaction, so a page added by
                // it may now have a view. refresh checks again and either loads the page and
                // clears pending, or keeps waiting for the next update.
                if (pending >= 0) {
                    refresh(pending);
                }
            }
        });
        // Restores the selected page when the view is rebuilt. The page-change listener is only
        // added afterwards, so this does not reload the page.
        rank_pager.setCurrentItem(current);
        // a re-shown tab keeps its pages
        if (titleList.isEmpty()) {
            RequestAPIUtil.requestAPI(this, mActivity, new BaesRequest(), RankTitleResponse.class, false, Action.GETORDERMENU);
        }
    }

    @Override
    public void setListener() {
        horizontal_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rank_pager.setCurrentItem(position);
            }
        });
        rank_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        current = position;
        // Exactly one option gets index 1, which ChoseTitleAdapter draws bold; notifying the
        // adapter then redraws the strip.
        for (int i = 0; i < titleList.size(); i++) {
            titleList.get(i).setIndex(i == position ? 1 : 0);
        }
        titleAdapter.notifyDataSetChanged();
        refresh(position);
    }

    private void refresh(int position) {
        RankChildFragment page = pageList.get(position);
        // A page the pager has not created yet has no view to load into, so its position is kept
        // for finishUpdate. Otherwise any older pending load is dropped and this page loads now.
        pending = page.getView() == null ? position : -1;
        if (pending < 0) {
            page.setRefresh();
        }
    }

    @Override
    public <T> void onSuccessCallBack(T obj, String callbackTag) {
        super.onSuccessCallBack(obj, callbackTag);
        if (callbackTag.contains(Action.GETORDERMENU)) {
            List<RankTitleBean> data = ((RankTitleResponse) obj).getData();
            // An empty or missing list returns early and keeps the current strip and pages.
            if (data == null || data.isEmpty()) {
                return;
            }
            titleList.clear();
            pageList.clear();
            for (RankTitleBean bean : data) {
                titleList.add(new TitleBean(bean.getId(), bean.getName()));
                pageList.add(RankChildFragment.newInstance(bean.getId()));
            }
            // With POSITION_NONE, the pager discards the old pages and builds the new fragments,
            // which have new ids.
            rank_pager.getAdapter().notifyDataSetChanged();
            // select is called directly because a pager already at 0 does not report selecting 0
            // again, so the first page would otherwise never load.
            select(0);
        }
    }
}
