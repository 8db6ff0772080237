package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

public class SchemaCreationScript extends AbstractScriptTemplate{	
	
	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputDir) {
		
		final String lineSeparator = System.getProperty("line.separator");
		
		StringBuffer functionFileContentBuffer = null;		 
		
			TableInformationBean tableInformationBean = tableInformationBeanList.get(0);
			
			functionFileContentBuffer = new StringBuffer();
			functionFileContentBuffer.append("USE [").append(tableInformationBean.getTargetDatabaseName()).append("]").append(lineSeparator);
			functionFileContentBuffer.append("GO").append(lineSeparator);
			functionFileContentBuffer.append("CREATE SCHEMA [").append(tableInformationBean.getTargetSchemaName()).append("]").append(lineSeparator);
			functionFileContentBuffer.append("GO").append(lineSeparator);
			functionFileContentBuffer.append("USE [").append(tableInformationBean.getSourceDatabaseName()).append("]").append(lineSeparator);
			functionFileContentBuffer.append("GO").append(lineSeparator);
			functionFileContentBuffer.append("CREATE SCHEMA [").append(tableInformationBean.getSourceSchemaName()).append("]").append(lineSeparator);
			functionFileContentBuffer.append("GO").append(lineSeparator);
				
			StringBuffer functionFileName = new StringBuffer(outputDir).
											 append("SchemaCreationScript");
		

		writeToFile(functionFileName.toString(), functionFileContentBuffer);
		functionFileContentBuffer = null;
				

	}
	
	
	
	
}
