package com.sydelin.platform.image.cache.disc.naming;

/** Names cached image files by the MD5 of their URL. */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
