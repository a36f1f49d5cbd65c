/*
 * Offers membership goods in a two-column grid and reports which pay button was pressed, together
 * with a goods id. init reads the goods list from DataSaveUtils, makes sure an item is selected,
 * picks the button styles from the first item's pay way, and wires the adapter so that tapping an
 * item leaves one selected. The main button reports true and the WeChat button false, each with
 * the adapter's gid; the close icon reports false with id 0. Every button dismisses the dialog
 * before reporting. Back presses go to a separate OnBackPress callback, and initNotipCheckbox can
 * show a checkbox that stores the novip_stilltip preference.
 */
package com.gtdev5.app_lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.adapter.DialogMemberAdapter;
import com.gtdev5.app_lock.holder.SpacesItemDecoration;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogShowMember extends BaseDialog {

    private ImageView imageView;
    private RecyclerView recyclerView;
    private Button btn;
    private TextView vip_dialog_text;
    private Context mContext;
    private List<Gds> mList;
    private DialogMemberAdapter adapter;

    public DialogShowMember(Context context) {
        super(context);
        this.mContext = context;
    }

    private TextView tv_dialog_tip;

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_showmember;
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
        return 0.8f;
    }

    private Button wx_zhifu;

    public interface OnBackPress {
        void OnBackPress();
    }

    private OnBackPress backPress;

    public void setBackPress(OnBackPress backPress) {
        this.backPress = backPress;
    }

    @Override
    protected void init() {
        mList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.newmember_recycleview);
        btn = (Button) findViewById(R.id.newmember_btn);
        wx_zhifu = (Button) findViewById(R.id.wx_zhifu);
        vip_dialog_text = (TextView) findViewById(R.id.vip_dialog_text);
        imageView = (ImageView) findViewById(R.id.newmember_close);

        // If the store returns null, mList stays an empty list, no layout manager or spacing is
        // set, and the pay-way check below takes the else branch.
        if (DataSaveUtils.getInstance().getAllGds() != null) {
            mList = DataSaveUtils.getInstance().getAllGds();
            Gds g = mList.get(0);
            // When the first item is not already selected, the last item is marked selected
            // without clearing the others; for example, with three goods and none selected, the
            // third becomes the default.
            if (!g.isSelect()) {
                mList.get(mList.size() - 1).setSelect(true);
            }
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        }
        // Payway "1" means WeChat pay is offered as well
        if (!mList.isEmpty() && mList.get(0).getPayway().contains("1")) {
            wx_zhifu.setVisibility(View.VISIBLE);
            btn.setBackgroundResource(R.drawable.memer_zfb_dialog);
        } else {
            wx_zhifu.setVisibility(View.GONE);
            btn.setBackgroundResource(R.drawable.memer_dialog);
        }
        // Looked up with the same id as vip_dialog_text, so setText and setvip_dialog_text change
        // the same TextView.
        tv_dialog_tip = (TextView) findViewById(R.id.vip_dialog_text);
        adapter = new DialogMemberAdapter(mContext, mList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Clears every item's flag, sets the tapped one and then redraws all rows, so one item is
        // selected afterwards.
        adapter.setOnItemClickListener((v, position) -> {
            Gds bean = mList.get(position);
            for (Gds mbean : mList) {
                mbean.setSelect(false);
            }
            bean.setSelect(true);
            adapter.notifyDataSetChanged();
        });

        // Each button acts only if a listener is set, and the gid is read from the adapter at the
        // moment of the click.
        btn.setOnClickListener((v) -> {
            if (onClickListener != null) {
                dismiss();
                onClickListener.onClick(true, adapter.getGid());
            }
        });
        wx_zhifu.setOnClickListener((v) -> {
            if (onClickListener != null) {
                dismiss();
                onClickListener.onClick(false, adapter.getGid());
            }
        });
        imageView.setOnClickListener((v) -> {
            if (onClickListener != null) {
                dismiss();
                onClickListener.onClick(false, 0);
            }
        });
    }

    /**
     * Notifies backPress before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (backPress != null) {
            backPress.OnBackPress();
        }
        super.onBackPressed();
    }

    public interface onClickListener {
        void onClick(boolean isOK, int gid);
    }

    private onClickListener onClickListener;

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Does nothing until init has assigned tv_dialog_tip, so a call made before that has no
     * effect.
     */
    public void setText(String text) {
        if (tv_dialog_tip != null) {
            tv_dialog_tip.setText(text);
        }
    }

    public void setvip_dialog_text(String text) {
        vip_dialog_text.setText(text);
    }

    /**
     * Makes the no-tip row visible and links its checkbox to the novip_stilltip preference:
     * checking stores false and unchecking stores true, and the label color switches between the
     * two check colors.
     */
    public void initNotipCheckbox() {
        findViewById(R.id.ll_notip_again).setVisibility(View.VISIBLE);
        CheckBox cb = ((CheckBox) findViewById(R.id.cb_notipagain));
        TextView textView = ((TextView) findViewById(R.id.tv_notipagain));

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SpUtils.getmInstance().putBoolean("novip_stilltip", false);
                    textView.setTextColor(mContext.getResources().getColor(R.color.check_text_true));
                } else {
                    SpUtils.getmInstance().putBoolean("novip_stilltip", true);
                    textView.setTextColor(mContext.getResources().getColor(R.color.check_text_faule));
                }
            }
        });
    }
}
