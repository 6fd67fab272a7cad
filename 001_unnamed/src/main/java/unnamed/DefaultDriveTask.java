/*
 * Declares a drive task type that adds nothing to DriveTask.
 */
package unnamed;

public class DefaultDriveTask extends DriveTask {

}
