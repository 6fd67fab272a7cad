/*
 * setUp gives AppContext2 the test application and empties CloudFactory's static factory map and
 * transfer manager, so each test loads its factory again. The tests then call getFactory with type
 * 1, type 2 and null.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hidisk.cloud.presenter.factory.DbankCloudFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The net disk's factory (cloud type 1), as the file operations reach it through
 * CloudFactory.getFactory: loaded by name, its transfer manager made once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudFactoryTest {
    @Before
    public void setUp() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // Without clearing these, a factory or transfer manager cached by the other test would be
        // reused, and the assertSame check would prove nothing.
        CloudFactory.factories.clear();
        CloudFactory.transferManager = null;
    }

    @Test
    public void typeOneLoadsTheNetDiskFactoryAndSharesItsTransferManager() {
        CloudFactory factory = CloudFactory.getFactory(1);
        assertTrue(factory instanceof DbankCloudFactory);
        FileOperationLogic transfer = factory.getTransferManager();
        assertTrue(transfer instanceof FileOperationLogicTypeOne);
        // A second getFactory(1) call returns the same transfer manager, so it is created once and
        // then shared.
        assertSame(transfer, CloudFactory.getFactory(1).getTransferManager());
    }

    @Test
    public void otherTypesAndNullFindNoFactory() {
        // Here only type 1 maps to a factory. Type 2 and a null type both return null rather than
        // throwing.
        assertNull(CloudFactory.getFactory(2));
        assertNull(CloudFactory.getFactory(null));
        assertNotNull(CloudFactory.getFactory(1));
    }
}
