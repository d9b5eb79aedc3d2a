/*
 * Hosts one child fragment chosen by a key in its arguments and adds it to a child container the
 * first time it is created. A stack level is kept, saved and restored across state restoration;
 * goBack pops the child back stack and lowers the level, but not below 1.
 */
package com.sydelin.platform.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.support.common.WebCommonFragment;
import com.sydelin.platform.support.cs.fragment.CsFAQFragment;
import com.sydelin.platform.support.person.fragment.PersonFragment;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.sydelin.platform.utils.Const.WebFromType;

import java.util.HashMap;

public class StackFragment extends Fragment {

	int mStackLevel = 1;
	/**
	 * Key used when the arguments carry no collection.
	 */
	String from = "u_info";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the child only on first creation; after a restore the child fragment manager brings
		// the child back itself, and adding again would make a duplicate.
		if (savedInstanceState == null) {
			if (getArguments() != null) {
				// The arguments are expected to hold a serializable HashMap under "KEY_COLLECTION"
				// whose "KEY_TO_FRAGMENT" entry picks the child.
				HashMap<String, String> mmCollection = (HashMap<String, String>) getArguments().getSerializable("KEY_COLLECTION");
				if (mmCollection != null) {
					from = mmCollection.get("KEY_TO_FRAGMENT");
				}
			}
			Fragment newFragment = null;
			if (from.equals("u_info")) {
				newFragment = new PersonFragment();
			} else if (from.equals("faq")) {
				newFragment = new CsFAQFragment();
			} else if (from.equals("summary")) {
				// With no summary functions the web page gets an empty URL; otherwise it uses the
				// first function's URL.
				if (ProcessDatasUtils.getSummaryFunctions() == null || ProcessDatasUtils.getSummaryFunctions().isEmpty()) {
					newFragment = new WebCommonFragment(WebFromType.TYPE_SUMMARY, "");
				} else {
					newFragment = new WebCommonFragment(WebFromType.TYPE_SUMMARY, ProcessDatasUtils.getSummaryFunctions().get(0).getUrl());
				}
			}

			// The child receives the same arguments bundle as this fragment.
			if (getArguments() != null) {
				newFragment.setArguments(getArguments());
			}
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			// Tagged with the key, so the child can be found by tag; the container id is looked up
			// by resource name.
			ft.add(EfunResourceUtil.findViewIdByName(getActivity(), "child_fragment"), newFragment, from).commit();
			EfunLogUtil.logI("platform", "id2:" + EfunResourceUtil.findViewIdByName(getActivity(), "child_fragment"));
		} else {
			mStackLevel = savedInstanceState.getInt("level");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		EfunLogUtil.logI("platform", "============onCreateView");
		return inflater.inflate(EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_fragment_stack"), container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("level", mStackLevel);
	}
	public void goBack() {
		// popBackStack is asynchronous, so the pop has not yet happened when the level is lowered.
		getChildFragmentManager().popBackStack();
		if (mStackLevel > 1) {
			mStackLevel--;
		}
	}
}
