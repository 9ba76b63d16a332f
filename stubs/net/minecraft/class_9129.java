// Stand-in for Minecraft's RegistryByteBuf: a byte buffer, written then read back in the same order.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class class_9129 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    public class_9129 method_53002(int value) {
        return write(() -> out.writeInt(value));
    }

    public class_9129 method_52974(long value) {
        return write(() -> out.writeLong(value));
    }

    public class_9129 method_52964(boolean value) {
        return write(() -> out.writeBoolean(value));
    }

    public class_9129 method_10814(String value) {
        return write(() -> out.writeUTF(value));
    }

    public int readInt() {
        return read(() -> input().readInt());
    }

    public long readLong() {
        return read(() -> input().readLong());
    }

    public boolean readBoolean() {
        return read(() -> input().readBoolean());
    }

    public String method_19772() {
        return read(() -> input().readUTF());
    }

    private DataInputStream input() {
        // The bytes are copied on the first read, so anything written after that is never read
        // back, unlike a real buffer, whose reads follow all later writes.
        if (in == null)
            in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    private class_9129 write(IoAction action) {
        read(() -> {
            action.run();
            return null;
        });
        return this;
    }

    private static <T> T read(IoRead<T> action) {
        try {
            return action.get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private interface IoAction {
        void run() throws IOException;
    }

    private interface IoRead<T> {
        T get() throws IOException;
    }
}
