/*
 * Writes one script, named SchemaCreationScript under outputDir, that creates the target schema in
 * the target database and then the source schema in the source database, with GO after each
 * statement.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

public class SchemaCreationScript extends AbstractScriptTemplate{	
	
	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputDir) {
		
		final String lineSeparator = System.getProperty("line.separator");
		
		StringBuffer schemaFileContentsBuffer = null;		 
		
			// Only the first bean is read, so tables with other databases or schemas get no schema
			// here; an empty list makes get(0) throw.
			TableInformationBean tableInformationBean = tableInformationBeanList.get(0);
			
			schemaFileContentsBuffer = new StringBuffer();
			schemaFileContentsBuffer.append("USE [").append(tableInformationBean.getTargetDatabaseName()).append("]").append(lineSeparator);
			schemaFileContentsBuffer.append("GO").append(lineSeparator);
			schemaFileContentsBuffer.append("CREATE SCHEMA [").append(tableInformationBean.getTargetSchemaName()).append("]").append(lineSeparator);
			schemaFileContentsBuffer.append("GO").append(lineSeparator);
			schemaFileContentsBuffer.append("USE [").append(tableInformationBean.getSourceDatabaseName()).append("]").append(lineSeparator);
			schemaFileContentsBuffer.append("GO").append(lineSeparator);
			schemaFileContentsBuffer.append("CREATE SCHEMA [").append(tableInformationBean.getSourceSchemaName()).append("]").append(lineSeparator);
			schemaFileContentsBuffer.append("GO").append(lineSeparator);
				
			// outputDir is used as given, so it needs its trailing separator.
			StringBuffer schemaFileName = new StringBuffer(outputDir).
											 append("SchemaCreationScript");
		

		writeToFile(schemaFileName.toString(), schemaFileContentsBuffer);
		schemaFileContentsBuffer = null;
				

	}
	
	
	
	
}
