package org.ixsabex.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixsabex.R;

/**
 * Asks a fixed series of yes/no questions. Each yes adds one to the score and each no takes one
 * off, so with seven questions the final score lies between -7 and 7.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener {

    private int sbcounter = 0;
    private TextView questionText;
    private ProgressBar progressBar;
    private int questionNum = 0;
    private int score = 0;
    /**
     * Stack of the score as it stood before each answer; backQuestion pops it to undo that answer.
     */
    private ArrayList<Integer> previousScore = new ArrayList<>();

    private static final int[] questions = {
            R.string.experienced_android_question,
            R.string.permissions_installed_question,
            R.string.disable_sensors_question,
            R.string.check_reviews_question,
            R.string.system_updates_question,
            R.string.privacy_statements_question,
            R.string.kindof_data_question
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout for main quiz activity
        setContentView(R.layout.activity_quiz);

        // Buttons
        final Button yesButton = findViewById(R.id.yesButton);
        final Button noButton = findViewById(R.id.noButton);
        questionText = findViewById(R.id.questionTextView);
        progressBar = findViewById(R.id.quizProgressBar);

        // Set colour of progress bar
        setProgressColour();
        // Builds the question text
        updateQuestion();

        // Sets the click handler
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        // For nav menu up button (back nav bar)
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_home);
        }
    }

    // Change the colour of the progress bar
    private void setProgressColour() {
        int color = ResourcesCompat.getColor(getResources(), R.color.colorAccent, null);
        // setProgressTintList exists only from Lollipop (API 21); older versions tint the drawable
        // with a colour filter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            progressBar.setProgressTintList(ColorStateList.valueOf(color));
        }
        else {
            // mutate gives this bar its own drawable state, so the filter does not recolour other
            // views sharing the same drawable.
            Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);
        }
    }

    // Back navigation handling
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Allows user to return to last question
    private void backQuestion() {
        if (questionNum > 0) {
            // Restores the score saved before the previous answer, undoing it.
            score = previousScore.remove(previousScore.size() - 1);
            questionNum--;
            updateQuestion();
        }
    }

    // Overrides android back button press
    @Override
    public void onBackPressed() {
        // On the first question back leaves the quiz; on later ones it steps back one question.
        if (questionNum <= 0) {
            this.onSupportNavigateUp();
        } else {
            backQuestion();
        }
    }

    private void updateScore(final int value) {
        // The quiz button handler
        switch(value) {
            case 0:
                // 'No' button pressed
                previousScore.add(score);
                score -= 1;
                break;
            case 1:
                // 'Yes' button pressed
                previousScore.add(score);
                score += 1;
                break;
            default:
                Log.e("IxsaBex", "Quiz button handler error");
        }
    }

    // Progress bar increases and question text replaced
    private void updateQuestion(){
        // Calculate bar progress value
        double temp = ((double) questionNum / (double) questions.length) * 100;
        // Progress counts answered questions, e.g. questionNum 3 of 7 gives 42.857, cut to 42. The
        // last question shows 85; results open before the bar reaches 100.
        int newProgress = (int) temp;

        final ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", newProgress);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();

        // Explanatory messages in snack bar (if applicable)
        showSnackbars();
        questionText.setText(questions[questionNum]);
    }

    // Show helpful messages to clarify
    private void showSnackbars() {
        String sbMessage = null;
        // sbcounter lets each hint show once per activity instance: the first on question 0, the
        // second on question 1 only after the first was shown.
        if (questionNum == 0 && sbcounter == 0) {
            sbMessage = getString(R.string.first_question_sb_text);
            sbcounter++;
        } else if (questionNum == 1 && sbcounter == 1) {
            sbMessage = getString(R.string.quiz_mistake_sb_text);
            sbcounter++;
        }

        if (sbMessage != null) {
            Snackbar.make(findViewById(R.id.quizConstraintView),
                    sbMessage, Snackbar.LENGTH_LONG).show();
        }
    }

    // Allows reset to re-take quiz
    private void resetQuiz() {
        questionNum = 0;
        score = 0;
        updateQuestion();
    }

    // Transit to Results activity to display score
    private void launchResults() {
        Intent i = new Intent(this, ResultActivity.class);
        i.putExtra(getString(R.string.quiz_result_intent), score);
        startActivity(i);
    }

    // Handles quiz buttons
    @Override
    public void onClick(final View v) {
        int val = 0;
        switch (v.getId()) {
            // Yes sets val to 1 and has no break, so it falls into the No case and both share the
            // scoring and advancing code; No keeps val 0.
            case (R.id.yesButton):
                val = 1;
            case (R.id.noButton):
                updateScore(val);
                // If not with bounds of questions array, update question and progress bar
                if (questionNum < questions.length - 1) {
                    questionNum++;
                    updateQuestion();
                // If reached last question in array, process result
                } else if (questionNum == questions.length - 1) {
                    // Answering the last question leaves questionNum on the last index while the
                    // results open, and its answer is undone so that answering it again counts once.
                    launchResults();
                    score = previousScore.remove(previousScore.size() - 1);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_quiz, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_reset) {
            resetQuiz();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
