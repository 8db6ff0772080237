/*
 * Holds one staging-table column: its source name, source data type and primary-key flag.
 * readMapping builds one for each mapping line, alongside the matching ColumnInformationBean, so
 * it has no length or target fields.
 */
package com.jalretra.tool.trigger.bean;

/**
 * 
 * The Class StagingColumnInformationBean: one column of a staging table.
 * 
 */
public class StagingColumnInformationBean {

	private String sourceColumnName;

	private String sourceDataType;

	private boolean primaryKey;

	public String getSourceColumnName() {
		return sourceColumnName;
	}

	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

	public String getSourceDataType() {
		return sourceDataType;
	}

	public void setSourceDataType(String sourceDataType) {
		this.sourceDataType = sourceDataType;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

}
