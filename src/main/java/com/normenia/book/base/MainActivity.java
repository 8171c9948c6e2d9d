/*
 * Hosts the main screen: a four-tab fragment host with a title bar, and a left drawer holding the
 * user's profile and menu entries. onCreate registers a receiver for ACTION_USER, then builds the
 * views, requests data and wires the listeners, in that order. Two network requests, one for user
 * info and one for the URL set, return through onSuccessCallBack. That method either fills the
 * drawer header or stores the URLs in DataModule, where later menu clicks read them. Menu entries
 * that need an account start LoginActivity with request code 100, and onActivityResult uses the
 * result code to refresh or reset the header.
 */
package com.normenia.book.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenia.book.R;
import com.normenia.book.api.Action;
import com.normenia.book.api.BaesRequest;
import com.normenia.book.bean.URLbean;
import com.normenia.book.bean.UsersPo;
import com.normenia.book.data.DataModule;
import com.normenia.book.fragment.BookbrackFragment;
import com.normenia.book.fragment.ChoicenessFragment;
import com.normenia.book.fragment.RankFragment;
import com.normenia.book.fragment.StackFragment;
import com.normenia.book.response.URLBeanResponse;
import com.normenia.book.response.UserInfoResponse;
import com.normenia.book.util.FilePathUtil;
import com.normenia.book.util.ImageLoaderUtil;
import com.normenia.book.util.MyUtil;
import com.normenia.book.util.RequestAPIUtil;
import com.normenia.book.util.StringUtil;
import com.normenia.book.view.FragmentTabHost;

/**
 * @desc 主页面
 */
public class MainActivity extends BaseActivity {


    /**
     * Used for logging, and also as the Bundle key under which each tab fragment receives its tab
     * label.
     */
    public static final String TAG = "MainActivity";
    private String[] mTabTexts;
    /**
     * Icons are indexed by tab position, so R.array.tab_texts must have no more than four entries
     * or the loop in initBottomNavigationView reads past this array.
     */
    private int[] mTabIcons = {
            R.drawable.tab_shujia,
            R.drawable.tab_jingxuan,
            R.drawable.tab_shuku,
            R.drawable.tab_paihang
    };

    private FragmentTabHost mTabHost;
    private FrameLayout mTabContent;
    /**
     * Holds only the most recently inflated tab indicator, because each loop iteration replaces
     * it.
     */
    private View mTabView;
    private ImageView mIvAdd;
    private DrawerLayout mDrawer;
    private LinearLayout mRlMenu;
    private ImageView mCivHead;
    private TextView mTvTitle;
    private ColorShades mColorShades;
    private RelativeLayout mRlTitle;
    private LinearLayout mLlContentMain;
    private ImageView img_chong;
    private TextView tv_qianbao;
    private TextView tv_paiming;
    private TextView tv_shoucang;
    private TextView tv_pinglun;
    private TextView tv_xiaoxi;
    private TextView tv_qiandao;
    private TextView tv_setting;
    private TextView tv_name;
    private TextView tv_remark;
    /**
     * Set to true whenever the toggle changes and never cleared in this class; while it is true,
     * switching to the 书库 tab broadcasts action_update.
     */
    public static boolean isUpdate = false;
    private ImageView image_photo;
    private LinearLayout ll_head;
    /**
     * Broadcast action that makes this activity reload the user info; the receiver is registered
     * in onCreate and removed in onDestroy.
     */
    public static final String ACTION_USER = "action_user";

    private TextView mTvStarCount;
    private TextView mTvMessgeCount;
    private TextView mTvContactsCount;
    ToggleButton tbtn_guiji;


    /**
     * Any broadcast matching ACTION_USER starts a fresh user-info request, and its reply updates
     * the drawer header through onSuccessCallBack.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
             getUserInfo();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The receiver is registered on this activity's context, so it receives broadcasts only
     * between this call in onCreate and the unregister call in onDestroy.
     */
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_USER);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        registerBroadcastReceiver();//注册广播接收

        //如果Imageloader未启动，初始化
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtil.initImageLoader(getApplicationContext(), FilePathUtil.getImageCachePath());
        }


        // initView must run first, because the reply handlers started by initData and the
        // listeners in initEvent use the views it looks up, and initEvent also needs mTabHost
        // already set up.
        initView();

        initData();

        initEvent();

        setListener();

    }
    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mRlMenu = (LinearLayout) findViewById(R.id.rl_menu);
        ll_head =(LinearLayout) mRlMenu.findViewById(R.id.ll_head);
        mLlContentMain = (LinearLayout) findViewById(R.id.ll_content_main);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mCivHead = (ImageView) findViewById(R.id.civ_head);
        image_photo =(ImageView) mRlMenu.findViewById(R.id.image_photo);
        img_chong=(ImageView) mRlMenu.findViewById(R.id.img_chong);
        tbtn_guiji=(ToggleButton)mRlMenu.findViewById(R.id.tbtn_guiji);


        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_qianbao =(TextView) mRlMenu.findViewById(R.id.tv_qianbao);
        tv_paiming =(TextView) mRlMenu.findViewById(R.id.tv_paiming);
        tv_shoucang =(TextView) mRlMenu.findViewById(R.id.tv_shoucang);
        tv_pinglun =(TextView) mRlMenu.findViewById(R.id.tv_pinglun);
        tv_xiaoxi =(TextView) mRlMenu.findViewById(R.id.tv_xiaoxi);
        tv_qiandao =(TextView) mRlMenu.findViewById(R.id.tv_qiandao);
        tv_setting =(TextView) mRlMenu.findViewById(R.id.tv_setting);
        tv_name =(TextView) findViewById(R.id.tv_name);
        tv_remark =(TextView) findViewById(R.id.tv_remark);

        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup binds the host to the fragment manager and the standard tabcontent container, so
        // it must come before the addTab calls in initBottomNavigationView.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);


        initBottomNavigationView();

        /***
         * 抽屉
         */
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DataModule.getInstance().isLogined()) {
                    Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                    startActivityForResult(intent,100);
                }
            }
        });

        /***添加主搜索*/
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The search page receives the stored sex value as its type parameter, for example
                // <search URL>?type=1 when the toggle is on.
                bundle.putString("url", DataModule.getInstance().getURL().getSearch()+"?type="+ DataModule.getInstance().getSex());
                bundle.putString("title", "搜索");
                skip(WebActivity.class, bundle, false);

            }
        });

        // Checked maps to sex 1 and unchecked to 0; each change saves the value, sets isUpdate and
        // broadcasts ChoicenessFragment.ACTION_CHOOSE so the listening screen can reload.
        tbtn_guiji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isUpdate=true;
                if (isChecked) {
                    DataModule.getInstance().saveSex(1);
                } else {
                    DataModule.getInstance().saveSex(0);
                }
                Intent intent=new Intent(ChoicenessFragment.ACTION_CHOOSE);
                sendBroadcast(intent);
            }
        });
        // Restores the toggle from the stored value after the listener is attached; setChecked
        // notifies the listener only when the state actually changes, so the save and broadcast
        // run here only if the stored value differs from the layout's initial state.
        if(DataModule.getInstance().getSex()!=1){
            tbtn_guiji.setChecked(false);
        }else{
            tbtn_guiji.setChecked(true);
        }

    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is shared by every login prompt and by SettingActivity. Result 101 reloads
        // the user info. Result 102 resets the header to the logged-out text and default avatar
        // and hides img_chong, which onSuccessCallBack shows again after a login.
        if (requestCode == 100) {
            if (resultCode == 101) {
                getUserInfo();
            } else if(resultCode==102){
                tv_name.setText("未登录");
                tv_remark.setText("快登录去跟其它用户PK一下吧~");
                img_chong.setVisibility(View.GONE);
                tv_remark.setVisibility(View.VISIBLE);
                image_photo.setImageResource(R.drawable.pic_grzx_wei);
                mCivHead.setImageResource(R.drawable.pic_grzx_wei);
            }
        }
    }

    /**
     * 初始化下方底部菜单
     */
    private void initBottomNavigationView() {
        mTabTexts = getResources().getStringArray(R.array.tab_texts);
        // Each label becomes both the tab id and the text that onTabChanged later shows in the
        // title bar.
        for (int i = 0; i < mTabTexts.length; i++) {
            //tabSpec时选项卡的相关信息
            mTabView = View.inflate(this, R.layout.layout_item_tab, null);

            ImageView ivIcon = (ImageView) mTabView.findViewById(R.id.iv_tab_icon);
            ivIcon.setImageResource(mTabIcons[i]);

            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabTexts[i]).setIndicator(mTabView);

            Bundle args = new Bundle();
            // Every fragment receives its label under the key TAG; only the first tab also gets
            // update=1.
            args.putString(TAG, mTabTexts[i]);
            //切换到哪一个fragment.args是传递数据
            switch (i) {
                case 0:
                    args.putInt("update", 1);
                    mTabHost.addTab(tabSpec, BookbrackFragment.class, args);
                    break;
                case 1:
                    mTabHost.addTab(tabSpec, ChoicenessFragment.class, args);
                    break;
                case 2:
                    mTabHost.addTab(tabSpec, StackFragment.class, args);
                    break;
                case 3:
                    mTabHost.addTab(tabSpec, RankFragment.class, args);
                    break;
            }
        }
        // The tab-change listener is attached later in initEvent, so this first switch to position
        // 1 cannot update the title; the title is set by hand instead.
        mTvTitle.setText("精选");
        mTabHost.setCurrentTab(1);
    }

    @Override
    public void initData() {

        // User info is requested only when a login is stored, while the URL set is always fetched.
        // Its reply replaces the URLs used by the drawer entries and the search button.
        if(DataModule.getInstance().isLogined()) {
            getUserInfo();
        }

        getURL();
    }

    @Override
    public void setListener() {
        tv_qianbao.setOnClickListener(this);
        tv_paiming.setOnClickListener(this);
        tv_shoucang.setOnClickListener(this);
        tv_pinglun.setOnClickListener(this);
        tv_xiaoxi.setOnClickListener(this);
        tv_qiandao.setOnClickListener(this);
        img_chong.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_paiming:
                if (!DataModule.getInstance().isLogined()) {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,100);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", DataModule.getInstance().getURL().getRankings());
                    bundle.putString("title", "我的排行");
                    skip(WebActivity.class, bundle, false);
                }
                break;
            case R.id.tv_pinglun:
                if (!DataModule.getInstance().isLogined()) {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,100);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", DataModule.getInstance().getURL().getComment());
                    bundle.putString("title", "我的评论");
                    skip(WebActivity.class, bundle, false);
                }
                break;
            case R.id.img_chong:
                if (!DataModule.getInstance().isLogined()) {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,100);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", DataModule.getInstance().getURL().getPay());
                    bundle.putString("title", "充值");
                    skip(PayWebActivity.class, bundle, false);
                }
                break;

            case R.id.tv_shoucang:
                if (!DataModule.getInstance().isLogined()) {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,100);
                } else {
                    // No page opens here; the first tab is selected and the drawer is closed so
                    // that the tab is visible.
                    mTabHost.setCurrentTab(0);
                    mDrawer.closeDrawer(Gravity.START);
                }
                break;
            case R.id.tv_qianbao:
                if (!DataModule.getInstance().isLogined()) {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,100);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", DataModule.getInstance().getURL().getAccount());
                    bundle.putString("title", "我的账户");
                    skip(WebActivity.class, bundle, false);
                }
                break;
            case R.id.tv_xiaoxi:
                if (!DataModule.getInstance().isLogined()) {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,100);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", DataModule.getInstance().getURL().getNotice());
                    bundle.putString("title", "我的消息");
                    skip(WebActivity.class, bundle, false);
                }
                break;
            case R.id.tv_qiandao:
                if (!DataModule.getInstance().isLogined()) {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,100);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", DataModule.getInstance().getURL().getSignin());
                    bundle.putString("title", "我的签到");
                    skip(WebActivity.class, bundle, false);
                }
                break;
            case R.id.tv_setting:
                // Settings opens without a login check but uses the same request code 100, so any
                // 101 or 102 result it returns is handled like a login result.
                skipForResult(SettingActivity.class,100);

            default:
                break;
        }
    }

    private void initEvent() {
        mCivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The head image in the title bar opens the drawer, and the call is skipped when
                // the drawer is already open.
                if (!mDrawer.isDrawerOpen(Gravity.START)) {
                    mDrawer.openDrawer(Gravity.START);
                }
            }
        });
        /**
         * 底部菜单
         */
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Log.e(TAG, "onTabChanged: tabId -- " + tabId);
                mTvTitle.setText(tabId);
                if (tabId.equals("排行")) {
                    mIvAdd.setVisibility(View.GONE);
                } else {
                    mIvAdd.setVisibility(View.VISIBLE);
                }
                // Entering the 书库 tab sends action_update only after the toggle has changed at
                // least once, because isUpdate starts false and in this class only the toggle
                // listener sets it.
                if(tabId.equals("书库")){
                    MyUtil.showLog("2222222222222");
                    if(isUpdate) {
                        Intent intent = new Intent("action_update");
                        //发送数据 传递给BroadcastReceiver
                        sendBroadcast(intent);
                    }
                }

            }
        });
        mColorShades = new ColorShades();
        /**
         * 侧滑
         */
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // offset is the drawer width. With a width of 600 and a slideOffset of 0.5, the
                // content shifts 300 px right and the menu's left padding is
                // (int)(600*0.382*0.5)=114. The padding reaches 0 when the drawer is fully open,
                // so the menu slides in as the content moves.
                int offset = drawerView.getWidth();
                mLlContentMain.setTranslationX(slideOffset * offset);
                mRlMenu.setPadding((int) (offset * .382 * (1 - slideOffset)), 0, 0, 0);
                // The title background follows the slide: the shade is the slide fraction between
                // pink and white, from 0 when closed to 1 when open, and the generated colour is
                // applied on every slide callback.
                mColorShades.setFromColor(getResources().getColor(R.color.pink))
                        .setToColor(Color.WHITE)
                        .setShade(slideOffset);
                mRlTitle.setBackgroundColor(mColorShades.generate());
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTabHost = null;
        // Clearing the field after unregistering keeps the null check from unregistering the same
        // receiver a second time.
        if(mBroadcastReceiver!=null){
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver=null;
        }
    }

    /**
     * The request is keyed by its action plus the query string; for example, user id 42 gives
     * Action.GETUSERINFO+"?user_id=42", and the reply reaches onSuccessCallBack under that name.
     */
    private void getUserInfo() {
        BaesRequest requestbean = new BaesRequest();
        int userId = DataModule.getInstance().getLoginedUserId();
        RequestAPIUtil.requestAPI(this, requestbean, UserInfoResponse.class, true, Action.GETUSERINFO+"?user_id="+userId);
    }

    private void getURL(){
        RequestAPIUtil.requestAPI(this, new BaesRequest(), URLBeanResponse.class, true,Action.CENTERURL);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String method_name) {
        super.onSuccessCallBack(response, method_name);
        if (method_name.contains(Action.GETUSERINFO)) {
            UserInfoResponse usersReponse = (UserInfoResponse) response;
            UsersPo bean = usersReponse.getData();
            ImageLoaderUtil.displayRoundedCorner(StringUtil.StrTrim(bean.getUser_head_img()), mCivHead, 100, R.drawable.pic_grzx_wei);
            ImageLoaderUtil.displayRoundedCorner(StringUtil.StrTrim(bean.getUser_head_img()), image_photo, 100, R.drawable.pic_grzx_wei);
            tv_name.setText(bean.getUser_name());
            MyUtil.showLog(bean.getUser_name());
            img_chong.setVisibility(View.VISIBLE);

            // From 10000 up, the words read are shown in units of 万: 25000 gives counts 2.5, which
            // StringUtil.StrTrimFloat formats for display, while 9500 stays a plain count.
            int total=StringUtil.StrTrimInt(bean.getReadwords());
            if(total>=10000){
                float counts=((float)total)/10000;
                String counts_string=StringUtil.StrTrimFloat(counts+"");
                tv_remark.setText("您累计阅读约"+counts_string+"万字 ，超过"+StringUtil.StrTrim(bean.getPercent())+"的用户，排名第"+StringUtil.StrTrimInt(bean.getRanking())+"位。");
            }else{
                tv_remark.setText("您累计阅读约"+total+"字 ，超过"+StringUtil.StrTrim(bean.getPercent())+"的用户，排名第"+StringUtil.StrTrimInt(bean.getRanking())+"位。");
            }

        }else if (method_name.contains(Action.CENTERURL)) {
            URLBeanResponse usersReponse = (URLBeanResponse) response;
            URLbean bean=usersReponse.getData();
            MyUtil.showLog(bean.toString());
            // Every drawer entry and the search button read these URLs back through
            // DataModule.getURL.
            DataModule.getInstance().saveUrl(bean);
        }
    }



}
