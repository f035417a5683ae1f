/*
 * Shows a dialog with two flag images for choosing the interface language, and applies the choice
 * when OK is pressed. Tapping a flag records "en" or "es" and greys out the other flag. Confirming
 * compares the choice with the saved language, then either only saves it and closes the host's
 * drawer, or saves it and restarts the host activity. The host activity must implement
 * DrawerController, because onCreateDialog casts it to one.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import es.elvelio.rucards.R;

import q8.LanguageSelectorBinding;

public class LanguageSelectorDialog extends DialogFragment {

    private Context context;
    private LanguageSelectorBinding binding;
    /**
     * Null until a flag is tapped, so confirming with no flag tapped saves nothing.
     */
    private String selectedLanguage;
    private DrawerController listener;

    private void onConfirm(DialogInterface dialog, int which) {

        String previousLanguage = AppPrefs.getLanguage(context);

        // When nothing is saved yet and Spanish is chosen, the language is only saved and the
        // drawer closed, with no restart.
        if (selectedLanguage != null && previousLanguage.equals("") && selectedLanguage.equals("es")) {
            AppPrefs.setLanguage(context, selectedLanguage);
            listener.closeDrawer();
            return;
        }

        // Any other real change, including a first choice of English, saves the language, then
        // finishes the activity and starts it again from its own intent so its base context is
        // rebuilt in the new language. Choosing the language already saved does nothing.
        if (!previousLanguage.equals(selectedLanguage)) {
            if (selectedLanguage != null) {
                AppPrefs.setLanguage(context, selectedLanguage);
                ((MainActivity)context).finish();
                startActivity(((MainActivity)context).getIntent());
            }
        }
    }

    public static LanguageSelectorDialog newInstance(DrawerController listener, Context context) {
        LanguageSelectorDialog dialog = new LanguageSelectorDialog();
        dialog.listener = listener;
        dialog.context = context;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A dialog recreated by the framework, as on rotation, loses the fields newInstance set, so
        // both are taken from the host activity.
        context = requireActivity();
        listener = (DrawerController) context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.interface_language_selector, null, false);
        // Hands this dialog to the layout binding so the layout's flag bindings can reach the two
        // selection handlers.
        binding.setDialog(this);

        return new AlertDialog.Builder(requireActivity())
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, this::onConfirm)
                .create();
    }

    public void onEnglishSelected(View view) {
        binding.englishFlag.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_united_states_of_america));
        Drawable d = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_spanish_flag);
        // The choice is recorded before the null check, so it holds even if the other flag's
        // drawable cannot be loaded.
        selectedLanguage = "en";
        if (d == null) {
            return;
        }
        ViewBinder.desaturate(d);
        binding.spanishFlag.setImageDrawable(d);
    }

    public void onSpanishSelected(View view) {
        binding.spanishFlag.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_spanish_flag));
        Drawable d = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_united_states_of_america);
        selectedLanguage = "es";
        if (d == null) {
            return;
        }
        ViewBinder.desaturate(d);
        binding.englishFlag.setImageDrawable(d);
    }
}
