package app.printer;

/**
 * Printer operations. Reordering the constants changes their ordinal() and values() order.
 */
public enum PrinterCommand {
    SetDeviceTcpSettings,//设置打印机Tcp参数
    SetDeviceSerialSettings,//设置打印机串口参数
    PaperFeed, //走纸
    PrintDiagnostics, //打印诊断报告
    PrintZReport,//打印Z报表
    PrintXReport,//打印X报表
    ReadSN,//读取sn
    ReadGSinfo,//读取机器信息
    ReadEJ,
    OpenFiscReceipt,//打开小票
    Sell,//售卖
    CloseFiscReceiptInCash,//关闭小票
    CancelFiscalReceipt, //取消小票
    GetLibVersions
}
