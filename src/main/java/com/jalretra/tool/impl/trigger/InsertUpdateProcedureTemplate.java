/*
 * Generates one SQL Server stored procedure script per staging table description and writes each
 * script to its own file under the output path. generateScript builds each script in a fresh
 * StringBuffer, reading database, schema, table and column details from the table bean and its
 * column beans. It relies on three inherited helpers: insertTabs for indentation,
 * readDeclarationsFile for the shared variable declarations, and writeToFile for output. The
 * emitted procedure copies unprocessed staging rows in batches into a temp table and converts each
 * column. For every record it compares AS400 timestamps against the target table and its Deleted
 * table to choose INSERT, UPDATE, DELETE or ERROR, and it logs failures to DFCError. tabCount is
 * only an indentation counter: it is raised and lowered around nested BEGIN/END text and reset
 * after each table.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.ColumnInformationBean;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

/**
 * Template subclass with a single override and no fields of its own, so all working state lives in
 * locals of generateScript and nothing carries over between calls.
 */
public class InsertUpdateProcedureTemplate extends AbstractScriptTemplate {
	/**
	 * This function generates the load procedure for the staging tables
	 * @param tableInformationBeanList tables to generate the procedure for
	 * @param outputPath directory prefix for the generated files
	 */
	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList,String outputPath) {
		// Read from the JVM, so the line endings of the generated script follow the platform
		// running the generator; a few INSERT column lists below use a literal \n instead.
		String lineSeparator    = System.getProperty("line.separator");
		// Indentation depth handed to insertTabs; it changes only the leading whitespace of
		// emitted lines, which T-SQL ignores, and is reset to 0 after each table.
		int tabCount = 0;
		// Declared outside the loop, but each table gets a new buffer and the reference is cleared
		// after writing, so text from one table never reaches the next file.
		StringBuffer fileContentsBuffer = null;		
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {			
			fileContentsBuffer	= new StringBuffer();
			/* Creation of Stored Procedure begins here */
			fileContentsBuffer.append("USE ").append(tableInformationBean.getSourceDatabaseName()).append(lineSeparator);
			fileContentsBuffer.append("GO").append(lineSeparator);
			// Drop-if-exists guard: OBJECT_ID on the bracketed two-part name, restricted to
			// sys.objects type 'P' (stored procedure). For schema dbo and target table Customer it
			// checks OBJECT_ID('[dbo].[SP_DFC_LoadCustomer]'), so rerunning the script replaces
			// the procedure instead of failing on CREATE.
			fileContentsBuffer.append("IF  EXISTS (SELECT * FROM sys.objects WHERE object_id = OBJECT_ID('[")
			.append(tableInformationBean.getSourceSchemaName());
			fileContentsBuffer.append("].[SP_DFC_Load").append(tableInformationBean.getTargetTableName()).append("]') AND type in ('P'))");
			fileContentsBuffer.append(lineSeparator);
			fileContentsBuffer.append("BEGIN");
			fileContentsBuffer.append(lineSeparator);		
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));//1
			// The procedure lives in the source schema but is named after the target table, the
			// same pairing used by the OBJECT_ID check above and the CREATE below.
			fileContentsBuffer.append("DROP PROCEDURE ").append(tableInformationBean.getSourceSchemaName()).append(".").append("SP_DFC_Load")
			.append(tableInformationBean.getTargetTableName());
			fileContentsBuffer.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));//0
			fileContentsBuffer.append("END").append(lineSeparator);
			// GO closes the batch because CREATE PROCEDURE has to be the first statement of its
			// batch in SQL Server; without this separator the drop block and the create would be
			// rejected together.
			fileContentsBuffer.append("GO").append(lineSeparator);	
			fileContentsBuffer.append("/*The Parameter for this procedure will be sent through the Scheduler which is executing")
			.append(lineSeparator);
			fileContentsBuffer.append("the procedure. The Parameter will be maintained in the Work table for each table separately*/")
			.append(lineSeparator);
			fileContentsBuffer.append(lineSeparator);
			// Header of the generated procedure, e.g. CREATE PROCEDURE dbo.SP_DFC_LoadCustomer
			// (@BatchSize AS INT); @BatchSize is its only parameter and later caps each batch copy
			// through SET ROWCOUNT.
			fileContentsBuffer.append("CREATE PROCEDURE ").append(tableInformationBean.getSourceSchemaName()).append(".").append("SP_DFC_Load");
			fileContentsBuffer.append(tableInformationBean.getTargetTableName()); 
			fileContentsBuffer.append(" (@BatchSize AS INT)");	
			fileContentsBuffer.append(lineSeparator);
			// Everything from AS up to BEGIN (B1) forms the procedure's declaration section; the
			// column loop below adds working variables named after each target column.
			fileContentsBuffer.append("AS");
			fileContentsBuffer.append(lineSeparator);	
			fileContentsBuffer.append("/*Variables for Maintaining Staging Values*/").append(lineSeparator);
			
			List<ColumnInformationBean> columnInformationBeanList = tableInformationBean.getColumnInformationBeanList();
			// Fixed per table and used as the inclusive upper bound of every 1-based index loop
			// below, each of which reads columns with get(index - 1).
			int numberOfColumns	= columnInformationBeanList.size(); 
			
			// Each column can yield up to three variables: @Source<name> for the raw staging
			// value, @Converted<name> for the typed value, and @Converted<name>Number for the
			// numeric step of date and time conversion.
			for (ColumnInformationBean columnInformationBean: columnInformationBeanList) {
				// Guards only this declaration; the later loops read the target name of every
				// column without this check.
				if(null!=columnInformationBean.getTargetColumnName()){					
					fileContentsBuffer.append("DECLARE @Source").append(columnInformationBean.getTargetColumnName().trim());
					// The whole source length is parsed as one integer and widened by one, so an
					// NVARCHAR column with length 10 and target name CustName gives DECLARE
					// @SourceCustName NVARCHAR(11); a comma-separated length such as 9,2 makes
					// parseInt throw NumberFormatException here.
					int newLength = Integer.parseInt(columnInformationBean.getSourceColumnLength())+1;
					fileContentsBuffer.append(" ").append(columnInformationBean.getSourceDataType()).append("(").append(newLength).append(")").append(lineSeparator);
				}			
				// Only the part before the first comma is kept, so 9,2 yields 9 and 7 yields 7;
				// the value becomes the NUMERIC precision of the date/time helper variable
				// declared further down.
				String[] nums = columnInformationBean.getSourceColumnLength().split(",");
				int decimal = Integer.parseInt(nums[0]);	
				// Nvarchar targets get no @Converted variable, and every later statement that
				// writes to the target reads @Source<name> for Nvarchar columns and
				// @Converted<name> for all others, so these two rules must change together.
				if(null != columnInformationBean.getTargetDataType() && !columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")){
					fileContentsBuffer.append("DECLARE @Converted");
					// Time and Date targets are declared with the fixed keywords TIME and DATE;
					// the third test copies any other type name exactly as the bean gives it.
					if(columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")){
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" TIME");
					}

					if(columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")){
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" DATE");
					}					
					if(!columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")
							&&   !columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")){
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" ").append(columnInformationBean.getTargetDataType());
					}
					
					// The target length is appended verbatim when present, so a Decimal target
					// with length 9,2 gives DECLARE @ConvertedAmt Decimal(9,2), while a null or
					// empty length leaves the type bare, as for INT.
					String targetColumnLength = columnInformationBean.getTargetColumnLength();
					if(targetColumnLength != null && !targetColumnLength.equals(""))
						fileContentsBuffer.append("(").append(targetColumnLength).append(")");

					fileContentsBuffer.append(lineSeparator);
				}
				// From here on the target data type is dereferenced without a null check, so every
				// column reaching this line needs one. Date and Time columns also get a NUMERIC
				// helper sized by the source length, e.g. source length 7 gives DECLARE
				// @ConvertedOrderDateNumber NUMERIC(7).
				if(columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")
						||columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")){
					fileContentsBuffer.append("DECLARE @Converted");
					// The helper name is built from the trimmed target name plus Number, the same
					// spelling the conversion code uses when it fills and reads this variable.
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName().trim()).append("Number");
					fileContentsBuffer.append(" NUMERIC(").append(decimal).append(")").append(lineSeparator);
				}
			}
			// These fixed variables collect conversion outcomes at run time. The Date trio also
			// serves Decimal and Numeric conversions, while the Time trio is used only for Time
			// columns.
			fileContentsBuffer.append("/*Variables for Date Convertion */").append(lineSeparator);
			fileContentsBuffer.append("DECLARE @ErrorNumberDateConverted INT").append(lineSeparator);
			fileContentsBuffer.append("DECLARE @ErrorNumberDateConvertedTemp INT").append(lineSeparator);
			fileContentsBuffer.append("DECLARE @ErrorDescriptionDateConverted VARCHAR(200)").append(lineSeparator);
			fileContentsBuffer.append("DECLARE @ErrorNumberTimeConverted INT").append(lineSeparator);
			fileContentsBuffer.append("DECLARE @ErrorNumberTimeConvertedTemp INT").append(lineSeparator);
			fileContentsBuffer.append("DECLARE @ErrorDescriptionTimeConverted VARCHAR(200)").append(lineSeparator);
			// @ErrorText collects one 'Name - description' entry per failed conversion and becomes
			// the message written to DFCError for conversion failures.
			fileContentsBuffer.append("DECLARE @ErrorText VARCHAR(1000)").append(lineSeparator);
			
			//appending common declarations here
			fileContentsBuffer.append(readDeclarationsFile(PROCEDURE_DECLARATIONS,tabCount,IDENTIFIER_GLOBAL));
			//Initialize the value of Source tablename
			fileContentsBuffer.append("SET @SourceTableName = '").append(tableInformationBean.getSourceTableName())
			.append("'").append(lineSeparator);
			//Begining of the Procedure Body
			fileContentsBuffer.append("BEGIN   /* Procedure (B1) Starts Here */").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));//1
			// NOCOUNT suppresses row-count messages to the caller but still sets @@ROWCOUNT, which
			// the batch copy reads; it is switched off again just before the final END.
			fileContentsBuffer.append("SET NOCOUNT ON").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN TRY").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Drops a #TempStagingTable left over in the same session before creating it;
			// otherwise CREATE TABLE would fail because the object already exists, and control
			// would jump to the CATCH.
			fileContentsBuffer.append("\tIF OBJECT_ID('tempdb.DBO.#TempStagingTable') IS NOT NULL").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tBEGIN").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\tDROP TABLE #TempStagingTable").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tEND").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));//2
			// The temp table mirrors one staging row: a per-batch sequence key, one Temp<name>
			// column per configured column, and the transaction type, AS400 timestamp and staging
			// id.
			fileContentsBuffer.append("CREATE TABLE #TempStagingTable (").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));//2
			// TempSequenceKey is the key the record loop looks up with @LoopCount, so the numbers
			// written into it must run 1, 2, 3 without gaps.
			fileContentsBuffer.append("\tTempSequenceKey INT PRIMARY KEY,").append(lineSeparator);
			for(ColumnInformationBean columnInformationBean:columnInformationBeanList){
				fileContentsBuffer.append(insertTabs(tabCount));//2
				// Each temp column takes the source type with the first length part plus one, so
				// VARCHAR with length 20 gives TempCustName VARCHAR(21) and a length of 9,2 gives
				// (10); every line ends in a comma because the fixed columns follow.
				fileContentsBuffer.append("\tTemp").append(columnInformationBean.getTargetColumnName());
				String[] nums = columnInformationBean.getSourceColumnLength().split(",");
				int newLength = Integer.parseInt(nums[0]);
				newLength		= newLength +1;
				fileContentsBuffer.append(" ").append(columnInformationBean.getSourceDataType());
				fileContentsBuffer.append("(" + newLength).append("),").append(lineSeparator);					
			}
			fileContentsBuffer.append(insertTabs(tabCount));//2
			// These three fixed columns receive TRANSACTION_TYPE, AS_TRANSACTION_DATETIME and
			// STG_ID in the batch copy below, which reads those three columns from every staging
			// table.
			fileContentsBuffer.append("\tTempTransactionType CHAR(1),").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));//2
			fileContentsBuffer.append("\tTempAS400TransactionDatetime DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));//2
			// The closing parenthesis ends the column list; the blank line after it only separates
			// the statements in the generated text.
			fileContentsBuffer.append("\tTempStagingID BIGINT  )").append(lineSeparator).append(lineSeparator);
			
			/* Marking the procedure as running in the control table so that the scheduler
			 does not start another instance while this one is executing */
			fileContentsBuffer.append(insertTabs(tabCount));//2
			// The UPDATE that follows marks this staging table's control row as running; only the
			// cleanup TRY at the end of the procedure sets the flag back to 'N'.
			fileContentsBuffer.append("/* Marking IsProcedureRunningFlag = 'Y' by upadting ETLControlTable table in order to prevent Schedular from initiating another instance of")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("execution of the same procedure while current procedure is executing*/")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// The control table is addressed in the source database and schema, alongside the
			// staging table, and not in the target database where DFCError lives.
			fileContentsBuffer.append("UPDATE ").append(tableInformationBean.getSourceDatabaseName()).append(".")
			.append(tableInformationBean.getSourceSchemaName()).append(".ETLControlTable").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("   SET IsProcedureRunningFlag = 'Y'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" WHERE StagingTableName = @SourceTableName").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Set as the last step of the setup TRY, so this assignment runs only when the temp
			// table was created and the control row updated; a failure in either goes to the CATCH
			// and skips this line.
			fileContentsBuffer.append("SET @GetInitialValueFlag = 'Y'").append(lineSeparator).append(lineSeparator);
			
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			// The tabCount steps around END TRY and BEGIN CATCH only move indentation back and
			// forth.
			fileContentsBuffer.append("END TRY").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN CATCH").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// -1 fills the STG_ID column of DFCError for failures that are not tied to one staging
			// row, as here, where setup failed before any row was read.
			fileContentsBuffer.append("SET @StagingID = -1").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// The log line is assembled in six SET steps from text fragments provided by the
			// declarations: timestamp, staging id, processed time, staging table name, error
			// number and error message.
			fileContentsBuffer.append("SET @TextMessage = CONVERT(NVARCHAR,GETDATE(),21) + @ShortSpacing + @TextFileBeginingText + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingIDText + CONVERT(NVARCHAR,@StagingID) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileProcessedDatetimeText + CONVERT(NVARCHAR,@ODSProcessedDateTime,121) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingTableText + @SourceTableName + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrorcodeText + CONVERT(NVARCHAR,ERROR_NUMBER()) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrordescriptionText + ERROR_MESSAGE()")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// PRINT sends the assembled text to the session's message output; the DFCError insert
			// below keeps the same facts as a row.
			fileContentsBuffer.append("PRINT @TextMessage").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* Inserting into Error details to Error table in case of Error while inserting into # temp table */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Error rows go to DFCError in the target database and schema, the same table every
			// handler in this procedure writes to.
			fileContentsBuffer.append("INSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".")
			.append(tableInformationBean.getTargetSchemaName()).append(".DFCError").append(lineSeparator);
			// The += 3 and -= 3 steps only align the column list under INSERT; the later -= 4 also
			// removes the extra level the CATCH added, bringing the depth back to 1.
			tabCount += 3;
			fileContentsBuffer.append(insertTabs(tabCount));//5
			fileContentsBuffer.append("( STG_ID,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));//5
			fileContentsBuffer.append(" TR_TRANSACTION_DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));//5
			fileContentsBuffer.append(" StagingTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));//5
			fileContentsBuffer.append(" ErrorCode,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));//5
			fileContentsBuffer.append(" ErrorDescription").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));//5
			fileContentsBuffer.append(" )").append(lineSeparator);
			tabCount -= 3;
			fileContentsBuffer.append(insertTabs(tabCount));//2
			// The values are listed in the same order as the five columns above: staging id,
			// processed time, table name, ERROR_NUMBER() and ERROR_MESSAGE().
			fileContentsBuffer.append("VALUES      (@StagingID,").append(lineSeparator);
			tabCount += 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" @ODSProcessedDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" @SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" ERROR_NUMBER(),").append(lineSeparator);		 
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" ERROR_MESSAGE()").append(lineSeparator);				
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" )").append(lineSeparator);   
			tabCount -= 4;
			fileContentsBuffer.append(insertTabs(tabCount));
			// END CATCH sits back at depth 1: the CATCH raised tabCount from 1 to 2, += 3 made it
			// 5, and -= 4 returns it to 1.
			fileContentsBuffer.append("END CATCH").append(lineSeparator).append(lineSeparator);

			/* Inserting Records from Temp Table to TARGET & Error Table based on Business logic */
			fileContentsBuffer.append(insertTabs(tabCount));
			// The batch loop runs only if setup set the flag; the WHILE below also needs
			// @IsRecordPresent to be 1 on entry for any batch to be copied.
			fileContentsBuffer.append("IF @GetInitialValueFlag = 'Y'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /*BEGIN (B38)*/").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Outer loop with one pass per batch. It ends when a pass copies no rows, when the
			// copy itself fails, or when a record-level error sets @FinalErrorInsert and the two
			// BREAKs near its end fire.
			fileContentsBuffer.append("WHILE(@IsRecordPresent =1)");
			fileContentsBuffer.append(" /* Start the process of selecting the records */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN    /* Outer While BEGIN of Batch processing & Transfer of records from Staging to ODS(B2) Starts Here */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// This TRY covers only the copy into the temp table; record processing has its own
			// TRY/CATCH further down.
			fileContentsBuffer.append("BEGIN TRY").append(lineSeparator).append(lineSeparator); 
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* TRUNCATE TempTable to delete all records and to keep the schema */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// TRUNCATE empties the previous batch but keeps the table, so each pass starts from an
			// empty key range and ROW_NUMBER starts again at 1.
			fileContentsBuffer.append("TRUNCATE TABLE #TempStagingTable").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Zeroed before the copy, so if the INSERT fails the count stays 0 and the
			// record-processing block guarded by @TempTableCount > 0 is skipped.
			fileContentsBuffer.append("SET @TempTableCount  = 0").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* Inserting (Batchsize) records into #Temp table from Staging table where Transfer date is null*/")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// SET ROWCOUNT caps the following INSERT at @BatchSize rows: with @BatchSize 500 and
			// 1200 pending staging rows, three passes copy 500, 500 and 200 rows and a fourth
			// finds none and ends the loop.
			fileContentsBuffer.append("SET ROWCOUNT @BatchSize").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Column list for the copy; the literal \n and tab padding only lay out the text. Each
			// column contributes Temp<trimmed name> in list order, matching the SELECT list built
			// below.
			fileContentsBuffer.append("INSERT INTO #TempStagingTable ( TempSequenceKey,\n \t \t \t \t \t \t \t \t \t \t \t \t");
			int stagingColumnCount=1;
			// 1-based counter paired with get(stagingColumnCount - 1), the indexing scheme every
			// column loop in this method uses.
			while(stagingColumnCount<=numberOfColumns){
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(stagingColumnCount-1);
				fileContentsBuffer.append("Temp").append(columnInformationBean.getTargetColumnName().trim())
				.append(",\n \t \t \t \t \t \t \t \t \t \t \t \t");
				stagingColumnCount++;
			}
			// The three fixed temp columns close the list after the configured columns, in the
			// same order as their sources in the SELECT below.
			fileContentsBuffer.append("TempTransactionType,").append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t \t \t \t \t    TempAS400TransactionDatetime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t \t \t \t \t    TempStagingID").append(lineSeparator);
			fileContentsBuffer.append("\t \t \t \t \t \t \t \t \t          )").append(lineSeparator);
			tabCount -= 1;
			fileContentsBuffer.append(insertTabs(tabCount));
			// ROW_NUMBER ordered by STG_ID numbers the copied rows 1..n and fills TempSequenceKey,
			// e.g. copied STG_IDs 40, 41 and 45 get keys 1, 2 and 3, so records are processed in
			// staging id order.
			fileContentsBuffer.append("  (SELECT  ROW_NUMBER() OVER (ORDER BY STG_ID),");
			stagingColumnCount=1;
			while(stagingColumnCount<=numberOfColumns){
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(stagingColumnCount-1);
				// The SELECT list uses the staging column names in the same order as the Temp
				// columns, so position alone ties each source column to its Temp column.
				fileContentsBuffer.append(columnInformationBean.getSourceColumnName());
				fileContentsBuffer.append(",").append(lineSeparator);
				fileContentsBuffer.append("\t \t \t \t \t \t \t \t \t \t \t \t");
				stagingColumnCount++;
			}
			// These three staging columns feed TempTransactionType, TempAS400TransactionDatetime
			// and TempStagingID, in that order.
			fileContentsBuffer.append("TRANSACTION_TYPE,").append(lineSeparator);
			tabCount += 7;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("AS_TRANSACTION_DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("STG_ID").append(lineSeparator);
			tabCount--;
			tabCount--; 
			fileContentsBuffer.append(insertTabs(tabCount));
			// Rows come from the staging table in the source database, and only rows whose
			// TR_TRANSACTION_DATETIME is still NULL qualify; each handled record gets that column
			// filled, so no row is copied twice.
			fileContentsBuffer.append("FROM ");
			fileContentsBuffer.append(tableInformationBean.getSourceDatabaseName()).append(".")
			.append(tableInformationBean.getSourceSchemaName()).append(".");
			fileContentsBuffer.append(tableInformationBean.getSourceTableName()).append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("   WHERE TR_TRANSACTION_DATETIME IS NULL");
			fileContentsBuffer.append(")").append(lineSeparator).append(lineSeparator);
			tabCount -= 5;
			fileContentsBuffer.append(insertTabs(tabCount));
			// @@ROWCOUNT is read by the statement right after the INSERT, before anything else can
			// reset it; zero copied rows sets @IsRecordPresent to 0 and ends the outer loop.
			fileContentsBuffer.append("SET @TempTableCount = @@ROWCOUNT");
			fileContentsBuffer.append("  /* @@ROWCOUNT Returns Number records for the above select statement*/")
			.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// An empty copy also leaves @TempTableCount at 0, so the record-processing block below
			// is skipped in the same pass.
			fileContentsBuffer.append("IF @TempTableCount  = 0").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN ");
			fileContentsBuffer.append(" /* If there are no records to process as per selection criteria set @IsRecordPresent = 0 to EXIT the process*/")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tSET @IsRecordPresent = 0").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END TRY ");
			fileContentsBuffer.append("/* End of Inserting records in Temp Table from Staging table for the Batchsize*/")
			.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// A failure while copying the batch sets @StagingID to -1 and @IsRecordPresent to 0,
			// so the error is logged once and the outer loop ends instead of retrying.
			fileContentsBuffer.append("BEGIN CATCH ");
			fileContentsBuffer.append("/* Capture database related error for the above select statement */")
			.append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// The staging id is -1 because the copy failed before any single record was read.
			fileContentsBuffer.append("SET @StagingID = -1").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @IsRecordPresent = 0").append(lineSeparator).append(lineSeparator);
			
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = CONVERT(NVARCHAR,GETDATE(),21) + @ShortSpacing + @TextFileBeginingText + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingIDText + CONVERT(NVARCHAR,@StagingID) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileProcessedDatetimeText + CONVERT(NVARCHAR,@ODSProcessedDateTime,121) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingTableText + @SourceTableName + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrorcodeText + CONVERT(NVARCHAR,ERROR_NUMBER()) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrordescriptionText + ERROR_MESSAGE()")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// This CATCH logs the same six-part message and DFCError row as the setup handler,
			// using ERROR_NUMBER() and ERROR_MESSAGE() of the failed copy.
			fileContentsBuffer.append("PRINT @TextMessage").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* Inserting into Error details to Error table in case of Error while inserting into # temp table */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("INSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".")
			.append(tableInformationBean.getTargetSchemaName()).append(".DFCError").append(lineSeparator);
			tabCount += 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("( STG_ID,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" TR_TRANSACTION_DATETIME,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" StagingTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" ErrorCode,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" ErrorDescription").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" )").append(lineSeparator);
			tabCount -= 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("VALUES      (@StagingID,").append(lineSeparator);
			tabCount += 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" @ODSProcessedDateTime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" @SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" ERROR_NUMBER(),").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" ERROR_MESSAGE()").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" )").append(lineSeparator).append(lineSeparator);
			tabCount -= 4;
			fileContentsBuffer.append(insertTabs(tabCount));
			// END CATCH lands back at the TRY's depth after the -= 4 that undoes the column-list
			// alignment and the CATCH level.
			fileContentsBuffer.append("END CATCH ");
			fileContentsBuffer.append("/* End Capture of Database related error and inserting in Error table & writing to Error log*/")
			.append(lineSeparator).append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Record processing runs only when the copy filled at least one row; @TempTableCount
			// also serves as the last key the record loop visits.
			fileContentsBuffer.append("\tIF @TempTableCount > 0").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /* Processing of Batch records from Temp Table (B3) Starts Here */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// @LoopCount is the TempSequenceKey of the row being processed and is raised only
			// after that record's work succeeds.
			fileContentsBuffer.append("SET @LoopCount = 1    /* Initializing loop counter to 1 to start the loop */")
			.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// All records of one batch share the named transaction BatchTransaction, which is
			// committed after the record loop unless a failure made it uncommittable.
			fileContentsBuffer.append("BEGIN TRAN BatchTransaction").append(lineSeparator).append(lineSeparator);
			/* A savepoint before the first record, for the CATCH to roll back to when that record fails */
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SAVE TRANSACTION Interim").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Inner loop over keys 1..@TempTableCount: with three rows it visits @LoopCount 1, 2
			// and 3 and stops when @LoopCount reaches 4, or earlier through BREAK after a failure.
			fileContentsBuffer.append("WHILE (@TempTableCount >= @LoopCount)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /* BEGIN (B4) for BatchTransaction Loop While TemptableCount>= LoopCount Starts */")
			.append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// The record TRY spans fetching, converting, deciding and applying the action, and
			// finally marking the staging row, so any failure in that chain reaches one CATCH.
			fileContentsBuffer.append("BEGIN TRY");
			fileContentsBuffer.append(" /*BEGIN TRY -  Selecting of records from TempTable and Capturing while Selecting */")
			.append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Each record gets its own processing time, which is written to the target's
			// TR_TRANSACTION_DATETIME, to the Deleted table, to DFCError and back into the staging
			// row.
			fileContentsBuffer.append("SET @ODSProcessedDateTime = GETDATE()").append(lineSeparator)
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/*Initializing Working Variables*/").append(lineSeparator);
			// Error variables are reset once if the table has any date column
			int columnCount = 1;
			while (columnCount <= numberOfColumns) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount - 1);
				if (!columnInformationBean.isDateColumn()) {
					columnCount++;
					continue;
				}
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("SET @TextMessage = NULL").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("SET @ErrorText = ''").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("SET @ErrorDescriptionDateConverted = NULL").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("SET @ErrorNumberDateConverted = 0").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("SET @ErrorNumberDateConvertedTemp = 0").append(lineSeparator);
				break;
			}
			// Per-column resets, so that one record's values cannot leak into the next. Character
			// targets clear @Source, and Date or Time targets and DateTime sources clear both
			// variables. Decimal and Numeric targets clear @Source and zero @Converted.
			for (ColumnInformationBean columnInformationBean : columnInformationBeanList) {
				if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")
						|| columnInformationBean.getTargetDataType().equalsIgnoreCase("Char")
						|| columnInformationBean.getTargetDataType().equalsIgnoreCase("Varchar")) {
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("SET @Source").append(columnInformationBean.getTargetColumnName())
					.append(" = NULL").append(lineSeparator);
				}
				// The DateTime test looks at the source type, so it triggers these resets whatever
				// the target type is.
				if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")
						|| columnInformationBean.getSourceDataType().equalsIgnoreCase("DateTime")
						|| columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")) {
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("SET @Source").append(columnInformationBean.getTargetColumnName())
					.append(" = NULL").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("SET @Converted");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = NULL")
					.append(lineSeparator);
				}
				// continue skips the numeric resets for every type other than Decimal and Numeric;
				// those two types are the only ones whose @Converted starts at 0 rather than NULL.
				if (!columnInformationBean.getTargetDataType().equalsIgnoreCase("Decimal")
						&& !columnInformationBean.getTargetDataType().equalsIgnoreCase("Numeric")) {
					continue;
				}
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("SET @Source").append(columnInformationBean.getTargetColumnName())
				.append(" = NULL").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("SET @Converted");
				fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = 0")
				.append(lineSeparator);
			}
			fileContentsBuffer.append(insertTabs(tabCount));
			// Appends the declarations-file section chosen by IDENTIFIER_SET1 inside the record
			// TRY, after the per-column resets and before the row is fetched.
			fileContentsBuffer.append(readDeclarationsFile(PROCEDURE_DECLARATIONS, tabCount, IDENTIFIER_SET1));
			fileContentsBuffer.append("/*Selecting records from # temp table based on Rownumber, which was assigned")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("when the records where inserted into #temp table*/").append(lineSeparator)
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Loads one temp row into the @Source variables. The check inside the loop holds for
			// every index up to numberOfColumns, so each column assignment ends with a comma,
			// which the fixed assignments appended after the loop need.
			fileContentsBuffer.append("SELECT  ");
			for (int columnCount1 = 1; columnCount1 <= numberOfColumns; columnCount1++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount1 - 1);
				fileContentsBuffer.append("@Source").append(columnInformationBean.getTargetColumnName()).append(" = ");
				fileContentsBuffer.append("Temp").append(columnInformationBean.getTargetColumnName());
				if (columnCount1 <= numberOfColumns) {
					fileContentsBuffer.append(",");
				}
				fileContentsBuffer.append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("\t\t");
			}
			// The fixed assignments fill @SourceTransactionType, @SourceAS400TransactionDateTime
			// and @StagingID, which drive the decision table, the timestamp comparisons and the
			// staging update.
			fileContentsBuffer.append("@SourceTransactionType = TempTransactionType,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\t@SourceAS400TransactionDateTime = TempAS400TransactionDatetime,")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\t@StagingID = TempStagingID").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" FROM   #TempStagingTable WITH (NOLOCK)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// The WHERE picks exactly one row, because TempSequenceKey is the temp table's primary
			// key and was numbered 1..n by the batch copy.
			fileContentsBuffer.append("WHERE   TempSequenceKey = @LoopCount").append(lineSeparator);
			// Set at generation time, not at run time: the first column in list order that emits a
			// conversion check writes SET @ErrorText = 'Name - ' + description, and every later
			// one appends ' | Name - ' + description. With Amt and OrderDate both failing,
			// @ErrorText becomes 'Amt - d1 | OrderDate - d2'.
			boolean isfirstvisit = true;
			for (int columnCount1 = 1; columnCount1 <= numberOfColumns; columnCount1++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount1 - 1);
				// Decimal and Numeric targets are converted by FNC_DFC_ConvertStringToDecimal in
				// the target database. It is used as a table source returning ConvertedDecimal,
				// ErrorNumber and ErrorDescription, and its error details go into the Date error
				// variables.
				if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Decimal")
						|| columnInformationBean.getTargetDataType().equalsIgnoreCase("Numeric")) {
					fileContentsBuffer.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("SELECT @Converted");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName());
					fileContentsBuffer.append(" = ConvertedDecimal,@ErrorNumberDateConvertedTemp =ErrorNumber,")
					.append(lineSeparator);
					tabCount++;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t@ErrorDescriptionDateConverted = ErrorDescription")
					.append(lineSeparator);
					tabCount--;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("  FROM ").append(tableInformationBean.getTargetDatabaseName())
					.append(".").append(tableInformationBean.getTargetSchemaName()).append(".");
					fileContentsBuffer.append("FNC_DFC_ConvertStringToDecimal").append("(@Source");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(",");
					// Precision and scale come from the target length: 9,2 passes 9,2, and a
					// length without a comma such as 9 passes 9,0; the target length must be
					// non-null here.
					String[] nums = columnInformationBean.getTargetColumnLength().split(",");
					int firstValue = Integer.parseInt(nums[0]);
					int secondValue = 0;
					int numLength = nums.length;
					if (numLength > 1) {
						secondValue = Integer.parseInt(nums[1]);
						fileContentsBuffer.append(firstValue).append(",").append(secondValue);
					} else {
						fileContentsBuffer.append(firstValue).append(",0");
					}
					fileContentsBuffer.append(")");
					fileContentsBuffer.append(" /* Get Converted date format,Error code & Error Decsription ")
					.append(lineSeparator);
					fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
					fileContentsBuffer.append("\t by passing decimal value to ConvertDateCYYMM Function*/")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					// Only a non-zero ErrorNumber is copied into @ErrorNumberDateConverted, so
					// after all columns that variable holds the last failing code, and it is left
					// unchanged when every conversion succeeds.
					fileContentsBuffer.append("IF @ErrorNumberDateConvertedTemp <> 0").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("BEGIN").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\tSET @ErrorNumberDateConverted = @ErrorNumberDateConvertedTemp")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t/* appened the Field Name & Value with Error Description */ ")
					.append(lineSeparator);
					// The branches differ in the SQL they emit: the first starts @ErrorText and
					// then clears @ErrorDescriptionDateConverted before its END, while the append
					// branch adds to @ErrorText and closes with a fixed-tab END.
					if (isfirstvisit) {
						tabCount++;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorText = '");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' +  @ErrorDescriptionDateConverted").append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorDescriptionDateConverted = ''").append(lineSeparator);
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
					} else {
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("\t\tSET @ErrorText = @ErrorText + ' | ");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' + @ErrorDescriptionDateConverted").append(lineSeparator);
						fileContentsBuffer.append("\t\t\t\t\t\tEND").append(lineSeparator).append(lineSeparator);
					}
					// Cleared after the first Decimal or Numeric column, so conversions of any
					// kind further down the list append to @ErrorText.
					isfirstvisit = false;
				}
				// Date targets convert in two steps: the source text becomes a number in
				// @Converted<name>Number, and only if that succeeds does FNC_DFC_ConvertDate plus
				// the column's date function turn the number into @Converted<name>.
				if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")) {
					fileContentsBuffer.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("SELECT @Converted");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append("Number");
					fileContentsBuffer.append(" = ConvertedDecimal,@ErrorNumberDateConvertedTemp =ErrorNumber,")
					.append(lineSeparator);
					tabCount++;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t@ErrorDescriptionDateConverted = ErrorDescription")
					.append(lineSeparator);
					tabCount--;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("  FROM ").append(tableInformationBean.getTargetDatabaseName())
					.append(".").append(tableInformationBean.getTargetSchemaName()).append(".");
					fileContentsBuffer.append("FNC_DFC_ConvertStringToDecimal").append("(@Source");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(",");
					// Unlike the Decimal case, the source length is inserted verbatim as the
					// precision with scale 0, so length 7 gives
					// FNC_DFC_ConvertStringToDecimal(@SourceOrderDate,7,0).
					fileContentsBuffer.append(columnInformationBean.getSourceColumnLength()).append(",0)");
					fileContentsBuffer.append(" /* Get Converted date format,Error code & Error Decsription ")
					.append(lineSeparator);
					fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
					fileContentsBuffer.append("\t by passing decimal value to ConvertDateCYYMM Function*/")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("IF @ErrorNumberDateConvertedTemp <> 0").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("BEGIN").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\tSET @ErrorNumberDateConverted = @ErrorNumberDateConvertedTemp")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t/* appened the Field Name & Value with Error Description */ ")
					.append(lineSeparator);
					if (isfirstvisit) {
						tabCount++;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorText = '");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' +  @ErrorDescriptionDateConverted").append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorDescriptionDateConverted = ''").append(lineSeparator);
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
					} else {
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("\t\tSET @ErrorText = @ErrorText + ' | ");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' + @ErrorDescriptionDateConverted").append(lineSeparator);
						fileContentsBuffer.append("\t\t\t\t\t\tEND").append(lineSeparator).append(lineSeparator);
					}
					// The ELSE and BEGIN are written without indentation; the matching END comes
					// at the end of this branch, after the second conversion's own error block.
					fileContentsBuffer.append("ELSE").append(lineSeparator);
					fileContentsBuffer.append("BEGIN").append(lineSeparator);
					fileContentsBuffer.append("SELECT @Converted");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName());
					fileContentsBuffer.append(" = ConvertedDate,@ErrorNumberDateConvertedTemp =ErrorNumber,")
					.append(lineSeparator);
					tabCount++;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t@ErrorDescriptionDateConverted = ErrorDescription")
					.append(lineSeparator);
					tabCount--;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("  FROM ").append(tableInformationBean.getTargetDatabaseName())
					.append(".").append(tableInformationBean.getTargetSchemaName()).append(".");
					// The function name is FNC_DFC_ConvertDate followed by the bean's date
					// function text, so a value of X calls FNC_DFC_ConvertDateX; its argument is
					// the numeric helper from the first step, not the raw source text.
					fileContentsBuffer.append("FNC_DFC_ConvertDate").append(columnInformationBean.getDateFunction())
					.append("(@Converted");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName().trim()).append("Number");
					fileContentsBuffer.append(")");
					fileContentsBuffer.append(" /* Get Converted date format,Error code & Error Decsription ")
					.append(lineSeparator);
					fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
					fileContentsBuffer.append("\t by passing decimal value to ConvertDateCYYMM Function*/")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("IF @ErrorNumberDateConvertedTemp <> 0").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("BEGIN");
					// Picks an explanatory SQL comment by the first part of the source length: 5,
					// 6, 7 or 8 map to the CYYMM, YYYYMM, CYYMMDD or YYYYMMDD note, and any other
					// length gets none. The note is appended on the same line as BEGIN.
					if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")) {
						String[] nums = columnInformationBean.getSourceColumnLength().split(",");
						int decimal = Integer.parseInt(nums[0]);
						if (decimal == 5) {
							fileContentsBuffer.append("\t\t\t\t\t/* If Converted Error No <> 0,means passed value is not in CYYMM Format*/")
							.append(lineSeparator);
						} else if (decimal == 6) {
							fileContentsBuffer.append("\t\t\t\t\t/* If Converted Error No <> 0,means passed value is not in YYYYMM Format*/")
							.append(lineSeparator);
						} else if (decimal == 7) {
							fileContentsBuffer.append("\t\t\t\t\t/* If Converted Error No <> 0,means passed value is not in CYYMMDD Format*/")
							.append(lineSeparator);
						} else if (decimal == 8) {
							fileContentsBuffer.append("\t\t\t\t\t/* If Converted Error No <> 0,means passed value is not in YYYYMMDD Format*/")
							.append(lineSeparator);
						}
					}
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\tSET @ErrorNumberDateConverted = @ErrorNumberDateConvertedTemp")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t/* appened the Field Name & Value with Error Description */ ")
					.append(lineSeparator);
					if (isfirstvisit) {
						tabCount++;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorText = '");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' +  @ErrorDescriptionDateConverted").append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorDescriptionDateConverted = ''").append(lineSeparator);
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
					} else {
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("\t\tSET @ErrorText = @ErrorText + ' | ");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' + @ErrorDescriptionDateConverted").append(lineSeparator);
						fileContentsBuffer.append("\t\t\t\t\t\tEND").append(lineSeparator).append(lineSeparator);
					}
					// Closes the BEGIN opened after ELSE; the Time branch below closes its ELSE
					// block the same way.
					fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
					isfirstvisit = false;
				} else if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")) {
					fileContentsBuffer.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("SELECT @Converted");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append("Number");
					fileContentsBuffer.append(" = ConvertedDecimal,@ErrorNumberDateConvertedTemp =ErrorNumber,")
					.append(lineSeparator);
					tabCount++;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t@ErrorDescriptionDateConverted = ErrorDescription")
					.append(lineSeparator);
					tabCount--;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("  FROM ").append(tableInformationBean.getTargetDatabaseName())
					.append(".").append(tableInformationBean.getTargetSchemaName()).append(".");
					fileContentsBuffer.append("FNC_DFC_ConvertStringToDecimal").append("(@Source");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(",");
					// With source length 6 this emits
					// FNC_DFC_ConvertStringToDecimal(@SourceShipTime,6,0), and that step's errors
					// still use the Date error variables.
					fileContentsBuffer.append(columnInformationBean.getSourceColumnLength()).append(",0)");
					fileContentsBuffer.append(" /* Get Converted date format,Error code & Error Decsription ")
					.append(lineSeparator);
					fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
					fileContentsBuffer.append("\t by passing decimal value to ConvertDateCYYMM Function*/")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("IF @ErrorNumberDateConvertedTemp <> 0").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("BEGIN").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\tSET @ErrorNumberDateConverted = @ErrorNumberDateConvertedTemp")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t/* appened the Field Name & Value with Error Description */ ")
					.append(lineSeparator);
					if (isfirstvisit) {
						tabCount++;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorText = '");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' +  @ErrorDescriptionDateConverted").append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorDescriptionDateConverted = ''").append(lineSeparator);
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
					} else {
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("\t\tSET @ErrorText = @ErrorText + ' | ");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' + @ErrorDescriptionDateConverted").append(lineSeparator);
						fileContentsBuffer.append("\t\t\t\t\t\tEND").append(lineSeparator).append(lineSeparator);
					}
					fileContentsBuffer.append("ELSE").append(lineSeparator);
					fileContentsBuffer.append("BEGIN").append(lineSeparator);
					fileContentsBuffer.append("SELECT @Converted");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName());
					fileContentsBuffer.append(" = ConvertedTime,@ErrorNumberTimeConvertedTemp =ErrorNumber,")
					.append(lineSeparator);
					tabCount++;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t@ErrorDescriptionTimeConverted = ErrorDescription")
					.append(lineSeparator);
					tabCount--;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("  FROM ").append(tableInformationBean.getTargetDatabaseName())
					.append(".").append(tableInformationBean.getTargetSchemaName()).append(".");
					fileContentsBuffer.append("FNC_DFC_ConvertTime").append(columnInformationBean.getDateFunction())
					.append("(@Source");
					fileContentsBuffer.append(columnInformationBean.getTargetColumnName());
					fileContentsBuffer.append(")");
					fileContentsBuffer.append(" /* Get Converted date format,Error code & Error Decsription ")
					.append(lineSeparator);
					fileContentsBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
					fileContentsBuffer.append("\t by passing decimal value to ConvertTimeHHMMSS Function*/")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					// A Time failure sets @ErrorNumberTimeConverted, which the conversion gate and
					// the ERROR action check alongside the date number.
					fileContentsBuffer.append("IF @ErrorNumberTimeConvertedTemp <> 0").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("BEGIN").append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\tSET @ErrorNumberTimeConverted = @ErrorNumberTimeConvertedTemp")
					.append(lineSeparator);
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t/* appened the Field Name & Value with Error Description */ ")
					.append(lineSeparator);
					if (isfirstvisit) {
						tabCount++;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorText = '");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' +  @ErrorDescriptionTimeConverted").append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("SET @ErrorDescriptionTimeConverted = ''").append(lineSeparator);
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
					} else {
						tabCount--;
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("\t\tSET @ErrorText = @ErrorText + ' | ");
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName())
						.append(" - ' + @ErrorDescriptionTimeConverted").append(lineSeparator);
						fileContentsBuffer.append("\t\t\t\t\t\tEND").append(lineSeparator).append(lineSeparator);
					}
					fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
					isfirstvisit = false;
				} else if (!columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")
						&& !columnInformationBean.getTargetDataType().equalsIgnoreCase("Decimal")
						&& !columnInformationBean.getTargetDataType().equalsIgnoreCase("Numeric")) {
					/* Other target types take the fetched source value as it is */
					fileContentsBuffer.append(insertTabs(tabCount));
					// For an INT target this emits SET @ConvertedQty = @SourceQty, so SQL Server's
					// implicit conversion does the typing; if that conversion fails it raises an
					// error, which the record CATCH handles.
					fileContentsBuffer.append("SET @Converted").append(columnInformationBean.getTargetColumnName())
					.append(" = @Source").append(columnInformationBean.getTargetColumnName()).append(lineSeparator);
				}
			}
			// The conversion error check is emitted once if the table has any date column
			int columnCount1 = 1;
			// Like the reset block, this gate is emitted only for the first date-flagged column.
			// It wraps the lookup and decision logic in ELSE BEGIN (35), whose END is emitted
			// after the transaction-type branches by a loop using the same isDateColumn test, so
			// both loops must keep that test in step.
			while (columnCount1 <= numberOfColumns) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount1 - 1);
				if (!columnInformationBean.isDateColumn()) {
					columnCount1++;
					continue;
				}
				tabCount++;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("IF ((@ErrorNumberDateConverted <> 0) OR  (@ErrorNumberTimeConverted <> 0)) ")
				.append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("BEGIN /* BEGIN (B34) If any Error in Date Conversion").append(lineSeparator);
				tabCount++;
				tabCount++;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append(" assigning Error Code and Error Message for writting into Error Table and Error File */")
				.append(lineSeparator);
				tabCount--;
				fileContentsBuffer.append(insertTabs(tabCount));
				// On a conversion error the record skips the lookup and decision logic and reaches
				// the ERROR action with the flag already set.
				fileContentsBuffer.append("SET @ODSActionFlag = 'ERROR'").append(lineSeparator);
				tabCount--;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("END /* END (B34) If any Error in Date Conversion").append(lineSeparator);
				tabCount++;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("     assigning Error Code and Error Message for writting into Error Table and Error File */")
				.append(lineSeparator);
				tabCount--;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("ELSE").append(lineSeparator).append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("BEGIN /* BEGIN (35) If No Error in Date Conversion Proceed to validate the record */")
				.append(lineSeparator);
				break;
			}
			fileContentsBuffer.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/*Check whether the record is available in target table and get the respective")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tAS400Transaction Timestamp */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Looks the record up in the target table by its key. The stored AS400 timestamp lands
			// in @TargetAS400TransationDateTime, or 0 when that column is NULL; if no row matches,
			// the SELECT assigns nothing and the variable keeps its earlier value.
			fileContentsBuffer.append("SELECT @TargetAS400TransationDateTime = ISNULL(AS_TRANSACTION_DATETIME,0)")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("  FROM ");
			fileContentsBuffer.append(tableInformationBean.getTargetDatabaseName()).append(".");
			fileContentsBuffer.append(tableInformationBean.getTargetSchemaName()).append(".")
			.append(tableInformationBean.getTargetTableName()).append(" WITH (NOLOCK)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" WHERE ");
			// Builds the key predicate from the columns flagged isPrimaryKey, joined with AND.
			// With keys CustId (Nvarchar) and BranchNo (Int) it reads CustId = @SourceCustId AND
			// BranchNo = @ConvertedBranchNo. At least one column must be a key, since an empty
			// WHERE is not valid SQL.
			boolean isFirstKey = true;
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				if (columnInformationBean.isPrimaryKey()) {
					if (!isFirstKey) {
						fileContentsBuffer.append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("   AND ");
					}
					if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")) {
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ")
						.append("@Source").append(columnInformationBean.getTargetColumnName());
						isFirstKey = false;
					} else {
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ")
						.append("@Converted").append(columnInformationBean.getTargetColumnName());
						isFirstKey = false;
					}
				}
			}
			fileContentsBuffer.append(lineSeparator);
			fileContentsBuffer.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// @@RowCount is tested by the statement right after the lookup SELECT, before anything
			// resets it; any match sets @ODSRecordExists to 'Y'.
			fileContentsBuffer.append("IF @@RowCount <> 0").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSRecordExists = 'Y'").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// For a key missing from the target, the Deleted table (target name plus Deleted) is
			// searched for the latest AS400 timestamp of the same key; MAX over no rows gives
			// NULL, which ISNULL turns into 0, so 0 means no delete is on record.
			fileContentsBuffer.append("IF @ODSRecordExists = 'N'");
			fileContentsBuffer.append(" /* IF the respective record does not Exist in Target Table, Check Deleted Table");
			fileContentsBuffer.append(lineSeparator);
			tabCount += 7;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("for the latest record for the Business Key in case record was deleted earlier")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("and current record being processed is a late arriving record*/")
			.append(lineSeparator);
			tabCount -= 7;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tSELECT @DeleteAS400TransactionDateTime = ISNULL(MAX(AS_TRANSACTION_DATETIME),0)")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t  FROM ");
			fileContentsBuffer.append(tableInformationBean.getTargetDatabaseName()).append(".");
			fileContentsBuffer.append(tableInformationBean.getTargetSchemaName()).append(".");
			fileContentsBuffer.append(tableInformationBean.getTargetTableName()).append("Deleted WITH (NOLOCK)")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t WHERE ");
			// Same key predicate as the target lookup, rebuilt with this block's indentation.
			isFirstKey = true;
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				if (columnInformationBean.isPrimaryKey()) {
					if (!isFirstKey) {
						fileContentsBuffer.append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("\t   AND ");
					}
					if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")) {
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ")
						.append("@Source").append(columnInformationBean.getTargetColumnName());
						isFirstKey = false;
					} else {
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ")
						.append("@Converted").append(columnInformationBean.getTargetColumnName());
						isFirstKey = false;
					}
				}
			}
			fileContentsBuffer.append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// A non-zero timestamp sets @ODSDeletedRecordExists to 'Y', which the transaction-type
			// branches combine with a comparison against the arriving record's timestamp.
			fileContentsBuffer.append("IF @DeleteAS400TransactionDatetime <> 0").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /* If record exists in Deleted Table setting the @ODSDeletedRecordExists = 'Y' */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSDeletedRecordExists = 'Y'").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END");
			fileContentsBuffer.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Inserts: for an existing key, a newer AS400 timestamp gives UPDATE and an older or
			// equal one gives ERROR, e.g. arriving 100 against stored 90 updates, against 120
			// fails. A missing key is inserted unless a delete with an equal or later timestamp is
			// on record.
			fileContentsBuffer.append("IF @SourceTransactionType = 'I'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /* Begin processing of records with Transaction Type Insert */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF @ODSRecordExists = 'Y'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /*(B8) Starts Here -  Compare Staging AS400-Timestamp with ODS AS400-timestamp to check for Late Arriving Records */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF (@SourceAS400TransactionDateTime > @TargetAS400TransationDateTime)")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /*(B9) Arriving record is latest hence update of ODS Target Table -*/")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionFlag = 'UPDATE'").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /*(B9)-*/").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /*(B10) Arriving record is older hence write Error log and Update Error Table */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionFlag = 'ERROR'").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /*(B10)-*/").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END  /*(B8) End of IF @ODSRecordExists = 'Y' */").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN    /* BEGIN(B11) - IF Record does not exist in ODS Target Table */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Not deleted, or arriving after the latest delete, means the record is new to the
			// target: with a delete stamped 150, an insert stamped 160 becomes INSERT and one
			// stamped 140 becomes ERROR.
			fileContentsBuffer.append("IF @ODSDeletedRecordExists ='N' OR (@SourceAS400TransactionDatetime > @DeleteAS400TransactionDatetime)")
			.append(lineSeparator).append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tBEGIN  /* BEGIN (B12) Insert Record in ODS Target Table */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\tSET @ODSActionFlag = 'INSERT'").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /*(B12) End of Insert Record*/").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tBEGIN /* BEGIN(B14) Processing Late Arriving Record - Error condition */")
			.append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionFlag = 'ERROR'").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END\t/* END(B14) */").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END  /* END (B11) - IF Record does not exist in ODS Target Table */")
			.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END  /* END (B5) Processing for Records with Transaction type Insert  */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Updates follow the same rules as inserts, so an update for a missing key that is
			// newer than any recorded delete becomes an INSERT.
			fileContentsBuffer.append("ELSE IF @SourceTransactionType = 'U'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /* Begin processing of records with Transaction Type \"Update\" (B6) */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF @ODSRecordExists = 'Y'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /* BEGIN(B15) Compare Staging AS400-Timestamp with ODS AS400-timestamp to check for Late Arriving Records */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF @SourceAS400TransactionDateTime > @TargetAS400TransationDateTime")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /* BEGIN (B16) Arriving record is latest hence update of ODS Target Table -*/")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionFlag = 'UPDATE'").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tEND /* END (B16)-*/").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tBEGIN /* BEGIN(B17) Arriving record is older hence write Error log and Update Error Table -*/")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tSET @ODSActionFlag = 'ERROR'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END/* END (B17)-*/").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END (B15) IF ODS Record Exists for Record with Transaction Type Update */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /* BEGIN(B18) ODS Record DOES NOT Exist for Record with Transaction Type Update  -*/")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF @ODSDeletedRecordExists ='N' OR (@SourceAS400TransactionDatetime > @DeleteAS400TransactionDatetime)")
			.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /*BEGIN (B19) INSERT Record in ODS Target Table as Arriving Record is latest*/")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tSET @ODSActionFlag = 'INSERT'").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tEND /* END (B19)-*/").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN/*(B21) Starts Here - If Staging AS400 Date less than Deleted Table and also not present in ODS*/")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tSET @ODSActionFlag = 'ERROR'").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\tEND/* END(B21)*/").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tEND /* END(B18) ODS Record DOES NOT Exist for Record with Transaction Type Update -*/")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END  /* END  (B6) Processing for Records with Transaction type Update  */")
			.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Deletes: an existing key with a newer timestamp gets DELETE plus @ODSDeleteFlag 'Y',
			// so the row is copied to the Deleted table and removed from the target. A missing key
			// gets DELETE without that flag, so only the Deleted-table copy is written, unless an
			// equal or newer delete is already recorded.
			fileContentsBuffer.append("ELSE IF @SourceTransactionType = 'D'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /* BEGIN (B22) processing of records with Transaction Type \"Delete\" */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("IF @ODSRecordExists = 'Y'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /* BEGIN(B23) Compare Staging AS400-Timestamp with ODS AS400-timestamp to check for Late Arriving Records  */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tIF @SourceAS400TransactionDateTime > @TargetAS400TransationDateTime")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tBEGIN /* BEGIN(B24) Arriving record with Transaction Type \"DELETE\" is latest hence")
			.append(lineSeparator);
			tabCount += 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" INSERT record in respective Deleted Table and DELETE Record from ODS Target Table  -*/")
			.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			// The DELETE action always writes the history row; @ODSDeleteFlag decides whether the
			// target row is also removed.
			fileContentsBuffer.append("SET @ODSActionFlag = 'DELETE'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSDeleteFlag = 'Y'").append(lineSeparator);
			fileContentsBuffer.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /*END (B24) Arriving record with Transaction Type \"DELETE\" is latest  -*/")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /* BEGIN(B25) Arriving record is older hence write Error log and Update Error Table  -*/")
			.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tSET @ODSActionFlag = 'ERROR'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END\t/* END(B25) Arriving record is older hence write Error log and Update Error Table  -*/")
			.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END(B23) IF ODS Record Exists for Record with Transaction Type \"DELETE\" -*/")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /* BEGIN(B26) IF ODS Record DOES NOT Exist for Record with Transaction Type \"DELETE\" -*/")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Same lateness test as the insert and update branches, applied to a delete for a key
			// that is absent from the target.
			fileContentsBuffer.append("IF  @ODSDeletedRecordExists ='N' OR (@SourceAS400TransactionDatetime > @DeleteAS400TransactionDatetime)")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* move records to deleted table */").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /*(B27) INSERT Record in ODS DELETED Table").append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("as respective record is not available in Deleted Table */").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionFlag = 'DELETE'").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END (B27)-*/").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN/* BEGIN(B29) Arriving record is older (Late Arriving) hence write Error log and Update Error Table */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionFlag = 'ERROR'").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END(B29) -*/").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END  /* END(B26) IF ODS Record DOES NOT Exist for Record with Transaction Type \"DELETE\" -*/")
			.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END(B22) processing of records with Transaction Type \"Delete\"  */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Any transaction type other than I, U and D is an ERROR, and
			// @SourceOtherTransactionType = 1 lets the ERROR action choose the other-type message
			// instead of the late-arriving one.
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN /* BEGIN (B39)*/").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionFlag = 'ERROR'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @SourceOtherTransactionType = 1").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END (B39)*/").append(lineSeparator);
			// Closes ELSE BEGIN (35) only when the gate was emitted, by repeating its
			// first-date-column test, so the BEGIN and END stay paired.
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				if (columnInformationBean.isDateColumn()) {
					tabCount--;
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("END  /* END (35) If No Error in Date Conversion Proceed to validate the record */")
					.append(lineSeparator).append(lineSeparator);
					break;
				}
			}
			fileContentsBuffer.append(insertTabs(tabCount));
			// The action phase reads only @ODSActionFlag and sits after the gate's END, so a
			// record flagged ERROR by a conversion failure also reaches the ERROR branch here.
			fileContentsBuffer.append("IF @ODSActionFlag = 'INSERT'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /* BEGIN (B31) Insert into Target Table based on ODSActionFlag */")
			.append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// The column list and the VALUES list walk the same column list in the same order, so
			// positions line up; the two fixed trailing columns take the AS400 timestamp and this
			// record's processing time.
			fileContentsBuffer.append("INSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".")
			.append(tableInformationBean.getTargetSchemaName());
			fileContentsBuffer.append(".").append(tableInformationBean.getTargetTableName()).append("(");
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(",").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("\t\t\t");
			}
			fileContentsBuffer.append("AS_TRANSACTION_DATETIME,TR_TRANSACTION_DATETIME)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tVALUES(").append(lineSeparator);
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				// Nvarchar columns write the raw @Source value and all others the @Converted
				// value, the same split the key predicates use.
				if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")) {
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t\t\t@Source").append(columnInformationBean.getTargetColumnName())
					.append(",").append(lineSeparator);
				} else {
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t\t\t@Converted").append(columnInformationBean.getTargetColumnName());
					fileContentsBuffer.append(",").append(lineSeparator);
				}
			}
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t@SourceAS400TransactionDateTime,").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@ODSProcessedDateTime").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(")").append(lineSeparator);
			tabCount -= 4;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END (B31) Insert into Target Table based on ODSActionFlag */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE IF @ODSActionFlag = 'UPDATE'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /*BEGIN (B32) Update of Target Table based on ODSActionFlag */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Updates every configured column, key columns included, with the values they were
			// matched on. The loop's check holds for every index, so each SET item gets a comma,
			// and the two timestamp assignments close the list.
			fileContentsBuffer.append("UPDATE ").append(tableInformationBean.getTargetDatabaseName()).append(".");
			fileContentsBuffer.append(tableInformationBean.getTargetSchemaName()).append(".")
			.append(tableInformationBean.getTargetTableName()).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("   SET");
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				fileContentsBuffer.append(" ").append(columnInformationBean.getTargetColumnName()).append(" = ");
				if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")) {
					fileContentsBuffer.append("@Source").append(columnInformationBean.getTargetColumnName());
				} else {
					fileContentsBuffer.append("@Converted").append(columnInformationBean.getTargetColumnName());
				}
				if (columnCount2 <= numberOfColumns) {
					fileContentsBuffer.append(",");
				}
				fileContentsBuffer.append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("\t\t");
			}
			fileContentsBuffer.append(" AS_TRANSACTION_DATETIME = @SourceAS400TransactionDateTime,")
			.append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" TR_TRANSACTION_DATETIME = @ODSProcessedDateTime").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" WHERE ");
			// Same key predicate as the lookup, so the UPDATE touches the row that set
			// @ODSRecordExists.
			isFirstKey = true;
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				if (columnInformationBean.isPrimaryKey()) {
					if (!isFirstKey) {
						fileContentsBuffer.append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("   AND ");
					}
					if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")) {
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ")
						.append("@Source").append(columnInformationBean.getTargetColumnName());
						isFirstKey = false;
					} else {
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ")
						.append("@Converted").append(columnInformationBean.getTargetColumnName());
						isFirstKey = false;
					}
				}
			}
			fileContentsBuffer.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /*END (B32) Update of Target Table based on ODSActionFlag */")
			.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			// The DELETE action first writes the record into the target's Deleted table, so a
			// history row exists even when the key was already absent from the target.
			fileContentsBuffer.append("\tELSE IF @ODSActionFlag = 'DELETE'").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /*BEGIN (B33) Delete from Target Table based on ODSActionFlag */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// The Deleted table takes the same column shape as the target insert under the target
			// name plus Deleted, e.g. CustomerDeleted for Customer.
			fileContentsBuffer.append("\tINSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".")
			.append(tableInformationBean.getTargetSchemaName()).append(".")
			.append(tableInformationBean.getTargetTableName()).append("Deleted").append("(");
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(",").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("\t\t\t\t");
			}
			fileContentsBuffer.append("AS_TRANSACTION_DATETIME,TR_TRANSACTION_DATETIME)").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\t VALUES(").append(lineSeparator);
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")) {
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t\t\t\t@Source").append(columnInformationBean.getTargetColumnName())
					.append(",").append(lineSeparator);
				} else {
					fileContentsBuffer.append(insertTabs(tabCount));
					fileContentsBuffer.append("\t\t\t\t@Converted").append(columnInformationBean.getTargetColumnName());
					fileContentsBuffer.append(",").append(lineSeparator);
				}
			}
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\t@SourceAS400TransactionDateTime,").append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@ODSProcessedDateTime").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(")").append(lineSeparator);
			tabCount -= 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			// The target row is removed by the same key predicate only under @ODSDeleteFlag = 'Y',
			// which is set only when the key existed and the delete was newer.
			fileContentsBuffer.append("IF @ODSDeleteFlag = 'Y'").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tBEGIN").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\tDELETE FROM ").append(tableInformationBean.getTargetDatabaseName())
			.append(".").append(tableInformationBean.getTargetSchemaName()).append(".")
			.append(tableInformationBean.getTargetTableName()).append(lineSeparator);
			tabCount += 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("   WHERE ");
			isFirstKey = true;
			for (int columnCount2 = 1; columnCount2 <= numberOfColumns; columnCount2++) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				if (columnInformationBean.isPrimaryKey()) {
					if (!isFirstKey) {
						fileContentsBuffer.append(lineSeparator);
						fileContentsBuffer.append(insertTabs(tabCount));
						fileContentsBuffer.append("\t AND ");
					}
					if (columnInformationBean.getTargetDataType().equalsIgnoreCase("Nvarchar")) {
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ")
						.append("@Source").append(columnInformationBean.getTargetColumnName());
						isFirstKey = false;
					} else {
						fileContentsBuffer.append(columnInformationBean.getTargetColumnName()).append(" = ")
						.append("@Converted").append(columnInformationBean.getTargetColumnName());
						isFirstKey = false;
					}
				}
			}
			fileContentsBuffer.append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END    /*END (B33) Delete from Target Table based on ODSActionFlag */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// The ERROR action sets @ODSActionErrorCode and @ODSActionErrorMessage by cause:
			// conversion errors first when a date-flagged column exists, then an unknown
			// transaction type, and otherwise a late-arriving record. It then logs the message and
			// writes a DFCError row.
			fileContentsBuffer.append("ELSE IF @ODSActionFlag = 'ERROR'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			// Records whether the conversion-error IF was emitted. That IF ends in 'ELSE ' with no
			// line break, so the following IF joins it as ELSE IF; when it was not emitted, only
			// the indentation is added.
			boolean isDateColumn = false;
			int columnCount2 = 1;
			while (columnCount2 <= numberOfColumns) {
				ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount2 - 1);
				if (!columnInformationBean.isDateColumn()) {
					columnCount2++;
					continue;
				}
				tabCount++;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("IF ((@ErrorNumberDateConverted <> 0) OR  (@ErrorNumberTimeConverted <> 0))").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("BEGIN /* BEGIN (B35) Assigning Date Conversion Error Number & Error Text*/")
				.append(lineSeparator);
				tabCount++;
				fileContentsBuffer.append(insertTabs(tabCount));
				// The date error number wins when non-zero, otherwise the time error number is
				// used, and the message is the accumulated @ErrorText.
				fileContentsBuffer.append("SET @ODSActionErrorCode = CASE WHEN @ErrorNumberDateConverted <> 0 THEN @ErrorNumberDateConverted ELSE @ErrorNumberTimeConverted END").append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("SET @ODSActionErrorMessage = @ErrorText").append(lineSeparator);
				tabCount--;
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("END /* END (B35) Assigning Date Conversion Error Number & Error Text*/")
				.append(lineSeparator);
				fileContentsBuffer.append(insertTabs(tabCount));
				fileContentsBuffer.append("ELSE ");
				isDateColumn = true;
				break;
			}
			if (!isDateColumn) {
				fileContentsBuffer.append(insertTabs(tabCount));
			}
			// @SourceOtherTransactionType is set to 1 only by the branch for types other than I, U
			// and D; the message gets the offending type appended.
			fileContentsBuffer.append("IF @SourceOtherTransactionType = 1").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN  /* BEGIN (B37) Assigning Error Number & Error Text if Transaction Type is other than 'I'or'U' OR 'D'*/")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionErrorCode = @ErrorNumberOtherTransactionType")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionErrorMessage = @ErrorMessageOtherTransactionType + @SourceTransactionType")
			.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END (B37) Assigning Error Number & Error Text if Transaction Type is other than 'I'or'U' OR 'D'*/")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Every remaining way into ERROR is a late-arriving record, older than the target row
			// or than the latest recorded delete.
			fileContentsBuffer.append("\tBEGIN /* BEGIN (B36) Assigning Late Arrving Error Code & Message*/")
			.append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionErrorCode = @LateArrivingErrorCode").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @ODSActionErrorMessage = @LateArrivingMessage").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tEND /* END (B36) Assigning Late Arrving Error Code & Message */")
			.append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			// Same six-part message as the other handlers, except the code and text come from
			// @ODSActionErrorCode and @ODSActionErrorMessage, because no exception is active here
			// for ERROR_NUMBER() to report.
			fileContentsBuffer.append("SET @TextMessage = CONVERT(NVARCHAR,GETDATE(),21) + @ShortSpacing + @TextFileBeginingText + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingIDText + CONVERT(NVARCHAR,@StagingID) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileProcessedDatetimeText + CONVERT(NVARCHAR,@ODSProcessedDateTime,121) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingTableText + @SourceTableName + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrorcodeText + CONVERT(NVARCHAR,@ODSActionErrorCode) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrordescriptionText + @ODSActionErrorMessage")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("PRINT @TextMessage").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* Inserting into Error details to Error table in case of Error */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// The DFCError row carries the failed record's @StagingID, so each business error can
			// be traced back to its staging row.
			fileContentsBuffer.append("INSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".")
			.append(tableInformationBean.getTargetSchemaName()).append(".DFCError ").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\t(STG_ID,").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tTR_TRANSACTION_DATETIME,").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("StagingTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ErrorCode,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ErrorDescription)").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("VALUES(").append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@StagingID,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@ODSProcessedDatetime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@ODSActionErrorCode,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@ODSActionErrorMessage").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("   )").append(lineSeparator);
			tabCount -= 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* After Processing Each Record the Staging Table is updated with Transfer datetime */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Every handled record, including one routed to ERROR, gets its staging
			// TR_TRANSACTION_DATETIME set, so the batch copy's IS NULL filter never selects it
			// again; a record undone in the CATCH keeps NULL.
			fileContentsBuffer.append("UPDATE ").append(tableInformationBean.getSourceDatabaseName()).append(".")
			.append(tableInformationBean.getSourceSchemaName()).append(".")
			.append(tableInformationBean.getSourceTableName()).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append(" SET TR_TRANSACTION_DATETIME = @ODSProcessedDateTime").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("   WHERE STG_ID = @StagingID").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Moving the savepoint after each successful record means a rollback to Interim undoes
			// only the record in progress. @LoopCount advances only here, on the success path.
			fileContentsBuffer.append("SAVE TRANSACTION Interim").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @LoopCount = @LoopCount + 1").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END TRY  /*END TRY - Capture database related error during processing */")
			.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN CATCH  /*BEGIN CATCH Capture database related error during processing")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("assigning Error Code and Error Message for writting into Error Table and Error log */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// XACT_STATE() -1 means the transaction can no longer be committed, so only a full
			// rollback of BatchTransaction is possible. Any other state rolls back to Interim,
			// undoing just the failing record and leaving the batch's earlier records pending for
			// the commit.
			fileContentsBuffer.append("IF XACT_STATE() <> -1").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tROLLBACK TRANSACTION Interim").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ELSE").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// @EntireRollback = 'Y' tells the commit after the loop that no transaction remains to
			// commit.
			fileContentsBuffer.append("\tSET @EntireRollback = 'Y'").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tROLLBACK TRANSACTION BatchTransaction").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// @FinalErrorInsert = 'Y' triggers both BREAKs below, ending the record loop and then
			// the batch loop, so processing stops at the first record-level failure.
			fileContentsBuffer.append("SET @FinalErrorInsert = 'Y'").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextFileBeginingText + CONVERT(NVARCHAR,GETDATE(),21)")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingIDText + CONVERT(NVARCHAR,@StagingID) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileProcessedDatetimeText + CONVERT(NVARCHAR,@ODSProcessedDateTime,121) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingTableText + @SourceTableName")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrorcodeText + CONVERT(NVARCHAR,ERROR_NUMBER()) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrordescriptionText + ERROR_MESSAGE()")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("PRINT @TextMessage").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* Inserting into Error details to Error table in case of Error */")
			.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// The DFCError row uses the failing record's @StagingID together with ERROR_NUMBER()
			// and ERROR_MESSAGE(), which return the caught error only inside a CATCH block.
			fileContentsBuffer.append("INSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".")
			.append(tableInformationBean.getTargetSchemaName()).append(".DFCError ").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\t(STG_ID,").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tTR_TRANSACTION_DATETIME,").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("StagingTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ErrorCode,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ErrorDescription)").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("VALUES(").append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@StagingID,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@ODSProcessedDatetime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ERROR_NUMBER(),").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ERROR_MESSAGE()").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("   )").append(lineSeparator);
			tabCount -= 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END CATCH  /* END CATCH- Capture database related error during processing */")
			.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t/* After Processing Each Record the Staging Table is updated with Transfer datetime */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Checked after each record, outside the TRY/CATCH, so the loop is left only once the
			// failure has been rolled back and logged.
			fileContentsBuffer.append("\tIF @FinalErrorInsert ='Y' BREAK").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END  /* END (B4) for BatchTransaction Loop While TemptableCount>= LoopCount  */")
			.append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Commits the batch, including records processed before a failure whose own work was
			// rolled back to the savepoint; after a full rollback, @EntireRollback = 'Y' skips the
			// COMMIT.
			fileContentsBuffer.append("IF @EntireRollback = 'N' COMMIT TRANSACTION BatchTransaction")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* TRANSACTION END */").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /*END for BEGIN BatchTransaction Checking (B3) While (TempTableCount >0)  */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// The second BREAK leaves the outer batch loop, so no further batch is copied after a
			// record-level failure.
			fileContentsBuffer.append("IF @FinalErrorInsert ='Y' BREAK").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END of Outer While (B2) */").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END /* END (B38)*/").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// Runs whether the batch loop finished, stopped on an error or never started. It
			// clears IsProcedureRunningFlag and NewRecordPresentFlag for this staging table and
			// then drops the temp table.
			fileContentsBuffer.append("BEGIN TRY /*BEGIN TRY - Capture error while updating ETL Control Table */")
			.append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* Updating the ETLControlTable - ExecuteProcedureFlag to Y in case of Error encounter while inserting into # temp table */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("UPDATE ").append(tableInformationBean.getSourceDatabaseName()).append(".")
			.append(tableInformationBean.getSourceSchemaName()).append(".ETLControlTable").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET IsProcedureRunningFlag = 'N' , NewRecordPresentFlag = 'N'")
			.append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("  WHERE StagingTableName = @SourceTableName").append(lineSeparator)
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("DROP TABLE #TempStagingTable").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END TRY /*END TRY - Capture error while updating ETL Control Table */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			// If the UPDATE itself fails, the control row keeps IsProcedureRunningFlag = 'Y'; the
			// error is printed and written to DFCError like the others, with the last @StagingID
			// seen.
			fileContentsBuffer.append("BEGIN CATCH /*BEGIN CATCH - Capture error while updating ETL Control Table */")
			.append(lineSeparator).append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = CONVERT(NVARCHAR,GETDATE(),21) + @ShortSpacing + @TextFileBeginingText + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingIDText + CONVERT(NVARCHAR,@StagingID) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileProcessedDatetimeText + CONVERT(NVARCHAR,@ODSProcessedDateTime,121) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileStagingTableText + @SourceTableName + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrorcodeText + CONVERT(NVARCHAR,ERROR_NUMBER()) + @TextFileSeparator + @ShortSpacing")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("SET @TextMessage = @TextMessage + @TextFileErrordescriptionText + ERROR_MESSAGE()")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("PRINT @TextMessage").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("/* Inserting into Error details to Error table in case of Error */")
			.append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("INSERT INTO ").append(tableInformationBean.getTargetDatabaseName()).append(".")
			.append(tableInformationBean.getTargetSchemaName());
			fileContentsBuffer.append(".DFCError ").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\t\t(STG_ID,").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("\tTR_TRANSACTION_DATETIME,").append(lineSeparator);
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("StagingTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ErrorCode,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ErrorDescription)").append(lineSeparator);
			tabCount--;
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("VALUES(").append(lineSeparator);
			tabCount++;
			tabCount++;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@StagingID,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@ODSProcessedDatetime,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("@SourceTableName,").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ERROR_NUMBER(),").append(lineSeparator);
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("ERROR_MESSAGE()").append(lineSeparator);
			tabCount--;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("   )").append(lineSeparator).append(lineSeparator);
			tabCount -= 3;
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("END CATCH /*END CATCH - Capture error while updating ETL Control Table */")
			.append(lineSeparator);
			// Restores row-count messages before the procedure ends; the script ends at this END
			// with no trailing GO.
			fileContentsBuffer.append("\tSET NOCOUNT OFF").append(lineSeparator);
			fileContentsBuffer.append("END   /* END of Procedure(B1) Ends Here */");
			// Reset so the next table's script starts at zero indentation, however the increments
			// and decrements above balanced out.
			tabCount = 0;
			// The path is outputPath followed directly by SP_DFC_Load and the target table name,
			// with no separator or extension added, so outputPath needs its own trailing
			// separator: out/ and Customer give out/SP_DFC_LoadCustomer.
			StringBuffer triggerFileName = new StringBuffer(outputPath).append("SP_DFC_Load").append(tableInformationBean.getTargetTableName());

			// Each table is written to its own path through the inherited writeToFile; two tables
			// with the same target name produce the same path.
			writeToFile(triggerFileName.toString(),fileContentsBuffer);
			fileContentsBuffer	= null;	
		}
		
	}

}
