package org.ixsabex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.ixsabex.R;
import org.ixsabex.activities.QuizActivity;

/**
 * This fragment acts as the home tab content for the nav. bar part of the app, allowing
 * the user to perform a privacy quiz and obtain their result at a glance.
 */

public class HomeFragmentTab extends Fragment {

    // TextView which the previous result will be displayed
    private TextView prevTextView;
    private ImageView imageView;

    // Used to create the view
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the home layout
        View rootView = inflater.inflate(R.layout.fragment_activity_home, container,
                false);

        // Obtain the button and result text elements
        Button mButton = rootView.findViewById(R.id.startButton);
        // Kept as fields so that onResume can refresh the text without inflating the view again.
        prevTextView = rootView.findViewById(R.id.previousScoreTextView);
        imageView = rootView.findViewById(R.id.privacyImageView);

        // Set correct text description
        updatePrevResultText();

        // Set the click listeners
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start the quiz
                Intent quizIntent = new Intent(getContext(), QuizActivity.class);
                startActivity(quizIntent);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        // Rereads the stored score every time the tab comes back to the front, so the text shows
        // any score saved while another screen was open.
        super.onResume();

        // Update results text
        updatePrevResultText();
    }

    // Update the resultant text based on the previous result
    private void updatePrevResultText() {
        // Obtain the default score and the previous recorded score
        int default_score = getResources().getInteger(R.integer.default_err_val);
        // default_err_val is a sentinel that means no score is stored. A real score equal to it
        // would also show as no previous score.
        int prev_result = getPreviousResult();

        String descText = getString(R.string.previous_score_text) + " ";

        // Set the additional description based on previousResult
        if (prev_result != default_score) {
            // Previous result exists
            int thres = getResources().getInteger(R.integer.result_thres);
            // Example with thres 3: a score of -3 or lower is bad, 3 or higher is good, and -2 to
            // 2 is okay.
            if (prev_result <= -thres) {
                // Previous result was bad
                descText += getString(R.string.bad_previous_score);
            } else if (prev_result >= thres) {
                // Previous result was good
                descText += getString(R.string.good_previous_score);
            } else {
                // Previous result was okay
                descText += getString(R.string.okay_previous_score);
            }

        } else {
            // Previous result doesn't exist so no previous score text should be added
            descText += getString(R.string.none_previous_score);
        }

        // Set the text
        prevTextView.setText(descText);
    }

    // Get the previous score - default if none
    private int getPreviousResult() {
        // Get the default value
        int default_val = getResources().getInteger(R.integer.default_err_val);

        // Get the shared pref where the value will be stored
        SharedPreferences sP = null;
        // getContext() is null when the fragment is not attached. The default is then returned,
        // which shows as no previous score.
        if(getContext() != null) {
            // Shared preference with a default filename
            sP = getContext().getSharedPreferences(
                    getString(R.string.results_shared_pref), Context.MODE_PRIVATE);
        } else {
            Log.e("SharedPref", "Context not found");
        }

        // A missing key also gives the default, so a first launch shows as no previous score.
        return (sP != null ?
                sP.getInt(getString(R.string.saved_previous_score_key), default_val) : default_val);
    }

}
