/*
 * Lets the user pick a city from a two-column picker and type a short free-text note, and reports
 * both to the hosting context through ChooseCityListener. City data is parsed from a bundled JSON
 * file during view setup, kept in citysBean, and fed to a new picker on each tap. The chosen city
 * is cached in city, so either the picker callback or the text watcher can send the current pair.
 */
package com.belbedor.txgy.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.CitysBean;
import com.belbedor.txgy.info.listener.ChooseCityListener;
import com.belbedor.txgy.util.DataParseUtil;
import com.belbedor.txgy.view.BasePickerDialog;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.widget.PickerView;

public class CityLikeFragment extends BaseFragment {
    @BindView(R.id.tv_choose_city)
    TextView tv_choose_city;

    @BindView(R.id.edit_about)
    EditText edit_about;

    private CitysBean citysBean;
    private String city;

    /**
     * Assigned in onAttach only when the host implements the interface; otherwise it stays null.
     */
    private ChooseCityListener chooseCityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChooseCityListener) {
            chooseCityListener = (ChooseCityListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_like;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Reads the cityAddress.json asset through mActivity and parses it into CitysBean before
        // any tap can open the picker.
        citysBean = DataParseUtil.fromJson(DataParseUtil.getJson("cityAddress.json", mActivity), CitysBean.class);

        tv_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCity();
            }
        });

        edit_about.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole note text plus the last picked city, which is still null if no
                // city has been chosen yet.
                chooseCityListener.chooseCityResult(edit_about.getText().toString(),city);
            }
        });
    }

    private void chooseCity(){
        // A fresh picker is built on every tap. The callback takes index 1 of the selected
        // options, the second column, as the city, then stores it, shows it and reports it with
        // the current note.
        OptionPicker optionPicker = new OptionPicker.Builder(mActivity, 2, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] selectedOptions) {
                city = selectedOptions[1].getValue();
                tv_choose_city.setText(selectedOptions[1].getValue());
                chooseCityListener.chooseCityResult(edit_about.getText().toString(),city);
            }
        }).setInterceptor(new BasePicker.Interceptor() {
            @Override
            public void intercept(PickerView picker, LinearLayout.LayoutParams p) {
                // Turns off wrap-around scrolling on each wheel the picker creates.
                picker.setIsCirculation(false);
            }
        }).dialog(new BasePickerDialog("选择城市")).create();

        optionPicker.setData(citysBean.getCity());
        optionPicker.show();
    }
}
