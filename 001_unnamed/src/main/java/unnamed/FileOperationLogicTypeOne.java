/*
 * Operation logic whose config is the cloud factory for type 1.
 */
package unnamed;

public class FileOperationLogicTypeOne extends FileOperationLogic {
    @Override
    public CloudFactory createConfig() {
        return CloudFactory.getFactory(Integer.valueOf(1));
    }
}
