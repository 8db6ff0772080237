/*
 * Builds one SQL Server batch script that, for each table description in the list, creates a SQL
 * Server Agent job in msdb with two T-SQL steps and a schedule, then passes all of the batches to
 * the inherited writeToFile under the name JobCreationScript. The first step reads the table's row
 * in Staging.ETLControlTable. When new records are flagged and no run is flagged as in progress,
 * it runs the named staging procedure with its batch size. The second step waits ten seconds. Each
 * job batch runs in its own transaction, and every procedure call is checked, with a jump to a
 * rollback label on error.
 */
package com.jalretra.tool.impl.trigger;

import com.jalretra.tool.trigger.AbstractScriptTemplate;
import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class JobCreationScript extends AbstractScriptTemplate {

	@Override
	public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputDir) {

		// Line breaks follow the platform default, so the script's line endings depend on the
		// machine that generates it.
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer jobFileContentsBuffer = null;

		// Used only for the Script Date header comments; it has no effect on the job definition
		// itself.
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

		// Captured once before the loop, so every Script Date stamp for every table in the file
		// shows the same instant.
		Calendar cal = Calendar.getInstance();

		jobFileContentsBuffer = new StringBuffer();
		// Supplies the job-name prefix and the step output-file directory; getBundle throws
		// MissingResourceException if the bundle cannot be found, and getString does the same for
		// an absent key.
		ResourceBundle resourceBundle = ResourceBundle.getBundle("com.jalretra.tool.resources.AutoScriptGeneratorResource",
				Locale.getDefault());
		// All tables share one buffer, so a single file holds one job batch per bean; an empty
		// list still reaches writeToFile with an empty buffer.
		for(TableInformationBean tableInformationBean : tableInformationBeanList) {

			jobFileContentsBuffer.append("USE [msdb]").append(lineSeparator);

			// The job tag is the first three characters of the source database name joined to the
			// table name, e.g. database SalesDB and table Orders give SalOrders. A database name
			// shorter than three characters makes substring throw StringIndexOutOfBoundsException.
			// The same tag recurs in the job name, the output file and the schedule name.
			jobFileContentsBuffer.append("/****** Object:  Job [")
											.append(tableInformationBean.getSourceDatabaseName().substring(0, 3))
											.append(tableInformationBean.getSourceTableName())
											.append("]    Script Date: ").append(dateFormat.format(cal.getTime()))
											.append(" ******/")
				.append(lineSeparator);

			jobFileContentsBuffer.append("BEGIN TRANSACTION").append(lineSeparator);

			jobFileContentsBuffer.append("DECLARE @ReturnCode INT").append(lineSeparator);

			jobFileContentsBuffer.append("SELECT @ReturnCode = 0").append(lineSeparator);

			jobFileContentsBuffer.append(
											"/****** Object:  JobCategory [[Uncategorized (Local)]]]    Script Date: ")
				.append(dateFormat.format(cal.getTime())).append(" ******/").append(lineSeparator);

			jobFileContentsBuffer.append(
						"IF NOT EXISTS (SELECT name FROM msdb.dbo.syscategories WHERE name=N'[Uncategorized (Local)]' AND category_class=1)")
					.append(lineSeparator);

			jobFileContentsBuffer.append("BEGIN").append(lineSeparator);

			jobFileContentsBuffer.append("IF (@@ERROR <> 0 OR @ReturnCode <> 0) GOTO QuitWithRollback")
					.append(lineSeparator);

			jobFileContentsBuffer.append("END").append(lineSeparator);

			// @jobId receives the new job's id from sp_add_job, and it ties the later step,
			// update, schedule and server calls to this job.
			jobFileContentsBuffer.append("DECLARE @jobId BINARY(16)").append(lineSeparator);

			// The job name is the resource prefix followed by the tag. Two beans whose database
			// names share the first three characters and whose table names match therefore produce
			// the same job name.
			jobFileContentsBuffer.append("EXEC @ReturnCode =  msdb.dbo.sp_add_job @job_name=N'")
					.append(resourceBundle.getString("autoscriptGenerator.postFixFileName"))
					.append(tableInformationBean.getSourceDatabaseName().substring(0, 3))
					.append(tableInformationBean.getSourceTableName()).append("',")
					.append(lineSeparator);

			jobFileContentsBuffer.append("@enabled=1,").append(lineSeparator);

			jobFileContentsBuffer.append("@notify_level_eventlog=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@notify_level_email=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@notify_level_netsend=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@notify_level_page=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@delete_level=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@description=N'No description available.',").append(lineSeparator);

			jobFileContentsBuffer.append("@category_name=N'[Uncategorized (Local)]',").append(lineSeparator);

			jobFileContentsBuffer.append("@owner_login_name=N'SA', @job_id = @jobId OUTPUT").append(lineSeparator);

			jobFileContentsBuffer.append("IF (@@ERROR <> 0 OR @ReturnCode <> 0) GOTO QuitWithRollback")
					.append(lineSeparator);

			jobFileContentsBuffer.append("/****** Object:  Step [ExecuteProcedure]    Script Date: ")
					.append(dateFormat.format(cal.getTime())).append(" ******/").append(lineSeparator);

			jobFileContentsBuffer
					.append("EXEC @ReturnCode = msdb.dbo.sp_add_jobstep @job_id=@jobId, @step_name=N'ExecuteProcedure', ")
					.append(lineSeparator);

			jobFileContentsBuffer.append("@step_id=1,").append(lineSeparator);

			jobFileContentsBuffer.append("@cmdexec_success_code=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@on_success_action=4,").append(lineSeparator);

			jobFileContentsBuffer.append("@on_success_step_id=2,").append(lineSeparator);

			jobFileContentsBuffer.append("@on_fail_action=4,").append(lineSeparator);

			jobFileContentsBuffer.append("@on_fail_step_id=2,").append(lineSeparator);

			jobFileContentsBuffer.append("@retry_attempts=0, ").append(lineSeparator);

			jobFileContentsBuffer.append("@retry_interval=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@os_run_priority=0, @subsystem=N'TSQL',").append(lineSeparator);

			// The step command is itself an N'...' literal that stays open until END', so every
			// single quote inside it is written doubled ('') to become one quote when the job
			// runs.
			jobFileContentsBuffer.append("@command=N'USE ")
					.append(tableInformationBean.getSourceDatabaseName()).append(lineSeparator);

			jobFileContentsBuffer.append("DECLARE @VarNewRecordPresentFlag VARCHAR(1),").append(lineSeparator);

			jobFileContentsBuffer.append("@VarIsProcedureRunningFlag VARCHAR(1),").append(lineSeparator);

			jobFileContentsBuffer.append("@VarProcedureName VARCHAR(100),").append(lineSeparator);

			jobFileContentsBuffer.append("@VarBatchSize VARCHAR(100),").append(lineSeparator);

			jobFileContentsBuffer.append("@VarProcName VARCHAR(100)").append(lineSeparator);

			// Missing control values fall back to Z, or to 0 for the batch size, and a Z flag
			// fails the Y/N test below, so nothing is executed.
			jobFileContentsBuffer.append(
					"SELECT @VarNewRecordPresentFlag = ISNULL(NewRecordPresentFlag,''Z''),@VarIsProcedureRunningFlag = ISNULL(IsProcedureRunningFlag,''Z''),")
					.append(lineSeparator);

			jobFileContentsBuffer.append("@VarProcedureName =  ISNULL(ProcedureName,''Z''), @VarBatchSize = ISNULL(ExecutionBatchSize,''0'')")
					.append(lineSeparator);

			jobFileContentsBuffer.append(" FROM Staging.ETLControlTable WITH (NOLOCK)").append(lineSeparator);

			// Picks the control row whose StagingTablename equals the bean's source table name.
			jobFileContentsBuffer.append("WHERE StagingTablename = ''")
					.append(tableInformationBean.getSourceTableName()).append("''")
					.append(lineSeparator);

			jobFileContentsBuffer.append("IF   @VarNewRecordPresentFlag = ''Y'' AND @VarIsProcedureRunningFlag = ''N''")
					.append(lineSeparator);

			jobFileContentsBuffer.append("BEGIN ").append(lineSeparator);

			// Builds a dynamic statement from the schema, the trimmed procedure name, two spaces
			// and the batch size, e.g. Staging.LoadOrders  500, and runs it with EXEC.
			jobFileContentsBuffer
					.append("SET @VarProcName =  ''Staging.'' + LTrim(@VarProcedureName) + ''  '' + convert(Varchar,@VarBatchSize)")
					.append(lineSeparator);

			jobFileContentsBuffer.append("EXEC ( @VarProcName ) ").append(lineSeparator);

			jobFileContentsBuffer.append("END',").append(lineSeparator);

			jobFileContentsBuffer.append("@database_name=N'")
					.append(tableInformationBean.getSourceDatabaseName()).append("',")
					.append(lineSeparator);

			// Step output goes to the resource directory plus the tag and .txt, e.g.
			// SalOrders.txt. Nothing is inserted between them, so the resource value must end with
			// a path separator.
			jobFileContentsBuffer.append("@output_file_name=N'")
					.append(resourceBundle.getString("autoscriptGenerator.jobsOutPutFilePath"))
					.append(tableInformationBean.getSourceDatabaseName().substring(0, 3))
					.append(tableInformationBean.getSourceTableName()).append(".txt',").append(lineSeparator);

			jobFileContentsBuffer.append("@flags=2").append(lineSeparator);

			jobFileContentsBuffer.append("IF (@@ERROR <> 0 OR @ReturnCode <> 0) GOTO QuitWithRollback")
					.append(lineSeparator);

			jobFileContentsBuffer.append("/****** Object:  Step [CallProcedureStep]    Script Date: ")
					.append(dateFormat.format(cal.getTime())).append(" ******/").append(lineSeparator);

			// The second step only pauses ten seconds and selects 0. Its success and fail step ids
			// name step 1, while step 1's name step 2, so the two steps point at each other.
			jobFileContentsBuffer
					.append("EXEC @ReturnCode = msdb.dbo.sp_add_jobstep @job_id=@jobId, @step_name=N'CallProcedureStep',")
					.append(lineSeparator);

			jobFileContentsBuffer.append("@step_id=2,").append(lineSeparator);

			jobFileContentsBuffer.append("@cmdexec_success_code=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@on_success_action=4,").append(lineSeparator);

			jobFileContentsBuffer.append("@on_success_step_id=1,").append(lineSeparator);

			jobFileContentsBuffer.append("@on_fail_action=4,").append(lineSeparator);

			jobFileContentsBuffer.append("@on_fail_step_id=1,").append(lineSeparator);

			jobFileContentsBuffer.append("@retry_attempts=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@retry_interval=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@os_run_priority=0, @subsystem=N'TSQL',").append(lineSeparator);

			jobFileContentsBuffer.append("@command=N'WAITFOR DELAY ''00:00:10''").append(lineSeparator);

			jobFileContentsBuffer.append("SELECT 0',").append(lineSeparator);

			jobFileContentsBuffer.append("@database_name=N'")
					.append(tableInformationBean.getSourceDatabaseName()).append("', ")
					.append(lineSeparator);

			jobFileContentsBuffer.append("@flags=0").append(lineSeparator);

			jobFileContentsBuffer.append("IF (@@ERROR <> 0 OR @ReturnCode <> 0) GOTO QuitWithRollback")
					.append(lineSeparator);

			// Makes step 1 the step the job starts with.
			jobFileContentsBuffer
					.append("EXEC @ReturnCode = msdb.dbo.sp_update_job @job_id = @jobId, @start_step_id = 1")
					.append(lineSeparator);

			jobFileContentsBuffer.append("IF (@@ERROR <> 0 OR @ReturnCode <> 0) GOTO QuitWithRollback")
					.append(lineSeparator);

			// The schedule is named with the bare tag, without the resource prefix used for the
			// job name.
			jobFileContentsBuffer
					.append("EXEC @ReturnCode = msdb.dbo.sp_add_jobschedule @job_id=@jobId, @name=N'")
							.append(tableInformationBean.getSourceDatabaseName().substring(0, 3))
							.append(tableInformationBean.getSourceTableName()).append("', ")
					.append(lineSeparator);

			jobFileContentsBuffer.append("@enabled=1,").append(lineSeparator);

			jobFileContentsBuffer.append("@freq_type=64,").append(lineSeparator);

			jobFileContentsBuffer.append("@freq_interval=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@freq_subday_type=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@freq_subday_interval=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@freq_relative_interval=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@freq_recurrence_factor=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@active_start_date=20130514, ").append(lineSeparator);

			jobFileContentsBuffer.append("@active_end_date=99991231,").append(lineSeparator);

			jobFileContentsBuffer.append("@active_start_time=0,").append(lineSeparator);

			jobFileContentsBuffer.append("@active_end_time=235959,").append(lineSeparator);

			jobFileContentsBuffer.append("@schedule_uid=N'eb4e12ee-1976-41f7-b129-21a42f590a2f'")
					.append(lineSeparator);

			jobFileContentsBuffer.append("IF (@@ERROR <> 0 OR @ReturnCode <> 0) GOTO QuitWithRollback")
					.append(lineSeparator);

			// Targets the job at the local server instance so the Agent there can run it.
			jobFileContentsBuffer
					.append("EXEC @ReturnCode = msdb.dbo.sp_add_jobserver @job_id = @jobId, @server_name = N'(local)'")
					.append(lineSeparator);

			jobFileContentsBuffer.append("IF (@@ERROR <> 0 OR @ReturnCode <> 0) GOTO QuitWithRollback")
					.append(lineSeparator);

			// Reached only when every check passed; GOTO EndSave jumps past the rollback label so
			// the committed work is left alone.
			jobFileContentsBuffer.append("COMMIT TRANSACTION").append(lineSeparator);

			jobFileContentsBuffer.append("GOTO EndSave").append(lineSeparator);

			jobFileContentsBuffer.append("QuitWithRollback:").append(lineSeparator);

			// Every failed check jumps here; the @@TRANCOUNT test skips the rollback when no
			// transaction is open.
			jobFileContentsBuffer.append("IF (@@TRANCOUNT > 0) ROLLBACK TRANSACTION").append(lineSeparator);

			jobFileContentsBuffer.append("EndSave:").append(lineSeparator);

			// GO ends the batch, so the next table's DECLAREs of @ReturnCode and @jobId and its
			// labels start fresh; repeating them within one batch would be an error.
			jobFileContentsBuffer.append("GO").append(lineSeparator);

			jobFileContentsBuffer.append(lineSeparator);

		}

		// The name is appended directly to outputDir with no separator, so outputDir must already
		// end with one, e.g. /tmp/out/ gives /tmp/out/JobCreationScript.
		StringBuffer jobScriptFileName = new StringBuffer(outputDir).append("JobCreationScript");

		writeToFile(jobScriptFileName.toString(), jobFileContentsBuffer);

		jobFileContentsBuffer = null;

	}

}
