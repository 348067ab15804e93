package com.briretra.pictureedit.bean;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * One editing session of CutoutView on an image: the cut-out pieces made, and the cut-out and
 * eraser strokes (each with the matrix back to image coordinates) kept for restoring.
 */
public class CutoutRecord {
    private String imagePath;
    private final List<CutOutPic> cutOutPics = new ArrayList<>();
    private final List<Path> cutoutPaths = new ArrayList<>();
    private final List<Matrix> cutoutMatrices = new ArrayList<>();
    private final List<Float> cutoutTracks = new ArrayList<>();
    private final List<Path> eraserPaths = new ArrayList<>();
    private final List<Matrix> eraserMatrices = new ArrayList<>();

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<CutOutPic> getCutOutPicsList() {
        return cutOutPics;
    }

    public void addCutOutPicList(CutOutPic pic) {
        cutOutPics.add(pic);
    }

    public void addCutoutPath(Path path) {
        cutoutPaths.add(path);
    }

    public void addCutoutMatrix(Matrix matrix) {
        cutoutMatrices.add(matrix);
    }

    public void addCutoutTrack(float length) {
        cutoutTracks.add(length);
    }

    public void addEraserPath(Path path) {
        eraserPaths.add(path);
    }

    public void addEraserMatrix(Matrix matrix) {
        eraserMatrices.add(matrix);
    }

    /** Drops the strokes and pieces of this session. */
    public void clearCutout() {
        cutOutPics.clear();
        cutoutPaths.clear();
        cutoutMatrices.clear();
        cutoutTracks.clear();
        eraserPaths.clear();
        eraserMatrices.clear();
    }
}
