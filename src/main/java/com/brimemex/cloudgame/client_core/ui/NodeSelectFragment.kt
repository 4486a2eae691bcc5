/*
 * Shows a full-screen dialog that lists the nodes passed in its arguments and reports the user's
 * choice through ActionListener. The node list and a from-switch flag are read from the arguments
 * once the view is ready. The flag picks one of two button sets: entering the game directly, or
 * confirming a node switch through a prompt dialog with a way back to the queue. Every exit
 * dismisses with state loss allowed. Only the enter and confirm paths pass the adapter's selected
 * node, if there is one, to onNodeSelected, while close and back-to-queue call onClose.
 */
package com.brimemex.cloudgame.client_core.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.adapter.NodeListAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.bean.NodeBean
import com.brimemex.cloudgame.client_core.databinding.DialogNodeSelectBinding
import com.brimemex.cloudgame.common.base.BaseDialogFragment
import com.brimemex.cloudgame.common.widget.PromptDialog

/**
 * @desc: 节点管理界面
 */
class NodeSelectFragment : BaseDialogFragment() {

    private var binding: DialogNodeSelectBinding? = null
    /**
     * Non-null view of binding; it throws if read before onCreateView has inflated the layout.
     */
    val viewBinding get() = binding!!

    private var nodeList: List<NodeBean>? = null
    private var fromSwitch = false
    private var adapter: NodeListAdapter? = null

    /**
     * Kept only in memory and not in the arguments, so it must be set on each instance through
     * setOnActionListener; every callback uses a safe call, so nothing is reported while it is
     * unset.
     */
    private var actionListener: ActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style has to be applied here, before the dialog is built, because
        // setStyle has no effect once the dialog exists.
        setStyle(STYLE_NO_TITLE, StyleRes.CloudGame_Full_DialogFragment_Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the dialog framework adds the returned root to its
        // window itself.
        binding = DialogNodeSelectBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)

        arguments?.let {
            // A missing list leaves nodeList null, so no adapter is created below and the list
            // stays empty; a missing flag falls back to the new-login layout.
            nodeList = it.getParcelableArrayList<NodeBean>(KEY_NODE_LIST)
           fromSwitch = it.getBoolean(KEY_FROM_SWITCH, false)
        }

        // 不设置该项目动画后，更新时复用itemView不闪屏
        val itemAnimator = viewBinding.rvNodeList.itemAnimator as DefaultItemAnimator?
        itemAnimator?.supportsChangeAnimations = false

        val linearLayoutManager = LinearLayoutManager(context)
        // The adapter is built only from a non-null list, and it holds the selection that is later
        // read as selectedNode.
        nodeList?.let { adapter = NodeListAdapter(it) }
        viewBinding.rvNodeList.layoutManager = linearLayoutManager
        viewBinding.rvNodeList.addItemDecoration(SpaceItemDecoration(8, 1))
        viewBinding.rvNodeList.adapter = adapter

        if (fromSwitch) {
            // 来自于切节点
            viewBinding.btnEnterGame.visibility = View.INVISIBLE
            viewBinding.llQueue.visibility = View.VISIBLE

            // 确认节点
            viewBinding.btnConfirm.setOnClickListener { onConfirmClick(it) }
            // 返回排队
            viewBinding.btnBackQueue.setOnClickListener { onBackQueueClick(it) }
        } else {
            // 来自于新节点登录
            viewBinding.llQueue.visibility = View.INVISIBLE
            viewBinding.btnEnterGame.visibility = View.VISIBLE

            // 进入游戏
            viewBinding.btnEnterGame.setOnClickListener { onEnterGameClick(it) }
        }
        // 关闭
        viewBinding.ivClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onEnterGameClick(view: View) {
        // With nothing selected, no node is reported, but the dialog still closes.
        adapter?.selectedNode?.let { actionListener?.onNodeSelected(it) }
        // Allowing state loss keeps the dismiss from throwing if it runs after the host's state
        // has been saved.
        dismissAllowingStateLoss()
    }

    private fun onCloseClick(view: View) {
        actionListener?.onClose()
        dismissAllowingStateLoss()
    }

    private fun onBackQueueClick(view: View) {
        // Back-to-queue reports the same onClose as the close icon, so a listener cannot tell the
        // two apart.
        actionListener?.onClose()
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        // A switch needs a second confirmation, so nothing is reported until the prompt's positive
        // button is pressed.
        showSwitchConfirmDialog()
    }

    private fun showSwitchConfirmDialog() {
        // The cancel button has no listener, so it only closes the prompt and leaves this fragment
        // open with its selection unchanged.
        val dialog = PromptDialog.Builder(context)
            .setTitle(getString(StringRes.cg_dialog_prompt_title))
            .setContent(getString(StringRes.cg_content_switch_node))
            .setPositiveButton(getString(StringRes.cloud_game_confirm)) { dialogInterface, i ->
                onSwitchConfirmed(dialogInterface, i)
            }
            .setNegativeButton(getString(StringRes.cloud_game_cancel), null).create()
        dialog.show()
    }

    private fun onSwitchConfirmed(dialogInterface: DialogInterface, i: Int) {
        // This gives the same result as entering the game: the adapter's selection, if any, goes
        // to onNodeSelected and the dialog closes.
        adapter?.selectedNode?.let { actionListener?.onNodeSelected(it) }
        dismissAllowingStateLoss()
    }

    fun setOnActionListener(onActionListener: ActionListener) {
        this.actionListener = onActionListener
    }

    interface ActionListener {
        fun onNodeSelected(node: NodeBean)

        fun onClose()
    }

    companion object {
        /**
         * The caller puts a parcelable NodeBean list and the switch flag under these argument
         * keys.
         */
        const val KEY_NODE_LIST: String = "node_list"
        const val KEY_FROM_SWITCH: String = "from_switch"
    }
}
