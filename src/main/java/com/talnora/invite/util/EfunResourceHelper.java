/*
 * Looks up string and drawable resources by name through EfunResourceUtil and decodes drawables
 * into reduced-size bitmaps.
 */
package com.talnora.invite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.controller.EfunLanguageEntity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class EfunResourceHelper {

    public static String findStringByName(Context context, String stringId){
        // When a language code is set, the name is prefixed with it and an underscore, so language
        // "en" and id "title" look up "en_title". Otherwise the bare id is used.
        String lan = EfunLanguageEntity.getLanguageLowerCase(context);
        if(!TextUtils.isEmpty(lan)){
            return EfunResourceUtil.findStringByName(context, lan+"_"+stringId);
        }else{
            return EfunResourceUtil.findStringByName(context,stringId);
        }
    }
    public static int findDrawableIdByName(Context context, String drawableName){
        return EfunResourceUtil.findDrawableIdByName(context, drawableName);
    }

    public static BitmapDrawable getBitmapDrawable(Context context, String drawableName){
        return getBitmapDrawable(context, findDrawableIdByName(context, drawableName));
    }

    //转BitmapDrawable
    public static BitmapDrawable getBitmapDrawable(Context context, int resource){
        // Decoding uses RGB_565 at 2 bytes per pixel and an inSampleSize of 2, which halves each
        // side. A 400 by 200 image decodes to 200 by 100, a quarter of the pixels.
        BitmapFactory.Options opt=new BitmapFactory.Options();
        opt.inPreferredConfig=Bitmap.Config.RGB_565;
        opt.inPurgeable=true;
        opt.inInputShareable=true;
        opt.inSampleSize = 2;
        Bitmap bm=null;
        // try-with-resources closes the stream. If reading fails, bm keeps its last value and the
        // error is only printed.
        try (InputStream is=context.getResources().openRawResource(resource)) {
            bm=BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SoftReference<Bitmap> soft=new SoftReference<Bitmap>(bm);
        return new BitmapDrawable(context.getResources(),soft.get());
    }
}
