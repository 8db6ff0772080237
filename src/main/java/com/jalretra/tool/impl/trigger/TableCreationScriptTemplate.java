/*
 * Generates four SQL script files from one list of table descriptions, each built in its own
 * buffer and written through the inherited writeToFile. The first file has a CREATE TABLE per
 * target table, with an ALTER TABLE primary key constraint where any column is a key. The second
 * has a matching "Deleted" table for each target, and the third has a guarded DROP for each target
 * table. The fourth has one ETLControlTable row per table, inserted into the source database. Each
 * pass walks the same list in the same order.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.ColumnInformationBean;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

/**
 * 
 * The Class TableCreationScriptTemplate.
 * 
 */

public class TableCreationScriptTemplate extends AbstractScriptTemplate {

	/**
	 * Generate Script creates the required Table Creation script on the fly for
	 * the database and tables which are selected.
	 * 
	 * @param tableInformationBeanList
	 *            the table information bean list
	 * @param outputPath
	 *            the output path
	 * 
	 */
	@Override
	public void generateScript(
			List<TableInformationBean> tableInformationBeanList,
			String outputPath) {

		/* Fetch System line separator */
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer fileContentsBuffer = null;
		// Table Creation
		fileContentsBuffer = new StringBuffer();
		// Each table adds its statements in list order; an empty list still produces a file,
		// written from an empty buffer.
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			// Tables are named as database.schema.table from the target fields, and the column
			// list opens on its own line.
			fileContentsBuffer.append("CREATE TABLE ")
					.append(tableInformationBean.getTargetDatabaseName())
					.append(".")
					.append(tableInformationBean.getTargetSchemaName())
					.append(".")
					.append(tableInformationBean.getTargetTableName())
					.append("(").append(lineSeparator);
			List<ColumnInformationBean> columnInformationBeanList = tableInformationBean
					.getColumnInformationBeanList();
			// With a null column list only the CREATE TABLE header line is appended for that
			// table, and no closing, GO or key statement follows it.
			if (columnInformationBeanList != null) {
				int numberOfColumns = columnInformationBeanList.size();
				// The loop counts from 1, so each element is read with get(columnCount - 1).
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					ColumnInformationBean columnInformationBean = columnInformationBeanList
							.get(columnCount - 1);
					fileContentsBuffer.append(columnInformationBean
							.getTargetColumnName());
					fileContentsBuffer.append(" ").append(
							columnInformationBean.getTargetDataType());
					String targetColumnLength = columnInformationBean
							.getTargetColumnLength();
					// A length is added only when it is non-null and non-empty, so a column
					// "name", "nvarchar", "50" becomes "name nvarchar(50)", while an empty length
					// gives just "name nvarchar".
					if (targetColumnLength != null
							&& !targetColumnLength.equals("")) {
						fileContentsBuffer.append("(")
								.append(columnInformationBean
										.getTargetColumnLength()).append(")");
					}
					// Primary key columns are marked NOT NULL; other columns get no nullability
					// clause and take the database default.
					if (columnInformationBean.isPrimaryKey()) {
						fileContentsBuffer.append(" NOT NULL");
					}
					// Every user column ends with a comma because the two audit columns below
					// always follow it; only the last audit column has no comma, which closes the
					// list cleanly.
					fileContentsBuffer.append(",");
					fileContentsBuffer.append(lineSeparator);
				}
				fileContentsBuffer
						.append("AS_TRANSACTION_DATETIME datetime NULL,")
						.append(lineSeparator);
				fileContentsBuffer.append(
						"TR_TRANSACTION_DATETIME datetime NULL").append(
						lineSeparator);
				fileContentsBuffer.append(");").append(lineSeparator);
				// GO ends the batch so that the ALTER TABLE below runs after the table exists.
				fileContentsBuffer.append("GO").append(lineSeparator);
				// Primary Key Creation
				int primaryKeyStart = fileContentsBuffer.length();
				// The buffer length taken just above marks where the key statement begins, so the
				// whole statement can be removed if no key column turns up.
				fileContentsBuffer.append("ALTER TABLE ")
						.append(tableInformationBean.getTargetDatabaseName())
						.append(".")
						.append(tableInformationBean.getTargetSchemaName())
						.append(".")
						.append(tableInformationBean.getTargetTableName())
						.append(" ADD CONSTRAINT PK_")
						.append(tableInformationBean.getTargetTableName())
						.append(" PRIMARY KEY (");
				// isFirstKey stays true until a key column is written, so after the loop it also
				// tells whether the table has any key at all.
				boolean isFirstKey = true;
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					ColumnInformationBean columnInformationBean = columnInformationBeanList
							.get(columnCount - 1);
					if (columnInformationBean.isPrimaryKey()) {
						// A comma is written before every key column except the first, so keys id
						// and code give "PRIMARY KEY (id,code)".
						if (!isFirstKey) {
							fileContentsBuffer.append(",");
						}
						fileContentsBuffer.append(columnInformationBean
								.getTargetColumnName());
						isFirstKey = false;
					}
				}
				fileContentsBuffer.append(");").append(lineSeparator);
				fileContentsBuffer.append("GO").append(lineSeparator)
						.append(lineSeparator);
				// a table without a primary key column gets no constraint
				if (isFirstKey) {
					// Truncating to the marked length removes the ALTER TABLE and its GO lines,
					// leaving the CREATE TABLE part intact.
					fileContentsBuffer.setLength(primaryKeyStart);
				}
			}
		}
		// The file name is outputPath with the fixed name appended directly, so outputPath needs
		// its own trailing separator if it names a directory.
		StringBuffer triggerFileName = new StringBuffer(outputPath)
				.append("TableCreationScript");
		writeToFile(triggerFileName.toString(), fileContentsBuffer);
		fileContentsBuffer = null;

		// Table Deletion
		StringBuffer deletionScriptBuffer = null;
		deletionScriptBuffer = new StringBuffer();
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			// Each target gets a second table named [<table>Deleted] with the same columns and
			// audit columns, but with no NOT NULL markers and no key constraint.
			deletionScriptBuffer.append("CREATE TABLE ")
					.append(tableInformationBean.getTargetDatabaseName())
					.append(".")
					.append(tableInformationBean.getTargetSchemaName())
					.append(".").append("[")
					.append(tableInformationBean.getTargetTableName())
					.append("Deleted").append("]").append("(")
					.append(lineSeparator);
			List<ColumnInformationBean> columnInformationBeanList = tableInformationBean.getColumnInformationBeanList();
			if (columnInformationBeanList != null) {
				int numberOfColumns = columnInformationBeanList.size();
				for (int columnCount = 1; columnCount <= numberOfColumns; columnCount++) {
					ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount - 1);
					deletionScriptBuffer.append(columnInformationBean.getTargetColumnName());
					deletionScriptBuffer.append(" ").append(columnInformationBean.getTargetDataType());
					String targetColumnLength = columnInformationBean.getTargetColumnLength();
					if (targetColumnLength != null && !targetColumnLength.equals("")) {
						deletionScriptBuffer.append("(").append(columnInformationBean.getTargetColumnLength()).append(")");
					}
					deletionScriptBuffer.append(",");
					deletionScriptBuffer.append(lineSeparator);
				}
				deletionScriptBuffer.append("AS_TRANSACTION_DATETIME datetime NULL,").append(lineSeparator);
				deletionScriptBuffer.append("TR_TRANSACTION_DATETIME datetime NULL").append(lineSeparator);
				deletionScriptBuffer.append(");").append(lineSeparator);
				deletionScriptBuffer.append("GO").append(lineSeparator);
			}
		}
		triggerFileName = new StringBuffer(outputPath)
				.append("TableDeletionScript");
		writeToFile(triggerFileName.toString(), deletionScriptBuffer);
		deletionScriptBuffer = null;

		// Table Drop
		StringBuffer dropScriptBuffer = null;
		dropScriptBuffer = new StringBuffer();
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			// The DROP is wrapped in a sys.objects check for a user table ('U'), so the script can
			// run whether or not the table already exists.
			dropScriptBuffer
					.append("IF  EXISTS (SELECT * FROM sys.objects WHERE object_id = OBJECT_ID('")
					.append(tableInformationBean.getTargetDatabaseName())
					.append(".")
					.append(tableInformationBean.getTargetSchemaName())
					.append(".")
					.append(tableInformationBean.getTargetTableName())
					.append("') AND type in ('U'))");
			dropScriptBuffer.append(lineSeparator);
			dropScriptBuffer.append("BEGIN");
			dropScriptBuffer.append(lineSeparator);
			dropScriptBuffer.append("DROP Table ")
					.append(tableInformationBean.getTargetDatabaseName())
					.append(".")
					.append(tableInformationBean.getTargetSchemaName())
					.append(".")
					.append(tableInformationBean.getTargetTableName());
			dropScriptBuffer.append(lineSeparator);
			dropScriptBuffer.append("END").append(lineSeparator)
					.append(lineSeparator);
		}
		triggerFileName = new StringBuffer(outputPath)
				.append("TableDropScript");
		writeToFile(triggerFileName.toString(), dropScriptBuffer);
		dropScriptBuffer = null;
		// ETLControlTable Insert
		StringBuffer etlInsertScriptBuffer = null;
		etlInsertScriptBuffer = new StringBuffer();
		// The batch size variable is declared and set once at the top of the file, and every
		// INSERT below refers to it, so the whole script must run as one batch.
		etlInsertScriptBuffer.append("DECLARE @ExecutionBatchSize INT").append(
				lineSeparator);
		etlInsertScriptBuffer.append("SET @ExecutionBatchSize = 100").append(
				lineSeparator);

		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			// Unlike the other scripts, this one uses the source database and schema, with the
			// source table name stored as StagingTableName.
			etlInsertScriptBuffer.append("INSERT INTO ")
					.append(tableInformationBean.getSourceDatabaseName())
					.append(".")
					.append(tableInformationBean.getSourceSchemaName());
			etlInsertScriptBuffer.append(".ETLControlTable (").append(
					lineSeparator);
			etlInsertScriptBuffer.append("\t\t  StagingTableName,");
			etlInsertScriptBuffer.append("ProcedureName,");
			etlInsertScriptBuffer.append("NewRecordPresentFlag,");
			etlInsertScriptBuffer.append("IsProcedureRunningFlag,");
			etlInsertScriptBuffer.append("ExecutionBatchSize)").append(
					lineSeparator);
			etlInsertScriptBuffer.append("   VALUES ");
			etlInsertScriptBuffer.append("(");
			etlInsertScriptBuffer.append("'")
					.append(tableInformationBean.getSourceTableName())
					.append("'").append(",");
			// The procedure name is "SP_DFC_Load" followed by the target table name, e.g.
			// "SP_DFC_LoadOrders" for target table Orders.
			etlInsertScriptBuffer.append("'").append("SP_DFC_Load")
					.append(tableInformationBean.getTargetTableName())
					.append("'").append(",");
			// Each row starts with the new-record flag 'Y' and the running flag 'N'.
			etlInsertScriptBuffer.append("'Y',");
			etlInsertScriptBuffer.append("'N',");
			etlInsertScriptBuffer.append("@ExecutionBatchSize)").append(
					lineSeparator).append(lineSeparator).append(lineSeparator);
		}

		triggerFileName = new StringBuffer(outputPath)
				.append("ETLInsertScripts");
		writeToFile(triggerFileName.toString(), etlInsertScriptBuffer);
		etlInsertScriptBuffer = null;
	}
}
