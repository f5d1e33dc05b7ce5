/*
 * Stand-in for the Facebook SDK's share dialog (sharing is not rebuilt): show starts the share
 * activity for a result and never posts by itself; the result reaches the registered callback
 * through the CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    /** Action of the Intent that starts the share activity. */
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    /** Extras of the share Intent: a link's Uri and quote, or the captions of the photos (String ArrayList). */
    public static final String EXTRA_CONTENT_URL = "com.facebook.share.CONTENT_URL";
    public static final String EXTRA_QUOTE = "com.facebook.share.QUOTE";
    public static final String EXTRA_PHOTO_CAPTIONS = "com.facebook.share.PHOTO_CAPTIONS";
    /** String extra of the result Intent: the id of the post made. */
    public static final String EXTRA_POST_ID = "com.facebook.share.POST_ID";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void show(Object content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content instanceof ShareLinkContent link) {
            intent.putExtra(EXTRA_CONTENT_URL, link.getContentUrl());
            intent.putExtra(EXTRA_QUOTE, link.getQuote());
        } else if (content instanceof SharePhotoContent photos) {
            ArrayList<String> captions = new ArrayList<>();
            for (SharePhoto photo : photos.getPhotos()) {
                captions.add(photo.getCaption());
            }
            intent.putStringArrayListExtra(EXTRA_PHOTO_CAPTIONS, captions);
        } else {
            throw new IllegalArgumentException("Cannot share " + content);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback,
                data -> new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
    }
}
