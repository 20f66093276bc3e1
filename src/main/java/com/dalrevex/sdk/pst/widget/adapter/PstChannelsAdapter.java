/*
 * Lists the pay channels of the pay page (name, ad line, placeholder icon); a click hands the view
 * and the channel with its position to the page's BiConsumer.
 */
package com.dalrevex.sdk.pst.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.ItemData;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.functions.BiConsumer;
import com.dalrevex.sdk.pst.bean.PstResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come only from the channels list; the context and the click handler are fixed at
 * construction.
 */
public class PstChannelsAdapter extends RecyclerView.Adapter<PstChannelsAdapter.ChannelHolder> {
    private final Context context;
    private final BiConsumer<View, ItemData<PstResult.PstChannel>> onItemClick;
    private final List<PstResult.PstChannel> channels = new ArrayList<>();

    public PstChannelsAdapter(Context context, BiConsumer<View, ItemData<PstResult.PstChannel>> onItemClick) {
        this.context = context;
        this.onItemClick = onItemClick;
    }

    /**
     * Adds the channels; the caller calls notifyDataSetChanged.
     */
    public void addAll(List<PstResult.PstChannel> list) {
        // Appends without clearing or checking for duplicates, so a second call with the same list
        // shows each channel twice. A null list throws.
        channels.addAll(list);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new ChannelHolder(LayoutInflater.from(context)
                .inflate(Resource.getLayout(context, "union_layout_ui_pst_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, final int position) {
        final PstResult.PstChannel channel = channels.get(position);
        holder.tvName.setText(channel.name);
        holder.tvAd.setText(channel.ad);
        // A new listener is set on every bind, so a recycled row hands over the channel it shows
        // now, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ItemData gets the channel, the position captured at bind and the list size
                    // at click time; the third of five channels gives position 2 and size 5.
                    onItemClick.accept(v, new ItemData<>(channel, position, channels.size()));
                } catch (Throwable e) {
                    // Any throw from the page's handler is only logged, so a failing click cannot
                    // take the app down.
                    Logger.print("PstChannelsAdapter", e.toString());
                }
            }
        });
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvAd;

        ChannelHolder(View itemView) {
            super(itemView);
            // The ids are looked up by name once per holder, not on each bind.
            tvName = itemView.findViewById(Resource.getId(itemView.getContext(), "tv_union_pst_name"));
            tvAd = itemView.findViewById(Resource.getId(itemView.getContext(), "tv_union_pst_ad"));
        }
    }
}
