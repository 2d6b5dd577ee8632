/*
 * Lets the user edit a member address. The screen is prefilled from the launching intent's "ads"
 * extra, and the done button posts the text as "memaddress" to member/updateMemAddress.action. The
 * reply's "error" field decides the outcome. On 1 the activity returns result code 222 with the
 * address under "address_userinfo" and closes; otherwise it stays open and shows
 * YrldUtils.errorInfo. The back icon and back text close the screen without setting a result.
 */
package com.garviRia.menu.userSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAddress_Activity extends YrldBaseActivity implements View.OnClickListener{
    private EditText ed_sign;
    private ImageView back_img;
    private TextView back_tx,done_tx;
    /**
     * Holds the text read at the last back or done click; the success runnable reads this field,
     * not the edit box, when it fills the returned intent.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_address_activity);
        findId();
        String ads = getIntent().getStringExtra("ads");
        // A null or empty extra leaves the edit box with whatever the layout gives it.
        if(ads!=null&&!ads.equals("")){
            ed_sign.setText(ads);
        }
        // Runs after findId because setListener dereferences the view fields that findId assigns.
        setListener();
    }

    private void setListener() {
        back_img.setOnClickListener(this);
        back_tx.setOnClickListener(this);
        done_tx.setOnClickListener(this);
    }

    private void findId() {
        ed_sign = (EditText) findViewById(R.id.sign_edit);
        back_img = (ImageView) findViewById(R.id.back_sign);
        back_tx = (TextView) findViewById(R.id.back_tx_sign);
        done_tx = (TextView) findViewById(R.id.done_signedit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back views share one path that closes without calling setResult, so the caller
            // sees no address result.
            case R.id.back_sign:
            case R.id.back_tx_sign:
                address = ed_sign.getText().toString();
                finish();
                break;
            case R.id.done_signedit:
                 address = ed_sign.getText().toString();
                // The request is built in steps: map, then JSON text via JSONUtils, then a params
                // map via PostParams, then postAsync with this activity as context.
                HttpManager httpManager=new HttpManager();
                PostParams postParams=new PostParams();
                Map<String  , Object > map=new HashMap<String, Object>();
                map.put("memaddress", address);

                JSONUtils json=new JSONUtils();
                String content=json.getMapToJsonContent(map);
                HashMap params=postParams.getParams(content);
                httpManager.postAsync("member/updateMemAddress.action", params, this, new PostComplete() {
                    @Override
                    public void onComplete(final String result) {
                        try {
                            JSONObject js=new JSONObject(result);
                            // getInt throws JSONException when "error" is missing or not numeric,
                            // which lands in the catch toast. The int is read before the UI hop,
                            // so the runnable only compares it with 1.
                            final int state=js.getInt("error");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(state==1){
                                        ToastUtil.show(MoreAddress_Activity.this,"修改成功");
                                        Intent intent = new Intent();
                                        intent.putExtra("address_userinfo", address);
                                        // The caller tells this result apart by code 222 and the
                                        // "address_userinfo" extra.
                                        setResult(222, intent);
                                        finish();
                                    }else{
                                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A network failure shows the same errorInfo message as an unparsable
                        // reply.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                            }
                        });
                    }
                });

                break;

            default:
                break;
        }

    }
}
