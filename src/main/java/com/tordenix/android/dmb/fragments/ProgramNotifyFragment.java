/*
 * Shows the signed-in member's program alarm favorites as an expandable list, where the user can
 * switch alarms on or off for a whole program or a single broadcast entry, and can delete checked
 * programs in edit mode. Each server call runs on a new background thread through
 * HttpRequestWorker, and the response is posted back through mHandler to onSuccess or onFailure,
 * which pick the follow-up by a request code. Shared fields (isParentNotify, isDrop, the sub-item
 * flags and the two positions) record which action a reply belongs to; they are set before a
 * request starts and reset once it is handled. After every change to the favorites,
 * notifyDataChanged rebuilds all rows, so each row's position tag always equals its index in
 * mListViewItems. If any server change succeeded, a broadcast is sent when the view is destroyed.
 */
package com.tordenix.android.dmb.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.model.ProgramFavoriteList;
import com.tordenix.android.dmb.core.model.RegProgramFavorite;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.DeleteProgramFavoriteResponse;
import com.tordenix.android.dmb.network.model.ProgramFavoriteListResponse;
import com.tordenix.android.dmb.network.model.RegProgramFavoriteResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers such as showToast, isNetworkAvailable, isMember, getPlayerActivity, mPlayerActivity and
 * mChannelImageManager are declared nowhere in this class, so they come from
 * BaseBackPressedFragment. Taps on the three edit-bar buttons arrive through View.OnClickListener.
 */
public class ProgramNotifyFragment extends BaseBackPressedFragment implements View.OnClickListener {
    /**
     * The field initializer calls the overridden getLogTag. That works here because the override
     * reads only the class literal and no instance state.
     */
    private String TAG = getLogTag();

    /**
     * The three request codes only route a reply inside onSuccess and onFailure, so their values
     * need only be distinct.
     */
    private static final int RES_program_favorite_list = 100;
    private static final int RES_delete_program_favorite = 101;
    private static final int RES_reg_program_favorite = 102;

    /**
     * The receiver is registered in onAttach and unregistered in onDetach. Keep the two calls
     * paired, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private AlaramChangedReceiver mAlaramChangedReceiver = new AlaramChangedReceiver();

    private View mContainerView;
    private RelativeLayout mLodingView;
    private Handler mHandler;
    private ScrollView mScrollView;
    private LinearLayout mListView;
    /**
     * Positions in this list are the indices stored as tags on row views. It should only be
     * changed on the main thread, and each change should be followed by notifyDataChanged so the
     * tags stay correct.
     */
    private List<ProgramFavoriteList.Favorites> mListViewItems;
    /**
     * isParentNotify with mParentPosition marks a pending whole-program toggle. isDrop marks a
     * pending bulk delete, whose seq list is kept in param. mSubPosition with the isSubItem flags
     * marks a pending single-entry toggle. onSuccess checks these flags in that order to decide
     * what a reply means.
     */
    private boolean isParentNotify = false;
    private int mParentPosition = -1;
    private boolean isDrop = false;
    private String param = "";
    private int mSubPosition = -1;
    private boolean isSubItemReg = false;
    private boolean isSubItemChange = false;
    private boolean isSubItemDelete = false;
    /**
     * isEditMode switches rows between delete check buttons and expand arrows. isDataChanged
     * records that at least one server change succeeded, for the broadcast in onDestroyView.
     */
    private boolean isEditMode = false;
    private boolean isDataChanged = false;

    /**
     * Action of the broadcast sent from onDestroyView.
     */
    public static final String NOTIFY_CHANGE_RECEIVER ="com.tordenix.android.dmb.NOTIFY_CHANGE";

    @Override
    protected String getLogTag() {
        return LogUtils.makeLogTag(ProgramNotifyFragment.class);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_program_notify;
    }

    @Override
    protected int getTitle() {
        return R.string.menu_alarm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs on the main thread, so this Handler posts to the main looper. The
        // worker threads post their results through it, which means views are only touched on the
        // main thread.
        mHandler = new Handler();
        mContainerView = view;
        mLodingView = (RelativeLayout) mContainerView.findViewById(R.id.loading_view);
        mScrollView = (ScrollView) mContainerView.findViewById(R.id.scrollview);
        mListView = (LinearLayout) mContainerView.findViewById(R.id.listview);
        mListViewItems = new ArrayList<>();

        mContainerView.findViewById(R.id.btn_edit).setOnClickListener(this);
        mContainerView.findViewById(R.id.btn_del).setOnClickListener(this);
        mContainerView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // getData uses mLodingView and mHandler, and its reply uses mListViewItems and mListView.
        // All of these are set above, so this call must stay last.
        getData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        IntentFilter alaramChangedFilter = new IntentFilter();
        getActivity().registerReceiver(mAlaramChangedReceiver, alaramChangedFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        getActivity().unregisterReceiver(mAlaramChangedReceiver);
    }

    private class AlaramChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intnet) {
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_edit) {
            // Entering edit mode only redraws the rows; no request is sent.
            isEditMode = true;
            notifyDataChanged();
        } else if (view.getId() == R.id.btn_del) {
            if (!isNetworkAvailable()) {
                showToast(R.string.msg_network_state_msg);
                return;
            }

            // 선택한 항목이 있는지 확인
            boolean isDelete = false;
            for (int i=0; i<mListViewItems.size(); i++) {
                if (mListViewItems.get(i).isDelete()) {
                    isDelete = true;
                    break;
                }
            }

            // Only rows that are both checked and have their alarm on go into param. Example:
            // checked rows with seq 12 and 34 build "12,34,", and the request sends "12,34" once
            // substring drops the trailing comma.
            if (isDelete) {
                param = "";
                for (int i=0; i<mListViewItems.size(); i++) {
                    if (mListViewItems.get(i).isDelete() && mListViewItems.get(i).isNotifyOnOff()) {
                        param += mListViewItems.get(i).getFavorite_seq() + ",";
                    }
                }

                if (param.length() > 0) {
                    // isDrop is set before the thread starts so the reply is routed to the
                    // bulk-removal branch. param must stay unchanged until then, because that
                    // branch splits it again.
                    isDrop = true;
                    mLodingView.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final DeleteProgramFavoriteResponse objDeleteProgramFavoriteResponse = new HttpRequestWorker(getActivity()).delete_program_favorite(PrefUtil.getParamMemberSeq(getPlayerActivity()), param.substring(0, param.length() - 1));

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a result code equal to Results.SUCCESS, compared
                                    // ignoring case, counts as success. Any other code shows the
                                    // server's message in a dialog through onFailure.
                                    if (objDeleteProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                                        isDataChanged = true;
                                        // The response is serialized with Gson so that onSuccess
                                        // can take one signature for every request type.
                                        onSuccess(RES_delete_program_favorite, new Gson().toJson(objDeleteProgramFavoriteResponse));
                                    } else {
                                        onFailure(RES_delete_program_favorite, objDeleteProgramFavoriteResponse.getResult_msg());
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    // Every checked row had its alarm off, so nothing is sent to the server: edit
                    // mode ends and the list is reloaded instead.
                    isEditMode = false;
                    mLodingView.setVisibility(View.VISIBLE);
                    getData();
                }
            } else {
                // Pressing delete with no row checked only shows a toast.
                showToast(R.string.msg_program_alarm_delete_fail);
            }
        } else if (view.getId() == R.id.btn_cancel) {
            // Leaving edit mode does not clear the rows' delete marks, so they appear again when
            // edit mode is entered again.
            isEditMode = false;
            notifyDataChanged();
        } else {
            // Any other view id is handed to the base class.
            super.onClick(view);
        }
    }

    /**
     * 목록 받기
     */
    private void getData() {
        // Called from onViewCreated, from the bulk delete when nothing qualifies, and from the
        // fallback branches of onSuccess. The request sends the member seq from PrefUtil and two
        // empty string arguments.
        mLodingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ProgramFavoriteListResponse objProgramFavoriteListResponse = new HttpRequestWorker(getActivity()).program_favorite_list(PrefUtil.getParamMemberSeq(getPlayerActivity()), "", "");

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (objProgramFavoriteListResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                            onSuccess(RES_program_favorite_list, new Gson().toJson(objProgramFavoriteListResponse));
                        } else {
                            onFailure(RES_program_favorite_list, objProgramFavoriteListResponse.getResult_msg());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Clears every pending-action flag and the parent position, so a later reply is not handled as
     * the failed action; the rows keep their previous state. The alert appears only while the
     * PlayerActivity reports itself on.
     */
    public void onFailure(int rest, String msg) {
        isParentNotify = false;
        mParentPosition = -1;
        isDrop = false;
        isSubItemDelete = false;
        isSubItemReg = false;
        isSubItemChange = false;

        mLodingView.setVisibility(View.GONE);

        final PlayerActivity playerActivity = getPlayerActivity();
        if (playerActivity != null && playerActivity.isActivityOn()) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getPlayerActivity());
            builder.setTitle(R.string.title_alert);
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.btn_ok, null);
            builder.show();
        }
    }

    /**
     * Applies a successful reply directly to the local rows instead of reloading them, except in
     * the branches that fall back to getData. For the list request, the JSON of
     * ProgramFavoriteListResponse is parsed as ProgramFavoriteList, so the two classes must share
     * field names.
     */
    public void onSuccess(int rest, String json) {
        mLodingView.setVisibility(View.GONE);

        // A reply that arrives after the screen was closed has no rows left to update.
        if (!isAdded()) {
            return;
        }

        switch (rest) {
            case RES_program_favorite_list:
                ProgramFavoriteList objProgramFavoriteList = new Gson().fromJson(json, ProgramFavoriteList.class);

                // The list is cleared before refilling, so a reload replaces rows and drops their
                // open and delete marks.
                mListViewItems.clear();

                for (int i = 0; i < objProgramFavoriteList.getFavorites().size(); i++) {
                    ProgramFavoriteList.Favorites favorites = objProgramFavoriteList.getFavorites().get(i);

                    // Every loaded favorite starts with notify on. Its bell then draws as on, and
                    // the bulk delete will include it when checked.
                    favorites.setNotifyOnOff(true);
                    mListViewItems.add(favorites);
                }

                notifyDataChanged();

                // Shows either the list or the empty message, depending on whether any rows are
                // left.
                if (mListViewItems.size() > 0) {
                    mContainerView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                    mContainerView.findViewById(R.id.no_msg).setVisibility(View.GONE);
                } else {
                    mContainerView.findViewById(R.id.content_layout).setVisibility(View.GONE);
                    mContainerView.findViewById(R.id.no_msg).setVisibility(View.VISIBLE);
                }

                break;
            case RES_delete_program_favorite:
                // Whole-program cancel: the bell goes off and every broadcast entry is set to OFF
                // to match.
                if (isParentNotify) {
                    showToast(R.string.msg_program_alarm_canceled);

                    mListViewItems.get(mParentPosition).setNotifyOnOff(false);

                    for (int i = 0; i < mListViewItems.get(mParentPosition).getEpg().size(); i++) {
                        mListViewItems.get(mParentPosition).getEpg().get(i).setOn_off("OFF");
                    }

                    isParentNotify = false;
                    mParentPosition = -1;

                    notifyDataChanged();
                } else {
                    if (isDrop) {
                        showToast(R.string.msg_program_alarm_drop);

                        isDrop = false;
                        isEditMode = false;

                        // Example: param "12,34," splits into "12" and "34", because String.split
                        // drops trailing empty strings. Each seq removes the first row whose
                        // favorite_seq matches, and the break is needed because removal shifts the
                        // later indices.
                        String[] list = param.split(",");
                        for (int i = 0; i < list.length; i++) {
                            for (int j = 0; j < mListViewItems.size(); j++) {
                                if (list[i].equals(mListViewItems.get(j).getFavorite_seq())) {
                                    mListViewItems.remove(j);
                                    break;
                                }
                            }
                        }

                        notifyDataChanged();

                        if (mListViewItems.size() > 0) {
                            mContainerView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                            mContainerView.findViewById(R.id.no_msg).setVisibility(View.GONE);
                        } else {
                            mContainerView.findViewById(R.id.content_layout).setVisibility(View.GONE);
                            mContainerView.findViewById(R.id.no_msg).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isSubItemDelete) {
                            // The local switch is flipped only after the server confirmed the
                            // change, and the other entries go OFF with the deleted favorite. The
                            // parent's notify state then follows this one sub item.
                            mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).setOn_off(mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getOn_off().equalsIgnoreCase("ON") ? "OFF" : "ON");
                            for (int i = 0; i < mListViewItems.get(mParentPosition).getEpg().size(); i++) {
                                mListViewItems.get(mParentPosition).getEpg().get(i).setOn_off("OFF");
                            }

                            mListViewItems.get(mParentPosition).setNotifyOnOff(mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getOn_off().equalsIgnoreCase("ON") ? true : false);

                            isSubItemDelete = false;
                            mParentPosition = -1;
                            mSubPosition = -1;

                            notifyDataChanged();
                        } else {
                            // A delete reply with none of the pending flags set reloads the whole
                            // list from the server.
                            getData();
                        }
                    }
                }

                break;
            case RES_reg_program_favorite:
                // The reply is parsed as RegProgramFavorite to read the new favorite_seq. That
                // value is stored on the row so a later delete tap sends the server's current id.
                RegProgramFavorite objRegProgramFavorite = new Gson().fromJson(json, RegProgramFavorite.class);

                // Whole-program registration: the bell goes on and every entry is set to ON.
                if (isParentNotify) {
                    showToast(getString(R.string.msg_program_alarm_all_successs, mListViewItems.get(mParentPosition).getProgram_name()));

                    mListViewItems.get(mParentPosition).setNotifyOnOff(true);

                    for (int i = 0; i < mListViewItems.get(mParentPosition).getEpg().size(); i++) {
                        mListViewItems.get(mParentPosition).getEpg().get(i).setOn_off("ON");
                    }

                    mListViewItems.get(mParentPosition).setFavorite_seq(objRegProgramFavorite.getFavorite_seq());

                    isParentNotify = false;
                    mParentPosition = -1;

                    notifyDataChanged();
                } else if (isSubItemReg) {
                    showToast(getString(R.string.msg_program_alarm_all_successs, mListViewItems.get(mParentPosition).getProgram_name()));

                    mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).setOn_off("ON".equalsIgnoreCase(mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getOn_off()) ? "OFF" : "ON");

                    mListViewItems.get(mParentPosition).setFavorite_seq(objRegProgramFavorite.getFavorite_seq());
                    mListViewItems.get(mParentPosition).setNotifyOnOff(mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getOn_off().equalsIgnoreCase("ON") ? true : false);

                    isSubItemReg = false;
                    mParentPosition = -1;
                    mSubPosition = -1;

                    notifyDataChanged();
                } else {
                    // Type "2" toggle: the entry flips, and only when it becomes ON are the toast
                    // shown and the parent set to notify on. Turning an entry OFF leaves the
                    // parent's state as it was.
                    if (isSubItemChange) {
                        mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).setOn_off("ON".equalsIgnoreCase(mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getOn_off()) ? "OFF" : "ON");

                        if (mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getOn_off().equalsIgnoreCase("ON")) {
                            showToast(getString(R.string.msg_program_alarm_all_successs, mListViewItems.get(mParentPosition).getProgram_name()));

                            mListViewItems.get(mParentPosition).setNotifyOnOff(true);
                        }

                        mListViewItems.get(mParentPosition).setFavorite_seq(objRegProgramFavorite.getFavorite_seq());

                        isSubItemChange = false;
                        mParentPosition = -1;
                        mSubPosition = -1;

                        notifyDataChanged();
                    } else {
                        getData();
                    }
                }

                break;
        }
    }

    /**
     * In edit mode btn_edit is hidden and btn_edit_layout is shown; outside edit mode it is the
     * reverse. Every row is then inflated again from scratch, so each call costs one inflation per
     * row plus one per visible entry.
     */
    private void notifyDataChanged() {
        if (isEditMode) {
            mContainerView.findViewById(R.id.btn_edit).setVisibility(View.GONE);
            mContainerView.findViewById(R.id.btn_edit_layout).setVisibility(View.VISIBLE);
        } else {
            mContainerView.findViewById(R.id.btn_edit_layout).setVisibility(View.GONE);
            mContainerView.findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
        }

        mListView.removeAllViews();
        for (int i = 0; i < mListViewItems.size(); i++) {
            mListView.addView(getView(i, mListViewItems.get(i)));
        }
    }

    /**
     * Builds one row. index is both the tag set on its clickable views and the position in
     * mListViewItems that their handlers read back.
     */
    private View getView(final int index, ProgramFavoriteList.Favorites favorites) {
        View view = LayoutInflater.from(getPlayerActivity()).inflate(R.layout.activity_program_notify_item, null);

        LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        itemLayout.setTag(index);
        ImageView lineView = (ImageView) view.findViewById(R.id.item_line);
        ImageView openImg = (ImageView) view.findViewById(R.id.item_open_img);
        Button delBtn = (Button) view.findViewById(R.id.item_del_chb);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_logo);
        TextView textView = (TextView) view.findViewById(R.id.item_title);
        Button notiBtn = (Button) view.findViewById(R.id.item_noti_chb);
        view.findViewById(R.id.item_parent_layout);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer position = (Integer) view.getTag();

                // Outside edit mode a tap expands or collapses the row; in edit mode the tap does
                // nothing.
                if (!isEditMode) {
                    mListViewItems.get(position).setOpen(!mListViewItems.get(position).isOpen());

                    notifyDataChanged();
                }
            }
        });

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer position = (Integer) view.getTag();
                // This button's tag is set only in edit mode, which is also the only time the
                // button is visible.
                mListViewItems.get(position).setDelete(!mListViewItems.get(position).isDelete());

                notifyDataChanged();
            }
        });

        notiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNetworkAvailable()) {
                    showToast(R.string.msg_network_state_msg);
                    return;
                }

                final Integer position = (Integer) view.getTag();

                // The flags are set before the request so its reply is handled as a whole-program
                // toggle. The row's current notify state decides whether to delete or register.
                isParentNotify = true;
                mParentPosition = position;

                if (mListViewItems.get(position).isNotifyOnOff()) {
                    //삭제
                    mLodingView.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final DeleteProgramFavoriteResponse objDeleteProgramFavoriteResponse = new HttpRequestWorker(getActivity()).delete_program_favorite(PrefUtil.getParamMemberSeq(getPlayerActivity()), mListViewItems.get(position).getFavorite_seq());

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (objDeleteProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                                        isDataChanged = true;
                                        onSuccess(RES_delete_program_favorite, new Gson().toJson(objDeleteProgramFavoriteResponse));
                                    } else {
                                        onFailure(RES_delete_program_favorite, objDeleteProgramFavoriteResponse.getResult_msg());
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    // 등록
                    mLodingView.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Registration sends the favorite's type and program seq, plus the
                            // first entry's epg seq and program date. If the favorite has no
                            // entries, empty strings are sent instead.
                            final RegProgramFavoriteResponse objRegProgramFavoriteResponse = new HttpRequestWorker(getActivity()).reg_program_favorite(PrefUtil.getParamMemberSeq(getPlayerActivity()), mListViewItems.get(position).getType(), mListViewItems.get(position).getProgram_seq(), mListViewItems.get(position).getEpg().size() == 0 ? "" : mListViewItems.get(position).getEpg().get(0).getEpg_seq(), mListViewItems.get(position).getEpg().size() == 0 ? "" : mListViewItems.get(position).getEpg().get(0).getProg_dt());

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (objRegProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                                        isDataChanged = true;
                                        onSuccess(RES_reg_program_favorite, new Gson().toJson(objRegProgramFavoriteResponse));
                                    } else {
                                        onFailure(RES_reg_program_favorite, objRegProgramFavoriteResponse.getResult_msg());
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        // 마지막 라인
        if (index == mListViewItems.size() - 1) {
            // The cast requires the line view's parent in the item layout to be a LinearLayout.
            // Example: the last row's line is 25 dp, which on a density of 2.0 is (int)(25 * 2.0)
            // = 50 pixels; every other row's line fills the full row height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            params.height = (int) (25 * getResources().getDisplayMetrics().density);
            lineView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            params.height = LinearLayout.LayoutParams.MATCH_PARENT; // LinearLayout.LayoutParams.MATCH_PARENT = -1
            lineView.setLayoutParams(params);
        }

        // 우측 아이콘
        if (isEditMode) {
            // The check button's background shows whether the row is marked for deletion, and the
            // expand arrow is hidden while the check button is shown.
            delBtn.setTag(index);
            delBtn.setBackgroundResource(favorites.isDelete() ? R.drawable.btn_fri_select_pressed : R.drawable.btn_fri_select_normal);
            delBtn.setVisibility(View.VISIBLE);

            openImg.setVisibility(View.GONE);
        } else {
            openImg.setBackgroundResource(favorites.isOpen() ? R.drawable.btn_list_arrow_up_normals : R.drawable.btn_list_arrow_down_normals);
            openImg.setVisibility(View.VISIBLE);

            delBtn.setVisibility(View.GONE);
        }

        // 로고
        mChannelImageManager.unSelected(getPlayerActivity(), imageView, favorites.getChannel_id()); // 이미지

        // 타이틀
        textView.setText(favorites.getProgram_name()); // 타이틀

        // 알람 (부모)
        notiBtn.setBackgroundResource(favorites.isNotifyOnOff() ? R.drawable.btn_alarm_line_on : R.drawable.btn_alarm_line_off);
        // INVISIBLE rather than GONE keeps the bell's space in the layout while in edit mode.
        notiBtn.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
        notiBtn.setTag(index);

        // 서브 리스트
        LinearLayout subLayout = (LinearLayout) view.findViewById(R.id.item_listview);
        subLayout.removeAllViews();
        // Entries are listed only for open rows outside edit mode. A null or empty entry list gets
        // a single unbound sub-item view instead.
        if (!isEditMode && favorites.isOpen()) {
            List<ProgramFavoriteList.Favorites.Epg> items = favorites.getEpg();
            SubItemAdapter objSubItemAdapter = new SubItemAdapter(getPlayerActivity(), R.layout.activity_program_notify_sub_item, items);

            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    subLayout.addView(objSubItemAdapter.getView(index, i));
                }
            } else {
                subLayout.addView(objSubItemAdapter.getEmptyView());
            }
            view.findViewById(R.id.item_listview_layout).setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The broadcast is sent at most once, when the view is destroyed, and only if a server
        // change succeeded.
        if (isDataChanged) {
            mPlayerActivity.sendBroadcast(SDMBIntent.newIntent(NOTIFY_CHANGE_RECEIVER));
        }
        super.onDestroyView();
    }


    /**
     * 서브 아이템 데이터 어댑터
     */
    public class SubItemAdapter {
        private Context mContext;
        private int mLayoutID;
        /**
         * subPosition indexes this list and the parent row's getEpg() in the click handler alike,
         * so the two must hold the same entries in the same order.
         */
        private List<ProgramFavoriteList.Favorites.Epg> mItems;

        public SubItemAdapter(Context context, int layoutID, List<ProgramFavoriteList.Favorites.Epg> items) {
            mContext = context;
            mLayoutID = layoutID;
            mItems = items;
        }

        /**
         * Inflates the same sub-item layout without binding any data, as the placeholder for a
         * program with no entries.
         */
        public View getEmptyView() {
            return LayoutInflater.from(mContext).inflate(mLayoutID, null);
        }

        /**
         * parentPosition and subPosition are stored on the switch as a SubItemPosition tag and
         * read back when it is tapped.
         */
        public View getView(int parentPosition, final int subPosition) {
            View view = LayoutInflater.from(mContext).inflate(mLayoutID, null);

            TextView textView = (TextView) view.findViewById(R.id.item_sub_title);
            TextView onTextView = (TextView) view.findViewById(R.id.item_sub_on);
            TextView offTextView = (TextView) view.findViewById(R.id.item_sub_off);
            RelativeLayout switchLayout = (RelativeLayout) view.findViewById(R.id.item_sub_switch);
            switchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isNetworkAvailable()) {
                        showToast(R.string.msg_network_state_msg);
                        return;
                    }

                    // The tapped positions are copied into the shared fields before any request,
                    // so onSuccess and the worker thread act on this entry.
                    SubItemPosition objSubItemPosition = (SubItemPosition) view.getTag();
                    final int parentPosition = objSubItemPosition.parentPosition;
                    final int subPosition = objSubItemPosition.subPosition;

                    // 삭제 or 등록
                    mLodingView.setVisibility(View.VISIBLE);
                    mParentPosition = parentPosition;
                    mSubPosition = subPosition;
                    // Type "2" programs toggle only through reg_program_favorite: an entry that is
                    // ON sends "3", and one that is OFF sends "1". Other types delete the whole
                    // favorite when the entry is ON, and register with "1" when it is not.
                    if (mListViewItems.get(parentPosition).getType().equals("2")) {
                        isSubItemChange = true;

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RegProgramFavoriteResponse objRegProgramFavoriteResponse = new HttpRequestWorker(getActivity()).reg_program_favorite(PrefUtil.getParamMemberSeq(getPlayerActivity()), "ON".equalsIgnoreCase(mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getOn_off()) ? "3" : "1", mListViewItems.get(mParentPosition).getProgram_seq(), mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getEpg_seq(), mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getProg_dt());

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (objRegProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                                            isDataChanged = true;
                                            onSuccess(RES_reg_program_favorite, new Gson().toJson(objRegProgramFavoriteResponse));
                                        } else {
                                            onFailure(RES_reg_program_favorite, objRegProgramFavoriteResponse.getResult_msg());
                                        }
                                    }
                                });
                            }
                        }).start();
                    } else {
                        if ("ON".equalsIgnoreCase(mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getOn_off())) {

                            isSubItemDelete = true;

                            // Deleting requires membership. A non-member gets the join dialog, the
                            // loading view is hidden, and no request is sent.
                            if (!isMember()) {
                                PlayerActivity objPlayerActivity = getPlayerActivity();
                                objPlayerActivity.showMemberJoinDialog(false);
                                mLodingView.setVisibility(View.GONE);
                                return;
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final DeleteProgramFavoriteResponse objDeleteProgramFavoriteResponse = new HttpRequestWorker(getActivity()).delete_program_favorite(PrefUtil.getParamMemberSeq(getPlayerActivity()), mListViewItems.get(mParentPosition).getFavorite_seq());

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (objDeleteProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                                                isDataChanged = true;
                                                onSuccess(RES_delete_program_favorite, new Gson().toJson(objDeleteProgramFavoriteResponse));
                                            } else {
                                                onFailure(RES_delete_program_favorite, objDeleteProgramFavoriteResponse.getResult_msg());
                                            }
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            isSubItemReg = true;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    RegProgramFavoriteResponse objRegProgramFavoriteResponse = new HttpRequestWorker(getActivity()).reg_program_favorite(PrefUtil.getParamMemberSeq(getPlayerActivity()), "1", mListViewItems.get(mParentPosition).getProgram_seq(), mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getEpg_seq(), mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getProg_dt());

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (objRegProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                                                isDataChanged = true;
                                                onSuccess(RES_reg_program_favorite, new Gson().toJson(objRegProgramFavoriteResponse));
                                            } else {
                                                onFailure(RES_reg_program_favorite, objRegProgramFavoriteResponse.getResult_msg());
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                }
            });

            switchLayout.setVisibility(View.VISIBLE);
            SubItemPosition objSubItemPosition = new SubItemPosition();
            objSubItemPosition.parentPosition = parentPosition;
            objSubItemPosition.subPosition = subPosition;
            switchLayout.setTag(objSubItemPosition);

            // The divider is hidden under the last entry only.
            view.findViewById(R.id.item_line).setVisibility(subPosition == mItems.size() - 1 ? View.GONE : View.VISIBLE);

            ProgramFavoriteList.Favorites.Epg epg = mItems.get(subPosition);
            // The title is the program date concatenated with the start time, formatted by
            // DateUtils.getFullTimeDate.
            textView.setText(DateUtils.getFullTimeDate(epg.getProg_dt() + epg.getFrom_hhmm()));

            // A null on_off hides both labels. Any value other than "ON", compared ignoring case,
            // shows the OFF label.
            if (epg.getOn_off() == null) {
                onTextView.setVisibility(View.GONE);
                offTextView.setVisibility(View.GONE);
            } else {
                if (epg.getOn_off().equalsIgnoreCase("ON")) {
                    onTextView.setVisibility(View.VISIBLE);
                    offTextView.setVisibility(View.GONE);
                } else {
                    onTextView.setVisibility(View.GONE);
                    offTextView.setVisibility(View.VISIBLE);
                }
            }

            return view;
        }
    }

    /**
     * Tag holder for a sub-item switch, carrying the row index and the entry index.
     */
    public class SubItemPosition {
        int parentPosition;
        int subPosition;
    }

    /**
     * A fixed string, separate from the log tag built by getLogTag.
     */
    public static String getFragmentTag() {
        return "ProgramNotifyFragment";
    }

}
