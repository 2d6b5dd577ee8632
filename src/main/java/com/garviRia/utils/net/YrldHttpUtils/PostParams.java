/*
 * Builds the form fields sent to the service. Every getParams variant encodes the JSON condition
 * with Base64Encytion and refreshes BaseValue.token when it still holds "112". It then encodes the
 * token as authParam, and the paged variants add an encoded pageParam. getImgParams instead stores
 * its three values unencoded.
 */
package com.garviRia.utils.net.YrldHttpUtils;

import android.util.Log;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.BaseValue;

import java.util.HashMap;

public class PostParams {


    // token为"112"时重新获取token
    private void getTokenIfTokeEquals112() {
        if (BaseValue.token.equals("112")&&BaseValue.context!=null) {
            BaseValue.token = YrldUtils.getToken(BaseValue.context);
        }
    }

    public HashMap getParams(String postdata){

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("conditionParam",
                Base64Encytion
                        .encodeEncytion(postdata));

        // The refresh must run before authParam is encoded, or the old token would be sent.
        getTokenIfTokeEquals112();


        Log.d("MyYrldToken","BaseValue.token checked");

        params.put("authParam", Base64Encytion
                .encodeEncytion(BaseValue.token));

        return params;
    }

    public HashMap getParams(String postdata , int pageIndex){

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("conditionParam",
                Base64Encytion
                        .encodeEncytion(postdata));
        getTokenIfTokeEquals112();


        Log.d("MyYrldToken","BaseValue.token checked");


        params.put("authParam", Base64Encytion
                .encodeEncytion(BaseValue.token));
        // Example: pageIndex 3 gives the text {rowPerPage:'10',nowNum :'3'} before encoding, so
        // this variant always asks for ten rows.
        params.put("pageParam", Base64Encytion
                .encodeEncytion("{rowPerPage:'10',nowNum :'" +pageIndex+ "'}"));

        return params;
    }
    public HashMap getParams(String postdata , int pageIndex,int rowPerPage){

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("conditionParam",
                Base64Encytion
                        .encodeEncytion(postdata));

        getTokenIfTokeEquals112();

        Log.d("MyYrldToken","BaseValue.token checked");


        params.put("authParam", Base64Encytion
                .encodeEncytion(BaseValue.token));
        // Same layout with the caller's row count, e.g. rowPerPage 20 and pageIndex 2 give
        // {rowPerPage:'20',nowNum :'2'}.
        params.put("pageParam", Base64Encytion
                .encodeEncytion("{rowPerPage:'" +rowPerPage+"',nowNum :'" +pageIndex+ "'}"));

        return params;
    }

    /**
     * Nothing is encoded or token-checked here; the three values are stored under their own names
     * exactly as given.
     */
    public HashMap getImgParams(String bytesEncode, String originalFileName, String isEncrypt) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bytesEncode", bytesEncode);
        params.put("originalFileName", originalFileName);
        params.put("isEncrypt", isEncrypt);
        return params;
    }


}
