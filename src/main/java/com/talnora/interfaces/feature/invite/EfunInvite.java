/*
 * Front door for invite features: each operation asks EfunInviteFactory for a concrete
 * implementation chosen from the entity and forwards the call to it. The last implementation
 * created is kept in mEfunInvite, so onActivityResult and onDestroy reach the one that started any
 * pending dialog or login.
 */
package com.talnora.interfaces.feature.invite;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;

public class EfunInvite extends EfunBaseDelegate implements IEfunInvite {

    private IEfunInvite mEfunInvite;

    @Override
    public void init(Activity activity) {
        ;
    }

    @Override
    public void invite(Activity activity, EfunInvitationEntity entity) {
        // Only invite enforces the main thread and a logged-in user. Off the main thread it calls
        // showMsg and does nothing else.
        if (!isMainThread()) {
            showMsg(activity);
            return;
        }

        if (EfunStringUtil.isEmpty(entity.getUserId())) {
            EfunLogUtil.logE("efun", "请先进行登录操作");
            return;
        }

        // Each call creates a fresh implementation that replaces the previous one, so later
        // results are forwarded only to the newest.
        mEfunInvite = EfunInviteFactory.getInstance().create(activity, entity);
        mEfunInvite.invite(activity, entity);
    }

    @Override
    public void authorizeLogin(Activity activity, EfunInvitationEntity entity) {

        mEfunInvite = EfunInviteFactory.getInstance().create(activity, entity);
        mEfunInvite.authorizeLogin(activity, entity);

    }

    @Override
    public void fetchPlayingFriends(Activity activity, EfunInvitationEntity entity) {

        mEfunInvite = EfunInviteFactory.getInstance().create(activity, entity);
        mEfunInvite.fetchPlayingFriends(activity, entity);
    }

    @Override
    public void fetchInvitableFriends(Activity activity, EfunInvitationEntity entity) {

        mEfunInvite = EfunInviteFactory.getInstance().create(activity, entity);
        mEfunInvite.fetchInvitableFriends(activity, entity);

    }

    @Override
    public void inviteFriends(Activity activity, EfunInvitationEntity entity) {

        mEfunInvite = EfunInviteFactory.getInstance().create(activity, entity);
        mEfunInvite.inviteFriends(activity, entity);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Before any operation has run, there is nothing to forward to.
        if (mEfunInvite != null) {
            mEfunInvite.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    @Override
    public void onDestroy(Activity activity) {
        // The base class's teardown runs before the implementation's.
        super.onDestroy(activity);
        if (mEfunInvite != null) {
            mEfunInvite.onDestroy(activity);
        }
    }
}
