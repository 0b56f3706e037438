/*
 * Builds repositories, loaders, ad content components chosen by ad type, and base view
 * controllers, all from one lazily created shared instance. Repository, loader and ad component
 * creation let runtime exceptions pass unchanged. Any checked exception in those three is wrapped
 * in one method-specific type, so callers catch a single checked type per method.
 */
package unnamed;

import android.content.Context;

import com.smaato.soma.BaseView;

public class ComponentFactory {
    /**
     * Null until the first getInstance call; later calls return this same object.
     */
    private static ComponentFactory instance = null;

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    /**
     * A checked exception from construction becomes SdkException13, with the original as its
     * cause.
     */
    public Repository createRepository() throws SdkException13 {
        try {
            return new DefaultRepository();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SdkException13(e);
        }
    }

    public Loader createLoader() throws SdkException116 {
        try {
            return new DefaultLoader();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SdkException116(e);
        }
    }

    /**
     * Chooses the content builder from adType; types not listed fall through to
     * DefaultAdComponent.
     */
    public final AdComponent createAdComponent(AdType adType) throws ComponentCreationException {
        try {
            AdComponent component;
            switch (adType) {
                case TEXT:
                    component = new TextAdComponent();
                    break;
                case RICHMEDIA:
                    component = new RichMediaAdComponent();
                    break;
                case IMAGE:
                    component = new ImageAdComponent();
                    break;
                case MEDIATION:
                    // No content is built for mediation.
                    component = new AdComponent() {
                        @Override
                        protected StringBuffer buildContent(AdResponse response, int width, int height, boolean flag) throws SdkException84, SdkException82, SdkException83 {
                            // Callers of buildContent get null here, not an empty buffer.
                            return null;
                        }
                    };
                    break;
                default:
                    component = new DefaultAdComponent();
                    break;
            }
            return component;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new ComponentCreationException(e);
        }
    }

    /**
     * Builds a BaseViewController inside a GuardedCall and casts what execute returns to
     * ViewController.
     */
    public ViewController createBaseView(final Context context, final BaseView baseView) {
        return (ViewController) new GuardedCall() {

            public BaseViewController createComponent() throws Exception {
                return new BaseViewController(context, baseView);
            }

            @Override
            public Object perform() throws Exception {
                return this.createComponent();
            }
        }.execute();
    }

}
