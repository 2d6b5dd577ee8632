/*
 * Service over Pupil whose constructor gives it its own PupilDao.
 */
package com.dorrerio.testmodel;

import com.dorrerio.service.base.AbstractService;

public class PupilService extends AbstractService<Pupil, String> {

	public PupilService() {
		thisDao = new PupilDao();
	}
}
