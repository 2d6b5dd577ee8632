/*
 * Generic CRUD service whose methods all reach the store through the dao held in thisDao, which a
 * subclass has to set. Most operations come in pairs: a plain method catches any exception, prints
 * it and rethrows it, usually wrapped in RuntimeException, while its Ext partner makes the dao
 * call and declares Exception. The write methods run in nested transactions that roll back on any
 * Exception. save chooses between insert and update by asking the dao whether the model's id
 * already exists.
 */
package com.dorrerio.service.base;

import com.dorrerio.common.util.BeanUtil;
import com.dorrerio.dao.base.AbstractMybatisDao;
import com.dorrerio.model.base.BaseIdModel;
import com.dorrerio.model.page.PageModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractService<T extends BaseIdModel, PK extends Serializable> {

  /**
   * Nothing in this class assigns this field, and every method dereferences it, so it must be set
   * before the first call.
   */
  protected AbstractMybatisDao thisDao;

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public T save(T t) {
    // Failures are printed and rethrown unchecked, so the transaction rolls back.
    try {
      saveExt(t);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
    return t;
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public T saveExt(T t) throws Exception {
    PK id = (PK) t.getId();
    // An existing id leads to an update, anything else to an insert. An id that is not yet stored,
    // such as one a UUIDBaseModel generated in its constructor, goes to addExt.
    Boolean isExist = thisDao.isExists(id);
    if (!isExist) {
      addExt(t);
    } else {
      // The update path goes through update(T), which wraps any failure in RuntimeException before
      // it reaches save.
      update(t);
    }
    return t;
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public T add(T t) {
    // Rethrows unchecked if the insert throws.
    T model = null;
    try {
      model = addExt(t);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
    return model;
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public T addExt(T t) throws Exception {
    // Returns the dao's save result cast to T, whereas saveExt returns t itself.
    return (T) thisDao.save(t);
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public T update(T t) {
    T model = null;
    try {
      model = updateExt(t);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
    return model;
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public T updateExt(T t) throws Exception {
    // The model is flattened into a property map, because the dao's update takes a map.
    Map<String, Object> updateMap = BeanUtil.convertObjectToMap(t);
    // The id is added only when the map lacks it, so an id entry that is already there is kept,
    // and a null id is never added.
    if (t.getId() != null && !updateMap.containsKey("id")) {
      updateMap.put("id", t.getId());
    }
    thisDao.update(updateMap);
    return t;
  }

  public T get(PK id) {
    // Rethrows unchecked if the lookup throws.
    T model = null;
    try {
      model = (T) thisDao.get(id);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
    return model;
  }

  public List<T> getAll() {
    List<T> list = null;
    try {
      // An empty map passes no conditions to the dao query.
      Map<String, Object> m = new HashMap<String, Object>();
      list = thisDao.query(m);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
    return list;
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public int delete(String id) throws Exception {
    try {
      // Rethrows after printing.
      return deleteExt(id);
    } catch (Exception ex) {
      ex.printStackTrace();
      // Unlike most plain methods here, this rethrows the original exception unwrapped, so callers
      // must handle Exception.
      throw ex;
    }
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public int deleteExt(String id) throws Exception {
    return thisDao.delete(id);
  }

  /**
   * 批量删除
   *
   * @param selectids 传入的主键的list, 如:{1,2}
   * @throws Exception
   */
  public void delete(List<String> selectids) throws Exception {
    // Deletes one id at a time through delete(String). The first failure stops the loop and leaves
    // the later ids untouched, and a null list throws NullPointerException.
    for (String id : selectids) {
      delete(id);
    }
  }

  public List<T> find(Map conditionMap) {
    List<T> list = null;
    try {
      list = thisDao.query(conditionMap);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
    return list;
  }

  public String getMaxId() {
    // Rethrows unchecked if the lookup throws.
    String maxId = "";
    try {
      maxId = getMaxIdExt();
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }

    return maxId;
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public String getMaxIdExt() throws Exception {
    // Delegates to the dao with the fixed argument 5.
    return thisDao.getMaxId(5);
  }

  /**
   * 分页查询方法
   *
   * @param pageModel
   * @param conditionMap
   */
  public void getPage(PageModel<T> pageModel, Map conditionMap) {
    try {
      // Results reach the caller only through pageModel. A failure is printed and rethrown.
      thisDao.queryForPage(pageModel, conditionMap);// 得到分页对象
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public int update(Map<String, Object> conditionMap) throws Exception {
    try {
      // Rethrows after printing.
      return updateExt(conditionMap);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  @Transactional(isolation = Isolation.DEFAULT, propagation = Propagation.NESTED, readOnly = false, rollbackFor = Exception.class)
  public int updateExt(Map<String, Object> conditionMap) throws Exception {
    return thisDao.update(conditionMap);
  }
}
