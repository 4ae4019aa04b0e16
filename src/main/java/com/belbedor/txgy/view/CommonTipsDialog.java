/*
 * Shows a modal prompt with confirm and cancel buttons, an optional title, a message and optional
 * button labels, and reports the user's choice to a listener. The constructor stores the texts and
 * init applies them during onCreate. Null or empty texts leave the layout's own text in place,
 * except the title, whose view is hidden instead. Back presses and outside taps are disabled, so
 * the user closes it only through the two buttons.
 */
package com.belbedor.txgy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belbedor.txgy.R;

public class CommonTipsDialog extends Dialog {
	private TextView tvTitle;
	private Context context;
	private String title;
	private String content;
	private String left;
	private String right;
	private String tipsInfo;
	private TextView tv_tips_info;
	private ClickListenerInterface clickListenerInterface;
	
	public interface ClickListenerInterface{
		void doConfirm();
		void doCancel();
	}

	public CommonTipsDialog(Context context, String left,
							String right, String title,String tipsInfo) {
		super(context, R.style.custom_dialog_style);
		this.content = content;
		this.left = left;
		this.right = right;
		this.title = title;
		this.context = context;
		this.tipsInfo = tipsInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// Android requires requestWindowFeature before setContentView, so the no-title request and
		// the hidden soft keyboard setting are applied first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.dialog_common_tips);
		tv_tips_info = findViewById(R.id.tv_tips_info);
		TextView cancelTv = findViewById(R.id.cancel_tv);
		TextView conformTv = findViewById(R.id.conform_tv);
		tvTitle = findViewById(R.id.tv_title);
		// Only non-empty labels replace the layout's defaults.
		if (!TextUtils.isEmpty(left)) {
			cancelTv.setText(left);
		}
		if (!TextUtils.isEmpty(right)) {
			conformTv.setText(right);
		}
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}else {
			tvTitle.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(tipsInfo)){
			tv_tips_info.setText(tipsInfo);
		}

		// Each button gets its own instance of the inner listener, and the switch on view id
		// decides which callback runs.
		cancelTv.setOnClickListener(new clickListener());
		conformTv.setOnClickListener(new clickListener());
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_tv:
				// doCancel runs before dismiss, while confirm dismisses first; both call the
				// listener without a null check, so setClicklistener must be called before the
				// dialog is shown.
				clickListenerInterface.doCancel();
				dismiss();
				break;

			case R.id.conform_tv:
				dismiss();
				clickListenerInterface.doConfirm();
				break;

			default:
				break;
			}

		}
	}

}
