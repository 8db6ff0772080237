/*
 * Builds one T-SQL batch that, per table, sets @PR to a bcp queryout command exporting rows with a
 * null AS_TRANSACTION_DATETIME in STG_ID order to a pipe-separated CSV file, then runs it through
 * xp_cmdshell; the batch goes to a file named Csv_To_Staging under outputDir.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.StagingColumnInformationBean;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

public class SsvToStagingTableScript extends AbstractScriptTemplate{

	
	/**
	 * Reset at each call and set to null once written.
	 */
	StringBuffer SsvToStagingFileContentsBuffer;

	
	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputDir) {
		
		final String lineSeparator = System.getProperty("line.separator");
		
		SsvToStagingFileContentsBuffer = new StringBuffer();			
		
		// Declared once; each table reassigns it, so any number of tables shares one declaration.
		SsvToStagingFileContentsBuffer.append("DECLARE @PR varchar(4000)").append(lineSeparator);
		
		
		
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
		
			
			List<StagingColumnInformationBean> stagingColumnInformationBeanList = tableInformationBean.getStagingColumnInformationBeanList();
			
			int numberOfColumns = stagingColumnInformationBeanList.size();
			
			int numOfCol = 0;
			
			SsvToStagingFileContentsBuffer.append("SET  @PR='bcp ").append("\" SELECT ");
			
			for (StagingColumnInformationBean stagingColumnInformationBean : stagingColumnInformationBeanList) {
				
				numOfCol++;
				
				// Nvarchar values are wrapped in double quotes with inner double quotes doubled;
				// single quotes are written doubled because the command is itself a T-SQL string
				// literal.
				if (stagingColumnInformationBean.getSourceDataType().equalsIgnoreCase("Nvarchar")) {
					
					SsvToStagingFileContentsBuffer.append("+ ''\"\"''").append("+ Replace(").append(stagingColumnInformationBean.getSourceColumnName()).
					append(",''\"\"'',''\"\"\"\"'')").append(" +''\"\"'' ").append(stagingColumnInformationBean.getSourceColumnName());
					
					// Commas go only between columns: with three columns, after the first and
					// second.
					if (numOfCol < numberOfColumns) {
						
						SsvToStagingFileContentsBuffer.append(",");
					}
					
				} else{
					
					SsvToStagingFileContentsBuffer.append(stagingColumnInformationBean.getSourceColumnName());
					
					if (numOfCol < numberOfColumns) {
						
						SsvToStagingFileContentsBuffer.append(",");
					}
					
					
				}
			}
			
			SsvToStagingFileContentsBuffer.append(" FROM ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName())
										  .append(".").append(tableInformationBean.getSourceTableName());
			
			SsvToStagingFileContentsBuffer.append(" WHERE AS_TRANSACTION_DATETIME IS NULL");
			
			// The file name drops the first four characters of the source table name (STG_Orders
			// gives Orders.csv), and a shorter name makes substring throw; -w writes Unicode, -T
			// uses integrated authentication and -t sets the pipe as field separator.
			SsvToStagingFileContentsBuffer.append(" ORDER BY STG_ID").append("\"  queryout \"d:\\bcp\\").append(tableInformationBean.getSourceTableName().substring(4)).append(".csv").append("\"  -w -T -t \"|\"'").
											  append(lineSeparator).append(lineSeparator);
			SsvToStagingFileContentsBuffer.append("EXECUTE master.dbo.xp_cmdshell  @PR").append(lineSeparator).append(lineSeparator);	
			
		
		} 
		
			StringBuffer ssvToStagingFileName = new StringBuffer(outputDir).
							 		append("Csv_To_Staging");																 
	
	
	writeToFile(ssvToStagingFileName.toString(), SsvToStagingFileContentsBuffer);
	SsvToStagingFileContentsBuffer = null;
		
	}
	
}
