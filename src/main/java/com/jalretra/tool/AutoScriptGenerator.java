/*
 * Turns a pipe-separated column mapping and a properties file of settings into SQL scripts in an
 * output folder. main passes the arguments to run, which checks how many there are, calls generate
 * and turns the outcome into an exit status. generate parses the mapping with readMapping and
 * copies the settings into the static map of StaticContainers. It then creates the folder and
 * calls each template in a fixed order, passing every one the same table list and folder. The
 * shared map is filled before the first template is called.
 */
package com.jalretra.tool;

import com.jalretra.tool.impl.trigger.DataTestScript;
import com.jalretra.tool.impl.trigger.FunctionCreationScript;
import com.jalretra.tool.impl.trigger.GenerateOneTimeSetupScript;
import com.jalretra.tool.impl.trigger.InsertUpdateProcedureTemplate;
import com.jalretra.tool.impl.trigger.InsertUpdateTriggerTemplate;
import com.jalretra.tool.impl.trigger.JobCreationScript;
import com.jalretra.tool.impl.trigger.ReconDetailWrapper;
import com.jalretra.tool.impl.trigger.ReconTableCreationScript;
import com.jalretra.tool.impl.trigger.ReconciliationDetail;
import com.jalretra.tool.impl.trigger.ReconciliationSummary;
import com.jalretra.tool.impl.trigger.SPInsertStagingTableProcedure;
import com.jalretra.tool.impl.trigger.SPOTLProcedureScript;
import com.jalretra.tool.impl.trigger.SchemaCreationScript;
import com.jalretra.tool.impl.trigger.SsvToStagingTableScript;
import com.jalretra.tool.impl.trigger.TableCreationScriptTemplate;
import com.jalretra.tool.impl.trigger.Test;
import com.jalretra.tool.impl.trigger.TestScript;
import com.jalretra.tool.resources.StaticContainers;
import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.ColumnInformationBean;
import com.jalretra.tool.trigger.bean.StagingColumnInformationBean;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 
 * The Class AutoScriptGenerator reads the table and column mapping and the
 * settings, then runs every script template into the output folder.
 * 
 */
public class AutoScriptGenerator {

	/**
	 * readMapping reads fields 0 to 13 by index, so every non-blank data line must split into
	 * exactly this many fields.
	 */
	private static final int NUMBER_OF_FIELDS = 14;

	public static void main(String[] args) {
		int status = run(args);
		// main calls System.exit only for a nonzero status, so a successful run ends normally.
		if (status != 0) {
			System.exit(status);
		}
	}

	/**
	 * Runs the generator on MAPPING SETTINGS OUTPUT_DIR.
	 * 
	 * @param args
	 *            the command line arguments
	 * @return the exit status: 0 when written, 1 on a failure, 2 on a usage
	 *         error
	 */
	public static int run(String[] args) {
		// With any other argument count, no file is read and the status is 2.
		if (args.length != 3) {
			System.err.println("Usage: java -jar back-end-1.0.jar MAPPING SETTINGS OUTPUT_DIR");
			return 2;
		}
		try {
			String outputDir = generate(args[0], args[1], args[2]);
			System.out.println("Scripts written to " + outputDir);
			return 0;
		} catch (Exception e) {
			// Every exception ends here with status 1, whether it is a wrong field count from
			// readMapping or a read or write failure. When the message is null, toString is
			// printed instead.
			System.err.println(e.getMessage() != null ? e.getMessage() : e.toString());
			return 1;
		}
	}

	/**
	 * Reads the mapping and the settings and runs every template.
	 * 
	 * @return the output folder, ending in a file separator
	 */
	private static String generate(String mappingFile, String settingsFile, String outputPath) throws IOException {
		// The mapping is parsed first, so a malformed line stops the run before the settings are
		// read or any folder is created.
		List<TableInformationBean> tableInformationBeanList = readMapping(mappingFile);
		Properties settings = new Properties();
		// Reading through a UTF-8 Reader keeps Properties.load from using its ISO-8859-1 default
		// for byte streams.
		try (Reader reader = Files.newBufferedReader(Paths.get(settingsFile), StandardCharsets.UTF_8)) {
			settings.load(reader);
		}
		Map<String, String> staticMap = StaticContainers.getMyMap();
		// The map is static, so clearing it removes keys left by an earlier call in the same JVM.
		staticMap.clear();
		for (String key : settings.stringPropertyNames()) {
			staticMap.put(key, settings.getProperty(key));
		}
		// createDirectories also creates missing parent folders and does nothing if the folder
		// already exists.
		Files.createDirectories(Paths.get(outputPath));
		// Adding the separator lets a file name be appended directly. On Unix, "out" becomes
		// "out/" and "out/" stays as it is.
		String outputDir = outputPath.endsWith(File.separator) ? outputPath : outputPath + File.separator;
		AbstractScriptTemplate[] templates = { new GenerateOneTimeSetupScript(), new SchemaCreationScript(),
				new TableCreationScriptTemplate(), new FunctionCreationScript(), new InsertUpdateTriggerTemplate(),
				new InsertUpdateProcedureTemplate(), new SPInsertStagingTableProcedure(), new SPOTLProcedureScript(),
				new JobCreationScript(), new SsvToStagingTableScript(), new ReconTableCreationScript(),
				new ReconciliationSummary(), new ReconciliationDetail(), new ReconDetailWrapper(),
				new DataTestScript(), new TestScript(), new Test() };
		// Templates are called in array order, and an exception from one stops all later ones.
		for (AbstractScriptTemplate template : templates) {
			template.generateScript(tableInformationBeanList, outputDir);
		}
		return outputDir;
	}

	/**
	 * Reads the mapping: a header line, then one line of 14 fields separated by
	 * | for each column. Lines of one source table make one table, in the order
	 * the tables first appear.
	 */
	static List<TableInformationBean> readMapping(String mappingFile) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(mappingFile), StandardCharsets.UTF_8);
		Map<String, TableInformationBean> tableInformationBeanMap = new LinkedHashMap<String, TableInformationBean>();
		// lineNumber counts from 1 to match the error message. Starting at 2 skips the header, so
		// a file with only a header gives an empty list.
		for (int lineNumber = 2; lineNumber <= lines.size(); lineNumber++) {
			String line = lines.get(lineNumber - 1);
			// Blank lines are skipped but still count toward the line numbers in error messages.
			if (line.trim().isEmpty()) {
				continue;
			}
			// The limit of -1 keeps trailing empty fields. A line ending in "|" with an empty date
			// function still gives 14 fields instead of 13.
			String[] fields = line.split("\\|", -1);
			if (fields.length != NUMBER_OF_FIELDS) {
				throw new IllegalArgumentException(mappingFile + " line " + lineNumber + ": " + fields.length
						+ " fields, " + NUMBER_OF_FIELDS + " expected");
			}
			for (int field = 0; field < fields.length; field++) {
				fields[field] = fields[field].trim();
			}
			// The key joins database, schema and table, such as DB1.dbo.CUST. Only the first line
			// of a key sets the target names, and later lines only add columns.
			String tableKey = fields[0] + "." + fields[1] + "." + fields[2];
			TableInformationBean tableInformationBean = tableInformationBeanMap.get(tableKey);
			if (tableInformationBean == null) {
				tableInformationBean = new TableInformationBean();
				tableInformationBean.setSourceDatabaseName(fields[0]);
				tableInformationBean.setSourceSchemaName(fields[1]);
				tableInformationBean.setSourceTableName(fields[2]);
				tableInformationBean.setTargetDatabaseName(fields[3]);
				tableInformationBean.setTargetSchemaName(fields[4]);
				tableInformationBean.setTargetTableName(fields[5]);
				tableInformationBeanMap.put(tableKey, tableInformationBean);
			}
			// Only Y or y marks a primary key; anything else, including an empty field, gives
			// false.
			boolean primaryKey = "Y".equalsIgnoreCase(fields[12]);
			ColumnInformationBean columnInformationBean = new ColumnInformationBean();
			columnInformationBean.setSourceColumnName(fields[6]);
			columnInformationBean.setSourceDataType(fields[7]);
			columnInformationBean.setSourceColumnLength(fields[8]);
			columnInformationBean.setTargetColumnName(fields[9]);
			columnInformationBean.setTargetDataType(fields[10]);
			columnInformationBean.setTargetColumnLength(fields[11]);
			columnInformationBean.setPrimaryKey(primaryKey);
			// An empty date function is stored as null, not as an empty string.
			columnInformationBean.setDateFunction(fields[13].isEmpty() ? null : fields[13]);
			tableInformationBean.getColumnInformationBeanList().add(columnInformationBean);
			// Each mapping line also adds a staging column with the same name, type and key flag.
			// The two column lists therefore stay equal in length and order.
			StagingColumnInformationBean stagingColumnInformationBean = new StagingColumnInformationBean();
			stagingColumnInformationBean.setSourceColumnName(fields[6]);
			stagingColumnInformationBean.setSourceDataType(fields[7]);
			stagingColumnInformationBean.setPrimaryKey(primaryKey);
			tableInformationBean.getStagingColumnInformationBeanList().add(stagingColumnInformationBean);
		}
		// The LinkedHashMap yields the tables in the order of their first line.
		return new ArrayList<TableInformationBean>(tableInformationBeanMap.values());
	}

}
