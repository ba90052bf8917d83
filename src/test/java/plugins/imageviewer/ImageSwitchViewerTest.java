/*
 * Checks that opening images from a page goes through ImageSwitcherActivity. The ImageSwitchViewer
 * plugin starts that activity with an image list and a start position, and its ViewPager must show
 * every listed image. assertPagesShow is shared by both tests. It waits until the pager holds the
 * expected pages and the image loader's memory cache has a bitmap for the url. It then requires
 * each page's imgFull view to display that very bitmap.
 */
package plugins.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.ui.common.ImageSwitcherActivity;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 页面打开图片浏览：给定的图片、从给定的那张开始；服务器图片与本地图片 */
@RunWith(RobolectricTestRunner.class)
public class ImageSwitchViewerTest {

	/** 每一页都显示出 url 载入的图片 */
	private void assertPagesShow(ViewPager pager, int pages, String url) {
		// Both conditions are needed: page views can exist before loading finishes, and the cached
		// bitmap is what each page is compared against.
		AppTestSupport.waitFor(() -> pager.getChildCount() == pages
				&& !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		// The first cached entry for the url is the reference; pages must show this same object,
		// so a separately decoded copy fails the == check below.
		Bitmap loaded = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).get(0);
		for (int i = 0; i < pages; i++) {
			ImageView iv = (ImageView) pager.getChildAt(i).findViewById(R.id.imgFull);
			// Each page is polled on its own because pages can finish loading at different times;
			// a drawable that is not a BitmapDrawable keeps the wait going.
			AppTestSupport.waitFor(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap() == loaded);
		}
	}

	@Test
	public void opensServerImagesAtPosition() {
		AppTestSupport.server();
		String url = UrlConstants.getResourceUrl("1");
		// 没有页面调用它，用应用从菜单打开的“关于”页
		TennisActivity page = AppTestSupport.menuPage(R.id.ll_aboutus);

		// The arguments are start position 1 and one comma-joined string, which the next assertion
		// expects split into the two paths "1" and url.
		page.getWebView().getPluginManager().exec("ImageSwitchViewer", "viewImageSwitcher", "cb1", "[1,\"1," + url + "\"]");

		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(ImageSwitcherActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Arrays.asList("1", url), intent.getStringArrayListExtra("image_path_list"));
		ImageSwitcherActivity switcher = Robolectric.buildActivity(ImageSwitcherActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) switcher.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// Position 1 from the call makes the second of the two pages current.
		assertEquals(1, pager.getCurrentItem());
		// Both pages are checked against the bitmap for url, so the bare id "1" must end up as the
		// same cached image.
		assertPagesShow(pager, 2, url);
	}

	@Test
	public void showsLocalImage() throws Exception {
		// A 40 by 30 PNG in the app cache dir gives a real file for the "local" source type.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSwitcherActivity.class)
				.putStringArrayListExtra("image_path_list", new ArrayList<String>(Arrays.asList(file.getAbsolutePath())))
				.putExtra("position", 0).putExtra("source_type", "local");

		ImageSwitcherActivity switcher = Robolectric.buildActivity(ImageSwitcherActivity.class, intent).setup().get();

		ViewPager pager = (ViewPager) switcher.findViewById(R.id.viewpager);
		assertPagesShow(pager, 1, "file://" + file.getAbsolutePath());
		// Width 40 shows the file itself is displayed, not an image of another size.
		assertEquals(40, ((BitmapDrawable) ((ImageView) pager.getChildAt(0).findViewById(R.id.imgFull)).getDrawable()).getBitmap().getWidth());
	}
}
