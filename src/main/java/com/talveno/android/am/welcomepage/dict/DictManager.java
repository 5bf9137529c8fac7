/*
 * Holds one dictionary table for the whole process and turns coded strings into display text. A
 * single instance is created lazily from the application context; the table is supplied later
 * through setDictMap and read on each lookup. getDictShowData translates a string that begins with
 * the marker, one comma-separated item at a time, and returns every other value unchanged.
 */
package com.talveno.android.am.welcomepage.dict;

import android.content.Context;

import java.util.Hashtable;

/**
 *                                             
 * @类描述：数据字典的管理类
 *
 */
public class DictManager {
    
    private Hashtable<String,String> dictMap;
    private static Context mCtx;
    
    // 用于判断是否需要转换
    private static final String IDENTIFIER = "@!@";
    
    private DictManager(Context ctx) {
        mCtx = ctx;
    }
    
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static DictManager mInstance = null;
    public static DictManager getInstance(Context ctx) {
        if(mInstance == null) {
            synchronized(DictManager.class) {
                if(mInstance == null) {
                    // Only the first caller's context is used, and it is reduced to the
                    // application context so the static field holds no activity.
                    mInstance = new DictManager(ctx.getApplicationContext());
                }
            }
        }
        return mInstance;
    }
    
    public Hashtable<String, String> getDictMap() {
        return dictMap;
    }

    public void setDictMap(Hashtable<String, String> dictMap) {
        this.dictMap = dictMap;
    }

    /**
     * @描述：输入字典表键值对，输出需要显示的数据
     * 
     * @该方法支持的泛型类型：String
     * @param orig
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getDictShowData(T orig) {
        T result = orig;
        if(orig != null && orig instanceof String) {
            String temp_orig = ((String) orig).trim();
            if(temp_orig.startsWith(IDENTIFIER)){
                // Each piece is checked on its own and is not trimmed, so a space after a comma
                // makes that piece a non-dictionary item.
                String[] strs = temp_orig.split("\\,");
                if(strs != null){
                    StringBuilder stringBuilder = new StringBuilder();
                    boolean allIdentifier = true;
                    for (String temp : strs) {
                        if (temp.startsWith(IDENTIFIER)) {
                            String value = getDictValue(temp);
                            stringBuilder.append(value).append("/");
                        }else{
                            // 存在非字典项时按整串查询
                            String value = getDictValue(temp_orig);
                            // Mixed input is looked up as one key: "@!@a,b" becomes the value
                            // stored for that whole string, or the trimmed string itself if it is
                            // absent.
                            result = (T) value;
                            allIdentifier = false;
                            break;
                        }
                    }
                    if(allIdentifier){
                        // Drops the separator added after the last value: with @!@a mapped to X
                        // and @!@b unmapped, "@!@a,@!@b" yields "X/@!@b".
                        int lastIndex = stringBuilder.lastIndexOf("/");
                        if(lastIndex >= 0){
                            stringBuilder.deleteCharAt(lastIndex);
                        }
                        result = (T) stringBuilder.toString();
                    }
                }else{
                    String value = getDictValue(temp_orig);
                    result = (T) value;
                }
            }
        }
        return result;
    }
    
    /**
     * 查询字典值，未找到时返回键本身
     */
    private String getDictValue(String key){
        String value = null;
        Hashtable<String, String> dictMap = getDictMap();
        if (dictMap != null) {
            value = dictMap.get(key);
        }
        
        // A missing table and a missing key both fall back to the key, so a non-null key never
        // yields null.
        if (null == value) {
            value = key;
        }
        return value;
    }

}
