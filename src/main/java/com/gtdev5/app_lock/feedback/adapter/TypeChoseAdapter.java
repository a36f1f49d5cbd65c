/*
 * Single-selection list of feedback type strings. The row at currentPosition is drawn with the
 * selected background and text colour, and the others with the unselected style.
 * setCurrentPosition moves the selection, and getCurentType returns the selected string.
 */
package com.gtdev5.app_lock.feedback.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.app_lock.R;

import java.util.List;

public class TypeChoseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first type counts as selected until setCurrentPosition is called.
     */
    private  int currentPosition =0;
    private Context mcontext;
    public TypeChoseAdapter(List<String> data,Context context) {
        super(R.layout.su_item_typelayout_new, data);
        this.mcontext = context;
    }

    public void setCurrentPosition(int currentPosition) {
        int oldcurrentPosition = this.currentPosition;
        this.currentPosition = currentPosition;
        // Only the previously selected row and the new one are redrawn, instead of the whole list.
        notifyItemChanged(oldcurrentPosition);
        notifyItemChanged(currentPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_type,item);
        TextView tv = helper.getView(R.id.tv_type);
        // The comparison uses the holder's adapter position, so the highlight follows
        // currentPosition after the notifyItemChanged calls above.
        if (helper.getAdapterPosition()==currentPosition){
            helper.setBackgroundRes(R.id.tv_type, R.drawable.feed_type_select);
            tv.setTextColor(mcontext.getResources().getColor(R.color.hon));

        }else {
            helper.setBackgroundRes(R.id.tv_type,R.drawable.feed_type_unselect);
            tv.setTextColor(mcontext.getResources().getColor(R.color.black));

        }
    }

    public String getCurentType(){

        // A null list or a position past its end falls back to the fixed label returned below.
        if (mData!=null&&mData.size()>currentPosition)
            return mData.get(currentPosition);

        return "其他";
    }

}
