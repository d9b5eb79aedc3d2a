/*
 * Fills a member page from the session user, then requests the player's points and page 1 of the
 * gift list as the page loads. A points answer updates both the text view and the session's
 * sumPoint. A list answer is kept in the gifts field and handed to the adapter, and a tap on a
 * gift looks up the gift to claim in that field. After any claim answer, a toast shows the result
 * and the list is requested again so the remaining counts refresh.
 */
package com.sydelin.platform.support.person.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.base.ControlBaseFragment;
import com.sydelin.platform.http.request.GiftRequest;
import com.sydelin.platform.http.request.PlaformPointRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.support.account.bean.User;
import com.sydelin.platform.support.person.adapter.GameGiftAdapter;
import com.sydelin.platform.support.person.bean.GiftItemBean;
import com.sydelin.platform.support.person.bean.GiftListResult;
import com.sydelin.platform.support.person.bean.PlatformPointBean;
import com.sydelin.platform.support.person.bean.SingleGiftItemBean;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/** The player's uid, name and points, and the gift centre where a gift is claimed once. */
public class PersonFragment extends ControlBaseFragment {
    private TextView pointView;
    private GameGiftAdapter giftAdapter;
    /**
     * The last gift page received. Row positions from the adapter are used as indexes into its
     * list, so it must hold the same page the adapter was last given.
     */
    private GiftListResult gifts;

    public PersonFragment() {
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_person_person");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "person_title_nav_person");
    }

    @Override
    public void initView(View view) {
        // The session user is read without a null check, so the session must already hold a user
        // when this page is built.
        User user = GameToPlatformParamsSaveUtil.getInstanse().getUser();
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "person_uid"))).setText(user.getUserInfo().getUid());
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "person_nick_name"))).setText(user.getUserInfo().getName());
        pointView = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "person_platform_point"));
        giftAdapter = new GameGiftAdapter(getActivity(), new GameGiftAdapter.giftGetNowOnClick() {
            @Override
            public void onClickItem(int position) {
                GiftItemBean gift = gifts.getGiftItemBeans().get(position);
                // Claims are sent with requestDataWithDoor, matching controllRequest. The points
                // and list loads use requestData instead.
                requestDataWithDoor(new GiftRequest(GiftRequest.CLAIM).gift(gift.getId()));
            }
        });
        ((ListView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "grid_listview"))).setAdapter(giftAdapter);
    }

    @Override
    public void initDatas() {
        User user = GameToPlatformParamsSaveUtil.getInstanse().getUser();
        PlaformPointRequest points = new PlaformPointRequest(user.getUserInfo().getUid(), "false", user.getSign(), user.getTimestamp());
        // 21 is the request type matched in onSuccess, so both places must keep the same value.
        points.setReqType(21);
        requestData(points);
        // Only page 1 of the gift list is ever requested by this page.
        requestData(new GiftRequest(GiftRequest.LIST).page(1));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onSuccess(int reqType, BaseResponse<?> response) {
        super.onSuccess(reqType, response);
        if (reqType == 21) {
            PlatformPointBean point = (PlatformPointBean) response.getData();
            // Any code other than "0000" leaves both the session and the view unchanged.
            if ("0000".equals(point.getCode())) {
                GameToPlatformParamsSaveUtil.getInstanse().setSumPoint(point.getSumPoint());
                pointView.setText(point.getSumPoint());
            }
        } else if (reqType == GiftRequest.LIST) {
            gifts = (GiftListResult) response.getData();
            // The adapter is given the list held in gifts, so tap positions index the same page.
            giftAdapter.refresh(gifts.getGiftItemBeans());
        } else if (reqType == GiftRequest.CLAIM) {
            SingleGiftItemBean claim = (SingleGiftItemBean) response.getData();
            // Code "1000" shows the award description. Every other code shows the server's message
            // instead.
            Toast.makeText(getActivity(), "1000".equals(claim.getCode()) ? claim.getAwardDesc() : claim.getMessage(), Toast.LENGTH_SHORT).show();
            // The list is reloaded after every claim answer, whatever its code, so the remaining
            // counts shown stay current.
            requestData(new GiftRequest(GiftRequest.LIST).page(1));
        }
    }

    @Override
    public int[] controllRequest() {
        // CLAIM is the only request this class sends with requestDataWithDoor.
        return new int[]{GiftRequest.CLAIM};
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
