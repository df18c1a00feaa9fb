package com.pelvera.data.model.request;

/**
 * Request body carrying the push player id of this device; it may be null.
 */
public class PlayerBody {
    /**
     * Null until setPlayerId is called; a null id is kept as null.
     */
    private String playerId;

    public PlayerBody() {
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
