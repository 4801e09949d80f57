package com.velrarel.response;

import com.velrarel.model.ShareInfoBean;

/**
 * Same share config (common/get_share_config) as ShareInfoBean, read through Retrofit.
 */
public class GetShareInfoResponse extends ShareInfoBean {
}
