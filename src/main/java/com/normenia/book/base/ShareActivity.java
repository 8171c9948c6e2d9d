/*
 * Screen whose three buttons share one fixed ShareBean to a single platform each (Sina Weibo, QQ
 * or WeChat) through ShareSDK's OnekeyShare. onCreate builds the bean before wiring the click
 * listeners, which capture it and pass it, together with the platform name, to showShare.
 */
package com.normenia.book.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.normenia.book.R;
import com.normenia.book.bean.ShareBean;

public class ShareActivity extends AppCompatActivity {

    Button btn_weibo, btn_qq, btn_weixin;

    ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        btn_weibo = (Button) findViewById(R.id.btn_weibo);
        btn_qq = (Button) findViewById(R.id.btn_qq);
        btn_weixin = (Button) findViewById(R.id.btn_weixin);
        // The bean is filled once with fixed title, description, image and link values, and every
        // button shares these same values.
        shareBean=new ShareBean();
        shareBean.setTitle("1111111111");
        shareBean.setImgUrl("https://www.baidu.com/");
        shareBean.setDesc("22222222222");
        shareBean.setLink("https://www.baidu.com/");
        btn_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(SinaWeibo.NAME,shareBean);
            }
        });
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(QQ.NAME,shareBean);
            }
        });
        btn_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(Wechat.NAME,shareBean);
            }
        });
    }

    /**
     * Maps ShareBean fields onto OnekeyShare. The link is used as the title URL, the content URL
     * and the site URL, and the description as both the text and the comment. A null platform name
     * leaves the platform unset.
     */
    private void showShare(String platformName, ShareBean shareResultData) {
        OnekeyShare oks = new OnekeyShare();
        if (platformName != null) {
            oks.setPlatform(platformName);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //分享标题
        oks.setTitle(shareResultData.getTitle());
        oks.setTitleUrl(shareResultData.getLink());
        //分享的文本
        oks.setText(shareResultData.getDesc());
        //分享图片
        oks.setImageUrl(shareResultData.getImgUrl());
        oks.setUrl(shareResultData.getLink());
        oks.setComment(shareResultData.getDesc());
        //分享网站
        oks.setSite("千言");
        oks.setSiteUrl(shareResultData.getLink());
        oks.show(this);
    }
}
