package com.pingan.caiku.main.fragment.home;

/**
 * 首页信息: 广告, 我的任务计数, 通知, 近期行程
 */
public class HomeQueryBean {
    private AdvertBean advert;
    private MyTaskBean myTask;
    private NoticeBean notice;

    public AdvertBean getAdvert() {
        return advert;
    }

    public void setAdvert(AdvertBean advert) {
        this.advert = advert;
    }

    public MyTaskBean getMyTask() {
        return myTask;
    }

    public void setMyTask(MyTaskBean myTask) {
        this.myTask = myTask;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    private RecentTripBean[] recentTrip;

    public RecentTripBean[] getRecentTrip() {
        return recentTrip;
    }

    public void setRecentTrip(RecentTripBean[] recentTrip) {
        this.recentTrip = recentTrip;
    }

    /** 广告: title 为图片地址 */
    public static class AdvertBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /** 我的任务: 申请, 待审批, 报销 数量 */
    public static class MyTaskBean {
        private int applicationDtoCount;
        private int approveDtoCount;
        private int expenseDtoCount;

        public int getApplicationDtoCount() {
            return applicationDtoCount;
        }

        public void setApplicationDtoCount(int applicationDtoCount) {
            this.applicationDtoCount = applicationDtoCount;
        }

        public int getApproveDtoCount() {
            return approveDtoCount;
        }

        public void setApproveDtoCount(int approveDtoCount) {
            this.approveDtoCount = approveDtoCount;
        }

        public int getExpenseDtoCount() {
            return expenseDtoCount;
        }

        public void setExpenseDtoCount(int expenseDtoCount) {
            this.expenseDtoCount = expenseDtoCount;
        }
    }

    public static class NoticeBean {
        private String pageTitle;
        private String pageContent;
        private String createdDate;

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        public String getPageContent() {
            return pageContent;
        }

        public void setPageContent(String pageContent) {
            this.pageContent = pageContent;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }
    }

    /** 近期行程: type "T" 机票, "H" 酒店 */
    public static class RecentTripBean {
        private String type;
        private String airWays;
        private String airLine;
        private String arrDate;
        private String arrWeekday;
        private String arrTime;
        private String arrAirPortName;
        private String arrAirFloor;
        private String depDate;
        private String depWeekday;
        private String depTime;
        private String depAirPortName;
        private String depAirFloor;
        private String ticketPrice;
        private String tiId;
        private String hotelName;
        private String preInTime;
        private String preInWeekday;
        private String preLeaveTime;
        private String preLeaveWeekday;
        private String preCash;
        private String hId;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAirWays() {
            return airWays;
        }

        public void setAirWays(String airWays) {
            this.airWays = airWays;
        }

        public String getAirLine() {
            return airLine;
        }

        public void setAirLine(String airLine) {
            this.airLine = airLine;
        }

        public String getArrDate() {
            return arrDate;
        }

        public void setArrDate(String arrDate) {
            this.arrDate = arrDate;
        }

        public String getArrWeekday() {
            return arrWeekday;
        }

        public void setArrWeekday(String arrWeekday) {
            this.arrWeekday = arrWeekday;
        }

        public String getArrTime() {
            return arrTime;
        }

        public void setArrTime(String arrTime) {
            this.arrTime = arrTime;
        }

        public String getArrAirPortName() {
            return arrAirPortName;
        }

        public void setArrAirPortName(String arrAirPortName) {
            this.arrAirPortName = arrAirPortName;
        }

        public String getArrAirFloor() {
            return arrAirFloor;
        }

        public void setArrAirFloor(String arrAirFloor) {
            this.arrAirFloor = arrAirFloor;
        }

        public String getDepDate() {
            return depDate;
        }

        public void setDepDate(String depDate) {
            this.depDate = depDate;
        }

        public String getDepWeekday() {
            return depWeekday;
        }

        public void setDepWeekday(String depWeekday) {
            this.depWeekday = depWeekday;
        }

        public String getDepTime() {
            return depTime;
        }

        public void setDepTime(String depTime) {
            this.depTime = depTime;
        }

        public String getDepAirPortName() {
            return depAirPortName;
        }

        public void setDepAirPortName(String depAirPortName) {
            this.depAirPortName = depAirPortName;
        }

        public String getDepAirFloor() {
            return depAirFloor;
        }

        public void setDepAirFloor(String depAirFloor) {
            this.depAirFloor = depAirFloor;
        }

        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public String getTiId() {
            return tiId;
        }

        public void setTiId(String tiId) {
            this.tiId = tiId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getPreInTime() {
            return preInTime;
        }

        public void setPreInTime(String preInTime) {
            this.preInTime = preInTime;
        }

        public String getPreInWeekday() {
            return preInWeekday;
        }

        public void setPreInWeekday(String preInWeekday) {
            this.preInWeekday = preInWeekday;
        }

        public String getPreLeaveTime() {
            return preLeaveTime;
        }

        public void setPreLeaveTime(String preLeaveTime) {
            this.preLeaveTime = preLeaveTime;
        }

        public String getPreLeaveWeekday() {
            return preLeaveWeekday;
        }

        public void setPreLeaveWeekday(String preLeaveWeekday) {
            this.preLeaveWeekday = preLeaveWeekday;
        }

        public String getPreCash() {
            return preCash;
        }

        public void setPreCash(String preCash) {
            this.preCash = preCash;
        }

        public String getHId() {
            return hId;
        }

        public void setHId(String hId) {
            this.hId = hId;
        }
    }
}
