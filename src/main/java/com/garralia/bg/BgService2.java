package com.garralia.bg;

/**
 * 后台守护服务
 * （占位用）
 */
public class BgService2 extends GuardService {

}
