/*
 * Exercises the service base, the DAO base and a controller's paging against the database. The
 * Spring context is loaded once and supplies the pupil service. Before each test both tables are
 * recreated, so tests share no rows. The last test uses DAOs created directly: one for Pupil and
 * an anonymous one for Note.
 */
package com.dorrerio.service.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrerio.common.constant.SqlConstant;
import com.dorrerio.controller.base.BaseController;
import com.dorrerio.dao.base.AbstractMybatisDao;
import com.dorrerio.dao.base.SpringJdbcTemplateHelper;
import com.dorrerio.model.base.UUIDBaseModel;
import com.dorrerio.model.page.PageModel;
import com.dorrerio.testmodel.Pupil;
import com.dorrerio.testmodel.PupilDao;
import com.dorrerio.testmodel.PupilService;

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
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The JdbcTemplate DAO, the transactional service base and the controller's page model on MariaDB.
 */
public class AbstractServiceTest {
	private static ClassPathXmlApplicationContext context;
	private static PupilService service;
	private JdbcTemplate jdbc;

	/** A model without @Table: its table name is computed. */
	public static class Note extends UUIDBaseModel {
		public String body;
	}

	/** A controller as the library's users write one: it pages through the service. */
	static class PupilController extends BaseController {
		/**
		 * initPageModel has to run first, because getPage fills the inherited pageModel and that
		 * field is what the caller gets back.
		 */
		PageModel list(PageModel param, Map<String, Object> condition) {
			initPageModel(param);
			service.getPage(pageModel, condition);
			return pageModel;
		}
	}

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext("libraries-db-context.xml");
		service = (PupilService) context.getBean("pupilService");
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Before
	public void createTables() {
		jdbc = SpringJdbcTemplateHelper.getJdbcTemplate();
		jdbc.execute("DROP TABLE IF EXISTS LIB_PUPIL");
		jdbc.execute("CREATE TABLE LIB_PUPIL (ID VARCHAR(32) PRIMARY KEY, FULL_NAME VARCHAR(40), AGE INT, EMAIL VARCHAR(60))");
		jdbc.execute("DROP TABLE IF EXISTS Rah_NOTE");
		jdbc.execute("CREATE TABLE Rah_NOTE (ID VARCHAR(32) PRIMARY KEY, BODY VARCHAR(40))");
	}

	private static PageModel<Pupil> page(int number, int rows) {
		PageModel<Pupil> page = new PageModel<>();
		page.setCurrectPage(number);
		page.setRowPerPage(rows);
		return page;
	}

	/** The service's paging takes the order and paging keys out of the map it is given. */
	private static Map<String, Object> byAge() {
		Map<String, Object> byAge = new HashMap<>();
		byAge.put(SqlConstant.ORDERBYKEY, "order by age");
		return byAge;
	}

	private static List<String> names(List<Pupil> pupils) {
		List<String> names = new ArrayList<>();
		for (Pupil p : pupils) {
			names.add(p.name);
		}
		return names;
	}

	@Test
	public void saveUpdateFindPageAndDeleteAPupil() throws Exception {
		// Saving with a null id inserts the row and assigns a 32-character id. Saving the same
		// object again below updates it, so the count stays 3.
		Pupil anna = service.save(new Pupil(null, "Anna", 11, "anna@school.example"));
		assertEquals(32, anna.getId().length());
		service.save(new Pupil("b2", "Ben", 13, "ben@school.example"));
		service.add(new Pupil("c3", "Cleo", 12, "cleo@home.example"));
		anna.age = 14;
		service.save(anna);

		Pupil read = service.get(anna.getId());
		assertEquals("Anna", read.name);
		assertEquals(Integer.valueOf(14), read.age);
		assertEquals(3, service.getAll().size());

		Map<String, Object> school = new HashMap<>();
		school.put("email", "%@school.example");
		school.put(SqlConstant.ORDERBYKEY, "order by age");
		// Anna (now 14) and Ben (13) have school addresses; ordered by age, Ben comes first.
		assertEquals(Arrays.asList("Ben", "Anna"), names(service.find(school)));

		PageModel second = new PupilController().list(page(2, 2), byAge());
		// With ages 12, 13 and 14 and two rows per page, only Anna is left for page 2, while the
		// count covers all three rows.
		assertEquals(3, second.getCounts());
		assertEquals(Arrays.asList("Anna"), names(second.getModelList()));

		assertEquals(1, service.delete("b2"));
		assertNull(service.get("b2"));
		assertEquals(2, service.getAll().size());
	}

	@Test
	public void pagingBoundsAndAMissingRow() throws Exception {
		// The next id is the largest id plus one, zero-padded to five digits but never cut: 123455
		// gives 123456. That row is deleted again before paging.
		assertEquals("an empty table starts at 1", "00001", service.getMaxId());
		service.add(new Pupil("123455", "Numbered", 9, null));
		assertEquals("an id longer than five digits stays whole", "123456", service.getMaxId());
		service.delete("123455");
		for (int i = 1; i <= 5; i++) {
			service.add(new Pupil("p" + i, "Pupil " + i, 10 + i, null));
		}
		PageModel<Pupil> page = page(0, 2);
		service.getPage(page, byAge());
		// Page 0 returns the same rows as page 1.
		assertEquals(Arrays.asList("Pupil 1", "Pupil 2"), names(page.getModelList()));
		page = page(3, 2);
		service.getPage(page, byAge());
		// Five rows at two per page: page 3 holds only the fifth, and page 4 is empty although the
		// count is still 5.
		assertEquals(Arrays.asList("Pupil 5"), names(page.getModelList()));
		page = page(4, 2);
		service.getPage(page, byAge());
		assertEquals(5, page.getCounts());
		assertTrue(page.getModelList().isEmpty());

		assertNull(service.get("nobody"));
		// A missing id gives null from get and 0 from delete, not an exception.
		assertEquals(0, service.delete("nobody"));
	}

	@Test
	public void aFailedInsertRollsBackItsTransaction() {
		service.add(new Pupil("a1", "Anna", 11, null));
		try {
			service.add(new Pupil("a1", "Anna again", 11, null));
			fail("add reports a repeated id");
		} catch (RuntimeException expected) {
			// add reports the duplicate as a RuntimeException whose cause is the
			// DuplicateKeyException.
			assertTrue(expected.getCause() instanceof DuplicateKeyException);
		}
		try {
			// Both addExt calls run inside one outer transaction, so the failure of the second
			// also undoes the insert of b2.
			SpringJdbcTemplateHelper.getTransactionTemplate().execute(status -> {
				try {
					service.addExt(new Pupil("b2", "Ben", 13, null));
					return service.addExt(new Pupil("a1", "Anna again", 11, null));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			fail("the second insert repeats an id");
		} catch (RuntimeException expected) {
			// The lambda's wrapper is what arrives here, so its cause is the exception addExt
			// threw.
			assertTrue(expected.getCause() instanceof DuplicateKeyException);
		}
		// b2 is gone although its insert succeeded, and a1 keeps its first name.
		assertNull(service.get("b2"));
		assertEquals("Anna", service.get("a1").name);
	}

	@Test
	public void daoUpdatesByTheInheritedIdAndComposesSql() throws Exception {
		PupilDao dao = new PupilDao();
		dao.save(new Pupil("a1", "Anna", 11, "anna@school.example"));
		dao.save(new Pupil("b2", "Ben", 13, "ben@school.example"));
		Pupil anna = dao.get("a1");
		anna.name = "Anna B";
		// Update finds the row through the id inherited from the base model and reports one
		// changed row.
		assertEquals(1, dao.update(anna));
		assertEquals("Anna B", dao.get("a1").name);

		Map<String, Object> select = new HashMap<>();
		select.put("select", "*");
		select.put("where", "name like ? and age > ?");
		select.put("order_by", "age desc");
		select.put("values", Arrays.asList("%B%", 10));
		// Field names in the where text are turned into columns. %B% matches Ben and Anna B, both
		// are over 10, and age descending puts Ben first.
		assertEquals(Arrays.asList("Ben", "Anna B"), names(dao.exeSelectSql(select)));
		Map<String, Object> byColumn = new HashMap<>();
		byColumn.put("select", "*");
		byColumn.put("where", "full_name = ?");
		byColumn.put("values", Arrays.asList("Ben"));
		assertEquals("a column that holds a field's name stays whole", Arrays.asList("Ben"), names(dao.exeSelectSql(byColumn)));
		Map<String, Object> update = new HashMap<>();
		update.put("set", "age = age + ?");
		update.put("where", "id = ?");
		update.put("values", Arrays.asList(1, "b2"));
		// The set expression and the where share one values list, bound in order: 1 and then b2,
		// which takes Ben from 13 to 14.
		assertEquals(1, dao.exeUpdateSql(update));
		assertEquals(Integer.valueOf(14), dao.get("b2").age);

		// no @Table: the table is Rah_ and the class name
		AbstractMybatisDao<Note, String> notes = new AbstractMybatisDao<Note, String>() {
		};
		Note note = new Note();
		note.body = "hello";
		notes.save(note);
		assertEquals("hello", notes.get(note.getId()).body);
		assertNotNull(notes.getAll().get(0).getId());
	}
}
