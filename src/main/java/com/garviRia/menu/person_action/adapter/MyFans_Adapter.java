/*
 * Shows the user's fans, one row per MyFans.Result, and lets the user follow or unfollow each one
 * from the row. getView shows the note name instead of the nickname when one is set and picks the
 * gender and follow icons from string codes. It loads the avatar through BitmapUtils with a
 * callback that crops it round. The follow icon's click reads the isconcern value captured at bind
 * time: "0" calls addConcern and "1" calls cancelConcern. Each posts through NetInfoUitls and
 * hands the reply to its _values parser. On success the parser flips the item's isconcern and
 * calls notifyDataSetChanged, so the next bind shows the new icon and the click takes the new
 * path.
 */
package com.garviRia.menu.person_action.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyFans;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFans_Adapter extends MyBaseAdapter<MyFans.Result> {
    /**
     * Image loader from Bitmap_Uitls, used with a custom callback to round each avatar.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Used by the parsers for runOnUiThread and toasts, and by the avatar click to start an
     * activity; cast to Activity.
     */
    private Context context;

    public MyFans_Adapter(Context context) {
        super(context);
        this.context=context;
        bitmapUtils= Bitmap_Uitls.getBitmapUtils(context);
    }

    @Override
    public View getView(int position, View convertView,  ViewGroup vParent) {
        ViewHolder h;
        // Inflates and caches the child views only when nothing is recycled; otherwise the
        // ViewHolder comes back from the tag.
        if(convertView==null){
            h=new ViewHolder();
            convertView=inflater.inflate(R.layout.items_myfans,null);
            h.head=(ImageView)convertView.findViewById(R.id.fanshead);
            h.nickname=(TextView)convertView.findViewById(R.id.nickName);
            h.sign=(TextView)convertView.findViewById(R.id.signfans);
            h.gender=(ImageView)convertView.findViewById(R.id.genderfans);
            h.guanzhu=(ImageView)convertView.findViewById(R.id.guanzhufans);
            convertView.setTag(h);
        }else{
            h=(ViewHolder)convertView.getTag();
        }
        // Declared final so the click listeners below use this position's item.
        final MyFans.Result info=getItem(position);
        String headurl=info.getMemimageurl();
        String name=info.getMemnickname();
        String sign=info.getMemintro();
        String gender=info.getMemgender();
        final String userId=info.getId();
        String notename=info.getFnamenote();
        final String guanzhu=info.getIsconcern();
        // A non-null, non-empty note name wins: nickname "A" with note "B" shows "B"; a null or
        // empty note shows "A".
        if(notename==null||notename.equals("")){
            h.nickname.setText(name);
        }else{
            h.nickname.setText(notename);
        }
        h.sign.setText(sign);
        // "M" selects the man icon, and "W" or an empty string selects the woman icon; any other
        // code keeps the icon from the recycled row.
        if(gender.equals("M")){
            h.gender.setImageResource(R.mipmap.main_iconman);
        }else if(gender.equals("W")||gender.equals("")){
            h.gender.setImageResource(R.mipmap.main_iconwoman);
        }
        // "0" shows the add icon and "1" the already-followed icon; other values keep the recycled
        // row's image.
        if(guanzhu.equals("0")){
            h.guanzhu.setImageResource(R.mipmap.addfans);
        }else if(guanzhu.equals("1")){
            h.guanzhu.setImageResource(R.mipmap.alreadyfans);
        }
        // Because this callback handles completion, the bitmap is set by onLoadCompleted after
        // rounding.
        BitmapLoadCallBack<View> headcallback=new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadCompleted(View v, String arg1, Bitmap b, BitmapDisplayConfig arg3,
                    BitmapLoadFrom arg4) {
                Bitmap roundImage;
                float ret;
                // The radius is half the shorter side, computed in int before becoming float: 101
                // wide by 150 high gives 101/2 = 50, so 50.0.
                if(b.getWidth()<b.getHeight()){
                    ret=b.getWidth()/2;
                }else{
                    ret=b.getHeight()/2;
                }
                roundImage= Bitmap_Uitls.getRoundImage(b,ret);
                ImageView head=(ImageView)v;
                head.setImageBitmap(roundImage);
            }

            // Sets nothing, so the head view keeps whatever image it already had.
            @Override
            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

            }
        };
        bitmapUtils.display(h.head, headurl,headcallback);

        // Uses the guanzhu value from this bind. After a successful change, notifyDataSetChanged
        // rebinds the row, so the next tap goes the other way.
        h.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(guanzhu.equals("0")){
                    addConcern(userId,"5",context,info);
                }else if(guanzhu.equals("1")){
                    cancelConcern(userId,context,info);
                }

            }
        });
        h.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,UserInfoActivity02.class);
                intent.putExtra("userId",info.getId());
                // Also writes the id to the shared static BaseValue.userId, next to the intent
                // extra, for code that reads it from there.
                BaseValue.userId=info.getId();
                ((Activity) context).startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Inside the callback, context is the parameter, which hides the field; the parse-failure
     * toast uses it, while addConcern_values uses the field.
     */
    public void addConcern(String userId, String type, Context context, final MyFans.Result info) {
        NetInfoUitls netInfoUitls=new NetInfoUitls();
        netInfoUitls.addConcern(userId,type,context,new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    addConcern_values(result,info);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(context,"添加关注失败");
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Only error 1 with flag "1" changes data: the item becomes followed and the list redraws.
     * Flag "2" shows a failure toast and other flags show nothing. Any other error shows the
     * server msg. A missing key throws JSONException; the caller prints it and toasts a failure.
     */
    public void addConcern_values(String result,final MyFans.Result info) throws JSONException {
        JSONObject js=new JSONObject(result);
        final String flag=js.getString("flag");
        final String msg=js.getString("msg");
        int error =js.getInt("error");
        if(error==1){
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(flag.equals("1")){
                        ToastUtil.show(context,"添加关注成功");
                        // Marking the item followed makes the next bind show the already-followed
                        // icon and route the next tap to cancelConcern.
                        info.setIsconcern("1");
                        notifyDataSetChanged();
                    }else if(flag.equals("2")){
                        ToastUtil.show(context,"添加关注失败");
                    }
                }
            });
        }else{
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context,msg);
                }
            });
        }
    }
    /**
     * Posts the unfollow request for userId. A reply that cannot be parsed shows a failure toast;
     * onFailed shows nothing.
     */
    public void cancelConcern(String userId,Context context,final MyFans.Result info) {
        NetInfoUitls netInfoUitls=new NetInfoUitls();
        netInfoUitls.cancernConcer(userId ,context,new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    cancelConcern_values(result,info);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(context,"取消关注失败");
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Same rules as addConcern_values: error 1 with flag "1" clears the follow, flag "2" toasts a
     * failure, and any other error shows msg. A missing key throws to the caller.
     */
    private void cancelConcern_values(String result,final MyFans.Result info) throws JSONException {
        JSONObject js=new JSONObject(result);
        final String flag=js.getString("flag");
        final String msg=js.getString("msg");
        int error =js.getInt("error");
        if(error==1){
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(flag.equals("1")){
                        ToastUtil.show(context,"取消关注成功");
                        // Setting "0" brings back the add icon on redraw, and the next tap calls
                        // addConcern.
                        info.setIsconcern("0");
                        notifyDataSetChanged();
                    }else if(flag.equals("2")){
                        ToastUtil.show(context,"取消关注失败");
                    }
                }
            });
        }else{
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context,msg);
                }
            });
        }
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    class ViewHolder{
        ImageView head;
        TextView nickname;
        TextView sign;
        ImageView gender;
        ImageView guanzhu;
    }
}
