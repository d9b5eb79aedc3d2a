/*
 * Builds a vertical column of four navigation buttons and stores each in a map under a
 * FragmentState constant. One call can then mark a single button highlighted and reset the rest.
 * Two buttons are hidden at construction but stay in the map and keep their getters, so selection
 * still updates their images.
 */
package com.talnora.invite.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.ui.base.BaseButton;
import com.talnora.invite.ui.base.BaseLinearLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectBar extends BaseLinearLayout {

    /**
     * One instance is shared by all four buttons, giving them identical size and margins.
     */
    private LinearLayout.LayoutParams params;
    //选择按钮
    private BaseButton inviteFriendsBtn;
    private BaseButton friendsPresentBtn;
    private BaseButton storedRewardBtn;
    private BaseButton removeBindingBtn;

    /**
     * 存储左侧Btn
     */
    private  HashMap<String, BaseButton> map=new HashMap<String, BaseButton>();



    public SelectBar(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        //控件布局
        params = new LinearLayout.LayoutParams((int) (mWidth*0.195), (int) (mHeight*0.145));
        params.setMargins(0, (int) (mHeight*0.01), 0, (int) (mHeight*0.01));
        inviteFriendsBtn =new BaseButton(mContext,"efun_social_left_btn_invitefriends_highlight","efun_social_left_btn_invitefriends_nomal");
        addView(inviteFriendsBtn,params);
        map.put(FragmentState.Fragment_State_InviteFriends,inviteFriendsBtn);

        friendsPresentBtn=new BaseButton(mContext,"efun_social_left_btn_friendspresent_highlight","efun_social_left_btn_friendspresent_nomal");
        addView(friendsPresentBtn,params);
        map.put(FragmentState.Fragment_State_FriendsPresent,friendsPresentBtn);

        storedRewardBtn=new BaseButton(mContext,"efun_social_left_btn_storedreward_highlight","efun_social_left_btn_storedreward_nomal");
        addView(storedRewardBtn,params);
        map.put(FragmentState.Fragment_State_StoredReward,storedRewardBtn);

        removeBindingBtn=new BaseButton(mContext,"efun_social_left_btn_removebinding_highlight","efun_social_left_btn_removebinding_nomal");
        addView(removeBindingBtn,params);
        map.put(FragmentState.Fragment_State_RemoveBinding,removeBindingBtn);

        /**隐藏入口**/
        friendsPresentBtn.setVisibility(GONE);
        storedRewardBtn.setVisibility(GONE);
    }

    /**
     * Every entry is set independently, so HashMap iteration order does not matter. A name not in
     * the map, including null, leaves all buttons in their normal image.
     */
    public void selectHighLigntBtn(String selectBtn)
    {
        Iterator<Map.Entry<String, BaseButton>> it =map.entrySet().iterator();
        while (it.hasNext()){
            //高亮状态选中的Btn图标 ，否则恢复nomal图标
            Map.Entry<String, BaseButton> mapEntry=it.next();
            if (mapEntry.getKey().equals(selectBtn)){
                mapEntry.getValue().setHighlight();
            }else {
                mapEntry.getValue().setNormal();
            }
        }
    }

    public BaseButton getFriendsPresentBtn(){
        return friendsPresentBtn;
    }

    public BaseButton getRemoveBindingBtn(){
        return removeBindingBtn;
    }

    public BaseButton getInviteFriendsBtn() {
        return inviteFriendsBtn;
    }

    public BaseButton getStoredRewardBtn() {
        return storedRewardBtn;
    }
}
