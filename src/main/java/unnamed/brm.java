package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso's call chain under another name: a(context) is with, a(resource or path) is load,
 * a(view) is into.
 */
public class brm {
    private final Picasso picasso;
    private final RequestCreator request;

    private brm(Picasso picasso, RequestCreator request) {
        this.picasso = picasso;
        this.request = request;
    }

    public static brm a(Context context) {
        return new brm(Picasso.with(context), null);
    }

    public brm a(int resourceId) {
        return new brm(picasso, picasso.load(resourceId));
    }

    public brm a(String path) {
        return new brm(picasso, picasso.load(path));
    }

    public void a(ImageView target) {
        request.into(target);
    }
}
