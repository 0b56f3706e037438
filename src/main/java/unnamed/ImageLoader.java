package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Handles downloading and displaying images asynchronously.
 * Loaded images are kept in an in-memory cache and, when file caching is
 * enabled, are also stored in a cache directory on the device.
 */
public class ImageLoader {
    //in-memory cache of loaded bitmaps
    private HashMap<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
    private File cacheDir;   //Used for caching images to a directory on device
    private Context context; //The context using this loader
    private int placeholderResId; //Resource id of the image to be shown as placeholder
    private boolean useFileCache = false; //whether the bitmaps are cached in files or not
    private int cornerRadius = 0; //Used for image rounding
    /**
     * Target decode size; unless both are above 0, the screen size is used instead.
     */
    private int reqWidth = 0;
    private int reqHeight = 0;
    private int cropToFit = 0; //Used for image cropping
    private int reserved = 0;

    //Download scheduler Q and thread
    RequestQueue requestQueue = new RequestQueue();
    ImageLoader.LoaderThread loaderThread = new LoaderThread();


    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Makes a Bitmap round at corner
     *
     * @param bitmap the bitmap to round
     * @param pixels the corner radius
     * @return the rounded bitmap, or null if it could not be created
     */
    public Bitmap toRoundedBitmap(Bitmap bitmap, int pixels) {
        // Returns null for a null input or on failure. A white rounded rectangle is drawn first,
        // then SRC_IN keeps bitmap pixels only where it is opaque, so the corners stay
        // transparent. ARGB_8888 is needed to hold that alpha.
        Bitmap output = null;
        try {
            if (bitmap != null) {
                output = Bitmap.createBitmap(bitmap.getWidth(),
                        bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                        bitmap.getHeight());
                final RectF rectF = new RectF(rect);
                final float roundPx = pixels;

                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);
            }

        } catch (Exception e) {
            Log.e("ImageLoader", "error to create rounded bitmap");
            e.printStackTrace();
        }
        return output;
    }

    /**
     * With file caching off, every call downloads and decodes without sampling. With it on, the
     * cached file is tried first and downloaded only if decoding fails. Any exception gives null.
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            if (!useFileCache) {
                bitmap = decodeUrlStream(url);
            } else {
                // The file name is the decimal hash code of the URL, which may be negative, e.g.
                // "-12345".
                String filename = String.valueOf(url.hashCode());
                File file = new File(cacheDir, filename);

                bitmap = decodeSampledFile(file);

                if (bitmap == null) {
                    url = UrlUtil.normalizeUrl(url);
                    InputStream is = new URL(url).openStream();
                    // Closing before decoding makes sure all written bytes are in the file; a
                    // failed copy leaves no partial file behind.
                    try (OutputStream os = new FileOutputStream(file)) {
                        copyStream(is, os);
                    } catch (RuntimeException | IOException e) {
                        file.delete();
                        throw e;
                    } finally {
                        closeSilently(is);
                    }
                    bitmap = decodeSampledFile(file);
                }
            }
        } catch (Exception ex) {
        }
        return bitmap;
    }

    private void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * First pass reads only the dimensions (inJustDecodeBounds returns no bitmap); the second
     * decodes subsampled. A missing file gives null.
     */
    public Bitmap decodeSampledFile(File file) {

        Bitmap b = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(in, null, o);
            } finally {
                closeSilently(in);
            }

            // Find the sample size for the requested size, or the screen size if none is set
            int scale = 1;

            if (reqWidth > 0 && reqHeight > 0) {
                scale = calculateInSampleSize(o, reqWidth, reqHeight);
            } else {
                // Needs the context to be an Activity here; otherwise ClassCastException is
                // thrown, and it is not caught in this method.
                final Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

                scale = calculateInSampleSize(o, display.getWidth(),
                        display.getHeight());

            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // A sample size of 2 decodes at half width and height, a quarter of the pixels.
            o2.inSampleSize = scale;
            o2.inJustDecodeBounds = false;
            in = new FileInputStream(file);
            try {
                b = BitmapFactory.decodeStream(in, null, o2);
            } finally {
                closeSilently(in);
            }
        } catch (FileNotFoundException e) {
        }
        return b;
    }

    private void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            while (true) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Read timeout 60 s, connect timeout 120 s. decodeUrlStream casts the content to InputStream;
     * any other type ends in null there.
     */
    private Object openUrlContent(String url) throws MalformedURLException, IOException, FileNotFoundException, UnknownHostException, Exception {
        url = UrlUtil.normalizeUrl(url);
        URLConnection connection = new URL(url).openConnection();
        connection.setReadTimeout(60000);
        connection.setConnectTimeout(120000);
        return connection.getContent();
    }

    private Bitmap decodeUrlStream(String url) {
        try {
            return BitmapFactory.decodeStream((InputStream) openUrlContent(url));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //Task for the queue
    private class ImageTask {
        public ImageView imageView;
        public String url;
    }

    /**
     * The ratio comes from the shorter side only. For example, 4000x3000 with 1000x1000 requested
     * gives 3000/1000 = 3. Math.round can undershoot or give 0, and BitmapFactory treats values
     * below 1 as 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);

            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageView imageView;
        private String url;

        public BitmapDisplayer(Bitmap bitmap, ImageView imageView, String url) {
            this.bitmap = bitmap;
            this.imageView = imageView;
            this.url = url;
        }

        /**
         * Runs on the UI thread. When rounding, the layout params width and height must be
         * positive pixel sizes, or createScaledBitmap throws and the error is swallowed.
         */
        public void run() {
            //Falls back to the placeholder if image loading failed
            try {
                if (bitmap != null) {
                    if (cornerRadius > 0) {
                        Bitmap resizedBitmap = Bitmap
                                .createScaledBitmap(bitmap,
                                        imageView.getLayoutParams().width,
                                        imageView.getLayoutParams().height,
                                        true);
                        resizedBitmap = toRoundedBitmap(resizedBitmap, cornerRadius);
                        // Replaces the bitmap cached by the loader thread with this rounded one.
                        synchronized (memoryCache) {
                            memoryCache.put(url, resizedBitmap);
                        }
                        imageView.setImageBitmap(resizedBitmap);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderResId);
                    if (cornerRadius > 0) {
                        Bitmap resizedBitmap = toRoundedBitmap(bitmap, cornerRadius);
                        imageView.setImageBitmap(resizedBitmap);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                    if (cornerRadius <= 0) {
                        imageView.setImageResource(placeholderResId);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    //stores list of images to download
    public class RequestQueue {
        private LinkedList<ImageLoader.ImageTask> queue = new LinkedList<ImageLoader.ImageTask>();

        /**
         * Returns null when empty instead of throwing. It does not lock by itself; callers hold
         * the queue's monitor.
         */
        public Object pop() {
            Object task = null;
            try {
                task = queue.get(0);
                queue.remove(0);
            } catch (Exception e) {
            }
            return task;
        }
    }

    //Thread that sequentially take images from the list and download in background and updates UI
    class LoaderThread extends Thread {
        /**
         * Waits on the queue's monitor while it is empty, so producers must notify on
         * requestQueue.queue after adding. It stops only on interruption, either from wait() or
         * from the flag check, which also clears the flag.
         */
        @Override
        public void run() {
            try {
                ImageTask task = null;
                while (true) {
                    //thread waits until there are images in the
                    //download queue
                    // wait() must be called while holding this monitor, or it throws
                    // IllegalMonitorStateException.
                    synchronized (requestQueue.queue) {
                        if (requestQueue.queue.size() == 0) {
                            requestQueue.queue.wait();
                        }
                    }

                    if (requestQueue.queue.size() != 0) {
                        synchronized (requestQueue.queue) {
                            task = (ImageTask) requestQueue.pop();
                        }
                        Bitmap b = loadBitmap(task.url);
                        if (b != null) {
                            if (cornerRadius > 0) {
                                Bitmap resizedBitmap = Bitmap
                                        .createScaledBitmap(b,
                                                task.imageView.getLayoutParams().width,
                                                task.imageView.getLayoutParams().height,
                                                true);
                                b = toRoundedBitmap(resizedBitmap, cornerRadius);
                            }

                            int w = b.getWidth();
                            int h = b.getHeight();
                            int hh = w / 20;
                            int hhh = b.getHeight() / 15;
                            if (cropToFit > 0) {
                                b = Bitmap.createBitmap(b, hh, hhh, w - 2 * hh, h - 2 * hhh);
                            }
                            // Only successful loads are cached, so failed URLs are tried again on
                            // the next request.
                            synchronized (memoryCache) {
                                memoryCache.put(task.url, b);
                            }
                        
                        }

                        // The view's tag must be the URL as a String; another type throws
                        // ClassCastException, which ends this thread. A null bitmap is still
                        // posted so the placeholder shows.
                        Object tag = task.imageView.getTag();
                        //ListView and GridView recycle views. We need check that the ImageView is not recycled for other entry
                        if (tag != null && ((String) tag).equals(task.url)) {
                            BitmapDisplayer bd = new BitmapDisplayer(b, task.imageView, task.url);
                            // The ImageView's context must be an Activity to post to the UI
                            // thread.
                            Activity activity = (Activity) task.imageView.getContext();
                            activity.runOnUiThread(bd);
                        }
                    }

                    if (Thread.interrupted())
                        break;
                }

            } catch (InterruptedException e) {
            }
        }
    }


}
