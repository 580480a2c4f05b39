/*
 * Checks FragmentLifecycleDispatcher as a handler for channel messages, as the acknowledger of one
 * configuration entry, and as the listener it registers on a ConfigurationQueue.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private final messaging.MessageCodec codec = new messaging.MessageCodec();
    private final channels.MessageChannel channel = new channels.MessageChannel("test/channel", codec);

    @Test
    public void handlerAnswersThroughTheChannelCodec() {
        // The handler gets the decoded text, and its answer is encoded with the channel's codec
        // before reaching the reply.
        FragmentLifecycleDispatcher dispatcher = new FragmentLifecycleDispatcher(channel,
                (message, reply) -> reply.dispatch("echo: " + message));
        List<Object> answers = new ArrayList<>();

        // The non-ASCII é checks that the UTF-8 encode and decode round trip keeps characters
        // intact.
        dispatcher.handleBinaryMessage(codec.encode("héllo"), answer -> answers.add(codec.decode(answer)));

        assertEquals(List.of("echo: héllo"), answers);
    }

    @Test
    public void throwingHandlerIsAnsweredWithNull() {
        // A handler that throws must still lead to exactly one reply, and that reply is null.
        FragmentLifecycleDispatcher dispatcher = new FragmentLifecycleDispatcher(channel, (message, reply) -> {
            throw new IllegalStateException("broken");
        });
        List<Object> answers = new ArrayList<>();

        dispatcher.handleBinaryMessage(codec.encode("ping"), answers::add);

        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void acknowledgingAnEntryRemovesOnlyThatEntry() {
        settings.ConfigurationQueue queue = new settings.ConfigurationQueue();
        config.ConfigEntry first = new config.ConfigEntry(1);
        config.ConfigEntry second = new config.ConfigEntry(2);
        queue.pending.add(first);
        queue.pending.add(second);

        // Dispatching for entry first removes that entry alone; second must stay pending.
        new FragmentLifecycleDispatcher(first, 12, queue).dispatch(null);

        assertEquals(List.of(second), new ArrayList<>(queue.pending));
    }

    @Test
    public void queueListenerBecomesTheDispatcher() {
        settings.ConfigurationQueue queue = new settings.ConfigurationQueue();

        // Building the dispatcher from a host and the queue must set the queue's listener to index
        // 7, owned by this dispatcher.
        FragmentLifecycleDispatcher dispatcher = new FragmentLifecycleDispatcher(
                new platform.ViewHost(RuntimeEnvironment.getApplication()), queue);

        assertEquals(7, queue.listener.index);
        assertSame(dispatcher, queue.listener.owner);
    }
}
