GLOBAL
/* Variables used for Input Parameter Validations */
DECLARE @CurrentDateTime DATETIME
DECLARE @CheckMinute INT
DECLARE @ReturnMessage VARCHAR(200)
DECLARE @ReturnStatus VARCHAR(20)
DECLARE @ReturnMessageDateTime VARCHAR(30)
/* Reconciliation Flags and the Result of the Reconciliation Procedure */
DECLARE @ReconFlagSummaryFirstLevelComparison SMALLINT
DECLARE @ReconFlagSummaryComparison SMALLINT
DECLARE @ReconMismatchedRecordCount INT
SET @CurrentDateTime = GETDATE()
SET @ReconFlagSummaryFirstLevelComparison = 1
SET @ReconFlagSummaryComparison = 2
SET @ReconMismatchedRecordCount = 0

