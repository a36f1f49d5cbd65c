/*
 * RecyclerView adapter listing QuestionBean questions, each with a checkbox that mirrors the
 * bean's checked flag. Row clicks are forwarded by position. While binding, it remembers the text
 * of the last checked row bound, and getText returns that text, so the result depends on which
 * rows have been bound. setList swaps the data without notifying the view, so the caller triggers
 * the refresh.
 */
package com.gtdev5.app_lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.bean.QuestionBean;
import com.gtdev5.app_lock.holder.ChoiceItemHolder;
import com.gtdev5.app_lock.mvp.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChioseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<QuestionBean> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public ChioseAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<QuestionBean> list) {
        if (null != mList) {
            mList.clear();
        }
        // The beans are copied into the adapter's own list by reference, and list must not be
        // null.
        mList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_choise, parent, false);
        ChoiceItemHolder choiceItemHolder = null;
        if (view != null) {
            choiceItemHolder = new ChoiceItemHolder(view);
            view.setOnClickListener(this);
        }
        return choiceItemHolder;
    }

    private int currentPostion;
    private String itemValue = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChoiceItemHolder) {
            QuestionBean bean = mList.get(position);
            ChoiceItemHolder itemHolder = (ChoiceItemHolder) holder;
            itemHolder.textView.setText(bean.getQuestion());
            if (bean.isChecked()) {
                itemHolder.checkBox.setChecked(true);
                // itemValue is only set here and is not reset for unchecked rows, so it keeps the
                // last checked question bound. For example, if rows 0 and 2 are checked and bound
                // in that order, it holds row 2's text.
                itemValue = itemHolder.textView.getText().toString();
            } else {
                itemHolder.checkBox.setChecked(false);
            }
            currentPostion = position;
            itemHolder.itemView.setTag(position);
        }
    }

    public String getText() {
        // Returns the remembered question, or an empty string when no checked row has been bound
        // yet.
        if (null != itemValue && !itemValue.equals(""))
            return itemValue;
        else
            return "";
    }

    @Override
    public int getItemCount() {
        return mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The position comes from the tag set in onBindViewHolder. Without a listener, the
            // click is dropped.
            onItemClickListener.onItemcLick(v, (int) v.getTag());
        }
    }

    private MyOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
