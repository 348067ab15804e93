/*
 * A touch-driven color picker built from an inflated layout with a hue bar, a two-dimensional
 * lightness/darkness area and an alpha bar. Hue bar touches call setHue, which writes the shared
 * red/green/blue and hueSegment fields, paints the area and then calls updateColor. Area drags
 * move a selector whose margins updateColor reads to lighten the hue toward white horizontally and
 * darken it vertically, using the stored alpha. Alpha bar touches call updateAlpha, which applies
 * alpha to the base hue fields. Updates write hexColor, the label and the preview, and notify the
 * listener; the close and complete buttons animate the view down and then report cancel or the
 * last hexColor.
 */
package com.briretra.pictureedit.widgets.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.pictureedit.R;

public class ColorPickerView extends LinearLayout implements View.OnClickListener{
    private final ImageView transPreview;
    private final ImageView closeButton;
    private final ImageView completeButton;
    private final View colorProgressLayout;
    private final TextView colorText;
    private final View transBar;
    private View colorArea;
    private LinearLayout progressLayout;
    private ColorPreviewView previewView;
    private View selectorView;
    private final View colorBar;
    private final View transBarContainer;
    private ColorChangeListener colorListener;
    /**
     * Base hue starts as pure red (segment 0) and fully opaque, matching a hue bar at position 0
     * and an alpha bar at 100.
     */
    private int red = 255;
    private int green = 0;
    private int blue = 0;
    private int hueSegment = 0;
    private int alpha = 255;
    /**
     * The selector's left and top margins are its position; updateColor reads them back rather
     * than keeping separate coordinates.
     */
    private RelativeLayout.LayoutParams selectorParams;
    private final RelativeLayout.LayoutParams colorBarParams;
    private final RelativeLayout.LayoutParams transBarParams;
    /**
     * Holds "#rrggbb" with no alpha byte; it stays null until the first hue, area or alpha update.
     */
    private String hexColor;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View layout = LayoutInflater.from(context).inflate(R.layout.view_color_picker, this);

        colorArea = layout.findViewById(R.id.fl_color);
        progressLayout = (LinearLayout) layout.findViewById(R.id.ll_progress);
        selectorView = layout.findViewById(R.id.view_location);
        selectorParams = (RelativeLayout.LayoutParams) selectorView.getLayoutParams();
        colorProgressLayout = this.findViewById(R.id.ll_color_progress);
        previewView = (ColorPreviewView)layout.findViewById(R.id.cpv_color_preview);
        colorBar = layout.findViewById(R.id.view_color_bar);
        colorBarParams = (RelativeLayout.LayoutParams) colorBar.getLayoutParams();
        transBarContainer = layout.findViewById(R.id.rl_trans_bar);
        transBar = layout.findViewById(R.id.view_trans_bar);
        transBarParams = (RelativeLayout.LayoutParams) transBar.getLayoutParams();
        transPreview = (ImageView)layout.findViewById(R.id.view_trans_preview);
        closeButton = (ImageView)layout.findViewById(R.id.edit_close);
        completeButton = (ImageView)layout.findViewById(R.id.edit_complete);
        colorText = (TextView)layout.findViewById(R.id.color_text);

        closeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        // Every action type (down, move, up) is handled the same, so a tap also moves the bar and
        // changes the hue.
        colorProgressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                float progress;
                int bw = colorProgressLayout.getWidth();
                float ex = event.getX();
                // Clamps so the bar stays inside the track. Example with track width 300 and bar
                // width 20: x=5 gives margin 0 and progress 0; x=150 gives progress 50 and margin
                // 140; x=295 gives margin 280 and progress 100.
                if(ex < colorBar.getWidth() / 2f) {
                    colorBarParams.leftMargin = 0;
                    progress = 0;
                } else if(ex > bw - colorBar.getWidth() / 2f) {
                    colorBarParams.leftMargin = bw - colorBar.getWidth();
                    progress = 100;
                } else {
                    progress = event.getX() / bw * 100;
                    colorBarParams.leftMargin = (int) (ex - colorBar.getWidth() / 2);
                }
                colorBar.setLayoutParams(colorBarParams);
                // The float progress is truncated, so setHue always receives a whole number from 0
                // to 100.
                setHue((int) progress);
                return true;
            }
        });

        // Same clamping as the hue bar; the resulting 0–100 progress becomes the alpha value in
        // updateAlpha.
        transBarContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                float progress;
                int bw = transBarContainer.getWidth();
                float ex = event.getX();
                if(ex < transBar.getWidth() / 2f) {
                    transBarParams.leftMargin = 0;
                    progress = 0;
                } else if(ex > bw - transBar.getWidth() / 2f) {
                    transBarParams.leftMargin = bw - transBar.getWidth();
                    progress = 100;
                } else {
                    progress = event.getX() / bw * 100;
                    transBarParams.leftMargin = (int) (ex - transBar.getWidth() / 2);
                }
                transBar.setLayoutParams(transBarParams);
                updateAlpha((int) progress);
                return true;
            }
        });

        // Only ACTION_MOVE repositions the selector, so a tap without movement changes nothing;
        // returning true keeps the rest of the gesture coming to this listener.
        colorArea.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int w = colorArea.getWidth();
                int h = colorArea.getHeight();

                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    int tx, ty;
                    // Both axes are clamped so the selector stays fully inside the area, keeping
                    // each margin between 0 and the area size minus the selector size, the range
                    // updateColor divides by.
                    if(event.getX() > w - selectorView.getWidth() / 2f) {
                        tx = w - selectorView.getWidth();
                    } else if (event.getX() < selectorView.getWidth() / 2f){
                        tx = 0;
                    } else {
                        tx = (int) (event.getX() - selectorView.getWidth() / 2f);
                    }

                    if(event.getY() > h - selectorView.getHeight() / 2f) {
                        ty =  h - selectorView.getHeight();
                    } else if (event.getY() <= selectorView.getHeight() / 2f) {
                        ty = 0;
                    } else {
                        ty = (int) (event.getY() - selectorView.getHeight() / 2f);
                    }
                    selectorParams.leftMargin = tx;
                    selectorParams.topMargin = ty;

                    selectorView.setLayoutParams(selectorParams);
                    updateColor();
                }
                return true;
            }
        });
    }

    /**
     * Lightens and darkens the base hue using the selector position, then publishes the result to
     * the label, preview, listener and alpha-bar gradient.
     */
    private void updateColor() {
        int tr = red;
        int tg = green;
        int tb = blue;
        // posX is 1 at the left edge and 0 at the right, so the left side is most lightened; posY
        // is 0 at the top and 1 at the bottom.
        float posX = 1 - (selectorParams.leftMargin * 1f / (colorArea.getWidth() - selectorView.getWidth()));
        float posY = (selectorParams.topMargin * 1f / (colorArea.getHeight() - selectorView.getHeight()));
        // Each case lifts the two channels that setHue did not pin at 255 toward 255 by posX.
        // Example: base (255,0,0) in segment 0 with the selector at the top left gives
        // (255,255,255); at the top right it stays (255,0,0).
        switch (hueSegment) {
            case 0: {
                tg = (int) (green + ((255 - green) * posX));
                tb = (int) (blue + ((255 - blue) * posX));
                break;
            }
            case 1: {
                tr = (int) (red + ((255 - red) * posX));
                tb = (int) (blue + ((255 - blue) * posX));
                break;
            }
            case 2: {
                tr = (int) (red + ((255 - red) * posX));
                tb = (int) (blue + ((255 - blue) * posX));
                break;
            }
            case 3: {
                tr = (int) (red + ((255 - red) * posX));
                tg = (int) (green + ((255 - green) * posX));
                break;
            }
            case 4: {
                tr = (int) (red + ((255 - red) * posX));
                tg = (int) (green + ((255 - green) * posX));
                break;
            }
            case 5:
            // Segment 6 is reached only at progress 100 (100 / 16.666666f is just above 6), where
            // setHue leaves pure red, so it is lightened like segment 0.
            case 6: {

                tg = (int) (green + ((255 - green) * posX));
                tb = (int) (blue + ((255 - blue) * posX));
                break;
            }
        }

        // Darkening is applied after lightening and scales every channel by 1 - posY, so the
        // bottom row is black whatever the hue or posX.
        tr = (int) (tr - tr * posY);
        tg = (int) (tg - tg * posY);
        tb = (int) (tb - tb * posY);

        int color = Color.argb(alpha, tr, tg, tb);
        hexColor = toHexString(color);
        colorText.setText(hexColor.toUpperCase());
        previewView.setPreviewColor(color);

        if(colorListener != null) {
            colorListener.onColorChanged(color);
        }

        // The alpha bar background fades from fully transparent to the current opaque color,
        // showing what each alpha position will look like.
        int[] cs = new int[]{
                Color.argb(0, 0, 0, 0),
                Color.rgb(tr, tg, tb)
        };
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, cs);
        transPreview.setBackground(gd);
    }

    /**
     *
     * @param progress 0 ~ 100
     */
    private void updateAlpha(int progress) {
        // Maps 0–100 to 0–255 by truncation: 50 gives 127, 100 gives 255, 0 gives 0.
        alpha = (int) (255f * (progress * 1f / 100f));
        // Built from the base hue fields set by setHue, not from the lightened and darkened values
        // computed in updateColor.
        int color = Color.argb(alpha, red, green, blue);
        previewView.setPreviewColor(color);

        hexColor = toHexString(color);
        colorText.setText(hexColor.toUpperCase());

        if(colorListener != null) {
            colorListener.onColorChanged(color);
        }
    }

    private String toHexString(int color) {
        // The mask drops the alpha byte and %06x zero-pads, so 0x80FF0000 becomes "#ff0000" and
        // 0xFF0000FF becomes "#0000ff".
        return String.format("#%06x", 0xFFFFFF & color);
    }

    /**
     * @param progress 0 - 100
     */
    private void setHue(int progress) {
        // Channels are reset so that any channel a case does not assign stays 0.
        red = 0;
        green = 0;
        blue = 0;

        // The 0–100 range is split into six segments of about 16.67. Example: progress 25 gives
        // segment 1 and percent 0.5, so green is 255 and red is (int)(255 × 0.5) = 127.
        hueSegment = (int) (progress / 16.666666f);
        float percent = (progress % 16.666666f) / 16.666666f;

        switch (hueSegment) {
            case 0: {
                this.red = 255;
                this.green = (int) (255 * percent);
                break;
            }
            case 1: {
                this.green = 255;
                this.red = (int) (255 * (1-percent));
                break;
            }
            case 2: {
                this.green = (int) (255);
                this.blue = (int) (255 * percent);
                break;
            }
            case 3: {
                this.blue = 255;
                this.green = (int) (255 * (1-percent));
                break;
            }
            case 4: {
                this.blue = 255;
                this.red = (int) (255 * percent);
                break;
            }
            case 5: {
                this.red = 255;
                this.blue = (int) (255 * (1-percent));
                break;
            }
            default: {
                this.red = 255;
                break;
            }
        }
        // The area shows the pure hue, and updateColor then recomputes the picked color for the
        // selector's current position.
        colorArea.setBackgroundColor(Color.rgb(this.red, this.green, this.blue));
        updateColor();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent for every event reaching this view, so a parent cannot take over drags on the bars
        // or area, for example to scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean d = super.dispatchTouchEvent(ev);
        return d;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.edit_close) {
            // Both buttons first animate the view down, and the listener is called only after that
            // animation completes.
            AnimUtils.getInstance().translationDownAnim(this, new AnimUtils.OnAnimCompleteListener() {
                @Override
                public void onAnimCompleted() {
                    if(colorListener != null) {
                        colorListener.onCancel();
                    }
                }
            });
        } else if(id == R.id.edit_complete) {
            AnimUtils.getInstance().translationDownAnim(this, new AnimUtils.OnAnimCompleteListener() {
                @Override
                public void onAnimCompleted() {
                    if(colorListener != null) {
                        // Reports the last hexColor, which has no alpha and is null if no update
                        // has happened yet.
                        colorListener.onCompleted(hexColor);
                    }
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Posted so the height is set after the current layout pass; each size change forces the
        // area back to 110dp tall.
        colorArea.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LayoutParams) colorArea.getLayoutParams();
                params.height = DisplayUtil.dip2px(getContext(), 110f);
                colorArea.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    /**
     * Only one listener is kept; a later call replaces it and null stops all callbacks.
     */
    public void setOnColorChangeListener(ColorChangeListener l) {
        colorListener = l;
    }
}
