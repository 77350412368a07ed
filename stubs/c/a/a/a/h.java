package c.a.a.a;

/**
 * Stand-in for the store's purchase record: the product that was bought.
 */
public class h {

    private final String sku;

    public h(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
