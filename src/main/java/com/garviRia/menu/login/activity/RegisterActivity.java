/*
 * Drives phone-number registration or, when the "bangding" extra is true, binding a phone number.
 * The code button first asks the server whether the number is free, then requests an SMS code and
 * runs a 60-second countdown on that same background thread. The submit button checks the fields
 * on the main thread, then starts a worker that posts the number, the code and both MD5 and AES
 * forms of the password. After a successful registration that worker logs in, and a main-thread
 * runnable saves the token, identity codes and account to SharedPreferences, announces the device
 * over the message socket and opens the main screen.
 */
package com.garviRia.menu.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.activity.R;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.utils.AESOperator;
import com.garviRia.utils.EventBusName;
import com.garviRia.utils.IdentyUitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MD5;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.BaseActivity;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.service.MsgService;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick dispatches all four clickable views by
 * id; setting the code button's listener to null or back to this is how that button is disabled
 * and re-enabled.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    Button btn_done;
    EditText edt_pwd, edt_repwd, edt_num, edt_vdt;
    TextView btn_getVdt, tv_xieyi;
    Handler handler;
    private Context context;
    int isRegister_state = 0;
    /**
     * Written on the main thread in onDestroy and read by the countdown loop on a worker thread;
     * volatile makes the change visible there, so the loop stops at its next check.
     */
    private volatile boolean stopTime = false;
    /**
     * Seconds shown on the code button; it is decremented only inside main-thread runnables and
     * reset to 60 when the countdown ends, so after three ticks the label reads 57.
     */
    private int sec = 60;
    private ImageView img_back;
    private TextView title_tx;
    /**
     * Holds the code from the send-code response, stored once the countdown finishes; getMSG
     * declares a local of the same name read from the input box, and that local is what goes to
     * Register.
     */
    private String vdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        context = this;
        findId();
        // The same "bangding" extra later picks the binding endpoint in Register, and on success
        // the screen then finishes instead of logging in.
        if (getIntent().getBooleanExtra("bangding", false))
            title_tx.setText("绑定手机号");
        initEditText();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets a countdown still running in anotherState break out of its loop early instead of
        // ticking for the full minute.
        stopTime = true;
    }

    /**
     * 初始化edittext内的内容
     */
    private void initEditText() {
        edt_num.setHint("请输入手机号");
        edt_vdt.setHint("请输入验证码");
        edt_pwd.setHint("请输入6~12密码");
        edt_repwd.setHint("请确认密码");

        // 0xffd6d7dc is an ARGB value with full alpha, so the hint text is opaque.
        edt_num.setHintTextColor(0xffd6d7dc);
        edt_vdt.setHintTextColor(0xffd6d7dc);
        edt_pwd.setHintTextColor(0xffd6d7dc);
        edt_repwd.setHintTextColor(0xffd6d7dc);
    }

    /**
     * 设置事件监听
     */
    private void setListener() {
        btn_done.setOnClickListener(this);
        btn_getVdt.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
    }

    private void findId() {
        btn_done = (Button) findViewById(R.id.done_rgt);
        edt_num = (EditText) findViewById(R.id.edt_account);
        edt_pwd = (EditText) findViewById(R.id.pwd_rgt);
        edt_repwd = (EditText) findViewById(R.id.repwd_rgt);
        edt_vdt = (EditText) findViewById(R.id.vdt_rgt);
        btn_getVdt = (TextView) findViewById(R.id.getvdt_rdt);
        img_back = (ImageView) findViewById(R.id.top_back_rgt);
        tv_xieyi = (TextView) findViewById(R.id.xieyi_rgt);
        title_tx = (TextView) findViewById(R.id.top_tx_rgt);
        // Sets the underline flag on the agreement label's paint so it reads as a link.
        tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 判断事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_rgt:
                // 返回上一级界面
                finish();
                break;
            case R.id.getvdt_rdt:
                // 获取验证码
                String num = edt_num.getText().toString();
                // Passes the text as it is at click time; getVdt checks this value, while its
                // worker reads the box again.
                getVdt(num);
                break;
            case R.id.xieyi_rgt:
                // 查看协议
                Intent xieyi = new Intent(this, XYActivity.class);
                startActivity(xieyi);
                break;
            case R.id.done_rgt:
                // 完成注册
                getMSG();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码倒计时，在调用线程中阻塞执行
     */
    private void anotherState() {
        // Runs 60 ticks of one second each, blocking the calling worker thread for about a minute;
        // each tick posts one decrement, so the label goes 59s, 58s and on down to 0s before being
        // reset.
        for (int i = 60; i > 0; i--) {
            // Checked before each sleep, so a destroyed activity stops the loop at the next tick.
            if (stopTime) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    sec--;
                    btn_getVdt.setText(sec + "s后重新发送");
                }
            });
        }
        // Re-arms the code button once the loop ends, whether it ran out or was stopped.
        btn_getVdt.setOnClickListener(this);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                btn_getVdt.setText("获取验证码");
                // Restores the counter so the next countdown starts from 60 again.
                sec = 60;
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param num 手机号
     */
    private void getVdt(String num) {
        // The worker is built first but only started after the pattern check below passes; an
        // invalid number creates the thread without running it.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // Reads the number from the box again on the worker instead of using the
                // parameter.
                String num = edt_num.getText().toString();
                // 判断手机号是否被注册
                String url_reg = "http://api.service.example:8060/yrldService/member/validationPhoneNumOnly.action";
                Map<String, Object> map_re = new HashMap<String, Object>();
                map_re.put("memmobile", num);
                JSONUtils jsono = new JSONUtils();
                String content_re = jsono.getMapToJsonContent(map_re);
                PostResult pr = new PostResult();
                String result_re = pr.getBase64Ruselt(url_reg, content_re);
                Log.d("yrld", result_re);
                JSONObject js_re;
                try {
                    js_re = new JSONObject(result_re);
                    // error 1 from the uniqueness check means the number is not yet registered;
                    // any other value is treated as already registered.
                    int error = js_re.getInt("error");
                    if (error == 1) {
                        // 号码未注册，发送验证码
                        String url = "http://api.service.example:8060/yrldService/member/sendValidationCode.action";
                        // This request body is built by string concatenation, with the number in
                        // single quotes, rather than through JSONUtils.
                        String content = "{memmobile:'" + num + "'}";
                        PostResult pr1 = new PostResult();
                        String result = pr1.getBase64Ruselt(url, content);
                        JSONObject json;
                        try {
                            json = new JSONObject(result);
                            int errorCode = json.getInt("error");// 错误状态 1为无错误
                            if (errorCode == 1) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ToastUtil.show(context, "验证码已发送");
                                    }
                                });
                                // The countdown runs on this same worker, so the code in the
                                // response is stored into vdt only after it finishes, up to 60
                                // seconds later.
                                anotherState();
                                JSONObject js = new JSONObject(result);
                                vdt = js.getString("valiCode");
                            } else {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ToastUtil.show(context, YrldUtils.errorInfo);
                                        // Each failure branch re-arms the button so the user can
                                        // request a code again.
                                        btn_getVdt.setOnClickListener(RegisterActivity.this);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtil.show(context, YrldUtils.errorInfo);
                                    btn_getVdt.setOnClickListener(RegisterActivity.this);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(context, "该手机号码已注册");
                                btn_getVdt.setOnClickListener(RegisterActivity.this);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed uniqueness response re-arms the button without showing any
                    // toast.
                    btn_getVdt.setOnClickListener(RegisterActivity.this);
                }
            }
        });
        // The pattern comes from SysParamsUtils and must match the whole number, since matches is
        // used rather than find; on a mismatch a toast is shown and no request is made.
        Pattern pattern = Pattern.compile(SysParamsUtils.getPhonereg(context));
        Matcher match = pattern.matcher(num);
        if (!match.matches()) {
            ToastUtil.show(context, YrldUtils.noPhonenum);
        } else {
            t.start();
            // Clearing the listener right after starting the worker stops repeated taps from
            // sending duplicate requests while one is in progress.
            btn_getVdt.setOnClickListener(null);
        }
    }

    /*
     * 内容判断
     */
    private void getMSG() {
        String num = edt_num.getText().toString();
        String pwd = edt_pwd.getText().toString();
        String repwd = edt_repwd.getText().toString();
        String vdt = edt_vdt.getText().toString();
        // Checks run in a fixed order and only the first failure is reported: empty number, number
        // format, empty code, empty password, password length, empty confirmation, then equality.
        if (num.equals("")) {
            ToastUtil.show(this, YrldUtils.noPhonenum);
        } else if (!YrldUtils.isPhoneNum(context, num)) {
            ToastUtil.show(this, YrldUtils.notPhonenum);
        } else if (vdt.equals("")) {
            ToastUtil.show(this, YrldUtils.noVdt);
        } else if (pwd.equals("")) {
            ToastUtil.show(this, YrldUtils.noPwd);
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            ToastUtil.show(this, YrldUtils.notPwd);
        } else if (repwd.equals("")) {
            ToastUtil.show(this, YrldUtils.noRepwd);
        } else if (pwd.equals(repwd)) {
            Register(num, pwd, vdt);
        } else {
            ToastUtil.show(this, YrldUtils.notEqualPwdwithRepwd);
        }
    }

    /**
     * 注册
     *
     * @param account 电话号码
     * @param pwd     密码
     * @param vdt     验证码
     */
    public void Register(String account, String pwd, String vdt) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // pwd_aes starts as the entered password and is replaced by its AES form below;
                // pwd_md5 holds the MD5 digest, and both are sent.
                String pwd_aes = pwd, pwd_md5;
                // MD5加密
                MD5 md5 = new MD5();
                pwd_md5 = md5.getMD5ofStr(pwd);
                String url;
                // The binding flag from the launching intent decides whether the phone is bound to
                // an existing member or a new member is registered.
                if (getIntent().getBooleanExtra("bangding", false)) {
                    url = "http://api.service.example:8060/yrldService/member/updateBindingPhone.action";
                } else {
                    url = "http://api.service.example:8060/yrldService/member/memberRegister.action";
                }
                // AES加密
                AESOperator AESO = new AESOperator();
                try {
                    pwd_aes = AESO.encrypt(pwd_aes);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
                        }
                    });
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("memmobile", account);
                map.put("mempassword", pwd_md5);
                map.put("valiCode", vdt);
                map.put("restpassword", pwd_aes);
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                PostResult pr = new PostResult();
                String result = pr.getBase64Ruselt(url, content);
                JSONObject js;
                try {
                    // The response must carry both msg and error; a missing key throws
                    // JSONException, which is only printed, so the user sees no message.
                    js = new JSONObject(result);
                    final String msg = js.getString("msg");
                    int error = js.getInt("error");
                    if (error == 1) {
                        // In binding mode, success records the account in BaseValue and closes the
                        // screen; in registration mode it logs in at once with the same MD5 and
                        // AES values.
                        if (getIntent().getBooleanExtra("bangding", false)) {
                            BaseValue.account = account;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(context, msg);
                                    finish();
                                }
                            });
                        } else {
                            try {
                                // Login makes its own network call, so it runs on this worker
                                // thread rather than on the main thread.
                                Login(account, pwd_md5, pwd_aes);
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(context, YrldUtils.errorInfo);
                                    }
                                });
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(context, msg);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * 登陆
     *
     * @param account 手机号
     * @param pwd_md5 MD5加密后的密码
     * @param pwd_aes AES加密后的密码
     * @throws Exception
     */
    private void Login(final String account, String pwd_md5, String pwd_aes) throws Exception {
        // A one-element array lets the main-thread runnable read the response parsed later in this
        // method, since a captured local must be effectively final.
        final JSONObject[] js = new JSONObject[1];
        String url = "http://api.service.example:8060/yrldService/member/memLogin.action";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memmobile", account);
        map.put("mempassword", pwd_md5);
        map.put("restpassword", pwd_aes);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        PostResult pr = new PostResult();
        // Called from Register's worker, so this blocking request stays off the main thread; all
        // view and preference work happens in the runnable below.
        String result = pr.getBase64Ruselt(url, content);
        try {
            js[0] = new JSONObject(result);
            final int state = js[0].getInt("error");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // error 1 means the login succeeded; any other value shows the failure toast.
                    if (state == 1) {
                        // 登陆成功
                        try {
                            // The stored number comes from the input box, read on the main thread,
                            // not from the account parameter.
                            BaseValue.num = edt_num.getText().toString();
                            JSONObject res = js[0].getJSONObject("result");
                            String token = res
                                    .getString("mentoken");
                            BaseValue.token = token;
                            JSONArray array = res.getJSONArray("identityList");
                            // Identity codes go into a set, so duplicates collapse, e.g. codes A,
                            // A, B store {A, B}; an empty list stores null instead.
                            if (array != null && array.length() > 0) {
                                Set<String> identyCode = new HashSet<>();
                                String code = "";
                                for (int i = 0; i < array.length(); i++) {
                                    code = array.getJSONObject(i).getString("midentitycode");
                                    Log.d("array", "code = " + code);
                                    identyCode.add(code);
                                }
                                IdentyUitls.setIdentyCode(RegisterActivity.this, identyCode);
                            } else {
                                IdentyUitls.setIdentyCode(RegisterActivity.this, null);
                            }
                            // The IdentyUitls instance is delivered to EventBus subscribers of
                            // that type after the codes are stored.
                            EventBus.getDefault().post(new IdentyUitls());
                            // userCounts keeps one entry per account keyed by the number itself,
                            // so a repeat login overwrites it; userCount holds only the latest
                            // account; Exit stores the token and clears isExit.
                            getSharedPreferences("userCounts", Context.MODE_PRIVATE).edit()
                                    .putString(account, account).commit();
                            getSharedPreferences("userCount", Context.MODE_PRIVATE).edit()
                                    .putString("account", account).commit();
                            getSharedPreferences("Exit", Context.MODE_PRIVATE)
                                    .edit().putString("token", token)
                                    .putBoolean("isExit", false).commit();
                            final String memid = res.getString("memid");
                            String tokenTimestamp = res.getString("addtime");
                            Log.d("yrldtokenTimestamp", tokenTimestamp);
                            // getId announces this device on the message socket and records memid;
                            // the empty arguments fill the nickname and message slots.
                            getId(memid, "", "", token, tokenTimestamp);
                            EventBus.getDefault().post(EventBusName.LoginOrExit);
                            Intent intent = new Intent(RegisterActivity.this,
                                    LDMainActivity.class);
                            intent.putExtra("login", 1);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Shown after the success branch even when reading the result object
                        // threw, because that exception is only printed.
                        ToastUtil.show(context, "注册登录成功");
                    } else {
                        ToastUtil.show(context, "注册失败");
                    }


                }
            });


        } catch (JSONException e) {
            // An unparseable login response ends here with the generic error toast.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, YrldUtils.errorInfo);
                }
            });
        }
    }

    /**
     * 通过socket发送注册事件，并保存用户id
     */
    public void getId(String id, String nickname, String msg,
                      String token, String tokenTimestamp) throws JSONException {
        Log.d("yrldsocket", tokenTimestamp);
        // The payload comes from YrldUtils.getNotBase64JSON with empty strings for the unused
        // fields, then gets the device name and id added.
        JSONObject json = YrldUtils.getNotBase64JSON(id, nickname, "", "",
                "", msg, token, tokenTimestamp);
        json.put("deviceName", YrldUtils.getPhoneName(this));
        json.put("deviceId", YrldUtils.getPhoneId());
        // The callback only logs; it reads args[0] and args[1], so it expects at least two values.
        MsgService.socket_namespace.sendMsg("register_Event", json, new ClientCallback() {
            @Override
            public void call(Object... args) {
                Log.d("yrldsocket", "----登陆成功[0]:" + args[0]);
                Log.d("yrldsocket", "----登陆成功[1]:" + args[1]);
            }
        });
        // The member id is saved right after sending, without waiting for the socket callback.
        getSharedPreferences("myInfo", MODE_PRIVATE).edit().putString("myId", id).commit();
    }


    /* 返回String要显示的字串 */
    public static String toUtf8(String str) {
        // Encodes to UTF-8 and decodes with the same charset, so a well-formed string comes back
        // equal; null is returned only if the charset lookup throws.
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
