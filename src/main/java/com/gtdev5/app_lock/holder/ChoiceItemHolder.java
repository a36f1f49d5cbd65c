/*
 * Keeps the question text and check box of one choice row, looked up once per row view so later
 * binds reuse them.
 */
package com.gtdev5.app_lock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gtdev5.app_lock.R;

public class ChoiceItemHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public CheckBox checkBox;

    public ChoiceItemHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.item_choise_question);
        checkBox = itemView.findViewById(R.id.item_choise_check);
    }

}
