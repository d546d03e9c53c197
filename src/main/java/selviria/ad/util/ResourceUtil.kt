package selviria.ad.util

import android.content.Context

/**
 * A resource's id by its name, for code that looks resources up at run time; 0 where none.
 */
object ResourceUtil {
    private fun get(context: Context, name: String, type: String) =
        context.resources.getIdentifier(name, type, context.packageName)

    fun getId(context: Context, name: String) = get(context, name, "id")

    fun getLayoutId(context: Context, name: String) = get(context, name, "layout")

    fun getStyleId(context: Context, name: String) = get(context, name, "style")

    fun getDimenId(context: Context, name: String) = get(context, name, "dimen")
}
