/*
 * Holds the fixed tag names, attribute names and attribute values used to read and write pack
 * description XML, together with the bit flags that select which sections a read covers. Every
 * member is an interface field, so each is implicitly public, static and final. The int and String
 * fields with literal initializers are compile-time constants, which Java copies into each class
 * that uses them, so changing a value means recompiling those classes too. The array fields are
 * not inlined; users share the same array objects. Board feature data is kept as three-slot
 * arrays, indexed by the BoardFeature index constants and gathered into one list.
 */
package com.st.components.pdscmanager.xml;

/**
 * PdscConstant define the constants use to read-write pdsc files.
 *
 */
public interface PdscXmlConstants
{

	//============================================================================
	//		Modes Reading definitions
	//======================================================================
	public static final int TypePdsc_StrictCte = 0;
	/**
	 * The two reading modes are plain ints, 0 and 1, not bit flags, so one mode is chosen at a
	 * time and they cannot be OR-combined like the section flags below.
	 */
	public static final int TypePdsc_STVariantCte = 1;

	/** all Read */
	public static final int TypePsdcRead_CompleteCte = 0xFFFF;
	/**
	 * Each section flag is a distinct single bit, from 0x0001 up to 0x0100, so flags combine with
	 * bitwise OR and are tested with AND. For example, FileInfo | Package gives 0x0003, and
	 * (0x0003 & TypePdscRead_DevicesCte) is 0, so devices are not selected. The complete value
	 * 0xFFFF sets all nine bits and also the unused bits 0x0200 to 0x8000. A new section therefore
	 * fits under it without changing it, as long as it takes one of those free bits.
	 */
	public static final int TypePdscRead_FileInfoCte = 0x0001;
	public static final int TypePdscRead_PackageCte = 0x0002;
	public static final int TypePdscRead_BoardsCte = 0x0004;
	public static final int TypePdscRead_DevicesCte = 0x0008;
	public static final int TypePdscRead_ConditionsCte = 0x0010;
	public static final int TypePdscRead_ComponentsCte = 0x0020;
	public static final int TypePdscRead_ApisCte = 0x0040;
	public static final int TypePdscRead_GeneratorsCte = 0x0080;
	public static final int TypePdscRead_ExamplesCte = 0x0100;

	//======================================================================
	//		Schema definitions
	//======================================================================
	public static final String Pdsc_SchemaVersionCte = "1.2";

	//======================================================================
	//		Elements Names definitions
	//======================================================================
	public static final String Element_PackageRootCte = "package";
	/**
	 * XML names are case-sensitive, so each element string must match the tag spelling exactly.
	 * For example, "mountedDevice" and "debugconfig" differ in casing style, and neither may be
	 * normalised.
	 */
	public static final String Element_VendorCte = "vendor";
	public static final String Element_NameCte = "name";

	public static final String Element_DescriptionCte = "description";
	public static final String Element_UrlCte = "url";
	public static final String Element_LicenseCte = "license";
	public static final String Element_TaxonomyCte = "taxonomy";

	/**
	 * Several names come as a plural list tag paired with its singular entry tag, such as
	 * "releases"/"release" and "keywords"/"keyword". The ...ListCte constant holds the plural form
	 * and the bare constant holds the singular.
	 */
	public static final String Element_ReleasesListCte = "releases";
	public static final String Element_ReleaseCte = "release";
	public static final String Element_KeywordsListCte = "keywords";
	public static final String Element_KeywordCte = "keyword";

	/**
	 * The board section follows the same plural and singular pairing, "boards" then "board". The
	 * rest of this group are names of tags found under a board entry.
	 */
	public static final String Element_BoardsListCte = "boards";
	public static final String Element_BoardCte = "board";
	public static final String Element_BookCte = "book";
	public static final String Element_MountedDeviceCte = "mountedDevice";
	public static final String Element_CompatibleDeviceCte = "compatibleDevice";
	public static final String Element_ImageCte = "image";
	public static final String Element_FeatureCte = "feature";
	public static final String Element_DebugInterfaceCte = "debugInterface";
	public static final String Element_IpInstanceCte = "ipInstance";
	public static final String Element_PinoutCte = "pinout";
	public static final String Element_AuthorizedModeCte = "authorizedMode";

	public static final String Element_DevicesListCte = "devices";
	public static final String Element_FamilyCte = "family";
	public static final String Element_ProcessorCte = "processor";
	public static final String Element_CompileCte = "compile";
	/**
	 * The value is all lowercase, unlike the camel-case "mountedDevice" above, and must keep that
	 * exact spelling to match the tag.
	 */
	public static final String Element_DebugConfigCte = "debugconfig";
	public static final String Element_TraceCte = "trace";
	public static final String Element_MemoryCte = "memory";
	public static final String Element_AlgorithmCte = "algorithm";

	public static final String Element_EnvironmentCte = "environment";

	public static final String Element_SubFamilyCte = "subFamily";
	public static final String Element_DeviceCte = "device";
	public static final String Element_VariantCte = "variant";
	public static final String Element_DebugCte = "debug";
	/**
	 * "datapatch" and "debugport" are all lowercase, while "subFamily" is camel case; each string
	 * is compared exactly as written.
	 */
	public static final String Element_DataPatchCte = "datapatch";
	public static final String Element_DebugPortCte = "debugport";
	/**
	 * These two tag names equal DebugProtocol_JtagCte and DebugProtocol_SwdCte further down, so
	 * the same text serves both as a tag name and as a protocol value.
	 */
	public static final String Element_JtagCte = "jtag";
	public static final String Element_SwdCte = "swd";
	/**
	 * "sequences" wraps "sequence" entries. The sequence names that go with them are the Sequence_
	 * constants lower in this interface.
	 */
	public static final String Element_SequencesListCte = "sequences";
	public static final String Element_SequenceCte = "sequence";
	public static final String Element_ControlCte = "control";
	public static final String Element_BlockCte = "block";

	public static final String Element_ConditionsListCte = "conditions";
	public static final String Element_ConditionCte = "condition";
	public static final String Element_AcceptCte = "accept";
	public static final String Element_RequireCte = "require";
	public static final String Element_DenyCte = "deny";
	public static final String Element_ComponentsListCte = "components";
	public static final String Element_BundleCte = "bundle";
	public static final String Element_ComponentCte = "component";
	public static final String Element_DocCte = "doc";
	public static final String Element_DeprecatedCte = "deprecated";

	/**
	 * The value mixes upper and lower case with underscores and is matched exactly as written.
	 */
	public static final String Element_RteComponentsCte = "RTE_Components_h";
	public static final String Element_FilesListCte = "files";
	public static final String Element_FileCte = "file";

	public static final String Element_ApisListCte = "apis";
	public static final String Element_ApiCte = "api";

	public static final String Element_GeneratorsListCte = "generators";
	public static final String Element_GeneratorCte = "generator";
	public static final String Element_SelectCte = "select";
	public static final String Element_CommandCte = "command";

	public static final String Element_ProjectFilesCte = "project_files";
	public static final String Element_ExtensionsCte = "extensions";

	public static final String Element_ExamplesListCte = "examples";
	public static final String Element_ExampleCte = "example";
	/**
	 * Element_ExampleBoardCte has the same value, "board", as Element_BoardCte. Any string
	 * comparison treats the two as equal, so only the position in the document tells them apart.
	 */
	public static final String Element_ExampleBoardCte = "board";
	public static final String Element_ProjectCte = "project";
	public static final String Element_AttributesCte = "attributes";
	public static final String Element_CategoryCte = "category";

	//======================================================================
	//		Attributes Names
	//======================================================================
	public static final String Attribute_VersionCte = "version";
	public static final String Attribute_DateCte = "date";
	/**
	 * Some attribute names share their text with element names: "deprecated", "doc", "category",
	 * "select" and "vendor". Whether a name is used as an attribute or as a tag depends on the XML
	 * call it is passed to, not on the string itself.
	 */
	public static final String Attribute_DeprecatedCte = "deprecated";
	public static final String Attribute_ReplacementCte = "replacement";
	public static final String Attribute_DocCte = "doc";
	/**
	 * "vendor" and "Dvendor" are different names because XML names are case- and prefix-sensitive.
	 * The same applies to "name" against "Dname", and "version" against "Cversion" or "Gversion".
	 */
	public static final String Attribute_VendorCte = "vendor";
	public static final String Attribute_NameCte = "name";
	public static final String Attribute_RevisionCte = "revision";

	public static final String Attribute_SalesContactCte = "salesContact";
	public static final String Attribute_OrderFormCte = "orderForm";
	public static final String Attribute_MxFileCte = "mxFile";
	public static final String Attribute_ArmMbedCte = "ARMmbed";
	/**
	 * Attribute_BoardTypeCte and Attribute_TypeCte both hold "type", so either constant reads or
	 * writes the same attribute.
	 */
	public static final String Attribute_BoardTypeCte = "type";
	public static final String Attribute_SmallCte = "small";
	public static final String Attribute_LargeCte = "large";
	public static final String Attribute_CategoryCte = "category";

	public static final String Attribute_TitleCte = "title";
	/**
	 * The D-prefixed names take the letter D followed by a lowercase start, as in "Dvendor" and
	 * "Dfamily". "DsubFamily" keeps a capital F, and each string is compared exactly.
	 */
	public static final String Attribute_DeviceIndexCte = "deviceIndex";
	public static final String Attribute_DVendorCte = "Dvendor";
	public static final String Attribute_DFamilyCte = "Dfamily";
	public static final String Attribute_DSubFamilyCte = "DsubFamily";
	public static final String Attribute_DNameCte = "Dname";

	public static final String Attribute_TypeCte = "type";
	public static final String Attribute_NCte = "n";
	public static final String Attribute_MCte = "m";
	public static final String Attribute_UCte = "u";
	public static final String Attribute_AdapterCte = "adapter";
	public static final String Attribute_ConnectorCte = "connector";
	public static final String Attribute_NumberCte = "number";
	public static final String Attribute_DefaultModeCte = "defaultMode";
	public static final String Attribute_PinCte = "pin";
	public static final String Attribute_SignalCte = "signal";
	public static final String Attribute_LabelCte = "label";
	public static final String Attribute_ModeCte = "mode";

	public static final String Attribute_PNameCte = "Pname";

	/**
	 * The values these processor attributes hold are listed in the ProcessorCore_, ProcessorFpu_,
	 * ProcessorMpu_ and ProcessorEndian_ constants below.
	 */
	public static final String Attribute_DCoreCte = "Dcore";
	public static final String Attribute_DFpuCte = "Dfpu";
	public static final String Attribute_DMpuCte = "Dmpu";
	public static final String Attribute_DEndianCte = "Dendian";
	public static final String Attribute_DClockCte = "Dclock";
	public static final String Attribute_DCoreVersionCte = "DcoreVersion";
	public static final String Attribute_DVariantCte = "Dvariant";

	public static final String Attribute_HeaderFileCte = "header";
	public static final String Attribute_DefineFileCte = "define";
	public static final String Attribute_DefaultCte = "default";
	public static final String Attribute_ClockCte = "clock";
	public static final String Attribute_SwjCte = "swj";

	/**
	 * Attribute_IndexCte and Attribute_IdCte both hold "id", so both constants refer to the same
	 * attribute.
	 */
	public static final String Attribute_IndexCte = "id";
	public static final String Attribute_StartCte = "start";
	public static final String Attribute_SizeCte = "size";
	public static final String Attribute_InitCte = "init";
	public static final String Attribute_StartupCte = "startup";
	public static final String Attribute_RamStartCte = "RAMStart";
	public static final String Attribute_RamSizeCte = "RAMSize";

	/**
	 * These two names begin with a double underscore, and that prefix is part of the attribute
	 * name to match.
	 */
	public static final String Attribute_DpCte = "__dp";
	public static final String Attribute_ApCte = "__ap";
	public static final String Attribute_SvdCte = "svd";
	public static final String Attribute_AddressCte = "address";
	public static final String Attribute_ValueCte = "value";
	public static final String Attribute_MaskCte = "mask";
	public static final String Attribute_InfoCte = "info";
	public static final String Attribute_TapIndexCte = "tapindex";
	public static final String Attribute_IdCodeCte = "idcode";
	public static final String Attribute_IrLenCte = "irlen";
	public static final String Attribute_DisableCte = "disable";
	public static final String Attribute_IfCte = "if";
	public static final String Attribute_WhileCte = "while";
	public static final String Attribute_TimeOutCte = "timeout";
	public static final String Attribute_AtomicCte = "atomic";
	public static final String Attribute_IdCte = "id";

	public static final String Attribute_ConditionCte = "condition";
	public static final String Attribute_GeneratorCte = "generator";
	/**
	 * The C-prefixed names follow one pattern, but "Capiversion" is fully lowercase after the C
	 * while "Cversion" is not. Each must be spelled exactly as given.
	 */
	public static final String Attribute_CVendorCte = "Cvendor";
	public static final String Attribute_CBundleCte = "Cbundle";
	public static final String Attribute_CClassCte = "Cclass";
	public static final String Attribute_CGroupCte = "Cgroup";
	public static final String Attribute_CSubCte = "Csub";
	public static final String Attribute_CVariantCte = "Cvariant";
	public static final String Attribute_CVersionCte = "Cversion";
	public static final String Attribute_CApiVersionCte = "Capiversion";

	public static final String Attribute_MaxInstancesCte = "maxInstances";
	/**
	 * The file entry uses the short forms "attr" and "src", not the longer words in the constant
	 * names.
	 */
	public static final String Attribute_FileAttrCte = "attr";
	public static final String Attribute_SelectCte = "select";
	public static final String Attribute_FileSrcCte = "src";

	public static final String Attribute_IsDefaultVariantCte = "isDefaultVariant";
	public static final String Attribute_SchemaVersionCte = "schemaVersion";
	public static final String Attribute_ExclusiveCte = "exclusive";
	/**
	 * The G-prefixed names mirror the C and D groups, with a capital letter right after G.
	 */
	public static final String Attribute_GVendorCte = "Gvendor";
	public static final String Attribute_GToolCte = "Gtool";
	public static final String Attribute_GVersionCte = "Gversion";
	public static final String Attribute_FolderCte = "folder";
	public static final String Attribute_ArchiveCte = "archive";
	public static final String Attribute_LoadCte = "load";


	//======================================================================
	//		Attributes String Values
	//======================================================================
	public static final String DVendor_STMicroCte = "STMicroelectronics:13";

	/**
	 * Boolean attributes are the digit strings "0" and "1", not "true" and "false". Code that
	 * writes flags must output these digits, and code that reads them must compare against them.
	 */
	public static final String PdscBoolean_FalseCte = "0";
	public static final String PdscBoolean_TrueCte = "1";

	/**
	 * "Unknown" does not appear in DBoard_TypeNameListCte, so it is the only board type value here
	 * that the pattern arrays below cannot yield.
	 */
	public static final String DBoardType_UnknownCte = "Unknown";
	public static final String DBoardType_NucleoCte = "Nucleo";
	public static final String DBoardType_DiscoveryCte = "Discovery";
	public static final String DBoardType_EvalBoardCte = "Evaluation Board";
	public static final String BoardType_StarterKitNameCte = "StarterKit";
	/**
	 * Works as a pair with DBoard_TypeNameListCte: entry i here goes with entry i there, so both
	 * arrays must keep the same length (five) and the same order. The patterns are lowercase
	 * fragments, and one of them, "-sk/", contains a dash and a slash.
	 */
	public static final String[] DBoard_TypeListCte =
		{ "nucleo", "disco", "disc1", "eval", "-sk/" };
	/**
	 * Index by index, "nucleo" gives "Nucleo", "disco" and "disc1" both give "Discovery", "eval"
	 * gives "Evaluation Board", and "-sk/" gives "StarterKit". These names have the same text as
	 * the DBoardType_ and BoardType_StarterKitNameCte constants above.
	 */
	public static final String[] DBoard_TypeNameListCte =
		{ "Nucleo", "Discovery", "Discovery", "Evaluation Board", "StarterKit" };

	/**
	 * Each core is named by its exact text, including the plus sign in "Cortex-M0+".
	 * ProcessorCore_OthersCte is the single non-name entry, the one-character string "*".
	 */
	public static final String ProcessorCore_SC000Cte = "SC000";
	public static final String ProcessorCore_SC300Cte = "SC300";
	public static final String ProcessorCore_CortexM0Cte = "Cortex-M0";
	public static final String ProcessorCore_CortexM0PCte = "Cortex-M0+";
	public static final String ProcessorCore_CortexM1Cte = "Cortex-M1";
	public static final String ProcessorCore_CortexM3Cte = "Cortex-M3";
	public static final String ProcessorCore_CortexM4Cte = "Cortex-M4";
	public static final String ProcessorCore_CortexR4Cte = "Cortex-R4";
	public static final String ProcessorCore_CortexR5Cte = "Cortex-R5";
	public static final String ProcessorCore_CortexA8Cte = "Cortex-A8";
	public static final String ProcessorCore_CortexA9Cte = "Cortex-A9";
	public static final String ProcessorCore_CortexA15Cte = "Cortex-A15";
	public static final String ProcessorCore_OthersCte = "*";

	/**
	 * FPU values are upper-case tokens with underscores, and the absent case is written "NO_FPU",
	 * not as an empty string.
	 */
	public static final String ProcessorFpu_NoneCte = "NO_FPU";
	public static final String ProcessorFpu_PresentCte = "FPU";
	public static final String ProcessorFpu_SpCte = "SP_FPU";
	public static final String ProcessorFpu_DpCte = "DP_FPU";

	/**
	 * As with the FPU values, the absent case is the explicit token "NO_MPU".
	 */
	public static final String ProcessorMpu_NoneCte = "NO_MPU";
	public static final String ProcessorMpu_PresentCte = "MPU";

	/**
	 * Endian values carry a hyphen and an initial capital, as in "Little-endian", and must be
	 * written exactly so.
	 */
	public static final String ProcessorEndian_LittleCte = "Little-endian";
	public static final String ProcessorEndian_BigCte = "Big-endian";
	public static final String ProcessorEndian_ConfigCte = "Configurable";

	/**
	 * Book categories are all lowercase single words.
	 */
	public static final String BookCategory_SetupCte = "setup";
	public static final String BookCategory_SchematicCte = "schematic";
	public static final String BookCategory_OverviewCte = "overview";
	public static final String BookCategory_ManualCte = "manual";
	public static final String BookCategory_OtherCte = "other";

	/**
	 * These protocol values have the same text as Element_JtagCte and Element_SwdCte.
	 */
	public static final String DebugProtocol_JtagCte = "jtag";
	public static final String DebugProtocol_SwdCte = "swd";

	/**
	 * Data patch types mix case: "DP" and "AP" are upper case, while "Mem" has a capital only at
	 * the start.
	 */
	public static final String DataPatchType_DpCte = "DP";
	public static final String DataPatchType_ApCte = "AP";
	public static final String DataPatchType_MemCte = "Mem";

	//== Debug port
	public static final String Sequence_DebugPortSetupCte = "DebugPortSetup";
	public static final String Sequence_DebugPortStartCte = "DebugPortStart";
	public static final String Sequence_DebugPortStopCte = "DebugPortStop";

	//== Debug Core
	public static final String Sequence_DebugDeviceUnlockCte = "DebugDeviceUnlock";
	/**
	 * Sequence names are PascalCase strings. Lookups by name are case-sensitive, so
	 * "DebugCoreStart" and "debugcorestart" do not match.
	 */
	public static final String Sequence_DebugCoreStartCte = "DebugCoreStart";
	public static final String Sequence_DebugCoreStopCte = "DebugCoreStop";
	public static final String Sequence_DebugCodeMemRemapCte = "DebugCodeMemRemap";

	/**
	 * The hardware reset names come in three forms: a plain one, one ending in Assert and one
	 * ending in Deassert. Each is a separate name.
	 */
	public static final String Sequence_ResetSystemCte = "ResetSystem";
	public static final String Sequence_ResetProcessorCte = "ResetProcessor";
	public static final String Sequence_ResetHardwareCte = "ResetHardware";
	public static final String Sequence_ResetHardwareAssertCte = "ResetHardwareAssert";
	public static final String Sequence_ResetHardwareDeassertCte = "ResetHardwareDeassert";
	public static final String Sequence_ResetCatchSetCte = "ResetCatchSet";
	public static final String Sequence_ResetCatchClearCte = "ResetCatchClear";

	/**
	 * Flash, trace and recovery sequences also come in pairs: Erase/Program, Start/Stop, and
	 * Start/Stop plus Acknowledge.
	 */
	public static final String Sequence_FlashEraseDoneCte = "FlashEraseDone";
	public static final String Sequence_FlashProgramDoneCte = "FlashProgramDone";

	public static final String Sequence_TraceStartCte = "TraceStart";
	public static final String Sequence_TraceStopCte = "TraceStop";

	public static final String Sequence_RecoverySupportStartCte = "RecoverySupportStart";
	public static final String Sequence_RecoverySupportStopCte = "RecoverySupportStop";
	public static final String Sequence_RecoveryAcknowledgeCte = "RecoveryAcknowledge";

	//=== Board Feature constants
	public static final int BoardFeature_PdscNameCte = 0;
	/**
	 * Together with BoardFeature_PdscNameCte (0) above, these are the slot indexes 0, 1 and 2 in
	 * every three-element BoardFeature_ array. For example,
	 * BoardFeature_RamCte[BoardFeature_UserNameCte] is "SRAM/SDRAM", and
	 * BoardFeature_RamCte[BoardFeature_PdscTypeCte] is "P".
	 */
	public static final int BoardFeature_UserNameCte = 1;
	public static final int BoardFeature_PdscTypeCte = 2;

	/**
	 * Each feature array holds, in order, the short code, the readable name and a type marker.
	 * Here that is "ODbg", "Debug" and an empty marker, and the empty marker is the most common
	 * form.
	 */
	public static final String[] BoardFeature_DebugAdapterCte =
		{ "ODbg", "Debug", "" };

	public static final String[] BoardFeature_OscillatorCte =
		{ "XTAL", "Oscillator", "" };
	public static final String[] BoardFeature_PowerCte =
		{ "PWR", "Power", "" };
	public static final String[] BoardFeature_PowerSocketCte =
		{ "PWRSock", "Power Socket", "" };

	public static final String[] BoardFeature_BatteryCte =
		{ "Batt", "Battery", "" };
	public static final String[] BoardFeature_CurrentCte =
		{ "Curr", "Current", "" };
	public static final String[] BoardFeature_CoreOtherCte =
		{ "CoreOther", "Other Core", "" };

	/**
	 * The marker slot holds only "", "P" or "C" across all the feature arrays. "P" appears on
	 * memory, I/O, interface, control, sensor and display entries such as this one.
	 */
	public static final String[] BoardFeature_RamCte =
		{ "RAM", "SRAM/SDRAM", "P" };
	public static final String[] BoardFeature_RomCte =
		{ "ROM", "Flash Memory", "P" };
	public static final String[] BoardFeature_MemoryCte =
		{ "Memory", "Eeprom", "P" };
	public static final String[] BoardFeature_MemoryCardCte =
		{ "MemCard", "Memory Card", "P" };
	public static final String[] BoardFeature_MemoryOtherCte =
		{ "MemoryOther", "Other Memory", "" };

	public static final String[] BoardFeature_AnalogIOCte =
		{ "AIO", "Analog I/O", "P" };
	public static final String[] BoardFeature_DigitalIOCte =
		{ "DIO", "Digital I/O", "P" };
	public static final String[] BoardFeature_PrototypingAreaCte =
		{ "Proto", "Prototyping Area", "" };
	public static final String[] BoardFeature_UsbCte =
		{ "USB", "USB", "P" };
	public static final String[] BoardFeature_EthernetCte =
		{ "ETH", "Ethernet", "P" };
	public static final String[] BoardFeature_SpiCte =
		{ "SPI", "SPI", "" };
	public static final String[] BoardFeature_I2cCte =
		{ "I2C", "I2C", "" };
	public static final String[] BoardFeature_Rs232Cte =
		{ "RS232", "RS-232", "P" };
	public static final String[] BoardFeature_Rs422Cte =
		{ "RS422", "RS-422", "" };
	public static final String[] BoardFeature_Rs485Cte =
		{ "RS485", "RS-485", "P" };

	public static final String[] BoardFeature_CanCte =
		{ "CAN", "CAN", "P" };
	public static final String[] BoardFeature_IrdaCte =
		{ "IrDA", "IrDA", "P" };
	public static final String[] BoardFeature_LineInCte =
		{ "LineIn", "Audio Line In", "P" };
	public static final String[] BoardFeature_LineOutCte =
		{ "LineOut", "Audio Line Out", "P" };
	public static final String[] BoardFeature_MicrophoneCte =
		{ "MIC", "Microphone", "P" };

	public static final String[] BoardFeature_PinEdgeCte =
		{ "Edge", "Pin Edge", "" };
	public static final String[] BoardFeature_ConnectorOtherCte =
		{ "ConnOther", "Other Connector", "" };

	public static final String[] BoardFeature_ButtonCte =
		{ "Button", "Button", "P" };
	public static final String[] BoardFeature_PotentiometerCte =
		{ "Poti", "Potentiometer", "P" };
	public static final String[] BoardFeature_JoystickCte =
		{ "Joystick", "Joystick", "P" };
	public static final String[] BoardFeature_TouchKeySensingCte =
		{ "Touch", "Touch Key Sensing", "P" };
	public static final String[] BoardFeature_ControlOtherCte =
		{ "ContOther", "Other Controller", "" };

	public static final String[] BoardFeature_AccelerometerCte =
		{ "Accelerometer", "Accelerometer", "P" };
	public static final String[] BoardFeature_GyroscopeCte =
		{ "Gyro", "Gyroscope", "P" };
	public static final String[] BoardFeature_CompassCte =
		{ "Compass", "Compass", "P" };
	public static final String[] BoardFeature_TemperatureSensorCte =
		{ "TempSens", "Temperature Sensor", "P" };
	public static final String[] BoardFeature_PressureSensorCte =
		{ "PressSens", "Pressure Sensor", "P" };
	public static final String[] BoardFeature_LightSensorCte =
		{ "LightSens", "Light Sensor", "P" };
	public static final String[] BoardFeature_SensorOtherCte =
		{ "SensOther", "Other Sensor", "" };

	/**
	 * All four form-factor arrays, and only these, carry the marker "C".
	 */
	public static final String[] BoardFeature_CustomFormFactorCte =
		{ "CustomFF", "Custom Form Factor", "C" };
	public static final String[] BoardFeature_ArduinoFormFactorCte =
		{ "ArduinoFF", "Arduino Form Factor", "C" };
	public static final String[] BoardFeature_FreedomFormFactorCte =
		{ "FreedomFF", "Fredom Form Factor", "C" };
	public static final String[] BoardFeature_TowerFormFactorCte =
		{ "TowerFF", "Tower Form Factor", "C" };

	public static final String[] BoardFeature_LedCte =
		{ "LED", "LED", "P" };
	public static final String[] BoardFeature_CameraCte =
		{ "Camera", "Camera", "P" };
	public static final String[] BoardFeature_LcdCte =
		{ "LCD", "LCD Display (Segment)", "P" };
	public static final String[] BoardFeature_GraphicLcdCte =
		{ "GLCD", "LCD Display (Graphics)", "P" };
	public static final String[] BoardFeature_SpeakerCte =
		{ "Speaker", "Speaker", "P" };
	public static final String[] BoardFeature_OtherCte =
		{ "Other", "Other", "" };

	/**
	 * Gathers all 51 BoardFeature_ arrays, in the order they are declared, as shared references to
	 * the same array objects. A feature array declared above but not added here is skipped by any
	 * loop over this list. Inserting one in the middle shifts the position of every entry after
	 * it.
	 */
	public static final String[][] BoardFeaturesListCte =
		{	BoardFeature_DebugAdapterCte,
			BoardFeature_OscillatorCte,
			BoardFeature_PowerCte,
			BoardFeature_PowerSocketCte,

			BoardFeature_BatteryCte,
			BoardFeature_CurrentCte,
			BoardFeature_CoreOtherCte,

			BoardFeature_RamCte,
			BoardFeature_RomCte,
			BoardFeature_MemoryCte,
			BoardFeature_MemoryCardCte,
			BoardFeature_MemoryOtherCte,

			BoardFeature_AnalogIOCte,
			BoardFeature_DigitalIOCte,
			BoardFeature_PrototypingAreaCte,

			BoardFeature_UsbCte,
			BoardFeature_EthernetCte,
			BoardFeature_SpiCte,
			BoardFeature_I2cCte,
			BoardFeature_Rs232Cte,
			BoardFeature_Rs422Cte,
			BoardFeature_Rs485Cte,

			BoardFeature_CanCte,
			BoardFeature_IrdaCte,
			BoardFeature_LineInCte,
			BoardFeature_LineOutCte,
			BoardFeature_MicrophoneCte,

			BoardFeature_PinEdgeCte,
			BoardFeature_ConnectorOtherCte,

			BoardFeature_ButtonCte,
			BoardFeature_PotentiometerCte,
			BoardFeature_JoystickCte,
			BoardFeature_TouchKeySensingCte,
			BoardFeature_ControlOtherCte,

			BoardFeature_AccelerometerCte,
			BoardFeature_GyroscopeCte,
			BoardFeature_CompassCte,
			BoardFeature_TemperatureSensorCte,
			BoardFeature_PressureSensorCte,
			BoardFeature_LightSensorCte,
			BoardFeature_SensorOtherCte,

			BoardFeature_CustomFormFactorCte,
			BoardFeature_ArduinoFormFactorCte,
			BoardFeature_FreedomFormFactorCte,
			BoardFeature_TowerFormFactorCte,

			BoardFeature_LedCte,
			BoardFeature_CameraCte,
			BoardFeature_LcdCte,
			BoardFeature_GraphicLcdCte,
			BoardFeature_SpeakerCte,
			BoardFeature_OtherCte
		};


	//=== Device Feature constants

	public static final String DeviceFeature_NvicCte = "NVIC";
	/**
	 * Device features are single strings, unlike the three-slot board feature arrays, and no list
	 * gathers them. Some codes match board feature codes: "CoreOther", "MemoryOther", "XTAL",
	 * "CAN", "SPI", "I2C", "Camera", "GLCD", "LCD", "Touch" and "Other".
	 */
	public static final String DeviceFeature_DmaCte = "DMA";
	public static final String DeviceFeature_CryptoCte = "Crypto";
	public static final String DeviceFeature_RngCte = "RNG";
	public static final String DeviceFeature_CoreOtherCte = "CoreOther";

	/**
	 * Here "Memory" is a device feature code. The board feature array with the same code "Memory"
	 * uses "Eeprom" as its readable name.
	 */
	public static final String DeviceFeature_MemoryCte = "Memory";
	public static final String DeviceFeature_MemoryOtherCte = "MemoryOther";
	public static final String DeviceFeature_ExternalBusCte = "ExtBus";

	public static final String DeviceFeature_OscillatorCte = "XTAL";
	public static final String DeviceFeature_InternalRcCte = "IntRC";
	public static final String DeviceFeature_PllCte = "PLL";
	public static final String DeviceFeature_RtcCte = "RTC";
	public static final String DeviceFeature_ClockOtherCte = "ClockOther";

	public static final String DeviceFeature_PowerModeCte = "PowerMode";
	public static final String DeviceFeature_VccCte = "VCC";
	public static final String DeviceFeature_ConsumptionCte = "Consumption";
	public static final String DeviceFeature_PowerOtherCte = "PowerOther";

	/**
	 * Package codes are upper-case abbreviations, with "PackageOther" as the catch-all.
	 */
	public static final String DeviceFeature_PackageBgaCte = "BGA";
	public static final String DeviceFeature_PackageCspCte = "CSP";
	public static final String DeviceFeature_PackagePlccCte = "PLCC";
	public static final String DeviceFeature_PackageQfnCte = "QFN";
	public static final String DeviceFeature_PackageQfpCte = "QFP";
	public static final String DeviceFeature_PackageSopCte = "SOP";
	public static final String DeviceFeature_PackageDipCte = "DIP";
	public static final String DeviceFeature_PackageOtherCte = "PackageOther";

	public static final String DeviceFeature_IosCte = "IOs";
	public static final String DeviceFeature_ExternalIntCte = "ExtInt";
	public static final String DeviceFeature_TemperatureCte = "Temp";

	public static final String DeviceFeature_AdcCte = "ADC";
	public static final String DeviceFeature_DacCte = "DAC";
	/**
	 * "TempSens" matches the code in BoardFeature_TemperatureSensorCte, while
	 * DeviceFeature_TemperatureCte uses the different code "Temp".
	 */
	public static final String DeviceFeature_TemperatureSensorCte = "TempSens";
	public static final String DeviceFeature_AnalogOtherCte = "AnalogOther";

	public static final String DeviceFeature_TimerCte = "Timer";
	public static final String DeviceFeature_PwmCte = "PWM";
	public static final String DeviceFeature_WdtCte = "WDT";
	public static final String DeviceFeature_TimerOtherCte = "TimerOther";
	public static final String DeviceFeature_MpSerialCte = "MPSerial";
	public static final String DeviceFeature_CanCte = "CAN";
	/**
	 * The Ethernet code here is "Ethernet", while the board feature code is "ETH", so the two
	 * cannot be compared directly.
	 */
	public static final String DeviceFeature_EthernetCte = "Ethernet";
	public static final String DeviceFeature_I2cCte = "I2C";

	public static final String DeviceFeature_LinCte = "LIN";
	public static final String DeviceFeature_SdioCte = "SDIO";
	public static final String DeviceFeature_SpiCte = "SPI";
	public static final String DeviceFeature_UartCte = "UART";
	public static final String DeviceFeature_UsartCte = "USART";
	/**
	 * USB comes as three codes, "USBD", "USBH" and "USBOTG", while the board feature list uses a
	 * single "USB".
	 */
	public static final String DeviceFeature_UsbDeviceCte = "USBD";
	public static final String DeviceFeature_UsbHostCte = "USBH";
	public static final String DeviceFeature_UsbOtgCte = "USBOTG";
	public static final String DeviceFeature_ComOtherCte = "ComOther";

	public static final String DeviceFeature_CameraCte = "Camera";
	public static final String DeviceFeature_GraphicLcdCte = "GLCD";
	public static final String DeviceFeature_LcdCte = "LCD";
	public static final String DeviceFeature_TouchCte = "Touch";
	public static final String DeviceFeature_OtherCte = "Other";

}
