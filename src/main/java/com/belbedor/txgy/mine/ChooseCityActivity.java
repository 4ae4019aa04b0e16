/*
 * Lets the user pick a city from two lists parsed from cityAddress.json: provinces on one side and
 * the selected province's cities on the other. Tapping a province marks it and swaps the city list
 * to that province's subs. Tapping a city returns its address in the "address" extra with
 * RESULT_OK and closes the screen.
 */
package com.belbedor.txgy.mine;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.CityAdapter;
import com.belbedor.txgy.adapter.ProvinceAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.CitysBean;
import com.belbedor.txgy.util.DataParseUtil;

/**
 * 选择城市：左边省份，右边该省的城市；选中城市后以 "address" 返回给 MyProfileActivity
 */
public class ChooseCityActivity extends BaseActivity {

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("选择城市");
        // The get(0) below assumes at least one province; an empty city list would throw
        // IndexOutOfBoundsException.
        CitysBean citysBean = DataParseUtil.fromJson(DataParseUtil.getJson("cityAddress.json", this), CitysBean.class);
        ProvinceAdapter provinceAdapter = new ProvinceAdapter(citysBean.getCity());
        // The city list starts with the first province's cities and keeps them until a province is
        // tapped.
        CityAdapter cityAdapter = new CityAdapter(citysBean.getCity().get(0).getSubs());
        RecyclerView rv_province = findViewById(R.id.rv_province);
        RecyclerView rv_city = findViewById(R.id.rv_city);
        rv_province.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        rv_province.setAdapter(provinceAdapter);
        rv_city.setAdapter(cityAdapter);
        provinceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Records the selection before replacing the city data; for example, tapping position
            // 3 shows the fourth province's subs.
            provinceAdapter.setmPosition(position);
            cityAdapter.setNewData(provinceAdapter.getItem(position).getSubs());
        });
        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The caller reads the chosen city from the "address" extra of the returned Intent.
            setResult(RESULT_OK, new Intent().putExtra("address", cityAdapter.getItem(position).getAddress()));
            finish();
        });
    }

    @Override
    protected void initData() {

    }
}
