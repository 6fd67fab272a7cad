// Stand-in for the maker's trusted-zone file store (com.huawei.trustzone.StorageWithoutPkg), a
// device service: named files kept in memory for the life of the process. open(name, 1) reads
// (-1 when the file is absent), any other mode creates or truncates it for writing.
package com.huawei.trustzone;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class StorageWithoutPkg {
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private final Map<Integer, String> names = new HashMap<>();
    private final Map<Integer, Integer> positions = new HashMap<>();
    private final Map<Integer, ByteArrayOutputStream> writers = new HashMap<>();
    private int nextFd = 3;

    public StorageWithoutPkg(Context context) {
    }

    public void init() {
    }

    public void uninit() {
        synchronized (FILES) {
            for (Map.Entry<Integer, ByteArrayOutputStream> w : writers.entrySet()) {
                FILES.put(names.get(w.getKey()), w.getValue().toByteArray());
            }
        }
        writers.clear();
        names.clear();
        positions.clear();
    }

    public int open(String name, int mode) {
        synchronized (FILES) {
            if (mode == 1 && !FILES.containsKey(name)) {
                return -1;
            }
            int fd = nextFd++;
            names.put(fd, name);
            positions.put(fd, 0);
            if (mode != 1) {
                writers.put(fd, new ByteArrayOutputStream());
                FILES.put(name, new byte[0]);
            }
            return fd;
        }
    }

    public int getSize(int fd) {
        synchronized (FILES) {
            byte[] data = FILES.get(names.get(fd));
            return data == null ? 0 : data.length;
        }
    }

    public int read(int fd, byte[] buffer, int length) {
        synchronized (FILES) {
            byte[] data = FILES.get(names.get(fd));
            if (data == null) {
                return -1;
            }
            int pos = positions.get(fd);
            int n = Math.max(0, Math.min(length, Math.min(buffer.length, data.length - pos)));
            System.arraycopy(data, pos, buffer, 0, n);
            positions.put(fd, pos + n);
            return n;
        }
    }

    public int write(int fd, byte[] buffer, int length) {
        ByteArrayOutputStream out = writers.get(fd);
        if (out == null) {
            return -1;
        }
        int n = Math.min(length, buffer.length);
        out.write(buffer, 0, n);
        synchronized (FILES) {
            FILES.put(names.get(fd), out.toByteArray());
        }
        return n;
    }

    public int remove(String name) {
        synchronized (FILES) {
            return FILES.remove(name) == null ? -1 : 0;
        }
    }
}
