package com.sydelin.platform.support.cs.fragment;

/** The player's questions whose replies have been read. */
public class CsReplyOldFragment extends CsReplyNewFragment {
    public CsReplyOldFragment() {
    }

    @Override
    protected String type() {
        return "old";
    }
}
