// Stand-in for the Baidu OCR SDK's access token (not served by a registry): never issued, since no OCR service is reachable.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
