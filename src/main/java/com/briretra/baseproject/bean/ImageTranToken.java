package com.briretra.baseproject.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Upload parameters for an image to recognise or cut out: the upload token and the key (name)
 * the image is stored under. The server sends them in the object named exactly "AData".
 */
public class ImageTranToken {
    private boolean result;
    private int code;
    private String msg;
    @SerializedName("AData")
    private ADataBean AData;

    public ADataBean getAData() {
        return AData;
    }

    public static class ADataBean {
        private String token;
        private String name;

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }
    }
}
