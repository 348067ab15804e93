/*
 * Describes one selectable puzzle option: a tool entry (name, resource id, tool flag), a prebuilt
 * PuzzleLayout, or a template described by JSON text or a path, a thumbnail path, a network
 * address, a source and an assets flag. Each of the three field-setting constructors fills a
 * different subset of fields and leaves the rest at their defaults. Every String getter turns null
 * into an empty string, so callers never see null text.
 */
package com.briretra.pictureedit.bean;

import com.briretra.pictureedit.widgets.puzzle.view.PuzzleLayout;

public class PuzzleType {
    /**
     * puzzleType and type are separate ints; only the five-argument constructor sets type, so
     * objects built any other way keep it at 0 unless setType is called.
     */
    private int puzzleType;
    private int type;
    private String toolName;
    private boolean isTool=false;
    private boolean isClicked=false;
    /**
     * Read and written through getResId/setResId rather than accessors named after the field.
     */
    private int toolResId;
    private PuzzleLayout puzzleLayout;


    private String jsonStr;    //json字符串
    private String jsonPath;   //json路径
    private String imagePath;  //缩略图路径
    private String imageUrl;     //网络地址
    private String imageSource;  //来源
    private boolean isAssets=false; //是否是 assets下的本地模板

    public PuzzleType() {
    }

    /**
     * Fills the tool fields; puzzleLayout stays null and isClicked stays false.
     */
    public PuzzleType(int puzzleType, int type, int toolResId, String toolName, boolean isTool) {
        this.puzzleType = puzzleType;
        this.type = type;
        this.toolResId = toolResId;
        this.toolName = toolName;
        this.isTool = isTool;
    }

    /**
     * Stores a prebuilt layout; toolName stays null, so getName returns an empty string.
     */
    public PuzzleType(int puzzleType, int toolResId, PuzzleLayout puzzleLayout) {
        this.puzzleType = puzzleType;
        this.toolResId = toolResId;
        this.puzzleLayout = puzzleLayout;
        isClicked = false;
    }

    /**
     * Sets the selected state directly; no layout or name is given, so getPuzzleLayout returns
     * null.
     */
    public PuzzleType(int puzzleType, int toolResId,  boolean isClicked) {
        this.puzzleType = puzzleType;
        this.toolResId = toolResId;
        this.isClicked = isClicked;
    }


    public String getImagePath() {
        return imagePath == null ? "" : imagePath;
    }

    public String getImageSource() {
        return imageSource == null ? "" : imageSource;
    }

    public String getJsonPath() {
        return jsonPath == null ? "" : jsonPath;
    }

    public String getJsonStr() {
        return jsonStr == null ? "" : jsonStr;
    }

    /**
     * The name accessors are getName/setName, backed by toolName.
     */
    public String getName() {
        return toolName == null ? "" : toolName;
    }

    /**
     * getPath/setPath read and write imageUrl, not jsonPath or imagePath; use getJsonPath for the
     * JSON location and getImagePath for the thumbnail.
     */
    public String getPath() {
        return imageUrl == null ? "" : imageUrl;
    }

    /**
     * Unlike the String getters this can return null, for example on objects made by the
     * five-argument or three-argument boolean constructor.
     */
    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    public int getPuzzleType() {
        return puzzleType;
    }

    public int getResId() {
        return toolResId;
    }

    public int getType() {
        return type;
    }

    public boolean isAssets() {
        return isAssets;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isTool() {
        return isTool;
    }

    public void setAssets(boolean assets) {
        isAssets = assets;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setName(String toolName) {
        this.toolName = toolName;
    }

    public void setPath(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
    }

    public void setPuzzleType(int puzzleType) {
        this.puzzleType = puzzleType;
    }

    public void setResId(int toolResId) {
        this.toolResId = toolResId;
    }

    public void setTool(boolean isTool) {
        this.isTool = isTool;
    }

    public void setType(int type) {
        this.type = type;
    }
}
