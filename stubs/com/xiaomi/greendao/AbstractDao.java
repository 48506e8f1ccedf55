package com.xiaomi.greendao;

/**
 * Stand-in for the DAO base class of the greendao copy inside the Xiaomi SDK. The game only
 * passes DAOs around by this type, so the stand-in has no members.
 */
public abstract class AbstractDao<T, K> {
}
