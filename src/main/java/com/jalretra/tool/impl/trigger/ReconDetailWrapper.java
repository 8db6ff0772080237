/*
 * Generates SQL Server scripts, two per table description: a detail reconciliation wrapper
 * procedure and a summary one. generateScript walks the list twice. The first pass builds and
 * writes every detail script, and the second does the same for every summary script, each in a
 * fresh buffer. Every script follows the same order: a usage comment, USE of the target database,
 * a conditional drop of any existing procedure, the CREATE PROCEDURE header, declarations read
 * through an inherited helper, seven input checks that each print a message and return, then one
 * or two calls to a per-table reconcile procedure. Procedure names, called procedures and file
 * names are all built by appending the table name to a fixed prefix.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

/**
 * Declares no fields of its own. generateScript builds all the text and relies on the parent
 * template for insertTabs, readDeclarationsFile, writeToFile and the declaration constants.
 */
public class ReconDetailWrapper extends AbstractScriptTemplate {

	/**
	 * Produces two files per bean and returns nothing. With an empty list no file is written, and
	 * a null list fails with a NullPointerException at the first loop. A name getter that returns
	 * null is appended by StringBuffer as the text null, so the script and the file name would
	 * contain it.
	 */
	@Override
	public void generateScript(final List<TableInformationBean> tableInformationBeanList, final String outputPath) {
		// Read from the running JVM, so the generated scripts use the line endings of the machine
		// running the tool, for example CRLF on Windows.
		final String lineSeparator = System.getProperty("line.separator");
		// A tab depth of zero is passed both to insertTabs and to readDeclarationsFile. The script
		// text gets its indentation from literal tab characters inside the strings.
		final int tabCount = 0;
		// Declared outside the loop but reassigned at the start of every iteration, so no text
		// carries over from one table to the next.
		StringBuffer fileContentsBuffer = null;
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			fileContentsBuffer = new StringBuffer();

			// Usage notes written as a leading SQL comment block
			fileContentsBuffer.append("/*").append(lineSeparator);
			fileContentsBuffer.append("Input Date Formats:").append(lineSeparator);
			fileContentsBuffer.append("1. ReconStartDateTime provided as	[ yyyy-mm-dd ]          value used [ yyyy-mm-dd 00:00 ]").append(lineSeparator);
			// Only this continuation line gets an insertTabs prefix, computed for tabCount zero.
			// The other continuation lines carry their own leading tabs inside the literal.
			fileContentsBuffer.append(insertTabs(tabCount));
			fileContentsBuffer.append("									[ yyyy-mm-dd hh:mm ]    value used [ yyyy-mm-dd hh:mm ]").append(lineSeparator);
			fileContentsBuffer.append("									[ yyyy-mm-dd hh:mm:ss ] value used [ yyyy-mm-dd hh:mm:ss ]").append(lineSeparator);
			fileContentsBuffer.append("2. ReconEndDateTime  provided as    [ yyyy-mm-dd ]          value used [ yyyy-mm-dd 00:00 ]").append(lineSeparator);
			fileContentsBuffer.append("									[ yyyy-mm-dd hh:mm ]    value used [ yyyy-mm-dd hh:mm ]").append(lineSeparator);
			fileContentsBuffer.append("									[ yyyy-mm-dd hh:mm:ss ] value used [ yyyy-mm-dd hh:mm:ss ]").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append("NOTE: ReconEndDateTime must be provided with Time hh:mm").append(lineSeparator).append(lineSeparator);
			// A ready-to-run example call is placed inside the comment block and names the wrapper
			// exactly as the CREATE below does: schema, a dot, the fixed prefix, then the table
			// name. With schema dbo and table Orders it reads EXECUTE
			// dbo.SP_DFC_ReconDetailWrapperOrders followed by a one-day range.
			fileContentsBuffer.append("EXECUTE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconDetailWrapper").append(tableInformationBean.getTargetTableName()).append(" '2012-10-19 00:00' , '2012-10-19 23:59'").append(
					lineSeparator).append(lineSeparator);
			fileContentsBuffer.append("*/").append(lineSeparator).append(lineSeparator);

			// Drop and create the procedure
			fileContentsBuffer.append("USE ").append(tableInformationBean.getTargetDatabaseName()).append(lineSeparator);
			// GO ends a batch in SQL Server client tools, so the USE takes effect before the drop
			// check. The later GO leaves CREATE PROCEDURE as the first statement of its own batch,
			// which SQL Server requires.
			fileContentsBuffer.append("GO").append(lineSeparator);
			fileContentsBuffer.append(lineSeparator);
			// The existence check uses the bracketed form [schema].[name] and type P, so only a
			// stored procedure of that exact name counts. The DROP below uses the unbracketed
			// schema.name, so both spellings must resolve to the same object.
			fileContentsBuffer.append("IF  EXISTS (SELECT * FROM sys.objects WHERE object_id = OBJECT_ID('");
			fileContentsBuffer.append("[").append(tableInformationBean.getTargetSchemaName()).append("].[SP_DFC_ReconDetailWrapper");
			fileContentsBuffer.append(tableInformationBean.getTargetTableName()).append("]') AND type in ('P'))").append(lineSeparator);
			fileContentsBuffer.append("BEGIN").append(lineSeparator);
			// The DROP sits inside BEGIN/END under the IF, so a first run against a database
			// without the procedure skips it instead of failing.
			fileContentsBuffer.append("	DROP PROCEDURE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconDetailWrapper").append(tableInformationBean.getTargetTableName()).append(
					lineSeparator);
			fileContentsBuffer.append("END").append(lineSeparator);
			fileContentsBuffer.append("GO").append(lineSeparator).append(lineSeparator);
			// This name must match the one dropped above. Otherwise rerunning the script would
			// leave the old object in place and the CREATE would fail on an existing name.
			fileContentsBuffer.append("CREATE PROCEDURE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconDetailWrapper").append(tableInformationBean.getTargetTableName()).append(
					lineSeparator);
			// Both parameters are DATETIME, so a date-only string such as 2012-10-19 is converted
			// to midnight before any check runs, as the usage notes describe.
			fileContentsBuffer.append("								@ReconStartDateTime DATETIME,").append(lineSeparator);
			fileContentsBuffer.append("								@ReconEndDateTime DATETIME").append(lineSeparator);
			fileContentsBuffer.append("AS").append(lineSeparator).append(lineSeparator);

			// Setting NOCOUNT ON
			fileContentsBuffer.append("/* Environment variables NOCOUNT set to ON, for Not producing/showing query results while Execution */").append(lineSeparator);
			// NOCOUNT ON suppresses the rows-affected messages for the statements that follow. It
			// is turned off again near the end of the procedure body.
			fileContentsBuffer.append("SET NOCOUNT ON").append(lineSeparator).append(lineSeparator);

			// Declarations
			fileContentsBuffer.append(readDeclarationsFile(RECON_DETAIL_WRAPPER_DECLARATIONS, tabCount, IDENTIFIER_GLOBAL));

			// BEGIN B1
			fileContentsBuffer.append("BEGIN  /* Begin ( B1 ) of Procedure */").append(lineSeparator).append(lineSeparator);
			// The checks and calls below use @ReturnMessage, @ReturnStatus,
			// @ReturnMessageDateTime, @CurrentDateTime, @CheckMinute, the two detail comparison
			// flags and @ReconMismatchedRecordCount. This method declares none of them, so the
			// declarations text appended just above has to provide them.
			fileContentsBuffer.append("	/* Input Parameter Validations  */").append(lineSeparator).append(lineSeparator);
			// The checks run in a fixed order, and each failing one prints a status line and
			// RETURNs, so only the first failure is reported. The NULL tests come first because a
			// comparison involving NULL is never true in T-SQL. Without them, a NULL start or end
			// would slip past the range checks further down.
			fileContentsBuffer.append("	IF ( @ReconStartDateTime IS NULL  )").append(lineSeparator);

			// BEGIN Bv1
			fileContentsBuffer.append("	BEGIN /* Begin Bv1 ReconStartDateTime should not be NULL */").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessage = 'Reconciliation StartDateTime should not be NULL '").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			// Style 121 formats the current time as yyyy-mm-dd hh:mi:ss.mmm. The PRINT that
			// follows joins status, message and that timestamp with ' : ' separators.
			fileContentsBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			fileContentsBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			// RETURN leaves the procedure at once, so no later check or reconcile call runs after
			// an invalid input.
			fileContentsBuffer.append("		RETURN").append(lineSeparator);
			// END Bv1
			fileContentsBuffer.append("	END  /* End Bv1 ReconStartDateTime should not be NULL */").append(lineSeparator).append(lineSeparator);

			fileContentsBuffer.append("	IF ( @ReconEndDateTime IS NULL  )").append(lineSeparator);

			// BEGIN Bv2
			fileContentsBuffer.append("	BEGIN /* Begin Bv2 ReconEndDateTime should not be NULL */").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessage = 'Reconciliation EndDateTime should not be NULL '").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			fileContentsBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			fileContentsBuffer.append("		RETURN").append(lineSeparator);
			// END Bv2
			fileContentsBuffer.append("	END /* End Bv2 ReconEndDateTime should not be NULL */").append(lineSeparator).append(lineSeparator);

			fileContentsBuffer.append("	/* ISDATE function return 1 if the provided date is Valid  */").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append("	IF ( ISDATE(@ReconStartDateTime) <> 1 )").append(lineSeparator);

			// BEGIN Bv3
			fileContentsBuffer.append("	BEGIN /* Begin Bv3 ReconStartDateTime should be Vaild Date */").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessage = 'Reconciliation StartDateTime is Invalid '").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			fileContentsBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			fileContentsBuffer.append("		RETURN").append(lineSeparator);
			// END Bv3
			fileContentsBuffer.append("	END /* End Bv3 ReconStartDateTime should be Vaild Date */").append(lineSeparator).append(lineSeparator);

			fileContentsBuffer.append("	IF ( ISDATE(@ReconEndDateTime) <> 1 )").append(lineSeparator);

			// BEGIN Bv4
			fileContentsBuffer.append("	BEGIN /* Begin Bv4 ReconEndDateTime should be Vaild Date  */").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessage = 'Reconciliation EndDateTime is Invalid  '").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			fileContentsBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			fileContentsBuffer.append("		RETURN").append(lineSeparator);
			// END Bv4
			fileContentsBuffer.append("	END /* End Bv4 ReconEndDateTime should be Vaild Date  */").append(lineSeparator).append(lineSeparator);

			// Rejects a start later than the end. An equal start and end passes here and is
			// rejected by the minute check further down.
			fileContentsBuffer.append("	IF ( @ReconStartDateTime > @ReconEndDateTime )").append(lineSeparator);

			// BEGIN Bv5
			fileContentsBuffer.append("	BEGIN /* Begin Bv5 ReconStartDateTime should not be greater than ReconEndDateTime */").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessage = 'Reconciliation StartDateTime should not be greater than Reconciliation EndDateTime '").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			fileContentsBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			fileContentsBuffer.append("		RETURN").append(lineSeparator);
			// END Bv5
			fileContentsBuffer.append("	END /* End Bv5 ReconStartDateTime should not be greater than ReconEndDateTime */").append(lineSeparator).append(lineSeparator);

			// @CurrentDateTime gets its value in the declarations text, not in this method. A
			// start in the future is rejected, while an end in the future is allowed and only
			// affects whether the second reconcile call runs.
			fileContentsBuffer.append("	IF ( @ReconStartDateTime > @CurrentDateTime )").append(lineSeparator);

			// BEGIN Bv6
			fileContentsBuffer.append("	BEGIN /* Begin Bv6 ReconStartDateTime should not be greater than CurrentDateTime */").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessage = 'Reconciliation StartDateTime should not be greater than CurrentSystemDateTime '").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			fileContentsBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			fileContentsBuffer.append("		RETURN").append(lineSeparator);
			// END Bv6
			fileContentsBuffer.append("	END /* End Bv6 Reconciliation Start Date should not be greater than CurrentDateTime */").append(lineSeparator).append(lineSeparator);

			// DATEDIFF with mi counts the minute boundaries crossed between the two values. With
			// the example range 00:00 to 23:59 on one day the result is 1439 and the check passes.
			// An end given as a bare date equal to the start date becomes 00:00 and gives 0, which
			// is rejected; hence the note that the end needs a time.
			fileContentsBuffer.append("	SET @CheckMinute = DATEDIFF ( mi , @ReconStartDateTime , @ReconEndDateTime )").append(lineSeparator);
			// Because only minute boundaries are counted, a start of 10:00:05 and an end of
			// 10:00:55 also give 0 and are rejected, even though the end is later.
			fileContentsBuffer.append("	IF ( @CheckMinute <= 0  )").append(lineSeparator);

			// BEGIN Bv7
			fileContentsBuffer.append("	BEGIN /* Begin Bv7 ReconEndDateTime should have Time value hh24:mm */").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessage = 'Reconciliation EndDateTime should have proper Time hh24:mm and greater than StartDateTime'").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			fileContentsBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			fileContentsBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			fileContentsBuffer.append("		RETURN").append(lineSeparator);
			// END Bv7
			fileContentsBuffer.append("	END /* End Bv7 ReconEndDateTime should have Time value hh24:mm */").append(lineSeparator).append(lineSeparator);

			fileContentsBuffer.append("	/* The reconciliation is perfomed in two stages, the first stage is to").append(lineSeparator);
			fileContentsBuffer.append("	   Reconcile Staging and Target Tables with the input Date Range provided. */").append(lineSeparator).append(lineSeparator);
			// First stage: calls the per-table detail procedure, whose name is this wrapper's name
			// without the Wrapper part, with the first-level flag. That procedure writes its
			// mismatch count into @ReconMismatchedRecordCount through the OUTPUT parameter, and
			// the count drives the branch below.
			fileContentsBuffer.append("	EXECUTE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconDetail").append(tableInformationBean.getTargetTableName()).append(lineSeparator);
			fileContentsBuffer.append("							 @ReconFlagDetailFirstLevelComparison,").append(lineSeparator);
			fileContentsBuffer.append("							 @ReconStartDateTime,").append(lineSeparator);
			fileContentsBuffer.append("							 @ReconEndDateTime,").append(lineSeparator);
			fileContentsBuffer.append("							 @ReconMismatchedRecordCount OUTPUT").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append("	/* The second stage of reconciliation is performed to reconcile Target table").append(lineSeparator);
			fileContentsBuffer.append("	   with latest records (to date) in Staging Table. The to-date is set to current datetime.*/").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append("	/* Detail-Comparison").append(lineSeparator);
			fileContentsBuffer.append("	After completion of the FirstLevelComparison ( with the input Date Range provided ).").append(lineSeparator);
			fileContentsBuffer.append("	Returned Result value is checked. Only when there is Mismatch in Detail-FirstLevelComparison").append(lineSeparator);
			fileContentsBuffer.append("	OR when ReconEndDateTime Less then CurrentDateTime Detail-Comparison is executed. */").append(lineSeparator).append(lineSeparator);
			// The second call runs when the first stage found mismatches or when the range end is
			// not after the current time. For example, a count of 0 with an end in the future
			// skips it, while a count of 3 runs it whatever the end.
			fileContentsBuffer.append("	IF ( @ReconMismatchedRecordCount <> 0 ) OR ( @ReconEndDateTime <= @CurrentDateTime )").append(lineSeparator);

			// BEGIN B2
			fileContentsBuffer.append("	BEGIN").append(lineSeparator);
			// Uses the same procedure and range as the first stage but the full comparison flag.
			// It overwrites @ReconMismatchedRecordCount, which the wrapper does not read
			// afterwards.
			fileContentsBuffer.append("	    EXECUTE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconDetail").append(tableInformationBean.getTargetTableName()).append(lineSeparator);
			fileContentsBuffer.append("							 @ReconFlagDetailComparison,").append(lineSeparator);
			fileContentsBuffer.append("							 @ReconStartDateTime,").append(lineSeparator);
			fileContentsBuffer.append("							 @ReconEndDateTime,").append(lineSeparator);
			fileContentsBuffer.append("							 @ReconMismatchedRecordCount OUTPUT").append(lineSeparator);
			// END B2
			fileContentsBuffer.append("    END").append(lineSeparator).append(lineSeparator);

			// Resetting NOCOUNT OFF
			fileContentsBuffer.append("	/* Environment variables NOCOUNT set to OFF, Resetted */").append(lineSeparator);
			// Sits inside the outer BEGIN/END after the reconcile calls, so every validation path
			// that RETURNs early skips it.
			fileContentsBuffer.append("	SET NOCOUNT OFF").append(lineSeparator).append(lineSeparator);

			// END B1
			fileContentsBuffer.append("END  /* End ( B1 ) of Procedure */").append(lineSeparator);
			// This GO closes the CREATE PROCEDURE batch, so the closing file comment after it is
			// outside the procedure body.
			fileContentsBuffer.append("GO").append(lineSeparator).append(lineSeparator);
			fileContentsBuffer.append("/* Procedure File: SP_DFC_ReconDetailWrapper").append(tableInformationBean.getTargetTableName()).append(" Ends */").append(lineSeparator);
			// The file name is a plain concatenation with no separator added, so outputPath must
			// already end with a path separator for the file to land inside a directory. For
			// outputPath out/ and table Orders the name is out/SP_DFC_ReconDetailWrapperOrders.
			// Two beans with the same table name produce the same file name.
			final StringBuffer triggerFileName = new StringBuffer(outputPath).append("SP_DFC_ReconDetailWrapper").append(tableInformationBean.getTargetTableName());
			// Called once per bean, right after its script is complete. Any file extension or
			// overwrite behaviour is decided by writeToFile.
			writeToFile(triggerFileName.toString(), fileContentsBuffer);
			// Drops the reference to the finished script; the next iteration assigns a new buffer
			// regardless.
			fileContentsBuffer = null;

		}

		// ******************************************************** Summary *******************************************************************

		StringBuffer reconSummaryBuffer = null;
		// Second pass over the same list, so summary scripts are written only after every detail
		// script. The text mirrors the detail script and differs only in the procedure prefixes,
		// the declarations constant and the comparison flags.
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			// A fresh buffer per bean, as in the detail loop.
			reconSummaryBuffer = new StringBuffer();
			// Usage notes written as a leading SQL comment block
			reconSummaryBuffer.append("/*").append(lineSeparator);
			reconSummaryBuffer.append("Input Date Formats:").append(lineSeparator);
			reconSummaryBuffer.append("1. ReconStartDateTime provided as	[ yyyy-mm-dd ]          value used [ yyyy-mm-dd 00:00 ]").append(lineSeparator);
			reconSummaryBuffer.append(insertTabs(tabCount));
			reconSummaryBuffer.append("									[ yyyy-mm-dd hh:mm ]    value used [ yyyy-mm-dd hh:mm ]").append(lineSeparator);
			reconSummaryBuffer.append("									[ yyyy-mm-dd hh:mm:ss ] value used [ yyyy-mm-dd hh:mm:ss ]").append(lineSeparator);
			reconSummaryBuffer.append("2. ReconEndDateTime  provided as    [ yyyy-mm-dd ]          value used [ yyyy-mm-dd 00:00 ]").append(lineSeparator);
			reconSummaryBuffer.append("									[ yyyy-mm-dd hh:mm ]    value used [ yyyy-mm-dd hh:mm ]").append(lineSeparator);
			reconSummaryBuffer.append("									[ yyyy-mm-dd hh:mm:ss ] value used [ yyyy-mm-dd hh:mm:ss ]").append(lineSeparator).append(lineSeparator);
			reconSummaryBuffer.append("NOTE: ReconEndDateTime must be provided with Time hh:mm").append(lineSeparator).append(lineSeparator);
			// Example call for the summary wrapper, using the same fixed one-day range as the
			// detail example.
			reconSummaryBuffer.append("EXECUTE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconSummaryWrapper").append(tableInformationBean.getTargetTableName()).append(" '2012-10-19 00:00' , '2012-10-19 23:59'").append(
					lineSeparator).append(lineSeparator);
			reconSummaryBuffer.append("*/").append(lineSeparator).append(lineSeparator);

			// Drop and create the procedure
			reconSummaryBuffer.append("USE ").append(tableInformationBean.getTargetDatabaseName()).append(lineSeparator);
			// As in the detail script, the GO lines split USE, the drop check and CREATE into
			// separate batches, so CREATE PROCEDURE starts its own batch.
			reconSummaryBuffer.append("GO").append(lineSeparator);
			reconSummaryBuffer.append(lineSeparator);
			reconSummaryBuffer.append("IF  EXISTS (SELECT * FROM sys.objects WHERE object_id = OBJECT_ID('");
			reconSummaryBuffer.append("[").append(tableInformationBean.getTargetSchemaName()).append("].[SP_DFC_ReconSummaryWrapper");
			reconSummaryBuffer.append(tableInformationBean.getTargetTableName()).append("]') AND type in ('P'))").append(lineSeparator);
			reconSummaryBuffer.append("BEGIN").append(lineSeparator);
			reconSummaryBuffer.append("	DROP PROCEDURE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconSummaryWrapper").append(tableInformationBean.getTargetTableName()).append(
					lineSeparator);
			reconSummaryBuffer.append("END").append(lineSeparator);
			reconSummaryBuffer.append("GO").append(lineSeparator).append(lineSeparator);
			// The summary wrapper's name must match the drop check above and the output file name
			// built at the end of this iteration.
			reconSummaryBuffer.append("CREATE PROCEDURE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconSummaryWrapper").append(tableInformationBean.getTargetTableName()).append(
					lineSeparator);
			reconSummaryBuffer.append("								@ReconStartDateTime DATETIME,").append(lineSeparator);
			reconSummaryBuffer.append("								@ReconEndDateTime DATETIME").append(lineSeparator);
			reconSummaryBuffer.append("AS").append(lineSeparator).append(lineSeparator);

			// Setting NOCOUNT ON
			reconSummaryBuffer.append("/* Environment variables NOCOUNT set to ON, for Not producing/showing query results while Execution */").append(lineSeparator);
			// The declarations read next come from RECON_SUMMARY_WRAPPER_DECLARATIONS. They must
			// define the return variables, @CurrentDateTime, @CheckMinute,
			// @ReconMismatchedRecordCount and the two summary comparison flags used below.
			reconSummaryBuffer.append("SET NOCOUNT ON").append(lineSeparator).append(lineSeparator);

			// Declarations
			reconSummaryBuffer.append(readDeclarationsFile(RECON_SUMMARY_WRAPPER_DECLARATIONS, tabCount, IDENTIFIER_GLOBAL));

			// BEGIN B1
			reconSummaryBuffer.append("BEGIN  /* Begin ( B1 ) of Procedure */").append(lineSeparator).append(lineSeparator);
			reconSummaryBuffer.append("	/* Input Parameter Validations  */").append(lineSeparator).append(lineSeparator);
			// The same seven checks run in the same order as in the detail script, each printing a
			// line and returning on failure. A given input is therefore accepted or rejected
			// identically by both wrappers.
			reconSummaryBuffer.append("	IF ( @ReconStartDateTime IS NULL  )").append(lineSeparator);

			// BEGIN Bv1
			reconSummaryBuffer.append("	BEGIN /* Begin Bv1 ReconStartDateTime should not be NULL */").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessage = 'Reconciliation StartDateTime should not be NULL '").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			reconSummaryBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			reconSummaryBuffer.append("		RETURN").append(lineSeparator);
			// END Bv1
			reconSummaryBuffer.append("	END  /* End Bv1 ReconStartDateTime should not be NULL */").append(lineSeparator).append(lineSeparator);

			reconSummaryBuffer.append("	IF ( @ReconEndDateTime IS NULL  )").append(lineSeparator);

			// BEGIN Bv2
			reconSummaryBuffer.append("	BEGIN /* Begin Bv2 ReconEndDateTime should not be NULL */").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessage = 'Reconciliation EndDateTime should not be NULL '").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			reconSummaryBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			reconSummaryBuffer.append("		RETURN").append(lineSeparator);
			// END Bv2
			reconSummaryBuffer.append("	END /* End Bv2 ReconEndDateTime should not be NULL */").append(lineSeparator).append(lineSeparator);

			reconSummaryBuffer.append("	/* ISDATE function return 1 if the provided date is Valid  */").append(lineSeparator).append(lineSeparator);
			reconSummaryBuffer.append("	IF ( ISDATE(@ReconStartDateTime) <> 1 )").append(lineSeparator);

			// BEGIN Bv3
			reconSummaryBuffer.append("	BEGIN /* Begin Bv3 ReconStartDateTime should be Vaild Date */").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessage = 'Reconciliation StartDateTime is Invalid '").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			reconSummaryBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			reconSummaryBuffer.append("		RETURN").append(lineSeparator);
			// END Bv3
			reconSummaryBuffer.append("	END /* End Bv3 ReconStartDateTime should be Vaild Date */").append(lineSeparator).append(lineSeparator);

			reconSummaryBuffer.append("	IF ( ISDATE(@ReconEndDateTime) <> 1 )").append(lineSeparator);

			// BEGIN Bv4
			reconSummaryBuffer.append("	BEGIN /* Begin Bv4 ReconEndDateTime should be Vaild Date  */").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessage = 'Reconciliation EndDateTime is Invalid  '").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			reconSummaryBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			reconSummaryBuffer.append("		RETURN").append(lineSeparator);
			// END Bv4
			reconSummaryBuffer.append("	END /* End Bv4 ReconEndDateTime should be Vaild Date  */").append(lineSeparator).append(lineSeparator);

			reconSummaryBuffer.append("	IF ( @ReconStartDateTime > @ReconEndDateTime )").append(lineSeparator);

			// BEGIN Bv5
			reconSummaryBuffer.append("	BEGIN /* Begin Bv5 ReconStartDateTime should not be greater than ReconEndDateTime */").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessage = 'Reconciliation StartDateTime should not be greater than Reconciliation EndDateTime '").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			reconSummaryBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			reconSummaryBuffer.append("		RETURN").append(lineSeparator);
			// END Bv5
			reconSummaryBuffer.append("	END /* End Bv5 ReconStartDateTime should not be greater than ReconEndDateTime */").append(lineSeparator).append(lineSeparator);

			reconSummaryBuffer.append("	IF ( @ReconStartDateTime > @CurrentDateTime )").append(lineSeparator);

			// BEGIN Bv6
			reconSummaryBuffer.append("	BEGIN /* Begin Bv6 ReconStartDateTime should not be greater than CurrentDateTime */").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessage = 'Reconciliation StartDateTime should not be greater than CurrentSystemDateTime '").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			reconSummaryBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			reconSummaryBuffer.append("		RETURN").append(lineSeparator);
			// END Bv6
			reconSummaryBuffer.append("	END /* End Bv6 Reconciliation Start Date should not be greater than CurrentDateTime */").append(lineSeparator).append(lineSeparator);

			// Same minute test as in the detail script: a result of zero or less, such as an equal
			// start and end, stops the procedure.
			reconSummaryBuffer.append("	SET @CheckMinute = DATEDIFF ( mi , @ReconStartDateTime , @ReconEndDateTime )").append(lineSeparator);
			reconSummaryBuffer.append("	IF ( @CheckMinute <= 0  )").append(lineSeparator);

			// BEGIN Bv7
			reconSummaryBuffer.append("	BEGIN /* Begin Bv7 ReconEndDateTime should have Time value hh24:mm */").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessage = 'Reconciliation EndDateTime should have proper Time hh24:mm and greater than StartDateTime'").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnStatus  = 'INVALID INPUT'").append(lineSeparator);
			reconSummaryBuffer.append("		SET @ReturnMessageDateTime = CONVERT(VARCHAR,GETDATE(),121)").append(lineSeparator);
			reconSummaryBuffer.append("		PRINT @ReturnStatus + ' : ' + @ReturnMessage + ' : ' + @ReturnMessageDateTime").append(lineSeparator);
			reconSummaryBuffer.append("		RETURN").append(lineSeparator);
			// END Bv7
			reconSummaryBuffer.append("	END /* End Bv7 ReconEndDateTime should have Time value hh24:mm */").append(lineSeparator).append(lineSeparator);

			reconSummaryBuffer.append("	/* The reconciliation is perfomed in two stages, the first stage is to").append(lineSeparator);
			reconSummaryBuffer.append("	   Reconcile Staging and Target Tables with the input Date Range provided. */").append(lineSeparator).append(lineSeparator);
			// First stage: calls the per-table summary procedure, named like the wrapper without
			// Wrapper, with the summary first-level flag. Its OUTPUT count decides whether the
			// second summary call runs.
			reconSummaryBuffer.append("	EXECUTE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconSummary").append(tableInformationBean.getTargetTableName()).append(lineSeparator);
			reconSummaryBuffer.append("							 @ReconFlagSummaryFirstLevelComparison,").append(lineSeparator);
			reconSummaryBuffer.append("							 @ReconStartDateTime,").append(lineSeparator);
			reconSummaryBuffer.append("							 @ReconEndDateTime,").append(lineSeparator);
			reconSummaryBuffer.append("							 @ReconMismatchedRecordCount OUTPUT").append(lineSeparator).append(lineSeparator);
			reconSummaryBuffer.append("	/* The second stage of reconciliation is performed to reconcile Target table").append(lineSeparator);
			reconSummaryBuffer.append("	   with latest records (to date) in Staging Table. The to-date is set to current datetime.*/").append(lineSeparator).append(lineSeparator);
			reconSummaryBuffer.append("	/* Summary-Comparison").append(lineSeparator);
			reconSummaryBuffer.append("	After completion of the FirstLevelComparison ( with the input Date Range provided ).").append(lineSeparator);
			reconSummaryBuffer.append("	Returned Result value is checked. Only when there is Mismatch in Summary-FirstLevelComparison").append(lineSeparator);
			reconSummaryBuffer.append("	OR when ReconEndDateTime Less then CurrentDateTime Summary-Comparison is executed. */").append(lineSeparator).append(lineSeparator);
			// Same condition as in the detail wrapper: mismatches were found, or the end is not
			// after @CurrentDateTime.
			reconSummaryBuffer.append("	IF ( @ReconMismatchedRecordCount <> 0 ) OR ( @ReconEndDateTime <= @CurrentDateTime )").append(lineSeparator);

			// BEGIN B2
			reconSummaryBuffer.append("	BEGIN").append(lineSeparator);
			// Runs the full summary comparison over the same range. The count it writes back is
			// not read afterwards in this script.
			reconSummaryBuffer.append("	    EXECUTE ").append(tableInformationBean.getTargetSchemaName()).append(".").append("SP_DFC_ReconSummary").append(tableInformationBean.getTargetTableName()).append(lineSeparator);
			reconSummaryBuffer.append("							 @ReconFlagSummaryComparison,").append(lineSeparator);
			reconSummaryBuffer.append("							 @ReconStartDateTime,").append(lineSeparator);
			reconSummaryBuffer.append("							 @ReconEndDateTime,").append(lineSeparator);
			reconSummaryBuffer.append("							 @ReconMismatchedRecordCount OUTPUT").append(lineSeparator);
			// END B2
			reconSummaryBuffer.append("    END").append(lineSeparator).append(lineSeparator);

			// Resetting NOCOUNT OFF
			reconSummaryBuffer.append("	/* Environment variables NOCOUNT set to OFF, Resetted */").append(lineSeparator);
			// As in the detail script, this is reached only when no validation returned early.
			reconSummaryBuffer.append("	SET NOCOUNT OFF").append(lineSeparator).append(lineSeparator);

			// END B1
			reconSummaryBuffer.append("END  /* End ( B1 ) of Procedure */").append(lineSeparator);
			reconSummaryBuffer.append("GO").append(lineSeparator).append(lineSeparator);
			// Closing marker that names the procedure, written after the final GO.
			reconSummaryBuffer.append("/* Procedure File: SP_DFC_ReconSummaryWrapper").append(tableInformationBean.getTargetTableName()).append(" Ends */").append(lineSeparator);
			// Built the same way as the detail file name but with the summary prefix, so
			// outputPath again needs its trailing separator. Detail and summary files for one
			// table never share a name because their prefixes differ.
			final StringBuffer triggerFileName = new StringBuffer(outputPath).append("SP_DFC_ReconSummaryWrapper").append(tableInformationBean.getTargetTableName());
			// The buffer is not cleared here; a new one replaces it at the top of the next
			// iteration.
			writeToFile(triggerFileName.toString(), reconSummaryBuffer);

		}

	}

}
