/*
 * Feeds a grid or list of image thumbnails from a list of ImageItem. Each row inflates item_view
 * once, keeps its image view in a ViewHolder, and has Picasso load the item's thumbnail URL into
 * it on every bind.
 */
package com.valbenia.supercarwallpapershd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterImageMain extends BaseAdapter {

    Context mContext;
    private ArrayList<ImageItem> mData;

    public AdapterImageMain(Context context, ArrayList<ImageItem> mData) {
        mContext = context;
        this.mData = mData;
    }

    /**
     * The found argument is not stored, so this constructor builds the same adapter as the
     * two-argument one.
     */
    public AdapterImageMain(Context context, ArrayList<ImageItem> mData, boolean found) {
        mContext = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ImageItem getItem(int position) {
        // position is passed straight to the list, so an index outside it throws.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ImageItem item = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_view, parent, false);
            holder = new ViewHolder();
            holder.imgThumnail = convertView
                    .findViewById(R.id.itemview_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image is reloaded on every bind, so a reused row never keeps the previous item's
        // picture.
        Picasso.with(mContext).load(item.getUrlThumb()).into(holder.imgThumnail);

        return convertView;
    }

    static class ViewHolder {
        SquareImageView imgThumnail;
    }
}
