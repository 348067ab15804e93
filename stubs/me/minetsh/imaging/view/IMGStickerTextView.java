// Stand-in for the Imaging library's (me.minetsh.imaging; not served by a registry) text sticker view: draws an
// IMGText (colour, typeface, bold, shadow, line alignment) and is dragged inside IMGView. Tapping it selects it;
// tapping it again while selected edits the text; the round mark at its top-left corner removes it.
package me.minetsh.imaging.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import me.minetsh.imaging.core.IMGText;
import me.minetsh.imaging.core.sticker.IMGSticker;

public class IMGStickerTextView extends View implements IMGSticker {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint removePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private final float removeRadius;
    private IMGText text;
    private boolean selected;
    private float lastX, lastY;
    private boolean moved;

    public IMGStickerTextView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()));
        padding = 14 * density;
        removeRadius = 9 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(density);
        framePaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        removePaint.setColor(Color.WHITE);
        removePaint.setStrokeWidth(2 * density);
    }

    public IMGText getText() {
        return text;
    }

    public void setText(IMGText text) {
        this.text = text;
        applyStyle();
        requestLayout();
        invalidate();
    }

    private void applyStyle() {
        if (text == null) return;
        Typeface typeface = text.getTypeface() == null ? Typeface.DEFAULT : text.getTypeface();
        textPaint.setTypeface(text.isBold() ? Typeface.create(typeface, Typeface.BOLD) : typeface);
        textPaint.setFakeBoldText(text.isBold());
        textPaint.setColor(Color.parseColor(text.getColor()));
        if (text.isShadow()) {
            textPaint.setShadowLayer(6f, 3f, 3f, 0xAA000000);
        } else {
            textPaint.clearShadowLayer();
        }
    }

    private String[] lines() {
        return text == null || text.getText() == null ? new String[]{""} : text.getText().split("\n", -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        String[] lines = lines();
        for (String line : lines) width = Math.max(width, textPaint.measureText(line));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = lines.length * (fm.descent - fm.ascent);
        setMeasuredDimension((int) Math.ceil(width + 2 * padding), (int) Math.ceil(height + 2 * padding));
    }

    void setStickerSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /** Draws only the text, at this view's own coordinates (used when IMGView renders the result). */
    void drawContent(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float inner = getMeasuredWidth() - 2 * padding;
        float y = padding - fm.ascent;
        int position = text == null ? 0 : text.getPosition();
        for (String line : lines()) {
            float w = textPaint.measureText(line);
            float x = padding + (position == 1 ? (inner - w) / 2 : position == 2 ? inner - w : 0);
            canvas.drawText(line, x, y, textPaint);
            y += lineHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
        if (selected) {
            float half = framePaint.getStrokeWidth();
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
            float c = removeRadius;
            canvas.drawCircle(c, c, removeRadius, framePaint);
            canvas.drawLine(c / 2, c / 2, c * 1.5f, c * 1.5f, removePaint);
            canvas.drawLine(c * 1.5f, c / 2, c / 2, c * 1.5f, removePaint);
        }
    }

    /**
     * Touch here only selects, moves, edits or removes the sticker. The library's sticker view
     * also has an adjust handle at a corner for rotating and scaling it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IMGView parent = getParent() instanceof IMGView ? (IMGView) getParent() : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                if (moved || Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                    moved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    if (parent != null && !selected) parent.selectSticker(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (!selected) {
                        if (parent != null) parent.selectSticker(this);
                    } else if (event.getX() < 2 * removeRadius && event.getY() < 2 * removeRadius) {
                        if (parent != null) parent.removeSticker(this);
                    } else {
                        showEditDialog();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void showEditDialog() {
        final EditText input = new EditText(getContext());
        input.setText(text.getText());
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    text.setText(input.getText().toString());
                    setText(text);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
