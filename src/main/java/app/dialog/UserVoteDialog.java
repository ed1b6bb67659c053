/*
 * Builds the rating prompt. onCreateDialog inflates dialog_user_vote, requires five star images and
 * two buttons, passes them to a DialogUserVoteBinding and gives the root ScrollView to the dialog
 * builder. The two buttons get VoteClickListener instances: action 0 on "Not now" and action 1 on
 * "Rate now", which pass false or true to voteListener. Star and button colors follow
 * AdUtils.isDarkMode.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obriria.wifinetworkscanner.R;

import ads.AdUtils;
import app.callback.DialogResultCallback;
import app.util.ColorUtils;
import androidx.viewbinding.ViewBindings;
import databinding.DialogUserVoteBinding;
import androidx.fragment.app.DialogFragment;

public class UserVoteDialog extends DialogFragment {

    public DialogUserVoteBinding binding;

    /**
     * Starts null; while it stays null, both buttons just dismiss without reporting a
     * choice.
     */
    public DialogResultCallback voteListener = null;

    /**
     * Has three outcomes: it returns the built dialog, throws NullPointerException naming the
     * first missing view, or falls back to the superclass dialog without a context.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_user_vote, null, false);
            // i holds the id reported when a required child view is missing
            int i = R.id.ivStar01;
            // Every lookup in this method sets i before it runs, so whichever lookup returns null
            // leaves its own id in i for the exception below. Example: a missing ivStar03 yields a
            // message ending in that id's resource name.
            ImageView ivStar01 = ViewBindings.findChildViewById(view, R.id.ivStar01);
            if (ivStar01 != null) {
                i = R.id.ivStar02;
                ImageView ivStar02 = ViewBindings.findChildViewById(view, R.id.ivStar02);
                if (ivStar02 != null) {
                    i = R.id.ivStar03;
                    ImageView ivStar03 = ViewBindings.findChildViewById(view, R.id.ivStar03);
                    if (ivStar03 != null) {
                        i = R.id.ivStar04;
                        ImageView ivStar04 = ViewBindings.findChildViewById(view, R.id.ivStar04);
                        if (ivStar04 != null) {
                            i = R.id.ivStar05;
                            ImageView ivStar05 = ViewBindings.findChildViewById(view, R.id.ivStar05);
                            if (ivStar05 != null) {
                                i = R.id.mbNotNow;
                                // Typed as a plain View because only setOnClickListener is called
                                // on it directly below.
                                View mbNotNow = (MaterialButton) ViewBindings.findChildViewById(view, R.id.mbNotNow);
                                if (mbNotNow != null) {
                                    i = R.id.mbRateNow;
                                    MaterialButton mbRateNow = ViewBindings.findChildViewById(view, R.id.mbRateNow);
                                    if (mbRateNow != null) {
                                        ScrollView root;
                                        // The root must be a ScrollView; any other top element
                                        // makes this cast throw ClassCastException.
                                        binding = new DialogUserVoteBinding(
                                                root = (ScrollView) view, ivStar01, ivStar02, ivStar03, ivStar04,
                                                ivStar05, mbNotNow, mbRateNow);

                                        // This listener goes on the local mbNotNow, while the
                                        // second one is attached through the binding.
                                        mbNotNow.setOnClickListener(new VoteClickListener(this, 0));
                                        binding.rateNowButton.setOnClickListener(new VoteClickListener(this, 1));

                                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                                        builder.setView(root);
                                        // In dark mode both buttons get blue_cream text and the
                                        // five stars are tinted dark_white;
                                        // otherwise they get blue_status_bar and black_background.
                                        if (AdUtils.isDarkMode(getContext())) {
                                            binding.rateNowButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                            ((MaterialButton) binding.notNowButton).setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                            ColorUtils.tintImage(getContext(), binding.star1, R.color.dark_white);
                                            ColorUtils.tintImage(getContext(), binding.star2, R.color.dark_white);
                                            ColorUtils.tintImage(getContext(), binding.star3, R.color.dark_white);
                                            ColorUtils.tintImage(getContext(), binding.star4, R.color.dark_white);
                                            ColorUtils.tintImage(getContext(), binding.star5, R.color.dark_white);
                                        } else {
                                            binding.rateNowButton.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                            ((MaterialButton) binding.notNowButton).setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                            ColorUtils.tintImage(getContext(), binding.star1, R.color.black_background);
                                            ColorUtils.tintImage(getContext(), binding.star2, R.color.black_background);
                                            ColorUtils.tintImage(getContext(), binding.star3, R.color.black_background);
                                            ColorUtils.tintImage(getContext(), binding.star4, R.color.black_background);
                                            ColorUtils.tintImage(getContext(), binding.star5, R.color.black_background);
                                        }
                                        // Reached only when all seven lookups succeeded.
                                        return builder.create();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every failed lookup falls through the nested ifs to here.
            String resourceName = view.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return super.onCreateDialog(savedInstanceState);
    }

}
