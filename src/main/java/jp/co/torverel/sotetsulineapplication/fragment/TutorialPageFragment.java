/*
 * Shows one page of a tutorial. newInstance stores a page index and a serializable Tutorial model
 * in the fragment arguments. onCreateView inflates the data-binding layout once and keeps it.
 * onActivityCreated reads the arguments back and fills that page's heading, message and image. The
 * fragment lifecycle runs onCreateView before onActivityCreated, so the binding exists when the
 * views are filled. Empty text or a non-positive drawable id hides the matching view rather than
 * leaving a blank area.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentTutorialPageBinding;
import jp.co.torverel.sotetsulineapplication.model.Tutorial;
import jp.co.torverel.sotetsulineapplication.util.Logger;

public class TutorialPageFragment extends BaseFragment {

    /**
     * Created only when null in onCreateView, so later calls to onCreateView return this same
     * binding root.
     */
    private FragmentTutorialPageBinding binding;

    /**
     * The position indexes three parallel arrays in the model (headings, messages, drawables), so
     * it must be within the bounds of all three.
     */
    public static TutorialPageFragment newInstance(final int position, final Tutorial model) {
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int position = getArguments().getInt("position");
        Tutorial model = (Tutorial) getArguments().getSerializable("model");

        // Mode 0 switches to a white background; any other mode keeps the background defined in
        // the layout.
        if (model.getMode() == 0) {
            binding.rootLayout.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), android.R.color.white));
        }

        // For example, position 2 reads element 2 of each array; an index past the end of any
        // array throws here or on the lookups below.
        String heading = model.getMidashiResources()[position];
        if (!TextUtils.isEmpty(heading)) {
            binding.headingText.setText(heading);
        } else {
            binding.headingText.setVisibility(View.GONE);
        }

        String message = model.getMessageResources()[position];
        if (!TextUtils.isEmpty(message)) {
            binding.messageText.setText(message);
        } else {
            binding.messageText.setVisibility(View.GONE);
        }

        int drawable = model.getDrawableResources()[position];
        // Zero is never a valid resource id, so 0 or a negative value means "no image" and the
        // image view is hidden.
        if (drawable > 0) {
            binding.tutorialImage.setImageResource(drawable);
        } else {
            binding.tutorialImage.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial_page, container, false);
        }

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        // Stack trace element 0 is the current method, so this logs
        // "TutorialPageFragment#onDetach".
        Logger.logDebug("sotetsuline", this.getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        super.onDetach();
    }
}
