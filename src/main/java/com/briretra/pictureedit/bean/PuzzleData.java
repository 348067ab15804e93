/*
 * Pairs an integer code with a list of FrameInfo entries.
 */
package com.briretra.pictureedit.bean;

import java.util.ArrayList;
import java.util.List;

public class PuzzleData {

    private int code;
    private List<FrameInfo> puzzleList;

    public int getCode() {
        return code;
    }

    public List<FrameInfo> getPuzzleList() {
        // Returns a fresh empty list when none was set, so callers can iterate without a null
        // check, but anything added to that returned list is not kept.
        return puzzleList == null ? new ArrayList<FrameInfo>() : puzzleList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPuzzleList(List<FrameInfo> puzzleList) {
        this.puzzleList = puzzleList;
    }
}
