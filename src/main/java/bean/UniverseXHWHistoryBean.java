package bean;

public class UniverseXHWHistoryBean {
    private int id;

    public int getId() {
        return id;
    }
}
