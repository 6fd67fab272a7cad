/*
 * Registers ModuleManager's listener and then asks ServiceLocator for CloudService. Calling
 * jumpToFileManagerMain(null) on it should start FileManager. CategoryRouter should map "picture"
 * to an intent for CategoryFileListActivity with the category extra IMAGE, and return null for
 * "source_more".
 */
package com.huawei.hicloud.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.view.activity.category.CategoryFileListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContext2;
import unnamed.CategoryRouter;
import unnamed.CloudService;
import unnamed.ModuleManager;
import unnamed.ServiceLocator;

/** The router that the other modules reach through ServiceLocator opens the main screen and a category. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {
    @Test
    public void routerOpensTheMainScreenAndACategory() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        // Registered before the lookup, so getService below finds an implementation.
        ModuleManager.getInstance().registerListener();

        ServiceLocator.getInstance().getService(CloudService.class).jumpToFileManagerMain(null);
        // The started intent is taken from the application's shadow, because the call is made
        // without a screen.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(FileManager.class.getName(), main.getComponent().getClassName());

        Intent category = CategoryRouter.createCategoryIntent("picture", app);
        assertEquals(CategoryFileListActivity.class.getName(), category.getComponent().getClassName());
        // The string "picture" maps to the enum value IMAGE, stored as a serializable extra.
        assertEquals(CategoryEnum.IMAGE, category.getSerializableExtra("category"));
        // A key with no category gives no intent at all, rather than a default.
        assertNull(CategoryRouter.createCategoryIntent("source_more", app));
    }
}
