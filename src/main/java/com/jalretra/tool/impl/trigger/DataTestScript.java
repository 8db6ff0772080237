/*
 * Builds a pair of SQL Server reconciliation queries for each table mapping and writes them to one
 * script file per table. The first query lists source rows that have no matching target row,
 * matching on every mapped column. The second lists target rows that have no source row, matching
 * only on primary-key columns. Both queries compare columns the same way: a Date or Time column
 * with a conversion function goes through a function in the source schema and an ISNULL default,
 * and every other column is compared directly.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.ColumnInformationBean;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

public class DataTestScript extends AbstractScriptTemplate{

	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList,String outputPath) {

		// Uses the platform line separator, so the generated script has the newline style of the
		// machine running the tool.
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer dataTestScriptBuffer = null;
		for(TableInformationBean tableInformationBean : tableInformationBeanList){
			// A fresh buffer for each table keeps each script file limited to that table's two
			// queries.
			dataTestScriptBuffer = new StringBuffer();
			//Query for Staging to GDC
			dataTestScriptBuffer.append("/* Query for Staging to GDC */").append(lineSeparator);
			// The source table is aliased A and the target B in both queries, and the column
			// conditions below refer to these aliases.
			dataTestScriptBuffer.append("SELECT * FROM ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".").append(tableInformationBean.getSourceTableName()).append(" A WHERE NOT EXISTS (").append(lineSeparator);
			dataTestScriptBuffer.append("SELECT 1 FROM ").append(tableInformationBean.getTargetDatabaseName()).append(".").append(tableInformationBean.getTargetSchemaName()).append(".").append(tableInformationBean.getTargetTableName()).append(" B").append(lineSeparator);
			dataTestScriptBuffer.append("WHERE ");
			List<ColumnInformationBean> columnInformationBeanList = tableInformationBean.getColumnInformationBeanList();
			// When the column list is null, neither the column conditions nor the closing clause
			// are appended to this query.
			if(null != columnInformationBeanList){
				int numberOfColumns = columnInformationBeanList.size();
				// The loop counts from 1, so columnCount < numberOfColumns holds for every column
				// except the last, and AND is placed only between conditions. For columns Id and
				// Name this gives "WHERE A.Id = B.Id", then a new line, then "AND A.Name =
				// B.Name".
				for(int columnCount=1;columnCount<=numberOfColumns;++columnCount){
					ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount-1);
					// Because && short-circuits, getTargetDataType is read only when a date
					// function is set, so a column with a date function needs a non-null target
					// type. The source column is passed through [FNCDFCConvertDate<dateFunction>]
					// in the source database and schema. Both sides fall back to '01/01/1900', so
					// two NULLs compare equal.
					if(null != columnInformationBean.getDateFunction() && columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")){
						dataTestScriptBuffer.append("ISNULL(").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".").append("[FNCDFCConvertDate").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName()).append("]),'01/01/1900') = ").append("ISNULL(B.").append(columnInformationBean.getTargetColumnName()).append(",'01/01/1900')").append(lineSeparator);
						if(columnCount<numberOfColumns){
							dataTestScriptBuffer.append("AND ");
						}
					}else if(null != columnInformationBean.getDateFunction() && columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")){
						dataTestScriptBuffer.append("ISNULL(").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".").append("[FNCDFCConvertTime").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName()).append("]),'01/01/1900') = ").append("ISNULL(B.").append(columnInformationBean.getTargetColumnName()).append(",'01/01/1900')").append(lineSeparator);
						if(columnCount<numberOfColumns){
							dataTestScriptBuffer.append("AND ");
						}
					}else{
						dataTestScriptBuffer.append("A.").append(columnInformationBean.getSourceColumnName()).append(" = B.").append(columnInformationBean.getTargetColumnName()).append(lineSeparator);
						if(columnCount<numberOfColumns){
							dataTestScriptBuffer.append("AND ");
						}
					}
				}
				// The closing parenthesis comes before this filter, so the unqualified
				// AS_Transaction_DateTime belongs to the outer query over A.
				dataTestScriptBuffer.append(" ) AND AS_Transaction_DateTime IS NULL").append(lineSeparator);
			}
			dataTestScriptBuffer.append(lineSeparator).append(lineSeparator);
			//Query for GDC to Staging
			dataTestScriptBuffer.append("/* Query for GDC to Staging */").append(lineSeparator);
			dataTestScriptBuffer.append("SELECT * FROM ").append(tableInformationBean.getTargetDatabaseName()).append(".").append(tableInformationBean.getTargetSchemaName()).append(".").append(tableInformationBean.getTargetTableName()).append(" B WHERE NOT EXISTS (").append(lineSeparator);
			dataTestScriptBuffer.append("SELECT 1 FROM ").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".").append(tableInformationBean.getSourceTableName()).append(" A").append(lineSeparator);
			dataTestScriptBuffer.append("WHERE ");
			if(null != columnInformationBeanList){
				int numberOfColumns = columnInformationBeanList.size();
				for(int columnCount=1;columnCount<=numberOfColumns;++columnCount){
					ColumnInformationBean columnInformationBean = columnInformationBeanList.get(columnCount-1);
					// Only primary-key columns take part in the reverse match, so a target row
					// counts as present in staging when some source row has the same key values,
					// whatever its other columns hold.
					if(columnInformationBean.isPrimaryKey()){
						if(null != columnInformationBean.getDateFunction() && columnInformationBean.getTargetDataType().equalsIgnoreCase("Date")){
							dataTestScriptBuffer.append("ISNULL(").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".").append("[FNCDFCConvertDate").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName()).append("]),'01/01/1900') = ").append("ISNULL(B.").append(columnInformationBean.getTargetColumnName()).append(",'01/01/1900')").append(lineSeparator);
							// Each key condition is followed by AND. The condition appended after
							// the loop ends the chain, and a table with no key columns produces
							// only that condition.
							dataTestScriptBuffer.append("AND ");
						}else if(null != columnInformationBean.getDateFunction() && columnInformationBean.getTargetDataType().equalsIgnoreCase("Time")){
							dataTestScriptBuffer.append("ISNULL(").append(tableInformationBean.getSourceDatabaseName()).append(".").append(tableInformationBean.getSourceSchemaName()).append(".").append("[FNCDFCConvertTime").append(columnInformationBean.getDateFunction()).append("]([").append(columnInformationBean.getSourceColumnName()).append("]),'01/01/1900') = ").append("ISNULL(B.").append(columnInformationBean.getTargetColumnName()).append(",'01/01/1900')").append(lineSeparator);
							dataTestScriptBuffer.append("AND ");
						}else{
							dataTestScriptBuffer.append("A.").append(columnInformationBean.getSourceColumnName()).append(" = B.").append(columnInformationBean.getTargetColumnName()).append(lineSeparator);
							dataTestScriptBuffer.append("AND ");
						}
					}
				}
			// Here the filter sits inside the subquery, before its closing parenthesis, so it
			// applies to the A rows searched for a match.
			dataTestScriptBuffer.append("AS_Transaction_DateTime IS NULL )").append(lineSeparator);
			}
			// The name is outputPath followed directly by DataTestScript_ and the source table
			// name, with no separator added. For example, outputPath out/ and table STG_Orders
			// give out/DataTestScript_STG_Orders.
			StringBuffer dataTestScriptName = new StringBuffer(outputPath).append("DataTestScript_").append(tableInformationBean.getSourceTableName());
			writeToFile(dataTestScriptName.toString(),dataTestScriptBuffer);
			dataTestScriptBuffer= null;
			
		}

	}

}
