/*
 * Holds process-wide mutable static state and the server endpoint addresses. Any class can read or
 * overwrite the public static fields, so a value written on one screen is what the next reader
 * sees, and nothing resets them except explicit assignment. Every endpoint is the base path plus a
 * fixed action name, joined when the class loads.
 */
package com.android.supplychain.common;

import com.android.supplychain.bean.ReleaseNeedBean;

import java.util.ArrayList;
import java.util.List;

public class Constans {
	
	/**
	 * Mutable statics live only as long as the process; after the process is killed and restarted
	 * they return to these initial values.
	 */
	public static String MEG_NUMBER = "0";
	public static int DEX_NUMBER = 1;
    /**
     * Has no initializer, so it is 0 until assigned; Calculate.tocalculateImage divides it to size
     * images.
     */
    public static int P_WIGHT;
    public static String CLASSIFY = "";
    public static String NUMBER = "";
    public static String MONEY = "";
    /**
     * A single shared list instance: additions or removals from any caller are seen by all, and
     * clearing it must be done explicitly between uses.
     */
    public static List<ReleaseNeedBean> releaseNeedBeans = new ArrayList<ReleaseNeedBean>();
    public static String timeLong = "";
    /**
     * Boxed Boolean rather than boolean, so if it is ever set to null, unboxing it in a condition
     * throws a NullPointerException.
     */
    public static Boolean ISTIME = false;
    public static int MYNEED = 0;
    public static Boolean CHANGE = false;

	
	/**
	 * These three have no initializer and stay null until assigned, so readers must check for null
	 * before use.
	 */
	public static String DOWNLOADURL ;
	public static String VERSION_CODE ; 
	public static String CACHE_DIR_IMAGE;
		/** 路径地址 **/
		  public static final String URL_CONTEXTPATH = "https://api.supplychain.example/Index/";
		  /** 登陆 **/
		  public static final String URL_LOGIN = URL_CONTEXTPATH + "login";
		  /** 首页 **/
		  public static final String URL_HOME = URL_CONTEXTPATH + "appIndex";
		  /** 分类 **/
		  public static final String URL_CLASSIFY = URL_CONTEXTPATH + "requestList";
		  /**
		   * Shares the classify heading with URL_CLASSIFY but targets a different action name, so
		   * the two are not interchangeable.
		   */
		  public static final String URL_GET_CLASSIFY = URL_CONTEXTPATH + "category";
		  /** 查询 **/
		  public static final String URL_SEARCH_CATE = URL_CONTEXTPATH + "searchCategory";
		  public static final String URL_SEARCH = URL_CONTEXTPATH + "search";
		  /** 获取验证码 **/
		  public static final String URL_GET_CODE = URL_CONTEXTPATH + "sendSms";
		  /** 验证验证码 **/
		  public static final String URL_CODE_VERIFY = URL_CONTEXTPATH + "checkSmsCode";
		  /** 注册 **/
		  public static final String URL_APPLY = URL_CONTEXTPATH + "register";
		  /** 修改密码 **/
		  public static final String URL_CHANGE_PWD = URL_CONTEXTPATH + "updatePassword";
		  /** 获取消息列表 **/
		  public static final String URL_GET_MESSAGE_LIST = URL_CONTEXTPATH + "message";
		  /** 消息详情 **/
		  public static final String URL_MESSAGE_UP = URL_CONTEXTPATH + "messageDetail";
		  /** 删除消息 **/
		  public static final String URL_MESSAGE_DEL = URL_CONTEXTPATH + "delMessage";
		  /** 上传图片 **/
		  public static final String URL_POST_IMAGE = URL_CONTEXTPATH + "uploadFile";
		  /** 更新个人信息 **/
		  public static final String URL_POST_INFO = URL_CONTEXTPATH + "updateProfile";
		  /** 发布需求 **/
		  public static final String URL_POST_NEED = URL_CONTEXTPATH + "addRequest";
		  /** 评论 **/
		  public static final String URL_PL = URL_CONTEXTPATH + "addComment";
		  /** 历史记录 **/
		  public static final String URL_RECORD = URL_CONTEXTPATH + "history";
		  /** 历史需求 **/
		  public static final String URL_HST = URL_CONTEXTPATH + "historyReq";
		  /**
		   * Because these are compile-time constant strings, other classes may embed their values,
		   * so changing the base path requires rebuilding every class that uses them.
		   */
		  public static final String URL_REQSUPS = URL_CONTEXTPATH + "reqSups";
		  /** 求购详情 **/
		  public static final String URL_REQSUPS_DETAIL = URL_CONTEXTPATH + "requestDetail";
		  /** 合作伙伴 **/
		  public static final String URL_PARTNERS = URL_CONTEXTPATH + "partners";
		  /** 合作伙伴信息 **/
		  public static final String URL_PARTNERS_INFO = URL_CONTEXTPATH + "getUserById";
		  /** 需求详情 **/
		  public static final String URL_NEED_DETAIL = URL_CONTEXTPATH + "getRequestByReqId";
		  /** 确认响应 **/
		  public static final String URL_COMFIRMRESP = URL_CONTEXTPATH + "comfirmResp";
		  /** 响应需求 **/
		  public static final String URL_SUPPLY = URL_CONTEXTPATH + "respReq";
		  /** 卖家申请 **/
		  public static final String URL_SELLERREGISTER = URL_CONTEXTPATH + "apply";
		  /** 用户信息 **/
		  public static final String URL_ME = URL_CONTEXTPATH + "userInfo";
	
}
