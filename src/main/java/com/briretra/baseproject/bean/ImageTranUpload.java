package com.briretra.baseproject.bean;

/**
 * Answer to registering an uploaded image: result true and code 10000 mean the image is known
 * to the server, which gives its URL for the recognition requests.
 */
public class ImageTranUpload {
    private boolean result;
    private int code;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
