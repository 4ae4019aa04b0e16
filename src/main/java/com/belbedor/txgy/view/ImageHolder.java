/*
 * RecyclerView holder whose whole item view is an image, kept in a public field for binding.
 */
package com.belbedor.txgy.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(View itemView) {
        super(itemView);
        // The item view passed in must itself be an ImageView, or this cast throws.
        imageView = (ImageView) itemView;
    }
}
