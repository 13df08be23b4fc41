/*
 * Integer codes 0 to 8 that tag the messages of a client–server exchange: fee data is requested,
 * sent and acknowledged, then payment feedback and student data each get a server acknowledgement,
 * and a close request gets a close acknowledgement.
 */
package com.evbelor.coach.activity.syncfee;

/**
 * 数据类型
 */
public class DataType {

    public static final int CLIENT_REQUEST_FEE_DATA = 0;        //客户端发送请求【获取支付信息】
    public static final int SERVER_SEND_FEE_DATA = 1;           //服务端返回【支付信息】
    public static final int CLIENT_SEND_FEE_ACK = 2;            //客户端回复服务端【收到支付信息】

    public static final int CLIENT_SEND_FEEBACK_DATA = 3;       //客户端发送【支付反馈】
    public static final int SERVER_SEND_FEEBACK_ACK = 4;        //服务端回复客户端【收到支付反馈】

    public static final int CLIENT_SEND_STUBACK_DATA = 5;       //客户端发送【学员信息】
    public static final int SERVER_SEND_STUBACK_ACK = 6;        //服务端回复【收到学生信息】

    public static final int CLIENT_REQUEST_CLOSE = 7;           //客户端发送请求关闭连接
    public static final int SERVER_SEND_CLOSE_ACK = 8;             //服务端回复客户端关闭连接
}
