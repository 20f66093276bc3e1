/*
 * Room database holding the server's pre-report tasks (table pre_report_task). Room builds the
 * PreReportTaskDatabase_Impl subclass by name; one instance per process.
 */
package com.dalrevex.sdk.event.storage;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Only PreReportTaskEntity is stored, at schema version 1, with no migrations declared here. If
 * the entity's columns change, the version must go up and a migration (or a destructive fallback)
 * must be added, or Room fails when it opens the existing file.
 */
@Database(entities = {PreReportTaskEntity.class}, version = 1, exportSchema = false)
@TypeConverters(PreReportTaskDatabase.JsonConverter.class)
public abstract class PreReportTaskDatabase extends RoomDatabase {
    // volatile lets the double-checked lock in getInstance publish a fully built instance to other
    // threads.
    private static volatile PreReportTaskDatabase INSTANCE;

    public abstract PreReportTaskDao getTaskDao();

    public static PreReportTaskDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PreReportTaskDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding on to an Activity.
                    // build() does not open the file yet; Room opens it on first DAO use.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            PreReportTaskDatabase.class, "union_pre_report_task.db").build();
                }
            }
        }
        return INSTANCE;
    }

    // JsonObject columns are kept as JSON text
    public static class JsonConverter {
        @TypeConverter
        public static String toText(JsonObject json) {
            // Null maps to null in both directions, so an empty column stays SQL NULL and is not
            // stored as the text "null".
            return json == null ? null : json.toString();
        }

        @TypeConverter
        public static JsonObject toJson(String text) {
            // Text that parses to something other than an object, such as an array, makes
            // getAsJsonObject throw. Malformed text makes parseString throw.
            return text == null ? null : JsonParser.parseString(text).getAsJsonObject();
        }
    }
}
