package unnamed;

/**
 * Posted by the safe box sort screen after a box was moved, with its task id.
 */
public class SortChangedEvent {

    private int taskId;

    public SortChangedEvent(int taskId) {
        this.taskId = taskId;
    }

}
