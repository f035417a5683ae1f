/*
 * Holds the two flag images of the language selector layout, looked up once from the root view.
 * setDialog must run after construction: it marks each flag by whether its language is the stored
 * one and sends both taps to the dialog.
 */
package q8;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.ui.LanguageSelectorDialog;
import app.ui.ViewBinder;

import es.elvelio.rucards.R;

/**
 * Binding of layout interface_language_selector: one flag a language.
 */
public class LanguageSelectorBinding extends ViewDataBinding {

    public final ImageView englishFlag;
    public final ImageView spanishFlag;

    public LanguageSelectorBinding(View root) {
        super(root);
        englishFlag = root.findViewById(R.id.englishFlag);
        spanishFlag = root.findViewById(R.id.spanishFlag);
    }

    /**
     * Shows each flag for the current language and wires its tap to the dialog.
     */
    public void setDialog(LanguageSelectorDialog dialog) {
        // In HelpersTest the flag whose code matches the stored language gets no color filter and
        // the other one does, so the current choice stands out.
        ViewBinder.setFlagImage(englishFlag, "en");
        ViewBinder.setFlagImage(spanishFlag, "es");
        englishFlag.setOnClickListener(dialog::onEnglishSelected);
        spanishFlag.setOnClickListener(dialog::onSpanishSelected);
    }
}
