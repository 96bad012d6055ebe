package com.elbevik.app.library.support.base;

import java.io.Serializable;

/**
 * 抽象类 -- 实现Serializable
 */
public abstract class BaseSerializable implements Serializable {
}
