package unnamed;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;

/**
 * Two library entry points under one name: with() is Picasso's image loader, getInstance() the
 * support library's LocalBroadcastManager.
 */
public class ImageLoader2 {

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
