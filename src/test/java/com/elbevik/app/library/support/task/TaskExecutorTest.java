/*
 * Checks TaskExecutor's threading. doInBackground2 runs off the main thread, and its value comes
 * back through the returned FutureTask. onPostExecute runs on the main looper's thread once that
 * looper is idled. The release latch in RecordingTask lets a test hold a task in its background
 * phase while something else happens, such as creating a second executor.
 */
package com.elbevik.app.library.support.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskExecutorTest {

    /**
     * Records where doInBackground2 and onPostExecute run and what onPostExecute gets.
     */
    private static class RecordingTask extends TaskExecutor.Task<String> {
        /**
         * The background phase waits on this for up to 5 s. A latch built with count 0 lets it
         * pass at once.
         */
        final CountDownLatch release;
        Thread backgroundThread;
        Thread resultThread;
        final List<String> results = new ArrayList<>();

        RecordingTask(CountDownLatch release) {
            this.release = release;
        }

        @Override
        protected String doInBackground2() {
            backgroundThread = Thread.currentThread();
            try {
                // The boolean from await is ignored, so even a 5 s timeout returns "done". Only an
                // interrupt returns "interrupted".
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return "interrupted";
            }
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            resultThread = Thread.currentThread();
            results.add(result);
        }
    }

    @Test
    public void runsTaskOffTheMainThreadAndHandsResultToMainThread() throws Exception {
        Thread mainThread = Looper.getMainLooper().getThread();
        RecordingTask task = new RecordingTask(new CountDownLatch(0));

        FutureTask<String> future = new TaskExecutor().execute(task);
        // get returns the background value directly. onPostExecute has not necessarily run yet,
        // which is why the main looper is idled next.
        assertEquals("done", future.get(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        // Different from the main thread proves the work ran elsewhere. Same as the main thread
        // proves the result was handed back to it.
        assertNotSame(mainThread, task.backgroundThread);
        assertSame(mainThread, task.resultThread);
        assertEquals(1, task.results.size());
        assertEquals("done", task.results.get(0));
    }

    @Test
    public void anotherExecutorDoesNotStopARunningTask() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        RecordingTask task = new RecordingTask(release);
        FutureTask<String> future = new TaskExecutor().execute(task);

        // A second screen or presenter makes its own executor while the first task still runs.
        new TaskExecutor();
        // The latch opens only after the second executor exists, so the first task is still
        // blocked in its background phase while that executor is built.
        release.countDown();

        // Had the new executor interrupted the running task, the result would read "interrupted"
        // instead of "done".
        assertEquals("done", future.get(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, task.results.size());
        assertEquals("done", task.results.get(0));
    }
}
