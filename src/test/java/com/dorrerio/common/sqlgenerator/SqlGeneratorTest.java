/*
 * Checks the SQL text generator against a live table and, for SQL Server, by comparing the
 * generated text. Before each test the table is recreated and three pupils are inserted with
 * generated INSERT statements. Each query then runs the generated SQL with the argument list the
 * generator filled in. Condition maps are keyed by model field names; SqlConstant keys carry
 * order, limit and offset.
 */
package com.dorrerio.common.sqlgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrerio.common.constant.SqlConstant;
import com.dorrerio.dao.base.SpringJdbcTemplateHelper;
import com.dorrerio.testmodel.Pupil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The SQL generator against MariaDB (MySQL dialect), and the SQL Server dialect's text.
 */
public class SqlGeneratorTest {
	private static final String TABLE = "LIB_SQL_PUPIL";
	private static ClassPathXmlApplicationContext context;
	private JdbcTemplate jdbc;
	/**
	 * Chosen by data source bean name; the SQL Server generator is picked the same way from
	 * another bean name.
	 */
	private SqlSchermerCreate mysql;

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext("libraries-db-context.xml");
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Before
	public void createTable() throws Exception {
		jdbc = SpringJdbcTemplateHelper.getJdbcTemplate();
		// Dropping the table first lets every test start from exactly the rows p1, p2 and p3.
		jdbc.execute("DROP TABLE IF EXISTS " + TABLE);
		jdbc.execute("CREATE TABLE " + TABLE + " (ID VARCHAR(32) PRIMARY KEY, FULL_NAME VARCHAR(40), AGE INT, EMAIL VARCHAR(60))");
		mysql = SqlSchermerFactory.createSqlSchermer("dataSource");
		// The apostrophe in the name is written into the SQL text, and the first assertion below
		// reads it back unchanged.
		jdbc.execute(mysql.createInsertSql(new Pupil("p1", "Anna O'Neil", 11, "anna@school.example"), TABLE));
		jdbc.execute(mysql.createInsertSql(new Pupil("p2", "Ben", 13, "ben@school.example"), TABLE));
		jdbc.execute(mysql.createInsertSql(new Pupil("p3", "Cleo", 12, "cleo@home.example"), TABLE));
	}

	/**
	 * Binds the arguments in the order the generator appended them and reads the first column as
	 * strings.
	 */
	private List<String> ids(String sql, List<Object> args) {
		return jdbc.queryForList(sql, String.class, args.toArray());
	}

	@Test
	public void insertSelectUpdateCountDeleteOnMariaDb() throws Exception {
		assertEquals("Anna O'Neil", jdbc.queryForObject("SELECT FULL_NAME FROM " + TABLE + " WHERE ID=?", String.class, "p1"));

		Map<String, Object> where = new HashMap<>();
		where.put("email", "%@school.example");
		where.put(SqlConstant.ORDERBYKEY, "order by age desc");
		List<Object> args = new ArrayList<>();
		// The expected ids need the % to match as a pattern: p1 (11) and p2 (13) have school
		// addresses, and age descending puts p2 first.
		assertEquals(Arrays.asList("p2", "p1"), ids(mysql.createQuerySql(where, "ID", TABLE, args, Pupil.class), args));

		Map<String, Object> values = new HashMap<>();
		values.put("id", "p3");
		// The name field reaches the FULL_NAME column through @Column, and the count of 1 shows
		// only one row changes.
		values.put("name", "Cleo B");
		values.put("age", 14);
		args = new ArrayList<>();
		assertEquals(1, jdbc.update(mysql.createUpdateSql(Pupil.class, values, args, TABLE), args.toArray()));
		assertEquals("Cleo B", jdbc.queryForObject("SELECT FULL_NAME FROM " + TABLE + " WHERE AGE=?", String.class, 14));

		Map<String, Object> older = new HashMap<>();
		older.put("age", 13);
		args = new ArrayList<>();
		// Only Ben is 13, so the count is 1 and the delete below leaves two rows.
		assertEquals(Long.valueOf(1), jdbc.queryForObject(mysql.createQueryCountSql(older, TABLE, args, Pupil.class), Long.class, args.toArray()));

		args = new ArrayList<>();
		assertEquals(1, jdbc.update(mysql.createDeleteSql(TABLE, older, args, Pupil.class), args.toArray()));
		assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(*) FROM " + TABLE, Integer.class));
	}

	private static Map<String, Object> page(int limit, Integer offset) {
		Map<String, Object> page = new HashMap<>();
		page.put(SqlConstant.ORDERBYKEY, "order by id");
		page.put(SqlConstant.LIMITKEY, limit);
		if (offset != null) {
			page.put(SqlConstant.OFFSETKEY, offset);
		}
		return page;
	}

	@Test
	public void pagingInBothDialects() throws Exception {
		List<Object> args = new ArrayList<>();
		// Ordered by id, skipping one row and taking two gives p2 and p3.
		assertEquals(Arrays.asList("p2", "p3"), ids(mysql.createQuerySql(page(2, 1), "ID", TABLE, args, Pupil.class), args));
		// limit without offset starts at the first row
		assertEquals(Arrays.asList("p1", "p2"), ids(mysql.createQuerySql(page(2, null), "ID", TABLE, args, Pupil.class), args));
		// an offset without a limit is no column condition
		Map<String, Object> offsetOnly = new HashMap<>();
		offsetOnly.put(SqlConstant.OFFSETKEY, 1);
		assertEquals(3, ids(mysql.createQuerySql(offsetOnly, "ID", TABLE, args, Pupil.class), args).size());

		SqlSchermerCreate sqlServer = SqlSchermerFactory.createSqlSchermer("sqlServerDataSource");
		assertTrue(sqlServer instanceof SqlServerSchermerCreate);
		Map<String, Object> second = page(2, 1);
		second.put("age", 12);
		// Whitespace is collapsed to single spaces so the comparison ignores line breaks.
		String sql = sqlServer.createQuerySql(second, "ID", TABLE, args, Pupil.class).replaceAll("\\s+", " ");
		// Offset 1 becomes an inner TOP 1 whose ids are excluded, and limit 2 becomes the outer
		// TOP 2. AGE=? appears in both, so 12 is bound twice.
		assertEquals("SELECT TOP 2 ID FROM " + TABLE + " WHERE 1=1 AND (ID NOT IN (SELECT TOP 1 ID FROM " + TABLE
				+ " WHERE 1=1 AND AGE=? order by id)) AND AGE=? ORDER BY ID ", sql);
		assertEquals(Arrays.asList(12, 12), args);

		args = new ArrayList<>();
		sql = sqlServer.createQuerySql(page(2, null), "ID", TABLE, args, Pupil.class).replaceAll("\\s+", " ");
		assertEquals("SELECT TOP 2 ID FROM " + TABLE + " WHERE 1=1 ORDER BY ID ", sql);
		assertTrue(args.isEmpty());
	}

	@Test
	public void selectOrKeepsOnlyTheGivenConditions() {
		String sql = mysql.createSelectOrSQL("ID", TABLE, Arrays.asList("AGE > ?", "FULL_NAME = ?"),
				Arrays.asList("ID"), "ID", "COUNT(*) > 0");
		assertFalse(sql, sql.toLowerCase().contains("email"));
		// With 11 and Cleo bound, AGE > 11 matches p2 and p3 and the name matches only p3, so
		// getting both shows the conditions are joined by OR.
		assertEquals(Arrays.asList("p2", "p3"), jdbc.queryForList(sql, String.class, 11, "Cleo"));
	}
}
