/*
 * Abstract SurfaceView that scrolls drawn content on one axis at a time, rendering on its own
 * thread. Touch events on the UI thread update the x and y offsets directly while dragging and
 * start a Scroller fling on release; the render loop advances the fling, clamps the offsets and
 * calls drawItems each frame. When the fling ends and no finger is down, the loop waits on the
 * shared monitor until a new touch or a stop request wakes it. Surface callbacks start the thread
 * on creation and stop and join it on destruction.
 */
package com.tordenix.android.dmb.ui.widget;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;
import static com.tordenix.android.dmb.util.LogUtils.makeLogTag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.widget.Scroller;

public abstract class CanvasScrollView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

  private final static int MAX_FPS = 30;     // desired fps
  private final static int MAX_FRAME_SKIPS = 5;     // maximum number of frames to be skipped
  /**
   * 1000 / 30 rounded down to whole milliseconds.
   */
  private final static int FRAME_PERIOD = 33;// 1000 / MAX_FPS
  private static final String TAG = makeLogTag(CanvasScrollView.class);
  static final float tapTimeThreshold = 300;
  /**
   * Static, so the constructor's assignment applies to every instance.
   */
  static float tapMovementThreshold = 10;
  static float tapMovementThresholdLowRes = 9;
  private VelocityTracker mVelocityTracker;
  public boolean tracking;
  public float x;
  public float y;
  public boolean didMove;
  protected float previousX;
  protected float previousY;
  protected float firstX;
  protected float firstY;
  protected float velocityX;
  protected float velocityY;
  private Thread thread;
  private boolean running;
  private boolean threadWait = false;
  /**
   * Guards the Scroller between the UI and render threads and carries the wait and notify signals
   * for the render loop.
   */
  final Object monitor = new Object();
  private boolean touchDown = false;
  private Scroller mScroller;

  private SurfaceHolder surfaceHolder;


  private void initOrResetVelocityTracker() {
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    } else {
      mVelocityTracker.clear();
    }
  }

  private void initVelocityTrackerIfNotExists() {
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
  }

  /**
   * Returns the tracker to the platform pool; nulling it makes the next touch obtain a fresh one.
   */
  protected void recycleVelocityTracker() {
    if (mVelocityTracker != null) {
      mVelocityTracker.recycle();
      mVelocityTracker = null;
    }
  }

  public CanvasScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Every construction resets the shared tap threshold to 9 pixels.
    tapMovementThreshold = tapMovementThresholdLowRes;
    this.surfaceHolder = getHolder();
    // Registering the callback is what starts the render thread when the surface is created.
    this.surfaceHolder.addCallback(this);
    mScroller = new Scroller(context);

  }

  /**
   * Runs on the render thread: a finished fling asks the loop to pause, otherwise the current
   * fling position becomes the offset and is clamped.
   */
  private void computeScroll2() {
    LOGD(TAG, "computeScroll2()");
    synchronized (monitor) {
      if (mScroller.isFinished()) {
        loopWait();
      } else {
        if (mScroller.computeScrollOffset()) {
          x = mScroller.getCurrX();
          y = mScroller.getCurrY();
          forceBoundaries();
        }
      }
    }
  }


  /**
   * Zero velocity on both axes pauses the loop; otherwise the smaller axis is zeroed and the other
   * decays by 5% per call, so a velocity of 10 moves 9.5, then 9.025, and stops after 63 calls
   * once below 0.4.
   */
  public void applyVelocity() {
    if (velocityX == 0 && velocityY == 0) {
      loopWait();
    } else {
      // velocity should only allow movemnet in a single axis
      if ((Math.abs(velocityX) <= Math.abs(velocityY))) {
        velocityX = 0;
      } else {
        velocityY = 0;
      }

      velocityX = velocityX * .95f;
      velocityY = velocityY * .95f;

      x = x + velocityX;
      y = y + velocityY;

      if ((Math.abs(velocityX) < 0.4)) {
        velocityX = 0;
      }
      if ((Math.abs(velocityY) < 0.4)) {
        velocityY = 0;
      }

      forceBoundaries();

    }
  }

  /**
   * The last drag delta doubles as the velocity that applyVelocity would continue with.
   */
  public void didMoveWithDeltaXY(float deltaX, float deltaY) {
    velocityX = deltaX;
    velocityY = deltaY;
    x = deltaX + x;
    y = deltaY + y;
    forceBoundaries();
  }

  protected void stopScroll() {
    touchDown = true;
    tracking = true;
    didMove = false;
  }

  protected abstract void didTap(float x, float y);


  /**
   * Clamps offsets to [0, content size minus view size]; content 1000 tall in a 400-tall view
   * allows y from 0 to 600, and content smaller than the view pins the offset at 0.
   */
  public void forceBoundaries() {
    int maxWidth = getScrollWidth();
    int maxHeight = getScrollHeight();
    maxWidth = Math.max(0, maxWidth - getWidth());
    maxHeight = Math.max(0, maxHeight - getHeight());
    x = Math.max(0, x);
    y = Math.max(0, y);
    x = Math.min(x, maxWidth);
    y = Math.min(y, maxHeight);
  }

  protected abstract int getScrollWidth();

  protected abstract int getScrollHeight();

  protected abstract void flushCache();

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    initVelocityTrackerIfNotExists();
    mVelocityTracker.addMovement(ev);

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDown = true;
        synchronized (monitor) {
          // A finger down stops any running fling at its current position.
          if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
          }
        }
        // Wakes the render loop if it paused after the last fling ended.
        if (threadWait) {
          loopRun();
        }
        tracking = true;
        didMove = false;
        previousX = ev.getX();
        firstX = ev.getX();
        previousY = ev.getY();
        firstY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Deltas are previous minus current, so moving the finger up or left increases y or x.
        float deltaX = previousX - ev.getX();
        float deltaY = previousY - ev.getY();
        // Only the larger delta is kept; a tie keeps the vertical one.
        if ((Math.abs(deltaX) <= Math.abs(deltaY))) {
          deltaX = 0;
        } else {
          deltaY = 0;
        }
        didMoveWithDeltaXY(deltaX, deltaY);
        previousX = ev.getX();
        previousY = ev.getY();
        // Once the distance from the first touch exceeds the threshold the gesture is no longer a
        // tap; with the 9-pixel threshold, 5 right and 5 down totals 10 and cancels the tap.
        didMove = didMove || Math.abs(ev.getX() - firstX) + Math.abs(ev.getY() - firstY) > tapMovementThreshold;
        break;
      case MotionEvent.ACTION_UP:
        touchDown = false;
        tracking = false;
        if (!didMove) {
          // an intentional tap

          didTap(ev.getX(), ev.getY());
          velocityX = 0;
          velocityY = 0;

        } else {

          // Velocity is computed in pixels per 1500 ms rather than per second, scaling up the
          // fling speed.
          mVelocityTracker.computeCurrentVelocity(1500);

          final int maxWidth = Math.max(0, getScrollWidth() - getWidth());
          final int maxHeight = Math.max(0, getScrollHeight() - getHeight());

          velocityX = mVelocityTracker.getXVelocity();
          velocityY = mVelocityTracker.getYVelocity();
          if ((Math.abs(velocityX) <= Math.abs(velocityY))) {
            velocityX = 0;
          } else {
            velocityY = 0;
          }

          synchronized (monitor) {
            // Velocities are negated because content moves opposite to the finger, and the fling
            // is bounded to the same range forceBoundaries uses.
            mScroller.fling(Math.round(x), Math.round(y), Math.round(-velocityX), Math.round(-velocityY),
                0,
                maxWidth,
                0,
                maxHeight
            );
          }
        }
        // Released after every up, so the next down starts tracking from scratch.
        recycleVelocityTracker();
        break;
    }
    return true;
  }


  private void startLoopThread() {
    running = true;
    threadWait = false;
    thread = new Thread(this);
    thread.start();
    LOGD(TAG, "start thread");
  }

  public void stopLoopThread() {
    // running is cleared before notifying so a waiting loop wakes, sees it false and exits.
    running = false;
    loopRun();
  }

  private void loopWait() {
    // While a finger is down the loop keeps running so drags keep redrawing.
    if (!touchDown) {
      threadWait = true;
    }
  }

  protected void loopRun() {
    // The flag is cleared before notifying so the waiting loop's condition is already false when
    // it wakes.
    threadWait = false;
    synchronized (monitor) {
      monitor.notify();
    }
    LOGD(TAG, "loop run");
  }

  /**
   * 아무것도 안함
   */
  public void pause() {
  }

  /**
   * 아무것도 안함
   */
  public void resume() {
  }

  /**
   * 아무것도 안함
   */
  public void cancelAllRequests() {
  }

  /**
   * 여기서 canvas 를 그리면 됨
   */
  public abstract void drawItems(Canvas canvas);


  @Override
  public void run() {
    LOGD(TAG, "run()");
    Canvas canvas;

    // Each frame fills white, advances the fling unless a finger is tracking, lets the subclass
    // draw, posts the canvas and then flushes the subclass cache.
    while (running) {
      synchronized (monitor) {
        while (threadWait && running) {
          try {
            LOGD(TAG, "wait()");
            monitor.wait();
          } catch (InterruptedException e) {
            LOGE(TAG, "", e);
          }
        }
      }
      if (!running) {
        break;
      }
      // An invalid surface ends the loop for good; a new surfaceCreated starts a new thread.
      if (surfaceHolder == null || !surfaceHolder.getSurface().isValid()) {
        running = false;
        break;
      }


      canvas = surfaceHolder.lockCanvas();


      if (canvas != null) {
        canvas.drawColor(Color.WHITE);
        // While a finger is tracking, touch events drive the offsets and the fling is not
        // advanced.
        if (!tracking) {
          try {
            computeScroll2();
          } catch (ArrayIndexOutOfBoundsException e) {
            LOGE(TAG, "computeScroll2() :: ArrayIndexOutOfBoundsException", e);
          }
        }

        drawItems(canvas);
        surfaceHolder.unlockCanvasAndPost(canvas);

        flushCache();
      }
    }

    // Runs once the loop exits, whether it was stopped or the surface became invalid.
    cancelAllRequests();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // The new holder is used for the following frames.
    this.surfaceHolder = holder;
    LOGD(TAG, "surfaceChanged");
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    LOGD(TAG, "surfaceCreated");
    startLoopThread();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    stopLoopThread();
    try {
      // Waiting for the thread ensures no frame is drawn after the surface is released; on
      // interruption the interrupt flag is restored.
      thread.join();
    } catch (InterruptedException e) {
      LOGE(TAG, "", e);
      Thread.currentThread().interrupt();
    }
    LOGD(TAG, "surfaceDestroyed");
  }
}
