/*
 * Base class for controllers that gives each subclass a Gson instance built in the constructor, a
 * shared paging model, and thin wrappers that pass strings to the Base64 and AES helpers.
 */
package com.dorrerio.controller.base;

import com.google.gson.Gson;
import com.dorrerio.common.encrytion.AESencytion;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.dorrerio.model.page.PageModel;

/**
 * 所有Controller的基类
 * 
 */
public class BaseController {
    //分页Model
    protected PageModel pageModel;
    
    protected Gson gson;
    
    public BaseController(){
        gson = new Gson();
    }
    
    /**
     * 如果分页Model为null，则创建一个新分页Model；传入的Model不为null时使用传入的Model对象
     * @param pageParm void
     */
    public void initPageModel(PageModel pageParm){
        // After this call pageModel is never null: a non-null argument replaces it, while a null
        // argument leaves the current or newly created model in place.
        if(this.pageModel == null){
            this.pageModel = new PageModel();
        }
        if(pageParm == null){
            pageParm = new PageModel();
        }else{
            this.pageModel = pageParm;
        }
    }
    
    protected String base64Encrytion(String content){
        return Base64Encytion.encodeEncytion(content);
    }
    
    protected String base64Dencrytion(String content){
        return Base64Encytion.dencodeEncytion(content);
    }
    
    protected String AESencrytion(String content,String psw){
        return AESencytion.encryptStr(content, psw);
    }
    
    protected String AESDencrytion(String encontent,String psw){
        return AESencytion.decryptStr(encontent, psw);
    }
}
