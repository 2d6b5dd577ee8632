/*
 * Lists the user's comments (MyComment.Result). Each row shows the commented talk's author, text
 * and media thumbnail, plus the comment's time and body. Binding sits in a try block, so any
 * failure leaves a cleared row with no listeners. A tap opens TalkDetailActivity for result with
 * the comment's cmdfkid as talkId, unless BaseValue.token equals "112", in which case a login
 * toast shows instead. A long press opens a Pop_down with a delete button. deleteComment posts the
 * comment's id and cmdfkid, and its overload parses the reply on the UI thread; on flag "1" it
 * removes the item, posts a DataSynEvent on the default EventBus and redraws.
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
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.talkDetail.activity.TalkDetailActivity;
import com.garviRia.menu.person_action.bean.MyComment;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.Pop_down;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvo_Adapter extends MyBaseAdapter< MyComment.Result>{
    private int hang=4;
    /**
     * Image loader from Bitmap_Uitls for talk images and video thumbnails.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Used to start activities, show popups and run reply handling; cast to Activity in each case.
     */
    private Context context;

    public MyInvo_Adapter(Context context) {
        super(context);
        bitmapUtils= Bitmap_Uitls.getBitmapUtils(context);
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder h;
        // Inflates and caches the child views only when nothing is recycled; otherwise the holder
        // comes back from the tag.
        if(convertView==null){
            h=new ViewHolder();
            convertView=inflater.inflate(R.layout.items_mycomment,null);
            h.comment=(TextView)convertView.findViewById(R.id.comment);
            h.time=(TextView)convertView.findViewById(R.id.time);
            h.isVid=(ImageView)convertView.findViewById(R.id.isVid);
            h.pic=(ImageView)convertView.findViewById(R.id.commentimg);
            h.content=(TextView)convertView.findViewById(R.id.content);
            h.nickName=(TextView)convertView.findViewById(R.id.nickName);
            convertView.setTag(h);
        }else{
            h=(ViewHolder)convertView.getTag();
        }
        // CENTER_CROP is set on every bind, so each thumbnail fills the view and is trimmed at the
        // edges.
        h.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final MyComment.Result info=getItem(position);

        // cmdfkid is the talk id; it is sent to the detail screen and to the delete event.
        final String id=info.getCmdfkid();

        // Any exception while binding, such as a null talk info, is swallowed. The row is then
        // returned cleared, with no click listeners.
        try {
            int type=info.getTalkinfo().getTatype();
            h.nickName.setText(info.getTalkinfo().getMemnickname());
            h.time.setText(info.getAddtime());
            // Cmdtype "1" shows the comment text and "2" a voice placeholder; other values keep
            // the recycled row's text.
            if(info.getCmdtype().equals("1")){
                h.comment.setText(info.getCmdcontent());
            }else if(info.getCmdtype().equals("2")){
                h.comment.setText("[语音消息]");
            }
            h.content.setText(info.getTalkinfo().getTacontent());
            // Tatype 1 has no media and shows the launcher icon, 2 shows an image, and 3 shows a
            // video thumbnail with isVid visible. Other types keep the recycled picture.
            switch(type){
                case 1:
                    h.isVid.setVisibility(View.GONE);
                    h.pic.setImageResource(R.mipmap.ic_launch96);
                    break;
                case 2:
                    String imgUrl = info.getTalkinfo().getPsurl();
                    bitmapUtils.display(h.pic,imgUrl);
                    h.isVid.setVisibility(View.GONE);
                    break;
                case 3:
                    h.isVid.setVisibility(View.VISIBLE);
                    bitmapUtils.display(h.pic,info.getTalkinfo().getTvimageurl());
                    break;
            }
            // Set only when binding succeeds; the catch block removes both listeners from the row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent(context,TalkDetailActivity.class);
                    intent.putExtra("talkId",id);
                    intent.putExtra("isLDM",true);
                    // With token "112" the detail screen is not opened; otherwise it starts with
                    // request code 1 and isLDM true.
                    if(!BaseValue.token.equals("112")){
                        ((Activity) context).startActivityForResult(intent, 1);
                    }else{
                        ToastUtil.show(context,"请登录");
                    }

                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // Reuses the pop_saveimage layout and relabels its save button as delete.
                    View view=YrldUtils.getView(context,R.layout.pop_saveimage);
                    Button done=(Button)view.findViewById(R.id.saveimage);
                    done.setText("删除");
                    Button cancel=(Button)view.findViewById(R.id.cancel);
                    final Pop_down pop=new Pop_down(context,view);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            pop.dismiss();
                        }
                    });
                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The popup is handed on and closed by the reply parser, not here.
                            deleteComment(info,position,pop);
                        }
                    });
                    // Centers the popup over the activity's myInvo_layout view.
                    pop.showAtLocation(((Activity)context).findViewById(R.id.myInvo_layout),Gravity.CENTER,0,0);
                    // Returning true consumes the long press, so a click does not fire as well.
                    return true;
                }
            });
        } catch (Exception e) {
            h.nickName.setText("");
            h.time.setText("");
            h.comment.setText("");
            h.content.setText("");
            h.pic.setImageDrawable(null);
            h.isVid.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
        }

        return convertView;
    }
    /**
     * Sends the comment's own id and its talk id. A reply that cannot be parsed is only printed;
     * onFailed does nothing.
     */
    private void deleteComment(final MyComment.Result info, final int position,final Pop_down pop) {
        NetInfoUitls netInfoUitls=new NetInfoUitls();
        netInfoUitls.deleteComment(info.getId(),info.getCmdfkid(),context,new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    deleteComment(info.getCmdfkid(),result,info,pop);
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
     * getString and getInt throw JSONException when msg, flag or error is missing, and the caller
     * only prints it.
     */
    private void deleteComment(final String id, final String result, final MyComment.Result info, final Pop_down pop) throws JSONException {
        JSONObject js=new JSONObject(result);
        final String msg=js.getString("msg");
        final String flag=js.getString("flag");
        int error=js.getInt("error");
        // With error 1, only flag "1" changes data; every error-1 reply then shows msg and closes
        // the popup. Any other error shows msg and closes it too.
        if(error==1){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(flag.equals("1")){
                        // Removes the first element equal to info from the shared list before the
                        // event and the redraw.
                        list.remove(info);
                        // Tells subscribers on the default EventBus about the deletion, passing
                        // the talk id.
                        EventBus.getDefault().post(new DataSynEvent(id,"4","0"));
                        notifyDataSetChanged();
                    }
                    ToastUtil.show(context,msg);
                    pop.dismiss();
                }
            });
        }else{
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context,msg);
                    pop.dismiss();
                }
            });
        }
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView comment;
        TextView time;
        TextView nickName;
        ImageView isVid;
        TextView content;
        ImageView pic;
    }
}
