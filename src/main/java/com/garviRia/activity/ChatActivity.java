/*
 * Runs a one-to-one chat screen for the friend whose id, name and avatar URL arrive as intent
 * extras. Past messages are loaded from the local chat table into a list adapter. Each outgoing
 * text, voice or picture message is first stored locally as pending ("2") and shown at once. It is
 * then emitted on the shared socket, and the socket callback later rewrites the row's id and
 * success flag. Incoming messages and reload requests arrive through three broadcast receivers,
 * which are registered in onCreate and unregistered in onDestroy, and the local friend table is
 * checked before a message is sent.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.renlelio.services.pushmsg.client.SocketIOClientKeepAlive;
import com.garviRia.Service.MsgService;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.ChatRecord;
import com.garviRia.chat.ChatMsgEntity;
import com.garviRia.chat.ChatMsgViewAdapter;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.MSGUtils;
import com.garviRia.utils.MediaManager;
import com.garviRia.utils.ToString;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.UriUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.yy.AudioRecordButton;
import com.garviRia.yrldApplication.YRLDApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends Activity implements View.OnClickListener 
{
	/**
	 * Log tag used for the socket acknowledgement output in send.
	 */
	static final String TAG = "yrldsocket";
	// UI Object
	private TextView userName;
	private EditText mEditTextContent;
	private Button mBtnSend;
	private Button mBtnBack;
	private ListView mListView;
	private ChatMsgViewAdapter mAdapter;
	/**
	 * Backing list handed to ChatMsgViewAdapter; entries are appended and then
	 * notifyDataSetChanged is called, and the cancel/share receivers clear it before initDate
	 * refills it and builds a new adapter.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	
	/**
	 * Opened and closed around each use rather than held open for the activity's lifetime.
	 */
	private DBChatAdapter db;
	/**
	 * Per-friend summary table; sendmsg deletes this friend's entry and inserts a fresh one with
	 * the latest send time.
	 */
	private DBChatMsgAdapter dbCshow;
	private String friendname = new String();
	private String myName;
	private String friendid = new String();
	private String myId;
	private String myHead;
	private String friendhead = new String();
	
	/**
	 * Socket taken from MsgService in onCreate; send emits every outgoing message on it as
	 * "msg_Event".
	 */
	private SocketIOClientKeepAlive socket_namespace;

	private ImageView chatmic;
	private ImageView chatsdpic;
	private ImageView chatcpic;
	private AudioRecordButton micbtn;
	private Intent intent;

	/**
	 * Output path for the camera capture, set by shoot and read when request 9 returns; it is
	 * saved in onSaveInstanceState so it survives the activity being recreated while the camera
	 * app runs.
	 */
	private String picFilePath;
	private YRLDApplication app;	
	/**
	 * Three instances of one receiver class, each registered with a single action, so one
	 * onReceive handles all three actions.
	 */
	private ChatCommentBR mBr = new ChatCommentBR();
	private ChatCommentBR cancelBr = new ChatCommentBR();
	private ChatCommentBR shareBr = new ChatCommentBR();
	/**
	 * True while the text field is shown; tapping chatmic then switches to the record button.
	 */
	boolean isMic = true;
	List<String> popupMenuItemList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Restores values written by onSaveInstanceState when the activity is rebuilt.
		if(savedInstanceState!=null)
		{
			BaseValue.isMsgNotic=savedInstanceState.getBoolean("isMsgNotic");
			picFilePath=savedInstanceState.getString("picFilePath");
		}

		setContentView(R.layout.chat_activity);
		socket_namespace=MsgService.getSocketIO();
		intent = getIntent();
		db = new DBChatAdapter(this);
		dbCshow = new DBChatMsgAdapter(this);
		// Order matters: views must be bound before initUI sets the title and initDate attaches
		// the adapter to mListView.
		findId();
		initUI();
		setListener();
		// Receivers are registered only after initDate has created mAdapter, which reception uses.
		registerChatBoradcastReceiver();
		registercancelChatBoradcastReceiver();
		registershareChatBoradcastReceiver();
	}

	/**
	 * 获得控件信息
	 */
	private void findId() 
	{
		userName = (TextView) findViewById(R.id.userName);
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		chatmic = (ImageView) findViewById(R.id.chatmic);
		chatsdpic = (ImageView) findViewById(R.id.chatsdpic);
		chatcpic = (ImageView) findViewById(R.id.chatpic);
		micbtn = (AudioRecordButton) findViewById(R.id.ChatrecordButton);
		// Starts in text mode, matching isMic = true.
		micbtn.setVisibility(View.GONE);
	}

	/* 设置监听事件 */
	private void setListener() 
	{
		// 设置 语音按钮事件
		micbtn.setAudioStartRecorderListener(new AudioRecordButton.AudioStartRecorderListener() 
		{
			@Override
			public void onStart() 
			{
				// Starting a recording stops any playing clip and clears the adapter's play flag
				// so the playing indicator resets.
				MediaManager.release();
				Log.d("yrldpop",BaseValue.yyChat+"");
				if (mAdapter.isPlayMic())
				{
					mAdapter.setPlayMic(false);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		// 设置 键盘/mic 按钮事件
		chatmic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the input views are swapped.
				imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(),0);
				if (isMic)
				{
					mEditTextContent.setVisibility(View.GONE);
					micbtn.setVisibility(View.VISIBLE);
					chatmic.setImageResource(R.drawable.chatkeyboard);
					isMic = false;
				} else 
				{
					micbtn.setVisibility(View.GONE);
					mEditTextContent.setVisibility(View.VISIBLE);
					chatmic.setImageResource(R.drawable.chatmic);
					isMic = true;
				}
			}
		});
		// 设置 录音结束事件
		micbtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() 
		{
			@Override
			public void onFinished(float seconds, String filePath) 
			{
				// The recorded file is read into an encoded string and sent as media type "1";
				// sendmsg writes that string to a new .mp3 under AudioRecorder2 and stores that
				// path.
				String bytesEncode = ToString.readStream(filePath);
				if(isFriend(friendid))
				{
					try 
					{
						send("1", bytesEncode, filePath);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				else
				{	
					ToastUtil.show(getApplicationContext(),"对方已不是你的好友");
				}
			}
		});
		//设置 SD相册和拍照的事件
		chatsdpic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
			    // Gallery pick; the result arrives in onActivityResult with request code 10.
			    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    startActivityForResult(intent, 10);
			}
		});
		chatcpic.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				// The photo file is named from the current time inside YRLDPIC on external
				// storage.
				String imgPath = Environment.getExternalStorageDirectory().toString()+"/YRLDPIC/";
				String picName = YrldUtils.getCurrentTime();
				String fileName = picName+".jpg";
				shoot(imgPath,fileName);
			} 
		});
	}

	/**
	 * Creates the target directory if needed, remembers the full path, and launches the camera
	 * with EXTRA_OUTPUT so the image is written there; the result returns with request code 9.
	 * Without mounted storage it only shows a toast.
	 */
	public void shoot(String imgPath, String fileName)
	{
	    //判断是否挂载了SD卡
	    String storageState = Environment.getExternalStorageState();
	    if(storageState.equals(Environment.MEDIA_MOUNTED)){
            File file = new File(imgPath);
            if (!file.exists()) {
            	file.mkdirs();
            }
            file = new File(file, fileName);
            picFilePath = file.getAbsolutePath();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file)),9);
	    }else{
	    	ToastUtil.show(getApplicationContext(),"SD卡未找到");
	    }
	}	
	/**
	 *	根据传过来ID 查找用户信息  
	 */
	private void initUI() 
	{
		// If an extra is missing, getStringExtra yields null; initDate then skips loading for a
		// null friendid.
		if (intent != null) 
		{
			friendname = intent.getStringExtra("userName");
			userName.setText(friendname);
			friendhead = intent.getStringExtra("headurl");
			friendid=intent.getStringExtra("userId");
		}
		// Own profile comes from the "myInfo" preferences, with "yrld9527" used for any absent
		// key.
		myName = getSharedPreferences("myInfo", 0).getString("myName", "yrld9527");
		myHead = getSharedPreferences("myInfo", 0).getString("head", "yrld9527");
		myId = getSharedPreferences("myInfo", 0).getString("myId", "yrld9527");
		initDate();
	}

	/**
	 *加载数据
	 */
	private void initDate() 
	{
		// Record type "1" is drawn as the friend's message and "0" as the user's own; any other
		// type gets no name or avatar. The media column becomes the entity type ("0" text, "1"
		// voice, "2" picture, as sendmsg stores them).
		if (friendid != null && db != null)
		{
			db.open();
			List<ChatRecord> list = db.getChatRecord(friendid);
			db.close();
			for (ChatRecord r : list) 
			{
				ChatMsgEntity entity = new ChatMsgEntity();
				String type = r.getType();
				String suc = r.getSuc();
				if (type.equals("1")) 
				{
					entity.setMsgType(true);
					entity.setName(friendname);
					entity.setHeadurl(friendhead);
				} 
				else if(type.equals("0"))
				{
					entity.setName(myName);
					entity.setMsgType(false);
					entity.setHeadurl(myHead);
				}
				entity.setType(r.getMedia());
				entity.setMessage(r.getContent());
				entity.setDate(r.getTime());
				entity.setSuc(suc);
				entity.setFid(friendid);
				entity.setId(r.getId());
				mDataArrays.add(entity);
			}
		}
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
		// Scrolls to the newest message.
		mListView.setSelection(mAdapter.getCount()-1);
	}
	
	/**
	 * 发送信息  来回调用方法
	 */
	public void onClick(View v) 
	{	
		String contString;
		switch (v.getId()) 
		{
			case R.id.btn_back:
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(),0);
				finish();
				break;
			case R.id.btn_send:
				// Sending is blocked with a toast when the friend is no longer in the local friend
				// table.
				if(isFriend(friendid))
				{
					try {
						contString = mEditTextContent.getText().toString();	
							// Text goes out as media type "0"; send ignores an empty string.
							send("0",contString,"");
					} catch (JSONException e1) {
							e1.printStackTrace();
					}
				}
				else
				{	
					ToastUtil.show(getApplicationContext(),"对方已不是你的好友");
				}	
				break;
		}	
	}
	/**
	 * contString holds the text or the encoded audio/image data. The message is stored through
	 * sendmsg as pending, appended to the list, and given the newest row id as a temporary id. It
	 * is emitted with that id as "lastid", and the acknowledgement swaps in the server id.
	 * Example: row 57 gives entity id "57", the JSON carries lastid "57", and a reply whose
	 * args[2] is "9001" replaces "57" with "9001".
	 */
	private void send(String type,String contString,String filePath) throws JSONException
	{
		if (contString.length() > 0) 
		{
			ChatMsgEntity entity = new ChatMsgEntity();
			if (myName != null) 
			{
				entity.setName(myName);
			} 
			else 
			{
				entity.setName("9527");
			}
			entity.setDate(getDate());
			entity.setMsgType(false);
			entity.setHeadurl(myHead);
			entity.setType(type);
			entity.setFid(friendid);
			
			if(db==null)
			{
				db = new DBChatAdapter(this);
			}
			
			if(db!=null)
			{
				// The insert in sendmsg must come before getLast_id is read, so that the id read
				// is the one for this message.
				sendmsg(type,contString,filePath,entity,"2","");
				mDataArrays.add(entity);
				// 更新ID！
				db.open();
				int last = db.getLast_id();
				final String Last_id = last + "";
				// Stores the row id as the row's message id until the server assigns one.
				db.upDateMSGid(Last_id, last);
				db.close();
				mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
				mListView.setSelection(mListView.getCount() - 1);// 发送一条消息时，ListView显示选择最后一项
				entity.setId(Last_id);
				JSONObject mjson = new JSONObject();
				mjson.put("MessageType", type);
				mjson.put("lastid", Last_id);
				String msgType = MSGUtils.getTyepText(type);
				JSONObject json = YrldUtils.getJSON(myId, myName, contString, friendid,mjson.toString(),msgType);
				// The callback args are read as: [0] send status, [1] friend state, [2] server
				// message id, [3] Base64 JSON payload.
				socket_namespace.sendMsg("msg_Event", json, new ClientCallback() 
				{
					@Override
					public void call(Object... args) 
					{
						// Replies with fewer than four values are only logged, and the message
						// stays pending ("2").
						if(args!=null&&args.length>=4)
						{
							Log.d(TAG,"----发送聊天是否成功 = "+args[0]);
							Log.d(TAG,"----发送聊天数据成功,返回值 args = "+args[1]);
							Log.d(TAG,"----发送聊天数据成功,返回id = "+args[2].toString());
							Log.d(TAG,"----发送聊天数据成功,返回 = "+args[3].toString());
							String suc2 = new String();
							// Success "1" requires FRIEND_GOOD and a status other than FAILED;
							// every other combination gives "0".
							if (args[1].equals("FRIEND_GOOD")) 
							{
								if (args[0].toString().equals("FAILED")) 
								{
									suc2 = "0";
								} 
								else 
								{
									suc2 = "1";
								}
							} 
							else 
							{
								suc2 = "0";
							}
							final String suc = suc2;
							// The callback may run off the UI thread, so the list and the adapter
							// are changed inside runOnUiThread.
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									final String msgId = args[2].toString();
									if (args[1].equals("FRIEND_GOOD"))
									{
										// The decoded payload is read as JSON whose "lastid" picks
										// the matching entity from the adapter's collection.
										String message= Base64Encytion.dencodeEncytion(args[3].toString());
										try 
										{
											JSONObject reson = new JSONObject(message);
											String lastId = reson.getString("lastid");
											for (ChatMsgEntity info : mAdapter.getColl()) 
											{
												if (lastId.equals(info.getId())) 
												{
													db.open();
													// The database row is updated by this send's Last_id
													// captured above, not by the lastId in the reply.
													db.upDateMsgInfo(msgId, suc,Integer.valueOf(Last_id));
													db.close();
													info.setId(msgId);
													info.setSuc(suc);
													mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
												}
											}
										} catch (JSONException e) 
										{
											e.printStackTrace();
										}
									}
									else
									{
										runOnUiThread(new Runnable() 
										{
											@Override
											public void run() 
											{
												ToastUtil.show(getApplicationContext(), "对方已经不是你的好友了!");
											}
										});
										
									}
								}
							});	
							System.out.println("----发送聊天数据成功,返回值 args = " + args[0]);
							System.out.println("----发送聊天数据成功,返回值 args = " + args[1]);
						}
						else
						{
							System.out.println("----发送聊天数据成功,无返回值");
						}
					}
				});
				// The input field is cleared after every accepted send, including voice and
				// picture sends.
				mEditTextContent.setText("");
			}
		}
	}

	/**
	 * Stores the message as the user's own (type "0") with the given success flag. Text is stored
	 * as is; voice data is written to a new file and its path stored; for pictures the supplied
	 * filePath is stored. Any other media type inserts nothing. The entity's message is set to the
	 * stored value, the friend summary is refreshed, and a "friendMSG" broadcast with friendid is
	 * sent.
	 */
	private void sendmsg(String type,String contString,String filePath,ChatMsgEntity entity,String suc,String msgId)
	{
		db.open();
		if (type.equals("0")) 
		{
			db.insertContact(friendid, contString, "0",getDate(), "1", type,suc,msgId);
			entity.setMessage(contString);
		}
		else if(type.equals("1"))
		{
			String micPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"AudioRecorder2/f"+YrldUtils.getCurrentTime()+".mp3";
			YrldUtils.StringToFile(contString, micPath);
			db.insertContact(friendid, micPath, "0",getDate(), "1", type,suc,msgId);
			entity.setMessage(micPath);
		}
		else if(type.equals("2"))
		{
			Log.d("yrldpic", "2");
			db.insertContact(friendid, filePath, "0",getDate(), "1", type,suc,msgId);
			entity.setMessage(filePath);
		}
		db.close();
		if (dbCshow != null) 
		{
			dbCshow.open();
			dbCshow.DeleteShow(friendid);
			dbCshow.insertContact(friendid, "1",getDate());
			dbCshow.close();
		}	
		Intent fIntent = new Intent("friendMSG");
		fIntent.putExtra("friendid", friendid);
		sendBroadcast(fIntent); 
		entity.setSuc(suc);
	}
	/**
	 * Appends a received message as the friend's, already successful, then marks this friend's
	 * messages as read. Null or empty content is ignored.
	 */
	private void reception(String contString,String time,String type,String msgid) 
	{
		if (contString != null && contString.length() > 0) 
		{
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setName(friendname);
			entity.setDate(time);
			entity.setMessage(contString);
			entity.setMsgType(true);
			entity.setHeadurl(friendhead);
			entity.setType(type);
			entity.setSuc("1");
			entity.setFid(friendid);
			entity.setId(msgid);
			mDataArrays.add(entity);
			mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
			db.open();
			db.UpdateRead(friendid);
			db.close();
			mListView.setSelection(mListView.getCount() - 1);// 收到一条消息时，ListView显示选择最后一项
		}
	}

	/**
	 * Local time to the second; a new formatter is built on each call.
	 */
	private String getDate() 
	{ // 获取时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(System.currentTimeMillis()); 
	}
	
    public class ChatCommentBR extends BroadcastReceiver  
    {
        @Override  
        public void onReceive(Context context, Intent intent) 
        {  
        	
        	String action = intent.getAction();
    		// "Chat" carries an incoming message; the other two actions trigger a full reload from
    		// the database.
    		if (action.equals("Chat")) 
    		{
    			String id = intent.getStringExtra("friendid");
    			// Messages for other friends are ignored by this screen.
    			if(id.equals(friendid))
    			{
	    			String msg = intent.getStringExtra("content");
	    			String time = intent.getStringExtra("time");
	    			String media = intent.getStringExtra("media");
	    			String msgid = intent.getStringExtra("id");
	    			reception(msg,time,media,msgid);
    			}
    		}
    		else if(action.equals("cancelChat"))
    		{
                  mDataArrays.clear();
                  initDate();
    		}
    		else if(action.equals("shareComplete"))
    		{
    			mDataArrays.clear();
                initDate();
    		}
        }  
     }  
	
	public void registerChatBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction("Chat");  
        //注册广播        
		registerReceiver(mBr, myIntentFilter); 
	}
	
	public void registercancelChatBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction("cancelChat");  
        //注册广播        
		registerReceiver(cancelBr, myIntentFilter); 
	}
	
	public void registershareChatBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction("shareComplete");  
        //注册广播        
		registerReceiver(shareBr, myIntentFilter); 
	}

	/**
	 * Unregisters all three receivers and releases any audio playback started from this screen.
	 */
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
       unregisterReceiver(mBr);
       unregisterReceiver(cancelBr);  
       unregisterReceiver(shareBr);
       MediaManager.release(); 
    }  
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 转发回调
		if (requestCode == 0) 
		{
			switch (resultCode) 
			{
				case 1:
					ToastUtil.show(getApplicationContext(),"转发成功");
					if (data != null)
					{
						final String _id = data.getStringExtra("_id");
						DBChatAdapter CDB = new DBChatAdapter(this);
						CDB.open();
						try 
						{
							// A non-numeric _id or a failed lookup is caught and logged, and the
							// database is closed in finally either way.
							ChatRecord r = CDB.getChatMsgfor_id(Integer.valueOf(_id));
							ChatMsgEntity entity = new ChatMsgEntity();
							String type = r.getType();
							String suc = r.getSuc();
							
							if (type.equals("1")) 
							{
								entity.setMsgType(true);
								entity.setName(friendname);
								entity.setHeadurl(friendhead);
							} 
							else if(type.equals("0"))
							{
								entity.setName(myName);
								entity.setMsgType(false);
								entity.setHeadurl(myHead);
							}
							entity.setType(r.getMedia());
							entity.setMessage(r.getContent());
							entity.setDate(r.getTime());
							entity.setSuc(suc);
							entity.setFid(friendid);
							entity.setId(r.getId());
							mDataArrays.add(entity);
							mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
							mListView.setSelection(mListView.getCount() - 1);// ListView显示选择最后一项
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
						finally
						{
							CDB.close();
						}
					}
					break;
				case 2:
					ToastUtil.show(getApplicationContext(),"转发失败");
					break;
				default:
					break;
			}
		}
		// Camera result: the captured file is encoded and a copy is written under the cache
		// directory. That copy's path, not the camera path, is the one stored with the message. A
		// null encoding is reported as a cancelled photo.
		if(requestCode==9)
		{
			if(resultCode==Activity.RESULT_OK)
			{
				Log.d("yrldpic", String.valueOf(picFilePath));
				// 照片
			    if (picFilePath != null) 
			    {
			    	if(isFriend(friendid))
					{
			            String bytesEncode = CalculateBitmap.bitmapToString(picFilePath);
			            String picpath = YrldUtils.getCachePath(this)+"/"+"YRLDPIC/y"+YrldUtils.getCurrentTime()+".jpg";
			            try 
			            {
			            	if(bytesEncode!=null)
			            	{
			            		YrldUtils.StringToFile(bytesEncode, picpath);
			            		send("2",bytesEncode,picpath);
			            	}
			            	else
			            	{
			            		ToastUtil.show(getApplicationContext(),"取消拍照");
			            	}
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
					else
					{	
						ToastUtil.show(getApplicationContext(),"对方已不是你的好友");
					}
			    }
			}
		}
		// Gallery result: null data (nothing picked) does nothing. The URI is resolved to a file
		// path, and that original path is stored with the message.
		if(requestCode==10)
		{
			if(data==null)
			{
			}
			else
			{
				Uri selected=data.getData();
				String filePath = UriUtils.getImageAbsolutePath(this, selected);
			    if (filePath != null) 
			    {
			    	if(isFriend(friendid))
					{
			            String bytesEncode = CalculateBitmap.bitmapToString(filePath);

				        if(bytesEncode!=null)
				        {
				        	try 
				            {
								send("2",bytesEncode,filePath);
							} catch (JSONException e) 
							{
								e.printStackTrace();
							}
				        	catch (Exception e)
				        	{
				        		e.printStackTrace();
				        	}
				        }
					}
					else
					{	
						ToastUtil.show(getApplicationContext(),"对方已不是你的好友");
					}
			    }
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Keeps the notification flag and the pending camera path across recreation.
		outState.putBoolean("isMsgNotic", BaseValue.isMsgNotic);
		outState.putString("picFilePath", picFilePath);
	}
	
	/**
	 * 查询是否是好友
	 */
	private boolean isFriend(String fid)
	{
		// Starts true, so if the lookup throws, the friend is treated as present and sending goes
		// ahead.
		boolean b=true;
		DBFriendListAdapter fdb=new DBFriendListAdapter(this);
		fdb.open();
		try 
		{
			String mid = YrldUtils.getMid(this);
			b=fdb.checkIshave(mid, fid) ;
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			fdb.close();
		}
		return b;
	}
}
