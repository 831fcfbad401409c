/*
 * Shows a fixed explanation of the points rules inside an activity, under three headings: how
 * points are earned, what they are spent on, and how long they stay valid. onCreate inflates the
 * layout, looks up one WebView, builds the whole page as a single HTML string and hands it over in
 * one load call. Nothing is computed at run time. The only outside requests are the bullet images,
 * which the WebView fetches by absolute URL. onClick_back is the only other method, and it closes
 * the screen. Each figure on the page is display text only, so editing a number changes what users
 * read and not any rule the app applies.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import cn.lorvavo.zhimore.R;

/**
 * Needs no intent extras and sets no result, so a plain explicit intent is enough to open it.
 * Every amount shown lives only inside the markup in onCreate. Examples are 200 points for
 * registering, or 20 points per share with a 100-point daily cap, which the fifth share of a day
 * reaches. Keeping that text in line with whatever actually awards or deducts points has to be
 * done by hand, because nothing in this class reads those values.
 */
public class JiFenShuoMingActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate and loaded there, and it is the only view this class touches
     * directly. getSettings is never called, so the WebView runs with its defaults. That includes
     * JavaScript staying off, which the static markup here does not need.
     */
    private WebView tv_shuoming;

    /**
     * savedInstanceState is ignored. Every creation, including the recreation Android performs by
     * default after a configuration change such as rotation, rebuilds the string and reloads the
     * page from its start. So a reader who had scrolled down ends up back at the first heading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first. Android throws SuperNotCalledException if an activity's onCreate skips
        // the superclass call. AppCompatActivity also prepares its window and theme here, which
        // the setContentView on the next line depends on.
        super.onCreate(savedInstanceState);
        // Inflates the layout that holds the WebView. This has to happen before findViewById,
        // because until a content view is set the lookup finds nothing and the field would stay
        // null.
        setContentView(R.layout.activity_ji_fen_shuo_ming);
        // The cast is not checked at compile time. If the view with id tv_shuoming1 in this layout
        // is not a WebView, startup fails with ClassCastException. If the id is missing from this
        // layout, the lookup returns null and the loadDataWithBaseURL call further down throws
        // NullPointerException.
        tv_shuoming = (WebView) findViewById(R.id.tv_shuoming1);
        // The whole page is one inline string with every style set on each span, since no
        // stylesheet is loaded alongside it. Quotes inside style attributes are written as &quot;
        // or &#39; entities so they do not end the attribute value early. The Java \" escapes only
        // protect the literal itself. The img tags use absolute http URLs because the page is
        // loaded with a null base URL, under which a relative src would not resolve. The
        // absolutely positioned spans with large z-index values are layout leftovers from a
        // rich-text editor. They carry no text, and removing one only changes spacing around the
        // bullet lines. Keep the numbered headings (1., 2., 3.) in step if sections are added or
        // reordered.
        String html = "<p style=\"margin-left:0;text-indent:0\">\n" +
                "    <span style=\"font-size: 18px;\"><strong><span style=\"font-family: &quot;微软雅黑&quot;,&quot;sans-serif&quot;;\">1.</span></strong><strong><span style=\"font-family: &quot;微软雅黑&quot;,&quot;sans-serif&quot;;\">用户怎么获得积分？</span></strong></span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <strong><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">所有用户获得积分途径：</span></strong>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251658240;left:0px;margin-left:1px;margin-top:17px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;\"> </span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">新用户注册----获得200积分</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251659264;left:0px;margin-left:1px;margin-top:17px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\"> </span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">手机号码认证----获得100积分</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251660288;left:0px;margin-left:1px;margin-top:17px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">邮箱认证----获得100积分</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251663360;left:0px;margin-left:1px;margin-top:17px;width:13px;height:13px\"></span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\"> </span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">个人学校信息实名认证----获得200积分</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251669504;left:0px;margin-left:1px;margin-top:16px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">分享APP下载信息----获得20积分/次，每日上限&nbsp;&nbsp; 100积分</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251675648;left:0px;margin-left:1px;margin-top:16px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\"> </span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">成功邀请好友注册----获得200积分/人次</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251681792;left:0px;margin-left:1px;margin-top:16px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\"> </span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">用户每日登陆----获得10积分/天</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:16px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">&nbsp;</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <strong><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">发布者发布讲座获得积分途径：</span></strong>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251707392;left:0px;margin-left:1px;margin-top:18px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">发布新的讲座信息----获得100积分/次</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position:absolute;z-index:251682816;left:0px;margin-left:1px;margin-top:17px;width:13px;height:55px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" height=\"55\" width=\"13\"/></span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\"> </span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">讲座获得收藏----获得2积分/次，每个讲座上限500&nbsp;&nbsp; 积分</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">讲座信息被转发分享----获得10积分/次，每个讲座&nbsp;&nbsp; 上限1000积分</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251882496;left:0px;margin-left:2px;margin-top:16px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">讲座讲义被下载----获得20积分/下载</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">&nbsp;</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <strong><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">观众查看讲座获得积分途径：</span></strong>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251757568;left:0px;margin-left:1px;margin-top:18px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\"> </span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">收藏讲座----获得2积分/次，每日上限40积分</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position:absolute;z-index:251732992;left:0px;margin-left:1px;margin-top:17px;width:13px;height:55px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" height=\"55\" width=\"13\"/></span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">讲座评论留言----获得3积分/条，每日上限60积分</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">转发分享讲座信息----获得10积分/次，每日上限&nbsp;&nbsp; 100积分</span>\n" +
                "</p>\n" +"<p>\n" +
                "    <span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\"><br/></span>\n" +
                "</p>\n"+
                "<p>\n" +
                "    <br/><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\"></span>\n" +
                "</p>\n"+
                "<p style=\"margin-left:0;text-indent:0\">\n" +
                "    <span style=\"font-size: 18px;\"><strong><span style=\"font-family: &quot;微软雅黑&quot;,&quot;sans-serif&quot;;\">2.</span></strong><strong><span style=\"font-family: &quot;微软雅黑&quot;,&quot;sans-serif&quot;;\">积分用来做什么？</span></strong></span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position: absolute;z-index:251857920;left:0px;margin-left:1px;margin-top:18px;width:13px;height:13px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" alt=\"椭圆:  \" height=\"13\" width=\"13\"/></span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">讲座详情页面里讲义下载----扣除20积分/次</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\";position:absolute;z-index:251833344;left:0px;margin-left:1px;margin-top:17px;width:13px;height:55px\"><img src=\"http://www.lecture-app.example/themes/simplebootx/Public/ueditor/themes/default/images/spacer.gif\" height=\"55\" width=\"13\"/></span><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">好友微信号码交换申请----扣除10积分/次</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">积分商城商品兑换----商城正在装修ing~~~</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <strong><span style=\"font-size:16px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;\">&nbsp;</span></strong>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <strong><span style=\"font-size:16px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;\">&nbsp;</span></strong>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size: 18px;\"><strong><span style=\"font-family: &quot;微软雅黑&quot;,&quot;sans-serif&quot;;\">3.</span></strong><strong><span style=\"font-family: &quot;微软雅黑&quot;,&quot;sans-serif&quot;;\">积分有效期说明</span></strong></span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">积分获取后有效期为1年。我们会不定期对您过期未使用的积分进行过期处理，过期未使用的积分将自动扣除。 </span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">举例：</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">2016</span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">年7月1日将扣除2015年6月30日之前所获取后未使用的积分。</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">2016</span><span style=\"font-size:15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">年12月31日将扣除2016年1月1日之前所获取后未使用的积分。</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <a></a><span style=\"font-size: 15px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">&nbsp;</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:16px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">&nbsp; </span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <span style=\"font-size:16px;font-family:&#39;微软雅黑&#39;,&#39;sans-serif&#39;;color:#7F7F7F\">&nbsp;</span>\n" +
                "</p>\n" +
                "<p>\n" +
                "    <br/>\n" +
                "</p>";
        // loadDataWithBaseURL takes the markup as a raw string. Plain loadData would treat '#' in
        // values like color:#7F7F7F and &#39; as URL syntax and cut the page short. The "utf-8"
        // argument is what lets the Chinese text render correctly. A null base URL means the
        // document has no origin of its own, so only absolute links and image sources work. A null
        // history URL leaves nothing useful to go back to in the WebView.
        tv_shuoming.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    /**
     * Nothing in this class calls it. Its shape, a public void method taking a View, is the form
     * an android:onClick attribute in a layout resolves by name through reflection. Renaming it or
     * changing its parameters must therefore be matched in any layout that refers to it, or the
     * tap fails at run time rather than at compile time.
     */
    public void onClick_back(View view) {
        // Removes this activity from the back stack and shows the one beneath it. No setResult is
        // called, so a caller that started it for a result receives RESULT_CANCELED. The WebView
        // is torn down along with the activity.
        finish();
    }

}
