/*
 * Contract for saving a user and loading one back by numeric id.
 */
package com.renlelio.services.dao;

import com.renlelio.services.pushmsg.model.User;

public interface UserDAO {
	
	public void saveUser(User user);
	
	public User getUser(long id);
}
