// Stands in for the Bmob SDK's SaveListener: called back on the main thread with the saved object or an error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    public abstract void done(T result, BmobException e);
}
