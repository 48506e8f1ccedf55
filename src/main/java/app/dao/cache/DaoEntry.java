package app.dao.cache;

public class DaoEntry {
}
