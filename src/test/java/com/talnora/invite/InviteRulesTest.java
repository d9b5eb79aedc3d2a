/*
 * Checks the invite rules below the screens: friend lists paged by a next link, a friends page or
 * invitable list that fails to parse, the conflict when a Facebook account is already bound to
 * another game user, and paid-friend lists fetched in windows. Some tests call EfunSDK or
 * EfunInvite directly and collect result Bundles; others run single commands through
 * EfunCommandExecute and read the raw response JSON. The binding tests first bind a Facebook id to
 * one user, then start an invite as a second user, build the InviteActivity that invite starts,
 * and drive the dialog that appears.
 */
package com.talnora.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.netease.game.MessiahNativeActivity;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.interfaces.feature.invite.EfunInvite;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.task.cmd.FrFriendHelpCmd;
import com.talnora.invite.task.cmd.InviteBandingCmd;
import com.talnora.invite.ui.widget.WrongBindingDialogView;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunInvitationType;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;
import com.talnora.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Rules the invite jobs rest on: friend-list paging, a page or list that fails to parse, the binding conflict (1014), friends-pay windows. */
@RunWith(RobolectricTestRunner.class)
public class InviteRulesTest {
    /**
     * Host activity and the context for every SDK call and command.
     */
    private Activity game;
    /**
     * Result bundles in the order their callbacks ran.
     */
    private final List<Bundle> results = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        game = Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("fb.friends");
        System.clearProperty("fb.invitable");
        System.clearProperty("fb.user");
        System.clearProperty("stub.friendspay.paid");
    }

    /**
     * Runs main-looper tasks and sleeps 10 ms per round, up to 500 rounds, then fails if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The wrong-binding dialog, not the "Loading" dialog of the binding request before it. */
    private static boolean wrongBindingDialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Inspects the first child of the dialog's content frame, since the dialog may still be
        // the loading one.
        return d != null && d.isShowing()
            && ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) instanceof WrongBindingDialogView;
    }

    /**
     * Runs one command in the background and returns its response as text; String.valueOf turns a
     * null response into "null", so the wait still ends.
     */
    private String run(EfunCommand cmd) throws InterruptedException {
        final String[] response = new String[1];
        cmd.setCallback(c -> response[0] = String.valueOf(c.getResponse()));
        EfunCommandExecute.getInstance().asynExecute(game, cmd);
        waitFor(() -> response[0] != null);
        return response[0];
    }

    @Test
    public void playingFriendsComeInPagesThroughTheNextLink() throws Exception {
        // A page size of 1 and an empty next link ask for the first page.
        EfunSDK.getInstance().fetchPlayingFriends(game, EfunInvitationEntity.getFriendsEntity(
                EfunInvitationType.EFUN_INVITE_FACEBOOK, 1, "", results::add));
        // The first page is read with no waiting, so its callback has already run by the time
        // fetchPlayingFriends returns.
        Bundle first = results.get(0);
        ArrayList<EfunSocialUserInfo> page = first.getParcelableArrayList("TYPE_FRIEND_LIST");
        assertEquals("Amy Chen", page.get(0).getDisplayUserName());
        assertEquals(1, page.size());

        // Passing the first page's next link fetches page two, whose next link is empty because it
        // is the last.
        EfunSDK.getInstance().fetchPlayingFriends(game, EfunInvitationEntity.getFriendsEntity(
                EfunInvitationType.EFUN_INVITE_FACEBOOK, 1, first.getString("TYPE_PAGE_NEXT"), results::add));
        waitFor(() -> results.size() == 2);
        page = results.get(1).getParcelableArrayList("TYPE_FRIEND_LIST");
        assertEquals("Ben Lin", page.get(0).getDisplayUserName());
        assertEquals("", results.get(1).getString("TYPE_PAGE_NEXT"));
    }

    @Test
    public void aFriendsPageThatIsNotJsonIsAFailure() throws Exception {
        // The link points at an HTML page on the stub, whose body is not JSON.
        EfunSDK.getInstance().fetchPlayingFriends(game, EfunInvitationEntity.getFriendsEntity(EfunInvitationType.EFUN_INVITE_FACEBOOK,
                1, "http://127.0.0.1:" + StubServer.PORT + "/pf_page.shtml?name=friends", results::add));
        waitFor(() -> results.size() == 1);
        assertEquals("STATE_FAILED", results.get(0).getString("TYPE_STATE"));
    }

    @Test
    public void invitableFriendsThatDoNotParseAreAFailure() {
        // The second entry has an empty id and gender; the whole result fails with no list at all
        // rather than returning the one valid friend.
        System.setProperty("fb.invitable", "200000000000001:Cara Wu:female,:nameless:");
        new EfunInvite().fetchInvitableFriends(game, EfunInvitationEntity.getFriendsEntity(
                EfunInvitationType.EFUN_INVITE_FACEBOOK, 10, "", results::add));
        assertEquals("STATE_FAILED", results.get(0).getString("TYPE_STATE"));
        assertNull(results.get(0).get("TYPE_FRIEND_LIST"));
    }

    @Test
    public void facebookAccountBoundToAnotherUserIsReboundFromTheWrongBindingDialog() throws Exception {
        System.setProperty("fb.user", "100000000000077:Shared Account:female");
        // Binds the Facebook id to user 40001; the stub answers code "1000".
        assertEquals("1000", new JSONObject(run(new InviteBandingCmd(game, "40001", "100000000000077"))).getString("code"));

        // The same Facebook account invites as user 40002, which brings up the wrong-binding
        // dialog instead of the invite tab.
        new EfunInvite().invite(game, EfunInvitationEntity.getSdkInviteEntity(EfunInvitationType.EFUN_INVITE_FACEBOOK,
                "40002", "s1", "r40002", "Other", "1", "", results::add));
        final Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class, started[0]).setup().get();
        waitFor(InviteRulesTest::wrongBindingDialogShown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The invite tab is never added while the conflict is open.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(FragmentState.Fragment_State_InviteFriends));
        ((WrongBindingDialogView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getConfirmButton().performClick();
        // Confirming rebinds the account to the new user, then closes the dialog and the screen.
        waitFor(() -> "已更新綁定".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!dialog.isShowing() && screen.isFinishing());
    }

    @Test
    public void backOnTheWrongBindingDialogClosesTheScreenOnce() throws Exception {
        System.setProperty("fb.user", "100000000000078:Shared Account:female");
        run(new InviteBandingCmd(game, "40003", "100000000000078"));
        new EfunInvite().invite(game, EfunInvitationEntity.getSdkInviteEntity(EfunInvitationType.EFUN_INVITE_FACEBOOK,
                "40004", "s1", "r40004", "Other", "1", "", results::add));
        final Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class, started[0]).setup().get();
        waitFor(InviteRulesTest::wrongBindingDialogShown);
        // A back press is a key-down then key-up pair sent to the dialog.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // The dialog and the screen closing must give exactly one result callback.
        assertEquals(1, results.size());
    }

    @Test
    public void friendsPayListIsFetchedInWindows() throws Exception {
        // Binds two friends and marks both as paid, so the list user 50001 fetches has two
        // entries.
        run(new InviteBandingCmd(game, "50002", "100000000000052"));
        run(new InviteBandingCmd(game, "50003", "100000000000053"));
        System.setProperty("stub.friendspay.paid", "50002,50003");
        // The window "0","0" returns the first paid friend with next "true"; "1","1" returns the
        // second with next "false".
        JSONObject first = new JSONObject(run(new FrFriendHelpCmd(game, "50001", "hktxFriendsPay", "0", "0")));
        JSONObject second = new JSONObject(run(new FrFriendHelpCmd(game, "50001", "hktxFriendsPay", "1", "1")));
        assertEquals("100000000000052", first.getString("friendHelp"));
        assertEquals("true", first.getString("next"));
        assertEquals("100000000000053", second.getString("friendHelp"));
        assertEquals("false", second.getString("next"));
    }
}
