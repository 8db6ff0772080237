/*
 * Generates, for each table description bean, one SQL Server script that creates date and time
 * conversion functions in that bean's target database and then in its source database.
 * generateScript walks the list, builds the whole script for one bean in a fresh StringBuffer, and
 * passes it to the inherited writeToFile under a name built from outputDir. The target section
 * defines five table-valued functions that turn packed decimal dates (century-year-month,
 * century-year-month-day, year-month, year-month-day) and HHMMSS times into a one-row table
 * holding the converted value, an error number and an error text. The source section defines three
 * scalar functions, for the two century date forms and the time, which return the converted value
 * or NULL. All SQL is fixed text except the database and schema names, which come from the bean's
 * getters.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

/**
 * Holds no fields, so every call to generateScript depends only on its arguments.
 */
public class FunctionCreationScript extends AbstractScriptTemplate {
	/**
	 * Loops over the beans in list order and emits one full script per bean. A null list fails at
	 * the for-each, and an empty list writes nothing. Each bean must supply non-null target and
	 * source database and schema names, or the text "null" is appended into the SQL.
	 */
	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputDir) {
		// Taken from the running JVM, so the generated script's line endings follow the host
		// platform rather than a fixed convention.
		String lineSeparator = System.getProperty("line.separator");

		// Declared outside the loop but replaced at the top of each iteration, so text built for
		// one bean never carries into the next bean's script.
		StringBuffer FunctionContentsBuffer = null;

		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			FunctionContentsBuffer = new StringBuffer();

			// Conversion functions in the target database

			FunctionContentsBuffer.append("USE [").append(tableInformationBean.getTargetDatabaseName())
					.append("]").append(lineSeparator);
			// GO ends the batch so the USE takes effect first; SQL Server also requires CREATE
			// FUNCTION to be the first statement in its batch, which is why every function below
			// is followed by its own GO.
			FunctionContentsBuffer.append("GO").append(lineSeparator);
			// Century-year-month form: a 5-digit decimal holding a century digit, a two-digit year
			// and a two-digit month, with the day fixed to 01.
			FunctionContentsBuffer
					.append("CREATE FUNCTION [").append(tableInformationBean.getTargetSchemaName())
							.append("].[FNC_DFC_ConvertDateCYYMM]")
					.append(lineSeparator);
			FunctionContentsBuffer.append("( @SourceDate DECIMAL(5,0))").append(lineSeparator);
			// The return is a table rather than a scalar, so callers receive the date together
			// with an error number and an error description in a single row.
			FunctionContentsBuffer
					.append("RETURNS @ConvertedTable TABLE (ConvertedDate DATE, ErrorNumber INT,ErrorDescription varchar(1000))")
					.append(lineSeparator);
			FunctionContentsBuffer.append("AS").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("DECLARE @ResultDate DATE").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
			// Prefix for the error text; the original decimal input is appended to it when the
			// value is not a valid date.
			FunctionContentsBuffer.append("SET @TextMessage = 'Error in Date conversion - '")
					.append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);

			FunctionContentsBuffer.append("/* Converting input decimal value as string */	").append(lineSeparator);
			// Casting a NULL decimal yields a NULL string, and the ISNULL test that follows relies
			// on this.
			FunctionContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
			// ISNULL swaps NULL for 'A'. A decimal cast to text can never equal 'A', so this
			// branch runs only for NULL input and yields the row (NULL, 0, NULL).
			FunctionContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("ELSE").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @DateStringConverted = NULL").append(lineSeparator);
			// Left-pads the value to exactly five characters so that the positions used below are
			// fixed; for example, 9912 becomes '09912'.
			FunctionContentsBuffer
					.append("SET @DateStringConverted = RIGHT('00000' + CONVERT(VARCHAR(5),@SourceDate), 5)")
					.append(lineSeparator);
			// Checked before the zero case. Any century digit followed by 9999 maps to 2099-12-31,
			// so '09999' gives 2099-12-31, not 1900-01-01.
			FunctionContentsBuffer.append(
					"SELECT @DateString = (CASE WHEN @DateStringConverted like '_9999' THEN '12-31-2099'")
					.append(lineSeparator);
			// Matches inputs from 0 to 9 (padded as 00000 to 00009) and maps them to 1900-01-01
			// without an error.
			FunctionContentsBuffer.append("WHEN @DateStringConverted like '0000_' THEN '01-01-1900'")
					.append(lineSeparator);
			// Adding the integer 19 to LEFT(...,1) makes SQL Server convert the digit to an int,
			// so century 0 gives 19 and century 1 gives 20. Then YYMM and '01' are appended. For
			// example, 12105 gives '20' + '2105' + '01' = '20210501', and 9912 gives '19991201'.
			FunctionContentsBuffer.append(
							"ELSE CAST(LEFT(@DateStringConverted,1) + 19 AS VARCHAR) + SUBSTRING(@DateStringConverted, 2, 4) + '01'")
					.append(lineSeparator);
			FunctionContentsBuffer.append("END)").append(lineSeparator);

			FunctionContentsBuffer.append(" /* Check if the input string is proper date.*/").append(lineSeparator);
			// When the built string is not a date, the code sets error number 99997 and a message
			// such as 'Error in Date conversion - 12113'. @ResultDate stays NULL because it was
			// declared without a value.
			FunctionContentsBuffer.append("IF ISDATE(@DateString) = 0").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR,@SourceDate)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 99997").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);

			FunctionContentsBuffer.append("ELSE").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);

			// Closes the NULL/not-NULL branch, so the INSERT below runs on every path and each
			// call returns exactly one row.
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer
					.append("/*The Converted date, Error number & Error description is stored in the below table, and passed to the calling procedure*/")
					.append(lineSeparator);
			FunctionContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ResultDate,@ErrorNumber,@ErrorMessage)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("RETURN ").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("GO").append(lineSeparator);
			FunctionContentsBuffer.append(lineSeparator).append(lineSeparator);

			// Century-year-month-day form: a 7-digit decimal holding a century digit followed by
			// YYMMDD.
			FunctionContentsBuffer
					.append("CREATE FUNCTION [").append(tableInformationBean.getTargetSchemaName())
							.append("].[FNC_DFC_ConvertDateCYYMMDD]")
					.append(lineSeparator);
			FunctionContentsBuffer.append("( @SourceDate DECIMAL(7,0))").append(lineSeparator);
			FunctionContentsBuffer
					.append("RETURNS @ConvertedTable TABLE (ConvertedDate DATE, ErrorNumber INT,ErrorDescription varchar(1000))")
					.append(lineSeparator);
			FunctionContentsBuffer.append("AS").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("DECLARE @ResultDate DATE").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("SET @TextMessage = 'Error in Date conversion - '")
					.append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);

			FunctionContentsBuffer.append("/* Converting input decimal value as string */	").append(lineSeparator);
			FunctionContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
			FunctionContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("ELSE").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("SET @DateStringConverted = NULL").append(lineSeparator);
			// Pads to seven characters; for example, 210315 becomes '0210315', so a missing
			// leading zero reads as century 0.
			FunctionContentsBuffer
					.append("SET @DateStringConverted = RIGHT('0000000' + CONVERT(VARCHAR(7),@SourceDate), 7)")
					.append(lineSeparator);
			// A century digit followed by 999999 maps to 2099-12-31, and this test is checked
			// before the all-zero pattern.
			FunctionContentsBuffer.append(
					"SELECT @DateString = (CASE WHEN @DateStringConverted like '_999999' THEN '12-31-2099'")
					.append(lineSeparator);

			// Inputs from 0 to 9 map to 1900-01-01.
			FunctionContentsBuffer.append("WHEN @DateStringConverted like '000000_' THEN '01-01-1900'")
					.append(lineSeparator);
			// Uses the same century arithmetic as the 5-digit form but keeps the day from the
			// input. For example, 1210315 gives '20' + '210315' = '20210315'.
			FunctionContentsBuffer.append(
							"ELSE CAST(LEFT(@DateStringConverted,1) + 19 AS VARCHAR) + CAST(SUBSTRING(@DateStringConverted, 2, 6) AS VARCHAR)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("END)").append(lineSeparator);

			FunctionContentsBuffer.append(" /* Check if the input string is proper date.*/").append(lineSeparator);
			// An impossible day such as 1210231 (the 31st of February) fails ISDATE and sets error
			// number 99997 with the input appended to the message.
			FunctionContentsBuffer.append("IF ISDATE(@DateString) = 0").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR,@SourceDate)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 99997").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("ELSE").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)").append(lineSeparator);

			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);

			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer
					.append("/*The Converted date, Error number & Error description is stored in the below table, and passed to the calling procedure*/")
					.append(lineSeparator);
			FunctionContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ResultDate,@ErrorNumber,@ErrorMessage)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("RETURN ").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("GO").append(lineSeparator);
			FunctionContentsBuffer.append(lineSeparator).append(lineSeparator);

			// Year-month form: a 6-digit decimal holding a four-digit year and a month, with no
			// century digit.
			FunctionContentsBuffer.append("CREATE FUNCTION [").append(tableInformationBean.getTargetSchemaName()).append("].[FNC_DFC_ConvertDateYYYYMM]")
					.append(lineSeparator);
			FunctionContentsBuffer.append("( @SourceDate DECIMAL(6,0))").append(lineSeparator);
			FunctionContentsBuffer.append("RETURNS @ConvertedTable TABLE (ConvertedDate DATE, ErrorNumber INT,ErrorDescription varchar(1000))")
					.append(lineSeparator);
			FunctionContentsBuffer.append("AS").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("DECLARE @ResultDate DATE").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("SET @TextMessage = 'Error in Date conversion - '")
					.append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);

			FunctionContentsBuffer.append("/* Converting input decimal value as string */	").append(lineSeparator);
			FunctionContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)").append(lineSeparator);
			FunctionContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
			FunctionContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'")
					.append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("ELSE")
					.append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("SET @DateStringConverted = NULL").append(lineSeparator);
			// Pads to six characters so that short values still line up as YYYYMM.
			FunctionContentsBuffer.append("SET @DateStringConverted = RIGHT('000000' + CONVERT(VARCHAR(6),@SourceDate), 6)")
					.append(lineSeparator);
			// This pattern has no wildcard, so only exactly 999999 maps to 2099-12-31.
			FunctionContentsBuffer.append("SELECT @DateString = (CASE WHEN @DateStringConverted like '999999' THEN '12-31-2099'")
					.append(lineSeparator);

			// Inputs from 0 to 9 map to 1900-01-01.
			FunctionContentsBuffer.append("WHEN @DateStringConverted like '00000_' THEN '01-01-1900'").append(lineSeparator);
			// Appends '01' as the day; for example, 202105 becomes '20210501'. A month of 13 or 00
			// fails the ISDATE test below.
			FunctionContentsBuffer.append("ELSE CAST(@DateStringConverted +'01' AS VARCHAR)").append(lineSeparator);
			FunctionContentsBuffer.append("END)").append(lineSeparator);

			FunctionContentsBuffer.append(" /* Check if the input string is proper date.*/").append(lineSeparator);
			FunctionContentsBuffer.append("IF ISDATE(@DateString) = 0").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR,@SourceDate)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 99997").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);

			FunctionContentsBuffer.append("ELSE").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)")
					.append(lineSeparator);

			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);

			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("/*The Converted date, Error number & Error description is stored in the below table, and passed to the calling procedure*/")
					.append(lineSeparator);
			FunctionContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ResultDate,@ErrorNumber,@ErrorMessage)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("RETURN ").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("GO").append(lineSeparator);
			FunctionContentsBuffer.append(lineSeparator).append(lineSeparator);

			// Year-month-day form: an 8-digit decimal already in YYYYMMDD order.
			FunctionContentsBuffer
					.append("CREATE FUNCTION [").append(tableInformationBean.getTargetSchemaName())
							.append("].[FNC_DFC_ConvertDateYYYYMMDD]")
					.append(lineSeparator);
			FunctionContentsBuffer.append("( @SourceDate DECIMAL(8,0))").append(lineSeparator);
			FunctionContentsBuffer
					.append("RETURNS @ConvertedTable TABLE (ConvertedDate DATE, ErrorNumber INT,ErrorDescription varchar(1000))")
					.append(lineSeparator);
			FunctionContentsBuffer.append("AS").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("DECLARE @ResultDate DATE").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("SET @TextMessage = 'Error in Date conversion - '")
					.append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);

			FunctionContentsBuffer.append("/* Converting input decimal value as string */	").append(lineSeparator);
			FunctionContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)").append(lineSeparator);
			FunctionContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
			FunctionContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'")
					.append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("ELSE")
					.append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("SET @DateStringConverted = NULL").append(lineSeparator);
			// Pads to eight characters; any value under 10000000 gets a zero year prefix and then
			// fails ISDATE unless it falls under the zero pattern.
			FunctionContentsBuffer.append("SET @DateStringConverted = RIGHT('00000000' + CONVERT(VARCHAR(8),@SourceDate), 8)")
					.append(lineSeparator);
			// Only exactly 99999999 maps to 2099-12-31.
			FunctionContentsBuffer.append("SELECT @DateString = (CASE WHEN @DateStringConverted like '99999999' THEN '12-31-2099'")
					.append(lineSeparator);

			// Inputs from 0 to 9 map to 1900-01-01.
			FunctionContentsBuffer.append("WHEN @DateStringConverted like '0000000_' THEN '01-01-1900'").append(lineSeparator);
			// The padded text is already in YYYYMMDD order and is passed through unchanged; for
			// example, 20210315 stays '20210315'.
			FunctionContentsBuffer.append("ELSE @DateStringConverted").append(lineSeparator);
			FunctionContentsBuffer.append("END)").append(lineSeparator);

			FunctionContentsBuffer.append(" /* Check if the input string is proper date.*/").append(lineSeparator);
			// Invalid values such as 20211301 set error number 99997 and leave the date NULL.
			FunctionContentsBuffer.append("IF ISDATE(@DateString) = 0").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR,@SourceDate)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("SET @ErrorNumber = 99997").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);

			FunctionContentsBuffer.append("ELSE").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
			FunctionContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)").append(lineSeparator);

			FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);

			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer
					.append("/*The Converted date, Error number & Error description is stored in the below table, and passed to the calling procedure*/")
					.append(lineSeparator);
			FunctionContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ResultDate,@ErrorNumber,@ErrorMessage)")
					.append(lineSeparator);
			FunctionContentsBuffer.append("RETURN ").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("GO").append(lineSeparator);
			FunctionContentsBuffer.append(lineSeparator).append(lineSeparator);

			// Time form: a 6-digit decimal HHMMSS, returned as a TIME column in the same one-row
			// result layout as the date functions.
			FunctionContentsBuffer
			.append("CREATE FUNCTION [").append(tableInformationBean.getTargetSchemaName())
					.append("].[FNC_DFC_ConvertTimeHHMMSS]")
			.append(lineSeparator);
	FunctionContentsBuffer.append("( @SourceTime DECIMAL(6,0))").append(lineSeparator);
	FunctionContentsBuffer
			.append("RETURNS @ConvertedTable TABLE (ConvertedTime TIME, ErrorNumber INT,ErrorDescription varchar(1000))")
			.append(lineSeparator);
	FunctionContentsBuffer.append("AS").append(lineSeparator);
	FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

	// Declared without a value, so it stays NULL unless the range check passes.
	FunctionContentsBuffer.append("DECLARE @ResultTime TIME").append(lineSeparator);
	FunctionContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
	FunctionContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
	FunctionContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
	FunctionContentsBuffer.append("DECLARE @TimeStringConverted VARCHAR(10)").append(lineSeparator);
	FunctionContentsBuffer.append("DECLARE @TimeString VARCHAR(10)").append(lineSeparator);
	FunctionContentsBuffer.append("SET @TextMessage = 'Error in Time conversion - '").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);

	FunctionContentsBuffer.append("/* Converting input decimal value as string */	").append(lineSeparator);
	FunctionContentsBuffer.append("SET @TimeStringConverted = CAST(@SourceTime AS VARCHAR)").append(lineSeparator);
	FunctionContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
	FunctionContentsBuffer.append("IF ISNULL(@TimeStringConverted,'A') = 'A'").append(lineSeparator);
	FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ResultTime = NULL").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
	FunctionContentsBuffer.append("END").append(lineSeparator);
	FunctionContentsBuffer.append("ELSE").append(lineSeparator);
	FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
	FunctionContentsBuffer.append("SET @TimeStringConverted = NULL").append(lineSeparator);
	// Pads to six characters; for example, 93015 becomes '093015', so the hour reads '09'.
	FunctionContentsBuffer.append("SET @TImeStringConverted = RIGHT('000000' + CONVERT(VARCHAR(6),@SourceTime), 6)").append(lineSeparator);
	FunctionContentsBuffer.append("/* Check if the input string is proper Time.*/").append(lineSeparator);
	// Compares each two-character part as text. Because every part has exactly two digits, text
	// order matches numeric order; '093015' passes because '09' < '24', '30' < '60' and '15' <
	// '60'.
	FunctionContentsBuffer.append("IF(SUBSTRING(@TimeStringConverted,1,2)< '24' AND SUBSTRING(@TimeStringConverted,3,2)< '60' AND SUBSTRING(@TimeStringConverted,5,2)<'60')").append(lineSeparator);
	FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
	// Inserts colons to build a string that can be cast to TIME; for example, '093015' becomes
	// '09:30:15'.
	FunctionContentsBuffer.append("SELECT @TimeString = SUBSTRING(@TimeStringConverted,1,2) + ':' + SUBSTRING(@TimeStringConverted,3,2) + ':' + SUBSTRING(@TimeStringConverted,5,2)").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ResultTime = CAST(@TimeString AS TIME)").append(lineSeparator);
	FunctionContentsBuffer.append("END").append(lineSeparator);
	// Reached when any part is out of range. For example, 250000 fails on the hour, so the row
	// holds a NULL time, error number 99997 and the input in the message.
	FunctionContentsBuffer.append("ELSE	").append(lineSeparator);
	FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ErrorNumber = 99997 ").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR(20),@SourceTime)").append(lineSeparator);
	FunctionContentsBuffer.append("SET @ResultTime = NULL").append(lineSeparator);
	FunctionContentsBuffer.append("END").append(lineSeparator);
	FunctionContentsBuffer.append("END").append(lineSeparator);
	FunctionContentsBuffer
			.append("/*The Converted Time, Error number & Error description is stored in the below table, and passed to the calling procedure*/")
			.append(lineSeparator);
	// Like the date functions, this INSERT follows the outer END, so NULL, valid and invalid
	// inputs each produce one row.
	FunctionContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ResultTime,@ErrorNumber,@ErrorMessage)")
			.append(lineSeparator);
	FunctionContentsBuffer.append("RETURN").append(lineSeparator);
	FunctionContentsBuffer.append("END").append(lineSeparator);
	FunctionContentsBuffer.append("GO").append(lineSeparator);
	FunctionContentsBuffer.append(lineSeparator).append(lineSeparator);
			
			// Conversion functions in the source database

			FunctionContentsBuffer.append("USE [").append(tableInformationBean.getSourceDatabaseName())
					.append("]").append(lineSeparator);
			FunctionContentsBuffer.append("GO").append(lineSeparator);

			// The source-side functions return a scalar DATE and report bad input only by
			// returning NULL, with no error number or message.
			FunctionContentsBuffer
					.append("CREATE FUNCTION [").append(tableInformationBean.getSourceSchemaName())
							.append("].[FNCDFCConvertDateCYYMMDD]")
					.append(lineSeparator);
			FunctionContentsBuffer.append("( @SourceDate DECIMAL(7,0))").append(lineSeparator);
			FunctionContentsBuffer.append("RETURNS Date").append(lineSeparator);

			FunctionContentsBuffer.append("AS").append(lineSeparator);

			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			// Starting at NULL means that a value which fails ISDATE falls through to the final
			// RETURN as NULL.
			FunctionContentsBuffer.append("DECLARE @ResultDate DATE = NULL").append(lineSeparator);

			FunctionContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)").append(lineSeparator);

			// NULL input returns NULL at once, before any padding or pattern matching.
			FunctionContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);

			// Zero is caught before padding and returns 1900-01-01 directly. The literal
			// '01/01/1900' is converted implicitly when assigned to the DATE variable.
			FunctionContentsBuffer.append("IF (@DateStringConverted = 0)").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
				FunctionContentsBuffer.append("SET @ResultDate = '01/01/1900'").append(lineSeparator);
				FunctionContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);

			FunctionContentsBuffer.append("END").append(lineSeparator);

			// Pads to seven characters, as in the target CYYMMDD function.
			FunctionContentsBuffer
					.append("SET @DateStringConverted = RIGHT('0000000' + CONVERT(VARCHAR(7),@SourceDate), 7)")
					.append(lineSeparator);
			// Applies the same mapping as the target version: a century digit followed by 999999
			// gives 2099-12-31, inputs 1 to 9 give 1900-01-01, and any other value goes through
			// the century arithmetic, so 1210315 gives '20210315'.
			FunctionContentsBuffer.append("SELECT @DateString = (CASE WHEN @DateStringConverted LIKE '_999999' THEN '12-31-2099'")
					.append(lineSeparator);

			FunctionContentsBuffer.append("WHEN @DateStringConverted LIKE '000000_' THEN '01-01-1900'")
					.append(lineSeparator);
			FunctionContentsBuffer.append(
							"ELSE CAST(LEFT(@DateStringConverted,1) + 19 AS VARCHAR) + CAST(SUBSTRING(@DateStringConverted, 2,6) AS VARCHAR)")
					.append(lineSeparator);

			FunctionContentsBuffer.append("END)").append(lineSeparator);

			// The date is assigned only when the string is valid; otherwise the NULL set at
			// declaration is returned.
			FunctionContentsBuffer.append("IF (ISDATE(@DateString) = 1)").append(lineSeparator);

			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)")
					.append(lineSeparator);

			FunctionContentsBuffer.append("END").append(lineSeparator);

			// This single exit serves both the valid case and the invalid case.
			FunctionContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);

			FunctionContentsBuffer.append("END").append(lineSeparator);
			FunctionContentsBuffer.append("GO").append(lineSeparator);
			FunctionContentsBuffer.append(lineSeparator).append(lineSeparator);

			// Scalar version of the century-year-month conversion, with the day fixed to 01.
			FunctionContentsBuffer.append(
					"CREATE FUNCTION [").append(tableInformationBean.getSourceSchemaName())
							.append("].[FNCDFCConvertDateCYYMM]")
					.append(lineSeparator);
			FunctionContentsBuffer.append("( @SourceDate DECIMAL(5,0))").append(lineSeparator);
			FunctionContentsBuffer.append("RETURNS Date").append(lineSeparator);

			FunctionContentsBuffer.append("AS").append(lineSeparator);

			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("DECLARE @ResultDate DATE = NULL").append(lineSeparator);

			FunctionContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
			FunctionContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)")
					.append(lineSeparator);

			FunctionContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

			FunctionContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
			FunctionContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);
			FunctionContentsBuffer.append("END").append(lineSeparator);

			// Zero returns 1900-01-01 before padding, so the '0000_' pattern below only sees the
			// inputs 1 to 9.
			FunctionContentsBuffer.append("IF (@DateStringConverted = 0)").append(lineSeparator);
			FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
				FunctionContentsBuffer.append("SET @ResultDate = '01/01/1900'").append(lineSeparator);
				FunctionContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);

				FunctionContentsBuffer.append("END").append(lineSeparator);

				// Pads to five characters; for example, 9912 becomes '09912'.
				FunctionContentsBuffer
						.append("SET @DateStringConverted = RIGHT('00000' + CONVERT(VARCHAR(5),@SourceDate), 5)")
						.append(lineSeparator);
				FunctionContentsBuffer
						.append("SELECT @DateString = (CASE WHEN @DateStringConverted LIKE '_9999' THEN '12-31-2099'")
						.append(lineSeparator);

				FunctionContentsBuffer.append("WHEN @DateStringConverted LIKE '0000_' THEN '01-01-1900'")
						.append(lineSeparator);
				// Uses the same arithmetic as the target CYYMM function: 12105 gives '20210501'
				// and 9912 gives '19991201'.
				FunctionContentsBuffer.append(
								"ELSE CAST(LEFT(@DateStringConverted,1) + 19 AS VARCHAR) + SUBSTRING(@DateStringConverted, 2,4) + '01'")
						.append(lineSeparator);

				FunctionContentsBuffer.append("END)").append(lineSeparator);

				// A month outside 01 to 12, as in 12113, fails ISDATE and the function returns
				// NULL.
				FunctionContentsBuffer.append("IF (ISDATE(@DateString) = 1)").append(lineSeparator);

				FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

				FunctionContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)")
						.append(lineSeparator);

				FunctionContentsBuffer.append("END").append(lineSeparator);

				FunctionContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);

				FunctionContentsBuffer.append("END").append(lineSeparator);
				FunctionContentsBuffer.append("GO").append(lineSeparator);
				FunctionContentsBuffer.append(lineSeparator).append(lineSeparator);

				// Scalar version of the HHMMSS conversion; it returns NULL when the input is NULL
				// or any part is out of range.
				FunctionContentsBuffer.append(
						"CREATE FUNCTION [").append(tableInformationBean.getSourceSchemaName())
								.append("].[FNCDFCConvertTimeHHMMSS]")
						.append(lineSeparator);
				FunctionContentsBuffer.append("( @SourceTime DECIMAL(6,0))").append(lineSeparator);
				FunctionContentsBuffer.append("RETURNS Time").append(lineSeparator);

				FunctionContentsBuffer.append("AS").append(lineSeparator);

				FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

				// Initialised to NULL, and this is the value returned by both the early exit and
				// the out-of-range path.
				FunctionContentsBuffer.append("DECLARE @ResultTime Time = NULL").append(lineSeparator);
				FunctionContentsBuffer.append("DECLARE @TimeStringConverted VARCHAR(10)").append(lineSeparator);
				FunctionContentsBuffer.append("DECLARE @TimeString VARCHAR(10)").append(lineSeparator);
				// The NULL test uses @TimeString, which is later overwritten with the
				// colon-separated time.
				FunctionContentsBuffer.append("SET @TimeString = CAST(@SourceTime AS VARCHAR)")
						.append(lineSeparator);

				// NULL input leaves the function at once with the NULL result.
				FunctionContentsBuffer.append("IF (ISNULL(@TimeString,'A') = 'A')").append(lineSeparator);
				FunctionContentsBuffer.append("BEGIN").append(lineSeparator);

				FunctionContentsBuffer.append("RETURN @ResultTime").append(lineSeparator);

				FunctionContentsBuffer.append("END").append(lineSeparator);

				FunctionContentsBuffer.append("SET @TimeStringConverted = NULL").append(lineSeparator);
				// Pads to six digits; there is no separate zero case here, so 0 becomes '000000'
				// and converts to 00:00:00.
				FunctionContentsBuffer.append("SET @TimeStringConverted = RIGHT('000000' + CONVERT(VARCHAR(6),@SourceTime), 6)").append(lineSeparator);
				// Uses the same text-based range test as the target function, but has no ELSE. For
				// example, 126075 fails on the seconds and the function returns NULL.
				FunctionContentsBuffer.append("IF(SUBSTRING(@TimeStringConverted,1,2)< '24' AND SUBSTRING(@TimeStringConverted,3,2)< '60' AND SUBSTRING(@TimeStringConverted,5,2)< '60')").append(lineSeparator);
				FunctionContentsBuffer.append("BEGIN").append(lineSeparator);
				FunctionContentsBuffer.append("SELECT @TimeString = SUBSTRING(@TimeStringConverted,1,2) + ':' + SUBSTRING(@TimeStringConverted,3,2) + ':' + SUBSTRING(@TimeStringConverted,5,2)").append(lineSeparator);
				FunctionContentsBuffer.append("SET @ResultTime = CAST(@TimeString AS TIME)").append(lineSeparator);
				FunctionContentsBuffer.append("END	").append(lineSeparator);


				// Returns either the cast time or the NULL from the declaration.
				FunctionContentsBuffer.append("RETURN @ResultTime").append(lineSeparator);

				FunctionContentsBuffer.append("END").append(lineSeparator);

				FunctionContentsBuffer.append("GO").append(lineSeparator);
				FunctionContentsBuffer.append(lineSeparator).append(lineSeparator);

				// outputDir is joined to the name with no separator added, so it must end with a
				// path separator for the file to be placed inside that folder. Every bean passes
				// this same name.
				StringBuffer FunctionFileName = new StringBuffer(outputDir).append("FunctionCreationScript");
				// writeToFile comes from AbstractScriptTemplate and receives the complete script
				// built for this bean.
				writeToFile(FunctionFileName.toString(), FunctionContentsBuffer);
				// Drops the reference to the finished buffer; the next iteration creates a new one
				// before appending anything.
				FunctionContentsBuffer = null;
		}
	}

}
