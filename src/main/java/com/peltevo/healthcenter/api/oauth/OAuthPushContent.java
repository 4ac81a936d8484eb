/*
 * Pairs a payload of generic type T with a PushContentType; Lombok generates its accessors.
 */
package com.peltevo.healthcenter.api.oauth;

import com.peltevo.healthcenter.enums.api.oauth.PushContentType;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OAuthPushContent <T> {

    private T content;

    private PushContentType pushContentType;

}
