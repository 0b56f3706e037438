package unnamed;

/**
 * One offer of an em_get_offers reply (a getoffers row). The home grid's MenuAdapter reads the
 * offer id (a menu code such as guru03), the title and the image.
 */
public class Offer2 {
    private String offerId = "";
    private String name = "";
    private String description = "";
    private String image = "";
    private String image1 = "";
    private String previewUrl = "";
    private String offerUrl = "";
    private String amount = "";
    private String desc1 = "";
    private String desc2 = "";
    private String desc3 = "";
    private String button = "";
    private String point = "";

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescs(String description) {
        setDescription(description);
    }

    /** The row icon (IMAGE). */
    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** The details screen's header image (img1). */
    public String getDynamicImage() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImg1(String image1) {
        setImage1(image1);
    }

    public String getPreviewLink() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getUrlLink() {
        return offerUrl;
    }

    public void setOfferUrl(String offerUrl) {
        this.offerUrl = offerUrl;
    }

    public String getOfferAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /** desc1 carries the offer's video link. */
    public String getOfferVideo() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    /** desc2 carries the offer's image link. */
    public String getOfferImage() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    /** desc3 carries the link put before the shared referral text. */
    public String getLink() {
        return desc3;
    }

    public void setDesc3(String desc3) {
        this.desc3 = desc3;
    }

    public String getButtonText() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
