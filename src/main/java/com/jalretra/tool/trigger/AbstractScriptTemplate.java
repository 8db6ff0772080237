package com.jalretra.tool.trigger;

import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * The Class AbstractScriptTemplate is the base of every script template: each
 * template writes one kind of T-SQL script for the tables of the mapping.
 * 
 */
public abstract class AbstractScriptTemplate {

	/* Declarations files, read from the classpath */
	protected static final String TRIGGER_DECLARATIONS = "/com/jalretra/tool/resources/TriggerDeclarations.sql";

	protected static final String PROCEDURE_DECLARATIONS = "/com/jalretra/tool/resources/ProcedureDeclarations.sql";

	protected static final String RECONCILITION_SUMMARY_DECLARATIONS = "/com/jalretra/tool/resources/ReconciliationSummaryDeclarations.sql";

	protected static final String RECONCILITION_DETAIL_DECLARATIONS = "/com/jalretra/tool/resources/ReconciliationDetailDeclarations.sql";

	protected static final String RECON_DETAIL_WRAPPER_DECLARATIONS = "/com/jalretra/tool/resources/ReconDetailWrapperDeclarations.sql";

	protected static final String RECON_SUMMARY_WRAPPER_DECLARATIONS = "/com/jalretra/tool/resources/ReconSummaryWrapperDeclarations.sql";

	/* Section identifiers of the declarations files */
	protected static final String IDENTIFIER_GLOBAL = "GLOBAL";

	protected static final String IDENTIFIER_SET1 = "SET1";

	protected static final String IDENTIFIER_SET2 = "SET2";

	protected static final String IDENTIFIER_SET3 = "SET3";

	protected static final String IDENTIFIER_SET4 = "SET4";

	protected static final String IDENTIFIER_DECLARE1 = "DECLARE1";

	private static final List<String> IDENTIFIERS = Arrays.asList(IDENTIFIER_GLOBAL, IDENTIFIER_SET1,
			IDENTIFIER_SET2, IDENTIFIER_SET3, IDENTIFIER_SET4, IDENTIFIER_DECLARE1);

	/**
	 * Generate Script writes the script of this template for the given tables.
	 * 
	 * @param tableInformationBeanList
	 *            the table information bean list
	 * @param outputDir
	 *            the output folder, ending in a file separator
	 */
	public abstract void generateScript(List<TableInformationBean> tableInformationBeanList, String outputDir);

	/**
	 * Insert tabs.
	 * 
	 * @param tabCount
	 *            the number of tabs
	 * @return that many tab characters
	 */
	protected String insertTabs(int tabCount) {
		StringBuffer tabsBuffer = new StringBuffer();
		for (int tab = 0; tab < tabCount; tab++) {
			tabsBuffer.append("\t");
		}
		return tabsBuffer.toString();
	}

	/**
	 * Writes the file contents to fileName.sql, replacing a file of that name.
	 * 
	 * @param fileName
	 *            the file name without its extension
	 * @param fileContents
	 *            the file contents
	 */
	protected void writeToFile(String fileName, StringBuffer fileContents) {
		try {
			Files.write(Paths.get(fileName + ".sql"), fileContents.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write " + fileName + ".sql: " + e.getMessage(), e);
		}
	}

	/**
	 * Reads one section of a declarations file: the lines from the line that
	 * holds only the identifier to the next identifier line.
	 * 
	 * @param declarationsFile
	 *            the resource path of the declarations file
	 * @param tabCount
	 *            the number of tabs before each line
	 * @param identifier
	 *            the section identifier
	 * @return the lines of the section, each indented and ended by the line
	 *         separator
	 */
	protected String readDeclarationsFile(String declarationsFile, int tabCount, String identifier) {
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer declarationsBuffer = new StringBuffer();
		InputStream inputStream = AbstractScriptTemplate.class.getResourceAsStream(declarationsFile);
		if (inputStream == null) {
			throw new IllegalStateException("Declarations file not found: " + declarationsFile);
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
			boolean inSection = false;
			String line;
			while ((line = reader.readLine()) != null) {
				if (IDENTIFIERS.contains(line.trim())) {
					inSection = line.trim().equals(identifier);
				} else if (inSection) {
					declarationsBuffer.append(insertTabs(tabCount)).append(line).append(lineSeparator);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read " + declarationsFile + ": " + e.getMessage(), e);
		}
		return declarationsBuffer.toString();
	}

}
