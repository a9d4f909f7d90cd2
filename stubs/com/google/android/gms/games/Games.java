// Stand-in for Google Play Games services (Games entry point): one local player signed in at once, leaderboards kept
// in memory, and real-time rooms of that player and one opponent whose side is played by the caller.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Games.API",
            new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
                                               Api.ApiOptions.NoOptions options,
                                               GoogleApiClient.ConnectionCallbacks callbacks,
                                               GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new LocalClient(looper, callbacks);
                }
            }, new Api.ClientKey<LocalClient>());

    private Games() {
    }

    public static final class Players {

        static final String LOCAL_PLAYER_ID = "local_player";

        /**
         * Returns the fixed id "local_player" whatever the client, whereas Play Games returns the
         * signed-in player's own id.
         */
        public static String getCurrentPlayerId(GoogleApiClient client) {
            return LOCAL_PLAYER_ID;
        }
    }

    public static final class Leaderboards {

        private static final Map<String, Long> best = new HashMap<>();

        /**
         * Scores stay in a static map in this process, which keeps only the highest per board,
         * whereas Play Games submits them to its servers. bestScore has no Play Games counterpart.
         */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long old = best.get(leaderboardId);
            if (old == null || score > old) {
                best.put(leaderboardId, score);
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }

        /** The best score submitted to the board, or null if none was. */
        public static Long bestScore(String leaderboardId) {
            return best.get(leaderboardId);
        }
    }

    public static final class RealTimeMultiplayer {

        public interface ReliableMessageSentCallback {
            void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
        }

        static final String MY_ID = "p_1";
        static final String OPPONENT_ID = "p_2";

        private static Room room;
        private static RoomConfig config;
        private static int roomCount;
        private static int tokenCount;
        private static final List<byte[]> sent = new ArrayList<>();

        /**
         * There is no matchmaking: the room always holds the local player and the opponent "p_2".
         * The usual callbacks, from onRoomCreated to onRoomConnected, are posted in order on the
         * main looper, and each is skipped if the room was left or replaced first.
         */
        public static void create(GoogleApiClient client, RoomConfig roomConfig) {
            ArrayList<Participant> participants = new ArrayList<>();
            participants.add(new Participant(MY_ID, Players.LOCAL_PLAYER_ID, "Player", Participant.STATUS_JOINED));
            participants.add(new Participant(OPPONENT_ID, "opponent_player", "Opponent", Participant.STATUS_JOINED));
            final Room r = new Room("room_" + (++roomCount), participants);
            room = r;
            config = roomConfig;
            sent.clear();
            final RoomUpdateListener update = roomConfig.getRoomUpdateListener();
            final RoomStatusUpdateListener status = roomConfig.getRoomStatusUpdateListener();
            final List<String> peer = Collections.singletonList(OPPONENT_ID);
            inRoom(r, () -> update.onRoomCreated(GamesStatusCodes.STATUS_OK, r));
            inRoom(r, () -> status.onPeerJoined(r, peer));
            inRoom(r, () -> status.onRoomConnecting(r));
            inRoom(r, () -> status.onConnectedToRoom(r));
            inRoom(r, () -> status.onPeersConnected(r, peer));
            inRoom(r, () -> update.onRoomConnected(GamesStatusCodes.STATUS_OK, r));
        }

        // The host answers this intent through onActivityResult, as the waiting room screen would.
        public static Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
            return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM").putExtra("roomId", room.getRoomId());
        }

        public static void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
            room = null;
            config = null;
            new Handler(Looper.getMainLooper()).post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
        }

        /**
         * The message is only recorded for sentMessages while a room is open, the callback is
         * never called, and the returned token is a running count.
         */
        public static int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
                                              byte[] messageData, String roomId, String recipientParticipantId) {
            if (room != null) {
                sent.add(messageData.clone());
            }
            return ++tokenCount;
        }

        public static int sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId,
                                                String recipientParticipantId) {
            if (room != null) {
                sent.add(messageData.clone());
            }
            return GamesStatusCodes.STATUS_OK;
        }

        /** Hands a message from the opponent to the app's RealTimeMessageReceivedListener on the main looper. */
        public static void deliverFromOpponent(byte[] messageData) {
            // This hook has no Play Games counterpart and does nothing once the room is left.
            if (room == null) {
                return;
            }
            final RealTimeMessage message = new RealTimeMessage(OPPONENT_ID, messageData.clone());
            final RoomConfig c = config;
            inRoom(room, () -> c.getMessageReceivedListener().onRealTimeMessageReceived(message));
        }

        /** What the app sent to the current room, oldest first. */
        public static List<byte[]> sentMessages() {
            return new ArrayList<>(sent);
        }

        private static void inRoom(final Room r, final Runnable callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (room == r) {
                    callback.run();
                }
            });
        }
    }

    // Connects at once, without Google Play services, as the local player.
    private static final class LocalClient implements Api.Client {

        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private volatile boolean connecting;
        private volatile boolean connected;

        LocalClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        /**
         * Succeeds on the next turn of the client's looper without Google Play services or
         * sign-in; a disconnect before then cancels it.
         */
        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progress) {
            connecting = true;
            handler.post(() -> {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                callbacks.onConnected(null);
            });
        }

        @Override
        public void disconnect(String reason) {
            disconnect();
        }

        @Override
        public void disconnect() {
            connecting = false;
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @Override
        public String getLastDisconnectMessage() {
            return null;
        }
    }
}
