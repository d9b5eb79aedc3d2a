/*
 * Groups the callback interfaces of the Facebook operations as nested types, with no state or
 * methods of its own. Each interface has a success method with that operation's result and an
 * error method, and only SendInviteIdCallback also has onCancel.
 */
package com.talnora.invite.facebook;

import com.facebook.efun.InviteFriend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Callbacks of the Facebook API that EfunFacebookSDKApi offers to the invite screens and the host.
 */
public class EfunFacebookSDK {

    public interface GetUserProfileCallback {
        void onSuccess(UserMessage userMessage);

        void onError();
    }

    public interface GetInvitableFriendsCallback {
        void onSuccess(JSONObject response, List<InviteFriend> list, String next, String previous);

        void onError();
    }

    public interface GetPlayingFriendsCallback {
        void onSuccess(JSONArray data, JSONObject response, String next, String previous);

        void onError();
    }

    public interface SendInviteCallback {
        void onSuccess(List<InviteFriend> invitedList, List<String> fbids);

        void onError(String message);
    }

    public interface SendInviteIdCallback {
        /**
         * Unlike SendInviteCallback, success here gives the request id instead of the list of
         * invited friends.
         */
        void onSuccess(String requestId, List<String> fbids);

        void onError(String message);

        void onCancel();
    }
}
