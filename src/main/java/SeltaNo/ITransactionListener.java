/*
 * Callbacks through which a transfer reports progress, keyed by the caller's id.
 */
package SeltaNo;

public interface ITransactionListener {

	void onInit(String id);

	void onClomplete(String id, String message);

	void onError(String id, String message);

}
