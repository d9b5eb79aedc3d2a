package com.talnora.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.netease.game.MessiahNativeActivity;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnQueryFriendListener;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.ui.view.InviteFriendsFragmentView;
import com.talnora.invite.ui.widget.TitleView;
import com.talnora.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Friend invite and sharing as the game calls them through UniSDK after the start (U6, U7, U8, I1-I4). */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {
    private Activity game;
    private SdkBase sdk;
    private final List<Boolean> shares = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        game = Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
        sdk = SdkMgr.getInst();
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
        for (String k : new String[]{"fb.user", "fb.invitable", "fb.request", "fb.share"}) {
            System.clearProperty(k);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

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

    private ActivityController<InviteActivity> openInviteScreen() throws InterruptedException {
        sdk.setPropInt("USE_SDK_INVITE", 1);
        ShareInfo info = new ShareInfo();
        info.setType(ShareInfo.TYPE_INVITE);
        info.setText("Come and play");
        sdk.share(info);
        final Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(InviteActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(InviteActivity.class, started[0]).setup();
    }

    @Test
    public void inviteScreenSignsInBindsAndInvitesTwoFriends() throws Exception {
        System.setProperty("fb.invitable", "200000000000011:Cara Wu:female,200000000000012:Dan Ho:male");
        InviteActivity screen = openInviteScreen().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(FragmentState.Fragment_State_InviteFriends) != null);
        View fragment = screen.getSupportFragmentManager().findFragmentByTag(FragmentState.Fragment_State_InviteFriends).getView();
        InviteFriendsFragmentView page = (InviteFriendsFragmentView) fragment;
        waitFor(() -> page.getGridView().getAdapter() != null && page.getGridView().getAdapter().getCount() == 2);

        page.getInviteBotton().performClick();
        waitFor(() -> "邀請成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The close button ends the screen, which the game hears once as a finished share.
        find(screen.getWindow().getDecorView(), TitleView.class).getClose().performClick();
        waitFor(() -> !shares.isEmpty());
        assertEquals(Arrays.asList(true), shares);
    }

    @Test
    public void inviteFriendsSendsAGameRequestAndReportsACancel() throws Exception {
        ShareInfo info = new ShareInfo();
        info.setType(ShareInfo.TYPE_INVITE);
        info.setToUserList(Arrays.asList("100000000000002", "100000000000003"));
        sdk.share(info);
        System.setProperty("fb.request", "cancel");
        sdk.share(info);
        waitFor(() -> shares.size() == 2);
        assertEquals(Arrays.asList(true, false), shares);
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
        File picture = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareInfo pic = new ShareInfo();
        pic.setType(ShareInfo.TYPE_IMAGE);
        pic.setImage(picture.getPath());
        sdk.share(pic);
        ShareInfo link = new ShareInfo();
        link.setType("TYPE_LINK");
        link.setLink("http://127.0.0.1/game");
        link.setText("My score");
        sdk.share(link);
        System.setProperty("fb.share", "cancel");
        sdk.share(link);
        assertEquals(Arrays.asList(true, true, false), shares);
    }
}
