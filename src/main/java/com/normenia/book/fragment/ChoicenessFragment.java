/*
 * Shows a book-store home screen whose content depends on a stored sex value from DataModule: a
 * value of -1 first opens a choice dialog, and any other value loads banners, category titles, hot
 * books, a paged update list and home popups. All requests go through RequestAPIUtil, and every
 * reply comes back to onSuccessCallBack, which picks a branch by which Action path the API name
 * contains. Tapping a category clears the book pager and requests that category's books, which are
 * split three per PageFragment. The pull-to-refresh layout drives paging through the shared
 * pageNum counter. Two handlers auto-advance the endless banner pager between onResume and onStop,
 * and an ACTION_CHOOSE broadcast reloads everything.
 */
package com.normenia.book.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normenia.book.R;
import com.normenia.book.adapter.ChoseTitleAdapter;
import com.normenia.book.adapter.PageGridAdapter;
import com.normenia.book.adapter.TabFragmentPagerAdapter;
import com.normenia.book.adapter.UpdateListAdapter;
import com.normenia.book.api.Action;
import com.normenia.book.api.BaesRequest;
import com.normenia.book.base.GlobeConfig;
import com.normenia.book.base.MainActivity;
import com.normenia.book.base.PayWebActivity;
import com.normenia.book.base.WebActivity;
import com.normenia.book.bean.BannerBean;
import com.normenia.book.bean.BookBean;
import com.normenia.book.bean.TitleBean;
import com.normenia.book.bean.UpdateBean;
import com.normenia.book.bean.UpdateBookBean;
import com.normenia.book.data.DataModule;
import com.normenia.book.interfaces.OnClickCallBackListener;
import com.normenia.book.response.BannerResponse;
import com.normenia.book.response.HomeUpdateResponse;
import com.normenia.book.response.PagerResponse;
import com.normenia.book.response.TitleResponse;
import com.normenia.book.response.UpdateBookResponse;
import com.normenia.book.util.AppUtil;
import com.normenia.book.util.ClientUpgrade;
import com.normenia.book.util.DialogUtil;
import com.normenia.book.util.ImageLoaderUtil;
import com.normenia.book.util.MyUtil;
import com.normenia.book.util.RequestAPIUtil;
import com.normenia.book.util.StringUtil;
import com.normenia.book.view.HorizontalListView;
import com.normenia.book.view.MyListview;
import com.normenia.book.view.MyViewPager;
import com.normenia.book.view.PullToRefreshView;
import com.normenia.book.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives pull-down, pull-up and scroll-to-bottom events from the PullToRefreshView. All three
 * reuse requestUpdateBook with the shared pageNum.
 */
public class ChoicenessFragment extends BaseFragment
        implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener {
    /**
     * Broadcast action that makes the registered receiver reload banners, titles, hot books and
     * the first update page.
     */
    public static final String ACTION_CHOOSE = "action_choose";

    LinearLayout linear_search;
    MyViewPager myViewpager;
    /**
     * Banners from the latest non-empty banner reply. The list is cleared on every banner reply,
     * even when that reply is empty.
     */
    List<BannerBean> bannerList = new ArrayList<>();
    /**
     * One ImageView per non-null banner. BannerAdapter cycles through these views and copies one
     * only when it already has a parent.
     */
    private List<ImageView> imageList = new ArrayList<>();
    private static final int MSG_CHANGE_PHOTO = 1;
    private static final String TAG = "ChoicenessFragment";
    /**
     * Delay in milliseconds between automatic banner advances done by mHandler.
     */
    private static final int PHOTO_CHANGE_TIME = 8000;
    private Context context;
    /**
     * Used as the what of the messages sent by handler. onStop removes messages by this same
     * value.
     */
    int msgWhat = 0;

    private MyViewPager pager_book;
    private TabFragmentPagerAdapter adapter;
    View contentView;
    /**
     * One PageFragment per group of up to three books in the selected category. The list is
     * rebuilt on every TITLE_BOOK reply.
     */
    private List<PageFragment> pageList = new ArrayList<>();
    private List<List<BookBean>> pageBookList = new ArrayList<>();
    private List<BookBean> databookList = new ArrayList<>();
    private List<TitleBean> titleList = new ArrayList<>();
    private PageGridAdapter hotGridAdapter;//推荐
    private UpdateListAdapter updateListAdapter;
    private HorizontalListView horizontal_title;
    private int pageId = -1;
    private GridView grid_tui;
    private MyListview scroll_listview;
    ScrollView scroll;
    private String mTagtext;
    private TextView tv_shudan, tv_pk, tv_ximao;
    private ChoseTitleAdapter titleAdapter;

    private List<BookBean> tuiBookList = new ArrayList<>();
    private List<UpdateBookBean> updateList = new ArrayList<>();

    private PullToRefreshView refresh_layout;
    /**
     * Next page of the update list to request. It is reset to 1 for a full reload and grows by one
     * only when a page returns items.
     */
    int pageNum = 1;
    /**
     * The dialog saves the chosen position directly as the sex value, so index 0 is stored as 0
     * and index 1 as 1.
     */
    private String[] sexArry = new String[]{"女频", "男频"};
    private static final int WRITE_SDCARD_PERMISSION_REQUEST_CODE = 1;//存储写入权限请求码
    private boolean permissionAsked;
    /**
     * Moves the banner pager forward one item and posts itself again every 2000 ms. It starts in
     * onResume, stops in onStop, and runs alongside mHandler's slower cycle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            myViewpager.setCurrentItem(myViewpager.getCurrentItem() + 1);
            handler.sendEmptyMessageDelayed(msgWhat, 2000);
        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        // Reads the MainActivity string from the arguments, so the fragment expects a Bundle to
        // have been set before it is created.
        mTagtext=bundle.getString("MainActivity");
        // Registering here pairs with the unregister in onDestroy, so the receiver lives as long
        // as the fragment instance.
        registerBroadcastReceiver();//注册广播
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // Inflating with a null root means the layout params of the layout root are not applied
        // against a parent here.
        contentView = inflater.inflate(R.layout.fragment_contacts, null);
        // The order matters: initData uses the views found by initView, and setListener attaches
        // to those same views.
        initView();
        initData();
        setListener();
        return contentView;
    }

    FragmentManager fragmentManager;

    @Override
    public void initView() {
        linear_search = (LinearLayout) contentView.findViewById(R.id.linear_search);
        myViewpager = (MyViewPager) contentView.findViewById(R.id.viewpager);
        linear_add = (LinearLayout) contentView.findViewById(R.id.linear_add);
        pager_book = (MyViewPager) contentView.findViewById(R.id.pager_book);
        horizontal_title = (HorizontalListView) contentView.findViewById(R.id.horizontal_title);
        grid_tui = (GridView) contentView.findViewById(R.id.grid_tui);
        scroll_listview = (MyListview) contentView.findViewById(R.id.scroll_listview);
        scroll = (ScrollView) contentView.findViewById(R.id.scroll);
        tv_shudan = (TextView) contentView.findViewById(R.id.tv_shudan);
        tv_pk = (TextView) contentView.findViewById(R.id.tv_pk);
        tv_ximao = (TextView) contentView.findViewById(R.id.tv_ximao);
        refresh_layout = (PullToRefreshView) contentView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void initData() {
        titleAdapter = new ChoseTitleAdapter(mActivity);
        horizontal_title.setAdapter(titleAdapter);
        // The adapter holds the same titleList instance that the TITLE reply later clears and
        // refills.
        titleAdapter.setData(titleList);


        fragmentManager = getChildFragmentManager();
        adapter = new TabFragmentPagerAdapter(fragmentManager, pageList);
        pager_book.setAdapter(adapter);
        // A temporary limit. Once a category's books arrive, the TITLE_BOOK branch raises it to
        // cover every page.
        pager_book.setOffscreenPageLimit(1);

        hotGridAdapter = new PageGridAdapter(mActivity);
        grid_tui.setAdapter(hotGridAdapter);
        hotGridAdapter.setData(tuiBookList);

        updateListAdapter = new UpdateListAdapter(mActivity);
        scroll_listview.setAdapter(updateListAdapter);
        updateListAdapter.setData(updateList);

        // Only a value of 1 shows 女生. Both 0 and the unset -1 show 男生.
        if (DataModule.getInstance().getSex() == 1) {
            tv_shudan.setText("女生");
        } else {
            tv_shudan.setText("男生");
        }
        // -1 means no choice has been stored yet, so every request waits until the dialog's click
        // handler runs.
        if (DataModule.getInstance().getSex() == -1) {
            showSexChooseDialog();
        } else {
            requestBanner();
            requestTitle();
            requestHotBook();
            pageNum = 1;
            requestUpdateBook(pageNum);
            requestPopup();
        }
    }

    private void showSexChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Preselects item 0. There is no confirm button, so tapping an item at once saves it,
        // closes the dialog and starts all loads.
        builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int position) {
                DataModule.getInstance().saveSex(position);
                tv_shudan.setText(position == 1 ? "女生" : "男生");
                di.dismiss();
                requestBanner();
                requestTitle();
                requestHotBook();
                // Resets paging so the update list reply replaces the list instead of appending to
                // it.
                pageNum = 1;
                requestUpdateBook(pageNum);
                requestPopup();
            }
        });
        builder.show();
    }

    /**
     * Sizes the banner pager to the screen width and builds one image view per banner. It then
     * starts the pager far from position 0 and schedules auto-advance only when there are at least
     * two images.
     */
    private void initViewPager(List<BannerBean> bannerList) {
        imageList.clear();
        int w = AppUtil.getScreenWidth(mActivity);
        // Keeps a 1080:500 aspect ratio using integer division; for example, a width of 720 gives
        // 720*500/1080 = 333.
        int h = w * 500 / 1080;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myViewpager.getLayoutParams();
        lp.height = h;
        lp.width = w;
        myViewpager.setLayoutParams(lp);

        if (bannerList != null && bannerList.size() > 0) {
            for (BannerBean bannerBean : bannerList) {
                if (bannerBean != null) {
                    final String link = StringUtil.StrTrim(bannerBean.getJump_url());
                    imageList.add(newBannerView(link, bannerBean.getBanner_imgurl2()));
                }
            }
        }

        myViewpager.setAdapter(new BannerAdapter());
        // Starting at 1000 × count lets the user swipe backwards. For example, 4 banners start at
        // 4000, and 4000 % 4 = 0 shows the first banner.
        myViewpager.setCurrentItem(1000 * bannerList.size());
        // Removing first keeps a reload from stacking a second auto-advance chain on top of the
        // running one.
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
        if (imageList != null && imageList.size() > 1) {
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        }
    }

    /**
     * Works in dispatchMessage rather than handleMessage. On each MSG_CHANGE_PHOTO it advances one
     * page and re-posts itself after PHOTO_CHANGE_TIME, so the cycle runs until removeMessages is
     * called.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_CHANGE_PHOTO) {
                int currentItem = myViewpager.getCurrentItem();
                myViewpager.setCurrentItem(currentItem + 1);
                mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
            }
            super.dispatchMessage(msg);
        }

    };

    /** A full-size banner image holding its link and image URL in its tags. */
    private ImageView newBannerView(Object link, Object imageUrl) {
        ImageView view = new ImageView(mActivity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // The link goes in the keyed tag and the image URL in the plain tag, which lets
        // instantiateItem rebuild an identical view from an existing one.
        view.setTag(R.id.click_type, link);
        view.setTag(imageUrl);
        return view;
    }

    /**
     * An endless banner adapter that maps each virtual position onto imageList with a modulo.
     */
    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports an effectively unlimited count so the pager can keep moving forward from its
            // large starting position.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, with 4 images, position 4001 maps to 4001 % 4 = 1, the second banner.
            View view = imageList.get(position % imageList.size());
            if (view.getParent() != null) {// the same banner already shows on a neighbouring page
                // A View can have only one parent, and adding it again would make addView throw
                // IllegalStateException. This matters when there are few banners and the same
                // image is needed on adjacent pages.
                view = newBannerView(view.getTag(R.id.click_type), view.getTag());
            }
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                String url = String.valueOf(
                        view.getTag());
                final String link = StringUtil.StrTrim(
                        view.getTag(R.id.click_type));
                ImageLoaderUtil.display(url, imageView, R.drawable.default_image);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank link, after trimming, makes the tap do nothing.
                        if (!"".equals(link)) {
                            MyUtil.showLog("LINK", link);

                            // Any link containing pay opens the recharge page using DataModule's
                            // pay URL instead of the banner's own link. All other links open in
                            // WebActivity.
                            if (link.contains("pay")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", DataModule.getInstance().getURL().getPay());
                                bundle.putString("title", "充值");
                                skip(PayWebActivity.class, bundle, false);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", link);
                                bundle.putString("title", "");
                                skip(WebActivity.class, bundle, false);
                            }
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the view here lets the same cached ImageView be added again when its
            // position comes back.
            container.removeView((View) object);
        }
    };
    private LinearLayout linear_add;

    @Override
    public void initTitle() {

    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        horizontal_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old category's pages and removes their fragments from the child
                // FragmentManager. The TITLE_BOOK reply then builds new pages for the tapped
                // title.
                pager_book.removeAllViews();
                adapter.notifyDataSetChanged();
                for (int i = 0; i < pageList.size(); i++) {
                    fragmentManager.beginTransaction().remove(pageList.get(i)).commit();
                }
                TitleBean titleBean = (TitleBean) horizontal_title.getItemAtPosition(position);
                requestTitleBook(titleBean.getId());
                // Marks only the tapped title with index 1 and all others with 0. The adapter
                // reads this to show which one is selected.
                for (int i = 0; i < titleList.size(); i++) {
                    titleList.get(i).setIndex(0);
                }
                titleList.get(position).setIndex(1);
                titleAdapter.notifyDataSetChanged();
                pageId = position;
            }
        });
        grid_tui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookBean book = (BookBean) grid_tui.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", StringUtil.StrTrim(book.getJump_url()));
                bundle.putString("title", StringUtil.StrTrim(book.getBook_name()));
                skip(WebActivity.class, bundle, false);
            }
        });
        tv_shudan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a static flag on MainActivity before switching the stored value.
                MainActivity.isUpdate = true;
                // Switches between 1 and 0. Any other stored value, including -1, becomes 1.
                if (DataModule.getInstance().getSex() == 1) {
                    DataModule.getInstance().saveSex(0);
                    tv_shudan.setText("男频");
                } else {
                    DataModule.getInstance().saveSex(1);
                    tv_shudan.setText("女频");
                }
                // Reloads with the new value. The popup request is not repeated.
                update();
            }
        });
        tv_ximao.setOnClickListener(this);
        tv_pk.setOnClickListener(this);
    }

    /**
     * Full reload of the four content sections from page 1 of the update list, without the home
     * popup.
     */
    public void update() {
        pageNum = 1;
        requestBanner();
        requestTitle();
        requestHotBook();
        requestUpdateBook(pageNum);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment handles the click first. This override then adds the PK and 吸猫 entries,
        // which open web pages at URLs held by DataModule.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pk:
                Bundle bundle = new Bundle();
                bundle.putString("url", DataModule.getInstance().getURL().getPk());
                bundle.putString("title", "PK");
                skip(WebActivity.class, bundle, false);
                break;
            case R.id.tv_ximao:
                Bundle bundles = new Bundle();
                bundles.putString("url", DataModule.getInstance().getURL().getMycat());
                bundles.putString("title", "吸猫");
                skip(WebActivity.class, bundles, false);
                break;
        }

    }

    //请求 banner
    private void requestBanner() {
        BaesRequest request = new BaesRequest();
        request.setType(1);
        int sex = DataModule.getInstance().getSex();
        // The banner set is chosen by the stored sex value, passed as the type query parameter.
        // The same value drives the title, hot book and update requests.
        String path = Action.BANNER + "?type=" + sex;
        RequestAPIUtil.requestAPI(this, mActivity, request, BannerResponse.class, false, path);
    }

    //请求title
    private void requestTitle() {
        BaesRequest request = new BaesRequest();
        request.setType(1);
        int sex = DataModule.getInstance().getSex();
        String path = Action.TITLE + "?type=" + sex;
        RequestAPIUtil.requestAPI(this, mActivity, request, TitleResponse.class, false, path);
    }

    //请求title对应的图书 pager
    private void requestTitleBook(int cataId) {
        BaesRequest request = new BaesRequest();
        request.setType(1);
        // Requests books for one category by its TitleBean id. The reply comes back under
        // TITLE_BOOK.
        String path = Action.TITLE_BOOK + "?cata_id=" + cataId;
        RequestAPIUtil.requestAPI(this, mActivity, request, PagerResponse.class, false, path);
    }

    //请求 推荐图书 grid
    private void requestHotBook() {
        BaesRequest request = new BaesRequest();
        int sex = DataModule.getInstance().getSex();
        String path = Action.HOTRECOMMEND + "?type=" + sex;
        // The hot book reply is also a PagerResponse, so onSuccessCallBack tells it apart from
        // category books only by the API name.
        RequestAPIUtil.requestAPI(this, mActivity, request, PagerResponse.class, false, path);
    }

    //请求 发现好书 list
    private void requestUpdateBook(int page) {
        BaesRequest request = new BaesRequest();
        int sex = DataModule.getInstance().getSex();
        // The page number is sent as a query parameter. The reply's handling uses pageNum to
        // decide between replacing and appending.
        String path = Action.UPDATEBOOK + "?type=" + sex
                + "&page=" + page;
        RequestAPIUtil.requestAPI(this, mActivity, request, UpdateBookResponse.class, false, path);
    }

    //请求首页弹窗
    private void requestPopup() {
        BaesRequest request = new BaesRequest();
        // The popup request carries the logged-in user id and the app version read through
        // GlobeConfig.
        int userId = DataModule.getInstance().getLoginedUserId();
        String verCode = GlobeConfig.getVersion(mActivity);
        String path = Action.HOME_POP + "?scene=app&system=android&user_id=" + userId +
                "&curversion=" + verCode;
        RequestAPIUtil.requestAPI(this, mActivity, request, HomeUpdateResponse.class, true, path,1);
    }

    @Override
    public <T> void onSuccessCallBack(T model, String APIName) {
        super.onSuccessCallBack(model, APIName);
        // The first branch whose Action path appears in APIName wins, so the order of these checks
        // decides the branch for any name that contains two paths.
        if (APIName.contains(Action.BANNER)) {//获取banner
            bannerList.clear();
            BannerResponse bannerResponse = (BannerResponse) model;
            // An empty banner reply leaves bannerList empty but skips initViewPager, so the pager
            // keeps showing its previous images.
            if (bannerResponse.getData() != null && bannerResponse.getData().size() > 0) {
                bannerList.addAll(bannerResponse.getData());
                initViewPager(bannerList);
            }
        } else if (APIName.contains(Action.TITLE)) {//获取title
            TitleResponse titleResponse = (TitleResponse) model;
            titleList.clear();
            if (titleResponse.getData() != null && titleResponse.getData().size() > 0) {
                titleList.addAll(titleResponse.getData());
                // Selects the first title by default and loads its books right away. Removing the
                // old page fragments here uses commitAllowingStateLoss because the reply may
                // arrive after the state has been saved, where commit would throw.
                titleList.get(0).setIndex(1);
                titleAdapter.setData(titleList);
                horizontal_title.setAdapter(titleAdapter);
                requestTitleBook(titleList.get(0).getId());
                for (int i = 0; i < pageList.size(); i++) {
                    fragmentManager.beginTransaction().remove(pageList.get(i)).commitAllowingStateLoss();
                }
            }
        } else if (APIName.contains(Action.TITLE_BOOK)) {
            // Clears pages, books and indicator dots before rebuilding. An empty reply therefore
            // leaves the pager adapter pointing at a now-empty pageList.
            pageList.clear();
            databookList.clear();
            linear_add.removeAllViews();
            PagerResponse pageResponse = (PagerResponse) model;
            List<BookBean> bookList = pageResponse.getData();
            if (bookList != null && bookList.size() > 0) {
                databookList.addAll(bookList);
                // (n + 2) / 3 rounds up. For example, 7 books give 3 pages: [0,1,2], [3,4,5] and
                // [6], and the bound checks below leave the last page short.
                for (int i = 0; i < (databookList.size() + 2) / 3; i++) {
                    ArrayList<BookBean> listbook = new ArrayList<>();
                    PageFragment fragment = new PageFragment();
                    if (i * 3 < bookList.size()) {
                        listbook.add(databookList.get(i * 3));//第一个
                    }
                    if (i * 3 + 1 < bookList.size()) {
                        listbook.add(databookList.get(i * 3 + 1));//第二个
                    }
                    if (i * 3 + 2 < bookList.size()) {
                        listbook.add(databookList.get(i * 3 + 2));//第三个
                    }
                    fragment.setdata(listbook);
                    pageList.add(fragment);
                }
                // A new adapter is set instead of notifying the old one, and the indicator is
                // rebuilt with the new page count.
                adapter = new TabFragmentPagerAdapter(fragmentManager, pageList);
                pager_book.setAdapter(adapter);
                pager_book.setOnPageChangeListener(new ViewPagerIndicator(mActivity, pager_book, linear_add,
                        pageList.size()));
                // Keeps every page alive. With one page the value is 0, which ViewPager raises to
                // its minimum of 1.
                pager_book.setOffscreenPageLimit(pageList.size() - 1);
            }
        } else if (APIName.contains(Action.HOTRECOMMEND)) {
            tuiBookList.clear();

            PagerResponse pageResponse = (PagerResponse) model;
            List<BookBean> bookList = pageResponse.getData();
            if (bookList != null && bookList.size() > 0) {
                tuiBookList.addAll(bookList);

                hotGridAdapter.notifyDataSetChanged();
            }
        } else if (APIName.contains(Action.UPDATEBOOK)) {
            UpdateBookResponse updateBookResponse = (UpdateBookResponse) model;
            // Page 1 means a fresh load, so the old list is replaced. Later pages are appended.
            if (pageNum == 1) {
                updateList.clear();
            }
            // Ends whichever refresh animation started this request.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            List<UpdateBookBean> bookbean = updateBookResponse.getData();
            // A non-empty page moves pageNum forward. For example, after page 1 has items the next
            // footer refresh asks for page 2. An empty page stops auto loading and shows 到底了 until
            // a pull-down refresh turns it back on.
            if (bookbean != null && bookbean.size() > 0) {
                updateList.addAll(bookbean);
                updateListAdapter.setData(updateList);
                updateListAdapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh("到底了");
            }
        } else if (APIName.contains(Action.HOME_POP)) {
            HomeUpdateResponse updateResponse = (HomeUpdateResponse) model;
            List<UpdateBean> updateBeanList=updateResponse.getData();
            Gson gson=new Gson();
            MyUtil.showLog((updateBeanList == null ? 0 : updateBeanList.size())+"2222222222222222"+gson.toJson(updateResponse));
            if(updateBeanList!=null && updateBeanList.size()>0){
                // Handles every popup in order, so one reply can open several dialogs. Type 1
                // offers an update, type 3 lists books when its list is non-empty, type 2 shows a
                // single book, and other types are ignored.
                for (int i=0; i<updateBeanList.size(); i++){
                    UpdateBean updateBean = updateBeanList.get(i);
                    if (StringUtil.StrTrimInt(updateBean.getPopup_type()) == 1) {//更新
                        MyUtil.showLog("11111111111111111111");
                        update(updateBean);
                    }else if (StringUtil.StrTrimInt(updateBean.getPopup_type())==3){
                        if (updateBean.getBook_list()!=null && updateBean.getBook_list().size()>0) {
                            DialogUtil.showBooks(mActivity, updateBean);
                        }
                    }else if (StringUtil.StrTrimInt(updateBean.getPopup_type())==2){
                        DialogUtil.showBook(mActivity, updateBean);
                    }
                }
            }
        }
    }


    /**
     * Shows the update dialog and downloads the APK when the user confirms. Success finishes the
     * activity. Failure offers a retry that shows this dialog again, and cancelling the retry
     * reopens it too when popup_close_button is 1.
     */
    private void update(UpdateBean updateBean) {
        DialogUtil.showUpdate(mActivity, updateBean, new OnClickCallBackListener() {
            @Override
            public void onClickCallBack(Bundle data) {
                ClientUpgrade clientUpgrade = new ClientUpgrade(mActivity);
                clientUpgrade.downloadApk(updateBean.getUpgrade_url(), new ClientUpgrade.ClientUpgradeCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.finish();
                    }

                    @Override
                    public void onFailed() {
                        DialogUtil.confirmDialog(mActivity,
                                getString(R.string.update_download_failed),
                                getString(R.string.basic_tryagain),
                                "取消",
                                new DialogUtil.ConfirmDialog() {
                                    @Override
                                    public void onOKClick(Bundle data) {
                                        update(updateBean);
                                    }

                                    @Override
                                    public void onCancleClick() {
                                        if (updateBean.getPopup_close_button() == 1) {
                                            update(updateBean);
                                        }
                                    }
                                }).show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts the 2000 ms banner cycle, and auto-advance is rescheduled only when
        // there are at least two images. onStop removes both again.
        handler.sendEmptyMessageDelayed(msgWhat, 2000);
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
        if (imageList.size() > 1) {
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        }
        // The permission is asked at most once per fragment instance, because permissionAsked is
        // never reset.
        if (!permissionAsked && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionAsked = true;
            // 申请存储写入权限
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_SDCARD_PERMISSION_REQUEST_CODE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the receiver to null guards against unregistering twice, which would throw
        // IllegalArgumentException.
        if (mBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on this request code and only when the first result is a grant. It then
        // reloads content without the popup.
        if (requestCode == WRITE_SDCARD_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestBanner();
            requestTitle();
            requestHotBook();
            pageNum = 1;
            requestUpdateBook(pageNum);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(msgWhat);
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto loading back on after it was switched off on reaching the end of the list.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestUpdateBook(pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the page after the last one that returned items. pageNum is unchanged by a page
        // that came back empty.
        requestUpdateBook(pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int add) {
        requestUpdateBook(pageNum);
    }


    /**
     * Reloads the same sections as update() when ACTION_CHOOSE is broadcast.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageNum = 1;
            requestBanner();
            requestTitle();
            requestHotBook();
            requestUpdateBook(pageNum);
        }
    };

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_CHOOSE);
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
}
