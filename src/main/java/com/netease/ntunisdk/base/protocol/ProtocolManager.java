/*
 * Coordinates the protocol prompt: a worker thread has the provider refresh the latest protocol
 * and decide whether the uid must see it, then posts either a finish notice or a dialog show to
 * the activity's UI thread. The provider also supplies global info and records per-uid
 * confirmations, and the dialog is resumed on both activity resume and configuration change.
 * killProcess ends the app's processes, with the calling process last.
 */
package com.netease.ntunisdk.base.protocol;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.protocol.data.GlobalInfo;
import com.netease.ntunisdk.base.protocol.data.ProtocolProvider;
import com.netease.ntunisdk.base.protocol.view.ProtocolDialog;

import java.util.ArrayList;
import java.util.List;

public class ProtocolManager {
    private static final String TAG = "UniSDK-protocol-manager";
    
    private Activity mActivity;
    private ProtocolDialog mDialog;
    private ProtocolProvider mProvider;
    
    /**
     * The dialog and provider are built once here from the same activity, and the dialog receives
     * this manager as a back reference.
     */
    public ProtocolManager(Activity activity){
        mActivity = activity;
        mDialog = new ProtocolDialog(activity, this);
        mProvider = new ProtocolProvider(activity);
    }

    public GlobalInfo getGlobalInfo(){
        return mProvider.getGlobalInfo();
    }
    
    public void handleOnResume(){
        UniSdkUtils.i(TAG, "handleOnResume");
        if(mDialog != null){
            mDialog.resume();
        }
    }
    
    /**
     * A configuration change takes the same resume path as onResume.
     */
    public void handleOnConfigurationChanged(){
        UniSdkUtils.i(TAG, "handleOnConfigurationChanged ");
        if(mDialog != null){
            mDialog.resume();
        }
    }
    
    /**
     * Returns at once, and the provider calls run on a new thread instead of the caller's. When
     * force is true the per-uid check is skipped and force is passed on to the dialog.
     */
    public void showProtocol(String uid, final boolean force){
        UniSdkUtils.i(TAG, "showProtocol >> uid = " + uid);

        new Thread(new Runnable() {
            
            @Override
            public void run() {             
                // refresh the latest protocol
                mProvider.checkLatestProtocol();
                
                // The ternary short-circuits, so with force set checkNeedShowProtocolByUid is
                // never called.
                final boolean needShow = force ? true : mProvider.checkNeedShowProtocolByUid(uid);
                if(!needShow){
                    UniSdkUtils.i(TAG, "no need showCompactView ");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SdkMgr.getInst().protocolFinish(3);
                        }
                    });                 
                }else{
                    // The text is read on the worker thread after the refresh above, then captured
                    // for the UI-thread post.
                    final String text = mProvider.getProtocolText();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The uid is set even when a dialog is already open, so a repeated
                            // call updates its uid without showing it a second time.
                            mDialog.setUid(uid);
                            if(!mDialog.isShowing()){
                                mDialog.show(text, force);
                            }
                        }
                    });
                }
            }
        }).start();     
    }
    
    /**
     * Looks up the current pid's process name, then kills every running process whose name
     * contains that name, for example "app:push" under "app", before killing the current process.
     */
    public void killProcess(Context context){
        int mainPid = Process.myPid();
        String mainProcessName = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses(); 
        for(RunningAppProcessInfo appProcess:appProcessList){
            if(mainPid == appProcess.pid){
                mainProcessName = appProcess.processName;
                break;
            }
        }
        
        UniSdkUtils.i(TAG, "mainProcessName = " + mainProcessName);
        // When the current pid is not in the running list no name is found, and only the current
        // process is killed.
        if(TextUtils.isEmpty(mainProcessName)){
            Process.killProcess(mainPid);
        }else{
            // kill the sub processes (named after the main process) first, then the main process
            List<Integer> pids = new ArrayList<Integer>();
            for(RunningAppProcessInfo appProcess:appProcessList){
                UniSdkUtils.i(TAG, appProcess.processName);
                // This is a substring match, so any name containing the main name qualifies. The
                // exact main name is excluded so that it is killed only once, at the end.
                if(appProcess.processName.contains(mainProcessName) && !appProcess.processName.equals(mainProcessName)){
                    UniSdkUtils.i(TAG, "add " + appProcess.pid);
                    pids.add(appProcess.pid);
                }
            }
            
            for(Integer id:pids){
                UniSdkUtils.i(TAG, "id = " + id);
                Process.killProcess(id);
            }
            
            // This must come last, because killing its own pid ends the caller before any later
            // step could run.
            Process.killProcess(mainPid);
        }
    }
    
    public void saveConfirmByUid(String uid){   
        mProvider.saveConfirmByUid(uid);
    }
}
