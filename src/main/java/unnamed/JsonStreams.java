/*
 * Helpers around Gson's streaming API. parse reads the next value from a JsonReader as a
 * JsonElement and turns low-level exceptions into Gson's parse exceptions. write emits an element.
 * asWriter adapts any Appendable into a Writer so JSON can be written into builders and other
 * character sinks.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class JsonStreams {
  /**
   * Takes a reader in any state and returns the next value as a Json.
   */
  public static JsonElement parse(JsonReader reader) throws JsonParseException {
    // The flag records that nothing has been read yet. It stays true only if peek hits end of
    // input, so an empty document yields JsonNull instead of an error.
    boolean lenient = true;
    try {
      reader.peek();
      lenient = false;
      return TypeAdapters.JSON_ELEMENT.read(reader);
    } catch (EOFException e) {
      // An EOF after peek has succeeded means a value was cut off part way through, so it is
      // reported as a syntax error.
      if (lenient) {
        return JsonNull.INSTANCE;
      }
      throw new JsonSyntaxException(e);
    } catch (MalformedJsonException e) {
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      // A malformed number literal surfaces as NumberFormatException and is reported as a syntax
      // error as well.
      throw new JsonSyntaxException(e);
    }
  }

  /**
   * Writes the JSON element to the writer.
   */
  public static void write(JsonElement element, JsonWriter writer) throws IOException {
    TypeAdapters.JSON_ELEMENT.write(writer, element);
  }

  public static Writer asWriter(Appendable appendable) {
    // A Writer is returned as it is. Anything else is wrapped, and flush and close on the wrapper
    // do nothing to the target.
    return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
  }

  private static final class AppendableWriter extends Writer {
    private final CharSequenceBuffer buffer = new CharSequenceBuffer();
    private final Appendable appendable;

    AppendableWriter(Appendable appendable) {
      this.appendable = appendable;
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
      // Pointing the reused buffer at the caller's array avoids copying it. append takes a start
      // and an end, so offset 3 with length 4 appends chars 3 through 6.
      buffer.chars = chars;
      appendable.append(buffer, offset, offset + length);
    }

    @Override
    public void write(int i) throws IOException {
      // The cast keeps only the low 16 bits of i.
      appendable.append((char) i);
    }

    @Override
    public void flush() {}

    @Override
    public void close() {}

    /** A mutable {@link CharSequence} pointing at a single {@code char[]} buffer. */
    static class CharSequenceBuffer implements CharSequence {
      char[] chars;

      @Override
      public char charAt(int i) {
        return chars[i];
      }

      @Override
      public int length() {
        // This is the length of the whole array, not of the written slice. The start and end
        // passed to append are what bound the range.
        return chars.length;
      }

      @Override
      public CharSequence subSequence(int i, int i1) {
        // The second argument is an end index, so the copied length is i1 - i.
        return new String(chars, i, i1 - i);
      }
    }
  }
}
