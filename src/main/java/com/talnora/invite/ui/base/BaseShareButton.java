/*
 * Shows a share button with a scrolling label beneath it. Its background image and clickability
 * follow a once-a-day share-and-claim cycle that is stored as one integer per key and uid in
 * "Efun.db". Subclasses supply the image names, the database key and the type strings.
 * saveCurrentTime(true) marks a share made today, so the award can be claimed. A successful
 * receiveShareAward() then moves the record to shared, and a new day makes it sharable again.
 */
package com.talnora.invite.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.task.bean.BaseInviteBean;
import com.talnora.invite.task.cmd.ShShareAwardsCmd;
import com.talnora.invite.util.EfunResponseHelper;

import java.util.Calendar;

public abstract class BaseShareButton extends BaseLinearLayout{
    public static String STATUS_SHARABLE = "status_sharable";
    public static String STATUS_AWARDABLE = "status_awardable";
    public static String STATUS_SHARED = "status_shared";

    /**
     * This field shadows the inherited mContext, and both are set to the same context.
     */
    private Context mContext;
    private Button shareButton;
    private MarqueeTextView label;

    public BaseShareButton(Context context) {
        super(context);
        this.mContext = context;
        // init() runs from the constructor and calls the abstract getters through
        // setBackgroundByStatus(), so subclass overrides run before the subclass's own fields are
        // initialised and must not depend on them.
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        shareButton = new Button(mContext);
        // Both the button and the label are 24% of the screen width; the button is 10% of the
        // height and the label 5%.
        LinearLayout.LayoutParams linearLayoutParams = new LayoutParams((int) (0.24 * mWidth), (int) (0.1 * mHeight));
        addView(shareButton, linearLayoutParams);
        setBackgroundByStatus();
        label = new MarqueeTextView(mContext);
        label.setTextColor(findColor("invite_fragment_sharetext_color"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10+textAddSize);
        linearLayoutParams =  new LayoutParams((int) (0.24 * mWidth), (int) (0.05 * mHeight));
        linearLayoutParams.leftMargin = 5;
        linearLayoutParams.rightMargin = 10;
        addView(label, linearLayoutParams);
    }

    /**
     * Each branch loads the image asynchronously with Glide, so the button keeps its previous
     * background until the bitmap is ready. Only the shared state makes the button non-clickable.
     */
    private void setBackgroundByStatus() {
        if (STATUS_SHARABLE.equals(getButtonStatus())) {
            Glide.with(mContext)
                    .load(findDrawable(getShareableBgName()))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            shareButton.setBackgroundDrawable(new BitmapDrawable(resource));
                        }
                    });
        } else if (STATUS_AWARDABLE.equals(getButtonStatus())) {
            Glide.with(mContext)
                    .load(findDrawable(getAwardableBgName()))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            shareButton.setBackgroundDrawable(new BitmapDrawable(resource));
                        }
                    });
        } else if (STATUS_SHARED.equals(getButtonStatus())) {
            Glide.with(mContext)
                    .load(findDrawable(getSharedBgName()))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            shareButton.setBackgroundDrawable(new BitmapDrawable(resource));
                        }
                    });
            shareButton.setClickable(false);
        }
    }

    protected String getButtonStatus() {
        // The record is day × 10 + digit, where day comes from getCurrentTime(). A stored 0 counts
        // as never shared.
        int record = EfunDatabase.getSimpleInteger(mContext, "Efun.db", getDataBaseKeyWithUid());
        if (record == 0) {
            return STATUS_SHARABLE;
        } else {
            // last digit is the award status, the rest is the day of the last share
            int awardDigit = record%10;
            record=record/10;
            // A record from any earlier day returns sharable, which resets the cycle each day.
            // Today's record with digit 0 is awardable, with digit 1 it is shared, and any other
            // digit is sharable.
            if (record == getCurrentTime()) {
                if (awardDigit == 0) {
                    return STATUS_AWARDABLE;
                } else if (awardDigit == 1) {
                    return STATUS_SHARED;
                } else {
                    return STATUS_SHARABLE;
                }
            } else {
                return STATUS_SHARABLE;
            }
        }
    }

    public boolean isSharable() {
        return STATUS_SHARABLE.equals(getButtonStatus());
    }

    public boolean isAwardable() {
        return STATUS_AWARDABLE.equals(getButtonStatus());
    }

    public void receiveShareAward() {
        // The reward type sent is the game code with getShareType() appended, and the uid, server
        // code and role id come from InviteActivity's entry params.
        ShShareAwardsCmd shareAwardsCmd = new ShShareAwardsCmd(mContext, InviteActivity.getEntryParams().getUid(), InviteActivity.getEntryParams().getServercode(), InviteActivity.getEntryParams().getRoleid(), EfunResConfiguration.getGameCode(mContext) + getShareType(), getType());
        shareAwardsCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                BaseInviteBean shareAwardsBean = EfunResponseHelper.getBaseInviteBean(efunCommand.getResponse());
                if (shareAwardsBean != null) {
                    if (!TextUtils.isEmpty(shareAwardsBean.getMessage())) {
                        Toast.makeText(mContext, shareAwardsBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Only codes 1000 and 1006 advance the stored record to shared, so any other
                    // reply leaves the award claimable. A non-empty message is shown whatever the
                    // code.
                    if ("1000".equals(shareAwardsBean.getCode()) || "1006".equals(shareAwardsBean.getCode())) {
                        saveCurrentTime(false);
                    }
                }
            }
        });
        // The command runs asynchronously, so the stored state and background change only later,
        // inside the callback.
        EfunCommandExecute.getInstance().asynExecute(mContext, shareAwardsCmd);
    }

    private int getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // Day 45 of year Y gives Y × 1000 + 45, which is unique per calendar day and compared with
        // the record divided by 10.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public void saveCurrentTime(boolean status) {
        // true writes today × 10 (digit 0, awardable). false adds 1 to the stored value, which
        // turns today's digit 0 into 1 (shared).
        int record = status ? getCurrentTime() * 10 : EfunDatabase.getSimpleInteger(mContext, "Efun.db", getDataBaseKeyWithUid()) + 1;
        EfunDatabase.saveSimpleInteger(mContext, "Efun.db", getDataBaseKeyWithUid(), record);
        // The background is redrawn after each save so it matches the new state.
        setBackgroundByStatus();
    }

    public Button getShareButton() {
        return shareButton;
    }

    protected abstract String getAwardableBgName();

    protected abstract String getShareableBgName();

    protected abstract String getSharedBgName();

    public abstract String getType();

    public abstract String getShareType();

    protected abstract String getDataBaseKey();

    protected String getDataBaseKeyWithUid() {
        // Appending the uid gives each user a separate record under the same subclass key.
        return getDataBaseKey() + InviteActivity.getEntryParams().getUid();
    }

    public void setLabel(String text) {
        label.setText(text);
    }

}
