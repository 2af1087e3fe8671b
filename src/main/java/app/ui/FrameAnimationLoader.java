/*
 * Builds frame-by-frame ImageView animations from a typed-array resource of drawable ids. One
 * lazily created shared loader holds the frame rate and the array id, and configure changes them
 * for every later createAnimation call. Each FrameAnimation posts a runnable on a Handler that
 * reschedules itself. While running and while the view is shown, it decodes the next frame into
 * one reused bitmap and sets it on the view. Stopping, or the view being collected, ends the loop
 * on its next tick and fires the finish listener.
 */
package app.ui;

import com.evrovan.translator.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.evrovan.translator.app.SogouApplication;

import java.lang.ref.SoftReference;

public class FrameAnimationLoader {

	public Context context;
	public int frameDuration;
	public int resourceArrayId;

	/**
	 * The nested holder class creates the instance on first access, through class initialization.
	 */
	public static class LoaderHolder {
		public final static FrameAnimationLoader instance = new FrameAnimationLoader();

		public static FrameAnimationLoader getInstance() {
			return LoaderHolder.instance;
		}
	}

	public static FrameAnimationLoader getInstance() {
		return LoaderHolder.getInstance();
	}

	public FrameAnimationLoader() {
		context = SogouApplication.Companion.getInstance().getApplicationContext();
		// The value is used as frames per second: 40 here becomes a 25 ms frame delay.
		frameDuration = 80/2;
		// 帧图片资源数组
		resourceArrayId = R.array.loading_intro_frames;
	}

	public FrameAnimation createAnimation(ImageView imageView) {
		int[] imageResources = loadResourceIds(resourceArrayId);

		// An empty array yields null, which callers must check; FrameAnimation needs at least one
		// frame.
		if (imageResources.length == 0)
			return null;

		return new FrameAnimation(imageView,
				loadResourceIds(resourceArrayId), frameDuration);
	}

	public final int[] loadResourceIds(int resId) {
		TypedArray ta = context.getResources().obtainTypedArray(resId);
		int imageArraySize = ta.length();
		int[] imgResources = new int[imageArraySize];
		for (int i = 0; i < imageArraySize; i++) {
			// Entries that are not resources read as 0.
			imgResources[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		return imgResources;
	}

	public FrameAnimationLoader configure(int frameDuration,
			int resourceArrayId) {
		this.frameDuration = frameDuration;
		this.resourceArrayId = resourceArrayId;

		return this;
	}

	public interface OnFinishListener {
		void onFinish();
	}

	public static class FrameAnimation {

	    public int currentIndex;
	    public int[] frameIds;
	    public boolean running;
	    public Handler handler;
	    
	    public boolean posted;
	    public boolean oneShot = false;
	    public int frameDelay = 0;

	    public SoftReference<ImageView> imageRef;
	    public Bitmap currentBitmap = null;
	    public BitmapFactory.Options options;
	    public OnFinishListener onFinishListener;

	    public FrameAnimation(ImageView iv, int[] frameIds, int frameDuration){
	    	handler = new Handler();
	    	this.frameIds = frameIds;
	    	currentIndex = -1;
	    	imageRef = new SoftReference<>(iv);
	    	running = false;
	    	posted = false;
	    	// Uses integer division: 18 gives 55 ms, and zero throws ArithmeticException.
	    	frameDelay = 1000/frameDuration;
	    	iv.setImageResource(FrameAnimation.this.frameIds[0]);
			// The first frame must be a BitmapDrawable. Its size and config shape a mutable bitmap
			// that later decodes reuse through inBitmap, so the frames are expected to match it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
				currentBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap
						.getHeight(), bitmap.getConfig());
				options = new BitmapFactory.Options();
				options.inBitmap = currentBitmap;
				options.inMutable = true;
				options.inSampleSize = 1;
			}
	    }

	    public final int advanceFrame(){
	    	++currentIndex;
			// In one-shot mode the last frame is still returned and drawn; clearing running makes
			// the next tick finish.
			if (oneShot && currentIndex == frameIds.length - 1) {
				stop();
			}
	    	if(currentIndex>=frameIds.length){
	    		currentIndex = 0;
	    	}
	    	return frameIds[currentIndex];
	    }

	    public void setOnFinishListener(OnFinishListener onFinishListener) {
			this.onFinishListener = onFinishListener;
		}

		public void setOneShot(boolean oneShot) {
			this.oneShot = oneShot;
		}

		public synchronized void start(){
	    	running = true;
	    	// If a runnable is already posted, setting running is enough to keep it going.
	    	if(posted) {
				return;
			}

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					ImageView imageView = imageRef.get();
					if(!running||imageView==null){
						posted = false;
						if (onFinishListener != null) {
							onFinishListener.onFinish();
						}
						return;
					}
					posted = true;
					// The next tick is queued before decoding, so decode time does not push the
					// schedule back. A hidden view keeps ticking without advancing frames.
					handler.postDelayed(this, frameDelay);
					if(imageView.isShown()){
						int imageRes = FrameAnimation.this.advanceFrame();
						Bitmap bitmap = null;
						if (currentBitmap != null) {
							try {
								bitmap = BitmapFactory.decodeResource(
										imageView.getResources(), imageRes,
										options);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							// If decoding yields nothing, the resource is set directly and the
							// reuse bitmap is dropped, so later frames skip decoding.
							imageView.setImageResource(imageRes);
							if (currentBitmap != null) {
								currentBitmap.recycle();
								currentBitmap = null;
							}
						}
					}
				}
			};
			posted = true;
			handler.post(runnable);
	    }
	    
	    public synchronized void stop(){
	    	running = false;
	    }
	}

}
