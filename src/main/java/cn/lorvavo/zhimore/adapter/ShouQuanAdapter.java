/*
 * Changes the ShareSDK authorization page before it shows: hides its logo, turns off its pop-up
 * animation and sets the title text.
 */
package cn.lorvavo.zhimore.adapter;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShouQuanAdapter extends AuthorizeAdapter {  
	  
    public void onCreate() {  
        //隐藏logo  
        hideShareSDKLogo();  
        //去除弹出授权页面的进入动画  
        disablePopUpAnimation();  
        //获取界面控件   
        TitleLayout llTitle = getTitleLayout();  
        //设置标题  
        llTitle.getTvTitle().setText("授权登录知猫");  
        //设置网页内容  
        getWebBody();  
}  
  
    public void onDestroy() {  
    }  
}
