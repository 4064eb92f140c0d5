package unnamed;

/**
 * Callback
 * 
 */
public interface NoticeCallback<T> {
	/**
	 * @param result
	 *            result
	 * @param json
	 *            callback result
	 */
	void onResult(boolean result, CallbackResult<T> json);
}
