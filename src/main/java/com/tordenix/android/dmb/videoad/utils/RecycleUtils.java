/*
 * Drops drawable references from view trees. recursiveRecycle(View) walks a hierarchy depth-first,
 * and the list overload applies it to each weakly held root. recycleHalf runs the list overload on
 * the front half of a list and then removes those entries. All three catch Throwable and only log,
 * so a failure part way leaves the rest untouched.
 */
package com.tordenix.android.dmb.videoad.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Description       : RecycleBitmap
 */
public final class RecycleUtils
{
    private static final String TAG = RecycleUtils.class.getSimpleName();

    /** 인스턴스 생성 불가.
     * 사용하려면 무조건 'RecycleUtils' 이렇게 활용 가능
     */
    private RecycleUtils() {throw new UnsupportedOperationException("Should not create instance of RecycleUtils class. Please use as static..");}



    /**
     * Bitmap Recycle
     * @param pRoot :: Parent View
     */
    public static final void recursiveRecycle(View pRoot)
    {
        final String LOG_TAG_FUNC = "recursiveRecycle(View root)";

        TL.D(TAG, LOG_TAG_FUNC);

        if(pRoot == null)
        {
            TL.E(TAG, LOG_TAG_FUNC + " :: root is Null!");
            return;
        }

        try
        {
            pRoot.setBackgroundDrawable(null);

            if (pRoot instanceof ViewGroup)
            {
                ViewGroup vGroup = (ViewGroup)pRoot;

                int vCount = vGroup.getChildCount();

                // Children are visited before removeAllViews below, because once they are removed
                // getChildAt no longer reaches them. This way each subtree is cleared before its
                // parent detaches it.
                for (int i = 0; i < vCount; ++i)
                {
                    recursiveRecycle(vGroup.getChildAt(i));
                }

                // AdapterView is skipped because its removeAllViews throws
                // UnsupportedOperationException; its children are still cleared but stay attached.
                if (!(pRoot instanceof AdapterView))
                {
                    vGroup.removeAllViews();
                }
            }

            if (pRoot instanceof ImageView)
            {
                ((ImageView)pRoot).setImageDrawable(null);
            }
        }
        catch(Throwable t)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Error!", t);
        }

    }
    
    public static final void recursiveRecycle(List<WeakReference<View>> pRecycleList)
    {
        final String LOG_TAG_FUNC = "recursiveRecycle(List<WeakReference<View>> recycleList)";

        TL.D(TAG, LOG_TAG_FUNC);

        if(pRecycleList == null || pRecycleList.isEmpty())
        {
            TL.E(TAG, LOG_TAG_FUNC +" :: recycleList is Null!");
            return;
        }
        
        try
        {
            Iterator<WeakReference<View>> vItem = pRecycleList.iterator();
            
            while(vItem.hasNext())
            {
                WeakReference<View> vView = vItem.next();
                
                // A view that has already been collected yields null, which the single-view
                // overload logs and skips.
                recursiveRecycle(vView.get());
            }
        }
        catch(Throwable t)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Error!", t);
        }
    }
    
    
    /**
     * Adapter Item 반반씩 깨트림
     * @param pRecycleList
     */
    public static final void recycleHalf(List<WeakReference<View>> pRecycleList)
    {
        final String LOG_TAG_FUNC = "recycleHalf(List<WeakReference<View>> recycleList)";

        TL.D(TAG, LOG_TAG_FUNC);

        if(pRecycleList == null || pRecycleList.isEmpty())
        {
            TL.E(TAG, LOG_TAG_FUNC + " :: recycleList is Null!");
            return;
        }

        try
        {
            int listSize = pRecycleList.size();
            // Integer division rounds down. With 5 entries, halfSize is 2, so indices 0 and 1 are
            // cleared and 3 remain. A single entry gives 0, so nothing is cleared or removed; the
            // empty sublist is only logged.
            int halfSize = listSize/2;

            TL.D(TAG, LOG_TAG_FUNC + " :: listSize - " + listSize);
            TL.D(TAG, LOG_TAG_FUNC + " :: halfSize - " + halfSize);

            // 앞쪽 절반을 recycle 한 뒤 리스트에서 제거
            recursiveRecycle(pRecycleList.subList(0, halfSize));

            // The sublist is a view over the front of the list, so removal waits until the
            // recursion has finished iterating it. Removing index 0 halfSize times shifts the
            // survivors to the front.
            for(int idx=0; idx<halfSize ; idx++)
            {
            	pRecycleList.remove(0);
            }
        }
        catch(Throwable t)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Error!", t);
        }
    }
}
