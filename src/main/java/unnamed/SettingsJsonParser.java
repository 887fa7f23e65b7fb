/*
 * Reads settings_version, picks a parser for it, and lets that parser build Settings from the
 * store and the JSON. A missing or non-integer version throws JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsJsonParser {
  private final SettingsStore settingsStore;

  SettingsJsonParser(SettingsStore settingsStore) {
    this.settingsStore = settingsStore;
  }

  public Settings parse(JSONObject json) throws JSONException {
    return createParser(json.getInt("settings_version"))
        .parse(settingsStore, json);
  }

  /**
   * Only version 3 gets SettingsV3Parser; any other value, such as 2 or 4, falls back to
   * LegacySettingsParser.
   */
  private static SettingsParser createParser(int schemaVersion) {
    switch (schemaVersion) {
      case 3:
        return new SettingsV3Parser();
    }
    return new LegacySettingsParser();
  }
}
