/*
 * Obtains an operator access token through the CMCC AuthnHelper SDK and reports it to an
 * InternalCallback. A single shared instance comes from getInstance. init must store the params
 * map before getAccessToken runs, since that method reads clientId and clientSecret from it. The
 * SDK's TokenListener forwards each result to a CmListener, which wraps it in a CmccToken and
 * calls onSuccess or onFailure according to isSuccess.
 */
package com.mob.mobverify.login.impl;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.mob.mobverify.core.InternalCallback;
import com.mob.mobverify.datatype.CmccToken;
import com.mob.mobverify.datatype.OperatorToken;
import com.mob.mobverify.exception.ErrorCode;
import com.mob.mobverify.exception.VerifyException;
import com.mob.mobverify.log.VerifyLog;
import com.mob.mobverify.login.BaseOneKeyLogin;
import com.mob.mobverify.util.CmListener;
import com.mob.mobverify.util.MapFormatter;

import java.util.HashMap;

import org.json.JSONObject;

public class CmccOneKeyImpl extends BaseOneKeyLogin {

	private static CmccOneKeyImpl instance;

	/**
	 * Creates the instance on first call, rechecking under the class lock so that two racing
	 * threads don't both construct one.
	 */
	public static CmccOneKeyImpl getInstance() {
		if (instance == null) {
			synchronized (CmccOneKeyImpl.class) {
				if (instance == null) {
					instance = new CmccOneKeyImpl();
				}
			}
		}
		return instance;
	}

	private HashMap params;

	/**
	 * 初始化运营商SDK
	 *
	 * @param params 参数列表
	 * @return 运营商SDK操作实例对象
	 */
	public CmccOneKeyImpl init(HashMap params) {
		VerifyLog.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "initOperatorSDK", "Initialize operator sdk. params: " + (params == null ? null : MapFormatter.format(params)));
		this.params = params;
		// Returns the shared static instance rather than this, so chaining from
		// getInstance().init(...) yields the same object.
		return instance;
	}

	@Override
	public void getAccessToken(final InternalCallback<OperatorToken> callback) {
		VerifyLog.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken", "Start get operator token. ");
		// params must have been set by init, or this dereference throws NullPointerException; a
		// missing key passes null to the SDK.
		final String clientId = (String) params.get("clientId");
		final String clientSecret = (String) params.get("clientSecret");
		// 创建一个监听
		final CmListener listener = new CmListener() {

			@Override
			public void onGetTokenComplete(int code, JSONObject jsonObj) {
				VerifyLog.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken", "Obtain token result: " + (jsonObj == null ? null : jsonObj.toString()));
				// CmccToken decides success from the code and JSON; on failure its error message
				// becomes the cause of a VerifyException with C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR.
				OperatorToken tokenResult = new CmccToken(code, jsonObj);
				if (tokenResult.isSuccess()) {
					callback.onSuccess(tokenResult);
				} else {
					callback.onFailure(new VerifyException(ErrorCode.C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR, new Throwable(tokenResult.getErrorMessage())));
				}
			}
		};

		try {
			AuthnHelper.getInstance(context).mobileAuth(clientId, clientSecret, new TokenListener() {
				@Override
				public void onGetTokenComplete(int code, JSONObject jsonObj) {
					listener.onGetTokenComplete(code, jsonObj);
				}
			});

		} catch (Throwable e) {
			VerifyLog.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken", e);
			// A throw from the first call is logged, and the identical mobileAuth call is tried
			// once more with a new TokenListener that forwards to the same CmListener.
			try {
				//利用移动SDK来获取移动接口token
				AuthnHelper.getInstance(context).mobileAuth(clientId, clientSecret, new TokenListener() {
					public void onGetTokenComplete(int code, JSONObject jsonObj) {
						listener.onGetTokenComplete(code, jsonObj);
					}
				});
			} catch (Throwable t) {
				// If the fallback also throws, it is logged and reported through the callback.
				VerifyLog.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken", t);
				callback.onFailure(new VerifyException(ErrorCode.C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR, t));
			}
		}

	}
}
