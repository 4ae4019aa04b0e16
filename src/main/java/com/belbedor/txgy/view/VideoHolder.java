/*
 * Holds one RecyclerView item and looks up its StandardGSYVideoPlayer by the id player once, so
 * the adapter can bind playback without repeated lookups.
 */
package com.belbedor.txgy.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoHolder extends RecyclerView.ViewHolder{

    public StandardGSYVideoPlayer player;

    public VideoHolder(View view) {
        super(view);
        player = view.findViewById(R.id.player) ;
    }
}
