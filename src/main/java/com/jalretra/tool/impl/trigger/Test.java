/*
 * Writes one file per table, named "Csv_To_Staging_" plus the source table name under outputDir.
 * Each buffer is created fresh and passed to writeToFile with nothing appended to it.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

/**
 * 
 * The Class Test.
 * 
 */
public class Test extends AbstractScriptTemplate {

	/* (non-Javadoc)
	 * @see AbstractScriptTemplate#generateScript(java.util.List, java.lang.String)
	 */
	@Override
	public void generateScript(
			List<TableInformationBean> tableInformationBeanList, String outputDir) {
		StringBuffer SsvToStagingFileContentsBuffer = null;
		for (TableInformationBean tableInformationBean : tableInformationBeanList) {
			SsvToStagingFileContentsBuffer = new StringBuffer();
			// The table name is appended directly after outputDir with no separator, so outputDir
			// needs its own trailing separator.
			StringBuffer SsvToStagingFileName = new StringBuffer(outputDir)
					.append("Csv_To_Staging_").append(
							tableInformationBean.getSourceTableName());
			writeToFile(SsvToStagingFileName.toString(),
					SsvToStagingFileContentsBuffer);
			SsvToStagingFileContentsBuffer = null;
		}
	}

}
