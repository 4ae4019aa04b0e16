/*
 * ButterKnife binder: looks up the SVGAImageView by id in the chat activity's decor view and
 * assigns it to the activity's field. unbind drops that reference.
 */
package com.belbedor.txgy.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbedor.txgy.R;
import com.opensource.svgaplayer.SVGAImageView;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    public ChatActivity_ViewBinding(ChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or of another type, so the layout
        // must contain svgaImageView.
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
    }

    @Override
    public void unbind() {
        ChatActivity target = this.target;
        // Stops the same binder from being unbound twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svgaImageView = null;
    }
}
