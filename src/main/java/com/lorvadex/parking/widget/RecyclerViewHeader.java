package com.lorvadex.parking.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import unnamed.HeaderDecoration;

/**
 * Header laid over a RecyclerView that moves up with the list's scrolling. A HeaderDecoration
 * reserves its height at the top of the list, and gestures the list would take are forwarded to
 * it.
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView scrollView;
    /**
     * Accumulated vertical scroll of the list; the header is translated by its negative.
     */
    int translationY;
    /**
     * Whether the header's margins count towards its height. When set, the header is
     * not re-aligned inside a wrapping layout.
     */
    boolean includeMargins;
    /**
     * Whether the header is aligned to the bottom instead of the top.
     */
    private boolean alignBottom;
    /**
     * The scroll offset recorded when an intercepted touch went down.
     */
    private int downTranslation;

    private boolean intercepting;

    public static boolean isAlignBottom(RecyclerViewHeader header) {
        return header.alignBottom;
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays the header over the list and makes it follow the list's scrolling; touches need it.
     */
    public void attachTo(RecyclerView recycler) {
        scrollView = recycler;
        setupAlignment(recycler);
        setupHeader(recycler);
    }

    /**
     * Set the alignment of the header.
     */
    private void setupAlignment(final RecyclerView scrollView) {
        // headers whose margins are included keep their own layout params
        if (!includeMargins) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            int gravity = Gravity.CENTER_HORIZONTAL;

            if (alignBottom) {
                gravity |= Gravity.BOTTOM;
            } else {
                gravity |= Gravity.TOP;
            }
            FrameLayout.LayoutParams layoutParams;
            if (lp != null) {
                // Existing params are copied but forced to wrap_content, so the gravity can place
                // the header.
                layoutParams = new FrameLayout.LayoutParams(getLayoutParams());
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = gravity;
            } else {
                int width = LayoutParams.WRAP_CONTENT;
                int height = LayoutParams.WRAP_CONTENT;
                layoutParams = new FrameLayout.LayoutParams(width, height, gravity);
            }
            setLayoutParams(layoutParams);

            //wrap header in a layout with same layout params as the list view
            FrameLayout frameLayout = new FrameLayout(scrollView.getContext());
            frameLayout.setLayoutParams(scrollView.getLayoutParams());

            ViewParent parent = scrollView.getParent();

            // Without a ViewGroup parent nothing is wrapped, and the header is not placed over the
            // list.
            if (parent instanceof ViewGroup) {
                // The index is kept so the wrapper takes the list's old slot.
                int index = ((ViewGroup) parent).indexOfChild(scrollView);

                ((ViewGroup) parent).removeViewAt(index);
                scrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // The list is added before the header, so the header draws on top of it.
                frameLayout.addView(scrollView);
                frameLayout.addView(this);

                ((ViewGroup) parent).addView(frameLayout, index);
            }
        }
    }

    /**
     * Make this view follow the scrolling of the RecyclerView and reserve room for it
     * with an item decoration once its height is known.
     */
    @SuppressLint("NewApi")
    private void setupHeader(final RecyclerView scrollView) {
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView scrollView, int dx, int dy) {
                super.onScrolled(scrollView, dx, dy);
                // Sums the scroll deltas. For example, scrolls of 30 and 20 give 50, which moves
                // the header to -50.
                translationY += dy;

                // translate RecyclerViewHeader
                RecyclerViewHeader.this.setTranslationY(-translationY);
            }

        };

        scrollView.addOnScrollListener(onScrollListener);

        //wait until RecyclerViewHeader layout is completed before reading the height
        ViewTreeObserver.OnGlobalLayoutListener viewTreeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getHeight();
                // Height is 0 before the first layout. The listener stays until the height is
                // positive, then removes itself so the decoration is added once.
                if (height > 0) {
                    // removeOnGlobalLayoutListener exists from API 16; older versions use the
                    // deprecated name, hence the NewApi suppression.
                    if (Build.VERSION.SDK_INT >= 16)  //jelly bean
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    if (includeMargins) {
                        // With includeMargins the layout params must be MarginLayoutParams.
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                        height += marginParams.topMargin + marginParams.bottomMargin;
                    }

                    // Inserted at index 0, ahead of any other decorations.
                    scrollView.addItemDecoration(new HeaderDecoration(RecyclerViewHeader.this,
                            scrollView.getLayoutManager(), height), 0);
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(viewTreeListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { //return true表示拦截消息，焦点给自己
        // The header intercepts exactly when the list itself would, then forwards the gesture in
        // onTouchEvent.
        this.intercepting = scrollView.onInterceptTouchEvent(ev);

        if (intercepting && ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTranslation = translationY;
        }
        return intercepting || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean consumed;
        if (intercepting) {
            // The header moved up by offset since the down event, so local y grew by the same
            // amount. Subtracting it keeps y steady for the list: if the finger holds still while
            // the list scrolls 40, y rises by 40 and offset removes it.
            int offset = translationY - downTranslation;
            MotionEvent emulatedTouchEvent = MotionEvent.obtain(
                    event.getDownTime(),
                    event.getEventTime(),
                    event.getAction(),
                    event.getX(),
                    event.getY() - offset,
                    event.getMetaState()
            );
            scrollView.onTouchEvent(emulatedTouchEvent);
            consumed = false;
        } else {
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }
}
