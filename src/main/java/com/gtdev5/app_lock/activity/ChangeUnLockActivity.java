/*
 * Lets the user switch between gesture and number unlocking. The current type is stored in SpUtils
 * under "Lock_type": 0 means gesture and 1 means number. initDatas marks the current option with
 * the selected icon and makes only the other option clickable. Tapping that option starts
 * CreateGestureActivity or CreateNumberPwdAcivity for a result. onActivityResult uses the result
 * code to decide whether a new password was created, and only then saves the new type and moves
 * the icon. Leaving by the back arrow or the back key returns RESULT_OK with the stored type in
 * the extra "type".
 */
package com.gtdev5.app_lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.app_lock.util.ToastUtils;

public class ChangeUnLockActivity extends BaseActivity {

    RelativeLayout head_Relative;
    ImageView head_back;
    TextView  head_title;
    TextView  btn_Num;
    TextView  btn_Guesture;

    /**
     * Each request code equals the Lock_type value it would set: 1 for number and 0 for gesture.
     */
    private final static int NUMBER_CODE=1;//数字锁页面
    private final static int GESTURE_CODE=0;//手势锁页面

    @Override
    protected int getLayouId() {
        return R.layout.activity_switch;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_back.setImageResource(R.mipmap.back);
        head_title.setText("更换解锁方式");
    }

    @Override
    protected void initDatas() {
        // A stored value other than 0 or 1 matches no case, which leaves both options unmarked and
        // keeps the layout's clickability.
        int type = SpUtils.getmInstance().getInt("Lock_type");
        switch (type){
            case 0:
                Drawable drawable= ResourcesCompat.getDrawable(getResources(), R.mipmap.selected,null);
                // Set the intrinsic bounds for the drawable
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                btn_Guesture.setCompoundDrawables(null,null,drawable,null);
                // Only the unselected option is clickable, so the active type cannot be re-created
                // from this screen.
                btn_Num.setClickable(true);
                btn_Guesture.setClickable(false);
                break;
            case 1:
                Drawable drawable1= ResourcesCompat.getDrawable(getResources(), R.mipmap.selected,null);
                // Set the intrinsic bounds for the drawable
                drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
                btn_Num.setCompoundDrawables(null,null,drawable1,null);
                btn_Num.setClickable(false);
                btn_Guesture.setClickable(true);
                break;
        }
    }

    @Override
    protected void initAction() {
        head_back.setOnClickListener(v->{
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result carries whatever type is stored now, including a type just changed on
            // this screen.
            bundle.putInt("type", SpUtils.getmInstance().getInt("Lock_type"));
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        // The two flows are told apart in onActivityResult by NUMBER_CODE and GESTURE_CODE.
        btn_Num.setOnClickListener(v->startActivityForResult(new Intent(this, CreateNumberPwdAcivity.class), NUMBER_CODE));
        btn_Guesture.setOnClickListener(v->startActivityForResult(new Intent(this, CreateGestureActivity.class), GESTURE_CODE));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This mirrors the back arrow, so the caller gets the same result whichever way the
            // user leaves.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("type", SpUtils.getmInstance().getInt("Lock_type"));
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In the gesture flow, result code 2 means the user cancelled. Every other code, including
        // Activity.RESULT_CANCELED (0), counts as a created gesture password.
        if (requestCode==GESTURE_CODE){
            switch(resultCode){
                case 2:
                    //取消了设置手势密码
                    if (SpUtils.getmInstance().getInt("Lock_type")==0){
                        btn_Num.setClickable(true);
                        btn_Guesture.setClickable(false);
                    }else{
                        btn_Num.setClickable(false);
                        btn_Guesture.setClickable(true);
                    }
                    break;
                default:
                    // On success, the icon moves to gesture, the icon on number is cleared and the
                    // type is saved as 0.
                    Drawable drawable= ResourcesCompat.getDrawable(getResources(), R.mipmap.selected,null);
                    // Set the intrinsic bounds for the drawable
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    btn_Guesture.setCompoundDrawables(null,null,drawable,null);
                    btn_Num.setCompoundDrawables(null,null,null,null);
                    SpUtils.getmInstance().putInt("Lock_type", 0);
                    btn_Num.setClickable(true);
                    btn_Guesture.setClickable(false);
                    ToastUtils.showShortToast("密码创建成功");
                    break;
            }
        }else if (requestCode==NUMBER_CODE){
            // In the number flow, result code 1 means nothing was created, so only clickability is
            // restored. This differs from the gesture flow, which uses 2 for cancel.
            if (resultCode==1){
                if (SpUtils.getmInstance().getInt("Lock_type")==1){
                    btn_Num.setClickable(false);
                    btn_Guesture.setClickable(true);
                }else{
                    btn_Num.setClickable(true);
                    btn_Guesture.setClickable(false);
                }
            }else{
                // Any other code counts as success: the icon moves to number, the icon on gesture
                // is cleared and the type is saved as 1.
                Drawable drawable= ResourcesCompat.getDrawable(getResources(), R.mipmap.selected,null);
                // Set the intrinsic bounds for the drawable
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                btn_Num.setCompoundDrawables(null,null,drawable,null);
                btn_Guesture.setCompoundDrawables(null,null,null,null);
                SpUtils.getmInstance().putInt("Lock_type", 1);
                btn_Num.setClickable(false);
                btn_Guesture.setClickable(true);
                ToastUtils.showShortToast("密码创建成功");
            }
        }

    }

}
