/*
 * Registers and unregisters this device's Firebase token against a user id on the push server.
 * loginIn caches the user id locally and reports the token with a join operation. loginOut later
 * reads that cached id back and reports the token with a remove operation, so it sends something
 * only after loginIn has cached an id on this device. getUserMessage builds a user entity from the
 * current token, time zone and language.
 */
package com.talnora.google.userpush;

import android.content.Context;

import com.talnora.google.EfunFirebaseInstanceIDService;
import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseLanguageTools;
import com.talnora.google.base.EfunFirebaseTemplate;
import com.talnora.google.base.EfunHttpInterfaceEnum;
import com.talnora.google.base.EfunHttpOperationEnum;
import com.talnora.google.base.EfunSharespaceValueEnum;
import com.talnora.google.http.EfunFirebaseHttp;
import com.talnora.google.http.FirebaseHttpEntity;
import com.talnora.google.utils.EfunReferenceObjectException;

import java.util.TimeZone;

public class EfunUserpushImpl extends EfunFirebaseTemplate {

    private final String DB_NAME = "Efun_firebase_user";
    /**
     * The cache key is the store name plus "Id", giving "Efun_firebase_userId".
     */
    private final String EFUN_USERID = DB_NAME + "Id";

    @Override
    public void loginIn(Context activity, EfunFirebaseBean bean) {

        // Any other bean type is rejected with an exception rather than ignored.
        if(!(bean instanceof EfunUserpushEntity)){
            throw new EfunReferenceObjectException(EfunUserpushEntity.class,bean);
        }

        EfunUserpushEntity entity = (EfunUserpushEntity) bean;

        // A missing user id or token ends the call before anything is cached or sent.
        if (entity.getUserId() == null || "".equals(entity.getUserId())) {
            return;
        }

        String token = EfunFirebaseInstanceIDService.getToken_2(activity);
        if (token == null || "".equals(token)) {
            return;
        }

        // The id is cached before the request is made, so loginOut can find it even if the request
        // does not succeed.
        saveLocalCache(activity,DB_NAME,EFUN_USERID,entity.getUserId());

        FirebaseHttpEntity httpBean = new FirebaseHttpEntity.Builder(activity, entity.getUserId())
                .setOperationType(EfunHttpOperationEnum.DEVICE_JION)
                .setToken(token)
                .setTimestamp(entity.getTimestamp())
                .setLanguage(EfunFirebaseLanguageTools.efunLagFirebaseLanguage(activity))
                .build();

        EfunFirebaseHttp http = new EfunFirebaseHttp();
        // Join and remove both go to the same REPORT_TOKEN path; the operation type in the entity
        // tells them apart.
        String url = EfunHttpInterfaceEnum.ADDRESS.getAddress(activity) + EfunHttpInterfaceEnum.REPORT_TOKEN.getValue();
        http.requestHttp(activity,url, httpBean);
    }

    @Override
    public void changeLanguage(Context activity, EfunFirebaseBean bean) {
        ;
    }

    @Override
    public void loginOut(Context activity, EfunFirebaseBean bean) {

        String localId = getLocalCacheByKey(activity,DB_NAME,EFUN_USERID);

        // This stops when no id was cached or the cached value equals the default-type marker, so
        // no remove is sent for a device that never joined.
        if(localId == null || EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(localId)){
            return;
        }

        String token = EfunFirebaseInstanceIDService.getToken_2(activity);
        if (token == null || "".equals(token)) {
            return;
        }

        FirebaseHttpEntity httpBean = new FirebaseHttpEntity.Builder(activity, localId)
                .setOperationType(EfunHttpOperationEnum.DEVICE_REMOVE)
                .setToken(token)
                .setLanguage(EfunFirebaseLanguageTools.efunLagFirebaseLanguage(activity))
                .build();

        EfunFirebaseHttp http = new EfunFirebaseHttp();
        String url = EfunHttpInterfaceEnum.ADDRESS.getAddress(activity) + EfunHttpInterfaceEnum.REPORT_TOKEN.getValue();
        http.requestHttp(activity,url, httpBean);
    }


    /**
     * 获取userpush账户信息，token为默认值时返回null
     */
    public EfunUserpushEntity getUserMessage(Context context,String userId) {

        EfunUserpushEntity entity = null;

        String token = EfunFirebaseInstanceIDService.getToken_2(context);
        // Only a token equal to the default marker yields null; any other value, including null,
        // produces an entity.
        if (EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(token)) {
            entity = null;
        }else {

            TimeZone tz = TimeZone.getDefault();
            // This is the short standard-time name of the device zone; daylight saving is ignored
            // because the first argument is false.
            String strTz = tz.getDisplayName(false, TimeZone.SHORT);

            entity = new EfunUserpushEntity
                    .Builder()
                    .setUserId(userId)
                    .setToken(token)
                    .setGmtTime(strTz)
                    .setLanguage(EfunFirebaseLanguageTools.efunLagFirebaseLanguage(context))
                    .build();
        }

        return entity;
    }

}
