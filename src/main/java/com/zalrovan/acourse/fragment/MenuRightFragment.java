/*
 * Shows the user's message list with pull-to-refresh and an edit mode for batch deletion.
 * getMessage and deleteMessageApi parse the server's JSON in the background into mDatas. Their OK
 * callback then calls updata, which copies mDatas into mListDatas, the list the adapter actually
 * holds. isOP switches between two meanings of a tap: outside edit mode a tap marks the message
 * read and opens a popup, and inside it the tap toggles that message's check flag. onPause and the
 * "initData" broadcast both leave edit mode and clear every check. The delete button collects the
 * checked messages and sends their ids to the server.
 */
package com.zalrovan.acourse.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.adapter.MessageAdapter;
import com.zalrovan.acourse.base.BaseFragment;
import com.zalrovan.acourse.model.CommonResultModel;
import com.zalrovan.acourse.model.message.MessageModel;
import com.zalrovan.acourse.model.message.MessageResultModel;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.SharedUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuRightFragment extends BaseFragment {
    private static final String TAG = "MenuRightFragment";
    private View rootView;
    @InjectView(R.id.message_swipe_refresh_widget)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.message_list_view)
    public ListView messageListView;
    /**
     * Created in initData; onPause, delete, the receiver and updata all dereference it, so they
     * depend on initData having run from onActivityCreated or onResume.
     */
    MessageAdapter mAdapter;
    @InjectView(R.id.message_delete_img)
    public ImageView mMessageDeleteImg;
    @InjectView(R.id.message_delete_btn)
    public Button mMessageDeleteBtn;
    @InjectView(R.id.message_delete_all)
    public CheckBox mMessageDeleteAll;
    @InjectView(R.id.message_delete_footer)
    public View mMessageDeleteFooter;

    private String taskTag = TAG;
    /**
     * mDatas holds the server data and carries each message's check flag. mListDatas is the
     * adapter's backing list and is refilled only by updata. mCheckedListDatas collects the
     * messages currently selected for deletion.
     */
    private List<MessageModel> mDatas = new ArrayList<MessageModel>();
    private List<MessageModel> mListDatas = new ArrayList<MessageModel>();
    private List<MessageModel> mCheckedListDatas = new ArrayList<MessageModel>();
    /**
     * isOP is edit mode and isDelAll is the select-all toggle; isRefreshing guards the swipe
     * listener.
     */
    private boolean isRefreshing, isLoadingMore, isOP = false, isDelAll =false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so inflating and the first injection happen only once; later
        // calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.course_frame_right, container, false);
            ButterKnife.inject(this, rootView);
        }
        //广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("initData");
        // Registers mReceiver for the "initData" action on every onCreateView call, including when
        // the cached root view is reused; onDestroyView unregisters it.
        getActivity().registerReceiver(mReceiver, filter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in onCreateView, so each registration is removed when
        // the view is destroyed.
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * onCreate、onCreateView、onActivityCreated之后在加载fragment
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injects again into the cached root view, rebinding the fields and the three click
        // listeners.
        ButterKnife.inject(this, rootView);

        //init
        initView();
        initData();
    }

    /**
     * Clear all checks and hide the delete footer
     */
    @Override
    public void onPause() {
        super.onPause();
        // Clears the check flags on mDatas first, because updata copies those same objects into
        // the adapter's list.
        for (MessageModel message : mDatas) {
            message.setIsChecked(false);
        }
        mCheckedListDatas.clear();
        mMessageDeleteFooter.setVisibility(View.GONE);
        mAdapter.setOP(false);
        isOP = false;
        updata();
    }

    /**
     * init
     */
    @Override
    public void initView() {
        // The footer with the delete controls is shown only in edit mode.
        if (!isOP) {
            mMessageDeleteFooter.setVisibility(View.GONE);
        }
    }

    /**
     * message data
     */
    @Override
    public void initData() {
        // Builds a new adapter over mListDatas on every call; because onActivityCreated and
        // onResume both call this, the listeners are set again and a fresh fetch is sent each
        // time.
        mAdapter = new MessageAdapter(getActivity(), mListDatas);
        messageListView.setAdapter(mAdapter);

        //list item click
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mListDatas, which holds the same objects as mDatas after each
                // updata.
                MessageModel message = mListDatas.get(position);
                if (!isOP) {
                    //mark as read
                    readMessageApi(false, message.getMsgId());
                    PopupwindowTool popupwindowTool = PopupwindowTool.getInstancePopupwindowTool();
                    popupwindowTool.showMessageWindow(getActivity(),mSwipeRefreshLayout, "", message.getMessage(), true, true, false, 0);
                } else {
                    // Every entry in mDatas whose msgId matches is set to the opposite of the
                    // tapped message's state, and updata runs once per match. For example, if two
                    // entries share id 7 and the tapped one is unchecked, both become checked.
                    boolean isCheck = message.isChecked();
                    for (MessageModel messgeModel : mDatas) {
                        if (messgeModel.getMsgId() == message.getMsgId()) {
                            messgeModel.setIsChecked(!isCheck);
                            updata();
                        }
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 发现没有刷新，重新开启刷新任务
                if (!isRefreshing) {
                    onHeaderRefresh();
                    isRefreshing = false;
                }
            }
        });

        //getMessage list
        getMessage(true);

    }


    /**
     * message edit listener
     * show CheckBox
     */
    @OnClick(R.id.message_delete_img)
    public void delete() {
        // Each tap toggles edit mode in both directions and also resets select-all, clears the
        // checkbox and clears every check flag through removeCheckItem.
        isOP = !isOP;
        if (isOP) {
            mMessageDeleteFooter.setVisibility(View.VISIBLE);
        } else {
            mMessageDeleteFooter.setVisibility(View.GONE);
        }
        removeCheckItem();
        isDelAll = false;
        mMessageDeleteAll.setChecked(false);
        mAdapter.setOP(isOP);
        mAdapter.notifyDataSetChanged();
    }

    /**
     *  delete all button listener
     */
    @OnClick(R.id.message_delete_all)
    public void deleteAll() {
        // The first tap checks every message and copies all of mDatas into mCheckedListDatas; the
        // next tap unchecks them all and empties it.
        isDelAll = !isDelAll;
        if (isDelAll) {
            for (MessageModel message :  mDatas) {
                message.setIsChecked(true);
            }
            mCheckedListDatas.clear();
            mCheckedListDatas.addAll(mDatas);
        } else {
            for (MessageModel message :  mDatas) {
                message.setIsChecked(false);
            }
            mCheckedListDatas.clear();
        }
        //update UI
        updata();
    }

    /**
     * delete message item
     */
    @OnClick(R.id.message_delete_btn)
    public void deleteMessage() {
        StringBuilder msgIds = new StringBuilder();
        // Rebuilt from the check flags, because item taps change only the flags and never this
        // list.
        mCheckedListDatas.clear();

        for (MessageModel message : mDatas) {
            if (message.isChecked()) {
                mCheckedListDatas.add(message);
            }
        }
        // With nothing checked, no request is sent.
        if (mCheckedListDatas.size() != 0) {
            for (MessageModel message : mCheckedListDatas) {
                // The ids are joined with a trailing comma; for example, checked ids 3 and 8 give
                // "3,8,".
                msgIds.append(message.getMsgId()).append(",");
            }

            deleteMessageApi(false, msgIds);
        }
    }


    /**
     * Copy mDatas into the list shown by the adapter
     */
    private void updata() {
        // Copies references rather than objects, so a check or read flag set on mDatas shows in
        // the adapter after notifyDataSetChanged.
        if (mDatas != null) {
            mListDatas.clear();
            for (int i = 0; i < mDatas.size(); i++) {
                mListDatas.add(mDatas.get(i));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reload 刷新数据
     */
    private void onHeaderRefresh() {
        // 设置当前状态为刷新状态
        isRefreshing = true;
        // reload
        getMessage(false);
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Called from onDone in all three API tasks.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Broadcast: leave edit mode and clear all checks
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same reset as onPause.
            for (MessageModel message : mDatas) {
                message.setIsChecked(false);
            }
            mCheckedListDatas.clear();
            mMessageDeleteFooter.setVisibility(View.GONE);
            mAdapter.setOP(false);
            isOP = false;
            updata();
        }
    };

    /**
     * remove Checked item
     */
    private void removeCheckItem() {
        List<MessageModel> checkedList = new ArrayList<MessageModel>();
        List<MessageModel> unCheckedList = new ArrayList<MessageModel>();
        // Sorts each message by its check flag and then clears the flag. After the loop,
        // mCheckedListDatas holds the messages that were checked before the call, while every flag
        // in mDatas is false.
        for (MessageModel message : mDatas) {
            if (message.isChecked()) {
                checkedList.add(message);
            } else {
                unCheckedList.add(message);
            }

            message.setIsChecked(false);
            mCheckedListDatas.clear();
            mCheckedListDatas.addAll(checkedList);
        }
        updata();
    }

    /****************** API *******************/
    /**
     * 获取消息列表
     *
     * @param showLoading
     */
    public void getMessage(boolean showLoading) {
        // Sends only the stored access token; the fetched list replaces mDatas on success.
        String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_MESSAGE;

        Map<String, Object> argMap = new HashMap<>();
        argMap.put("accesstoken", SharedUtil.getToken(getActivity()));
        ShowDialogTask task = new ShowDialogTask(getActivity(), taskTag, mMessageDeleteImg, "", showLoading, httpUrl, argMap, 2);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override
            public BaseConstant.TaskResult onBackground(ShowDialogTask showDialogTask) {
                // The parse result decides the outcome. A parse failure shows a toast and returns
                // CANCELLED. result false returns ERROR carrying the server's errmsg. result true
                // returns OK and replaces mDatas.
                BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
                //Gson
                MessageResultModel res = null;
                try {
                    Gson gson = new Gson();
                    res = gson.fromJson(showDialogTask.getResultsString(), MessageResultModel.class);
                } catch (RuntimeException e) {
                    PublicTools.addToast(getActivity(), getString(R.string.task_item1));
                }
                if (res != null) {
                    if (res.isResult()) {
                        result = BaseConstant.TaskResult.OK;
                        // The list is replaced by freshly parsed objects, so check flags set on
                        // the old objects do not carry over.
                        mDatas = res.getData();
                    } else {
                        result = BaseConstant.TaskResult.ERROR;
                        showDialogTask.setErrorMsg(res.getErrmsg());
                    }
                } else {
                    result = BaseConstant.TaskResult.CANCELLED;
                }

                return result;
            }
        });

        task.setOnOKListener(new ShowDialogTask.OnOKListener() {
            @Override
            public void onOK(ShowDialogTask showDialogTask) {
                // The adapter's list is refreshed only on success; the other outcomes leave it
                // unchanged.
                updata();
            }
        });

        //ERROR
        task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
            @Override
            public void onError(ShowDialogTask showDialogTask) {
                //login err
                if (BaseConstant.LOGINERRMSG.equals(showDialogTask.getErrorMsg())) {
                    SharedUtil.clearToken(getActivity());
                }
            }
        });
        task.setOnDoneListener(new ShowDialogTask.OnDoneListener() {
            @Override
            public void onDone(ShowDialogTask showDialogTask) {
                // 停止刷新
                stopRefresh();
            }
        });

        task.execute();


    }

    /**
     * delete message item
     *
     * @param showLoading
     */
    public void deleteMessageApi(boolean showLoading, final StringBuilder msgIds) {
        String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.BATCHDELETE;

        Map<String, Object> argMap = new HashMap<>();
        argMap.put("accesstoken", SharedUtil.getToken(getActivity()));
        // msgid carries the comma-joined ids built in deleteMessage.
        argMap.put("msgid", msgIds);
        ShowDialogTask task = new ShowDialogTask(getActivity(), taskTag, mMessageDeleteImg, "", showLoading, httpUrl, argMap, 1);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override
            public BaseConstant.TaskResult onBackground(ShowDialogTask showDialogTask) {
                BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
                //Gson
                MessageResultModel res = null;
                try {
                    Gson gson = new Gson();
                    res = gson.fromJson(showDialogTask.getResultsString(), MessageResultModel.class);
                } catch (RuntimeException e) {
                    PublicTools.addToast(getActivity(), getString(R.string.task_item1));
                }
                if (res != null) {
                    if (res.isResult()) {
                        result = BaseConstant.TaskResult.OK;
                        // The delete response is parsed as a message list, and on success that
                        // list becomes mDatas, so the screen shows the server's remaining messages
                        // without a separate fetch.
                        mDatas = res.getData();
                    } else {
                        result = BaseConstant.TaskResult.ERROR;
                        showDialogTask.setErrorMsg(res.getErrmsg());
                    }
                } else {
                    result = BaseConstant.TaskResult.CANCELLED;
                }

                return result;
            }
        });
        task.setOnOKListener(new ShowDialogTask.OnOKListener() {
            @Override
            public void onOK(ShowDialogTask showDialogTask) {
                updata();
            }
        });

        //ERROR
        task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
            @Override
            public void onError(ShowDialogTask showDialogTask) {
                //login err
                if (BaseConstant.LOGINERRMSG.equals(showDialogTask.getErrorMsg())) {
                    SharedUtil.clearToken(getActivity());
                    // After a login error the token is cleared and the login screen is opened.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        task.setOnDoneListener(new ShowDialogTask.OnDoneListener() {
            @Override
            public void onDone(ShowDialogTask showDialogTask) {
                // 停止刷新
                stopRefresh();
            }
        });

        task.execute();


    }


    /**
     * mark as read
     * @param showLoading
     */
    public void readMessageApi(boolean showLoading, final int msgid) {
        String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.READMESSAE;

        Map<String, Object> argMap = new HashMap<>();
        argMap.put("accesstoken", SharedUtil.getToken(getActivity()));
        argMap.put("msgid", msgid);
        ShowDialogTask task = new ShowDialogTask(getActivity(), taskTag, mMessageDeleteImg, "", showLoading, httpUrl, argMap, 1);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override
            public BaseConstant.TaskResult onBackground(ShowDialogTask showDialogTask) {
                BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
                //Gson
                CommonResultModel res = null;
                try {
                    Gson gson = new Gson();
                    res = gson.fromJson(showDialogTask.getResultsString(), CommonResultModel.class);
                } catch (RuntimeException e) {
                    PublicTools.addToast(getActivity(), getString(R.string.task_item1));
                }
                if (res != null) {
                    if (res.isResult()) {
                        result = BaseConstant.TaskResult.OK;
                    } else {
                        result = BaseConstant.TaskResult.ERROR;
                        showDialogTask.setErrorMsg(res.getErrmsg());
                    }
                } else {
                    result = BaseConstant.TaskResult.CANCELLED;
                }

                return result;
            }
        });
        task.setOnOKListener(new ShowDialogTask.OnOKListener() {
            @Override
            public void onOK(ShowDialogTask showDialogTask) {
                // Sets readflg to 1 on every entry whose id matches the one sent, and calls updata
                // once per match.
                for (MessageModel messgeModel : mDatas) {
                    if (messgeModel.getMsgId() == msgid) {
                        messgeModel.setReadflg(1);
                        updata();
                    }
                }
            }
        });

        //ERROR
        task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
            @Override
            public void onError(ShowDialogTask showDialogTask) {
                //login err
                if (BaseConstant.LOGINERRMSG.equals(showDialogTask.getErrorMsg())) {
                    SharedUtil.clearToken(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        task.setOnDoneListener(new ShowDialogTask.OnDoneListener() {
            @Override
            public void onDone(ShowDialogTask showDialogTask) {
                // 停止刷新
                stopRefresh();
            }
        });

        task.execute();


    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this follows onActivityCreated, so initData runs twice and two fetches
        // are sent. On a later resume it builds a new adapter and refetches the list.
        initData();
    }
}
