/*
 * Models a translation result as nested classes mapped by Gson. The outer object holds data
 * together with error_code and error_msg. DataBean holds from, to, sumSrc, sumDst, an erasedImg
 * string and a content list, while each ContentBean holds one item's src, dst, rect, lineCount,
 * erasedImg and points. Each PointsBean holds one x and y pair. Every level offers the same two
 * static factories: one maps a whole JSON string, and the other first reads a string member out of
 * a wrapper object by key.
 */
package com.briretra.baseproject.bean.baidu;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//翻译结果
public class TranslateBaiDu {

    private DataBean data;
    /**
     * This field is declared as a String, so Gson accepts either a quoted code or a bare JSON
     * number here.
     */
    private String error_code;
    private String error_msg;

    /**
     * Gson matches JSON member names to field names exactly, such as error_code and data. Members
     * that match no field are skipped.
     */
    public static TranslateBaiDu objectFromData(String str) {

        return new Gson().fromJson(str, TranslateBaiDu.class);
    }

    /**
     * Parses str as a JSON object, reads the member named key as a string and maps that text with
     * Gson. For example, str {"r":"{\"error_msg\":\"x\"}"} with key "r" yields an object whose
     * error_msg is "x". If str is not an object or lacks key, the JSONException is printed and
     * null is returned, so callers must check for null. Gson parse errors on the inner text are
     * not caught here.
     */
    public static TranslateBaiDu objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TranslateBaiDu.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Nested result body. Its fields stay null when the data member is absent.
     */
    public static class DataBean {

        private String erasedImg;
        private String from;
        private String sumDst;
        private String sumSrc;
        private String to;
        /**
         * There is no empty-list fallback here, unlike the list getters in the ad classes, so a
         * missing content array reads as null.
         */
        private List<ContentBean> content;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Works the same way as the outer keyed factory: it returns null if str is not an object
         * or lacks key.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getErasedImg() {
            return erasedImg;
        }

        public void setErasedImg(String erasedImg) {
            this.erasedImg = erasedImg;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getSumDst() {
            return sumDst;
        }

        public void setSumDst(String sumDst) {
            this.sumDst = sumDst;
        }

        public String getSumSrc() {
            return sumSrc;
        }

        public void setSumSrc(String sumSrc) {
            this.sumSrc = sumSrc;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * One entry of the content list. Gson fills it positionally from the array, so list order
         * follows the JSON order.
         */
        public static class ContentBean {

            private String dst;
            private String erasedImg;
            /**
             * A primitive int, so it reads 0 when the member is missing.
             */
            private int lineCount;
            /**
             * Kept as raw text. Any parsing into coordinates is left to callers.
             */
            private String rect;
            private String src;
            /**
             * Null when the points member is absent. The getter does not substitute an empty list.
             */
            private List<PointsBean> points;

            public static ContentBean objectFromData(String str) {

                return new Gson().fromJson(str, ContentBean.class);
            }

            /**
             * Returns null when str is not a JSON object or has no member named key. Gson failures
             * propagate.
             */
            public static ContentBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ContentBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public String getDst() {
                return dst;
            }

            public void setDst(String dst) {
                this.dst = dst;
            }

            public String getErasedImg() {
                return erasedImg;
            }

            public void setErasedImg(String erasedImg) {
                this.erasedImg = erasedImg;
            }

            public int getLineCount() {
                return lineCount;
            }

            public void setLineCount(int lineCount) {
                this.lineCount = lineCount;
            }

            public String getRect() {
                return rect;
            }

            public void setRect(String rect) {
                this.rect = rect;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public List<PointsBean> getPoints() {
                return points;
            }

            public void setPoints(List<PointsBean> points) {
                this.points = points;
            }

            /**
             * One x and y pair. Both are ints that default to 0 when missing, and a JSON value
             * with a fraction fails to map into them.
             */
            public static class PointsBean {

                private int x;
                private int y;

                public static PointsBean objectFromData(String str) {

                    return new Gson().fromJson(str, PointsBean.class);
                }

                public int getX() {
                    return x;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public int getY() {
                    return y;
                }

                public void setY(int y) {
                    this.y = y;
                }

                /**
                 * Follows the same keyed-lookup pattern as the other factories, with null returned
                 * on any JSONException.
                 */
                public static PointsBean objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), PointsBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        }
    }
}
