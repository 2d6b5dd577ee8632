/*
 * Fetches the JdbcTemplate, TransactionTemplate and DataSource beans by name from the shared
 * Spring context through SpringContextHolder, so static code can reach them without injection.
 * Each call does a fresh lookup and casts the result, so the context must already be held by
 * SpringContextHolder when any of these methods runs.
 */
package com.dorrerio.dao.base;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

public class SpringJdbcTemplateHelper {
    /**
     * <B>方法名称：</B>getJdbcTemplate<BR>
     * <B>概要说明：</B>取得jdbcTemplate实例<BR>
     *
     * @return
     */
    public static JdbcTemplate getJdbcTemplate() {
        return (JdbcTemplate) SpringContextHolder.getBean("jdbcTemplate");
    }

    /**
     * <B>方法名称：</B>getTransactionTemplate<BR>
     * <B>概要说明：</B>取得TransactionTemplate实例<BR>
     *
     * @return
     */
    public static TransactionTemplate getTransactionTemplate() {
        return (TransactionTemplate) SpringContextHolder.getBean("transactionTemplate");
    }

    /**
     * <B>方法名称：</B>getDataSource<BR>
     * <B>概要说明：</B>取得dataSource实例<BR>
     *
     * @return
     */
    public static DataSource getDataSource() {

        return (DataSource) SpringContextHolder.getBean("dataSource");
    }

}
