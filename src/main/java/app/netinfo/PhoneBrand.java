/*
 * Fixed set of twenty brand constants, each carrying the text shown for it.
 */
package app.netinfo;

// Phone brands with their display labels
public enum PhoneBrand {

    SAMSUNG("Samsung"),
    APPLE("Apple"),
    XIAOMI("Xiaomi"),
    OPPO("Oppo"),
    VIVO("Vivo"),
    HUAWEI("Huawei"),
    ONEPLUS("OnePlus"),
    REALME("Realme"),
    GOOGLE("Google"),
    MOTOROLA("Motorola"),
    HONOR("Honor"),
    NOTHING("Nothing"),
    SONY("Sony"),
    ASUS("Asus"),
    TCL("TCL"),
    NOKIA("Nokia"),
    INFINIX("Infinix"),
    TECNO("Tecno"),
    FAIRPHONE("Fairphone"),
    REDMAGIC("RedMagic");

    /**
     * Display text with the brand's usual capitalization; it differs from name() for every
     * constant except TCL.
     */
    public final String label;

    private PhoneBrand(String label) {
        this.label = label;
    }
}
