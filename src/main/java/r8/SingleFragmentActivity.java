/*
 * Builds its content view in code as a single container. On first creation only, it places the
 * fragment returned by createFragment in that container, so subclasses supply just that factory
 * method.
 */
package r8;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import es.elvelio.rucards.R;

/**
 * Activity hosting the one fragment that createFragment gives.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id lets the FragmentManager find the hosted fragment, and put a restored one
        // back into this container after re-creation.
        container.setId(R.id.fragment_container);
        setContentView(container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After re-creation the FragmentManager restores the fragment.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_container, createFragment()).commit();
        }
    }
}
