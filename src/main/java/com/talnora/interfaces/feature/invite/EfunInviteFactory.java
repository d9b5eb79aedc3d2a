/*
 * Picks the invite implementation for an invitation entity through one shared factory instance,
 * returning a new object on each create call.
 */
package com.talnora.interfaces.feature.invite;

import android.app.Activity;

import com.talnora.interfaces.feature.invite.impl.EfunInviteFacebook;
import com.talnora.interfaces.feature.invite.impl.EfunInviteVK;
import com.talnora.sdk.entrance.constant.EfunInvitationType;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;

/**
 * Makes the invite implementation of the entity's social network: VK for EFUN_INVITE_VK,
 * Facebook otherwise.
 */
public class EfunInviteFactory {
    private static final EfunInviteFactory instance = new EfunInviteFactory();

    public static EfunInviteFactory getInstance() {
        return instance;
    }

    public IEfunInvite create(Activity activity, EfunInvitationEntity entity) {
        // The type is compared by identity, so any type other than EFUN_INVITE_VK, including null,
        // gives the Facebook implementation.
        return entity.getInvitationType() == EfunInvitationType.EFUN_INVITE_VK
                ? new EfunInviteVK() : new EfunInviteFacebook();
    }
}
