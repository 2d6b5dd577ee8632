package com.dorrerio.testmodel;

import com.dorrerio.model.base.BaseStringIdModel;

import javax.persistence.Column;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A model as the SQL library's users write one: table from @Table, one column renamed by @Column.
 */
@Table(name = "lib_pupil")
public class Pupil extends BaseStringIdModel {
	@Column(name = "FULL_NAME")
	public String name;
	public Integer age;
	public String email;
	@Transient
	public String note;

	public Pupil() {
	}

	public Pupil(String id, String name, Integer age, String email) {
		this.id = id;
		this.name = name;
		this.age = age;
		this.email = email;
	}
}
