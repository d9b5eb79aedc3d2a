/*
 * Builds a fragment view that overlays a loading and error panel on a subclass layout, and decides
 * how failed network requests are reported. onCreateView builds the container once and reuses it,
 * and create then runs the subclass hooks. Requests started through requestDataWithDoor show the
 * panel first. Each failure callback then picks a message and either shows a toast for request
 * types listed by controllRequest, or writes the message onto the visible panel and makes a tap
 * retry the request.
 */
package com.sydelin.platform.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.http.request.BaseRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.callback.PageConfig;
import com.sydelin.platform.support.common.photo.EEETakePhotoActivity;
import com.sydelin.platform.support.utils.CustomProgressDialog;

/**
 * 自动控制类
 */
public abstract class ControlBaseFragment extends BaseFragment implements PageConfig {

    /**
     * Wraps the subclass layout and the loading panel; once set it is kept, so later onCreateView
     * calls return the same view tree.
     */
    protected FrameLayout containerView;

    /**
     * Loading and error panel drawn over the subclass layout; the callbacks below use its
     * visibility as the state that says whether a request is being shown.
     */
    protected CustomProgressDialog dialog;

    /**
     * Request code used when starting the photo activity, so the result can be matched in
     * onActivityResult.
     */
    public static final int CS_SELECT_UPLOAD_IMAGE_QUEST_CODE = 4501;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Builds the view only on the first call; later calls reuse the cached container and its
        // state.
        if (containerView == null) {
            if (getArguments() != null) {
                mBundle = getArguments();
            }
            // Inflates without attaching so the layout can be added to containerView instead of to
            // the framework's container.
            childView = inflater.inflate(LayoutId(), container, false);
            containerView = new FrameLayout(getActivity());
            FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerView.addView(childView, childParams);
            // Added after the child view, so the FrameLayout draws the panel on top of the whole
            // layout.
            dialog = new CustomProgressDialog(getContext(), EfunResourceUtil.findStringByName(getContext(), "efun_pd_loading"),
                    EfunResourceUtil.findAnimIdByName(getContext(), "frame"));
            containerView.addView(dialog, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The panel starts visible only when the subclass asks to load at once.
            if (loadImmediately()) {
                dialog.setVisibility(View.VISIBLE);
            } else {
                dialog.setVisibility(View.GONE);
            }
            isAgain = false;
        }
        // A view may have only one parent, and returning a cached container still attached to its
        // old parent would make the framework's addView throw; isAgain becomes true only in this
        // case.
        ViewGroup parent = (ViewGroup) containerView.getParent();
        if (parent != null) {
            parent.removeView(containerView);
            isAgain = true;
        }
        // The host activity must be an EBaseActivity, or this cast throws; the title is set again
        // on each view creation.
        if (((EBaseActivity) getActivity()).plat_titleLayout != null)
            ((EBaseActivity) getActivity()).plat_titleLayout.setText(initTitle());
        return containerView;
    }

    @Override
    protected void create(@Nullable View rootView, Bundle savedInstanceState) {
        // Hooks run in fixed order, so initDatas and initListeners can rely on views bound by
        // initView.
        if (loadImmediately()) {
            dialog.setVisibility(View.VISIBLE);
        }
        initView(rootView);
        initDatas();
        initListeners();
    }

    @Override
    public void onSuccess(int reqType, BaseResponse<?> response) {
        // When autoControlDoor returns false the panel stays as it is, and the subclass must hide
        // it itself.
        if (autoControlDoor()) {
            if (dialog.getVisibility() == View.VISIBLE) {
                dialog.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(int reqType, BaseRequest request) {
        // Each failure callback differs only in the message resource it hands to completeDoor.
        int notifyId = EfunResourceUtil.findStringIdByName(getActivity(), "efun_pd_request_error");
        completeDoor(notifyId, request);
    }

    @Override
    public void onTimeout(int reqType, BaseRequest request) {
        int notifyId = EfunResourceUtil.findStringIdByName(getActivity(), "efun_pd_timeout_error");
        completeDoor(notifyId, request);
    }

    @Override
    public void unConnected(int reqType, BaseRequest request) {
        int notifyId = EfunResourceUtil.findStringIdByName(getActivity(), "efun_pd_network_error");
        completeDoor(notifyId, request);
    }

    @Override
    public void onNoData(int reqType, BaseRequest request) {
        int notifyId = EfunResourceUtil.findStringIdByName(getActivity(), "efun_pd_empty_error");
        completeDoor(notifyId, request);
    }

    /**
     * 自动控制流程：受控请求只弹出提示，其余请求在加载界面上展示提示
     *
     * @param notifyId
     * @param request
     */
    private void completeDoor(int notifyId, BaseRequest request) {
        // Example: controllRequest returns {3, 5}; a failed type 5 misses at i=0 and matches at
        // i=1, giving a toast; a failed type 7 misses at i=1, the last index, and goes to
        // showNotify. An empty array never enters the loop, so no message appears.
        if (controllRequest() != null) {
            for (int i = 0; i < controllRequest().length; i++) {
                if (controllRequest()[i] == request.getReqType()) {
                    if (dialog.getVisibility() == View.VISIBLE) {
                        dialog.setVisibility(View.GONE);
                    }
                    Toast.makeText(getActivity(), getString(notifyId), Toast.LENGTH_SHORT).show();
                    break;
                } else if (i == controllRequest().length - 1) {
                    showNotify(notifyId, request);
                }
            }
        } else {
            showNotify(notifyId, request);
        }
    }

    /**
     * 展示界面提示
     *
     * @param notifyId
     * @param request
     */
    private void showNotify(int notifyId, final BaseRequest request) {
        // Acts only while the panel is visible: its text becomes the error and a tap sends the
        // same request again; if the panel is gone the failure shows nothing.
        if (dialog.getVisibility() == View.VISIBLE) {
            dialog.setContent(getString(notifyId));
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestData(request);
                }
            });
        }
    }

    /**
     * 配置需要自动控制的方法
     */
    @Override
    public int[] controllRequest() {
        // Returning null sends every failed request to showNotify.
        return null;
    }

    /**
     * 设定流程
     */
    public void requestDataWithDoor(BaseRequest request) {
        // Showing the panel before the request makes sure it is visible when a failure arrives, so
        // showNotify can put the message and the retry tap on it.
        if (dialog.getVisibility() == View.GONE) {
            dialog.setVisibility(View.VISIBLE);
        }
        requestData(request);
    }

    /**
     * 跳转到拍照
     *
     * @param isCrop
     */
    public void initCropPicByTakePhoto(boolean isCrop) {
        // The result comes back through onActivityResult with CS_SELECT_UPLOAD_IMAGE_QUEST_CODE.
        Intent intent = new Intent(getActivity(), EEETakePhotoActivity.class);
        intent.putExtra("isCrop", isCrop);
        startActivityForResult(intent, CS_SELECT_UPLOAD_IMAGE_QUEST_CODE);
    }

    public abstract void initView(View view);

    public abstract void initDatas();

    public abstract void initListeners();
}
