package ad.material.utils

/**
 * Finds an ad's material among the fields of the SDK ad object.
 */
object MaterialUtils {
    interface Check {
        fun check(value: Any?): Boolean

        /**
         * How many levels of nested objects are searched below the ad object's own fields.
         */
        fun useType(): Int = 0
    }

    fun getBaidu(clazz: Class<*>, obj: Any, check: Check): Any? = find(clazz, obj, check)

    fun getGDT(clazz: Class<*>, obj: Any, check: Check): Any? = find(clazz, obj, check)

    /**
     * The first field value, in this class or a superclass, that the check accepts; fields that
     * cannot be read are passed over.
     */
    fun find(clazz: Class<*>, obj: Any, check: Check, depth: Int = check.useType()): Any? {
        var c: Class<*>? = clazz
        while (c != null && c != Any::class.java) {
            for (field in c.declaredFields) {
                val value = runCatching { field.isAccessible = true; field.get(obj) }.getOrNull() ?: continue
                if (check.check(value)) return value
                val name = value.javaClass.name
                if (depth > 0 && !name.startsWith("java.") && !name.startsWith("android.") && !name.startsWith("kotlin.")) {
                    find(value.javaClass, value, check, depth - 1)?.let { return it }
                }
            }
            c = c.superclass
        }
        return null
    }
}
