GLOBAL
/* Variables used for Input Parameter Validations */
DECLARE @CurrentDateTime DATETIME
DECLARE @CheckMinute INT
DECLARE @ReturnMessage VARCHAR(200)
DECLARE @ReturnStatus VARCHAR(20)
DECLARE @ReturnMessageDateTime VARCHAR(30)
/* Reconciliation Flags and the Result of the Reconciliation Procedure */
DECLARE @ReconFlagDetailFirstLevelComparison SMALLINT
DECLARE @ReconFlagDetailComparison SMALLINT
DECLARE @ReconMismatchedRecordCount INT
SET @CurrentDateTime = GETDATE()
SET @ReconFlagDetailFirstLevelComparison = 1
SET @ReconFlagDetailComparison = 2
SET @ReconMismatchedRecordCount = 0

