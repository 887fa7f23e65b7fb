package com.zalvatra.anzenbokusu.mvp.ui.activity;

/**
 * Posted when the e-mail field's focus changes; opens the account picker once, unless the user
 * already opened it with the pick button.
 */
final class DelayedAccountPicker implements Runnable {
    private final SetRecoverEmailActivity activity;

    DelayedAccountPicker(SetRecoverEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pickingAccount) {
            return;
        }
        activity.pickingAccount = true;
        activity.chooseAccount();
    }
}
