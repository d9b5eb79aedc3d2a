/*
 * Runs the customer-service screen from the float bar, together with the picture picker that feeds
 * it. item opens the float bar's menu and returns the icon at the position of the matching saved
 * float item. byName finds views by resource name, and picture writes a blank PNG of a given size
 * into the cache directory. Screens are built from the intents the shadows recorded, and results
 * are handed back with receiveResult. Anything loaded from the server is waited for with
 * PlatformTestSupport.await, and PlatformEndpoints shows what the server kept for a uid.
 */
package com.sydelin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.netease.ntunisdk.base.SdkMgr;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.support.common.photo.EEETakePhotoActivity;
import com.sydelin.platform.support.cs.csFragmentActivity;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.stubserver.PlatformEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Customer service from the floating button, with a picture picked and compressed. */
@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {

    static View item(String type) {
        // The first child of the floating button's window is the button itself, and clicking it
        // opens the menu window read next.
        View button = ((ViewGroup) PlatformTestSupport.windowOf("EEEBaseRelativeLayout")).getChildAt(0);
        button.performClick();
        List<FloatItemBean> items = com.sydelin.platform.utils.GameToPlatformParamsSaveUtil.getInstanse().getFloatItemBeanArrayList();
        ViewGroup icons = (ViewGroup) ((ViewGroup) PlatformTestSupport.windowOf("LinearLayout")).getChildAt(0);
        // Icons are matched to items by index, so the menu has to lay them out in the same order
        // as getFloatItemBeanArrayList.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType().equals(type)) {
                return icons.getChildAt(i);
            }
        }
        // A type with no matching item fails the test, with the type as the message.
        throw new AssertionError(type);
    }

    static View byName(Activity a, String id) {
        return a.findViewById(EfunResourceUtil.findViewIdByName(a, id));
    }

    static File picture(Activity a, int w, int h) throws Exception {
        // The width is part of the file name, so pictures of different widths get separate files
        // and a repeated width overwrites the earlier file.
        File f = new File(a.getCacheDir(), "shot" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality of 100 has no effect, and a new ARGB_8888 bitmap is
            // fully transparent.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void askWithAPictureThenReadAndScoreTheReply() throws Exception {
        Activity game = PlatformTestSupport.startAndLogin("role-cs");
        PlatformTestSupport.showFloatBar(game);
        String uid = SdkMgr.getInst().getPropStr("UIN");
        item("cs").performClick();
        Intent csIntent = shadowOf(game).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<csFragmentActivity> csc =
            Robolectric.buildActivity(csFragmentActivity.class, csIntent).setup();
        csFragmentActivity cs = csc.get();
        // The FAQ web view appears asynchronously and first loads the account FAQ.
        PlatformTestSupport.await("FAQ page", () -> byName(cs, "js_web") != null);
        assertTrue(shadowOf((android.webkit.WebView) byName(cs, "js_web")).getLastLoadedUrl().contains("faq_account"));

        // the question form; the picture comes from the gallery through EEETakePhotoActivity
        byName(cs, "cs_nav_ask").performClick();
        PlatformTestSupport.await("ask form", () -> byName(cs, "cs_ask_ed_content") != null);
        ((EditText) byName(cs, "cs_ask_ed_content")).setText("My gems are gone after the update");
        // The upload button starts EEETakePhotoActivity, which in turn opens the gallery with
        // ACTION_PICK.
        byName(cs, "cs_qs_upload_btn").performClick();
        Intent takeIntent = shadowOf(cs).getNextStartedActivity();
        EEETakePhotoActivity take = Robolectric.buildActivity(EEETakePhotoActivity.class, takeIntent).setup().get();
        Intent pick = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 300 x 200 picture is returned as the gallery result. The photo activity then finishes,
        // and its own result is passed back to the service screen.
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(take, 300, 200))));
        assertTrue(take.isFinishing());
        shadowOf(cs).receiveResult(takeIntent, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
        String attached = EfunResourceUtil.findStringByName(cs, "efun_pd_cs_pic_upload_success");
        // The upload is finished when the success toast appears.
        PlatformTestSupport.await("picture uploaded", () -> attached.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        byName(cs, "cs_ask_confirm_btn").performClick();

        // sent with the picture's URL, then listed under new replies with a red dot
        PlatformTestSupport.await("question kept", () -> !PlatformEndpoints.questions(uid).isEmpty());
        // The kept question's picUrl points at the server's picture page.
        assertTrue(PlatformEndpoints.questions(uid).get(0).get("picUrl").contains("pf_pic.shtml"));
        PlatformTestSupport.await("new replies", () -> byName(cs, "paging_listview") != null
            && ((ListView) byName(cs, "paging_listview")).getCount() == 1);
        // The red dot is checked after the screen is paused and resumed.
        csc.pause().resume();
        PlatformTestSupport.await("red dot", () -> byName(cs, "item_cs_reply_red_point").getVisibility() == View.VISIBLE);

        // the detail shows the reply; a score of 4 is kept and the question moves to history
        ListView list = (ListView) byName(cs, "paging_listview");
        // performItemClick needs a row view, so a fresh one is built from the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PlatformTestSupport.await("detail", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = ((TextView) detail.findViewById(EfunResourceUtil.findViewIdByName(cs, "cs_reply_detail_content"))).getText().toString();
        assertTrue(shown, shown.contains("with your picture"));
        ((RatingBar) detail.findViewById(EfunResourceUtil.findViewIdByName(cs, "ratingbar_grade_question"))).setRating(4);
        detail.findViewById(EfunResourceUtil.findViewIdByName(cs, "submit")).performClick();
        // The score of 4 reaches the server, and hasNew is back to 0 once the reply has been read.
        PlatformTestSupport.await("score", () -> "4".equals(PlatformEndpoints.questions(uid).get(0).get("score")));
        assertEquals("0", PlatformEndpoints.questions(uid).get(0).get("hasNew"));
    }

    @Test
    public void customerServiceOpensWithNoUserStored() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformTestSupport.start(game, "1008", null);
        item("cs").performClick();
        Intent csIntent = shadowOf(game).getNextStartedActivity();
        // the screen comes back after the platform's stored user was lost
        com.sydelin.platform.utils.GameToPlatformParamsSaveUtil.getInstanse().setUser(null);
        csFragmentActivity cs = Robolectric.buildActivity(csFragmentActivity.class, csIntent).setup().get();
        // Without a stored user, the online entry is hidden and the screen still opens.
        assertEquals(View.GONE, byName(cs, "cs_nav_online").getVisibility());
        com.sydelin.platform.entrance.PlatformManager.getInstance().destory(game);
    }

    @Test
    public void aCroppedPictureIsCompressedToTheConfiguredPixelsAndSize() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With isCrop set, the photo activity sends the picked picture on to the crop screen.
        Intent intent = new Intent(host, EEETakePhotoActivity.class).putExtra("isCrop", true);
        EEETakePhotoActivity take = Robolectric.buildActivity(EEETakePhotoActivity.class, intent).setup().get();
        Intent pick = shadowOf(take).getNextStartedActivityForResult().intent;
        // The picked picture is 3000 x 2000.
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(take, 3000, 2000))));
        // android-crop's screen is asked for a 400 x 400 crop into the activity's own file
        Intent crop = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        assertEquals(400, crop.getIntExtra("max_x", 0));
        Uri out = crop.getParcelableExtra("output");
        assertNotNull(out);
        // The crop screen is not run. A 1600 x 1600 PNG is moved to its output path, and if the
        // move fails the path has to exist already.
        File cropped = picture(take, 1600, 1600);
        assertTrue(cropped.renameTo(new File(out.getPath())) || new File(out.getPath()).exists());
        shadowOf(take).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", out));

        // The final file's path comes back in the EEETakePhotoSuccessPath extra.
        String path = shadowOf(take).getResultIntent().getStringExtra(EEETakePhotoActivity.EEETakePhotoSuccessPath);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, without loading the pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The 1600 x 1600 crop is scaled so its longer side is 1024, and the file has to be at
        // most 100 KB.
        assertEquals(1024, Math.max(o.outWidth, o.outHeight));
        assertTrue(new File(path).length() <= 100 * 1024);
    }
}
