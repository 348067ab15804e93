/*
 * Gson model of the image OCR response returned by ApiService.ImageTranOcr: a status code, message
 * and result flag around a DataBean that holds a log id, the detected language and the recognised
 * text lines. Each level offers objectFromData helpers that build it from a JSON string, either
 * from the whole string or from the value at one key. WordsResultBean.getWords does more than
 * return a line: it adds a newline based on the length of the previously read line, which is kept
 * through SPUtils, so its results depend on read order across all instances.
 */
package com.briretra.baseproject.network.api;

import com.google.gson.Gson;
import com.briretra.baseproject.utils.SPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTranOcr {


    /**
     * code : 1000
     * msg : 识别成功
     * data : {"log_id":425823984,"words_result_num":6,"words_result":[{"words":"游戏玩家"},{"words":"你最深是情经历"},{"words":"有欠"},{"words":"你的内升与脆弱"},{"words":"万华亖同，广等你来区间"},{"words":"是是"}],"language":3}
     * result : true
     */

    private int before;
    private int code;
    private String msg;
    private DataBean data;
    private int now;
    private boolean result;

    public static ImageTranOcr objectFromData(String str) {

        return new Gson().fromJson(str, ImageTranOcr.class);
    }

    /**
     * Parses str as a JSON object and deserialises the value at key. Malformed JSON or a missing
     * key throws JSONException, which is printed and turned into a null return, so callers must
     * check for null.
     */
    public static ImageTranOcr objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ImageTranOcr.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public static class DataBean {
        /**
         * log_id : 425823984
         * words_result_num : 6
         * words_result : [{"words":"游戏玩家"},{"words":"你最深是情经历"},{"words":"有欠"},{"words":"你的内升与脆弱"},{"words":"万华亖同，广等你来区间"},{"words":"是是"}]
         * language : 3
         */

        private long log_id;
        private int words_result_num;
        /**
         * Gson builds DataBean through its no-argument constructor, so this initialiser runs and
         * -100 remains when the response omits language.
         */
        private int language = -100;
        private List<WordsResultBean> words_result;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public long getLog_id() {
            return log_id;
        }

        public void setLog_id(long log_id) {
            this.log_id = log_id;
        }

        public int getWords_result_num() {
            return words_result_num;
        }

        public void setWords_result_num(int words_result_num) {
            this.words_result_num = words_result_num;
        }

        public List<WordsResultBean> getWords_result() {
            return words_result;
        }

        public void setWords_result(List<WordsResultBean> words_result) {
            this.words_result = words_result;
        }

        public static class WordsResultBean {
            /**
             * words : 游戏玩家
             */

            private String words;
            /**
             * Cached display form of words; it is transient, so Gson neither reads nor writes it,
             * and null means getWords has not yet computed it.
             */
            private transient String shownWords;

            public static WordsResultBean objectFromData(String str) {

                return new Gson().fromJson(str, WordsResultBean.class);
            }

            public static WordsResultBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), WordsResultBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            public String getWords() {
                if (shownWords != null) return shownWords;
                // Length of the last line computed by any instance, stored as a preference, with 0
                // meaning there is none yet. Each uncached call overwrites it, and words must be
                // non-null or length() throws.
                int WordsName = (int) SPUtils.get("WordsName", 0);
                int newName = words.length();
                SPUtils.put("WordsName", words.length());
                String word_use = (String) SPUtils.get("word_use", "yes");
                // Example with a previous length of 4: a current length of 10, with word_use not
                // yes, gives a leading newline; a current length of 6 returns words unchanged; a
                // current length of 3, or having no previous length, resets word_use and adds a
                // trailing newline.
                if (newName >= WordsName && WordsName != 0) {
                    if (newName > WordsName * 2 && (!word_use.equals("yes")))
                        return shownWords = "\n" + words;
                } else {
                    SPUtils.put("word_use", "yes");
                    return shownWords = words + "\n";
                }

                return shownWords = words;
            }

            public void setWords(String words) {
                this.words = words;
                // Clears the cache so the next getWords call recomputes from the new text.
                this.shownWords = null;
            }
        }
    }
}
