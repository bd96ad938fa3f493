package com.evterio.base.service.thirdlogin;

/**
 * Sign-in through a third-party platform; served by the share implementation.
 */
public interface IThirdLogin {
}
