/*
 * Wraps one SharedPreferences file and one shared Editor for typed reads and writes. It also
 * stores objects as strings in two ways: Gson JSON (saveObject, getDataList, getObject and the
 * HashMap helpers), or Java serialization encoded as Base64 (putAny and getAny, used by putMap and
 * getMap). init must run before anything else, because every other method reads the lateinit
 * fields and would throw otherwise. Writes finish with apply, except saveObject, which uses
 * commit.
 */
package com.sylario.frame.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * @Description:        SPUtils
 */
object SPUtils {

    /**
     * 基本类型
     * String,int,float,long,boolean,Set<String>
     */
    private lateinit var sp: SharedPreferences
    /**
     * Every writer shares this editor, and each setter applies at once, so changes are not batched
     * across calls.
     */
    private lateinit var editor: SharedPreferences.Editor

    //初始化SharedPreferences
    fun init(context: Context, spName: String) {
        //(spName:文件名,模式)
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        editor = sp.edit()
        editor.apply()
    }

    fun put(key: String?, value: String) {
        editor.putString(key, value).apply()
    }

    /**
     * Generates Java overloads so Java callers can leave out the default value.
     */
    @JvmOverloads
    fun getString(key: String?, defaultValue: String = ""): String =
        sp.getString(key, defaultValue)

    fun put(key: String?, value: Int) =
        editor.putInt(key, value).apply()


    @JvmOverloads
    fun getInt(key: String?, defaultValue: Int = 0): Int =
        sp.getInt(key, defaultValue)

    fun put(key: String?, value: Long) =
        editor.putLong(key, value).apply()

    /**
     * A missing long or float key reads as -1 unless the caller gives another default.
     */
    @JvmOverloads
    fun getLong(key: String?, defaultValue: Long = -1L): Long =
        sp.getLong(key, defaultValue)

    fun put(key: String?, value: Float) =
        editor.putFloat(key, value).apply()


    @JvmOverloads
    fun getFloat(key: String?, defaultValue: Float = -1f): Float =
        sp.getFloat(key, defaultValue)

    fun put(key: String?, value: Boolean) =
        editor.putBoolean(key, value).apply()


    @JvmOverloads
    fun getBoolean(key: String?, defaultValue: Boolean = false): Boolean =
        sp.getBoolean(key, defaultValue)

    fun put(key: String?, value: Set<String>) =
        editor.putStringSet(key, value).apply()

    @JvmOverloads
    fun getStringSet(key: String?, defaultValue: Set<String>? = null): Set<String>? =
        sp.getStringSet(key, defaultValue)

    /**
     * 获取全部键值
     */
    fun getAll(): Map<String?, *> = sp.all

    /**
     * 根据键值删除数据
     */
    fun remove(vararg key: String) {
        key.forEach {
            // Each key is applied on its own, so one write is scheduled per removed key.
            editor.remove(it).apply()
        }
    }

    /**
     * 根据键判断有无该数据
     */
    operator fun contains(key: String?) = sp.contains(key)

    /**
     * 清空所有数据
     */
    fun clear() = editor.clear().apply()

    /**
     * JSON
     * @param key 键
     * @param obj 对象
     */
    fun saveObject(key: String?, obj: Any) {
        val gson = Gson()
        // Uses the runtime class of obj, so fields declared in subclasses are included.
        val json = gson.toJson(obj, obj::class.java)
        editor.putString(key, json)
        // commit writes synchronously on the calling thread, unlike the apply used by the other
        // setters.
        editor.commit()
    }

    /**
     * Renamed on the JVM because both getDataList versions erase to the same (String) signature.
     */
    @JvmName("getStringList")
    fun getDataList(tag: String): ArrayList<String> = getDataList<String>(tag)

    /**
     * The reified T lets TypeToken capture ArrayList<T> at each call site. A stored string that
     * CommonUtil.isNoEmpty rejects, or JSON that parses to null, gives an empty list.
     */
    inline fun <reified T> getDataList(tag: String): ArrayList<T> {
        val dataList = ArrayList<T>()
        var strJson = getString(tag)
        if (CommonUtil.isNoEmpty(strJson)) {
            val gson = Gson()
            //从SharedPreferences取出对象
            dataList.addAll(
                gson.fromJson(
                    strJson,
                    object : TypeToken<ArrayList<T>?>() {}.type
                ) ?: arrayListOf()
            )
        }
        return dataList
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getObject(key: String?, clazz: Class<*>): T? {
        // A missing key yields the default "", which Gson parses to null, so the result is null.
        val json =
            sp.getString(key, "")
        return if (null != json) {
            val gson = Gson()
            // The cast is unchecked: a clazz unrelated to T fails only where the caller uses the
            // value.
            gson.fromJson(json, clazz) as T?
        } else null
    }

    /**
     *  序列化保存Map
     */
    @Suppress("UNCHECKED_CAST")
    fun <K : Serializable, V : Serializable> putMap(key: String, map: Map<K, V>) {
        try {
            // Serialization failures are printed and nothing is stored under key.
            putAny(key, map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <K : Serializable, V : Serializable> getMap(key: String): Map<K, V>? {
        var map: Map<K, V>? = null
        try {
            val any = getAny(key)
            // as? gives null when the stored object is not a Map; the key and value types are not
            // checked.
            map = any as? Map<K, V>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    /**
     * any类型的数据使用流将对象保存到本地
     * @param key
     * @param obj 保存的对象
     */
    @Throws(IOException::class)
    fun putAny(key: String, obj: Any?) {
        if (obj == null) {
            // A null obj leaves any earlier value under key untouched.
            return
        }
        val baos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(baos)
        oos.writeObject(obj)
        // Base64.DEFAULT inserts line breaks, and getAny decodes with the same flag.
        val bytesToBase64 = Base64.encode(baos.toByteArray(), Base64.DEFAULT)
        val productBase64 = String(bytesToBase64)
        baos.close()
        oos.close()
        // Stored through the String put, so the text is also visible to getString.
        put(key, productBase64)
    }

    /**
     * 获取保存在手机里面的any类型
     * @param key
     * @return
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    fun getAny(key: String): Any? {
        val productBase64 = getString(key)

        // A missing or empty key gives null instead of a stream exception.
        if (TextUtils.isEmpty(productBase64)) {
            return null
        }

        val bytesBase64 = productBase64.toByteArray()
        val bais = ByteArrayInputStream(Base64.decode(bytesBase64, Base64.DEFAULT))
        val ois = ObjectInputStream(bais)
        // Throws ClassNotFoundException when the stored class cannot be loaded, and IOException
        // for corrupt bytes.
        val any = ois.readObject()
        bais.close()
        ois.close()
        return any
    }

    //HashMap
    fun getHashMapData(key: String): HashMap<String, String>? {
        val json = sp.getString(key, "")
        // A missing key reads as "" and returns null rather than an empty map.
        if (json.isEmpty()) {
            return null
        }

        val dataMap = HashMap<String, String>()
        val jsonParser = JsonParser()
        //将JSON的String 转成一个JsonElement对象
        val jsonElement = jsonParser.parse(json)
        // The stored JSON must be an object; for an array or a primitive, asJsonObject throws.
        val objEntry = jsonElement.asJsonObject.entrySet()
        objEntry.forEach {
            val k = it.key
            // Strings are read as their plain value; other elements keep their JSON text.
            // Example: {"a":"x","b":1} gives a=x and b=1.
            var v = it.value.toString()
            if (it.value.isJsonPrimitive && it.value.asJsonPrimitive.isString) {
                v = it.value.asString
            }
            dataMap[k] = v
        }
        return dataMap

    }

    fun <K, V> putHashMapData(key: String, map: Map<K, V>): Boolean {
        var state = false
        try {
            val gson = Gson()
            // Values that are not strings come back from getHashMapData as their JSON text.
            val json = gson.toJson(map)
            editor.putString(key, json)
            state = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Applied even when toJson threw; state tells whether the string was staged.
        editor.apply()
        return state
    }
}
