/*
 * Gives fragments a shared base layout with an overlay toast and a loading dialog, and implements
 * BaseView. onCreateView puts the subclass layout from getLayoutId into a common RelativeLayout.
 * onViewCreated then builds the toast and calls initViews and initListener in that order, so
 * subclasses can use getLayout() there. One CountDownTimer field controls how long the toast
 * shows; onPause stops it and onResume restarts it. replaceFragment swaps fragments in
 * R.id.frame_layout, tagged by getFlag.
 */
package com.talnora.tc.modules.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.tc.R;

public abstract class BaseFragment extends Fragment implements BaseView {

    private RelativeLayout mBaseLayout;// base layout
    private TextView toast;
    protected View mLayout;
    protected ProgressDialog mProgressDialog;
    /**
     * Non-null only while a toast is showing or paused; onFinish clears it.
     */
    private CountDownTimer timer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBaseLayout = (RelativeLayout) inflater.inflate(R.layout.e_twui4_fragment_base, container, false);
        mLayout = inflater.inflate(getLayoutId(), container, false);
        // The toast is added after this in setToastView, so it is drawn above the content.
        mBaseLayout.addView(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return mBaseLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mBaseLayout from onCreateView, and must run before subclass setup so toasts work
        // there.
        setToastView();
        initViews();
        initListener();
    }

    /**
     * 获取主布局
     *
     * @return view
     */
    protected View getLayout() {
        return mLayout;
    }


    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListener();

    public abstract String getFlag();

    protected void replaceFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // The tag from getFlag lets the fragment be found later by tag.
        fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getFlag());
        fragmentTransaction.addToBackStack(null);
        // Does not throw after state is saved, but then the transaction can be lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setToastView() {
        int padding = (int) getResources().getDimension(R.dimen.e_twui4_toast_padding);
        int margin = (int) getResources().getDimension(R.dimen.e_twui4_toast_margin);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.BLACK);
        // Alpha 150 of 255 gives a black background about 59% opaque.
        bg.setAlpha(150);
        // The corner radius reuses the padding size so the rounding scales with it.
        bg.setCornerRadius(padding);

        toast = new TextView(getContext());
        toast.setGravity(Gravity.CENTER);
        toast.setTextColor(Color.WHITE);
        // setBackground exists only from API 16, so older devices use the older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            toast.setBackground(bg);
        } else {
            toast.setBackgroundDrawable(bg);
        }
        toast.setPadding(padding, padding, padding, padding);
        toast.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        mBaseLayout.addView(toast, params);
    }

    /**
     * 显示提示信息
     * @param charSequence 提示信息
     */
    public void toast(CharSequence charSequence) {
        toast(charSequence, null);
    }

    /**
     * Empty or null text is ignored, and the toast stays as it is.
     */
    public void toast(CharSequence charSequence, final TaostCallback callback) {
        if (!TextUtils.isEmpty(charSequence)) {
            // Builds the toast if toast() is called before onViewCreated has made it.
            if (toast == null) { // 空判定
                setToastView();
            }

            // Calling onFinish by hand hides the old toast and runs its callback before the new
            // text shows, so a replaced toast's callback still fires.
            if (timer != null) { // 上次计时器还存活
                timer.cancel();
                timer.onFinish();
            }

            toast.setText(charSequence, TextView.BufferType.SPANNABLE);
            toast.setVisibility(View.VISIBLE);

            // Shows for 2500 ms; the 500 ms ticks do nothing.
            timer = new CountDownTimer(2500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // A finished toast has no timer left to fire or restart.
                    timer = null;
                    toast.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.callback();
                    }
                }
            };
            timer.start();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels but keeps the field, so onResume can tell a toast is still showing.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting a toast still showing begins a new full 2500 ms, not the time that was left.
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Runs once the toast hides, whether its time ran out or a newer toast replaced it.
     */
    public interface TaostCallback {
        void callback();
    }

    @Override
    public void showLoading() {
        // Made once and reused, and it can't be closed by touching outside.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getString(R.string.e_twui4_progress_msg));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public Activity getAty() {
        return getActivity();
    }

    /**
     * Returns the host Activity, so it is null while the fragment is detached.
     */
    public Context getContext() {
        return getActivity();
    }


}
