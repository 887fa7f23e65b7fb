/*
 * Reads a one-off snapshot of the battery from the last battery-changed broadcast and reduces it
 * to a three-value status. fromContext fetches that broadcast intent, then derives a charging flag
 * and a fractional level from its extras. getStatus combines the two, treating an unknown level
 * like not charging.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class BatteryStatus {

    private final boolean charging;
    private final Float batteryLevel;

    private BatteryStatus(Float batteryLevel, boolean charging) {
        this.charging = charging;
        this.batteryLevel = batteryLevel;
    }

    // 1: not charging or level unknown, 2: charging, 3: charging and nearly full
    public int getStatus() {
        if (!charging || batteryLevel == null) {
            return 1;
        } else  {
            // Compares the fraction from computeLevel, so a level of 50 on a scale of 100 (0.5)
            // gives 2 and 100 of 100 (1.0) gives 3.
            if (batteryLevel < 0.99) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    public Float getLevel() {
        return batteryLevel;
    }

    public static BatteryStatus fromContext(Context context) {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver only returns the current sticky broadcast and registers nothing;
        // it can return null, which leaves the defaults of not charging and unknown level.
        Intent intent = context.registerReceiver(null, batteryFilter);

        boolean charging = false;
        Float batteryLevel = null;
        if (intent != null) {
            charging = isCharging(intent);
            batteryLevel = computeLevel(intent);
        }

        return new BatteryStatus(batteryLevel, charging);
    }

    private static boolean isCharging(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (status == -1) {
            return false;
        }
        // A full battery still counts as charging, so a plugged-in full device reaches the level
        // check in getStatus.
        return (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL);
    }

    private static Float computeLevel(Intent intent) {
        int rawlevel = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        Float level = null;
        // If either extra is missing the level stays null, and getStatus then returns 1 whatever
        // the charging flag says.
        if (rawlevel != -1 && scale != -1) {
            // Casting both values to float avoids integer division, which would give 0 for 45 of
            // 100 instead of 0.45.
            level = (float) rawlevel / (float) scale;
        }
        return level;
    }
}
