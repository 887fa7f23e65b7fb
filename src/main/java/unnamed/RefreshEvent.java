package unnamed;

/**
 * Asks the safe box screen of one task to reload its files. Without a task id every task
 * reloads.
 */
public class RefreshEvent {

    private int taskId;
    private boolean all;
    private boolean fromCamera;

    public RefreshEvent() {
        this.all = true;
    }

    public RefreshEvent(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public boolean isAll() {
        return all;
    }

    public void setFromCamera(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }

}
