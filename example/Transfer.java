import SeltaNo.ITransactionListener;
import SeltaNo.TransactionControler;
import java.util.concurrent.CountDownLatch;

/**
 * Example caller: queues one transfer, prints each event and exits once it has completed or failed.
 */
public class Transfer implements ITransactionListener {

	private final CountDownLatch done = new CountDownLatch(1);

	public void onInit(String id) {
		System.out.println("init " + id);
	}

	public void onClomplete(String id, String message) {
		System.out.println("complete " + id + " " + message);
		done.countDown();
	}

	public void onError(String id, String message) {
		System.out.println("error " + id + " " + message);
		done.countDown();
	}

	public static void main(String[] args) throws InterruptedException {
		Transfer listener = new Transfer();
		TransactionControler controler = TransactionControler.getInstance(1);
		if (args[0].equals("download")) {
			controler.addDownlaodTask(args[1], args[2], args[3], "1", listener);
		} else {
			controler.addUploadTask(args[1], args[2], "1", listener);
		}
		listener.done.await();
		// The pool's threads do not end by themselves.
		System.exit(0);
	}

}
