/*
 * Connects the fifteen widget fields of LanguageSelectionActivity to views found under a root
 * view, and clears them again in unbind. No listeners are registered here. The activity attaches
 * its own click handlers in HookEvents after ButterKnife.bind. The field names, including
 * imgSwenden, must match the activity's fields exactly, because each lookup writes straight into
 * them.
 */
package com.pelvera.ui.languageselection;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvera.R;
import com.pelvera.ui.customview.CustomCheckbox;

public class LanguageSelectionActivity_ViewBinding implements Unbinder {

    private LanguageSelectionActivity target;


    public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run. The activity calls bind from SetViews, which onCreate calls only after setting the
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public LanguageSelectionActivity_ViewBinding(final LanguageSelectionActivity target,
                                                 View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is missing from
        // the layout or the view has the wrong type. A layout change therefore fails on entering
        // the screen rather than leaving a field null.
        target.imgEnglish = Utils.findRequiredViewAsType(source,
                R.id.imgEnglish, "field 'imgEnglish'", ImageView.class);
        target.imgEnglishSelected = Utils.findRequiredViewAsType(source, R.id.imgEnglishSelected, "field 'imgEnglishSelected'", ImageView.class);

        target.imgDanish = Utils.findRequiredViewAsType(source, R.id.imgDanish, "field 'imgDanish'", ImageView.class);
        target.imgDanishSelected = Utils.findRequiredViewAsType(source, R.id.imgDanishSelected, "field 'imgDanishSelected'", ImageView.class);

        target.imgSwenden = Utils.findRequiredViewAsType(source, R.id.imgSwenden, "field 'imgSwenden'", ImageView.class);
        target.imgSwedenSelected = Utils.findRequiredViewAsType(source, R.id.imgSwedenSelected, "field 'imgSwedenSelected'", ImageView.class);

        target.imgNorway = Utils.findRequiredViewAsType(source, R.id.imgNorway, "field 'imgNorway'", ImageView.class);
        target.imgNorwaySelected = Utils.findRequiredViewAsType(source, R.id.imgNorwaySelected, "field 'imgNorwaySelected'", ImageView.class);

        target.imgFinland = Utils.findRequiredViewAsType(source, R.id.imgFinland, "field 'imgFinland'", ImageView.class);
        target.imgFinlandSelected = Utils.findRequiredViewAsType(source, R.id.imgFinlandSelected, "field 'imgFinlandSelected'", ImageView.class);

        target.chkTranslate = Utils.findRequiredViewAsType(source, R.id.chkTranslate, "field 'chkTranslate'", CustomCheckbox.class);
        target.chkDontTranslate = Utils.findRequiredViewAsType(source, R.id.chkDontTranslate, "field 'chkDontTranslate'", CustomCheckbox.class);
        target.spnCurrency = Utils.findRequiredViewAsType(source, R.id.spnCurrency, "field 'spnCurrency'", Spinner.class);
        target.btnSaveLanguageSettings = Utils.findRequiredViewAsType(source, R.id.btnSaveLanguageSettings, "field 'btnSaveLanguageSettings'", Button.class);
        target.tvSelectCurrency = Utils.findRequiredViewAsType(source, R.id.tvSelectCurrency, "field 'tvSelectCurrency'", TextView.class);


    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of running twice. The
        // listeners the activity set stay on the views. Only the activity's references are
        // dropped.
        LanguageSelectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgEnglish = null;
        target.imgEnglishSelected = null;
        target.imgDanish = null;
        target.imgDanishSelected = null;

        target.imgSwenden = null;
        target.imgSwedenSelected = null;

        target.imgNorway = null;
        target.imgNorwaySelected = null;

        target.imgFinland = null;
        target.imgFinlandSelected = null;

        target.chkTranslate = null;
        target.chkDontTranslate = null;
        target.spnCurrency = null;
        target.btnSaveLanguageSettings = null;
        target.tvSelectCurrency = null;

    }
}
