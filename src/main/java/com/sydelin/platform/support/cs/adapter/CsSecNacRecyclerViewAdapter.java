/*
 * Lists the configured categories by name and tracks one selected entry through each bean's
 * isSelect flag. Setting the list selects the first entry. A tap moves the selection, redraws the
 * rows and places a web page for the tapped url in the child_fragment container. Because the
 * selection lives in the beans, it survives rebinding.
 */
package com.sydelin.platform.support.cs.adapter;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.common.WebCommonFragment;
import com.sydelin.platform.utils.Const.WebFromType;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/** The FAQ categories of customer service: a tap shows that category's FAQ page. */
public class CsSecNacRecyclerViewAdapter extends RecyclerView.Adapter<CsSecNacRecyclerViewAdapter.Holder> {
    private final EBaseActivity activity;
    private final FragmentManager manager;
    private ArrayList<ConfigInfoBean> beans;

    public CsSecNacRecyclerViewAdapter(EBaseActivity activity, FragmentManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Changes the caller's beans in place: all are cleared to 0 and the first is set to 1. A null
     * or empty list is stored as is and shows no rows. No notify call is made here, so a list set
     * after attach appears only once the adapter is notified.
     */
    public void setLimitedItemBeanArrayList(ArrayList<ConfigInfoBean> beans) {
        if (beans != null && !beans.isEmpty()) {
            for (ConfigInfoBean bean : beans) {
                bean.setIsSelect(0);
            }
            beans.get(0).setIsSelect(1);
        }
        this.beans = beans;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(EfunResourceUtil.findLayoutIdByName(activity, "eee_text_line"), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.textView.setText(beans.get(position).getName());
        // Selection is set on every bind, true or false, because a recycled view would otherwise
        // keep the selected state of its previous row.
        holder.itemView.setSelected(beans.get(position).getIsSelect() == 1);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(View itemView) {
            super(itemView);
            // The listener reads getLayoutPosition at tap time, so it acts on the row's current
            // position, not the position at creation.
            textView = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(activity, "eee_text_line_id"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ConfigInfoBean bean : beans) {
                        bean.setIsSelect(0);
                    }
                    ConfigInfoBean bean = beans.get(getLayoutPosition());
                    bean.setIsSelect(1);
                    notifyDataSetChanged();
                    // replace drops any fragment already in child_fragment before adding the new
                    // one, so repeated taps do not stack pages. Each tap builds a new page, even
                    // for the category already selected.
                    manager.beginTransaction().replace(EfunResourceUtil.findViewIdByName(activity, "child_fragment"),
                        new WebCommonFragment(WebFromType.TYPE_CS_SAQ, bean.getUrl()), "stack").commit();
                }
            });
        }
    }
}
