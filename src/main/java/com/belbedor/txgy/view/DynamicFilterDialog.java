/*
 * Shows a bottom sheet where the user picks a gender filter and either no city or one city, then
 * reports both through a ChooseFilterListener when the complete button is tapped. The city label
 * is filled from the stored "city" value if there is one; otherwise location permission is
 * requested and a location fix fills it. Tapping the label opens a two-level picker built from the
 * bundled cityAddress.json, and its second-level choice replaces both the label and cityName.
 * gender and cityName are the shared state that each handler writes and the complete handler
 * reads.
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
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.CitysBean;
import com.belbedor.txgy.home.listener.ChooseFilterListener;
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

public class DynamicFilterDialog extends Dialog {
  private CitysBean citysBean;
  /**
   * Must be an Activity, since permissionCheck casts it to one for the permission request.
   */
  private Context context;
  /**
   * As an int field this starts at 0, so completing without tapping any gender option also reports
   * 0.
   */
  private int gender;//全部	传0，男	传1，女	传2
  /**
   * Null until a stored city, a location fix, a picker choice or a tap on either city option sets
   * it; the unlimited option sets it to an empty string.
   */
  private String cityName;
  private TextView tv_city;

  public DynamicFilterDialog(Context context) {
    super(context, R.style.dialog_pickerview);
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_dynamic_filter);
    // chooseCity feeds the city list parsed here to the picker.
    citysBean =
        DataParseUtil.fromJson(DataParseUtil.getJson("cityAddress.json", context), CitysBean.class);
    final TextView sex_unlimited = findViewById(R.id.tv_sex_unlimited);
    final TextView sex_girl = findViewById(R.id.tv_sex_girl);
    final TextView sex_boy = findViewById(R.id.tv_sex_boy);
    final TextView tv_unlimited = findViewById(R.id.tv_unlimited);
    tv_city = findViewById(R.id.tv_city);
    // tv_city is assigned just above because the location callback started from here writes to it.
    if (TextUtils.isEmpty(MKUtil.getString("city"))) {
      permissionCheck();
    } else {
      cityName = MKUtil.getString("city");
      tv_city.setText(cityName);
    }
    TextView tvComplete = findViewById(R.id.tv_complete);
    sex_unlimited.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gender = 0;
        sex_unlimited.setSelected(true);
        sex_girl.setSelected(false);
        sex_boy.setSelected(false);
      }
    });
    sex_girl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gender = 2;
        sex_unlimited.setSelected(false);
        sex_girl.setSelected(true);
        sex_boy.setSelected(false);
      }
    });
    sex_boy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gender = 1;
        sex_unlimited.setSelected(false);
        sex_girl.setSelected(false);
        sex_boy.setSelected(true);
      }
    });
    tv_unlimited.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cityName = "";
        tv_unlimited.setSelected(true);
        tv_city.setSelected(false);
      }
    });
    tv_city.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Takes the label's current text first, so cityName holds the shown city even if the
        // picker is closed without a choice.
        cityName = tv_city.getText().toString();
        tv_unlimited.setSelected(false);
        tv_city.setSelected(true);
        chooseCity();
      }
    });
    tvComplete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        // Runs after dismiss; setChooseFilterListener must have been called before this tap.
        chooseFilterListener.chooseFilterResult(gender, cityName);
      }
    });
    Window window = getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.picker_dialog_anim);
      // Makes the dialog a full-width strip, only as tall as its content, pinned to the bottom of
      // the screen.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }
    setCanceledOnTouchOutside(true);
  }

  private void permissionCheck() {
    PermissionUtils.requestLocationPermission((Activity) context, new PermissionUtils.RequestPermissionCallBack() {
      @Override
      public void onRequestPermissionSuccess(List<String> permissions) {
        // Started only when permission is granted; on failure nothing happens and the label keeps
        // its layout text.
        LocationManager.getInstance().startLocationService(context.getApplicationContext(), new AMapLocationListener() {
          @Override
          public void onLocationChanged(AMapLocation amapLocation) {
            // Updates cityName and the label but not the selected state of either city option.
            cityName = amapLocation.getCity();
            tv_city.setText(amapLocation.getCity());
          }
        });
      }

      @Override
      public void onRequestPermissionFailure(List<String> permissions) {
      }
    }, Permission.Group.LOCATION);
  }

  private ChooseFilterListener chooseFilterListener;

  public void setChooseFilterListener(ChooseFilterListener chooseFilterListener) {
    this.chooseFilterListener = chooseFilterListener;
  }

  private void chooseCity() {
    // The 2 gives a two-level picker; the select callback reads index 1, the second level, as the
    // city name.
    OptionPicker picker = new OptionPicker.Builder(context, 2, new OptionPicker.OnOptionSelectListener() {
      @Override
      public void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions) {
        cityName = selectedOptions[1].getValue();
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
