/*
 * Loads a server-rendered page for one banner picture into a WebView. The picture id and its title
 * arrive as intent extras. The id is wrapped in a JSON condition, encoded with
 * Base64Encytion.encodeEncytion, and sent as a query parameter together with the separately
 * encoded session token from BaseValue. The back image only finishes the activity, and the title
 * falls back to a fixed text when no title is supplied.
 */
package com.garviRia.exam_page.exam.ExamDetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.JSONUtils;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ExamDeatailHtml5_Activity extends YrldBaseActivity {
    private WebView webView;
    private ImageView back;
    private TextView title;
    private  String urlM = "http://image.exam.example:8062/app/examination/findexaminationByid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        title = (TextView) findViewById(R.id.title_schoolinfo);
        webView = (WebView) findViewById(R.id.web_web);
        back = (ImageView) findViewById(R.id.back_web);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and uses the
        // network only when nothing is cached, so reopening the same id can show the earlier page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // ExamDetail_Activity's banner click supplies these extras: key 3999 carries the picture
        // id and key 1999 carries its title.
        String id = getIntent().getStringExtra("3999");
        String title_tx = getIntent().getStringExtra("1999");
        // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty one both
        // get the fallback title.
        if (!TextUtils.isEmpty(title_tx)) {
            title.setText(title_tx);
        } else {
            title.setText("考试详情");
        }
        Map<String, Object> map = new HashMap();
        map.put("id", id);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        String conidition = Base64Encytion.encodeEncytion(content);
        // The token is read from the static BaseValue.token when the activity is created, so it
        // must already hold the session value at that point.
        String url = urlM + "?authParam=" + Base64Encytion.encodeEncytion(BaseValue.token) + "&conditionParam=" + conidition;
        webView.loadUrl(url);
    }
}
