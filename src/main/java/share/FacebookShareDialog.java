package share;

import android.app.Activity;

import com.facebook.share.widget.ShareDialog;

/**
 * The share dialog FacebookHelper opens on AppActivity: the SDK's share dialog, whose
 * canShow, show and registerCallback it uses as they are.
 */
public class FacebookShareDialog extends ShareDialog {
    public FacebookShareDialog(Activity activity) {
        super(activity);
    }
}
