/*
 * Wraps one private SharedPreferences file that holds a user's account, profile, offer and
 * app-task values, with roughly one getter and setter per value. Most string values go through
 * CipherUtil.encrypt with cipherKey before they are stored, and through CipherUtil.decrypt when
 * they are read. Flags, counters, times and some strings are stored as given. Every setter writes
 * through the single editor made in the constructor and commits at once. When CipherUtil throws,
 * the exception is printed, readers return an empty string and writers store an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

@SuppressWarnings("unused")
public class CashPrefs {
    // Key handed to CipherUtil for the values stored in encrypted form
    private String cipherKey = "CIPHER_KEY_PLACEHOLDER";
    /**
     * The one preferences file that every accessor reads from. It is assigned only in the
     * constructor.
     */
    private SharedPreferences prefs;
    /**
     * One editor shared by every setter. Each setter puts a single value and commits it straight
     * away, so nothing is batched across calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * Key names in the file. Several accessors use literal key strings instead of these fields. A
     * value must be read back with the same key it was written under, and in the same form,
     * encrypted or plain.
     */
    private String imeiKey = "user_imei_pref";
    private String deviceKey = "user_device_pref";
    private String referIdKey = "refer_id_pref";
    private String userIdKey = "usr_Id_pref";
    private String offerIdKey = "usrOffer_ID";
    private String responseKey = "UsrResponce";
    private String packageKey = "Savepkg";
    private String statusKey = "SaveStatus";
    private String passwordKey = "SavePasswrd";
    private String secResponseKey = "UsrSecResponce";
    private String tickerKey = "UsrTicker";
    private String offerTypeDescKey = "OfferTypeDesc";
    private String offerDesc2Key = "OfferDesc2";
    private String rankBatchKey = "UsrRankBatch";
    private String counterAudioKey = "counterAudio";
    private String appTypeStatusKey = "UsrAppTypeStatus";
    private String rankBatchPrefKey = "Usr_rannkBatch_pref";
    /**
     * The balance values under these keys are written encrypted. Reading them straight from prefs
     * gives CipherUtil output, not the plain number.
     */
    private String balanceKey = "UsrBalance_pref";
    private String totalBalanceKey = "UsrTotalBalance_pref";
    private String totalJoinKey = "UsrTotalJoin";
    private String todayJoinKey = "UsrTodayJoin";
    private String todayBalanceKey = "UsrTodayBalanace";
    private String userImageKey = "UsrImage_pref";
    private String loginIdKey = "UsrLoginId_pref";
    private String userNameKey = "UsrName_pref";
    private String userRankKey = "UsrRank_pref";
    private String userCountryKey = "UsrCountry_pref";
    private String sponsorIdKey = "sponsorid_pref";
    private String userLoginIdKey = "UsrLogin_id_pref";
    private String userReferIdKey = "usrreferid_pref";
    private String passwordIdKey = "passwd_id_pref";
    private String deviceTokenKey = "device_token_pref";
    private String appVersionKey = "app_version_pref";
    private String appPackageKey = "app_pkg_pref";
    private String appDescKey = "app_desc_pckg";
    private String appNameKey = "app_name_pref";
    private String appAmountKey = "app_amt_pref";
    private String appTimeLeftKey = "appTime_left_pref";
    private String appChallengeTimeKey = "app_chalangeTime_pref";
    private String appSkipKey = "app_skip_pref";
    private String termsKey = "terms_pref";
    private String installedAppKey = "user_installed_app_pref";
    private String playHomeAudioKey = "user_play_home_audio_pref";
    private String challengeCompletedKey = "is_chalnge_copmltd_pref";
    private String widgetResponseKey = "widget_response_pref";
    private String countryPrefKey = "user_country_pref";
    private String userCountryIdKey = "user_country_id_pref";
    private String imagePrefKey = "image_pref";
    private String sponsorDetailKey = "sponser_detail_pref";
    private String adonPackageNameKey = "adon_package_name";
    private String adonPackageAmountKey = "adon_package_amount";
    private String adonPackageTransIdKey = "adon_package_transaid";
    private String panCardImageKey = "pan_card_image";
    private String idCardImageKey = "id_card_image";
    private String chequeImageKey = "cancel_cheque_image";
    private String contactSaveKey = "is_contact_save";


    public CashPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is visible only to this app's user id.
        prefs =  context.getSharedPreferences("champ_cash_pref", 0);
        // Made once and reused. The editor holds pending edits until commit, so each setter must
        // commit, as the ones here do.
        editor = prefs.edit();
    }

    public Boolean getContactSave(){
        // Stored without encryption. Returns false until setContactSave(true) is called, and again
        // after clearPrefs.
        return prefs.getBoolean(contactSaveKey,false);
    }
    public void setContactSave(boolean val){
        editor.putBoolean(contactSaveKey, val).commit();
    }

    public String getIdCardImage(){
        String res = "";
        try{
            String x = prefs.getString(idCardImageKey,"");
            // The isEmpty check skips decryption when nothing was stored. An unset image therefore
            // returns "" without calling CipherUtil.
            if(!TextUtils.isEmpty(x)){
                res = CipherUtil.decrypt(cipherKey,x);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public void setIdCardImage(String val){
        String x = "";
        try{
            // If encryption throws, x stays "" and that empty string is committed, replacing any
            // image stored earlier.
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(idCardImageKey, x).commit();
    }

    public String getPanCardImage(){
        String res = "";
        try{
            String x = prefs.getString(panCardImageKey,"");
            if(!TextUtils.isEmpty(x)){
                // Same pattern as getIdCardImage, under panCardImageKey. A decrypt failure leaves
                // res as "".
                res = CipherUtil.decrypt(cipherKey,x);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return res;

    }
    public void setPanCardImage(String val){
        String x = "";
        try{
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Commits "" when encryption fails, just as setIdCardImage does.
        editor.putString(panCardImageKey, x).commit();
    }

    public String getChequeImage(){
        String res = "";
        try{
            String x = prefs.getString(chequeImageKey,"");
            if(!TextUtils.isEmpty(x)){
                // Stored values come only from setChequeImage's encrypted output, so decrypting
                // them reverses that step.
                res = CipherUtil.decrypt(cipherKey,x);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public void setChequeImage(String val){
        String x = "";
        try{
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(chequeImageKey, x).commit();
    }

    public void clearPrefs(){
        // Removes every key in the file, encrypted or plain, including those written under literal
        // keys. Getters then fall back to their defaults: "N" from getIjActive, "Y" from
        // getAdsStatus, "98" from getUserCountryId, and "", false or 0 elsewhere.
        editor.clear().commit();
    }

    public void setUserState(String val){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Uses the literal key "user_state" instead of a field. getUserState must use the same
        // string.
        editor.putString("user_state",x).commit();
    }
    public String getUserState(){
        String x = "";
        try {
            String res = prefs.getString("user_state","");
            // Unlike getIdCardImage, an empty stored value is passed straight to
            // CipherUtil.decrypt. The result is whatever decrypt returns, or "" if it throws.
            x = CipherUtil.decrypt(cipherKey,res);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserCity(String val){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("user_city",x).commit();
    }
    public String getUserCity(){
        String x = "";
        try {
            String res = prefs.getString("user_city","");
            // Same unchecked decrypt as getUserState, applied to the "user_city" key.
            x = CipherUtil.decrypt(cipherKey,res);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserPincode(String val){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("user_pincode",x).commit();
    }
    public String getUserPincode(){
        String x = "";
        try {
            String res = prefs.getString("user_pincode","");
            // Pincode is kept as an encrypted string, not a number, so callers parse it
            // themselves.
            x = CipherUtil.decrypt(cipherKey,res);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserAddress(String val){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("user_address",x).commit();
    }
    public String getUserAddress(){
        String x = "";
        try {
            String res = prefs.getString("user_address","");
            // The address is encrypted under the literal "user_address" key that setUserAddress
            // writes.
            x = CipherUtil.decrypt(cipherKey,res);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public String getAdonPackageName(){
        // A plain string with no CipherUtil step. It is empty when unset.
        return prefs.getString(adonPackageNameKey,"");
    }
    public void setAdonPackageName(String val){
        // SharedPreferences treats a null value in putString as a remove, so the getter then
        // returns "" again.
        editor.putString(adonPackageNameKey,val).commit();
    }

    public String getAdonPackageAmount(){
        return prefs.getString(adonPackageAmountKey,"");
    }
    public void setAdonPackageAmount(String val){
        // The amount is kept as a plain string. It is not checked as numeric here.
        editor.putString(adonPackageAmountKey,val).commit();
    }

    public String getAdonPackageTransId(){
        return prefs.getString(adonPackageTransIdKey,"");
    }
    public void setAdonPackageTransId(String val){
        // The transaction id is stored as given, next to the package name and amount.
        editor.putString(adonPackageTransIdKey,val).commit();
    }
    public void setPlayHomeAudio(boolean val){
        // Stored as a plain boolean under playHomeAudioKey.
        editor.putBoolean(playHomeAudioKey, val).commit();
    }

    public Boolean isChallengeCompleted(){
        // getBoolean returns a primitive, so this boxed Boolean is never null. It defaults to
        // false.
        return prefs.getBoolean(challengeCompletedKey,false);
    }
    public void setChallengeCompleted(boolean val){
        editor.putBoolean(challengeCompletedKey, val).commit();
    }

    public String getSponsorDetail(){
        String x = "";
        try{
            String stored = prefs.getString(sponsorDetailKey,"");
            // No empty check here either. An unset value reaches CipherUtil.decrypt as "".
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setSponsorDetail(String val){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(sponsorDetailKey, x).commit();
    }

    public String getIjTrans(){
        String x = "";
        try{
            String stored = prefs.getString("ij_trans","");
            // Uses the literal key "ij_trans". The stored text must have been encrypted with
            // cipherKey for decrypt to give the value back.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public String getImage(){
        String x = "";
        try{
            String stored = prefs.getString(userImageKey,"");
            // The image string is encrypted under userImageKey. This is a different key from
            // imagePrefKey and from the ID, PAN and cheque image keys.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }
    public void setImage(String val){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // A failed encryption stores "", so getImage later decrypts an empty value.
        editor.putString(userImageKey, x).commit();
    }

    public String getIjBal(){
        String x = "";
        try{
            // The balance under "ij_bal" is stored as encrypted text. Callers receive a string and
            // parse it themselves.
            String stored = prefs.getString("ij_bal","");
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }
    public void setIjBal(String ijBal){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,ijBal);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Writes under the same literal "ij_bal" key that getIjBal reads.
        editor.putString("ij_bal", x).commit();
    }




    public String getAddOnBal(){
        String x = "";
        try{
            // Another literal key. "add_on_bal" is shared only by this getter and setAddOnBal.
            String stored = prefs.getString("add_on_bal","");
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }
    public void setAddOnBal(String addOnBal){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,addOnBal);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("add_on_bal", x).commit();
    }

    public String getImei(){
        String x = "";
        try{
            // Device identifier kept encrypted under imeiKey.
            String stored = prefs.getString(imeiKey,"");
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setImei(String imei){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,imei);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(imeiKey, x).commit();
    }

    public String getReferId(){
        String x = "";
        try{
            String stored = prefs.getString(referIdKey,"");
            // The refer id under referIdKey is separate from the one under userReferIdKey that
            // getUserReferId reads.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setReferId(String referId){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,referId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(referIdKey, x).commit();
    }

    public String getUserId(){
        String x = "";
        try{
            String stored = prefs.getString(userIdKey,"");
            // The user id is encrypted. A failed decrypt returns "", the same as never having
            // logged in.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserId(String usrId){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,usrId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(userIdKey, x).commit();
    }

    public String getBalance(){
        String x = "";
        try{
            String stored = prefs.getString(balanceKey,"");
            // The balance is stored and returned as a decrypted string, never as a number.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setBalance(String usrBal){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,usrBal);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(balanceKey, x).commit();
    }

    public void setDevice(String device){
        // The device string is stored plain under deviceKey.
        editor.putString(deviceKey, device).commit();
    }

    public void setUserLoginId(String loginId){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,loginId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Writes under loginIdKey, which differs from the userLoginIdKey field, so the two keys
        // hold separate values.
        editor.putString(loginIdKey, x).commit();
    }

    public String getUserName(){
        String x = "";
        try{
            String stored = prefs.getString(userNameKey,"");
            // The value under userNameKey is separate from the literal "user_name" key used by
            // getUserFullName.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserName(String usrName){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,usrName);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(userNameKey, x).commit();
    }

    public void setUserCountry(String country){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,country);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Writes an encrypted value under userCountryKey. The plain country string from
        // setCountryPref lives under the separate countryPrefKey.
        editor.putString(userCountryKey, x).commit();
    }

    public String getSponsorId(){
        String x = "";
        try{
            String stored = prefs.getString(sponsorIdKey,"");
            // The sponsor id is encrypted under sponsorIdKey. The sponsor mobile uses its own
            // literal key.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setSponsorId(String sponsorId){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,sponsorId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(sponsorIdKey, x).commit();
    }

    public String getUserReferId(){
        String x = "";
        try{
            String stored = prefs.getString(userReferIdKey,"");
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserReferId(String usrReferId){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,usrReferId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(userReferIdKey, x).commit();
    }

    public String getPasswordId(){
        String x = "";
        try{
            String stored = prefs.getString(passwordIdKey,"");
            // The password id is kept encrypted and decrypted on every read.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setPasswordId(String passwordId){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,passwordId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(passwordIdKey, x).commit();
    }


    public String getUserRank(){
        String x = "";
        try{
            String stored = prefs.getString(userRankKey,"");
            // Rank is stored as an encrypted string. The rank-batch keys are not touched here.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserRank(String rank){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,rank);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(userRankKey, x).commit();
    }

    public void setKycStatus(String val){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The KYC status is encrypted under the literal key "kyc_status".
        editor.putString("kyc_status", x).commit();
    }

    public String getIjActive(){
        String x = "";
        try{
            String stored = prefs.getString("ij_active","");
            // An empty stored value yields "N" without decrypting. A decrypt failure in the else
            // branch still yields "", because x keeps its initial value.
            if (stored.isEmpty()){
                x = "N";
            }else {
                x =CipherUtil.decrypt(cipherKey,stored);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }



   public String getAppPackage(){
        // Stored as given, with no CipherUtil step.
        return prefs.getString(appPackageKey,"");
   }

   public void setAppPackage(String appPackage){
        editor.putString(appPackageKey,appPackage).commit();
   }

    public void setAppDesc(String desc){
        // The description is stored plain under appDescKey.
        editor.putString(appDescKey, desc).commit();
    }

    public String getAppName(){
        return prefs.getString(appNameKey,"");
    }

    public void setAppName(String app){
        editor.putString(appNameKey,app).commit();
    }

    public void setAppAmount(String amount){
        editor.putString(appAmountKey,amount).commit();
    }

    public void setAmountNone(String amount){
        // Only forwards to setAppAmount, so both methods write appAmountKey.
        setAppAmount(amount);
    }

    public long getAppTimeLeft(){
        // Defaults to 0. The key must have been written with putLong, as setAppTimeLeft does, or
        // getLong throws ClassCastException.
        return prefs.getLong(appTimeLeftKey,0);
    }
    public void setAppTimeLeft(long timeLeft){
        editor.putLong(appTimeLeftKey,timeLeft).commit();
    }

    public void setAppChallengeTime(long time){
        // Stored as a long under appChallengeTimeKey, alongside the time-left value.
        editor.putLong(appChallengeTimeKey,time).commit();
    }

    public String getTotalBalance(){
        String x = "";
        try{
            String stored = prefs.getString(totalBalanceKey,"");
            // Same decrypt path as getBalance, but under totalBalanceKey.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setTotalBalance(String totalBalance){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,totalBalance);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(totalBalanceKey, x).commit();
    }

    public String getTotalEarn(){
        String x = "";
        try{
            // Uses the literal key "total_earn_pref". It must match the one in setTotalEarn.
            String stored = prefs.getString("total_earn_pref","");
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setTotalEarn(String totalEarn){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,totalEarn);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("total_earn_pref", x).commit();
    }

    public String getTotalJoin(){
        // Join counts are plain strings, not ints or encrypted text.
        return prefs.getString(totalJoinKey,"");
    }

    public void setTotalJoin(String totalJoin){
        editor.putString(totalJoinKey, totalJoin).commit();
    }

    public void setTodayJoin(String todayJoin){
        // Stored plain under todayJoinKey.
        editor.putString(todayJoinKey, todayJoin).commit();
    }

    public String getOfferId(){
        String x = "";
        try{
            String stored = prefs.getString(offerIdKey,"");
            // The offer id is encrypted under offerIdKey. The offer response uses the literal
            // "offer_response" key.
            x =CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setOfferId(String usrOfferId){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,usrOfferId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(offerIdKey, x).commit();
    }

    public int getAppTypeStatus(){
        // Defaults to 0 when unset. The key must be written with putInt, as setAppTypeStatus does.
        return prefs.getInt(appTypeStatusKey,0);
    }

    public void setAppTypeStatus(int status){
        editor.putInt(appTypeStatusKey,status).commit();
    }

    public void setAdsStatus(String val){
        editor.putString("ads_status", val).commit();
    }
    public String getAdsStatus(){
        // Defaults to "Y", so the ads status reads "Y" until setAdsStatus stores another value or
        // after clearPrefs.
        return prefs.getString("ads_status","Y");
    }

    public void setUserTicker(String ticker){
        // The ticker is stored plain under tickerKey.
        editor.putString(tickerKey,ticker).commit();
    }

    public String getOfferTypeDesc(){
        return prefs.getString(offerTypeDescKey,"");
    }

    public void setOfferTypeDesc(String offerTypeDesc){
        editor.putString(offerTypeDescKey, offerTypeDesc).commit();
    }
    public String getOfferDesc2(){
        // Stored plain. It returns "" when unset.
        return prefs.getString(offerDesc2Key,"");
    }

    public void setOfferDesc2(String desc){
        editor.putString(offerDesc2Key, desc).commit();
    }

    public Boolean isSkipApp(){
        // Stored as a plain boolean that defaults to false.
        return prefs.getBoolean(appSkipKey,false);
    }
    public void setSkipApp(boolean val){
        editor.putBoolean(appSkipKey, val).commit();
    }

    public int getCounterAudio(){
        // A plain int counter that defaults to 0. Incrementing it is left to callers, which read
        // and then set it.
        return prefs.getInt(counterAudioKey,0);
    }

    public void setCounterAudio(int counter){
        editor.putInt(counterAudioKey,counter).commit();
    }

    public String getOfferResponse(){
        String x = "";
        try{
            String stored = prefs.getString("offer_response","");
            // The ternary skips decryption for an empty value, giving the same result as the if in
            // getIdCardImage.
            x =TextUtils.isEmpty(stored) ? "" : CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setOfferResponse(String offerResponse){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,offerResponse);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("offer_response", x).commit();
    }

    public void setCountryPref(String countryPref){
        // The country is stored plain under countryPrefKey. getCountry reads it back.
        editor.putString(countryPrefKey,countryPref).commit();
    }

    public String getCountry(){
        // Reads the plain value from setCountryPref, not the encrypted one from setUserCountry.
        return prefs.getString(countryPrefKey,"");
    }

    public String getCountryCode(){
        // Returns whatever getUserCountryId gives, including its "98" default.
        return getUserCountryId();
    }

    public int getInstalledAppCount(){
        // A plain int that defaults to 0.
        return prefs.getInt(installedAppKey,0);
    }

    public void setInstalledAppCount(int val){
        editor.putInt(installedAppKey, val).commit();
    }

    public String getUserCountryId(){
        String x = "";
        try{
            String stored = prefs.getString(userCountryIdKey,"");
            // When nothing is stored, the literal "98" is returned without decrypting. A decrypt
            // failure still returns "".
            x =TextUtils.isEmpty(stored) ? "98" : CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserCountryId(String val){
        String x = "";
        try {
            x = CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString(userCountryIdKey, x).commit();
    }

    public String getSponsorMobile(){
        String x = "";
        try{
            // The key is spelled "sponser_mob". setSponsorMobile uses the same spelling.
            String stored = prefs.getString("sponser_mob","");
            x =TextUtils.isEmpty(stored) ? "" : CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }
    public void setSponsorMobile(String mobile){
        String x = "";
        try{
            x =CipherUtil.encrypt(cipherKey,mobile);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("sponser_mob",x).commit();
    }

    public Boolean isSponsorSkipped(){
        // A plain boolean flag under the literal key "sponser_skip".
        return prefs.getBoolean("sponser_skip",false);
    }
    public void setSponsorSkipped(boolean val){
        editor.putBoolean("sponser_skip",val).commit();
    }

    public Boolean isSignUpWorking(){
        // The page-state flags here are plain booleans that default to false, so a cleared file
        // reads as not on any page.
        return prefs.getBoolean("sign_up_working",false);
    }
    public void setSignUpWorking(boolean val){
        editor.putBoolean("sign_up_working",val).commit();
    }
    public Boolean isOnReferPage(){
        return prefs.getBoolean("on_refer_page",false);
    }
    public void setOnReferPage(boolean val){
        editor.putBoolean("on_refer_page",val).commit();
    }

    public Boolean isOnOtpPage(){
        return prefs.getBoolean("on_otp_page",false);
    }
    public void setOnOtpPage(boolean val){
        editor.putBoolean("on_otp_page",val).commit();
    }

    public String getUserFullName() {
       String x = "";
        try{
            // "user_name" is a different key from userNameKey, so getUserFullName and getUserName
            // return separate values.
            String stored = prefs.getString("user_name","");
            x = TextUtils.isEmpty(stored) ? "" : CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }
    public void setUserFullName(String val) {
        String x = "";
        try{
            x =CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("user_name",x).commit();
    }

    public String getUserDob() {
        String x = "";
        try{
            String stored = prefs.getString("user_dob","");
            // The date of birth is kept as an encrypted string. No date format is checked here.
            x = TextUtils.isEmpty(stored) ? "" : CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserDob(String val) {
        String x = "";
        try{
            x =CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("user_dob",x).commit();
    }

    public String getUserTransPass() {
        String x = "";
        try{
            String stored = prefs.getString("user_trans_pass","");
            // An empty stored value returns "" without calling CipherUtil.
            x = TextUtils.isEmpty(stored) ? "" : CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserTransPass(String val) {
        String x = "";
        try{
            x =CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("user_trans_pass",x).commit();
    }

    public String getUserMobile() {
        String x = "";
        try{
            String stored = prefs.getString("user_mobile","");
            // The mobile number is encrypted under "user_mobile", which is separate from
            // "sponser_mob".
            x = TextUtils.isEmpty(stored) ? "" : CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserMobile(String val) {
        String x = "";
        try{
            x =CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("user_mobile",x).commit();
    }

    public String getUserEmail() {
        String x = "";
        try{
            String stored = prefs.getString("user_email","");
            // Same ternary pattern as getUserMobile, under the key "user_email".
            x = TextUtils.isEmpty(stored) ? "" : CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserEmail(String val) {
        String x = "";
        try{
            x =CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        editor.putString("user_email",x).commit();
    }

    public String getUserParent() {
        String x = "";
        try{
            String stored = prefs.getString("user_parent","");
            // Reads the encrypted "user_parent" value that setUserParent writes.
            x = TextUtils.isEmpty(stored) ? "" : CipherUtil.decrypt(cipherKey,stored);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return x;
    }

    public void setUserParent(String val) {
        String x = "";
        try{
            x =CipherUtil.encrypt(cipherKey,val);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // A failed encryption commits "", so getUserParent then returns "".
        editor.putString("user_parent",x).commit();
    }








}
