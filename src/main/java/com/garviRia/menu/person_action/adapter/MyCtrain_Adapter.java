/*
 * Shows the organizations the user follows, one row per MyCtrain.Result in the items_myfans
 * layout, with logo, name and main text. The gender icon is hidden, and the follow icon always
 * shows the already-followed image. Tapping that icon opens a Pop_down confirmation; confirming
 * calls cancelConcern, which posts through NetInfoUitls.cancernConcer and passes the reply to
 * cancelConcern_values. That parser moves to the UI thread before it toasts or removes the row
 * from the shared list. Tapping the row area opens SchoolInfoActivity with the item's id, so the
 * context must be an Activity.
 */
package com.garviRia.menu.person_action.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.detail_info.trainDetail.activity.SchoolInfoActivity;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyCtrain;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.Pop_down;
import com.garviRia.yrld.base.MyBaseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCtrain_Adapter extends MyBaseAdapter<MyCtrain.Result> {
    /**
     * Image loader from Bitmap_Uitls for this context, used to fetch each row's logo into the head
     * view.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Used for popups, toasts and starting activities; click handlers and the reply parser cast it
     * to Activity.
     */
    private Context context;

    public MyCtrain_Adapter(Context context) {
        super(context);
        this.context=context;
        bitmapUtils= Bitmap_Uitls.getBitmapUtils(context);
    }

    @Override
    public View getView(final int position, View convertView,  ViewGroup vParent) {
        final ViewHolder h;
        // A new row is inflated and its children cached in a ViewHolder tag only when nothing is
        // recycled; otherwise the tag returns the cached holder.
        if(convertView==null){
            h=new ViewHolder();
            convertView=inflater.inflate(R.layout.items_myfans,null);
            h.head=(ImageViewPlus)convertView.findViewById(R.id.fanshead);
            h.nickname=(TextView)convertView.findViewById(R.id.nickName);
            h.sign=(TextView)convertView.findViewById(R.id.signfans);
            h.gender=(ImageView)convertView.findViewById(R.id.genderfans);
            h.guanzhu=(ImageView)convertView.findViewById(R.id.guanzhufans);
            h.R=(RelativeLayout)convertView.findViewById(R.id.mycanerR);
            convertView.setTag(h);
        }else{
            h=(ViewHolder)convertView.getTag();
        }
        // This list does not use the layout's gender icon, so every bind hides it; INVISIBLE keeps
        // its space in the row.
        h.gender.setVisibility(View.INVISIBLE);
        final MyCtrain.Result info=getItem(position);
        String headurl=info.getInlogourl();
        String sign=info.getMain();
        String name=info.getInname();
        final String userId=info.getId();
        // Every item here is already followed, so the icon is fixed and tapping it can only
        // unfollow.
        h.guanzhu.setImageResource(R.mipmap.alreadyfans);
        h.nickname.setText(name);
        h.sign.setText(sign);
        // The fallback image is set before each display call, so a logo that fails to load shows
        // the launcher icon.
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_launch96);
        bitmapUtils.display(h.head, headurl);
        // Listeners are set again on every bind so a recycled row captures the current position,
        // info and userId instead of an earlier item's.
        h.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                View view=YrldUtils.getView(context,R.layout.pop_cancelconcern);
                Button cancel=(Button)view.findViewById(R.id.cancel);
                Button done=(Button)view.findViewById(R.id.women_choose);
                TextView text=(TextView)view.findViewById(R.id.TextView2);
                text.setText("确认不再关注此机构?");
                final Pop_down pop=new Pop_down(context, view);
                pop.showAtLocation(((Activity) context).findViewById(R.id.myconcern), Gravity.CENTER,0,0);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The popup closes right after the request is sent; the reply arrives
                        // later through cancelConcern_values.
                        cancelConcern(userId,info,position);
                        pop.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        pop.dismiss();
                    }
                });
            }
        });
        h.R.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(context,SchoolInfoActivity.class);
                intent.putExtra("school_id",userId);
                ((Activity) context).startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Sends the unfollow request for info's id. A reply that cannot be parsed shows a failure
     * toast; onFailed shows nothing.
     */
    private void cancelConcern(String userId, final MyCtrain.Result info, final int i) {
        NetInfoUitls netInfoUitls=new NetInfoUitls();
        netInfoUitls.cancernConcer(info.getId(), context, new PostComplete() {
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
     * getString and getInt throw JSONException if flag, msg or error is missing, and the caller
     * then shows a failure toast. With error 1, flag "1" removes info's row and flag "2"
     * shows a failure toast; other flags show nothing. Any other error shows the server msg.
     */
    private void cancelConcern_values(String result,final MyCtrain.Result info) throws JSONException {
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
                        // Removes the first element equal to info, then notifyDataSetChanged
                        // redraws the rows without it.
                        list.remove(info);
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
     * Caches one row's child views; R is the mycanerR container that opens the organization page.
     */
    class ViewHolder{
        ImageViewPlus head;
        TextView nickname;
        TextView sign;
        ImageView gender;
        ImageView guanzhu;
        RelativeLayout R;
    }
}
