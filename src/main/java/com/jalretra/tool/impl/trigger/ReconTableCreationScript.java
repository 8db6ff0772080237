/*
 * Writes a DDL script that creates a Reconciliation table in the schema and database of the first
 * bean in the list. The table has an identity SlNo and columns for category, table names, source,
 * target and error counts, a status flag, and start and end times. The script is passed to the
 * inherited writeToFile as ReconTableCreationScript.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

public class ReconTableCreationScript extends AbstractScriptTemplate {

	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputPath) {

		// Only the first bean is used, so any further beans are ignored, and an empty list makes
		// get(0) throw IndexOutOfBoundsException.
		TableInformationBean tableInformationBean = tableInformationBeanList.get(0);

		StringBuffer ReconTableCreationScriptBuffer = new StringBuffer();	

		String lineSeparator = System.getProperty("line.separator");

		ReconTableCreationScriptBuffer.append("USE [").append(tableInformationBean.getSourceDatabaseName()).append("]").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("GO").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("SET ANSI_NULLS ON").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("GO").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("SET QUOTED_IDENTIFIER ON").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("GO").append(lineSeparator);
		// ANSI_PADDING is turned on only around the CREATE TABLE, so the varchar columns are
		// created under that setting, and it is turned off again afterwards.
		ReconTableCreationScriptBuffer.append("SET ANSI_PADDING ON").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("GO").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("CREATE TABLE [").append(tableInformationBean.getSourceSchemaName()).append("].[Reconciliation](").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("[SlNo] [int] IDENTITY(1,1) NOT NULL,").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("[Category] [varchar](50) NULL,").append(lineSeparator);	
		ReconTableCreationScriptBuffer.append("[TableName] [varchar](50) NULL,").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("[TargetTableName] [varchar](50) NULL,").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("[SourceCount] [int] NULL,").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("[TargetCount] [int] NULL,").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("[ErrorCount] [int] NULL,").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("[StatusFlag] [varchar](5) NULL,").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("[StartTime] [datetime] NULL,").append(lineSeparator);	
		ReconTableCreationScriptBuffer.append("[EndTime] [datetime] NULL").append(lineSeparator);
		ReconTableCreationScriptBuffer.append(") ON [PRIMARY]").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("GO").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("SET ANSI_PADDING OFF").append(lineSeparator);
		ReconTableCreationScriptBuffer.append("GO").append(lineSeparator);


		// outputPath must end with a path separator, because the file name is appended to it
		// directly.
		StringBuffer ReconTableCreationScriptName = new StringBuffer(outputPath).append("ReconTableCreationScript");

		writeToFile(ReconTableCreationScriptName.toString(), ReconTableCreationScriptBuffer);

		ReconTableCreationScriptBuffer = null;

	}

}
