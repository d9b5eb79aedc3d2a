/*
 * Base for fragments that logs each lifecycle callback tagged with stateFlag and keeps the host
 * activity from onAttach. It builds a loading ProgressDialog and takes the whole view from the
 * subclass in onCreateView. Once the activity is created it calls initViews, initDatas and
 * initListeners in that order.
 */
package com.talnora.invite.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.invite.util.EfunLog;
import com.talnora.invite.util.EfunResourceHelper;

/**
 * Fragment基类，在生命周期中依次调用 initViews、initDatas、initListeners
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Tag put before each lifecycle log line from onCreate on; subclasses assign it, and until one
     * does those lines print "null".
     */
    protected String stateFlag;
    protected View mView;
    /**
     * Set in onAttach; the dialog, findString and subclass code all read it, so they need the
     * fragment to be attached first.
     */
    public FragmentActivity mActivity;

    /**
     * Replaced with a new dialog on every onCreateView; the back key can cancel it but a touch
     * outside cannot.
     */
    public ProgressDialog dialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EfunLog.i( "BaseFragment onAttach!");
        // The framework calls onAttach before onCreateView, so this value is ready when the dialog
        // below is built.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EfunLog.i(stateFlag + " onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EfunLog.i(stateFlag + " onCreateView");
        dialog = new ProgressDialog(mActivity);
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // The inflater, container and saved state are ignored; the subclass builds the full view,
        // and mView keeps a reference to it.
        mView = getContentView();
        return mView;
    }

    /**
     * 返回Layout
     */
    protected abstract View getContentView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EfunLog.i(stateFlag + " onActivityCreated");
        // Runs after onCreateView, so initViews can read the children of mView; initDatas and
        // initListeners then rely on fields that initViews sets.
        initViews();
        initDatas();
        initListeners();
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initDatas();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        EfunLog.i(stateFlag + " onViewStateRestored");
    }

    @Override
    public void onStart() {
        super.onStart();
        EfunLog.i(stateFlag + " onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        EfunLog.i(stateFlag + " onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        EfunLog.i(stateFlag + " onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        EfunLog.i(stateFlag + " onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EfunLog.i(stateFlag + " onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EfunLog.i(stateFlag + " onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EfunLog.i(stateFlag + " onDetach");
    }

    /**
     * Looks up a string resource by its name through the host activity, so it works only while
     * attached.
     */
    public String findString(String name){
        return EfunResourceHelper.findStringByName(mActivity,name);
    }



}
