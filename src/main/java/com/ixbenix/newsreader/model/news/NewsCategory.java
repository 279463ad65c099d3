/*
 * Empty serializable category model; everything it has comes from BaseModel.
 */
package com.ixbenix.newsreader.model.news;

public class NewsCategory extends BaseModel {

}
