/*
 * Builds a fixed sample list of TagItem rows without any network call, reusing one hard-coded
 * title, description and image URL.
 */
package com.ixbenix.newsreader.model.news.service.biz;

import com.ixbenix.newsreader.view.TagItem;
import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

public class NewestPublicationBSGetById extends BizService {

	public NewestPublicationBSGetById() {
	}
	
	protected Object onExecute() throws Exception {
		List<TagItem> _data = new ArrayList<TagItem>();

		String title = "上海迪士尼进展细节首度披露 保密利润分配";
		String data = "";
		String imgUrl = "http://demo.kesion.com/UploadFiles/2011-08/admin/20110811170435886.jpg";
		String desc = "动工以来的4个月时间里，从轮廓到细节，上海与众不同的迪士尼梦想渐渐清晰。昨日，华特迪士尼乐园及度假区主席托马斯&#183;斯泰格斯在位于浦东的办公室里接受了包括《国际金融报》在内的少数媒体的采访，并首度披露了一些关于乐园的最新进展和具体细节。据斯泰格斯介绍，4个月的时间里，很多工作都在快速开展之中。由中方申迪公司负责的土地平整工作正在紧锣密鼓地进行，而由华特迪士尼幻想工程主导设计的蓝天设计开发方案也已经进入尾声。具体细节方面，斯泰格斯透露了一些中国迪士尼乐园特有的设计元素。首先，乐园的标志性建筑城堡是世界";

		TagItem topNewsItem = TagItem.getATopNews_TagItem(title, desc,
				imgUrl, data);
		_data.add(topNewsItem);

		// One top-news item comes first, then a category header followed by five head-news items.
		for (int j = 0; j < 6; j++) {
			TagItem tag = null;
			if (j == 0) {
				tag = TagItem.getACategory_TagItem(title);
			} else {
				tag = TagItem.getAHeadNews_TagItem(title, data);
			}
			_data.add(tag);
		}

		for (int k = 0; k < 3; k++) {

			// Three more blocks follow, each a category header plus five description items. As j
			// runs from 1 to 5, j % 3 == 0 only at j = 3, so that item gets an empty image URL;
			// the list ends with 25 items.
			for (int j = 0; j < 6; j++) {
				TagItem tag = null;
				if (j == 0) {
					tag = TagItem.getACategory_TagItem(title);
				} else {
					tag = TagItem.getANormalDesc_TagItem(title, desc,
							j % 3 == 0 ? "" : imgUrl, data);
				}
				_data.add(tag);
			}
		}

		return _data;
	}
}
