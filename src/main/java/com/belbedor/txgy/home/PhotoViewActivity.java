/*
 * Full-screen swipeable viewer for one image URL or a list of URLs, opened through either
 * actionStar overload. initView reads the extras, wraps a lone url into a one-item list when no
 * urls list was passed, and hands the list to a horizontal RecyclerView that snaps one page at a
 * time and starts at the given position.
 */
package com.belbedor.txgy.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.PhotoAdapter;
import com.belbedor.txgy.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览
 */
public class PhotoViewActivity extends BaseActivity {


    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private ArrayList<String> urls;
    private PhotoAdapter adapter;
    private String url;
    private int position;

    public static void actionStar(Context context, String url) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The list is cast to ArrayList for the intent extra, so passing any other List type throws
     * ClassCastException.
     */
    public static void actionStar(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("urls", (ArrayList<String>) urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected void initView() {
        urls = getIntent().getStringArrayListExtra("urls");
        // position defaults to 0, so the single-url overload opens on its only item.
        position = getIntent().getIntExtra("position", 0);
        url = getIntent().getStringExtra("url");
        if (urls == null) {
            urls = new ArrayList<>();
            urls.add(url);
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        rvPhoto.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new PhotoAdapter();
        rvPhoto.setAdapter(adapter);
        // PagerSnapHelper stops each swipe on exactly one item, giving page-by-page paging through
        // urls.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(rvPhoto);
        adapter.setNewData(urls);
        rvPhoto.scrollToPosition(position);
    }

    @Override
    protected void initData() {

    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
