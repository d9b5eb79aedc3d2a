/*
 * Runs friend invites, presents, stored rewards, unbinding and sharing the way a game calls them
 * through UniSDK, against a stub server and the Robolectric main looper. setUp starts the stub,
 * opens the host game activity and fills the shared SdkBase with a logged-in user and listeners
 * that record share results and friend query answers. Tests steer the stubbed Facebook side
 * through the system properties fb.user, fb.friends, fb.invitable, fb.request, fb.share and
 * stub.friendspay.paid, which tearDown clears because they are JVM-wide. Screens are reached by
 * sharing an invite, catching the started InviteActivity intent, building that activity, then
 * waiting for a tab's fragment view before pressing its buttons and waiting for a toast.
 */
package com.talnora.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.game.MessiahNativeActivity;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnQueryFriendListener;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.ui.view.FriendsPresentFragmentView;
import com.talnora.invite.ui.view.InviteFriendsFragmentView;
import com.talnora.invite.ui.view.RemoveBindingFragmentView;
import com.talnora.invite.ui.view.StoredRewardFragmentView;
import com.talnora.invite.ui.widget.RemovoBindingDialogView;
import com.talnora.invite.ui.widget.SelectBar;
import com.talnora.invite.ui.widget.TitleView;
import com.talnora.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Friend invite and sharing as the game calls them through UniSDK after the start. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {
    /**
     * Host activity; started activities are read from its shadow.
     */
    private Activity game;
    /**
     * The SdkMgr instance every UniSDK call in these tests goes through.
     */
    private SdkBase sdk;
    /**
     * One entry per share result, true for finished and false for failed or cancelled, in the
     * order reported.
     */
    private final List<Boolean> shares = new ArrayList<>();
    /**
     * Friend query answers in arrival order: a list for friends in game, an AccountInfo for my
     * account.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        game = Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
        sdk = SdkMgr.getInst();
        // Logged-in state with UIN 30001, host s1, role r30001 "Hero"; openAs later changes only
        // the UIN.
        sdk.setLoginStat(1);
        sdk.setPropStr("UIN", "30001");
        sdk.setPropStr("USERINFO_HOSTID", "s1");
        sdk.setPropStr("USERINFO_UID", "r30001");
        sdk.setPropStr("USERINFO_NAME", "Hero");
        sdk.setShareListener(shares::add, 0);
        sdk.setQueryFriendListener(new OnQueryFriendListener() {
            @Override
            public void onQueryFriendListInGame(List<AccountInfo> friends) {
                answers.add(friends);
            }

            @Override
            public void onQueryMyAccount(AccountInfo account) {
                answers.add(account);
            }
        }, 0);
    }

    @After
    public void tearDown() {
        for (String k : new String[]{"fb.user", "fb.friends", "fb.invitable", "fb.request", "fb.share", "stub.friendspay.paid"}) {
            System.clearProperty(k);
        }
    }

    /**
     * Polls up to 500 rounds, each running pending main-looper tasks and sleeping 10 ms so
     * background work can finish, about five seconds in all, then fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitForToast(String text) throws InterruptedException {
        // String.valueOf turns a missing toast into "null", so polling before any toast cannot
        // throw.
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The texts of a view's text views, in order. */
    private static String texts(View view) {
        // Concatenates with no separator, parent text first, so a reward label and its count text
        // read as one string such as "Gold x100還需邀請1人".
        String own = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            own += texts(((ViewGroup) view).getChildAt(i));
        }
        return own;
    }

    /** The invite screen of game user uin, signed in to Facebook as fbUser (id:name:gender) with these friends who play. */
    private InviteActivity openAs(String uin, String fbUser, String friends) throws InterruptedException {
        // The UIN must be set before the share that opens the screen, so the screen belongs to
        // this user.
        sdk.setPropStr("UIN", uin);
        System.setProperty("fb.user", fbUser);
        System.setProperty("fb.friends", friends);
        InviteActivity screen = openInviteScreen().get();
        page(screen, FragmentState.Fragment_State_InviteFriends);
        return screen;
    }

    /** A tab's page once it is built; the select bar's buttons are in tab order. */
    private static View page(InviteActivity screen, String state) throws InterruptedException {
        // A fragment is found by tag before its view exists, so both must be present before the
        // view is returned.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(state) != null
                && screen.getSupportFragmentManager().findFragmentByTag(state).getView() != null);
        return screen.getSupportFragmentManager().findFragmentByTag(state).getView();
    }

    private static View tab(InviteActivity screen, String state) throws InterruptedException {
        // Any state that is neither friends-present nor stored-reward clicks the remove-binding
        // button.
        SelectBar bar = find(screen.getWindow().getDecorView(), SelectBar.class);
        (FragmentState.Fragment_State_FriendsPresent.equals(state) ? bar.getFriendsPresentBtn()
                : FragmentState.Fragment_State_StoredReward.equals(state) ? bar.getStoredRewardBtn() : bar.getRemoveBindingBtn()).performClick();
        return page(screen, state);
    }

    private ActivityController<InviteActivity> openInviteScreen() throws InterruptedException {
        // With USE_SDK_INVITE set to 1, an invite share opens InviteActivity.
        sdk.setPropInt("USE_SDK_INVITE", 1);
        ShareInfo info = new ShareInfo();
        info.setType(ShareInfo.TYPE_INVITE);
        info.setText("Come and play");
        sdk.share(info);
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in the array and polling stops
        // once it is found.
        waitFor(() -> started[0] != null || (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(InviteActivity.class.getName(), started[0].getComponent().getClassName());
        // The activity is built from the caught intent and taken through setup, so its fragments
        // get created.
        return Robolectric.buildActivity(InviteActivity.class, started[0]).setup();
    }

    @Test
    public void inviteScreenSignsInBindsAndInvitesTwoFriends() throws Exception {
        // Two invitable friends, comma-separated, each as id:name:gender.
        System.setProperty("fb.invitable", "200000000000011:Cara Wu:female,200000000000012:Dan Ho:male");
        InviteActivity screen = openInviteScreen().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(FragmentState.Fragment_State_InviteFriends) != null);
        View fragment = screen.getSupportFragmentManager().findFragmentByTag(FragmentState.Fragment_State_InviteFriends).getView();
        InviteFriendsFragmentView page = (InviteFriendsFragmentView) fragment;
        waitFor(() -> page.getGridView().getAdapter() != null && page.getGridView().getAdapter().getCount() == 2);

        // Before inviting, the first reward still needs one more invite.
        waitFor(() -> texts(page.getProgressBar()).equals("Gold x100還需邀請1人"));
        page.getInviteBotton().performClick();
        waitForToast("邀請成功");
        // Two invited: the first reward (one friend) is reached and claimed, the next needs one more.
        assertEquals("Gold x100還需邀請0人", texts(page.getProgressBar()));
        page.getInvitationAward().performClick();
        waitForToast("領取成功");
        assertEquals("Gold x200還需邀請1人", texts(page.getProgressBar()));

        // The close button ends the screen, which the game hears once as a finished share.
        find(screen.getWindow().getDecorView(), TitleView.class).getClose().performClick();
        waitFor(() -> !shares.isEmpty());
        assertEquals(Arrays.asList(true), shares);
    }

    @Test
    public void inviteFriendsSendsAGameRequestAndReportsACancel() throws Exception {
        ShareInfo info = new ShareInfo();
        info.setType(ShareInfo.TYPE_INVITE);
        // A game request to two listed friends finishes; the same request after fb.request is set
        // to cancel reports false.
        info.setToUserList(Arrays.asList("100000000000002", "100000000000003"));
        sdk.share(info);
        System.setProperty("fb.request", "cancel");
        sdk.share(info);
        waitFor(() -> shares.size() == 2);
        assertEquals(Arrays.asList(true, false), shares);
        // With no one to invite, the share ends as failed.
        info.setToUserList(new ArrayList<>());
        sdk.share(info);
        waitFor(() -> shares.size() == 3);
        assertEquals(Arrays.asList(true, false, false), shares);
    }

    @Test
    public void friendsInGameAndMyAccount() throws Exception {
        sdk.queryFriendListInGame();
        sdk.queryMyAccount();
        waitFor(() -> answers.size() == 2);
        @SuppressWarnings("unchecked")
        List<AccountInfo> friends = (List<AccountInfo>) answers.get(0);
        assertEquals(2, friends.size());
        assertEquals("Amy Chen", friends.get(0).getNickname());
        assertEquals("100000000000003", friends.get(1).getAccountId());
        AccountInfo me = (AccountInfo) answers.get(1);
        assertEquals("100000000000001", me.getAccountId());
        assertEquals("Local Tester", me.getNickname());
    }

    @Test
    public void pictureAndLinkSharesEndInShareFinished() throws Exception {
        // Writes a real 8×8 PNG into the cache directory, so the image share has a readable file.
        File picture = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareInfo pic = new ShareInfo();
        pic.setType(ShareInfo.TYPE_IMAGE);
        pic.setImage(picture.getPath());
        sdk.share(pic);
        ShareInfo link = new ShareInfo();
        // Link shares use the plain string "TYPE_LINK" as the type.
        link.setType("TYPE_LINK");
        link.setLink("http://127.0.0.1/game");
        link.setText("My score");
        sdk.share(link);
        System.setProperty("fb.share", "cancel");
        sdk.share(link);
        // The list is checked with no waiting, so each of these three shares must have reported by
        // the time share returns.
        assertEquals(Arrays.asList(true, true, false), shares);
    }

    @Test
    public void friendsGiveAndReceiveAPresent() throws Exception {
        String amy = "100000000000902:Amy Ko:female";
        String ben = "100000000000903:Ben Ko:male";
        // Ben plays first and his friend list reaches the server; then Amy gives him a present, which he receives.
        tab(openAs("30903", ben, amy), FragmentState.Fragment_State_FriendsPresent);
        // Amy's present list shows one entry, Ben.
        FriendsPresentFragmentView amys = (FriendsPresentFragmentView) tab(openAs("30902", amy, ben), FragmentState.Fragment_State_FriendsPresent);
        waitFor(() -> amys.getListView().getAdapter() != null && amys.getListView().getAdapter().getCount() == 1);
        amys.getSendButton().performClick();
        waitForToast("贈送成功");

        // Ben reopens the screen and receives the present Amy sent.
        FriendsPresentFragmentView bens = (FriendsPresentFragmentView) tab(openAs("30903", ben, amy), FragmentState.Fragment_State_FriendsPresent);
        waitFor(() -> bens.getListView().getAdapter() != null && bens.getListView().getAdapter().getCount() == 1);
        bens.getReceiveButton().performClick();
        waitForToast("領取成功");
    }

    @Test
    public void aStoredRewardIsClaimedOnce() throws Exception {
        String cleo = "100000000000911:Cleo Wu:female";
        String dan = "100000000000912:Dan Wu:male";
        // Dan has topped up, which reaches Cleo's first reward set; she has the tab open on two screens.
        System.setProperty("stub.friendspay.paid", "30912");
        openAs("30912", dan, cleo);
        // Two screens for the same user, Cleo, both on the stored-reward tab.
        StoredRewardFragmentView first = (StoredRewardFragmentView) tab(openAs("30911", cleo, dan), FragmentState.Fragment_State_StoredReward);
        StoredRewardFragmentView second = (StoredRewardFragmentView) tab(openAs("30911", cleo, dan), FragmentState.Fragment_State_StoredReward);
        // Both screens show the first reward reached, with zero top-ups still needed.
        waitFor(() -> texts(first.getProgressBar()).equals("Diamond x50還需好友儲值0次")
                && texts(second.getProgressBar()).equals(texts(first.getProgressBar())));
        second.getFriendsStoredAward().performClick();
        waitForToast("領取成功");
        // The first screen's stale button reaches the server after the second screen claimed, and
        // gets the already-claimed toast instead of a second reward.
        first.getFriendsStoredAward().performClick();
        waitForToast("獎勵已領取");
    }

    @Test
    public void removingTheBindingClosesTheScreen() throws Exception {
        // A user with no friends who play, since only the unbinding is under test.
        InviteActivity screen = openAs("30921", "100000000000921:Eli Ng:male", "");
        ((RemoveBindingFragmentView) tab(screen, FragmentState.Fragment_State_RemoveBinding)).getRemoveButton().performClick();
        // Removing asks for confirmation in a dialog; its confirm button does the unbinding.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RemovoBindingDialogView.class).getConfirmButton().performClick();
        waitForToast("已解除綁定");
        assertTrue(screen.isFinishing());
        // Closing the screen after unbinding reports one finished share to the game.
        assertEquals(Arrays.asList(true), shares);
    }

    @Test
    public void shareButtonsReachTheHostsShareCallback() throws Exception {
        // In Korean the host's share callback reports each share to the KR ads tracker.
        sdk.setPropStr("LANGUAGE_CODE", "ko");
        sdk.extendFunc("{\"methodId\":\"setLanguage\"}");
        // Installs LINE and WhatsApp in the shadow package manager so their share buttons can
        // appear.
        for (String app : new String[]{"jp.naver.line.android", "com.whatsapp"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(game.getPackageManager()).installPackage(info);
        }
        InviteActivity screen = openAs("30931", "100000000000931:Fay Yu:female", "");
        InviteFriendsFragmentView page = (InviteFriendsFragmentView) page(screen, FragmentState.Fragment_State_InviteFriends);
        // The WhatsApp button becomes visible only after the installed-app check runs.
        waitFor(() -> page.getWhatsAppShareButton().getVisibility() == View.VISIBLE);
        // Clears earlier logs so only the three share presses are counted.
        ShadowLog.clear();
        page.getFacebookShareButton().getShareButton().performClick();
        page.getLineShareButton().getShareButton().performClick();
        // The LINE share starts an activity; feeding back RESULT_OK completes it, and WhatsApp is
        // done the same way, while the Facebook share needs no result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        page.getWhatsAppShareButton().getShareButton().performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(3, ShadowLog.getLogsForTag("EfunKrAds").stream().filter(l -> l.msg.contains("fb_share")).count());
        assertTrue(page.getLineShareButton().isAwardable());
    }
}
