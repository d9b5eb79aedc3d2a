package com.talnora.invite.controller;

/**
 * 类说明：当前Invite界面显示的Fragment界面
 */
public class FragmentState {


    /**
     * Invite Friends Fragment
     */
    public static String Fragment_State_InviteFriends ="Fragment_State_InviteFriends";
    /**
     * Present Friends Fragment
     */
    public static String Fragment_State_FriendsPresent = "Fragment_State_FriendsPresent";
    /**
     * Stored Reward Fragment
     */
    public static String Fragment_State_StoredReward = "Fragment_State_StoredReward";
    /**
     * Remove Binding
     */
    public static String Fragment_State_RemoveBinding="Fragment_State_RemoveBinding";

    /**
     * Facebook Fragment states
     */
    public static String[] Fragment_States={Fragment_State_InviteFriends,Fragment_State_FriendsPresent,
    Fragment_State_StoredReward,Fragment_State_RemoveBinding
    };




}
