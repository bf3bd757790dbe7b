/*
 * Hosts the Unity player and links it to QfGameCenter: onCreate initializes the SDK, and every
 * lifecycle override calls super and then the SDK's matching method. The public Do methods log
 * their call, then do their SDK or dialog work inside runOnUiThread. Login, pay and exit results
 * go back to the Unity object ScriptPurchase through UnitySendMessage as fixed strings. Static
 * fields carry the alias, toast and dialog texts from the caller to the runnable.
 */
package com.jaldavel.theroom.china;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.qf.game.sdk.base.GenericCallback;
import com.qf.game.sdk.base.QfGameCenter;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	private static final String TAG = "MainActivity";
	
	static final String gameId = "1007"; // 游戏在SDK中的唯一id
	public static String PayAlias = ""; // 商品别名
	
	public static String ToastMessage = "";
	public static String AlertTitle = "";
	public static String AlertMessage = "";

	/** 初始化回调 */
	GenericCallback initCallback = new GenericCallback() {
		// what 0 means success; any other value only shows a warning toast, and nothing is sent to
		// Unity either way.
		@Override
		public void onFinished(int what, String code, String data) {
			String msg = "";
			if (what == 0) {
				msg = "初始化成功";
			} else {
				msg = "初始化失败，支付功能可能无法正常使用";
			}
			Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
	};
	
	/** 支付回调 */
	GenericCallback payCallback = new GenericCallback() {

		// Codes handled are 0 success, 1 cancel, 2 SDK not initialized and 34 failure; anything
		// else is ignored. Code 2 shows a toast but sends nothing to Unity.
		@Override
		public void onFinished(int what, String code, String data) {
			switch (what) {
			case 0:
				Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				Log.d("Success", what+"__"+code+"__"+data);

				// Unity is told of success before the JSON is read, so a malformed data string
				// only prints a stack trace and the result still arrives.
				UnityPlayer.UnitySendMessage("ScriptPurchase", "OnBillingResult", "paySuccess");
				
				try {
					JSONObject jo = new JSONObject(data);
					String orderId = "", cbData = "", amount = "";
					if (jo.has("orderId")) {
						orderId = jo.getString("orderId");
					}
					if (jo.has("cbData")) {
						cbData = jo.getString("cbData");
					}
					if (jo.has("amount")) {
						amount = jo.getString("amount");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
				Log.d("Cancel", what+"__"+code+"__"+data);
				UnityPlayer.UnitySendMessage("ScriptPurchase", "OnBillingResult", "payCancel");
				break;
				
			case 2:
				Toast.makeText(MainActivity.this, "尚未初始化，支付功能无法使用", Toast.LENGTH_SHORT).show();
				break;
				
			case 34:
				Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				Log.d("Fail", what+"__"+code+"__"+data);
				UnityPlayer.UnitySendMessage("ScriptPurchase", "OnBillingResult", "payFail");
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * init receives the game id and initCallback before the SDK's own onCreate is called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "SDK INIT");
		// 初始化调用
		QfGameCenter.getInstance().init(this, gameId, initCallback);
		QfGameCenter.getInstance().onCreate(this);
		Log.d(TAG, "SDK INIT DONE");
	}
	
	public void DoLogin(){
		Log.d(TAG, "DoLogin");
		this.runOnUiThread(new Runnable() {
			public void run() {
				QfGameCenter.getInstance().startLogin(MainActivity.this,
						new GenericCallback() {
							public void onFinished(int what, String code, String data) {
								// Success is sent to Unity whenever what is 0, even when data is
								// null or not JSON; userId is only logged and JSON errors are
								// ignored.
								if (what == 0) {
									// 登录成功
									if (data != null) {
										// 获取用户登录信息
										JSONObject jo;
										try {
											jo = new JSONObject(data);
											String userName = null;
											if (jo.has("userId")) {
												userName = jo.getString("userId");

												Log.d(TAG, "Login_userName:"
														+ userName);
											}
										} catch (JSONException e) {
										}
									}
									UnityPlayer.UnitySendMessage("ScriptPurchase", "OnLoginResult", "LoginSuccess");
									Toast.makeText(MainActivity.this, "登录成功",
											Toast.LENGTH_SHORT).show();
								} else if (what == 2) {
									// Code 2 means the SDK was not initialized; it and every other
									// nonzero code report LoginFail, differing only in the toast.
									UnityPlayer.UnitySendMessage("ScriptPurchase", "OnLoginResult", "LoginFail");
									Toast.makeText(MainActivity.this, "请先执行初始化",
											Toast.LENGTH_SHORT).show();
								} else {
									UnityPlayer.UnitySendMessage("ScriptPurchase", "OnLoginResult", "LoginFail");
									Toast.makeText(MainActivity.this, "登录失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
		
	}
	
	public void DoExit(){
		Log.d(TAG, "DoExit");
		//游戏需要等到退出游戏的弹窗回调后,再执行真正的的关闭操作
		this.runOnUiThread(new Runnable() {
			public void run() {
				//DO exit game
				QfGameCenter.getInstance().openExitPopup(MainActivity.this,new GenericCallback() {

					@Override
					public void onFinished(int what, String code, String data) {
						// Only 0 tells Unity to quit; the activity is not finished here. 1 shows a
						// toast and other codes do nothing.
						if (what == 0) {
							UnityPlayer.UnitySendMessage("ScriptPurchase", "OnQuitGame", "QuitGame");
						} else if (what == 1) {
							Toast.makeText(MainActivity.this, "取消退出游戏",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
	/**
	 * 商品支付调用
	 */
	public void DoBilling(String _AliasKey) {
		Log.d(TAG, "DoBilling:"+_AliasKey);
		
		// PayAlias is stored here but is not passed to the payment below.
		PayAlias = _AliasKey;
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 支付调用
				String orderId = String.valueOf(System.currentTimeMillis());
				// The order id is the current time in milliseconds, so two payments started in the
				// same millisecond share an id; amount 1200 and the title are the same for every
				// alias.
				Log.d("orderId",orderId);
				QfGameCenter.getInstance().startPayment(MainActivity.this, orderId , 1200 , "全部章节解锁", "extra", payCallback);
			}
		});

	}
	
	/**
	 * 对话框调用
	 */
	public void DoAlertDialog(String title, String mes) {
		Log.d(TAG, "DoAlertDialog:"+title +":"+mes);
		// The runnable reads the static fields when it runs, not the arguments, so if a second
		// call lands before the first runnable runs, both dialogs show the second texts.
		AlertTitle = title;
		AlertMessage = mes;
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
				ab.setMessage(AlertMessage).setTitle(AlertTitle).setPositiveButton(
						"确定", null).show();
				
			}
		});
	}
	
	/**
	 * 气泡调用
	 */
	public void DoToast(String mes) {
		Log.d(TAG, "DoToast:"+mes);
		// Same pattern as DoAlertDialog: the toast shows whatever ToastMessage holds when the
		// runnable runs.
		ToastMessage = mes;
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(MainActivity.this, 
	                    ToastMessage,     //需要显示的内容
	                    Toast.LENGTH_SHORT  //显示的时长，可以是Toast.LENGTH_SHORT或Toast.LENGTH_LONG
	                    ).show();
				
			}
		});
	}
	
	/**
	 * Each override calls super first and then forwards the same event, with the activity, to
	 * QfGameCenter.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		QfGameCenter.getInstance().onDestory(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		QfGameCenter.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		QfGameCenter.getInstance().onRestart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		QfGameCenter.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		QfGameCenter.getInstance().onStop(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		QfGameCenter.getInstance().onResume(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		QfGameCenter.getInstance().onNewIntent(this, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK gets every activity result, whatever the request code.
		QfGameCenter.getInstance().onActivityResult(this, requestCode,
				resultCode, data);
	}
}
