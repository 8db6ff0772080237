package com.jalretra.tool.trigger.bean;

/**
 * 
 * The Class ColumnInformationBean: one mapped column, from its staging
 * column to its target column.
 * 
 */
public class ColumnInformationBean {

	private String sourceColumnName;

	private String sourceDataType;

	private String sourceColumnLength;

	private String targetColumnName;

	private String targetDataType;

	private String targetColumnLength;

	private boolean primaryKey;

	/* Suffix of the conversion functions, such as CYYMMDD; null when none */
	private String dateFunction;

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

	public String getSourceColumnLength() {
		return sourceColumnLength;
	}

	public void setSourceColumnLength(String sourceColumnLength) {
		this.sourceColumnLength = sourceColumnLength;
	}

	public String getTargetColumnName() {
		return targetColumnName;
	}

	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}

	public String getTargetDataType() {
		return targetDataType;
	}

	public void setTargetDataType(String targetDataType) {
		this.targetDataType = targetDataType;
	}

	public String getTargetColumnLength() {
		return targetColumnLength;
	}

	public void setTargetColumnLength(String targetColumnLength) {
		this.targetColumnLength = targetColumnLength;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getDateFunction() {
		return dateFunction;
	}

	public void setDateFunction(String dateFunction) {
		this.dateFunction = dateFunction;
	}

	/**
	 * Checks whether the target column holds a Date or a Time.
	 * 
	 * @return true for a target data type of Date or Time
	 */
	public boolean isDateColumn() {
		return "Date".equalsIgnoreCase(targetDataType) || "Time".equalsIgnoreCase(targetDataType);
	}

}
