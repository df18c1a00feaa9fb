package com.pelvera.util.sessionConstants;

/**
 * How the user reached a page; the id travels in the "INTERACTION_TYPE" intent extra and is sent
 * to the server as the landing interaction type.
 */
public enum InteractionType {
    /**
     * The ids travel in intents and to the server, so keep them fixed and distinct. Reordering the
     * constants changes no id.
     */
    OpenApp(0),
    TapButton(1),
    TapLabel(2),
    TapTableItem(3),
    TapIconImage(4),
    DragIconImage(5),
    OpenThirdPartyScreen(6);

    private final int id;

    InteractionType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Id 0, the value of a missing intent extra, is OpenApp: a page opened with no tagged
     * interaction is taken as opened by launching the app. Unknown ids also give OpenApp.
     */
    public static InteractionType getInteractionById(int id) {
        for (InteractionType type : values()) {
            if (type.id == id)
                return type;
        }
        return OpenApp;
    }
}
