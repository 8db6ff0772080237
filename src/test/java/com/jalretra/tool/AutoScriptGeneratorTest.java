/*
 * Runs AutoScriptGenerator.run once, before any test, on a customer, region and order mapping and
 * on a settings file, and writes every script into one "scripts" folder inside a class-wide
 * temporary folder. The tests then read those scripts back as UTF-8 text and look for expected
 * T-SQL fragments, with "\n" as the line break. A test that needs other input, such as flags set
 * to N or a broken mapping line, calls run again with its own files and its own output folder, so
 * the shared scripts stay as they are. The expected exit codes are 0 for a good run, 1 for a bad
 * mapping and 2 for a wrong argument count.
 */
package com.jalretra.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 
 * Runs the start on a mapping and settings of its own and reads the scripts
 * that each template wrote.
 * 
 */
public class AutoScriptGeneratorTest {

	/**
	 * Fourteen pipe-separated fields. Each mapping line below also has fourteen fields, and the
	 * last one (DateFunction) is left empty after its final pipe when the column needs no
	 * conversion.
	 */
	private static final String HEADER = "SourceDatabase|SourceSchema|SourceTable|TargetDatabase|TargetSchema|TargetTable|SourceColumn|SourceDataType|SourceColumnLength|TargetColumn|TargetDataType|TargetColumnLength|PrimaryKey|DateFunction";

	private static final String MAPPING = HEADER + "\n"
			+ "TSTStage|Stg|STG_CUSTOMER|TSTTarget|Tgt|Customer|CUSNO|Nvarchar|10|CustomerNumber|Nvarchar|10|Y|\n"
			+ "TSTStage|Stg|STG_CUSTOMER|TSTTarget|Tgt|Customer|CUSBR|Decimal|3|BranchNumber|Decimal|3|Y|\n"
			+ "TSTStage|Stg|STG_CUSTOMER|TSTTarget|Tgt|Customer|CRTDT|Decimal|7|CreatedDate|Date||N|CYYMMDD\n"
			+ "TSTStage|Stg|STG_CUSTOMER|TSTTarget|Tgt|Customer|CRTTM|Decimal|6|CreatedTime|Time||N|HHMMSS\n"
			+ "TSTStage|Stg|STG_CUSTOMER|TSTTarget|Tgt|Customer|CRLMT|Decimal|10|CreditLimit|Decimal|10,2|N|\n"
			+ "TSTStage|Stg|STG_REGION|TSTTarget|Tgt|Region|RGNNO|Decimal|4|RegionNumber|Decimal|4|Y|\n"
			+ "TSTStage|Stg|STG_REGION|TSTTarget|Tgt|Region|RGNNM|Nvarchar|30|RegionName|Nvarchar||N|\n";

	// a key of Int target type with no length, a key of Char source type, Char and DateTime columns
	private static final String ORDER_MAPPING = "TSTStage|Stg|STG_ORDER|TSTTarget|Tgt|Order|ORDNO|Decimal|9|OrderNumber|Int||Y|\n"
			+ "TSTStage|Stg|STG_ORDER|TSTTarget|Tgt|Order|ORDTY|Char|1|OrderType|Char|1|Y|\n"
			+ "TSTStage|Stg|STG_ORDER|TSTTarget|Tgt|Order|ORDTS|DateTime|8|OrderStamp|DateTime||N|\n";

	/**
	 * Every flag is Y, so the shared run includes database creation and the user grant. The N test
	 * flips all four flags by replacing "=Y" with "=N", and the database and server names stay
	 * unchanged.
	 */
	private static final String SETTINGS = "CreateStagingDB=Y\nCreateGDCDB=Y\nGrantBPMUserAccess=Y\nRunSQLAgentJobs=Y\n"
			+ "MSSQLStagingDBName=TSTStage\nMSSQLGDCDBName=TSTTarget\nserverName=testserver\n";

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set only in generateScripts; read(String) depends on it, so it must run after that method.
	 */
	private static File outputDir;

	@BeforeClass
	public static void generateScripts() throws IOException {
		outputDir = new File(folder.getRoot(), "scripts");
		// If this run fails, every test fails, because they all read the scripts it wrote.
		assertEquals(0, run(write("mapping.txt", MAPPING + ORDER_MAPPING), write("settings.properties", SETTINGS), outputDir.getPath()));
	}

	/**
	 * Writes the text into the temporary folder root, replacing any earlier file of that name, and
	 * returns the path for use as a run argument.
	 */
	private static String write(String fileName, String contents) throws IOException {
		File file = new File(folder.getRoot(), fileName);
		Files.write(file.toPath(), contents.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * Takes varargs so a test can pass the wrong number of arguments.
	 */
	private static int run(String... args) {
		return AutoScriptGenerator.run(args);
	}

	private static String read(String scriptName) throws IOException {
		return read(outputDir, scriptName);
	}

	/**
	 * Adds ".sql", the same extension that writeToFile puts on every script.
	 */
	private static String read(File dir, String scriptName) throws IOException {
		return new String(Files.readAllBytes(new File(dir, scriptName + ".sql").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Split with limit -1 keeps trailing empty strings, so a match at the very end still counts,
	 * and Pattern.quote makes "(" or "\" literal. For example, count("a,b,", ",") splits into "a",
	 * "b" and "" and returns 2.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void oneTimeSetupScriptCreatesDatabasesSchemasAndControlTable() throws IOException {
		String script = read("OneTimeSetupScript");
		assertTrue(script.contains("CREATE DATABASE TSTStage"));
		assertTrue(script.contains("CREATE DATABASE TSTTarget"));
		assertTrue(script.contains("CREATE SCHEMA [Tgt]"));
		assertTrue(script.contains("CREATE SCHEMA [Stg]"));
		assertTrue(script.contains("CREATE LOGIN [BPMDFCUser]"));
		assertTrue(script.contains("CREATE TABLE TSTStage.Stg.ETLControlTable("));
		assertTrue(script.contains("ReconciliationBatchSize Int);"));
		assertTrue(script.contains("Select @ReconBatchSize = ReconciliationBatchSize From Stg.DFCParameterMaster"));
		// both exec procedures pass a failing row's error on to their caller
		assertEquals(2, count(script, "Begin Catch\nTHROW;\nEnd Catch"));
	}

	@Test
	public void oneTimeSetupScriptLeavesOutDatabasesAndUserWhenSettingsAreN() throws IOException {
		// Uses a separate folder so this run's scripts don't overwrite the shared ones that the
		// other tests read.
		File noDatabases = new File(folder.getRoot(), "no-databases");
		String settings = SETTINGS.replace("=Y", "=N");
		// Passes only MAPPING, without the order table, since this test checks only the setup
		// script.
		assertEquals(0, run(write("mapping-n.txt", MAPPING), write("settings-n.properties", settings), noDatabases.getPath()));
		String script = read(noDatabases, "OneTimeSetupScript");
		assertFalse(script.contains("CREATE DATABASE"));
		assertFalse(script.contains("BPMDFCUser"));
		assertTrue(script.contains("CREATE TABLE TSTStage.Stg.ETLControlTable("));
	}

	@Test
	public void schemaCreationScriptCreatesBothSchemas() throws IOException {
		String script = read("SchemaCreationScript");
		assertTrue(script.contains("USE [TSTTarget]\nGO\nCREATE SCHEMA [Tgt]"));
		assertTrue(script.contains("USE [TSTStage]\nGO\nCREATE SCHEMA [Stg]"));
	}

	@Test
	public void tableScriptsCreateDeleteDropAndRegisterEachTable() throws IOException {
		String creation = read("TableCreationScript");
		// The Nvarchar key column is written with its length and NOT NULL, and the CreditLimit
		// line shows the "10,2" length written as it appears in the mapping.
		assertTrue(creation.contains("CREATE TABLE TSTTarget.Tgt.Customer(\nCustomerNumber Nvarchar(10) NOT NULL,\n"));
		assertTrue(creation.contains("CreditLimit Decimal(10,2),"));
		// The key columns appear in mapping order: CustomerNumber, then BranchNumber.
		assertTrue(creation.contains("ADD CONSTRAINT PK_Customer PRIMARY KEY (CustomerNumber,BranchNumber);"));
		// an empty target length is written without parentheses
		assertTrue(creation.contains("\nRegionName Nvarchar,\n"));
		// The deletion table takes the target table name with "Deleted" added, in brackets.
		assertTrue(read("TableDeletionScript").contains("CREATE TABLE TSTTarget.Tgt.[RegionDeleted]("));
		assertTrue(read("TableDropScript").contains("DROP Table TSTTarget.Tgt.Region"));
		// The row pairs the staging table with its load procedure, whose name is built from the
		// target table name Customer.
		assertTrue(read("ETLInsertScripts").contains("('STG_CUSTOMER','SP_DFC_LoadCustomer','Y','N',@ExecutionBatchSize)"));
	}

	@Test
	public void functionCreationScriptCreatesConversionFunctions() throws IOException {
		String script = read("FunctionCreationScript");
		assertTrue(script.contains("USE [TSTTarget]"));
		assertTrue(script.contains("CREATE FUNCTION [Tgt].[FNC_DFC_ConvertDateCYYMM]"));
	}

	@Test
	public void reconTableCreationScriptCreatesReconciliationTable() throws IOException {
		String script = read("ReconTableCreationScript");
		assertTrue(script.startsWith("USE [TSTStage]"));
		assertTrue(script.contains("CREATE TABLE [Stg].[Reconciliation]("));
	}

	@Test
	public void triggerIsRenamedDeclaresItsVariablesAndNamesTheLoadProcedure() throws IOException {
		String script = read("TRG_DFC_InsertSTG_CUSTOMER");
		// The trigger name drops the "STG_" prefix that the script file name keeps.
		assertTrue(script.contains("CREATE TRIGGER Stg.TRG_DFC_InsertCUSTOMER ON  TSTStage.Stg.STG_CUSTOMER"));
		assertFalse(script.contains(".TRG_DFC_InsertSTG_"));
		assertTrue(script.contains("AS\nDECLARE @StagingTableName VARCHAR(50)\n"));
		assertTrue(script.contains("SET @ExecutionBatchSize = 100"));
		assertTrue(script.contains("SET @StoredProcedureName = 'SP_DFC_LoadCustomer'"));
	}

	@Test
	public void loadProcedureConvertsDateTimeAndDecimalColumns() throws IOException {
		String script = read("SP_DFC_LoadCustomer");
		assertTrue(script.contains("CREATE PROCEDURE Stg.SP_DFC_LoadCustomer (@BatchSize AS INT)"));
		assertTrue(script.contains("DECLARE @ODSActionFlag VARCHAR(10)"));
		assertTrue(script.contains("SET @ODSRecordExists = 'N'"));
		assertTrue(script.contains("FROM TSTTarget.Tgt.FNC_DFC_ConvertDateCYYMMDD(@ConvertedCreatedDateNumber)"));
		assertTrue(script.contains("FROM TSTTarget.Tgt.FNC_DFC_ConvertTimeHHMMSS(@SourceCreatedTime)"));
		// The CreditLimit value is converted with the target length split into precision 10 and
		// scale 2.
		assertTrue(script.contains("FROM TSTTarget.Tgt.FNC_DFC_ConvertStringToDecimal(@SourceCreditLimit,10,2)"));
		assertTrue(script.contains("DECLARE @ConvertedCreditLimit Decimal(10,2)"));
		// a first record that fails rolls back to a savepoint that exists
		assertTrue(script.indexOf("SAVE TRANSACTION Interim") < script.indexOf("WHILE (@TempTableCount >= @LoopCount)"));
		// a time conversion error alone is recorded as that error
		assertEquals(2, count(script, "IF ((@ErrorNumberDateConverted <> 0) OR  (@ErrorNumberTimeConverted <> 0))"));
		// The date error takes precedence; the time error is used only when the date error number
		// is 0.
		assertTrue(script.contains("SET @ODSActionErrorCode = CASE WHEN @ErrorNumberDateConverted <> 0 THEN @ErrorNumberDateConverted ELSE @ErrorNumberTimeConverted END"));
		assertTrue(script.contains("SET @ErrorText = ''"));
		// other target types are declared and take the source value
		String order = read("SP_DFC_LoadOrder");
		// Int has no target length and is declared bare, while Char keeps its length of 1.
		assertTrue(order.contains("DECLARE @ConvertedOrderNumber Int\n"));
		assertTrue(order.contains("DECLARE @ConvertedOrderType Char(1)\n"));
		assertTrue(order.contains("SET @ConvertedOrderType = @SourceOrderType\n"));
	}

	@Test
	public void spInsertProcedureTakesEachColumnAsParameter() throws IOException {
		String script = read("SPInsertSTG_CUSTOMER");
		assertTrue(script.contains("CREATE PROCEDURE [Stg].[SPInsertSTG_CUSTOMER] ("));
		assertTrue(script.contains("@i_CUSNO   Nvarchar(10)"));
		// The expected parameter type for CRLMT is Decimal(11), one more than its mapped source
		// length of 10.
		assertTrue(script.contains("@i_CRLMT   Decimal(11)"));
		assertTrue(script.contains("INSERT INTO [Stg].STG_CUSTOMER("));
	}

	@Test
	public void spotlProcedureChecksKeyColumnsOrNothing() throws IOException {
		String customer = read("SPOTLSTG_CUSTOMER");
		assertTrue(customer.contains("CREATE PROC Stg.SPOTL_Customer"));
		// The server name comes from the serverName setting.
		assertTrue(customer.contains("'Server=testserver;Trusted_Connection=yes;'"));
		// the rows are marked first, and only the marked rows are checked, copied and marked as transferred
		assertTrue(customer.contains("AS\nUPDATE TSTStage.Stg.STG_CUSTOMER\nSET TR_TRANSACTION_DATETIME = '19000101' \nWHERE AS_TRANSACTION_DATETIME IS NULL \nAND TR_TRANSACTION_DATETIME IS NULL\n"));
		assertTrue(customer.contains("AND TR_TRANSACTION_DATETIME = '19000101' AND (\n ISNULL(CUSNO,'') = '' \n)"));
		// The quotes are doubled because here the stamp sits inside a T-SQL string literal.
		assertTrue(customer.contains("AND TR_TRANSACTION_DATETIME = ''19000101''\n"));
		assertTrue(customer.endsWith("SET TR_TRANSACTION_DATETIME = GETDATE() \nWHERE AS_TRANSACTION_DATETIME IS NULL \nAND TR_TRANSACTION_DATETIME = '19000101'\n"));
		// no key column of STG_REGION needs a check
		assertTrue(read("SPOTLSTG_REGION").contains("AND TR_TRANSACTION_DATETIME = '19000101' AND (\n 1 = 2)"));
	}

	@Test
	public void jobCreationScriptUsesTheBundlesJobNamePrefixAndOutputFolder() throws IOException {
		// The expected job name prefix and output path are read from the same bundle, so the test
		// follows whatever values the bundle holds.
		ResourceBundle bundle = ResourceBundle.getBundle("com.jalretra.tool.resources.AutoScriptGeneratorResource");
		String script = read("JobCreationScript");
		assertTrue(script.contains("@job_name=N'" + bundle.getString("autoscriptGenerator.postFixFileName") + "TSTSTG_REGION',"));
		assertTrue(script.contains("@output_file_name=N'" + bundle.getString("autoscriptGenerator.jobsOutPutFilePath") + "TSTSTG_CUSTOMER.txt',"));
	}

	@Test
	public void csvToStagingExportsEachTableAndPerTableFilesAreEmpty() throws IOException {
		String script = read("Csv_To_Staging");
		// The Java escapes stand for the path d:\bcp\REGION.csv. The file is named after the table
		// without its "STG_" prefix, and the rows are read in STG_ID order.
		assertTrue(script.contains(" FROM TSTStage.Stg.STG_REGION WHERE AS_TRANSACTION_DATETIME IS NULL ORDER BY STG_ID\"  queryout \"d:\\bcp\\REGION.csv\""));
		assertEquals("", read("Csv_To_Staging_STG_CUSTOMER"));
		assertEquals("", read("Csv_To_Staging_STG_REGION"));
	}

	@Test
	public void reconSummaryProcedureComparesKeysWithItsFlagsAndTypes() throws IOException {
		String script = read("SP_DFC_ReconSummaryCustomer");
		assertTrue(script.contains("CREATE PROCEDURE Tgt.SP_DFC_ReconSummaryCustomer"));
		assertTrue(script.contains("SET @ReconFlagSummaryComparison = 2"));
		assertTrue(script.contains("SET @ReconTypeSummaryComparison = 'Summary-Comparison'"));
		// The cursor variable is declared exactly once, even though the script is built from
		// several declaration sections.
		assertEquals(1, count(script, "DECLARE @CurStagingID BIGINT"));
		// a key with no target length is still followed by a comma in each temporary table
		String order = read("SP_DFC_ReconSummaryOrder");
		// The Decimal(9) source key ORDNO is expected as a bare Decimal, and the Int target key
		// OrderNumber appears both as Decimal and as Int.
		assertTrue(order.contains("TempORDNO Decimal,\n"));
		assertTrue(order.contains("TempOrderNumber Decimal,\n"));
		assertTrue(order.contains("TempOrderNumber Int,\n"));
	}

	@Test
	public void reconDetailProcedureConvertsDatesAndComparesEachColumn() throws IOException {
		String script = read("SP_DFC_ReconDetailCustomer");
		assertTrue(script.contains("CREATE PROCEDURE Tgt.SP_DFC_ReconDetailCustomer"));
		assertTrue(script.contains("FROM TSTTarget.Tgt.FNC_DFC_ConvertDateCYYMMDD(@SourceCRTDT)"));
		assertTrue(script.contains("SET @TargetTableColumnName = 'CreditLimit'"));
		assertTrue(script.contains("SET @ReconTypeDetailFirstLevelComparison = 'Detail-FirstLevelComparison'"));
		assertEquals(1, count(script, "DECLARE @CurStagingID BIGINT"));
		// a column with no target length is still followed by a comma in each temporary table
		String region = read("SP_DFC_ReconDetailRegion");
		assertTrue(region.contains("TempRGNNM Nvarchar,\n"));
		// RegionName appears once in each of the two temporary tables that hold target values.
		assertEquals(2, count(region, "TempRegionName Nvarchar,\n"));
		// only the declared converted variables of date columns are reset
		assertFalse(read("SP_DFC_ReconDetailOrder").contains("@ConvertedORDTS"));
	}

	@Test
	public void wrappersRunTheirProcedureFirstLevelThenFull() throws IOException {
		String detail = read("SP_DFC_ReconDetailWrapperRegion");
		// The tabs are the indent of the EXECUTE argument lines in the wrapper.
		assertTrue(detail.contains("EXECUTE Tgt.SP_DFC_ReconDetailRegion\n\t\t\t\t\t\t\t @ReconFlagDetailFirstLevelComparison,"));
		assertTrue(detail.contains("SET @ReconFlagDetailFirstLevelComparison = 1\nSET @ReconFlagDetailComparison = 2"));
		String summary = read("SP_DFC_ReconSummaryWrapperRegion");
		assertTrue(summary.contains("EXECUTE Tgt.SP_DFC_ReconSummaryRegion\n\t\t\t\t\t\t\t @ReconFlagSummaryComparison,"));
		assertTrue(summary.contains("SET @ReconFlagSummaryFirstLevelComparison = 1\nSET @ReconFlagSummaryComparison = 2"));
	}

	@Test
	public void dataTestScriptComparesStagingAndTargetBothWays() throws IOException {
		String script = read("DataTestScript_STG_CUSTOMER");
		// The first query finds staging rows with no matching target row, and the query at 516
		// does the reverse.
		assertTrue(script.contains("SELECT * FROM TSTStage.Stg.STG_CUSTOMER A WHERE NOT EXISTS (\nSELECT 1 FROM TSTTarget.Tgt.Customer B\n"));
		// Dates are converted on the staging side and compared through ISNULL with '01/01/1900',
		// so two NULLs count as equal.
		assertTrue(script.contains("ISNULL(TSTStage.Stg.[FNCDFCConvertDateCYYMMDD]([CRTDT]),'01/01/1900') = ISNULL(B.CreatedDate,'01/01/1900')"));
		assertTrue(script.contains("SELECT * FROM TSTTarget.Tgt.Customer B WHERE NOT EXISTS (\nSELECT 1 FROM TSTStage.Stg.STG_CUSTOMER A\n"));
	}

	@Test
	public void deleteTestScriptInsertsADeleteOfEachTable() throws IOException {
		String script = read("DeleteTestScript");
		assertTrue(script.contains("INSERT INTO[Stg].[STG_CUSTOMER](\nCUSNO,CUSBR,CRTDT,CRTTM,CRLMT,"));
		// Key columns get placeholder values ('A' for Nvarchar, 1 for Decimal), other columns get
		// Null, and then comes the action 'D'.
		assertTrue(script.contains("VALUES(\n'A',1,Null,Null,Null,'D',"));
		assertTrue(script.contains("INSERT INTO[Stg].[STG_REGION]("));
		// a key of another source type still gets a value
		assertTrue(script.contains("VALUES(\n1,Null,Null,'D',"));
	}

	@Test
	public void startWithoutThreeArgumentsPrintsUsage() {
		PrintStream err = System.err;
		ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
		// Captures standard error so the usage text can be checked. The finally block restores it
		// even when the assertion fails, so later tests print as usual.
		System.setErr(new PrintStream(errBytes, true));
		try {
			assertEquals(2, run("mapping.txt", "settings.properties"));
		} finally {
			System.setErr(err);
		}
		assertTrue(errBytes.toString().startsWith("Usage:"));
	}

	@Test
	public void mappingLineWithWrongFieldCountNamesItsLineAndWritesNothing() throws IOException {
		File notWritten = new File(folder.getRoot(), "not-written");
		String mapping = MAPPING + "\nTSTStage|Stg|STG_REGION|TSTTarget|Tgt|Region|RGNXX|Nvarchar|30\n";
		PrintStream err = System.err;
		ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errBytes, true));
		try {
			assertEquals(1, run(write("mapping-bad.txt", mapping), write("settings-bad.properties", SETTINGS), notWritten.getPath()));
		} finally {
			System.setErr(err);
		}
		assertTrue(errBytes.toString().contains("line 10"));
		// A rejected mapping must not even create the output folder.
		assertFalse(notWritten.exists());
	}

	@Test
	public void mappingGroupsLinesByTableInOrderAndReadsEmptyDateFunctionAsNull() throws IOException {
		// STG_B's lines are split by a line of STG_A. The result still has two tables, in order of
		// first appearance, and keeps each table's columns in file order.
		String mapping = HEADER + "\n"
				+ "S|Stg|STG_B|T|Tgt|B|B1|Nvarchar|5|B1|Nvarchar|5|Y|\n"
				+ "S|Stg|STG_A|T|Tgt|A|A1|Decimal|7|A1|Date||Y|CYYMMDD\n"
				+ "S|Stg|STG_B|T|Tgt|B|B2|Decimal|3|B2|Decimal|3|N|\n";
		List<TableInformationBean> tables = AutoScriptGenerator.readMapping(write("mapping-order.txt", mapping));
		assertEquals(2, tables.size());
		assertEquals("STG_B", tables.get(0).getSourceTableName());
		assertEquals("B2", tables.get(0).getColumnInformationBeanList().get(1).getSourceColumnName());
		assertEquals(2, tables.get(0).getStagingColumnInformationBeanList().size());
		// An empty DateFunction field is read as null, not as an empty string.
		assertNull(tables.get(0).getColumnInformationBeanList().get(0).getDateFunction());
		assertEquals("CYYMMDD", tables.get(1).getColumnInformationBeanList().get(0).getDateFunction());
	}

}
