/*
 * Records where a user stopped reading a comic: the comic and chapter ids and names, the cover,
 * the page and sequence reached, the times, the user id, a token and an online type. Instances are
 * built either with the fourteen-argument constructor or with the empty constructor plus setters.
 * Either way the values are stored as given, with no checks.
 */
package com.ellara.light.mainpage.bean;

// 一类漫画阅读记录
public class ReadRecord2 {
    /**
     * online starts at TYPE_ONLINE_ONE (0) through its initializer. The full constructor then
     * overwrites it with whatever int it is passed, and nothing limits it to these two constants.
     */
    public static final int TYPE_ONLINE_ONE = 0;//第一类
    public static final int TYPE_ONLINE_TWO = 1;//第二类、
    private int online = TYPE_ONLINE_ONE;
    private Long id;
    private int bookid;//漫画id
    /**
     * The read time is a String while show_time is a long, so the two cannot be compared without
     * converting one of them.
     */
    private String read_ime;//最后一次阅读时间
    private int chapter_id;//章节id
    private String chapter_name;//章节名
    private String cover;//封面
    private String last_update_chapter_name;//最后一章的名称
    private long show_time;//配置显示时间
    private int sequence;//章节序号
    private String book_name;
    private int read_page;
    /**
     * uid is a String here, unlike the int uid fields in other beans of this package, so comparing
     * them needs a conversion.
     */
    private String uid;//用户id
    private String token;//token
    /**
     * The argument order does not follow field order: book_name, read_page and sequence come after
     * show_time. read_page and sequence are adjacent ints, so passing (..., "Name", 5, 12, ...)
     * sets read_page 5 and sequence 12, and swapping them compiles silently. The same holds for
     * the adjacent Strings uid and token.
     */
    public ReadRecord2(Long id, int bookid, String read_ime, int chapter_id, String chapter_name, String cover, String last_update_chapter_name, long show_time,String book_name,int read_page,int sequence,String uid,String token,int online) {
        this.id = id;
        this.bookid = bookid;
        this.read_ime = read_ime;
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.cover = cover;
        this.last_update_chapter_name = last_update_chapter_name;
        this.show_time = show_time;
        this.book_name = book_name;
        this.read_page  =  read_page;
        this.sequence = sequence;
        this.uid = uid;
        this.token  = token;
        this.online = online;
    }

    /**
     * This constructor leaves online at TYPE_ONLINE_ONE, the numeric fields at 0 and the object
     * fields null.
     */
    public ReadRecord2( ) {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public String getRead_ime() {
        return read_ime;
    }

    public void setRead_ime(String read_ime) {
        this.read_ime = read_ime;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLast_update_chapter_name() {
        return last_update_chapter_name;
    }

    public void setLast_update_chapter_name(String last_update_chapter_name) {
        this.last_update_chapter_name = last_update_chapter_name;
    }

    public long getShow_time() {
        return show_time;
    }

    public void setShow_time(long show_time) {
        this.show_time = show_time;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public int getRead_page() {
        return read_page;
    }

    public void setRead_page(int read_page) {
        this.read_page = read_page;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOnline() {
        return online;
    }

    /**
     * This accepts any int, not only the two TYPE_ONLINE constants.
     */
    public void setOnline(int online) {
        this.online = online;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
