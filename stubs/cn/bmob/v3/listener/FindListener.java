// Stands in for the Bmob SDK's FindListener: called back on the main thread with the matching objects or an error.
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> {

    public abstract void done(List<T> list, BmobException e);
}
