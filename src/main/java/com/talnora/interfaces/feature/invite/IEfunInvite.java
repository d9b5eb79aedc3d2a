/*
 * Contract that each social network's invite implementation fulfils: every operation takes an
 * Activity and an entity carrying its parameters and result callback, plus lifecycle hooks
 * inherited from ILifeCircle.
 */
package com.talnora.interfaces.feature.invite;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;

public interface IEfunInvite extends ILifeCircle {

    void invite(Activity activity, EfunInvitationEntity entity);

    void authorizeLogin(Activity activity, EfunInvitationEntity entity);

    void fetchPlayingFriends(Activity activity, EfunInvitationEntity entity);

    void fetchInvitableFriends(Activity activity, EfunInvitationEntity entity);

    void inviteFriends(Activity activity, EfunInvitationEntity entity);

}
