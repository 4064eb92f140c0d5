package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * FIFO of records kept in one file, each as its length and its bytes. The whole file is rewritten
 * on every change; when it would grow past the maximum size the oldest records are dropped.
 */
final class BoundedFileQueue<T> {

    interface Serializer {
        void serialize(Object obj, ByteArrayOutputStream bos) throws IOException;

        Object deserialize(byte[] buffer) throws IOException;
    }

    private final File file;
    private final Serializer serializer;
    private final LinkedList<byte[]> records = new LinkedList<byte[]>();
    private int maxFileSize = 1024 * 1024;

    BoundedFileQueue(File file, Serializer serializer, boolean debug) throws IOException {
        this.file = file;
        this.serializer = serializer;
        if (file.exists()) {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                while (true) {
                    byte[] record = new byte[in.readInt()];
                    in.readFully(record);
                    records.add(record);
                }
            } catch (EOFException end) {
                // all records read
            } finally {
                in.close();
            }
        }
    }

    String getHeader() {
        return file.getName() + " records=" + records.size() + " bytes=" + getFileSize();
    }

    int getMaxFileSize() {
        return maxFileSize;
    }

    void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    synchronized int size() {
        return records.size();
    }

    synchronized long getFileSize() {
        long size = 0;
        for (byte[] record : records) {
            size += 4 + record.length;
        }
        return size;
    }

    synchronized void add(T element) throws TransportException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            serializer.serialize(element, bos);
            records.add(bos.toByteArray());
            while (records.size() > 1 && getFileSize() > maxFileSize) {
                records.removeFirst();
            }
            write();
        } catch (IOException e) {
            throw new TransportException("[BoundedFileQueue] add failed : " + e.getMessage());
        }
    }

    /**
     * The oldest element, or null when the queue is empty or the record can't be read.
     */
    @SuppressWarnings("unchecked")
    synchronized T peek() throws TransportException {
        try {
            return records.isEmpty() ? null : (T) serializer.deserialize(records.getFirst());
        } catch (IOException e) {
            throw new TransportException("[BoundedFileQueue] peek failed : " + e.getMessage());
        }
    }

    synchronized void remove() throws TransportException {
        if (!records.isEmpty()) {
            records.removeFirst();
            try {
                write();
            } catch (IOException e) {
                throw new TransportException("[BoundedFileQueue] remove failed : " + e.getMessage());
            }
        }
    }

    private void write() throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            for (byte[] record : records) {
                out.writeInt(record.length);
                out.write(record);
            }
        } finally {
            out.close();
        }
    }

    @Override
    public String toString() {
        return "BoundedFileQueue{" + getHeader() + "}";
    }
}
