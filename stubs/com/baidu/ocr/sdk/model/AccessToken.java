// Stand-in for the Baidu OCR SDK's access token (not served by a registry): issued at once, since recognition needs no service.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
