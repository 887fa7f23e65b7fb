/*
 * Gson adapter that reads and writes java.sql.Date as text with an abbreviated month, a day and a
 * four-digit year. FACTORY offers it for that type alone.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间类型转换
 */
public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returning null tells Gson this factory does not handle the type. Subclasses of
            // java.sql.Date also get null because the test is exact class equality.
            return (TypeAdapter<T>) (typeToken.getRawType() == java.sql.Date.class ? new SqlDateTypeAdapter() : null);
        }
    };

    /**
     * SimpleDateFormat is stateful, hence the synchronized read and write. The pattern uses the
     * default locale and time zone and drops the time of day, so values read back at midnight.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date read(JsonReader in) throws IOException {
        // A JSON null is consumed and read as null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            java.util.Date utilDate = format.parse(in.nextString());
            return new java.sql.Date(utilDate.getTime());
        } catch (ParseException e) {
            // Text the pattern cannot parse surfaces as a JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }
}
