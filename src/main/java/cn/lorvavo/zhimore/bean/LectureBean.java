/*
 * Holds one lecture as a plain data object, filled either through setters or through one of
 * several constructors that each set a different subset of fields. Any field a constructor leaves
 * out keeps its default: 0 for int and null for String and Long. Readers must therefore know which
 * constructor built an instance. Every constructor that takes a sid stores it in id. The paging
 * fields totalPage and totalResult travel with each item rather than in a separate page object.
 */
package cn.lorvavo.zhimore.bean;

public class LectureBean {

    /**
     * Lecture identifier; the constructors receive it through a parameter named sid.
     */
    private int id;
    private String image;
    private String title;
    /**
     * Boxed Long, so an unset start time is null rather than 0; check it before unboxing.
     */
    private Long start_time;
    private Long endTime;
    private String address;
    /**
     * Set only by the constructors that take a number argument or by setNumber.
     */
    private String number;
    private int d1AppUserSid;//用户Id
    private String lecturer;//讲者
    private int signupNum;//报名人数
    private int signupNumMax;//总人数
    /**
     * Set only by the seven-argument and eleven-argument constructors or by setSignUpId; otherwise
     * 0.
     */
    private int signUpId;
    /**
     * Set only by the eleven-argument constructor or setShareNum; otherwise 0.
     */
    private int shareNum;

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getSignUpId() {
        return signUpId;
    }

    public void setSignUpId(int signUpId) {
        this.signUpId = signUpId;
    }

    public int getD1AppUserSid() {
        return d1AppUserSid;
    }

    public void setD1AppUserSid(int d1AppUserSid) {
        this.d1AppUserSid = d1AppUserSid;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public int getSignupNum() {
        return signupNum;
    }

    public void setSignupNum(int signupNum) {
        this.signupNum = signupNum;
    }

    public int getSignupNumMax() {
        return signupNumMax;
    }

    public void setSignupNumMax(int signupNumMax) {
        this.signupNumMax = signupNumMax;
    }

    /**
     * Only the twelve-argument constructor fills this; every other constructor leaves it null.
     */
    private Long createTime;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Only the twelve-argument constructor fills this; every other constructor leaves it 0.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets totalPage but not totalResult, which stays 0; the sid argument becomes id.
     */
    public LectureBean(int totalPage, Long createTime, int type, String image, String title, Long start_time, String address, int sid, Long endTime, int signupNum, int signupNumMax, int d1AppUserSid) {
        this.totalPage = totalPage;
        this.createTime = createTime;
        this.type = type;
        this.image = image;
        this.title = title;
        this.start_time = start_time;
        this.address = address;
        this.id = sid;
        this.endTime = endTime;

        this.signupNum = signupNum;
        this.signupNumMax = signupNumMax;

        this.d1AppUserSid = d1AppUserSid;
    }

    /**
     * Minimal form with no identifier, so getId returns 0 and endTime stays null.
     */
    public LectureBean(String image, String title, Long start_time, String adress) {
        this.image = image;
        this.title = title;
        this.start_time = start_time;
        this.address = adress;
    }


    /**
     * Adds the identifier to the minimal form; the user id and signup fields stay 0.
     */
    public LectureBean(String image, String title, int sid, Long start_time, String adress) {
        this.image = image;
        this.title = title;
        this.id = sid;
        this.start_time = start_time;
        this.address = adress;
    }

    /**
     * One of only two constructors that carry signUpId.
     */
    public LectureBean(String image, String title, int sid, Long start_time, String adress, int d1AppUserSid, int signUpId) {
        this.image = image;
        this.title = title;
        this.id = sid;
        this.start_time = start_time;
        this.address = adress;
        this.d1AppUserSid = d1AppUserSid;
        this.signUpId = signUpId;
    }

    /**
     * The only constructor that sets lecturer.
     */
    public LectureBean(String image, String title, int sid, Long start_time, String adress, String lecturer, String number, int d1AppUserSid) {
        this.image = image;
        this.title = title;
        this.id = sid;
        this.start_time = start_time;
        this.address = adress;
        this.lecturer = lecturer;
        this.number = number;
        this.d1AppUserSid = d1AppUserSid;
    }


    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Package-private, unlike the other fields, so classes in the bean package can read and write
     * these two directly. Both describe the paged list this item came from and are copied into
     * each item.
     */
    int totalPage;
    int totalResult;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(int totalResult) {
        this.totalResult = totalResult;
    }

    /**
     * Paging form for a list item: sets totalPage, totalResult and endTime, and leaves the signup
     * counts at 0.
     */
    public LectureBean(int totalPage, int totalResult, String image, String title, Long endTime, int sid, Long start_time, String adress, int d1AppUserSid) {
        this.totalPage = totalPage;
        this.totalResult = totalResult;
        this.image = image;
        this.title = title;
        this.endTime = endTime;
        this.id = sid;
        this.start_time = start_time;
        this.address = adress;
        this.d1AppUserSid = d1AppUserSid;
    }

    /**
     * Same as the nine-argument paging form, plus signUpId and shareNum.
     */
    public LectureBean(int totalPage, int totalResult, String image, String title, Long endTime, int sid, Long start_time, String adress, int d1AppUserSid, int signUpId, int shareNum) {
        this.totalPage = totalPage;
        this.totalResult = totalResult;
        this.image = image;
        this.title = title;
        this.endTime = endTime;
        this.id = sid;
        this.start_time = start_time;
        this.address = adress;
        this.d1AppUserSid = d1AppUserSid;
        this.signUpId = signUpId;
        this.shareNum = shareNum;
    }

    /**
     * Paging form that takes signupNum and signupNumMax instead of d1AppUserSid, which stays 0.
     */
    public LectureBean(int totalPage, int totalResult, String image, String title, Long endTime, int sid, Long start_time, String adress, int signupNum, int signupNumMax) {
        this.totalPage = totalPage;
        this.totalResult = totalResult;
        this.image = image;
        this.title = title;
        this.endTime = endTime;
        this.id = sid;
        this.start_time = start_time;
        this.address = adress;
        this.signupNum = signupNum;
        this.signupNumMax = signupNumMax;
    }

    //    有totalPage  totalResult
    public LectureBean(String image, String title, Long start_time, String adress, int totalPage, int totalResult) {
        this.image = image;
        this.title = title;
        this.start_time = start_time;
        this.address = adress;

        this.totalPage = totalPage;
        this.totalResult = totalResult;
    }

    //    没有totalPage  totalResult
    public LectureBean(String image, String title, Long start_time, String adress, String number) {
        this.image = image;
        this.title = title;
        this.start_time = start_time;
        this.address = adress;
        this.number = number;
    }

    /**
     * Sets only image, title and endTime; start_time stays null.
     */
    public LectureBean(String image, String title, Long endTime) {
        this.image = image;
        this.title = title;
        this.endTime = endTime;
    }

    /**
     * Used with the setters; every field starts at its default.
     */
    public LectureBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getStart_time() {
        return start_time;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The parameter name differs from the field, but the value is written to address.
     */
    public void setAddress(String adress) {
        this.address = adress;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
