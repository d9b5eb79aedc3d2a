/*
 * Provides the VK variant of the invite contract with every operation left empty. A request routed
 * here returns at once and never calls the entity's callback.
 */
package com.talnora.interfaces.feature.invite.impl;

import android.app.Activity;

import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.invite.IEfunInvite;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;

/**
 * Lifecycle hooks come only from EfunBaseProduct, as nothing is overridden here.
 */
public class EfunInviteVK extends EfunBaseProduct implements IEfunInvite {

    @Override
    public void invite(Activity activity, EfunInvitationEntity entity) {
        ;
    }

    @Override
    public void authorizeLogin(Activity activity, EfunInvitationEntity entity) {
        ;
    }

    @Override
    public void fetchPlayingFriends(Activity activity, EfunInvitationEntity entity) {
        ;
    }

    @Override
    public void fetchInvitableFriends(Activity activity, EfunInvitationEntity entity) {
        ;
    }

    @Override
    public void inviteFriends(Activity activity, EfunInvitationEntity entity) {
        ;
    }
}
