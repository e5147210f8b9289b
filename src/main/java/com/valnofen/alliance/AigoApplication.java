/*
 * Keeps a static reference to the running application, initialises xUtils and the iFlytek speech
 * library, and, when a user id is stored, binds BackService and listens for its broadcasts. A
 * message broadcast whose "data" list is not empty is posted to mHandler, which writes every
 * contained message into AigoDao's conversation and message-list tables; voice messages also start
 * a background download of the audio file. Open chat, history and message-center screens then
 * receive what=2 on their static handlers. conn keeps iBackService set while bound, and
 * unregist_server undoes what regist_server set up.
 */
package com.valnofen.alliance;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.valnofen.alliance.dbhelper.AigoDao;
import com.valnofen.alliance.person.views.MsgCenterActivity;
import com.valnofen.alliance.socket.BackService;
import com.valnofen.alliance.socket.IBackService;
import com.valnofen.alliance.socket.voice.HttpDownloader;
import com.valnofen.alliance.socketchat.views.SocketChatActivity;
import com.valnofen.alliance.socketchat.views.SocketHistoryListActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.iflytek.cloud.SpeechUtility;
import com.integrity.shop.R;

import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AigoApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null before the application has been created.
	 */
	private static AigoApplication instance;
	public static boolean isBoomLoad=false;
	
	private static final String PREF_PWD = "pwd";
	public final String PREF_USERNAME = "username";
	private String userName = null;
	private String password = null;
	
	public Intent mServiceIntent;
    public BroadcastReceiver mReceiver = null;
    protected String content;
    public IBackService iBackService;
    public static Map<String, Long> time_map;
    public static List<Map>  numList,isCheckedList,cxh_numList,cxh_isCheckedList;
    /**
     * Created in onCreate and shared by every voice-download thread that mHandler starts.
     */
    private HttpDownloader hd;

	@Override
	public void onCreate() {
		super.onCreate();

		// Set before anything else so that SpeechUtility and UserInfoContext below can already use
		// the instance.
		instance = this;

		x.Ext.init(this);
		// 讯飞语音开发平台分配appid
		SpeechUtility.createUtility(instance, "appid=" + getString(R.string.app_id));
		hd = new HttpDownloader();
		// Binding and listening only start when a user id is stored; otherwise regist_server has
		// to be called later by other code.
		if(!CkxTrans.isNull(UserInfoContext.getAigo_ID(instance))){
       		regist_server();//注册广播
           }	
		
	}

	public static AigoApplication getInstance() {
		return instance;
	}

	public void regist_server(){
		// Handles two actions: message broadcasts carrying a JSON string in the "message" extra,
		// and heart-beat broadcasts that are only logged.
		mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("org.feng.message_ACTION"))
                {
                	Log.i("DevLog", "---------------------------------------------------------"+"消息广播") ;
                    content = intent.getStringExtra("message");
                    // An empty or null payload is dropped before any parsing.
                    if(CkxTrans.isNull(content)){
                    	return;
                    }
        			Map result_map = CkxTrans.getMap(content);
        			List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
        			// Nothing is stored or signalled when the "data" list is empty.
        			if (data_list.size() != 0) {
        				// The raw JSON string travels as msg.obj, and mHandler parses it a second
        				// time.
        				mHandler.sendMessage(mHandler.obtainMessage(0, content));
        				
            			// These handlers are static fields that are null when the screen is not
            			// alive, so each one is checked before it is sent what=2.
            			if (SocketChatActivity.handler != null){
            				SocketChatActivity.handler.sendEmptyMessage(2);
                        }
            			if (SocketHistoryListActivity.handler != null){
            				SocketHistoryListActivity.handler.sendEmptyMessage(2);
                        }
            			if (MsgCenterActivity.handler != null) {
            				MsgCenterActivity.handler.sendEmptyMessage(2);
                        }
            			
        			}
                }
                else if (action.equals("org.feng.heart_beat_ACTION")) {
                    Log.i("DevLog", "---------------------------------------------------------"+"正常心跳") ;
                }
            }
        };
        // BIND_AUTO_CREATE starts BackService if it is not already running; conn receives the
        // binder asynchronously.
        mServiceIntent = new Intent(AigoApplication.this, BackService.class);
        bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
        registerReceiver();   	
	}
	 /**
	  * A Handler built without a Looper uses the creating thread's looper, here the main thread,
	  * so all database writes below run on the main thread.
	  */
	 public Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 获取消息并保存
				Map result_map = CkxTrans.getMap((String) msg.obj);
				List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
				for (int i = 0; i < data_list.size(); i++) {
					Map map = data_list.get(i);
					final String user_id = "" + map.get("user_id");// 发送者id
					String user_name = "" + map.get("user_name");
					String portrait = "" + map.get("portrait");// 发送者头像
					String to_user_id = UserInfoContext.getAigo_ID(AigoApplication.this);
					String to_user_name = UserInfoContext.GetUser_NAME(AigoApplication.this);
					List<Map> msg_list = CkxTrans.getList("" + map.get("msg"));
					for (int j = 0; j < msg_list.size(); j++) {
						Map map_msg = msg_list.get(j);
						final String type = "" + map_msg.get("type");// 消息类型，文字，语音
						final String content = "" + map_msg.get("content");
						// The last "/" segment becomes the local file name, e.g. "a/b/x.amr" gives
						// sq[sq.length-1] = "x.amr".
						final String [] sq  = content.split("/");
						String msg_time = "" + map_msg.get("times");// 发送时间
						String sec = "" + map_msg.get("sec");// 语音时间
						// A count above zero means a conversation row already exists for this
						// sender and the current user, so it is updated; otherwise a new row is
						// added.
						int count = AigoDao.getInstance(AigoApplication.this).is_have_user(user_id, UserInfoContext.getAigo_ID(AigoApplication.this));
						if (count > 0) {
							// Voice messages store a fixed text label instead of the URL, so the
							// conversation preview shows a label.
							if ("voice".equals(type)) {// 语音更新本地本地存储路径
							      AigoDao.getInstance(instance).update_msg_to_groupmsglist("语音消息", user_id, to_user_id, type, msg_time);
							} else {
								AigoDao.getInstance(AigoApplication.this).update_msg_to_groupmsglist(content, user_id, to_user_id, type, msg_time);
							}
						} else {
							if ("voice".equals(type)) {// 语音更新本地本地存储路径
								AigoDao.getInstance(AigoApplication.this).add_msg_to_groupmsglist("语音消息", user_id, user_name, to_user_id, to_user_name,
										msg_time, type, portrait, UserInfoContext.GetIcon(AigoApplication.this), "rec", "true",UserInfoContext.getAigo_ID(AigoApplication.this), sec,Environment.getExternalStorageDirectory()+ "/voice_recorder_audios/"+sq[sq.length-1]);
							} else {
								AigoDao.getInstance(AigoApplication.this).add_msg_to_groupmsglist(content, user_id, user_name, to_user_id, to_user_name,
										msg_time, type, portrait, UserInfoContext.GetIcon(AigoApplication.this), "rec", "true", UserInfoContext.getAigo_ID(AigoApplication.this), sec, "");
							}
						}
						// 列表更新
						if ("voice".equals(type)) {// 语音更新本地本地存储路径
							// The message list gets a new row for every message, whether or not
							// the conversation row already existed.
							AigoDao.getInstance(AigoApplication.this).add_msg_to_msglist("语音消息", user_id, user_name, to_user_id, to_user_name, msg_time, type, UserInfoContext.GetIcon(AigoApplication.this), portrait, "rec", "true", UserInfoContext.getAigo_ID(AigoApplication.this), sec, Environment.getExternalStorageDirectory()
										+ "/voice_recorder_audios/"+sq[sq.length-1]);
							      // Retries the download every 3 seconds for as long as downFile
							      // returns -1; the loop ends only on another result or on
							      // interruption.
							      new Thread(){ 
                                  public void run(){
	                                	  int result = -1;
	                                		 while(result==-1){
                                         	 result = hd.downFile(content,"voice_recorder_audios/",sq[sq.length-1]);
                                         	 if(result==-1){// 出错后稍等再试
                                         		 try {
                                         			 sleep(3000);
                                         		 } catch (InterruptedException e) {
                                         			 return;
                                         		 }
                                         	 }
                                          }
                                	} 
                               }.start();
							} else {
								AigoDao.getInstance(AigoApplication.this).add_msg_to_msglist(content, user_id, user_name, to_user_id, to_user_name, msg_time, type, UserInfoContext.GetIcon(AigoApplication.this), portrait, "rec", "true", UserInfoContext.getAigo_ID(AigoApplication.this), sec, "");
							}
						}
					}
				}
		};
		
		public ServiceConnection conn = new ServiceConnection() {
	        @Override
	        public void onServiceDisconnected(ComponentName name) {
	            iBackService = null;
	        }

	        @Override
	        public void onServiceConnected(ComponentName name, IBinder service) {
	            // Wraps the binder in the IBackService interface; onServiceDisconnected clears it
	            // again, so callers must check for null.
	            iBackService = IBackService.Stub.asInterface(service);
	        }
	    };

	/**
	 * Acts only while a user id is still stored, mirroring the check in onCreate; exceptions from
	 * unregistering or unbinding are caught and printed.
	 */
	public void unregist_server(){
		try {
			if(!CkxTrans.isNull(UserInfoContext.getAigo_ID(instance))){
				if(mReceiver != null) {
	                unregisterReceiver(mReceiver);
	            }
	 		 	if(conn != null) {
	            unbindService(conn);
	             }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses mReceiver, so it must run after regist_server has assigned it; otherwise a null
	 * receiver is registered.
	 */
	public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.feng.heart_beat_ACTION");
        filter.addAction("org.feng.message_ACTION");
        registerReceiver(mReceiver, filter);
    }
	
}
