/*
 * Empty serializable base that News, NewsCategory and NewsListItem extend.
 */
package com.ixbenix.newsreader.model.news;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

}
