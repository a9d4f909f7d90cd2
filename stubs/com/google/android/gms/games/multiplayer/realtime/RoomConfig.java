// Stand-in for the Play Games real-time room configuration.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public final class RoomConfig {

    private final RoomUpdateListener roomUpdateListener;
    private final RoomStatusUpdateListener roomStatusUpdateListener;
    private final RealTimeMessageReceivedListener messageReceivedListener;
    private RoomConfig(Builder builder) {
        roomUpdateListener = builder.roomUpdateListener;
        roomStatusUpdateListener = builder.roomStatusUpdateListener;
        messageReceivedListener = builder.messageReceivedListener;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateListener getRoomUpdateListener() {
        return roomUpdateListener;
    }

    public RoomStatusUpdateListener getRoomStatusUpdateListener() {
        return roomStatusUpdateListener;
    }

    public RealTimeMessageReceivedListener getMessageReceivedListener() {
        return messageReceivedListener;
    }

    public static final class Builder {

        private final RoomUpdateListener roomUpdateListener;
        private RoomStatusUpdateListener roomStatusUpdateListener;
        private RealTimeMessageReceivedListener messageReceivedListener;
        private Bundle autoMatchCriteria;

        private Builder(RoomUpdateListener listener) {
            roomUpdateListener = listener;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            roomStatusUpdateListener = listener;
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            messageReceivedListener = listener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        /**
         * Auto-match criteria set on the builder are dropped here, and this RoomConfig keeps only
         * the three listeners. The Play Games RoomConfig carries them over and returns them from
         * getAutoMatchCriteria.
         */
        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
