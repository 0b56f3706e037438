package unnamed;

/**
 * Implemented by the activity hosting the survey list.
 */
public interface SurveyListInteractionListener {
}
