/*
 * Shows the first configured page of type "cs_saq" in a web view. When the configuration holds no
 * such page, or has not been set, the web view loads nothing. The layout and title come from
 * resources looked up by name.
 */
package com.sydelin.platform.support.cs.fragment;

import android.os.Bundle;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.base.BaseFragment;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.sydelin.platform.support.widget.PlatformWebView;

import java.util.ArrayList;

/** The first FAQ category's page. */
public class CsFAQFragment extends BaseFragment {
    public CsFAQFragment() {
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_faq");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "web_title_saq");
    }

    @Override
    protected void create(View view, Bundle savedInstanceState) {
        // This is null when the platform configuration has not been set, and an empty list when
        // the configuration has no "cs_saq" entries.
        ArrayList<ConfigInfoBean> faqs = ProcessDatasUtils.getCSSQAInfos();
        if (faqs != null && !faqs.isEmpty()) {
            ((PlatformWebView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "js_web"))).loadEfunUrl(faqs.get(0).getUrl());
        }
    }
}
