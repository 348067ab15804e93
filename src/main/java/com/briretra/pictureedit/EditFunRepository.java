/*
 * Supplies the fixed option lists an image-editing screen shows: crop, adjust, matting, mosaic,
 * filter and quick effects, effect groups, shapes, puzzle types, font styles, logo, cover and
 * splicing entries, plus preset and palette colours. Every entry is an EditFunBean or ColorBean
 * built from hard-coded ids, drawable resources and labels, and most labels are resolved through
 * the passed Context's getString. One shared instance is reached through getInstance. Twelve
 * getters keep their list in a field and clear and refill it on each call, so repeated calls
 * return the same list object with freshly built contents. getCoverFuns, getMainEditFuns,
 * getLogoFuns and getSplicingLayouts instead return a new list every time.
 */
package com.briretra.pictureedit;

import android.content.Context;

import com.briretra.pictureedit.bean.ColorBean;
import com.briretra.pictureedit.bean.EditFunBean;

import java.util.ArrayList;
import java.util.List;

public class EditFunRepository {

    /**
     * Private, so the only instance is the one SingletonHolder creates and getInstance returns.
     */
    private EditFunRepository() {

    }

    /**
     * Backing lists for the cached getters. Each stays null until its getter first runs and is
     * then reused. They are raw Lists, so elements come back as Object and callers must cast them
     * to EditFunBean or ColorBean.
     */
    private List cropFuns;
    private List adjustFuns;
    private List mosaicFuns;
    private List mattingFuns;
    private List quickEffects;
    private List filterEffects;
    private List shapeTypes;
    private List puzzleTypes;
    private List effectGroups;
    private List paletteColors;
    private List presetColors;
    private List fontStyles;

    /**
     * The first read of SingletonHolder.instance triggers that holder's class initialization,
     * which the JVM performs once, so every caller receives the same repository.
     */
    public static EditFunRepository getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Builds eight adjustment tools with ids 1 to 8 in display order, each with a _nor and _sel
     * drawable and a localized label. Clearing before adding keeps the list at eight entries
     * however often this is called. Without the clear, every call would append another eight to
     * the same cached list.
     */
    public List getAdjustFuns(Context context) {
        if (adjustFuns == null) {
            adjustFuns = new ArrayList();
        }
        adjustFuns.clear();
        adjustFuns.add(new EditFunBean(1, R.drawable.icon_brightness_nor,R.drawable.icon_brightness_sel ,context.getString(R.string.edit_fun_brightness)));
        adjustFuns.add(new EditFunBean(2, R.drawable.icon_highlights_nor,R.drawable.icon_highlights_sel,context.getString(R.string.edit_fun_highlights)));
        adjustFuns.add(new EditFunBean(3, R.drawable.icon_shadow_nor,R.drawable.icon_shadow_sel,context.getString(R.string.edit_fun_shadow)));
        adjustFuns.add(new EditFunBean(4, R.drawable.icon_contrast_nor,R.drawable.icon_contrast_sel,context.getString(R.string.edit_fun_contrast)));
        adjustFuns.add(new EditFunBean(5, R.drawable.icon_sharpening_nor,R.drawable.icon_sharpening_sel,context.getString(R.string.edit_fun_sharpening)));
        adjustFuns.add(new EditFunBean(6, R.drawable.icon_saturation_nor,R.drawable.icon_saturation_sel,context.getString(R.string.edit_fun_saturation)));
        adjustFuns.add(new EditFunBean(7, R.drawable.icon_color_temp_nor,R.drawable.icon_color_temp_sel,context.getString(R.string.edit_fun_color_temp)));
        adjustFuns.add(new EditFunBean(8, R.drawable.icon_dark_angle_nor,R.drawable.icon_dark_angle_sel,context.getString(R.string.edit_fun_dark_angle)));
        return adjustFuns;
    }

    /**
     * Fills the cached list with twelve ColorBean entries, one per hex string, in array order. No
     * Context is needed because the values are literals.
     */
    public List getPresetColors() {
        if (presetColors == null) {
            presetColors = new ArrayList();
        }
        presetColors.clear();
        String[] colorIds = {"#468FAF", "#E9EDC9", "#73BA9B", "#2B7D9F", "#FFD250", "#CCD5AE",
                "#E5C497", "#C9ADA7", "#FFD6BA", "#D4A373", "#CBDFBD", "#CAE9FF"};
        for (String colorId : colorIds) {
            presetColors.add(new ColorBean(colorId));
        }
        return presetColors;
    }

    /**
     * Uses the same clear-and-refill pattern as getPresetColors, with thirty hex strings written
     * six per row. Position n in the result is therefore row n / 6, column n % 6 of the array as
     * laid out; for example, index 13 is the second string of the third row.
     */
    public List getPaletteColors() {
        if (paletteColors == null) {
            paletteColors = new ArrayList();
        }
        paletteColors.clear();
        String[] colorIds = {"#468FAF", "#E5383B", "#E9EDC9", "#CAE9FF", "#2C7DA0", "#89C2D9",
                "#CCD5AE", "#C9ADA7", "#FFD6BA", "#FAEDCD", "#D4A373", "#CBDFBD",
                "#F19C79", "#1B4965", "#73BA9B", "#5FA8D3", "#89B0AE", "#BEE9E8",
                "#BCC200", "#DBBC01", "#670775", "#4A1277", "#142E82", "#0A448E",
                "#005AA0", "#0070A2", "#018287", "#02915B", "#4A9D27", "#7DAB17"
        };
        for (String colorId : colorIds) {
            paletteColors.add(new ColorBean(colorId));
        }
        return paletteColors;
    }


    /**
     * Returns a new five-entry list on every call, using the single-drawable EditFunBean form with
     * ids 1 to 5. Because nothing is cached, changes a caller makes to the result do not reach
     * later calls.
     */
    public List getCoverFuns(Context context) {
        List coverFuns = new ArrayList();
        coverFuns.add(new EditFunBean(1, R.drawable.icon_cover_text,context.getString(R.string.cover_fun_text)));
        coverFuns.add(new EditFunBean(2, R.drawable.icon_cover_ser,context.getString(R.string.cover_fun_cover)));
        coverFuns.add(new EditFunBean(3, R.drawable.icon_cover_album,context.getString(R.string.cover_fun_add)));
        coverFuns.add(new EditFunBean(4, R.drawable.icon_cover_bg,context.getString(R.string.cover_fun_change)));
        coverFuns.add(new EditFunBean(5, R.drawable.icon_cover_split2,context.getString(R.string.cover_fun_clip)));
        return coverFuns;
    }

    /**
     * Builds nine crop tools with ids 1 to 9. The first four use the rotate, flip, free and
     * original resources, and the last five use fixed-ratio size resources. A list returned
     * earlier is this same object, so this call empties and rebuilds it.
     */
    public List getCropFuns(Context context) {
        if (cropFuns == null) {
            cropFuns = new ArrayList();
        }
        cropFuns.clear();
        cropFuns.add(new EditFunBean(1, R.drawable.icon_rotate_90_nor,R.drawable.icon_rotate_90_sel,context.getString(R.string.edit_fun_rotate90)));
        cropFuns.add(new EditFunBean(2, R.drawable.icon_flip_nor,R.drawable.icon_flip_sel,context.getString(R.string.edit_fun_flip)));
        cropFuns.add(new EditFunBean(3, R.drawable.icon_free_nor,R.drawable.icon_free_sel,context.getString(R.string.edit_fun_free)));
        cropFuns.add(new EditFunBean(4, R.drawable.icon_original_nor,R.drawable.icon_original_sel,context.getString(R.string.edit_fun_original)));
        cropFuns.add(new EditFunBean(5, R.drawable.icon_size11_nor,R.drawable.icon_size11_sel,context.getString(R.string.edit_fun_size11)));
        cropFuns.add(new EditFunBean(6, R.drawable.icon_size43_nor,R.drawable.icon_size43_sel,context.getString(R.string.edit_fun_size43)));
        cropFuns.add(new EditFunBean(7, R.drawable.icon_size34_nor,R.drawable.icon_size34_sel,context.getString(R.string.edit_fun_size34)));
        cropFuns.add(new EditFunBean(8, R.drawable.icon_size169_nor,R.drawable.icon_size169_sel,context.getString(R.string.edit_fun_size169)));
        cropFuns.add(new EditFunBean(9, R.drawable.icon_size916_nor,R.drawable.icon_size916_sel,context.getString(R.string.edit_fun_size916)));
        return cropFuns;
    }

    /**
     * Builds thirty-one filters whose ids are not sequential. Each id matches the number in its
     * icon_effect_ drawable, while list order is display order. Three entries pass a trailing
     * number equal to their own index in this list: 10 for id 65, 17 for id 50 and 25 for id 28.
     * getEffectGroups uses the same values, so inserting, removing or reordering filters shifts
     * these indices and they stop matching.
     */
    public List getFilterEffects(Context context) {
        if (filterEffects == null) {
            filterEffects = new ArrayList();
        }
        filterEffects.clear();
        filterEffects.add(new EditFunBean(1, R.drawable.icon_effect_1,context.getString(R.string.edit_effect_original)));
        filterEffects.add(new EditFunBean(10, R.drawable.icon_effect_10,context.getString(R.string.edit_effect_gexing)));
        filterEffects.add(new EditFunBean(6, R.drawable.icon_effect_6, context.getString(R.string.edit_effect_yishang)));
        filterEffects.add(new EditFunBean(7, R.drawable.icon_effect_7,context.getString(R.string.edit_effect_youge)));
        filterEffects.add(new EditFunBean(5, R.drawable.icon_effect_5,context.getString(R.string.edit_effect_ya)));
        filterEffects.add(new EditFunBean(13, R.drawable.icon_effect_13, context.getString(R.string.edit_effect_sharpen)));
        filterEffects.add(new EditFunBean(4, R.drawable.icon_effect_4,context.getString(R.string.edit_effect_year)));
        filterEffects.add(new EditFunBean(2, R.drawable.icon_effect_2,context.getString(R.string.edit_effect_new)));
        filterEffects.add(new EditFunBean(22, R.drawable.icon_effect_22,context.getString(R.string.edit_effect_palpitation)));
        filterEffects.add(new EditFunBean(16, R.drawable.icon_effect_16,context.getString(R.string.edit_effect_pink)));
        filterEffects.add(new EditFunBean(65, R.drawable.icon_effect_65, context.getString(R.string.edit_effect_shadow),10));
        filterEffects.add(new EditFunBean(52, R.drawable.icon_effect_52,context.getString(R.string.edit_effect_sun)));
        filterEffects.add(new EditFunBean(55, R.drawable.icon_effect_55,context.getString(R.string.edit_effect_shimmer)));
        filterEffects.add(new EditFunBean(14, R.drawable.icon_effect_14, context.getString(R.string.edit_effect_summer)));
        filterEffects.add(new EditFunBean(21, R.drawable.icon_effect_21,context.getString(R.string.edit_effect_soft)));
        filterEffects.add(new EditFunBean(17, R.drawable.icon_effect_17,context.getString(R.string.edit_effect_clear)));
        filterEffects.add(new EditFunBean(18, R.drawable.icon_effect_18,context.getString(R.string.edit_effect_forward)));
        filterEffects.add(new EditFunBean(50, R.drawable.icon_effect_50, context.getString(R.string.edit_effect_scratch),17));
        filterEffects.add(new EditFunBean(59, R.drawable.icon_effect_59,context.getString(R.string.edit_effect_jing)));
        filterEffects.add(new EditFunBean(9, R.drawable.icon_effect_9,context.getString(R.string.edit_effect_jiaopian)));
        filterEffects.add(new EditFunBean(11, R.drawable.icon_effect_11,context.getString(R.string.edit_effect_huiyi)));
        filterEffects.add(new EditFunBean(12, R.drawable.icon_effect_12,context.getString(R.string.edit_effect_buji)));
        filterEffects.add(new EditFunBean(15, R.drawable.icon_effect_15,context.getString(R.string.edit_effect_obsolete)));
        filterEffects.add(new EditFunBean(19, R.drawable.icon_effect_19,context.getString(R.string.edit_effect_yellow)));
        filterEffects.add(new EditFunBean(49, R.drawable.icon_effect_49,context.getString(R.string.edit_effect_old)));
        filterEffects.add(new EditFunBean(28, R.drawable.icon_effect_28, context.getString(R.string.edit_effect_cartoon),25));
        filterEffects.add(new EditFunBean(20, R.drawable.icon_effect_20,context.getString(R.string.edit_effect_oil)));
        filterEffects.add(new EditFunBean(54, R.drawable.icon_effect_54,context.getString(R.string.edit_effect_sketch)));
        filterEffects.add(new EditFunBean(33, R.drawable.icon_effect_33, context.getString(R.string.edit_effect_relief)));
        filterEffects.add(new EditFunBean(8, R.drawable.icon_effect_8,context.getString(R.string.edit_effect_black_white)));
        filterEffects.add(new EditFunBean(47, R.drawable.icon_effect_47,context.getString(R.string.edit_effect_side)));
        return filterEffects;
    }

    /**
     * Builds four group headers with the id, label, int constructor. The ints 0, 10, 17 and 25
     * rise and equal the indices of filter ids 1, 65, 50 and 28 in getFilterEffects. Taken as
     * start positions, they split that 31-entry list into 0–9, 10–16, 17–24 and 25–30.
     */
    public List getEffectGroups(Context context) {
        if (effectGroups == null) {
            effectGroups = new ArrayList();
        }
        effectGroups.clear();
        effectGroups.add(new EditFunBean(1, context.getString(R.string.edit_effect_people), 0));
        effectGroups.add(new EditFunBean(3, context.getString(R.string.edit_effect_scenery), 10));
        effectGroups.add(new EditFunBean(5, context.getString(R.string.edit_effect_magic), 17));
        effectGroups.add(new EditFunBean(6, context.getString(R.string.edit_effect_art), 25));
        return effectGroups;
    }

    /**
     * Builds three style toggles that all carry id 1 and an empty label, so only their drawables
     * and positions differ. The first passes icon_font_left as both drawables. The Context
     * parameter is not used.
     */
    public List getFontStyles(Context context) {
        if (fontStyles == null) {
            fontStyles = new ArrayList();
        }
        fontStyles.clear();
        fontStyles.add(new EditFunBean(1, R.drawable.icon_font_left,R.drawable.icon_font_left,""));
        fontStyles.add(new EditFunBean(1, R.drawable.icon_font_bold_nor,R.drawable.icon_font_bold_sel,""));
        fontStyles.add(new EditFunBean(1, R.drawable.icon_font_shadow_nor,R.drawable.icon_font_shadow_sel,""));
        return fontStyles;
    }


    /**
     * Builds nine top-level tools in a new list on each call. Ids run 15, 2, 5, 3, 4, 6, 7, 1, 8,
     * so an entry's id differs from its position: position 0 has id 15 and position 7 has id 1.
     */
    public List getMainEditFuns(Context context) {
        List editFuns = new ArrayList();
        editFuns.add(new EditFunBean(15, R.drawable.icon_edit_effects,context.getString(R.string.edit_fun_no_water)));
        editFuns.add(new EditFunBean(2, R.drawable.icon_edit_cut,context.getString(R.string.edit_fun_cut)));
        editFuns.add(new EditFunBean(5, R.drawable.icon_edit_adjust,context.getString(R.string.edit_fun_adjust)));
        editFuns.add(new EditFunBean(3, R.drawable.icon_edit_stickers,context.getString(R.string.edit_fun_stickers)));
        editFuns.add(new EditFunBean(4, R.drawable.icon_edit_text,context.getString(R.string.edit_fun_text)));
        editFuns.add(new EditFunBean(6, R.drawable.icon_edit_graffiti,context.getString(R.string.edit_fun_graffiti)));
        editFuns.add(new EditFunBean(7, R.drawable.icon_edit_matting,context.getString(R.string.edit_fun_matting)));
        editFuns.add(new EditFunBean(1, R.drawable.icon_tag_effects,context.getString(R.string.main_home_tag_effects)));
        editFuns.add(new EditFunBean(8, R.drawable.icon_tag_mosaic,context.getString(R.string.edit_mosaic_nor)));
        return editFuns;
    }

    /**
     * Builds five entries in a new list and ignores the Context. Id 9 repeats on the first three
     * entries, and icon_edit_black2 with an empty label appears at positions 0 and 2, so those
     * entries differ only by position. Two labels are literal strings rather than resources, so
     * they stay the same in every locale.
     */
    public List getLogoFuns(Context context) {
        List editFuns = new ArrayList();
        editFuns.add(new EditFunBean(9, R.drawable.icon_edit_black2,""));
        editFuns.add(new EditFunBean(9, R.drawable.textlogo1, "文字"));
        editFuns.add(new EditFunBean(9, R.drawable.icon_edit_black2, ""));
        editFuns.add(new EditFunBean(10, R.drawable.picturelogo1, "图片"));
        editFuns.add(new EditFunBean(12, R.drawable.icon_mine_right, ""));

        return editFuns;
    }

    /**
     * Builds four matting modes with ids 1 to 4, each with a _nor/_sel drawable pair and a
     * localized label.
     */
    public List getMattingFuns(Context context) {
        if (mattingFuns == null) {
            mattingFuns = new ArrayList();
        }
        mattingFuns.clear();
        mattingFuns.add(new EditFunBean(1, R.drawable.icon_intelligence_nor,R.drawable.icon_intelligence_sel,context.getString(R.string.edit_matting_ig)));
        mattingFuns.add(new EditFunBean(2, R.drawable.icon_paint_nor,R.drawable.icon_paint_sel,context.getString(R.string.edit_matting_paint)));
        mattingFuns.add(new EditFunBean(3, R.drawable.icon_shape_nor,R.drawable.icon_shape_sel,context.getString(R.string.edit_matting_shape)));
        mattingFuns.add(new EditFunBean(4, R.drawable.icon_cha_nor,R.drawable.icon_cha_sel,context.getString(R.string.edit_matting_cha)));

        return mattingFuns;
    }

    /**
     * Builds five mosaic modes with ids 1 to 5. Entries 3, 4 and 5 share the same shape drawables,
     * and entries 1 and 2 reuse the intelligence and paint icons that getMattingFuns also uses.
     * Entries 3 and 4 use literal labels instead of getString, so their text does not change with
     * locale.
     */
    public List getMosaicFuns(Context context) {
        if (mosaicFuns == null) {
            mosaicFuns = new ArrayList();
        }
        mosaicFuns.clear();
        mosaicFuns.add(new EditFunBean(1, R.drawable.icon_intelligence_nor,R.drawable.icon_intelligence_sel,context.getString(R.string.edit_mosaic_nor)));
        mosaicFuns.add(new EditFunBean(2, R.drawable.icon_paint_nor,R.drawable.icon_paint_sel,context.getString(R.string.edit_mosaic_blur)));
        mosaicFuns.add(new EditFunBean(3, R.drawable.icon_shape_nor,R.drawable.icon_shape_sel,"圆形"));
        mosaicFuns.add(new EditFunBean(4, R.drawable.icon_shape_nor,R.drawable.icon_shape_sel,"三角形"));
        mosaicFuns.add(new EditFunBean(5, R.drawable.icon_shape_nor,R.drawable.icon_shape_sel,context.getString(R.string.edit_mosaic_flower)));

        return mosaicFuns;
    }

    /**
     * Builds eight effects taken from the head of getFilterEffects, with the same id, icon and
     * label for ids 1, 10, 6, 7, 5, 2, 22 and 16 in that order. Ids 13 and 4 from that head are
     * skipped. None carries a trailing number, and this list and its entries are separate objects
     * from filterEffects.
     */
    public List getQuickEffects(Context context) {
        if (quickEffects == null) {
            quickEffects = new ArrayList();
        }
        quickEffects.clear();
        quickEffects.add(new EditFunBean(1, R.drawable.icon_effect_1,context.getString(R.string.edit_effect_original)));
        quickEffects.add(new EditFunBean(10, R.drawable.icon_effect_10,context.getString(R.string.edit_effect_gexing)));
        quickEffects.add(new EditFunBean(6, R.drawable.icon_effect_6, context.getString(R.string.edit_effect_yishang)));
        quickEffects.add(new EditFunBean(7, R.drawable.icon_effect_7,context.getString(R.string.edit_effect_youge)));
        quickEffects.add(new EditFunBean(5, R.drawable.icon_effect_5,context.getString(R.string.edit_effect_ya)));
        quickEffects.add(new EditFunBean(2, R.drawable.icon_effect_2,context.getString(R.string.edit_effect_new)));
        quickEffects.add(new EditFunBean(22, R.drawable.icon_effect_22,context.getString(R.string.edit_effect_palpitation)));
        quickEffects.add(new EditFunBean(16, R.drawable.icon_effect_16,context.getString(R.string.edit_effect_pink)));
        return quickEffects;
    }

    /**
     * Builds three puzzle modes, ids 1 to 3, with the id-and-label constructor only, so no
     * drawables are attached.
     */
    public List getPuzzleTypes(Context context) {
        if (puzzleTypes == null) {
            puzzleTypes = new ArrayList();
        }
        puzzleTypes.clear();
        puzzleTypes.add(new EditFunBean(1, context.getString(R.string.puzzle_title_poster)));
        puzzleTypes.add(new EditFunBean(2, context.getString(R.string.puzzle_title_frame)));
        puzzleTypes.add(new EditFunBean(3, context.getString(R.string.puzzle_title_splicing)));
        return puzzleTypes;
    }

    /**
     * Builds four shape choices, ids 1 to 4, label only, in the same clear-and-refill style as
     * getPuzzleTypes.
     */
    public List getShapeTypes(Context context) {
        if (shapeTypes == null) {
            shapeTypes = new ArrayList();
        }
        shapeTypes.clear();
        shapeTypes.add(new EditFunBean(1, context.getString(R.string.edit_shape_stars)));
        shapeTypes.add(new EditFunBean(2, context.getString(R.string.edit_shape_corner)));
        shapeTypes.add(new EditFunBean(3, context.getString(R.string.edit_shape_triangle)));
        shapeTypes.add(new EditFunBean(4, context.getString(R.string.edit_shape_square)));
        return shapeTypes;
    }


    /**
     * Builds seven layouts in a fresh list with ids 1 to 7 and layout-specific drawables. Their
     * labels come from the crop-tool string resources in getCropFuns, paired in order from
     * rotate90 through size34. Ids 6 and 7 pass the same _nor drawable for both icons.
     */
    public List getSplicingLayouts(Context context) {
        List list = new ArrayList();
        list.add(new EditFunBean(1, R.drawable.icon_two_h_nor,R.drawable.icon_two_h_sel,context.getString(R.string.edit_fun_rotate90)));
        list.add(new EditFunBean(2, R.drawable.icon_two_v_nor,R.drawable.icon_two_v_sel,context.getString(R.string.edit_fun_flip)));
        list.add(new EditFunBean(3, R.drawable.icon_thr_h_nor,R.drawable.icon_thr_h_sel,context.getString(R.string.edit_fun_free)));
        list.add(new EditFunBean(4, R.drawable.icon_thr_v_nor,R.drawable.icon_thr_v_sel,context.getString(R.string.edit_fun_original)));
        list.add(new EditFunBean(5, R.drawable.icon_four_nor,R.drawable.icon_four_sel,context.getString(R.string.edit_fun_size11)));
        list.add(new EditFunBean(6, R.drawable.icon_six_nor,R.drawable.icon_six_nor,context.getString(R.string.edit_fun_size43)));
        list.add(new EditFunBean(7, R.drawable.icon_nine_nor,R.drawable.icon_nine_nor,context.getString(R.string.edit_fun_size34)));
        return list;
    }

    // Lazily created singleton holder
    private static abstract class SingletonHolder {
        /**
         * Built during SingletonHolder's static initialization, which runs once, when getInstance
         * first reads this field. The holder is abstract and has no other members, so it cannot be
         * instantiated and only carries this value.
         */
        private static final EditFunRepository instance = new EditFunRepository();
    }
}
