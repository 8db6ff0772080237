GLOBAL
DECLARE @StagingTableName VARCHAR(50)
DECLARE @StoredProcedureName VARCHAR(100)
DECLARE @NewRecordPresentFlag CHAR(1)
DECLARE @RowCount INT
DECLARE @ExecutionBatchSize INT
DECLARE @TextFileSeparator NVARCHAR(5)
DECLARE @ShortSpacing NVARCHAR(5)
DECLARE @ErrorDescription NVARCHAR(50)
SET @ExecutionBatchSize = 100
SET @TextFileSeparator = ' |'
SET @ShortSpacing = ' '
SET @ErrorDescription = 'ErrorDescription: '
