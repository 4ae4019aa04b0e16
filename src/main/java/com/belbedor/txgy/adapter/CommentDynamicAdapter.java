/*
 * Binds comment rows with text, a commenter name and a round avatar, hiding the commenter's
 * identity when a comment is marked blurred.
 */
package com.belbedor.txgy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.CommentBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.GlideUtils;

public class CommentDynamicAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public CommentDynamicAdapter() {
        super(R.layout.item_comment_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        helper.setText(R.id.tv_content, item.comments);

        boolean isMask = false;
        // Only "0" means unmasked; any other value masks both the name and, through isMask, the
        // avatar. equals is called on the field, so it must not be null.
        if (item.cmt_blurred_vision.equals("0")){
            helper.setText(R.id.tv_name, UserManager.getInstance().nickAliasName(item.nickname,item.alias_name));
        }else {
            isMask = true;
            // Masked names keep only the first and last characters: "Alice" becomes "A*e", and a
            // single "B" becomes "B*".
            if (item.nickname.length() <= 1) {
                helper.setText(R.id.tv_name, item.nickname + "*");
            } else {
                helper.setText(R.id.tv_name, item.nickname.substring(0,1) + "*"  + item.nickname.substring(item.nickname.length() - 1));
            }
        }

        GlideUtils.loadItemsCircleImage(mContext, item.avatar, helper.getView(R.id.iv_image),isMask);
        helper.addOnClickListener(R.id.iv_image);
    }
}
