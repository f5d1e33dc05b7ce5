package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageDecoder;
import android.os.Looper;
import android.provider.Settings;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part: launches AppActivity under Robolectric, then plays the game script's part. Each
 * line of the file named by -Dcalls is "Class method arg…": that public static method of
 * org.cocos2dx.javascript is called by reflection, as the script side's bridge does, and its return
 * value and the scripts handed back to the script side are printed.
 */
public class AppHost {
    private static int seen;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = ShadowFileImageDecoder.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, String.format("%016x", new SecureRandom().nextLong()));
            start();
            printScripts();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                if (line.isBlank() || line.startsWith("#")) continue;
                Object value = call(line.trim().split("\\s+"));
                if (value != null) System.out.println(value);
                printScripts();
            }
        }
    }

    /** Robolectric's ImageDecoder lacks SDK 34+'s nCreate(fd, length, …): it reads the file as a stream. */
    @Implements(ImageDecoder.class)
    public static class ShadowFileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
            return nCreate(new FileInputStream(fd), new byte[8192], animated, src);
        }
    }

    /** Launches the app as the host does. */
    public static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        seen = scripts().size();
        return activity;
    }

    /** Calls a public static method with string, int, float and boolean arguments. */
    public static Object call(String... words) throws Exception {
        Class<?> type = Class.forName("org.cocos2dx.javascript." + words[0]);
        for (Method method : type.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[1]) || types.length != words.length - 2
                    || !Modifier.isStatic(method.getModifiers())) continue;
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = words[i + 2];
                values[i] = types[i] == int.class ? Integer.valueOf(word)
                        : types[i] == float.class ? Float.valueOf(word)
                        : types[i] == boolean.class ? Boolean.valueOf(word) : word;
            }
            Object value = method.invoke(null, values);
            settle();
            return value;
        }
        throw new NoSuchMethodException(words[0] + "." + words[1]);
    }

    /** Lets the main looper and background work finish: until nothing new comes for a while. */
    public static void settle() throws InterruptedException {
        int quiet = 0;
        for (int round = 0; round < 100 && quiet < 4; round++) {
            int before = scripts().size();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            quiet = scripts().size() == before && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Every script the bridge has handed to the script side since the start. */
    public static List<String> scripts() {
        List<String> all = new ArrayList<>();
        ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).forEach(log -> all.add(log.msg));
        return all;
    }

    /** The scripts that came since the last call. */
    public static List<String> newScripts() {
        List<String> all = scripts();
        List<String> fresh = new ArrayList<>(all.subList(Math.min(seen, all.size()), all.size()));
        seen = all.size();
        return fresh;
    }

    /** The payload of a script that answers event: jsbHelper.emit("event",payload). */
    public static JSONObject payload(String event, String script) {
        String head = "jsbHelper.emit(\"" + event + "\",";
        assertTrue(script, script.startsWith(head) && script.endsWith(")"));
        return JSON.parseObject(script.substring(head.length(), script.length() - 1));
    }

    /** The payload of the one script that came since the last look, which answers event. */
    public static JSONObject answer(String event) {
        List<String> scripts = newScripts();
        assertEquals(scripts.toString(), 1, scripts.size());
        return payload(event, scripts.get(0));
    }

    private static void printScripts() {
        newScripts().forEach(System.out::println);
    }
}
