/*
 * Builds the list of puzzle templates for a picture count and a layout kind, first from bundled
 * assets and then from a local directory. Each subfolder becomes one PuzzleType whose JSON,
 * preview and background paths are chosen by substrings in file names. Kind 1 selects the poster
 * folders and any other value the joint folders. The class is a lazily created singleton with no
 * mutable state.
 */
package com.briretra.pictureedit.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.pictureedit.bean.PuzzleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PuzzleLayoutUtils {

    /**
     * Substring markers: a file counts as data, preview or background when its path or name
     * contains "data", "show" or "bg".
     */
    private final String poster_folder = "poster";
    private final String joint_folder = "joint";
    private final String dataPath = "data";
    private final String showPath = "show";
    private final String bgPath = "bg";

    public static PuzzleLayoutUtils getInstance() {
        return PulzzleLyaoutInstance.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class PulzzleLyaoutInstance {
        private static final PuzzleLayoutUtils INSTANCE = new PuzzleLayoutUtils();
    }

    private PuzzleLayoutUtils() {
    }

    /**
     * 加载assets 里的资源数据
     */
    private List<PuzzleType> loadDataWithAssets(Context context, int puzzleNum, int puzzleType) throws Exception {
        List<PuzzleType> puzzleTypes = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        // E.g. kind 1 with 3 pictures lists "poster/3", kind 2 lists "joint/3"; File.separator is
        // "/" on Android, which asset paths need.
        String pre_path = puzzleType == 1 ? poster_folder + File.separator + puzzleNum : joint_folder + File.separator + puzzleNum;
        String[] puzzleDirs = assetManager.list(pre_path);
        if (puzzleDirs == null || puzzleDirs.length == 0) {
            return puzzleTypes;
        }
        // Collapses the listing to unique folder names, so each template folder yields exactly one
        // PuzzleType.
        puzzleDirs = folderNames(puzzleDirs);
        for (int index = 0; index < puzzleDirs.length; index++) {
            String dirName = puzzleDirs[index];
            String[] puzzles = assetManager.list(pre_path + File.separator + dirName);
            if (puzzles == null || puzzles.length == 0) {
                continue;
            }
            PuzzleType puzzleType1 = new PuzzleType();
            for (int i = 0; i < puzzles.length; i++) {
                String path = pre_path + File.separator + dirName + File.separator + puzzles[i];
                // The three tests are independent, not else-if, and run on the whole asset path,
                // so a folder whose name contains a marker matches every file in it; among several
                // matches the last one listed wins, and a missing file leaves that field unset.
                if (path.contains(dataPath)) {
                    puzzleType1.setJsonPath(path);
                }
                if (path.contains(showPath)) {
                    puzzleType1.setImagePath(path);
                }
                if (path.contains(bgPath)) {
                    puzzleType1.setImageSource(path);
                }
            }
            // Asset templates get no name, unlike local ones, which take their folder name.
            puzzleType1.setPuzzleType(puzzleType);
            puzzleType1.setAssets(true);
            puzzleTypes.add(puzzleType1);
        }
        return puzzleTypes;
    }

    private List<PuzzleType> loadDataWithLocal(int puzzleNum, int puzzleType) throws Exception {
        List<PuzzleType> puzzleTypes = new ArrayList<>();
        // The count is appended to the directory string with no separator added.
        String path = puzzleType == 1 ? FilePathManager.getPuzzlePosterDir() + puzzleNum : FilePathManager.getPuzzleJointDir() + puzzleNum;
        File file = new File(path);
        if (!file.exists()) {
            return puzzleTypes;
        }
        //在 poster 或者joint 目录下去的文件夹
        File[] puzzleDirs = file.listFiles();
        // listFiles returns null for a non-directory or an I/O error, and its order is
        // unspecified, so local templates may appear in any order.
        if (puzzleDirs == null || puzzleDirs.length == 0) {
            return puzzleTypes;
        }
        for (int index = 0; index < puzzleDirs.length; index++) {
            //指一个文件夹里的所有拼图数据
            File dirFile = puzzleDirs[index];
            File[] puzzles = dirFile.listFiles();
            // Plain files among the folders also give null here and are skipped.
            if (puzzles == null || puzzles.length == 0) {
                continue;
            }
            PuzzleType puzzleType1 = new PuzzleType();
            for (int i = 0; i < puzzles.length; i++) {
                File file1 = puzzles[i];
                String puzzlePath = file1.getAbsolutePath();
                String name = file1.getName();
                // Only the file name is tested, unlike the asset branch, which tests the full
                // path.
                if (name.contains(dataPath)) {
                    puzzleType1.setJsonPath(puzzlePath);
                }
                if (name.contains(showPath)) {
                    puzzleType1.setImagePath(puzzlePath);
                }
                if (name.contains(bgPath)) {
                    puzzleType1.setImageSource(puzzlePath);
                }
            }
            puzzleType1.setName(dirFile.getName());
            puzzleType1.setPuzzleType(puzzleType);
            puzzleType1.setAssets(false);
            puzzleTypes.add(puzzleType1);
        }
        return puzzleTypes;
    }


    /**
     * Assets come first, then local files; an exception while reading assets also skips the local
     * ones and yields an empty list, while a local failure keeps the asset entries.
     */
    public List<PuzzleType> loadSourceData(Context context, int puzzleNum, int puzzleType) {
        List<PuzzleType> puzzleTypes = new ArrayList<>();
        try {
            List<PuzzleType> list1 = loadDataWithAssets(context, puzzleNum, puzzleType);
            puzzleTypes.addAll(list1);
            List<PuzzleType> list2 = loadDataWithLocal(puzzleNum, puzzleType);
            puzzleTypes.addAll(list2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return puzzleTypes;
    }

    /**
     * A device lists an asset folder's subfolders ("p3a"); Robolectric's asset manager lists every
     * file below them ("p3a/bg.png"), so both are brought back to the folder names, in order.
     */
    public static String[] folderNames(String[] entries) {
        List<String> dirNames = new ArrayList<>();
        for (String entry : entries) {
            // E.g. ["p3a/bg.png", "p3a/show.png", "p3b"] becomes ["p3a", "p3b"], keeping
            // first-seen order.
            String dir = entry.contains("/") ? entry.substring(0, entry.indexOf('/')) : entry;
            if (!dirNames.contains(dir)) {
                dirNames.add(dir);
            }
        }
        return dirNames.toArray(new String[0]);
    }
}
