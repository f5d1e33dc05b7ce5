/*
 * Starts AppActivity and checks that its content holds the Cocos2dx GL view. It also checks that
 * the JsbHelper bridge answers a request with a jsbHelper.emit script naming the same event.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsWithItsGlViewAndAnswersTheSystemVersionThroughTheBridge() throws Exception {
        AppActivity activity = AppHost.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL view sits one level down, as the first child of the content frame's first child.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        AppHost.call("JsbHelper", "request", "GET_SYSTEM_VER", "{}");
        assertEquals(List.of("jsbHelper.emit(\"GET_SYSTEM_VER\",{\"version\":35})"), AppHost.newScripts());
    }

    @Test
    public void anUnknownEventIsAnsweredWithAnEmptyPayload() throws Exception {
        AppHost.start();
        AppHost.call("JsbHelper", "request", "NO_SUCH_EVENT", "{}");
        // An event with no handler still gets one reply, carrying an empty JSON object, so the
        // script side is not left without an answer.
        assertEquals(List.of("jsbHelper.emit(\"NO_SUCH_EVENT\",{})"), AppHost.newScripts());
    }
}
