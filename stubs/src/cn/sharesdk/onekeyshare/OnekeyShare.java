// Stand-in for ShareSDK cn.sharesdk (sign-in and share; no real service): one-tap share; shows what was shared where.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    private String platform, title, titleUrl, text, imageUrl, url, comment, site, siteUrl;

    public void setPlatform(String v) { platform = v; }

    public void disableSSOWhenAuthorize() {
        // no platform client here, so there is no SSO to switch
    }

    public void setTitle(String v) { title = v; }

    public void setTitleUrl(String v) { titleUrl = v; }

    public void setText(String v) { text = v; }

    public void setImageUrl(String v) { imageUrl = v; }

    public void setUrl(String v) { url = v; }

    public void setComment(String v) { comment = v; }

    public void setSite(String v) { site = v; }

    public void setSiteUrl(String v) { siteUrl = v; }

    /**
     * Only toasts platform, title and URL; OnekeyShare opens a share menu and posts the content.
     */
    public void show(Context context) {
        Toast.makeText(context, "已分享到 " + platform + "：" + title + " " + url, Toast.LENGTH_SHORT).show();
    }
}
