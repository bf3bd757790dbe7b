/*
 * Shows the final outcome for a numeric PayStatus argument. When its confirm button is tapped, it
 * reports that outcome through BWPayService.callBack and finishes the host activity. Codes 1–3 are
 * SMS success, failure and cancel, codes 4–6 are the same for online payment, and 7 is a refused
 * SMS permission.
 */
package com.bw30.pay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bw30.pay.BWPayService;
import com.bw30.pay.ui.BWPayActivity;
import com.bw30.pay.utils.MResource;

public class BWPayStatusFragment extends Fragment implements View.OnClickListener {

	private int payStatus;
	private ImageButton closeBtn;
	private ImageButton confirmBtn;
	private TextView payStatusTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(MResource.getIdByName("layout", "bwpay_status_fragment"), null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((BWPayActivity) getActivity()).setCurrentFrament(5);
		// The fragment must be created with an arguments bundle. A missing PayStatus reads as 0,
		// which matches no case and leaves the text unset.
		payStatus = getArguments().getInt("PayStatus");
		closeBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_close_btn"));
		// With close hidden, the confirm button is the only on-screen exit.
		closeBtn.setVisibility(View.GONE);
		payStatusTv = (TextView) getView().findViewById(MResource.getIdByName("id", "pay_status_tv"));
		switch (payStatus) {
		case 1:
			payStatusTv.setText("短信已发送成功，请确定后查收您的商品！");
			break;
		case 2:
			payStatusTv.setText("短信支付失败！");
			break;
		case 3:
			payStatusTv.setText("您已取消短信支付！");
			break;
		case 4:
			payStatusTv.setText("在线支付成功，请确定后查收您的商品！");
			break;
		case 5:
			payStatusTv.setText("在线支付失败！");
			break;
		case 6:
			payStatusTv.setText("您已取消了在线支付！");
			break;
        case 7:
            payStatusTv.setText("您已拒绝短信权限,你可以进入设置-权限管理中允许本应用的短信权限！");
            break;
		default:
			break;
		}
		confirmBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_confirm_btn"));
		confirmBtn.setOnClickListener(this);
		((BWPayActivity) getActivity()).resetTitle();
	}

	@Override
	public void onClick(View v) {
		
		// Success codes call onDone, failure codes including 7 call onFail, and cancel codes call
		// onCancle. A null callback or an unknown code skips the report, but the activity still
		// finishes.
		switch (payStatus) {
		case 1:
		case 4:
			if(BWPayService.callBack != null)
				BWPayService.callBack.onDone();
			break;
		case 2:
		case 5:
        case 7:
			if(BWPayService.callBack != null)
				BWPayService.callBack.onFail();
			break;
		case 3:
		case 6:
			if(BWPayService.callBack != null)
				BWPayService.callBack.onCancle();
			break;
		default:
			break;
		}
		getActivity().finish();
	}
}
