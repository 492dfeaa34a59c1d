/*
 * Builds the leanback browse screen where albums are picked, with one row of all albums and one
 * row of chosen albums. The chosen row is mirrored to preferences. onCreate wires the view model
 * observers, the activity result launcher and the click listener, then asks the view model to
 * check the account. loadRows builds both rows from viewModel.albumList and the stored selection.
 * Confirm-dialog answers forwarded by SelectAlbumActivity add or remove viewModel.tmpAlbum in the
 * chosen row, and every change is written back through saveSelectedAlbums. Text-dialog answers
 * either pass the input to the view model's helper or end the activity.
 */
package com.prirator.slideshow_icloud.tv.settings

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import app.settings.callbacks.FunctionObserver
import com.prirator.slideshow_icloud.R
import app.slideshow.data.Album
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException
import app.dialog.listeners.EditTextDialogListener
import androidx.leanback.widget.HeaderItem
import album.AlbumItemClickListener
import app.prefs.PrefsHelper
import app.cards.PhotoCardPresenter
import compat.Logger
import results.ActivityResultHandler
import selection.FragmentCallback
import slideshow.viewmodel.SelectAlbumViewModel

class SelectAlbumFragment : BrowseSupportFragment(), EditTextDialogListener {

    /**
     * Set in onAttach; the cast there throws if the host is any other activity.
     */
    lateinit var parent: SelectAlbumActivity
    /**
     * Assigned only in loadRows, so onDialogButtonClick and saveSelectedAlbums throw
     * UninitializedPropertyAccessException if called before it.
     */
    lateinit var gridRowAdapterForSelectedAlbums: ArrayObjectAdapter
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    val viewModel: SelectAlbumViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        parent = context as SelectAlbumActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching the lazy delegate creates the view model now instead of on first use.
        viewModel
        /// 画面のサイズを取得する
        val screenSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            val windowMetrics =
                (parent.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
            Point(windowMetrics.bounds.width(), windowMetrics.bounds.height())
        } else {
            val size = Point()
            (parent.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(
                size
            )
            size
        }
        // Both observers use the fragment as lifecycle owner, so their callbacks stop once it is
        // destroyed.
        viewModel.statusData.observe(
            this,
            FunctionObserver(5, FragmentCallback(this, 0))
        )
        viewModel.taskData.observe(
            this,
            FunctionObserver(5, FragmentCallback(this, 1))
        )
        // Result launchers must be registered before the fragment is started, which is why this
        // happens in onCreate.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(11, this)
        )

        // Empty default leaves the title blank when no account name is stored.
        val accountName = PrefsHelper.getStringPref(parent, "ACCOUNT_NAME", "")
        title = accountName
        viewModel.checkAccount()

        // Headers are shown, and Back from the rows returns focus to the headers.
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true

        // set fastLane (or headers) background color
        brandColor = ContextCompat.getColor(parent, R.color.dark_slate_blue)
        // set search icon color
        searchAffordanceColor = ContextCompat.getColor(parent, R.color.light_baby_blue)

        setOnItemViewClickedListener(AlbumItemClickListener(this))
    }

    // アルバム一覧と選択済みアルバムの行を作成して表示する
    fun loadRows() {
        // A sign-in on this screen has just stored the account name.
        title = PrefsHelper.getStringPref(parent, "ACCOUNT_NAME", "")
        val cardPresenter = PhotoCardPresenter()
        val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        val editAlbumHeader = HeaderItem(0L, getString(R.string.header_edit_album))
        val editAlbumAdapter = ArrayObjectAdapter(cardPresenter)
        // Every album is added in list order to the first row.
        for (i in 0 until viewModel.albumList.size) {
            editAlbumAdapter.add(viewModel.albumList[i])
        }
        rowsAdapter.add(ListRow(editAlbumHeader, editAlbumAdapter))

        val selectedAlbumsHeader = HeaderItem(1L, getString(R.string.header_selected_albums))
        gridRowAdapterForSelectedAlbums = ArrayObjectAdapter(cardPresenter)
        // 保存済みのアルバムのうち、一覧にあるものだけを選択済みに表示する
        val selectedAlbums = PrefsHelper.getSelectedAlbums(parent)
        // Stored order is kept, albums missing from the list are dropped, and the result
        // overwrites the stored selection. For example, stored [A, B, C] with only A and C listed
        // gives a row and a stored list of [A, C]. The list's own instance is added, so both rows
        // share objects matched by equals.
        if (selectedAlbums.isNotEmpty()) {
            for (i in 0 until selectedAlbums.size) {
                val album = selectedAlbums[i]
                if (viewModel.albumList.contains(album)) {
                    gridRowAdapterForSelectedAlbums.add(
                        viewModel.albumList[viewModel.albumList.indexOf(album)]
                    )
                }
            }
            saveSelectedAlbums()
        }
        rowsAdapter.add(ListRow(selectedAlbumsHeader, gridRowAdapterForSelectedAlbums))
        // Assigning the adapter displays both rows.
        adapter = rowsAdapter
        startEntranceTransition()
    }

    fun onDialogButtonClick(positive: Boolean, tag: String?) {
        if (positive) {
            if (tag == "TAG_DIALOG_FOR_SELECT_ALBUM") {
                // フォーカスのあるアルバムが選択済みに無い場合のみ追加する
                if (gridRowAdapterForSelectedAlbums.indexOf(viewModel.tmpAlbum) < 0) {
                    // 選択したフォトアルバムを設定する
                    // 現在フォーカスのあるAlbumがすべての写真の場合
                    // グリッドを一つだけにする＝それ以外のAlbumをselectedPhotosから削除する
                    if (viewModel.tmpAlbum.iD == "ALL_PHOTOS") {
                        // Choosing all photos replaces the whole selection. For example, [A, B]
                        // becomes [ALL_PHOTOS], and picking A afterwards gives [A].
                        gridRowAdapterForSelectedAlbums.clear()
                    } else {
                        // フォーカスのあるアルバムがすべての写真以外の場合
                        // すべての写真のアルバムが含まれているかチェック
                        val allPhotosAlbum = viewModel.allPhotosAlbum
                        if (gridRowAdapterForSelectedAlbums.indexOf(allPhotosAlbum) >= 0) {
                            gridRowAdapterForSelectedAlbums.remove(allPhotosAlbum)
                        }
                    }
                    gridRowAdapterForSelectedAlbums.add(viewModel.tmpAlbum)
                    // 永続的に保存する
                    saveSelectedAlbums()
                } else {
                    Toast.makeText(
                        activity,
                        getString(R.string.toast_already_selected),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else if (tag == "TAG_DIALOG_FOR_REMOVE_ALBUM") {
                // すでに選択済みのアルバムからの削除作業を行う
                // 選択済みのアルバムからフォーカスのあるアルバムを削除する
                gridRowAdapterForSelectedAlbums.remove(viewModel.tmpAlbum)

                // 永続的に保存する
                saveSelectedAlbums()
            }
        }
    }

    /**
     * Rebuilds the stored list in row order; the cast throws if the row ever holds a non-Album
     * item.
     */
    fun saveSelectedAlbums() {
        val newSelectedAlbums: ArrayList<Album> = ArrayList()
        for (i in 0 until gridRowAdapterForSelectedAlbums.size()) {
            newSelectedAlbums.add(gridRowAdapterForSelectedAlbums.get(i) as Album)
        }
        PrefsHelper.saveSelectedAlbums(
            parent,
            newSelectedAlbums
        )
    }

    /**
     * A positive answer with non-empty text passes it on, and a positive answer with null or empty
     * text does nothing. A negative answer shows a toast, records an exception and finishes the
     * activity.
     */
    override fun onEditTextDialogButtonClick(tag: String?, positive: Boolean, message: String?) {
        if (positive) {
            if (!message.isNullOrEmpty()) viewModel.iCloudHelper.submitInput(message)
        } else {
            Toast.makeText(
                parent,
                getString(R.string.toast_ng_icloud_sign_in),
                Toast.LENGTH_SHORT
            ).show()
            Logger.recordException(CrashlyticsException("onAuthNg", 0))
            parent.finish()
        }
    }

    companion object
}
