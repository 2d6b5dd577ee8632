/*
 * Carries paging input and output for a query. The caller sets the page number and the page size,
 * the data layer fills counts and modelList, and getStartNum turns the page number into a row
 * offset.
 */
package com.dorrerio.model.page;

import com.dorrerio.common.constant.PageConstant;
import com.dorrerio.model.base.BaseIdModel;

import java.util.List;

/**
 * 通用分页数据模型
 *
 * @param <T>
 */
public class PageModel<T extends BaseIdModel> {

    /**
     * 当前要显示的分页面数
     */
    private int CurrectPage = 1;

    /**
     * 数据总条数
     */
    private int counts = 0;

    /**
     * 每页要显示的数据行数
     */
    private int rowPerPage = PageConstant.ROWPERPAGE;

    /**
     * 当前页面数据
     */
    private List<T> modelList;

    public int getCurrectPage() {
        return CurrectPage;
    }


    public int getRowPerPage() {
        return rowPerPage;
    }


    public List<T> getModelList() {
        return modelList;
    }


    public void setCurrectPage(int currectPage) {
        CurrectPage = currectPage;
    }


    public void setRowPerPage(int rowPerPage) {
        this.rowPerPage = rowPerPage;
    }


    public void setModelList(List<T> modelList) {
        this.modelList = modelList;
    }


    public int getCounts() {
        return counts;
    }


    public void setCounts(int counts) {
        this.counts = counts;
    }

    /**
     * 得到当前页的开始记录号
     *
     * @return
     */
    public int getStartNum() {
        // Pages count from 1: page 3 with 10 rows per page gives (3-1)*10 = 20, and page 1 gives
        // 0. The page number is not range-checked, so page 0 with 10 rows gives -10.
        int offset = (getCurrectPage() - 1) * getRowPerPage();
        return offset;
    }

    @Override
    public String toString() {
        return "CurrectPage = " + CurrectPage + "; counts = " + counts + "; rowPerPage = " + rowPerPage;
    }
}
