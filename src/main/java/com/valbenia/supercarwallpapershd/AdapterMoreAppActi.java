/*
 * A RecyclerView adapter for a list of promoted apps. Each row inflates item_moreappacti;
 * MyViewHolder finds the icon, title and description views once, and onBindViewHolder fills them
 * from the InterAdItem at that position.
 */
package com.valbenia.supercarwallpapershd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMoreAppActi extends RecyclerView.Adapter<AdapterMoreAppActi.MyViewHolder> {
	private ArrayList<InterAdItem> listMoreApp;

	/**
	 * The stored context is not used for binding; images load with the row's own context.
	 */
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	private Context mContext;
	
	public AdapterMoreAppActi(ArrayList<InterAdItem> listMoreApp) {
		this.listMoreApp = listMoreApp;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public ImageView imgIcon;
		public TextView tvTitle, tvDescription;
		
		public MyViewHolder(View view) {
			super(view);
			imgIcon = view.findViewById(R.id.item_moreapp_imgv_icon);
			tvTitle = view.findViewById(R.id.item_moreapp_text_title);
			tvDescription = view.findViewById(R.id.item_moreapp_text_description);
		}
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moreappacti, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		final InterAdItem item = listMoreApp.get(position);

		// The icon comes from the item's link, loaded by Picasso into the reused image view.
		Picasso.with(holder.imgIcon.getContext()).load(item.getLink()).into(holder.imgIcon);

		holder.tvTitle.setText(item.getTitle());
		holder.tvDescription.setText(item.getDescription());
	}

	@Override
	public int getItemCount() {
		// The count is taken from the list passed to the constructor, so that list must not be
		// null.
		return listMoreApp.size();
	}
}
