/*
 * Connects a game to the UC game SDK and a passport server through one U9PfImp singleton. onCreate
 * initialises the UC SDK when the network is up and registers eventReceiver. u9PfInit stores the
 * activity, the game's callback and the merged parameters, then reports 10001. Login, logout and
 * exit calls go to the UC SDK, and their results come back as events in eventReceiver. A login sid
 * is checked by the passport server through executeLogin; that reply, and the reply to a recharge
 * request from u9PfPay, is handled by executePassportResult. mToken holds the passport login and
 * gates paying, logout and role creation.
 */
package com.obreno.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.obreno.channel.params.MetaDataTool;
import com.obreno.platform.callback.U9PfCallback;
import com.obreno.platform.httphelper.HttpHelper;
import com.obreno.platform.httphelper.NetUtils;
import com.obreno.platform.pojo.PayParams;
import com.obreno.platform.pojo.Token;
import com.obreno.platform.sdkinterface.U9PfImp;
import com.obreno.platform.tools.U9PfLog;
import com.obreno.platform.tools.json.JsonUtil;
import com.youlongteng.channelstatistics.ChannelStatistics;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class U9Platform implements U9PfImp {

    private static final boolean debug = false;
	
	/**
	 * Replaced by the caller's map in u9PfInit and then filled with manifest metadata. Read for
	 * endpoint names, channel ids, the pay callback URL and ucServerid.
	 */
	private Map<String,String> allParams = new HashMap<String,String>();  
	private Map<String,String> roleParams = new HashMap<String,String>();
	private Map<String,String> channelUser = new HashMap<String,String>(); // 存有third_userid、third_token等信息
	/**
	 * One SDKParams shared by the enter-game, create-role and level-up calls, so keys from an
	 * earlier call remain unless overwritten. For example, a later role_create_time of "-1" leaves
	 * the previous roleCTime in place.
	 */
	SDKParams sdkParams = new SDKParams();
	private static U9Platform u9Platform;
	/**
	 * Set by both onCreate and u9PfInit; every UC call, toast and dialog uses it, so one of them
	 * must run before login, pay or exit.
	 */
	Activity activity;
	/**
	 * Receives every result code sent to the game and is only set in u9PfInit, so u9PfInit must
	 * run before any login, logout or exit event arrives.
	 */
	U9PfCallback u9PfCallback;
	/**
	 * Set from a successful passport reply in executePassportResult and cleared by both logout
	 * events; null means no passport login.
	 */
	Token mToken; // 用于登录验证的凭证,不是uc的那个登录凭证
	
	private U9Platform() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards; the
	 * constructor is private.
	 */
	public static U9Platform getInstance() {
		if (u9Platform == null) {
			u9Platform = new U9Platform();
		}
		return u9Platform;
	}
	
	@Override
	public void u9PfInit(Activity ac, Map<String, String> params,
			final U9PfCallback u9PlatformCallback) {
		this.activity = ac;
		// The caller's map itself is kept, so the metadata merged below is written into it and
		// overrides entries that have the same key.
		this.allParams = params;
		this.u9PfCallback = u9PlatformCallback;
		
		// The passport helper receives the game's params before the metadata is merged into them.
		HttpHelper.getInstance().u9PassportInit(activity,params);
		// If the package lookup fails, only a stack trace is printed and init continues with the
		// caller's params alone.
		try {
			allParams.putAll(MetaDataTool.getAllNeedMetaData(activity));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        //数据统计sdk
        ChannelStatistics.getInstance().init(ac, "YOUR_CHANNEL_STATISTICS_KEY", allParams.get("u9gc_app_key"), allParams.get("u9_channel_pp"), allParams.get("u9_channel_id"));
        ChannelStatistics.getInstance().launch();

		// The device UUID is reported to the game as "uuid" in the 10001 payload.
		String deviceId = new NetUtils.DeviceUuidFactory(activity).getDeviceUuid().toString();
		
		JSONObject initBack = new JSONObject();
		try {
			initBack.put("channel", allParams.get("u9_channel_pp"));
			initBack.put("subchannel", allParams.get("u9_channel_id"));
			initBack.put("plat", "android");
			initBack.put("uuid",deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		// 10001 is sent synchronously at the end of init, even if a put above failed; in that case
		// the failed key is absent from the payload.
		u9PfCallback.onCallback(10001, initBack.toString());
	}

	@Override
	public void u9PfLogin() {
		Log.e("UCGameSDK", "调用登录方法");
		// Login is posted to the UI thread. Its result arrives through eventReceiver's onLoginSucc
		// or onLoginFailed; only a UC SDK that is not initialised fails here, with 10006.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().login(activity, null);

				} catch (AliLackActivityException e) {
					// A missing activity only prints a stack trace, so the game gets no result for
					// this login attempt.
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
					u9PfCallback.onCallback(10006, "{\"msg\":\"登录失败\"}");
				}
				
			}
		});
		
	}

	@Override
	public void u9PfLogout() {
		if (null != mToken) { // 仅在已登录状态下调用UC注销接口
			try {
				// mToken is not cleared here; onLogoutSucc or onLogoutFailed clear it and send
				// 10008 or 10009.
				UCGameSdk.defaultSdk().logout(activity, null);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			} catch (AliNotInitException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void u9PfUserCenter() {
		// Only shows a short toast; no SDK call is made.
		Toast.makeText(activity, "该功能暂未开放", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void u9PfAccountSwitch() {
		// Logout is only requested when mToken is set, and login starts right away without waiting
		// for the logout event. The new login then reports through the normal login path with
		// 10003.
		u9PfLogout();
		u9PfLogin();
	}

	@Override
	public void u9PfExitGame() {
		
		try {
			// The result comes back as onExitSucc (10014) or onExitCanceled (10016); an exception
			// here only prints a stack trace.
			UCGameSdk.defaultSdk().exit(activity, null);

		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void u9PfRealNameRegister() {
	}

	@Override
	public void u9PfAntiAddictionQuery() {
	}

	@Override
	public void u9PfEnterGameHome(Map<String, String> params) {
		roleParams = params;
		String role_create_time = params.get("role_create_time");
		U9PfLog.log("SDK", "u9PfEnterGameHome：=>role_create_time="+role_create_time);
		
		sdkParams.put("roleId", params.get("role_id"));
		sdkParams.put("roleName", params.get("role_name"));
		// role_level must be numeric: a null or non-numeric value throws NumberFormatException out
		// of this method before anything is submitted.
		sdkParams.put("roleLevel", Long.parseLong(params.get("role_level")));

		try {
			// Milliseconds become seconds: "1234567000" gives 1234567. "-1" skips roleCTime, and a
			// null or non-numeric value is caught and only logged.
			if (!role_create_time.trim().equals("-1")) {
				long roleCTime = Long.parseLong(role_create_time) / 1000L;
				sdkParams.put("roleCTime", roleCTime);
			}
		} catch (Exception e) {
			U9PfLog.log("SDK", "进入游戏传递参数有误role_create_time="+role_create_time);
			e.printStackTrace();
		}
					
		sdkParams.put("zoneId", params.get("server_id"));
		sdkParams.put("zoneName", params.get("server_name"));
		
		
		// The SDK receives the shared sdkParams, including any keys kept from earlier role calls.
		submitRoleInfo(activity, sdkParams);
	}

	@Override
	public void u9PfCreateRole(Map<String, String> params) {
		roleParams = params;
		// Nothing is recorded, not even statistics, until a passport login has set mToken.
		if (null != mToken) {
			/**渠道统计sdk**/
			ChannelStatistics.getInstance().createRole(mToken.getUserId(), params.get("server_id"), params.get("role_id"), params.get("role_name"));
			String role_create_time = params.get("role_create_time");
			U9PfLog.log("SDK", "u9PfCreateRole：=>role_create_time="+role_create_time);
			
			sdkParams.put("roleId", params.get("role_id"));
			sdkParams.put("roleName", params.get("role_name"));
			// Follows the same rules as u9PfEnterGameHome: role_level must parse, and
			// role_create_time is converted from milliseconds to seconds or skipped on "-1".
			sdkParams.put("roleLevel", Long.parseLong(params.get("role_level")));

			try {
				if (!role_create_time.trim().equals("-1")) {
					long roleCTime = Long.parseLong(role_create_time) / 1000L;
					sdkParams.put("roleCTime", roleCTime);
				}
			} catch (Exception e) {
				U9PfLog.log("SDK", "创角时间传递参数有误role_create_time="+role_create_time);
				e.printStackTrace();
			}
						
			sdkParams.put("zoneId", params.get("server_id"));
			sdkParams.put("zoneName", params.get("server_name"));
			
			
			submitRoleInfo(activity, sdkParams);
		}
	}

	@Override
	public void u9PfRoleLevelUp(Map<String, String> params) {
		roleParams = params;
		String role_create_time = params.get("role_create_time");
		String role_levelup_time = params.get("role_levelup_time");
		// role_levelup_time is only logged; the SDK call carries the same fields as entering the
		// game.
		U9PfLog.log("SDK", "u9PfRoleLevelUp：=>role_create_time="+role_create_time+"role_levelup_time="+role_levelup_time);
		
		sdkParams.put("roleId", params.get("role_id"));
		sdkParams.put("roleName", params.get("role_name"));
		sdkParams.put("roleLevel", Long.parseLong(params.get("role_level")));

		try {
			if (!role_create_time.trim().equals("-1")) {
				long roleCTime = Long.parseLong(role_create_time) / 1000L;
				sdkParams.put("roleCTime", roleCTime);
			}
		} catch (Exception e) {
			U9PfLog.log("SDK", "创角时间传递参数有误role_create_time="+role_create_time);
			e.printStackTrace();
		}
					
		sdkParams.put("zoneId", params.get("server_id"));
		sdkParams.put("zoneName", params.get("server_name"));
		
		submitRoleInfo(activity, sdkParams);
	}

	@Override
	public void u9PfPay(final Map<String, String> params) {
		// payParams is a field because the recharge reply, handled later in executePassportResult
		// case 2, reads its amount. A second pay before that reply replaces it.
		payParams = new PayParams();
		payParams.setAmount(params.get("amount"));  //充值价格
		payParams.setProductId(params.get("product_id")); // 商品ID
		payParams.setProductName(params.get("product_name")); // 商品名
		payParams.setExtra(params.get("extra")); // 透传参数
		payParams.setCallbackUrl(allParams.get("channel_pay_callback_url")); //充值回调URL
		if(params.get("server_id")!=null){//服务器ID
			payParams.setServerId(params.get("server_id"));
		}
		if(params.get("currency") != null){// 货币
			payParams.setCurrency(params.get("currency"));
		}
		if(params.get("quantity") != null){// 数量
			payParams.setQuantity(params.get("quantity"));
		}
		if(params.get("virtual_quantity") != null){// 虚拟币数量
			payParams.setVirtualQuantity(params.get("virtual_quantity"));
		}
		if(params.get("rate") != null){// 虚拟币转化率
			payParams.setRate(params.get("rate"));
		}
		if(params.get("product_desc") != null){//订单描述，未传入时使用商品名
			payParams.setProductDesc(params.get("product_desc"));
		}else{
			payParams.setProductDesc(params.get("product_name"));
		}
		
		
		// 判断是否已登录，否则提示
		if(mToken == null || TextUtils.isEmpty(mToken.getToken())){
			Toast.makeText(activity, "登录已失效，请您重新登录后支付!", Toast.LENGTH_LONG).show();
			return;
		}
		// 判断token是否失效，失效提示重新登录
		if(mToken.getExpiry() != null && !TextUtils.isEmpty(mToken.getExpiry()) && (new Date()).getTime() > Long.valueOf(mToken.getExpiry())){
			// Expiry is compared with the current time in milliseconds, so it is read as epoch
			// milliseconds; a null or empty expiry passes this check.
			Toast.makeText(activity, "登录已失效，请您重新登录后支付!", Toast.LENGTH_LONG).show();
			return;
		}else{
			//自有充值接口
			try {
				// Sends the order to the passport recharge endpoint. The test flag is "1" or "0"
				// following the helper's test mode, and the reply is handled as type 2, which
				// starts UC payment.
				HttpHelper.getInstance().u9PassportRecharge(mToken.getToken(),
						allParams.get("u9_channel_recharge_p"),mToken.getUserId(),
						payParams.getAmount(),payParams.getVirtualQuantity(),
						allParams.get("u9_channel_recharge_pt"), payParams.getProductId(),
						payParams.getProductName(), payParams.getServerId(),
						payParams.getExtra(),"",payParams.getCurrency(),
						HttpHelper.getInstance().isU9PassportTest()?"1":"0",payParams.getRate(), new HttpHelper.U9PassportHttpCallback() {
					
					@Override
					public void onCallBack(String string) {
						executePassportResult(string,2);
					}
				});
			} catch (UnsupportedEncodingException e1) {
				// An encoding failure only prints a stack trace; no toast or callback reaches the
				// game.
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void u9PfGameUpdate() {
		
		// Skipped until an activity is set, since the callback needs it to start the viewer.
		if(activity != null){
			ChannelStatistics.getInstance().gameUpdate(new ChannelStatistics.Callback() {
				
				@Override
				public void doBack(String data) {
					// A reply of "0" does nothing; any other reply is parsed as a URI and opened
					// with ACTION_VIEW.
					if(!data.equals("0")){
						Intent intent = new Intent();        
						intent.setAction(Intent.ACTION_VIEW);    
						intent.setData(Uri.parse(data));  
						activity.startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public String getU9PfUserDefinedParams(Activity ac, String key)
			throws PackageManager.NameNotFoundException {
		// Reads one manifest metadata value; the lookup's NameNotFoundException is passed on to
		// the caller.
		return MetaDataTool.getMetaDataByKey(ac, key);
	}

	@Override
	public void u9PfBindPhone() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	/**
	 * Undoes the receiver registration made in onCreate.
	 */
	@Override
	public void onDestroy() {
		// 取消注册事件接收器 
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onApplicationCreate(Context applicationContext) {
	}

	/**
	 * Order details from the latest u9PfPay, read when the recharge reply arrives.
	 */
	private PayParams payParams;
	/**交给服务器验证*/
	final void executeLogin(final int executeType,String sid) throws UnsupportedEncodingException,
			PackageManager.NameNotFoundException, JSONException {

		// executeType is carried through to executePassportResult: 0 for login, 1 for account
		// switch. The sid is UTF-8 encoded before it is sent.
		Map<String,String>params = new HashMap<String,String> ();
		params.put("sid", NetUtils.encodeUtf8(sid));
		// The bridging endpoint and channel id come from allParams, so u9PfInit must have filled
		// them before the first login.
		HttpHelper.getInstance().u9PassportBridging(allParams.get("u9_channel_bridging"),allParams.get("u9_channel_id"),params, new HttpHelper.U9PassportHttpCallback() {
			@Override
			public void onCallBack(String str) {
				executePassportResult(str,executeType);
			}
		});
	}
	
	/**
	 * Code 0 continues by executeType (0 login, 1 account switch, 2 recharge). Any other code
	 * shows the server's message as a toast without calling the game back, and malformed JSON only
	 * prints a stack trace.
	 */
	private void executePassportResult(String jsonStr,int executeType) {
		JSONObject js;
		try {
			js = new JSONObject(jsonStr);
			int code = js.getInt("code");
			if(code==0){
				JSONObject dataJs = js.getJSONObject("data");
				// A non-empty redirect opens that address and ends the process at once, so the
				// rest of the reply is not handled.
				if (dataJs.has("redirect")) {
					String redirect = dataJs.getString("redirect");
					if (!TextUtils.isEmpty(redirect)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(redirect));
						activity.startActivity(intent);
						System.exit(0);
					}
				}
				JsonUtil jsonUtil = new JsonUtil();
				JSONObject loginBackJS = new JSONObject();
				
				SDKParams ucPayParams = null;
				switch (executeType) {
				case 0://登录
					if (dataJs.has("third_userid")) {
						channelUser.put("third_userid", dataJs.getString("third_userid"));
					}
					if (dataJs.has("third_token")) {
						channelUser.put("third_token", dataJs.getString("third_token"));
					}
					//将JSONObject对象转换成Token对象
					mToken = jsonUtil.parserJson(dataJs, Token.class);
					U9PfLog.log("u9 B JsonToToken", "[userId]"+mToken.getUserId());
					// Field n must be present in a login reply; if it is absent, a JSONException
					// ends handling before 10003 is sent.
					String newaccount = dataJs.getString("n");
					//渠道统计sdk  n为"0"时调用登录接口，否则为新注册账号，调用注册接口
					if(newaccount.equals("0")){
						ChannelStatistics.getInstance().login(mToken.getUserId(), "0","2","");
					}else{
						ChannelStatistics.getInstance().regist(mToken.getUserId());
					}
					
					loginBackJS.put("u9gc_user_id", mToken.getUserId());
					loginBackJS.put("u9gc_user_token", mToken.getToken());
					U9PfLog.log("u9 B login_success back", "[u9gc_user_id]"+mToken.getUserId());
					u9PfCallback.onCallback(10003,
							loginBackJS.toString());
					break;
				case 1://切换账号
					// Same token handling as login, but statistics always record a login, and the
					// game gets 10010 with a message instead of 10003.
					if (dataJs.has("third_userid")) {
						channelUser.put("third_userid", dataJs.getString("third_userid"));
					}
					if (dataJs.has("third_token")) {
						channelUser.put("third_token", dataJs.getString("third_token"));
					}
					//将JSONObject对象转换成Token对象
					mToken = jsonUtil.parserJson(dataJs, Token.class);
					U9PfLog.log("u9 B JsonToToken", "[userId]"+mToken.getUserId());
					/**渠道统计sdk**/
					ChannelStatistics.getInstance().login(mToken.getUserId(), "0","2","");
					loginBackJS.put("u9gc_user_id", mToken.getUserId());
					loginBackJS.put("u9gc_user_token", mToken.getToken());
					loginBackJS.put("msg", "切换账号成功，已使用新账号登录");
					U9PfLog.log("u9 B login_success back", "[u9gc_user_id]"+mToken.getUserId());
					u9PfCallback.onCallback(10010,
							loginBackJS.toString());
					break;
				case 2: //自有订单服务器返回数据，调UC充值
					
					// order_sn, e3, third_userid and third_token must all be present. A missing
					// one throws JSONException, caught at the end, and no payment starts.
					String orderNo = dataJs.getString("order_sn");//cp自己的订单号
					String sign = dataJs.getString("e3");//签名值
					String uid = dataJs.getString("third_userid");//UC用户ID
					dataJs.getString("third_token");
		            U9PfLog.log("服务端recharge返回的信息：" + "ex："+sign+"third_userid:"+uid);
		            ucPayParams = new SDKParams();
		            
		            ucPayParams.put("callbackInfo", orderNo); // Cp订单号
		            // ucServerid comes from the manifest metadata merged in u9PfInit.
		            ucPayParams.put("serverId", allParams.get("ucServerid")); // 区服务器ID
		            
		            // The amount is formatted with two decimals: "6" gives "6.00" and "12.5" gives
		            // "12.50".
		            DecimalFormat df = new DecimalFormat("#.00");
		            ucPayParams.put("amount", df.format(Float.valueOf(payParams.getAmount()))); // 支付金额
		            ucPayParams.put("notifyUrl", allParams.get("channel_pay_callback_url"));// 支付通知网址
		            // The passport order number is sent both as callbackInfo and as cpOrderId.
		            ucPayParams.put("cpOrderId", orderNo);//cp自己的订单号
		            ucPayParams.put("accountId", uid);// 用户 id
		            // The signature is taken as given from the passport reply; it is not computed
		            // on the device.
		            ucPayParams.put("signType", "MD5");// 签名方式
		            ucPayParams.put("sign", sign);// 签名串
		            
		            U9PfLog.log("调起支付的参数：" + ucPayParams.toString());

		            try {
						// SDK exceptions here only print a stack trace; this method sends the game
						// no callback for the order.
						UCGameSdk.defaultSdk().pay(activity, ucPayParams);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (AliLackActivityException e) {
						e.printStackTrace();
					} catch (AliNotInitException e) {
						e.printStackTrace();
					}
					break;
				}
			} else {
				// The message comes from the server reply; u9PfCallback is not called for a failed
				// code.
				Toast.makeText(activity, js.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化uc相应的参数
	 * @param ac
	 * @param ucParamsMap
	 */
	private void ucSdkInit(Activity ac, Map<String, String> ucParamsMap) {
		// Without a network, the dialog from ucCheckNetwork is shown and the UC SDK is not
		// initialised in this call.
		if (ucCheckNetwork()) {
			GameParamInfo gpi = new GameParamInfo();
			// ucCpid, ucGameid and ucServerid must be integer strings. A missing or non-numeric
			// one throws NumberFormatException out of onCreate.
			gpi.setCpId(Integer.parseInt(ucParamsMap.get("ucCpid")));
			gpi.setGameId(Integer.parseInt(ucParamsMap.get("ucGameid")));
			gpi.setServerId(Integer.parseInt(ucParamsMap.get("ucServerid")));
			//启用支付历史
			gpi.setEnablePayHistory(true);
			gpi.setEnableUserChange(false);
			// game_screen_orientation "1" selects portrait; any other value gives landscape.
			if(ucParamsMap.get("game_screen_orientation").equals("1")){
				gpi.setOrientation(UCOrientation.PORTRAIT);//竖屏
			}else{
				gpi.setOrientation(UCOrientation.LANDSCAPE);//横屏
			}
			// A local SDKParams, separate from the role-data field of the same name.
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams", gpi);
			sdkParams.put("debugMode", false);
			U9PfLog.log("---UCGameSDK initSDK---:", "[UC_CP_ID]" + ucParamsMap.get("ucCpid") + "[UC_GAME_ID]" + ucParamsMap.get("ucGameid") + "[UC_SERVER_ID]" + ucParamsMap.get("ucServerid") );
			try {
				// A missing activity only prints a stack trace.
				UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * 检查网络是否连接，未连接时弹出设置对话框
	 * @return
	 */
	private boolean ucCheckNetwork() {
		// When APNUtil reports no network, the dialog offers Settings or exit, and false is
		// returned at once without waiting for the choice.
		if (!APNUtil.isNetworkAvailable(activity)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setMessage("网络未连接,请设置网络");
			// These no-argument constructors resolve to the private nested classes below, which
			// shadow the package-level classes of the same names.
			ab.setPositiveButton("设置", new NetworkSettingsListener());
			ab.setNegativeButton("退出", new ExitClickListener());
			ab.show();
			return false;
		}else{
			return true;
		}
	}


	/**
	 * 退出游戏
	 */
	private class ExitClickListener implements android.content.DialogInterface.OnClickListener {
		/**
		 * Ends the process whichever dialog button was pressed.
		 */
		public void onClick(DialogInterface dialog, int which) {
			System.exit(0);
		}

	}

	/**
	 * 对网络进行设置
	 */
	private class NetworkSettingsListener implements android.content.DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			// Uses the outer instance's activity; the Settings screen is started with request code
			// 0.
			activity.startActivityForResult(intent, 0);
		}
	}

	/**
	 * 初始化UC SDK并注册事件接收器
	 */
	@Override
	public void onCreate(Activity ac) {
		this.activity = ac;// 获得主Activity对象
		try {
			// Reads the manifest metadata on its own instead of using allParams, so UC init does
			// not depend on u9PfInit.
			Map<String, String> ucParamsMap = MetaDataTool.getAllNeedMetaData(activity);
			ucSdkInit(activity, ucParamsMap);// 初始化UC SDK参数
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Registered even when init was skipped for lack of network or the metadata lookup failed.
		UCGameSdk.defaultSdk().registeSDKEventReceiver(eventReceiver);
	}

	/**
	 * 提交角色信息参数
	 * @param activity
	 * @param sdkParams
	 */
	private void submitRoleInfo(final Activity activity, SDKParams sdkParams) {
		// Any SDK exception only prints a stack trace; the game is not told.
		U9PfLog.log("提交角色信息：" + sdkParams.toString());
		try {
			UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}
	
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			U9PfLog.log("SDKEventReceiver--->:onInitSucc", "UC平台初始化成功");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String desc) {
			U9PfLog.log("SDKEventReceiver--->:onInitFailed","desc:"+desc);
			// Only logs and shows a toast; u9PfCallback is not called.
			Toast.makeText(activity, "UC平台初始化失败，请退出游戏重试", Toast.LENGTH_SHORT).show();
		}

	
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// The sid is kept out of the log and handed to executeLogin as a login (type 0); the
			// declared exceptions only print stack traces.
			U9PfLog.log("SDKEventReceiver--->:onLoginSucc", "sid received");
			try {
				executeLogin(0,sid);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			U9PfLog.log("SDKEventReceiver--->:onLoginFailed", "desc:"+desc);
			JSONObject backJS = new JSONObject();
			try {
				backJS.put("msg", "登录失败");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Uses the same 10006 code as a login that fails because the SDK is not initialised.
			u9PfCallback.onCallback(10006, backJS.toString());
		}
		
	
		
		@Subscribe(event = 15)
		private void onExitSucc() {
			U9PfLog.log("SDKEventReceiver--->:onExitSucc", "退出游戏");
			JSONObject backJS = new JSONObject();
			try {
				backJS.put("msg", "用户退出游戏");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The process is not ended here.
			u9PfCallback.onCallback(10014, backJS.toString());
		}
		
		@Subscribe(event = 16)
		private void onExitCanceled() {
			U9PfLog.log("SDKEventReceiver--->:onExitCanceled", "取消退出游戏");
			JSONObject backJS = new JSONObject();
			try {
				backJS.put("msg", "取消退出游戏");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			u9PfCallback.onCallback(10016, backJS.toString());
		}
		
				
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			U9PfLog.log("SDKEventReceiver--->:onLogoutSucc", "注销成功");
			JSONObject backJS = new JSONObject();
			try {
				// Reports the id and token being logged out, then clears mToken so pay, logout and
				// role creation treat the user as logged out.
				backJS.put("u9gc_user_id", mToken.getUserId());
				backJS.put("u9gc_user_token", mToken.getToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mToken = null;
			u9PfCallback.onCallback(10008, backJS.toString());
		}
		
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			U9PfLog.log("SDKEventReceiver--->:onLogoutFailed", "注销失败");
			JSONObject backJS = new JSONObject();
			try {
				// The token is dropped even though logout failed, so a new login is needed before
				// paying.
				backJS.put("u9gc_user_id", mToken.getUserId());
				backJS.put("u9gc_user_token", mToken.getToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mToken = null;
			u9PfCallback.onCallback(10009, backJS.toString());
		}
		

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			// Only logs amount, order id and pay way; the game is not called back.
			if (orderInfo != null) {
				String txt = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId()
						+ "," + orderInfo.getPayWay();
				U9PfLog.log("SDKEventReceiver--->:onCreateOrderSucc", "订单生成成功："+txt);

			}
		}
		
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			if (orderInfo != null) {
				String txt = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId()
						+ "," + orderInfo.getPayWay();
				U9PfLog.log("SDKEventReceiver--->:onPayUserExit", "支付界面关闭："+txt);
			}
		}
	};
	
	
}
