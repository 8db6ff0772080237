/*
 * Builds one SQL Server setup script as text and passes it to the inherited writeToFile; nothing
 * is run against a database here. Settings come from the map returned by
 * StaticContainers.getMyMap(), and object names come from the first TableInformationBean only.
 * generateScript appends statements in the order they must run: optional databases, the target and
 * source schemas, an optional login with database users, then control, error and log tables in the
 * source schema. Procedures and scalar conversion functions follow there, and last come an error
 * table and table-valued conversion functions in the target schema. A GO line closes each object
 * so that it runs as its own batch.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.resources.StaticContainers;
import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;
import java.util.Map;

/**
 * Supplies the generateScript step for AbstractScriptTemplate. The class keeps no per-instance
 * state; the only field is the static map below, and all the work happens inside the single
 * overriding method.
 */
public class GenerateOneTimeSetupScript extends AbstractScriptTemplate {
 

    /**
     * Static, so all instances share it. generateScript reassigns it at the start of every call
     * and reads it only a few lines later in the same call. The value left over from an earlier
     * call never affects a later one, but two threads calling at once would write the same field.
     */
    private static Map<String,String> staticMap;
    
    
	/**
	 * Writes the one-time setup script (databases, schemas, tables, procedures and functions)
	 * for the first table information bean.
	 * 
	 * @param tableInformationBeanList  List<TableInformationBean>
	 * @param outputPath String
	 */
    @Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, 
			String outputPath) {
	// The platform separator ends every emitted line, so the script's line endings follow the
	// machine that produces it: CRLF on Windows and LF on most other systems. Every statement and
	// every blank line below is appended with this value, so changing it here changes the whole
	// file consistently.
	String lineSeparator = System.getProperty("line.separator");		
    
		// Six settings are read by key. The three flags are later tested with equalsIgnoreCase
		// called on the value itself, so a key that is absent from the map gives null and the
		// method throws NullPointerException before any file is written. A missing database-name
		// key does not throw. Java string concatenation turns it into the text null, for example
		// CREATE DATABASE null when CreateStagingDB is enabled.
		staticMap   = StaticContainers.getMyMap();
		 
		 String CreateStagingDB     = staticMap.get("CreateStagingDB");
	     String CreateGDCDB         = staticMap.get("CreateGDCDB");
	     String MSSQLStagingDBName  = staticMap.get("MSSQLStagingDBName");
	     String MSSQLGDCDBName      = staticMap.get("MSSQLGDCDBName");
	     String RunSQLAgentJobs     = staticMap.get("RunSQLAgentJobs");
	     String GrantBPMUserAccess  = staticMap.get("GrantBPMUserAccess");
	     
    	 // Only index 0 is used, so every name in the script comes from one bean and any further
    	 // beans are ignored. An empty list throws IndexOutOfBoundsException and a null list
    	 // throws NullPointerException, both before anything is written. Four values are taken
    	 // from the bean: the source and target database names and the source and target schema
    	 // names.
    	 TableInformationBean tableInformationBean = tableInformationBeanList.get(0);
		 StringBuffer stagingFileContentsBuffer = null;
		    		 
		    		 // A single buffer collects the whole script, and the order of the appends is
		    		 // the order in which the server will run the statements. Later objects name
		    		 // earlier ones (procedures insert into log tables, and the reconciliation
		    		 // procedure reads the parameter table), so moving a block above the object it
		    		 // depends on breaks the generated script, not this Java method.
		    		 stagingFileContentsBuffer = new StringBuffer();    
		    		 // The script starts in the master context, so the optional CREATE DATABASE
		    		 // statements that follow do not depend on whichever database the connection
		    		 // opened in.
		    		 stagingFileContentsBuffer.append("USE [master]").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 // The flag must equal y in any letter case. "Y" and "y" emit the CREATE
		    		 // DATABASE block, while "yes", "1" or an empty string emit nothing, because
		    		 // equalsIgnoreCase compares the whole string and not a prefix.
		    		 if (CreateStagingDB.equalsIgnoreCase("y"))
		    		 {
		    		 // The database name from the map is written exactly as stored, without
		    		 // brackets or quotes. The same map value is reused later when the optional
		    		 // user grants switch into this database with a plain USE.
		    		 stagingFileContentsBuffer.append("CREATE DATABASE " + MSSQLStagingDBName).append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 }
		    		 
		    		 // The second optional database is handled the same way as the staging one and
		    		 // tested independently, so either, both or neither CREATE DATABASE statement
		    		 // can appear. Neither flag affects the USE statements that follow, which take
		    		 // their database names from the bean rather than the map.
		    		 if (CreateGDCDB.equalsIgnoreCase("y"))
		    		 {
		    		 stagingFileContentsBuffer.append("CREATE DATABASE " + MSSQLGDCDBName).append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 }
		    		 
		    		 // Switches to the bean's target database before creating the target schema.
		    		 // SQL Server requires CREATE SCHEMA to begin its batch, which is why a GO
		    		 // line sits on each side of it. The target database must already exist when
		    		 // the script runs, whether created by the optional block above or beforehand.
		    		 stagingFileContentsBuffer.append("USE [" + tableInformationBean.getTargetDatabaseName() + "]")
		    		 .append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(
		    				 "CREATE SCHEMA [" + tableInformationBean.getTargetSchemaName() + "]")
		    					 .append(lineSeparator);
		    		 
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 
		    		 // The source database is selected next and its schema is created in its own
		    		 // batch. The blank lines around it only separate sections of the output file;
		    		 // they do not affect execution.
		    		 stagingFileContentsBuffer.append("USE [" + tableInformationBean.getSourceDatabaseName() + "]")
				     .append(lineSeparator);
				     stagingFileContentsBuffer.append("GO").append(lineSeparator);
				     
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(
		    				 "CREATE SCHEMA [" + tableInformationBean.getSourceSchemaName() + "]")
		    					 .append(lineSeparator);
		    		 
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 
		    		 // With the flag set to y in any case, the script creates a server login in
		    		 // master and maps it into both databases named in the map. The login is
		    		 // created only when no server principal of that name exists yet, so running
		    		 // the script again does not fail at that step. The CREATE USER statements
		    		 // that follow carry no such existence test.
		    		 if (GrantBPMUserAccess.equalsIgnoreCase("y"))
		    		 {
		    			 stagingFileContentsBuffer.append(lineSeparator);
			    		 stagingFileContentsBuffer.append("USE master").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("IF NOT EXISTS").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("(SELECT name From master.sys.server_principals Where name = 'BPMDFCUser')")
			    		 .append(lineSeparator);
			    		 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("CREATE LOGIN [BPMDFCUser] WITH PASSWORD = N'CHANGE_ME'").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("END").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
			    		 
			    		 stagingFileContentsBuffer.append(lineSeparator);
			    		 
			    		 // The database user is bound to the login and added to the db_owner role
			    		 // through sp_addrolemember. The database name here is the map's staging
			    		 // name, not the bean's source database, so the grant goes to whichever
			    		 // database the configuration names.
			    		 stagingFileContentsBuffer.append("USE " + MSSQLStagingDBName).append(lineSeparator);
			    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("CREATE USER [BPMDFCUser] FOR LOGIN [BPMDFCUser]").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
			    		 stagingFileContentsBuffer.append(lineSeparator);
			    		 stagingFileContentsBuffer.append("EXEC sp_addrolemember N'db_owner', N'BPMDFCUser'").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
			    		 
			    		 stagingFileContentsBuffer.append(lineSeparator);
			    		 // The same user-and-role pair is repeated for the second map-named
			    		 // database. Each USE is followed by GO so that CREATE USER runs in the
			    		 // intended database.
			    		 stagingFileContentsBuffer.append("USE " + MSSQLGDCDBName).append(lineSeparator);
			    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
			    		 stagingFileContentsBuffer.append(lineSeparator);
			    		 stagingFileContentsBuffer.append("CREATE USER [BPMDFCUser] FOR LOGIN [BPMDFCUser]").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
			    		 stagingFileContentsBuffer.append(lineSeparator);
			    		 stagingFileContentsBuffer.append("EXEC sp_addrolemember N'db_owner', N'BPMDFCUser'").append(lineSeparator);
			    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);		    		 	    		 
			    		 stagingFileContentsBuffer.append(lineSeparator);	
			    		 stagingFileContentsBuffer.append(lineSeparator);		    		 
		    		 }
		    		 
//***************************************Creating Tables and Errors inside the Schema **********************************************//		   
		    		 stagingFileContentsBuffer.append("USE [" + tableInformationBean.getSourceDatabaseName() + "]")
				     .append(lineSeparator);
		    		 // Everything from here to the functions is created in the source database
		    		 // selected just above. Some statements give a three-part
		    		 // database.schema.table name and others give only schema.table. The two-part
		    		 // forms, such as the INSERT into DFCParameterMaster, rely on this USE still
		    		 // being in effect when they run.
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(
		    				 "CREATE TABLE " + tableInformationBean.getSourceDatabaseName() + "."
		    				 + tableInformationBean.getSourceSchemaName() + ".");
		    		 // ETLControlTable holds one row per staging table. StagingTableName is
		    		 // declared NOT NULL because the primary key is added by a separate ALTER
		    		 // TABLE just below, and SQL Server only accepts a primary key on non-nullable
		    		 // columns. The flag columns are single characters, and nothing in this script
		    		 // fills or reads them.
		    		 stagingFileContentsBuffer.append("ETLControlTable(").append(lineSeparator); //ETLControlTable  Table Created
		    		 stagingFileContentsBuffer.append("StagingTableName VARCHAR(50) NOT NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ProcedureName VARCHAR(100),").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("NewRecordPresentFlag CHAR(1),").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("IsProcedureRunningFlag CHAR(1),").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ExecutionBatchSize INT);").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(
		    				 "ALTER TABLE " + tableInformationBean.getSourceDatabaseName() + "."
		    				 + tableInformationBean.getSourceSchemaName() + ".");
		    		 // Adding the key as a named constraint (PK_ETLControlTable) lets it be
		    		 // dropped or referred to by that name later. Because the key is on
		    		 // StagingTableName, a second row for the same staging table is rejected.
		    		 stagingFileContentsBuffer.append(
		    				 "ETLControlTable ADD CONSTRAINT PK_ETLControlTable PRIMARY KEY (StagingTableName);")
		    				 .append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator).append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 
		    		 // DFCParameterMaster has a single column, and the INSERT below seeds exactly
		    		 // one row into it. SPManageReconciliation reads this value as the size of
		    		 // each batch it hands out.
		    		 stagingFileContentsBuffer.append(
		    				 "CREATE TABLE " + tableInformationBean.getSourceDatabaseName() + "."
		    				 + tableInformationBean.getSourceSchemaName() + "."); //Code For DFCParameterMaster Table
		    		 stagingFileContentsBuffer.append("DFCParameterMaster(").append(lineSeparator); 
		    		 stagingFileContentsBuffer.append("ReconciliationBatchSize Int);").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);		
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 // The seeded value 400 becomes the TOP (@ReconBatchSize) limit in
		    		 // SPManageReconciliation, so a fresh setup hands out at most 400 rows per
		    		 // call. If more rows were added later, the procedure's variable assignment
		    		 // would keep the value from only one of them. The two-part name resolves
		    		 // through the earlier USE of the source database.
		    		 stagingFileContentsBuffer.append(
		    				 "Insert Into " + tableInformationBean.getSourceSchemaName() + "."
		    				 			   + "DFCParameterMaster").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("Values (400);").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);	
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 
		    		 // DFCError is created here in the source schema and again near the end in the
		    		 // target schema, with identical columns. Only STG_ID is mandatory; all other
		    		 // columns accept NULL.
		    		 stagingFileContentsBuffer.append(
		    				 "CREATE TABLE " + tableInformationBean.getSourceDatabaseName() + "."
		    				 + tableInformationBean.getSourceSchemaName() + "."); //Code For DFCError Table
		    		 stagingFileContentsBuffer.append("DFCError(").append(lineSeparator); 
		    		 stagingFileContentsBuffer.append("STG_ID BIGINT NOT NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("TR_TRANSACTION_DATETIME DATETIME NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("StagingTableName VARCHAR(50) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ErrorCode VARCHAR(30) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ErrorDescription VARCHAR(1000) NULL);").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);	 
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 
		    		 // DFCReconciliation is the queue that SPManageReconciliation works on. That
		    		 // procedure selects rows by ReplicationStatus and an empty
		    		 // ReplicationUpdateStatus, orders them by BufferSequenceNumber, and sets
		    		 // ReplicationUpdateStatus to 1 on the rows it hands out. Changing these
		    		 // column names or types requires the same change in the procedure text below.
		    		 stagingFileContentsBuffer.append(
		    				 "CREATE TABLE " + tableInformationBean.getSourceDatabaseName() + "."
		    				 + tableInformationBean.getSourceSchemaName() + "."); // Code For DFCReconciliation Table
		    		 stagingFileContentsBuffer.append("DFCReconciliation(").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("BufferSequenceNumber Numeric(30, 0) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("StagingId Numeric(18, 0) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("StagingTableName Nvarchar(50) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("BufferTableName Nvarchar(10) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ReplicationStatus Numeric(2, 0) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ReplicationUpdateStatus Numeric(2, 0) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ReplicationDateTime Datetime NULL);").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 
		    		 // The archive table repeats the reconciliation columns in the same order.
		    		 // That lets the archive INSERT ... SELECT text inside SPManageReconciliation
		    		 // map column for column without renaming.
		    		 stagingFileContentsBuffer.append(
		    				 "CREATE TABLE " + tableInformationBean.getSourceDatabaseName() + "."
		    				 + tableInformationBean.getSourceSchemaName() + "."); // Code For DFCReconciliationArchive Table
		    		 stagingFileContentsBuffer.append("DFCReconciliationArchive(").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("BufferSequenceNumber Numeric(30, 0) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("StagingId Numeric(18, 0) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("StagingTableName Nvarchar(50) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("BufferTableName Nvarchar(10) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ReplicationStatus Numeric(2, 0) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ReplicationUpdateStatus Numeric(2, 0) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ReplicationDateTime Datetime NULL);").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		
		    		 // Reconciliation uses bracketed two-part names and is placed on the PRIMARY
		    		 // filegroup. SlNo is an IDENTITY starting at 1 with step 1, so inserts must
		    		 // leave it out and it numbers rows 1, 2, 3 and so on.
		    		 stagingFileContentsBuffer.append("CREATE TABLE [" + tableInformationBean.
		    				 								getSourceSchemaName() + "].[Reconciliation](");
		    		 stagingFileContentsBuffer.append(lineSeparator); //Code for Reconciliation Table
		    		 stagingFileContentsBuffer.append("[SlNo] [int] IDENTITY(1,1) NOT NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("[Category] [varchar](50) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("[TableName] [varchar](50) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("[TargetTableName] [varchar](50) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("[SourceCount] [int] NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("[TargetCount] [int] NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("[ErrorCount] [int] NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("[StatusFlag] [varchar](5) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("[StartTime] [datetime] NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("[EndTime] [datetime] NULL").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(") ON [PRIMARY]").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		 stagingFileContentsBuffer.append(lineSeparator);
		    		
		    		 // Reconciliation_Temp has exactly the same column list as Reconciliation,
		    		 // including its own identity column, so rows can be shaped alike in both
		    		 // tables.
		    		 stagingFileContentsBuffer.append("CREATE TABLE [" + tableInformationBean.
								getSourceSchemaName() + "].[Reconciliation_Temp](");
					 stagingFileContentsBuffer.append(lineSeparator); //Code for Reconciliation_Temp Table
					 stagingFileContentsBuffer.append("[SlNo] [int] IDENTITY(1,1) NOT NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[Category] [varchar](50) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[TableName] [varchar](50) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[TargetTableName] [varchar](50) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[SourceCount] [int] NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[TargetCount] [int] NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[ErrorCount] [int] NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[StatusFlag] [varchar](5) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[StartTime] [datetime] NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[EndTime] [datetime] NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append(") ON [PRIMARY]").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
		    		 
		    		 // DBUserName and DBDateTime are NOT NULL, yet SPInsertReplicationErrorLog
		    		 // never supplies them. Its inserts succeed only because the two default
		    		 // constraints added right after this table fill those columns.
		    		 stagingFileContentsBuffer.append("CREATE TABLE [" + tableInformationBean.
								getSourceSchemaName() + "].[ReplicationErrorLog](");
					 stagingFileContentsBuffer.append(lineSeparator); //Code For ReplicationErrorLog Table
					 stagingFileContentsBuffer.append("ErrorDateTime datetime NOT NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("ErrorSource nvarchar(100) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("ErrorKey nvarchar(60) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("ErrorMessage nvarchar(200) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("InputXML nvarchar(max) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("DBUserName nvarchar(20) NOT NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("DBDateTime datetime NOT NULL);").append(lineSeparator);
					 
					 // The default suser_sname() stores the login name of the session doing the
					 // insert. The constraint is named explicitly
					 // (DF_ReplicationErrorLog_DBUserName) so it can later be dropped by that
					 // name. GO separates the CREATE TABLE from each ALTER.
					 stagingFileContentsBuffer.append("GO").append(lineSeparator)
					 
					 	 .append("ALTER TABLE " + tableInformationBean.getSourceSchemaName()
					 	+ ".ReplicationErrorLog ADD  CONSTRAINT DF_ReplicationErrorLog_DBUserName"
						 + "  DEFAULT (suser_sname()) FOR DBUserName").append(lineSeparator);
					 
					 // The second default stamps DBDateTime with the server time of the insert
					 // through getdate(), so the log records when the row was written as well as
					 // the caller-supplied ErrorDateTime.
					 stagingFileContentsBuffer.append("GO").append(lineSeparator)
					 
				 		.append("ALTER TABLE " + tableInformationBean.getSourceSchemaName()
				 				+ ".ReplicationErrorLog ADD  CONSTRAINT DF_ReplicationErrorLog_DBDateTime"
				 				+ "  DEFAULT (getdate()) FOR DBDateTime").append(lineSeparator);
					 
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 
					 // ReplicationTimeLog keeps its step timestamps as nvarchar(26) text rather
					 // than datetime, so values are stored exactly as passed in. LogId is a
					 // numeric identity that the insert procedure leaves out, and only RecordId is
					 // required.
					 stagingFileContentsBuffer.append("CREATE TABLE [" + tableInformationBean.
								getSourceSchemaName() + "].[ReplicationTimeLog](");
					 stagingFileContentsBuffer.append(lineSeparator); //Code for ReplicationTimeLog Table
					 stagingFileContentsBuffer.append("[LogId] [numeric](11, 0) IDENTITY(1,1) NOT NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[RecordId] [numeric](11, 0) NOT NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[ProcessingInitTS] [nvarchar](26) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[ProcessingStartTS] [nvarchar](26) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[RecReplicationTS] [nvarchar](26) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[RecRegisterUpdateTS] [nvarchar](26) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[ReplUpdateStartTS] [nvarchar](26) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[ReplUpdateEndTS] [nvarchar](26) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[TS3] [nvarchar](26) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[TS4] [nvarchar](26) NULL,").append(lineSeparator);
					 stagingFileContentsBuffer.append("[CreatedDateTime] [datetime] NULL);").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);	
					 // This default has no constraint name, so SQL Server generates one, which
					 // differs between databases. CreatedDateTime is filled with getdate() because
					 // SPInsertReplicationTimeLog does not list that column.
					 stagingFileContentsBuffer.append("ALTER TABLE " + tableInformationBean.getSourceSchemaName()
						 	+ ".[ReplicationTimeLog] ADD  "
					 	+ "DEFAULT (getdate()) FOR [CreatedDateTime]").append(lineSeparator);
					 
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 // SPInsertReplicationErrorLog takes five input values and three optional
					 // OUTPUT parameters. @ErrorDateTime arrives as NVARCHAR(19) text and is
					 // converted implicitly when stored in the datetime column, so text that
					 // cannot be read as a date lands in the CATCH branch. Errors never reach the
					 // caller; the caller must check the status output.
					 stagingFileContentsBuffer.append("CREATE PROCEDURE " + tableInformationBean.
										getSourceSchemaName() + ".[SPInsertReplicationErrorLog](");
					 stagingFileContentsBuffer.append(lineSeparator);
					 
				 //****************************************Creating Procedure within Source Schema***********************************************//
					 stagingFileContentsBuffer.append("@ErrorDateTime           NVARCHAR(19)").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@ErrorSource             NVARCHAR(100)").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@ErrorKey                NVARCHAR(60)").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@ErrorMessage            NVARCHAR(200)").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@InputXML              NVARCHAR(MAX)     ").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@o_STATUSFLAG          NVARCHAR(2)     = NULL OUT /* 'NG' FOR ERROR 'OK' FOR SUCCESS */")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append(",@o_ERRORCODE           NVARCHAR(25)    = NULL OUT").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@o_ERRORDESCRIPTION    NVARCHAR(150)   = NULL OUT)").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);  
					 // SET NOCOUNT ON suppresses the row-count messages for the INSERT. The
					 // matching SET NOCOUNT OFF near the end of the procedure runs on both the
					 // success and the error path, because it sits after the TRY/CATCH.
					 stagingFileContentsBuffer.append("SET NOCOUNT ON").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN TRY").append(lineSeparator);
					 
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);						 
						 	// Only five columns are listed. DBUserName and DBDateTime are filled
						 	// by the table's default constraints, which is why those constraints
						 	// must exist before this procedure is first executed.
						 	stagingFileContentsBuffer.append("INSERT INTO " + tableInformationBean.getSourceSchemaName()
						 	+ ".[ReplicationErrorLog] ").append(lineSeparator);
						 	stagingFileContentsBuffer.append("(").append(lineSeparator);
							stagingFileContentsBuffer.append("[ErrorDateTime]").append(lineSeparator);
							stagingFileContentsBuffer.append(",[ErrorSource]").append(lineSeparator);
							stagingFileContentsBuffer.append(",[ErrorKey]").append(lineSeparator);
							stagingFileContentsBuffer.append(",[ErrorMessage]").append(lineSeparator);
							stagingFileContentsBuffer.append(",[InputXML]").append(lineSeparator);
						stagingFileContentsBuffer.append(") ").append(lineSeparator);
						stagingFileContentsBuffer.append("VALUES").append(lineSeparator);
						stagingFileContentsBuffer.append("(").append(lineSeparator);
						stagingFileContentsBuffer.append("@ErrorDateTime").append(lineSeparator);
						stagingFileContentsBuffer.append(",@ErrorSource").append(lineSeparator);
						stagingFileContentsBuffer.append(",@ErrorKey").append(lineSeparator);
						stagingFileContentsBuffer.append(",@ErrorMessage").append(lineSeparator);
						stagingFileContentsBuffer.append(",@InputXML").append(lineSeparator);
						stagingFileContentsBuffer.append(")").append(lineSeparator);  
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 // The success flag is set only after the INSERT completes. Any error jumps
					 // past this line to CATCH, so the output holds either OK or NG, never both.
					 stagingFileContentsBuffer.append("SET @o_STATUSFLAG = 'OK'").append(lineSeparator);
					 stagingFileContentsBuffer.append("END TRY").append(lineSeparator);
					 // The CATCH block converts the failure into output values: the status NG,
					 // ERROR_NUMBER() stored in the NVARCHAR(25) code, and ERROR_MESSAGE() in the
					 // NVARCHAR(150) description. No error is re-raised, so a caller that ignores
					 // the outputs sees a normal return.
					 stagingFileContentsBuffer.append("BEGIN CATCH").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @o_STATUSFLAG       = 'NG'").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @o_ERRORCODE        = ERROR_NUMBER()").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @o_ERRORDESCRIPTION = ERROR_MESSAGE()  ").append(lineSeparator);
					 stagingFileContentsBuffer.append("END CATCH").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET NOCOUNT OFF").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);											 
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 
					 
					 // SPInsertReplicationTimeLog requires only @i_RecordId. The eight timestamp
					 // inputs default to NULL, so a caller can pass just the steps it has reached.
					 // The tab characters in these Java literals only align the parameter text in
					 // the output file.
					 stagingFileContentsBuffer.append("CREATE PROCEDURE " + tableInformationBean.
										getSourceSchemaName() + ".[SPInsertReplicationTimeLog]");
					 stagingFileContentsBuffer.append(lineSeparator); //Creating SPInsertReplicationTimeLog Procedure
					 stagingFileContentsBuffer.append("(    @i_RecordId " 
							 			      + "\t\t\t\t  NUMERIC(11,0)").append(lineSeparator);
			
					 stagingFileContentsBuffer.append("    ,@i_ProcessingInitTS        NVARCHAR(26) = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("    ,@i_ProcessingStartTS       NVARCHAR(26) = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("    ,@i_RecReplicationTS        NVARCHAR(26) = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("    ,@i_RecRegisterUpdateTS     NVARCHAR(26) = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("    ,@i_ReplUpdateStartTS       NVARCHAR(26) = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("    ,@i_ReplUpdateEndTS"
					 		+ "\t\t  NVARCHAR(26) = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("    ,@i_TS3"
						 		+ "\t\t\t\t\t  NVARCHAR(26) = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("    ,@i_TS4"
						 		+ "\t\t\t\t\t  NVARCHAR(26) = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@o_FLAG"
						 		+ "\t\t\t\t\t\t  NVARCHAR(10)    = NULL OUT").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@o_ERRORCODE"
						 		+ "\t\t\t\t\t  NVARCHAR(25)    = NULL OUT").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@o_ERRORDESCRIPTION"
						 		+ "\t\t      NVARCHAR(max)   = NULL OUT  ").append(lineSeparator);
					 stagingFileContentsBuffer.append(")").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN   ").append(lineSeparator);
					 stagingFileContentsBuffer.append(" SET NOCOUNT ON").append(lineSeparator);
					 // @l_TransactionDateTime is set from GETDATE() when the procedure starts.
					 // Nothing in the procedure body shown here reads it.
					 stagingFileContentsBuffer.append(" DECLARE @l_TransactionDateTime  DATETIME = GETDATE()").append(lineSeparator);
					 stagingFileContentsBuffer.append(" BEGIN TRY").append(lineSeparator);
					 // The INSERT lists RecordId and the eight timestamp columns. LogId comes from
					 // the identity and CreatedDateTime from the unnamed default, so both stay out
					 // of the column list.
					 stagingFileContentsBuffer.append("   INSERT INTO " + tableInformationBean.
								getSourceSchemaName() + ".[ReplicationTimeLog]").append(lineSeparator);
					 stagingFileContentsBuffer.append("           ([RecordId]").append(lineSeparator);
							 
					 stagingFileContentsBuffer.append("           ,[ProcessingInitTS]").append(lineSeparator);
					 stagingFileContentsBuffer.append("           ,[ProcessingStartTS]").append(lineSeparator);
					 stagingFileContentsBuffer.append("           ,[RecReplicationTS]").append(lineSeparator);
					 stagingFileContentsBuffer.append("           ,[RecRegisterUpdateTS]").append(lineSeparator);
					 stagingFileContentsBuffer.append("           ,[ReplUpdateStartTS]").append(lineSeparator); 
					 stagingFileContentsBuffer.append("           ,[ReplUpdateEndTS]").append(lineSeparator);
					 stagingFileContentsBuffer.append("           ,[TS3]").append(lineSeparator);
					 stagingFileContentsBuffer.append("           ,[TS4]").append(lineSeparator);
					 stagingFileContentsBuffer.append("   )").append(lineSeparator);
					 stagingFileContentsBuffer.append("     VALUES").append(lineSeparator);
					 stagingFileContentsBuffer.append("           (@i_RecordId").append(lineSeparator);
					 stagingFileContentsBuffer.append("   ,@i_ProcessingInitTS").append(lineSeparator);
					 stagingFileContentsBuffer.append("   ,@i_ProcessingStartTS").append(lineSeparator); 
					 stagingFileContentsBuffer.append("   ,@i_RecReplicationTS").append(lineSeparator);
					 stagingFileContentsBuffer.append("   ,@i_RecRegisterUpdateTS").append(lineSeparator);
					 stagingFileContentsBuffer.append("   ,@i_ReplUpdateStartTS").append(lineSeparator);
					 stagingFileContentsBuffer.append("   ,@i_ReplUpdateEndTS").append(lineSeparator);
					 stagingFileContentsBuffer.append("   ,@i_TS3").append(lineSeparator);
					 stagingFileContentsBuffer.append("   ,@i_TS4").append(lineSeparator);
					 stagingFileContentsBuffer.append("   )").append(lineSeparator);
					 // Like the error-log procedure, this one reports through @o_FLAG: OK after
					 // the insert, or NG with ERROR_NUMBER() and ERROR_MESSAGE() from CATCH. No
					 // error propagates to the caller.
					 stagingFileContentsBuffer.append("  SET @o_FLAG             = 'OK'").append(lineSeparator);
					 stagingFileContentsBuffer.append(" END TRY").append(lineSeparator);
					 stagingFileContentsBuffer.append(" BEGIN CATCH").append(lineSeparator);
					 stagingFileContentsBuffer.append("   SET @o_FLAG             = 'NG'").append(lineSeparator);
					 stagingFileContentsBuffer.append("   SET @o_ERRORCODE        = ERROR_NUMBER()").append(lineSeparator);
					 stagingFileContentsBuffer.append("   SET @o_ERRORDESCRIPTION = ERROR_MESSAGE()").append(lineSeparator);
					 stagingFileContentsBuffer.append(" END CATCH").append(lineSeparator);
					 stagingFileContentsBuffer.append(" SET NOCOUNT OFF; ").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);	
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 
					 // SPManageReconciliation hands out one batch of pending DFCReconciliation
					 // rows per call. It locks the queue, marks up to the configured batch size as
					 // taken, commits, and returns the taken rows as a result set. When nothing is
					 // pending it rolls back and reports NG with a wait message.
					 stagingFileContentsBuffer.append("CREATE PROCEDURE " + tableInformationBean.
										getSourceSchemaName() + ".[SPManageReconciliation]");
					 stagingFileContentsBuffer.append(lineSeparator); //Creating [SPManageReconciliation] Procedure
					 
					 stagingFileContentsBuffer.append("(    @o_FLAG                NVARCHAR(10)    = NULL OUT").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@o_ERRORCODE           NVARCHAR(25)    = NULL OUT").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@o_ERRORDESCRIPTION    NVARCHAR(max)   = NULL OUT  ").append(lineSeparator);
					 stagingFileContentsBuffer.append(")").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN   ").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET NOCOUNT ON").append(lineSeparator);
					 // With XACT_ABORT ON, a run-time error inside the transaction dooms it, so
					 // that the CATCH block can only roll it back. This makes the MERGE and the
					 // lock release act as one unit.
					 stagingFileContentsBuffer.append("SET XACT_ABORT ON").append(lineSeparator);
					 stagingFileContentsBuffer.append(" ").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @l_TransactionDateTime  DATETIME = GETDATE()").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@l_REPLICATEDCOUNT NUMERIC(5,0) = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@result int").append(lineSeparator);
					 stagingFileContentsBuffer.append(",@ReconBatchSize int").append(lineSeparator);
					 stagingFileContentsBuffer.append("").append(lineSeparator);
					 // The transaction must be open before sp_getapplock runs. Without an explicit
					 // owner, the application lock belongs to the transaction and is held until it
					 // commits, rolls back, or the lock is released.
					 stagingFileContentsBuffer.append("BEGIN TRAN").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN TRY").append(lineSeparator);
					 // An exclusive application lock on the text schema.DFCReconciliation makes
					 // concurrent callers take their turns, so two calls cannot select the same
					 // pending rows. Only a return value of exactly 0 continues. Any other value
					 // rolls back and returns at once, leaving all three outputs at their NULL
					 // defaults.
					 stagingFileContentsBuffer.append("   EXEC @result = sp_getapplock @Resource = '"
							 					+ tableInformationBean.getSourceSchemaName()
							 					+ ".DFCReconciliation', ")
							 					.append(lineSeparator);
					 stagingFileContentsBuffer.append("   @LockMode = 'Exclusive';").append(lineSeparator);
					 stagingFileContentsBuffer.append("   IF @result<>0").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);	
					 stagingFileContentsBuffer.append("ROLLBACK TRAN").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("   ELSE").append(lineSeparator); 
					 stagingFileContentsBuffer.append("       BEGIN").append(lineSeparator);
					 // Counts pending rows: ReplicationStatus is 2, 4 or 5 and
					 // ReplicationUpdateStatus is still NULL. The same filter is repeated in the
					 // batch SELECT below, and both copies must change together.
					 stagingFileContentsBuffer.append("      SELECT @l_REPLICATEDCOUNT = COUNT(ReplicationStatus) FROM"
					 + " [" + tableInformationBean.getSourceSchemaName() + "]."
					 + "[DFCReconciliation] ")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("  WHERE ReplicationStatus IN (2,4,5)").append(lineSeparator);
					 stagingFileContentsBuffer.append("  AND ReplicationUpdateStatus IS NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("          ").append(lineSeparator);
					 stagingFileContentsBuffer.append("  IF (@l_REPLICATEDCOUNT > 0) ").append(lineSeparator);
					 stagingFileContentsBuffer.append(" BEGIN").append(lineSeparator);
					 // The batch size is read from DFCParameterMaster. With the single seeded row
					 // of 400, a queue of 1000 pending rows yields the 400 with the lowest
					 // BufferSequenceNumber in this call, and the remaining 600 are left for later
					 // calls.
					 stagingFileContentsBuffer.append(" Select @ReconBatchSize = ReconciliationBatchSize"
							 + " From " + tableInformationBean.getSourceSchemaName()
									 + ".DFCParameterMaster").append(lineSeparator);
					 // These lines are emitted as SQL -- comments, so they appear in the procedure
					 // text but do not run.
					 stagingFileContentsBuffer.append("--  DFA4NB,DFADST,DFEGTX --#StagingReplicationRegister").append(lineSeparator);
					 // The chosen rows are copied into the local temp table #DFCReconciliation. It
					 // is used both for the MERGE and for the result set returned after commit,
					 // and SQL Server drops it automatically when the procedure ends.
					 stagingFileContentsBuffer.append("SELECT TOP (@ReconBatchSize) BufferSequenceNumber, ReplicationStatus, "
					 + "ReplicationDateTime, BufferTableName  ").append(lineSeparator);
					 stagingFileContentsBuffer.append("INTO #DFCReconciliation ").append(lineSeparator);
					 stagingFileContentsBuffer.append("FROM [" + tableInformationBean.getSourceSchemaName()
							 + "].[DFCReconciliation]").append(" ").append(lineSeparator);
					 stagingFileContentsBuffer.append("WHERE ReplicationStatus IN (2,4,5)").append(lineSeparator);
					 stagingFileContentsBuffer.append("AND ReplicationUpdateStatus IS NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("ORDER BY BufferSequenceNumber").append(lineSeparator);
					 stagingFileContentsBuffer.append("").append(lineSeparator);
					 // MERGE sets ReplicationUpdateStatus to 1 on every queue row whose
					 // BufferSequenceNumber is in the batch. Once marked, those rows no longer
					 // match the IS NULL filter, so the next call moves on to the next batch. The
					 // DISTINCT in the source keeps each target row matched by at most one source
					 // row, which MERGE requires.
					 stagingFileContentsBuffer.append("MERGE [" + tableInformationBean.getSourceSchemaName()
							 + "].[DFCReconciliation] AS RECON")
							 .append(lineSeparator);
					 stagingFileContentsBuffer.append("USING (SELECT DISTINCT BufferSequenceNumber FROM #DFCReconciliation) AS MID")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("ON RECON.BufferSequenceNumber=MID.BufferSequenceNumber")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("WHEN MATCHED THEN").append(lineSeparator);
					 stagingFileContentsBuffer.append("UPDATE SET RECON.ReplicationUpdateStatus = 1;").append(lineSeparator);
					 // The UPDATE alternative is emitted with leading -- markers, so it is part of
					 // the procedure text only and never runs.
					 stagingFileContentsBuffer.append("--UPDATE [" + tableInformationBean.getSourceSchemaName()
							 + "].[DFCReconciliation]")
							 .append(lineSeparator);
					 stagingFileContentsBuffer.append("--WHERE BufferSequenceNumber IN (SELECT BufferSequenceNumber FROM #DFCReconciliation)")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("").append(lineSeparator);
					 stagingFileContentsBuffer.append("").append(lineSeparator);
					 stagingFileContentsBuffer.append("/*"
					 + "  Code Added And Commented By XY00000 As Testing is Going On").append(lineSeparator);
					 stagingFileContentsBuffer.append("Insert Into [" + tableInformationBean.getSourceSchemaName()
							 + "].[DFCReconciliationArchive]"
							 + "(BufferSequenceNumber, StagingId, StagingTableName, BufferTableName, ")
							 .append(lineSeparator);
					 stagingFileContentsBuffer.append("ReplicationStatus, ReplicationUpdateStatus, ReplicationDateTime)")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("Select BufferSequenceNumber, StagingId, StagingTableName, "
					 	+ "BufferTableName, ReplicationStatus, ReplicationUpdateStatus, ReplicationDateTime")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("From [" + tableInformationBean.getSourceSchemaName()
							 + "].[DFCReconciliation] Where Isnull(ReplicationUpdateStatus,0)=1")
							 .append(lineSeparator);
					 stagingFileContentsBuffer.append("").append(lineSeparator);
					 stagingFileContentsBuffer.append("Delete From "
							 + " [" + tableInformationBean.getSourceSchemaName()
							 + "].[DFCReconciliation] Where Isnull(ReplicationUpdateStatus,0)=1")
							 .append(lineSeparator);
					 stagingFileContentsBuffer.append("*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("").append(lineSeparator);
					 // The application lock is released before COMMIT. The result set is selected
					 // after the commit, so the marked rows are already durable when the caller
					 // receives them.
					 stagingFileContentsBuffer.append("EXEC @result = sp_releaseapplock @Resource = "
					 + "'" + tableInformationBean.getSourceSchemaName() + ".DFCReconciliation' ")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("                COMMIT TRANSACTION;").append(lineSeparator);
					 stagingFileContentsBuffer.append("").append(lineSeparator);
					 // The result columns are renamed to DFA4NB, DFADST, DFEGTX and BFTBNM. A
					 // caller reading the result set depends on these alias names, not on the
					 // table's own column names.
					 stagingFileContentsBuffer.append("SELECT BufferSequenceNumber AS DFA4NB, ReplicationStatus AS DFADST, ")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("ReplicationDateTime AS DFEGTX, BufferTableName AS BFTBNM ")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("FROM #DFCReconciliation").append(lineSeparator);
					 stagingFileContentsBuffer.append("        --DROP TABLE  #DFCReconciliation").append(lineSeparator);
					 // OK is set only on this path, after the commit and the result set, together
					 // with a text that says a batch is available.
					 stagingFileContentsBuffer.append("        SET @o_FLAG = 'OK'").append(lineSeparator);
					 stagingFileContentsBuffer.append("        SET @o_ERRORDESCRIPTION = 'Replicated record batch available for Update'")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("        END").append(lineSeparator);
					 // With nothing pending, the lock is released, the empty transaction is rolled
					 // back, and the caller gets NG with the wait message and no result set.
					 stagingFileContentsBuffer.append("  ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN ").append(lineSeparator);	
					 stagingFileContentsBuffer.append("EXEC @result = sp_releaseapplock @Resource = '"
							 + tableInformationBean.getSourceSchemaName() + ".DFCReconciliation' ")
							 .append(lineSeparator);
					 stagingFileContentsBuffer.append("ROLLBACK TRAN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @o_FLAG = 'NG'").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @o_ERRORDESCRIPTION = 'Wait till Replicated "
					 + "record batch is available for Update'")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append(" END TRY").append(lineSeparator);
					 stagingFileContentsBuffer.append(" ").append(lineSeparator);
					 // CATCH records NG with ERROR_NUMBER() and ERROR_MESSAGE(). It releases and
					 // rolls back only when @result holds 0, which is the value returned by
					 // whichever of sp_getapplock or sp_releaseapplock ran last before the error.
					 stagingFileContentsBuffer.append(" BEGIN CATCH").append(lineSeparator);
					 stagingFileContentsBuffer.append("   /*Error info */").append(lineSeparator);
					 stagingFileContentsBuffer.append("   SET @o_FLAG             = 'NG'").append(lineSeparator);
					 stagingFileContentsBuffer.append("   SET @o_ERRORCODE        = ERROR_NUMBER()").append(lineSeparator);
					 stagingFileContentsBuffer.append("   SET @o_ERRORDESCRIPTION = ERROR_MESSAGE()").append(lineSeparator);
					 stagingFileContentsBuffer.append("   IF @result=0").append(lineSeparator);
					 stagingFileContentsBuffer.append("     BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("  EXEC @result = sp_releaseapplock @Resource = '"
							 + tableInformationBean.getSourceSchemaName() + ".DFCReconciliation'")
							 .append(lineSeparator);
					 stagingFileContentsBuffer.append("  ROLLBACK TRAN").append(lineSeparator);
					
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append(" END CATCH ").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);					 
					 stagingFileContentsBuffer.append("").append(lineSeparator);
					 
					 // The source database is selected again before the scalar functions. CREATE
					 // FUNCTION must begin a batch, so the GO after this USE is required.
					 stagingFileContentsBuffer.append("USE [" + tableInformationBean.getSourceDatabaseName() + "]")
				     .append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 // FNCDFCConvertDateCYYMMDD turns a seven-digit century-year-month-day number
					 // into a DATE. NULL input returns NULL, and 0 returns the fixed low value.
					 // For example 1230415 becomes '20230415', and 990101 is padded to '0990101',
					 // giving '19990101'. Any string that ISDATE rejects returns NULL rather than
					 // raising an error.
					 stagingFileContentsBuffer.append("CREATE FUNCTION [" + tableInformationBean.getSourceSchemaName()
							 
							 			 + "].[FNCDFCConvertDateCYYMMDD]").
							 			       append(lineSeparator);
					 stagingFileContentsBuffer.append("( @SourceDate DECIMAL(7,0))").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURNS Date").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ResultDate DATE = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);//FNCDFCConvertDateCYYMMDD
					 stagingFileContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)")
					 								.append(lineSeparator);
					 // Casting a NULL decimal gives NULL, which ISNULL replaces with 'A'. Only a
					 // NULL input reaches this early return, because a cast decimal never produces
					 // the letter A.
					 stagingFileContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 
					 // Comparing the varchar to the integer 0 converts the string to int, so the
					 // cast text '0' matches and returns the fixed low value before any padding
					 // happens.
					 stagingFileContentsBuffer.append("IF (@DateStringConverted = 0)").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = '01/01/1900'").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 // Left-padding with zeros to seven characters restores the leading century
					 // digit. For example 990101 becomes '0990101', so the first character is
					 // always the century digit and the next six are year, month and day.
					 stagingFileContentsBuffer.append("SET @DateStringConverted = RIGHT('0000000' + CONVERT(VARCHAR(7),@SourceDate), 7)")
					 								.append(lineSeparator);
					 
					 // The pattern '_999999' catches any century digit followed by six nines and
					 // returns the fixed high value. The pattern '000000_' catches small inputs
					 // such as 5 ('0000005') and maps them to the fixed low value.
					 stagingFileContentsBuffer.append("SELECT @DateString = (CASE WHEN @DateStringConverted LIKE '_999999' THEN '12-31-2099'")
					 																.append(lineSeparator);
					 stagingFileContentsBuffer.append("WHEN @DateStringConverted LIKE '000000_' THEN '01-01-1900'").append(lineSeparator);
					 // In T-SQL, adding a varchar to an int converts the varchar to an int, so the
					 // century digit '1' plus 19 gives 20 and digit '0' gives 19. That number is
					 // cast back to text and the six remaining digits are appended, for example
					 // '20' + '230415'.
					 stagingFileContentsBuffer.append("ELSE "
							 												 + "CAST(LEFT(@DateStringConverted,1) + 19 AS VARCHAR)" 
							 												 + " + CAST(SUBSTRING(@DateStringConverted, 2,6) AS VARCHAR)")
							 												 .append(lineSeparator);
					 stagingFileContentsBuffer.append("END)").append(lineSeparator);
					

					 // ISDATE guards the cast, so a value such as '20231340' with month 13 leaves
					 // @ResultDate NULL instead of raising an error inside the function.
					 stagingFileContentsBuffer.append("IF (ISDATE(@DateString) = 1)").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
	
					 stagingFileContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);					 
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					
					 stagingFileContentsBuffer.append(lineSeparator).append(lineSeparator);
					 // FNCDFCConvertDateCYYMM handles a five-digit century-year-month and always
					 // uses the first day of the month. For example 12304 gives '20' + '2304' +
					 // '01', that is '20230401'. NULL and 0 follow the same two early returns as
					 // the seven-digit version.
					 stagingFileContentsBuffer.append("CREATE FUNCTION [" + tableInformationBean.getSourceSchemaName()
							 			 + "].[FNCDFCConvertDateCYYMM]").
							 			       append(lineSeparator);
					 stagingFileContentsBuffer.append("( @SourceDate DECIMAL(5,0))").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURNS Date").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ResultDate DATE = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator); //FNCDFCConvertDateCYYMM
					 stagingFileContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF (@DateStringConverted = 0)").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = '01/01/1900'").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 // Padding to five characters makes LEFT(...,1) the century digit. For example
					 // 9912 becomes '09912', which yields '19' + '9912' + '01'.
					 stagingFileContentsBuffer.append("SET @DateStringConverted = RIGHT('00000' + CONVERT(VARCHAR(5),@SourceDate), 5)")
						.append(lineSeparator);
					 stagingFileContentsBuffer.append("SELECT @DateString = (CASE WHEN @DateStringConverted LIKE '_9999' THEN '12-31-2099'")
					 																.append(lineSeparator);
					 stagingFileContentsBuffer.append("WHEN @DateStringConverted LIKE '0000_' THEN '01-01-1900'").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE CAST(LEFT(@DateStringConverted,1) + 19 AS VARCHAR)"
							 + " + SUBSTRING(@DateStringConverted, 2,4) + '01'")
							 .append(lineSeparator);
					 stagingFileContentsBuffer.append("END)").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF (ISDATE(@DateString) = 1)").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN @ResultDate").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);					 
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 
					 stagingFileContentsBuffer.append(lineSeparator).append(lineSeparator);
					 // FNCDFCConvertTimeHHMMSS turns a six-digit HHMMSS number into TIME. For
					 // example 93015 is padded to '093015' and returns 09:30:15. Unlike the date
					 // functions it has no zero special case: 0 becomes '000000', giving midnight.
					 stagingFileContentsBuffer.append("CREATE FUNCTION [" + tableInformationBean.getSourceSchemaName()
							 			 + "].[FNCDFCConvertTimeHHMMSS]").
							 			       append(lineSeparator);						
					 stagingFileContentsBuffer.append("( @SourceTime DECIMAL(6,0))").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURNS Time").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ResultTime Time = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TimeStringConverted VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TimeString VARCHAR(10)").append(lineSeparator);
					 
					 stagingFileContentsBuffer.append("SET @TimeString = CAST(@SourceTime AS VARCHAR)").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF (ISNULL(@TimeString,'A') = 'A')").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN @ResultTime").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @TimeStringConverted = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @TimeStringConverted = RIGHT('000000' + CONVERT(VARCHAR(6),@SourceTime), 6)")
					 									 .append(lineSeparator);
					 
					 // Each two-character pair is compared as a string against '24', '60' and
					 // '60'. Because both sides have two digits, string order matches numeric
					 // order. For example 250000 fails on '25' and the function returns NULL
					 // without an error.
					 stagingFileContentsBuffer.append("IF(SUBSTRING(@TimeStringConverted,1,2)< '24' AND SUBSTRING(@TimeStringConverted,3,2)< '60' "
					 		+ "AND SUBSTRING(@TimeStringConverted,5,2)< '60')")
							 .append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SELECT @TimeString = "
					 + "SUBSTRING(@TimeStringConverted,1,2) + ':'"
					 + " + SUBSTRING(@TimeStringConverted,3,2)"
					 + " + ':' + SUBSTRING(@TimeStringConverted,5,2)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultTime = CAST(@TimeString AS TIME)").append(lineSeparator);
					 stagingFileContentsBuffer.append("END\t").append(lineSeparator); 
					 stagingFileContentsBuffer.append("RETURN @ResultTime").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 
		//*******************************************************Generate_SPEXECRequest_SHORT Procedure ***********************************************************//
					 
					 stagingFileContentsBuffer.append(lineSeparator);
					 
					 // SPEXECREQUEST_SHORT takes a batch of rows as XML text and, for each row,
					 // builds and runs a call to a per-source-file insert procedure in the STAGING
					 // schema. Errors are not caught for good: the CATCH block rethrows them to
					 // the caller.
					 stagingFileContentsBuffer.append("Create PROCEDURE "
							 + tableInformationBean.getSourceSchemaName()
					  + ".[SPEXECREQUEST_SHORT](@XmlBatch NVarchar(Max))").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @BufferSequence Varchar(30)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @SourceFileName Varchar(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @SourceData Varchar(Max)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @BufferTableName Varchar(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @SepaChar NVarchar(2)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @SOURCETRANSACTIONCODE Varchar(1)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @PRIORITY Varchar(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @AS400TimeStamp Varchar(26)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @XML xml").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @CurTimeStamp Varchar(26)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @query NVarchar(Max)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Begin Try").append(lineSeparator);
					 // Assigning the NVARCHAR text to an xml variable parses it. Malformed XML
					 // raises an error here, which reaches THROW in the CATCH block.
					 stagingFileContentsBuffer.append("set @XML=@XmlBatch").append(lineSeparator);
					 stagingFileContentsBuffer.append("Set @CurTimeStamp=Convert(varchar(26),Getdate(),120)").append(lineSeparator);
					 // The cursor's eight columns feed the eight FETCH variables in position
					 // order. BS goes to @BufferSequence, ST to @SourceFileName, SD to
					 // @SourceData, BT to @BufferTableName, S to @SepaChar, TC to the transaction
					 // code, the constant 1 to @PRIORITY, and GETDATE() to the timestamp variable.
					 // Both FETCH statements must keep this order.
					 stagingFileContentsBuffer.append("Declare LoopCur Cursor Local Read_only for ")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("SELECT ").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('BS[1]','int'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('ST[1]','Varchar(10)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('SD[1]','Varchar(max)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('BT[1]','Varchar(10)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('S[1]','NVarchar(10)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('TC[1]','NVarchar(1)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("1,").append(lineSeparator);
					 stagingFileContentsBuffer.append("GETDATE()").append(lineSeparator);
					 stagingFileContentsBuffer.append("FROM ").append(lineSeparator);
					 // Each Row element directly under the document root becomes one cursor row.
					 // The commented filter line below it is only text in the procedure.
					 stagingFileContentsBuffer.append("@XML.nodes('/Row') as x(data)").append(lineSeparator);
					 stagingFileContentsBuffer.append("--where x.data.value('SOURCEFILENAME[1]','Varchar(10)')='OORDLIN'").append(lineSeparator);
					 stagingFileContentsBuffer.append("Open LoopCur").append(lineSeparator);
					 stagingFileContentsBuffer.append("Fetch Next From LoopCur Into @BufferSequence,@SourceFileName,@SourceData,@BufferTableName,@SepaChar,@SOURCETRANSACTIONCODE,@PRIORITY,@AS400TimeStamp")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("While @@FETCH_STATUS=0").append(lineSeparator);
					 stagingFileContentsBuffer.append("Begin").append(lineSeparator);
					 // The fetched timestamp is replaced by @CurTimeStamp, computed once before
					 // the loop with style 120 (yyyy-mm-dd hh:mi:ss). Every row in one call
					 // therefore gets the same timestamp text.
					 stagingFileContentsBuffer.append("Set @AS400TimeStamp=@CurTimeStamp").append(lineSeparator);
					 // SUBSTRING starting at position 0 returns LEN-1 characters, so the last
					 // character is dropped. For example 'abcd' becomes 'abc'. LEN also ignores
					 // trailing spaces, so 'abc ' (LEN 3) becomes 'ab'.
					 stagingFileContentsBuffer.append("Set @SourceData=Substring(@SourceData,0,len(@SourceData))").append(lineSeparator);
					 // Doubling each single quote lets the data sit inside the quoted literals of
					 // the dynamic EXEC string without ending them early.
					 stagingFileContentsBuffer.append("Set @SourceData=Replace(@SourceData,'''','''''')").append(lineSeparator);
					 // The separator character, written as a Unicode escape in this Java literal,
					 // is replaced by the text ',' so that each field becomes its own quoted
					 // argument. For example, fields x and y joined by the separator become x','y,
					 // which the outer quotes later turn into 'x','y'.
					 stagingFileContentsBuffer.append("Set @SourceData=Replace(@SourceData,'\u00d0',''',''')").append(lineSeparator);
					 // The remaining arguments are appended in a fixed order: the transaction code
					 // with its quotes doubled, the timestamp twice, the priority (always 1 from
					 // the cursor), the buffer sequence, the buffer table name with quotes
					 // doubled, and finally two empty arguments. The called procedure's parameter
					 // list must accept this order.
					 stagingFileContentsBuffer.append("Set @SourceData=@SourceData + ''','''+Replace(@SOURCETRANSACTIONCODE,'''','''''')+''','''+@AS400TimeStamp+''','''+@AS400TimeStamp+''','''+@PRIORITY+''','''+@BufferSequence+''','''+Replace(@BufferTableName,'''','''''')+''','''','''','''")
					                                 .append(lineSeparator);
					 // For a source name ABC and data x,y the query reads Exec
					 // STAGING.[SPInsertSTG_ABC] 'x','y',... followed by the appended arguments.
					 // QUOTENAME brackets the procedure name. With the default null handling, a
					 // NULL in any concatenated part, such as a row without SD, makes the whole
					 // @query NULL.
					 stagingFileContentsBuffer.append("Set @query='Exec STAGING.'+QUOTENAME('SPInsertSTG_'+@SourceFileName) +' '  +''''+@SourceData+''''")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("Exec (@query)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Fetch Next From LoopCur Into @BufferSequence,@SourceFileName,@SourceData,@BufferTableName,@SepaChar,@SOURCETRANSACTIONCODE,@PRIORITY,@AS400TimeStamp")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("End").append(lineSeparator);
					 stagingFileContentsBuffer.append("Close LoopCur").append(lineSeparator);
					 stagingFileContentsBuffer.append("Deallocate LoopCur").append(lineSeparator);
					 stagingFileContentsBuffer.append("End Try").append(lineSeparator);
					 stagingFileContentsBuffer.append("Begin Catch").append(lineSeparator);
					 // THROW with no arguments rethrows the original error to the caller. Because
					 // the cursor is LOCAL, SQL Server deallocates it when the procedure ends,
					 // even when the CLOSE and DEALLOCATE lines are skipped by an error.
					 stagingFileContentsBuffer.append("THROW;").append(lineSeparator);
					 stagingFileContentsBuffer.append("End Catch").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 
		//*********************************************Generate_SPEXECRequest Procedure ***********************************************************//			 
					 stagingFileContentsBuffer.append("Create PROCEDURE "
							 + tableInformationBean.getSourceSchemaName() + ".[SPEXECREQUEST]"
							 		+ "(@XmlBatch nVarchar(Max),@datestrip nvarchar(1000))").append(lineSeparator);
					 // SPEXECREQUEST differs from the short form in three ways. Rows come from
					 // /ResultSet/Row, and BT and S are read from attributes on the ResultSet
					 // element through an absolute path, so every row gets the same two values. It
					 // also reads a TS element as DateTime into an extra variable and builds a
					 // trace string in @datestrip.
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @BufferSequence Varchar(30)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @SourceFileName Varchar(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @SourceData Varchar(Max)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @BufferTableName Varchar(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @SepaChar NVarchar(2)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @SOURCETRANSACTIONCODE Varchar(1)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @PRIORITY Varchar(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @AS400TimeStamp Varchar(26)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @XML xml").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @CurTimeStamp Varchar(26)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare @query NVarchar(Max)").append(lineSeparator);
					 stagingFileContentsBuffer.append("declare @Db2TS Datetime").append(lineSeparator);
					 stagingFileContentsBuffer.append("Begin Try").append(lineSeparator);
					 // @datestrip gets '|' plus hh:mi:ss, which is the last eight characters of a
					 // style-120 timestamp. For example the input 'A' becomes 'A|10:00:00'. The
					 // parameter is not declared OUTPUT, so the finished string stays inside the
					 // procedure.
					 stagingFileContentsBuffer.append("Set @datestrip=@datestrip + '|' +right(convert(varchar(29),getdate(),120),8)").append(lineSeparator);
					 stagingFileContentsBuffer.append("set @XML=@XmlBatch").append(lineSeparator);
					 stagingFileContentsBuffer.append("Set @CurTimeStamp=Convert(varchar(26),Getdate(),120)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Declare LoopCur Cursor Local Read_only for ")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("SELECT ").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('BS[1]','int'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('ST[1]','Varchar(10)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('SD[1]','Varchar(max)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('(/ResultSet/@BT)[1]', 'Varchar(10)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('(/ResultSet/@S)[1]', 'NVarchar(10)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('TC[1]','NVarchar(1)'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("x.data.value('TS[1]','DateTime'),").append(lineSeparator);
					 stagingFileContentsBuffer.append("1,").append(lineSeparator);
					 stagingFileContentsBuffer.append("GETDATE()").append(lineSeparator);
					 stagingFileContentsBuffer.append("FROM ").append(lineSeparator);
					 stagingFileContentsBuffer.append("@XML.nodes('/ResultSet/Row') as x(data)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Open LoopCur").append(lineSeparator);
					 // This FETCH has nine variables, with the DateTime fed by TS in seventh place
					 // to match the SELECT list. Adding or moving a column requires the same
					 // change in both FETCH statements.
					 stagingFileContentsBuffer.append("Fetch Next From LoopCur Into @BufferSequence,@SourceFileName,@SourceData,@BufferTableName,@SepaChar,@SOURCETRANSACTIONCODE,@Db2TS,@PRIORITY,@AS400TimeStamp")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("While @@FETCH_STATUS=0").append(lineSeparator);
					 stagingFileContentsBuffer.append("Begin").append(lineSeparator);
					 stagingFileContentsBuffer.append("Set @AS400TimeStamp=@CurTimeStamp").append(lineSeparator);
					 stagingFileContentsBuffer.append("Set @SourceData=Substring(@SourceData,0,len(@SourceData))").append(lineSeparator);
					 stagingFileContentsBuffer.append("Set @SourceData=Replace(@SourceData,'''','''''')").append(lineSeparator);
					 stagingFileContentsBuffer.append("Set @SourceData=Replace(@SourceData,'\u00d0',''',''')").append(lineSeparator);
					 stagingFileContentsBuffer.append("Set @SourceData=@SourceData + ''','''+Replace(@SOURCETRANSACTIONCODE,'''','''''')+''','''+@AS400TimeStamp+''','''+@AS400TimeStamp+''','''+@PRIORITY+''','''+@BufferSequence+''','''+Replace(@BufferTableName,'''','''''')+''','''','''','''")
					                                 .append(lineSeparator);
					 stagingFileContentsBuffer.append("Set @query='Exec STAGING.'+QUOTENAME('SPInsertSTG_'+@SourceFileName) +' '  +''''+@SourceData+''''")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("Exec (@query)").append(lineSeparator);
					 stagingFileContentsBuffer.append("Fetch Next From LoopCur Into @BufferSequence,@SourceFileName,@SourceData,@BufferTableName,@SepaChar,@SOURCETRANSACTIONCODE,@Db2TS,@PRIORITY,@AS400TimeStamp")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("End").append(lineSeparator);
					 stagingFileContentsBuffer.append("Close LoopCur").append(lineSeparator);
					 stagingFileContentsBuffer.append("Deallocate LoopCur").append(lineSeparator);
					 // After the loop a second time is appended and the TS time of the last
					 // fetched row is prefixed, because a failed FETCH leaves the variables
					 // unchanged. The example trace then reads '09:59:58|A|10:00:00|10:00:05'.
					 // With no rows the TS variable is NULL, so the whole string becomes NULL.
					 stagingFileContentsBuffer.append("Set @datestrip=@datestrip + '|' +right(convert(varchar(29),getdate(),120),8)").append(lineSeparator);
					 stagingFileContentsBuffer.append("set @datestrip=right(convert(varchar(29),@Db2TS,120),8) + '|' +@datestrip").append(lineSeparator);
					 stagingFileContentsBuffer.append("--Insert into tmp values(@datestrip)").append(lineSeparator);
					 stagingFileContentsBuffer.append("End Try").append(lineSeparator);
					 stagingFileContentsBuffer.append("Begin Catch").append(lineSeparator);
					 stagingFileContentsBuffer.append("THROW;").append(lineSeparator);
					 stagingFileContentsBuffer.append("End Catch").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);					 
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);					 
					 stagingFileContentsBuffer.append(lineSeparator);
					 
					 // The target-schema DFCError uses a three-part name, so it lands in the
					 // target database even though the current database is still the source one at
					 // this point. The USE of the target database comes only after it, for the
					 // functions.
					 stagingFileContentsBuffer.append("CREATE TABLE " + tableInformationBean.getTargetDatabaseName() + "."
		    				 + tableInformationBean.getTargetSchemaName() + "."); //Code For DFCError Table
		    		 stagingFileContentsBuffer.append("DFCError(").append(lineSeparator); 
		    		 stagingFileContentsBuffer.append("STG_ID BIGINT NOT NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("TR_TRANSACTION_DATETIME DATETIME NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("StagingTableName VARCHAR(50) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ErrorCode VARCHAR(30) NULL,").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("ErrorDescription VARCHAR(1000) NULL);").append(lineSeparator);
		    		 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append("USE [" + tableInformationBean.getTargetDatabaseName() + "]")
				     .append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 // FNC_DFC_ConvertDateCYYMM is a table-valued version of the five-digit
					 // conversion that returns one row of date, error number and message. NULL
					 // input gives (NULL, 0, NULL). 0 is padded to '00000', matches '0000_' and
					 // returns the fixed low value. For example 12304 returns the date for
					 // '20230401' with error 0.
					 stagingFileContentsBuffer.append("CREATE FUNCTION [" + tableInformationBean.getTargetSchemaName()	 
						 			 + "].[FNC_DFC_ConvertDateCYYMM]").
						 			       append(lineSeparator);
					 stagingFileContentsBuffer.append("( @SourceDate DECIMAL(5,0))").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURNS @ConvertedTable TABLE (ConvertedDate DATE, "
					 + "ErrorNumber INT,ErrorDescription varchar(1000))").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ResultDate DATE").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
					 // The message prefix is combined with the raw input on failure. For example
					 // 11399 builds '20' + '1399' + '01' = '20139901', month 99 fails ISDATE, and
					 // the row carries 99997 and the prefix followed by 11399.
					 stagingFileContentsBuffer.append("SET @TextMessage = 'Error in Date conversion - '").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Converting input decimal value as string */\t").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = RIGHT('00000' + " +
					 "CONVERT(VARCHAR(5),@SourceDate), 5)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SELECT @DateString = (CASE WHEN @DateStringConverted "
					 + "like '_9999' THEN '12-31-2099'").append(lineSeparator);
					 stagingFileContentsBuffer.append("WHEN @DateStringConverted like '0000_' THEN " +
					 "'01-01-1900'").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE CAST(LEFT(@DateStringConverted,1) + 19 AS VARCHAR)" +
					 " + SUBSTRING(@DateStringConverted, 2, 4) + '01'").append(lineSeparator);
					 stagingFileContentsBuffer.append("END)").append(lineSeparator);
					 stagingFileContentsBuffer.append(" /* Check if the input string is proper date.*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISDATE(@DateString) = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR,@SourceDate)")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 99997").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 // The single INSERT at the end means every call returns exactly one row,
					 // whether the input was NULL, valid or invalid. Callers can therefore read
					 // the three columns without testing for an empty result.
					 stagingFileContentsBuffer.append("/*The Converted date, Error number & Error description"
					 + " is stored in the below table, and passed to the calling procedure*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("INSERT INTO @ConvertedTable VALUES "
					 + "(@ResultDate,@ErrorNumber,@ErrorMessage)").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN ").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);					 
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 // FNC_DFC_ConvertStringToDecimal strips spaces and commas, checks length and
					 // characters, and inserts a decimal point when none is present. For example
					 // '1,234' with precision 5 and scale 2 becomes '1234', then '12.34', and is
					 // returned in the DECIMAL(18,5) column.
					 stagingFileContentsBuffer.append("CREATE FUNCTION [" + tableInformationBean.getTargetSchemaName()
					 + "].[FNC_DFC_ConvertStringToDecimal]").append(lineSeparator);
					 stagingFileContentsBuffer.append("( @ConversionString NVARCHAR(MAX),").append(lineSeparator);
					 stagingFileContentsBuffer.append("    @Precision int, ").append(lineSeparator);
					 stagingFileContentsBuffer.append("    @Scale int  ").append(lineSeparator);
					 stagingFileContentsBuffer.append(")").append(lineSeparator);
					 
					 stagingFileContentsBuffer.append(" RETURNS @ConvertedTable TABLE (ConvertedDecimal  DECIMAL(18,5), "
					 + "ErrorNumber INT,ErrorDescription varchar(1000))").append(lineSeparator);
					 stagingFileContentsBuffer.append(" As").append(lineSeparator);
					 stagingFileContentsBuffer.append("   BEGIN  ").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
					 stagingFileContentsBuffer.append("    SET @ConversionString = REPLACE(@ConversionString,' ','')")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append("    SET @ConversionString = REPLACE(@ConversionString,',','')")
					 									.append(lineSeparator);
					 // With no BEGIN/END, the IF controls only the next SET. A string longer than
					 // @Precision+2 gets 'LENGTH ERROR', but the later checks still run and can
					 // replace that message.
					 stagingFileContentsBuffer.append("IF (LEN(@ConversionString) > @Precision+2)")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = 'LENGTH ERROR'")
					 									.append(lineSeparator);
					 // The pattern checks run in sequence, and each match overwrites
					 // @ErrorMessage, so the last matching rule wins. 'a' gives INVALID1, '1-2'
					 // INVALID3 (a sign after the first character), '+' INVALID4, and '-.'
					 // INVALID5.
					 stagingFileContentsBuffer.append("    IF @ConversionString like '%[^0-9.+-]%' "
					 							+ "SET @ErrorMessage = 'INVALID1' ")
					 							.append(lineSeparator);
					 stagingFileContentsBuffer.append("    IF @ConversionString like '_%[+-]%' SET @ErrorMessage = 'INVALID3' ")
					 .append(lineSeparator);					 
					 stagingFileContentsBuffer.append("    IF @ConversionString like '[.+-]' SET @ErrorMessage = 'INVALID4' ")
					 												.append(lineSeparator);
					 stagingFileContentsBuffer.append("    IF @ConversionString like '[+-].' SET @ErrorMessage = 'INVALID5' ")
					 												.append(lineSeparator);
					 // A string without a point gets one inserted before its last @Scale
					 // characters. For example '12345' with scale 2 becomes '123' + '.' + '45'.
					 // With scale 0 it becomes '12345.', which ISNUMERIC still accepts.
					 stagingFileContentsBuffer.append("IF @ConversionString NOT like  '%.%' ")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("set @ConversionString = LEFT(@ConversionString, LEN(@ConversionString)- @Scale) + '.' + RIGHT(@ConversionString,@Scale)")
					 .append(lineSeparator);		
					 // A set message or a non-numeric result yields (NULL, NULL, message), or
					 // 'Error' when no rule fired. Otherwise the string is converted implicitly
					 // into the decimal column. @ErrorNumber is declared but never assigned in
					 // this function, so the ErrorNumber column is NULL on both paths.
					 stagingFileContentsBuffer.append("IF  (ISNULL(@ErrorMessage,'') <> '' OR ISNUMERIC(@ConversionString) = 0)")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (NULL,NULL,CASE WHEN ISNULL(@ErrorMessage,"
					 + "'') = '' THEN 'Error' ELSE @ErrorMessage END)")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ConversionString,@ErrorNumber,@ErrorMessage)")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN") .append(lineSeparator);
					 stagingFileContentsBuffer.append("END") .append(lineSeparator);					 
					 stagingFileContentsBuffer.append("GO") .append(lineSeparator);
					 stagingFileContentsBuffer.append("") .append(lineSeparator);
					 // FNC_DFC_ConvertDateCYYMMDD is the table-valued form of the seven-digit
					 // conversion. For example 1230415 returns '20230415' with error 0. Unlike the
					 // scalar version, 0 has no early return: it pads to '0000000', matches
					 // '000000_', and gets the fixed low value. A date ISDATE rejects returns NULL
					 // with 99997.
					 stagingFileContentsBuffer.append("CREATE FUNCTION [" + tableInformationBean.getTargetSchemaName()
					 + "].[FNC_DFC_ConvertDateCYYMMDD]").append(lineSeparator);
					 stagingFileContentsBuffer.append("( @SourceDate DECIMAL(7,0))").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURNS @ConvertedTable TABLE (ConvertedDate DATE, "
					 + "ErrorNumber INT,ErrorDescription varchar(1000))").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ResultDate DATE").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @TextMessage = 'Error in Date conversion - '").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Converting input decimal value as string */\t").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = RIGHT('0000000' + CONVERT(VARCHAR(7),@SourceDate), 7)")
					 															.append(lineSeparator);
					 stagingFileContentsBuffer.append("SELECT @DateString = (CASE WHEN @DateStringConverted "
					 								+ "like '_999999' THEN '12-31-2099'")
					 								.append(lineSeparator);
					 stagingFileContentsBuffer.append("WHEN @DateStringConverted like '000000_' THEN '01-01-1900'").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE CAST(LEFT(@DateStringConverted,1) + 19 AS VARCHAR)" 
					 				+ " + CAST(SUBSTRING(@DateStringConverted, 2, 6) AS VARCHAR)")
					 				.append(lineSeparator);
					 stagingFileContentsBuffer.append("END)").append(lineSeparator);
					 stagingFileContentsBuffer.append(" /* Check if the input string is proper date.*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISDATE(@DateString) = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR,@SourceDate)")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 99997").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("/*The Converted date, Error number & Error description is stored"
					 			+ " in the below table, and passed to the calling procedure*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ResultDate,@ErrorNumber,@ErrorMessage)")
					 									.append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN ").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 
					 // FNC_DFC_ConvertDateYYYYMM pads to six digits and appends '01'. For example
					 // 202304 gives '20230401'. The value 999999 maps to the fixed high value and
					 // anything matching '00000_' to the fixed low value, while 202313 builds
					 // '20231301', fails ISDATE and returns 99997.
					 stagingFileContentsBuffer.append("CREATE FUNCTION [" + tableInformationBean.getTargetSchemaName()
					 + "].[FNC_DFC_ConvertDateYYYYMM]").append(lineSeparator);
					 stagingFileContentsBuffer.append("( @SourceDate DECIMAL(6,0))").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURNS @ConvertedTable TABLE (ConvertedDate DATE, "
					 			+ "ErrorNumber INT,ErrorDescription varchar(1000))").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ResultDate DATE").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @TextMessage = 'Error in Date conversion - '").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Converting input decimal value as string */\t").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = RIGHT('000000' + CONVERT"
					 + "(VARCHAR(6),@SourceDate), 6)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SELECT @DateString = (CASE WHEN @DateStringConverted"
					 +" like '999999' THEN '12-31-2099'").append(lineSeparator);
					 stagingFileContentsBuffer.append("WHEN @DateStringConverted like '00000_' THEN '01-01-1900'")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE CAST(@DateStringConverted +'01' AS VARCHAR)")
							 												 .append(lineSeparator);
					 stagingFileContentsBuffer.append("END)").append(lineSeparator);				 
					 stagingFileContentsBuffer.append(" /* Check if the input string is proper date.*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISDATE(@DateString) = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR,@SourceDate)")
					 											.append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 99997").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("/*The Converted date, Error number & Error description is stored in the"
					 		+ " below table, and passed to the calling procedure*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ResultDate,@ErrorNumber,@ErrorMessage)")
					 							.append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN ").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 
					 // FNC_DFC_ConvertDateYYYYMMDD pads to eight digits and otherwise passes the
					 // string through unchanged. For example 20230415 is used as is. Eight nines
					 // give the fixed high value, and values up to 9 give the fixed low value.
					 stagingFileContentsBuffer.append("CREATE FUNCTION [" + tableInformationBean.getTargetSchemaName()
					 + "].[FNC_DFC_ConvertDateYYYYMMDD]").append(lineSeparator);
					 stagingFileContentsBuffer.append("( @SourceDate DECIMAL(8,0))").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURNS @ConvertedTable TABLE (ConvertedDate DATE, "
					 + "ErrorNumber INT,ErrorDescription varchar(1000))").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ResultDate DATE").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateStringConverted VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @DateString VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @TextMessage = 'Error in Date conversion - '").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Converting input decimal value as string */\t").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = CAST(@SourceDate AS VARCHAR)").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISNULL(@DateStringConverted,'A') = 'A'").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @DateStringConverted = RIGHT('00000000' + CONVERT(VARCHAR(8),@SourceDate), 8)")
					 																			.append(lineSeparator);
					 stagingFileContentsBuffer.append("SELECT @DateString = (CASE WHEN @DateStringConverted like '99999999' THEN '12-31-2099'")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("WHEN @DateStringConverted like '0000000_' THEN '01-01-1900'")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE @DateStringConverted")
					 .append(lineSeparator);
					 stagingFileContentsBuffer.append("END)").append(lineSeparator);
					 stagingFileContentsBuffer.append(" /* Check if the input string is proper date.*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISDATE(@DateString) = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR,@SourceDate)")
					 												.append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 99997").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultDate = CAST(@DateString AS DATE)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("/*The Converted date, Error number & Error description is "
					 	+ "stored in the below table, and passed to the calling procedure*/")
					 	.append(lineSeparator);
					 stagingFileContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ResultDate,@ErrorNumber,@ErrorMessage)")
					 			.append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN ").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 
					 // FNC_DFC_ConvertTimeHHMMSS applies the same range test as the scalar time
					 // function but reports failures in the row. For example 235959 returns
					 // 23:59:59 with error 0, while 126000 fails on the minute pair '60' and
					 // returns NULL, 99997 and the time-conversion prefix followed by the input.
					 stagingFileContentsBuffer.append("CREATE FUNCTION [" + tableInformationBean.getTargetSchemaName()
					 + "].[FNC_DFC_ConvertTimeHHMMSS]").append(lineSeparator);
					 stagingFileContentsBuffer.append("( @SourceTime DECIMAL(6,0))").append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURNS @ConvertedTable TABLE (ConvertedTime TIME, "
					 			+ "ErrorNumber INT,ErrorDescription varchar(1000))").append(lineSeparator);
					 stagingFileContentsBuffer.append("AS").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ResultTime TIME").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorMessage VARCHAR(MAX)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @ErrorNumber INT").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TextMessage VARCHAR(50)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TimeStringConverted VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("DECLARE @TimeString VARCHAR(10)").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @TextMessage = 'Error in Time conversion - '").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Converting input decimal value as string */\t").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @TimeStringConverted = CAST(@SourceTime AS VARCHAR)").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Check if input is NULL*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("IF ISNULL(@TimeStringConverted,'A') = 'A'").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultTime = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @TimeStringConverted = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @TImeStringConverted = RIGHT('000000' + CONVERT"
					 + "(VARCHAR(6),@SourceTime), 6)").append(lineSeparator);
					 stagingFileContentsBuffer.append("/* Check if the input string is proper Time.*/").append(lineSeparator);
					 // As in the scalar version, the two-digit pairs are compared as strings, and
					 // a zero-padded six-character value keeps string order equal to numeric
					 // order.
					 stagingFileContentsBuffer.append("IF(SUBSTRING(@TimeStringConverted,1,2)< '24'"
					 +" AND SUBSTRING(@TimeStringConverted,3,2)< '60' AND SUBSTRING(@TimeStringConverted,5,2)<'60')")
					 											.append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SELECT @TimeString = SUBSTRING(@TimeStringConverted,1,2)"
					 +" + ':' + SUBSTRING(@TimeStringConverted,3,2) + ':' + SUBSTRING(@TimeStringConverted,5,2)")
					 			.append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 0").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultTime = CAST(@TimeString AS TIME)").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("ELSE\t").append(lineSeparator);
					 stagingFileContentsBuffer.append("BEGIN").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorNumber = 99997 ").append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ErrorMessage = @TextMessage + CONVERT(VARCHAR(20),@SourceTime)")
					 										.append(lineSeparator);
					 stagingFileContentsBuffer.append("SET @ResultTime = NULL").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("/*The Converted Time, Error number & Error description is "
					 	+ "stored in the below table, and passed to the "
					 	+ "calling procedure*/").append(lineSeparator);
					 stagingFileContentsBuffer.append("INSERT INTO @ConvertedTable VALUES (@ResultTime,@ErrorNumber,@ErrorMessage)")
					 												.append(lineSeparator);
					 stagingFileContentsBuffer.append("RETURN").append(lineSeparator);
					 stagingFileContentsBuffer.append("END").append(lineSeparator);
					 stagingFileContentsBuffer.append("GO").append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);
					 stagingFileContentsBuffer.append(lineSeparator);		
					 
			 	    
				// The file name is the output path with OneTimeSetupScript appended directly, with
				// no separator and no extension added. For example "/out/" gives
				// "/out/OneTimeSetupScript", but "/out" gives "/outOneTimeSetupScript".
				StringBuffer triggerStagFileName = new StringBuffer(outputPath)
						.append("OneTimeSetupScript");
				// The complete buffer is passed in one call to writeToFile, inherited from the
				// template base class, so all of the script is assembled before anything is
				// written.
				writeToFile(triggerStagFileName.toString(), stagingFileContentsBuffer);
				// Clearing the local reference after the write drops the method's hold on the
				// assembled script text.
				stagingFileContentsBuffer = null;
		
	}

}
