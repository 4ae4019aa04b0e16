/*
 * Collects a gender and a nickname and sends both to the hosting NickInfoListener whenever either
 * changes. The two image views act as a pair of radio buttons: each tap sets gender, swaps the
 * light and gray drawables and reports. The text watcher reports the same pair after each edit.
 * The nickname views can be shown from outside through setNickVisible.
 */
package com.belbedor.txgy.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.info.listener.NickInfoListener;

public class NickAndSexFragment extends BaseFragment {

    @BindView(R.id.iv_boy)
    ImageView iv_boy;

    @BindView(R.id.iv_girl)
    ImageView iv_girl;

    @BindView(R.id.tv_nick_title)
    TextView tv_nick_title;

    @BindView(R.id.edit_nick)
    EditText edit_nick;

    /**
     * "1" is the boy choice and the default, and "2" is the girl choice, matching the two click
     * handlers; the value is reported as a string.
     */
    private String gender = "1";

    /**
     * Null unless the host implements NickInfoListener when attached.
     */
    private NickInfoListener nickInfoListener;

    public static NickAndSexFragment newInstance() {
        Bundle args = new Bundle();
        NickAndSexFragment fragment = new NickAndSexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NickInfoListener) {
            nickInfoListener = (NickInfoListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nick_sex;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        iv_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "1";
                // Both backgrounds are set on each tap, so only the chosen icon is lit.
                iv_boy.setBackground(mActivity.getDrawable(R.drawable.icon_boy_light));
                iv_girl.setBackground(mActivity.getDrawable(R.drawable.icon_girl_gray));
                nickInfoListener.editOk(gender, edit_nick.getText().toString());
            }
        });
        iv_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "2";
                iv_boy.setBackground(mActivity.getDrawable(R.drawable.icon_boy_gray));
                iv_girl.setBackground(mActivity.getDrawable(R.drawable.icon_girl_light));
                nickInfoListener.editOk(gender, edit_nick.getText().toString());
            }
        });
        edit_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the current gender with the new text, so typing before any tap sends
                // "1".
                nickInfoListener.editOk(gender, edit_nick.getText().toString());
            }
        });

    }

    /**
     * Only makes the title and field visible; nothing here hides them again.
     */
    public void setNickVisible() {
        tv_nick_title.setVisibility(View.VISIBLE);
        edit_nick.setVisibility(View.VISIBLE);
    }
}
