package examples;

import app.billing.BillingResult;
import app.runner.MessageChannel;
import app.webview.channel.StandardCodec;
import host.HostExample;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.List;
import messages.PurchaseHistoryResultMessage;
import messages.PurchasesResultMessage;
import messages.StringResultMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pigeon.bridge.TaskCallbackDispatcher;

/**
 * The in-app-purchase plugin's channels through the host example (Dart's answers come from the calls
 * file). It does the plugin's and Play Billing's part, whose code is not in the tree: the plugin tells Dart
 * of billing events on its three callback channels (TaskCallbackDispatcher checks each answer), and Play
 * Billing answers the plugin's queries (unpaid: no purchases), each answer going to Dart as printed.
 * Run: mvn -q test -Dtest=BillingChannelsExample [-Dcalls=examples/billing-calls.txt]
 */
@RunWith(RobolectricTestRunner.class)
public class BillingChannelsExample {
    /**
     * Each callback channel name is this prefix plus a method name and must match Dart's name
     * exactly, casing included.
     */
    private static final String CHANNEL = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.";

    @Test
    public void start() throws Exception {
        try (Reader calls = new FileReader(System.getProperty("calls", "examples/billing-calls.txt"))) {
            run(calls, System.out);
        }
    }

    public static void run(Reader calls, PrintStream out) throws Exception {
        HostExample.run(calls, out, engine -> {
            String[] names = {"onBillingServiceDisconnected", "onPurchasesUpdated", "userSelectedalternativeBilling"};
            // The dispatcher kinds are 21, 22 and 23 in the order of names, so reordering the
            // array changes which kind serves which channel.
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                // Each callback is sent with no arguments, and a failed answer from Dart is
                // printed with its code.
                new MessageChannel(engine, CHANNEL + name, new StandardCodec(), null).send(List.of(),
                        new TaskCallbackDispatcher((store.CallFailureListener) error -> out.println("callback " + name + " failed: "
                                + error.code + " " + error.getMessage()), 21 + i));
            }
            // Response code 0 with an empty message is the result every answer below carries.
            BillingResult unpaid = new BillingResult();
            unpaid.code = 0;
            unpaid.message = "";
            // Any message that is neither kind of purchases result is cast to StringResultMessage.
            TaskCallbackDispatcher toDart = new TaskCallbackDispatcher((results.PendingReply) message -> out.println("answer to Dart: " + (
                    message instanceof PurchasesResultMessage ? "purchases " + ((PurchasesResultMessage) message).purchases
                    : message instanceof PurchaseHistoryResultMessage ? "history " + ((PurchaseHistoryResultMessage) message).purchases
                    : "text \"" + ((StringResultMessage) message).text + "\" with code " + ((StringResultMessage) message).billingResult.responseCode)), 0);
            toDart.onPurchasesResult(unpaid, List.of());
            // A null history list is passed as it stands.
            toDart.onPurchaseHistoryResponse(unpaid, null);
            toDart.replyWithEmptyString(unpaid);
        });
    }
}
