package valneRen.data;

/** The account state the charge screen reads (the bound phone), as AccountData keeps it. */
public class UserData extends AccountData {}
