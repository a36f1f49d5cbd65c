/*
 * Binds each feedback entry to a list row. It fills in the time, type, title and description text,
 * then picks background drawables for the type label and the status label from the entry's type
 * string and numeric status. The row layout is fixed in the constructor, and the list passed there
 * is the adapter's data.
 */
package com.gtdev5.app_lock.feedback.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.app_lock.R;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceItemBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.List;

public class FeedbackListAdapter extends BaseQuickAdapter<ServiceItemBean, BaseViewHolder> {
    public FeedbackListAdapter(List<ServiceItemBean> datas) {
        super(R.layout.feed_list_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceItemBean item) {
        helper.setText(R.id.tv_time, item.getAddtime());
        helper.setText(R.id.tv_feed_type, item.getType());

        // Type strings are matched exactly. An unlisted type falls to default, which sets nothing,
        // so the label keeps the background the view already has; for a reused row that may come
        // from an earlier entry.
        switch (item.getType()) {

            case "内容建议":
                helper.setBackgroundRes(R.id.tv_feed_type, R.drawable.bg_dialog_bt_lv);
                break;
            case "网络问题":
                helper.setBackgroundRes(R.id.tv_feed_type, R.drawable.bg_dialog_bt_lan);
                break;
            case "功能建议":
                helper.setBackgroundRes(R.id.tv_feed_type, R.drawable.bg_dialog_bt_lan);
                break;
            case "程序BUG":
                helper.setBackgroundRes(R.id.tv_feed_type, R.drawable.bg_dialog_bt_hon);
                break;
            case "其他":
                helper.setBackgroundRes(R.id.tv_feed_type, R.drawable.bg_dialog_bt_lv);
                break;
            default:
                break;
        }
        helper.setText(R.id.tv_title, item.getTitle());
        // Title and description go to separate views, so the content view always gets the
        // description whether or not a title exists.
        String content = item.getDescribe();
        if (Utils.isNotEmpty(item.getTitle()))
            content = item.getDescribe();
        helper.setText(R.id.tv_content, content);
        // Status 0 and 1 render the same pending label and drawable, while 2 and 99 each get their
        // own. Any other value leaves the state view's text and background as they were, like the
        // type switch.
        switch (item.getStatus()) {

            case 0:
                //未回复
                helper.setText(R.id.tv_state,"待回复");
                helper.setBackgroundRes(R.id.tv_state, R.drawable.bg_dialog_bt_lan);

                break;
            case 1:
                //未回复
                helper.setText(R.id.tv_state,"待回复");
                helper.setBackgroundRes(R.id.tv_state, R.drawable.bg_dialog_bt_lan);
                break;
            case 2:
                //有回复
                helper.setText(R.id.tv_state,"已回复");
                helper.setBackgroundRes(R.id.tv_state, R.drawable.bg_dialog_bt_hon);
                break;
            case 99:
                //已解决
                helper.setText(R.id.tv_state,"已解决");
                helper.setBackgroundRes(R.id.tv_state, R.drawable.bg_dialog_bt_hui_item);
                break;
            default:
                break;
        }
    }
}
