/*
 * Fills a list of favorite images: each row shows a thumbnail and a remove icon. Tapping the icon
 * opens a confirmation dialog with a larger preview. On "Yes", the row is deleted from
 * ValbeNiaApp.dbHelper by its id, taken out of the list, and the view is refreshed. The list
 * passed in is changed directly, so the caller sees each removal.
 */
package com.valbenia.supercarwallpapershd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valbenia.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterImageFavorite extends BaseAdapter {

    Context mContext;
    private ArrayList<ImageItem> mData;

    public AdapterImageFavorite(Context context, ArrayList<ImageItem> mData) {
        mContext = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are reused through a ViewHolder kept in the tag, so findViewById runs only when a row
     * is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ImageItem item = getItem(position);

        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_view_favorite, parent,
                    false);
            holder = new ViewHolder();
            holder.imgThumnail = convertView
                    .findViewById(R.id.itemviewfavorite_image);
            holder.imgFavorite = convertView
                    .findViewById(R.id.itemviewfavorite_imagefavorite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Picasso.with(mContext).load(item.getUrlThumb()).into(holder.imgThumnail);

        // The listener is set again on every bind, so a reused row removes its current item and
        // not the one it showed before.
        holder.imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFavorite(item);
            }
        });

        return convertView;
    }

    /**
     * Builds the dialog around the item_view layout, which supplies the preview image.
     */
    private void removeFavorite(final ImageItem item){

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.item_view, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setMessage("Are you sure you want to remove this favorite photos?").setView(layout)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The database row is deleted before the list entry, and
                                // notifyDataSetChanged then redraws the list without it.
                                ValbeNiaApp.dbHelper.deleteLink(item.getId());
                                mData.remove(item);
                                notifyDataSetChanged();
                            }
                        }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();

        // The preview is looked up in onShow because the dialog's views can only be found once it
        // is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                SquareImageView thumbView = alertDialog.findViewById(R.id.itemview_image);

                Picasso.with(mContext).load(item.getUrlThumb()).into(thumbView);
            }
        });

        alertDialog.show();
    }

    /**
     * Sets the row height so the image keeps its aspect ratio at screen width minus a margin on
     * each side. For example, with a 1080 px screen and a 20 px margin the width is 1040; a
     * 800x600 image then gets 1040 * 600 / 800 = 780 px, using integer division. If either
     * dimension is zero, the height is 0.
     */
    private void resizeHeight(RecyclingImageView imgThumnail,
                              ImageItem item) {
        int height = 0;
        if (item.getHeight() != 0 && item.getWidth() != 0) {
            int widthScreen = Utils.WIDTH_SCREEN
                    - 2 * (int) mContext
                    .getResources().getDimension(
                            R.dimen.margin_image);
            height = (widthScreen * item.getHeight())
                    / item.getWidth();
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgThumnail
                .getLayoutParams();
        lp.height = height;
        imgThumnail.setLayoutParams(lp);
    }

    static class ViewHolder {
        ImageViewFavorite imgThumnail;
        ImageView imgFavorite;
    }
}
