/*
 * Drives Tracker with install-referrer broadcasts and reads back what reached UnitySendMessage,
 * which prints to standard output here, so the tests compare captured text.
 */
package com.cymeza.kiev.referral_tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Redirects System.out while the broadcasts run and are delivered, then returns everything
     * printed; the finally block puts the old stream back even when a broadcast throws.
     */
    private String sentToUnity(Runnable broadcasts) {
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true));
        try {
            broadcasts.run();
            // Robolectric queues broadcast delivery on the main looper, so without idle the
            // receiver would not have run yet.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        return sent.toString();
    }

    @Test
    public void referrerIsKeptAndSentOnceToTheListeningObject() {
        Tracker.Listen("Referral", "OnReferrer");
        String sent = sentToUnity(() -> {
            context.sendBroadcast(new Intent(INSTALL_REFERRER).putExtra("referrer", "utm_source=first"));
            context.sendBroadcast(new Intent(INSTALL_REFERRER).putExtra("referrer", "utm_source=second"));
        });
        // Only the first referrer reaches the listener, yet GetReferrer reports the later one.
        assertEquals("UnitySendMessage Referral.OnReferrer(utm_source=first)\n", sent);
        assertEquals("utm_source=second", Tracker.GetReferrer());
    }

    @Test
    public void otherActionOrNoExtrasChangesNothing() {
        // Compared with the value read first, since the referrer Tracker holds can carry over from
        // another test.
        String before = Tracker.GetReferrer();
        Tracker.Listen("Referral", "OnReferrer");
        String sent = sentToUnity(() -> {
            new Tracker().onReceive(context, new Intent(Intent.ACTION_VIEW).putExtra("referrer", "utm_source=other"));
            context.sendBroadcast(new Intent(INSTALL_REFERRER));
        });
        assertEquals("", sent);
        assertEquals(before, Tracker.GetReferrer());
    }
}
