/*
 * Shows the account's albums in a grid and lets the user check and uncheck them, saving the
 * checked ones to preferences after each change. On a fresh view the view model starts an account
 * check, and AlbumDialogHandler turns its status and task live data into dialogs. Once an album
 * list exists, setupAlbumList binds it to an AlbumAdapter whose per-row checked flags come from
 * selectList. Confirm dialog results arrive in onDialogButtonClick, which checks or unchecks the
 * row at the view model's selectedIndex and rewrites the saved selection. Edit text results go to
 * the view model's iCloudHelper, and a cancel there pops this fragment.
 */
package com.prirator.slideshow_icloud.mobile.settings

import app.settings.callbacks.AlbumDialogHandler
import slideshow.viewmodel.SelectAlbumViewModel
import app.ui.binding.ProgressBinding
import app.ui.binding.ProgressToggleBinding
import compat.Logger
import handler.ItemClickHandler
import callback.ResultCallback
import album.AlbumAdapter
import androidx.databinding.DataBindingUtil
import app.dialog.listeners.ConfirmDialogListener
import app.dialog.listeners.EditTextDialogListener
import app.slideshow.data.Album
import app.prefs.PrefsHelper
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.slideshow_icloud.R
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException
import androidx.fragment.app.Fragment
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.window.layout.WindowMetricsCalculator
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.Toast

/**
 * Must be attached to a MySettingsActivity, because onAttach casts its context to that type.
 */
class SelectAlbumFragment : Fragment(), ConfirmDialogListener, EditTextDialogListener {
    lateinit var parent: MySettingsActivity
    /**
     * Inflated in onCreateView; setEnabled(true) in onViewCreated and setEnabled(false) at the end
     * of setupAlbumList bracket the list setup.
     */
    lateinit var binding: ProgressToggleBinding
    lateinit var albumListView: RecyclerView
    /**
     * One flag per album, in the same order as the view model's album list; recreated empty for
     * each view and assigned to the adapter in setupAlbumList.
     */
    lateinit var selectList: ArrayList<Boolean>
    val viewModel by viewModels<SelectAlbumViewModel>()

    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    // タイトルだけの確認ダイアログを表示する
    fun showConfirmDialog(title: String?, tag: String?) {
        // Shown on the child fragment manager under the caller's tag, which onDialogButtonClick
        // uses to tell selection from removal.
        val confirmDialog = ConfirmDialogFragment()
        val arguments = Bundle()
        arguments.putString("KEY_TITLE", title)
        confirmDialog.arguments = arguments
        confirmDialog.isCancelable = false
        confirmDialog.show(childFragmentManager, tag)
    }

    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host activity makes this cast fail; parent supplies preferences and the grid's
        // context.
        parent = context as MySettingsActivity
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        albumListView = view.findViewById<RecyclerView>(R.id.album_list)!!
        selectList = ArrayList()
        binding.setEnabled(true)
        // Observers and the result launcher are set up for each new view. After recreation the
        // events the earlier view already had are skipped, and the list comes from the view model.
        val earlierStatus = if (savedInstanceState == null) null else viewModel.statusData.value
        val earlierTask = if (savedInstanceState == null) null else viewModel.taskData.value
        viewModel.statusData.observe(viewLifecycleOwner) { if (it !== earlierStatus) AlbumDialogHandler(this, 0).invoke(it) }
        viewModel.taskData.observe(viewLifecycleOwner) { if (it !== earlierTask) AlbumDialogHandler(this, 1).invoke(it) }
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(6, this))
        // The account check runs only on a fresh start. After recreation the grid is rebuilt only
        // if the view model already holds a list; otherwise later work is left to the observers.
        if (savedInstanceState == null) {
            // 初回の実行のとき
            // アルバム一覧を取得する
            viewModel.checkAccount()
        } else if (viewModel.albumList != null) {
            setupAlbumList()
        }
    }

    private val displaySize: Point
        get() {
            val size: Point
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowManager: WindowManager =
                    parent.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val windowMetrics: WindowMetrics = windowManager.getCurrentWindowMetrics()
                // 常にナビゲーションバーやカットアウトを含めた領域を取得する
                val bounds: Rect = windowMetrics.getBounds()
                size = Point(bounds.width(), bounds.height())
            } else {
                val windowManager: WindowManager =
                    parent.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display: Display = windowManager.getDefaultDisplay()
                val point = Point(0, 0)
                // 常にナビゲーションバーやカットアウトを含めた領域を取得する
                display.getRealSize(point)
                size = point
            }

            return size
        }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<ProgressToggleBinding>(inflater, R.layout.mobile_fragment_select_album, null, false)
        return binding.root
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the list view no longer holds it once the fragment's view is
        // gone.
        albumListView.setAdapter(null)
    }

    /**
     * Needs binding and albumListView from onViewCreated and a loaded album list. It shows the
     * saved account name, builds the adapter with every row unchecked and picks the column count.
     * It then checks the rows of saved albums still in the list and saves again, which drops saved
     * albums that are no longer listed.
     */
    fun setupAlbumList() {
        val accountName = PrefsHelper.getStringPref(parent, "ACCOUNT_NAME", "")
        // The cast reaches the label; raising the dirty flag and flushing pending bindings pushes
        // the label to the view at once.
        val bindingImpl = binding as ProgressBinding
        bindingImpl.label = accountName
        synchronized(bindingImpl) {
            bindingImpl.dirtyFlags = bindingImpl.dirtyFlags or 2L
        }
        bindingImpl.notifyChange()
        bindingImpl.executePendingBindings()
        val albumList = viewModel.getAlbumList()
        // Appends one false per album, so selectList ends up exactly as long as the list, because
        // onViewCreated started it empty.
        for (album in albumList) {
            selectList.add(false)
        }
        val list = viewModel.getAlbumList()
        val adapter = AlbumAdapter()
        adapter.albumList = list
        adapter.selectList = selectList
        adapter.onItemClickListener = ItemClickHandler(9, this)
        albumListView.adapter = adapter
        // ウィンドウ幅(dp)に応じてアルバムの列数を決める
        val windowWidthDp = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(parent).bounds.width() / resources.displayMetrics.density
        // For example, 1080 px at density 2.625 is about 411 dp, giving 2 columns; 1600 px at
        // density 2 is 800 dp, giving 3; 840 dp or more gives 4.
        val columnCount = if (windowWidthDp < 600f) 2 else if (windowWidthDp < 840f) 3 else 4
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(
            parent,
            columnCount
        )
        albumListView.setLayoutManager(layoutManager)

        val selectedAlbums: List<Album> =
            PrefsHelper.getSelectedAlbums(parent)
        if (selectedAlbums.isEmpty().not()) {
            // 保存されている選択済みのアルバムをチェック済みにする
            for (selectedAlbum in selectedAlbums) {
                // Matching relies on Album equality, and indexOf finds the first equal row.
                if (viewModel.getAlbumList().contains(selectedAlbum)) {
                    selectList[viewModel.getAlbumList().indexOf(selectedAlbum)] = true
                    adapter.notifyItemChanged(viewModel.getAlbumList().indexOf(selectedAlbum))
                }
            }
            saveSelectedAlbums()
        }
        binding.setEnabled(false)
    }

    @Override
    override fun onDialogButtonClick(isOkClicked: Boolean, tag: String) {
        // Only OK clicks act. Before checking the chosen row, ALL_PHOTOS and the other albums are
        // kept apart. Choosing the album whose iD is ALL_PHOTOS unchecks every checked row, while
        // choosing any other album unchecks only a checked ALL_PHOTOS row.
        if (isOkClicked) {
            if ("TAG_DIALOG_FOR_SELECT_ALBUM" == tag) {
                if (((viewModel.getTmpAlbum().iD == "ALL_PHOTOS"))) {
                    val adapter = albumListView.getAdapter() as AlbumAdapter
                    for (i in 0 until adapter.albumList.size) {
                        if (adapter.selectList.get(i)) {
                            adapter.selectList.set(i, false)
                            adapter.notifyItemChanged(i)
                        }
                    }
                } else {
                    val adapter = albumListView.getAdapter() as AlbumAdapter
                    for (i in 0 until adapter.albumList.size) {
                        val album = adapter.albumList.get(i)
                        if (album.iD == "ALL_PHOTOS") {
                            if (adapter.selectList.get(i)) {
                                adapter.selectList.set(i, false)
                                adapter.notifyItemChanged(i)
                                // Stops after the first checked ALL_PHOTOS row.
                                break
                            }
                        }
                    }
                }

                // The unchecks above are saved here too, because setAlbumSelected saves the whole
                // selection.
                setAlbumSelected(viewModel.selectedIndex, true)

            } else if ("TAG_DIALOG_FOR_REMOVE_ALBUM" == tag) {
                setAlbumSelected(viewModel.selectedIndex, false)
            }
        }
    }

    @Override
    override fun onEditTextDialogButtonClick(
        fragmentTag: String,
        isOkClicked: Boolean,
        inputTexts: String?
    ) {
        // OK with null or empty text does nothing; only non-empty text reaches iCloudHelper. Any
        // non-OK result shows a toast, records an exception and leaves this screen.
        if (isOkClicked) {
            if (inputTexts != null) {
                if ("" != inputTexts) {
                    viewModel.iCloudHelper.handleInputText(inputTexts)
                }
            }
        } else {
            // 認証失敗
            Toast.makeText(parent, getString(R.string.picScheduleAddressBook_OauthError), Toast.LENGTH_SHORT)
                .show()
            // 認証失敗を記録する
            Logger.recordException(CrashlyticsException("onAuthNg", 0))
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * index must be a valid row of the adapter's list; the full selection is saved after every
     * single change.
     */
    fun setAlbumSelected(index: Int, isSelected: Boolean) {
        val adapter = albumListView.adapter as AlbumAdapter
        adapter.selectList[index] = isSelected
        adapter.notifyItemChanged(index)
        saveSelectedAlbums()
    }

    /**
     * Collects the albums whose flag is true, in list order, and passes them to PrefsHelper; with
     * none checked, an empty list is passed.
     */
    fun saveSelectedAlbums() {
        val selectedList = ArrayList<Album>()

        val adapter = albumListView.adapter as AlbumAdapter
        val albumList = adapter.albumList
        for (i in 0 until albumList.size) {
            if (adapter.selectList[i]) {
                selectedList.add(albumList[i])
            }
        }
        PrefsHelper.saveSelectedAlbums(parent, selectedList)
    }

    companion object {
    }
}
