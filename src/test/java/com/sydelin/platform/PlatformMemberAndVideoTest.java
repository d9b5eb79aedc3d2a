/*
 * Covers platform screens reached from the game after PlatformTestSupport starts it and logs in a
 * role: phone binding through verifyMobile, the member centre's gift list, and the video list with
 * paging, refresh and play. The game starts each screen, and the test then builds it with
 * Robolectric from the intent the shadow recorded, so the test also closes it through its
 * lifecycle. Content from the server arrives asynchronously, so each check on it waits with
 * PlatformTestSupport.await. The helpers at the end find views by resource name and rebuild a gift
 * row to read its reward button.
 */
package com.sydelin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.ntunisdk.base.OnVerifyListener;
import com.netease.ntunisdk.base.SdkMgr;
import com.sydelin.platform.entrance.PlatformManager;
import com.sydelin.platform.support.Video.VideoInfoActivity;
import com.sydelin.platform.support.person.personFragmentActivity;
import com.sydelin.platform.support.summary.summaryFragmentActivity;
import com.sydelin.platform.support.widget.EEESwipeRefreshLayout;
import com.talnora.core.tools.EfunResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Phone binding from the game, the member centre's gifts, videos and the floating player. */
@RunWith(RobolectricTestRunner.class)
public class PlatformMemberAndVideoTest {

    @Test
    public void verifyMobileOpensTheBindingPageAndReportsWhenItCloses() {
        Activity game = PlatformTestSupport.startAndLogin("role-bind");
        List<String> results = new ArrayList<>();
        // The listener turns each callback into done/code, so one string comparison checks both
        // values.
        SdkMgr.getInst().setVerifyListener((OnVerifyListener) (done, code, result) -> results.add(done + "/" + code), 1);
        PlatformTestSupport.showFloatBar(game);
        // verifyMobile starts the summary activity with isSingleBindPhone set to true.
        SdkMgr.getInst().verifyMobile(0);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(summaryFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isSingleBindPhone", false));
        // Robolectric does not launch started activities, so the page is built from the recorded
        // intent.
        ActivityController<summaryFragmentActivity> page = Robolectric.buildActivity(summaryFragmentActivity.class, intent).setup();
        page.get().findViewById(EfunResourceUtil.findViewIdByName(page.get(), "title_close")).performClick();
        // The result is reported as the page goes away and comes back asynchronously, so the page
        // is taken down through its lifecycle before the wait.
        page.pause().stop().destroy();
        PlatformTestSupport.await("verify done", () -> !results.isEmpty());
        assertEquals("true/0", results.get(0));
    }

    @Test
    public void memberCentreShowsTheGiftsAndAGiftIsClaimedOnce() {
        Activity game = PlatformTestSupport.startAndLogin("role-gift");
        PlatformTestSupport.showFloatBar(game);
        List<String> closed = new ArrayList<>();
        // The callback passed here has to run when the member page is destroyed.
        PlatformManager.getInstance().startPersionPage(game, () -> closed.add("closed"));
        ActivityController<personFragmentActivity> c = Robolectric.buildActivity(personFragmentActivity.class,
            shadowOf(game).getNextStartedActivity()).setup();
        personFragmentActivity page = c.get();
        // The page shows the same uid that the SDK holds as UIN.
        assertEquals(SdkMgr.getInst().getPropStr("UIN"), text(page, "person_uid"));
        ListView gifts = (ListView) page.findViewById(EfunResourceUtil.findViewIdByName(page, "grid_listview"));
        // The gift list loads asynchronously, and three gifts are expected.
        PlatformTestSupport.await("gifts", () -> gifts.getCount() == 3);
        // The expected labels come from the app's own string resources, so the checks do not
        // depend on the locale.
        String claim = EfunResourceUtil.findStringByName(page, "efun_pd_gift_gift_get");
        String claimed = EfunResourceUtil.findStringByName(page, "efun_pd_gift_gift_has_get");
        assertEquals(claim, rewardText(gifts, 0));

        // Claiming the first gift changes only its label, and the second gift still reads as
        // claimable.
        rewardButton(gifts, 0).performClick();
        PlatformTestSupport.await("claimed", () -> claimed.equals(rewardText(gifts, 0)));
        assertTrue(rewardText(gifts, 1).equals(claim));
        // a claimed gift's button no longer claims
        assertTrue(!rewardButton(gifts, 0).hasOnClickListeners() || !rewardButton(gifts, 0).isClickable());

        // Destroying the page runs the close callback exactly once.
        c.pause().stop().destroy();
        assertEquals(List.of("closed"), closed);
    }

    @Test
    public void videosListByCategoryPageAndRefreshAndAPlayedVideoOpensTheFloatingPlayer() throws Exception {
        Activity game = PlatformTestSupport.startAndLogin("role-video");
        PlatformTestSupport.showFloatBar(game);
        // The video entry of the float bar starts VideoInfoActivity for a result, which is how
        // playing a video returns to the game later.
        PlatformServicesTest.item("video").performClick();
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        VideoInfoActivity videos = Robolectric.buildActivity(VideoInfoActivity.class, intent).setup().get();
        EEESwipeRefreshLayout list = (EEESwipeRefreshLayout) videos.findViewById(EfunResourceUtil.findViewIdByName(videos, "eee_swipelayout_recycler_view_id"));
        // the first category's first page, then the next pages at the list's end, 14 in all
        PlatformTestSupport.await("first page", () -> list.getRecyclerView().getAdapter().getItemCount() >= 6);
        // At most five more pages are pulled. Each round scrolls to the last item and lays the
        // list out at 480 x 800 so the list reaches its end and asks for more, then waits for the
        // count to grow.
        for (int i = 0; i < 5 && list.getRecyclerView().getAdapter().getItemCount() < 14; i++) {
            int count = list.getRecyclerView().getAdapter().getItemCount();
            list.getRecyclerView().scrollToPosition(count - 1);
            list.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.getRecyclerView().layout(0, 0, 480, 800);
            PlatformTestSupport.await("next page", () -> list.getRecyclerView().getAdapter().getItemCount() > count);
        }
        assertEquals(14, list.getRecyclerView().getAdapter().getItemCount());
        // When the server has no more pages, a toast says so.
        assertEquals("no data any more", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // pulling down reloads the first page
        list.setRefreshing(true);
        // setRefreshing does not call the listener, so the private mListener of SwipeRefreshLayout
        // is read by reflection and invoked the way a pull would invoke it.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
        // A refresh puts back the first page only, so the count drops below 14.
        PlatformTestSupport.await("refreshed", () -> list.getRecyclerView().getAdapter().getItemCount() < 14);

        // play: the result goes back to the game, which opens the floating player
        View first = list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        // Pressing play sets result 201 on the video screen. The game receives it through
        // receiveResult, as a started-for-result activity would deliver it.
        first.findViewById(EfunResourceUtil.findViewIdByName(videos, "efun_eee_video_button_play")).performClick();
        assertEquals(201, shadowOf(videos).getResultCode());
        shadowOf(game).receiveResult(intent, 201, shadowOf(videos).getResultIntent());
        // The floating player is found as a FrameLayout window that holds a close button.
        View player = PlatformTestSupport.windowOf("FrameLayout");
        assertNotNull(player);
        assertNotNull(player.findViewById(EfunResourceUtil.findViewIdByName(game, "video_close_id")));
        SdkMgr.getInst().setFloatBtnVisible(false);
    }

    @Test
    public void videosWithNoCategoriesOpenAnEmptyList() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformTestSupport.start(game, "1007", null);
        // the server's configuration lists no video categories
        com.sydelin.platform.utils.GameToPlatformParamsSaveUtil.getInstanse().getConfigInfos().removeIf(c -> "video".equals(c.getType()));
        PlatformServicesTest.item("video").performClick();
        VideoInfoActivity videos = Robolectric.buildActivity(VideoInfoActivity.class,
            shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
        android.support.v7.widget.RecyclerView nav = (android.support.v7.widget.RecyclerView) videos.findViewById(
            EfunResourceUtil.findViewIdByName(videos, "eee_nav_recycler_view_id"));
        // With no categories the navigation list is empty, and the screen still opens.
        assertEquals(0, nav.getAdapter().getItemCount());
        PlatformManager.getInstance().destory(game);
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(EfunResourceUtil.findViewIdByName(a, id))).getText().toString();
    }

    /**
     * getView with a null convertView inflates a fresh row on each call, so the row reflects the
     * adapter's current data rather than a cached view.
     */
    private static View rewardButton(ListView gifts, int i) {
        View row = gifts.getAdapter().getView(i, null, gifts);
        return row.findViewById(EfunResourceUtil.findViewIdByName(gifts.getContext(), "game_gift_reward_btn"));
    }

    private static String rewardText(ListView gifts, int i) {
        return ((TextView) rewardButton(gifts, i)).getText().toString();
    }
}
