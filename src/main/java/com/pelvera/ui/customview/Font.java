/*
 * Asset paths of bundled font files; MAIN_FONT_NAME is the fallback for custom text fields.
 */
package com.pelvera.ui.customview;

public interface Font {

    String MAIN_FONT_NAME = "fonts/Poppins-Regular.ttf";
    String BEAUTY_FONT_NAME = "fonts/Poppins-Thin.ttf";
    String BEAUTY_FONT_NAME_JENNA = "fonts/JennaSueDanish.otf";
}
