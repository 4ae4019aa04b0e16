/*
 * Passes an edit box's text to the host: after every change the whole current text, including an
 * empty string once cleared, goes to weChatInfo. The hosting context must implement
 * WeChatEditListener, because the listener is only captured in onAttach.
 */
package com.belbedor.txgy.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.info.listener.WeChatEditListener;

public class WeChatFragment extends BaseFragment {

    @BindView(R.id.edit_wechat)
    EditText edit_wechat;

    private WeChatEditListener weChatEditListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WeChatEditListener) {
            weChatEditListener = (WeChatEditListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        edit_wechat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the view rather than s, but both hold the full text after the change, so
                // each keystroke sends the complete value, not a delta.
                weChatEditListener.weChatInfo(edit_wechat.getText().toString());
            }
        });
    }
}
