package unnamed;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member grade: the pay side's grade query always refuses, so no paid grade is ever stored. */
@RunWith(RobolectricTestRunner.class)
public class UserGradeUnpaidTest {
    @Test
    public void aRefusedGradeQueryStoresNoGrade() {
        Context context = RuntimeEnvironment.getApplication();

        new CloudOperate.QueryUserGradeTask().run();

        assertFalse(PrefsUtil.getSharedPreferences(context, "account_info").contains("grade_code"));
    }
}
