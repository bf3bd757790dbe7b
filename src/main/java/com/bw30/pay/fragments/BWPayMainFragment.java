/*
 * Drives the payment screen. onActivityCreated reads the purchase details from the host activity's
 * launch intent and fills the summary text. Each onResume then calls display(), which checks
 * network, SIM and the SMS fee ceiling, shows one of four option layouts and wires only the
 * buttons inside it. SMS-capable paths move on to BWPayWaitingFragment. The Alipay path runs
 * through mHandler, which hops between worker threads and the handler thread until the pay result
 * becomes a code for PayUtils.getStatusFragment. The host must be a BWPayActivity, whose banner
 * view is added here and removed in onDestroyView.
 */
package com.bw30.pay.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bw30.pay.BWPayService;
import com.bw30.pay.ui.BWPayActivity;
import com.bw30.pay.ui.view.LoadingDialog;
import com.bw30.pay.utils.AliResult;
import com.bw30.pay.utils.AlipayUtil;
import com.bw30.pay.utils.MResource;
import com.bw30.pay.utils.NetWorkUtil;
import com.bw30.pay.utils.PayUtils;

public class BWPayMainFragment extends Fragment implements View.OnClickListener {

	private LoadingDialog loadingDialog;
	/**
	 * netOK and simExist hold the latest checks taken by display() and are read only there.
	 */
	private boolean netOK;
	private boolean simExist;
	private LinearLayout mainFragmentLayout;
	/**
	 * 用户名
	 */
	private TextView userNameTv;
	private TextView payDetailTv;
	/**
	 * 汇率
	 */
	private TextView rateTv;
	private TextView payMoneyTv;
	/**
	 * getInt yields 0 if the "price" extra is absent. The UI shows this value divided by 100,
	 * while display() compares the raw value with the SMS maximum fee.
	 */
	private int price;
	private String username;
	private String gameCoinUnit;
	private String gameTool;
	/**
	 * The number of game-currency units per 1 yuan, as the rate text built below states.
	 */
	private int rate;

	private LinearLayout bwpayMainConfirmLayout;
	private LinearLayout bwpayNosimHasnetLayout;
	private LinearLayout bwpayHassimNonetLayout;
	private LinearLayout bwpayNosimNonetLayout;
	private LinearLayout bwpayTipLayout;
	private ImageView logoImg;
	private ImageButton closeBtn;
	private ImageButton bwpayMainPayBtn;
	private ImageButton bwpayZhifubaoBtn;
	private ImageButton bwpayCaifutongBtn;
	private ImageButton bwpayWeixinzhifuBtn;
	private ImageButton bwpayHassimNonetSetNetBtn;
	private ImageButton bwpayHassimNonetConfirmBtn;
	private ImageButton bwpayNosimNonetSetNetBtn;

	/**
	 * A new trade number for each Alipay tap, written on the UI thread before the worker threads
	 * that read it are started.
	 */
	private String order;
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
		// Inflated with a null parent, so the root's layout attributes are not resolved against
		// the container; the fragment manager attaches the view itself.
		return inflater.inflate(MResource.getIdByName("layout", "bwpay_main_fragment"), null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((BWPayActivity) getActivity()).setCurrentFrament(1);
		bwpayMainConfirmLayout = (LinearLayout) getView().findViewById(MResource.getIdByName("id", "bwpay_main_confirm_layout"));
		bwpayNosimHasnetLayout = (LinearLayout) getView().findViewById(MResource.getIdByName("id", "bwpay_nosim_hasnet_layout"));
		bwpayHassimNonetLayout = (LinearLayout) getView().findViewById(MResource.getIdByName("id", "bwpay_hassim_nonet_layout"));
		bwpayNosimNonetLayout = (LinearLayout) getView().findViewById(MResource.getIdByName("id", "bwpay_nosim_nonet_layout"));
		bwpayTipLayout = (LinearLayout) getView().findViewById(MResource.getIdByName("id", "bwpay_tip_layout"));
		logoImg = (ImageView) getView().findViewById(MResource.getIdByName("id", "bwpay_logo"));

		closeBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_close_btn"));
		closeBtn.setOnClickListener(this);
		userNameTv = (TextView) getView().findViewById(MResource.getIdByName("id", "bwpay_username_tv"));
		payDetailTv = (TextView) getView().findViewById(MResource.getIdByName("id", "bwpay_detail_tv"));
		rateTv = (TextView) getView().findViewById(MResource.getIdByName("id", "bwpay_rate_tv"));
		payMoneyTv = (TextView) getView().findViewById(MResource.getIdByName("id", "bwpay_paymoney_tv"));

		// Extras come from the activity's launch intent rather than fragment arguments, so this
		// fragment and BWPaySmsPayFailFragment read the same purchase data.
		Bundle bundle = getActivity().getIntent().getExtras();
		username = bundle.getString("username");
		// A missing username hides the label instead of showing empty text.
		if (username == null) {
			userNameTv.setVisibility(View.GONE);
		} else {
			userNameTv.setText(username);
		}
		price = bundle.getInt("price");
		gameCoinUnit = bundle.getString("gameUnit");
		gameTool = bundle.getString("order_name");
		rate = bundle.getInt("rate");
		// Integer math divides first and truncates: price 250 and rate 10 give 250 / 100 = 2, then
		// 2 * 10 = 20, not 25.
		String payDetail = "您打算用" + (price / 100 * rate) + gameCoinUnit + "购买";
		payDetailTv.setText(payDetail);
		// The item name is appended as a separate span, so only the name takes the bwpay_main_tool
		// colour.
		SpannableString ss = new SpannableString(gameTool);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(MResource.getIdByName("color", "bwpay_main_tool"))), 0, ss.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		payDetailTv.append(ss);
		String rateStr = "(" + rate + gameCoinUnit + "=1元人民币)";
		rateTv.setText(rateStr);
		// Shows the same truncated quotient, so price 250 displays as "2".
		payMoneyTv.setText(price / 100 + "");

		((BWPayActivity) getActivity()).resetTitle();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Running display() on every resume re-evaluates network and SIM state after the user
		// returns from system settings or pops back from the waiting screen.
		display();
	}

	@Override
	public void onDestroyView() {
		// Detaches the shared banner. A view can have only one parent, and display() re-adds the
		// banner only when it has none.
		if (((BWPayActivity) getActivity()).getBannerView() != null) {
			mainFragmentLayout.removeView(((BWPayActivity) getActivity()).getBannerView());
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name at run time, so each branch compares the clicked view's id with
		// a freshly looked-up value.
		if (v.getId() == MResource.getIdByName("id", "bwpay_main_pay_btn")) {
			// Added to the back stack as "waiting", so Back returns here and onResume runs
			// display() again.
			getFragmentManager().beginTransaction()
					.replace(MResource.getIdByName("id", "main_layout"), new BWPayWaitingFragment()).addToBackStack("waiting").commit();
		} else if (v.getId() == MResource.getIdByName("id", "bwpay_close_btn")) {
			// Only the positive choice reports onCancle and closes the activity; the "继续支付" button
			// just dismisses the dialog.
			new AlertDialog.Builder(getActivity()).setMessage("您确定取消支付？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (BWPayService.callBack != null) {
						BWPayService.callBack.onCancle();
					}
					getActivity().finish();
				}
			}).setNegativeButton("继续支付", null).show();
		} else if (v.getId() == MResource.getIdByName("id", "bwpay_hassim_nonet_setnet_btn")) {
			// Opens the system settings so the user can enable networking; the state is checked
			// again when onResume runs on return.
			getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else if (v.getId() == MResource.getIdByName("id", "bwpay_hassim_nonet_confirm_btn")) {
			// Proceeds when there is still no network, or when the service already holds its JSON
			// parameters. With network but no parameters yet, it shows a wait message instead.
			if (!NetWorkUtil.isNetWorkOK(getActivity()) || BWPayService.getJsonParams() != null) {
				getFragmentManager().beginTransaction()
						.replace(MResource.getIdByName("id", "main_layout"), new BWPayWaitingFragment()).addToBackStack("waiting")
						.commit();
			} else {
				Toast.makeText(getActivity(), "正在更新数据，请稍候...", Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == MResource.getIdByName("id", "bwpay_nosim_nonet_setnet_btn")) {
			getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else if (v.getId() == MResource.getIdByName("id", "bwpay_zhifubao_image_btn")) {
			// The dialog is created once and reused across taps, and it is dismissed when
			// SDK_PAY_FLAG arrives.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(getActivity());
			}
			loadingDialog.show();
			order = AlipayUtil.getOutTradeNo(price);
			// This thread only posts SDK_NOTIFY_URL_FLAG; the blocking pay call runs in the second
			// thread that mHandler starts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(SDK_NOTIFY_URL_FLAG);
				}
			}).start();
		} else if (v.getId() == MResource.getIdByName("id", "bwpay_caifutong_image_btn")) {
		} else if (v.getId() == MResource.getIdByName("id", "bwpay_weixinzhifu_image_btn")) {
		}
	}

	/**
	 * 根据网络和SIM卡情况展示不同提示信息
	 */
	private void display() {
		// 判断网络是否正常
		if (bwpayMainConfirmLayout != null) {
			// isCanSms stays true when the service has no JSON parameters. It turns false only
			// when the price exceeds the maximum fee, e.g. maxFee 1000 with price 1500.
			netOK = NetWorkUtil.isNetWorkOK(getActivity());
			simExist = PayUtils.isSimExists(getActivity());
			boolean isCanSms = true;
			if (BWPayService.getJsonParams() != null) {
				if (BWPayService.getJsonParams().getMaxFee() < price)
					isCanSms = false;
			}
			// With network and SIM, the SMS confirm layout is used if the fee allows, otherwise
			// the online-pay layout. With SIM but no network, the settings-and-confirm layout is
			// used if allowed, otherwise the settings-only layout. Network without SIM gives
			// online pay, and neither gives settings only.
			if (netOK && simExist) {
				if (!isCanSms) {
					bwpayMainConfirmLayout.setVisibility(View.GONE);
					bwpayNosimHasnetLayout.setVisibility(View.VISIBLE);
					bwpayHassimNonetLayout.setVisibility(View.GONE);
					bwpayNosimNonetLayout.setVisibility(View.GONE);
					bwpayTipLayout.setVisibility(View.GONE);
					// Buttons are looked up and wired only in the branch that reveals them, so a
					// listener exists only on a button that has been shown.
					bwpayZhifubaoBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_zhifubao_image_btn"));
					bwpayCaifutongBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_caifutong_image_btn"));
					bwpayWeixinzhifuBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_weixinzhifu_image_btn"));
					bwpayZhifubaoBtn.setOnClickListener(this);
					bwpayCaifutongBtn.setOnClickListener(this);
					bwpayWeixinzhifuBtn.setOnClickListener(this);
				} else {
					bwpayMainConfirmLayout.setVisibility(View.VISIBLE);
					bwpayNosimHasnetLayout.setVisibility(View.GONE);
					bwpayHassimNonetLayout.setVisibility(View.GONE);
					bwpayNosimNonetLayout.setVisibility(View.GONE);
					// The tip layout is visible only in the two SMS-capable branches.
					bwpayTipLayout.setVisibility(View.VISIBLE);
					bwpayMainPayBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_main_pay_btn"));
					bwpayMainPayBtn.setOnClickListener(this);
				}
			} else if (!netOK && simExist) {
				if (!isCanSms) {
					bwpayMainConfirmLayout.setVisibility(View.GONE);
					bwpayNosimHasnetLayout.setVisibility(View.GONE);
					bwpayHassimNonetLayout.setVisibility(View.GONE);
					// Over the fee ceiling and without network, SMS is not offered, so this branch
					// reuses the layout whose only action is opening settings.
					bwpayNosimNonetLayout.setVisibility(View.VISIBLE);
					bwpayTipLayout.setVisibility(View.GONE);
					bwpayNosimNonetSetNetBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_nosim_nonet_setnet_btn"));
					bwpayNosimNonetSetNetBtn.setOnClickListener(this);
				} else {
					bwpayMainConfirmLayout.setVisibility(View.GONE);
					bwpayNosimHasnetLayout.setVisibility(View.GONE);
					bwpayHassimNonetLayout.setVisibility(View.VISIBLE);
					bwpayNosimNonetLayout.setVisibility(View.GONE);
					bwpayTipLayout.setVisibility(View.VISIBLE);
					bwpayHassimNonetSetNetBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_hassim_nonet_setnet_btn"));
					bwpayHassimNonetConfirmBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_hassim_nonet_confirm_btn"));
					bwpayHassimNonetSetNetBtn.setOnClickListener(this);
					bwpayHassimNonetConfirmBtn.setOnClickListener(this);
				}
			} else if (netOK && !simExist) {
				bwpayMainConfirmLayout.setVisibility(View.GONE);
				bwpayNosimHasnetLayout.setVisibility(View.VISIBLE);
				bwpayHassimNonetLayout.setVisibility(View.GONE);
				bwpayNosimNonetLayout.setVisibility(View.GONE);
				bwpayTipLayout.setVisibility(View.GONE);
				bwpayZhifubaoBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_zhifubao_image_btn"));
				bwpayCaifutongBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_caifutong_image_btn"));
				bwpayWeixinzhifuBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_weixinzhifu_image_btn"));
				bwpayZhifubaoBtn.setOnClickListener(this);
				bwpayCaifutongBtn.setOnClickListener(this);
				bwpayWeixinzhifuBtn.setOnClickListener(this);
			} else {
				bwpayMainConfirmLayout.setVisibility(View.GONE);
				bwpayNosimHasnetLayout.setVisibility(View.GONE);
				bwpayHassimNonetLayout.setVisibility(View.GONE);
				bwpayNosimNonetLayout.setVisibility(View.VISIBLE);
				bwpayTipLayout.setVisibility(View.GONE);
				bwpayNosimNonetSetNetBtn = (ImageButton) getView().findViewById(MResource.getIdByName("id", "bwpay_nosim_nonet_setnet_btn"));
				bwpayNosimNonetSetNetBtn.setOnClickListener(this);
			}
		}
		// The banner is added only when it has no parent, since adding a view that already has one
		// throws. Index 3 fixes its position among mainfragment_layout's children.
		if (((BWPayActivity) getActivity()).getBannerView() != null
				&& ((BWPayActivity) getActivity()).getBannerView().getParent() == null) {
			mainFragmentLayout = (LinearLayout) getView().findViewById(MResource.getIdByName("id", "mainfragment_layout"));
			mainFragmentLayout.addView(((BWPayActivity) getActivity()).getBannerView(), 3);
		}
	}

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * fragment, and handleMessage runs there for the dialog and fragment calls.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// First step of the Alipay chain: starts a worker for the blocking AlipayUtil.pay
			// call, which posts its string result back as SDK_PAY_FLAG.
			case SDK_NOTIFY_URL_FLAG:
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.obtainMessage(SDK_PAY_FLAG, AlipayUtil.pay(order)).sendToTarget();
					}
				}).start();
				break;
			case SDK_PAY_FLAG: {
				// Dismissed before parsing, so the dialog closes for every status, including 8000.
				loadingDialog.dismiss();
				AliResult aliResult = new AliResult((String) msg.obj);
				String resultStatus = aliResult.resultStatus;

				// 9000 maps to code 4, 6001 to code 6, and anything else except 8000 to code 5;
				// 8000 leaves this screen in place. commitAllowingStateLoss avoids the exception
				// that commit throws if the result arrives after the activity has saved its state.
				if (TextUtils.equals(resultStatus, "9000")) {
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
}
