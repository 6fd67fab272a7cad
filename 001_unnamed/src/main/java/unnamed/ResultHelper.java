/*
 * pushValue moves width into height, then stores value as width, mutating and returning the same
 * StateInfo. The other two methods return a getter's result.
 */
package unnamed;

public class ResultHelper {
    public StateInfo pushValue(StateInfo stateInfo, int value) {
        stateInfo.height = stateInfo.width;
        stateInfo.width = value;
        return stateInfo;
    }

    public String readText(BoxInfo boxInfo) {
        return boxInfo.getText();
    }

    public UserInfo extractResult(VaultPasswordManager vaultPasswordManager) {
        return vaultPasswordManager.getRecord();
    }
}
