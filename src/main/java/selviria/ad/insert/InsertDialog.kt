/*
 * Shows an ad image in a dialog that cannot be cancelled and reports show, click and dismiss
 * events through Callback. The init block inflates the layout, loads the image and sizes it from
 * the data's width*height string. It also starts a six-second countdown on the main thread, after
 * which the close button becomes visible. The dialog installs its own show and dismiss listeners
 * through super and overrides the public setters to do nothing, so outside listeners cannot
 * replace the Callback wiring. Back presses are ignored as well.
 */
package selviria.ad.insert

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.sdk.lib.common.util.ScreenUtils
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import selviria.ad.model.InsertAdData
import selviria.ad.util.ResourceUtil
import selviria.ad.util.loadImage

class InsertDialog(
    context: Context,
    data: InsertAdData,
    @JvmField var callback: Callback
) : Dialog(context, ResourceUtil.getStyleId(context, "link_insert_dialog")) {

    // 对外暴露的回调
    interface Callback {
        fun onShow(view: ViewGroup)
        fun onDismiss()
        fun onClick(view: View)
    }

    init {
        // 不可点空白处消失
        setCancelable(false)

        // 创建显示的view
        val contentView =
            LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "link_interstilial_ad"), null) as ViewGroup
        setContentView(contentView)

        // 关闭按钮，倒计时结束后显示
        val close = contentView.findViewById<View>(ResourceUtil.getId(context, "ad_dislike_icon_img"))
        // Close only dismisses; the dismiss listener installed below then calls
        // callback.onDismiss.
        close.setOnClickListener { dismiss() }

        // 广告主图
        val largeImageView =
            contentView.findViewById<ImageView>(ResourceUtil.getId(context, "ad_large_img"))
        largeImageView.loadImage(data.imageUrl())

        //处理图片的宽高，显示图片的比例，要不然会显示不全
        var newLayoutWidth  = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20f)
        var newLayoutHeight = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20f)
        // Expects "width*height", for example "600*300" gives width 600 and height 300.
        val sizeArray = data.imageSize()?.split("*")
        val width = sizeArray?.get(0)?.toIntOrNull()
        val height = sizeArray?.getOrNull(1)?.toIntOrNull()
        // The width drops to the image width only when the image is narrower than the default;
        // wider images keep the default width.
        if (width != null && height != null && width < newLayoutWidth) {
            newLayoutWidth = width.toFloat()
        }
        if (width != null && height != null) {
            // Keeps the aspect ratio: with a default width of 1000 and size 1200*600, the width
            // stays 1000 and the height is 1000/1200*600 = 500.
            newLayoutHeight = newLayoutWidth / width * height
        }
        // Creates new params when the view has none; otherwise it edits the existing ones in
        // place.
        if (largeImageView.layoutParams == null) {
            largeImageView.layoutParams = FrameLayout.LayoutParams(
                newLayoutWidth.roundToInt(),
                newLayoutHeight.roundToInt()
            )
        } else {
            largeImageView.layoutParams.width = newLayoutWidth.roundToInt()
            largeImageView.layoutParams.height = newLayoutHeight.roundToInt()
        }

        largeImageView.setOnClickListener{
            callback.onClick(it)
        }

        // 倒计时结束后隐藏计数并显示关闭按钮
        val countView =
            findViewById<TextView>(ResourceUtil.getId(context, "ad_dislike_count"))

        // Counts from 6 down to 1, one second per number, on the main thread; the countdown starts
        // when the dialog is built, not when it is shown.
        GlobalScope.launch(Dispatchers.Main) {
            for (i in 6 downTo 1) {
                countView.text = i.toString()
                delay(1000)
            }
            countView.visibility = View.GONE
            close.visibility = View.VISIBLE
        }
        // Uses super because this class overrides its own setters to do nothing.
        super.setOnDismissListener {
            callback.onDismiss()
        }

        super.setOnShowListener{
            callback.onShow(contentView)
        }
    }

    /**
     * Left empty so callers cannot replace the listener that forwards to callback.onDismiss.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
    }

    /**
     * Left empty so the back key does not close the dialog; only the close button does.
     */
    override fun onBackPressed() {
    }
}
