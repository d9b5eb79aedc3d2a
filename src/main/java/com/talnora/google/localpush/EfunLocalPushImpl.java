package com.talnora.google.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseTemplate;
import com.talnora.google.base.EfunSharespaceValueEnum;
import com.talnora.google.message.EfunMessageParse;
import com.talnora.google.utils.EfunReferenceObjectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地通知
 */
public class EfunLocalPushImpl extends EfunFirebaseTemplate {
	/**
	 * This one file holds the counter, each key mapped to its request code, key+"data" mapped to
	 * JSON, and the current user. Scans skip everything but the per-key entries.
	 */
	private final String DB_NUM = "Efun_Local_Time_num";
	private final String DB_NUM_KEY = "local_curr_num";
	static final String DB_EFUN_USER = "efun_local_userMsg";
	public static final String INTENT_TITLE = "title";
	public static final String INTENT_BODY = "body";
	public static final String INTENT_KEY = "key";
	private static final String INTENT_WAITTIME = "waitTime";
	private static final String INTENT_STARTTIME = "startTime";
	private static final String INTENT_DATA = "data";
	
	public static final Object LOCK = new Object();

	public void push(final Context context, EfunLocalPushEntity entity) {
		long time = entity.getWaitTime();
		/**
		 * 本地消息的唯一key，必须存在
		 */
		String key = entity.getKey();
		// 时间不大于0则立即推送，单位为秒
		if (time <= 0) {
			EfunMessageParse httpmsgparse = new EfunMessageParse();
			httpmsgparse.consumerData(context, true, entity.getTitle(),
					entity.getBody(), null);
			if (key!=null&&!"".equals(key)) {
				if(hasKey(context, key)){
					// An immediate push with a key also cancels any alarm still pending under that
					// key.
					destoryNoticeByKey(context, key, true);
				}
			}
			return;
		} else if(key==null||"".equals(key)){
			Log.e("efun", "推送Key为空，不执行本地推送");
			return;
		} 
		//推送key不以data结尾并且不能为efun_local_userMsg
		if(key.endsWith(INTENT_DATA)||DB_EFUN_USER.equals(key)){
			Log.e("efun", "推送Key不能以Data结尾,并且不能为:"+DB_EFUN_USER);
			return;
		}
		//如果key已经存在，执行之前的关闭动作
		if(hasKey(context, key)){
			destoryNoticeByKey(context, key, true);
		}
		//获得唯一标记
		int msgPoint = getMsgPoint(context);
		//通过系统服务管理器获取 系统闹钟服务
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 闹钟触发时发送的广播
		Intent i = new Intent(context, EfunLocalReceiver.class);
		// 加上这句保证广播的安全
		i.setPackage(context.getPackageName());
		// 广播附带的通知内容
		i.putExtra(INTENT_TITLE, entity.getTitle());
		i.putExtra(INTENT_BODY, entity.getBody());
		i.putExtra(INTENT_KEY, key);
		
		i.setAction("com.egame.local.NOTICE");
		// 包含了当前包名的PendingIntent
		// flag:FLAG_UPDATE_CURRENT 更新数据 如果数据存在，那么更新最新数据
		PendingIntent pi = PendingIntent.getBroadcast(context, msgPoint, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// time is a long in seconds, so 1000 * time does not overflow int. For example, 90 fires
		// 90000 ms from now.
		manager.set(
				// 闹钟类型
				AlarmManager.RTC_WAKEUP,
				// 触发时间，以毫秒为单位
				System.currentTimeMillis() + 1000 * time,
				pi);
		//保存入sharedpreferences
		addNoticeByKey(context,msgPoint,entity);
	}
	
	/**
	 * 获得闹钟可用点
	 * @param context
	 * @return
	 */
	private int getMsgPoint(Context context){
		synchronized (LOCK) {
			SharedPreferences sp = context.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);
			int num = sp.getInt(DB_NUM_KEY, 0);
			// Wraps to 1, never to 0 or a negative number, so hasKey's "> 0" test stays valid.
			if(num == Integer.MAX_VALUE){
				num = 1;
			}else{
				num++;
			}
			SharedPreferences.Editor et = sp.edit();
			et.putInt(DB_NUM_KEY, num);
			et.commit();
			return num;
		}
	}
	
	/**
	 * Start time is saved in ms and the wait in seconds, so deviceRestar can work out how much
	 * wait is left.
	 */
	private void addNoticeByKey(Context context,int msgPoint,EfunLocalPushEntity entity){
		synchronized (LOCK) {
			SharedPreferences sp = context.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);
			SharedPreferences.Editor et = sp.edit();
			et.putInt(entity.getKey(), msgPoint);
			
			JSONObject job = new JSONObject();
			try {
				//开始时间
				job.put(INTENT_STARTTIME, System.currentTimeMillis());
				//等待时间
				job.put(INTENT_WAITTIME, entity.getWaitTime());
				//标题
				job.put(INTENT_TITLE, entity.getTitle());
				//副标题
				job.put(INTENT_BODY, entity.getBody());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			et.putString(entity.getKey()+INTENT_DATA, job.toString());
			et.commit();
		}
	}
	
	/**
	 * 判断是否存在key
	 * @param context
	 * @param key
	 * @return
	 */
	public boolean hasKey(Context context,String key){
		synchronized (LOCK) {
			SharedPreferences sp = context.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);
			// -1 means absent; stored codes are always 1 or more.
			int num = sp.getInt(key, -1);
			return num > 0 ? true :false;
		}
	}
	
	/**
	 * 删除闹钟信息
	 * @param context
	 * @param key
	 * @param allowRemoveClock
	 */
	public void destoryNoticeByKey(Context context,String key,boolean allowRemoveClock) {
		synchronized (LOCK) {
			SharedPreferences sp = context.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);
			SharedPreferences.Editor et = sp.edit();
			int msgPoint = sp.getInt(key, -1);
			et.remove(key);
			et.remove(key+INTENT_DATA);
			et.commit();
			// Pass false when the alarm has already fired, so only the stored entries are removed.
			if(allowRemoveClock){
				// 与设置闹钟时相同的广播
				Intent i = new Intent(context, EfunLocalReceiver.class);
				// 加上这句保证广播的安全
				i.setPackage(context.getPackageName());
				// Component, package, action and request code must match those used in push().
				// Extras do not count when cancel() matches.
				i.setAction("com.egame.local.NOTICE");
				// 包含了当前包名的PendingIntent
				PendingIntent pi = PendingIntent.getBroadcast(context, msgPoint, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				if(pi == null){
					return;
				}
				AlarmManager manager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				manager.cancel(pi);
			}
		}
	}

	/**
	 * 重启设备重启闹钟
	 * @param activity
	 */
	void deviceRestar(Context activity){
		//重启闹钟列表
		List<EfunLocalPushEntity> list = new ArrayList<EfunLocalPushEntity>();
		SharedPreferences sp = activity.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);
		Map<String, ?> map = sp.getAll();
		if(map == null){
			return;
		}
		Iterator<String> it = map.keySet().iterator();
		if(it == null){
			return;
		}
		while(it.hasNext()){
			String key = it.next();
			// Only per-notice key entries are rescheduled.
			if(DB_NUM_KEY.equals(key)||key.endsWith(INTENT_DATA) || DB_EFUN_USER.equals(key)){
				continue;
			}
			try {
				String value = map.get(key+INTENT_DATA) == null ? null : map.get(key+INTENT_DATA).toString();
				if(value == null || "".equals(value) || "{}".equals(value)){
					continue;
				}
				// 重启循环组装数据
				JSONObject job = new JSONObject(value);
				//开始时间
				long oldCurrTime = job.getLong(INTENT_STARTTIME);
				//等待时间
				long oldWaitTime = job.getLong(INTENT_WAITTIME);
				//标题
				String title = job.getString(INTENT_TITLE);
				//副标题
				String body = job.getString(INTENT_BODY);
				// Remaining seconds equal the original wait minus the time elapsed. For example,
				// (600*1000 - 200000)/1000 = 400. If the time has already passed the result is
				// negative, so push() shows the notice at once.
				long waitTime = (oldWaitTime*1000-(System.currentTimeMillis() - oldCurrTime))/1000;
				// userId, roleId and serverCode are not stored, so the rebuilt entities lack them.
				EfunLocalPushEntity bean = new EfunLocalPushEntity
						.BuilderDelayedPush(key)
						.setTitle(title)
						.setBody(body)
						.setWaitTime(waitTime)
						.build();
				list.add(bean);
			} catch (Exception e) {
				Log.e("efun", "错误信息:"+e.getMessage());
				e.printStackTrace();
			}
		}
		// Pushing happens after the scan because push() rewrites this same file and gives each
		// entity a new request code.
		for(int i=0;i<list.size();i++){
			EfunLocalPushEntity entity = list.get(i);
			push(activity, entity);
		}
	}

	@Override
	public void loginIn(Context activity, EfunFirebaseBean bean) {
		if (!(bean instanceof EfunLocalPushEntity)) {
			throw new EfunReferenceObjectException(EfunLocalPushEntity.class, bean);
		}
		EfunLocalPushEntity entity = (EfunLocalPushEntity) bean;
		SharedPreferences sp = activity.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		// TYPE_DEFAULT marks the logged-out state.
		String localUser = sp.getString(DB_EFUN_USER, EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType());
		// Concatenation turns a null part into "null", so nowUser is empty only when all three
		// parts are empty.
		String nowUser = entity.getUserId()+entity.getRoleId()+entity.getServerCode();
		//本次为登陆，本地状态为登出
		if(EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(localUser)){
			//清空所有信息
			loginOut(activity,null);
			//保存
			et.putString(DB_EFUN_USER, nowUser);
		//本次为登陆，本地状态为登陆
		}else{
			//本次用户递送为空
			if(nowUser == null || "".equals(nowUser)){
				//清空所有信息
				loginOut(activity,null);
				//保存
				et.putString(DB_EFUN_USER, EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType());
			//本次用户与之前用户不同
			}else if(!nowUser.equals(localUser)){
				//清空所有信息
				loginOut(activity,null);
				//保存
				et.putString(DB_EFUN_USER, nowUser);
			}
		}
		// This commit comes after loginOut's clear, so the user entry written here survives it.
		et.commit();		
	}
	
	@Override
	public void changeLanguage(Context activity, EfunFirebaseBean bean) {
	}
	
	@Override
	public void loginOut(Context activity, EfunFirebaseBean bean) {
		SharedPreferences sp = activity.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);
		Map<String, ?> map = sp.getAll();
		if(map == null){
			return;
		}
		Iterator<String> it = map.keySet().iterator();
		if(it == null){
			return;
		}
		while(it.hasNext()){
			String key = it.next();
			if(DB_NUM_KEY.equals(key)||key.endsWith(INTENT_DATA) || DB_EFUN_USER.equals(key)){
				continue;
			}
			destoryNoticeByKey(activity, key, true);
		}
		SharedPreferences.Editor et = sp.edit();
		// This also clears the counter and the user entry, so request codes restart at 1.
		et.clear();
		et.commit();
	}
}
