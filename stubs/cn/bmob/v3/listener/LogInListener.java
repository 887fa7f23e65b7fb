// Stands in for the Bmob SDK's LogInListener: called back on the main thread with the logged-in user or an error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> {

    public abstract void done(T user, BmobException e);
}
