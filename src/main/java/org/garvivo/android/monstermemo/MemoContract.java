package org.garvivo.android.monstermemo;

import android.net.Uri;

/**
 * The data URI of a widget is CONTENT_URI + "/" + its id.
 */
public class MemoContract {
    /**
     * MainActivity reads the id back with ContentUris.parseId, which takes the last path segment.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://org.garvivo.android.monstermemo/widget");
}
