// Stand-in for the QQ wallet open SDK's response base type (not served by a registry).
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
}
