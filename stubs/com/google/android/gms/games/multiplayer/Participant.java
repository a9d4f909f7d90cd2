// Stand-in for a Play Games multiplayer participant.
package com.google.android.gms.games.multiplayer;

/**
 * Values fixed when the object is built, unlike Play Games, where Participant is an interface the
 * service fills.
 */
public class Participant {

    public static final int STATUS_JOINED = 2;

    private final String participantId;
    private final String playerId;
    private final String displayName;
    private final int status;

    public Participant(String participantId, String playerId, String displayName, int status) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.displayName = displayName;
        this.status = status;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getStatus() {
        return status;
    }

    // No participant has a profile picture here.
    public String getHiResImageUrl() {
        return null;
    }
}
