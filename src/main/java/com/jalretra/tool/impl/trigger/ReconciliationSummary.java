/*
 * Generates one SQL Server script per table description and writes each to its own file. Each
 * script drops and recreates a stored procedure that reconciles a staging (source) table against
 * its target table over a transaction-date window and records the outcome in audit and error
 * tables. The method walks the table's column list many times, and every walk keeps only the
 * columns flagged as primary key, so the business key shapes every temp table, cursor, join and
 * FETCH list in the output. Each table gets a fresh StringBuffer, while the indentation counter
 * tabCount is shared across tables and reset to zero once a file is written. Helpers from the
 * parent template supply the indentation, the declaration blocks picked by identifier, and the
 * file writing.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.ColumnInformationBean;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

/**
 * Concrete template that supplies generateScript. insertTabs, readDeclarationsFile, writeToFile,
 * RECONCILITION_SUMMARY_DECLARATIONS and the IDENTIFIER_ constants are not declared or imported
 * here, so they come from the AbstractScriptTemplate hierarchy.
 */
public class ReconciliationSummary extends AbstractScriptTemplate {

	/**
	 * Handles the table descriptions one after another in list order and returns nothing; all
	 * output goes through writeToFile, and an empty list writes no files. The script is only built
	 * as text, never executed here, so problems in the column metadata surface only when the
	 * script is run against the database. An exception thrown while parsing a date key's length
	 * ends the loop, so that table and every later one get no file.
	 */
	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList,String outputPath) {
		
		// Every line break written into the buffer uses the platform separator, so a script
		// generated on Windows has CRLF line endings and one generated elsewhere has LF.
		String lineSeparator = System.getProperty("line.separator");		
		// Indentation depth, passed only to insertTabs and readDeclarationsFile; nothing else
		// reads it. The many increments and decrements below therefore change the layout of the
		// generated text, not the SQL it contains. It is declared outside the loop, so it would
		// carry over into the next table if it were not reset at the end of each iteration.
		int tabCount = 0;
		
		// Holds one table's script. It is replaced by a new buffer at the top of every iteration,
		// so no text from the previous table reaches the next file.
		StringBuffer fileContentsBuffer = null;
		
		for(TableInformationBean tableInformationBean : tableInformationBeanList) {
			
			fileContentsBuffer  = new StringBuffer(); 
			
			// USE makes the target database current for the session, so the existence check and
			// the CREATE PROCEDURE below run against it; GO ends that batch.
			fileContentsBuffer.append("USE ").append(tableInformationBean.getTargetDatabaseName()).append(lineSeparator);
			fileContentsBuffer.append("GO").append(lineSeparator);
			fileContentsBuffer.append(lineSeparator);
			// Looks the procedure up in sys.objects by its bracketed two-part name, and type 'P'
			// limits the match to stored procedures. With schema dbo and target table Orders, the
			// name checked is [dbo].[SP_DFC_ReconSummaryOrders].
			fileContentsBuffer.append("IF  EXISTS (SELECT * FROM sys.objects WHERE object_id = OBJECT_ID('");
			fileContentsBuffer.append("[").append(tableInformationBean.getTargetSchemaName()).append("].");
			fileContentsBuffer.append("[SP_DFC_ReconSummary").append(tableInformationBean.getTargetTableName()).append("]') AND type in ('P'))");
			fileContentsBuffer.append(lineSeparator);
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Dropping first makes the script rerunnable, because CREATE PROCEDURE fails when the
			// name already exists. The unbracketed schema.name written here has to resolve to the
			// same object that the bracketed check found.
			fileContentsBuffer.append("DROP PROCEDURE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconSummary").append(tableInformationBean.getTargetTableName()).append(lineSeparator);
			fileContentsBuffer.append("END").append(lineSeparator);
			// This GO is required: CREATE PROCEDURE must be the first statement of its batch in
			// SQL Server, so the drop has to sit in an earlier batch.
			fileContentsBuffer.append("GO").append(lineSeparator).append(lineSeparator);
			
			// The procedure name is the fixed prefix plus the target table name. The same
			// combination appears in the drop step and in the output file name, so any change to
			// it has to be made in all three places.
			fileContentsBuffer.append("CREATE PROCEDURE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconSummary").append(tableInformationBean.getTargetTableName()).append(lineSeparator);			
			tabCount +=4;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Four parameters are generated. The first is the flag that picks the reconciliation
			// mode. The next two are the inclusive start and end of the transaction-date window.
			// The last is an OUTPUT count, which the body later fills from @MismatchedRecordCount
			// for the calling procedure.
			fileContentsBuffer.append(" @ReconFlag SMALLINT,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" @ReconStartDateTime DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" @ReconEndDateTime DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" @ReconMismatchedRecordCount INT OUTPUT").append(lineSeparator);
			// tabCount goes from 5 back to 0 so that AS starts at the left margin; everything
			// after AS is the procedure body.
			tabCount -=5;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("AS").append(lineSeparator).append(lineSeparator);
			
			fileContentsBuffer.append("/* Environment variables NOCOUNT set to ON, for Not producing/showing query results while Execution */").append(lineSeparator);
			// NOCOUNT ON stops the "rows affected" messages during the run, and the script
			// switches it back OFF just before the final END of the body.
			fileContentsBuffer.append("SET NOCOUNT ON").append(lineSeparator).append(lineSeparator);
						
			fileContentsBuffer.append("/* Variables used for Staging Data Conversion */").append(lineSeparator);
			// Every later loop reads this same list in the same order. That shared order is what
			// keeps the generated column lists, SELECT lists and FETCH INTO lists aligned position
			// by position.
			List<ColumnInformationBean> columnInformationBeanList = tableInformationBean.getColumnInformationBeanList();
			// Bound for the index-based loops. The for-each loops walk the same list, so both loop
			// styles visit the columns in identical order.
			int numberOfColumns = columnInformationBeanList.size();
			ColumnInformationBean columnInformationBean;
			// decimal holds the leading number of a date key's source length: a length of "8,0"
			// gives 8. It sizes the raw variable and, later on, picks the format name written into
			// generated comments.
			int decimal;
			String targetColumnLength;
			String sourceColumnLength;
			
			// Declares one @Source<column> variable per key column, typed after the staging side.
			// These variables receive the key values fetched from StagingCursor. Non-key columns
			// are never declared, fetched or compared anywhere in the script.
			for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
				if(columnInformationBeanTmp.isPrimaryKey()) {
					fileContentsBuffer.append("DECLARE @Source").append(columnInformationBeanTmp.getSourceColumnName());
					// A key whose target type is Date gets two variables: the raw staging value
					// and a @Converted<column> that receives the converted date inside the fetch
					// loop. Only the part of the source length before the first comma is used, so
					// "8,0" with a source type NUMERIC gives "DECLARE @SourceX NUMERIC(8". A null
					// length throws NullPointerException, and a non-numeric first part throws
					// NumberFormatException; either one ends generation.
					if(columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Date")){
						String[] nums = columnInformationBeanTmp.getSourceColumnLength().split(",");
						decimal =  Integer.parseInt(nums[0]);
						fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getSourceDataType());
						fileContentsBuffer.append("("+decimal).append(")");					
						fileContentsBuffer.append(lineSeparator);
						fileContentsBuffer.append("DECLARE @Converted");
						fileContentsBuffer.append(columnInformationBeanTmp.getSourceColumnName()).append(" DATE");
					} else {
						// Keys of any other target type use the staging type as it stands.
						fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getSourceDataType());						
					}
					// A non-empty target length is added in parentheses, so type NVARCHAR with
					// length 10 gives NVARCHAR(10). A null or empty length leaves the type bare,
					// which fits types such as INT or DATETIME.
					targetColumnLength = columnInformationBeanTmp.getTargetColumnLength();
					if(targetColumnLength != null && !targetColumnLength.equals("")){
						fileContentsBuffer.append("(").append(targetColumnLength).append(")");
					}
					fileContentsBuffer.append(lineSeparator);
				}
			}			
			
			// Declares @Temp<targetColumn> in the target type and target length. Inside the
			// CurSummary loop these receive the key values read back from #TempTableODSMismatched.
			// They are declared at the top of the body, so they are in scope for the whole
			// procedure.
			for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
				if(columnInformationBeanTmp.isPrimaryKey()) {
					fileContentsBuffer.append("DECLARE @Temp").append(columnInformationBeanTmp.getTargetColumnName());
					fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getTargetDataType());	
					targetColumnLength = columnInformationBeanTmp.getTargetColumnLength();
					if(targetColumnLength != null && !targetColumnLength.equals("")){
						fileContentsBuffer.append("(").append(targetColumnLength).append(")");
					}
					fileContentsBuffer.append(lineSeparator);
				}
			}
			
			// Inserts the global declaration block at indentation 0. The SQL emitted after this
			// point uses variables such as @SourceTableName, @CurrentDateTime, @ErrorPrefix,
			// @ReconStatus and @ProcessedRecordCount, which this method never DECLAREs. The text
			// brought in by the readDeclarationsFile calls therefore has to supply them, or the
			// procedure will not compile.
			fileContentsBuffer.append(readDeclarationsFile(RECONCILITION_SUMMARY_DECLARATIONS,tabCount,IDENTIFIER_GLOBAL));	

	  		// The table names are stored as string literals. They label the error rows and audit
	  		// rows written later, and @SourceTableName is also part of the printed log line.
	  		fileContentsBuffer.append("SET @SourceTableName = '").append(tableInformationBean.getSourceTableName()).append("'").append(lineSeparator);
			fileContentsBuffer.append("SET @TargetTableName = '").append(tableInformationBean.getTargetTableName()).append("'").append(lineSeparator);
			// Opens three nested blocks: the procedure body, the TRY block and the transaction
			// named Reconciliation. They close near the end in reverse order: COMMIT, then END
			// TRY, then a CATCH block that rolls the named transaction back.
			fileContentsBuffer.append("BEGIN " + "/* Begin ( B1 ) of Reconciliation Procedure */").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN TRY " + " /* Begin Try ( Bt1 ) to capture any sql errors during execution */").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN TRANSACTION Reconciliation").append(lineSeparator).append(lineSeparator);
			
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* Check for existance of Temporary HashTable, If exist Drop Temporary Table " + " */").append(lineSeparator).append(lineSeparator);
			
			fileContentsBuffer.append(insertTabs(tabCount));
			// OBJECT_ID on a tempdb name returns non-NULL when a temp table of that name is
			// visible to the session. Dropping any leftovers lets the CREATE TABLE statements
			// below succeed when the procedure runs again in a session that still holds them. All
			// four temp tables get the same check.
			fileContentsBuffer.append("IF OBJECT_ID('tempdb.DBO.#TempStagingBusinessKey') IS NOT NULL").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tDROP TABLE #TempStagingBusinessKey").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF OBJECT_ID('tempdb.DBO.#TempReconStagingTable') IS NOT NULL").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tDROP TABLE #TempReconStagingTable").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF OBJECT_ID('tempdb.DBO.#TempReconMismatch') IS NOT NULL").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tDROP TABLE #TempReconMismatch").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF OBJECT_ID('tempdb.DBO.#TempTableODSMismatched') IS NOT NULL").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tDROP TABLE #TempTableODSMismatched").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* Creation of Temporary HashTable */").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* TempStagingBusinessKey. This Temporary Tables to capture Unique Business Keys").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("from Staging Table for the input date range provided. */").append(lineSeparator).append(lineSeparator);
			
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			// #TempStagingBusinessKey holds exactly the key columns, named Temp<sourceColumn> with
			// the staging type and length, so the SELECT DISTINCT of the staging keys further down
			// fills it column for column. A comma is written before every key except the first, so
			// keys A and B give "TempA ..., TempB ..." with no comma before the closing
			// parenthesis.
			fileContentsBuffer.append("\tCREATE TABLE #TempStagingBusinessKey (").append(lineSeparator);
			boolean isFirstKey = true;
			// The index loop and the isFirstKey flag put separators only between key columns. With
			// no key column at all, the table would be created with an empty column list, so the
			// script needs at least one column flagged as primary key.
			for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
				columnInformationBean = columnInformationBeanList.get(columnCount - 1);
				if(columnInformationBean.isPrimaryKey()) {
					if(!isFirstKey) {
						fileContentsBuffer.append(",");
						fileContentsBuffer.append(lineSeparator);
					}
					// The nine insertTabs calls and the literal tabs only push the column
					// definitions far to the right. The same kind of repeated padding appears in
					// several places below.
					fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t\t   Temp").append(columnInformationBean.getSourceColumnName());
					fileContentsBuffer.append(" ").append(columnInformationBean.getSourceDataType());				
					sourceColumnLength = columnInformationBean.getSourceColumnLength();
					// Unlike the other temp tables, this one takes the staging length. Type CHAR
					// with source length 8 gives "TempX CHAR(8)".
					if(sourceColumnLength != null && !sourceColumnLength.equals("")){
						fileContentsBuffer.append("(").append(sourceColumnLength).append(")");
					}
					isFirstKey=false;
				}
			}
			fileContentsBuffer.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\t )").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t/*\tTempReconStagingTable. This Temporary Tables to capture the Latest Business Keys").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tfrom Staging Table. With the Date converted corresponding to Target Tables for comparison */").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// #TempReconStagingTable holds one latest staging row per key, with date keys already
			// converted, plus four fixed columns. Every key line ends with a comma because the
			// fixed columns always follow, so no first-key flag is needed here.
			fileContentsBuffer.append("\tCREATE TABLE #TempReconStagingTable\t(").append(lineSeparator);
			
			for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
				if(columnInformationBeanTmp.isPrimaryKey()) {
					fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t\t\t\t\t  Temp").append(columnInformationBeanTmp.getSourceColumnName());
					// Date and Time targets store the target type, because Date keys receive the
					// converted DATE value. Other keys keep the staging type, and their comma is
					// held back until after the length. Type VARCHAR with length 12 gives
					// "VARCHAR(12),", and with no length it gives "VARCHAR,".
					if(columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Date") || columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Time")) {
						fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getTargetDataType());
						fileContentsBuffer.append(",");
					}
					else {
						fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getSourceDataType());
						if(columnInformationBeanTmp.getTargetColumnLength() == null || columnInformationBeanTmp.getTargetColumnLength().equals("")){
							fileContentsBuffer.append(",");
						}
					}
					targetColumnLength = columnInformationBeanTmp.getTargetColumnLength();					
					if(targetColumnLength != null && !targetColumnLength.equals("")){
						fileContentsBuffer.append("(").append(targetColumnLength).append(")").append(",");
					}
					fileContentsBuffer.append(lineSeparator);
				}
			}			
			
			tabCount++; tabCount++;
			// Fixed columns: the transaction type code, the staging TR_TRANSACTION_DATETIME
			// (stored as TempODSProcessedDateTime), the latest AS_TRANSACTION_DATETIME for the
			// key, and the staging row id. The EXCEPT and the UPDATE further down match on the two
			// datetime columns by name.
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t  TempTRANSACTION_TYPE CHAR (1),").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t  TempODSProcessedDateTime DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t  TempAS400TransactionDateTime DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t  TempStagingID BIGINT").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t\t)").append(lineSeparator).append(lineSeparator);
						
			tabCount--;tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t/* TempReconMismatch. This Temporary Tables stores the Mismatched records from Staging Table after comparison */").append(lineSeparator).append(lineSeparator);
			// #TempReconMismatch names its keys after the target columns but types them the same
			// way as #TempReconStagingTable. It receives the rows that survive the EXCEPT
			// comparison, so those types have to fit the staging-side values.
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\tCREATE TABLE #TempReconMismatch (").append(lineSeparator);

			for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
				if(columnInformationBeanTmp.isPrimaryKey()) {
					fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t  Temp").append(columnInformationBeanTmp.getTargetColumnName());
					if(columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Date") || columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Time")) {
						fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getTargetDataType());
						fileContentsBuffer.append(",");
					}
					else {
						fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getSourceDataType());
						if(columnInformationBeanTmp.getTargetColumnLength() == null || columnInformationBeanTmp.getTargetColumnLength().equals("")){
							fileContentsBuffer.append(",");
						}
					}	
					targetColumnLength = columnInformationBeanTmp.getTargetColumnLength();					
					if(targetColumnLength != null && !targetColumnLength.equals("")){
						fileContentsBuffer.append("(").append(targetColumnLength).append(")").append(",");						
					}										
					fileContentsBuffer.append(lineSeparator);
				}
			}
			tabCount++;tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t  TempTRANSACTION_TYPE CHAR(1),").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t  TempODSProcessedDateTime DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t  TempAS400TransactionDateTime DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t  TempStagingID BIGINT").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t)").append(lineSeparator).append(lineSeparator);
						
			tabCount--;tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t/* TempTableODSMismatched. This Temporary Tables stores the Mismatched records from ODS (Target) Table after comparison */").append(lineSeparator).append(lineSeparator);
			// #TempTableODSMismatched is filled from the target table, so its keys use target
			// names and target types, followed only by the two datetimes. The INSERT that fills it
			// has no column list, so this column order (keys in list order, then the two
			// datetimes) is exactly what that SELECT must produce.
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\tCREATE TABLE #TempTableODSMismatched (").append(lineSeparator);

			for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
				if(columnInformationBeanTmp.isPrimaryKey()) {
					fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t  Temp").append(columnInformationBeanTmp.getTargetColumnName());
					if(columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Date") || columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Time")) {
						fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getTargetDataType());
						fileContentsBuffer.append(",");
					} else {
						fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getTargetDataType());	
						if(columnInformationBeanTmp.getTargetColumnLength() == null || columnInformationBeanTmp.getTargetColumnLength().equals("")){
							fileContentsBuffer.append(",");
						}
					}
					targetColumnLength = columnInformationBeanTmp.getTargetColumnLength();					
					if(targetColumnLength != null && !targetColumnLength.equals("")){
						fileContentsBuffer.append("(").append(targetColumnLength).append(")").append(",");						
					}	
					fileContentsBuffer.append(lineSeparator);
				}
			}
			// This table has only the two datetime columns after the keys, so the second one
			// closes the definition without a trailing comma.
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t\t\t  TempODSProcessedDateTime  DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t\t\t  TempAS400TransactionDateTime  DATETIME").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t\t\t )").append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Staging Table data conversion, Populate Latest Records, Compare Staging Table & Target Table Begins */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Unique Business Keys are selected from Staging Table for the input date range provided.").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("and populated into Temporary Table */").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Collects the business keys that have staging rows inside the window. BETWEEN
			// includes both ends, so a row stamped exactly at @ReconEndDateTime is counted.
			fileContentsBuffer.append("INSERT INTO #TempStagingBusinessKey (").append(lineSeparator);
					isFirstKey = true;
					for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
						columnInformationBean = columnInformationBeanList.get(columnCount - 1);
						if(columnInformationBean.isPrimaryKey()) {
							if(!isFirstKey) {
								fileContentsBuffer.append(",");
								fileContentsBuffer.append(lineSeparator);
							}
							fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));
							fileContentsBuffer.append("\t Temp").append(columnInformationBean.getSourceColumnName());
							isFirstKey=false;
						}
					}
				fileContentsBuffer.append(lineSeparator);
				tabCount+=9;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append(" )").append(lineSeparator);
				tabCount--;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("\t(").append(lineSeparator);
				tabCount++;
				fileContentsBuffer.append(insertTabs(tabCount));
				// DISTINCT keeps one row per key even when many staging rows share it. That
				// one-row-per-key shape is what the later join to the staging table relies on.
				fileContentsBuffer.append(" SELECT DISTINCT");
					isFirstKey = true;
					for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
						columnInformationBean = columnInformationBeanList.get(columnCount - 1);
						if(columnInformationBean.isPrimaryKey()) {
							if(!isFirstKey) {
								fileContentsBuffer.append(",");
								fileContentsBuffer.append(lineSeparator);
								fileContentsBuffer.append(insertTabs(tabCount));
								fileContentsBuffer.append("\t\t\t\t");
							}
							fileContentsBuffer.append(" STG.").append(columnInformationBean.getSourceColumnName());
							isFirstKey=false;
						}
					}
				fileContentsBuffer.append(lineSeparator);
		    	fileContentsBuffer.append("    ").append(insertTabs(tabCount));
		    	// The staging table is addressed as database.schema.table with alias STG, so the
		    	// procedure can read a staging table in a different database from the target it is
		    	// created in.
		    	fileContentsBuffer.append("FROM ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".").append(tableInformationBean.getSourceTableName()).append(" STG").append(lineSeparator);
		    	tabCount--;
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("       WHERE TR_TRANSACTION_DATETIME BETWEEN @ReconStartDateTime AND @ReconEndDateTime").append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("\t)").append(lineSeparator).append(lineSeparator);
		    		    	
		    	// This count gates all comparison work. When no key was found, the whole B24 block
		    	// is skipped, and only the status decision, the audit row and the cleanup run.
		    	fileContentsBuffer.append("\t\tSET @CheckStagingRecordCount = ( SELECT COUNT(1)").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("   FROM #TempStagingBusinessKey").append(lineSeparator);			
		    	fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append(")").append(lineSeparator).append(lineSeparator);
				fileContentsBuffer.append("\t\tIF ( @CheckStagingRecordCount > 0 )").append(lineSeparator);
				fileContentsBuffer.append("\t\tBEGIN " + "/* Begin ( B24 ) of Check Staging Record Count, if Records available then Process Rest of Reconciliation Comparsion */").append(lineSeparator).append(lineSeparator);
				// Pulls tabCount down from 10 to 3 so that the body of the B24 block starts near
				// the left margin again.
				tabCount -=7;
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("/* After Getting the Distinct BusinessKey records from Staging with the input date range ReconStartDateTime and ReconEndDateTime.").append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("When ReconFlag (input parameter) is 2, Late arriving records are fetched by setting the ReconEndDateTime to CurrentDatetime " + " */").append(lineSeparator).append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	// In summary-comparison mode, the end of the window is moved to @CurrentDateTime
		    	// before the cursor query runs, so later staging rows for the same keys are
		    	// included. The key collection above has already used the original window, so the
		    	// set of keys does not grow.
		    	fileContentsBuffer.append("IF ( @ReconFlag = @ReconFlagSummaryComparison )").append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("BEGIN " + "/* Begin ( B3 ) ReconFlag is 2 (Summary-Comparison) CurrentDateTime is set for ReconEndDateTime */").append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("\tSET @ReconEndDateTime = @CurrentDateTime").append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("END "+ " /* End ( B3 ) ReconFlag is 2 Summary-Comparison) CurrentDateTime is set for ReconEndDateTime */").append(lineSeparator).append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("/* Using the Temporary Table which has the Unique Business Keys is compared with the staging table").append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("to get the the Latest records for that Business Key. These records are processed one-by-one\t*/").append(lineSeparator).append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	// StagingCursor returns, for each collected key, the staging row with the largest
		    	// AS_TRANSACTION_DATETIME inside the possibly widened window. Its SELECT list is:
		    	// the keys in list order, then TRANSACTION_TYPE, TR_TRANSACTION_DATETIME, the
		    	// maximum date and STG_ID. Both FETCH statements below must name their variables
		    	// in exactly this order.
		    	fileContentsBuffer.append("DECLARE StagingCursor CURSOR FOR  SELECT ");
		    	
		    			for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
		    				if(columnInformationBeanTmp.isPrimaryKey()) {
		    					fileContentsBuffer.append("STAG.").append(columnInformationBeanTmp.getSourceColumnName());
		    					fileContentsBuffer.append(",").append(lineSeparator);
		    					fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));
		    					fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append("\t ");		    				
		    				}
		    			}
		    	fileContentsBuffer.append("STAG.TRANSACTION_TYPE,").append(lineSeparator);
		    	tabCount+=6;
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("\t\t\t\t STAG.TR_TRANSACTION_DATETIME,").append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	// INTERIM.AS400DATE equals STAG.AS_TRANSACTION_DATETIME through the join written
		    	// further down, so either value could be fetched here.
		    	fileContentsBuffer.append("\t\t\t\t INTERIM.AS400DATE,STAG.STG_ID").append(lineSeparator);
		    	tabCount+=2;
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("   FROM").append(lineSeparator);
		    	tabCount++;
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	// INTERIM joins the staging table to #TempStagingBusinessKey, groups by key and
		    	// keeps the maximum AS_TRANSACTION_DATETIME per key. The comma join acts as an
		    	// inner join because of the key equalities written into its WHERE clause.
		    	fileContentsBuffer.append("\t( SELECT MAX(AS_TRANSACTION_DATETIME) AS AS400DATE,").append(lineSeparator);
		    	
			    isFirstKey = true;
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					columnInformationBean = columnInformationBeanList.get(columnCount - 1);
					if(columnInformationBean.isPrimaryKey()) {
						if(!isFirstKey) {
							fileContentsBuffer.append(" ,");
							fileContentsBuffer.append(lineSeparator);
						}
						fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t ").append(columnInformationBean.getSourceColumnName());
						isFirstKey=false;
					}
				}
			  	fileContentsBuffer.append(lineSeparator);
			  	tabCount++;
			  	tabCount++;
				fileContentsBuffer.append(insertTabs(tabCount));
		    	// NOLOCK is a SQL Server table hint that reads without taking shared locks.
		    	fileContentsBuffer.append("FROM #TempStagingBusinessKey WITH ( NOLOCK ) ,").append(lineSeparator);
		    	tabCount++;
		    	fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("  ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".");
		    	fileContentsBuffer.append(tableInformationBean.getSourceTableName()).append(lineSeparator);
		    	tabCount--;
		    	tabCount--;
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("   WHERE ");
		    	
		    					// Every key equality is followed by " AND ", and the fixed date
		    					// predicate written after the loop closes the chain, so no
		    					// first-key flag is needed. Keys A and B give "A = TempA AND B =
		    					// TempB AND TR_TRANSACTION_DATETIME BETWEEN ...".
		    					for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					    				columnInformationBean = columnInformationBeanList.get(columnCount - 1);
					    				if(columnInformationBean.isPrimaryKey()) {
					    					fileContentsBuffer.append(columnInformationBean.getSourceColumnName());
					    					fileContentsBuffer.append(" = ").append("Temp").append(columnInformationBean.getSourceColumnName()).append(lineSeparator);
					    					fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t AND ");
					    				}
			    		}

		    	fileContentsBuffer.append("TR_TRANSACTION_DATETIME BETWEEN @ReconStartDateTime AND @ReconEndDateTime");
		    	fileContentsBuffer.append( " /* When ReconFlag is 2, ReconEndDateTime will have CurrentDatetime */" );
		    	fileContentsBuffer.append( lineSeparator );		
		    	fileContentsBuffer.append( insertTabs( tabCount ) );
		    	// GROUP BY lists the same keys as the subquery's SELECT, which SQL Server requires
		    	// for every column that is not aggregated.
		    	fileContentsBuffer.append( "   GROUP BY ");					
			    	isFirstKey = true;
	    			for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
			    				columnInformationBean = columnInformationBeanList.get(columnCount - 1);
			    				if(columnInformationBean.isPrimaryKey()) {
			    					if(!isFirstKey) {
			    						fileContentsBuffer.append(",");
										fileContentsBuffer.append(lineSeparator);
										fileContentsBuffer.append(insertTabs(tabCount));
										fileContentsBuffer.append("\t\t\t");
			    					}
			    					fileContentsBuffer.append(columnInformationBean.getSourceColumnName());
			    					isFirstKey=false;
			    				}
	    			}
		    	fileContentsBuffer.append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	// Joining INTERIM back to the staging table on the keys and on
		    	// AS_TRANSACTION_DATETIME = AS400DATE brings back the complete latest row. If two
		    	// staging rows share a key and that exact maximum date, both rows are returned and
		    	// both go through the loop.
		    	fileContentsBuffer.append(") INTERIM, ");
		    	fileContentsBuffer.append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".");
		    	fileContentsBuffer.append(tableInformationBean.getSourceTableName()).append(" STAG");
				fileContentsBuffer.append(lineSeparator);
		    	tabCount--;
		    	tabCount--;
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	fileContentsBuffer.append("    WHERE ");			    	
			    	
		    					for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					    				columnInformationBean = columnInformationBeanList.get(columnCount - 1);
					    				if(columnInformationBean.isPrimaryKey()) {
					    					fileContentsBuffer.append("STAG.").append(columnInformationBean.getSourceColumnName());
					    					fileContentsBuffer.append(" = ").append("INTERIM.").append(columnInformationBean.getSourceColumnName()).append(lineSeparator);
					    					fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t  AND ");
					    				}
			    		}		    		    
		    			    	
		    	// Same pattern as above: the chain of key equalities ends in " AND ", and this
		    	// fixed condition completes it.
		    	fileContentsBuffer.append("STAG.AS_TRANSACTION_DATETIME = INTERIM.AS400DATE").append(lineSeparator);
		    	fileContentsBuffer.append(lineSeparator);
		    	
		    	tabCount-=8;
		    	// Opening runs the query once, so the set of rows the cursor walks is fixed at
		    	// this point.
		    	fileContentsBuffer.append(insertTabs(tabCount)).append("OPEN StagingCursor").append(lineSeparator).append(lineSeparator);
		    	fileContentsBuffer.append(insertTabs(tabCount)).append("/* Initialize Cursor variables */").append(lineSeparator);
		    	// Before the first FETCH, each key variable gets a starting value: NULL for
		    	// Nvarchar, Char and Varchar sources, and 0 for every other type. The
		    	// Date/DateTime branch and the final else write the same "= 0" text.
		    	for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
		    		if(columnInformationBeanTmp.isPrimaryKey()) {
		    			if(columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("Nvarchar") ||
		    					columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("Char") ||
		    					columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("Varchar")) {
		    				fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append("SET @Source").append(columnInformationBeanTmp.getSourceColumnName()).append(" = NULL").append(lineSeparator);
		    			}
		    			else {
		    				if(columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Date") || 
		    						(columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("DateTime"))) {
		    					fileContentsBuffer.append(insertTabs(tabCount));	
		    					fileContentsBuffer.append("SET @Source").append(columnInformationBeanTmp.getSourceColumnName()).append(" = 0").append(lineSeparator);
		    				}
		    				else {
		    					fileContentsBuffer.append(insertTabs(tabCount));
		    					fileContentsBuffer.append("SET @Source").append(columnInformationBeanTmp.getSourceColumnName()).append(" = 0").append(lineSeparator);
		    				}
		 		    	}
		    		}
		    	}
		    	
		    	
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	// The SET1 block goes in after the cursor is opened and before its first FETCH.
		    	fileContentsBuffer.append(readDeclarationsFile(RECONCILITION_SUMMARY_DECLARATIONS,tabCount,IDENTIFIER_SET1));	
				fileContentsBuffer.append(lineSeparator).append(insertTabs(tabCount));
		    	fileContentsBuffer.append("/* Selecting one Record at a time. */").append(lineSeparator);
		    	// The first FETCH reads one row before the WHILE test, and the FETCH at the end of
		    	// the loop body reads each following row. Variable order: the @Source keys,
		    	// @SourceTransactionType, @SourceODSProcessedDateTime (TR_TRANSACTION_DATETIME),
		    	// @SourceAS400TransactionDatetime (the maximum date) and @StagingID.
		    	fileContentsBuffer.append(insertTabs(tabCount)).append("FETCH StagingCursor INTO ");

					for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
			    		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
			    		if(columnInformationBean.isPrimaryKey()) {
			    			fileContentsBuffer.append("@Source").append(columnInformationBean.getSourceColumnName()).append(",").append(lineSeparator);
			    			fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(" ");
			    		}
					}			
				
				fileContentsBuffer.append("@SourceTransactionType,").append(lineSeparator);
				tabCount+=6;
				fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(" @SourceODSProcessedDateTime,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(" @SourceAS400TransactionDatetime,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(" @StagingID").append(lineSeparator).append(lineSeparator);
				tabCount-=6;
				// @@FETCH_STATUS is 0 while a row was fetched, so the loop stops after the last
				// row, and at once when the cursor is empty.
				fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append("WHILE ( @@FETCH_STATUS = 0 )").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append("BEGIN " + "/* Begin ( B4 ) of While loop for fetching Staging records */").append(lineSeparator).append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append("\t/* Initialize variables used in this Loop */").append(lineSeparator);
				
				// @Converted variables are set to NULL for every row. If the conversion function
				// returns no row, a SELECT assignment leaves the variable unchanged, so this reset
				// keeps the previous row's date from being reused.
				for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
		    		if(columnInformationBeanTmp.isPrimaryKey()) {
		    			if(columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Date")) {
		    				fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append("\tSET @Converted");
		    				fileContentsBuffer.append(columnInformationBeanTmp.getSourceColumnName()).append(" = NULL").append(lineSeparator);
		    			}
		 		    }
		    	}
				
		    	tabCount++;
		    	fileContentsBuffer.append(insertTabs(tabCount));
		    	// The SET2 block is inserted inside the loop body, so the values it sets are
		    	// reapplied for every fetched row.
		    	fileContentsBuffer.append(readDeclarationsFile(RECONCILITION_SUMMARY_DECLARATIONS,tabCount,IDENTIFIER_SET2));	
				fileContentsBuffer.append(lineSeparator).append(insertTabs(tabCount));
				fileContentsBuffer.append("/* The Fetched Date string is passed as an input parameter to date convert function.").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("The Function vaildates the input string and return the out in SQL date format, along with Error code and Error Description.").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("The Error code and Error description will have no values if the input datestring is converted correctly, Otherwise the").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("Error code and Error description will have 99997 and Error in date conversion as values */").append(lineSeparator).append(lineSeparator);
						    	
				// isfirstvisit marks the first Date key in list order. That key starts @ErrorText,
				// and each later Date key appends " | <column> - <description>", so keys D1 and D2
				// both failing give " D1 - desc1 | D2 - desc2". The flag follows generation order,
				// not which conversion actually fails at run time.
				boolean isfirstvisit = true;
		    	for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
		    		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
		    		if(columnInformationBean.isPrimaryKey() ) {
		    			if(columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")){

		    			// For each Date key, one SELECT reads the function's ConvertedDate,
		    			// ErrorNumber and ErrorDescription into the row's variables. The function
		    			// is read in a FROM clause, so it is a table-valued function in the target
		    			// database.
		    			fileContentsBuffer.append(insertTabs(tabCount)).append("SELECT @Converted");
		    			fileContentsBuffer.append(columnInformationBean.getSourceColumnName());
			    		fileContentsBuffer.append(" = ConvertedDate,").append(lineSeparator);
			    		
			    		tabCount++;
			    		fileContentsBuffer.append(insertTabs(tabCount)).append("   @ErrorNumberDateConvertedTemp = ErrorNumber,").append(lineSeparator);
			    		fileContentsBuffer.append(insertTabs(tabCount)).append("   @ErrorDescriptionDateConverted = ErrorDescription").append(lineSeparator);
			    		tabCount--;
			    		fileContentsBuffer.append(insertTabs(tabCount)).append("  FROM ").append(tableInformationBean.getTargetDatabaseName()).append(".").append(tableInformationBean.getTargetSchemaName()).append(".");
			    		
			    		// The function name ends with the column's getDateFunction value, so a
			    		// value of YYYYMMDD calls FNC_DFC_ConvertDateYYYYMMDD. The raw @Source
			    		// value is its only argument.
			    		fileContentsBuffer.append("FNC_DFC_ConvertDate").append(columnInformationBean.getDateFunction()).append("(@Source");
			    		fileContentsBuffer.append(columnInformationBean.getSourceColumnName());
			    		fileContentsBuffer.append(")").append(" /* Get Converted date format,Error code & Error Decsription").append(lineSeparator);
			    		
			    		// The leading number of the source length picks the format name in the
			    		// generated comment: 5 names CYYMM, 6 YYYYMM, 7 CYYMMDD and 8 YYYYMMDD.
			    		// The length is split and parsed again here, in the same way as in the
			    		// declaration loop.
			    		if(columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")){
			    			String[] nums = columnInformationBean.getSourceColumnLength().split(",");
			    			decimal =  Integer.parseInt(nums[0]);
				    		if(decimal == 5){
				    			fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t");
				    			fileContentsBuffer.append("\t\t\t\t\t\t\tby passing decimal value to FNC_DFC_ConvertDateCYYMM Function*/");
				    			
				    		}
				    		else if(decimal == 6){
				    			fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t");
				    			fileContentsBuffer.append("\t\t\t\t\t\t\tby passing decimal value to FNC_DFC_ConvertDateYYYYMM Function*/");
				    			
				    		}
				    		else if(decimal == 7){
				    			fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t");				    			
				    			fileContentsBuffer.append("\t\t\t\t\t\t\tby passing decimal value to FNC_DFC_ConvertDateCYYMMDD Function */");
				    		}
				    		else if(decimal == 8){
				    			fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t");				    			
				    			fileContentsBuffer.append("\t\t\t\t\t\t\tby passing decimal value to FNC_DFC_ConvertDateYYYYMMDD Function*/");
				    		}
					    }
			    		fileContentsBuffer.append(lineSeparator);
			    		
			    		// The two decrements here and the two increments below cancel out, so each
			    		// Date key leaves tabCount where it found it.
			    		tabCount--;tabCount--;
			    		// Each column checks its own temporary error number. Any non-zero value is
			    		// copied into @ErrorNumberDateConverted, which the row-level IF after this
			    		// loop tests, so one failing Date key marks the whole row as failed.
			    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\tIF @ErrorNumberDateConvertedTemp <> 0").append(lineSeparator);
			    		tabCount++; tabCount++;
			    		fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN");			    		
			    		
			    		// Same choice of format name as above, this time for the comment on the
			    		// BEGIN of the error branch.
			    		if(columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")){
			    			String[] nums = columnInformationBean.getSourceColumnLength().split(",");
			    			decimal =  Integer.parseInt(nums[0]);
				    		if(decimal == 5){
					    		fileContentsBuffer.append(" /* Begin If Converted Error No <> 0, means passed value is not in CYYMM Format*/").append(lineSeparator);
				    		}
				    		else if(decimal == 6){
					    		fileContentsBuffer.append(" /* Begin If Converted Error No <> 0, means passed value is not in YYYYMM Format*/").append(lineSeparator);
				    		}
				    		else if(decimal == 7){
					    		fileContentsBuffer.append(" /* Begin If Converted Error No <> 0, means passed value is not in CYYMMDD Format*/").append(lineSeparator);
				    		}
				    		else if(decimal == 8){
					    		fileContentsBuffer.append(" /* Begin If Converted Error No <> 0, means passed value is not in YYYYMMDD Format*/").append(lineSeparator);
				    		}
					    }
			    		
			    
			    		fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @ErrorNumberDateConverted = @ErrorNumberDateConvertedTemp").append(lineSeparator);
			    		
			    		if(isfirstvisit) {
			    			fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @ErrorText = ' ");
				    		fileContentsBuffer.append(columnInformationBean.getSourceColumnName()).append(" - ' + @ErrorDescriptionDateConverted").append(lineSeparator);
				    		// The description is cleared once it has been used, so a later column
				    		// cannot append it a second time.
				    		fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @ErrorDescriptionDateConverted = NULL").append(lineSeparator);				    		
				    		fileContentsBuffer.append(insertTabs(tabCount)).append("END /* End   */").append(lineSeparator);
				    		fileContentsBuffer.append(lineSeparator);
			    		}
			    		else {
			    			// Columns after the first Date key extend the existing text with " | "
			    			// as the separator instead of replacing it.
			    			fileContentsBuffer.append(insertTabs(tabCount)).append("\t/* Appened the Field Name & Value with Error Description */").append(lineSeparator);
		    				fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @ErrorText = @ErrorText + ' | ");
				    		fileContentsBuffer.append(columnInformationBean.getSourceColumnName()).append(" - ' + @ErrorDescriptionDateConverted").append(lineSeparator);
				    		fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @ErrorDescriptionDateConverted = NULL").append(lineSeparator);
				    		fileContentsBuffer.append(insertTabs(tabCount)).append(" END /* End */").append(lineSeparator);
				    		fileContentsBuffer.append(lineSeparator);
			    		}
			    		isfirstvisit = false;
		    		}
		    	}
		    	}

		    	fileContentsBuffer.append(insertTabs(tabCount)).append("/* Error number retruned by the convert date function will be greater than 0, if the input datestring is invalid*/").append(lineSeparator);
		    	// The row-level decision: a row with any conversion error is logged and left out,
		    	// and every other row is copied into #TempReconStagingTable.
		    	fileContentsBuffer.append(insertTabs(tabCount)).append("IF @ErrorNumberDateConverted <> 0").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + " /* Begin ( B7 ) When there is any Conversion Error " + " */").append(lineSeparator);
							
				
				tabCount++;
				// Builds the log line from parts defined by the declaration blocks. It starts with
				// GETDATE() in style 21 (yyyy-mm-dd hh:mi:ss.mmm), and PRINT sends it to the
				// client's messages. ISNULL(@StagingID,-1) writes -1 when no staging id was
				// fetched.
				fileContentsBuffer.append(insertTabs(tabCount)).append("SET @ErrorText = @ErrorPrefix + @ErrorText").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = CONVERT(NVARCHAR,GETDATE(),21) + @ShortSpacing + @TextFileBeginingText + @ShortSpacing").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @ErrorPrefix + @TextFileStagingIDText +CONVERT(VARCHAR,ISNULL(@StagingID,-1)) + @TextFileSeparator + @ShortSpacing").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @TextFileProcessedDatetimeText + CONVERT(VARCHAR,@CurrentDateTime) + @TextFileSeparator + @ShortSpacing").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @TextFileStagingTableText + @SourceTableName").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @TextFileErrorcodeText + CONVERT(NVARCHAR,@ErrorNumberDateConverted) + @TextFileSeparator + @ShortSpacing").append(lineSeparator);	    		
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @TextFileErrordescriptionText + @ErrorText").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("PRINT @TextMessage").append(lineSeparator).append(lineSeparator);					
							
				tabCount--;
	    		
	    		// The failed row is also recorded in DFCError in the target database. This insert
	    		// runs inside the Reconciliation transaction, so it is kept on COMMIT and undone
	    		// if the CATCH block rolls back.
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\tINSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".").append(tableInformationBean.getTargetSchemaName()).append(".DFCError");
	    		fileContentsBuffer.append(lineSeparator);
	    		tabCount++; tabCount++;
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t(").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\tSTG_ID,").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\tTR_TRANSACTION_DATETIME,").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\tStagingTableName,").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\tErrorCode,").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\tErrorDescription").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t)").append(lineSeparator);
	    		tabCount--;
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\tVALUES (").append(lineSeparator);	    		
	    		tabCount++;
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\tISNULL(@StagingID,-1),").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t@CurrentDateTime,").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t@SourceTableName,").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t@ErrorNumberDateConverted,").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t@ErrorText").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t)").append(lineSeparator).append(lineSeparator);
	    		tabCount--; tabCount--;
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("END " + " /* End ( B7 ) When there is any Conversion Error " + " */").append(lineSeparator);
	    		
	    		
	    		tabCount--;
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t/* The records with valid date are inserted into a temporary table.*/").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\tELSE").append(lineSeparator);		    		
	    		tabCount++;
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + "/* Begin ( B8 ) When there is NO Conversion Error " + " */").append(lineSeparator);
				tabCount++;			
	    		
				// Only rows that pass conversion are counted in @ProcessedRecordCount. That count
				// is later the starting point of the matched-count arithmetic.
				fileContentsBuffer.append(insertTabs(tabCount)).append("SET @ProcessedRecordCount = @ProcessedRecordCount  + 1").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("INSERT INTO #TempReconStagingTable").append(lineSeparator);
	    		fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t   (").append(lineSeparator);
	    			    		
	    		for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
	        		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
	        		if(columnInformationBean.isPrimaryKey()) {
	        			fileContentsBuffer.append(insertTabs(tabCount));
	        			fileContentsBuffer.append("\t\t\t Temp").append(columnInformationBean.getSourceColumnName()).append(",").append(lineSeparator);
	        		}
	    		}
	    		tabCount += 3;
	    		fileContentsBuffer.append(insertTabs(tabCount)).append(" TempTRANSACTION_TYPE,").append(lineSeparator);
	    		tabCount--;
				fileContentsBuffer.append(insertTabs(tabCount)).append("\t TempODSProcessedDateTime,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("\t TempAS400TransactionDateTime,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("\t TempStagingID").append(lineSeparator);
				tabCount++;
				fileContentsBuffer.append(insertTabs(tabCount)).append(")").append(lineSeparator);
				tabCount --;tabCount--;
				fileContentsBuffer.append(insertTabs(tabCount)).append(" VALUES (").append(lineSeparator);
				tabCount--;
				// Date keys insert @Converted<column>, and all other keys insert the raw @Source
				// value. The order follows the column list written just above, which comes from
				// the same walk of the list.
				for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
		    		if(columnInformationBeanTmp.isPrimaryKey()) {
		    			if(columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Date")){
		    				fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t @Converted");
		    				fileContentsBuffer.append(columnInformationBeanTmp.getSourceColumnName()).append(",").append(lineSeparator);
		    			}
		    			else {
		    				fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t @Source").append(columnInformationBeanTmp.getSourceColumnName()).append(",").append(lineSeparator);
		    			}
		 		    }
		    	}
				tabCount+=3;
				fileContentsBuffer.append(insertTabs(tabCount)).append(" @SourceTransactionType,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append(" @SourceODSProcessedDateTime,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append(" @SourceAS400TransactionDatetime,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append(" @StagingID").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append(")").append(lineSeparator);
				tabCount-=4;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("END " + "/* End ( B8 ) When there is NO Conversion Error " + " */").append(lineSeparator).append(lineSeparator);
				
				fileContentsBuffer.append(insertTabs(tabCount)).append( "/* Next record is selected " + " */").append(lineSeparator);
				// The second FETCH has to name the same variables in the same order as the first
				// one.
				fileContentsBuffer.append(insertTabs(tabCount)).append("FETCH StagingCursor INTO ");
			
					for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
			    		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
			    		if(columnInformationBean.isPrimaryKey()) {
			    			fileContentsBuffer.append("@Source").append(columnInformationBean.getSourceColumnName()).append(",").append(lineSeparator);
			    			fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append("\t\t ");
			    		}
					}
				fileContentsBuffer.append("@SourceTransactionType,").append(lineSeparator);
				tabCount++;tabCount++;tabCount++;tabCount++;
				fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t @SourceODSProcessedDateTime,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t @SourceAS400TransactionDatetime,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t @StagingID").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append(lineSeparator);
				tabCount-=5;
				fileContentsBuffer.append(insertTabs(tabCount)).append("END" + " /* End ( B4 ) of While loop for fetching Staging records " + " */").append(lineSeparator).append(lineSeparator);
				// Closing and deallocating free the cursor name, so the DECLARE StagingCursor
				// statement can succeed the next time the procedure runs in the same session.
				fileContentsBuffer.append(insertTabs(tabCount)).append("CLOSE StagingCursor").append(lineSeparator).append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("DEALLOCATE StagingCursor").append(lineSeparator).append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("/* Lastest records from Staging Table is compared with the Target Table " + " */").append(lineSeparator).append(lineSeparator);
								
				fileContentsBuffer.append(insertTabs(tabCount)).append("INSERT INTO #TempReconMismatch (").append(lineSeparator);
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
		    		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
		    		if(columnInformationBean.isPrimaryKey()) {
		    			fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));
		    			fileContentsBuffer.append("\tTemp").append(columnInformationBean.getTargetColumnName()).append(",").append(lineSeparator);
		    		}
				}				
				tabCount+=4;
				fileContentsBuffer.append(insertTabs(tabCount)).append("TempODSProcessedDateTime,").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("TempAS400TransactionDateTime").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append(")").append(lineSeparator);				
				fileContentsBuffer.append(insertTabs(tabCount)).append("(").append(lineSeparator);
				
				// The first SELECT takes the keys by their Temp<sourceColumn> names, while the
				// INSERT list uses the target names; the columns line up by position, in list
				// order.
				fileContentsBuffer.append(insertTabs(tabCount)).append("SELECT ");
		    	for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
		    		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
		    		if(columnInformationBean.isPrimaryKey()) {
		    			fileContentsBuffer.append("Temp").append(columnInformationBean.getSourceColumnName()).append(",").append(lineSeparator);
		    			fileContentsBuffer.append(insertTabs(tabCount));
		    			fileContentsBuffer.append("\t   ");
		    		}
				}
		    	fileContentsBuffer.append("TempODSProcessedDateTime,").append(lineSeparator);
		    	tabCount++;
		    	fileContentsBuffer.append(insertTabs(tabCount)).append("   TempAS400TransactionDateTime").append(lineSeparator);
		    	tabCount--;
		    	fileContentsBuffer.append(insertTabs(tabCount)).append("  FROM #TempReconStagingTable WITH ( NOLOCK )").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append(" WHERE ( TempTRANSACTION_TYPE = 'I' OR TempTRANSACTION_TYPE = 'U' )").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("EXCEPT").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount)).append("SELECT ");
		    	for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
		    		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
		    		if(columnInformationBean.isPrimaryKey()) {
		    			fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(",").append(lineSeparator);
		    			fileContentsBuffer.append(insertTabs(tabCount));
		    			fileContentsBuffer.append("\t   ");
		    		}
				}
		    	fileContentsBuffer.append("TR_TRANSACTION_DATETIME,").append(lineSeparator);
		    	tabCount++;
		    	fileContentsBuffer.append(insertTabs(tabCount)).append("   AS_TRANSACTION_DATETIME").append(lineSeparator);
		    	tabCount--;
		    	// The target side is limited by the comma join to keys present in
		    	// #TempReconStagingTable. EXCEPT also removes duplicates, so each mismatched
		    	// combination is inserted only once.
		    	fileContentsBuffer.append(insertTabs(tabCount)).append("  FROM ");
		    	fileContentsBuffer.append(tableInformationBean.getTargetDatabaseName()).append(".");
		    	fileContentsBuffer.append(tableInformationBean.getTargetSchemaName()).append(".");
		    	fileContentsBuffer.append(tableInformationBean.getTargetTableName()).append(",").append(lineSeparator);
		    	tabCount++;
		    	fileContentsBuffer.append(insertTabs(tabCount)).append("   #TempReconStagingTable TempConv WITH ( NOLOCK )").append(lineSeparator);
				tabCount--;
				fileContentsBuffer.append(insertTabs(tabCount)).append( " WHERE ");
				
					isFirstKey = true;
					for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
						columnInformationBean = columnInformationBeanList.get(columnCount - 1);
						if(columnInformationBean.isPrimaryKey()) {
							if(!isFirstKey) {
								fileContentsBuffer.append(lineSeparator);
								fileContentsBuffer.append(insertTabs(tabCount));
								fileContentsBuffer.append("   AND ");
							}
							// The insertTabs appended after each equality only adds whitespace
							// before the next AND.
							fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ");
							fileContentsBuffer.append("TempConv.Temp").append(columnInformationBean.getSourceColumnName());
							fileContentsBuffer.append(insertTabs(tabCount));
							isFirstKey=false;
						}
					}
			    	
			// Closes the parenthesised SELECT ... EXCEPT SELECT that feeds the INSERT.
			fileContentsBuffer.append(lineSeparator).append(insertTabs(tabCount)).append(")").append(lineSeparator).append(lineSeparator);
			
			fileContentsBuffer.append("\t\t\t/* Update TransactionType & StagingID in TempReconMismatch for the Mismatched Records.").append(lineSeparator);
			fileContentsBuffer.append("\t\t\t   Mismatched StagingID is needed for ReconciliationStatusAuditLog Table */").append(lineSeparator).append(lineSeparator);						
			
			tabCount-=4;
			// The EXCEPT could carry only the compared columns, so transaction type and staging id
			// are added afterwards by joining back to #TempReconStagingTable on the keys and both
			// datetimes. The staging id is what the mismatch list and the column detail rows
			// report.
			fileContentsBuffer.append(insertTabs(tabCount)).append("UPDATE #TempReconMismatch").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t   SET TempTRANSACTION_TYPE = TempConv.TempTRANSACTION_TYPE,").append(lineSeparator);			
			tabCount+=2;
			fileContentsBuffer.append(insertTabs(tabCount)).append("   TempStagingID = TempConv.TempStagingID").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("  FROM #TempReconMismatch TempRM WITH ( NOLOCK ) ,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t   #TempReconStagingTable TempConv WITH ( NOLOCK )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" WHERE ");

				isFirstKey = true;
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					columnInformationBean = columnInformationBeanList.get(columnCount - 1);
					if(columnInformationBean.isPrimaryKey()) {
						if(!isFirstKey) {
							fileContentsBuffer.append(lineSeparator);
							fileContentsBuffer.append(insertTabs(tabCount));
							fileContentsBuffer.append("   AND ");
						}
						fileContentsBuffer.append("TempRM.Temp").append(columnInformationBean.getTargetColumnName()).append(" = ");
						fileContentsBuffer.append("TempConv.Temp").append(columnInformationBean.getSourceColumnName());
						isFirstKey=false;
					}
				}	
				fileContentsBuffer.append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("   AND TempRM.TempAS400TransactionDateTime = TempConv.TempAS400TransactionDateTime").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("   AND TempRM.TempODSProcessedDateTime = TempConv.TempODSProcessedDateTime").append(lineSeparator);
				fileContentsBuffer.append(lineSeparator);				
				
			fileContentsBuffer.append(insertTabs(tabCount)).append(" /* Get Deleted Record Count for ReconciliationStatusAuditLog Table. " + " */").append(lineSeparator).append(lineSeparator);
			// Counts: deleted rows are the D rows in the staging temp table, and mismatches are
			// the rows of #TempReconMismatch. Matched is processed minus deleted minus mismatched,
			// so 100 processed, 5 deleted and 3 mismatched give 92 matched.
			fileContentsBuffer.append(insertTabs(tabCount)).append("SELECT @DeletedRecordCount = COUNT(1)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("  FROM #TempReconStagingTable WITH ( NOLOCK )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" WHERE TempTRANSACTION_TYPE ='D'").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append("\t\t\t /* Get MisMatched Record Count for ReconciliationStatusAuditLog Table. " + " */").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SELECT @MismatchedRecordCount = COUNT(1)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("  FROM #TempReconMismatch WITH ( NOLOCK )").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Get Matched Record Count for ReconciliationStatusAuditLog Table. " + " */").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SELECT @MatchedRecordCount = ( @ProcessedRecordCount - @DeletedRecordCount - @MismatchedRecordCount )").append(lineSeparator).append(lineSeparator);
			// Copying the mismatch count into the OUTPUT parameter hands it back to the caller.
			// This happens inside B24, so it is assigned only when staging rows were found.
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @ReconMismatchedRecordCount = @MismatchedRecordCount  /* Set for the Calling Wrapper Procedure */").append(lineSeparator).append(lineSeparator);			
	
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + "/* End ( B24 ) of Check Staging Record Count, if Records available then Process Rest of Reconciliation Comparsion */").append(lineSeparator).append(lineSeparator);	
			
			fileContentsBuffer.append(insertTabs(tabCount)).append(" /* Check Comparsion Status, When Mismatched Record count is zero, Staus is Matched otherwise it is Mismatched */").append(lineSeparator);			
			// The status is decided after B24 whether or not that block ran; the B25 check below
			// then replaces it when the window held no staging rows.
			fileContentsBuffer.append(insertTabs(tabCount)).append("IF ( @MismatchedRecordCount = 0 )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + " /* Begin ( B9 ) When there is No Mismatch record available, Set Status to Match */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("   SET @ReconStatus = @ReconStatusMatched").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + " /* End ( B9) When there is No Mismatch record available, Set Status to Match */").append(lineSeparator);
			
			fileContentsBuffer.append(insertTabs(tabCount)).append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + "/* Begin ( B10 ) When there is Mismatch record available, Set Status to MisMatch */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @ReconStatus   = @ReconStatusMismatch").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + " /* End ( B10 )  When there is Mismatch record available, Set Status to MisMatch */").append(lineSeparator).append(lineSeparator);

			
			fileContentsBuffer.append(insertTabs(tabCount)).append("IF ( @ReconStatus = @ReconStatusMismatch )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + " /* Begin ( B11 ) of Cursor to get List of Mismatched Staging ids */").append(lineSeparator).append(lineSeparator);
			
			tabCount++;
			// Builds a list such as 'StagingIDs: 12 , 15 , ' by appending each mismatched staging
			// id followed by ' , '. CONVERT to VARCHAR(10) leaves room for ids of up to ten
			// digits.
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @MismatchDescription = 'StagingIDs: '").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("DECLARE CurStgMismatched CURSOR FOR (").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append(insertTabs(tabCount)).append(insertTabs(tabCount)).append("  SELECT TempStagingID").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(insertTabs(tabCount)).append(insertTabs(tabCount)).append("\tFROM #TempReconMismatch WITH ( NOLOCK )").append(lineSeparator);
			tabCount++;tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append(insertTabs(tabCount)).append(")").append(lineSeparator).append(lineSeparator);
			tabCount--;tabCount--;tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("OPEN CurStgMismatched").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Variable declared locally as the scope of the variable is limited within the cursor").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("Variables for getting Mismatch Staging IDs list and insert ReconciliationStatusAuditLog Table */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("DECLARE  @CurMismatchStagingID\tBIGINT").append(lineSeparator);			
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @CurMismatchStagingID = 0").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("FETCH CurStgMismatched INTO @CurMismatchStagingID").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("WHILE (@@FETCH_STATUS = 0)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + " /* Begin ( B12 ) of While loop for fetching Staging IDs */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @MismatchDescription = ( @MismatchDescription + CONVERT( VARCHAR(10), @CurMismatchStagingID) + ' , ' )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t/* Next record is selected " + " */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tFETCH CurStgMismatched INTO @CurMismatchStagingID").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + " /* End ( B12 ) of While loop for fetching Staging IDs */").append(lineSeparator).append(lineSeparator);
			
			fileContentsBuffer.append(insertTabs(tabCount)).append("CLOSE CurStgMismatched").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("DEALLOCATE CurStgMismatched").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Set MismatchDescription with the StagingID list, Removing the last comma */").append(lineSeparator);
			// LEN ignores trailing spaces, so for 'StagingIDs: 12 , 15 , ' it counts up to the
			// last comma. Taking two fewer characters from the left then leaves 'StagingIDs: 12 ,
			// 15'.
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @MismatchDescription =  LEFT( @MismatchDescription , (LEN(@MismatchDescription)-2)  )").append(lineSeparator).append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + " /* End ( B11 ) of Cursor to get List of Mismatched Staging ids */").append(lineSeparator).append(lineSeparator);

			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Get SerialNumber: Check ReconciliationStatusAuditLog find Max of SerialNumber + 1").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("When ReconciliationStatusAuditLog does not have any record (NULL) assign value 1 */").append(lineSeparator).append(lineSeparator);
			// The serial number is the highest existing one plus 1, or 1 when the log is empty
			// (MAX over no rows is NULL), so a highest value of 41 gives 42. The same number tags
			// the audit row and every column-detail row of this run.
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @SerialNumber = ( SELECT ISNULL( MAX(SerialNumber)+1 , 1 )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(insertTabs(tabCount)).append(insertTabs(tabCount)).append(insertTabs(tabCount));
			fileContentsBuffer.append("FROM ").append(tableInformationBean.getTargetDatabaseName()).append(".").append(tableInformationBean.getTargetSchemaName()).append(".").append("ReconciliationStatusAuditLog").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(insertTabs(tabCount)).append(insertTabs(tabCount));
			fileContentsBuffer.append("\t)").append(lineSeparator).append(lineSeparator);

			// SYSTEM_USER gives the login that runs the procedure. The end time is taken before
			// the audit insert, so it does not include the column-by-column phase that follows.
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @LoginName = SYSTEM_USER").append(lineSeparator).append(lineSeparator);			
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @ReconExecutionEnded = GETDATE()").append(lineSeparator).append(lineSeparator);
		
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Based on the Reconciliation Flag corresponding Description Values is set */").append(lineSeparator);
			// Any flag value other than summary comparison falls into the ELSE branch and is
			// recorded as first-level comparison.
			fileContentsBuffer.append(insertTabs(tabCount)).append("IF ( @ReconFlag = @ReconFlagSummaryComparison )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN "+ " /* Begin ( B13 ) When ReconFlag is 2, Value 'Summary-Comparison' values is assigned " + " */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @ReconType = @ReconTypeSummaryComparison").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + " /* End ( B13 ) When ReconFlag is 2, Value 'Summary-Comparison' values is assigned " + " */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + " /* Begin ( B14 ) When ReconFlag is 1, Value 'Summary-FirstLevelComparison' is assigned " + " */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @ReconType = @ReconTypeSummaryFirstLevelComparison").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + " /* End ( B14 ) When ReconFlag is 1, Value 'Summary-FirstLevelComparison' is assigned " + " */").append(lineSeparator).append(lineSeparator);

			// No staging records in the date range: status becomes "no data available"
			fileContentsBuffer.append(insertTabs(tabCount)).append("IF ( @CheckStagingRecordCount = 0 )").append(lineSeparator);
			// Placed after the matched/mismatch decision so that, for an empty window, this status
			// replaces whatever status was set there.
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN /* Begin ( B25 ) When No Data available for specified Date Range */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @ReconStatus = @ReconStatusNoDataAvailable").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("END /* End ( B25 ) When No Data available for specified Date Range */").append(lineSeparator).append(lineSeparator);
		
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Insert Record to ReconciliationStatusAuditLog Tables " + " */").append(lineSeparator).append(lineSeparator);
			// The audit row stores @CurrentDateTime as ReconExecutionStarted. ReconEndDateTime
			// holds the window end as used, which in summary-comparison mode is the widened value.
			fileContentsBuffer.append(insertTabs(tabCount)).append("INSERT INTO ");
			fileContentsBuffer.append(tableInformationBean.getTargetDatabaseName()).append(".");
			fileContentsBuffer.append(tableInformationBean.getTargetSchemaName()).append(".");
			fileContentsBuffer.append("ReconciliationStatusAuditLog").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(insertTabs(tabCount)).append("   (").append(lineSeparator);
			tabCount++;tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tSerialNumber,").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append("SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("TargetTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("ReconType,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("ReconStartDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("ReconEndDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("ReconStatus,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("ProcessedRecordCount,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("DeletedRecordCount,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("MismatchedRecordCount,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("MatchedRecordCount,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("MismatchDescription,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("LoginName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("ReconExecutionStarted,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("ReconExecutionEnded").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t)").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("VALUES (").append(lineSeparator);
			
			tabCount++;tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @SerialNumber,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @TargetTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @ReconType,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @ReconStartDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @ReconEndDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @ReconStatus,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @ProcessedRecordCount ,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @DeletedRecordCount,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @MismatchedRecordCount,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @MatchedRecordCount,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @MismatchDescription,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @LoginName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @CurrentDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @ReconExecutionEnded").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(")").append(lineSeparator).append(lineSeparator);
			
			tabCount-=3;
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Column by Column Field value Comparsion for Summary Reconciliation.").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("When there is a Mismatch between Staging and Target Tables.").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("Mismatched records of Staging and Target Table Compared Column by Columns.").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("After comparision results are updated in the ReconciliationMismatchDetail Table */").append(lineSeparator).append(lineSeparator);				
			
			fileContentsBuffer.append(insertTabs(tabCount)).append("IF ( @ReconStatus = @ReconStatusMismatch )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + " /* Begin ( B15 ) of Column by Column comparsion */").append(lineSeparator).append(lineSeparator);
			tabCount++;
			
			// This INSERT has no column list, so it relies on the column order of
			// #TempTableODSMismatched: keys first, then TR_TRANSACTION_DATETIME into
			// TempODSProcessedDateTime and AS_TRANSACTION_DATETIME into
			// TempAS400TransactionDateTime. Only target rows whose keys appear in
			// #TempReconMismatch are copied.
			fileContentsBuffer.append(insertTabs(tabCount)).append("INSERT INTO #TempTableODSMismatched").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("   SELECT ");
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					columnInformationBean = columnInformationBeanList.get(columnCount - 1);
					if(columnInformationBean.isPrimaryKey()) {
						fileContentsBuffer.append("TGT.").append(columnInformationBean.getTargetColumnName()).append(",").append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("\t\t  ");
					}
				}
			tabCount-=3;
			fileContentsBuffer.append(insertTabs(tabCount)).append("TGT.TR_TRANSACTION_DATETIME,").append(lineSeparator);			
			tabCount+=5;
			fileContentsBuffer.append(insertTabs(tabCount)).append("  TGT.AS_TRANSACTION_DATETIME").append(lineSeparator);
			tabCount--;
					
			fileContentsBuffer.append(insertTabs(tabCount)).append(" FROM ");
			fileContentsBuffer.append(tableInformationBean.getTargetDatabaseName()).append(".");
			fileContentsBuffer.append(tableInformationBean.getTargetSchemaName()).append(".");
			fileContentsBuffer.append(tableInformationBean.getTargetTableName()).append(" TGT ,").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("  #TempReconMismatch TMP WITH ( NOLOCK )").append(lineSeparator);
			tabCount--;
			
			fileContentsBuffer.append(insertTabs(tabCount)).append("WHERE ");
			
				isFirstKey = true;
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
				columnInformationBean = columnInformationBeanList.get(columnCount - 1);
				if(columnInformationBean.isPrimaryKey()) {
					if(!isFirstKey) {
						fileContentsBuffer.append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("  AND ");
					}
					// Target keys are matched against the Temp<targetColumn> columns of the
					// mismatch table, one AND-joined equality per key.
					fileContentsBuffer.append("TGT.").append(columnInformationBean.getTargetColumnName()).append(" = ");
					fileContentsBuffer.append("TMP.Temp").append(columnInformationBean.getTargetColumnName());
					isFirstKey=false;
				}
			}					
			fileContentsBuffer.append(lineSeparator);	
			fileContentsBuffer.append(lineSeparator);
			
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Cursor to Check Mismatch values Column by Column Staging Table (Base) and Target Table */").append(lineSeparator);
			// CurSummary walks the mismatch rows: keys by target name, then the two staging
			// datetimes and the staging id. Its FETCH INTO list must follow the same order: the
			// @Cur keys, @CurTR_TRANSACTION_DATETIME, @CurAS400TransactionDateTime and
			// @CurStagingID.
			fileContentsBuffer.append(insertTabs(tabCount)).append("DECLARE CurSummary CURSOR FOR ( SELECT ");

			for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
				columnInformationBean = columnInformationBeanList.get(columnCount - 1);
				if(columnInformationBean.isPrimaryKey()) {
					fileContentsBuffer.append("Temp").append(columnInformationBean.getTargetColumnName()).append(",").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("  ");
				}
			}
				

			tabCount -=3;
			fileContentsBuffer.append(insertTabs(tabCount)).append("TempODSProcessedDateTime,").append(lineSeparator);
			tabCount +=12;
			fileContentsBuffer.append(insertTabs(tabCount)).append("  TempAS400TransactionDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("  TempStagingID").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append(" FROM #TempReconMismatch TMP WITH ( NOLOCK )").append(lineSeparator);
			tabCount--;			
			fileContentsBuffer.append(insertTabs(tabCount)).append("  )").append(lineSeparator).append(lineSeparator);				
			
			tabCount-=7;
			fileContentsBuffer.append(insertTabs(tabCount)).append("OPEN CurSummary").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Variable declared locally as the scope of the variable is limited within the cursor").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("   Variables for Column Mismatch Checking and Insert ReconciliationMismatchDetail Table if Mismatch */").append(lineSeparator);
								
			
			// Only the key @Cur variables are declared here, in target type and length.
			// @CurTR_TRANSACTION_DATETIME, @CurAS400TransactionDateTime and @CurStagingID are not
			// declared by this method, so the DECLARE1 block inserted next has to provide them.
			for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
				if(columnInformationBeanTmp.isPrimaryKey()) {
					fileContentsBuffer.append(insertTabs(tabCount)).append("DECLARE @Cur").append(columnInformationBeanTmp.getTargetColumnName());
					targetColumnLength = columnInformationBeanTmp.getTargetColumnLength();
					fileContentsBuffer.append(" ").append(columnInformationBeanTmp.getTargetDataType());
					if(targetColumnLength != null && !targetColumnLength.equals("")){
						fileContentsBuffer.append("(").append(targetColumnLength).append(")");
					}
					fileContentsBuffer.append(lineSeparator);
				}
			}			
			
			fileContentsBuffer.append(insertTabs(tabCount)).append(readDeclarationsFile(RECONCILITION_SUMMARY_DECLARATIONS,tabCount,IDENTIFIER_DECLARE1));
			fileContentsBuffer.append(lineSeparator).append(insertTabs(tabCount)).append("/* Initialize Cursor variables " + " */").append(lineSeparator);
	    	// Starting values: NULL for character sources and for Date targets or DateTime
	    	// sources, 0 for everything else. This differs from the StagingCursor initialisation,
	    	// where Date and DateTime keys start at 0.
	    	for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
	    		if(columnInformationBeanTmp.isPrimaryKey()) {
	    			if(columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("Nvarchar") ||
	    					columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("Varchar") ||
	    					columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("Char")) {
	    				fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append("SET @Cur").append(columnInformationBeanTmp.getTargetColumnName()).append(" = NULL").append(lineSeparator);
	    			}
	    			else {
	    				if(columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Date") ||
	    						(columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("DateTime")) ) {
							fileContentsBuffer.append(insertTabs(tabCount));
	    					fileContentsBuffer.append("SET @Cur").append(columnInformationBeanTmp.getTargetColumnName()).append(" = NULL").append(lineSeparator);
	    				}
	    				else {
	    					fileContentsBuffer.append(insertTabs(tabCount));
	    					fileContentsBuffer.append("SET @Cur").append(columnInformationBeanTmp.getTargetColumnName()).append(" = 0").append(lineSeparator);
	    				}	    				
	 		    	}
	    		}
	    	}
			fileContentsBuffer.append(insertTabs(tabCount)).append(readDeclarationsFile(RECONCILITION_SUMMARY_DECLARATIONS,tabCount,IDENTIFIER_SET3));	
			fileContentsBuffer.append(lineSeparator);
	    			
			// FETCH order: the @Cur keys in list order, then the three fixed variables that match
			// the cursor's SELECT list.
			fileContentsBuffer.append(insertTabs(tabCount)).append("FETCH CurSummary INTO ");
	    		    	
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
		    		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
		    		if(columnInformationBean.isPrimaryKey()) {
		    			fileContentsBuffer.append("@Cur").append(columnInformationBean.getTargetColumnName()).append(",").append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount)).append(insertTabs(tabCount)).append("\t\t ");
		    		}
				}			
				
			tabCount-=3;
			// @CurTR_TRANSACTION_DATETIME receives the staging TR_TRANSACTION_DATETIME, and
			// @CurAS400TransactionDateTime receives the latest staging AS date for the key.
			fileContentsBuffer.append(insertTabs(tabCount)).append("@CurTR_TRANSACTION_DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t @CurAS400TransactionDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t\t\t\t\t\t\t @CurStagingID").append(lineSeparator).append(lineSeparator);
			
			tabCount+=3;
			fileContentsBuffer.append(insertTabs(tabCount)).append("WHILE ( @@FETCH_STATUS = 0 )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + " /* Begin ( B16 ) of While loop for fetching Mismatched Staging records */").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t/* Initialize variables used in this Loop */").append(lineSeparator);
			// The count and the @Temp key variables are reset for each mismatch row before the
			// lookup fills them again.
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tSET @TempODSTargetCount = 0").append(lineSeparator);
	    	for (ColumnInformationBean columnInformationBeanTmp : columnInformationBeanList) {
	    		if(columnInformationBeanTmp.isPrimaryKey()) {
	    			if(columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("Nvarchar") ||
	    					columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("Varchar") ||
	    					columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("Char")) {
	    				fileContentsBuffer.append(insertTabs(tabCount)); fileContentsBuffer.append("\tSET @Temp").append(columnInformationBeanTmp.getTargetColumnName()).append(" = NULL").append(lineSeparator);
	    			}
	    			else {
	    				if(columnInformationBeanTmp.getTargetDataType().equalsIgnoreCase("Date") ||
	    						(columnInformationBeanTmp.getSourceDataType().equalsIgnoreCase("DateTime"))) {
	    					fileContentsBuffer.append(insertTabs(tabCount)); 
	    					fileContentsBuffer.append("\tSET @Temp").append(columnInformationBeanTmp.getTargetColumnName()).append(" = NULL").append(lineSeparator);
	    				}
	    				else {
	    					fileContentsBuffer.append(insertTabs(tabCount));
	    					fileContentsBuffer.append("\tSET @Temp").append(columnInformationBeanTmp.getTargetColumnName()).append(" = 0").append(lineSeparator);
	    				}
	 		    	}
	    		}
	    	}	    	
	    	tabCount++;
	    	// The SET4 block is inserted inside the loop body, so it is reapplied for every
	    	// mismatch row.
	    	fileContentsBuffer.append(insertTabs(tabCount)).append(readDeclarationsFile(RECONCILITION_SUMMARY_DECLARATIONS,tabCount,IDENTIFIER_SET4));
			fileContentsBuffer.append(lineSeparator);
						    	
	    	fileContentsBuffer.append(insertTabs(tabCount)).append("/* Check Target table with Cursor variables of Staging Tables */").append(lineSeparator);
	    	// Counts the target copies for the current key. Zero means the key has no row in the
	    	// target at all, which is recorded once with the remark 'Record Missing in Target
	    	// Table'. Otherwise the two datetimes are compared one by one.
	    	fileContentsBuffer.append(insertTabs(tabCount)).append("SELECT @TempODSTargetCount = COUNT(*)").append(lineSeparator);
	    	tabCount--;
	    	fileContentsBuffer.append(insertTabs(tabCount)).append("\t  FROM #TempTableODSMismatched WITH ( NOLOCK )").append(lineSeparator);
	    	tabCount++;
	    	fileContentsBuffer.append(insertTabs(tabCount)).append(" WHERE ");
		    	isFirstKey = true;
	    		for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
	        		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
	        		if(columnInformationBean.isPrimaryKey()) {
	        			if(!isFirstKey) {
	        				fileContentsBuffer.append(lineSeparator);
	        				fileContentsBuffer.append("\t\t\t\t   AND ");
	        			}
	        			// The lookup runs against #TempTableODSMismatched, which already holds
	        			// only the target rows for mismatched keys, instead of against the whole
	        			// target table.
	        			fileContentsBuffer.append("Temp").append(columnInformationBean.getTargetColumnName()).append(" = ");
	        			fileContentsBuffer.append("@Cur").append(columnInformationBean.getTargetColumnName());
	        			isFirstKey=false;
	        		}
				}			    	
	    	fileContentsBuffer.append(lineSeparator).append(lineSeparator);
	    	fileContentsBuffer.append(insertTabs(tabCount)).append("/* When TargetCount Records is Zero meaning Record Not Available */").append(lineSeparator);
	    	fileContentsBuffer.append(insertTabs(tabCount)).append("IF (  @TempODSTargetCount = 0 )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + " /* Begin ( B17 ) When record missing in the target table " + " */").append(lineSeparator).append(lineSeparator);
			tabCount++;			    	
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @Remarks = 'Record Missing in Target Table '").append(lineSeparator);
			// SP_DFC_ReconColumnMismatchInsert in the target schema is called with positional
			// arguments: serial number, staging id, both table names, recon type, remarks, then
			// the source and target column names and values. The order must match that procedure's
			// parameter list.
			fileContentsBuffer.append(insertTabs(tabCount)).append("EXECUTE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconColumnMismatchInsert @SerialNumber,").append(lineSeparator);
			tabCount+=9;
			
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @CurStagingID,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @TargetTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @ReconType,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @Remarks,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @SourceTableColumnName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @SourceTableColumnValue,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @TargetTableColumnName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @TargetTableColumnValue").append(lineSeparator);
			tabCount-=10;
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + "/* End ( B17 ) When record missing in the target table " + " */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + "/* Begin ( B18 ) of Column by Column with Target */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t\t").append("/* When Values Mismatch with Target, Other than Business Key are compared Column by Column */").append(lineSeparator);
			tabCount++;
			// Reads the target copy's keys and datetimes into the @Temp variables. If several
			// target rows share the key, a SELECT assignment keeps the values from only one of
			// them.
			fileContentsBuffer.append(insertTabs(tabCount)).append("SELECT ");

				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
		    		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
		    		if(columnInformationBean.isPrimaryKey()) {
		    			fileContentsBuffer.append("@Temp");
		    			fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ").append("Temp").append(columnInformationBean.getTargetColumnName()).append(",");
		    			fileContentsBuffer.append(lineSeparator);
		    			fileContentsBuffer.append(insertTabs(tabCount));
		    			fileContentsBuffer.append("\t   ");
		    		}
				}
			tabCount-=6;
			fileContentsBuffer.append(insertTabs(tabCount)).append("@TempODSProcessedDateTime = TempODSProcessedDateTime,").append(lineSeparator);
			tabCount+=7;
			fileContentsBuffer.append(insertTabs(tabCount)).append("   @TempAS400TransactionDateTime = TempAS400TransactionDateTime").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("  FROM #TempTableODSMismatched  WITH ( NOLOCK )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" WHERE ");

				isFirstKey = true;
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					columnInformationBean = columnInformationBeanList.get(columnCount - 1);
					if(columnInformationBean.isPrimaryKey()) {
						if(!isFirstKey) {
								fileContentsBuffer.append("   AND ");
							}
						fileContentsBuffer.append("Temp").append(columnInformationBean.getTargetColumnName()).append(" = " ).append("@Cur").append(columnInformationBean.getTargetColumnName());
						fileContentsBuffer.append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						isFirstKey=false;
					}
				}	
						    	
			fileContentsBuffer.append(lineSeparator).append(lineSeparator);
			// @TempODSProcessedDateTime holds the target's TR_TRANSACTION_DATETIME, and
			// @CurTR_TRANSACTION_DATETIME holds the staging value. Each differing datetime becomes
			// its own detail row, with both values written as strings in style 121 (yyyy-mm-dd
			// hh:mi:ss.mmm). With the default ANSI_NULLS setting, a NULL on either side makes <>
			// not true, so no row is written.
			fileContentsBuffer.append(insertTabs(tabCount)).append("IF ( @TempODSProcessedDateTime <> @CurTR_TRANSACTION_DATETIME )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + " /* Begin ( B22 ) of Staging Column TR_TRANSACTION_DATETIME and Target Column TR_TRANSACTION_DATETIME Comparsion */").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @SourceTableColumnName = 'TR_TRANSACTION_DATETIME'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @SourceTableColumnValue = CONVERT(VARCHAR,@CurTR_TRANSACTION_DATETIME,121)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TargetTableColumnName = 'TR_TRANSACTION_DATETIME'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TargetTableColumnValue = CONVERT(VARCHAR,@TempODSProcessedDateTime,121)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("EXECUTE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconColumnMismatchInsert @SerialNumber,").append(lineSeparator);
			tabCount+=9;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @CurStagingID,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @TargetTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @ReconType,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @Remarks,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @SourceTableColumnName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @SourceTableColumnValue,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @TargetTableColumnName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @TargetTableColumnValue").append(lineSeparator);
			tabCount-=11;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tEND  " + " /* End ( B22 ) of Staging Column TR_TRANSACTION_DATETIME and Target Column TR_TRANSACTION_DATETIME Comparsion */").append(lineSeparator).append(lineSeparator);
			tabCount++;
			// Same comparison for AS_TRANSACTION_DATETIME: the target value read from
			// #TempTableODSMismatched against the latest staging value carried by the cursor.
			fileContentsBuffer.append(insertTabs(tabCount)).append("IF ( @TempAS400TransactionDateTime <> @CurAS400TransactionDateTime )").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN " + "/* Begin ( B23 ) of Staging Column AS_TRANSACTION_DATETIME and Target Column AS_TRANSACTION_DATETIME Comparsion */").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @SourceTableColumnName = 'AS_TRANSACTION_DATETIME'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @SourceTableColumnValue = CONVERT(VARCHAR,@CurAS400TransactionDateTime,121)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TargetTableColumnName = 'AS_TRANSACTION_DATETIME'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TargetTableColumnValue = CONVERT(VARCHAR,@TempAS400TransactionDateTime,121)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("EXECUTE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconColumnMismatchInsert @SerialNumber,").append(lineSeparator);
			tabCount+=9;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @CurStagingID,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @TargetTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @ReconType,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @Remarks,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @SourceTableColumnName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @SourceTableColumnValue,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @TargetTableColumnName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("\t @TargetTableColumnValue").append(lineSeparator);
			tabCount-=10;
			fileContentsBuffer.append(insertTabs(tabCount)).append("END  " + "/* End  ( B23 ) of Staging Column AS_TRANSACTION_DATETIME and Target Column AS_TRANSACTION_DATETIME Comparsion */").append(lineSeparator).append(lineSeparator);
			tabCount--;tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tEND " +  "/* End ( B18 ) of Column by Column with Target */").append(lineSeparator).append(lineSeparator);		    		    		    
			tabCount++;
			// The closing FETCH must repeat the variable order of the first CurSummary FETCH.
			fileContentsBuffer.append(insertTabs(tabCount)).append("FETCH CurSummary INTO ");
			for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
	    		columnInformationBean = columnInformationBeanList.get(columnCount - 1);
	    		if(columnInformationBean.isPrimaryKey()) {
	    			fileContentsBuffer.append("@Cur").append(columnInformationBean.getTargetColumnName()).append(",").append(lineSeparator);
	    			fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append(insertTabs(tabCount));fileContentsBuffer.append("\t ");
	    		}
			}					    	
			fileContentsBuffer.append("@CurTR_TRANSACTION_DATETIME,").append(lineSeparator);
			tabCount+=5;
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @CurAS400TransactionDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append(" @CurStagingID").append(lineSeparator).append(lineSeparator);
			tabCount-=6;
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + "/* End ( B16 ) of While loop for fetching Mismatched Staging records */").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("CLOSE CurSummary").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("DEALLOCATE CurSummary").append(lineSeparator).append(lineSeparator);
			tabCount--;
			// Closes the column-by-column block, which ran only when the status was Mismatch.
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + " /* End ( B15 ) of Column by Column comparsion Cursor */").append(lineSeparator).append(lineSeparator);
			
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* CLEANUP. After Successful Execution procedure. Remove Temporary Hash tables created during the procedure execution */").append(lineSeparator).append(lineSeparator);

			// The temp tables are dropped only on the success path, inside the transaction and
			// before COMMIT. The IF OBJECT_ID checks at the start handle any tables left over from
			// a failed run.
			fileContentsBuffer.append(insertTabs(tabCount)).append("DROP TABLE #TempStagingBusinessKey").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("DROP TABLE #TempReconStagingTable").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("DROP TABLE #TempReconMismatch").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("DROP TABLE #TempTableODSMismatched").append(lineSeparator).append(lineSeparator);

			
			fileContentsBuffer.append(insertTabs(tabCount)).append("COMMIT TRANSACTION Reconciliation").append(lineSeparator).append(lineSeparator);		
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount)).append("END TRY " + " /* End Try ( Bt1 ) to capture any sql errors during execution */").append(lineSeparator).append(lineSeparator);			
			fileContentsBuffer.append(insertTabs(tabCount)).append("BEGIN CATCH " + " /* Begin Catch ( Bc1 ) to Catch any sql errors during execution */").append(lineSeparator).append(lineSeparator);			
			tabCount++;
			// ROLLBACK comes first so that the DFCError row written afterwards is not undone along
			// with the failed work. ERROR_NUMBER() and ERROR_MESSAGE() are read inside the CATCH
			// block, where they describe the error that was caught.
			fileContentsBuffer.append(insertTabs(tabCount)).append("ROLLBACK TRANSACTION Reconciliation").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @ErrorText = @ErrorPrefix + ERROR_MESSAGE()").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = CONVERT(NVARCHAR,GETDATE(),21) + @ShortSpacing + @TextFileBeginingText + @ShortSpacing").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @ErrorPrefix + @TextFileStagingIDText +CONVERT(VARCHAR,ISNULL(@StagingID,-1)) + @TextFileSeparator + @ShortSpacing").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @TextFileProcessedDatetimeText + CONVERT(VARCHAR,@CurrentDateTime) + @TextFileSeparator + @ShortSpacing").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @TextFileStagingTableText + @SourceTableName").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @TextFileErrorcodeText + CONVERT(NVARCHAR,ERROR_NUMBER()) + @TextFileSeparator + @ShortSpacing").append(lineSeparator);	    		
    		fileContentsBuffer.append(insertTabs(tabCount)).append("SET @TextMessage = @TextMessage + @TextFileErrordescriptionText + @ErrorText").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append("PRINT @TextMessage").append(lineSeparator).append(lineSeparator);					
			// @ErrorMessage carries the same prefixed message as @ErrorText into the error table's
			// description column.
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET @ErrorMessage = @ErrorPrefix + ERROR_MESSAGE()").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Inserting Error Information to Error table in case of Error */").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append("INSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".").append(tableInformationBean.getTargetSchemaName()).append(".DFCError");
    		fileContentsBuffer.append(lineSeparator);
    		tabCount+=3;

    		fileContentsBuffer.append(insertTabs(tabCount)).append("(").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(" STG_ID,").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(" TR_TRANSACTION_DATETIME,").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(" StagingTableName,").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(" ErrorCode,").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(" ErrorDescription").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(")").append(lineSeparator);
    		tabCount--;tabCount--;
    		fileContentsBuffer.append(insertTabs(tabCount)).append("VALUES (").append(lineSeparator);
    		tabCount++;tabCount++;

    		fileContentsBuffer.append(insertTabs(tabCount)).append(" ISNULL(@StagingID,-1),").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(" @CurrentDateTime,").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(" @SourceTableName,").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(" ERROR_NUMBER(),").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(" @ErrorMessage").append(lineSeparator);
    		fileContentsBuffer.append(insertTabs(tabCount)).append(")").append(lineSeparator).append(lineSeparator);
    		
    								
			tabCount-=6;			
			fileContentsBuffer.append(insertTabs(tabCount)).append("\tEND CATCH /* End Catch ( Bc1 ) to capture any sql error during execution */").append(lineSeparator).append(lineSeparator);			
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Environment variables NOCOUNT set to OFF, Resetted */").append(lineSeparator);			
			// Turns NOCOUNT back off before the body ends, undoing the SET NOCOUNT ON at its
			// start.
			fileContentsBuffer.append(insertTabs(tabCount)).append("SET NOCOUNT OFF").append(lineSeparator).append(lineSeparator);

			// END closes the procedure body, and GO ends the batch that holds CREATE PROCEDURE.
			fileContentsBuffer.append(insertTabs(tabCount)).append("END " + " /* End ( B1 ) of Reconciliation Procedure */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("GO").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount)).append("/* Procedure File: SP_DFC_ReconSummaryAwardHistory Ends */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			
			// Resets the counter so that the next table's script starts at indentation 0, wherever
			// this one ended.
			tabCount = 0;
				    		
			// The path is outputPath joined directly to the prefix and the target table name, with
			// no separator or extension added, so outputPath needs its own trailing separator:
			// "out/" and Orders give "out/SP_DFC_ReconSummaryOrders".
			StringBuffer triggerFileName = new StringBuffer(outputPath).append("SP_DFC_ReconSummary").append(tableInformationBean.getTargetTableName());
			writeToFile(triggerFileName.toString(),fileContentsBuffer);
			// Drops the reference once the text is written; the next iteration starts a new buffer
			// anyway.
			fileContentsBuffer = null;
		}
	}	
}
