GLOBAL
/* Variables used for Reconciliation */
DECLARE @SourceTableName VARCHAR(50)
DECLARE @TargetTableName VARCHAR(50)
DECLARE @SourceTransactionType CHAR(1)
DECLARE @SourceODSProcessedDateTime DATETIME
DECLARE @SourceAS400TransactionDatetime DATETIME
DECLARE @StagingID BIGINT
DECLARE @CurrentDateTime DATETIME
DECLARE @CheckStagingRecordCount INT
DECLARE @ProcessedRecordCount INT
DECLARE @DeletedRecordCount INT
DECLARE @MismatchedRecordCount INT
DECLARE @MatchedRecordCount INT
DECLARE @MismatchDescription VARCHAR(MAX)
DECLARE @SerialNumber INT
DECLARE @LoginName VARCHAR(100)
DECLARE @ReconExecutionEnded DATETIME
DECLARE @ReconType VARCHAR(50)
DECLARE @ReconStatus VARCHAR(5)
DECLARE @TempODSTargetCount INT
DECLARE @TempODSProcessedDateTime DATETIME
DECLARE @TempAS400TransactionDateTime DATETIME
DECLARE @Remarks VARCHAR(200)
DECLARE @SourceTableColumnName VARCHAR(100)
DECLARE @SourceTableColumnValue VARCHAR(1000)
DECLARE @TargetTableColumnName VARCHAR(100)
DECLARE @TargetTableColumnValue VARCHAR(1000)
/* Reconciliation Flag, Type and Status values */
DECLARE @ReconFlagDetailComparison SMALLINT
DECLARE @ReconTypeDetailFirstLevelComparison VARCHAR(50)
DECLARE @ReconTypeDetailComparison VARCHAR(50)
DECLARE @ReconStatusMatched VARCHAR(5)
DECLARE @ReconStatusMismatch VARCHAR(5)
DECLARE @ReconStatusNoDataAvailable VARCHAR(5)
/* Variables used for Date Conversion and the Error Log */
DECLARE @ErrorNumberDateConverted INT
DECLARE @ErrorNumberDateConvertedTemp INT
DECLARE @ErrorDescriptionDateConverted VARCHAR(200)
DECLARE @ErrorText VARCHAR(1000)
DECLARE @ErrorMessage VARCHAR(1000)
DECLARE @ErrorPrefix VARCHAR(50)
DECLARE @TextMessage NVARCHAR(4000)
DECLARE @TextFileBeginingText NVARCHAR(50)
DECLARE @TextFileStagingIDText NVARCHAR(50)
DECLARE @TextFileProcessedDatetimeText NVARCHAR(50)
DECLARE @TextFileStagingTableText NVARCHAR(50)
DECLARE @TextFileErrorcodeText NVARCHAR(50)
DECLARE @TextFileErrordescriptionText NVARCHAR(50)
DECLARE @TextFileSeparator NVARCHAR(5)
DECLARE @ShortSpacing NVARCHAR(5)
SET @CurrentDateTime = GETDATE()
SET @ProcessedRecordCount = 0
SET @DeletedRecordCount = 0
SET @MismatchedRecordCount = 0
SET @MatchedRecordCount = 0
SET @ReconFlagDetailComparison = 2
SET @ReconTypeDetailFirstLevelComparison = 'Detail-FirstLevelComparison'
SET @ReconTypeDetailComparison = 'Detail-Comparison'
SET @ReconStatusMatched = 'MATCH'
SET @ReconStatusMismatch = 'MISMT'
SET @ReconStatusNoDataAvailable = 'NODAT'
SET @ErrorPrefix = 'Reconciliation Detail - '
SET @TextFileBeginingText = 'ERROR'
SET @TextFileStagingIDText = 'StagingID: '
SET @TextFileProcessedDatetimeText = 'ProcessedDateTime: '
SET @TextFileStagingTableText = 'StagingTable: '
SET @TextFileErrorcodeText = 'ErrorCode: '
SET @TextFileErrordescriptionText = 'ErrorDescription: '
SET @TextFileSeparator = ' |'
SET @ShortSpacing = ' '
SET1
SET @SourceTransactionType = NULL
SET @SourceODSProcessedDateTime = NULL
SET @SourceAS400TransactionDatetime = NULL
SET @StagingID = NULL
SET2
SET @ErrorNumberDateConverted = 0
SET @ErrorNumberDateConvertedTemp = 0
SET @ErrorDescriptionDateConverted = NULL
SET @ErrorText = NULL
SET @TextMessage = NULL
DECLARE1
DECLARE @CurTR_TRANSACTION_DATETIME DATETIME
DECLARE @CurAS400TransactionDateTime DATETIME
DECLARE @CurStagingID BIGINT
SET3
SET @CurTR_TRANSACTION_DATETIME = NULL
SET @CurAS400TransactionDateTime = NULL
SET @CurStagingID = 0
SET4
SET @TempODSProcessedDateTime = NULL
SET @TempAS400TransactionDateTime = NULL
SET @Remarks = NULL
SET @SourceTableColumnName = NULL
SET @SourceTableColumnValue = NULL
SET @TargetTableColumnName = NULL
SET @TargetTableColumnValue = NULL
