/*
 * Binds the generic DAO to Pupil with String ids, adding nothing.
 */
package com.dorrerio.testmodel;

import com.dorrerio.dao.base.AbstractMybatisDao;

public class PupilDao extends AbstractMybatisDao<Pupil, String> {
}
