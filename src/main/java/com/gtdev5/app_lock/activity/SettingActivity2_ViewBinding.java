/*
 * Attaches each view field of SettingActivity2 to its view in the layout by resource id, and
 * detaches them again on unbind. The one-argument constructor looks views up under the window's
 * decor view. The two-argument form accepts any root that contains the ids. A view that is missing
 * or of the wrong type makes binding fail at construction rather than later in a click handler.
 * unbind may run once per instance.
 */
package com.gtdev5.app_lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;

public class SettingActivity2_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. Its null state marks the bindings as cleared.
   */
  private SettingActivity2 target;

  @UiThread
  public SettingActivity2_ViewBinding(SettingActivity2 target) {
    // Uses the whole window as the search root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a field description that is used in the error message when the id is absent
   * or the view has the wrong type.
   */
  @UiThread
  public SettingActivity2_ViewBinding(SettingActivity2 target, View source) {
    this.target = target;

    target.head_relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_relative'", RelativeLayout.class);
    target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
    // head_title is bound to head_center_title, while headTitles takes head_titles, so the
    // activity writes the app name into the centered title view.
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'head_title'", TextView.class);
    target.kefuQQ = Utils.findRequiredViewAsType(source, R.id.kefuQQ, "field 'kefuQQ'", TextView.class);
    target.headTitles = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'headTitles'", TextView.class);
    target.headRightImg = Utils.findRequiredViewAsType(source, R.id.head_right_img, "field 'headRightImg'", ImageView.class);
    target.headRightTitle = Utils.findRequiredViewAsType(source, R.id.head_right_title, "field 'headRightTitle'", TextView.class);
    target.loginType = Utils.findRequiredViewAsType(source, R.id.login_type, "field 'loginType'", TextView.class);
    target.memberType = Utils.findRequiredViewAsType(source, R.id.member_type, "field 'memberType'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.denglu = Utils.findRequiredViewAsType(source, R.id.denglu, "field 'denglu'", LinearLayout.class);
    target.huiyuan = Utils.findRequiredViewAsType(source, R.id.huiyuan, "field 'huiyuan'", LinearLayout.class);
    target.genghuanjeisuomoshi = Utils.findRequiredViewAsType(source, R.id.genghuanjeisuomoshi, "field 'genghuanjeisuomoshi'", LinearLayout.class);
    target.xiugaimima = Utils.findRequiredViewAsType(source, R.id.xiugaimima, "field 'xiugaimima'", LinearLayout.class);
    // This field is declared as a plain View, so it is fetched without a type cast.
    target.oneClickForwardingView = Utils.findRequiredView(source, R.id.one_click_forwarding_view, "field 'oneClickForwardingView'");
    target.oneClickForwarding = Utils.findRequiredViewAsType(source, R.id.one_click_forwarding, "field 'oneClickForwarding'", LinearLayout.class);
    target.yhxy = Utils.findRequiredViewAsType(source, R.id.yhxy, "field 'yhxy'", LinearLayout.class);
    target.yszc = Utils.findRequiredViewAsType(source, R.id.yszc, "field 'yszc'", LinearLayout.class);
    target.fankui = Utils.findRequiredViewAsType(source, R.id.fankui, "field 'fankui'", LinearLayout.class);
    target.guanyu = Utils.findRequiredViewAsType(source, R.id.guanyu, "field 'guanyu'", LinearLayout.class);
    target.zhuxiao = Utils.findRequiredViewAsType(source, R.id.zhuxiao, "field 'zhuxiao'", LinearLayout.class);
    target.kefu = Utils.findRequiredViewAsType(source, R.id.kefu, "field 'kefu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity2 target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_relative = null;
    target.head_back = null;
    target.head_title = null;
    target.kefuQQ = null;
    target.headTitles = null;
    target.headRightImg = null;
    target.headRightTitle = null;
    target.loginType = null;
    target.memberType = null;
    target.login = null;
    target.denglu = null;
    target.huiyuan = null;
    target.genghuanjeisuomoshi = null;
    target.xiugaimima = null;
    target.oneClickForwardingView = null;
    target.oneClickForwarding = null;
    target.yhxy = null;
    target.yszc = null;
    target.fankui = null;
    target.guanyu = null;
    target.zhuxiao = null;
    target.kefu = null;
  }
}
