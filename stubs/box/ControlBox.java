/*
 * Stand-in for the home-theatre control box, a device the app drives over a Bluetooth serial
 * (RFCOMM) socket. It is not part of the app: only start-up commands, runs and tests use it.
 * It reads the frames the app writes ([0x55, L, Cmd, Para..., Ck], L = Para.length + 2,
 * Ck = byte sum of L, Cmd, Para), logs them as [Cmd, Para...], and answers from the state it
 * keeps: Z-Wave nodes and levels (Cmd 0x80, serial-API frames), a memory of node, group, scene
 * and config tables (0x83 write, 0x84 read), and DSP values, HDMI input, volume and other control
 * values (0x81).
 */
package box;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;

public final class ControlBox {
    public static final int MEMORY_SIZE = 6864, NODE_INFO_END = 6524, MAX_NODE = 232;
    private final InputStream in;
    private final OutputStream out;
    private final List<byte[]> log = new ArrayList<>();
    private final byte[] memory = new byte[MEMORY_SIZE];
    private final TreeMap<Integer, Integer> levels = new TreeMap<>(); // paired node id -> level
    private final Set<Integer> unreachable = new HashSet<>();
    private final Set<Integer> silent = new HashSet<>();
    private final Map<Integer, byte[]> dsp = new HashMap<>(); // voice << 8 | param -> values
    private final Map<Integer, byte[]> controls = new HashMap<>(); // 0x81 code -> last params
    private int hdmiInput, lastId = 1, removeTarget, badFrames;
    private volatile long actionDelayMs = 200;
    private volatile boolean running;
    private Thread reader;
    private ScheduledExecutorService timer;
    private ScheduledFuture<?> pending;

    public ControlBox(InputStream fromApp, OutputStream toApp) { in = fromApp; out = toApp; }

    public synchronized void start() {
        if (running) return;
        running = true;
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "control-box-timer"));
        reader = daemon(this::readLoop, "control-box-reader");
        reader.start();
    }

    private static Thread daemon(Runnable r, String name) { Thread t = new Thread(r, name); t.setDaemon(true); return t; }

    /** Stops the threads; the streams stay open. */
    public synchronized void stop() {
        running = false;
        if (reader != null) reader.interrupt();
        if (timer != null) timer.shutdownNow();
    }

    // ---- log of the frames the app wrote, each [Cmd, Para...] ----
    public List<byte[]> frames() { synchronized (log) { return new ArrayList<>(log); } }

    public List<byte[]> frames(int cmd) { return frames().stream().filter(f -> (f[0] & 0xFF) == cmd).toList(); }

    public void clearLog() { synchronized (log) { log.clear(); } }

    /** The first logged frame that matches, waiting up to timeoutMs for it; null if none came. */
    public byte[] awaitFrame(Predicate<byte[]> match, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (log) {
            while (true) {
                for (byte[] f : log) if (match.test(f)) return f;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                log.wait(left);
            }
        }
    }

    public byte[] awaitFrame(int cmd, long timeoutMs) throws InterruptedException { return awaitFrame(f -> (f[0] & 0xFF) == cmd, timeoutMs); }

    /** Matches a logged Z-Wave frame [0x80, SOF, len, type, function, ...] by its function. */
    public static Predicate<byte[]> zwave(int function) {
        return f -> (f[0] & 0xFF) == 0x80 && f.length > 4 && (f[4] & 0xFF) == function;
    }

    // ---- state, for tests and runs ----
    /** Pairs node id and writes its info (types, UTF-16LE name) at 28 * id. */
    public synchronized void addNode(int id, int typeA, int typeB, String name) {
        levels.put(id, 0);
        lastId = Math.max(lastId, id);
        Arrays.fill(memory, 28 * id, 28 * id + 28, (byte) 0);
        memory[28 * id] = (byte) typeA;
        memory[28 * id + 1] = (byte) typeB;
        byte[] n = name.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(n, 0, memory, 28 * id + 4, Math.min(n.length, 24));
    }

    public synchronized List<Integer> nodes() { return new ArrayList<>(levels.keySet()); }
    public synchronized int level(int id) { return levels.getOrDefault(id, -1); }
    /** An unreachable node answers SendData with txStatus 1 (no ack). */
    public synchronized void setReachable(int id, boolean yes) { if (yes) unreachable.remove(id); else unreachable.add(id); }
    /** A silent node's SendData gets no callback and no report at all. */
    public synchronized void setSilent(int id) { silent.add(id); }
    /** The node the next removal takes (0: the highest paired id). */
    public synchronized void setNodeToRemove(int id) { removeTarget = id; }
    /** Delay before pairing, removal and learning complete (the user's button press). */
    public void setActionDelay(long ms) { actionDelayMs = ms; }
    public synchronized byte[] memory(int addr, int n) { return Arrays.copyOfRange(memory, addr, addr + n); }
    public synchronized byte[] dspValues(int voice, int param) { return dsp.getOrDefault(voice << 8 | param, new byte[0]).clone(); }
    public synchronized float dspFloat(int voice, int param) {
        byte[] v = dspValues(voice, param);
        return v.length < 4 ? 0f : ByteBuffer.wrap(v).getFloat(); // big-endian, as DspBase sends
    }
    /** Presets DSP values as the box holds them before the app reads them (big-endian floats). */
    public synchronized void setDsp(int voice, int param, float... values) {
        ByteBuffer v = ByteBuffer.allocate(4 * values.length);
        for (float f : values) v.putFloat(f);
        dsp.put(voice << 8 | param, v.array());
    }
    public synchronized int hdmiInput() { return hdmiInput; }
    /** The last params of a 0x81 control code, e.g. 5 gives [volume]. */
    public synchronized byte[] control(int code) { return controls.getOrDefault(code, new byte[0]).clone(); }
    public synchronized int badFrames() { return badFrames; }

    // ---- reading the app's frames ----
    private void readLoop() {
        while (running) {
            try {
                int b = in.read();
                if (b < 0) break; // the app closed its end
                if (b != 0x55) continue;
                int len = readByte();
                byte[] body = new byte[len]; // Cmd, Para..., Ck
                for (int i = 0; i < len; i++) body[i] = (byte) readByte();
                int sum = len;
                for (int i = 0; i < len - 1; i++) sum += body[i] & 0xFF;
                if (len < 2 || (sum & 0xFF) != (body[len - 1] & 0xFF)) {
                    synchronized (this) { badFrames++; }
                    continue;
                }
                byte[] frame = Arrays.copyOf(body, len - 1);
                synchronized (log) { log.add(frame); log.notifyAll(); }
                handle(frame[0] & 0xFF, Arrays.copyOfRange(frame, 1, frame.length));
            } catch (InterruptedIOException e) {
                break;
            } catch (IOException e) { // a piped stream's writer thread ended: wait for the next one
                try { Thread.sleep(20); } catch (InterruptedException ie) { break; } }
        }
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) throw new InterruptedIOException("closed");
        return b;
    }

    private synchronized void handle(int cmd, byte[] p) {
        if (cmd == 0x80) zwaveFrame(p);
        else if (cmd == 0x83 && p.length >= 3) {
            int addr = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF), n = p[2] & 0xFF;
            boolean ok = addr + n <= MEMORY_SIZE && p.length >= 3 + n;
            if (ok) System.arraycopy(p, 3, memory, addr, n);
            send(0x83, ok ? 0 : 1);
        } else if (cmd == 0x84 && p.length >= 3) {
            int addr = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF), n = p[2] & 0xFF;
            byte[] r = new byte[3 + n];
            System.arraycopy(p, 0, r, 0, 3);
            if (addr < MEMORY_SIZE) System.arraycopy(memory, addr, r, 3, Math.min(n, MEMORY_SIZE - addr));
            send(0x84, r);
        } else if (cmd == 0x81 && p.length >= 1) control(p);
    }

    private void control(byte[] p) {
        int code = p[0] & 0xFF;
        if (code == 9 && p.length >= 5) { // DSP write [9, 0, voice, param, count, values...]
            int key = (p[2] & 0xFF) << 8 | (p[3] & 0xFF);
            byte[] v = Arrays.copyOfRange(p, 5, p.length), old = dsp.get(key);
            if (old != null && old.length > v.length) { System.arraycopy(v, 0, old, 0, v.length); v = old; } // keep the tail
            dsp.put(key, v);
            send(0x81, 9);
        } else if (code == 10 && p.length >= 5) { // DSP read [10, 0, voice, param, count]
            int count = Math.min(Math.max(p[4] & 0xFF, 1), 62);
            byte[] v = dsp.getOrDefault((p[2] & 0xFF) << 8 | (p[3] & 0xFF), new byte[0]);
            byte[] r = Arrays.copyOf(bytes(10, 0, p[2], p[3], count), 5 + 4 * count);
            System.arraycopy(v, 0, r, 5, Math.min(v.length, 4 * count));
            send(0x81, r);
        } else if (code == 16 || code == 17) { // [16, n] switches the HDMI input, [17] asks for it
            if (code == 16 && p.length >= 2) hdmiInput = p[1];
            send(0x81, code, hdmiInput);
        } else { // other control frames: keep the params, answer with the code and what is kept
            if (p.length > 1) controls.put(code, Arrays.copyOfRange(p, 1, p.length));
            byte[] kept = controls.getOrDefault(code, new byte[1]);
            byte[] r = Arrays.copyOf(bytes(code), 1 + kept.length);
            System.arraycopy(kept, 0, r, 1, kept.length);
            send(0x81, r);
        }
    }

    // ---- Z-Wave serial API: Para = [SOF 0x01, len, type, function, args..., checksum] ----
    private void zwaveFrame(byte[] p) {
        if (p.length < 5 || p[0] != 1) return; // ACK / NAK from the app
        int ck = 0xFF;
        for (int i = 1; i < p.length - 1; i++) ck ^= p[i] & 0xFF;
        if ((p[1] & 0xFF) != p.length - 2 || ck != (p[p.length - 1] & 0xFF)) {
            badFrames++;
            send(0x80, 0x15); // NAK
            return;
        }
        send(0x80, 0x06); // ACK
        byte[] args = Arrays.copyOfRange(p, 4, p.length - 1);
        int funcId = args.length > 0 ? args[args.length - 1] & 0xFF : 0;
        switch (p[3] & 0xFF) {
            case 0x02: { // GET_INIT_DATA: version, capabilities, 29-byte node bitmap, chip
                byte[] r = new byte[34];
                r[0] = 5; r[1] = 8; r[2] = 29;
                r[3] |= 1; // node 1, the box's own controller
                for (int id : levels.keySet()) r[3 + (id - 1) / 8] |= (byte) (1 << ((id - 1) % 8));
                r[32] = 5;
                sendZwave(1, 0x02, r);
                break;
            }
            case 0x13: sendData(args); break;
            case 0x42: // SetDefault: forget the nodes and their info
                levels.clear(); unreachable.clear(); lastId = 1;
                Arrays.fill(memory, 0, NODE_INFO_END, (byte) 0);
                sendZwave(0, 0x42, funcId, 0);
                break;
            case 0x4A: case 0x4B: { // Add / RemoveNode [mode, funcID]: mode 1 any, 5 stop
                int function = p[3] & 0xFF;
                cancelPending();
                if (args.length == 0 || (args[0] & 0x0F) != 1) break;
                sendZwave(0, function, funcId, 1, 0, 0); // ready: the user presses the socket's button next
                later(() -> {
                    int id = function == 0x4A ? pair() : unpair();
                    sendZwave(0, function, funcId, function == 0x4B ? 6 : id == 0 ? 7 : 5, id, 0); // done (7: failed)
                });
                break;
            }
        }
    }

    /** SendData [node, n, command (n bytes), txOptions, funcID]; Basic SET / GET. */
    private void sendData(byte[] args) {
        if (args.length < 5 || args.length < 4 + (args[1] & 0xFF)) return;
        int node = args[0] & 0xFF, n = args[1] & 0xFF, funcId = args[args.length - 1] & 0xFF;
        if (silent.contains(node)) return;
        boolean reach = levels.containsKey(node) && !unreachable.contains(node);
        sendZwave(0, 0x13, funcId, reach ? 0 : 1);
        if (!reach || n < 2 || args[2] != 0x20) return;
        if (args[3] == 0x01 && n >= 3) { // Basic SET
            int v = args[4] & 0xFF;
            if (v >= 192 && v < 255) { // IR learn: prompt, then done once the remote's key came
                report(node, 2);
                later(() -> report(node, 3));
            } else if (v >= 128 && v < 255) {
                report(node, 6); // IR key sent
            } else {
                levels.put(node, v == 255 ? 99 : v);
            }
        } else if (args[3] == 0x02) { // Basic GET
            report(node, levels.get(node));
        }
    }

    /** ApplicationCommandHandler [rxStatus, node, 3, Basic REPORT value]. */
    private void report(int node, int value) { sendZwave(0, 0x04, 0, node, 3, 0x20, 0x03, value); }

    /** Pairs the next free id after the last one given (wrapping past 232); 0 when none is free. */
    private int pair() {
        for (int i = 0; i < MAX_NODE - 1; i++) {
            int id = 2 + (lastId - 1 + i) % (MAX_NODE - 1);
            if (!levels.containsKey(id)) { levels.put(id, 0); return lastId = id; }
        }
        return 0;
    }

    /** Removes the node set by setNodeToRemove, else the highest id; 0 when none is paired. */
    private int unpair() {
        int id = levels.containsKey(removeTarget) ? removeTarget : levels.isEmpty() ? 0 : levels.lastKey();
        removeTarget = 0;
        if (id != 0) { levels.remove(id); unreachable.remove(id); Arrays.fill(memory, 28 * id, 28 * id + 28, (byte) 0); }
        return id;
    }

    private void later(Runnable r) {
        pending = timer.schedule(() -> { synchronized (this) { r.run(); } }, actionDelayMs, TimeUnit.MILLISECONDS);
    }

    private void cancelPending() { if (pending != null) pending.cancel(false); }

    private static byte[] bytes(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    /** A Z-Wave frame [SOF, len, type, function, args..., checksum] sent as Cmd 0x80. */
    private void sendZwave(int type, int function, int... args) { sendZwave(type, function, bytes(args)); }

    private void sendZwave(int type, int function, byte[] args) {
        byte[] f = Arrays.copyOf(bytes(1, args.length + 3, type, function), args.length + 5);
        System.arraycopy(args, 0, f, 4, args.length);
        int ck = 0xFF;
        for (int i = 1; i < f.length - 1; i++) ck ^= f[i] & 0xFF;
        f[f.length - 1] = (byte) ck;
        send(0x80, f);
    }

    private void send(int cmd, int... para) { send(cmd, bytes(para)); }

    /** Writes [0x55, L, Cmd, Para..., Ck] to the app. */
    private void send(int cmd, byte[] para) {
        byte[] f = Arrays.copyOf(bytes(0x55, para.length + 2, cmd), para.length + 4);
        System.arraycopy(para, 0, f, 3, para.length);
        int sum = 0;
        for (int i = 1; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) sum;
        synchronized (out) {
            try { out.write(f); out.flush(); } catch (IOException e) { /* the app's end is gone */ }
        }
    }
}
