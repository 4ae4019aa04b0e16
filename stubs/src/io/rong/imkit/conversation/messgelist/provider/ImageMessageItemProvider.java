// Stand-in for RongCloud's IM kit (ImageMessageItemProvider): draws an ImageMessage as the picture
// it carries (decoded from its Base64 bytes), or "[图片]" when they don't decode.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.util.Base64;
import java.util.List;

public class ImageMessageItemProvider extends BaseMessageItemProvider<ImageMessage> {

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout frame = new FrameLayout(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, context.getResources().getDisplayMetrics());
        ImageView image = new ImageView(context);
        image.setId(android.R.id.icon);
        image.setAdjustViewBounds(true);
        image.setMaxWidth(size);
        image.setMaxHeight(size);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView fallback = new TextView(context);
        fallback.setId(android.R.id.text1);
        fallback.setText("[图片]");
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(fallback, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(context, frame);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ImageMessage;
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ImageMessage imageMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        ImageView image = holder.getView(android.R.id.icon);
        TextView fallback = holder.getView(android.R.id.text1);
        Bitmap bitmap = null;
        if (imageMessage.getBase64() != null) {
            try {
                byte[] bytes = Base64.getDecoder().decode(imageMessage.getBase64());
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                bitmap = null;
            }
        }
        image.setImageBitmap(bitmap);
        image.setVisibility(bitmap == null ? ViewGroup.GONE : ViewGroup.VISIBLE);
        fallback.setVisibility(bitmap == null ? ViewGroup.VISIBLE : ViewGroup.GONE);
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, ImageMessage imageMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ImageMessage imageMessage) {
        return new SpannableString("[图片]");
    }
}
