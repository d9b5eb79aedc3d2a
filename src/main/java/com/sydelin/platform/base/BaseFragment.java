/*
 * Base class for platform fragments. onCreateView keeps the arguments, inflates LayoutId() and,
 * when the host is an EBaseActivity with a title view, shows initTitle(). onViewCreated then calls
 * create unless isAgain is set. requestData sends a request through RequestProxy and, on the main
 * thread, routes the Commend status to one of five callbacks that do nothing by default. Each
 * callback receives the request type, so one fragment can tell its own requests apart.
 */
package com.sydelin.platform.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydelin.platform.constant.Http;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.request.BaseRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.support.EBaseActivity;

/**
 * A platform page: inflates LayoutId(), sets the host's title from initTitle(), calls create once
 * the view exists, and sends requests whose outcome comes back to the five callbacks.
 */
public abstract class BaseFragment extends Fragment {
    protected Bundle mBundle;
    protected View childView;
    protected boolean isAgain;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, mBundle keeps whatever value it had before, which is null on first
        // creation.
        if (getArguments() != null) {
            mBundle = getArguments();
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        childView = inflater.inflate(LayoutId(), container, false);
        if (getActivity() instanceof EBaseActivity && ((EBaseActivity) getActivity()).plat_titleLayout != null) {
            ((EBaseActivity) getActivity()).plat_titleLayout.setText(initTitle());
        }
        return childView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // a reused view (isAgain) is already set up
        if (!isAgain) {
            create(view, savedInstanceState);
        }
    }

    protected abstract int LayoutId();

    protected abstract void create(View view, Bundle savedInstanceState);

    protected String initTitle() {
        return "";
    }

    public void requestData(final BaseRequest request) {
        RequestProxy proxy = new RequestProxy(getActivity());
        proxy.setRequestBean(request);
        proxy.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend commend) {
                // The result can arrive after the fragment has been detached; in that case no
                // callback runs, so none of them touches a missing activity.
                if (!isAdded()) {
                    return;
                }
                // Taken from the request rather than the response, so the failure callbacks also
                // know which call failed.
                int reqType = request.getReqType();
                switch (commend.getStatus()) {
                    case Http.SUCCESS:
                        onSuccess(reqType, commend.getResponse().getBaseResponseBean());
                        break;
                    case Http.TIMEOUNT:
                        onTimeout(reqType, request);
                        break;
                    case Http.NETWORK_UNCONNECTED:
                        unConnected(reqType, request);
                        break;
                    case Commend.NO_DATA:
                        onNoData(reqType, request);
                        break;
                    // Any status not listed above, including unknown ones, goes to onFailure.
                    default:
                        onFailure(reqType, request);
                        break;
                }
            }
        });
    }

    /**
     * All five callbacks are empty here; a subclass overrides only the ones it needs.
     */
    public void onSuccess(int reqType, BaseResponse<?> response) {
    }

    public void onFailure(int reqType, BaseRequest request) {
    }

    public void onTimeout(int reqType, BaseRequest request) {
    }

    public void unConnected(int reqType, BaseRequest request) {
    }

    public void onNoData(int reqType, BaseRequest request) {
    }
}
