/*
 * Checks two things about the shared RxBus instance: delivery by code and payload type, and sticky
 * events. Subscriptions are registered on the calling thread and observed on the main thread. The
 * coded test therefore sleeps and idles the main looper before it counts deliveries. Every owner
 * that registers is unregistered at the end, so its subscription does not carry over into later
 * tests.
 */
package com.elbevik.app.library.rxbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBusTest {

    /**
     * Polls up to 200 times at 10 ms each, about 2 s, and idles the main looper every round. On
     * timeout it returns quietly.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void codedPostReachesOnlyItsSubscriberUntilUnregistered() throws Exception {
        Object owner1 = new Object();
        Object owner2 = new Object();
        List<String> got1 = new ArrayList<>();
        List<String> got2 = new ArrayList<>();
        // subscribed on the calling thread, so the subscription is in place before the posts
        RxBus.getInstance().register(owner1, 7, ThreadMode.CURRENT_THREAD, ThreadMode.MAIN, String.class, got1::add, Throwable::printStackTrace);
        RxBus.getInstance().register(owner2, 8, ThreadMode.CURRENT_THREAD, ThreadMode.MAIN, String.class, got2::add, Throwable::printStackTrace);

        RxBus.getInstance().post(7, "seven");
        RxBus.getInstance().post(8, 42);   // wrong payload type for code 8
        RxBus.getInstance().post("plain"); // not coded
        waitFor(got1, 1);
        // The extra sleep and idle after got1 fills give the other two posts time to arrive. An
        // empty got2 then means those posts were dropped, not merely late.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got1.size());
        assertEquals("seven", got1.get(0));
        assertEquals(0, got2.size());

        // Once owner1 is unregistered, a further code-7 post must not add to got1, so its count
        // stays at 1.
        RxBus.getInstance().unRegister(owner1);
        RxBus.getInstance().post(7, "again");
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got1.size());
        RxBus.getInstance().unRegister(owner2);
    }

    @Test
    public void stickyEventReachesLaterSubscriber() {
        Object owner = new Object();
        List<Integer> got = new ArrayList<>();
        // The event is posted before anyone subscribes. registerStick still delivers it, and got
        // already holds it without any looper idling.
        RxBus.getInstance().postSticky(5);
        RxBus.getInstance().registerStick(owner, Integer.class, got::add);
        assertEquals(1, got.size());
        // removeStickyEvent hands back the stored 5, which also keeps it from reaching subscribers
        // in later tests.
        assertEquals(Integer.valueOf(5), RxBus.getInstance().removeStickyEvent(owner, Integer.class));
    }
}
