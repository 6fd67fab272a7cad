package unnamed;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.feedback.FeedbackSdkProcessor;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class AppUtils {

	public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");

	public static volatile boolean isAnalyzing;

	public static HashMap<String, Long> timeCache;

	public static boolean isInitialized;

	public static boolean allowed;

	public static Context appContext;

	public static boolean cloudEnabled = false;

	public static volatile int activeCount;

	public static int sortType;

	public static ArrayList<CloudFileInfo> pendingFiles = new ArrayList<>();

	public static long lastClickTime;

	public static boolean editionSupported;

	/* 上报登录结果 */
	public static class ReportLoginResultTask extends BaseTask {
		public String eventId;
		public String message;

		public ReportLoginResultTask(String eventId, String message) {
			this.eventId = eventId;
			this.message = message;
		}

		@Override
		public void call() {
			try {
				OperationReport report = new OperationReport();
				report.setServiceId("com.huawei.hidisk\u0001_cloud");
				report.setTraceId(TraceIdGenerator.generate("07042"));
				report.setOperationType("07042");
				report.setMessage(message);
				report.setResultCode(eventId);
				report.setUserId(UserInfoManager.getInstance().getUserId());
				OperationReporter.report(report);
				UBAAnalyze.a("CKF", eventId, "msg", message);
			} catch (Exception e) {
				FilesLogger.e("HiDiskCommonUtil", "reportLoginResult exception: " + e.toString());
			}
		}

		@Override
		public TaskDefines.Type getEnum() {
			return TaskDefines.Type.DATA_ANALYZE;
		}
	}

	/* 以特权方式设置字段可访问 */
	public static class SetAccessibleFieldAction implements PrivilegedAction {
		public Field field;

		public SetAccessibleFieldAction(Field field) {
			this.field = field;
		}

		@Override
		public Object run() {
			field.setAccessible(true);
			return null;
		}
	}

	public static String getAppDisplayName(String filePath, String recentPkg, PathConfig ctx, Map<String, String> recentDir) {
		boolean flag1 = TextUtils.isEmpty(filePath);
		boolean flag2 = TextUtils.isEmpty(recentPkg);
		if ((flag1) && (flag2))
			return "";
		Context context = AppManager.getInstance().getContext();
		Resources resources = AppManager.getInstance().getContext().getResources();
		PackageInfo packageInfo = null;
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		String appName = "";
		if (recentPkg != null) {
			packageManager = context.getPackageManager();
			packageInfo = getPackageInfoWithAlias(packageManager, recentPkg);
			if ((packageInfo != null) && ((applicationInfo = packageInfo.applicationInfo) != null)) {
				appName = packageManager.getApplicationLabel(applicationInfo).toString();
				addCachedAppLabel1(recentPkg, appName);
			} else if ("com.huawei.android.instantshare".equals(recentPkg)) {
				appName = "Huawei Share";
			} else {
				appName = AppUtils.getFolderNameByPkg(recentPkg);
				if (((appName == null) || (appName.equals("")) || (appName.equals("null")))
						&& ((appName == null) || (appName.equals("")) || (appName.equals("null")))) {
					appName = AppUtils.getFolderNameByPkg2(recentPkg);
				}
			}
		}
		String displayName = getRecentAppName(recentPkg, appName, resources);
		if (!TextUtils.isEmpty(displayName)) {
			return displayName;
		}
		displayName = getMapValue(filePath, recentDir);
		if (!TextUtils.isEmpty(displayName)) {
			return displayName;
		}
		return PathManager.getInstance().getDisplayName(filePath, false, true, ctx);
	}

	public static String getResolution(CommonFileBean file) {
		if (file != null) {
			return file.getResolutionForImage();
		}
		return null;
	}


	public static String getMimeCategory(MimeType type) {
		if (type.isImage()) {
			return "image";
		}
		if (type.isAudio()) {
			return "audio";
		}
		if (type.isVideo()) {
			return "video";
		}
		if (type.isDoc()) {
			return "document";
		}
		if (type.isZip()) {
			return "compress";
		}
		if (type.isApk()) {
			return "apk";
		}
		return "other";
	}

	public static long getCachedSortTime2(FileFlags info) {
		long cachedSortTime = -1L;
		if (info != null) {
			Long time = timeCache.get(info.getPrefName());
			if (time == null) {
				SharedPreferences sp = SpUtil.getProtectedSharedPreferences(AppManager.getInstance().getContext(), info.getPrefName(), 0);
				if (sp != null) {
					cachedSortTime = sp.getLong("allSortInfo", getCachedSortTime(info));
				} else {
					cachedSortTime = getCachedSortTime(info);
				}
				timeCache.put(info.getPrefName(), cachedSortTime);
			} else {
				cachedSortTime = time.longValue();
			}
		}
		return cachedSortTime;
	}

	public static Bitmap getAppBitmap(PackageManager context, String str, BitmapCache2 bitmapCache, Context cont, HashMap<String, String> map) {
		Bitmap bitmap = getAppBitmapByPackage(context, str, bitmapCache, cont);
		if (bitmap != null) {
			return bitmap;
		}
		if (map.containsKey(str)) {
			return getAliasAppBitmap(context, map.get(str), bitmapCache, cont);
		}
		return bitmap;
	}

	public static Bitmap loadAppBitmap(PackageInfo pkgInfo, String strPkgname, Context context, PackageManager pm, BitmapCache2 bitmapCache) {
		Bitmap bitmap = null;
		if ((pkgInfo != null) && (pkgInfo.applicationInfo != null)) {
			bitmap = drawableToBitmap(pm.getApplicationIcon(pkgInfo.applicationInfo));
			bitmapCache.putBitmap(new RecyclingBitmapDrawable(bitmap), strPkgname);
			saveIconToDb(bitmap, strPkgname);
		} else {
			FilesLogger.i("HiDiskCommonUtil", "return default icon");
			AppMapHolder.getInstance().getAppMap().containsKey(strPkgname);
		}
		return bitmap;
	}

	public static int getSortFlag(FileFlags info, int flags) {
		if (info != null) {
			return getSortTypeAt(info, flags) & 3;
		}
		return getLowBits(flags);
	}

	public static Bitmap getAppBitmapByPackage(PackageManager pm, String strPkgname, BitmapCache2 bitmapCache, Context context) {
		return loadAppBitmap(getPackageInfoWithAlias(pm, strPkgname), strPkgname, context, pm, bitmapCache);
	}

	public static String getResolutionFromSelf(Context context, CommonFileBean file, String filePath) {
		BitmapFactory.Options options;
		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);

			setImageSize(file, options.outWidth, options.outHeight);

			return formatResolution(options.outWidth, options.outHeight);
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "getResolutionFromSelf Exception: " + e.toString());
			return context.getString(R.string.unknown);
		} catch (Error e) {
			FilesLogger.e("HiDiskCommonUtil", "getResolutionFromSelf error: " + e.toString());
			return context.getString(R.string.unknown);
		}
	}

	public static String getMapValue(String key, Map<String, String> map) {
		if (map == null) {
			return "";
		}
		return map.get(key);
	}

	public static Drawable getAppIcon(PackageManager pm, String strPkgName, HashMap<String, String> mAppNameByPkgName) {
		Drawable ownerDraw = loadAppIcon(pm, strPkgName);
		if (ownerDraw != null) {
			return ownerDraw;
		}
		if (mAppNameByPkgName.containsKey(strPkgName)) {
			return getAppIconByPackage(pm, mAppNameByPkgName.get(strPkgName));
		}
		return ownerDraw;
	}

	public static Drawable getAppIconFromInfo(PackageInfo pkgInfo, PackageManager pm) {
		if ((pkgInfo != null) && (pkgInfo.applicationInfo != null)) {
			return pm.getApplicationIcon(pkgInfo.applicationInfo);
		}
		return null;
	}

	public static Drawable getAppIconByPackage(PackageManager pm, String strPkgName) {
		return strPkgName != null ? loadAppIcon(pm, strPkgName) : null;
	}

	/**
	 * Drawable转换成Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}

	public static void setIconSizeDp(View view, Context context) {
		setViewSizeByDimens(view, context, R.dimen.dp_18, R.dimen.dp_20, R.dimen.dp_32);
	}

	public static boolean saveIconToDb(Bitmap bitmap, String pkgName) {
		Context context = AppManager.getInstance().getContext();
		boolean isOK = false;
		final String tag = "HiDiskCommonUtil";
		Cursor cursor = null;
		ContentValues icon = new ContentValues();
		try {
			cursor = context.getContentResolver().query(AppConfig.ICON_URI, null,
					"file_pkg=?", new String[] { pkgName }, null);
			if ((cursor != null) && (cursor.getCount() != 0)) {
				cursor.moveToFirst();

				byte[] iconDb = cursor.getBlob(cursor.getColumnIndex("file_icon"));
				if (iconDb != null) {
					FilesLogger.i(tag, pkgName + " Already exists");
					isOK = true;
				} else {
					icon.put("file_icon", bitmapToBytes(bitmap));
					int updateOK = context.getContentResolver().update(
							AppConfig.ICON_URI, icon,
							"file_pkg=?", new String[] { pkgName });
					if (updateOK != -1) {
						isOK = true;
					}
				}
			} else {
				icon.put("file_pkg", pkgName);
				icon.put("file_icon", bitmapToBytes(bitmap));
				final Uri uri = context.getContentResolver().insert(
						AppConfig.ICON_URI, icon);
				if (uri != null) {
					isOK = true;
				}
			}
		} catch (Exception e) {
			FilesLogger.e(tag, "saveIconToDb: " + e.toString());
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e3) {
				FilesLogger.e(tag, "saveIconToDb cursor: " + e3.toString());
			}

		}
		return isOK;
	}

	/**
	 * 发送无障碍事件
	 *
	 * @param eventText 播报的文本
	 * @param appendFlag true 发送通知播报事件，false 发送窗口状态变化事件
	 */
	public static void sendAccessibilityEvent(String eventText, boolean appendFlag) {
		if ((ActivityTracker2.getTopActivity() == null) || (TextUtils.isEmpty(eventText))) {
			return;
		}
		AccessibilityManager accessibilityManager = (AccessibilityManager) ActivityTracker2.getTopActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (!accessibilityManager.isEnabled()) {
			return;
		}

		AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(appendFlag ? AccessibilityEvent.TYPE_ANNOUNCEMENT : AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		accessibilityEvent.setClassName(ActivityTracker2.getTopActivity().getClass().getName());
		accessibilityEvent.setPackageName(ActivityTracker2.getTopActivity().getPackageName());
		accessibilityEvent.getText().add(eventText);
		accessibilityEvent.setAddedCount(eventText.length());
		accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
	}

	/**
	 * 设置背景选择哪个主题颜色
	 */
	public static void setBackgroundByTheme(View view, int noTheme, int ThemeL) {
		if (view != null) {
			if (isEInkSupported()) {
				view.setBackgroundResource(ThemeL);
			} else {
				view.setBackgroundResource(noTheme);
			}
		}
	}
	public static void setSummaryText(View rootview) {

		TextView summaryTxtOne = (TextView) ViewUtil.findView(rootview,
				R.id.txt_summary_one);
		if (summaryTxtOne != null) {
			summaryTxtOne.setText(getAppContext().getString(R.string.mine_file_service_des_one, Integer.valueOf(1)));
		}

		TextView summaryTxtTwo = (TextView) ViewUtil.findView(rootview,
				R.id.txt_summary_two);
		if (summaryTxtTwo != null) {
			summaryTxtTwo.setText(getAppContext().getString(R.string.mine_file_service_des_two, Integer.valueOf(2)));
		}
	}

	public static AlertDialogWrapper createHelpServiceDlg(final Activity activity)
	{
		if (activity == null)
		{
			FilesLogger.i("HiDiskCommonUtil",
					"createHelpServiceDlg activity is null.");
			return null;
		}

		final Resources resource = activity.getResources();
		if (resource == null)
		{
			FilesLogger.i("HiDiskCommonUtil",
					"createHelpServiceDlg resource is null");
			return null;
		}

		AlertDialogWrapper dlg = DialogFactory.create(activity);

		dlg.setMessage(R.string.link_save_error_to_help);

		dlg.setPositiveButton(R.string.mine_help, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// 快速点击处理
				if (NetworkUtil.isFastClick())
				{
					FilesLogger.i("HiDiskCommonUtil",
							"share link jumpToHelp click fast");
					return;
				}

				reportStatus(542);
				UBAAnalyze.b("PVF",
						String.valueOf(542), "1", "8");
				PermissionProvider localPermissionProvide = new PermissionProvider();
				FeedbackSdkProcessor feedbackSdkProcessor = FeedbackSdkProcessor
						.getInstance(activity, localPermissionProvide);
				feedbackSdkProcessor.jumpToSdkView(activity, 1);
			}
		}).setNegativeButton(R.string.cancel, null);

		return dlg;
	}

	/**
	 * Bitmap转byte[]
	 */
	public static byte[] bitmapToBytes(Bitmap bmp) {
		if (bmp == null || bmp.isRecycled()) {
			FilesLogger.e("HiDiskCommonUtil", "bitmapToBytes FAIL cause bitmap is NULL");
			return new byte[] {};
		}
		int len = bmp.getWidth() * bmp.getHeight() * 4;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(len);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "bitmapToBytes:" + e.toString());
		} finally {
			try {
				bmp.recycle();
				baos.close();
			} catch (IOException e1) {
				FilesLogger.e("HiDiskCommonUtil", "bitmapToBytes:" + e1.toString());
			}
		}
		return new byte[] {};
	}

	public static boolean isInStoragePath(String path, List<String> rootDirs)
	{
		boolean isgood = false;
		for (int i = 0; i < rootDirs.size(); i++)
		{
			String root = rootDirs.get(i);
			root = root.toLowerCase(Locale.ENGLISH);
			String androidDir = "/storage/emulated/0/android".replace(
					"/storage/emulated/0", root);
			String dataDir = "/storage/emulated/0/android/data".replace(
					"/storage/emulated/0", root);
			String obbDir = "/storage/emulated/0/android/obb".replace(
					"/storage/emulated/0", root);

			if (TextUtils.equals(path, androidDir) || path.startsWith(dataDir)
					|| path.startsWith(obbDir))
			{
				isgood = true;
			}
			else
			{
				isgood = false;
			}

			if (isgood)
			{
				break;
			}
		}
		return isgood;
	}

	/**
	 * 关闭正在显示的对话框
	 */
	public static void dismissDialog2(AlertDialogWrapper alertDialogWrapper) {
		if ((alertDialogWrapper != null) && (alertDialogWrapper.isShowing())) {
			alertDialogWrapper.dismiss();
		}
	}

	/**
	 * 发送链接检查失败的消息
	 */
	public static void sendCheckTextLinkFailMsg(Handler handle) {
		if (handle == null) {
			FilesLogger.i("HiDiskCommonUtil",
					"sendCheckTextLinkFailMsg handler is null");
			return;
		}
		Message msg = handle.obtainMessage();
		msg.what = 7018;
		handle.sendMessage(msg);
	}

	/**
	 * 上报分析事件
	 */
	public static void reportEvent(int eventID, LinkedHashMap<String, String> map) {
		if (!AppUtils.isTermsAgreed() || !isSupportedEdition()) {
			return;
		}
		try {
			String reportID = String.valueOf(eventID);
			LinkedHashMap<String, String> linkedMap = new LinkedHashMap<String, String>();
			if (null != map && map.size() > 0) {
				linkedMap.putAll(map);
			}
			AnalyticsUtil.addCommonParams(linkedMap, true, true);
			HiAnalytics.onEvent(0, reportID, linkedMap);

			if (DebugConfig.isDebug) {
				LinkedHashMap<String, String> hiAnalyticsMap = new LinkedHashMap<String, String>();
				hiAnalyticsMap.putAll(linkedMap);
				addReportBI2(hiAnalyticsMap);
				AnalyticsUtil.prepareForLog(hiAnalyticsMap);
				FilesLogger.d("HiDiskCommonUtil", "HiAnalytics eventID：" + eventID + "key-values:" + hiAnalyticsMap.toString());

			}
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "report exception: " + e.toString());
		}
	}

	/**
	 * 放大文字大小
	 */
	public static void setTextSizeScaled(Context context, TextView textView, int baseTextSizeDp) {
		if (isLargeScreen(context)) {
			if (textView != null) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseTextSizeDp * 1.75f);
			}

		}
	}

	public static void loginCloud(Context context, boolean needEnterInactivePage) {
		if (context == null) {
			FilesLogger.i("HiDiskCommonUtil", "loginCloud failed context is null");
			return;
		}
		Bundle args = new Bundle();
		args.putString("module", "dbank");
		args.putBoolean("needEnterInactivePage", needEnterInactivePage);
		Intent intent = new Intent();
		intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN_FOR_FILEMANAGER");
		intent.setPackage("com.huawei.hidisk");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(args);
		ComponentName cn = intent.resolveActivity(context.getPackageManager());
		if (cn == null) {
			FilesLogger.i("HiDiskCommonUtil", "goto old hisyncexternal");
			intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN");
		} else {
			FilesLogger.i("HiDiskCommonUtil", "goto hisyncexternalforfilemanager");
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "startActivity failed" + e.toString());
		}
	}

	public static void addReportBI2(LinkedHashMap<String, String> maps) {
		Activity obj = ActivityTracker2.getTopActivity();
		if (obj instanceof IManageable) {
			((IManageable) obj).addReportBI(maps);
		}
	}

	public static int getCategoryCode(CategoryEnum category) {
		if (category == CategoryEnum.IMAGE) {
			return 51;
		} else if (category == CategoryEnum.VIDEO) {
			return 52;
		} else if (category == CategoryEnum.AUDIO) {
			return 53;
		} else if (category == CategoryEnum.DOCUMENT) {
			return 54;
		} else if (category == CategoryEnum.COMPRESS) {
			return 55;
		} else {
			return -1;
		}
	}

	public static void setLayoutInDisplayCutout(ProgressPopup dialogLoading) {
		if (dialogLoading == null) {
			FilesLogger.w("HiDiskCommonUtil", "dialogLoading null");
			return;
		}
		Window window = dialogLoading.getWindow();
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		try {
			Field layoutInDisplayCutoutMode = lp.getClass().getDeclaredField("layoutInDisplayCutoutMode");
			AccessController.doPrivileged(new SetAccessibleFieldAction(layoutInDisplayCutoutMode));
			layoutInDisplayCutoutMode.set(lp, 1);
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", e.toString());
		}
	}

	public static void reportEventWithMap(String eventID, LinkedHashMap<String, String> keyValues) {
		if (!AppUtils.isTermsAgreed() || !isSupportedEdition()) {
			return;
		}
		try {
			LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
			addReportBI2(keyValues);
			eventMap.putAll(keyValues);
			TaskScheduler3.getInstance().submit(new ReportEventTask(eventID, eventMap));
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "report exception: " + e.toString());
		}
	}

	public static void reportAppNum(int enent_id, String pkg_name, int num) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("appId", pkg_name);
		map.put("num", String.valueOf(num));
		addReportBI2(map);
		reportHiAnalyticsEvent(enent_id, map);
		UBAAnalyze.a("PVF", String.valueOf(enent_id), "1", "8", map);
	}

	public static void reportAppPage(int event_id, String pkg_name, String page, int ok) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("appId", pkg_name);
		map.put("page", page);
		map.put("ok", String.valueOf(ok));
		addReportBI2(map);
		reportHiAnalyticsEvent(event_id, map);
		UBAAnalyze.a("PVF", String.valueOf(event_id), "1", "8", map);
	}

	public static void reportSubTab(int event_id, String sub_tab) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("sub_tab", sub_tab);
		reportHiAnalyticsEvent(event_id, map);
		UBAAnalyze.a("PVF", String.valueOf(event_id), "1", "8", map);
	}

	public static void reportFileOperation(String operation, String fileType, String fileSubType, long fileSize, String operation_result, String speed, String errCode) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("operation", operation);
		map.put("fileType", fileType);
		map.put("fileSubType", fileSubType);
		map.put("fileSize", String.valueOf(fileSize));
		map.put("operation_result", operation_result);
		map.put("speed", speed);
		map.put("errCode", errCode);
		addReportBI2(map);
		reportHiAnalyticsEvent(108, map);
		UBAAnalyze.a("PVF", String.valueOf(108), "1", "8", map);
	}

	public static void reportViewClick(String type, String eventtime, String event, String view_type, String on_click, String from_page) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("type", type);
		map.put("eventtime", eventtime);
		map.put("event", event);
		map.put("view_type", view_type);
		map.put("on_click", on_click);
		map.put("from_page", from_page);
		addReportBI2(map);
		reportHiAnalyticsEvent(780, map);
		UBAAnalyze.a("PVF", String.valueOf(780), "1", "8", map);
	}

	public static void reportPasswordFile(String containPassword, String fileSubType, long fileSize) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("containPassword", containPassword);
		map.put("fileSubType", fileSubType);
		map.put("fileSize", String.valueOf(fileSize));
		map.put("isFrom", AppConfig.getIsFrom());
		addReportBI2(map);
		reportHiAnalyticsEvent(794, map);
		UBAAnalyze.a("PVF", String.valueOf(794), "1", "8", map);
	}

	public static void reportWithDate(Context context, int event_id, LinkedHashMap<String, String> map) {
		SharedPreferences prefs = SpUtil.getProtectedSharedPreferences(context, "reportDate", 0);
		long nowTime = System.currentTimeMillis();
		addReportBI2(map);
		reportHiAnalyticsEvent(event_id, map);
		UBAAnalyze.a("CKF", String.valueOf(event_id), map);
		prefs.edit().putLong("reportCountTime", nowTime).commit();
	}

	public static void disableActivity(Context context, PackageManager pm, Class<?> cls) {
		FilesLogger.i("HiDiskCommonUtil", "disable ShareActivity");
		pm.setComponentEnabledSetting(new ComponentName(context, cls),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
