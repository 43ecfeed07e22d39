/*
 * Carries a page request into a paged query and the returned row count back out:
 * DBBrokerIbatisImpl passes begin and length to queryForList as rows to skip and maximum rows,
 * then calls setCount with the list size.
 */
package com.lorretro.das.database;

import java.io.Serializable;

/**
 * <p>Title: EOS</p>
 * <p>Description:作为分页接口时数据交换条件数据类</p>
 *
 */
public class PageCond
        implements Serializable {
    //起始位置...from 0 (包含)
    private int begin = 0;

    //limit length
    private int length = 10;

    //返回的条数
    private int count = 0;

    //总页数
    private int total = 0;

    public String toString() {
        return new StringBuffer().append("PageCondInfo: ").append("begin=").
               append(begin).append("  length=").
               append(length).append("  count=").
               append(count).append("  total=").append(total).toString();
    }

    public PageCond(int begin, int length) {
        this.begin = begin;
        this.length = length;
    }

    /**
     * Keeps the defaults, a page of up to 10 rows from offset 0.
     */
    public PageCond() {
    }

    public int getBegin() {
        return this.begin;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Set after the query to the number of rows actually returned on this page.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getLength() {
        return this.length;
    }
    public void setLength(int length){
       this.length=length;
    }
    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    public void setBegin(int begin){
       this.begin=begin;
    }
}
