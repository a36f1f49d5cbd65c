/*
 * Shows a grid of chosen image paths, plus one trailing add tile while fewer than image_num images
 * are held, and reports taps to an OnItemClickListener. The caller adds images through AddDatas or
 * AddAloneData, swaps one with repeleceData, and reads the result through getDatas. The delete
 * icon on each tile removes its entry directly. getItemCount and onBindViewHolder share one rule:
 * any position at or beyond datas.size() is the add tile.
 */
package com.gtdev5.app_lock.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gtdev5.app_lock.R;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImageChoseAdapter extends RecyclerView.Adapter<ImageChoseAdapter.MyViewHolder> {
    /**
     * Upper limit on images; once datas reaches it, the add tile is no longer counted.
     */
    private int image_num;
    private List<String> datas;
    private Context context;
    private OnItemClickListener listener;

    public ImageChoseAdapter(Context context, int image_num, List<String> datas, OnItemClickListener listener) {
        this.image_num = image_num;
        this.datas = datas;
        this.context = context;
        this.listener = listener;
        // A null list is replaced with an empty one, so later size, add and remove calls always
        // have a list to work on.
        if (datas == null)
            this.datas = new ArrayList<>();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.su_item_image_choose_layout, null);
        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only reached when getItemCount has added the extra slot, that is when datas.size() is
        // below image_num.
        if (position >= datas.size()) {
            //最后一项为添加按钮
            holder.iv_del.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.mipmap.xinzen);
            holder.imageView.setOnClickListener(view -> {
                // Reports how many more images may still be picked; for example, image_num 3 with
                // 1 held passes 2.
                listener.OnAddItemClick(image_num - datas.size());
            });

        } else {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            Glide.with(context)
                    .load(datas.get(position))
                    .apply(options)
                    .into(holder.imageView);
            holder.imageView.setOnClickListener(view -> {
                listener.OnItemClick(position);
            });
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(view -> {
                // Removes the entry at the position captured when this tile was bound, then
                // rebinds the whole grid so later tiles and the add tile move up.
                datas.remove(position);
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        // With image_num 3, two images give 3 items (two tiles plus the add tile), and three
        // images also give 3 items, now with no add tile.
        if (datas.size()>=image_num)
            return datas.size();
        else
            return datas.size()+1;
    }

    public void AddDatas(List<String> imageUrls) {
        if (imageUrls != null) {
            datas.addAll(imageUrls);
            notifyDataSetChanged();
        }
    }

    public void AddAloneData(String imageUrl) {
        if (Utils.isNotEmpty(imageUrl)) {
            datas.add(imageUrl);
            // Below the limit, the new image takes a new slot ahead of the add tile. When this add
            // reaches the limit, the item count stays the same, so the slot that was the add tile
            // is redrawn as the new image instead of a slot being inserted.
            if (datas.size() < image_num) notifyItemInserted(datas.size() - 1);
            else notifyItemChanged(datas.size() - 1);

        }
    }

    public void repeleceData(String imageUrl,int adapterPosition) {
        // Empty URLs and positions past the stored images, including the add tile's position, are
        // ignored.
        if (Utils.isNotEmpty(imageUrl)&&adapterPosition<datas.size()) {
            datas.remove(adapterPosition);
            datas.add(adapterPosition,imageUrl);
            notifyItemChanged(adapterPosition);

        }
    }

    public List<String> getDatas() {
        return datas;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView iv_del;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            iv_del = itemView.findViewById(R.id.iv_del);
        }
    }

    /**
     * Callbacks for a tap on the add tile (with the remaining allowance) and on an image tile
     * (with its position).
     */
    public interface OnItemClickListener {
        void OnAddItemClick(int rest_num);

        void OnItemClick(int pos);
    }


}
