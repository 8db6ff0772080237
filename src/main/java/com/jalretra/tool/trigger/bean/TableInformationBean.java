/*
 * Holds one mapped table: its source database, schema and table names, its target names and two
 * column lists. The lists are created with the bean and have getters but no setters, so callers
 * add to the returned lists. readMapping appends one entry to each list per mapping line, which
 * keeps them parallel.
 */
package com.jalretra.tool.trigger.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The Class TableInformationBean: one staging table of the mapping and the
 * target table that it is loaded into.
 * 
 */
public class TableInformationBean {

	private String sourceDatabaseName;

	private String sourceSchemaName;

	private String sourceTableName;

	private String targetDatabaseName;

	private String targetSchemaName;

	private String targetTableName;

	/**
	 * The getter returns this list itself, not a copy, so additions through it change the bean.
	 */
	private List<ColumnInformationBean> columnInformationBeanList = new ArrayList<ColumnInformationBean>();

	/**
	 * When filled by readMapping, this list follows the same order as columnInformationBeanList,
	 * with one staging entry per mapped column.
	 */
	private List<StagingColumnInformationBean> stagingColumnInformationBeanList = new ArrayList<StagingColumnInformationBean>();

	public String getSourceDatabaseName() {
		return sourceDatabaseName;
	}

	public void setSourceDatabaseName(String sourceDatabaseName) {
		this.sourceDatabaseName = sourceDatabaseName;
	}

	public String getSourceSchemaName() {
		return sourceSchemaName;
	}

	public void setSourceSchemaName(String sourceSchemaName) {
		this.sourceSchemaName = sourceSchemaName;
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getTargetDatabaseName() {
		return targetDatabaseName;
	}

	public void setTargetDatabaseName(String targetDatabaseName) {
		this.targetDatabaseName = targetDatabaseName;
	}

	public String getTargetSchemaName() {
		return targetSchemaName;
	}

	public void setTargetSchemaName(String targetSchemaName) {
		this.targetSchemaName = targetSchemaName;
	}

	public String getTargetTableName() {
		return targetTableName;
	}

	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}

	public List<ColumnInformationBean> getColumnInformationBeanList() {
		return columnInformationBeanList;
	}

	public List<StagingColumnInformationBean> getStagingColumnInformationBeanList() {
		return stagingColumnInformationBeanList;
	}

}
