/*
 * Holds the text for a service-terms dialog in simplified Chinese, traditional Chinese and
 * English.
 */
package config.constants;

public abstract class ServiceTermsStrings {

    /**
     * The three per-language arrays list the same three carrier terms in the same order, so one
     * index picks the same term in each language.
     */
    public static final String[] mobileTermNamesCn = new String[]{
            "中国移动认证服务条款",
            "中国电信天翼账号服务条款",
            "中国联通认证服务协议"
    };

    public static final String[] mobileTermNamesTw = new String[]{
            "中國移動認證服務條款",
            "中國電信天翼賬號服務條款",
            "中國聯通認證服務協議"
    };

    public static final String[] mobileTermNamesEn = new String[]{
            "China Mobile Authentication Service Term",
            "China Telecom Esurfing Account Service Terms",
            "China Unicom Certification Service Agreement"
    };


    /**
     * termTitles and termPrompts are indexed by language: 0 is simplified Chinese, 1 is
     * traditional Chinese and 2 is English.
     */
    public static final String[] termTitles = new String[]{
            "服务条款",
            "服務條款",
            "Service Term",
    };
    public static final String[] termPrompts = new String[]{
            "是否已经阅读并同意以下服务条款?\n",
            "是否已經閱讀並同意以下服務條款？\n",
            "Service Have you read and agreed to the following terms of service?\n",
    };
}
