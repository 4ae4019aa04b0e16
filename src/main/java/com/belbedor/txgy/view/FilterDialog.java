/*
 * Shows a bottom sheet of home-screen filters: a city or no city, an age range from a two-thumb
 * slider, and online and real-person switches, all handed to a HomeChooseFilterListener when
 * complete is tapped. A stored "city" value fills the city label, or else a location fix once
 * permission is granted. Tapping the label opens a two-level picker built from cityAddress.json.
 * city and age_between are the state the handlers write and the complete handler reads, while the
 * switches are read only at completion.
 */
package com.belbedor.txgy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.CitysBean;
import com.belbedor.txgy.home.listener.HomeChooseFilterListener;
import com.belbedor.txgy.util.DataParseUtil;
import com.belbedor.txgy.util.LocationManager;
import com.belbedor.txgy.util.MKUtil;
import com.belbedor.txgy.util.PermissionUtils;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.widget.PickerView;

public class FilterDialog extends Dialog {
  /**
   * An empty string means no city filter, which is also what tapping tv_unlimited sets.
   */
  private String city = "";
  /**
   * Minimum and maximum age joined by a comma, reported as is unless the slider reports a new
   * range.
   */
  private String age_between = "18,75";
  private int have_auth;
  private int on_line;
  private CitysBean citysBean;
  /**
   * Must be an Activity, since permissionCheck casts it to one for the permission request.
   */
  private Context context;
  private TextView tv_city;

  public FilterDialog(Context context) {
    super(context, R.style.dialog_pickerview);
    this.context = context;
  }

  private HomeChooseFilterListener chooseFilterListener;

  public void setChooseFilterListener(HomeChooseFilterListener chooseFilterListener) {
    this.chooseFilterListener = chooseFilterListener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_filter);
    DoubleSlideSeekBar seebar = findViewById(R.id.seebar);
    citysBean =
        DataParseUtil.fromJson(DataParseUtil.getJson("cityAddress.json", context), CitysBean.class);

    final TextView tv_unlimited = findViewById(R.id.tv_unlimited);
    tv_city = findViewById(R.id.tv_city);
    if (TextUtils.isEmpty(MKUtil.getString("city"))) {
      permissionCheck();
    } else {
      city = MKUtil.getString("city");
      tv_city.setText(city);
    }
    final Switch sw_online = findViewById(R.id.sw_online);
    final Switch sw_real_person = findViewById(R.id.sw_real_person);
    TextView tvComplete = findViewById(R.id.tv_complete);
    seebar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
      @Override
      public void onRange(int min_range, int max_range) {
        // For example, onRange(20, 35) stores "20,35".
        age_between = min_range + "," + max_range;
      }
    });
    tv_unlimited.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        city = "";
        tv_unlimited.setSelected(true);
        tv_city.setSelected(false);
      }
    });
    tv_city.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Takes the label's current text first, so city holds the shown city even if the picker is
        // closed without a choice.
        city = tv_city.getText().toString();
        tv_unlimited.setSelected(false);
        tv_city.setSelected(true);
        chooseCity();
      }
    });
    tvComplete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        // Each switch becomes 1 when checked and 0 otherwise; the listener must be set before this
        // tap.
        chooseFilterListener.chooseFilterResult(city, age_between,
            sw_online.isChecked() ? 1 : 0,
            sw_real_person.isChecked() ? 1 : 0);
      }
    });
    Window window = getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.picker_dialog_anim);
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }
    setCanceledOnTouchOutside(true);
  }

  private void permissionCheck() {
    PermissionUtils.requestLocationPermission((Activity) context, new PermissionUtils.RequestPermissionCallBack() {
      @Override
      public void onRequestPermissionSuccess(List<String> permissions) {
        // Started only when permission is granted; on failure the label keeps its layout text.
        LocationManager.getInstance().startLocationService(context.getApplicationContext(), new AMapLocationListener() {
          @Override
          public void onLocationChanged(AMapLocation amapLocation) {
            city = amapLocation.getCity();
            tv_city.setText(amapLocation.getCity());
          }
        });
      }

      @Override
      public void onRequestPermissionFailure(List<String> permissions) {
      }
    }, Permission.Group.LOCATION);
  }

  private void chooseCity() {
    OptionPicker picker = new OptionPicker.Builder(context, 2, new OptionPicker.OnOptionSelectListener() {
      @Override
      public void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions) {
        // Index 1 is the second picker level, the city under the chosen first-level entry.
        city = selectedOptions[1].getValue();
        tv_city.setText(selectedOptions[1].getValue());
      }
    })
        //显示时的配置
        .setInterceptor(new BasePicker.Interceptor() {
          @Override
          public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {
            // Turns off looping for each wheel of the picker.
            pickerView.setIsCirculation(false);
          }
        })
        .dialog(new BasePickerDialog("选择城市"))
        .create();
    picker.setData(citysBean.getCity());
    picker.show();
  }
}
