package unnamed;

/**
 * Implemented by the activity hosting the profile questions: each question reports its index when
 * the user moves on or goes back.
 */
public interface ProfileQuestionsListener {
    void onNext(int questionIndex);

    void onPrevious(int questionIndex);
}
