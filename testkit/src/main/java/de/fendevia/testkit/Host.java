package de.fendevia.testkit;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs a module's MIDlet jar (system property midlet.jar) in MicroEmulator's Headless host inside
 * the test JVM, in the host's own MIDlet class loader, and reaches the game's classes through it.
 */
public final class Host {
    /** Key codes of the host's default device. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7,
            STAR = '*', POUND = '#';

    public final MIDlet midlet;
    private final ClassLoader loader;
    /** Taken while the MIDlet runs, so that a key which ends the MIDlet can still be waited for. */
    private final Display midletDisplay;

    private Host(MIDlet midlet) {
        this.midlet = midlet;
        // Game classes are resolved in the MIDlet's own loader; the same name loaded from the test
        // class path would be a different class with its own static fields.
        this.loader = midlet.getClass().getClassLoader();
        this.midletDisplay = Display.getDisplay(midlet);
    }

    /** Starts the MIDlet jar and returns once the host runs it. */
    public static Host start() throws Exception {
        // The MIDlet current before launch is kept so the new one is recognised by identity.
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {new File(System.getProperty("midlet.jar")).toURI().toString()});
        return running(before);
    }

    /**
     * Starts the MIDlet jar again in the same host once the MIDlet has ended: a new MIDlet in a new
     * class loader, which finds the record stores as the last one left them.
     */
    public Host restart() throws Exception {
        // The old MIDlet must have ended first; if it never does, this fails after thirty seconds.
        until("the MIDlet has ended", this::ended);
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return running(before);
    }

    private static Host running(MIDlet before) throws Exception {
        return new Host(until("the MIDlet runs", () -> {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            // Null keeps polling until the current MIDlet is a different object.
            return m != before ? m : null;
        }));
    }

    /** Polls until the condition gives a value other than null or false; fails after thirty seconds (a busy machine). */
    public static <T> T until(String what, Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The deadline is checked after the condition, so the condition gets one last call
            // once time is up.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
            Thread.sleep(10);
        }
    }

    public Class<?> type(String name) throws ClassNotFoundException {
        // Static initialisers run on first lookup, inside the MIDlet's loader.
        return Class.forName(name, true, loader);
    }

    /** Reads a field, static when target is a class name, of any access. */
    public Object get(Object target, String name) throws Exception {
        return field(target, name).get(target instanceof String ? null : target);
    }

    public void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof String ? null : target, value);
    }

    /** Calls a method, static when target is a class name, by name and argument count. */
    public Object call(Object target, String name, Object... args) throws Exception {
        // Superclasses are searched too; the first method with that name and argument count wins,
        // and among overloads of equal count the order of getDeclaredMethods is unspecified.
        for (Class<?> c = owner(target); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    // Whatever the method throws arrives wrapped in InvocationTargetException.
                    return m.invoke(target instanceof String ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Calls a method that must throw, and returns what it threw. */
    public Throwable thrown(Object target, String name, Object... args) throws Exception {
        try {
            // Only a throw from inside the method counts; a missing method still raises
            // NoSuchMethodException.
            call(target, name, args);
        } catch (InvocationTargetException e) {
            return e.getCause();
        }
        throw new AssertionError(name + " should throw");
    }

    /** The bytes of a binary PROP file: the given FOURCC, the pair count, then the keys and values as writeUTF. */
    public static byte[] prop(int fourcc, String... pairs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(fourcc);
        // Example: prop(f, "a", "1") gives 4 bytes of FOURCC, 4 of count 1, then 3 bytes for each
        // string (two length bytes, one character), 14 in all.
        out.writeInt(pairs.length / 2);
        for (String s : pairs) {
            out.writeUTF(s);
        }
        return bytes.toByteArray();
    }

    private Field field(Object target, String name) throws Exception {
        // The nearest declaration wins, so a field shadowed in a subclass is the one read.
        for (Class<?> c = owner(target); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private Class<?> owner(Object target) throws ClassNotFoundException {
        // A String is always a class name, never an instance; a Class target reaches only static
        // members, since the Class object itself is passed as the instance.
        return target instanceof String ? type((String) target) : target instanceof Class ? (Class<?>) target : target.getClass();
    }

    private static DisplayAccess display() {
        // Looked up afresh on each call, so after a restart it reaches the new MIDlet's display.
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases keys through the host's event queue and waits until they are handled. */
    public void press(int... keys) throws Exception {
        DisplayAccess display = display();
        for (int key : keys) {
            // Each key is pressed and released before the next, and only one wait follows the
            // whole run.
            display.keyPressed(key);
            display.keyReleased(key);
        }
        sync();
    }

    /** Sends only the key press (or only the release) through the host's event queue. */
    public void down(int key) throws Exception {
        display().keyPressed(key);
        sync();
    }

    public void up(int key) throws Exception {
        display().keyReleased(key);
        sync();
    }

    /** Paints the current screen into an image of the canvas size on the host's event thread. */
    public Image paint() throws Exception {
        final Image image = Image.createImage(176, 220);
        // Painting runs on the event thread, so it does not run alongside key handling.
        serially(() -> display().paint(image.getGraphics()));
        return image;
    }

    /** Waits until the host's event thread has handled everything queued so far. */
    public void sync() throws Exception {
        serially(() -> { });
    }

    private void serially(Runnable r) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        midletDisplay.callSerially(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        // Polls every 10 ms and returns early without error once the MIDlet has ended, since a
        // queued task may then never run; after about ten seconds it fails.
        for (int i = 0; !done.await(10, TimeUnit.MILLISECONDS) && !ended(); i++) {
            if (i == 1000) {
                throw new AssertionError("the host's event thread did not answer");
            }
        }
    }

    /** True once the MIDlet has ended and the host has gone back to its launcher. */
    public boolean ended() {
        // Compared by identity with the MIDlet this host was made for, so a restarted MIDlet also
        // counts as ended here.
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }
}
