/*
 * Pages through one category's videos using the request DAO. Each request carries an action
 * string, refresh or more, and the callback uses it to decide whether to replace or append the
 * list and which finish hook of the base fragment to call. page counts the non-empty pages
 * received, so the next load asks for page + 1.
 */
package com.sydelin.platform.support.Video.fragment;

import com.eee.request.EEEReuqestDao;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EEEBaseAdapter;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;
import com.sydelin.platform.support.widget.EEESwipeRefreshLayout;

import java.util.ArrayList;

/** The video list of one category: the first page on show, the next page at the end, page 1 again on refresh. */
public class HotVideoFragment extends VideoBaseFragment {
    private static final String REFRESH = "refresh";
    private static final String MORE = "more";
    private final EEEReuqestDao dao = new EEEReuqestDao();
    private final ArrayList<VideoInfoBean> videos = new ArrayList<>();
    private ConfigInfoBean configInfoBean;
    /**
     * 0 before any answer, and again after a refresh resets it.
     */
    private int page;

    public HotVideoFragment() {
    }

    public void setConfigInfoBean(ConfigInfoBean configInfoBean) {
        this.configInfoBean = configInfoBean;
    }

    private void request(int page, String action) {
        // Without a config or an attached activity, the request is skipped silently.
        if (configInfoBean != null && getActivity() != null) {
            dao.requestVideoList(getActivity(), configInfoBean.getUrl(), page, action);
        }
    }

    @Override
    protected void onFragmentCreateView(VideoBaseFragment fragment, EEESwipeRefreshLayout layout, EEEBaseAdapter adapter) {
        adapter.setDataList(videos);
        // Re-creating the view keeps the list already loaded and fetches page 1 only when it is
        // empty.
        if (videos.isEmpty()) {
            request(1, REFRESH);
        }
    }

    @Override
    protected void onRecylerRefresh(VideoBaseFragment fragment, EEESwipeRefreshLayout layout, EEEBaseAdapter adapter) {
        request(1, REFRESH);
    }

    @Override
    protected void onLoadMoreData(VideoBaseFragment fragment, EEESwipeRefreshLayout layout, EEEBaseAdapter adapter) {
        request(page + 1, MORE);
    }

    @Override
    public void onRequestCallBack(String action, ArrayList<VideoInfoBean> list) {
        // A null list leaves videos and page untouched but still ends the refresh or load-more
        // state, and it does not mark the end of the list.
        if (list != null) {
            if (REFRESH.equals(action)) {
                videos.clear();
                page = 0;
            }
            if (!list.isEmpty()) {
                videos.addAll(list);
                page++;
            }
        }
        if (REFRESH.equals(action)) {
            refreshFinish();
        } else {
            loadMoreFinish();
        }
        // A page with fewer items than PAGE_SIZE, including an empty one, marks the end and stops
        // further load-more calls.
        if (list != null && list.size() < EEEReuqestDao.PAGE_SIZE) {
            noMoreLoad();
        }
    }
}
