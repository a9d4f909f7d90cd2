/*
 * Builds and posts app notifications in three layouts: big text, big picture, and custom
 * RemoteViews. Each public entry point picks the platform Notification.Builder on Android O and
 * later, or NotificationCompat.Builder before O. A type of "bt" selects the text variant, and any
 * other value selects the picture variant. The tap action comes from a PendingIntent helper, which
 * either opens an activity with extras or fires a view action on a URI. Posting always goes
 * through one NotificationManager that is fetched lazily, and on O and later through the channel
 * the constructor registers.
 */
package brinoria.letter.word.search;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Posts the app's notifications on the "default" channel.
 */
class NotificationHelper extends ContextWrapper {
    /**
     * Cached by getManager on first use; read it through getManager rather than directly, since it
     * stays null until then.
     */
    private NotificationManager manager;
    /**
     * Channel id shared by the constructor's channel and every O-and-later builder, so
     * notifications only show once this channel exists.
     */
    public static final String PRIMARY_CHANNEL = "default";
    NotificationChannel channel = null;
    /**
     * Kept alongside the wrapped base context, and used as the builder and intent context
     * throughout.
     */
    Context context;

    public NotificationHelper(Context base) {
        super(base);
        context = base;
        // Channels exist only from API 26. Registering here, before any post, lets the later
        // builders reference PRIMARY_CHANNEL; registering the same id again on each construction
        // does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(PRIMARY_CHANNEL,
                    "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(channel);
        }
    }

    /**
     * Posts a notification whose title comes from title. For "bt", the collapsed title is "Word
     * Search" and the expanded text is title. Otherwise title is the content title and imgurl is
     * shown as a big picture. bm is only the group key, and sound is not read. Any exception, such
     * as a null type, is printed and swallowed, so nothing is posted and the caller sees no error.
     */
    public void Notification_bm(int id, String bm, String msg, String imgurl, String type, String title, int sound, Class cls) {
        try {
            // The platform's default notification sound URI. It is set on the builder, although on
            // O and later the channel's sound takes precedence.
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            System.out.println("mUri : " + mUri);
            String channelId = PRIMARY_CHANNEL;
            // On O and later the large icon is downloaded from imgurl through LargeIcon, while the
            // pre-O branch below always uses the bundled logo as its large icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder nb;
                // Comparing against the literal means a null type throws here, and the surrounding
                // catch absorbs it.
                if (type.equals("bt")) {
                    nb = new Notification.Builder(context, channelId)
                            .setContentTitle("Word Search").setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title, msg, id, imgurl,cls))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA")).setLargeIcon(LargeIcon(imgurl))
                            .setGroup("" + bm)
                            .setStyle(bigtext1("Word Search", "Word Search", title))
                            .setAutoCancel(true);
                } else {
                    nb = new Notification.Builder(context, channelId)
                            .setContentTitle(title).setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title, msg, id, imgurl,cls))
                            .setSmallIcon(getSmallIcon()).setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(imgurl)).setGroup("" + bm)
                            .setStyle(bigimg1("Word Search", title, imgurl))
                            .setAutoCancel(true);
                }
                // Reusing the same id replaces an earlier notification with that id instead of
                // adding a new one.
                notify(id, nb);
            } else {
                // The compat builder is created without a channel id, which matches the pre-O
                // branch, where channels do not exist.
                NotificationCompat.Builder nb1;
                if (type.equals("bt")) {
                    nb1 = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1()).setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title, msg, id, imgurl,cls))
                            .setContentTitle("Word Search")
                            .setContentText("")
                            .setGroup("" + bm)
                            .setStyle(bigtext("Word Search", "Word Search", title));
                } else {
                    nb1 = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1()).setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title, msg, id, imgurl,cls))
                            .setContentTitle(title)
                            .setContentText("")
                            .setGroup("" + bm)
                            .setStyle(bigimg("Word Search", title, imgurl));
                }

                notify(id, nb1.build());
            }
        } catch (Exception e) {
            // Failures are only logged, including a failed builder, a bad colour, or a null
            // argument.
            e.printStackTrace();
            System.out.println("---notifi e : " + e);
        }
    }

    /**
     * Same dispatch as Notification_bm, but bm becomes the visible content title and group key.
     * For a type other than "bt", the tap opens resultPendingIntent1(title), which treats title as
     * a URI for a view action rather than launching cls with extras.
     */
    public void Notification1(int id, String bm, String msg, String imgurl, String type, String title, int sound, Class cls) {
        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelId = PRIMARY_CHANNEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder nb;
                if (type.equals("bt")) {
                    nb = new Notification.Builder(context, channelId)
                            .setContentTitle(bm).setSound(mUri).setContentText("")
                            .setContentIntent(resultPendingIntent(title, msg, id, imgurl,cls))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(imgurl)).setGroup("" + bm)
                            .setStyle(bigtext1(bm, "Word Search", ""))
                            .setAutoCancel(true);
                } else {
                    // Here title must be a URI string, because it is passed to Uri.parse for the
                    // tap action. The picture still comes from imgurl.
                    nb = new Notification.Builder(context, channelId)
                            .setContentTitle(bm).setSound(mUri).setContentText("")
                            .setContentIntent(resultPendingIntent1(title))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(imgurl))
                            .setGroup("" + bm).setStyle(bigimg1(bm, "Word Search", imgurl))
                            .setAutoCancel(true);
                }
                notify(id, nb);
            } else {
                NotificationCompat.Builder nb1;
                if (type.equals("bt")) {
                    nb1 = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1()).setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title, msg, id, imgurl,cls))
                            .setContentTitle(bm)
                            .setContentText("").setGroup("" + bm)
                            .setStyle(bigtext(bm, "Word Search", ""));
                } else {
                    nb1 = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1()).setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent1(title))
                            .setContentTitle(bm).setGroup("" + bm)
                            .setContentText("")
                            .setStyle(bigimg(bm, "Word Search", imgurl));
                }

                notify(id, nb1.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a notification drawn from app layouts instead of a standard style. The collapsed view
     * shows the logo and title. For a non-"bt" type, an expanded view also shows the picture
     * loaded from imgurl. Flags, priority and the tap intent are set on the built Notification
     * object instead of on the builder, and sound is chosen from the sound argument only in the
     * pre-O branch.
     */
    public void Notification_custom(int id, String bm, String msg, String imgurl, String type, String title, int sound, Class cls) {
        try {
            Notification.Builder nb1;
            NotificationCompat.Builder nb2;
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelId = PRIMARY_CHANNEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Notification nb = null;
                // The collapsed layout is filled the same way in both type cases. Only the
                // expanded view depends on type.
                RemoteViews customView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                customView.setImageViewResource(R.id.image, getlogo());
                customView.setTextViewText(R.id.title, title);
                if (type.equals("bt")) {
                    nb1 = new Notification.Builder(context, channelId)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + bm)
                            .setCustomContentView(customView);
                } else {
                    // LargeIcon may perform a network fetch here, so building this view waits
                    // until that fetch finishes.
                    RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    bigView.setImageViewResource(R.id.image, getlogo());
                    bigView.setTextViewText(R.id.title, title);
                    bigView.setImageViewBitmap(R.id.imgg, LargeIcon(imgurl));
                    nb1 = new Notification.Builder(context, channelId)
                            .setSmallIcon(getSmallIcon())
                            .setGroup("" + bm)
                            .setColor(Color.parseColor("#6460AA"))
                            .setCustomContentView(customView)
                            .setCustomBigContentView(bigView);
                }
                // From here the fields are changed on the built object, so anything set after
                // build() affects only this posted notification.
                nb = nb1.build();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // PRIORITY_MAX is 2, so ORing it into the builder's default of 0 yields 2.
                    nb.priority |= Notification.PRIORITY_MAX;
                }
                // The builder path is never given setAutoCancel, so these flags make a tap dismiss
                // the notification and request the LED.
                nb.flags |= Notification.FLAG_AUTO_CANCEL;
                nb.flags |= Notification.FLAG_SHOW_LIGHTS;
                // The content intent is attached after build(), so the builder never sees it. It
                // is equivalent to setContentIntent.
                nb.contentIntent = resultPendingIntent(title, msg, id, imgurl,cls);
                getManager().notify(id, nb);
            } else {
                Notification nb = null;
                RemoteViews customView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                customView.setImageViewResource(R.id.image, getlogo());
                customView.setTextViewText(R.id.title, title);
                if (type.equals("bt")) {
                    nb2 = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + bm)
                            .setContent(customView);
                } else {
                    RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    bigView.setImageViewResource(R.id.image, getlogo());
                    bigView.setTextViewText(R.id.title, title);
                    bigView.setImageViewBitmap(R.id.imgg, LargeIcon(imgurl));
                    nb2 = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + bm)
                            .setContent(customView)
                            .setCustomBigContentView(bigView);
                }

                nb = nb2.build();
                // A sound value of 0 selects the system default sound through defaults. Any other
                // value sets the explicit default-notification URI on the sound field.
                if (sound == 0) {
                    nb.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    nb.sound = mUri;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    nb.priority |= Notification.PRIORITY_MAX;
                }
                nb.flags |= Notification.FLAG_AUTO_CANCEL;
                nb.flags |= Notification.FLAG_SHOW_LIGHTS;
                nb.contentIntent = resultPendingIntent(title, msg, id, imgurl,cls);
                getManager().notify(id, nb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts in one step. A repeated id updates the existing notification.
     */
    public void notify(int id, Notification.Builder nb) {
        getManager().notify(id, nb.build());
    }

    public void notify(int id, Notification nb) {
        getManager().notify(id, nb);
    }

    /**
     * Decodes the bundled logo drawable into a Bitmap for builders that need a large icon bitmap
     * rather than a resource id.
     */
    private Bitmap getlogo1() {
        return BitmapFactory.decodeResource(getResources(), getlogo());
    }

    /**
     * Returns the image at imgurl, or the logo on the paths that fall back to it. A string of 5
     * characters or fewer, such as "" or "none", skips the download, while a longer string is
     * treated as a URL. A malformed URL or a read failure throws an IOException, which falls back
     * to the logo. A null imgurl throws a NullPointerException, which the calling Notification
     * method catches. The fetch blocks the calling thread.
     */
    private Bitmap LargeIcon(String imgurl) {
        URL newurl = null;
        Bitmap mBitmap = null;
        // The logo is decoded on every call, even when the download succeeds, so that the fallback
        // is ready in both branches.
        Bitmap b1 = BitmapFactory.decodeResource(getResources(), getlogo());
        if (imgurl.length() > 5) {
            try {
                newurl = new URL(imgurl);
                // Casting getContent() to InputStream depends on the URL's handler returning a
                // stream. If decodeStream cannot decode the data it returns null, and that null is
                // returned as the picture.
                InputStream in = (InputStream) newurl.getContent();
                mBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                mBitmap = b1;
            }
        } else {
            mBitmap = b1;
        }
        return mBitmap;
    }

    /**
     * Lazily fetches the system NotificationManager and reuses it for every later post.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    private int getSmallIcon() {
        return R.drawable.ic_find;
    }

    private int getlogo() {
        return R.drawable.word_logo;
    }

    /**
     * Compat big-text style: bt is the expanded title, bs is the summary line, and tt is the
     * expanded body. Notification_bm passes the notification title as tt.
     */
    public NotificationCompat.BigTextStyle bigtext(String bt, String bs, String tt) {
        NotificationCompat.BigTextStyle st = new NotificationCompat.BigTextStyle();
        st.setBigContentTitle(bt);
        st.setSummaryText(bs);
        st.bigText(tt);
        return st;
    }

    /**
     * Platform counterpart of bigtext for the O-and-later builders, with the same argument roles.
     */
    public Notification.BigTextStyle bigtext1(String bt, String bs, String tt) {
        Notification.BigTextStyle st = new Notification.BigTextStyle();
        st.setBigContentTitle(bt);
        st.setSummaryText(bs);
        st.bigText(tt);
        return st;
    }

    /**
     * Compat big-picture style with bt as the expanded title. The image comes from LargeIcon, so
     * it may involve a download, and it falls back to the logo.
     */
    public NotificationCompat.BigPictureStyle bigimg(String bt, String bs, String imgurl) {
        NotificationCompat.BigPictureStyle st = new NotificationCompat.BigPictureStyle();
        st.setBigContentTitle(bt);
        st.bigPicture(LargeIcon(imgurl));
        return st;
    }

    /**
     * Platform big-picture style that also sets bs as the summary text, unlike bigimg.
     */
    public Notification.BigPictureStyle bigimg1(String bt, String bs, String imgurl) {
        Notification.BigPictureStyle st = new Notification.BigPictureStyle();
        st.setBigContentTitle(bt);
        st.setSummaryText(bs);
        st.bigPicture(LargeIcon(imgurl));
        return st;
    }

    /**
     * Wraps the extras intent from set_intent in a back stack. The PendingIntent opens cls above
     * the parent activities declared for it, so Back goes through that parent chain.
     */
    public PendingIntent resultPendingIntent(String title, String msg, int id, String imgurl, Class cls) {
        Intent resultIntent = set_intent(context, id, title, msg, imgurl,cls);
        TaskStackBuilder stackBuilder1 = TaskStackBuilder.create(context);
        // addParentStack reads cls's parent declarations from the manifest and adds those
        // activities below the target intent.
        stackBuilder1.addParentStack(cls);
        stackBuilder1.addNextIntent(resultIntent);
        // The current time, cast to int so only its low 32 bits are kept, serves as the request
        // code. This gives each notification posted in a different millisecond its own
        // PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier
        // notification.
        return stackBuilder1.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds a tap action that views title as a URI. With no parent stack, whichever app handles
     * that URI opens on its own.
     */
    public PendingIntent resultPendingIntent1(String title) {
        // Uri.parse does not validate its input. A non-URI title still produces an intent, which
        // may have no handler when tapped.
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(title));
        TaskStackBuilder stackBuilder1 = TaskStackBuilder.create(context);
        stackBuilder1.addNextIntent(resultIntent);
        return stackBuilder1.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The receiving activity (Big_Noti) reads these keys. "Noti_add" is always 1. CLEAR_TOP reuses
     * an existing cls instance in the task, clearing the activities above it.
     */
    public Intent set_intent(Context context, int id, String ctitle, String msg, String img, Class cls) {
        // The explicit component is cls, so the extras reach that activity whether or not the app
        // is running.
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message", msg);
        intent.putExtra("title", ctitle);
        // The notification id travels under "idd", so the receiver can tell which posted
        // notification was tapped.
        intent.putExtra("idd", id);
        intent.putExtra("Url", img);
        intent.putExtra("Noti_add", 1);
        return intent;
    }
}
