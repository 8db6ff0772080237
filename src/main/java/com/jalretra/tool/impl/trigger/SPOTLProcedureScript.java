/*
 * Generates, per table, a SQL Server script that creates a stored procedure SPOTL_ plus the target
 * table name in the source database, each written to its own file. The procedure marks unprocessed
 * staging rows with a sentinel date, logs marked rows whose key columns are blank or fail date or
 * time conversion to DFCError, copies the other marked rows to the target table through OPENROWSET
 * on the configured server, then stamps all marked rows with the current time.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.resources.StaticContainers;
import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.ColumnInformationBean;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;
import java.util.Map;

public class SPOTLProcedureScript extends AbstractScriptTemplate{
	
	/**
	 * Static, so all instances share it; each generateScript call replaces it from
	 * StaticContainers before reading the server name.
	 */
	private static Map<String, String> staticMap;

	/**
	 * Server named in the OPENROWSET connection string of each procedure, read from the
	 * "serverName" entry at the start of each call.
	 */
	private String serverName;
	
	
	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputPath) {
				
		final String lineSeparator = System.getProperty("line.separator");
		
		staticMap = StaticContainers.getMyMap();
		
		serverName=staticMap.get("serverName"); 
		
		StringBuffer spotlFileContentsBuffer = null;	
		
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
		
			spotlFileContentsBuffer = new StringBuffer();
			
			spotlFileContentsBuffer.append("USE [").append(tableInformationBean.getSourceDatabaseName()).append("]").append(lineSeparator);
			spotlFileContentsBuffer.append("GO").append(lineSeparator);
			// The procedure lives in the source schema but takes the target table's name, e.g.
			// schema stg and target table Orders give stg.SPOTL_Orders.
			spotlFileContentsBuffer.append("CREATE PROC ").append(tableInformationBean.getSourceSchemaName()).append(".SPOTL_").append(tableInformationBean.getTargetTableName()).append(lineSeparator);
			spotlFileContentsBuffer.append("AS").append(lineSeparator);
			
			List<ColumnInformationBean> columnInformationBeanList = tableInformationBean.getColumnInformationBeanList();
			
			/* The rows of this run are marked first, so that rows arriving while it runs are neither copied nor marked as transferred */
			spotlFileContentsBuffer.append("UPDATE ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).
			append(".").append(tableInformationBean.getSourceTableName()).append(lineSeparator);
			// The error insert, the copy and the final update all filter on the '19000101'
			// sentinel; the final update replaces it with the run time.
			spotlFileContentsBuffer.append("SET TR_TRANSACTION_DATETIME = '19000101' ").append(lineSeparator);
			spotlFileContentsBuffer.append("WHERE AS_TRANSACTION_DATETIME IS NULL ").append(lineSeparator);
			spotlFileContentsBuffer.append("AND TR_TRANSACTION_DATETIME IS NULL").append(lineSeparator).append(lineSeparator);
			
			spotlFileContentsBuffer.append("INSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".").append(tableInformationBean.getTargetSchemaName()).
			append(".").append("DFCError").append(lineSeparator);
			
			// Each error row holds the staging Stg_Id, the time, the source table name and the
			// fixed code 99997; the parenthesis opened below holds the key checks.
			spotlFileContentsBuffer.append("SELECT Stg_Id, GetDate(), '").append(tableInformationBean.getSourceTableName())
									.append("', 99997, 'Blank Data Or Wrong Date Format'").append(lineSeparator);
			spotlFileContentsBuffer.append(" FROM ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).
			append(".").append(tableInformationBean.getSourceTableName()).append(lineSeparator);
			spotlFileContentsBuffer.append("WHERE  AS_TRANSACTION_DATETIME IS NULL").append(lineSeparator);
			spotlFileContentsBuffer.append("AND TR_TRANSACTION_DATETIME = '19000101' AND (").append(lineSeparator);
		
			
			// Records whether a condition is already written, so OR goes only between conditions,
			// never before the first.
			boolean toCheckFlag = false;			
			
			int numberOfColumns = columnInformationBeanList.size();	
			for (int n = 1; n <= numberOfColumns; n++) {
				
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(n-1);
				
				// Only key columns are checked, and one column can add two conditions. Example:
				// key columns id (source Nvarchar) and d (target Date) give ISNULL(id,'') = '' OR
				// a call to FNCDFCConvertDate, with d's date function value appended to the name,
				// that tests IS NULL.
				if (columnInformationBean.isPrimaryKey() && columnInformationBean.getSourceDataType().equalsIgnoreCase("Nvarchar")) {
					if(toCheckFlag == true){spotlFileContentsBuffer.append(" OR ");}
					toCheckFlag = true;
					spotlFileContentsBuffer.append(" ISNULL(").append(columnInformationBean.getSourceColumnName()).append(",'') = '' ").append(lineSeparator);
				}			
				
				if (columnInformationBean.isPrimaryKey() && columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")) {
					if(toCheckFlag == true){spotlFileContentsBuffer.append(" OR ");}
					toCheckFlag = true;
					spotlFileContentsBuffer.append("  ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).
					append(".").append("[FNCDFCConvertDate").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName()).append("]) IS NULL").append(lineSeparator); 
				}
				
				if (columnInformationBean.isPrimaryKey() && columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")) {
					if(toCheckFlag == true){spotlFileContentsBuffer.append(" OR ");}
					toCheckFlag = true;
					spotlFileContentsBuffer.append("  ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).
					append(".").append("[FNCDFCConvertTime").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName()).append("]) IS NULL").append(lineSeparator); 
				}			
				
			}
				
			// no condition was written: keep the parenthesised clause valid but never true
			if(toCheckFlag == false){
				spotlFileContentsBuffer.append(" 1 = 2");
			}
			spotlFileContentsBuffer.append(")");
			
			spotlFileContentsBuffer.append(lineSeparator).append(lineSeparator);
			// a.* is inserted without a column list, so the target's columns must follow the
			// select list below in order: the source columns, AS_TRANSACTION_DATETIME, then the
			// load time.
			spotlFileContentsBuffer.append("INSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".").append(tableInformationBean.getTargetSchemaName()).
										   append(".").append(tableInformationBean.getTargetTableName()).append(" WITH (TABLOCK)").
										   append(lineSeparator);
			spotlFileContentsBuffer.append("SELECT a.*").append(lineSeparator);
			// The inner query is one single-quoted OPENROWSET string that closes at ') AS a', so
			// every quote inside it is written doubled.
			spotlFileContentsBuffer.append("FROM OPENROWSET('SQLNCLI', 'Server=").append(serverName).append(";Trusted_Connection=yes;',").append(lineSeparator);
			spotlFileContentsBuffer.append("'SELECT").append(lineSeparator);
		
			
			if (columnInformationBeanList != null) {
				
				numberOfColumns = columnInformationBeanList.size();
				
				for (int i = 1; i <= numberOfColumns; i++) {
					
					ColumnInformationBean columnInformationBean = columnInformationBeanList.get(i - 1);					
					// Date and Time targets with a date function go through the matching
					// FNCDFCConvert function and keep the source column name as alias; other
					// columns pass unchanged. Each entry ends in a comma because two more entries
					// always follow.
					if (columnInformationBean.getDateFunction() != null && columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")) {
						spotlFileContentsBuffer.append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".")
											   .append(" [FNCDFCConvertDate").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName())
											   .append("])  AS ").append(columnInformationBean.getSourceColumnName()).append(",").append(lineSeparator);
					} 
					else if(columnInformationBean.getDateFunction() != null && columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")){
						spotlFileContentsBuffer.append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".")
							   .append(" [FNCDFCConvertTime").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName())
							   .append("])  AS ").append(columnInformationBean.getSourceColumnName()).append(",").append(lineSeparator);
					}
					else {
						spotlFileContentsBuffer.append(columnInformationBean.getSourceColumnName()).append(",").append(lineSeparator);
					}
					
				}
				
				spotlFileContentsBuffer.append("[AS_TRANSACTION_DATETIME],").append(lineSeparator);
				spotlFileContentsBuffer.append("GETDATE()").append(lineSeparator);
				
				spotlFileContentsBuffer.append("FROM ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).
									   append(".").append(tableInformationBean.getSourceTableName()).append(lineSeparator);
				
				spotlFileContentsBuffer.append("WHERE  AS_TRANSACTION_DATETIME IS NULL").append(lineSeparator);
				// Doubled quotes inside the OPENROWSET string: ''19000101'' reaches the remote
				// query as '19000101'.
				spotlFileContentsBuffer.append("AND TR_TRANSACTION_DATETIME = ''19000101''").append(lineSeparator);
				
				for (int i = 1; i <= numberOfColumns; i++) {
					
					ColumnInformationBean columnInformationBean = columnInformationBeanList.get(i - 1);
					
					// These are the error checks negated and joined with AND, so a marked row is
					// either logged or copied, never both; with no key checks every marked row is
					// copied.
					if (columnInformationBean.isPrimaryKey() && columnInformationBean.getSourceDataType().equalsIgnoreCase("Nvarchar")) {
						spotlFileContentsBuffer.append("AND ISNULL(").append(columnInformationBean.getSourceColumnName()).append(",'''') != '''' ").append(lineSeparator);
					}	
					
					if (columnInformationBean.isPrimaryKey() && columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")) {
						spotlFileContentsBuffer.append("AND ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).
						append(".").append("[FNCDFCConvertDate").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName()).append("]) IS NOT NULL").append(lineSeparator); 
					}
					
					if (columnInformationBean.isPrimaryKey() && columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")) {
						spotlFileContentsBuffer.append("AND ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).
						append(".").append("[FNCDFCConvertTime").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName()).append("]) IS NOT NULL").append(lineSeparator); 
					}
				}
				
				
				spotlFileContentsBuffer.append("') AS a;").append(lineSeparator).append(lineSeparator);
				spotlFileContentsBuffer.append("UPDATE ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).
									   append(".").append(tableInformationBean.getSourceTableName()).append(lineSeparator);
				// Stamps copied and logged rows alike, so the next run's first update, which needs
				// a null TR_TRANSACTION_DATETIME, skips them.
				spotlFileContentsBuffer.append("SET TR_TRANSACTION_DATETIME = GETDATE() ").append(lineSeparator);
				spotlFileContentsBuffer.append("WHERE AS_TRANSACTION_DATETIME IS NULL ").append(lineSeparator);
				spotlFileContentsBuffer.append("AND TR_TRANSACTION_DATETIME = '19000101'").append(lineSeparator);
				
			}	
			
			// outputPath is used as given, so it needs its trailing separator: out/ and source
			// table Orders give out/SPOTLOrders.
			StringBuffer spotlFileName = new StringBuffer(outputPath).append("SPOTL").
									 append(tableInformationBean.getSourceTableName());
			
			writeToFile(spotlFileName.toString(), spotlFileContentsBuffer); 
			spotlFileContentsBuffer = null;			
			
			
		}		
		
	}
}
