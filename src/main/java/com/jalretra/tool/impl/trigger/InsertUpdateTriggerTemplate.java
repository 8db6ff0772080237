/*
 * Generates a SQL Server script for each table mapping that recreates an AFTER INSERT,UPDATE
 * trigger on the source table, and writes that script to a file named after the trigger. The
 * trigger marks pending rows in the source schema's ETLControlTable. If a control row exists with
 * NewRecordPresentFlag 'N', it sets the flag to 'Y'. If no control row exists, it inserts one that
 * names the procedure SP_DFC_Load plus the target table. Indentation comes from a tabCount counter
 * passed to the inherited insertTabs, and the variable declarations come from the inherited
 * readDeclarationsFile.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

public class InsertUpdateTriggerTemplate extends AbstractScriptTemplate {

	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputPath) {

		String lineSeparator = System.getProperty("line.separator");
		// Indentation depth fed to insertTabs. Each increment is matched by a decrement so that
		// nested SQL blocks line up, and the value is reset for each table.
		int tabCount = 0;
		StringBuffer fileContentsBuffer = new StringBuffer();
		StringBuffer triggerFileName;
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			// A new buffer for each table, so each file holds one trigger script.
			fileContentsBuffer = new StringBuffer();
			//DataBaseName
			fileContentsBuffer.append("USE ").append(tableInformationBean.getSourceDatabaseName()).append(lineSeparator);
			fileContentsBuffer.append("GO").append(lineSeparator);
			// Drops any existing trigger with the same schema-qualified name first, so the script
			// can be rerun against a database that already has the trigger.
			fileContentsBuffer.append("IF  EXISTS (SELECT * FROM sys.triggers WHERE object_id = OBJECT_ID('").append(tableInformationBean.getSourceSchemaName()).append(".TRG_DFC_Insert").append(tableInformationBean.getSourceTableName()).append("'))");
			fileContentsBuffer.append(lineSeparator);
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			fileContentsBuffer.append("DROP TRIGGER ").append(tableInformationBean.getSourceSchemaName()).append(".").append("TRG_DFC_Insert").append(tableInformationBean.getSourceTableName()).append(lineSeparator);
			fileContentsBuffer.append("END").append(lineSeparator);
			fileContentsBuffer.append("GO").append(lineSeparator);

			fileContentsBuffer.append("CREATE TRIGGER ").append(tableInformationBean.getSourceSchemaName()).append(".TRG_DFC_Insert");
			fileContentsBuffer.append(tableInformationBean.getSourceTableName());
			fileContentsBuffer.append(" ON  ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".");
			fileContentsBuffer.append(tableInformationBean.getSourceTableName());
			fileContentsBuffer.append(lineSeparator);
			
			fileContentsBuffer.append("   AFTER INSERT,UPDATE").append(lineSeparator);
			fileContentsBuffer.append("AS").append(lineSeparator);
			// The declarations are read while tabCount is still 0, with the IDENTIFIER_GLOBAL
			// marker. The SET lines that follow assign @StagingTableName and @StoredProcedureName,
			// which the trigger body uses.
			fileContentsBuffer.append(readDeclarationsFile(TRIGGER_DECLARATIONS,tabCount,IDENTIFIER_GLOBAL));
			fileContentsBuffer.append("SET @StagingTableName='").append(tableInformationBean.getSourceTableName()).append("'").append(lineSeparator);
			// The procedure name uses the target table, while the trigger name and the control-row
			// key use the source table. For example, source STG_Orders and target Orders give
			// trigger TRG_DFC_InsertSTG_Orders and procedure SP_DFC_LoadOrders.
			fileContentsBuffer.append("SET @StoredProcedureName = 'SP_DFC_Load").append(tableInformationBean.getTargetTableName()).append("'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET NOCOUNT ON;").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN TRY").append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/*Get the NewRecordPresentFlag value from ETLControl Table for the specific Staging Table Name*/").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SELECT @NewRecordPresentFlag = NewRecordPresentFlag").append(lineSeparator);
			// Two extra levels indent the FROM and WHERE continuation lines of the SELECT, and the
			// matching decrements return to the TRY body depth of 2.
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("FROM ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName());
			fileContentsBuffer.append(".ETLControlTable").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("WHERE StagingTableName = @StagingTableName").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/*Check whether the record Exists in ETL Control Table and NewRecordPresentFlag is 'N' */").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// @@ROWCOUNT reflects the most recent statement, so it is captured right after the
			// SELECT. A value of 1 means a control row exists, and 0 means there is none.
			fileContentsBuffer.append("SET @RowCount = @@ROWCOUNT").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF @RowCount = 1").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// There is no BEGIN/END here, so this IF governs only the single UPDATE statement.
			fileContentsBuffer.append("IF @NewRecordPresentFlag = 'N'").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/*Updating ETL Control Table with NewRecordPresentFlag as 'Y'*/").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("UPDATE ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName());
			fileContentsBuffer.append(".ETLControlTable");
			fileContentsBuffer.append(" SET NewRecordPresentFlag = 'Y'").append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" WHERE StagingTableName = @StagingTableName").append(lineSeparator);
			// Four decrements undo the two continuation levels and the two IF nesting levels,
			// taking the depth from 6 back to 2 for the END.
			tabCount--;
			tabCount--;
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// A missing control row is created with NewRecordPresentFlag 'Y' and
			// IsProcedureRunningFlag 'N'. The values are listed in the same order as the column
			// list.
			fileContentsBuffer.append("ELSE IF @RowCount = 0").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/*If Record not Exists in ETL Control Table Inserting New Record for this Staging Table Name*/").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("INSERT INTO ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName());
			fileContentsBuffer.append(".ETLControlTable (StagingTableName,");
			fileContentsBuffer.append("ProcedureName,");
			fileContentsBuffer.append("NewRecordPresentFlag,");
			fileContentsBuffer.append("IsProcedureRunningFlag,").append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ExecutionBatchSize)").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("   VALUES").append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("(");
			fileContentsBuffer.append("@StagingTableName,");
			fileContentsBuffer.append("@StoredProcedureName,");
			fileContentsBuffer.append("'Y',");
			fileContentsBuffer.append("'N',");
			fileContentsBuffer.append("@ExecutionBatchSize)").append(lineSeparator);
			// Three decrements take the depth from 5 to 2 for this END, and the next decrement
			// reaches 1 for END TRY.
			tabCount--;
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END TRY").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN CATCH").append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// The CATCH block only prints a style-121 timestamp, the staging table name, and the
			// error number and message, joined by the declared separator variables. No rethrow
			// statement is generated.
			fileContentsBuffer.append("PRINT CONVERT(NVARCHAR,Getdate(),121) + @TextFileSeparator + @ShortSpacing").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("  + @StagingTableName + @TextFileSeparator + @ShortSpacing").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("  + CONVERT (NVARCHAR,ERROR_NUMBER()) + @ShortSpacing  + @ErrorDescription + ERROR_MESSAGE()").append(lineSeparator).append(lineSeparator).append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END CATCH").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET NOCOUNT OFF").append(lineSeparator);
			fileContentsBuffer.append("END");
			// tabCount is 1 at this point, because the final END is written without tabs.
			// Resetting it to 0 makes the next table's trigger start at the left margin.
			tabCount = 0;
			// The file name is outputPath followed directly by the trigger name, with no separator
			// added.
			triggerFileName = new StringBuffer(outputPath).append("TRG_DFC_Insert").append(tableInformationBean.getSourceTableName());
			writeToFile(triggerFileName.toString(),fileContentsBuffer);
			// Writes again under the same name, with replaceAll applied to the content. The
			// pattern is a regex whose leading dot matches any character; in this script each
			// match follows a literal dot. When the source table name starts with STG_,
			// dbo.TRG_DFC_InsertSTG_Orders becomes dbo.TRG_DFC_InsertOrders in the IF EXISTS, DROP
			// and CREATE lines. The ON clause and the file name stay unchanged.
			writeToFile(triggerFileName.toString(),new StringBuffer(fileContentsBuffer.toString().replaceAll(".TRG_DFC_InsertSTG_", ".TRG_DFC_Insert")));
			fileContentsBuffer = null;
		}
	}

}
