/*
 * Handles both buttons of UserVoteDialog. Action 0 passes false to voteListener.onResult and
 * any other action passes true; both then dismiss the dialog.
 */
package app.dialog;

import android.view.View;

public final class VoteClickListener implements View.OnClickListener {
    public final int action;
    public final UserVoteDialog owner;

    public VoteClickListener(UserVoteDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                UserVoteDialog dialog = owner;
                // A null voteListener only skips the report; the dialog still closes.
                if (dialog.voteListener != null) {
                    dialog.voteListener.onResult(false);
                }
                dialog.dismiss();
                break;
            }
            default: {
                UserVoteDialog dialog = owner;
                if (dialog.voteListener != null) {
                    dialog.voteListener.onResult(true);
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
