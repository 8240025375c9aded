/*
 * Walks the seven-question quiz under Robolectric and checks the score it hands ResultActivity in
 * the extra named by R.string.quiz_result_intent. From the asserted numbers, each yes adds 1 and
 * each no subtracts 1, so a finished quiz scores between -7 and 7. Back, reset and a repeated
 * final answer are checked for how they change that score. ResultActivity is then checked for its
 * verdict bands, its saved score, its share chooser and the way back to HomeActivity.
 */
package org.ixsabex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ixsabex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.ixsabex.Screens.click;
import static org.ixsabex.Screens.follow;
import static org.ixsabex.Screens.open;
import static org.ixsabex.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quiz, started from the Home tab, and the result it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    @Test
    public void sevenQuestionsWithHintsAndProgressThenTheResultGetsTheScore() {
        QuizActivity quiz = follow(click(open(HomeActivity.class), R.id.startButton), QuizActivity.class);
        assertEquals(quiz.getString(R.string.experienced_android_question), question(quiz));
        assertTrue(shows(quiz, quiz.getString(R.string.first_question_sb_text)));

        answer(quiz, R.id.yesButton, 1);
        // Main-thread tasks due within the next second run before the second question is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(quiz.getString(R.string.permissions_installed_question), question(quiz));
        // 14 is one answered question out of seven as a whole percentage, 100 / 7 rounded down.
        assertEquals(14, ((ProgressBar) quiz.findViewById(R.id.quizProgressBar)).getProgress());
        assertTrue(shows(quiz, quiz.getString(R.string.quiz_mistake_sb_text)));

        // Six more yes answers make seven, and the seventh click starts the result with score 7.
        assertEquals(7, score(answer(quiz, R.id.yesButton, 6)));
    }

    @Test
    public void backUndoesTheLastAnswerAndLeavesOnTheFirstQuestion() {
        QuizActivity quiz = open(QuizActivity.class);
        answer(quiz, R.id.yesButton, 2);
        // After two yes answers, back undoes the second one and shows its question again.
        quiz.onBackPressed();
        assertEquals(quiz.getString(R.string.permissions_installed_question), question(quiz));
        // One yes plus six no answers finish the quiz at 1 - 6 = -5, so the undone yes no longer
        // counts.
        assertEquals(1 - 6, score(answer(quiz, R.id.noButton, 6)));

        QuizActivity first = open(QuizActivity.class);
        first.onBackPressed();
        // Back on the first question has no answer to undo, so it closes the quiz instead.
        assertTrue(first.isFinishing());
    }

    @Test
    public void backFromTheResultTheLastAnswerCountsOnceWhenGivenAgain() {
        QuizActivity quiz = open(QuizActivity.class);
        assertEquals(7, score(answer(quiz, R.id.yesButton, 7)));
        // One more no on the final question gives 5, not the 6 that an added eighth answer would
        // give: the final +1 is replaced by -1.
        assertEquals(5, score(answer(quiz, R.id.noButton, 1)));
        quiz.onBackPressed();
        assertEquals(quiz.getString(R.string.privacy_statements_question), question(quiz));
        // Two yes answers after back bring the score to 7 and not above, so a final answer given
        // again still counts once.
        assertEquals(7, score(answer(quiz, R.id.yesButton, 2)));
    }

    @Test
    public void resetStartsAgainFromAZeroScore() {
        QuizActivity quiz = open(QuizActivity.class);
        answer(quiz, R.id.yesButton, 3);
        assertTrue(shadowOf(quiz).clickMenuItem(R.id.action_reset));
        assertEquals(quiz.getString(R.string.experienced_android_question), question(quiz));
        // Seven no answers give -7, so none of the three earlier yes answers survived the reset.
        assertEquals(-7, score(answer(quiz, R.id.noButton, 7)));
    }

    @Test
    public void resultSavesTheScoreSharesAndGoesHomeWhereTheScoreShows() {
        QuizActivity quiz = open(QuizActivity.class);
        // Score 7 is the top of the range and gets the no-concerns text and action.
        ResultActivity result = follow(answer(quiz, R.id.yesButton, 7), ResultActivity.class);
        assertEquals(result.getString(R.string.no_concerns_result_text), text(result, R.id.resultTextView));
        assertEquals(result.getString(R.string.no_concerns_action_text), text(result, R.id.actionTextView));
        assertTrue(((ImageView) result.findViewById(R.id.resultImageView)).getDrawable() instanceof BitmapDrawable);

        Intent chooser = click(result, R.id.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in its EXTRA_INTENT, so the message is read from
        // there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(result.getString(R.string.share_intent_message), share.getStringExtra(Intent.EXTRA_TEXT));

        result.onBackPressed();
        assertTrue(result.isFinishing());
        Intent home = shadowOf(result).getNextStartedActivity();
        // With CLEAR_TOP, a Home already lower in the task is returned to and the screens above it
        // are closed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HomeActivity homeActivity = follow(home, HomeActivity.class);
        // The score of 7 saved by the result screen shows on Home as the word good.
        assertEquals("Previous score: good", text(homeActivity, R.id.previousScoreTextView));
    }

    @Test
    public void noneWithoutAScoreAndVerdictBandsAroundTheThreshold() {
        ResultActivity none = follow(resultIntent(), ResultActivity.class);
        // Without the score extra the verdict stays empty and nothing is saved under the
        // previous-score key.
        assertEquals("", text(none, R.id.resultTextView));
        assertFalse(none.getSharedPreferences(none.getString(R.string.results_shared_pref), Context.MODE_PRIVATE)
                .contains(none.getString(R.string.saved_previous_score_key)));

        // The pairs fix the band edges: 3 gives no concerns, 2 and -2 give possible concerns, and
        // -3 gives serious concerns. The thresholds therefore sit between 2 and 3 and between -3
        // and -2.
        int[] scores = {3, 2, -2, -3};
        int[] verdicts = {R.string.no_concerns_result_text, R.string.possible_concerns_result_text,
                R.string.possible_concerns_result_text, R.string.serious_concerns_result_text};
        for (int i = 0; i < scores.length; i++) {
            // The screen named none is used only to look up the extra's name, and each score gets
            // a fresh result screen.
            ResultActivity result = follow(resultIntent().putExtra(none.getString(R.string.quiz_result_intent),
                    scores[i]), ResultActivity.class);
            assertEquals(result.getString(verdicts[i]), text(result, R.id.resultTextView));
        }
    }

    private static Intent resultIntent() {
        // An explicit intent with no extras, and callers add the score when they need one.
        return new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
    }

    // Clicks the button the given number of times and returns the intent that the last click started
    private static Intent answer(QuizActivity quiz, int button, int times) {
        for (int i = 0; i < times; i++) quiz.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call does
        // not see it again. It is null when no click started anything.
        return shadowOf(quiz).getNextStartedActivity();
    }

    private static int score(Intent result) {
        assertNotNull(result);
        // 100 lies outside the -7 to 7 range the quiz can produce, so a missing extra fails the
        // comparison instead of passing as 0.
        return result.getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.quiz_result_intent), 100);
    }

    private static String question(QuizActivity quiz) {
        return text(quiz, R.id.questionTextView);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
