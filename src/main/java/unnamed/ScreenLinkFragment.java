/*
 * Builds a page in code, with no layout resource: a centered button whose label comes from the
 * fragment's arguments and whose click starts an activity named by class name. Keeping both values
 * in the arguments lets a recreated fragment rebuild the same page.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** A page whose one button opens the activity that does its job, named by class name. */
public final class ScreenLinkFragment extends Fragment {
    /**
     * Use this factory rather than the bare constructor, because onCreateView calls
     * requireArguments, which throws when no arguments were set.
     */
    public static ScreenLinkFragment of(String label, String activityClass) {
        ScreenLinkFragment fragment = new ScreenLinkFragment();
        Bundle args = new Bundle();
        args.putString("label", label);
        args.putString("activity", activityClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(requireContext());
        Button open = new Button(requireContext());
        open.setText(requireArguments().getString("label"));
        open.setOnClickListener(v -> startActivity(
                new Intent().setClassName(requireContext(), requireArguments().getString("activity"))));
        page.addView(open, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return page;
    }
}
