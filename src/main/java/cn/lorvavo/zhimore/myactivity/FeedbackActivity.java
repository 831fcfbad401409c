/*
 * Takes feedback text and sends it, with the cached user_sid, through FeedbackAsyncTask. The task
 * hands its raw result to getData, because this activity is the callback it was built with. When
 * StringUtils.request_Judge2 accepts the result, the page thanks the user and closes.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.async_task.FeedbackAsyncTask;
import cn.lorvavo.zhimore.utils.StringUtils;

//意见反馈页面
public class FeedbackActivity extends Activity implements View.OnClickListener, FeedbackAsyncTask.FeedbackBackData {
    private ImageView iv_back;
    private EditText et_content;
    private Button btn_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        iv_back = (ImageView) findViewById(R.id.feedback_back);
        et_content = (EditText) findViewById(R.id.feedback_content);
        btn_commit = (Button) findViewById(R.id.feedback_commit);
        iv_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.feedback_commit:
                // Trimmed first, so input of only spaces counts as empty and is refused before any
                // request starts.
                String content = et_content.getText().toString().trim();
                if (content.length() == 0) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The argument order is the sid first and the content second.
                new FeedbackAsyncTask(this).execute(MyApplication.acache.getAsString("user_sid"), content);
                break;
        }
    }

    @Override
    public void getData(String result) {
        // When request_Judge2 returns false, the page stays open with the text still in the field,
        // so the user can send again.
        if (StringUtils.request_Judge2(result, this)) {
            Toast.makeText(this, "感谢您的反馈!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
