/*
 * Shows the activity_puzzle_preview layout and holds no further behaviour.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.briretra.pictureedit.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 预览界面
 */
public final class PuzzlePreviewActivity extends AppCompatActivity {
    /**
     * A public, insertion-ordered raw map; the shown code never reads or writes it.
     */
    public Map cache = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_preview);
    }
}
