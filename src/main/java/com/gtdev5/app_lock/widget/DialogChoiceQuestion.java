/*
 * Lets the user pick one of eight security questions, loaded from string resources, and hands the
 * chosen text to an OnItemClickListener. initData builds one QuestionBean per question and
 * pre-checks the question stored in the first saved SercurityBean, or the first question when none
 * is saved. init then shows the beans in a RecyclerView through ChioseAdapter. Tapping a row
 * leaves a single checked bean and remembers its text. The confirm button reports that text, or
 * adapter.getText() if no row was tapped, and then dismisses.
 */
package com.gtdev5.app_lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.adapter.ChioseAdapter;
import com.gtdev5.app_lock.bean.QuestionBean;
import com.gtdev5.app_lock.bean.SercurityBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DialogChoiceQuestion extends BaseDialog {
    private String[] questions;
    private List<QuestionBean> lists = new ArrayList<QuestionBean>();
    private RecyclerView recyclerView;
    private Context mContext;
    private ChioseAdapter adapter;
    private Button btn;
    private SercurityBean sercurityBean;
    /**
     * Question text of the last tapped row; it stays empty until a tap, even though initData
     * pre-checks a bean.
     */
    private String value = "";

    public DialogChoiceQuestion(Context context) {
        super(context);
        this.mContext = context;
        questions = new String[]{
                mContext.getResources().getString(R.string.security_question1),
                mContext.getResources().getString(R.string.security_question2),
                mContext.getResources().getString(R.string.security_question3),
                mContext.getResources().getString(R.string.security_question4),
                mContext.getResources().getString(R.string.security_question5),
                mContext.getResources().getString(R.string.security_question6),
                mContext.getResources().getString(R.string.security_question7),
                mContext.getResources().getString(R.string.security_question8)
        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_security;
    }

    @Override
    protected AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    protected AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    protected float setWidthScale() {
        return 0;
    }

    @Override
    protected void init() {
        initData();
        btn = findViewById(R.id.dialog_button);
        recyclerView = findViewById(R.id.dialog_chice);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);

        adapter = new ChioseAdapter(mContext);
        adapter.setList(lists);
        recyclerView.setAdapter(adapter);
        // Clears every bean, checks the tapped one and refreshes the whole list, so exactly one
        // row shows as checked; for example, tapping position 2 checks the third question and sets
        // value to its text.
        adapter.setOnItemClickListener((v, position) -> {
            for (QuestionBean bean : lists) {
                bean.setChecked(false);
            }
            lists.get(position).setChecked(true);
            value = lists.get(position).getQuestion();
            adapter.notifyDataSetChanged();
        });
        // An empty value means no row has been tapped, so the reported text comes from the adapter
        // instead.
        btn.setOnClickListener(v -> {
            if (value != null&&!value.equals("")) { onItemClickListener.itemClick(value); } 
            else { onItemClickListener.itemClick(adapter.getText()); }
            dismiss();
        });
    }

    private void initData() {
        // The saved record, when present, decides which row starts checked; its question is
        // compared by exact string equality with each resource string, so a saved text that
        // matches none leaves every row unchecked.
        if (DataSupport.findFirst(SercurityBean.class) != null) {
            sercurityBean = DataSupport.findFirst(SercurityBean.class);
        }
        for (int i = 0; i < questions.length; i++) {
            QuestionBean bean = new QuestionBean();
            bean.setQuestion(questions[i]);
            if (sercurityBean != null) {
                if (sercurityBean.getQuestion().equals(questions[i])) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
            } else {
                if (i == 0) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
            }
            lists.add(bean);
        }
    }

    public interface OnItemClickListener {
        void itemClick(String question);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
