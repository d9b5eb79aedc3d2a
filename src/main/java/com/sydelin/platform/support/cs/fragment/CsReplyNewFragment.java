/*
 * Lists the player's support questions of one kind, opens a question's detail in a dialog, and
 * sends a score or a follow-up question for it. Four request types drive the page. LIST refills
 * the items list behind the adapter. DETAIL builds the dialog. SCORE and REASK close the dialog
 * and reload the list. Subclasses change which kind of question is listed by overriding type().
 */
package com.sydelin.platform.support.cs.fragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.base.ControlBaseFragment;
import com.sydelin.platform.http.request.CsRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.support.cs.bean.CsReplyItemBean;
import com.sydelin.platform.support.cs.bean.CsReplyListResult;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The player's questions with new replies. A tap shows the question's detail with the reply, where
 * the player scores the reply or asks again.
 */
public class CsReplyNewFragment extends ControlBaseFragment {
    /**
     * The adapter's backing list. Each LIST answer clears and refills it in place, so the adapter
     * keeps the same list object and tap positions index it directly.
     */
    private final ArrayList<CsReplyItemBean> items = new ArrayList<>();
    private ArrayAdapter<CsReplyItemBean> adapter;
    /**
     * The most recently shown detail dialog, or null before any detail has been opened. It is
     * dismissed when a score or re-ask succeeds.
     */
    private AlertDialog detailDialog;

    public CsReplyNewFragment() {
    }

    /** "new" or "old": which of the player's questions this list shows. */
    protected String type() {
        return "new";
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_reply");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "new".equals(type()) ? "cs_reply_new_title" : "cs_reply_old_title");
    }

    @Override
    public void initView(View view) {
        // Resource id 0 is passed because getView below inflates each row itself instead of
        // relying on ArrayAdapter's own inflation.
        adapter = new ArrayAdapter<CsReplyItemBean>(getActivity(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one; otherwise it inflates a new row
                // without attaching it to the parent.
                View row = convertView != null ? convertView : LayoutInflater.from(getContext())
                    .inflate(EfunResourceUtil.findLayoutIdByName(getContext(), "efun_pd_cs_reply_new_item"), parent, false);
                CsReplyItemBean item = getItem(position);
                ((TextView) row.findViewById(EfunResourceUtil.findViewIdByName(getContext(), "cs_reply_content"))).setText(item.getQuestionsTitle());
                ((TextView) row.findViewById(EfunResourceUtil.findViewIdByName(getContext(), "cs_reply_time"))).setText(item.getModifiedTime());
                return row;
            }
        };
        ListView list = (ListView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "paging_listview"));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // items.get(position) works only because the adapter and this click handler share
                // one list, so a row position is also an index into items.
                requestDataWithDoor(new CsRequest(CsRequest.DETAIL).question(items.get(position).getTgppid()));
            }
        });
    }

    @Override
    public void initDatas() {
        // Only page 1 of this type() is ever requested here, both on first load and after each
        // score or re-ask.
        requestData(new CsRequest(CsRequest.LIST).list(type(), 1));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onSuccess(int reqType, BaseResponse<?> response) {
        super.onSuccess(reqType, response);
        if (reqType == CsRequest.LIST) {
            CsReplyListResult result = (CsReplyListResult) response.getData();
            // Clearing before adding replaces the old rows. A null list in the answer leaves the
            // page empty instead of failing.
            items.clear();
            if (result.getCsReplyItemBeans() != null) {
                items.addAll(result.getCsReplyItemBeans());
            }
            adapter.notifyDataSetChanged();
        } else if (reqType == CsRequest.DETAIL) {
            showDetail((JSONObject) response.getData());
        } else {
            // Every other request type, which here means SCORE or REASK, closes the open dialog if
            // there is one and reloads page 1 so the list reflects the change.
            if (detailDialog != null) {
                detailDialog.dismiss();
            }
            initDatas();
        }
    }

    private void showDetail(JSONObject json) {
        // This is final so that both the submit listener and the re-ask listener below send the
        // same question id.
        final String tgppid = json.optString("tgppid");
        View view = LayoutInflater.from(getActivity()).inflate(EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_reply_detail"), null);
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_reply_detail_content")))
            .setText(json.optString("theQuestions") + "\n\n" + json.optString("reply"));
        final RatingBar ratingBar = (RatingBar) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "ratingbar_grade_question"));
        // optInt gives 0 when the answer has no score, so an unscored question opens with no stars
        // filled.
        ratingBar.setRating(json.optInt("score"));
        final EditText reask = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "common_dialog_edit"));
        view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is cast to int before it is sent, so a half-star rating of 3.5 is
                // sent as "3".
                requestDataWithDoor(new CsRequest(CsRequest.SCORE).question(tgppid).score(String.valueOf((int) ratingBar.getRating())));
            }
        });
        view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_reply_reask_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank or only whitespace sends nothing. Otherwise the text is sent
                // as typed, without trimming.
                if (!reask.getText().toString().trim().isEmpty()) {
                    requestDataWithDoor(new CsRequest(CsRequest.REASK).question(tgppid).content(reask.getText().toString()));
                }
            }
        });
        // show() builds and displays the dialog in one call. Keeping the result lets onSuccess
        // dismiss the dialog after a score or re-ask.
        detailDialog = new AlertDialog.Builder(getActivity()).setView(view).show();
    }

    @Override
    public int[] controllRequest() {
        // These are the types this class sends with requestDataWithDoor. The LIST request, sent
        // with requestData, is not listed.
        return new int[]{CsRequest.DETAIL, CsRequest.SCORE, CsRequest.REASK};
    }

    @Override
    public boolean loadImmediately() {
        return true;
    }

    @Override
    public boolean autoControlDoor() {
        return true;
    }
}
