// 替身：代替第三方库 ImageViewEx 的 ImageViewEx：播放字节数组给出的 GIF（android.graphics.Movie），不是动图时按普通图片显示。
package net.frakbot.imageviewex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewEx extends ImageView {
	/** GIF 按这个密度（dpi）显示，0 表示不缩放 */
	private static int sClassLevelDensity = 0;

	private Movie mMovie;
	private long mMovieStart;

	public ImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setClassLevelDensity(int density) {
		sClassLevelDensity = density;
	}

	public void setSource(byte[] src) {
		mMovie = null;
		if (src == null) {
			setImageDrawable(null);
			return;
		}
		Movie movie = Movie.decodeByteArray(src, 0, src.length);
		if (movie != null && movie.duration() > 0) {
			mMovie = movie;
			mMovieStart = 0;
			setImageDrawable(null);
			requestLayout();
		} else {
			setImageBitmap(BitmapFactory.decodeByteArray(src, 0, src.length));
		}
		invalidate();
	}

	private float getScale() {
		return sClassLevelDensity > 0 ? getResources().getDisplayMetrics().densityDpi / (float) sClassLevelDensity : 1f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float scale = getScale();
		setMeasuredDimension(resolveSize((int) (mMovie.width() * scale), widthMeasureSpec),
				resolveSize((int) (mMovie.height() * scale), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		mMovie.setTime((int) ((now - mMovieStart) % mMovie.duration()));
		float scale = getScale();
		canvas.save();
		canvas.scale(scale, scale);
		mMovie.draw(canvas, (getWidth() / scale - mMovie.width()) / 2, (getHeight() / scale - mMovie.height()) / 2);
		canvas.restore();
		postInvalidateOnAnimation();
	}
}
