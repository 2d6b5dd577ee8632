/*
 * Shows another member's profile card from Intent extras and lets the user send that member a
 * friend request with a short note. onCreate restores the session token, binds the views, fills
 * them from the Intent and then wires the listeners. The send button posts the note to the server,
 * and the reply decides whether the screen closes. A text watcher caps the note box at 20
 * characters and updates the counter. The token in BaseValue is written out in onSaveInstanceState
 * and read back in onCreate, so it survives the activity being recreated.
 */
package com.garviRia.detail_info.addFriends;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.BaseValue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendSendMsg extends Activity{

    private ImageView back, gender;
    private TextView send, nickName, sign, tvnum;
    private ImageViewPlus head;
    private BitmapUtils bitmapUtils;
    private EditText ed;
    private String nametv;
    private String gendertv;
    private String id;
    private String headurl, signtv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnewfriendsendmsg);
        // Only a recreated activity has a saved bundle. The key matches the one written in
        // onSaveInstanceState, and the literal is the fallback when the key is absent.
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }
        bitmapUtils = new BitmapUtils(this);
        findId();
        initDate();
        setListener();
    }

    /**
     * Reads the extras id, head, name, sign and gender. A missing display extra leaves its view at
     * the layout default, but id goes into the request as it is.
     */
    private void initDate() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        headurl = intent.getStringExtra("head");
        nametv = intent.getStringExtra("name");
        signtv = intent.getStringExtra("sign");
        gendertv = intent.getStringExtra("gender");
        // Only "M" and "W" pick an icon; any other value, including null, keeps the layout's icon.
        if ("M".equals(gendertv)) {
            gender.setImageResource(R.mipmap.main_iconman);
        } else if("W".equals(gendertv)){
            gender.setImageResource(R.mipmap.main_iconwoman);
        }
        if (nametv!=null){
            nickName.setText(nametv);
        }
        if (signtv!=null){
            sign.setText(signtv);
        }
        if (headurl!=null){
            bitmapUtils.display(head, headurl);
        }
        // The hint also serves as the default note. For a user with no saved myName it reads
        // 你好！我是user1234, and sendAddMsg sends it when the box is left empty.
        SharedPreferences sp = getSharedPreferences("myInfo",MODE_PRIVATE);
        String myName = sp.getString("myName", "user1234");
        ed.setHint("你好！我是"+myName);
    }

    /**
     * 初始化控件
     */
    private void findId() {
        back = (ImageView) findViewById(R.id.back);
        send = (TextView) findViewById(R.id.sendmsg);
        head = (ImageViewPlus) findViewById(R.id.head);
        nickName = (TextView) findViewById(R.id.nickName);
        sign = (TextView) findViewById(R.id.sign);
        gender = (ImageView) findViewById(R.id.gender);
        ed = (EditText) findViewById(R.id.msg);
        tvnum = (TextView) findViewById(R.id.txnum);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes with R.anim.activity_down as the exit animation and no enter animation.
                // The same pair is used after a successful send and on the system back key.
                finish();
                overridePendingTransition(0, R.anim.activity_down);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAddMsg();
            }
        });
        ed.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // temp keeps the CharSequence passed in here so afterTextChanged can measure it.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = ed.getSelectionStart();
                editEnd = ed.getSelectionEnd();
                // Past 20 characters, the character just before the cursor is removed and the
                // field is rewritten. For example, typing a 21st character at the end gives
                // editStart 21, so the range 20 to 21 is deleted.
                if (temp.length() > 20) {
                    ToastUtil.show(getApplicationContext(), "最大字数不能超过20个！");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    ed.setText(s);
                    ed.setSelection(tempSelection);
                    tvnum.setText(temp.length() + "/20");
                } else if (temp.length() <= 20) {
                    tvnum.setText(temp.length() + "/20");
                }
            }
        });
    }

    /**
     * 发送添加消息
     */
    private void sendAddMsg() {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("afmemid", id);
        // An empty box sends the hint instead, so an untouched box still sends the greeting built
        // in initDate.
        if (!ed.getText().toString().equals("")) {
            map.put("afnote", ed.getText().toString());
        } else {
            map.put("afnote", ed.getHint().toString());
        }
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        // The map is turned into JSON and then into request params. The reply is handled in
        // sendAddMsg_values, and a JSON parse error there is only printed.
        httpManager.postAsync("applyFriend/applyFriend.action", params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    sendAddMsg_values(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 发送消息返回
     */
    private void sendAddMsg_values(String result) throws JSONException {
        // getInt and getString throw JSONException when error or msg is missing, which ends the
        // method with no toast.
        JSONObject js = new JSONObject(result);
        int state = js.getInt("error");
        final String msg = js.getString("msg");
        // error 1 counts as success: the server's msg is toasted and the screen closes. Any other
        // value toasts msg and leaves the screen open. Both branches go through runOnUiThread, so
        // the toast and finish run on the UI thread whichever thread delivers the reply.
        if (state == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getApplicationContext(), msg);
                    finish();
                    overridePendingTransition(0, R.anim.activity_down);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getApplicationContext(), msg);
                }
            });
        }
    }

    /**
     * 重写backPress
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read in onCreate under the same basetoken key.
        outState.putString("basetoken", BaseValue.token);
    }

}
