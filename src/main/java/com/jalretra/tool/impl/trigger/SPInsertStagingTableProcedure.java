/*
 * Builds one SQL Server stored-procedure script per table description and hands each to the
 * inherited writeToFile. For every table, the script switches to the source database, declares a
 * parameter for each column plus fixed transaction parameters, rejects missing transaction values,
 * inserts one row into the source table and records the outcome in Staging.DFCReconciliation. The
 * column list drives three loops (parameters, INSERT columns, VALUES) that must keep the same
 * order so each value lands in its column. When the staging column list is null, the file holds
 * only the preamble and the open CREATE PROCEDURE header.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.ColumnInformationBean;
import com.jalretra.tool.trigger.bean.StagingColumnInformationBean;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

public class SPInsertStagingTableProcedure extends AbstractScriptTemplate {
	/**
	 * Method generate sql insert script
	 * 
	 */
	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputPath) {
		// The platform line separator is used throughout, so generated files carry the line
		// endings of the machine running the generator, and each GO batch separator sits on its
		// own line.
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer spInsertstagingFileContentsBuffer = null;
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			// A fresh buffer per table keeps one table's script from running into the next file.
			spInsertstagingFileContentsBuffer = new StringBuffer();
			spInsertstagingFileContentsBuffer.append("USE [").append(tableInformationBean.getSourceDatabaseName()).append("]").append(lineSeparator);
			spInsertstagingFileContentsBuffer.append("GO").append(lineSeparator);
			spInsertstagingFileContentsBuffer.append("SET ANSI_NULLS ON").append(lineSeparator);
			spInsertstagingFileContentsBuffer.append("GO").append(lineSeparator);
			spInsertstagingFileContentsBuffer.append("SET QUOTED_IDENTIFIER ON").append(lineSeparator);
			spInsertstagingFileContentsBuffer.append("GO").append(lineSeparator);
			
			// generating SP Insert script header
			spInsertstagingFileContentsBuffer.append("CREATE PROCEDURE [").append(tableInformationBean.getSourceSchemaName()).append("].[SPInsert")
			.append(tableInformationBean.getSourceTableName())
			.append("] (").append(lineSeparator);
			
			List<StagingColumnInformationBean> stagingColumnInformationBeanList = tableInformationBean.getStagingColumnInformationBeanList();
			List<ColumnInformationBean> columnInformationBeanList = tableInformationBean.getColumnInformationBeanList();
			// The staging list only decides whether the procedure body is generated; the columns
			// themselves always come from the column information list.
			if(stagingColumnInformationBeanList!=null){
				// The same count bounds all three column loops below, which is what keeps
				// parameters, column names and values aligned.
				int numberOfColumns = columnInformationBeanList.size();
				
				// The counter is 1-based, hence get(columnCount-1). Each parameter ends with a
				// line break and then a comma, so the following line begins with the comma; the
				// trailing comma after the last column is consumed by the fixed parameters, and
				// with zero columns the list starts directly at @i_TRANSACTION_TYPE.
				for(int columnCount=1; columnCount<=numberOfColumns;columnCount++){
					ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount-1);
					/* Insert param name */
					spInsertstagingFileContentsBuffer.append("@i_");
					spInsertstagingFileContentsBuffer.append(columnInformationBean.getSourceColumnName());
					/* Insert param datatype */
					spInsertstagingFileContentsBuffer.append("   ")
					.append(columnInformationBean.getSourceDataType())
					;
					// A length of "50" becomes (51) unless the target type is Nvarchar, where it
					// stays (50); a null or empty length emits the type alone, and a non-numeric
					// length makes parseInt throw NumberFormatException.
					int newLength = 0;
					String length = columnInformationBean.getSourceColumnLength();
					if(length!=null && !length.equals("")){
					// non-Nvarchar targets get one extra character
					if(!columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")){
						newLength = Integer.parseInt(length)+1 ; 
					}else{
						newLength = Integer.parseInt(length);
					}
					/* Insert param length */
					spInsertstagingFileContentsBuffer.append("(")
					.append(newLength)
					.append(")")
					;
					}
					spInsertstagingFileContentsBuffer.append(lineSeparator);
					spInsertstagingFileContentsBuffer.append(",");
					
				}
				
				// Fixed parameters follow the columns; the three outputs default to NULL so
				// callers may omit them. Each validation block sets @o_FLAG to 'NG' with a message
				// and RETURNs, leaving the procedure before the insert. The buffer sequence number
				// and buffer table name are never validated or inserted into the source table;
				// they are used only by the reconciliation insert at the end.
				spInsertstagingFileContentsBuffer.append("@i_TRANSACTION_TYPE  CHAR(1)")
				.append(lineSeparator)
				.append(",@i_WM_TRANSACTION_DATETIME  DATETIME")
				.append(lineSeparator)
				.append(",@i_AS_TRANSACTION_DATETIME  DATETIME")
				.append(lineSeparator)
				.append(",@i_PRIORITY NVARCHAR(8)")
				.append(lineSeparator)
				.append(",@i_BufferSequenceNumber NUMERIC(18,0)")
				.append(lineSeparator)
				.append(",@i_BufferTableName NVARCHAR(10)")
				.append(lineSeparator)
				.append(",@o_FLAG NVARCHAR(10) = NULL OUT")
				.append(lineSeparator)
				.append(",@o_ERRORCODE NVARCHAR(25) = NULL OUT")
				.append(lineSeparator)
				.append(",@o_ERRORDESCRIPTION NVARCHAR(150) = NULL OUT  )")
				.append(lineSeparator)
				.append("AS BEGIN")
				.append(lineSeparator)
				.append("SET NOCOUNT ON")
				.append(lineSeparator)
				.append("BEGIN TRY").append(lineSeparator)
				// declare sp local variable
				.append("DECLARE @l_STG_ID AS DECIMAL(18,2)").append(lineSeparator)
		// check for any requerid values
		/* TRANSACTION_TYPE */
				.append("IF ISNULL(@i_TRANSACTION_TYPE,'')=''").append(lineSeparator)
				.append("BEGIN").append(lineSeparator)
					.append("SET @o_FLAG             = 'NG'").append(lineSeparator)
					.append("SET @o_ERRORCODE        = NULL").append(lineSeparator)
					.append("SET @o_ERRORDESCRIPTION = 'Transaction type can not be null or blank.'").append(lineSeparator)
					.append("RETURN").append(lineSeparator)
				.append("END").append(lineSeparator).append(lineSeparator)
		/* WM_TRANSACTION_DATETIME */
				.append("IF @i_WM_TRANSACTION_DATETIME  IS NULL").append(lineSeparator)
				.append("BEGIN").append(lineSeparator)
					.append("SET @o_FLAG             = 'NG'").append(lineSeparator)
					.append("SET @o_ERRORCODE        = NULL").append(lineSeparator)
					.append("SET @o_ERRORDESCRIPTION = 'WM transaction datetime can not be null.'").append(lineSeparator)
					.append("RETURN").append(lineSeparator)
				.append("END").append(lineSeparator).append(lineSeparator)
		/* AS_TRANSACTION_DATETIME */
				.append("IF @i_AS_TRANSACTION_DATETIME   IS NULL").append(lineSeparator)
				.append("BEGIN").append(lineSeparator)
					.append("SET @o_FLAG             = 'NG'").append(lineSeparator)
					.append("SET @o_ERRORCODE        = NULL").append(lineSeparator)
					.append("SET @o_ERRORDESCRIPTION = 'AS transaction datetime can not be null.'").append(lineSeparator)
					.append("RETURN").append(lineSeparator)
				.append("END").append(lineSeparator).append(lineSeparator)
		/* PRIORITY */
				.append("IF ISNULL(@i_PRIORITY,0) = 0").append(lineSeparator)
				.append("BEGIN").append(lineSeparator)
					.append("SET @o_FLAG             = 'NG'").append(lineSeparator)
					.append("SET @o_ERRORCODE        = NULL").append(lineSeparator)
					.append("SET @o_ERRORDESCRIPTION = 'Priority can not be null or 0.'").append(lineSeparator)
					.append("RETURN").append(lineSeparator)
				.append("END").append(lineSeparator).append(lineSeparator)		
		// generating entity into staging table
                .append("INSERT INTO [").append(tableInformationBean.getSourceSchemaName()).append("].").append(tableInformationBean.getSourceTableName()).append("(").append(lineSeparator);
				// Column names are written in the same order as the parameters, again with a
				// trailing comma that the fixed metadata columns absorb.
				for(int columnCount=1; columnCount<=numberOfColumns; columnCount++){
					ColumnInformationBean columnInformationBean  = columnInformationBeanList.get(columnCount-1);
				    	/* column name */
					spInsertstagingFileContentsBuffer.append(columnInformationBean.getSourceColumnName())
					.append(lineSeparator)
					.append(",");
				}
				
				// Only four of the fixed parameters map to table columns; this closes the column
				// list and opens the VALUES list.
				spInsertstagingFileContentsBuffer.append("TRANSACTION_TYPE").append(lineSeparator)
				.append(",WM_TRANSACTION_DATETIME").append(lineSeparator)
				.append(",AS_TRANSACTION_DATETIME").append(lineSeparator)
				.append(",PRIORITY").append(lineSeparator)
				.append(")").append(lineSeparator)
				.append("VALUES (").append(lineSeparator);
				// Each value is the @i_ parameter of the same column, so reordering this loop
				// without the others would put values into the wrong columns.
				for(int columnCount=1; columnCount<=numberOfColumns; columnCount++){
					ColumnInformationBean columnInformationBean  = columnInformationBeanList.get(columnCount-1);
					spInsertstagingFileContentsBuffer.append("@i_");
			        spInsertstagingFileContentsBuffer.append(columnInformationBean.getSourceColumnName()).append(lineSeparator)
			        .append(",");
				}
				
				// SCOPE_IDENTITY supplies the identity of the row just inserted, and a value above
				// 0 means success. The reconciliation insert is placed after END CATCH, so it runs
				// after a success and after a caught error, logging status '4' when an identity
				// exists and '5' otherwise; the validation and 'Problem with data' branches RETURN
				// first and log nothing. The table name is embedded as a quoted string literal.
				spInsertstagingFileContentsBuffer.append("@i_TRANSACTION_TYPE").append(lineSeparator)
				.append(",@i_WM_TRANSACTION_DATETIME").append(lineSeparator)
				.append(",@i_AS_TRANSACTION_DATETIME").append(lineSeparator)
				.append(",@i_PRIORITY )").append(lineSeparator)
				.append(lineSeparator)
	
					// check for any logical problems
					.append("SET @l_STG_ID = SCOPE_IDENTITY()").append(lineSeparator).append(lineSeparator)
					.append("IF (ISNULL(@l_STG_ID,0) > 0)").append(lineSeparator)
					.append("BEGIN").append(lineSeparator)
					 .append("SET @o_FLAG = 'OK'").append(lineSeparator)
					.append("END").append(lineSeparator).append("ELSE").append(lineSeparator)
					.append("BEGIN").append(lineSeparator)
					.append("SET @o_FLAG             = 'NG'").append(lineSeparator)
					.append("SET @o_ERRORCODE        = NULL").append(lineSeparator)
					.append("SET @o_ERRORDESCRIPTION = 'Problem with data.'").append(lineSeparator)
					.append("RETURN").append(lineSeparator)
				.append("END").append(lineSeparator).append(lineSeparator)
				.append("END TRY").append(lineSeparator)
				.append("BEGIN CATCH").append(lineSeparator)
				.append("SET @o_FLAG             = 'NG'").append(lineSeparator)
				.append("SET @o_ERRORCODE        = ERROR_NUMBER()").append(lineSeparator)
				.append("SET @o_ERRORDESCRIPTION = ERROR_MESSAGE()").append(lineSeparator)
				.append("END CATCH").append(lineSeparator).append("INSERT INTO Staging.DFCReconciliation Values (@i_BufferSequenceNumber, ISNULL(@l_STG_ID,0), '").append(tableInformationBean.getSourceTableName()).append("'").append(
						",@i_BufferTableName, CASE WHEN ISNULL(@l_STG_ID,0) > 0 THEN '4' ELSE '5' END,NULL,GETDATE())").append(lineSeparator)
				.append("SET NOCOUNT OFF;").append(lineSeparator)
				.append("END").append(lineSeparator)
				.append(lineSeparator);				
			}
			// The name is outputPath joined directly to "SPInsert" plus the table name, with no
			// separator or extension added: "out/" and table Orders give "out/SPInsertOrders", so
			// outputPath needs its own trailing separator.
			StringBuffer spInsertScriptName = new StringBuffer(outputPath).append(
					"SPInsert"+tableInformationBean.getSourceTableName());
			writeToFile(spInsertScriptName.toString(), spInsertstagingFileContentsBuffer);
			spInsertstagingFileContentsBuffer = null;
		}
	}
}
