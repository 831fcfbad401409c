/*
 * Search entry screen that lets the user pick one of nine fixed lecture categories or type a
 * keyword, and in either case opens SearchResultActivity. A category pick sends its 1-based
 * position as d3LectureCategorySid with an empty keyword, while a typed search sends the keyword
 * with category "0". Typed keywords are appended to the app-wide MyApplication.search_history,
 * which onResume copies into the local list shown under the input.
 */
package cn.lorvavo.zhimore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.MyArrayAdapter;
import cn.lorvavo.zhimore.myactivity.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

public class SousuoActivity extends AppCompatActivity {
    private EditText editText;
    private GridView gridView;
    private ImageView imgeView;
    private ListView listView_history;
    private List<String> search_history;
    private MyArrayAdapter arrayAdapter;
    /**
     * Order matters: a cell's position plus one is the category id sent, so inserting or moving a
     * title changes the ids of the cells after it.
     */
    private String[] titleArray = {"经济/管理", "文学/语言", "艺术/教育", "历史/哲学", "工学/理学",
            "农学/医学", "法学/新闻", "体育/健康", "其他"};
    private View hengxian_view;
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo);

        editText = (EditText) findViewById(R.id.editText_souSuo);
        editTextListener(editText);
        gridView = (GridView) findViewById(R.id.gridView_souSuo);
        imgeView = (ImageView) findViewById(R.id.back_img);
        hengxian_view = findViewById(R.id.hengxian);
        imageViewListener(imgeView);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_gridview, R.id.item_grid, titleArray);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.item_grid);
                String text = textView.getText().toString();
                Intent intent = new Intent(SousuoActivity.this, SearchResultActivity.class);
                // Example: tapping "经济/管理" at position 0 sends "1", and "其他" at position 8 sends
                // "9".
                intent.putExtra("d3LectureCategorySid", "" + (position + 1));
                intent.putExtra("keyword", "");
                Toast.makeText(SousuoActivity.this, text +(position+1), Toast.LENGTH_SHORT).show();
                startActivity(intent);
            }
        });
        listView_history = (ListView) findViewById(R.id.serach_history);
        // Local copy owned by the adapter; it is refilled from the global history in onResume
        // instead of being bound to it directly.
        search_history = new ArrayList<String>();
        arrayAdapter = new MyArrayAdapter(this, search_history);
        listView_history.setAdapter(arrayAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> list1 = MyApplication.search_history;
        // When the global history is empty the local list is left untouched, so clearing must also
        // empty it explicitly, as onClick_souSuo does.
        if (list1 != null && list1.size() > 0) {
            search_history.clear();
            search_history.addAll(list1);
            // The divider only appears once there is history; nothing here hides it again.
            hengxian_view.setVisibility(View.VISIBLE);
            arrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关闭当前activity
     *
     * @param image
     */
    public void imageViewListener(ImageView image) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void editTextListener(EditText edit) {
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // A search runs for non-empty text when the keyboard action is search or a
                // key-down event arrives; other actions with text do nothing and return false.
                if (v.getText() != null && v.getText().length() > 0 && (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Intent intent = new Intent(SousuoActivity.this, SearchResultActivity.class);
                    intent.putExtra("keyword", v.getText().toString());
                    intent.putExtra("d3LectureCategorySid", "0");
                    Toast.makeText(SousuoActivity.this, v.getText().toString(), Toast.LENGTH_SHORT).show();
                    // Each search appends the keyword, so repeated searches leave repeated entries
                    // in the history.
                    MyApplication.search_history.add(v.getText().toString());
                    startActivity(intent);
                    flag = true;
                } else if (v.getText() == null || v.getText().length() == 0) {
                    Toast.makeText(SousuoActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the action only when a search was started.
                return flag;
            }
        });
    }

    public void onClick_souSuo(View view){
        switch (view.getId()){
            // Empties both the global and the local list, because onResume will not clear the
            // local copy once the global one is empty.
            case R.id.btn_clear:
                MyApplication.search_history.clear();
                search_history.clear();
                arrayAdapter.notifyDataSetChanged();
                break;
        }
    }

}
