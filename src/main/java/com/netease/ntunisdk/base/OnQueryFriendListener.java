package com.netease.ntunisdk.base;

import java.util.List;

/** Gets the friend list and the own account; null on failure. */
public interface OnQueryFriendListener {
    void onQueryFriendListInGame(List<AccountInfo> friends);

    void onQueryMyAccount(AccountInfo account);
}
