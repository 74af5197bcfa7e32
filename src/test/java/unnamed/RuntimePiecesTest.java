/*
 * Tests runtime support pieces: Kotlin-style class names and function arities, a once-only
 * sequence, atomic helpers, job completion over children, a limited dispatcher, suspend
 * continuations and Looper-backed dispatch. RecordingDispatcher never runs anything itself. It
 * queues each task so the test decides when it runs, which makes dispatch order and yielding
 * observable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RuntimePiecesTest {
    /** Runs nothing itself: keeps what it is handed, to be run by the test. */
    static final class RecordingDispatcher extends TaskDispatcher {
        /**
         * The order tasks were dispatched in, consumed by polling from the test.
         */
        final ArrayDeque<Runnable> dispatched = new ArrayDeque<>();
        /**
         * False by default, so a dispatcher under test sees that no hand-off is needed until the
         * test sets this.
         */
        boolean dispatchNeeded;

        @Override
        public boolean isDispatchNeeded() {
            return dispatchNeeded;
        }

        @Override
        public void dispatch(Object context, Runnable task) {
            dispatched.add(task);
        }
    }

    @Test
    public void classReferenceComputesKotlinSimpleNames() {
        class Local {
        }
        Object anonymous = new Object() {
        };
        // Anonymous classes have no simple name. Local classes keep theirs.
        assertNull(new ClassReference(anonymous.getClass()).computeSimpleName());
        assertEquals("Local", new ClassReference(Local.class).computeSimpleName());
        // Every object array maps to "Array". Primitive arrays, primitives and their boxes take
        // Kotlin names, and Object maps to "Any".
        assertEquals("Array", new ClassReference(String[].class).computeSimpleName());
        assertEquals("IntArray", new ClassReference(int[].class).computeSimpleName());
        assertEquals("Int", new ClassReference(int.class).computeSimpleName());
        assertEquals("Int", new ClassReference(Integer.class).computeSimpleName());
        assertEquals("Any", new ClassReference(Object.class).computeSimpleName());
        assertEquals("String", new ClassReference(String.class).computeSimpleName());
        assertEquals("ArrayList", new ClassReference(ArrayList.class).computeSimpleName());
    }

    @Test
    public void classReferenceFunctionAritiesAndBoxedEquality() {
        // One entry for each arity from 0 to 22, which is 23 entries.
        assertEquals(23, ClassReference.FUNCTION_CLASSES.size());
        assertEquals(0, ClassReference.FUNCTION_CLASSES.get(Function0.class));
        assertEquals(10, ClassReference.FUNCTION_CLASSES.get(Function10.class));
        assertEquals(22, ClassReference.FUNCTION_CLASSES.get(Function22.class));
        // A primitive and its box compare equal and share a hash. Different box types do not.
        assertEquals(new ClassReference(int.class), new ClassReference(Integer.class));
        assertEquals(new ClassReference(int.class).hashCode(), new ClassReference(Integer.class).hashCode());
        assertNotEquals(new ClassReference(int.class), new ClassReference(Long.class));
    }

    @Test
    public void onceSequenceIteratesOnlyOnce() {
        OnceSequence sequence = new OnceSequence(new SourceSequence(Arrays.asList("a", "b").iterator()));
        Iterator first = sequence.iterator();
        assertEquals("a", first.next());
        assertEquals("b", first.next());
        // The sequence allows a single iterator. Asking a second time throws.
        assertThrows(IllegalStateException.class, sequence::iterator);
    }

    @Test
    public void atomicHelperSwapsOnlyFromTheExpectedValue() {
        SharedUtils helper = FutureBase.ATOMIC_HELPER;
        FutureBase future = new FutureBase();
        WaiterNode waiter = new WaiterNode();
        // head is still null, so expecting a waiter fails and nothing changes.
        assertFalse(helper.casHead(future, waiter, null));
        assertTrue(helper.casHead(future, null, waiter));
        assertSame(waiter, future.head);
        assertTrue(helper.casState(future, null, "done"));
        // The state is already "done", so a swap expecting null fails.
        assertFalse(helper.casState(future, null, "again"));
        assertEquals("done", future.state);
        // A null expected value swaps in TOMBSTONE. The second try then finds TOMBSTONE, not null,
        // and fails.
        assertTrue(helper.casListeners(future, null));
        assertFalse(helper.casListeners(future, null));
        assertSame(ListenerNode.TOMBSTONE, future.listeners);
        WaiterNode next = new WaiterNode();
        helper.lazySetNext(waiter, next);
        helper.lazySetThread(waiter, Thread.currentThread());
        assertSame(next, waiter.next);
        assertSame(Thread.currentThread(), waiter.thread);
    }

    @Test
    public void jobCompletesAfterItsLastChildAndResumesItsWaiters() {
        JobState job = new JobState();
        JobState first = new JobState();
        JobState second = new JobState();
        JobState done = new JobState();
        // done finishes before being linked in, so the walk skips it.
        done.afterCompletion("early");
        ListNode node = new ListNode(first, new ListNode(second, new ListNode(done, null)));
        List<Object> resumed = new ArrayList<>();
        AtomicOps.attachHandler(job, new ResumeBase() {
            @Override
            public Object invoke(Object cause) {
                resumed.add(job.state);
                return UnitValue.INSTANCE;
            }

            @Override
            public void dispatchNext(Throwable cause) {
            }
        }, 1);
        // Completing first walks the list. Second is still running, so job waits until second
        // completes.
        AtomicOps.attachHandler(first, new ChainedResume(job, new ChildBlock(), node, "value"), 1);
        first.afterCompletion(null);
        assertFalse(job.complete);
        second.afterCompletion(null);
        assertTrue(job.complete);
        // The waiter runs once, after job has taken the final value.
        assertEquals(List.of("value"), resumed);

        JobState quick = new JobState();
        // Every node in this list is already complete, so invoke finishes quick immediately.
        new ChainedResume(quick, new ChildBlock(), new ListNode(done, new ListNode(done, null)), "now").invoke(null);
        assertEquals("now", quick.state);
        assertEquals("Empty{Active}", new EmptyState(true).toString());
        assertEquals("Empty{New}", new EmptyState(false).toString());
    }

    @Test
    public void limitedDispatcherDrainsInOrderThroughFailuresAndYieldsAfterSixteen() {
        RecordingDispatcher underlying = new RecordingDispatcher();
        LimitedTaskDispatcher limited = new LimitedTaskDispatcher(underlying);
        List<Integer> ran = new ArrayList<>();
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        // The worker sends task failures to the thread's uncaught handler. It is captured here and
        // restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            RuntimeException failure = new RuntimeException("task 2");
            for (int i = 0; i < 20; i++) {
                int task = i;
                limited.dispatch(() -> {
                    ran.add(task);
                    if (task == 2) {
                        throw failure;
                    }
                });
            }
            // Twenty dispatches give one worker task on the underlying dispatcher.
            assertEquals(1, underlying.dispatched.size());
            // With a hand-off now reported as needed, the worker runs 16 tasks, then re-dispatches
            // itself and returns.
            underlying.dispatchNeeded = true;
            underlying.dispatched.poll().run();
            assertEquals(16, ran.size());
            // Task 2 threw, yet the run went on past it.
            assertEquals(List.of(failure), uncaught);
            underlying.dispatched.poll().run();
            assertEquals(20, ran.size());
            for (int i = 0; i < 20; i++) {
                assertEquals(i, (int) ran.get(i));
            }
            limited.dispatch(() -> ran.add(20));
            // Once the queue has drained, a new task schedules a fresh worker.
            assertEquals(1, underlying.dispatched.size());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void suspendContinuationResumesItsCompletionThroughTheDispatcher() {
        RecordingDispatcher dispatcher = new RecordingDispatcher();
        List<Object> resumed = new ArrayList<>();
        CoroutineFrame completion = new CoroutineFrame(null) {
            @Override
            public Object invokeSuspend(Object result) {
                return resumed.add(result);
            }
        };
        SuspendContinuation frame = new SuspendContinuation(dispatcher, completion);
        // The first call suspends, sets the label's sign bit to mark it running, and dispatches
        // the completion's resume instead of calling it.
        assertSame(CoroutineState.COROUTINE_SUSPENDED, frame.invokeSuspend("value"));
        assertEquals(Integer.MIN_VALUE, frame.label & Integer.MIN_VALUE);
        assertTrue(resumed.isEmpty());
        dispatcher.dispatched.poll().run();
        assertEquals(List.of("value"), resumed);
    }

    @Test
    public void asyncHandlerAndHandlerDispatcherPostToTheLooper() {
        Handler handler = AsyncHandler.createAsyncHandler(Looper.getMainLooper());
        assertSame(Looper.getMainLooper(), handler.getLooper());
        // The handler is created with asynchronous messages on the given looper.
        assertTrue(ReflectionHelpers.<Boolean>getField(handler, "mAsynchronous"));
        List<String> ran = new ArrayList<>();
        // Dispatch posts to the handler, so the task runs only when the looper is idled.
        new HandlerDispatcher(handler, false).dispatch(null, () -> ran.add("posted"));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("posted"), ran);
    }
}
