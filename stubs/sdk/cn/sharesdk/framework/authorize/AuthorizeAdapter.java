// Plain stand-in for ShareSDK's AuthorizeAdapter, the hook that dresses its sign-in page (an
// outside SDK that can't be had here). This stand-in's sign-in shows no page, so no logo or
// animation is there to drop.
package cn.sharesdk.framework.authorize;

import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {
    private TitleLayout titleLayout;
    private RelativeLayout webBody;

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public TitleLayout getTitleLayout() {
        if (titleLayout == null) {
            titleLayout = new TitleLayout(ShareSDK.getContext());
        }
        return titleLayout;
    }

    public RelativeLayout getWebBody() {
        if (webBody == null) {
            webBody = new RelativeLayout(ShareSDK.getContext());
        }
        return webBody;
    }

    public void hideShareSDKLogo() {
    }

    public void disablePopUpAnimation() {
    }
}
