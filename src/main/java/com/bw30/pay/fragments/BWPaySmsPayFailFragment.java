/*
 * Offers Alipay after an SMS payment fails. onActivityCreated reveals the online-pay layout, wires
 * the close and Alipay buttons and adds the host's banner view, which onDestroyView removes again.
 * An Alipay tap starts a worker that calls DexUtils with the product name, price and a new trade
 * number. mHandler then starts a second thread for AlipayUtil.pay and maps its result to a status
 * fragment code. The host must be a BWPayActivity launched with "order_name" and "price" extras.
 */
package com.bw30.pay.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bw30.pay.ui.BWPayActivity;
import com.bw30.pay.ui.view.LoadingDialog;
import com.bw30.pay.utils.AliResult;
import com.bw30.pay.utils.AlipayUtil;
import com.bw30.pay.utils.DexUtils;
import com.bw30.pay.utils.MResource;
import com.bw30.pay.utils.PayUtils;

public class BWPaySmsPayFailFragment extends Fragment implements View.OnClickListener {

	private Bundle bundle;
	private ImageButton closeBtn;
	private LoadingDialog loadingDialog;
	private LinearLayout onlinePayLayout;
	private int price;
	private ImageButton bwpayZhifubaoBtn;
	private String result;
	private String payNotifyUrl;
	private String bwOrderId;
	private String productName;
	private String order;
	private LinearLayout smsPayFailFragmentLayout;
	/**
	 * alipay pay flag
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * get url flag
	 */
	private static final int SDK_NOTIFY_URL_FLAG = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(MResource.getIdByName("layout", "bwpay_sms_pay_fail"), null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((BWPayActivity) getActivity()).setCurrentFrament(6);
		// Reads the same launch-intent extras that BWPayMainFragment uses.
		bundle = getActivity().getIntent().getExtras();

		closeBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_close_btn"));
		closeBtn.setOnClickListener(this);

		onlinePayLayout = (LinearLayout) getView().findViewById(MResource.getIdByName("id", "bwpay_nosim_hasnet_layout"));
		// Only the Alipay button of this layout gets a listener.
		onlinePayLayout.setVisibility(View.VISIBLE);
		bwpayZhifubaoBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_zhifubao_image_btn"));
		bwpayZhifubaoBtn.setOnClickListener(this);
        // addView throws if the banner still has a parent, so this depends on the previous
        // fragment having detached it, as BWPayMainFragment does in onDestroyView. Index 4 sets
        // its position among the layout's children.
        if(((BWPayActivity)getActivity()).getBannerView() != null){
            smsPayFailFragmentLayout = (LinearLayout)getView().findViewById(MResource.getIdByName("id", "sms_pay_fail_fragment_layout"));
            smsPayFailFragmentLayout.addView(((BWPayActivity)getActivity()).getBannerView(), 4);
        }
		((BWPayActivity) getActivity()).resetTitle();
		productName = bundle.getString("order_name");
		price = bundle.getInt("price");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "bwpay_close_btn")) {
			// Closing shows status code 2, the code that BWPayStatusFragment maps to the
			// SMS-failure text and reports through onFail.
			getFragmentManager()
					.beginTransaction()
					.replace(MResource.getIdByName("id", "main_layout"),
							PayUtils.getStatusFragment(2)).commit();
		} else if (v.getId() == MResource.getIdByName("id", "bwpay_zhifubao_image_btn")) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(getActivity());
			}
			loadingDialog.show();
			order = AlipayUtil.getOutTradeNo(price);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The DexUtils call finishes before SDK_NOTIFY_URL_FLAG is posted, so it
					// always completes before the pay thread starts.
					result = DexUtils.getPayNotifyUrlAndBWOrderId(productName, price, order);
					mHandler.sendEmptyMessage(SDK_NOTIFY_URL_FLAG);
				}
			}).start();
		}
	}

	/**
	 * Uses the same two-step chain as BWPayMainFragment: the handler thread starts the blocking
	 * pay call on a worker, then receives its result as SDK_PAY_FLAG.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_NOTIFY_URL_FLAG:
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(SDK_PAY_FLAG, AlipayUtil.pay(order)).sendToTarget();
					}
				}).start();
				break;
			case SDK_PAY_FLAG: {
				// Closed first, so every status, including 8000, ends the loading state.
				loadingDialog.dismiss();
				AliResult aliResult = new AliResult((String) msg.obj);
				String resultStatus = aliResult.resultStatus;

				// 判断resultStatus 为“9000”则支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 9000 maps to code 4, 6001 to code 6, and other statuses except 8000 to code
					// 5; commitAllowingStateLoss tolerates a result that arrives after state has
					// been saved.
					getFragmentManager().beginTransaction()
							.replace(MResource.getIdByName("id", "main_layout"),
									PayUtils.getStatusFragment(4)).commitAllowingStateLoss();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付中，支付发生错误，支付取消等
					if (TextUtils.equals(resultStatus, "8000")) {
						// 支付结果确认中
					} else {
						if (TextUtils.equals(resultStatus, "6001")) {
							// 支付取消
							getFragmentManager().beginTransaction()
									.replace(MResource.getIdByName("id", "main_layout"),
											PayUtils.getStatusFragment(6)).commitAllowingStateLoss();
						} else {
							// 支付失败
							getFragmentManager().beginTransaction()
									.replace(MResource.getIdByName("id", "main_layout"),
											PayUtils.getStatusFragment(5)).commitAllowingStateLoss();
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

    @Override
    public void onDestroyView() {

        // Detaches the banner so another fragment can add it; smsPayFailFragmentLayout was set in
        // onActivityCreated under the same banner check.
        if(((BWPayActivity)getActivity()).getBannerView() != null){
            smsPayFailFragmentLayout.removeView(((BWPayActivity)getActivity()).getBannerView());
        }
        super.onDestroyView();
    }
}
