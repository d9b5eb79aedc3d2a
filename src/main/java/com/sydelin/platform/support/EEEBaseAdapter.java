/*
 * Abstract RecyclerView adapter that sizes itself from a raw list and forwards holder creation and
 * binding to two abstract methods that subclasses implement. It keeps the owning activity and
 * fragment, takes its LayoutInflater from the activity for subclasses to inflate rows, and stores
 * an item click listener for them to use.
 */
package com.sydelin.platform.support;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydelin.platform.support.callback.RecylerViewItemClickListener;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Title: EEEBaseAdapter
 */

public abstract class EEEBaseAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public Fragment fragment;

    List dataList;

    protected LayoutInflater layoutInflater;
    private static final String TAG="eeeadapter";


    /**
     * The activity must be non-null because its inflater is read here.
     */
    public EEEBaseAdapter(Activity activity, Fragment fragment) {

        this.activity = activity;
        this.fragment = fragment;
        this.layoutInflater = activity.getLayoutInflater();
    }


    /**
     * Only stores the reference and notifies no observers, so the caller must call a notify method
     * for the list to redraw.
     */
    public void setDataList(List list) {
        this.dataList = list;
    }

    public List getDataList() {
        return dataList;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onEEEBindViewHolder(holder, position);
    }

    public abstract void onEEEBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter shows nothing until setDataList
        // supplies one.
        return dataList == null ? 0 : dataList.size();
    }

    public abstract EEEBaseAdapter.ItemViewHolder getItemViewHolder(ViewGroup parent, int viewType);


    private RecylerViewItemClickListener recylerViewItemClickListener;

    public RecylerViewItemClickListener getRecylerViewItemClickListener() {
        return recylerViewItemClickListener;
    }

    public void setRecylerViewItemClickListener(RecylerViewItemClickListener recylerViewItemClickListener) {
        this.recylerViewItemClickListener = recylerViewItemClickListener;
    }
}
