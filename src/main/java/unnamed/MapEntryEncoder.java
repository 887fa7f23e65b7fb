/*
 * Singleton encoder that forwards its one callback to JsonEncoders. It casts the key to String and
 * the content to the encoders type, so other argument types fail with ClassCastException.
 */
package unnamed;

import java.io.IOException;

final class MapEntryEncoder implements com.google.firebase.encoders.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww {

  private static final MapEntryEncoder instance = new MapEntryEncoder();

  private MapEntryEncoder() {
  }

  public static com.google.firebase.encoders.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww getInstance() {
    return instance;
  }

  @Override
  public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Object key, Object entryContent) throws IOException {
    JsonEncoders.access$7600((String)key, (com.google.firebase.encoders.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww)entryContent);
  }
}
