package valneRen.data;

/** The account state the registration checks read: the bound phone and the level check, as AccountData keeps them. */
public class AuthData extends AccountData {}
