/*
 * Reads the server address and the request and response keys from champ-api.properties on the
 * classpath the first time any getter is called, then answers every later call from that cached
 * copy. Only three settings are looked up; each public getter returns one of them, chosen by the
 * method body and not by its name. So a caller asking for an "Iv", a "Url" or a "Secret" gets one
 * of those three strings.
 */
package unnamed;

import java.io.InputStream;
import java.util.Properties;

/**
 * The server's address and the request and response keys, read from the settings file
 * champ-api.properties shipped with the app. Each getter names the role a caller gives it:
 * the address every request is posted to, the key ApiPayload applies to a request, or the key
 * it applies to a reply.
 */
public class ApiConfig {
    /**
     * Null until the first lookup, then filled once and kept for the life of the class, including
     * after a failed load.
     */
    private static Properties settings;

    /**
     * Synchronized so that two threads making the first call load the file only once and never see
     * a half-filled Properties.
     */
    private static synchronized String setting(String name) {
        if (settings == null) {
            Properties p = new Properties();
            // When the resource is missing the stream is null and load throws. The catch then
            // prints the error and an empty Properties is cached, so every getter returns null
            // from then on without trying to read the file again.
            try (InputStream in = ApiConfig.class.getClassLoader().getResourceAsStream("champ-api.properties")) {
                p.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            settings = p;
        }
        // Properties.getProperty gives null for a key absent from the file, so callers must allow
        // for null.
        return settings.getProperty(name);
    }

    /**
     * These three are the only methods that read a setting; every method below them delegates to
     * one of them.
     */
    public static String serviceUrl() { return setting("service.url"); }
    public static String requestKey() { return setting("request.key"); }
    public static String responseKey() { return setting("response.key"); }

    /**
     * From here on each method is an alias with no logic of its own. Changing which base getter an
     * alias calls changes what its callers post or which key ApiPayload uses.
     */
    public static String checkUserRequestAction() { return requestKey(); }
    public static String checkUserResponseAction() { return responseKey(); }
    public static String checkUserUrl() { return serviceUrl(); }
    public static String countryRequestAction() { return requestKey(); }
    public static String countryResponseAction() { return responseKey(); }
    public static String countryUrl() { return serviceUrl(); }
    public static String endpoint() { return serviceUrl(); }
    public static String getAcceptType() { return responseKey(); }
    public static String getAccountBaseUrl() { return serviceUrl(); }
    public static String getAccountKey() { return requestKey(); }
    public static String getAccountSecret() { return responseKey(); }
    public static String getAccountUrl() { return serviceUrl(); }
    public static String getAesKey() { return requestKey(); }
    public static String getAltDecryptKey() { return responseKey(); }
    public static String getAltEndpoint() { return serviceUrl(); }
    /**
     * Returns the request key, not an address, despite the name.
     */
    public static String getAltRequestUrl() { return requestKey(); }
    public static String getApiKey() { return responseKey(); }
    public static String getApiUrl() { return serviceUrl(); }
    public static String getBaseUrl() { return serviceUrl(); }
    public static String getChangeDeviceResultUrl() { return responseKey(); }
    public static String getChangeDeviceUrl() { return requestKey(); }
    public static String getContentType() { return requestKey(); }
    public static String getDataKey() { return requestKey(); }
    public static String getDataSecret() { return responseKey(); }
    public static String getDataUrl() { return serviceUrl(); }
    public static String getDecryptionKey() { return responseKey(); }
    public static String getDecryptKey() { return responseKey(); }
    public static String getEarningKey() { return requestKey(); }
    public static String getEarningParam() { return responseKey(); }
    public static String getEarningUrl() { return serviceUrl(); }
    public static String getEncryptionKey() { return requestKey(); }
    public static String getEndpoint() { return serviceUrl(); }
    public static String getFallbackUrl() { return responseKey(); }
    public static String getFirstKey() { return requestKey(); }
    public static String getIndiaProviderUrl() { return requestKey(); }
    public static String getInfoRequestTemplate() { return requestKey(); }
    public static String getInfoResponseTemplate() { return responseKey(); }
    public static String getInfoServiceUrl() { return serviceUrl(); }
    public static String getIv() { return responseKey(); }
    public static String getIvKey() { return responseKey(); }
    public static String getJsonRequestKey() { return requestKey(); }
    public static String getJsonResponseKey() { return responseKey(); }
    public static String getJsonServiceUrl() { return serviceUrl(); }
    public static String getKey() { return requestKey(); }
    public static String getOfferServiceUrl() { return serviceUrl(); }
    public static String getPasswordKey() { return requestKey(); }
    public static String getPasswordResultKey() { return responseKey(); }
    public static String getPostUrl() { return serviceUrl(); }
    /**
     * Returns the request key; likewise getIndiaProviderUrl, getRequestUrl and getRequestEndpoint.
     */
    public static String getPrimaryUrl() { return requestKey(); }
    public static String getProfileKey() { return requestKey(); }
    public static String getProfileResultKey() { return responseKey(); }
    public static String getProfileUrl() { return serviceUrl(); }
    /**
     * Returns the response key; so do getFallbackUrl, getSecureUrl, getResponseUrl and
     * getChangeDeviceResultUrl.
     */
    public static String getProviderUrl() { return responseKey(); }
    public static String getRequestAction() { return requestKey(); }
    public static String getRequestEndpoint() { return requestKey(); }
    public static String getRequestKey() { return requestKey(); }
    public static String getRequestMode() { return requestKey(); }
    public static String getRequestTag() { return requestKey(); }
    public static String getRequestTemplate() { return requestKey(); }
    public static String getRequestUrl() { return requestKey(); }
    public static String getResponseAction() { return responseKey(); }
    public static String getResponseEndpoint() { return responseKey(); }
    public static String getResponseKey() { return responseKey(); }
    public static String getResponseMode() { return responseKey(); }
    public static String getResponseTag() { return responseKey(); }
    public static String getResponseTemplate() { return responseKey(); }
    public static String getResponseUrl() { return responseKey(); }
    /**
     * Returns the service address, unlike getFirstKey and getThirdKey, which return the request
     * and response keys.
     */
    public static String getSecondKey() { return serviceUrl(); }
    public static String getSecret() { return responseKey(); }
    public static String getSecretKey() { return responseKey(); }
    public static String getSecureUrl() { return responseKey(); }
    public static String getServerUrl() { return serviceUrl(); }
    public static String getServiceUrl() { return serviceUrl(); }
    public static String getThirdKey() { return responseKey(); }
    public static String getUrl() { return serviceUrl(); }
    public static String requestMode() { return requestKey(); }
    public static String responseMode() { return responseKey(); }
}
