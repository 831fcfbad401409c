/*
 * Each network call runs on a new background thread, stores its raw response in a field, and posts
 * a numbered message to the handler, which parses that response on the main thread. Message 1
 * builds the question views and fills the three view lists, message 2 reads the sign-up sid and
 * starts the answer upload, and message 3 reports the outcome. Submit reads those lists, so a tap
 * before message 1 has been handled sends an empty answer array. Fields written by a worker are
 * read only after its message arrives, and that message is what orders the handoff.
 */
package cn.lorvavo.zhimore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.bean.BaoMingAnswerBean;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen. It loads the lecture's questions, builds one input view per question, and then
 * submits in two steps: it first registers name and phone, then posts the answers, as JSON array
 * text, under the sign-up sid that the first step returns.
 */
public class BaoMingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBaoming_title_back;
    private EditText mBaoming_xingming;
    private TextView mBaoming_shouji;
    private LinearLayout linLayout_answer;
    private TextView mBaoming_tijiao;
    private List<BaoMingAnswerBean> list = new ArrayList<>();
    /**
     * Lecture id from the launching intent; it stays 0 when the extra is missing, and 0 blocks
     * submission.
     */
    private int d2LectureSid;
    /**
     * Raw response of the question request, written on the worker thread and parsed only when
     * message 1 is handled.
     */
    private String str_answer;
    /**
     * Text inputs in question order, single-line and multi-line mixed; this order is the order in
     * which text answers are sent.
     */
    private List<EditText> editTextList = new ArrayList<>();
    private List<RadioGroup> radioGroupList = new ArrayList<>();
    /**
     * Every option box of every multi-choice question sits in this one flat list, so the answer
     * array does not show which question a ticked box belongs to.
     */
    private List<CheckBox> checkboxs = new ArrayList<>();
    /**
     * Answer array text fixed at tap time and sent later by the second request.
     */
    private String str_tijiao;
    /**
     * Raw response of the name and phone registration, parsed when message 2 is handled.
     */
    private String str_first;
    /**
     * Raw response of the answer upload, parsed when message 3 is handled.
     */
    private String str_second;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_ming);

        // getIntExtra returns the default 0 when no extra was passed.
        d2LectureSid = getIntent().getIntExtra("d2LectureSid", 0);

        initView();
    }

    private void initView() {
        mBaoming_title_back = (ImageView) findViewById(R.id.baoming_title_back);
        mBaoming_xingming = (EditText) findViewById(R.id.baoming_xingming);
        mBaoming_shouji = (TextView) findViewById(R.id.baoming_shouji);
        // The phone comes from the app cache under user_phone and is shown in a TextView, so the
        // user cannot edit it before it is sent.
        mBaoming_shouji.setText(MyApplication.acache.getAsString("user_phone"));
        linLayout_answer = (LinearLayout) findViewById(R.id.answer_linear);
        mBaoming_tijiao = (TextView) findViewById(R.id.baoming_tijiao);

        mBaoming_title_back.setOnClickListener(this);
        mBaoming_tijiao.setOnClickListener(this);

        // The question request runs off the main thread; its result travels back through
        // str_answer and message 1 instead of touching views here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.alibaba.fastjson.JSONObject json_apply = new com.alibaba.fastjson.JSONObject();
                json_apply.put("d2LectureSid",d2LectureSid);
                str_answer = HttpPostUtil.httpPost(App.BAOMING_ANSWER, json_apply, false);
                Log.i("123", "str_answer:-->" + str_answer);
                // Posted even when the response is null or empty; the handler then adds no
                // questions.
                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baoming_title_back:
                finish();
                break;
            case R.id.baoming_tijiao:
                // Answers are listed in a fixed order: all text fields, then radio groups, then
                // checkboxes, one JSON array element each, so a comma typed in an answer stays in
                // it. For example, a name, one choice and two ticked boxes give
                // ["Tom","Yes","A","C"].
                com.alibaba.fastjson.JSONArray answers = new com.alibaba.fastjson.JSONArray();
                if (editTextList != null && editTextList.size() > 0) {
                    for (EditText ed : editTextList) {
                        // An empty field still adds its element, so text answers keep their
                        // positions.
                        String str_rd = ed.getText().toString();
                        answers.add(str_rd);
                    }
                }
                if (radioGroupList != null && radioGroupList.size() > 0) {
                    for (int i = 0; i < radioGroupList.size(); i++) {
                        RadioGroup radioGroup = radioGroupList.get(i);
                        // A group with no checked button adds nothing, so nothing in the array
                        // marks a skipped choice question.
                        for (int j = 0; j < radioGroup.getChildCount(); j++) {
                            RadioButton childAt = (RadioButton) radioGroup.getChildAt(j);
                            if (childAt.isChecked()) {
                                String str_rb = childAt.getText().toString();
                                answers.add(str_rb);
                            }
                        }
                    }
                }
                // Boxes are scanned in list order, which is option order within each question and
                // question order across questions.
                if (checkboxs != null && checkboxs.size() > 0) {
                    for (int i = 0; i < checkboxs.size(); i++) {
                        CheckBox checkBox = checkboxs.get(i);
                        if (checkBox.isChecked()) {
                            String str_check = checkboxs.get(i).getText().toString();
                            answers.add(str_check);
                        }
                    }
                }
                Log.i("123", "answers:-->" + answers.toString());
                // Kept in a field so the worker started from message 2 can send it.
                str_tijiao = answers.toString();

                // Name and phone are read here on the main thread and captured as finals, so the
                // worker never reads views.
                final String str_name = mBaoming_xingming.getText().toString();
                final String str_phone = mBaoming_shouji.getText().toString();
                // Registration starts only with a non-empty name, a non-empty phone and a non-zero
                // lecture id; otherwise nothing is sent.
                if (str_name != null&& str_name.length()>0 && str_phone != null&&str_phone.length()>0  && d2LectureSid != 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.fastjson.JSONObject json_first = new com.alibaba.fastjson.JSONObject();
                            json_first.put("d2LectureSid",d2LectureSid);
                            json_first.put("name",str_name);
                            json_first.put("phone",str_phone);
                            // The user sid is read from the same cache as the phone, under the key
                            // user_sid.
                            json_first.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                            str_first = HttpPostUtil.httpPost(App.BAOMINGFIRST, json_first, false);
                            Log.i("123", "str_first:-->" + str_first);
                            // Message 2 goes on to the answer upload only if this response parses
                            // with msg ok.
                            handler.sendEmptyMessage(2);
                        }
                    }).start();
                }



                Log.i("123", "str_name:-->" +str_name);
                    // Only an empty name produces a toast; a missing phone or lecture id sends
                    // nothing and shows no message.
                    if (str_name != null && str_name.length() >= 1) {

                    } else {
                        Toast.makeText(this,"名字不能为空",Toast.LENGTH_SHORT).show();
                    }

                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it; the activity is
     * built on the main thread, so handleMessage may change views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null or empty response skips parsing and leaves the question area empty.
                    if (str_answer != null && str_answer.length() > 0) {
                        try {
                            JSONObject ob_answer = new JSONObject(str_answer);
                            // A missing key throws JSONException, which is caught below and stops
                            // building; any msg other than ok adds no questions.
                            if (ob_answer.getString("msg").equals("ok")) {
                                JSONObject result = ob_answer.getJSONObject("result");
                                JSONArray rows = result.getJSONArray("rows");
                                if (rows != null && rows.length() > 0) {
                                    for (int i = 0; i < rows.length(); i++) {
                                        JSONObject rowOne = rows.getJSONObject(i);
                                        // flag picks the input type, 1 to 4 as handled below; any
                                        // other value adds no view for that row.
                                        int flag = rowOne.getInt("flag");
                                        // option holds the comma-separated choices for flags 3 and
                                        // 4, but it is required for text rows too, since getString
                                        // throws when the key is missing.
                                        String option = rowOne.getString("option");
                                        String title = rowOne.getString("title");
                                        rowOne.getInt("sid");
                                        /**
                                         * 单行文本
                                         */
                                        if (flag == 1) {
                                            // A single-line question titled 学校 gets no field, so
                                            // it also gets no element in the answer array.
                                            if (!title.equals("学校")) {
                                                View view1 = getLayoutInflater().inflate(R.layout.answer1, null);
                                                TextView dan_title = (TextView) view1.findViewById(R.id.dan_title);
                                                EditText dan_result = (EditText) view1.findViewById(R.id.dan_result);
                                                dan_title.setText(title);
                                                // Added in row order, and that order sets the
                                                // position of this question's answer in the array.
                                                editTextList.add(dan_result);
                                                linLayout_answer.addView(view1);
                                            }
                                        }
                                        /**
                                         * 多行文本
                                         */
                                        if (flag == 2) {
                                            View view2 = getLayoutInflater().inflate(R.layout.answer2, null);
                                            TextView duo_title = (TextView) view2.findViewById(R.id.duo_title);
                                            EditText duo_result = (EditText) view2.findViewById(R.id.duo_result);
                                            duo_title.setText(title);
                                            editTextList.add(duo_result);
                                            linLayout_answer.addView(view2);
                                        }
                                        /**
                                         * 单选框
                                         */
                                        if (flag == 3) {
                                            View view3 = getLayoutInflater().inflate(R.layout.answer3, null);
                                            TextView radio_title = (TextView) view3.findViewById(R.id.radio_title);
                                            RadioGroup radioGroup = (RadioGroup) view3.findViewById(R.id.radio_result);
                                            radio_title.setText(title);
                                            // Each comma-separated piece becomes one button, so
                                            // "A,B,C" gives three; split drops trailing empty
                                            // pieces, so "A,B," gives two.
                                            String[] split = option.split(",");
                                            for (int j = 0; j < split.length; j++) {
                                                RadioButton tempButton = new RadioButton(BaoMingActivity.this);
                                                tempButton.setText(split[j]);
                                                radioGroup.addView(tempButton);
                                            }
                                            // Kept so submit can find the checked button by
                                            // scanning this group's children.
                                            radioGroupList.add(radioGroup);
                                            linLayout_answer.addView(view3);
                                        }
                                        /**
                                         * 多选框
                                         */
                                        if (flag == 4) {
                                            View view4 = getLayoutInflater().inflate(R.layout.answer4, null);
                                            TextView checkbox_title = (TextView) view4.findViewById(R.id.checkbox_title);
                                            LinearLayout checkbox_result = (LinearLayout) view4.findViewById(R.id.checkbox_result);
                                            checkbox_title.setText(title);
                                            String[] split1 = option.split(",");
                                            for (int k = 0; k < split1.length; k++) {
                                                LinearLayout checkboxLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.checkbox, null);
                                                CheckBox optionBox = (CheckBox) checkboxLinearLayout.findViewById(R.id.checkbox_result);
                                                // For example, options "A,B" followed by "C" leave
                                                // the boxes A, B and C in this list, and ticking A
                                                // and C sends both with no question marker.
                                                checkboxs.add(optionBox);
                                                optionBox.setText(split1[k]);
                                                // Inserting at index k keeps the boxes in option
                                                // order inside this question's container.
                                                checkbox_result.addView(checkboxLinearLayout, k);
                                            }
                                            linLayout_answer.addView(view4);
                                        }
                                    }


                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // A null or empty registration response is reported as a failed sign-up.
                    if (str_first != null && str_first.length()>0) {
                        try {
                            JSONObject ob_first = new JSONObject(str_first);
                            if (ob_first.getString("msg").equals("ok")) {
                                // The sid is taken from the first element of the result array; an
                                // empty array throws JSONException and nothing is uploaded.
                                JSONArray result = ob_first.getJSONArray("result");
                                JSONObject json_one = result.getJSONObject(0);
                                // Final so the upload thread can capture it; it ties the uploaded
                                // answers to this sign-up.
                                final int sid = json_one.getInt("sid");

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        com.alibaba.fastjson.JSONObject json_second = new com.alibaba.fastjson.JSONObject();
                                        json_second.put("d2LectureSid",d2LectureSid);
                                        json_second.put("d12SignUpSid",sid);
                                        // content is the JSON array text built at tap time, put in
                                        // as a string value rather than as a nested array.
                                        json_second.put("content", str_tijiao);
                                        str_second = HttpPostUtil.httpPost(App.BAOMING_ANSWER_RESULT, json_second, false);
                                        Log.i("123", "str_second:-->" + str_second);
                                        handler.sendEmptyMessage(3);
                                    }
                                }).start();

                            } else if (ob_first.getString("msg").equals("error")) {
                                // When msg is error, the server's result text is shown as is; any
                                // other msg shows nothing.
                                String result = ob_first.getString("result");
                                Toast.makeText(BaoMingActivity.this, result, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(BaoMingActivity.this,"报名失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3 :
                    // Only msg ok closes the screen; another msg shows a failure toast, and an
                    // empty response shows nothing.
                    if (str_second != null && str_second.length() > 0) {
                        try {
                            JSONObject ob_end = new JSONObject(str_second);
                            if (ob_end.getString("msg").equals("ok")) {
                                Toast.makeText(BaoMingActivity.this,"报名成功",Toast.LENGTH_SHORT).show();
                                BaoMingActivity.this.finish();
                            } else {
                                Toast.makeText(BaoMingActivity.this,"报名失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

}
