package unnamed;

import com.squareup.picasso.Callback;

/**
 * Picasso's load callback (onSuccess, onError) under another name.
 */
public interface ImageLoadListener extends Callback {
}
