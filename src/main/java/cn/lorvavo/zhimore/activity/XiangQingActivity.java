/*
 * Shows one lecture's detail page and the user's actions on it. On creation it starts background
 * HTTP posts for the lecture body and its publisher, and, for a logged-in user, for whether the
 * lecture is collected and the publisher followed. Most worker threads store their raw reply in a
 * field and post a numbered message; the main-thread handler parses that JSON and updates the
 * views and the shared flags type_collect and ifAttention. Comments come through CommentAsyncTask,
 * with page 1 replacing the list and later pages appended under more and totalPage. Comment,
 * collect, follow, sign-up and handout actions first check the cached user_sid and send users
 * without one to RegisterActivity.
 */
package cn.lorvavo.zhimore.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_CanYu;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Comment;
import cn.lorvavo.zhimore.async_task.AsyncTaskUtil;
import cn.lorvavo.zhimore.async_task.CommentAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Comment;
import cn.lorvavo.zhimore.custom_view.CustomTitleToolBar;
import cn.lorvavo.zhimore.custom_view.MyDialog;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;
import cn.lorvavo.zhimore.myactivity.ZhangHuActivity;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class XiangQingActivity extends AppCompatActivity {

    private CustomTitleToolBar toolBar_xiangqing;
    private TextView tv_moreComment;
    private TextView baoming_xiangqing;//报名
    private ImageView img_touxiang;//头像
    private ImageView img_guanzhu;
    private TextView tv_name;//发布人名字
    private TextView tv_creatTime;//创建时间
    private TextView tv_school;//0000大学
    private ImageView img_lecture;//详情背景图片
    private TextView tv_title;//详情标题
    private TextView tv_renshu;//人数
    private TextView tv_startDown;
    private TextView tv_downNum;
    private LinearLayout down_linearlayout;
    private TextView tv_fengxiang, tv_collect;//分享
    private TextView tv_startTime;//规定时间
    private TextView textView_address;//地址
    private TextView tv_zhujiangren;//主讲人
    private TextView tv_zhubanfang;//主办方
    private TextView tv_pinglun;//评论数
    private LinearLayout linearLayout_comment, linearLayout_zan;//评论,点赞,收藏
    private ImageView img_collect;//收藏
    private WebView webView;
    private ListView listView_pinglun;
    private TextView tv_baoming;//报名人数
    /**
     * Relative path of the handouts file, set by message 1. Downloads prefix it with App.PICTURE2,
     * and an empty value hides the download row.
     */
    private String handoutsUrl;

    /**
     * Body of the last comment post. It is built on the main thread by the dialog's publish button
     * and then read by the posting thread.
     */
    private com.alibaba.fastjson.JSONObject json;

    private ListViewAdapter_Comment adapter_comment;
    /**
     * Lecture id and publisher id from the launching Intent. A value of 0 means the extra was
     * absent, and every request guarded by that id is then skipped.
     */
    private int sid, d1AppUserSid;
    private EditText editText;
    /**
     * Raw lecture-detail reply, written by the onCreate worker thread and parsed only in message
     * 1.
     */
    private String down_xiangqing;
    /**
     * Raw replies for posting a comment (message 5), collecting (4), the collect-status check (6)
     * and cancelling a collect (7).
     */
    private String str_comment, str_collect, str_CollectType, str_CancelCollect;

    /**
     * Raw reply to the handout charge request, read in message 8.
     */
    private String str_downJiangYi;

    private PullToRefreshView pullToRefreshView;
    /**
     * Raw replies for follow (message 3), unfollow (11), the sign-up check (9) and the
     * follow-status check (10).
     */
    private String str_guanzhu, str_Cancelguanzhu, str_yanzheng, str_ifAttention;
    /**
     * Created anew for each successful handout reply and given the handler so it can report back.
     */
    private AsyncTaskUtil mDownloadAsyncTask;

    /**
     * Copy of the lecture location from message 1; onClick_ditu puts it into the map URI, so it
     * stays null until that message arrives.
     */
    private String address;
    /**
     * Comment page last requested; totalPage is read from the first bean of the latest page that
     * arrived.
     */
    private int more;
    private int totalPage;
    /**
     * Lecture start in seconds, as sent by the server. Appending "000" turns it into milliseconds
     * before it is formatted or compared.
     */
    private long start_Time;
    private LayoutInflater inflater;
    private long createTime;
    private String str_person;
    /**
     * Relative lecture image path from message 1. showShare attaches an image only when it is
     * non-empty.
     */
    private String imageUrl;
    /**
     * Whether the current user follows the publisher; judge_guanzhu picks follow or unfollow from
     * it, and messages 3, 10 and 11 update it.
     */
    private Boolean ifAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Starts at 1 because initView loads page 1 before the user can tap for more.
        more = 1;
        ifAttention = false;

        setContentView(R.layout.activity_xiang_qing);
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // Both ids default to 0 when the extra is missing, which turns off the requests guarded
        // below.
        sid = intent.getIntExtra("sid", 0);
        d1AppUserSid = intent.getIntExtra("d1AppUserSid", 0);

        // The share SDK must be initialised before the toolbar's share button can open the share
        // sheet.
        ShareSDK.initSDK(this, "sharesdk的appkey");
        toolBar_xiangqing = (CustomTitleToolBar) findViewById(R.id.toolbar_xiangqing);
        toolbarListener(toolBar_xiangqing);
        // Must run after setContentView so the lookups succeed, and before any message arrives,
        // because every handler case writes to views found here. It also starts the first comment
        // load.
        initView();

        getLayoutInflater().inflate(R.layout.listview_item_pinglun, null);
        getLayoutInflater().inflate(R.layout.listview_item_pinglun, null);
        getLayoutInflater().inflate(R.layout.listview_item_pinglun, null);

        if (sid != 0) {
            // The detail request is sent first, then a browse-count increment of 1. The increment
            // is sent even when the detail reply is empty, but message 1 is posted only for a
            // non-empty reply.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject ob = new com.alibaba.fastjson.JSONObject();
                    ob.put("sid", sid);
                    down_xiangqing = HttpPostUtil.httpPost(App.XiangQIANG, ob, false);


                    com.alibaba.fastjson.JSONObject ob2 = new com.alibaba.fastjson.JSONObject();
                    ob2.put("sid", sid);
                    ob2.put("browseNum", 1);
                    HttpPostUtil.httpPost(App.UPDATA_NUM, ob2, false);


                    if (down_xiangqing != null && down_xiangqing.length() > 0) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }

        if (d1AppUserSid != 0) {
            //讲座发起人的信息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject ob = new com.alibaba.fastjson.JSONObject();
                    ob.put("sid", d1AppUserSid);
                    str_person = HttpPostUtil.httpPost(App.GetPersonalInfo, ob, false);
                    if (str_person != null && str_person.length() > 0) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }).start();
        }


        // Only a logged-in user gets the collect-status check. Integer.parseInt throws if the
        // cached id is not numeric.
        if (sid != 0 && !(MyApplication.acache.getAsString("user_sid") == null) && MyApplication.acache.getAsString("user_sid").length() > 0) {
            //判断讲座是否被收藏
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject json_collectType = new com.alibaba.fastjson.JSONObject();
                    json_collectType.put("d2LectureSid", sid);
                    json_collectType.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
                    str_CollectType = HttpPostUtil.httpPost(App.COLLECTYPE, json_collectType, false);
                    if (str_CollectType != null && str_CollectType.length() > 0) {
                        handler.sendEmptyMessage(6);
                    }
                }
            }).start();
        }


        if (d1AppUserSid != 0 && !(MyApplication.acache.getAsString("user_sid") == null) && MyApplication.acache.getAsString("user_sid").length() > 0) {
            //判断讲座发起人是否被关注
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject json_ifAttention = new com.alibaba.fastjson.JSONObject();
                    json_ifAttention.put("d1AppUserOtherSid", d1AppUserSid);
                    json_ifAttention.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
                    str_ifAttention = HttpPostUtil.httpPost(App.IFGUANZHU, json_ifAttention, false);
                    if (str_ifAttention != null && str_ifAttention.length() > 0) {
                        handler.sendEmptyMessage(10);
                    }
                }
            }).start();
        }


    }


    public void initView() {

        baoming_xiangqing = (TextView) findViewById(R.id.baoming_xiangqing);//报名
        img_touxiang = (ImageView) findViewById(R.id.tou_xiangqing);//头像
        tv_name = (TextView) findViewById(R.id.fabu_name);//发布人名字
        tv_creatTime = (TextView) findViewById(R.id.time_creat);//创建时间
        tv_school = (TextView) findViewById(R.id.school);//0000大学
        img_lecture = (ImageView) findViewById(R.id.image_xiangqing);//详情背景图片
        tv_title = (TextView) findViewById(R.id.title_xiangqiang);//详情标题
        tv_renshu = (TextView) findViewById(R.id.renshu_liulan);//人数

        //下载讲义
        down_linearlayout = (LinearLayout) findViewById(R.id.down_linearlayout);
        tv_startDown = (TextView) findViewById(R.id.tv_startDown);
        tv_downNum = (TextView) findViewById(R.id.text_xiazai_xiangqing);
        tv_fengxiang = (TextView) findViewById(R.id.fenxiang_xiangqing);//分享
        tv_baoming = (TextView) findViewById(R.id.baomingCount_xiangqing);//报名人数
        tv_startTime = (TextView) findViewById(R.id.text_startTiem_xiangqing);//规定时间
        textView_address = (TextView) findViewById(R.id.text_dizhi_xiangqing);//地址
        tv_zhujiangren = (TextView) findViewById(R.id.text_zhujignren_xiangqing);//主讲人
        tv_zhubanfang = (TextView) findViewById(R.id.text_zhubanfang_xiangqing);//主办方
        tv_pinglun = (TextView) findViewById(R.id.pinglun_xianging);//评论数

        tv_collect = (TextView) findViewById(R.id.collect_xiangqing);//收藏
        webView = (WebView) findViewById(R.id.webView_xiangqing);

        img_collect = (ImageView) findViewById(R.id.img_collect);
        tv_moreComment = (TextView) findViewById(R.id.tv_moreComment);
        img_guanzhu = (ImageView) findViewById(R.id.guanzhu_xiangqing);

        listView_pinglun = (ListView) findViewById(R.id.listView_pinglun_xiangqing);
        // The adapter holds the same list instance that getComment clears and getCommentMore
        // appends to, so notifyDataSetChanged after each change is enough. The field initializer
        // further down has already run at this point.
        adapter_comment = new ListViewAdapter_Comment(this, list_comment);
        listView_pinglun.setAdapter(adapter_comment);

        // Loads page 1 at once; getComment does nothing when sid is 0.
        getComment(sid, 1);
    }



    /**
     * more is the page last asked for. It is incremented before the bound check, so each tap past
     * totalPage raises it again and shows the toast again. Example: with totalPage 3, taps load
     * pages 2 and 3, and the third tap toasts. A page that doesn't come puts it back to the page
     * before, so the next tap asks for that page again.
     */
    public void click_more(View view) {

        // With no comments loaded, for example after the "暂无评论" state, a tap does nothing and more
        // stays put.
        if (list_comment != null && list_comment.size() > 0) {
            more++;

            if (more > totalPage) {
                Toast.makeText(this, "评论已加载完!", Toast.LENGTH_SHORT).show();
            } else {
                getCommentMore(sid, more);

            }
        }

    }

    /**
     * Loads a later page and appends it without clearing. The callback either stores the new page
     * or resets more to the page before currentPage.
     */
    private void getCommentMore(int lectureSid, int currentPage) {

        if (lectureSid != 0) {

            new CommentAsyncTask(new CommentAsyncTask.CommentCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Comment> beanList) {

                    if (beanList != null && beanList.size() > 0) {
                        // totalPage is refreshed on every page, so a changed total on the server
                        // takes effect at the next tap.
                        totalPage = beanList.get(0).getTotalPage();
                        list_comment.addAll(beanList);
                        adapter_comment.notifyDataSetChanged();
                    } else {
                        // Example: with currentPage 3 and an empty reply, more goes back to 2, so
                        // the next tap asks for page 3 again.
                        more = currentPage - 1;
                        Toast.makeText(XiangQingActivity.this, "!!!!!!", Toast.LENGTH_SHORT).show();
                    }

                }
            }).execute(lectureSid, currentPage);
        }


    }

    /**
     * Backing list for the comment adapter. getComment replaces its contents and getCommentMore
     * extends them.
     */
    private List<ListViewItemBean_Comment> list_comment = new ArrayList<>();


    /**
     * 对html字符串进行自适应手机屏幕
     *
     * @param htmltext 传入要加载的html文件字符串
     * @return 返回给webview加载的字符串
     */
    private String getNewContent(String htmltext) {

        // Jsoup wraps the fragment in a full html/head/body document, and toString returns that
        // whole document rather than only the fragment.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {


            // Each img gets width 100% and height auto, replacing any fixed size, so images fit
            // the WebView width and keep their aspect ratio.
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }


    /**
     * Loads the given page and replaces the whole list with it. Callers always pass page 1, paired
     * with more set to 1.
     */
    public void getComment(int lectureSid, int currentPage) {

        if (lectureSid != 0) {
            new CommentAsyncTask(new CommentAsyncTask.CommentCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Comment> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        // A non-empty first page means more pages may follow, so the footer
                        // invites the user to load them.
                        tv_moreComment.setText("查看更多评论");
                        list_comment.clear();
                        totalPage = beanList.get(0).getTotalPage();
                        list_comment.addAll(beanList);
                        Log.i("123", "list_comment:-->" + list_comment.size());
                        adapter_comment.notifyDataSetChanged();
                    } else {
                        // An empty or failed reply clears the list, so comments shown before
                        // disappear and the footer reports none.
                        tv_moreComment.setText("暂无评论");
                        Log.i("123", "beanList == null");
                        list_comment.clear();
                        adapter_comment.notifyDataSetChanged();
                    }
                }
            }).execute(lectureSid, currentPage);
        }


    }


    public void pingLunDialog() {}

    /**
     * 分享页面弹出
     */
    private void showShare(final Runnable shared) {
        // The title, start time and address are read from the views that message 1 filled, so
        // sharing before that reply arrives sends whatever text the layout held.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(tv_title.getText().toString());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(App.SHARE + sid);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("知喵君邀您来听精彩讲座：" + tv_title.getText().toString() + " 时间:" + tv_startTime.getText().toString() + " 地址:" + textView_address.getText().toString());
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        //设置分享连接下的图片

        if (imageUrl != null && imageUrl.length() > 0) {
            // The image is added only when message 1 has stored a non-empty imageUrl.
            oks.setImageUrl(App.PICTURE2 + imageUrl);
        }

        // The lecture page link is App.SHARE followed by the lecture id, and is used as the URL,
        // the title URL and the site URL.
        oks.setUrl(App.SHARE + sid);

        // comment是我对这条分享的评论，仅在人人网使用
        oks.setComment("我的评论:");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.site));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(App.SHARE + sid);
        // 分享完成之后才加分
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                shared.run();
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });

        // 启动分享GUI
        oks.show(this);

    }

    private String getCurTime() {
        // The pattern gives year, month, day and hour as digits, followed by minutes and seconds
        // separated by colons. Message 8 uses the result as the handout file name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 标题栏监听: 左侧返回, 右侧分享并增加分享数量和积分
     *
     * @param toolBar_xiangqing
     */
    public void toolbarListener(CustomTitleToolBar toolBar_xiangqing) {
        toolBar_xiangqing.setImageOrTextViewClickListener(new CustomTitleToolBar.ImageOrTextClickListener() {
            @Override
            public void onLeftTextViewClicked(View view) {
                // The left toolbar text closes the page without any other cleanup.
                finish();
            }

            @Override
            public void onRightImageClicked(View view) {

                //给接口加分享数量

                if (sid != 0) {
                    // The share count is posted on every tap, before the share sheet opens,
                    // whether or not the user finishes sharing; its reply is ignored.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.fastjson.JSONObject obshare = new com.alibaba.fastjson.JSONObject();
                            obshare.put("sid", sid);
                            obshare.put("shareNum", 1);
                            HttpPostUtil.httpPost(App.UPDATA_NUM, obshare, false);
                        }
                    }).start();
                }

                showShare(new Runnable() {
                    @Override
                    public void run() {
                        // The score request (+10, scoreType 13) is sent once the share is done, only for a
                        // logged-in user. Its reply is only logged.
                        if (sid != 0 && !(MyApplication.acache.getAsString("user_sid") == null) && MyApplication.acache.getAsString("user_sid").length() > 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                                    json.put("d2LectureSid", sid);
                                    json.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
                                    json.put("score", "+10");
                                    json.put("scoreType", 13);
                                    String str = HttpPostUtil.httpPost(App.SHARE_APP, json, false);
                                    Log.i("123", "分享加分啊----》:" + str);
                                }
                            }).start();


                        }
                    }
                });


            }
        });

    }

    /**
     * 判断与启动本地是否安装了百度地图或者高德地图
     *
     * @param view 点击图片的事件处理
     */
    public void onClick_ditu(View view) {
        Intent intent = new Intent();
        // The first map package found decides which URI is sent. Both URIs carry address as it
        // stands.
        if (isInstallByread("com.autonavi.minimap")) {

            // This scheme asks the first map app to show the place named by addr.
            intent.setData(Uri.parse("androidamap://viewGeo?" + "sourceApplication=" + "softname" + "&addr=" +
                    address));
            startActivity(intent);
            Log.e("GasStation", "高德地图客户端已经安装");
        } else if (isInstallByread("com.baidu.BaiduMap")) {
            Log.i("123", "百度地图:-->" + address);

            // This scheme asks for a driving route with an empty origin and the lecture address as
            // destination.
            intent.setData(Uri.parse("baidumap://map/direction?"
                        + "origin=" +
                        "" +
                        "&"
                        + "destination=" +
                        address
                        + "&mode=driving&region="
            ));
            startActivity(intent);
            Log.e("GasStation", "百度地图客户端已经安装");
        } else {
            // Shown when neither package is installed; no Intent is started.
            Toast.makeText(this, "您尚未安装地图客户端", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 百度或高德地图判断
     */
    private boolean isInstallByread(String packageName) {
        // A package counts as installed when the package manager knows it. The first package
        // checked wins if both are installed.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public void onClick_xiangqing(View view) {
        // Routes clicks from several views by id. Comment, collect, follow and sign-up each go to
        // a judge_ method that checks login itself.
        switch (view.getId()) {
            case R.id.linear_comment:
                //评论
                judge_pinglun();
                break;
            case R.id.linear_collect:
                //收藏
                judge_collect();
                break;

            case R.id.tv_startDown:
                // Downloading handouts needs a cached user id; showDialog then asks to confirm the
                // points charge.
                if (!"".equals(MyApplication.acache.getAsString("user_sid")) && !(MyApplication.acache.getAsString("user_sid") == null)) {
                    showDialog();
                } else {
                    Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();

                    Intent intents = new Intent(this, RegisterActivity.class);
                    startActivity(intents);
                }
                break;
            case R.id.tou_xiangqing:
                Intent intent = new Intent(this, PersonalZhuyeActivity.class);
                // The publisher's id is passed under the key "sid" to the profile page.
                intent.putExtra("sid", d1AppUserSid);
                startActivity(intent);
                break;
            case R.id.guanzhu_xiangqing:
                //判断是否关注
                judge_guanzhu();
                break;
            case R.id.baoming_xiangqing:
                //判断是否报名
                judge_baoming();
                break;
            default:
                break;

        }
    }


    public void showDialog() {
        final MyDialog myDialog = new MyDialog(this);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog takes 40% of the screen height and 80% of its width. Example: on a 1920×1080
        // display it becomes 768 pixels high and 864 pixels wide.
        p.height = (int) (d.getHeight() * 0.4);   //高度设置为屏幕的0.4
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        myDialog.getWindow().setAttributes(p);     //设置生效
        myDialog.setContent("将消耗20积分来下载讲义");
        // The negative listener is the one that confirms: it dismisses the dialog and sends the
        // charge request.
        myDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject json_down = new com.alibaba.fastjson.JSONObject();
                        json_down.put("d2LectureSid", sid);
                        Log.i("123", "下载讲义讲座id:-->" + sid);
                        json_down.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                        str_downJiangYi = HttpPostUtil.httpPost(App.DOWN_JIANGYI, json_down, false);
                        // Message 8 is sent even when the reply is null; that case checks the
                        // reply and does nothing when it is empty.
                        handler.sendEmptyMessage(8);
                        Log.i("123", "str_down:-->" + str_downJiangYi);
                    }
                }).start();
            }
        });
        // The positive listener only dismisses, so nothing is charged or downloaded.
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }


    /**
     * True while the lecture counts as collected by this user. Messages 4, 6 and 7 set it, and
     * judge_collect picks collect or cancel from it.
     */
    private boolean type_collect = false;

    /**
     * 判断收藏
     */
    private void judge_collect() {
        if (!"".equals(MyApplication.acache.getAsString("user_sid")) && !(MyApplication.acache.getAsString("user_sid") == null)) {

            if (sid != 0) {
                // The tap toggles: when the lecture is collected it sends a cancel, otherwise a
                // collect, and the handler flips type_collect only on an "ok" reply.
                if (type_collect) {
                    //取消收藏
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.fastjson.JSONObject jsonCancelCollect = new com.alibaba.fastjson.JSONObject();
                            jsonCancelCollect.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                            jsonCancelCollect.put("d2LectureSid", sid);

                            str_CancelCollect = HttpPostUtil.httpPost(App.CANCELCOLLECTlECTURE, jsonCancelCollect, false);
                            handler.sendEmptyMessage(7);
                        }
                    }).start();
                } else {
                    //收藏量
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.fastjson.JSONObject jsonCollect = new com.alibaba.fastjson.JSONObject();
                            jsonCollect.put("sid", sid);
                            jsonCollect.put("collectionNum", 1);
                            // The collection count is incremented on the server before the collect
                            // request is sent, whatever that request returns.
                            HttpPostUtil.httpPost(App.UPDATA_NUM, jsonCollect, false);

                            //收藏讲座
                            com.alibaba.fastjson.JSONObject obCollect = new com.alibaba.fastjson.JSONObject();
                            obCollect.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                            obCollect.put("d2LectureSid", sid);
                            str_collect = HttpPostUtil.httpPost(App.COLLECTlECTURE, obCollect, false);
                            // Message 4 raises the shown count and sets the collected icon only
                            // when msg is "ok".
                            handler.sendEmptyMessage(4);
                        }
                    }).start();
                }

            }
        } else {
            Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();

            Intent intents = new Intent(this, RegisterActivity.class);
            startActivity(intents);
        }
    }


    /**
     * 判断关注
     */
    private void judge_guanzhu() {
        if (!"".equals(MyApplication.acache.getAsString("user_sid")) && !(MyApplication.acache.getAsString("user_sid") == null)) {

            //关注
            if (d1AppUserSid != 0 && !ifAttention) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject obGuanZhu = new com.alibaba.fastjson.JSONObject();
                        obGuanZhu.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                        obGuanZhu.put("d1AppUserOtherSid", d1AppUserSid);
                        str_guanzhu = HttpPostUtil.httpPost(App.GUANZHULECTURER, obGuanZhu, false);
                        handler.sendEmptyMessage(3);
                    }
                }).start();
            }
            //取消关注

            if (d1AppUserSid != 0 && ifAttention) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject ob_CancelGuanZhu = new com.alibaba.fastjson.JSONObject();
                        ob_CancelGuanZhu.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                        ob_CancelGuanZhu.put("d1AppUserOtherSid", d1AppUserSid);
                        str_Cancelguanzhu = HttpPostUtil.httpPost(App.CancelAttention, ob_CancelGuanZhu, false);
                        // An empty unfollow reply sends no message, so the icon and ifAttention
                        // stay as they were and no toast appears.
                        if (str_Cancelguanzhu != null && str_Cancelguanzhu.length() > 0) {
                            handler.sendEmptyMessage(11);
                        }
                    }
                }).start();
            }
        } else {
            Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();

            Intent intents = new Intent(this, RegisterActivity.class);
            startActivity(intents);
        }
    }

    /**
     * 判断报名
     */
    private void judge_baoming() {

        if (sid != 0) {
            if (!"".equals(MyApplication.acache.getAsString("user_sid")) && !(MyApplication.acache.getAsString("user_sid") == null)) {

                Log.i("777", "user_sid:11-->" + MyApplication.acache.getAsString("user_sid"));
                Log.i("777", "user_phone:11-->" + MyApplication.acache.getAsString("user_phone").length());

                // The bound phone must not be "0" and must have more than one character. Example:
                // "0" and "5" both lead to the binding page, and "13" passes.
                if (!(MyApplication.acache.getAsString("user_phone").equals("0")) && MyApplication.acache.getAsString("user_phone").length() > 1) {
                    Long systemTime = ListViewAdapter_CanYu.getSystemTime();
                    // Example: a start_Time of 1234 seconds becomes the string "1234000", that is
                    // 1234000 ms. Before message 1 arrives, start_Time is 0, "0000" parses to 0,
                    // and sign-up is reported as closed.
                    Long startTime = Long.valueOf(start_Time + "000");

                    // Sign-up is checked with the server only while the start lies ahead of
                    // ListViewAdapter_CanYu's system time.
                    if (startTime > systemTime) {
                        //向服务器验证是否可以报名
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                com.alibaba.fastjson.JSONObject json_yanzheng = new com.alibaba.fastjson.JSONObject();
                                json_yanzheng.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                                json_yanzheng.put("d2LectureSid", sid);
                                str_yanzheng = HttpPostUtil.httpPost(App.YANZHENG_BAOMING, json_yanzheng, false);
                                // Message 9 opens BaoMingActivity when msg is "ok", otherwise it
                                // toasts the server's result text.
                                handler.sendEmptyMessage(9);
                            }
                        }).start();
                    } else {
                        Toast.makeText(this, "讲座报名已结束,无法报名", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "暂未绑定手机号,请绑定", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, ZhangHuActivity.class));
                }
            } else {
                Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();

                Intent intents = new Intent(this, RegisterActivity.class);
                startActivity(intents);
            }
        }

    }

    /**
     * 判断评论
     */
    private void judge_pinglun() {
        if (!"".equals(MyApplication.acache.getAsString("user_sid")) && !(MyApplication.acache.getAsString("user_sid") == null)) {
            // A new input view is inflated for each dialog, and editText always points at the
            // latest one, which the publish button reads.
            View v = inflater.inflate(R.layout.redcomment, null);
            editText = (EditText) v.findViewById(R.id.rcedit);
            AlertDialog builder;
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(v).setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("发布", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Only an empty input is refused; text made of spaces is posted.
                    if (editText.getText().toString().length() != 0) {
                        // The publisher's id is sent as signUpUserId along with the comment text
                        // and both ids.
                        json = new com.alibaba.fastjson.JSONObject();
                        json.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                        json.put("reviewContent", editText.getText().toString());
                        json.put("d2LectureSid", sid);
                        json.put("signUpUserId", d1AppUserSid);
                        new Thread() {
                            @Override
                            public void run() {
                                str_comment = HttpPostUtil.httpPost(App.FACOMMENT, json, false);
                                handler.sendEmptyMessage(5);
                            }
                        }.start();
                    } else {
                        Toast.makeText(XiangQingActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    }
                }
            }).create();
            builder.show();
        } else {
            Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();

            Intent intents = new Intent(this, RegisterActivity.class);
            startActivity(intents);

        }

    }


    /**
     * Built when the activity instance is constructed, so it is bound to that thread's looper.
     * Worker threads write a reply field before sending the matching code, and each case reads
     * that field here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    Log.i("123", "down_xiangqing:-->" + down_xiangqing);
                    JSONObject result_json;

                    try {

                        // Any field missing from the reply makes getString or getInt throw
                        // JSONException. The catch then skips the remaining fields, and views
                        // already set keep their new values.
                        result_json = new JSONObject(down_xiangqing);
                        if (result_json.getString("msg").equals("ok")) {
                            JSONObject result = result_json.getJSONObject("result");//result

                            imageUrl = result.getString("imageUrl");//图片地址

                            // The placeholder shows while loading and stays on error.
                            Picasso.with(XiangQingActivity.this).load(App.PICTURE2 + imageUrl).placeholder(R.drawable.zhanweitu).error(R.drawable.zhanweitu).into(img_lecture);

                            createTime = result.getLong("createTime");
                            //创建时间
                            if (createTime != 0) {
                                SimpleDateFormat simpleDateFormat_start = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String str_CreatTime;
                                // The seconds value is turned into milliseconds by appending "000"
                                // and is formatted as "yyyy-MM-dd HH:mm". A createTime of 0 leaves
                                // the view unchanged.
                                String creatTime = createTime + "000";
                                Date creat_time = new Date(Long.valueOf(creatTime));
                                str_CreatTime = simpleDateFormat_start.format(creat_time);
                                tv_creatTime.setText(str_CreatTime);
                            }
                            String title = result.getString("title");
                            tv_title.setText(title);

                            String browseNum = result.getString("browseNum");
                            tv_renshu.setText(browseNum);

                            String shareNum = result.getString("shareNum");
                            tv_fengxiang.setText(shareNum);

                            String signupNum = result.getString("signupNum");
                            tv_baoming.setText(signupNum);
                            start_Time = result.getLong("startTime");//开始时间

                            SimpleDateFormat simpleDateFormat_start = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String startTime;
                            String start_time = start_Time + "000";
                            Date date_start = new Date(Long.valueOf(start_time));
                            startTime = simpleDateFormat_start.format(date_start);


                            tv_startTime.setText(startTime + " 开始");

                            String location = result.getString("location");//地点
                            textView_address.setText(location);
                            // Saved for onClick_ditu, which has no other source for the address.
                            address = location;

                            String lecturer = result.getString("lecturer");//主讲人
                            tv_zhujiangren.setText(lecturer);

                            String lecturerUnit = result.getString("lecturerUnit");//主办方
                            tv_zhubanfang.setText(lecturerUnit);

                            int commentNum = result.getInt("commentNum");//评论数
                            tv_pinglun.setText(commentNum + "");

                            int collectionNum = result.getInt("collectionNum");//收藏数
                            tv_collect.setText(collectionNum + "");

                            //canSignup   1可报名,0不可报名

                            int canSignup = result.getInt("canSignup");//是否可报名


                            // canSignup 1 enables the sign-up button with the theme colour; any
                            // other value disables it and greys it out.
                            if (canSignup == 1) {
                                baoming_xiangqing.setEnabled(true);
                                baoming_xiangqing.setBackgroundColor(getResources().getColor(R.color.colorBackGround));
                            } else {
                                baoming_xiangqing.setEnabled(false);
                                baoming_xiangqing.setBackgroundColor(Color.GRAY);
                            }


                            handoutsUrl = result.getString("handoutsUrl");//获取讲义url
                            // The handout row and download count appear only for a non-empty path;
                            // handoutsDownNum is read only in that case.
                            if (handoutsUrl != null && handoutsUrl.length() >= 1) {
                                down_linearlayout.setVisibility(View.VISIBLE);


                                //已下载讲义人数
                                int handoutsDownNum = result.getInt("handoutsDownNum");
                                tv_downNum.setText("(已有" + handoutsDownNum + "人下载)");

                            } else {
                                down_linearlayout.setVisibility(View.GONE);
                            }


                            String detail = result.getString("detail");
                            // The HTML is first passed through getNewContent so images fit the
                            // screen, then loaded as utf-8 text with no base URL.
                            webView.loadDataWithBaseURL(null, getNewContent(detail), "text/html", "utf-8", null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Log.i("123", "讲座发起人的信息2::-->" + str_person);

                    try {

                        JSONObject json_person = new JSONObject(str_person);
                        if (json_person.getString("msg").equals("ok")) {
                            JSONObject result_person = json_person.getJSONObject("result");//result
                            // This local imageUrl hides the field, so the publisher's avatar path
                            // does not replace the lecture image that showShare uses.
                            String imageUrl = result_person.getString("imageUrl");//图片地址
                            Picasso.with(XiangQingActivity.this).load(App.PICTURE2 + imageUrl).placeholder(R.drawable.touxiangzhanwei).error(R.drawable.touxiangzhanwei).into(img_touxiang);
                            Log.i("123", "详情发起人头像:-->" + (App.PICTURE2 + imageUrl));
                            String nickName = result_person.getString("nickName");//昵称
                            Log.i("123", "详情发起人nickName:-->" + nickName);
                            tv_name.setText(nickName);
                            String school = result_person.getString("school");//学校名称
                            Log.i("123", "school 4::-->4" + school);
                            tv_school.setText(school);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:


                    // Success sets ifAttention and the followed icon. An empty reply or any msg
                    // other than "ok" only shows the failure toast.
                    if (str_guanzhu != null && str_guanzhu.length() > 0) {
                        try {
                            JSONObject ob_guanzhu = new JSONObject(str_guanzhu);

                            if (ob_guanzhu.getString("msg").equals("ok")) {
                                ifAttention = true;
                                img_guanzhu.setImageResource(R.drawable.yiguanzhu2);
                                Toast.makeText(XiangQingActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(XiangQingActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(XiangQingActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    if (str_collect != null && str_collect.length() > 0) {

                        try {
                            JSONObject ob_collect = new JSONObject(str_collect);

                            if (ob_collect.getString("msg").equals("ok")) {

                                //收藏量
                                int num_collect = Integer.parseInt(tv_collect.getText().toString());
                                tv_collect.setText(num_collect + 1 + "");

                                img_collect.setImageResource(R.drawable.soucang1);
                                type_collect = true;
                                Toast.makeText(XiangQingActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(XiangQingActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(XiangQingActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    if (str_comment != null && str_comment.length() > 0) {
                        try {
                            JSONObject ob_comment = new JSONObject(str_comment);
                            if (ob_comment.getString("msg").equals("ok")) {
                                //评论量
                                int num_pinglun = Integer.parseInt(tv_pinglun.getText().toString());
                                tv_pinglun.setText(num_pinglun + 1 + "");

                                // After a posted comment the list reloads from page 1, so paging
                                // starts again and more must return to 1 to match.
                                more = 1;
                                getComment(sid, 1);
                                //评论成功,刷新页面
                                Toast.makeText(XiangQingActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(XiangQingActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(XiangQingActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    //判断收藏
                    if (str_CollectType != null && str_CollectType.length() > 0) {
                        try {
                            JSONObject ob_collectType = new JSONObject(str_CollectType);

                            // An "ok" reply means collected; any other msg, or an empty reply
                            // below, shows the not-collected icon.
                            if (ob_collectType.getString("msg").equals("ok")) {
                                type_collect = true;
                                img_collect.setImageResource(R.drawable.soucang1);

                            } else {
                                type_collect = false;
                                img_collect.setImageResource(R.drawable.shoucang);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        type_collect = false;
                        img_collect.setImageResource(R.drawable.shoucang);
                    }
                    break;
                case 7:
                    //取消收藏
                    if (str_CancelCollect != null && str_CancelCollect.length() > 0) {
                        try {
                            JSONObject ob_Cancelcollect = new JSONObject(str_CancelCollect);

                            if (ob_Cancelcollect.getString("msg").equals("ok")) {
                                type_collect = false;
                                //收藏量
                                int num_collect = Integer.parseInt(tv_collect.getText().toString());
                                // The shown count drops by one, for example "6" becomes "5"; any
                                // other msg keeps type_collect true.
                                tv_collect.setText(num_collect - 1 + "");

                                img_collect.setImageResource(R.drawable.shoucang);
                                Toast.makeText(XiangQingActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(XiangQingActivity.this, "操作失败1", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(XiangQingActivity.this, "操作失败2", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 8:
                    //下载讲义
                    if (str_downJiangYi != null && str_downJiangYi.length() > 0) {
                        try {
                            JSONObject ob_down = new JSONObject(str_downJiangYi);
                            if (ob_down.getString("msg").equals("ok")) {

                                Toast.makeText(XiangQingActivity.this, "讲义下载中", Toast.LENGTH_LONG).show();

                                // A new task is created for every successful reply, since an
                                // AsyncTask can be executed only once.
                                mDownloadAsyncTask = new AsyncTaskUtil(XiangQingActivity.this, handler);
                                if (getCurTime() == null) {
                                    String name_jiangyi = "jiangyi";
                                    mDownloadAsyncTask.execute(App.PICTURE2 + handoutsUrl, name_jiangyi + ".pdf");
                                } else {
                                    // The file is saved under the current time string from
                                    // getCurTime plus ".pdf", and the URL is App.PICTURE2 plus
                                    // handoutsUrl.
                                    mDownloadAsyncTask.execute(App.PICTURE2 + handoutsUrl, getCurTime() + ".pdf");
                                }
                            } else if (ob_down.getString("msg").equals("error")) {
                                Toast.makeText(XiangQingActivity.this, ob_down.getString("result"), Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 9:
                    //判断讲座是否可以报名
                    if (str_yanzheng != null && str_yanzheng.length() > 0) {
                        try {
                            JSONObject ob_yanzheng = new JSONObject(str_yanzheng);
                            if (ob_yanzheng.getString("msg").equals("ok")) {//可正常报名
                                Intent intent = new Intent(XiangQingActivity.this, BaoMingActivity.class);
                                intent.putExtra("d2LectureSid", sid);
                                startActivity(intent);
                            } else {
                                //不可报名
                                String result = ob_yanzheng.getString("result");
                                Toast.makeText(XiangQingActivity.this, result, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10:
                    //判断关注
                    try {
                        // Message 10 is sent only for a non-empty reply, so the parse here needs
                        // no null check.
                        JSONObject ob_ifAttention = new JSONObject(str_ifAttention);
                        Log.i("123", "str_ifAttention:-->" + str_ifAttention);
                        if (ob_ifAttention.getString("msg").equals("ok")) {

                            ifAttention = true;
                            img_guanzhu.setImageResource(R.drawable.yiguanzhu2);
                        } else {
                            ifAttention = false;
                            img_guanzhu.setImageResource(R.drawable.guanzhu);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 11:
                    //取消关注
                    try {
                        JSONObject ob_CancelGuanZhu = new JSONObject(str_Cancelguanzhu);
                        Log.i("123", "str_Cancelguanzhu:-->" + str_Cancelguanzhu);
                        // A failed unfollow keeps ifAttention true and the followed icon, matching
                        // the state before the tap.
                        if (ob_CancelGuanZhu.getString("msg").equals("ok")) {
                            ifAttention = false;
                            img_guanzhu.setImageResource(R.drawable.guanzhu);
                        } else {
                            ifAttention = true;
                            img_guanzhu.setImageResource(R.drawable.yiguanzhu2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };

}
