/*
 * Shows a fixed set of books in a grid and makes no network requests. setdata puts the list into
 * the fragment arguments, and initData copies it from there into the adapter when the view is
 * created. Tapping a cell opens WebActivity with that book's trimmed link and name.
 */
package com.normenia.book.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.normenia.book.R;
import com.normenia.book.adapter.PageGridAdapter;
import com.normenia.book.base.WebActivity;
import com.normenia.book.bean.BookBean;
import com.normenia.book.util.MyUtil;
import com.normenia.book.util.StringUtil;
import com.normenia.book.view.MyGridView;

import java.util.ArrayList;

/**
 * desc 书籍网格列表
 */
public class PageFragment extends BaseFragment {

    private View contentView;
    private MyGridView grid;
    private PageGridAdapter adapter;
    private ArrayList<BookBean> list = new ArrayList<>();

    /**
     * The list is serialized into the arguments, so it also reaches a fragment recreated from
     * saved state. It appears only when initData next runs.
     */
    public void setdata(ArrayList<BookBean> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        setArguments(bundle);
        for (int i = 0; i < list.size(); i++) {
            MyUtil.showLog(list.get(i).getBook_name());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_page, null);
        return contentView;
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        grid = (MyGridView) contentView.findViewById(R.id.grid);

    }

    /**
     * 控件填充数据
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // On the first view the field is still the empty initial list, so this logs nothing. On a
        // recreated view it holds the copy made last time.
        for (int i = 0; i < list.size(); i++) {
            MyUtil.showLog("0=========" + list.get(i).getBook_name());
        }
        adapter = new PageGridAdapter(getActivity());
        grid.setAdapter(adapter);
        // Without arguments the grid keeps showing this field list, which is empty on a new
        // instance.
        adapter.setData(list);
        if (bundle != null) {
            // Empties the old field list before the field is pointed at a copy of the list from
            // the arguments, so a recreated view finds the arguments whole.
            list.clear();
            // If the arguments lack "list", getSerializable returns null and the ArrayList copy
            // constructor throws NullPointerException.
            list = new ArrayList<>((ArrayList<BookBean>) bundle.getSerializable("list"));
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void setListener() {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid item is read back from the adapter, so the cast relies on the adapter
                // holding BookBean objects.
                BookBean book = (BookBean) grid.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", StringUtil.StrTrim(book.getJump_url()));
                bundle.putString("title", StringUtil.StrTrim(book.getBook_name()));
                skip(WebActivity.class, bundle, false);
            }
        });

    }

    @Override
    public void initTitle() {

    }



}
