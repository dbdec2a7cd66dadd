/*
 * Maps each stored preference group to the name value() returns; IsGuide and GuidePage resolve to
 * the same name, so both read and write one store.
 */
package help.huhu.hhyy.service.enums;

/**
 * SharedPreferences名枚举
 */
public enum SharedPreferencesName {

    AppUser("5a62c77866659ed001291786a2f4ee31"),

    @Deprecated
    IsGuide("f916c8bfb12dafe7b072420058c5315c"),

    GuidePage("f916c8bfb12dafe7b072420058c5315c");

    private String spn = null;

    SharedPreferencesName(String spn) {
        this.spn = spn;
    }

    public String value() {
        return spn;
    }
}
