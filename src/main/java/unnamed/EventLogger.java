package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's store of push messages (SQLite table msg): PushMessageReceiver adds them unread,
 * log("1", id) marks one read, and every change is told to the unread listeners.
 */
public class EventLogger extends SQLiteOpenHelper {
    private static EventLogger instance;
    private final Context app;
    private final List<UnreadListener> listeners = new ArrayList<>();

    private EventLogger(Context app) {
        super(app, "push_msg.db", null, 1);
        this.app = app;
    }

    public static synchronized EventLogger getInstance(Context ctx) {
        if (instance == null || instance.app != ctx.getApplicationContext()) {
            instance = new EventLogger(ctx.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a pushed message as unread ("0"). */
    public void add(String title, String content) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content);
        values.put("status", "0");
        getWritableDatabase().insert("msg", null, values);
        notifyListeners();
    }

    /** Records an event for a message; it becomes the message's status ("1" = read). */
    public void log(String event, String msgId) {
        ContentValues values = new ContentValues();
        values.put("status", event);
        getWritableDatabase().update("msg", values, "id=?", new String[]{msgId});
        notifyListeners();
    }

    /** Newest first; page counts from 1; status null = every message, else only those with it. */
    public List<PushMessage> getMessages(int page, int size, String status) {
        Cursor c = getReadableDatabase().query("msg", new String[]{"id", "title", "content", "status"},
                status == null ? null : "status=?", status == null ? null : new String[]{status},
                null, null, "id DESC", (page - 1) * size + "," + size);
        List<PushMessage> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(new PushMessage(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        c.close();
        return list;
    }

    public int getUnreadCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "msg", "status='0'");
    }

    public void addUnreadListener(UnreadListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners() {
        for (UnreadListener l : new ArrayList<>(listeners)) {
            l.onUnreadChanged();
        }
    }
}
