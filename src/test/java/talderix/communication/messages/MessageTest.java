/*
 * Round-trip tests for the message protocol. Each message is written with write into a byte array,
 * read back through Message.read, and then checked three ways: by class, by leftover bytes and by
 * re-encoding. The helpers bytes and in supply the two ends of that round trip. Further tests
 * check that an unknown kind tag reads as an InvalidMessage, and that Map or MapUpdates input
 * which is too short or malformed throws IOException. The last test checks that action definitions
 * become client Actions with the right parameter type and instant flag.
 */
package talderix.communication.messages;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import talderix.client.Action;
import talderix.server.core.ActionDefinition;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** The protocol. */
class MessageTest {

    /**
     * Encodes one message exactly as write puts it on a stream. The result is both what
     * Message.read is fed and what the read-back message must reproduce byte for byte.
     */
    static byte[] bytes(Message m) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        m.write(new DataOutputStream(out));
        return out.toByteArray();
    }

    /**
     * Each call wraps the array in a fresh stream positioned at byte 0, which is why the loop
     * below can read the tag from one stream and the whole message from another.
     */
    static DataInputStream in(byte[] b) {
        return new DataInputStream(new ByteArrayInputStream(b));
    }

    @Test
    void everyKindWritesAndReadsBack() throws Exception {
        // A TreeMap gives the properties a fixed key order (Fuel, then Status) instead of the
        // unspecified iteration order of Map.of; the byte comparison below depends on both writes
        // seeing the same order.
        Map props = new TreeMap(Map.of("Fuel", "100", "Status", "Ready"));
        // Two definitions with different argument types, one plain (POINT) and one with the
        // INSTANT_ prefix.
        Set actions = Set.of(new ActionDefinition("move", "Move", "POINT"), new ActionDefinition("halt", "Halt", "INSTANT_VOID"));
        // The MapMessage's six pixel bytes match its 2 by 1 size at three bytes a pixel, the same
        // width * height * 3 layout that StandInServer.mapMessage builds.
        List<Message> messages = List.of(new ActionOnVoidMessage(7, 1, "recover"),
                new ActionOnUnitMessage(8, 1, "attack", 3), new ActionOnPositionMessage(9, 1, "move", 2.5, 3.5),
                new GetMapMessage(), new AbortGameMessage(), new AbortActionMessage(9), new StartGameMessage(),
                new UnitPositionUpdateMessage(1, 4.0, 5.0), new PingMessage(), new UnitPropertyUpdateMessage(1, "Fuel", "50"),
                new GetAvailableRolesMessage(), new JoinAsRoleMessage("Blue"), new DisconnectMessage(),
                new UnitVisibleMessage(1, "Blue tank", "Tank", 1.0, 2.0, actions, null, props), new UnitDeletedMessage(1),
                new ActionBlockedMessage(1, "move", "Move", "POINT", true), new MapUpdateMessage(1, 2, Color.red),
                new MapPointInvisibleMessage(1, 2), new ActionCompletedMessage(7), new ActionFailedMessage(8),
                new MapUpdatesMessage(new byte[] {0, 0, 0, 1, 0, 0, 0, 2, 10, 20, 30}),
                new MapPointsInvisibleMessage(new byte[] {0, 0, 0, 1, 0, 0, 0, 2}), new PingReplyMessage(),
                new UnitDestroyedMessage(2), new UnitMessageMessage(1, "WARNING: Under attack"),
                new TimeUpdateMessage("Time:0y0d0h1m5s"),
                new MapMessage(new Dimension(2, 1), new byte[] {1, 2, 3, 4, 5, 6}, Map.of("Tank", new byte[] {9, 8})),
                new AcceptConnectionMessage(), new RejectConnectionMessage(), new AvailableRolesMessage(new HashSet(List.of("Blue", "Red"))),
                new AbortAllClientActionsMessage(1), new GameOverMessage("Blue"), new CoffeeBreakMessage("Coffee"),
                new UnitPropertyDeletedMessage(1, "Fuel"));
        // Collects the leading int of every encoding, the kind tag, so the loop after this one can
        // check the tags against MessageType.
        Set<Integer> kinds = new HashSet<>();
        for (Message m : messages) {
            byte[] written = bytes(m);
            // Reads only the first four bytes, from a separate stream, so the stream handed to
            // Message.read still starts at the tag.
            kinds.add(in(written).readInt());
            DataInputStream in = in(written);
            // Three conditions must hold for each message: read returns the same class, it
            // consumes every byte (available is 0), and writing the result again gives identical
            // bytes. Together these mean each class's read and write are exact mirrors.
            Message read = Message.read(in);
            assertEquals(m.getClass(), read.getClass());
            assertEquals(0, in.available(), m.getClass() + " left bytes unread");
            assertArrayEquals(written, bytes(read), m.getClass() + " read back wrong");
        }
        // Every public field of MessageType is read as a static int, so each such constant must be
        // the tag of some message in the list; a new kind added to MessageType without a message
        // above fails here.
        for (Field f : MessageType.class.getFields())
            assertTrue(kinds.contains(f.getInt(null)), f.getName() + " not written");
    }

    @Test
    void badInputReadsAsInvalidOrFails() throws Exception {
        // Tag 99 names no kind; read is expected to return an InvalidMessage rather than throw.
        assertTrue(Message.read(in(new byte[] {0, 0, 0, 99})) instanceof InvalidMessage);
        // After the Map tag, the four -1 bytes read as the int -1 in the first field; read must
        // throw IOException on this input rather than return a message.
        byte[] map = {0, 0, 0, MessageType.Map, -1, -1, -1, -1, 0, 0, 0, 1};
        assertThrows(IOException.class, () -> Message.read(in(map)));
        // After the MapUpdates tag come the int 5 and then only two bytes, so the stream ends
        // early; read must throw IOException rather than return a partial message.
        byte[] updates = {0, 0, 0, MessageType.MapUpdates, 0, 0, 0, 5, 1, 2};
        assertThrows(IOException.class, () -> Message.read(in(updates)));
    }

    @Test
    void actionDefinitionsBecomeClientActions() {
        Set defs = Set.of(new ActionDefinition("fire", "Indirect fire", "INSTANT_POINT"),
                new ActionDefinition("attack", "Attack", "UNIT"));
        UnitVisibleMessage m = new UnitVisibleMessage(2, "Blue artillery", "Artillery", 0, 0, defs, null, null);
        // unblockedActions holds client Action objects built from the definitions, so each element
        // is cast.
        for (Object o : m.unblockedActions) {
            Action a = (Action) o;
            // The argument type decides the parameter kind: POINT gives Action.POSITION and UNIT
            // gives Action.PIECE. The INSTANT_ prefix sets isInstantaneous, so "fire"
            // (INSTANT_POINT) is an instant position action and "attack" (UNIT) is a non-instant
            // piece action.
            assertEquals(a.getType().equals("fire") ? Action.POSITION : Action.PIECE, a.getParameterType());
            assertEquals(a.getType().equals("fire"), a.isInstantaneous());
        }
        // INSTANT_VOID gives paramType VOID and instant true, here with the blocked flag false.
        ActionBlockedMessage b = new ActionBlockedMessage(2, "halt", "Halt", "INSTANT_VOID", false);
        assertEquals(Action.VOID, b.paramType);
        assertTrue(b.instant);
        // An argument type outside the known set makes the UnitVisibleMessage constructor throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new UnitVisibleMessage(2, "x", "y", 0, 0,
                Set.of(new ActionDefinition("a", "A", "SOMETIMES")), null, null));
    }
}
