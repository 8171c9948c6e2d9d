/*
 * Request type that adds no fields or methods of its own to BaesRequest.
 */
package com.normenia.book.request;

import com.normenia.book.api.BaesRequest;

public class BannerRequest extends BaesRequest {
}
