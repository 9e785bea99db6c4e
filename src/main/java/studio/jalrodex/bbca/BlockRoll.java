/*
 * Fragment whose view is only the inflated block-roll layout; attachToRoot is false because the
 * fragment manager adds the returned view to the container itself.
 */
package studio.jalrodex.bbca;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BlockRoll extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_block_roll, container, false);
    }
}
