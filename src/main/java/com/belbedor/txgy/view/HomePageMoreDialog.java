/*
 * Shows a bottom action sheet with report, block and cancel options. Report and block close the
 * sheet and then call the matching method of the listener set through setClickListenerInterface,
 * while cancel only closes it.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belbedor.txgy.R;

public class HomePageMoreDialog extends Dialog {
  private Context context;
  private ClickListenerInterface clickListenerInterface;

  public interface ClickListenerInterface {
    void doReport();

    void doBlock();
  }

  /**
   * Must be called before the user taps report or block, since those handlers call the listener
   * directly.
   */
  public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
    this.clickListenerInterface = clickListenerInterface;
  }


  public HomePageMoreDialog(Context context) {
    super(context, R.style.dialog_pickerview);
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_homepage_more);

    TextView tv_report = findViewById(R.id.tv_report);
    TextView tv_block = findViewById(R.id.tv_block);
    TextView tv_cancel = findViewById(R.id.tv_cancel);

    tv_block.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissed first, so the sheet is already closed when the listener acts.
        dismiss();
        clickListenerInterface.doBlock();
      }
    });
    tv_report.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        clickListenerInterface.doReport();
      }
    });
    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    Window window = getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.picker_dialog_anim);
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }
    // Tapping outside the sheet closes it without calling the listener.
    setCanceledOnTouchOutside(true);
  }
}
