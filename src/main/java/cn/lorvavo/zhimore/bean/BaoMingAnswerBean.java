package cn.lorvavo.zhimore.bean;

/**
 * 报名问题的一个回答；报名页只声明了它的列表，没有用到任何成员
 */
public class BaoMingAnswerBean {
}
