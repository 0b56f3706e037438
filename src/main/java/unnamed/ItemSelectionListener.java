package unnamed;

/**
 * The listener interface for receiving itemSelection events.
 */
public interface ItemSelectionListener {

	/**
	 * Invoked with the response of an item selection.
	 *
	 * @param response
	 *            the response
	 */
	public void onItemSelected(ApiResponse response);
}
