/*
 * Lets the user set the order of chosen images by tapping them in a three-column grid. start
 * passes the list as a Serializable extra, and initSortList resets every item's sort number to 0
 * before handing the same mutable list to PuzzleSortAdapter. Tapping an unnumbered item gives it
 * the next number; tapping a numbered one clears it and shifts higher numbers down, so the
 * assigned numbers stay 1..n without gaps. On completion, unnumbered items are pushed to the end,
 * the list is sorted, saved through AppSettings and announced on EventBus before the screen
 * closes.
 */
package com.briretra.pictureedit.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.briretra.baseproject.base.activity.BaseActivity
import com.briretra.baseproject.bean.EventMessage
import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.baseproject.utils.LogUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.baseproject.widgets.decoration.EvenItemDecoration
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.R
import com.briretra.pictureedit.bean.ChooseInfo
import com.briretra.pictureedit.mvp.ui.adapter.PuzzleSortAdapter
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_puzzle_sort.*
import java.io.Serializable

class PuzzleSortActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set in confirmSort when at least one item carries a number; it decides whether the order is
     * saved and broadcast.
     */
    private var sortChanged = false
    private lateinit var imagePaths: MutableList<ChooseInfo>
    private lateinit var adapter: PuzzleSortAdapter

    companion object PuzzleSortLauncher {
        fun start(context: Context, paths: List<ChooseInfo>) {
            val intent = Intent(context, PuzzleSortActivity::class.java)
            // The cast throws ClassCastException unless the runtime list is Serializable, for
            // example an ArrayList.
            intent.putExtra("image_path", paths as Serializable)
            context.startActivity(intent)
        }

        private fun handleItemClick(
            activity: PuzzleSortActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val data = activity.imagePaths.get(position)
            val bottomSortNum = data.getSortNum()
            // Zero means unnumbered: e.g. with numbers 1 and 2 already given, the tapped item gets
            // 3.
            if (bottomSortNum == 0) {
                // 未选中排序号的item
                // 1.找到当前最大排序号
                var maxSort = 0
                for (i in 0 until activity.imagePaths.size) {
                    val sortNum = activity.imagePaths.get(i).getSortNum()
                    if (maxSort < sortNum) {
                        maxSort = sortNum
                    }
                }
                // 设置为最大号+1
                maxSort++
                data.setSortNum(maxSort)
                // Only the tapped item changes here, so a single-item refresh suffices.
                adapter.notifyItemChanged(position)
            } else {
                // 大于当前序号的减 1，当前序号清零
                for (i in 0 until activity.imagePaths.size) {
                    var sortNum = activity.imagePaths.get(i).getSortNum()
                    if (sortNum > bottomSortNum) {
                        sortNum -= 1
                    } else if (sortNum == bottomSortNum) {
                        sortNum = 0
                    }
                    activity.imagePaths.get(i).setSortNum(sortNum)
                }
                // Several items may be renumbered, so the whole grid is redrawn.
                adapter.notifyDataSetChanged()
            }
        }
    }


    override fun getLayoutRes(): Int = R.layout.activity_puzzle_sort

    override fun initDatas() {
        setupStatusBar()
        setupTopBar()
        initSortList()
    }

    private fun setupStatusBar() {
        isOpenBar = false
        ImmersionBar.with(this).statusBarColor(R.color.color_bg_0D0D0D).init()
    }

    private fun setupTopBar() {
        mBackView.visibility = View.VISIBLE
        mTopLine.visibility = View.GONE
        mBackView.setImageResource(R.drawable.icon_back_white)
        mTopTitle.text = getString(R.string.puzzle_sort_title)
        mTopBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_bg_0D0D0D))
        mTopTitle.setTextColor(Color.WHITE)
        mBackView.setOnClickListener(this)
        mSortClose.setOnClickListener(this)
        mSortPreview.setOnClickListener(this)
        mSortComplete.setOnClickListener(this)
    }

    private fun initSortList() {
        val serializableExtra = intent.getSerializableExtra("image_path")
        imagePaths = serializableExtra as MutableList<ChooseInfo>
        // Any incoming numbers are discarded; every item starts unnumbered.
        for (i in 0 until imagePaths.size) {
            imagePaths.get(i).setSortNum(0)
        }
        val layoutManager = GridLayoutManager(this, 3)
        mSortList.layoutManager = layoutManager
        val screenWidth = DisplayUtil.getScreenWidth(this)
        val space = DisplayUtil.dip2px(this, 12f)
        var itemWidth = DisplayUtil.dip2px(this, 106f)
        var itemHeight = DisplayUtil.dip2px(this, 140f)
        // Width splits the screen among 3 columns and 4 gaps: e.g. 1080 px with a 36 px space
        // gives (1080 - 144) / 3 = 312 px.
        val computedWidth = (screenWidth - space * 4) / 3
        // Falls back to the 106 dp width only when the integer division yields 0.
        if (computedWidth != 0) {
            itemWidth = computedWidth
        }
        mSortList.addItemDecoration(EvenItemDecoration(space / 2, space / 2 * 2, 3))
        adapter = PuzzleSortAdapter(imagePaths, itemWidth, itemHeight)
        mSortList.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(this, adapter, view, position)
        }
    }

    override fun onClick(v: View?) {
        if (AntiShake.check(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.mBackView -> finish()
            R.id.mSortClose -> finish()
            R.id.mSortPreview -> {}
            R.id.mSortComplete -> confirmSort()
            else -> {}
        }
    }

    /**
     * 确认图片选择排列序号
     */
    private fun confirmSort() {
        // Unnumbered items get size + 1, which exceeds any assigned number (at most size), so they
        // sort last.
        for (i in 0 until imagePaths.size) {
            val chooseInfo = imagePaths.get(i)
            val sortNum = chooseInfo.getSortNum()
            if (sortNum == 0) {
                chooseInfo.setSortNum(imagePaths.size + 1)
            } else {
                sortChanged = true
            }
        }
        // If nothing was numbered, the screen closes without saving or posting.
        if (sortChanged) {
            LogUtil.e("排序前：" + imagePaths.toString())
            if (imagePaths.size > 1) {
                // sortWith is stable, so items tied at size + 1 keep their original order: numbers
                // 2, 0, 1, 0 become 2, 5, 1, 5 and sort to third, first, second, fourth.
                imagePaths.sortWith(PuzzleSortComparator())
            }
            LogUtil.e("排序后：" + imagePaths.toString())
            AppSettings.getInstance().setCameraList(imagePaths)
            // Posts an EventMessage with code 20 after the saved list is updated, so subscribers
            // read the new order.
            EventBus.getDefault().post(EventMessage(20))
        }
        finish()
    }

    /**
     * Orders items by ascending sort number.
     */
    class PuzzleSortComparator : Comparator<ChooseInfo> {
        override fun compare(o1: ChooseInfo, o2: ChooseInfo): Int {
            return compareValues(o1.getSortNum(), o2.getSortNum())
        }

    }
}
