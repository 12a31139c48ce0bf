/*
 * Holds one list row as five strings that start null and change only through their setters;
 * CategoryList fills just the id and name.
 */
package brabera.in.models;

/**
 * One row of a list: a store in StoreListAdapter, a subcategory in CategoryListAdapter.
 */
public class ShopItems {
    private String shopId, shopName, shopAddress, shophone, shopImage;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShophone() {
        return shophone;
    }

    public void setShophone(String shophone) {
        this.shophone = shophone;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }
}
