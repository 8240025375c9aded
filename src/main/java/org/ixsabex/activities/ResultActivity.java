package org.ixsabex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.ixsabex.BitmapDownscaler;
import org.ixsabex.R;

/**
 * Stores the quiz score and shows one of three verdicts for it; up and back both return to
 * HomeActivity.
 */
public class ResultActivity extends AppCompatActivity {

    private int result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // Default err value
        int defaultErrVal = getResources().getInteger(R.integer.default_err_val);

        // Capture result of query from QuizActivity
        Intent srcIntent = getIntent();
        // default_err_val marks a missing extra; then nothing is saved and the verdict views keep
        // their layout defaults.
        result = srcIntent.getIntExtra(getString(R.string.quiz_result_intent), defaultErrVal);

        // If result value has not changed then error report
        if (result != defaultErrVal)
            saveSharedPreferences();
        else
            Log.e("QuizActivity", "Problem has occurred with intent extra int");

        // Initialise the share button that handles social media sharing
        Button shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            // Handles the 'Send To' menu
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND)
                        .putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_intent_message))
                        .setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
            }
        });

        // Up button for back nav
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_home);
        }

    }

    // Stores result value in SharedPrefs
    private void saveSharedPreferences() {
        // SharedPreferences to store score
        SharedPreferences scorePrefs = getSharedPreferences(getString(R.string.results_shared_pref),
                Context.MODE_PRIVATE);
        // Editor applies changes to prefs
        SharedPreferences.Editor prefsEditor = scorePrefs.edit();
        // apply writes in the background; the verdict is shown straight after without waiting for
        // the write.
        prefsEditor.putInt(getString(R.string.saved_previous_score_key), result).apply();
        updateResult();
    }

    // Overrides the up button in navigation bar
    @Override
    public boolean onSupportNavigateUp() {
        goToHome();
        finish();
        return true;
    }

    // Revert back to top of activity stack by resetting
    private void goToHome() {
        Intent resetIntent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity, so going back from
        // home does not reach the quiz or this result.
        resetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(resetIntent);
    }

    // Handle return to HomeActivity after pressing back
    @Override
    public void onBackPressed() {
        // Back behaves like up and goes home rather than to the last quiz question.
        this.onSupportNavigateUp();
    }

    // Updates the result layout based on number present in result
    private void updateResult() {
        // Result text to display based on the score
        final int[] resultTextIds = {
                R.string.no_concerns_result_text,
                R.string.possible_concerns_result_text,
                R.string.serious_concerns_result_text
        };

        // Actions that you could take based on the result
        final int[] actionsTextIds = {
                R.string.no_concerns_action_text,
                R.string.possible_concerns_action_text,
                R.string.serious_concerns_action_text
        };

        // The threshold for the range of possible results a user can receive
        int rThres = getResources().getInteger(R.integer.result_thres);

        // Default result image icons
        int[] resultImageSources = {R.drawable.green_tick,
                R.drawable.yellow_exclamation,
                R.drawable.red_cross};

        // The text, action and bitmap arrays share indexes: 0 no concerns, 1 possible concerns, 2
        // serious concerns.
        Bitmap[] resultImageBitmaps = convertBitmaps(resultImageSources);

        // The bands are symmetric around zero. With a result_thres of 3, a score of 3 or more
        // gives no concerns, -3 or less gives serious concerns, and -2 to 2 gives possible
        // concerns.
        final TextView resultText = findViewById(R.id.resultTextView);
        final TextView actionText = findViewById(R.id.actionTextView);
        final ImageView resultImageView = findViewById(R.id.resultImageView);

        // Positive score result
        if (result >= rThres) {
            resultText.setText(resultTextIds[0]);
            actionText.setText(actionsTextIds[0]);
            resultImageView.setImageBitmap(resultImageBitmaps[0]);
        // Negative score result
        } else if (result <= -rThres) {
            resultText.setText(resultTextIds[2]);
            actionText.setText(actionsTextIds[2]);
            resultImageView.setImageBitmap(resultImageBitmaps[2]);
        // Possible concerns
        } else {
            resultText.setText(resultTextIds[1]);
            actionText.setText(actionsTextIds[1]);
            resultImageView.setImageBitmap(resultImageBitmaps[1]);
        }
    }

    // Converts list of drawables into Bitmaps
    private Bitmap[] convertBitmaps(int[] drawableList) {
        Bitmap[] converted = new Bitmap[drawableList.length];
        int desiredDimen = getResources().getInteger(R.integer.result_icon_dimen);
        for (int i = 0; i < drawableList.length; i++) {
            // Each result icon is decoded with result_icon_dimen for both width and height.
            converted[i] = BitmapDownscaler.decodeSampledBitmapFromResource(getResources(), drawableList[i],
                    desiredDimen, desiredDimen);
        }
        return converted;
    }
}
