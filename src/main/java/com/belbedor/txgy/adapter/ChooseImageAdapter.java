/*
 * Keeps a list of local image paths for a picker, where the sentinel string "tag_add_image" stands
 * for the add tile at the end. Rows show either the add icon or a file thumbnail with a delete
 * button, and both views report child clicks. The add and remove helpers keep the sentinel last
 * while there is room, and getFinalData and getFinalSize leave it out.
 */
package com.belbedor.txgy.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belbedor.txgy.R;
import com.belbedor.txgy.util.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Cap on entries, sentinel included, applied by addStrList.
     */
    public int maxImageNum = 9;

    public ChooseImageAdapter(List<String> data) {
        super(R.layout.item_choose_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView view = helper.getView(R.id.iv_image);
        // The delete button is gone on the add tile and shown on real images; both branches run
        // because rows are reused.
        if ("tag_add_image".equals(item)) {
            helper.setGone(R.id.iv_delete, false);
            view.setImageResource(R.drawable.icon_img_add);
        } else {
            helper.setGone(R.id.iv_delete, true);
            File imgFile = new File(item);
            GlideUtils.loadImage(mContext, imgFile, view, 10.0f);
        }
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_image);
    }

    /**
     * With the add tile present, only the entry is removed; without it the list was full, so the
     * tile is appended again once an image leaves.
     */
    public void removeStrAt(int pos) {
        if (isHasAdd()) {
            remove(pos);
        } else {
            getData().remove(pos);
            getData().add("tag_add_image");
            notifyDataSetChanged();
        }
    }

    public boolean isHasAdd() {
        // Reads the last entry, so the list must hold at least one element.
        if ("tag_add_image".equals(getData().get(getData().size() - 1))) {
            return true;
        }
        return false;
    }

    public boolean isClickAdd(int pos) {
        if ("tag_add_image".equals(getData().get(pos))) {
            return true;
        }
        return false;
    }

    public boolean isEmpty() {
        // Returns true unless there are at least two entries and the first one is a real path.
        if (getData().size() > 1) {
            if (!"tag_add_image".equals(getData().get(0))) {
                return false;
            }
        }
        return true;
    }

    public void addStrList(int pos, String url) {
        getData().add(pos, url);
        // Example: eight images plus the tile is nine entries; adding at 8 gives ten, so the list
        // is cut to its first nine and the tile drops off.
        if (getData().size() >= maxImageNum) {
            setNewData(getData().subList(0, maxImageNum));
        } else {
            notifyDataSetChanged();
        }
    }

    public int getFinalSize() {
        return isHasAdd() ? getData().size() - 1 : getData().size();
    }

    public List<String> getFinalData() {
        List<String> list = new ArrayList<>();
        for (String str : getData()) {
            // Copies entries up to the first sentinel and stops there.
            if ("tag_add_image".equals(str)) {
                break;
            } else {
                list.add(str);
            }
        }
        return list;
    }
}
