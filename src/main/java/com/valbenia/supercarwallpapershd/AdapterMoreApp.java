/*
 * Lists other apps. Each row shows an icon, a title and either the app's description or a green
 * "INSTALLED" label. Rows are reused through a ViewHolder stored in the view's tag.
 */
package com.valbenia.supercarwallpapershd;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMoreApp extends BaseAdapter {

	Context mContext;
	private ArrayList<MoreApp> mData;
	
	public AdapterMoreApp(Context context, ArrayList<MoreApp> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows and does not crash.
		if(mData == null){
			return 0;
		}
		return mData.size();
	}

	@Override
	public MoreApp getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MoreApp item = getItem(position);

		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_moreapp, parent, false);
			holder = new ViewHolder();
			holder.imgIcon = convertView.findViewById(R.id.item_moreapp_imgv_icon);
			holder.tvTitle = convertView.findViewById(R.id.item_moreapp_text_title);
			holder.tvDescription = convertView.findViewById(R.id.item_moreapp_text_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Items whose getMoreApp is false load their icon from the item's remote address; the rest
		// show the bundled app logo.
		if(!item.getMoreApp()){
			Picasso.with(mContext).load(item.getIcon()).into(holder.imgIcon);
		} else {
			Picasso.with(mContext).load(R.drawable.ic_logoapp).into(holder.imgIcon);
		}

		// Both branches set the title and description color, so a reused row never keeps the green
		// color from an installed item.
		if (item.getInstalled()) {
			holder.tvTitle.setText(item.getTitle());
			holder.tvDescription.setText("INSTALLED");
			holder.tvDescription.setTextColor(Color.GREEN);
		} else {
			holder.tvTitle.setText(item.getTitle());
			holder.tvDescription.setText(item.getDescription());
			holder.tvDescription.setTextColor(Color.GRAY);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView imgIcon;
		TextView tvTitle;
		TextView tvDescription;
	}
}
