GLOBAL
/*Variables for Processing the Staging Records*/
DECLARE @SourceTableName VARCHAR(50)
DECLARE @SourceTransactionType CHAR(1)
DECLARE @SourceAS400TransactionDateTime DATETIME
DECLARE @TargetAS400TransationDateTime DATETIME
DECLARE @DeleteAS400TransactionDateTime DATETIME
DECLARE @StagingID BIGINT
DECLARE @ODSProcessedDateTime DATETIME
DECLARE @ODSActionFlag VARCHAR(10)
DECLARE @ODSRecordExists CHAR(1)
DECLARE @ODSDeletedRecordExists CHAR(1)
DECLARE @ODSDeleteFlag CHAR(1)
DECLARE @ODSActionErrorCode INT
DECLARE @ODSActionErrorMessage VARCHAR(1000)
DECLARE @SourceOtherTransactionType INT
DECLARE @GetInitialValueFlag CHAR(1)
DECLARE @IsRecordPresent INT
DECLARE @TempTableCount INT
DECLARE @LoopCount INT
DECLARE @EntireRollback CHAR(1)
DECLARE @FinalErrorInsert CHAR(1)
/*Error Numbers and Messages*/
DECLARE @LateArrivingErrorCode INT
DECLARE @LateArrivingMessage VARCHAR(100)
DECLARE @ErrorNumberOtherTransactionType INT
DECLARE @ErrorMessageOtherTransactionType VARCHAR(100)
/*Variables for the Error Log Text*/
DECLARE @TextMessage NVARCHAR(4000)
DECLARE @TextFileBeginingText NVARCHAR(50)
DECLARE @TextFileStagingIDText NVARCHAR(50)
DECLARE @TextFileProcessedDatetimeText NVARCHAR(50)
DECLARE @TextFileStagingTableText NVARCHAR(50)
DECLARE @TextFileErrorcodeText NVARCHAR(50)
DECLARE @TextFileErrordescriptionText NVARCHAR(50)
DECLARE @TextFileSeparator NVARCHAR(5)
DECLARE @ShortSpacing NVARCHAR(5)
SET @GetInitialValueFlag = 'N'
SET @IsRecordPresent = 1
SET @TempTableCount = 0
SET @EntireRollback = 'N'
SET @FinalErrorInsert = 'N'
SET @LateArrivingErrorCode = 99998
SET @LateArrivingMessage = 'Late Arriving Record'
SET @ErrorNumberOtherTransactionType = 99999
SET @ErrorMessageOtherTransactionType = 'Invalid Transaction Type - '
SET @TextFileBeginingText = 'ERROR'
SET @TextFileStagingIDText = 'StagingID: '
SET @TextFileProcessedDatetimeText = 'ProcessedDateTime: '
SET @TextFileStagingTableText = 'StagingTable: '
SET @TextFileErrorcodeText = 'ErrorCode: '
SET @TextFileErrordescriptionText = 'ErrorDescription: '
SET @TextFileSeparator = ' |'
SET @ShortSpacing = ' '
SET1
SET @ErrorNumberDateConverted = 0
SET @ErrorNumberTimeConverted = 0
SET @ErrorNumberTimeConvertedTemp = 0
SET @ErrorDescriptionTimeConverted = NULL
SET @SourceTransactionType = NULL
SET @SourceAS400TransactionDateTime = NULL
SET @TargetAS400TransationDateTime = NULL
SET @DeleteAS400TransactionDateTime = NULL
SET @ODSActionFlag = NULL
SET @ODSRecordExists = 'N'
SET @ODSDeletedRecordExists = 'N'
SET @ODSDeleteFlag = 'N'
SET @ODSActionErrorCode = NULL
SET @ODSActionErrorMessage = NULL
SET @SourceOtherTransactionType = 0
