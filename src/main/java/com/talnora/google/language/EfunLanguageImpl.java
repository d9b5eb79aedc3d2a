package com.talnora.google.language;

import android.content.Context;
import android.util.Log;

import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseLanguageTools;
import com.talnora.google.base.EfunFirebaseTemplate;
import com.talnora.google.base.EfunHttpInterfaceEnum;
import com.talnora.google.base.EfunHttpOperationEnum;
import com.talnora.google.groupswitch.EfunGroupswitchEntity;
import com.talnora.google.groupswitch.EfunGroupswitchImpl;
import com.talnora.google.guildpush.EfunGuildImpl;
import com.talnora.google.http.EfunFirebaseHttp;
import com.talnora.google.http.FirebaseHttpEntity;
import com.talnora.google.utils.EfunReferenceObjectException;

public class EfunLanguageImpl extends EfunFirebaseTemplate {
	
	@Override
	public void loginIn(Context activity, EfunFirebaseBean bean) {
		
	}
	
	@Override
	public void changeLanguage(Context activity, EfunFirebaseBean bean) {
		// Any bean other than an EfunLanguageEntity throws instead of being ignored.
		if (!(bean instanceof EfunLanguageEntity)) {
			throw new EfunReferenceObjectException(EfunLanguageEntity.class, bean);
		}
		final EfunLanguageEntity entity = (EfunLanguageEntity) bean;
		Log.i("efun", "修改开关语言");
		// Without a token nothing changes: the switch and guild languages stay as they are and
		// nothing is reported.
		if (!hasToken(activity)) {
			return;
		}
		Log.i("efun", "修改通知开关语言");
		EfunGroupswitchImpl switchimpl = new EfunGroupswitchImpl();
		// An empty entity is passed, so the switch module works out the new language itself.
		switchimpl.changeLanguage(activity,
				new EfunGroupswitchEntity.Builder().build());

		Log.i("efun", "修改公会语言");
		EfunGuildImpl guildimpl = new EfunGuildImpl();
		guildimpl.changeLanguage(activity, null);

		Log.i("efun", "上报服务端");
		// A null or empty user id skips only the server report; the switch and guild changes above
		// have already run.
		if (entity.getUserId() != null && !"".equals(entity.getUserId())) {
			FirebaseHttpEntity.Builder httpBuilder = new FirebaseHttpEntity.Builder(
					activity, entity.getUserId()).setCallback(entity.getCallback())
					.setLanguage(
							EfunFirebaseLanguageTools
									.efunLagFirebaseLanguage(activity))
					.setOperationType(EfunHttpOperationEnum.LANGUAGE_CHANGE)
					.setUserId(entity.getUserId());
			EfunFirebaseHttp efunhttp = new EfunFirebaseHttp();
			// The URL is the base address followed by the REPORT_LANGUAGE path.
			StringBuffer efunhttpUrl = new StringBuffer()
					.append(EfunHttpInterfaceEnum.ADDRESS.getAddress(activity));
			efunhttpUrl.append(EfunHttpInterfaceEnum.REPORT_LANGUAGE
					.getValue());
			efunhttp.requestHttp(activity, efunhttpUrl.toString(), httpBuilder.build());
		}

	}
	
	@Override
	public void loginOut(Context activity, EfunFirebaseBean bean) {
		
	}
}
