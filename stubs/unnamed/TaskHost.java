// Stand-in for library internal class TaskHost: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class TaskHost {
    public Dispatcher dispatcher;

    // The type of field dispatcher: hands a named payload on.
    public static class Dispatcher {
        public void dispatch(String name, TaskPayload payload) {
        }
    }
}
