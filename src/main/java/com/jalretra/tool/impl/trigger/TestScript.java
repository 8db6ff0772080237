/*
 * Builds a single script named "DeleteTestScript" holding one test row insert for each table into
 * its source staging table. For each table it switches to the source database, lists the staging
 * columns and then six fixed tracking columns, and supplies values in the same order. Key columns
 * get a placeholder value chosen by data type, and the tracking values mark the row with the
 * transaction type 'D'.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.StagingColumnInformationBean;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

public class TestScript extends AbstractScriptTemplate {

	@Override
	public void generateScript(
			List<TableInformationBean> tableInformationBeanList, String outputDir) {
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer testFileContentsBuffer = null;
		testFileContentsBuffer = new StringBuffer();
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			// Each table's block starts by switching to its source database, so tables from
			// different databases can share the one file.
			testFileContentsBuffer.append(
					"USE ["
							+ tableInformationBean.getSourceDatabaseName()
							+ "]")
					.append(lineSeparator);
			testFileContentsBuffer.append("GO").append(lineSeparator);
			// With a null staging column list only the USE, GO and INSERT INTO header lines are
			// written for that table.
			testFileContentsBuffer.append(
					"INSERT INTO" + "[" + tableInformationBean.getSourceSchemaName() + "]"
							+ "." + "[" + tableInformationBean.getSourceTableName() + "]" + "(")
					.append(lineSeparator);
			List<StagingColumnInformationBean> stagingColumnInformationBeanList = tableInformationBean
					.getStagingColumnInformationBeanList();
			if (stagingColumnInformationBeanList != null) {
				int numberOfColumns = stagingColumnInformationBeanList.size();
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					StagingColumnInformationBean stagingColumnInformationBean = stagingColumnInformationBeanList
							.get(columnCount - 1);
					testFileContentsBuffer.append(stagingColumnInformationBean
							.getSourceColumnName() + ",");
				}
				// Six fixed tracking columns follow the staging columns, so both the column list
				// and the VALUES list hold numberOfColumns + 6 entries.
				testFileContentsBuffer.append("[" + "TRANSACTION_TYPE" + "]" + ",");
				testFileContentsBuffer.append("[" + "WM_TRANSACTION_DATETIME" + "]"
						+ ",");
				testFileContentsBuffer.append("[" + "AS_TRANSACTION_DATETIME" + "]"
						+ ",");
				testFileContentsBuffer.append("[" + "PRIORITY" + "]" + ",");
				testFileContentsBuffer.append("[" + "STG_TRANSACTION_DATETIME" + "]"
						+ ",");
				testFileContentsBuffer.append("[" + "TR_TRANSACTION_DATETIME" + "]"
						+ ")").append(lineSeparator);
				testFileContentsBuffer.append("VALUES(").append(lineSeparator);
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					StagingColumnInformationBean stagingColumnInformationBean = stagingColumnInformationBeanList
							.get(columnCount - 1);
					// Key columns get a placeholder by type, ignoring case: DECIMAL gives 1 and
					// Nvarchar gives 'A'. Any other type, and every non-key column, gives Null, so
					// a key "id DECIMAL" plus "name" gives "1,Null,".
					if (stagingColumnInformationBean != null
							&& stagingColumnInformationBean.isPrimaryKey()) {
						if (stagingColumnInformationBean.getSourceDataType()
								.equalsIgnoreCase("DECIMAL")) {
							testFileContentsBuffer.append("1" + ",");
						} else if (stagingColumnInformationBean
								.getSourceDataType()
								.equalsIgnoreCase("Nvarchar")) {
							testFileContentsBuffer.append("'A'" + ",");
						} else {
							testFileContentsBuffer.append("Null" + ",");
						}
					} else {
						testFileContentsBuffer.append("Null" + ",");
					}
				}
				// These values line up with the fixed columns: 'D' for TRANSACTION_TYPE, null for
				// the WM and AS datetimes, 1 for PRIORITY, GETDATE() for STG_TRANSACTION_DATETIME
				// and null for TR_TRANSACTION_DATETIME.
				testFileContentsBuffer.append("'D'" + ",");
				testFileContentsBuffer.append("null" + ",");
				testFileContentsBuffer.append("null" + ",");
				testFileContentsBuffer.append("1" + ",");
				testFileContentsBuffer.append("GETDATE()" + ",");
				testFileContentsBuffer.append("null");
				testFileContentsBuffer.append(")").append(lineSeparator);
				testFileContentsBuffer.append("GO").append(lineSeparator);
			}
		}
		// All tables share one output file, and the name is appended directly after outputDir with
		// no separator.
		StringBuffer testScriptFileName = new StringBuffer(outputDir)
				.append("DeleteTestScript");
		writeToFile(testScriptFileName.toString(), testFileContentsBuffer);
		testFileContentsBuffer = null;
	}

}
