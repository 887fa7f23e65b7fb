// Stands in for the Bmob SDK's UpdateListener: called back on the main thread, with null on success.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {

    public abstract void done(BmobException e);
}
